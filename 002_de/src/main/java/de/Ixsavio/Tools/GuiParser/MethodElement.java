package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.Gui.SetGetValue;
import de.Ixsavio.Tools.ObjectList.ObjectList;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.xml.sax.Attributes;

/**
 * Diese Klasse behandelt die Bestandteile der XML-Datei, welche eine
 * Methode darstellen.
 */
class MethodElement {
	/**
	 * Shared singletons that supply the field colours and the language-specific texts.
	 */
	Global global = Global.getInstance();
	GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText
			.getInstance();

	/**
	 * Konstanten fuer die jeweiligen XML-Elemente
	 * Wird benoetigt um den State des Objektes setzen zu koennen
	 */
	public final static int ID_START = 0;
	/**
	 * Values for the state field. -1 serves as the error state.
	 */
	public final static int ID_DIALOGCONTROL = 1;
	public final static int ID_METHOD = 3;
	public final static int ID_DIALOG_INPUTFIELDS = 4;
	public final static int ID_DIALOG_INPUTFIELD = 5;
	public final static int ID_METHOD_SELECT = 6;
	public final static int ID_DEPENDENCIES = 7;
	public final static int ID_DEPENDENT_FIELDS = 8;
	public final static int ID_DEPENDENT_INPUTFIELDS = 9;
	public final static int ID_DEPENDENT_INPUTFIELD = 10;
	public final static int ID_DEPENDENT_FIELD = 11;
	public final static int ID_METHOD_INPUTFIELDS = 12;
	public final static int ID_METHOD_INPUTFIELD = 13;

	/**
	 * Konstanten fuer die jeweils unterstuetzten Elemente
	 * Ermoeglicht ein unterscheiden der dependFields, hier werden
	 * nur die Elemente benoetigt die in einer Dialogbox zu finden sind
	 */
	public final static int ID_JBUTTON = 0;
	/**
	 * These values are compared directly with InputField.getType(), so they must match the
	 * numbering produced for the Type attribute. ID_JFORMATTEDTEXTFIELD is handled only in
	 * processGetData.
	 */
	public final static int ID_JLABEL = 1;
	public final static int ID_JTEXTFIELD = 2;
	public final static int ID_JCHECKBOX = 3;
	public final static int ID_JRADIOBUTTON = 4;
	public final static int ID_JTEXTAREA = 6;
	public final static int ID_JCOMBOBOX = 7;
	public final static int ID_JPANEL = 8;
	public final static int ID_JDIALOG = 9;
	public final static int ID_JLIST = 10;
	public final static int ID_JPASSWORDFIELD = 11;
	public final static int ID_JFORMATTEDTEXTFIELD = 12;

	/**
	 * Konstanten fuer die jeweils unterstuetzten Methoden
	 * Ermoeglicht ein jeweils richtiges durchfuehren der gewollten Methode
	 */
	public final static int ID_ENABLEDISABLE = 0;
	/**
	 * These values are stored in processData, not in state, so their overlap with the state
	 * numbers does not clash.
	 */
	public final static int ID_VISIBILITY = 1;
	public final static int ID_SETDATA = 2;
	public final static int ID_GETDATA = 3;
	public final static int ID_STOREDATA = 4;
	public final static int ID_LOADDATA = 5;
	public final static int ID_CHECKMANDATORYFIELDS = 6;

	/** Hilfsvariablen fuer DialogControl */
	private int processData = -1;

	/** Hilfsvariablen fuer DependFields */
	private ObjectList dependentFields = null;

	/** Hilfsvariablen fuer InputFields */
	private ObjectList dependentInputFields = null;
	private ObjectList inputFields = null;
	private ObjectList methodInputFields = null;

	/** Referenzen auf alle registrierten Gui-Elemente */
	private ObjectList registeredObjects = null;

	/** Hilfsvariable fuer den aktuellen Parse-Zustand */
	private int state = MethodElement.ID_DIALOGCONTROL;

	/** Ergebnis der zuletzt ausgefuehrten Methode */
	private int methodResult = 0;

	/**
	 * Instanziiert ein neues MethodElement
	 * 
	 * @param registeredobjects
	 *            enthaelt die Referenzen auf alle registrierten Elemente
	 */
	public MethodElement(ObjectList registeredobjects) {
		// Only the reference is kept. All fields are looked up in this list by name, and every
		// lookup expects the registered object to have the Swing type its field declares.
		registeredObjects = registeredobjects;
	}

	/**
	 * Setzt den Zustand und checkt ob der Name des Elementes in diesem Zustand
	 * gueltig ist
	 * 
	 * @param elementname
	 *            der Name des Elementes
	 * @return der neue Zustand des Elementes
	 * @throws Exception
	 *             STATEMACHINE_ERROR falls das Element an einer Position im
	 *             Baum steht wo es nicht stehen darf
	 */
	public int startState(String elementname) throws Exception {
		// Walks the state machine one level down for each opening tag. The field starts at
		// ID_DIALOGCONTROL, so METHOD and INPUTFIELDS are accepted before any DIALOGCONTROL tag,
		// and methodResult is cleared only when DIALOGCONTROL is entered from ID_START. In the
		// leaf states (ID_DIALOG_INPUTFIELD, ID_DEPENDENT_FIELD, ID_DEPENDENT_INPUTFIELD,
		// ID_METHOD_INPUTFIELD) a nested tag leaves the state unchanged.
		switch (state) {
		case MethodElement.ID_START:
			methodResult = 0;
			if (elementname.equalsIgnoreCase("DIALOGCONTROL")) {
				state = MethodElement.ID_DIALOGCONTROL;
			} else {
				state = -1;
			}
			break;
		case MethodElement.ID_DIALOGCONTROL:
			if (elementname.equalsIgnoreCase("METHOD")) {
				state = MethodElement.ID_METHOD;
			} else if (elementname.equalsIgnoreCase("INPUTFIELDS")) {
				state = MethodElement.ID_DIALOG_INPUTFIELDS;
			} else {
				state = -1;
			}
			break;
		case MethodElement.ID_METHOD:
			if (elementname.equalsIgnoreCase("ENABLEDISABLE")
					|| elementname.equalsIgnoreCase("VISIBILITY")
					|| elementname.equalsIgnoreCase("SETDATA")
					|| elementname.equalsIgnoreCase("GETDATA")
					|| elementname.equalsIgnoreCase("STOREDATA")
					|| elementname.equalsIgnoreCase("CHECKDATA")
					|| elementname.equalsIgnoreCase("LOADDATA")) {
				state = MethodElement.ID_METHOD_SELECT;
			} else {
				state = -1;
			}
			break;
		case MethodElement.ID_DIALOG_INPUTFIELDS:
			if (elementname.equalsIgnoreCase("INPUTFIELD")) {
				state = MethodElement.ID_DIALOG_INPUTFIELD;
			} else {
				state = -1;
			}
			break;
		case MethodElement.ID_METHOD_SELECT:
			if (elementname.equalsIgnoreCase("DEPENDENCIES")) {
				state = MethodElement.ID_DEPENDENCIES;
			} else if (elementname.equalsIgnoreCase("INPUTFIELDS")) {
				state = MethodElement.ID_METHOD_INPUTFIELDS;
			} else {
				state = -1;
			}
			break;
		case MethodElement.ID_DEPENDENCIES:
			if (elementname.equalsIgnoreCase("DEPENDENT")) {
				state = MethodElement.ID_DEPENDENT_FIELDS;
			} else if (elementname.equalsIgnoreCase("INPUTFIELDS")) {
				state = MethodElement.ID_DEPENDENT_INPUTFIELDS;
			} else {
				state = -1;
			}
			break;
		case MethodElement.ID_DEPENDENT_FIELDS:
			state = MethodElement.ID_DEPENDENT_FIELD;
			break;
		case MethodElement.ID_DEPENDENT_INPUTFIELDS:
			if (elementname.equalsIgnoreCase("INPUTFIELD")) {
				state = MethodElement.ID_DEPENDENT_INPUTFIELD;
			} else {
				state = -1;
			}
			break;
		case MethodElement.ID_METHOD_INPUTFIELDS:
			state = MethodElement.ID_METHOD_INPUTFIELD;
			break;
		default:
			break;
		}

		// Once the state is -1 it is never reset, so every later startState or endState call falls
		// through to the default branch and throws again.
		if (state == -1) {
			throw new Exception("STATEMACHINE_ERROR");
		}
		return state;
	}

	/**
	 * Setzt den Zustand beim Verlassen eines Elementes zurueck und fuehrt
	 * ggf. die Methode aus
	 * 
	 * @param elementname
	 *            der Name des Elementes
	 * @throws Exception
	 *             STATEMACHINE_ERROR falls das Element an einer Position im
	 *             Baum steht wo es nicht stehen darf
	 */
	public void endState(String elementname) throws Exception {
		// elementname is not looked at here. The current state alone decides which parent state to
		// return to, so calls to startState and endState must stay strictly paired.
		switch (state) {
		case MethodElement.ID_START:
			break;
		case MethodElement.ID_DIALOGCONTROL:
			state = MethodElement.ID_START;
			break;
		case MethodElement.ID_METHOD:
			state = MethodElement.ID_DIALOGCONTROL;
			break;
		case MethodElement.ID_METHOD_SELECT:
			state = MethodElement.ID_METHOD;
			break;
		case MethodElement.ID_DIALOG_INPUTFIELDS:
			state = MethodElement.ID_DIALOGCONTROL;
			break;
		case MethodElement.ID_DIALOG_INPUTFIELD:
			state = MethodElement.ID_DIALOG_INPUTFIELDS;
			break;
		// The method runs each time DEPENDENCIES or the method's INPUTFIELDS block closes, using
		// whatever lists have been collected so far. A method element that holds both blocks
		// therefore runs twice, and the second run sees the dependent fields and the method input
		// fields together.
		case MethodElement.ID_DEPENDENCIES:
			executeMethod();
			state = MethodElement.ID_METHOD_SELECT;
			break;
		case MethodElement.ID_DEPENDENT_FIELDS:
			state = MethodElement.ID_DEPENDENCIES;
			break;
		case MethodElement.ID_DEPENDENT_FIELD:
			state = MethodElement.ID_DEPENDENT_FIELDS;
			break;
		case MethodElement.ID_DEPENDENT_INPUTFIELDS:
			state = MethodElement.ID_DEPENDENCIES;
			break;
		case MethodElement.ID_DEPENDENT_INPUTFIELD:
			state = MethodElement.ID_DEPENDENT_INPUTFIELDS;
			break;
		case MethodElement.ID_METHOD_INPUTFIELDS:
			executeMethod();
			state = MethodElement.ID_METHOD_SELECT;
			break;
		case MethodElement.ID_METHOD_INPUTFIELD:
			state = MethodElement.ID_METHOD_INPUTFIELDS;
			break;
		default:
			break;
		}

		if (state == -1) {
			throw new Exception("STATEMACHINE_ERROR");
		}
	}

	/**
	 * Erstellung einer neuen InputField-Instanz
	 * 
	 * @param name
	 *            Name des Objekts
	 * @param dbassign20
	 *            Name unter dem der Wert in der DB20 gespeichert wird
	 * @param dbassgin20table
	 *            Tabelle in der der Wert in der DB20 gespeichert wird
	 * @param printid
	 *            Id des Druckfeldes
	 * @param compareval
	 *            Vergleichswert
	 * @param printvaltrue
	 *            Ausgabewert bei erfolgreichem Vergleich
	 * @param printvalfalse
	 *            Ausgabewert bei nicht erfolgreichem Vergleich
	 * @param type
	 *            Swing-Typ des Objekts
	 * @param dbassign11
	 *            Name unter dem der Wert in der DB11 gespeichert wird
	 * @param checked
	 *            true = ausgewaehlt, false = nicht ausgewaehlt
	 * @param enabled
	 *            true = freigegeben, false = gesperrt
	 * @param value
	 *            zu setzender Wert
	 * @param compname
	 *            Name eines weiteren anzusprechenden Comp-Objekts
	 * @param comptype
	 *            Swing-Typ eines weiteren anzusprechenden Comp-Objekts
	 * @return das erstellte InputField
	 */
	public InputField createInputField(String name, String dbassign20,
			String dbassgin20table, String printid, String compareval,
			String printvaltrue, String printvalfalse, String type,
			String dbassign11, String checked, String enabled, String value,
			String compname, String comptype) {
		// This is a plain pass-through. Note that the table name comes third here but sits in
		// seventh position in the parameter list.
		InputField inputField = new InputField(name, dbassign20,
				dbassgin20table, printid, compareval, printvaltrue,
				printvalfalse, type, dbassign11, checked, enabled, value,
				compname, comptype);
		return inputField;
	}

	/**
	 * Liest die Daten aus den XML-Attributen und erstellen ein neues InputField
	 * 
	 * @see MethodElement#createInputField(String, String, String, String,
	 *      String, String, String, String, String, String, String, String,
	 *      String, String)
	 */
	public InputField createInputField(String localName, String qName,
			Attributes attributes) {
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
		String compareval = "";
		String printvaltrue = "";
		String printvalfalse = "";
		String enabled = "";

		// Attribute names are matched exactly, unlike element names in startState. An absent
		// attribute yields null, which is passed on to InputField; the "" start values above are
		// always overwritten.
		name = attributes.getValue("Name");
		dbAssign20 = attributes.getValue("DBAssign20");
		dbAssign11 = attributes.getValue("DBAssign11");
		dbAssign20Table = attributes.getValue("DBAssign20Table");
		type = attributes.getValue("Type");
		checked = attributes.getValue("Checked");
		enabled = attributes.getValue("Enabled");
		value = attributes.getValue("Value");
		compName = attributes.getValue("Comp");
		compType = attributes.getValue("CompType");
		printid = attributes.getValue("PrintId");
		compareval = attributes.getValue("CompareVal");
		printvaltrue = attributes.getValue("PrintValTrue");
		printvalfalse = attributes.getValue("PrintValFalse");

		InputField inputField = new InputField(name, dbAssign20,
				dbAssign20Table, printid, compareval, printvaltrue,
				printvalfalse, type, dbAssign11, checked, enabled, value,
				compName, compType);
		return inputField;
	}

	/**
	 * Verarbeiten der Daten aus dem XML-Tag
	 * Man unterscheidet zwischen verschiedenen Objekt-Typen
	 * 
	 * @param localName
	 *            Nicht benutzt
	 * @param qName
	 *            der Name des XML-Tags
	 * @param attributes
	 *            die Attributen des XML-Tags
	 */
	public void processParsedData(String localName, String qName,
			Attributes attributes) {
		InputField dummy = null;
		// Must be called after startState for the same tag, because it switches on the state that
		// this tag has just entered. Tags whose state has no case here add nothing.
		switch (state) {
		case MethodElement.ID_DIALOG_INPUTFIELDS:
			// A new INPUTFIELDS block under DIALOGCONTROL replaces the list returned by
			// getInputFields instead of appending to it.
			inputFields = new ObjectList();
			break;
		case MethodElement.ID_DIALOG_INPUTFIELD:
			dummy = createInputField(localName, qName, attributes);
			try {
				// If the list rejects the entry, the exception is swallowed and the field is
				// silently dropped.
				inputFields.addObjectAtEnd(dummy, dummy.getName());
			} catch (UnsuportedParameterException ex) {
			}
			break;
		// Entering a method element empties all three per-method lists, so no fields carry over
		// from the previous method. Once a list exists it is reused through resetList.
		case MethodElement.ID_METHOD_SELECT:
			if (methodInputFields != null) {
				methodInputFields.resetList();
			} else {
				methodInputFields = new ObjectList();
			}
			if (dependentFields != null) {
				dependentFields.resetList();
			} else {
				dependentFields = new ObjectList();
			}
			if (dependentInputFields != null) {
				dependentInputFields.resetList();
			} else {
				dependentInputFields = new ObjectList();
			}

			// The tag CHECKDATA maps to ID_CHECKMANDATORYFIELDS. processData is not cleared
			// afterwards; it keeps the last selected method until the next method element.
			if (qName.equalsIgnoreCase("ENABLEDISABLE")) {
				processData = MethodElement.ID_ENABLEDISABLE;
			} else if (qName.equalsIgnoreCase("VISIBILITY")) {
				processData = MethodElement.ID_VISIBILITY;
			} else if (qName.equalsIgnoreCase("SETDATA")) {
				processData = MethodElement.ID_SETDATA;
			} else if (qName.equalsIgnoreCase("GETDATA")) {
				processData = MethodElement.ID_GETDATA;
			} else if (qName.equalsIgnoreCase("STOREDATA")) {
				processData = MethodElement.ID_STOREDATA;
			} else if (qName.equalsIgnoreCase("LOADDATA")) {
				processData = MethodElement.ID_LOADDATA;
			} else if (qName.equalsIgnoreCase("CHECKDATA")) {
				processData = MethodElement.ID_CHECKMANDATORYFIELDS;
			}
			break;
		case MethodElement.ID_DEPENDENT_FIELD:
			dummy = createInputField(localName, qName, attributes);
			try {
				dependentFields.addObjectAtEnd(dummy, dummy.getName());
			} catch (UnsuportedParameterException ex) {
			}
			break;
		case MethodElement.ID_DEPENDENT_INPUTFIELD:
			dummy = createInputField(localName, qName, attributes);
			try {
				dependentInputFields.addObjectAtEnd(dummy, dummy.getName());
			} catch (UnsuportedParameterException ex) {
			}
			break;
		// Entering DEPENDENCIES clears only the two dependency lists. Method input fields already
		// collected for this method are kept.
		case MethodElement.ID_DEPENDENCIES:
			if (dependentFields != null) {
				dependentFields.resetList();
			} else {
				dependentFields = new ObjectList();
			}
			if (dependentInputFields != null) {
				dependentInputFields.resetList();
			} else {
				dependentInputFields = new ObjectList();
			}
			break;
		case MethodElement.ID_METHOD_INPUTFIELD:
			dummy = createInputField(localName, qName, attributes);
			try {
				methodInputFields.addObjectAtEnd(dummy, dummy.getName());
			} catch (UnsuportedParameterException ex) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Prueft ob die abhaengigen Elemente passen
	 * 
	 * @return true wenn alle Elemente den soll-Wert haben, ansonsten false
	 */
	private boolean checkdependentFields() {
		InputField dummy = null;
		Object object = null;
		String value = "";
		String checked = "";

		int i = 0;
		boolean assertion = true;

		// A missing or empty dependency list counts as fulfilled, so the methods then act
		// unconditionally.
		if (dependentFields == null) {
			return true;
		} else {
			if (dependentFields.getListSize() == 0) {
				return true;
			}
		}
		// The loop stops at the first field that does not match. A name that is not found in
		// registeredObjects fails the whole check at once.
		while (i < dependentFields.getListSize() && assertion) {
			dummy = (InputField) dependentFields.getObjectAtPosition(i);
			value = dummy.getValue();
			checked = dummy.getChecked();

			try {
				object = registeredObjects.getObjectByName(dummy.getName());
			} catch (UnsuportedParameterException ex1) {
				return false;
			}

			switch (dummy.getType()) {
			case ID_JBUTTON:
				assertion = assertion & checkJButton(object, value);
				break;
			case ID_JLABEL:
				assertion = assertion & checkLabel(object, value);
				break;
			case ID_JTEXTFIELD:
				// A numeric Value means a length check, and anything else means a text comparison.
				// With Value "5" the field passes when it holds any 5 characters, so a text field
				// can never be compared with the literal text "5". A null Value also ends up in
				// the catch branch.
				try {
					// Pruefung, ob eine Zahl eingegeben wurde
					// Wenn ja ==> Pruefung der Textlaenge
					// Wenn nein ==> Pruefung des Inhaltes
					Integer.parseInt(value);
					assertion = assertion & checkTextFieldLength(object, value);
				} catch (NumberFormatException ex) {
					assertion = assertion & checkTextFieldText(object, value);
				}
				break;
			// Check boxes and radio buttons are checked against the Checked attribute. All other
			// types use Value.
			case ID_JCHECKBOX:
				assertion = assertion & checkCheckBox(object, checked);
				break;
			case ID_JRADIOBUTTON:
				assertion = assertion & checkRadioButton(object, checked);
				break;
			case ID_JTEXTAREA:
				try {
					// Pruefung, ob eine Zahl eingegeben wurde
					// Wenn ja ==> Pruefung der Textlaenge
					// Wenn nein ==> Pruefung des Inhaltes
					Integer.parseInt(value);
					assertion = assertion & checkTextAreaLength(object, value);
				} catch (NumberFormatException ex) {
					assertion = assertion & checkTextAreaText(object, value);
				}
				break;
			case ID_JCOMBOBOX:
				assertion = assertion & checkComboBox(object, value);
				break;
			case ID_JPANEL:
				assertion = assertion & checkPanel(object, value);
				break;
			case ID_JDIALOG:
				assertion = assertion & checkDialog(object, value);
				break;
			case ID_JLIST:
				assertion = assertion & checkList(object, value);
				break;
			case ID_JPASSWORDFIELD:
				try {
					// Pruefung, ob eine Zahl eingegeben wurde
					// Wenn ja ==> Pruefung der Textlaenge
					// Wenn nein ==> Pruefung des Inhaltes
					Integer.parseInt(value);
					assertion = assertion
							& checkPasswordFieldLength(object, value);
				} catch (NumberFormatException ex) {
					assertion = assertion
							& checkPasswordFieldText(object, value);
				}
				break;
			// Types with no case here, such as ID_JFORMATTEDTEXTFIELD, leave the result unchanged.
			default:
				break;
			}
			i++;
		}
		return assertion;
	}

	/**
	 * Fuehrt die Methode bezogen auf das jeweilige processData durch
	 * 
	 * @return evtl. Objectliste mit ausgelesenen Daten
	 */
	public ObjectList executeMethod() {
		// Only GETDATA produces a list. Every other method returns null.
		ObjectList resultList = null;
		switch (processData) {
		case ID_ENABLEDISABLE:
			methodResult = enableDisable(checkdependentFields());
			break;
		case ID_VISIBILITY:
			methodResult = visibility(checkdependentFields());
			break;
		case ID_SETDATA:
			methodResult = setData();
			break;
		case ID_GETDATA:
			resultList = getData();
			break;
		case ID_STOREDATA:
			break;
		case ID_LOADDATA:
			break;
		case ID_CHECKMANDATORYFIELDS:
			// The count is added, not assigned, so methodResult sums over every CHECKDATA run
			// until the next DIALOGCONTROL entry from ID_START resets it.
			methodResult = methodResult + checkMandatoryFields();
			break;
		default:
			break;
		}
		return resultList;
	}

	/**
	 * Setzt die Hauptfelder ein oder aus
	 * 
	 * @param enabled
	 *            true = Einsetzen, false = Ausschalten
	 * @return immer 0
	 */
	private int enableDisable(boolean enabled) {
		String name = "";
		InputField inputField = null;
		Component comp = null;
		boolean elementEnabled = false;
		String dummy = "";
		Color bgColor = null;
		try {
			for (int i = 0; i < dependentInputFields.getListSize(); i++) {
				inputField = (InputField) dependentInputFields
						.getObjectAtPosition(i);
				name = inputField.getName();
				comp = (Component) registeredObjects.getObjectByName(name);
				// An Enabled attribute of TRUE or FALSE, in any case, overrides the dependency
				// result for this field. Any other text follows the enabled argument.
				dummy = inputField.getEnabled();
				if (dummy.equalsIgnoreCase("TRUE")) {
					elementEnabled = true;
				} else if (dummy.equalsIgnoreCase("FALSE")) {
					elementEnabled = false;
				} else {
					elementEnabled = enabled;
				}

				// Disabled fields take their parent's background, so the component must have a
				// parent. Enabled fields get the mandatory colour when the whole registeredObjects
				// list is flagged mandatory, and otherwise the normal field colour.
				bgColor = comp.getParent().getBackground();

				if (registeredObjects.isMandatory() == true) {
					if (elementEnabled) {
						bgColor = global.getMandatoryBgColor();
					}
				} else {
					if (elementEnabled) {
						bgColor = global.getFieldBgColor();
					}
				}

				// Buttons, check boxes and radio buttons keep their own background.
				if (!((comp instanceof JButton)
						|| (comp instanceof JCheckBox) || (comp instanceof JRadioButton))) {
					comp.setBackground(bgColor);
				}

				if (comp instanceof JTextComponent) {
					((JTextComponent) comp).setEditable(elementEnabled);
				}
				comp.setEnabled(elementEnabled);
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
			return 0;
		}
		try {
			for (int i = 0; i < methodInputFields.getListSize(); i++) {
				inputField = (InputField) methodInputFields.getObjectAtPosition(i);
				name = inputField.getName();
				comp = (Component) registeredObjects.getObjectByName(name);
				dummy = inputField.getEnabled();
				if (dummy.equalsIgnoreCase("TRUE")) {
					elementEnabled = true;
				} else if (dummy.equalsIgnoreCase("FALSE")) {
					elementEnabled = false;
				} else {
					elementEnabled = enabled;
				}

				bgColor = comp.getParent().getBackground();

				if (registeredObjects.isMandatory() == true) {
					if (elementEnabled) {
						bgColor = global.getMandatoryBgColor();
					}
				} else {
					if (elementEnabled) {
						bgColor = global.getFieldBgColor();
					}
				}

				if (!((comp instanceof JButton)
						|| (comp instanceof JCheckBox) || (comp instanceof JRadioButton))) {
					comp.setBackground(bgColor);
				}
				comp.setEnabled(elementEnabled);
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
			return 0;
		}
		return 0;
	}

	/**
	 * Setzt die Hauptfelder auf sichtbar und unsichtbar
	 * 
	 * @param visible
	 *            true = sichtbar, false = unsichtbar
	 * @return immer 0
	 */
	private int visibility(boolean visible) {
		String name = "";
		InputField inputField = null;
		try {
			for (int i = 0; i < dependentInputFields.getListSize(); i++) {
				inputField = (InputField) dependentInputFields
						.getObjectAtPosition(i);
				name = inputField.getName();
				((Component) registeredObjects.getObjectByName(name))
						.setVisible(visible);
			}
		} catch (Exception ex1) {
			return 0;
		}
		try {
			for (int i = 0; i < methodInputFields.getListSize(); i++) {
				inputField = (InputField) methodInputFields.getObjectAtPosition(i);
				name = inputField.getName();
				((Component) registeredObjects.getObjectByName(name))
						.setVisible(visible);
			}
		} catch (Exception ex1) {
			return 0;
		}
		return 0;
	}

	/**
	 * Setzt die Daten in die Hauptfelder ein
	 * 
	 * @return immer 0
	 */
	private int setData() {
		// The dependent input fields are written only when the dependencies hold. The method input
		// fields are always written.
		boolean assertion = checkdependentFields();
		if (assertion == true) {
			processSetInputFields(dependentInputFields);
		}
		processSetInputFields(methodInputFields);
		return 0;
	}

	/**
	 * Setzt die Daten in die Hauptfelder ein
	 * 
	 * @param inputfields
	 *            beinhaltet verschiedene Eigenschaften der einzelnen bearbeitbaren Elementen
	 */
	private void processSetInputFields(
			ObjectList inputfields) {
		int i = 0;
		InputField dummy = null;
		String value = "";

		String checked = "";
		String objectName = "";
		String compName = "";
		Object readObject = null;
		Object setObject = null;

		SetGetValue setGetValue = new SetGetValue();

		try {
			while (i < inputfields.getListSize()) {
				dummy = (InputField) inputfields.getObjectAtPosition(i);

				checked = dummy.getChecked();
				objectName = dummy.getName();
				compName = dummy.getCompName();
				readObject = null;
				try {
					setObject = registeredObjects.getObjectByName(objectName);

					// With a Comp attribute, the value is read from that other registered
					// component, interpreted by CompType. Otherwise the Value attribute is used.
					if (compName != null && !compName.equals("")) {
						readObject = registeredObjects.getObjectByName(compName);
					}
				} catch (UnsuportedParameterException e) {
					e.printStackTrace();
				}

				if (readObject != null) {
					value = setGetValue.getValueData(readObject, dummy
							.getCompType(), false);
				} else {
					value = dummy.getValue();
				}

				// Non-empty values go through the language text lookup. If the lookup throws, the
				// untranslated value is kept.
				if (value != null && !value.equals("")) {
					try {
						value = globalLangSpecificText
								.getElementText(value);
					} catch (Exception ex) {

					}
				}

				// For check boxes and radio buttons, the Checked attribute replaces whatever value
				// was found above.
				if (dummy.getType() == MethodElement.ID_JCHECKBOX
						|| dummy.getType() == MethodElement.ID_JRADIOBUTTON) {
					value = checked;
				}

				setGetValue.setValueData(setObject, dummy.getType(), value,
						false);

				i++;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Laesst die Daten aus den Hauptfeldern auslesen
	 * 
	 * @return Liste von zu speichernden Daten der Hauptfelder
	 */
	private ObjectList getData() {
		ObjectList resultList = new ObjectList();
		// As in setData, dependent input fields contribute only when the dependencies hold, while
		// method input fields are always read. Each result is stored under its field's name.
		boolean assertion = this.checkdependentFields();
		if (assertion == true) {
			processGetData(dependentInputFields, resultList);
		}
		processGetData(methodInputFields, resultList);
		return resultList;
	}

	public ObjectList processGetData(ObjectList inputfields, ObjectList resultlist) {
		int i = 0;
		InputField dummy = null;
		String value = "";
		String checked = "";
		String objectName = "";
		Object object = null;
		while (i < inputfields.getListSize()) {
			dummy = (InputField) inputfields.getObjectAtPosition(i);
			// Types without a case below, such as ID_JPANEL, keep the Value attribute as their
			// result.
			value = dummy.getValue();
			checked = dummy.getChecked();
			objectName = dummy.getName();
			try {
				object = registeredObjects.getObjectByName(objectName);
			} catch (UnsuportedParameterException ex) {
			}
			switch (dummy.getType()) {
			case ID_JBUTTON:
				value = getJButtonValue(object);
				break;
			case ID_JLABEL:
				value = getLabelValue(object);
				break;
			case ID_JTEXTFIELD:
				value = getTextFieldTextValue(object);
				break;
			case ID_JCHECKBOX:
				value = getCheckBoxValue(object);
				break;
			case ID_JRADIOBUTTON:
				value = getRadioButtonValue(object);
				break;
			case ID_JTEXTAREA:
				value = getTextAreaValue(object);
				break;
			// Combo boxes and lists report the selected index as text, or "-1" when nothing is
			// selected. Check boxes and radio buttons report "true" or "false".
			case ID_JCOMBOBOX:
				value = getComboBoxIndexValue(object);
				break;
			case ID_JDIALOG:
				value = getDialogValue(object);
				break;
			case ID_JLIST:
				value = getListIndexValue(object);
				break;
			case ID_JPASSWORDFIELD:
				value = getPasswordFieldValue(object);
				break;
			case ID_JFORMATTEDTEXTFIELD:
				value = getFormattedTextFieldTextValue(object);
				break;
			default:
				break;
			}
			i++;
			try {
				resultlist.addObjectAtEnd(value, dummy.getName());
			} catch (UnsuportedParameterException ex) {
			}
		}
		return resultlist;
	}

	/**
	 * Prueft ob alle abhaengigen Hauptfelder belegt wurden oder einen gewissen Wert haben
	 * 
	 * @return Anzahl von negativen festgestellten Feldern
	 */
	private int checkMandatoryFields() {
		// Returns the number of dependent input fields that are filled in, or 0 when the
		// dependencies do not hold. Method input fields are not examined.
		boolean assertion = this.checkdependentFields();
		InputField dummy = null;
		boolean entered = false;
		String checked = "";
		String objectName = "";
		Object object = null;
		int mandFields = 0;
			if (assertion == true) {
				for (int i = 0; i < dependentInputFields.getListSize(); i++) {
					dummy = (InputField) dependentInputFields
							.getObjectAtPosition(i);
					checked = dummy.getChecked();
					objectName = dummy.getName();
					try {
						object = registeredObjects.getObjectByName(objectName);
					} catch (UnsuportedParameterException ex) {
					}
					switch (dummy.getType()) {
					// A field counts as filled when its text length is not 0, when a check box or
					// radio button is selected, or when a combo box or list has an index other
					// than -1.
					case ID_JTEXTFIELD:
						entered = !checkTextFieldLength(object, "0");
						break;
					case ID_JCHECKBOX:
						entered = checkCheckBox(object, "TRUE");
						break;
					case ID_JRADIOBUTTON:
						entered = checkRadioButton(object, "TRUE");
						break;
					case ID_JTEXTAREA:
						entered = !checkTextAreaLength(object, "0");
						break;
					case ID_JCOMBOBOX:
						entered = !checkComboBox(object, "-1");
						break;
					case ID_JLIST:
						entered = !checkList(object, "-1");
						break;
					case ID_JPASSWORDFIELD:
						entered = !checkPasswordFieldLength(object, "0");
						break;
					default:
						break;
					}
					/* *
					 * Ueberpruefung ob das aktuelle Pflichtfeld belegt wurde
					 */
					if (entered == true) {
						mandFields++;
					}
				}
			}
		return mandFields;
	}

	/**
	 * Liefert zurueck ob die Checkbox selectiert ist oder nicht
	 * 
	 * @param object
	 *            Zeiger auf die Checkbox
	 * @param value
	 *            Erwarteter Wert der Checkbox
	 * @return true = passt, false = passt nicht
	 */
	private boolean checkCheckBox(Object object, String value) {
		// Only "TRUE", in any case, means selected. Any other text, including an empty one,
		// expects an unselected box.
		boolean selected = value.equalsIgnoreCase("TRUE");
		return ((JCheckBox) object).isSelected() == selected;
	}

	/**
	 * Liefert zurueck ob die Radiobutton selectiert ist oder nicht
	 * 
	 * @param object
	 *            Zeiger auf den Radiobutton
	 * @param value
	 *            Erwarteter Wert des Radiobutton
	 * @return true = passt, false = passt nicht
	 */
	private boolean checkRadioButton(Object object, String value) {
		boolean selected = value.equalsIgnoreCase("TRUE");
		return ((JRadioButton) object).isSelected() == selected;
	}

	/**
	 * Liefert zurueck ob der Inhalt des Textfiels dem gewuenschten Text
	 * entspricht
	 * 
	 * @param object
	 *            Zeiger auf das Textfeld
	 * @param value
	 *            gewuenschten Text des Textfiels
	 * @return true = passt, false = passt nicht
	 */
	private boolean checkTextFieldText(Object object, String value) {
		return ((JTextField) object).getText().equals(value);
	}

	/**
	 * Liefert zurueck ob der Inhalt des Textfiels eine Laenge der gewuenschten
	 * Laenge entspricht
	 * 
	 * @param object
	 *            Zeiger auf das Textfeld
	 * @param value
	 *            gewuenschten String to int gewandelte Laenge des Textfiels
	 * @return true = passt, false = passt nicht
	 */
	private boolean checkTextFieldLength(Object object, String value) {
		// A non-numeric expected length becomes -1, which no text length equals, so the check is
		// then always false.
		int length = 0;
		try {
			length = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			length = -1;
		}
		return ((JTextField) object).getText().length() == length;
	}

	/**
	 * Liefert zurueck ob der Inhalt der Textarea dem gewuenschten Text
	 * entspricht
	 * 
	 * @param object
	 *            Zeiger auf die Textarea
	 * @param value
	 *            gewuenschten Text der Textarea
	 * @return true = passt, false = passt nicht
	 */
	private boolean checkTextAreaText(Object object, String value) {
		return ((JTextArea) object).getText().equals(value);
	}

	/**
	 * Liefert zurueck ob der Inhalt der Textarea eine Laenge der gewuenschten
	 * Laenge entspricht
	 * 
	 * @param object
	 *            Zeiger auf die Textarea
	 * @param value
	 *            String to int gewandelte Laenge der Textarea
	 * @return true = passt, false = passt nicht
	 */
	private boolean checkTextAreaLength(Object object, String value) {
		int length = 0;
		try {
			length = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			length = -1;
		}
		return ((JTextArea) object).getText().length() == length;
	}

	/**
	 * Liefert zurueck wenn das Panel enabled ist
	 * 
	 * @param object
	 *            Zeiger auf das Panel
	 * @param value
	 *            erwartete Enabled eingenschaft des Panels
	 * @return true = passt, false = passt nicht
	 */
	private boolean checkPanel(Object object, String value) {
		// Panels, labels and buttons are compared on their enabled state, not on their text.
		boolean enabled = value.equalsIgnoreCase("TRUE");
		return ((JPanel) object).isEnabled() == enabled;
	}

	/**
	 * Liefert zurueck ob das Label enabled ist
	 * 
	 * @param object
	 *            Zeiger auf das Label
	 * @param value
	 *            erwartete Enabled einschaft des Labels
	 * @return true = passt, false = passt nicht
	 */
	private boolean checkLabel(Object object, String value) {
		boolean enabled = value.equalsIgnoreCase("TRUE");
		return ((JLabel) object).isEnabled() == enabled;
	}

	/**
	 * Liefert zurueck ob JButton enabled ist
	 * 
	 * @param object
	 *            Zeiger auf den JButton
	 * @param value
	 *            erwartete Enabled Eigenschaft des JButtons
	 * @return true = passt, false = passt nicht
	 */
	private boolean checkJButton(Object object, String value) {
		boolean enabled = value.equalsIgnoreCase("TRUE");
		return ((JButton) object).isEnabled() == enabled;
	}

	/**
	 * Dialogs are compared on visibility.
	 */
	private boolean checkDialog(Object object, String value) {
		boolean visible = value.equalsIgnoreCase("TRUE");
		return ((JDialog) object).isVisible() == visible;
	}

	private boolean checkPasswordFieldText(Object object, String value) {
		return new String(((JPasswordField) object).getPassword()).equals(value);
	}

	private boolean checkPasswordFieldLength(Object object, String value) {
		int length = 0;
		try {
			length = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			length = -1;
		}
		return ((JPasswordField) object).getPassword().length == length;
	}

	private boolean checkComboBox(Object object, String value) {
		// A non-numeric expected index becomes -1, which matches "nothing selected". For example,
		// checkComboBox(box, "abc") is true exactly when no item is chosen.
		int selected = 0;
		try {
			selected = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			selected = -1;
		}
		return ((JComboBox) object).getSelectedIndex() == selected;
	}

	private boolean checkList(Object object, String value) {
		int selected = 0;
		try {
			selected = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			selected = -1;
		}
		return ((JList) object).getSelectedIndex() == selected;
	}
	/** Getter-Methoden */

	public ObjectList getInputFields() {
		return inputFields;
	}

	public int getMethodResult() {
		return methodResult;
	}


	/** Hilfsmethoden */

	private String getCheckBoxValue(Object object) {
		return String.valueOf(((JCheckBox) object).isSelected());
	}

	private String getRadioButtonValue(Object object) {
		return String.valueOf(((JRadioButton) object).isSelected());
	}

	private String getTextFieldTextValue(Object object) {
		return ((JTextField) object).getText();
	}

	private String getTextFieldLengthValue(Object object) {
		return String.valueOf(((JTextField) object).getText().length());
	}

	private String getFormattedTextFieldTextValue(Object object) {
		return ((JFormattedTextField) object).getText();
	}

	private String getFormattedTextFieldLengthValue(Object object) {
		return String.valueOf(((JFormattedTextField) object).getText().length());
	}

	private String getTextAreaValue(Object object) {
		return ((JTextArea) object).getText();
	}

	private int getTextAreaLength(Object object) {
		return ((JTextArea) object).getText().length();
	}

	private String getPanelValue(Object object) {
		return String.valueOf(((JPanel) object).isEnabled());
	}

	private String getLabelValue(Object object) {
		return ((JLabel) object).getText();
	}

	private String getJButtonValue(Object object) {
		return ((JButton) object).getText();
	}

	private String getDialogValue(Object object) {
		return ((JDialog) object).getTitle();
	}

	private String getPasswordFieldValue(Object object) {
		return new String(((JPasswordField) object).getPassword());
	}

	private String getPasswordFieldLength(Object object) {
		return String.valueOf(((JPasswordField) object).getPassword().length);
	}

	private String getComboBoxIndexValue(Object object) {
		return String.valueOf(((JComboBox) object).getSelectedIndex());
	}

	private String getComboBoxTextValue(Object object) {
		return ((JComboBox) object).getSelectedItem().toString();
	}

	private String getListIndexValue(Object object) {
		return String.valueOf(((JList) object).getSelectedIndex());
	}

	private String getListTextValue(Object object) {
		return ((JList) object).getSelectedValue().toString();
	}

	// Setter

	private void setCheckBoxValue(Object object, String value) {
		boolean selected = value.equalsIgnoreCase("TRUE");
		((JCheckBox) object).setSelected(selected);
	}

	private void setRadioButtonValue(Object object, String value) {
		boolean selected = value.equalsIgnoreCase("TRUE");
		((JRadioButton) object).setSelected(selected);
	}

	private void setTextFieldValue(Object object, String value) {
		((JTextField) object).setText(value);
	}

	private void setFormattedTextFieldValue(Object object, String value) {
		((JFormattedTextField) object).setText(value);
	}

	private void setTextAreaValue(Object object, String value) {
		((JTextArea) object).setText(value);
	}

	private void setLabelValue(Object object, String value) {
		((JLabel) object).setText(value);
	}

	private void setJButtonValue(Object object, String value) {
		((JButton) object).setText(value);
	}

	private void setDialogValue(Object object, String value) {
		((JDialog) object).setTitle(value);
	}

	private void setPasswordFieldValue(Object object, String value) {
		((JPasswordField) object).setText(value);
	}

	private void setComboBoxIndexValue(Object object, String value) {
		// A non-numeric value becomes -1, which clears the selection. Otherwise the index must lie
		// between -1 and the item count minus one, or JComboBox throws IllegalArgumentException.
		int selected = 0;
		try {
			selected = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			selected = -1;
		}
		JComboBox comboBox = ((JComboBox) object);
		
		// Listener waehrend der Auswahl entfernen, damit keine Events ausgeloest werden
		ActionListener actionListeners[] = comboBox.getActionListeners();
		
		int i = 0;
		for (; i < actionListeners.length; i++){
			comboBox.removeActionListener(actionListeners[i]);
		}
		((JComboBox) object).setSelectedIndex(selected);
		// Listeners are added back in their original order only after the selection has changed,
		// so they do not see this change.
		for (i = 0; i < actionListeners.length; i++){
			comboBox.addActionListener(actionListeners[i]);
		}
	}

	private void setListIndexValue(Object object, String value) {
		int selected = 0;
		try {
			selected = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			selected = -1;
		}
		((JList) object).setSelectedIndex(selected);
	}
}
