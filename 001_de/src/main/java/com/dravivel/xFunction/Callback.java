package com.dravivel.xFunction;

/**
 * Base class for callbacks that external C functions can call.
 * A subclass must define:
 * <ul>
 * <li> a {@link #defineSignature()} method that defines the function signature;
 * <li> the method described in {@link #defineSignature()}. Its return type
 * must be primitive and match the signature. The method is called 
 * when the C function calls the callback.
 * </ul>
 * An instance is passed to external code wrapped in an {@link Argument}.
 * @see Argument
 */

public abstract class Callback {

    static {
	System.loadLibrary("xFunction");
	// Native initialisation and the ThreadCreator thread start once, when Callback is initialised.
	nativesInit();
	new ThreadCreator().start();
    }

    /**
     * Here you define the signature of method
     * @return the string representing callback signature.
     */
    public abstract String defineSignature();

    private CallbackLayout layout;
    private IllegalCallbackException lastException;

    private int gateAddr = 0;

    private static native int lockGate (Callback obj, int size,
					int isFloat,
					int argNum, byte[] argtypes);

    private static native void freeGate (int gateAddr);

    /**
     * A second call does nothing because gateAddr is reset to 0; a later lockGate creates a new
     * gate.
     */
    public final void free () {
	if (gateAddr == 0)
	    return;
	freeGate (gateAddr);
	gateAddr = 0;
    }

    /**
     * The gate is created on first use, and the same address is returned until free is called.
     */
    protected final int lockGate () {
	if (gateAddr != 0)
	    return gateAddr;

	gateAddr = lockGate (this, layout.size,
			     layout.isFloat,
			     layout.argNum, layout.argtypes);
	if (gateAddr == 0)
	    throw new Error ("xFunction fatal error: allocating gate "+
			     "for the callback failed");
	return gateAddr;
    }

    protected Callback () {
	// A bad layout does not fail construction; the exception is kept and thrown by check, which
	// the Argument constructor calls first.
	try {
	    layout = CallbackLayout.getLayout (this);
	    lastException = null;
	}
	catch (IllegalCallbackException icex) {
	    lastException = icex;
	}
    }

    protected void check() throws IllegalCallbackException {
	if (lastException != null)
	    throw lastException;
    }

    /* invoke this callback with specified parameters, integer result
     */
    private long invokeLong (byte[] regs) {
	return layout.invokeLong (this, regs);
    }

    /* invoke this callback with specified parameters, floating-point result
     */
    private double invokeDouble (byte[] regs) {
	return layout.invokeDouble (this, regs);
    }

    private static native void nativesInit ();
}
