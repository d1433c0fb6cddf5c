package de.Ixsavio.Tools.ComboBoxModel;

import java.io.Serializable;

/**
 * Combobox entry: a displayed name and the id behind it (e.g. a vehicle's VIN and its key).
 * Sorted by name in a ComboBoxSortedModel, edited by the NameWrapperComboBoxEditor.
 */
public class NameWrapper implements Serializable, Comparable
{
   String      name  = "";
   Integer     id    = null;

   public NameWrapper (String name, Integer id)
   {
      this.name = name;
      this.id = id;
   }

   public void setName (String name)
   {
      this.name = name;
   }

   public String getName ()
   {
      return(name);
   }

   public Integer getId()
   {
      return(id);
   }

   public int compareTo(Object obj)
   {
      return(toString().compareTo(obj.toString()));
   }

   public String toString()
   {
      return((name != null) ? name : "");
   }
}
