package com.dravivel.xFunction;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One native function bound to a parsed signature; each invoke packs the arguments into a byte
 * buffer for callFunc.
 */
public class xFunction
{
  static {
    // The native methods below need this library loaded before any use of the class.
    System.loadLibrary("xFunction");
  }

  /**
   * Status codes from loadFunction; any other result is used as the function handle.
   */
  private static final int dllNotFound	     = 1;
  private static final int functionNotFound  = 3;

  private static final int RT_DEFAULT	     = 0;
  private static final int RT_FLOAT	     = 1;
  private static final int RT_STRUCT	     = 2;

  private ArgType       retType;
  private ArgType[]     argTypes;

  private String        dllName;
  private String        funcName;

  private int           handle;

  private xFunction(){}

  /**
   * Constructs xFunction object.
   *
   * @param name	the name of library loaded in runtime
   * @param sign	the signature of function
   * @exception	LibraryNotFoundException is thrown when trying to load
   *        	non-existing library
   * @exception	FunctionNotFoundException is thrown when in loaded library
   *        	occurred error searching given function in it
   * @exception	IllegalSignatureException is thrown when given signature
   *        	contains incorrect elements
   *
   * @see #xFunction(int, String)
   */
  public xFunction(String name, String sign)
	throws LibraryNotFoundException, FunctionNotFoundException,
	       IllegalSignatureException
  {
    parseSignature(sign);

    dllName	= name;
    // Names are passed as bytes in the platform default charset, with explicit lengths.
    byte[] dllNameA  = name.getBytes();
    byte[] funcNameA = funcName.getBytes();
    handle = loadFunction(dllNameA, dllNameA.length,
    		  funcNameA, funcNameA.length);

    if(handle == dllNotFound)
      throw new LibraryNotFoundException("Can't load library: '" + name + "'.");
    if(handle == functionNotFound)
      throw new FunctionNotFoundException("Can't load function: '" + funcName +
        "'.");
  }


  /**
   * Constructs xFunction object.
   *
   * @param h		the native handle of the function
   * @param sign	the signature of function
   * @exception	IllegalSignatureException is thrown when given signature
   *        	contains incorrect elements
   */
  public xFunction(int h, String sign)
          throws LibraryNotFoundException, FunctionNotFoundException,
	         IllegalSignatureException
  {
    // No library is loaded here; the caller's handle is used as it is.
    parseSignature(sign);
    handle = h;
  }


  /**
   * Invokes the function without arguments.
   */
  public Object invoke()
	throws WrongArgumentNumberException, IncompatibleArgumentTypeException
  {
    return invoke(new Argument[]{});
  }

  /**
   * Invokes the function with one argument.
   */
  public Object invoke(Argument a1)
	throws WrongArgumentNumberException, IncompatibleArgumentTypeException
  {
    return invoke(new Argument[]{a1});
  }

  /**
   * Invokes the function with two arguments.
   */
  public Object invoke(Argument a1, Argument a2)
	throws WrongArgumentNumberException, IncompatibleArgumentTypeException
  {
    return invoke(new Argument[]{ a1, a2});
  }

  /**
   * Invokes the function with three arguments.
   */
  public Object invoke(Argument a1, Argument a2, Argument a3)
	throws WrongArgumentNumberException, IncompatibleArgumentTypeException
  {
    return invoke(new Argument[]{a1, a2, a3});
  }

  /**
   * Invokes the function with four arguments.
   */
  public Object invoke(Argument a1, Argument a2, Argument a3, Argument a4)
	throws WrongArgumentNumberException, IncompatibleArgumentTypeException
  {
    return invoke(new Argument[]{a1, a2, a3, a4});
  }


  /**
   * Invokes the function with five arguments.
   */
  public Object invoke(Argument a1, Argument a2, Argument a3, Argument a4,
	                  Argument a5)
	throws WrongArgumentNumberException, IncompatibleArgumentTypeException
  {
    return invoke(new Argument[]{a1, a2, a3, a4, a5});
  }



  /**
   * Invokes given functions with arguments. If invokation was successfully,
   * its return processed C-function is given as result of invoke().
   *
   * @param args	array arguments which are passed to invoking function
   *
   * @return	result of call is given by result this parameter
   * @exception	WrongArgumentNumberException is thrown when number of passed
   *        	arguments by size of given array of arguments is not equal to
   *        	size of array arguments given by signature
   * @exception	IncompatibleArgumentTypeException is thrown when type parameter
   *        	in a specified signature not equals to type argument
   *
   */
  public Object invoke(Argument[] args)
	throws WrongArgumentNumberException, IncompatibleArgumentTypeException
  {
    // The argument count must match the signature exactly.
    if (args.length > argTypes.length)
      throw new WrongArgumentNumberException("too many arguments");
    if (args.length < argTypes.length)
      throw new WrongArgumentNumberException("not enough arguments");

    ByteArrayOutputStream bsOut = new ByteArrayOutputStream();
    ByteArrayOutputStream bsFloat = new ByteArrayOutputStream();

    for (int i = 0; i < args.length; i++)
    {
      if (!argTypes[i].isCompatible(args[i]))
	throw new IncompatibleArgumentTypeException("The argument number '" + i +
	  "' is not compatible with the one specified in signature.");
      byte[] argBuf = args[i].getAsByteArray();
      bsOut.write(argBuf, 0, argBuf.length);
      // on this platform floating point arguments are also passed separately as doubles
      if (ConvPrim.NativeOS == 2)
      {
        try
        {
          // Double and float arguments are both also written to a separate buffer as 8-byte
          // doubles.
          if (args[i].type.type == 7)
          {
            byte[] fb = ConvPrim.toByteArray(((Double)(args[i].getValue())).doubleValue());
            bsFloat.write(fb, 0, fb.length);
          }
          else if (args[i].type.type == 6)
          {
            byte[] fb = ConvPrim.toByteArray((double)((Float)(args[i].getValue())).floatValue());
            bsFloat.write(fb, 0, fb.length);
          }
        }
        catch (GettingPointerValueException e)
        {
          throw new Error("xFunction internal error: unexpected exception: " + e);
        }
      }
      // pad each argument to a 4-byte boundary
      switch(argBuf.length % 4)
      {
        case 1:
  	       bsOut.write((byte)0);
  	case 2:
  	       bsOut.write((byte)0);
  	case 3:
  	       bsOut.write((byte)0);
      }
    }

    byte[] resAsArr; // function return processed as array of bytes
    byte[] inArgsAsArr = bsOut.toByteArray();
    byte[] floatArgsAsArr = bsFloat.toByteArray();

    // invoke function

    if (retType == null)
      resAsArr = callFunc(handle, inArgsAsArr, inArgsAsArr.length, floatArgsAsArr, floatArgsAsArr.length, 0, RT_DEFAULT);
    else
    {
      int rType = RT_DEFAULT;
      if (retType.isFloat())
      {
        rType = RT_FLOAT;
      }
      else if (retType.type == 20)
      {
         rType = RT_STRUCT;
      }
      resAsArr = callFunc(handle, inArgsAsArr, inArgsAsArr.length, floatArgsAsArr, floatArgsAsArr.length, retType.getSize(), rType);
    }

    // A void function always returns null, whatever callFunc gave back.
    if (retType == null)
      return null;
    else
    if (resAsArr == null)
      throw new Error("xFunction: fatal error: can't create byte array from native method");

    Argument resAsArg = null;
    // An all-zero pointer result returns the shared Pointer.NULL, not a new Pointer.
    if (retType.type == 30)
    {
      if (isNull(resAsArr))
        return Pointer.NULL;
      else
        return new Pointer(resAsArr, retType);
    }
    else if (retType.isStringType() && isNull(resAsArr))
      return null;
    else
      resAsArg = new Argument(resAsArr, retType);

    Object resAsObj;
    try
    {
      resAsObj = resAsArg.getValue();
    }
    catch (GettingPointerValueException e)
    {
      // A value that cannot be read back from a pointer is returned as null, not thrown.
      resAsObj = null;
    }
    return resAsObj;
  }


  /**
   * True when every byte is zero; an empty array also counts as null.
   */
  private static boolean isNull(byte[] arr)
  {
    for(int i = 0; i < arr.length; i++)
      if (arr[i] != 0) return false;
    return true;
  }


  private void parseSignature(String sign) throws IllegalSignatureException
  {
      xParser parser = xParser.getParser();
      parser.init(sign);
      // The first parseSignature call reads the return type and the function name; each later call
      // reads one argument.
      if (!parser.parseSignature())
        throw new IllegalSignatureException("Can't parse signature.",
  	parser.errorInfo, sign, parser.errorPos);

      // A void base type means no return value, but a pointer to void is rejected.
      if (ArgType.ptName[0].equals(parser.baseType))
      {
        if (parser.pDepth != 0) throw new IllegalSignatureException(
  		"Pointers to 'void' are not alowed as return value. " +
  		"You should use pointers to 'int' instead.");
        retType = null; // return value is type void
      }
      else
        retType = ArgType.getArgType(parser.baseType, parser.pDepth);
      // scanning function name and found first argument type
      List t = null;
      funcName = parser.name;
      while (parser.parseSignature())
      {
            ArgType argT = ArgType.getArgType(parser.baseType, parser.pDepth);
            if (t == null) t = new ArrayList();
            t.add(argT);
      }
      // The loop also ends on a parse error, so the error flag is checked separately.
      if (parser.error)
          throw new IllegalSignatureException("Can't parse signature.",
  	parser.errorInfo, sign, parser.errorPos);
      xParser.freeParser(parser);
      if (t != null)
      {
        int sz = t.size();
        argTypes = new ArgType[sz];
        Iterator it = t.iterator();
        for(int i = 0; i < sz; i++)
          argTypes[i] = (ArgType)it.next();
      }
      else
        argTypes = new ArgType[0]; // empty

      try{
          // Structure classes queued while parsing are checked now, so a bad structure fails at
          // construction and not at the first call.
          StructureLayout.processDeferred();
      }
      catch(IllegalStructureException e)
      {
        throw new IllegalSignatureException(e.getMessage());
      }
  }


  private static native int loadFunction(byte[] name, int nameLen, byte[] func, int funcLen);

  private static native byte[] callFunc(int handle, byte[] data, int dataLen, byte[] floatData, int floatDataLen, int retSize, int retType);
}
