/*
 * Converts one short field of a structure between the Java object and 2 bytes at its offset in the
 * structure's byte image. ConvPrim handles the byte conversion in both directions, and reflection
 * reads or sets the field.
 */
package com.dravivel.xFunction;

import java.lang.reflect.Field;
import java.util.List;

class SLFieldShort  extends SLField
{
    public SLFieldShort(int ofs, Field fld)
  {
    super(ofs, 2, fld);
  }


  public void fromByteArray(Structure src, byte[] arr)
  {
      short tmpShort;
      byte[] tmpArr = new byte[2];

      for(int i = 0; i < 2; i++)
        tmpArr[i] = arr[offset + i];

      tmpShort = ConvPrim.byteArrayToShort(tmpArr);
      try{ field.setShort(src, tmpShort); }
      catch (Exception e)
      {
        throw new Error("xFunction internal error: corrupt structure object");
      }
  }

  public void toByteArray(Structure src, byte[] arr, List deferredList)
  {
      short elem;

      // Any reflection failure, such as a field that cannot be read as a short, is rethrown as an
      // Error.
      try{ elem = field.getShort(src); }
      catch(Exception e)
      {
  	    throw new Error("xFunction internal error: corrupt structure object");
      }

      byte[] fieldArray = ConvPrim.toByteArray(new short[] { elem });
      for(int i = 0; i < 2; i++)
        arr[offset + i] = fieldArray[i];
  }

} // SLFieldShort
