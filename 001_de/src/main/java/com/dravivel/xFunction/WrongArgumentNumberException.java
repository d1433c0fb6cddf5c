/*
 * Checked exception that invoke throws when the argument count differs from the signature.
 */
package com.dravivel.xFunction;

public class WrongArgumentNumberException extends xFunctionException
{
  WrongArgumentNumberException(){}
  WrongArgumentNumberException(String msg){ super(msg); }
}
