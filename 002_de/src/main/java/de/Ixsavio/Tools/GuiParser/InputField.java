/*
 * Holds the settings for one input field and normalizes them as it stores them. Every constructor
 * except the empty one funnels into setAllFields, which turns nulls into defaults, parses
 * dbAssign20 as an int, and maps the type and component-type strings to int codes through
 * convertType. The getters and setters then read or write the fields directly. The only
 * conversions after construction are in setDbAssign20, setType and setCompType.
 */
package de.Ixsavio.Tools.GuiParser;

public class InputField {
	String name = "";
	/**
	 * -1 means the type string did not match any name that convertType knows, or was empty.
	 */
	int type = -1;
	/**
	 * Stays -1 when the constructor's string is empty or not a number.
	 */
	int dbAssign20 = -1;
	String dbAssign20Table = "";
	String dbAssign11 = "";
	String printId = "";
	String compareVal = "";
	String printValTrue = "";
	String printValFalse = "";
	String value = "";
	String checked = "";
	String enabled = "";
	String compName = "";
	int compType = -1;

	/*
	 * for dynamic creation
	 */
	public InputField() {
	}

	/**
	 * With these arguments, type, dbAssign11, checked, value and the component fields are all
	 * empty, and enabled is "false", so type and compType end up as -1.
	 */
	public InputField(String name, String dbassign20,
			String dbassign20table, String printid, String compareval,
			String printvaltrue, String printvalfalse) {
		setAllFields(name, dbassign20, dbassign20table, printid, compareval,
				printvaltrue, printvalfalse, "", "", "", "false", "", "", "");
	}
	
	/**
	 * Overloads with the same parameter type are told apart only by argument count: this one takes
	 * 12 Strings, with dbassign11 given explicitly and no component data, so compType is -1.
	 */
	public InputField(String name, String dbassign20,
			String dbassign20table, String printid, String compareval,
			String printvaltrue, String printvalfalse, String type,
			String dbassign11, String checked, String enabled, String value) {
		setAllFields(name, dbassign20, dbassign20table, printid, compareval,
				printvaltrue, printvalfalse, type, dbassign11, checked,
				enabled, value, "", "");
		}
	
	public InputField(String name, String dbassign20,
			String dbassign20table, String printid, String compareval,
			String printvaltrue, String printvalfalse, String type,
			String dbassign11, String checked, String enabled, String value, String comp, String comptype ) {
		setAllFields(name, dbassign20, dbassign20table, printid, compareval,
				printvaltrue, printvalfalse, type, dbassign11, checked,
				enabled, value, comp, comptype);
	}
	
	/**
	 * This is the 11-String variant, with dbassign11 fixed to empty and the component fields
	 * empty.
	 */
	public InputField(String name, String dbassign20,
			String dbassign20table, String printid, String compareval,
			String printvaltrue, String printvalfalse, String type,
			String checked, String enabled, String value) {
		setAllFields(name, dbassign20, dbassign20table, printid, compareval,
				printvaltrue, printvalfalse, type, "", checked, enabled, value, "", "");
	}
	
	
	private void setAllFields(String name, String dbassign20,
			String dbassign20table, String printid, String compareval,
			String printvaltrue, String printvalfalse, String type,
			String dbassign11, String checked, String enabled, String value, String compname, String comptype) {
		// An empty or null name is stored as "ERROR" rather than left blank.
		if (name == null || name.equals(""))
			name = "ERROR";
		if (dbassign20 == null || dbassign20.equals(""))
			dbassign20 = "";
		if (dbassign20table == null || dbassign20table.equals(""))
			dbassign20table = "";
		if (dbassign11 == null)
			dbassign11 = "";
		if (type == null)
			type = "";
		// A null checked defaults to "false". The other optional strings default to empty.
		if (checked == null)
			checked = "false";
		if (enabled == null)
			enabled = "";
		if (value == null)
			value = "";
		if (comptype == null)
			comptype = "";
		if (compname == null)
			compname = "";
		
		if (printid == null)
			printid = "";
		if (compareval == null)
			compareval = "";
		if (printvaltrue == null)
			printvaltrue = "";
		if (printvalfalse == null)
			printvalfalse = "";

		// The parse happens after the null check, so the input is never null here. For example,
		// "12" gives 12, while "" or "abc" throws NumberFormatException and gives -1.
		try {
			dbAssign20 = Integer.parseInt(dbassign20);
		} catch (NumberFormatException ex) {
			dbAssign20 = -1;
		}

		this.name = name;
		this.dbAssign11 = dbassign11;
		this.dbAssign20Table = dbassign20table;
		this.printId = printid;
		this.compareVal = compareval;
		this.printValFalse = printvalfalse;
		this.printValTrue = printvaltrue;
		// This runs after the null mapping because convertType calls substring on its argument. An
		// empty type gives -1.
		setType(type);
		this.value = value;
		this.checked = checked;
		this.enabled = enabled;
		this.compName = compname;	// component name
		setCompType(comptype);
	}

	public String getValue() {
		return value;
	}

	public String getPrintId() {
		return printId;
	}

	public String getCompareVal() {
		return compareVal;
	}

	public String getPrintValTrue() {
		return printValTrue;
	}

	public String getPrintValFalse() {
		return printValFalse;
	}

	public String getChecked() {
		return checked;
	}

	public String getDbAssign11() {
		return dbAssign11;
	}

	public int getDbAssign20() {
		return dbAssign20;
	}

	public String getDbAssign20Table() {
		return dbAssign20Table;
	}

	public String getEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}
	
	public int getType() {
		return type;
	}
	public String getCompName() {
		return compName;
	}
	public int getCompType() {
		return compType;
	}


	public void setValue(String value) {
		this.value = value;
	}

	public void setPrintId(String printid) {
		this.printId = printid;
	}

	public void setCompareVal(String compareval) {
		this.compareVal = compareval;
	}

	public void setPrintValTrue(String printvaltrue) {
		this.printValTrue = printvaltrue;
	}

	public void setPrintValFalse(String printvalfalse) {
		this.printValFalse = printvalfalse;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public void setDbAssign11(String dbAssign11) {
		this.dbAssign11 = dbAssign11;
	}

	/**
	 * Unlike the constructor path, this catches nothing, so a non-numeric or null string throws
	 * NumberFormatException.
	 */
	public void setDbAssign20(String dbAssign20) {
		this.dbAssign20 = Integer.parseInt(dbAssign20);
	}

	public void setDbAssign20Table(String dbAssign20table) {
		this.dbAssign20Table = dbAssign20table;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * A null argument throws NullPointerException inside convertType.
	 */
	public void setType(String type){
		this.type = convertType(type);
	}

	public void setCompType(String type){
		this.compType = convertType(type);
	}
	
	/*
	 * maps the simple class name of a Swing component to its type code,
	 * -1 for unknown types
	 */
	public int convertType(String type){
		int typeVal = -1;
		// Only the part after the last dot is compared, exactly and case-sensitively. For
		// "javax.swing.JCheckBox", lastIndexOf returns 11, leaving "JCheckBox", which maps to 3. A
		// name with no dot gives -1+1 = 0, so the whole string is compared.
		String simpleName = type.substring(type.lastIndexOf(".")+1);

		if (simpleName.equals("JCheckBox")) {
			typeVal = 3;
		} else if (simpleName.equals("JRadioButton")) {
			typeVal = 4;
		} else if (simpleName.equals("JTextField")) {
			typeVal = 2;
		} else if (simpleName.equals("JFormattedTextField")){
			typeVal = 12;
		}else if (simpleName.equals("JComboBox")) {
			typeVal = 7;
		} else if (simpleName.equals("JLabel")) {
			typeVal = 1;
		} else if (simpleName.equals("JButton")) {
			typeVal = 0;
		} else if (simpleName.equals("JTextArea")) {
			typeVal = 6;
		} else if (simpleName.equals("JPanel")) {
			typeVal = 8;
		} else if (simpleName.equals("JDialog")) {
			typeVal = 9;
		} else if (simpleName.equals("JList")) {
			typeVal = 10;
		} else if (simpleName.equals("JPasswordField")) {
			typeVal = 11;
			}
		return typeVal;
	}
}
