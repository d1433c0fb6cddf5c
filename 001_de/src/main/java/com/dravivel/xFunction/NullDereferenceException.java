package com.dravivel.xFunction;

/**
 * Thrown when a null pointer is dereferenced.
 */
public class NullDereferenceException extends xFunctionException
{
    NullDereferenceException(String msg) { super(msg); }
}
