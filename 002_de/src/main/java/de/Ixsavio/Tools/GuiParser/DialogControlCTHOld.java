/*
 * Picks out one named METHOD from a DIALOGCONTROL document and forwards only its elements to a
 * MethodElement built on the given object list. INPUTFIELDS elements seen while treeNode is not
 * ID_METHOD are forwarded as well. startDocument creates the MethodElement, and endDocument copies
 * its input fields and method result into this handler before dropping it. As a result,
 * getInputFields and getMethodResult hold values only after a complete parse.
 */
package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Tools.ObjectList.ObjectList;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DialogControlCTHOld extends DefaultHandler {
 
  Global global = Global.getInstance();
  GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText.getInstance();
 	
  private static final int ID_INPUTFIELDS = 0;
  private static final int ID_METHOD       = 1;
  
  private int treeNode = -1;
  private String methodName = "";
  /**
   * True while elements are forwarded to the MethodElement. It is decided again at each METHOD
   * start tag and switched on by INPUTFIELDS outside a method.
   */
  private boolean processData = false;

  private ObjectList objectList = null;
  private MethodElement methodElement = null;
  private ObjectList inputFields = null;
  private int methodResult = 0;

  public DialogControlCTHOld(ObjectList objectlist) {
    super();
    objectList = objectlist;
  }

  public DialogControlCTHOld(ObjectList objectlist, String methodname) {
    super();
    methodName = methodname;
    objectList = objectlist;
  }

  public void setMethodName(String methodname) {
    methodName = methodname;
  }

  public String getMethodName() {
    return methodName;
  }

  public void setObjectList(ObjectList objectlist) {
    objectList = objectlist;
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

  public void startDocument() throws SAXException {
    methodElement = new MethodElement(objectList);
  }

  public void endDocument() throws SAXException {
    inputFields = methodElement.getInputFields();
    methodResult = methodElement.getMethodResult();
    methodElement = null;
  }
  /*************************************************************************/
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    int i = 0;
    String attName = "";

    if (qName.equalsIgnoreCase("INPUTFIELDS")) {
      if (treeNode != ID_METHOD)
        processData = true;
    }

    if (qName.equalsIgnoreCase("METHOD")) {
      attName = attributes.getValue("Name");
      treeNode = ID_METHOD;
      // Method names are matched ignoring case, and a METHOD without a Name attribute is never
      // selected.
      if (attName != null && attName.equalsIgnoreCase(methodName))
        processData = true;
       else
        processData = false;
    }

    // Elements outside the selected part are dropped here, before any state change in the
    // MethodElement.
    if (!processData)
      return;

    try {
      methodElement.startState(qName);
    } catch (Exception ex) {
      System.out.println("Methodname: "+methodName);
      ex.printStackTrace();
    }
    methodElement.processParsedData(localName, qName, attributes);
  }

  /**    ****************************************************************/
  public void endElement(String uri, String localName, String qName) throws SAXException {
    if (processData) {
      try {
        // treeNode is reset before the end tag is forwarded, so a later INPUTFIELDS counts as
        // outside a method again.
        if (qName.equalsIgnoreCase("METHOD"))
          treeNode = -1;
        methodElement.endState(qName);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

}
