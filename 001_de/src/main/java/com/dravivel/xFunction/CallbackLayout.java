/*
 * Builds, once per Callback subclass, the description that native code needs to call it. The
 * signature is parsed into a return type, a method name and parameter fields with byte offsets,
 * and the matching declared method is found by reflection and its return type checked.
 * Callback.lockGate reads size, isFloat, argNum and argtypes. invokeLong and invokeDouble decode
 * raw argument bytes through each CLField and call the method.
 */
package com.dravivel.xFunction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stores the layout (arguments, return type and target method) of a class
 * that extends {@link Callback}. Layouts are cached per class.
 * @see Callback
 */
class CallbackLayout {
    private CLField[] arr;
    private ArgType retType;
    private String funcName;
    private Method method;

    protected int size;
    protected int isFloat;
    protected int argNum;
    protected byte[] argtypes;

    /**
     * Maps each class to its layout; getLayout holds this map's lock for every lookup and insert.
     */
    private static Map knownCallbacks = new Hashtable (16);

    private CallbackLayout(Callback obj) throws IllegalCallbackException {
	String signature = obj.defineSignature();
	Class objClass = obj.getClass();

	// Must run first: it sets argNum, arr, retType and funcName, which everything below reads.
	parseSignature (signature);
	Class[] paramTypes = new Class[argNum];
	// argtypes[0] counts floating-point arguments, the rest are per-argument kinds
	argtypes = new byte[argNum+1];
	argtypes[0] = 0;
	size = 0;
	// Example: for parameters (int, double), argtypes becomes {1, 0, 3}, and size is the sum of
	// both fields' getSize() values.
	for (int i = 0; i < argNum; i++) {
	    paramTypes[i] = arr[i].type.getArgClass();
	    size += arr[i].getSize();
	    switch (arr[i].type.type) {
	    case 6: // float
		++argtypes [0];
		argtypes [i+1] = 2;
		System.out.println ("fuck");
		break;
	    case 7: // double
		++argtypes [0];
		argtypes [i+1] = 3;
		break;
	    case 5: // long
		argtypes [i+1] = 1;
		break;
	    default:
		argtypes [i+1] = 0;
		break;
	    }
	    argtypes [0] = ((argtypes [0] > 13) ? 13 : argtypes [0]);
	}
	try {
	    // getDeclaredMethod finds only methods declared by the subclass itself, not inherited
	    // ones; setAccessible allows a private method to be invoked.
	    method = objClass.getDeclaredMethod(funcName, paramTypes);
	    method.setAccessible(true);
	}catch(NoSuchMethodException excep) {
	    throw new IllegalCallbackException("Can't find method '" + funcName +
				   "' with the specified parameters types in class "
				   + objClass.getName());
	}catch(SecurityException excep2) {
	    throw new IllegalCallbackException("Can't access method '"
				   + funcName +
				   "': Security exception occured");
	}
	Class returnType = method.getReturnType();
	if(!returnType.isPrimitive()) {
	    throw new IllegalCallbackException("Return type should be primitive for callbacks, please " + "correct method '"
				   + funcName + "'.");
	}
	// A void signature requires a void method; otherwise the method's return class must equal the
	// class of the signature's return type.
	if((retType == null && !returnType.equals(ArgType.voidClass)) ||
	   (retType !=null && !retType.getArgClass().equals(returnType))) {
	    String str =
		retType==null ? "void" : retType.getArgClass().getName();
	    throw new IllegalCallbackException("Return type of method '" + funcName +
				   "' should be '" + str + "'");
	}
	if (retType != null && retType.isFloat ())
	    isFloat = 1;
	else
	    isFloat = 0;
    }

    /**
     * Only the first instance of a class builds the layout, so defineSignature is read once per
     * class and later instances reuse the cached result.
     */
    protected static CallbackLayout getLayout(Callback obj)
	throws IllegalCallbackException {
	Class objClass = obj.getClass();
	synchronized (knownCallbacks) {
	    CallbackLayout cl =
		(CallbackLayout) knownCallbacks.get(objClass);
	    if (cl == null) {
		cl = new CallbackLayout(obj);
		knownCallbacks.put (objClass, cl);
	    }
	    return cl;
	}
    }

    /**
     * Decodes every argument from regs at its field offset, invokes the method, and widens a
     * non-float result through Number.longValue; a void callback returns 0. Any exception from the
     * call, including one thrown by the callback method, becomes an Error.
     */
    protected long invokeLong(Callback obj, byte[] regs) {
	Object[] argValues = new Object[argNum];
	for (int i = 0; i < argNum; i++)
	    argValues[i] = arr[i].fromByteArray(regs);
	try {
	    Object res = method.invoke(obj, argValues);
	    if (retType != null)
		if (retType.isFloat())
		    throw new Error ("xFunction internal error: unexpected return type");
		else
		    return (((Number) res).longValue ());
	}catch(Exception iae) {
	    throw new Error("xFunction internal error: unexpected exception " + iae);
	}
	return 0;
    }

    /**
     * Counterpart of invokeLong for float return types, widening the result through doubleValue.
     */
    protected double invokeDouble(Callback obj, byte[] regs) {
	Object[] argValues = new Object[argNum];
	for (int i = 0; i < argNum; i++)
	    argValues[i] = arr[i].fromByteArray(regs);
	try {
	    Object res = method.invoke(obj, argValues);
	    if (retType != null && retType.isFloat())
		return (((Number) res).doubleValue ());
	    else
		throw new Error ("xFunction internal error: unexpected return type");
	}catch(Exception iae) {
	    throw new Error("xFunction internal error: unexpected exception " + iae);
	}
    }

    private void parseSignature (String signature)
	throws IllegalCallbackException {
	xParser parser = xParser.getParser();

	parser.init (signature);
	List list = null;
	// The first call reads the return type and function name; a false result counts as a failure
	// only when the error flag is set.
	if (!parser.parseSignature() && parser.error)
	    throw new IllegalCallbackException ("Can't parse signature.",
						parser.errorInfo,
						signature,
						parser.errorPos);
	try {
	    if (ArgType.ptName[0].equals(parser.baseType)) {
		if (parser.pDepth != 0)
		    throw new IllegalCallbackException
			("Pointers to 'void' are not alowed as "
			 + "return value. You should use pointers to 'int' "
			 + "instead.");
		retType = null;
	    }
	    else {
		retType =
		    ArgType.getArgType(parser.baseType, parser.pDepth);
	    }
	    funcName = parser.name;

	    CLField field = null;
	    // Each further call yields one parameter. A field's offset is the previous field's offset
	    // plus its size, so a 4-byte field at offset 0 puts the next field at 4.
	    while (parser.parseSignature()) {
		ArgType argt =
		    ArgType.getArgType(parser.baseType, parser.pDepth);
		field = new CLField(
				    argt,
				    field == null ? 0 :
				    field.getOffset() + field.getSize());
		if (list == null)
		    list = new ArrayList();
		list.add (field);
	    }
	}
	catch (IllegalSignatureException isex) {
	    throw new IllegalCallbackException (isex.getMessage());
	}
	// The loop above also ends on a parse error, which is caught here.
	if (parser.error)
	    throw new IllegalCallbackException ("Can't parse signature.",
						parser.errorInfo,
						signature,
						parser.errorPos);
	xParser.freeParser (parser);
	if (list != null) {
	    argNum = list.size();
	    arr = new CLField[argNum];
	    Iterator iter = list.iterator();
	    for (int i = 0; i < argNum; i++)
		arr[i] = (CLField) iter.next();
	} else
	    arr = new CLField[0];
	try {
	    StructureLayout.processDeferred ();
	}
	catch (IllegalStructureException isex) {
	    throw new IllegalCallbackException (isex.getMessage ());
	}
    }
}
