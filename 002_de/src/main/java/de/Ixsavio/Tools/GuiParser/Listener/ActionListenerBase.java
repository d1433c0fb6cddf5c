/*
 * Base listener that maps action-command strings to integer command ids and forwards those ids to
 * the shared view control. The ids come from a table that buildHashTable fills by parsing an XML
 * file. Until that has run, or for a command not in the table, actionPerformed executes nothing.
 * Closing the window sends the fixed command 99 to the view control when one is set.
 */
package de.Ixsavio.Tools.GuiParser.Listener;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.GuiParser.DialogControlParser;
import de.Ixsavio.Tools.Interfaces.ViewListener;
import de.garnetec.KIPAS20.GlobalData.Global;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

public abstract class ActionListenerBase 
extends ListenerBase
implements ViewListener
{

  // Hier die globalen Daten
	protected Global      global = Global.getInstance();
	
    /**
     * Maps each command string to its id as text; the parser fills it in place and getHashTable
     * exposes it.
     */
    private Hashtable hashTable = null;

    public ActionListenerBase (){

        super ();
       hashTable = new Hashtable ();;

    }
    
    
     public Hashtable getHashTable (){

       return hashTable;

    }
    
    
    
    
    
    /** Ermitteln einer Commandid in Abhaengigkeit des uebergebenen
      * Parameters.
      * @param   String actioncommand - Steurungstext der
      * xml-Datei-ActionCommand
      * @exception UnsuportedParameterException
      ***/
    public int getActionId (String actioncommand)
    throws UnsuportedParameterException{

       int i = -1 ;
       if ((actioncommand==null) || actioncommand.equals ("")) {

          throw  new UnsuportedParameterException ("UNSUPPORTEDPARAMETER");
       }

       try {
          // A missing key yields null, and Integer.parseInt(null) throws NumberFormatException, so
          // unknown commands and non-numeric values both end as -1; e.g. an entry "save" to "12"
          // returns 12.
          i = Integer.parseInt ((String)hashTable.get (actioncommand));
       } catch (NumberFormatException e){

          i = -1;
       }
       return i;
    }


    public void buildHashTable (String xmlname, String listenername){
       // Impl. For Parsing XML
       DialogControlParser myParser =
                new DialogControlParser (xmlname, hashTable, listenername);
       try {
         // Parse errors are swallowed, so the table may stay empty and later lookups then return
         // -1.
         myParser.parseListener ();
       } catch (UnsuportedParameterException ex){}
    }


    public void windowClosing(WindowEvent e) {

      if (viewControl == null) return;
      // Sends a fixed id instead of a table lookup; without a view control the close event is
      // ignored.
      viewControl.executeCommand (99);
    }

    public void windowClosed(WindowEvent e) {

    }

    public void windowOpened(WindowEvent e) {

    }

    public void windowDeactivated(WindowEvent e) {

    }

    public void windowActivated(WindowEvent e) {


    }

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}
  
  public void actionPerformed (ActionEvent ae){

    int cmd = -1;

    try {
      cmd = getActionId (ae.getActionCommand());
    } catch (UnsuportedParameterException ex){
		cmd = -1; 
	}
    // Only non-negative ids are forwarded, and a null or empty command arrives here as -1;
    // viewControl must already be set when a mapped command comes in.
    if (cmd >= 0){
       viewControl.executeCommand (cmd);      
    }
  }
  	
	
}
