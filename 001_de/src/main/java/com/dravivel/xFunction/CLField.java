/*
 * Describes one callback parameter as a type plus a byte offset, and rebuilds that parameter's
 * Java value from the raw argument bytes the callback receives.
 */
package com.dravivel.xFunction;

/**
 * A single argument of a callback: its type and its offset in the
 * byte array of arguments passed to the callback.
 * @see CallbackLayout
 */
class CLField {
    protected ArgType type;
    private int offset;

    private CLField(String signature, int poffset)
	throws IllegalCallbackException
    {
	offset = poffset;
	try {
	    type = ArgType.parseArgType(signature);
	} catch(IllegalSignatureException e) {
	    throw new IllegalCallbackException(e.getMessage());
	}
	if(type.type == 21) { // callback
	    throw new IllegalCallbackException("Callback can't get another callback as argument");
	}
    }

    protected CLField(ArgType ptype, int poffset)
	throws IllegalCallbackException {
	if (ptype.type == 21) { // callback
	    throw new IllegalCallbackException("Callback can't get another callback as argument");
	}
	offset = poffset;
	type = ptype;
    }

    protected int getSize() { return type.getSize(); }
    protected int getOffset() { return offset; } 

    /**
     * Copies getSize() bytes starting at offset out of regs. A pointer type becomes a Pointer, and
     * any other type is converted by Argument.getValue. Pointers never reach getValue, so its
     * pointer exception cannot occur here and is rethrown as an Error.
     */
    protected Object fromByteArray(byte[] regs) {
	int size = type.getSize();
	byte[] arr = new byte[size];
	for (int i = 0; i<size; i++)
	    arr[i] = regs[offset+i];
	try {
	    if (type.type == 30) { // pointer
		return new Pointer(arr, type);
	    } else {
		Argument a = new Argument(arr, type);
		return a.getValue();
	    }
 	}catch(GettingPointerValueException pve) {
	    throw new Error("xFunction internal error: unexpected exception occured: " + pve);
	}
    }
}
