package com.dravivel.xFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * A value passed to or from a native function, held as its raw byte image in value. While locked,
 * pointer holds the native address of that image.
 */
public class Argument {
    /**
     * String type constant for a Unicode string.
     */
    public static final int UNICODESTRING = 20; 
    /**
     * String type constant for a null-terminated ASCII string.
     */
    public static final int CSTRING = 30;

    /**
     * String type constant for a BSTR.
     */
    public static final int BSTR = 40;

    static {
        // The native library must be loaded before any native method of this class runs.
        System.loadLibrary("xFunction");
    }

    protected ArgType type;
    protected byte[] value;
    /**
     * Native address of value while locked; 0 means not locked, which refresh and release check.
     */
    protected int pointer = 0;
    /**
     * Address of a separately allocated string buffer, freed in finalize; 0 when there is none.
     */
    protected int buf_pointer = 0;
    protected int buf_size = 0;
    protected List anchors;

    protected Argument() { }

    public Argument(int value) {
	try {
	    type=ArgType.getArgType("int");
	}
	catch(xFunctionException e) {
	    throw new Error("xFunction internal error: "
			    + "unexpected exception: " + e);
	}
	this.value = ConvPrim.toByteArray(value);
    }

    public Argument(char value) {
	try {
	    type=ArgType.getArgType("char");
	}
	catch(xFunctionException e) {
	    throw new Error("xFunction internal error: "
			    + "unexpected exception: " + e);
	}
	this.value = ConvPrim.toByteArray(value&0xFF);
    }

    public Argument(short value) {
	try {
	    type=ArgType.getArgType("short");
	}
	catch(xFunctionException e) {
	    throw new Error("xFunction internal error: "
			    + "unexpected exception: " + e);
	}
	// The short widens to int here, so value is 4 bytes, not 2.
	this.value = ConvPrim.toByteArray(value);
    }

    public Argument(long value) {
	try {
	    type=ArgType.getArgType("long");
	}
	catch(xFunctionException e) {
	    throw new Error("xFunction internal error: "
			    + "unexpected exception: " + e);
	}
	this.value = ConvPrim.toByteArray(value);
    }

    public Argument(float value) {
	try {
	    type=ArgType.getArgType("float");
	}
	catch(xFunctionException e) {
	    throw new Error("xFunction internal error: "
			    + "unexpected exception: " + e);
	}
	this.value = ConvPrim.toByteArray(value);
    }

    public Argument(double value) {
	try {
	    type=ArgType.getArgType("double");
	}
	catch(xFunctionException e) {
	    throw new Error("xFunction internal error: "
			    + "unexpected exception: " + e);
	}
	this.value = ConvPrim.toByteArray(value);
    }

    /**
     * An argument that is a string. stringType can be either Argument.CSTRING
     * or Argument.UNICODESTRING or Argument.BSTR. For all others, an exception is thrown.
     */
    public Argument(String str, int stringType)
	throws IllegalStringConversionException {
	this(str, stringType, -1);
    }

    /**
     * An argument that is a string. stringType can be either Argument.CSTRING
     * or Argument.UNICODESTRING or Argument.BSTR. For all others, an exception is thrown.
     * A negative bufferSize means the size is computed from the string.
     */
    public Argument(String str, int stringType, int bufferSize)
	throws IllegalStringConversionException {
	type = strType2ArgType(stringType);
        // A null string is passed as a 4-byte zero address with no buffer, so buf_pointer stays 0.
        if (str == null) {
            value = new byte[] { 0, 0, 0, 0 };
            return;
        }
        // The default size covers the string plus terminator: "abc" gives 4 bytes as CSTRING, 8 as
        // UNICODESTRING and 12 as BSTR (8 plus the 4-byte length prefix).
        if (bufferSize < 0) {
	    bufferSize = str.length() + 1;
            if (stringType == UNICODESTRING)
		bufferSize *= 2;
            else if (stringType == BSTR)
		bufferSize = bufferSize * 2 + 4;
        }
	constructStrArg(str, stringType, bufferSize);
    }

    /**
     * The argument is a structure. The instance of {@link Structure} must be
     * created and filled with values before passing to the constructor.
     * @throws IllegalStructureException Thrown if structure fails
     * validation on preparing.
     * @param structure The structure that will be passed to the argument
     */
    public Argument(Structure structure) throws IllegalStructureException {
	// prepare runs first, so a structure that fails validation throws before any lookup or
	// serialisation.
	structure.prepare();
	Class c = structure.getClass();
	try {
	    type=ArgType.getArgType(c.getName());
	}
	catch(xFunctionException e) {
	    throw new Error("xFunction internal error: "
			    + "unexpected exception: " + e);
	}
	anchors = new ArrayList();
	// anchors receives whatever toByteArray adds, and holding the list keeps those objects
	// reachable as long as this argument is.
	value = structure.toByteArray(anchors);
    }

    /**
     * This argument is a callback. The value passed is the address of a
     * native gate that calls the callback's Java method.
     * @see Callback
     * @throws IllegalCallbackException Thrown if the callback
     * is not correct.
     * @param fun instance of callback
     */
    public Argument(Callback fun) throws IllegalCallbackException {
	fun.check();
	Class c = fun.getClass();
	try {
	    type = ArgType.getArgType(c.getName());
	}
	catch(xFunctionException e) {
	    throw new Error("xFunction internal error: "
			    + "unexpected exception: " + e);
	}
        // The value is the 4-byte gate address; lockGate returns the existing gate if one is
        // already held.
        value = ConvPrim.toByteArray(fun.lockGate());
    }

    /**
     * This function converts argument to its corresponding Java value.
     * The method returns an Object of the following types:
     * <table>
     * <tr><td> <b>scalar argument</b> </td> <td>  <b>Java object of type</b> </td></tr>
     * <tr><td> int </td>  <td>  java.lang.Integer  </td></tr>
     * <tr><td> short  </td><td> java.lang.Short  </td></tr>
     * <tr><td> char  </td> <td>  java.lang.Character  </td></tr>
     * <tr><td> long   </td><td>  java.lang.Long  </td></tr>
     * <tr><td> float  </td> <td>  java.lang.Float  </td></tr>
     * <tr><td> double </td><td> java.lang.Double  </td></tr>
     * <tr><td> CSTRING   </td><td> java.lang.String   </td></tr>
     * <tr><td> UNICODESTRING  </td><td> java.lang.String  </td></tr>
     * <tr><td> BSTR  </td><td> java.lang.String </td></tr>
     * <tr><td> Structure  </td><td> Structure  </td></tr>
     * <tr><td> Callback   </td><td> null  </td></tr>
     * </table>
     * For pointers an exception is thrown.
     * @return the value of the argument converted to its corresponding Java
     *         type.
     */
    public Object getValue()
	throws GettingPointerValueException {
	// Refreshed first so the bytes reflect changes native code made while the value was locked.
	refresh();
    	Object val = null;
	switch(type.type) {
	case 2: // char
	    val = new Character((char)(ConvPrim.byteArrayToInt(value)&0xFF));
	    break;
	case 3: // short
	    val = new Short((short)ConvPrim.byteArrayToInt(value));
	    break;
	case 4: // int
	    val = new Integer(ConvPrim.byteArrayToInt(value));
	    break;
	case 5: // long
	    val = new Long(ConvPrim.byteArrayToLong(value));
	    break;
	case 6: // float
	    val = new Float(ConvPrim.byteArrayToFloat(value));
	    break;
	case 7: // double
	    val = new Double(ConvPrim.byteArrayToDouble(value));
	    break;
	case 8: // CSTRING
	    // For string types value holds an address, and the string is read back through it with the
	    // matching string type constant.
	    val = ConvPrim.ASCII2String(derefString(ConvPrim.byteArrayToInt(value), 30));
	    break;
	case 9: // UNICODESTRING
	    val = ConvPrim.Unicode2String(derefString(ConvPrim.byteArrayToInt(value), 20));
	    break;
	case 10: // BSTR
	    val = ConvPrim.BSTR2String(derefString(ConvPrim.byteArrayToInt(value), 40));
	    break;
	case 20: // structure
	    val = Structure.fromByteArray(type.baseClass, value);
	    break;
	case 21: // callback
	    val = null;
	    break;
	case 30: // pointer
	    throw new GettingPointerValueException();
	default:
	    throw new Error("xFunction internal error: unknown case");
	}
	return val;
    }

    /**
     * This function returns a pointer to the argument on which called. The
     * pointer's type is the argument's type with one more level of
     * indirection, so for argument 'int a' the pointer is of type 'int *a'.
     * @return a pointer to argument.
     */
    public Pointer createPointer() {
	Pointer pointer = new Pointer();
	pointer.type=ArgType.getPointerArgType(type);
	// The value is locked only on first use, so repeated pointers to one argument share one
	// address.
	if (this.pointer == 0)
	    lock();
	pointer.value=ConvPrim.toByteArray(this.pointer);
	// objArg keeps this argument reachable for as long as the pointer is.
	pointer.objArg = this;
	return pointer;
    }

    static Argument create0(ArgType argType, Object value)
	throws TypesDifferentException, IllegalStringConversionException {
	if (argType.type == 30) { // pointer
	    if (value instanceof Pointer)
		return (Pointer) value;
	    else {
		// A non-Pointer value is serialised into a separate locked argument, and the pointer
		// carries that argument's address.
		Pointer pointer = new Pointer();
		pointer.type = argType;
		ArgType fictionArgType = ArgType.getFictionArgType();
		pointer.anchors = new ArrayList();
		byte[] fictionValue 
		    = pointer.type.check_and_calc(value, pointer.anchors);
		Argument fictionArg = new Argument(fictionValue,
						   fictionArgType);
		fictionArg.lock();
		pointer.objArg = fictionArg;
		pointer.value = ConvPrim.toByteArray(fictionArg.pointer);
		return pointer;
	    }
	}
	if (argType.isStringType()) {
	    // null is accepted; the string constructor turns it into a zero address.
	    if (!(value instanceof String || value == null))
		throw new TypesDifferentException("String expected");
            int stringType;
            if (argType.type == 8)
                stringType = CSTRING;
            else if (argType.type == 9)
                stringType = UNICODESTRING;
            else
                stringType = BSTR;
	    return new Argument((String)value, stringType);
	}
	Argument result = new Argument();
	result.type = argType;
	result.anchors = new ArrayList();
	result.value = result.type.check_and_calc(value, result.anchors);
	return result;
    }

    /**
     * Constructs an argument of the type described by the signature
     * holding the given value.
     *
     * @param signature the signature of the type of the resultant argument
     * @param value     value passed to the argument
     */
    public static Argument create(String signature, Object value)
	throws IllegalSignatureException, TypesDifferentException, IllegalStringConversionException {
	ArgType argType = ArgType.parseArgType(signature);
	return create0(argType, value);
    }

    Argument(byte[] value, ArgType type) {
	this.value = value;
	this.type = type;
    }

    static Argument createFromPacked (byte[] value, ArgType type) {
	if(type.type == 30) // pointer
	    throw new Error("xFunction internal error: unexpected argument type");
	// char and short are rebuilt through their constructors so that value takes the 4-byte form
	// getValue reads.
	if(type.type == 2) // char
	    return new Argument((char)(value[0]&0xFF));
	if(type.type == 3) // short
	    return new Argument(ConvPrim.byteArrayToShort(value));
	return new Argument(value, type);
    }

    private static ArgType strType2ArgType(int stringType) throws IllegalStringConversionException {
	String typeStr;
	switch (stringType) {
	case CSTRING:
	    typeStr = "CSTRING";
	    break;
	case UNICODESTRING:
	    typeStr = "UNICODESTRING";
	    break;
	case BSTR:
	    typeStr = "BSTR";
	    break;
	default:
	    throw new IllegalStringConversionException("Unknown string type");
	}
	try {
	    return ArgType.getArgType(typeStr);
	}
	catch(xFunctionException e) {
	    throw new Error("xFunction internal error: " +
			    "unexpected exception " + e);
	}
    }

    private void constructStrArg(String str, int stringType, int bufferSize)
	throws IllegalStringConversionException {
        // round up to a multiple of 4
        bufferSize = (bufferSize + 3) & ~3;
        byte[] bytes = null;

        switch (stringType) {
        case CSTRING:
            bytes = ConvPrim.String2ASCII(str);
	    break;
        case UNICODESTRING:
            bytes = ConvPrim.String2Unicode(str);
	    break;
	case BSTR:
	    bytes = ConvPrim.String2BSTR(str);
	    break;
        }
        // buf_size holds the rounded size; e.g. a requested 6 becomes 8, and 8 stays 8.
        buf_size = bufferSize;
        buf_pointer = allocate(buf_size, bytes, bytes.length);
	// A BSTR address points past its 4-byte length prefix, at the first character.
	value = ConvPrim.toByteArray(
				     stringType == BSTR ? buf_pointer + 4 : buf_pointer);
    }

    /**
     * Allocates a native buffer of the given size initialized with the
     * given bytes and returns its address.
     */
    protected static native int allocate(int size, byte[] init, int initSize);

    /**
     * Free memory got by allocate function.
     */
    protected static native void free(int pointer);
    
    /**
     * Locks this argument internally (in C-code).
     * This argument must be released after usage.
     */
    protected static native int lockByteArray(byte[] buf);

    /**
     * Records the native address of value; release must follow once the argument is no longer
     * needed.
     */
    protected void lock() {
        this.pointer = lockByteArray(this.value);
    }

    /**
     * Refreshes argument in internal memory (in C-code).
     * This argument must be locked before call to refresh.
     * Returns the possibly changed locking address.
     */
    protected static native int refreshByteArray(byte[] buf, int pointer);

    protected void refresh() {
        // Only a locked argument is refreshed. The returned address replaces the old one because
        // the native side may move the buffer.
        if (this.pointer != 0)
	    this.pointer = refreshByteArray(this.value, this.pointer);
    }

    /**
     * Releases array from internal memory (C-code).
     * Release must be called only on locked array.
     */
    protected static native void releaseByteArray(byte[] buf, int pointer);

    protected void release() {
        if (this.pointer != 0)
	    releaseByteArray(this.value, this.pointer);
    }

    byte[] getAsByteArray() {
        refresh ();
        return value;
    }

    protected static native byte[] derefString(int pointerToString, int stringType);

    /**
     * Frees the string buffer and unlocks value; each step is skipped when its address is 0.
     */
    protected void finalize() {
	if (buf_pointer != 0)
	    free(buf_pointer);
	release();
    }
}
