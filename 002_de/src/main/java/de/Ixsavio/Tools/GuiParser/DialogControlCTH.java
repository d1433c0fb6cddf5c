/*
 * Builds one DialogControl from a DIALOGCONTROL XML document read through SAX callbacks, tracking
 * how deep the parse is in the element tree with the integer state field. Each start tag first
 * moves the state forward in startState and only then lets processParsedData act on the state just
 * entered. That step records the method name, resets the working lists or turns attributes into
 * InputField objects. Each end tag steps back one level in endState, and when the root, a
 * method-kind element or a DEPENDENCIES block closes, the collected lists are handed to the
 * DialogControl. State-machine errors are printed rather than passed to the parser, so parsing
 * goes on after them.
 */
package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.ObjectList.ObjectList;
import de.Ixsavio.Tools.ObjectList.ObjectListIf;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DialogControlCTH extends DefaultHandler {
    //---------- Parsergesteuerte Zustandsvariablen  (Public Int)------------------
    public static final int ID_START=0;
    /**
     * Parser states, each naming the nesting level of the element last opened. The value -1 is set
     * on an unexpected element name and makes startState and endState throw.
     */
    public static final int ID_DIALOGCONTROL = 1;
    public static final int ID_METHOD=3;
    public static final int ID_DIALOG_INPUTFIELDS=4;
    public static final int ID_DIALOG_INPUTFIELD=5;
    public static final int ID_METHOD_SELECT=6;
    public static final int ID_DEPENDENCIES=7;
    public static final int ID_DEPENDENT_FIELDS=8;
    public static final int ID_DEPENDENT_INPUTFIELDS=9;
    public static final int ID_DEPENDENT_INPUTFIELD=10;
    public static final int ID_DEPENDENT_FIELD=11;
    public static final int ID_METHOD_INPUTFIELDS=12;
    public static final int ID_METHOD_INPUTFIELD=13;

    //---------Methodenkennzeichen ------------------------------
    public static final int ID_ENABLEDISABLE=0;
    /**
     * Method kinds held in processData while an ENABLEDISABLE, SETDATA or CHECKDATA element is
     * open. They choose which DialogControl setter receives the collected lists.
     */
    public static final int ID_SETDATA=1;
    public static final int ID_CHECKMANDATORYFIELDS=2;

    //---------------------------------------------------------------------------------
    private DialogControl dialogControl = null;
    /**
     * Method kind of the open method-kind element, or -1 outside one. It is set in
     * processParsedData and reset when that element closes.
     */
    private int processData = -1;
    /**
     * Fields listed under the INPUTFIELDS of the current method kind. A new list replaces it each
     * time a method-kind element opens, so entries never carry over to the next one.
     */
    private ObjectListIf methodInputFields = new ObjectList();
    /**
     * Input fields and dependent fields of the current DEPENDENCIES block. Both are replaced when
     * a method-kind element or a DEPENDENCIES element opens, and they must be both empty or both
     * filled when the METHOD closes.
     */
    private ObjectListIf dependentInputFields = new ObjectList();
    private ObjectListIf dependentFields = new ObjectList();
    /**
     * Top-level INPUTFIELD entries, collected over the whole document and handed to the
     * DialogControl when the root closes.
     */
    private ObjectListIf dialogInputFields = new ObjectList(); //InputField

    /**
     * Current position in the element tree. Only startState and endState write it, moving it one
     * level per tag.
     */
    private int state = ID_START;
    /**
     * Name attribute of the open METHOD element, passed along with every list handed over for that
     * method. It is null if the attribute is absent and is cleared when the METHOD closes.
     */
    private String methodName = "";

    //------------------temp--------------------------------
    private static final int ID_INPUTFIELDS = 0;
    private int treeNode = -1;
    //-------------------------------------------------------------------------------
    public DialogControlCTH(TranslateTextIf translate) {
        super();
        // The translator goes straight to the DialogControl being built. getDialogControl returns
        // that same object once parsing has finished.
        dialogControl = new DialogControl(translate);
        state = ID_START;
    }
    //-------------------------------------------------------------------------------
    public DialogControl getDialogControl() {
        return dialogControl;
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }
    //--------------------------------------------------------------------------------
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        try {
            // The state must advance before processParsedData runs, because that method acts on
            // the state of the element just opened. A state-machine error is only printed,
            // together with the current method name.
            startState(qName);
        } catch (Exception ex) {
            System.out.println("Methodname: "+methodName);
            ex.printStackTrace();
        }
        processParsedData(localName, qName, attributes);
    }

    /**    ****************************************************************/
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            // Errors from endState, including the dependency-list check, are printed and parsing
            // continues.
            endState(qName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //------------------------------------------------------------------------------
    public InputField createInputField(String localName, String qName, Attributes attributes) {
        //-----------------------------------------------------------------------------
        String name = "";
        String dbAssign20 = "";
        String type = "";
        String dbAssign11 = "";
        String dbAssign20Table = "";
        String checked = "";
        String value = "";
        String compName = "";
        String compType = "";
        String printid = "";
        String compareval ="";
        String printvaltrue ="";
        String printvalfalse ="";
        String enabled = "";

        //-------------------------------------------------------------------------------
        name = attributes.getValue("Name");
        // Attributes.getValue returns null for an absent attribute, so every value the element
        // does not carry reaches InputField as null.
        dbAssign20 = attributes.getValue("DBAssign20");
        dbAssign11 = attributes.getValue("DBAssign11");
        dbAssign20Table = attributes.getValue("DBAssign20Table");
        type = attributes.getValue("Type");
        checked = attributes.getValue("Checked");
        enabled= attributes.getValue("Enabled");
        value = attributes.getValue("Value");
        compName = attributes.getValue("Comp");
        compType = attributes.getValue("CompType");
        printid = attributes.getValue("PrintId");
        compareval = attributes.getValue("CompareVal");
        printvaltrue = attributes.getValue("PrintValTrue");
        printvalfalse = attributes.getValue("PrintValFalse");

        // The arguments follow the constructor's order, which differs from the order they are read
        // above; for example, printid is the fourth argument here.
        InputField inputField = new InputField(name, dbAssign20,dbAssign20Table,printid,compareval,printvaltrue,printvalfalse,type, dbAssign11, checked,enabled,value,compName,compType);

        return inputField;
    }
    //--------------------------------------------------------------------------------
    public int startState(String elementname) throws Exception {
        // Transition table in which the current state and the new element name choose the next
        // state. For example, ID_DIALOGCONTROL with METHOD gives ID_METHOD, and with INPUTFIELDS
        // gives ID_DIALOG_INPUTFIELDS. Names are compared ignoring case, and any name not allowed
        // at that level sets -1.
        switch (state) {
            case ID_START:
                if (elementname.equalsIgnoreCase("DIALOGCONTROL")) {
                    state = ID_DIALOGCONTROL;
                } else {
                    state = -1;
                }
                break;

            case ID_DIALOGCONTROL:
                if (elementname.equalsIgnoreCase("METHOD")) {
                    state = ID_METHOD;
                } else {
                    if (elementname.equalsIgnoreCase("INPUTFIELDS")) {
                        state = ID_DIALOG_INPUTFIELDS;
                    } else {
                        state = -1;        //Error
                    }

                }
                break;
            case ID_DIALOG_INPUTFIELDS:
                if (elementname.equalsIgnoreCase("INPUTFIELD")) {
                    state = ID_DIALOG_INPUTFIELD;
                } else {
                    state = -1;

                }
                break;

            case ID_METHOD:
                // Only the three method kinds are accepted here, and processParsedData then maps
                // the same names to a processData value.
                if (elementname.equalsIgnoreCase("ENABLEDISABLE") || elementname.equalsIgnoreCase("SETDATA") || elementname.equalsIgnoreCase("CHECKDATA")) {
                    state = ID_METHOD_SELECT;
                } else {
                    state = -1;
                }
                break;
            case ID_METHOD_SELECT:
                if (elementname.equalsIgnoreCase("DEPENDENCIES")) {
                    state = ID_DEPENDENCIES;
                } else {
                    if (elementname.equalsIgnoreCase("INPUTFIELDS")) {
                        state = ID_METHOD_INPUTFIELDS;
                    } else {
                        state = -1;
                    }

                }
                break;
            case ID_METHOD_INPUTFIELDS:
                // Under a method's INPUTFIELDS, any element name counts as an input field; the
                // same holds below DEPENDENT.
                state=ID_METHOD_INPUTFIELD;
                break;
            // Elements nested inside an input field or dependent field leave the state unchanged.
            case ID_METHOD_INPUTFIELD:
                break;
            case ID_DEPENDENCIES:
                if (elementname.equalsIgnoreCase("DEPENDENT")) {
                    state = ID_DEPENDENT_FIELDS;
                } else {
                    if (elementname.equalsIgnoreCase("INPUTFIELDS")) {
                        state = ID_DEPENDENT_INPUTFIELDS;
                    } else {
                        state = -1;
                    }
                }
                break;
            case ID_DEPENDENT_INPUTFIELDS:
                if (elementname.equalsIgnoreCase("INPUTFIELD")) {
                    state = ID_DEPENDENT_INPUTFIELD;
                } else {
                    state = -1;

                }
                break;
            case ID_DEPENDENT_FIELDS:
                state = ID_DEPENDENT_FIELD;
                break;
            case ID_DEPENDENT_FIELD:
                break;
            case ID_DEPENDENT_INPUTFIELD:
                break;
            default:
        }
        // Returns the new state; -1 is raised as an exception instead of being returned.
        if (state == (-1))
            throw new Exception("STATEMACHINE_ERROR");
        return state;
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    public void endState(String elementname) throws Exception {
        final String EXC_STATEMACHINEERROR = "STATEMACHINE_ERROR";
        final String EXC_UNKNOWN_STATE = "UNKNOWN_STATE";
        final String EXC_XMLDTDERROR = "XML_DTD_ERROR";

        // Closing a tag steps the state back to the parent level. On leaving the root, a
        // method-kind element or a DEPENDENCIES block, the collected lists are handed over first.
        switch (state) {
            case ID_DIALOGCONTROL:
                // An empty top-level list is not passed on, so a document without top-level
                // INPUTFIELD entries never calls setDialogInputFields.
                if (dialogInputFields.getListSize() > 0)
                dialogControl.setDialogInputFields(dialogInputFields);
                state = ID_START;
                break;
            case ID_DIALOG_INPUTFIELDS:
                state = ID_DIALOGCONTROL;
                break;
            case ID_METHOD:
                // The state is set back before the consistency check, so the parse continues at
                // ID_DIALOGCONTROL even when the check raises XML_DTD_ERROR.
                state = ID_DIALOGCONTROL;
                methodName = "";
                // The dependency lists left from the method's last block must be both empty or
                // both filled. For example, sizes 2 and 0 raise XML_DTD_ERROR, while 0 and 0, or 2
                // and 3, pass.
                if (((dependentFields.getListSize() == 0) && (dependentInputFields.getListSize() != 0)) || ((dependentFields.getListSize() != 0) && (dependentInputFields.getListSize() == 0)))
                    throw new SAXException(EXC_XMLDTDERROR);
                break;
            case ID_DIALOG_INPUTFIELD:
                state = ID_DIALOG_INPUTFIELDS;
                break;
            case ID_METHOD_SELECT:
                // Nothing is handed over for a method kind without input fields. Example: SETDATA
                // holding one INPUTFIELD named a, under METHOD Name=m, calls setSetDataInputFields
                // with a one-entry list and m.
                if (methodInputFields.getListSize() != 0) {
                    switch (processData) {
                        case ID_ENABLEDISABLE:
                            dialogControl.setEnableDisableInputFields(methodInputFields, methodName);
                            break;
                        case ID_SETDATA:
                            dialogControl.setSetDataInputFields(methodInputFields, methodName);
                            break;
                        case ID_CHECKMANDATORYFIELDS:
                            dialogControl.setCheckDataInputFields(methodInputFields, methodName);
                            break;
                        default:
                            throw new SAXException(EXC_UNKNOWN_STATE);
                    }
                }
                // processData is cleared so that no later element can reuse this method kind.
                processData = -1;
                state = ID_METHOD;
                break;
            case ID_METHOD_INPUTFIELDS:
                state=ID_METHOD_SELECT;
                break;
            case ID_METHOD_INPUTFIELD:
                state=ID_METHOD_INPUTFIELDS;
                break;
            case ID_DEPENDENCIES:
                state = ID_METHOD_SELECT;
                // Dependencies are registered only when both lists have entries; the pairing rule
                // itself is checked when the METHOD closes.
                if (dependentFields.getListSize() != 0 && dependentInputFields.getListSize() != 0) {
                    switch (processData) {
                        case ID_ENABLEDISABLE:
                             dialogControl.setEnableDisableDependencies(methodName, dependentFields, dependentInputFields);
                             break;
                        case ID_SETDATA:
                             dialogControl.setSetDataDependencies(methodName, dependentFields, dependentInputFields);
                             break;
                        case ID_CHECKMANDATORYFIELDS:
                             dialogControl.setCheckDataDependencies(methodName, dependentFields, dependentInputFields);
                             break;
                        default:
                             throw new SAXException(EXC_UNKNOWN_STATE);
                    }
                }
                break;

            case ID_DEPENDENT_INPUTFIELDS:
                state=ID_DEPENDENCIES;
                break;
            case ID_DEPENDENT_FIELDS:
                state=ID_DEPENDENCIES;
                break;
            case ID_DEPENDENT_INPUTFIELD:
                state=ID_DEPENDENT_INPUTFIELDS;
                break;
            case ID_DEPENDENT_FIELD:
                state=ID_DEPENDENT_FIELDS;
                break;
            default:
        }
        // Once startState has left the state at -1, every later end tag throws here as well.
        if (state == (-1))
            throw new Exception("STATEMACHINE_ERROR");
    }
    //--------------------------------------------------------------------------------------------------------------------------
    public void processParsedData(String localName, String qName, Attributes attributes) {
        final String METHODNAME_ENABLEDISABLE = "ENABLEDISABLE";
        final String METHODNAME_SETDATA = "SETDATA";
        final String METHODNAME_CHECKDATA = "CHECKDATA";
        final String ATTNAME_NAME = "Name"; //noch nicht genutzt
        //-------------------------------------------------------------------------------------------------------

        InputField dummy = null;

        try {

            // Acts on the state of the element just opened, since startState has already run for
            // it.
            switch (state) {

                case ID_METHOD:
                    methodName = attributes.getValue("Name");
                    break;
                case ID_DIALOG_INPUTFIELDS:
                    methodInputFields = new ObjectList();
                    break;
                case ID_DIALOG_INPUTFIELD:
                    // Top-level fields are added in document order, keyed by their Name attribute.
                    dummy= createInputField(localName, qName, attributes);
                    dialogInputFields.addObjectAtEnd(dummy, dummy.getName());
                    break;

                case ID_METHOD_SELECT:
                    // Each method-kind element starts with empty method and dependency lists, so
                    // lists already handed to the DialogControl receive no further entries.
                    if (methodInputFields!=null)
                        methodInputFields = new ObjectList();
                    else
                        methodInputFields=new ObjectList();
                    if (dependentFields!=null)
                        dependentFields= new ObjectList();
                    else
                        dependentFields=new ObjectList();
                    if (dependentInputFields!=null)
                        dependentInputFields=new ObjectList();
                    else dependentInputFields=new ObjectList();

                    // Maps the element name to processData; startState accepts only these three
                    // names before this runs.
                    if (qName.equalsIgnoreCase(METHODNAME_ENABLEDISABLE)) {
                        processData = ID_ENABLEDISABLE;
                    } else if (qName.equalsIgnoreCase(METHODNAME_SETDATA)) {
                        processData = ID_SETDATA;
                    } else if (qName.equalsIgnoreCase(METHODNAME_CHECKDATA)) {
                        processData = ID_CHECKMANDATORYFIELDS;
                    } else {
                        System.err.println("METHOD_NOT_FOUND");
                    }
                    break;

                case ID_METHOD_INPUTFIELD:
                    dummy = createInputField(localName, qName, attributes);
                    methodInputFields.addObjectAtEnd(dummy, dummy.getName());
                    break;
                case ID_DEPENDENCIES:
                      // Each DEPENDENCIES block starts with empty lists, so two blocks under one
                      // method kind are registered separately.
                      if (dependentFields!=null)
                        dependentFields= new ObjectList();
                      else
                        dependentFields=new ObjectList();
                      if (dependentInputFields!=null)
                        dependentInputFields=new ObjectList();
                      else dependentInputFields=new ObjectList();
                      break;
                case ID_DEPENDENT_INPUTFIELD:
                    // Entries under INPUTFIELDS inside DEPENDENCIES go to the dependent input
                    // fields, and entries under DEPENDENT go to the dependent fields; both are
                    // keyed by Name.
                    dummy = createInputField(localName, qName, attributes);
                    dependentInputFields.addObjectAtEnd(dummy, dummy.getName());
                    break;
                case ID_DEPENDENT_FIELD:
                    dummy = createInputField(localName, qName, attributes);
                    dependentFields.addObjectAtEnd(dummy, dummy.getName());
                    break;
                default:
            }
        }catch (UnsuportedParameterException ex) {
            // An UnsuportedParameterException raised in the switch is reported, that element is
            // skipped and parsing goes on.
            System.err.println("INTERNAL ERROR: ONE PARAMETER IS NULL");
        }
    }
    //--------------------------------------------------------------------------------------------------------------------------
}
