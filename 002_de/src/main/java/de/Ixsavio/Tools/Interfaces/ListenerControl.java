package de.Ixsavio.Tools.Interfaces;

import de.Ixsavio.Exceptions.ClassLoaderException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.ObjectList.ObjectList;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * Verwaltet die Listener eines Dialogs
 * Mit Hilfe dieser Klasse kann man unter anderem die ViewControl Klasse einem
 * ViewListener zur Verfuegung stellen.
 *
 */
public interface ListenerControl  {
  
  /**
   * Listener type ids, one per kind; assignListenerToComponent takes the kind as an int
   * listenerType.
   */
  public final static int ID_ACTIONLISTENER  = 0;
  public final static int ID_FOCUSLISTENER   = 1;
  public final static int ID_ITEMLISTENER    = 2;
  public final static int ID_CARETLISTENER   = 3;
  public final static int ID_CHANGELISTENER  = 4;
  public final static int ID_WINDOWLISTENER  = 5;
  public final static int ID_VIEWLISTENER    = 6;
  
  /**
   * Creating a view control by name can fail with ClassLoaderException.
   */
  public  ViewControl createViewControl (String name)
  throws ClassLoaderException, UnsuportedParameterException;
  
  public  ViewControl getViewControl ();
  
  public  void setViewControl ( ViewControl vc)
  throws UnsuportedParameterException;      
  
  /**
   * Unlike ViewListener.setComponentList, this declares no exception, so implementations must
   * handle a rejected list themselves.
   */
  public  void setRegisterdComponentList (JDialog dialog, ObjectList list, 
                          int mandatoryFields);
  
  /** Holt sich einen Listener auf Basis des uebergebenen Parameters.
    * @param   String listenerzusatz - bezeichnet die Art des Parameters.
    **/
  public  Object getListener (String listenerzusatz);
  
  /**
    * Speichert einen Listener auf Basis des uebergebenen Parameters zur
    * Wiederverwendung.
    * @param   l - das zu speichernde Listener-Objekt.
    * @param   listenerzusatz - bezeichnet die Art des Parameters.
    **/
  public  void setListener (Object l, String listenerzusatz);
  
  /** Meldet den uebergebenen Listener bei dem Uebergebenen Objekt an
    * @param  obj - ein Objekt, das einem Listener verwaltet (hier: java.awt.Component)
    * @param  listenerzusatz - parameter, welcher das Listener Objekt kunftdiziert 
    * @param  actioncommand - String, welcher den ActionCommand spezifiziert 
    **/
  public  void assignListenerToComponent (Component obj,
                                  String listenerzusatz,
                                  int listenerType,                                  
                                  String actioncommand);
                              

  /**
   * These declare no KipasException, unlike the ViewListener versions, so implementations that
   * delegate must catch it.
   */
  public  int updateMandatoryFieldsCount (int number) ;
  public  int diffMandatoryFieldsCount (int difMFields, int difFFields) ;
  public  void setMandatoryFields (int mandFlds,int filledFlds) ;
  
  public JDialog getDialog ();
  
  public void setDialog (JDialog d);

}
