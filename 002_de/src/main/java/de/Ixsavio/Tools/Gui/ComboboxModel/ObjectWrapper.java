/*
 * Pairs any object with an int id, so a combo box displays the object's text while code reads back
 * the id.
 */
package de.Ixsavio.Tools.Gui.ComboboxModel;

import java.io.Serializable;

public class ObjectWrapper implements Serializable
{
   Object      obj   = null;
   int         id    = -1; 

   public ObjectWrapper (Object obj,int id)
   {
      this.obj = obj;
      this.id = id;
   }
   
   public void setObject (Object obj)
   {
      this.obj = obj;
   }
      
   public void setId (int id)
   {
      this.id = id;
   }
   
   public Object getObject ()
   {
      return(obj);
   }   
      
   public int getId()
   {
      return(id);
   }
   
      
   public String toString()
   {
      // A null wrapped object displays as an empty entry rather than throwing.
      if  (obj != null)
         return(obj.toString());
      else
         return("");
   }
}
