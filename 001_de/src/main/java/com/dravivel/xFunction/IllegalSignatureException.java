package com.dravivel.xFunction;

/**
 * Thrown when a signature (of a function, a callback or a type) cannot be parsed or names an unknown type.
 */
public class IllegalSignatureException extends xFunctionException
{
    IllegalSignatureException(String msg) { super(msg); }

    IllegalSignatureException(String msg, String errInfo, String sign, int pos) {
	super(msg, errInfo, sign, pos);
    }
}
