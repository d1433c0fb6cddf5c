/*
 * Checked xFunction exception, created with or without a detail message.
 */
package com.dravivel.xFunction;

public class TypesDifferentException extends xFunctionException
{
  TypesDifferentException(){} 
  TypesDifferentException(String msg){ super(msg); }
}
