/*
 * Builds and caches the native byte layout of each Structure subclass, and moves whole structures
 * to and from byte arrays field by field. getLayout creates a throwaway instance to call
 * defineLayout, parses that text with xParser into SLField objects with offsets, and stores the
 * result in a shared map. A layout is registered before parsing and marked processed afterwards.
 * Classes queued with addDeferred are later checked by processDeferred, which reports a recursive
 * definition for any class whose layout is still unfinished.
 */
package com.dravivel.xFunction;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class StructureLayout
{
  protected int                 size;
  protected int                 boundaryRequirement;
  protected SLField[]           arr;
  protected Class               structClass;


  /**
   * Maps each Structure subclass to its layout; shared across threads and guarded by synchronizing
   * on the map itself.
   */
  private static Map           knownStructs = new Hashtable(16);
  private static List          deferred = new ArrayList();

  private boolean               processed;


  private StructureLayout(Class structClR)
  {
      structClass  = structClR;
      processed  = false;
  }

  private StructureLayout()
  {
    boundaryRequirement = 4;
    size = 0;
  }


  private void parseSignature(String sign) throws IllegalStructureException
  {
      String    signature = sign;

      List fields = new ArrayList();
      int ofs = 0;
      int boundaryReq = 1;

      // at first parse string and build offsets for fields
      try
      {
          xParser parser = xParser.getParser();

          parser.init(signature, Structure.DEFAULT_PACK);
          while (parser.parseStructField())
          {
              SLField sf = SLField.create(structClass, parser, ofs);
              ofs = sf.offset + sf.size;
  	      // A field's alignment is capped by the current pack, so a field needing 8 under pack 4
  	      // counts as 4; the structure's alignment is the largest capped value, and at least 1.
  	      int bR = Math.min(sf.getBoundaryRequirement(), parser.pack);
              if (bR > boundaryReq)
                boundaryReq = bR;
              fields.add(sf);
          }
          if (parser.error)
  	    throw new IllegalStructureException(
  		"Can't parse signature record in '" + structClass.getName() +
  		  "' class.", parser.errorInfo, signature, parser.errorPos);
          xParser.freeParser(parser);
      }
      catch (IllegalSignatureException e)
      {
  	    throw new IllegalStructureException(e.getMessage());
      }

      boundaryRequirement = boundaryReq;
      int sz = fields.size();
      if (sz == 0)
  	throw new IllegalStructureException(
  	    "Empty structures are not allowed.");

      arr = new SLField[sz];
      Iterator it = fields.iterator();
      for(int i = 0; i < sz; i++)
        arr[i] = (SLField)it.next();
      int lastIndex = sz - 1;
      // The size is the end of the last field passed through SLField.align with the structure
      // alignment.
      size = SLField.align(ofs, boundaryReq);
  } // parseSignature

  protected static void check(Class cls) throws IllegalStructureException
  {
      StructureLayout sl = getLayout(cls);
      if (!sl.processed)
        throw new IllegalStructureException("Recursive structure definition: " +
  					    cls.getName());
  }

  protected static StructureLayout getLayout(Class cls) throws IllegalStructureException
  {
     StructureLayout outcome = getLayout0(cls);
     return outcome;
  }

  private static StructureLayout getLayout0(Class cls) throws IllegalStructureException
  {
    synchronized(knownStructs)
    {
      StructureLayout sl = (StructureLayout)knownStructs.get(cls);
      if (sl==null) // does not exist, create
      {
          String signature = null;
          Structure  struct = null;
          try{
                  Constructor c = cls.getDeclaredConstructor(null);
                  c.setAccessible(true);
                  struct = (Structure)c.newInstance(null);
          }
          catch(Exception e){} // ignore invisibility //
          if (struct == null)
            throw new IllegalStructureException("Structure subclass '" +
  					cls.getName()+
  					         "' must have constructor without arguments");

          signature = struct.defineLayout();
          sl = new StructureLayout(cls);
          // Registered before parsing so that a lookup of the same class during parsing returns
          // this entry instead of parsing again; processed stays false until parsing finishes.
          knownStructs.put(cls, sl);
          sl.parseSignature(signature);
          sl.processed = true;
      }
      return sl;
    }
  }

  protected static void addDeferred(Class cls)
  {
    synchronized(deferred)
    {
      if (!deferred.contains(cls))
        deferred.add(cls);
    }
  }

  protected static void processDeferred() throws IllegalStructureException
  {
    synchronized(deferred)
    {
      // Takes classes from the end of the list; check throws on the first one whose layout is
      // unfinished and leaves the rest queued.
      while (deferred.size() != 0)
      {
	int index = deferred.size()-1;
        Class cls = (Class)deferred.get(index); deferred.remove(index);
        check(cls);
      }
    }
  }

  protected void fromByteArray(Structure str, byte[] arr)
  {
    // The byte image must match the layout size exactly.
    if(arr.length != size)
       throw new Error("xFunction internal error: corrupt structure object !!!");
    int l = this.arr.length;
    for (int i = 0; i < l; i++)
      this.arr[i].fromByteArray(str, arr);
  }

  protected byte[] toByteArray(Structure str, List deferredList)
  {
      byte[]       arr = new byte[size];
      int l = this.arr.length;
      for (int i = 0; i < l; i++)
        this.arr[i].toByteArray(str, arr, deferredList);
      return arr;
  }

} // StructureLayout
