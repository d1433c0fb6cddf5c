/*
 * Converts one String field of a structure to and from a 4-byte slot that holds a native string
 * pointer. Reading dereferences that pointer with Argument.derefString and decodes the bytes
 * according to the string type. Writing builds an Argument from the string, keeps it on the
 * deferred list and copies its first 4 value bytes into the slot.
 */
package com.dravivel.xFunction;

import java.lang.reflect.Field;
import java.util.List;

class SLFieldString  extends SLField
{
  /**
   * String kind code: 20 is Unicode, 30 is ASCII and 40 is BSTR; reading with any other value
   * throws an Error.
   */
  int       strType;

  public SLFieldString(int tp, int ofs, Field fld)
  {
    super(ofs, 4, fld); strType = tp;
  }


  public void fromByteArray(Structure src, byte[] arr)
  {
    byte[]    tmpArr = new byte[4];
    String    tmpString;

    for(int i = 0; i < 4; i++)
      tmpArr[i] = arr[offset + i];
    byte[] tmpPtr  = Argument.derefString(ConvPrim.byteArrayToInt(tmpArr), strType);

    tmpString = null;

    switch(strType)
    {
      case 20: // Unicode string
           tmpString = ConvPrim.Unicode2String(tmpPtr); break;
      case 30: // ASCII string
           tmpString = ConvPrim.ASCII2String(tmpPtr);   break;
      case 40: // BSTR
           tmpString = ConvPrim.BSTR2String(tmpPtr);    break;
      default:
           throw new Error("xFunction internal error");
    }
    try{ field.set(src, tmpString); }
    catch (Exception e)
    {
      throw new Error("xFunction internal error: corrupt structure object");
    }
  }

  public void toByteArray(Structure src, byte[] arr, List deferredList)
  {
    String        elem;

    try{ elem = (String)field.get(src); }
    catch(Exception e)
    {
  	throw new Error("xFunction internal error: corrupt structure object");
    }

    // A null string becomes a zero pointer, and nothing is deferred.
    if (elem == null)
    {
      for(int i = 0; i < 4; i++)
        arr[offset + i] = 0;
    }
    else
    {
      Argument tmpAr = null;
      try{ tmpAr = new Argument(elem, strType); }
      catch (IllegalStringConversionException e)
      {
	// Only type 30 gets a second try; for other types, or if the retry also fails, the conversion
	// error becomes an Error.
	if (strType == 30)
        {
	  // retry with the string reduced to its ASCII representation
	  try
	  {
            elem = ConvPrim.ASCII2String(ConvPrim.String2ASCII(elem));
            tmpAr = new Argument(elem, 30);
	  }
          catch(IllegalStringConversionException ee)
	  {
            throw new Error("xFunction internal error: unexpected IllegalStringConversionException");
          }
	}
        else
          throw new Error("xFunction internal error: unexpected IllegalStringConversionException");
      }  // catch

      deferredList.add(tmpAr);

      byte[] fieldArray = tmpAr.value;
      for(int i = 0; i < 4; i++)
        arr[offset + i] = fieldArray[i];
    } // else
  }

} // SLFieldString
