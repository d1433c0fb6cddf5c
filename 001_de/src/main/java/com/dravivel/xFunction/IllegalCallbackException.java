package com.dravivel.xFunction;

/**
 * IllegalCallbackException is thrown when an implementation of
 * {@link Callback} is invalid, e.g. its signature cannot be parsed or
 * the described method is missing or has a wrong return type.
 * @see Callback
 */
public class IllegalCallbackException extends xFunctionException
{
    protected IllegalCallbackException() { super(); }

    protected IllegalCallbackException(String msg) { super(msg); }

    /**
     * Carries the parser's error info, the signature and the error position, as CallbackLayout
     * passes them on a parse failure.
     */
    protected IllegalCallbackException(String msg, String errInfo,
               String sign, int pos) {
	super(msg, errInfo, sign, pos);
    }
}
