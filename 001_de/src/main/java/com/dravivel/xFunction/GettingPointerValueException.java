package com.dravivel.xFunction;

/**
 * GettingPointerValueException is thrown when the value of a
 * pointer-type argument is requested.
 */
public class GettingPointerValueException extends xFunctionException
{
    /**
     * Thrown by Argument.getValue for pointer types; only this package creates it.
     */
    GettingPointerValueException() { super(); }

    GettingPointerValueException(String msg) { super(msg); }
}
