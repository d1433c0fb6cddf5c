package com.dravivel.xFunction;

/**
 * Thrown when an argument passed to a function does not have the type given in its signature.
 */
public class IncompatibleArgumentTypeException extends xFunctionException
{
    IncompatibleArgumentTypeException(String msg) { super(msg); }
}
