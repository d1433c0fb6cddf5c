/*
 * Runs a SAX parse of the file named in xmlFile with one of three content handlers and keeps what
 * that handler gathered. parseDialogControl with arguments extracts one named method through
 * DialogControlCTHOld. parseDialogControl without arguments builds a complete DialogControl
 * through DialogControlCTH. parseListener fills a Hashtable of action commands through
 * DialogListenerCTH. All modes share the file field, so a constructor or setter meant for one mode
 * also changes the file the other modes read.
 */
package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.ObjectList.ObjectList;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**   XML-Parser für Dialogoperationen der DIALOGCONTROL
 *
 *    Dieser Parser kann in drei verschiedenen Modi verwandt werden.
 *
 *    --> zum Parsen der Dialogoperationen einer einzelnen Methode
 *
 *    --> zum Setzen aller im DialogControl enthaltenen Parameter
 *
 *    --> zum Einlesen von Action-Commands eines ActionListeners in eine Hashtable
 */
public class DialogControlParser {

    //-------------------------------------------------------------------------------
    String xmlFile = "";
    ObjectList objectList = null;
    ObjectList inputFields = null;
    String methodName = "";
    String listenerName = "";
    Hashtable hashTable = null;
    /**
     * Translator for DialogControlCTH; only the four-argument constructor sets it, so every other
     * construction passes null.
     */
    TranslateTextIf translate =null;
    private DialogControl dialogControl=null;

    /**
     * Method result copied from the handler after parseDialogControl with arguments; it stays 0
     * until then.
     */
    int methodResult = 0;

    public DialogControlParser() {
        setParametersControl("",null,"");
        setParametersListener("",null,"");
    }

    public DialogControlParser(String xmlfile) {
        super();
        setParametersControl(xmlfile,null,"");
    }

    public DialogControlParser(String xmlfile, ObjectList objectlist) {
        super();
        setParametersControl(xmlfile, objectlist, "");
    }

    public DialogControlParser(String xmlfile, ObjectList objectlist, String methodname, TranslateTextIf translate) {
        super();
        this.translate=translate;
        setParametersControl(xmlfile, objectlist, methodname);
    }

    public DialogControlParser(String xmlfile, Hashtable hashtable) {
        super();
        setParametersListener(xmlfile, hashtable,"");
    }

    public DialogControlParser(String xmlfile, Hashtable hashtable, String listenername) {
        super();
        setParametersListener(xmlfile, hashtable,listenername);
    }

    public void setParametersControl(String xmlfile, ObjectList objectlist, String methodname) {
        xmlFile = xmlfile;
        objectList = objectlist;
        methodName = methodname;
    }

    public void setParametersListener(String xmlfile, Hashtable hashtable, String listenername) {
        xmlFile = xmlfile;
        hashTable = hashtable;
        listenerName=listenername;
    }


    public void setXmlFile(String xmlfile) {
        xmlFile = xmlfile;
    }

    public void setObjectList(ObjectList objectlist) {
        objectList = objectlist;
    }

    public void setMethodName(String methodname) {
        methodName = methodname;
    }

    public String getXmlFile() {
        return xmlFile;
    }

    public String getMethodName() {
        return methodName;
    }

    public DialogControl getDialogControl() {
        return dialogControl;
    }

    public ObjectList getObjectList() {
        return objectList;
    }

    public ObjectList getInputFields() {
        return inputFields;
    }

    public int getMethodResult() {
        return methodResult;
    }

    public void parseDialogControl(ObjectList objectlist, String methodname) throws UnsuportedParameterException {
        objectList = objectlist;
        methodName = methodname;
        DialogControlCTHOld dialogControlCTH = new DialogControlCTHOld(objectList, methodName);
        // A null object list throws before any file is read, and the results below are copied only
        // after a successful parse.
        if (objectList != null)
            parse(dialogControlCTH);
        else
           throw new UnsuportedParameterException("PARAMETERERROR");
        inputFields = dialogControlCTH.getInputFields();
        methodResult = dialogControlCTH.getMethodResult();
    }

    public void parseDialogControl() throws UnsuportedParameterException {
        DialogControlCTH dialogControlCTH=new DialogControlCTH(translate);
        parse(dialogControlCTH);
        // The DialogControl is available through getDialogControl only after this call; a failed
        // parse throws before it is assigned.
        dialogControl=dialogControlCTH.getDialogControl();

    }

//    parsen mit allen Parametern die bereitstehen
   public void parseListener(String listenername, Hashtable hashtable) throws UnsuportedParameterException
   {
       // The arguments are stored before the check, so they replace the stored ones even when the
       // call then throws. An empty listener name or a null table is rejected; for example,
       // parseListener("", table) throws PARAMETERERROR.
       hashTable=hashtable;
       listenerName=listenername;
       if ((!listenername.equals(""))&&(hashtable!=null))
           parse(new DialogListenerCTH(hashTable, listenername));
        else
            throw new UnsuportedParameterException("PARAMETERERROR");

   }
   //  parsen mit einem neuen Hashtable-Parameter
    public void parseListener(Hashtable hashtable) throws UnsuportedParameterException
    {
      // Uses the stored listener name, so one must have been given earlier.
      parseListener(listenerName, hashtable);

    }

     //  parsen  mit einem neuen Listenername Parameter
     public void parseListener(String listenername) throws UnsuportedParameterException
     {
       parseListener(listenername,hashTable);
     }

     //  parsen mit bereits vorhandenen Param.
     public void parseListener() throws UnsuportedParameterException
     {
      parseListener(listenerName, hashTable);
     }


    private void parse(ContentHandler cth) throws UnsuportedParameterException {
        try {
            Properties props = new Properties();
            // A parser.config file in the working directory may name the SAX parser class under
            // the key SAXParser; without that file, the Xerces parser class is used.
            File file = new File("parser.config");
            if (file.exists()) {
                props.load(new FileInputStream(file));
            } else {
                props.setProperty("SAXParser", "org.apache.xerces.parsers.SAXParser");
            }

            // Get an XML reader for the specified parser
            XMLReader parser = XMLReaderFactory.createXMLReader(props.getProperty("SAXParser"));

            // mittels Content-Handler
            parser.setContentHandler(cth);
            parser.setFeature("http://xml.org/sax/features/validation", false);
            // With namespace processing off, the element name arrives in qName, which every
            // handler here compares.
            parser.setFeature("http://xml.org/sax/features/namespaces", false);
            // keine externen Entities auflösen
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            File localFile = new File(xmlFile);
            // The path is turned into a file URI, because XMLReader.parse(String) expects a system
            // identifier rather than a plain path.
            String xmlUri = localFile.toURI().toASCIIString();
            parser.parse(xmlUri);
            // The properties are written back after each successful parse, so parser.config exists
            // from then on and keeps the chosen parser class.
            props.store(new FileOutputStream(file), "XML: SAXParser");
        } catch (SAXException err) {
            System.err.println("err"+err.getMessage());
            err.printStackTrace();
            // Every parse failure reaches the caller as an UnsuportedParameterException carrying
            // the original message.
            throw new UnsuportedParameterException(err.getMessage());
        } catch (Exception err) {
            System.err.println("\nFehler");
            err.printStackTrace();
            throw new UnsuportedParameterException(err.getMessage());
        }

    }
}
