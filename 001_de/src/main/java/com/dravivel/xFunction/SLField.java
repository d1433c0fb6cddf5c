package com.dravivel.xFunction;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

/**
 * One field of a {@link StructureLayout}: the Java field and the offset and
 * size of its native counterpart in the structure's bytes.
 */
abstract class SLField
{
  protected Field         field;
  protected int           offset;
  protected int           size;

  protected SLField(int ofs, int sz, Field fld)
  {
    offset = ofs; size = sz; field = fld;
  }

  abstract void fromByteArray(Structure src, byte[] arr);

  abstract void toByteArray(Structure src, byte[] arr, List deferredList);

  /** alignment the field needs (its size for scalar fields) */
  int getBoundaryRequirement()
  {
    return size;
  }

  static int align(int ofs, int boundary)
  {
    return (ofs + boundary - 1) / boundary * boundary;
  }

  /**
   * Creates the field the parser has just read, of class cls, placed at the
   * first offset from ofs on that its alignment (limited by parser.pack) allows.
   */
  static SLField create(Class cls, xParser parser, int ofs)
        throws IllegalSignatureException, IllegalStructureException
  {
    ArgType t = ArgType.getArgType(parser.baseType, parser.pDepth);
    Field fld;
    try{ fld = cls.getDeclaredField(parser.name); }
    catch(NoSuchFieldException e)
    {
      throw new IllegalSignatureException("No field '" + parser.name + "' in class " + cls.getName() + ".");
    }
    Class jt = parser.dim > 0 ? Array.newInstance(t.getArgClass(), 0).getClass() : t.getArgClass();
    if (!fld.getType().equals(jt))
      throw new IllegalSignatureException("Field '" + parser.name + "' of class " + cls.getName() +
                                          " must be of type " + jt.getSimpleName() + ".");
    fld.setAccessible(true);

    int boundary = t.getPackedSize();
    if (t.type == 20) // structure: must be complete before it can be embedded
    {
      StructureLayout.check(t.baseClass);
      boundary = StructureLayout.getLayout(t.baseClass).boundaryRequirement;
    }
    ofs = align(ofs, Math.min(boundary, parser.pack));
    if (parser.dim > 0)
      return new SLFieldValue(t, parser.dim, boundary, ofs, fld);
    switch(t.type)
    {
      case 3:                 return new SLFieldShort(ofs, fld);
      case 8: case 9: case 10: return new SLFieldString(t.strType(), ofs, fld);
      case 20:                return new SLFieldStruct(ofs, fld, t.baseClass);
      case 30:                return new SLFieldPointer(t, ofs, fld);
      default:                return new SLFieldValue(t, 0, boundary, ofs, fld);
    }
  }
} // SLField
