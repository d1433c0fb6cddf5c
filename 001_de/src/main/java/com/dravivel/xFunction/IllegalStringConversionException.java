package com.dravivel.xFunction;

/**
 * Thrown when a string cannot be converted to the requested native string type.
 */
public class IllegalStringConversionException extends xFunctionException
{
    IllegalStringConversionException(String msg) { super(msg); }
}
