package com.dravivel.xFunction;

/**
 * IllegalDimensionException is thrown when an array dimension in a
 * signature is illegal.
 * @see Structure
 */
public class IllegalDimensionException extends xFunctionException
{
    /**
     * Constructors are package-private, so only this package creates it.
     */
    IllegalDimensionException() { super(); }

    IllegalDimensionException(String msg) { super(msg); }
}
