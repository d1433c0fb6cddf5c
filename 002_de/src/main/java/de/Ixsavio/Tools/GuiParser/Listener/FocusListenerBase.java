/*
 * Focus listener that selects all text of a JTextField when it gains focus and records the last
 * focused component. As a ViewListener it keeps its own dialog, object list, field counts and view
 * control, which hide the ListenerBase fields of the same names, so reading them through a
 * ListenerBase reference gives the inherited fields, not these. Its mandatory-field count methods
 * always throw KipasException.
 */
package de.Ixsavio.Tools.GuiParser.Listener;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.Interfaces.ViewControl;
import de.Ixsavio.Tools.Interfaces.ViewListener;
import de.Ixsavio.Tools.ObjectList.ObjectList;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

public class FocusListenerBase 
extends ListenerBase
implements FocusListener, 
		   ViewListener
{
    /**
     * Last component that gained focus; null until the first focusGained call.
     */
    public  Component comp = null;
    int    mandatoryFields = 0;
    /**
     * Set equal to the mandatory count in setComponentList; nothing in this class lowers it
     * afterwards.
     */
    int    unfilledFields = 0;
    private  JDialog myDialog = null;
    public ObjectList     objectList = null;
    public  ViewControl   viewControl  = null;

    public FocusListenerBase (){

        
    }
    
    
    public void focusGained(FocusEvent e){

       comp  = e.getComponent();
       // With all text selected, the next keystroke replaces the field's whole content.
       if (comp instanceof JTextField) {
          ((JTextField) comp).selectAll();                  
       }
    }

    public void focusLost(FocusEvent e){

       return;
    }

    public void setComponentList (JDialog dialog, ObjectList list,
                           int actManFields)
    throws UnsuportedParameterException{

       if ((dialog == null) || (list == null)){

           throw  new UnsuportedParameterException ("PARAMETERERROR");

       }
       myDialog = dialog;
       objectList = list;
       mandatoryFields = actManFields;
       unfilledFields = actManFields;
    }
    
    
    public ViewControl getViewControl(){
     
      return viewControl;      
    }
    
    
    public void initDialog() throws KipasException {
      
       // Throws NullPointerException if setViewControl has not been called first.
       viewControl.initDialog();
    }
    
    public void setViewControl (ViewControl vc)
    throws UnsuportedParameterException {
      
      if (vc == null) {
        
         throw  new UnsuportedParameterException ("UNSUPPORTEDPARAMETER"); 
      }
      viewControl = vc;      
    }
    
    public int updateMandatoryFieldsCount (int number) throws KipasException{

      throw  new KipasException ("Not implemented");
    }
    
    public int diffMandatoryFieldsCount (int difMFields, int difFFields)
    throws KipasException
    {

      throw  new KipasException ("Not implemented");
    }      

    public void setMandatoryFields (int mandFlds,int filledFlds)
    throws KipasException{

      throw  new KipasException ("Not implemented");
    }      
  

}
