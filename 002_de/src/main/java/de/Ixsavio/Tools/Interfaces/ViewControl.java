/*
 * Contract for the controller behind a dialog. It receives the dialog's components and
 * mandatory-field count, runs numbered commands sent by listeners, and manages tabs, title and
 * location. It also tracks mandatory and filled field counts and exchanges configuration and
 * results as Properties.
 */
package de.Ixsavio.Tools.Interfaces;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.ObjectList.ObjectList;

import java.awt.Rectangle;
import java.util.Properties;

import javax.swing.JDialog;

public interface ViewControl  {
  
  
  public void setComponentList (JDialog dialog, ObjectList list,
                                int mandatoryFields)
  throws UnsuportedParameterException;
  
  public void initDialog() throws KipasException;
  public void disableDialog();
  public void enableDialog();
  
  /**
   * ActionListenerBase calls this with ids from its command table, and with 99 when the window is
   * closing.
   */
  public void executeCommand (int commandid);
  public ViewControl getInstance();
  
  
  public void setDialogTitle (String title)
  throws UnsuportedParameterException    ;

  public void enableTabs (int actTab, boolean enable);

  public void setActiveTab (int actTab);
      
  public  void setListenerControl (ListenerControl pControl);
  
  public JDialog getDialog ();
  
  public void setDialog (JDialog d);

  public int updateMandatoryFieldsCount (int number);

  public int diffMandatoryFieldsCount (int difMFields, int difFFields);
  
  public void setFilledFields (int actFields);
  
  public int getFilledFields ();
  
  public void setMandatoryFields(int val);

  public void setDifMandatoryFields(int val);
  
  public void setDifFilledFields(int val);  
  
  public int getMandatoryFields ();  
  
  public boolean checkAllMandFieldsFilled ();
  
  public void configDialog (Properties p);
  
  public Properties getResult ();
  
  public void setLocation (Rectangle lo);

}
