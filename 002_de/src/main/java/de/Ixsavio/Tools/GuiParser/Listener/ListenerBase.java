/*
 * Shared state for dialog listeners: the dialog, its object list, a view control, and counts of
 * mandatory and filled fields. setComponentList binds the dialog and list and resets the filled
 * count to zero. The count methods then change the mandatory count and clamp it at zero, while the
 * filled count is never clamped.
 */
package de.Ixsavio.Tools.GuiParser.Listener;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.Interfaces.ViewControl;
import de.Ixsavio.Tools.ObjectList.ObjectList;

import javax.swing.JDialog;

public class ListenerBase {

    public int         mandatoryFields = 0;
    public int         filledFields    = 0;
    public JDialog     myDialog        = null;
    public ObjectList  objectList      = null;

    public ViewControl viewControl     = null;

    public ListenerBase (){

 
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
       filledFields = 0;
    }
    
    
    public ViewControl getViewControl(){
     
      return viewControl;      
    }
    
    
    public void initDialog() throws KipasException {
      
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

       // Returns the previous mandatory count; e.g. 5 then updateMandatoryFieldsCount(-2) stores 0
       // and returns 5.
       int dummy = mandatoryFields;
       mandatoryFields = number;
       if (mandatoryFields < 0) mandatoryFields = 0;
       return dummy;
    }    
    
    
    
    public void setMandatoryFields (int mandFlds,int filledFlds)
    throws KipasException{
      
       // No clamping here, so negative values are stored as given.
       mandatoryFields = mandFlds;
       filledFields = filledFlds;
    }    
    
    
    public int diffMandatoryFieldsCount (int difMFields, int difFFields)
    throws KipasException{

       int dummy = mandatoryFields;
       // Applies deltas to both counts; e.g. mandatory 3 and filled 1 with diff(-1, 2) become 2
       // and 3 and return 3, and filledFields may go negative.
       mandatoryFields  = mandatoryFields + difMFields;
       filledFields = filledFields + difFFields;    
       if (mandatoryFields < 0) mandatoryFields = 0;
       return dummy;
    }
    
}
