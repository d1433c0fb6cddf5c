package com.dravivel.xFunction;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The type of an argument, a return value or a structure field as written
 * in a signature: a primitive or string type, a {@link Structure} or
 * {@link Callback} class, or a pointer to one of those. Native sizes are
 * those of a 32-bit address space.
 */
class ArgType
{
  /** names of the primitive and string types; ptName[i] (i > 0) has type code i + 1 */
  static final String[] ptName = {"void", "char", "short", "int", "long", "float",
                                  "double", "CSTRING", "UNICODESTRING", "BSTR"};
  private static final Class[] ptClass = {void.class, char.class, short.class, int.class,
                                  long.class, float.class, double.class,
                                  String.class, String.class, String.class};
  static final Class voidClass = void.class;

  private static Map           known = new Hashtable(32);
  // type of the buffer a pointer created from Java values points to
  private static final ArgType fiction = new ArgType(-1, "<buffer>", null, null);

  /** 2 char, 3 short, 4 int, 5 long, 6 float, 7 double, 8 CSTRING,
   *  9 UNICODESTRING, 10 BSTR, 20 structure, 21 callback, 30 pointer */
  int           type;
  String        name;
  Class         baseClass;     // Java class of a value of this type
  ArgType       pointee;       // for pointers: the type pointed to

  private ArgType(int type, String name, Class baseClass, ArgType pointee)
  {
    this.type = type; this.name = name; this.baseClass = baseClass; this.pointee = pointee;
  }

  static ArgType getArgType(String name) throws IllegalSignatureException
  {
    return getArgType(name, 0);
  }

  static ArgType getArgType(String name, int pDepth) throws IllegalSignatureException
  {
    if (pDepth > 0)
      return getPointerArgType(getArgType(name, pDepth - 1));
    ArgType t = (ArgType)known.get(name);
    if (t == null)
    {
      for(int i = 1; i < ptName.length && t == null; i++)
        if (ptName[i].equals(name))
          t = new ArgType(i + 1, name, ptClass[i], null);
      if (t == null)
      {
        Class c = null;
        try{ c = Class.forName(name, false, ArgType.class.getClassLoader()); }
        catch(ClassNotFoundException e) {}
        if (c != null && Structure.class.isAssignableFrom(c))
          t = new ArgType(20, name, c, null);
        else if (c != null && Callback.class.isAssignableFrom(c))
          t = new ArgType(21, name, c, null);
        else
          throw new IllegalSignatureException("Unknown type '" + name +
            "': neither a primitive type nor a Structure or Callback class.");
      }
      known.put(name, t);
    }
    if (t.type == 20) // checked for recursion by StructureLayout.processDeferred()
      StructureLayout.addDeferred(t.baseClass);
    return t;
  }

  static ArgType getPointerArgType(ArgType t)
  {
    ArgType p = (ArgType)known.get(t.name + "*");
    if (p == null)
    {
      p = new ArgType(30, t.name + "*", Pointer.class, t);
      known.put(p.name, p);
    }
    return p;
  }

  /** Parses a single type such as "int", "char**" or "my.Struct*". */
  static ArgType parseArgType(String sign) throws IllegalSignatureException
  {
    String s = sign.trim();
    int depth = 0;
    while (s.endsWith("*"))
    {
      s = s.substring(0, s.length() - 1).trim(); depth++;
    }
    return getArgType(s, depth);
  }

  static ArgType getFictionArgType() { return fiction; }

  Class getArgClass() { return baseClass; }

  boolean isFloat() { return type == 6 || type == 7; }

  boolean isStringType() { return type >= 8 && type <= 10; }

  /** size when passed as argument or returned (stack slot) */
  int getSize()
  {
    switch(type)
    {
      case 5: case 7: return 8;
      case 20:        return Structure.getSize(baseClass);
      default:        return 4;
    }
  }

  /** size as element of an array or field of a structure */
  int getPackedSize()
  {
    return type == 2 ? 1 : type == 3 ? 2 : getSize();
  }

  int strType()
  {
    return type == 8 ? Argument.CSTRING : type == 9 ? Argument.UNICODESTRING : Argument.BSTR;
  }

  boolean isCompatible(Argument arg)
  {
    if (arg == null || arg.type == null)
      return false;
    return arg.type.name.equals(name) || (type == 30 && arg == Pointer.NULL);
  }

  /**
   * Converts a Java value to the bytes of an argument of this type. For
   * pointers these are the bytes of the buffer pointed to, made from
   * value (null: zeroed, an array: its elements, else: one element).
   * Objects that must stay alive while the bytes are used go to anchors.
   */
  byte[] check_and_calc(Object value, List anchors)
        throws TypesDifferentException, IllegalStringConversionException
  {
    if (type == 30)
    {
      int sz = pointee.getPackedSize();
      if (value == null)
        return new byte[sz];
      if (!value.getClass().isArray())
        return pointee.pack(value, anchors);
      int n = Array.getLength(value);
      byte[] res = new byte[n * sz];
      for(int i = 0; i < n; i++)
        System.arraycopy(pointee.pack(Array.get(value, i), anchors), 0, res, i * sz, sz);
      return res;
    }
    byte[] res = pack(value, anchors);
    if (type == 2)
      return ConvPrim.toByteArray(res[0] & 0xFF);
    if (type == 3)
      return ConvPrim.toByteArray((int)ConvPrim.byteArrayToShort(res));
    return res;
  }

  /** Converts a Java value to its packed bytes (getPackedSize() long). */
  byte[] pack(Object v, List anchors)
        throws TypesDifferentException, IllegalStringConversionException
  {
    switch(type)
    {
      case 2:
        if (v instanceof Character) return new byte[]{(byte)((Character)v).charValue()};
        if (v instanceof Number)    return new byte[]{((Number)v).byteValue()};
        break;
      case 3:
        if (v instanceof Number) return ConvPrim.toByteArray(new short[]{((Number)v).shortValue()});
        break;
      case 4:
        if (v instanceof Number) return ConvPrim.toByteArray(((Number)v).intValue());
        break;
      case 5:
        if (v instanceof Number) return ConvPrim.toByteArray(((Number)v).longValue());
        break;
      case 6:
        if (v instanceof Number) return ConvPrim.toByteArray(((Number)v).floatValue());
        break;
      case 7:
        if (v instanceof Number) return ConvPrim.toByteArray(((Number)v).doubleValue());
        break;
      case 8: case 9: case 10:
        if (v == null) return new byte[4];
        if (v instanceof String)
        {
          Argument a = new Argument((String)v, strType());
          anchors.add(a);
          return a.value;
        }
        break;
      case 20:
        if (v == null) return new byte[getSize()];
        if (baseClass.isInstance(v))
        {
          Structure s = (Structure)v;
          s.prepareSafe();
          anchors.add(s);
          return s.toByteArray(anchors);
        }
        break;
      case 21:
        if (baseClass.isInstance(v))
        {
          try{ ((Callback)v).check(); }
          catch(IllegalCallbackException e) { throw new TypesDifferentException(e.getMessage()); }
          anchors.add(v);
          return ConvPrim.toByteArray(((Callback)v).lockGate());
        }
        break;
      case 30:
        if (v == null) return new byte[4];
        if (v instanceof Pointer)
        {
          anchors.add(v);
          return ((Pointer)v).value;
        }
        break;
    }
    throw new TypesDifferentException("Value of type '" + name + "' expected, got " +
      (v == null ? "null" : v.getClass().getName()) + ".");
  }

  /** Converts packed bytes of this type back to its Java value. */
  Object unpack(byte[] b)
  {
    if (type == 30)
      return new Pointer(b, this);
    try{ return Argument.createFromPacked(b, this).getValue(); }
    catch(GettingPointerValueException e)
    {
      throw new Error("xFunction internal error: unexpected exception: " + e);
    }
  }
}
