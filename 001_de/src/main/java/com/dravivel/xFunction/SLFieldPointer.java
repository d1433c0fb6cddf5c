/*
 * Maps one Pointer-typed structure field to and from a 4-byte slot at its offset in the
 * structure's byte image. Reading wraps those 4 bytes in a new Pointer of the stored type and sets
 * the field by reflection. Writing copies the pointer's value bytes into the slot.
 */
package com.dravivel.xFunction;

import java.lang.reflect.Field;
import java.util.List;

class SLFieldPointer extends SLField
{
  private ArgType         typeAT;

  public SLFieldPointer(ArgType src, int ofs, Field fld)
  {
    super(ofs, 4, fld); typeAT = src;
  }


  public void fromByteArray(Structure src, byte[] arr)
  {
    byte[] tmpArr = new byte[4];

    for(int i = 0; i < 4; i++)
      tmpArr[i] = arr[offset + i];
    Pointer pr = new Pointer(tmpArr, typeAT);
    try{ field.set(src, pr); }
    catch (Exception e)
    {
      throw new Error("xFunction internal error: corrupt structure object");
    }
  }

  public void toByteArray(Structure src, byte[] arr, List deferredList)
  {
    Argument      ar;

    try{ ar = (Pointer)(field.get(src)); }
    catch(Exception e)
    {
      throw new Error("xFunction internal error: corrupt structure object");
    }

    byte[] fieldArray;
    // Only a non-null pointer goes on the deferred list; a null field is written as four zero
    // bytes.
    if (ar != null)
    {
      fieldArray = ar.value;
      deferredList.add(ar);
    }
    else
      fieldArray = new byte[]{0, 0, 0, 0};

    for(int i = 0; i < 4; i++)
      arr[offset + i] = fieldArray[i];
  }

} // SLFieldPointer
