package com.dravivel.xFunction;

/**
 * Thrown when a {@link Structure} subclass has an invalid layout (unparsable, empty, recursive, fields not matching).
 */
public class IllegalStructureException extends xFunctionException
{
    IllegalStructureException(String msg) { super(msg); }

    IllegalStructureException(String msg, String errInfo, String sign, int pos) {
	super(msg, errInfo, sign, pos);
    }
}
