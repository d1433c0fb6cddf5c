package com.dravivel.xFunction;

import java.lang.reflect.Array;

/**
 * A native pointer: its value is the 4-byte address, its type the pointer
 * type (e.g. "char**"). A pointer made from Java values keeps the argument
 * holding the memory it points to in objArg, so that memory stays locked.
 */
public class Pointer extends Argument
{
    /**
     * The null pointer.
     */
    public static final Pointer NULL = new Pointer(new byte[4],
	ArgType.getPointerArgType(ArgType.getFictionArgType()));

    Argument objArg;

    Pointer() { }

    Pointer(byte[] value, ArgType type) {
	super(value, type);
    }

    /**
     * Creates a pointer of the given pointer type (e.g. "int*") to newly
     * allocated, zeroed memory of the size of the type pointed to.
     */
    public static Pointer create(String signature)
	throws IllegalSignatureException, TypesDifferentException, IllegalStringConversionException {
	ArgType argType = ArgType.parseArgType(signature);
	if (argType.type != 30)
	    throw new IllegalSignatureException("Pointer type expected: '" + signature + "'.");
	return (Pointer) create0(argType, null);
    }

    /**
     * Creates a pointer of type "int*" to memory holding value.
     */
    public static Pointer createPointerTo(int value) {
	return new Argument(value).createPointer();
    }

    /**
     * Creates a pointer of type "long*" to memory holding value.
     */
    public static Pointer createPointerTo(long value) {
	return new Argument(value).createPointer();
    }

    /**
     * Returns the value pointed to, converted as by {@link Argument#getValue()};
     * for a pointer to a pointer the result is a Pointer.
     */
    public Object deref() throws NullDereferenceException {
	ArgType t = type.pointee;
	return t.unpack(getBytes(address(), t.getPackedSize()));
    }

    /**
     * Reads length elements starting at the address pointed to and returns
     * them as a Java array of the pointed-to type's class (char[] for
     * "char*", int[] for "int*", Pointer[] for "int**", structures for
     * pointers to structures).
     */
    public Object createArray(int length) throws NullDereferenceException {
	ArgType t = type.pointee;
	int size = t.getPackedSize();
	byte[] mem = getBytes(address(), length * size);
	Object arr = Array.newInstance(t.getArgClass(), length);
	for (int i = 0; i < length; i++) {
	    byte[] elem = new byte[size];
	    System.arraycopy(mem, i * size, elem, 0, size);
	    Array.set(arr, i, t.unpack(elem));
	}
	return arr;
    }

    private int address() throws NullDereferenceException {
	int address = ConvPrim.byteArrayToInt(value);
	if (address == 0)
	    throw new NullDereferenceException("Null pointer of type '"
					       + type.name + "' dereferenced.");
	return address;
    }

    /**
     * Reads size bytes of native memory at the given address.
     */
    private static native byte[] getBytes(int address, int size);
}
