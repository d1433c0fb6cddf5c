package com.dravivel.xFunction;

/**
 * Thrown when a requested function cannot be found.
 */
public class FunctionNotFoundException extends xFunctionException {

    /**
     * Constructors are package-private, so only this package creates it.
     */
    FunctionNotFoundException() { super(); }

    FunctionNotFoundException(String msg) { super(msg); }
}
