/*
 * Reads and writes one structure field through its ArgType. fromByteArray cuts getPackedSize()
 * bytes per element out of the structure's bytes at offset and unpacks them into the Java field;
 * toByteArray packs the field's value back into the same slots. An array field repeats this
 * element step dim times. Objects that pack() must keep alive go to deferredList.
 */
package com.dravivel.xFunction;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Structure field of a scalar type without a field class of its own
 * (char, int, long, float, double, callback) or an array "type[dim]" of
 * any type, converted through its {@link ArgType}.
 */
class SLFieldValue extends SLField
{
  private ArgType         type;
  private int             dim;          // 0: no array
  private int             boundaryRequirement;

  public SLFieldValue(ArgType tp, int dm, int boundary, int ofs, Field fld)
  {
    // The native size covers dim elements, or one element when dim is 0; for example int[4] gives
    // 4 * 4 = 16 bytes.
    super(ofs, tp.getPackedSize() * Math.max(dm, 1), fld);
    type = tp; dim = dm; boundaryRequirement = boundary;
  }

  public void fromByteArray(Structure src, byte[] arr)
  {
    int esz = type.getPackedSize();
    Object val = dim == 0 ? null : Array.newInstance(type.getArgClass(), dim);
    // Math.max(dim, 1) makes a scalar field take one pass, and element i is read from offset + i *
    // esz.
    for(int i = 0; i < Math.max(dim, 1); i++)
    {
      byte[] tmpArr = new byte[esz];
      System.arraycopy(arr, offset + i * esz, tmpArr, 0, esz);
      if (dim == 0)
        val = type.unpack(tmpArr);
      else
        Array.set(val, i, type.unpack(tmpArr));
    }
    try{ field.set(src, val); }
    catch (Exception e)
    {
      throw new Error("xFunction internal error: corrupt structure object");
    }
  }

  public void toByteArray(Structure src, byte[] arr, List deferredList)
  {
    int esz = type.getPackedSize();
    try
    {
      Object val = field.get(src);
      // A null array writes nothing, and an array shorter than dim fills only its own elements,
      // leaving the rest of arr as it was; an array longer than dim is cut to dim elements.
      int n = dim == 0 ? 1 : val == null ? 0 : Math.min(dim, Array.getLength(val));
      for(int i = 0; i < n; i++)
        System.arraycopy(type.pack(dim == 0 ? val : Array.get(val, i), deferredList),
                         0, arr, offset + i * esz, esz);
    }
    catch(Exception e)
    {
      throw new Error("xFunction internal error: corrupt structure object: " + e.getMessage());
    }
  }

  /**
   * This is the alignment SLField.create passed in, which for structure elements is that
   * structure's own requirement rather than its size.
   */
  int getBoundaryRequirement()
  {
    return boundaryRequirement;
  }

} // SLFieldValue
