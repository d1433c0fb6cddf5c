/*
 * Embeds a nested Structure by value in its parent's byte image, taking as many bytes as the
 * nested class's layout size. Reading copies that slice and rebuilds an instance with
 * Structure.fromByteArray; writing serializes the nested object into the slice.
 */
package com.dravivel.xFunction;

import java.lang.reflect.Field;
import java.util.List;

class SLFieldStruct  extends SLField
{
  private Class           struct;
  private int             boundaryRequirement;

  public SLFieldStruct(int ofs, Field fld, Class st) throws IllegalStructureException
  {
      super(ofs, Structure.getSize(st), fld);
      struct = st;
      // Exposed by getBoundaryRequirement; the parent layout caps it by its pack when it chooses
      // its own alignment.
      boundaryRequirement = Structure.getBoundaryRequirement(st);
  }


  public void fromByteArray(Structure src, byte[] arr)
  {
      byte[]        tmpArr = new byte[size];

      for(int i = 0; i < size; i++)
        tmpArr[i] = arr[offset + i];
      Structure elem = Structure.fromByteArray(struct, tmpArr);
      try{ field.set(src, elem); }
      catch (Exception e)
      {
        throw new Error("xFunction internal error: corrupt structure object");
      }
  }

  public void toByteArray(Structure src, byte[] arr, List deferredList)
  {
      Structure         elem;

      try{ elem = (Structure)(field.get(src)); }
      catch(Exception e)
      {
  	throw new Error("xFunction internal error: corrupt structure object");
      }

      byte[] fieldArray = null;
      if (elem == null)
      {
     		fieldArray = new byte[size];
     		for(int i = 0; i < size; i++)
     		 fieldArray[i] = 0;
      }
      else
      {
	     // prepareSafe loads the nested layout before use, and the nested object joins the
	     // deferred list before anything its own fields add.
	     elem.prepareSafe();
         deferredList.add(elem);
         fieldArray = elem.toByteArray(deferredList);
      }

      for(int i = 0; i < size; i++)
        arr[offset + i] = fieldArray[i];
  }

  int getBoundaryRequirement()
  {
    return boundaryRequirement;
  }

} // SLFieldStruct
