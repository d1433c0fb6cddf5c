package com.dravivel.xFunction;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Base class for Java representations of native structures. A subclass
 * declares its fields and describes their native layout by overriding
 * {@link #defineLayout()}. It must also have a constructor without
 * arguments, which is used to create instances when structures are read
 * back from native memory.
 *
 * @see com.dravivel.xFunction.Pointer
 */
public abstract class Structure
{
    /**
     * Default packing used when parsing structure layouts; platform-dependent.
     */
    public static int DEFAULT_PACK;

    private StructureLayout        layout;

    /**
     * Returns the description of the native layout of this structure's fields.
     *
     * @return string with the structure layout description
     */
    public abstract String defineLayout();

    /**
     * Uses the layout set by prepare(); call prepareSafe() first.
     */
    protected final byte[] toByteArray(List deferredList)
    {
      return layout.toByteArray(this, deferredList);
    }


    /**
     * Builds a new instance and fills its fields from arr. arr must be exactly the layout size, or
     * an Error is thrown.
     */
    protected static Structure fromByteArray(Class strCls, byte[] arr)
    {
      Structure        str = newInstance(strCls);
      str.prepareSafe();
      if (arr.length != str.layout.size)
        throw new Error("xFunction internal error: corrupt structure object");
      str.layout.fromByteArray(str, arr);
      return str;
    }

    /**
     * setAccessible lets non-public no-argument constructors work. Any failure yields null.
     */
    private static Structure newInstance(Class str)
    {
      Structure        instance = null;

      // safe constructing //
      try{
        Constructor c = str.getDeclaredConstructor(null);
        c.setAccessible(true);
        instance = (Structure)c.newInstance(null);
      }
      catch(Exception e){} // ignore invisibility //
      return instance;
    }

    protected static int getSize(Class str)
    {
      try
      {
        return StructureLayout.getLayout(str).size;
      }
      catch(IllegalStructureException e)
      {
        throw new Error("xFunction internal error: unexpected exception occured: " + e);
      }
    }


    protected static int getBoundaryRequirement(Class str)
    {
      try
      {
        return StructureLayout.getLayout(str).boundaryRequirement;
      }
      catch(IllegalStructureException e)
      {
        throw new Error("xFunction internal error: unexpected exception occured: " + e);
      }
    }


    /**
     * The layout is looked up once per instance. processDeferred then checks the structure classes
     * queued while that layout was built.
     */
    protected final void prepare() throws IllegalStructureException
    {
      if (layout == null)
      {
        layout = StructureLayout.getLayout(this.getClass());
        StructureLayout.processDeferred();
      }
    }


    /**
     * For callers that cannot declare IllegalStructureException; a failure becomes an Error.
     */
    protected final void prepareSafe()
    {
  	try
  	{
  	  prepare();
          return;
  	}
  	catch (IllegalStructureException e)
  	{
  	  throw new Error("xFunction internal error: unexpected IllegalStructureException occured. Exception message is '"+e.getMessage()+"'.");
      }
    }


    static{
	// NativeOS values 1 and 2 use packing 4; 0 and any other value use 8.
	switch(ConvPrim.NativeOS)
	{
  	case 0:
  		DEFAULT_PACK = 8;
  		break;
  	case 1:
  		DEFAULT_PACK = 4;
  		break;
  	case 2:
  		DEFAULT_PACK = 4;
  		break;
  	default:
  		DEFAULT_PACK = 8;
	}
    }

} // Structure
