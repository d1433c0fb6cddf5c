/*
 * Stores action commands from ACTION elements in a caller's Hashtable, keyed by the ActionCommand
 * attribute, with the ActionID text as the value. The listener name only records the first
 * ACTIONLISTENER name and does not restrict which actions are stored.
 */
package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Exceptions.UnsuportedParameterException;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**   Content-Handler für Action-Commands
 *
 *    Dieser Parser liest die Attribute "ActionCommand" und "ActionID" der ACTION-Elemente ein und schreibt
 *    diese in eine übergebene Hashtable.
 *
 *    Mit einem Objekt dieser Klasse können beliebig viele XML-Dateien - also auch nur eine -  geparset werden.
 */

public class DialogListenerCTH extends DefaultHandler {

    Hashtable hashTable = null;
    String listenerName = "";


    public DialogListenerCTH(Hashtable hashtable, String listenername) {
        super();
        hashTable = hashtable;
        listenerName=listenername;

    }

    public DialogListenerCTH(Hashtable hashtable) {
        super();
        hashTable = hashtable;

    }

    public DialogListenerCTH(String listenername) {
        super();
        listenerName=listenername;

    }

    public void setHashTable(Hashtable hashtable) {
        hashTable=hashtable;
    }

    public Hashtable getHashTable() {
        return hashTable;
    }

    public void setListenerName(String listenername) {
        listenerName=listenername;
    }

    public String getListenerName() {
        return listenerName;
    }

    /*************************************************************************/
    public void startDocument() throws SAXException
    {
        // The table must be set before parsing; a handler built with only a listener name fails
        // here unless setHashTable was called first.
        if (hashTable==null) throw new SAXException(new UnsuportedParameterException("HASHTABLE_NOT_SET"));
    }

    /*************************************************************************/
       public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
       {
           String name="";
           String actionCommand= "";
           String actionId="";
           int dummy=-1;
           if (qName.equalsIgnoreCase("ACTIONLISTENER"))
                {name=attributes.getValue("Name");
                // A Name is taken only while listenerName is empty, so a name given beforehand is
                // kept.
                if (listenerName.equals(""))
                   listenerName=name;
                }
           else if (qName.equalsIgnoreCase("ACTION"))
                       {actionCommand = attributes.getValue("ActionCommand");
                        try
                        {
                          actionId = attributes.getValue("ActionID");
                          // A missing or non-numeric ActionID makes parseInt throw, and the stored
                          // value becomes "-1".
                          dummy=Integer.parseInt(actionId);
                        }
                        catch (Exception ex){actionId="-1";}
                       }

          // An entry needs a command that is either non-empty or paired with an ID of 0 or more.
          // For example, ActionCommand="save" with ActionID="x" stores save to -1, and an empty
          // command with ActionID="3" stores "" to 3. An empty command without an ID, or any other
          // element, stores nothing.
          if ((actionCommand!=null)&&((!actionCommand.equals(""))||(dummy>-1)))     //Mindestens ein Wert muss definiert sein
           hashTable.put(actionCommand, actionId);
       }


}
