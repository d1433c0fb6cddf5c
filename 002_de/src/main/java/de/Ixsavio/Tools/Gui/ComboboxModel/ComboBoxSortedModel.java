/*
 * Keeps combo box items in a LinkedList sorted by their compareTo and records the selection both
 * as an index and as the selected element. addElement scans for the first element that compares
 * greater and inserts there. insertElementAt places an item at a given position without comparing.
 * Registered listeners get intervalAdded for each insertion and contentsChanged whenever the
 * selection is set or the selected element is removed. setSelectedItem matches a String argument
 * against each element's toString and any other argument by equals.
 */
package de.Ixsavio.Tools.Gui.ComboboxModel;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ComboBoxSortedModel implements MutableComboBoxModel
{
   /**
    * Elements added through addElement must implement Comparable, because the position search
    * casts each stored element to it.
    */
   LinkedList    sortedList        = new LinkedList();
   ArrayList     listDataListener  = new ArrayList();

   /**
    * -1 means no selection; it is kept in step with selectedObj by setSelectedItem.
    */
   int           selectedIndex     = -1;
   Object        selectedObj       = null;

   
   public void addElement (Object obj)
   {
      int         i;

      if (obj ==null)
         return;

      /* search position */
      obj.toString();
      // The scan stops at the first element greater than obj, so equal elements keep their arrival
      // order: adding 3 to [1,3,3] stops at index 3 and appends after both 3s.
      for (i=0; i < sortedList.size() && 
               ((Comparable)sortedList.get(i)).compareTo(obj) <= 0; i++);

      sortedList.add(i,obj);
      fireIntervalAdded(i);
   }


   public void  removeElement (Object obj)
   {
      int         i;
      boolean     inform   = false;
      ListDataEvent     listDataEvent  = null;


      // A null obj throws NullPointerException here; only removing the selected element notifies
      // listeners.
      if (obj.equals(selectedObj))
         inform = true;

      /* search position */
      for (i=0; i < sortedList.size() && !sortedList.get(i).equals(obj); i++);

      if (i < sortedList.size())
         sortedList.remove(i);

      if (inform)
      {
         // Event type 0 is ListDataEvent.CONTENTS_CHANGED, reported at the old selected index.
         listDataEvent = new ListDataEvent(this,0,selectedIndex,selectedIndex);
         selectedObj = null;
         for (i=0;i < listDataListener.size(); i++)
            ((ListDataListener)listDataListener.get(i)).contentsChanged(listDataEvent);
      }
   }


   /**
    * The index is clamped to 0..size and the item goes there regardless of sort order; idx 7 on a
    * three-element list becomes 3.
    */
   public void insertElementAt (Object obj,int idx)
   {
      if (idx < 0)
         idx = 0;
      if (idx > sortedList.size())
         idx = sortedList.size();

      sortedList.add(idx,obj);
      fireIntervalAdded(idx);
   }


   private void fireIntervalAdded (int idx)
   {
      ListDataEvent listDataEvent = new ListDataEvent(this,ListDataEvent.INTERVAL_ADDED,idx,idx);
      for (int i=0;i < listDataListener.size(); i++)
         ((ListDataListener)listDataListener.get(i)).intervalAdded(listDataEvent);
   }


   public void removeElementAt (int idx)
   {
      ListDataEvent     listDataEvent  = null;


      // LinkedList.remove throws IndexOutOfBoundsException for an index outside 0..size-1.
      sortedList.remove(idx);

      if (idx == selectedIndex)
      {
         listDataEvent = new ListDataEvent(this,0,selectedIndex,selectedIndex);
         selectedObj = null;
         for (int i=0;i < listDataListener.size(); i++)
            ((ListDataListener)listDataListener.get(i)).contentsChanged(listDataEvent);
      }
   }


   private int setSelectedItemByObject (Object anItem)
   {
      int       i;

      /* is that object present */
      for (i=0; i < sortedList.size() && !sortedList.get(i).equals(anItem); i++);

      if (i < sortedList.size())
      {
         selectedObj = sortedList.get(i);
         return(i);
      }
      else
         return(-1);
   }


   private int setSelectedItemByString (String StringKey)
   {
      int       i;

      /* is that object present */
      for (i=0; i < sortedList.size() && 
                !sortedList.get(i).toString().equals(StringKey); i++);

      if (i < sortedList.size())
      {
         selectedObj = sortedList.get(i);
         return(i);
      }
      else
         return(-1);
   }


   public void setSelectedItem (Object anItem)
   {
      int               i;
      ListDataEvent     listDataEvent  = null;


      if (anItem == null)
      {
         selectedIndex = -1;
         selectedObj   = null;
      }
      else if (anItem.getClass().getName().equals("java.lang.String"))
         selectedIndex = setSelectedItemByString((String)anItem);
      else
         selectedIndex = setSelectedItemByObject(anItem);

      // When nothing matched or anItem was null, listeners receive -1 as both event indices.
      listDataEvent = new ListDataEvent(this,0,selectedIndex,selectedIndex);

      for (i=0;i < listDataListener.size(); i++)
         ((ListDataListener)listDataListener.get(i)).contentsChanged(listDataEvent);
   }


   public Object getSelectedItem()
   {
      return(selectedObj);
   }


   public int getSize()
   {
      return(sortedList.size());
   }


   public Object getElementAt (int index)
   {
      return(sortedList.get(index));
   }


   public void addListDataListener (ListDataListener l)
   {
      listDataListener.add(l);
   }


   public void removeListDataListener (ListDataListener l)
   {
      listDataListener.remove(l);
   }
}
