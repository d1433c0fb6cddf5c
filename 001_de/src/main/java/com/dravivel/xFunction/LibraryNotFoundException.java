package com.dravivel.xFunction;

/**
 * Thrown when a native library cannot be loaded.
 */
public class LibraryNotFoundException extends xFunctionException
{
    LibraryNotFoundException(String msg) { super(msg); }
}
