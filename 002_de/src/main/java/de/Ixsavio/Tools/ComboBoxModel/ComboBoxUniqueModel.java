package de.Ixsavio.Tools.ComboBoxModel;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
  * A model for ComboBoxen.
  * Its behaviour is similar to the DefaultComboBoxModel.
  * In Contrast to the Default-model the elements within the model ist sorted and
  * double inputs are ingored. A further difference is that you can store labels
  * not only in the drop down menu but also in the editfield of the combo box.
*/
public class ComboBoxUniqueModel implements MutableComboBoxModel {
  LinkedList sortedList = new LinkedList();
  ArrayList listDataListener = new ArrayList();
  Object selectedObj = null;
  int selectedIndex = -1;

  /**
    * Add element into the list. Element will be added only if not already
    * present. 
    *
    * @param obj The element to add.
  */
  public void addElement(Object obj) {
    // Null elements are ignored without notice.
    if (obj == null) return;

    String str = obj.toString();
    //Search where the element must be inserted:
    int i=0;
    // Finds the first element whose toString is not below str, ignoring case, so the list is
    // ordered case-insensitively.
    for (i=0; i<sortedList.size(); i++) {
      Object o = sortedList.get(i);
      if (o.toString().compareToIgnoreCase(str)<0) continue;
      break;
    }
    //Insert it into the list.
    if ( (i<sortedList.size() && sortedList.get(i).toString().compareTo(str)!=0)
      || i==sortedList.size()) {
      // Only the element at the insertion point is checked, and case-sensitively: adding "apple"
      // next to "Apple" inserts it before "Apple".
      sortedList.add(i, obj);
      fireIntervalAdded(i);
    }
  }

  /**
    * Remove the given object from the list.
    *
    * @param obj The element to remove.
  */
  public void removeElement(Object obj) {
    // obj must not be null; elements are matched by equals here, not by toString as in addElement.
    boolean inform = obj.equals(selectedObj);
    int i=0;

    for (i=0; i<sortedList.size(); i++) {
      Object o = sortedList.get(i);
      if (!o.equals(obj)) continue;
      break;
    }
    if (i<sortedList.size()) sortedList.remove(i);

    // Listeners hear of a removal only when it was the selected element; the selection is then
    // cleared.
    if (inform) {
      ListDataEvent e = null;
      // Built before the reset so the event carries the old selected index.
      e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, selectedIndex, selectedIndex);
      selectedObj = null;
      selectedIndex = -1;

      for (i=0; i<listDataListener.size(); i++) {
        ListDataListener l = (ListDataListener)listDataListener.get(i);
        l.contentsChanged(e);
      }
    }
  }

  /**
    * Inserts an element to the given index.
    *
    * @param obj The element to insert.
    * @param index The index where the new element should be added.
  */
  public void insertElementAt(Object obj, int index) {
    // Clamps index into 0..size; this skips sorting and the duplicate check, so callers must pass
    // the right position to keep the order.
    if (index<0) index=0;
    if (index>sortedList.size()) index = sortedList.size();
    sortedList.add(index, obj);
    fireIntervalAdded(index);
  }

  /**
    * Removes the element from the given index.
    *
    * @param index The index from where to remove the element.
  */
  public void removeElementAt(int index) {
    ListDataEvent e = null;
    ListDataListener l = null;

    // Throws IndexOutOfBoundsException for an index outside 0..size-1.
    sortedList.remove(index);

    if (index == selectedIndex) {
      e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, selectedIndex, selectedIndex);
      selectedObj = null;
      selectedIndex = -1;

      for (int i=0; i<listDataListener.size(); i++) {
        l = (ListDataListener)listDataListener.get(i);
        l.contentsChanged(e);
      }
    }
  }

  /**
   * Matches by equals; without a match selectedObj keeps its old value but the index becomes -1.
   */
  private int setSelectedItemByObject(Object anItem) {
    int i=0;
    for (i=0; i<sortedList.size(); i++) {
      Object o = sortedList.get(i);
      if (!o.equals(anItem)) continue;
      break;
    }
    if (i<sortedList.size()) selectedObj = sortedList.get(i);
    else i=-1;
    selectedIndex = i;

    informListeners();

    return i;
  }
  /**
   * Matches by exact toString. A string not in the list is still kept as the selection with index
   * -1, which is how free text reaches the edit field.
   */
  private int setSelectedItemByString(String str) {
    int i=0;
    for (i=0; i<sortedList.size(); i++) {
      Object o = sortedList.get(i);
      if (!o.toString().equals(str)) continue;
      break;
    }
    if (i<sortedList.size()) {
      selectedObj = sortedList.get(i);
    }
    else {
      selectedObj = str;
      i = -1;
    }
    selectedIndex = i;

    informListeners();

    return i;
  }

  /**
    * Set the given item into the editfield of the combo box. If the string
    * ist present inside the model the according index will be selected
    * and the editfield. Otherwise no index will be selected but the string
    * will be put into the editfield.
    *
    * @param anItem The item to set as seleced item.
  */
  public void setSelectedItem(Object anItem) {
    // String is final, so the class-name test equals instanceof String; other objects go through
    // equals.
    if (anItem==null) { selectedIndex = -1; selectedObj = null; }
    else if ( anItem.getClass().getName().equals("java.lang.String")) selectedIndex = setSelectedItemByString((String)anItem);
    else selectedIndex = setSelectedItemByObject(anItem);
    informListeners();
  }

  public Object getSelectedItem() {
    return selectedObj;
  }

  public int getSize() {
    return sortedList.size();
  }

  public Object getElementAt(int index) {
    return sortedList.get(index);
  }

  public void addListDataListener(ListDataListener l){
    listDataListener.add(l);
  }

  public void removeListDataListener(ListDataListener l) {
    listDataListener.remove(l);
  }

  private void fireIntervalAdded(int index) {
    ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
    for (int i=0; i<listDataListener.size(); i++) {
      ListDataListener l = (ListDataListener)listDataListener.get(i);
      l.intervalAdded(e);
    }
  }

  private void informListeners() {
    ListDataEvent e = null;
    e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, selectedIndex, selectedIndex);
    for (int i=0; i<listDataListener.size(); i++) {
      ListDataListener l = (ListDataListener)listDataListener.get(i);
      l.contentsChanged(e);
    }

  }
}
