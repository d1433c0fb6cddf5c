/*
 * Contract for listeners that hold their ViewControl and the dialog's component list and pass on
 * changes to mandatory and filled field counts; ActionListenerBase and FocusListenerBase implement
 * it.
 */
package de.Ixsavio.Tools.Interfaces;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.ObjectList.ObjectList;

import javax.swing.JDialog;

public interface ViewListener
{
/** ViewListener ermoeglicht es eine Referenz auf die korrespondierende ViewControl
  * Klasse zu halten.
**/

   void setComponentList (JDialog dialog, ObjectList list,
                                   int actManFields)
   throws UnsuportedParameterException;

   ViewControl getViewControl ();

   /**
    * The listener implementations reject null here with UnsuportedParameterException.
    */
   void setViewControl (ViewControl pc)
   throws UnsuportedParameterException ;

   int updateMandatoryFieldsCount (int number) throws KipasException;
  public  int diffMandatoryFieldsCount (int difMFields, int difFFields) throws KipasException;      

   void setMandatoryFields (int mandFlds,int filledFlds) throws KipasException;


}
