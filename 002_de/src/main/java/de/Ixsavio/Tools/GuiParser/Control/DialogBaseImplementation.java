package de.Ixsavio.Tools.GuiParser.Control;

import de.Ixsavio.Exceptions.PropertyNotFoundException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.Gui.SetGetValue;
import de.Ixsavio.Tools.GuiParser.DialogControl;
import de.Ixsavio.Tools.GuiParser.DialogControlParser;
import de.Ixsavio.Tools.GuiParser.InputField;
import de.Ixsavio.Tools.Interfaces.ListenerControl;
import de.Ixsavio.Tools.Interfaces.ValueGetterIF;
import de.Ixsavio.Tools.Interfaces.ViewControl;
import de.Ixsavio.Tools.ObjectList.ObjectList;
import de.Ixsavio.Tools.ObjectList.ObjectListIf;
import de.Ixsavio.Tools.Print.KipasPrint;
import de.Ixsavio.Tools.Print.KipasPrintDataIf;
import de.garnetec.KIPAS20.GlobalBean;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalGuiParameters;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

public abstract class DialogBaseImplementation implements ViewControl {
    private static final String CLASSNAME = DialogBaseImplementation.class.getName();
    private final static Logger LOGGER = Logger.getLogger(CLASSNAME);
	
    /**
     * Reference to the global bean
     */
    protected GlobalBean globalBean = GlobalBean.getInstance();
    
    /**
     * The instance lives in the field so that consecutive pages can continue the same printout.
     */
    KipasPrint kipasPrint = null; // has to stay for printing
    
    DialogControl dialogControl = null;
    
    /**
     * Global configuration object
     */
    public Global global = Global.getInstance();
    
    /**
     * Set once the dialog has been positioned, so setLocation does nothing afterwards.
     */
    private boolean locationSet = false;
    
    /**
     * Mandatory fields for the database functions
     */
    public int mandatoryFields = 0;

    /**
     * This value is only as fresh as the last getFilledFields call or explicit update.
     */
    public int filledFields = 0;
    
    /**
     * Symbolic identifiers for buttons and actions
     */
    public static final int ID_PRIOR            = 50;

    public static final int ID_FIRST        = 51;
    
    public static final int ID_NEXT         = 52;
    
    public static final int ID_LAST         = 53;
    
    public static final int ID_INSERT       = 54;

    public static final int ID_DELETE       = 55;

    public static final int ID_SAVE         = 57;

    public static final int ID_REFRESH      = 58;
    
    public static final int ID_DB_CANCEL        = 59;
    
    /**
     * The ids are compared in executeCommand's switch, so every value must stay distinct.
     */
    public static final int ID_PRINT            = 49;
    
    public static final int ID_CANCEL       = 99;
    
    public static final int ID_OK           = 100;
    public ViewControl viewControl;
    
    public JDialog myDialog = null;

    public ListenerControl listenerControl = null;
    
    public ObjectList objectList = null;
    
    public ObjectListIf inputFields = null;
    
    public DialogControlParser controlParser = new DialogControlParser();
    
    public GlobalGuiParameters globalGuiParameters = GlobalGuiParameters.getInstance();

    public GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText.getInstance();

    /**
      * Reference to the translation modul
      */
    private TranslateTextIf translate = null;
    
    public DialogBaseImplementation() {
        LOGGER.entering(CLASSNAME,"DialogBaseImplementation");
        
        // getInstance and getViewControl return this reference, which is the dialog object itself.
        viewControl = this;

        LOGGER.exiting(CLASSNAME,"DialogBaseImplementation");
        return;
    }
    
    public void disableDialog() {
        LOGGER.entering(CLASSNAME,"disableDialog");
        myDialog.setVisible(false);
        LOGGER.exiting(CLASSNAME,"disableDialog");        
    }
    
    public void enableDialog() {
        LOGGER.entering(CLASSNAME,"enableDialog");
        Rectangle rect = null;
        
        // The dialog is centred on its parent's bounds, or on the whole screen if it has no
        // parent.
        Container cont = myDialog.getParent();
        if (cont != null) {
            rect = cont.getBounds();
        }
        else {
            rect = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        }
        setLocation(rect);
        
        // Modality is set before showing, so setVisible blocks until the dialog is hidden, for
        // example by ID_OK or ID_CANCEL in executeCommand.
        myDialog.setModal(true);
        myDialog.setVisible(true);
        LOGGER.exiting(CLASSNAME,"enableDialog");        
    }
    
    /**
     * This class retrieves the actual dialog instance
     * @return JDialog - the actual dialog instance
     */
    public final JDialog getDialog() {
        LOGGER.entering(CLASSNAME,"getDialog");
        LOGGER.exiting(CLASSNAME,"getDialog");
        return myDialog;
    }
    
    /**
     * This function is used to set the reference to the actual instance 
     * of JDialog.
     * 
     * @param dialog - has to be an instance of JDialog. This function
     * should be used with THIS.
     */
    public final void setDialog(JDialog dialog) {
        LOGGER.entering(CLASSNAME,"setDialog");
        myDialog = dialog;
        LOGGER.exiting(CLASSNAME,"setDialog");
        return;
    }
    
    /**
     * setComponentList registers all components of the current dialog to
     * the global control system of the dialog! This function MUST be called
     * BEFORE the loadControlFile function is called.
     * 
     * @param dialog - an instance of JDialog
     * @param objectlist - an ObjectList instance, which holds all components of
     * the current dialog.
     * @param mandatoryfields - number of mandatory fields for the current object
     * @throws UnsuportedParameterException - thrown, if an invalid parameter is
     * given.
     */
    public void setComponentList(JDialog dialog, ObjectList objectlist, int mandatoryfields) 
    throws UnsuportedParameterException {
        // objectList is handed to the dialog control when the control file is parsed, so it has to
        // be set before loadControlFile or the first executeControl.
        LOGGER.entering(CLASSNAME,"setComponentList");
        if (dialog == null || objectlist == null) {
            throw new UnsuportedParameterException("PARAMETER");
        }
        
        myDialog = dialog;
        objectList = objectlist;
        mandatoryFields = mandatoryfields;
        
        LOGGER.exiting(CLASSNAME,"setComponentList");
        return;
    }
    
    /**
     * This function is used to access this instance within another class or
     * thread.
     * 
     * @return viewControl - instance of this Viewcontrol.
     */
    public ViewControl getInstance() {
        LOGGER.entering(CLASSNAME,"getInstance");
        LOGGER.exiting(CLASSNAME,"getInstance");
        return viewControl;
    }
    
    /** This function is used to set the dialog title.
     * Override if you need a different behaviour!
     * 
     * @param title
     */    
    public void setDialogTitle(String title) 
    throws UnsuportedParameterException {
        LOGGER.entering(CLASSNAME,"setDialogTitle",title);
        if (title == null) {
            throw new UnsuportedParameterException("PARAMETER");
        }
        
        myDialog.setTitle(title);
        LOGGER.exiting(CLASSNAME,"setDialogTitle");
        return;
    }
    
    /** This function is used to enable or disable tabs within an optional tab strip. E.g. during Updating records, some tabs are disabled. 
     * 
     * @param tabNr
     * @param enableTab
     */
    public abstract void enableTabs(int tabNr, boolean enableTab) ;
    
    /**
     * This function is used to enable or disable all tabs but the first, if not
     * killed by missing mandatory fields.
     * @param enableallTabs
     */
     public abstract void enableAllTabs(boolean enableallTabs);
    
    /** This function is used to select the active Tab of the dialog. Overwrites the global configured active tab!
     * 
     * @param activeTab
     */
  public void setActiveTab(int activeTab) {
    	
    }

	/**
	 * This function is used to load a control xml-file 
	 * @throws UnsuportedParameterException
	 */
	public void loadControlFile()
	throws UnsuportedParameterException {
	    LOGGER.entering(CLASSNAME,"loadControlFile");
	    
	    if (controlParser == null) {
	        throw new UnsuportedParameterException("CONTROLPARSER_NOT_INITIALISED");
	    }
	    try {
	        controlParser.parseDialogControl();
		    dialogControl = controlParser.getDialogControl();	
		    dialogControl.setRegisteredObjects(objectList);;
	    }
	    catch (UnsuportedParameterException ex) {
	        LOGGER.throwing(CLASSNAME,"loadControlFile",ex);	        
	    }
	    LOGGER.exiting(CLASSNAME,"loadControlFile");
	    return;
	}
	
	
	/**
	 * This function is used to execute ALL commands which are located in the 
	 * control file.
	 * 
	 * @param methodname - The name of the method to start
	 * @return a integer value definied in dialogcontrol-definiton.xsd, -1 on error
	 */
	public int executeControl(String methodname) 
	{
	    LOGGER.entering(CLASSNAME,"executeControl");

	    try {
	        // If loadControlFile was never called, or its parse failed, the control file is parsed
	        // here on first use.
	        if (dialogControl == null) {
            controlParser.parseDialogControl();

                dialogControl = controlParser.getDialogControl();	
                dialogControl.setRegisteredObjects(objectList);;
	        }
	        // Colours, the translation module and inputFields are set only on the first successful
	        // pass. A translation module set after that has no effect on this dialog control.
	        if (inputFields == null) {
                dialogControl.setDefBgColor(global.getFieldBgColor()); // Use the field bgcolor as default, not the dialog-bgcolor
                dialogControl.setFieldBgColor(global.getFieldBgColor());
                dialogControl.setMandBgColor(global.getMandatoryBgColor());
                dialogControl.setTranslationModule(translate);
                inputFields = dialogControl.getDialogInputFields();
	        }
	        LOGGER.exiting(CLASSNAME,"executeControl");
	        return dialogControl.executeCommand(methodname);	        
	    }
	    catch (Exception ex) {
	        LOGGER.throwing(CLASSNAME,"executeControl",ex);
	        return -1;
	    }
	}
	
	public void setListenerControl(ListenerControl listenercontrol) {
	    LOGGER.entering(CLASSNAME,"setListenerControl");
        listenerControl = listenercontrol;
	    LOGGER.exiting(CLASSNAME,"setListenerControl");
	}
	
	/**
	 * This function is used to handle a dialog command; cancel and OK hide the dialog
	 */
	public void executeCommand(int i) 
	{
	    LOGGER.entering(CLASSNAME,"executeCommand");
        
        // Only ID_CANCEL and ID_OK are handled here, and both just hide the dialog. Any other id
        // is ignored.
        switch (i) {
	        case ID_CANCEL:
	        case ID_OK:
	            disableDialog();
	        break;
	        
       	}
	    LOGGER.exiting(CLASSNAME,"executeCommand");
        return;
	}
	
	/**
	 * This function is used to set data from a dbAssign-Group
	 * @param inputfields
	 * @param getterinterface
	 * @param groupname
	 * @throws UnsuportedParameterException
	 */
	public void setData(ObjectListIf inputfields, ValueGetterIF getterinterface, String groupname) 
	throws UnsuportedParameterException {
	    LOGGER.entering(CLASSNAME,"setData");
	    SetGetValue setGetValue = new SetGetValue();
	    InputField inputfield = null;

	    String group = "";
	    String value = null;
	    
	    
	    if ((inputfields == null) || (getterinterface == null) || (groupname == null)) {
	        throw new UnsuportedParameterException("At least one parameter is null!");
	    }
	    
	    // Fields are matched by their DbAssign20Table, case-sensitively. Each value is written
	    // into the dialog component of the same name in objectList.
	    for (int i = 0; i < inputfields.getListSize(); i++) {
	        inputfield = (InputField)inputfields.getObjectAtPosition(i);
	        group = inputfield.getDbAssign20Table();
	        if ((group != null) && (group.equals(groupname))) {
		        try {
		            setGetValue.setValueData(objectList.getObjectByName(inputfield.getName()), inputfield.getType(), getterinterface.getValue(inputfield.getDbAssign20()),true);
	            }
		        catch (Exception ex) {
		                LOGGER.throwing(CLASSNAME,"setData",ex);
		        }
	            
	        }
	    }
	    
	    LOGGER.exiting(CLASSNAME,"setData");
	    return;
	}

	/**
	 * This function is used to get data from a dbAssign-Group
	 * @param inputfields
	 * @param getterinterface
	 * @param groupname
	 * @throws UnsuportedParameterException
	 */
	public void getData(ObjectListIf inputfields, ValueGetterIF getterinterface, String groupname) 
	throws UnsuportedParameterException, ParseException {
	    LOGGER.entering(CLASSNAME,"getData");
	    SetGetValue setGetValue = new SetGetValue();

	    InputField inputfield = null;

	    String group = "";
	    String value = null;
	    
	    
	    if ((inputfields == null) || (getterinterface == null) || (groupname == null)) {
	        throw new UnsuportedParameterException("At least one parameter is null!");
	    }
	    
	    for (int i = 0; i < inputfields.getListSize(); i++) {
	        inputfield = (InputField)inputfields.getObjectAtPosition(i);
	        group = inputfield.getDbAssign20Table();
   
	        if ((group != null) && (group.equals(groupname))) {
		        try {
		            getterinterface.setValue(inputfield.getDbAssign20(), setGetValue.getValueData(objectList.getObjectByName(inputfield.getName()), inputfield.getType(),true));
	            }
		        catch (ParseException ex) {
	            	LOGGER.throwing(CLASSNAME,"getData",ex);
	            	throw ex;
		        }
		        catch (Exception ex) {
		                LOGGER.throwing(CLASSNAME,"getData",ex);
		        }
	            
	        }
	    }
	    LOGGER.exiting(CLASSNAME,"getData");
	}
	
	/**
	 * kipasprint and inputfields must not be null. Only fields whose DbAssign20Table equals
	 * groupname, case-sensitively, are written, each under its print id.
	 */
	public void setPrintData(KipasPrint kipasprint, ObjectList inputfields, ValueGetterIF getterinterface, String groupname) {
	    LOGGER.entering(CLASSNAME,"setPrintData");
	    SetGetValue setGetValue = new SetGetValue();

	    InputField inputfield = null;

	    String group = "";
	    String value = null;
	    String printId = "";
	    String compareVal = "";
	    String printValTrue = "";
	    String printValFalse = "";
	    
	    kipasprint.enableLogging(false);
	    
	    for (int i = 0; i < inputfields.getListSize(); i++) {
	        inputfield = (InputField)inputfields.getObjectAtPosition(i);
	        group = inputfield.getDbAssign20Table();
	        printId = inputfield.getPrintId();
	        compareVal = inputfield.getCompareVal();
	        printValTrue = inputfield.getPrintValTrue();
	        printValFalse = inputfield.getPrintValFalse();
	        
	        if ((group != null) && (group.equals(groupname))) {
		        try {
		            value = getterinterface.getValue(inputfield.getDbAssign20());
		            // A non-blank compare value turns the field into a flag. With compareVal "1",
		            // a stored "1" prints printValTrue and anything else prints printValFalse.
		            if ((compareVal != null) && (!compareVal.trim().equals(""))) {
		                if (value.equals(compareVal)) {
		                    value = printValTrue;
		                }
		                else {
		                    value = printValFalse;
		                }
		            }
		            LOGGER.fine("Setting printid " + printId + "with value " + value);
		            kipasprint.setFieldValue(printId,value);
	            }
		        catch (Exception ex) {
		            LOGGER.fine("setPrintData - value: " + value);
		            LOGGER.throwing(CLASSNAME,"setPrintData",ex);
		        }
	            
	        }
	    }
	    
	    LOGGER.exiting(CLASSNAME,"setPrintData");
	    return;
	}
	/**
	 * This function is used to print data from a dbAssign-Group
	 * @param getterinterfaces
	 * @param groupnames
	 * @param kipasprintif
	 * @param modulId
	 * @param firstpage
	 * @param offsetx
	 * @param offsety
	 * @param numberOfCopies
	 * @return boolean true, if there are more pages to print
	 * @throws UnsuportedParameterException
	 */	
	public boolean printData(ValueGetterIF[] getterinterfaces, String[] groupnames, KipasPrintDataIf kipasprintif, int modulId, boolean firstpage, float offsetx, float offsety, float containeroffsetx, float containeroffsety, int numberOfCopies) 
	throws UnsuportedParameterException {
	    LOGGER.entering(CLASSNAME,"printData");
	    
	    LOGGER.fine("Pageoffset left: " + Float.toString(offsetx));
	    LOGGER.fine("Pageoffset top: " + Float.toString(offsety));
	    LOGGER.fine("Containeroffset left: " + Float.toString(containeroffsetx));
	    LOGGER.fine("Containeroffset top: " + Float.toString(containeroffsety));

	    boolean retVal = false;

	    String dbAssign20Table = "";
	    ObjectList inputfields = new ObjectList();
	    DialogControlParser dlgControlParser = new DialogControlParser();
		try {
			dlgControlParser.setXmlFile(global.getPrintDataFileName(modulId));
		} catch (PropertyNotFoundException ex) {
			LOGGER.fine("Property not found for Property-ID" +  modulId);
			return false;
		}

	    // The print-data control file is parsed before the arguments are checked. A missing
	    // print-data file name returns false without logging the exit.
	    dlgControlParser.parseDialogControl(inputfields,dbAssign20Table);
	    inputfields = dlgControlParser.getInputFields();
	    
	    // getterinterfaces and groupnames are paired by index and must have the same length. A
	    // null entry in getterinterfaces skips its group.
	    if ((getterinterfaces == null) ||(groupnames == null) || (getterinterfaces.length != groupnames.length)) {
	        throw new UnsuportedParameterException("At least one parameter is null!");
	    }
	    
	    try {

            String fileName = global.getPrintFileName(modulId);

	        // The KipasPrint instance is created once and then reused by every later printData and
	        // createKipasPrintWithoutOffset call on this dialog.
	        if (kipasPrint == null) {
                // The user configuration path is built with a backslash separator under the
                // installation path.
                kipasPrint = new KipasPrint(global.getPrintSrcPath(),global.getInstPath() + "\\userconfig.xml", global.getInstPath());
            }
            
            kipasPrint.enableLogging(false);
		
	        kipasPrint.setDocument(fileName);
		
		    kipasPrint.setCopies(numberOfCopies);

			for (int i=0;i<getterinterfaces.length;i++) {
			    if (getterinterfaces[i] != null) {
			        setPrintData(kipasPrint,inputfields,getterinterfaces[i],groupnames[i]);
			    }
			}
			// "$LOGO$" is set after the group values, so it replaces any group field that uses the
			// same print id.
			kipasPrint.setFieldValue("$LOGO$", global.getImagePath("sva.logo"));
			kipasPrint.setOffset(offsetx,offsety);
					
            
            // The optional data interface runs after the standard fields are filled, so it can add
            // to or replace them.
            if (kipasprintif != null) {
                kipasprintif.setData(kipasPrint, getterinterfaces, groupnames);
            }
            

            // Only the first page gets the "Pruefplakette" container offset and starts a new
            // printout. Later pages continue with printOutNext.
            if (firstpage) {
                kipasPrint.setContainerOffset("Pruefplakette",containeroffsetx,containeroffsety);
                retVal = kipasPrint.printOut();
            }
            else {
                retVal = kipasPrint.printOutNext();
            }
	    }
	    catch (PropertyNotFoundException ex) {
	        LOGGER.throwing(CLASSNAME,"printData",ex);
	    }
	    
	    LOGGER.exiting(CLASSNAME,"printData");
	    return retVal;
	}
	
	/**
	 * This function is used to print data from a dbAssign-Group
	 * @param getterinterfaces
	 * @param groupnames
	 * @param kipasprintif
	 * @param modulId
	 * @param firstpage
	 * @param numberOfCopies
	 * @return boolean true, if there are more pages to print
	 * @throws UnsuportedParameterException
	 */	
	public boolean printData(ValueGetterIF[] getterinterfaces, String[] groupnames, KipasPrintDataIf kipasprintif, int modulId, boolean firstpage, int numberOfCopies) 
	throws UnsuportedParameterException {
	    LOGGER.entering(CLASSNAME,"printData");
		String pruefnachweisLeftMarginStr = global.getConfigPropByName("common.drucker.pruefnachweis.leftmargin");
		String pruefnachweisTopMarginStr = global.getConfigPropByName("common.drucker.pruefnachweis.topmargin");
		String schildLeftMarginStr = global.getConfigPropByName("common.drucker.schild.leftmargin");
		String schildTopMarginStr = global.getConfigPropByName("common.drucker.schild.topmargin");
		
		if (schildTopMarginStr == null || schildTopMarginStr.trim().length() == 0) {
			schildTopMarginStr = "0";
		}
		if (schildLeftMarginStr == null || schildLeftMarginStr.trim().length() == 0) {
			schildLeftMarginStr = "0";
		}
		if (pruefnachweisTopMarginStr == null || pruefnachweisTopMarginStr.trim().length() == 0) {
			pruefnachweisTopMarginStr = "0";
		} 
		if (pruefnachweisLeftMarginStr == null || pruefnachweisLeftMarginStr.trim().length() == 0) {
			pruefnachweisLeftMarginStr = "0";
		}
		
		java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
		float schildTopMargin = 0, schildLeftMargin = 0, pruefnachweisTopMargin = 0, pruefnachweisLeftMargin = 0;


		try {
			// Each margin is read through the default-locale NumberFormat, so the decimal
			// separator follows the locale. It is then divided by 10: a configured "25" arrives as
			// 2.5. A missing or blank setting was already replaced by "0" above.
			pruefnachweisTopMargin = nf.parse(pruefnachweisTopMarginStr).floatValue() / 10.0f;
			pruefnachweisLeftMargin = nf.parse(pruefnachweisLeftMarginStr).floatValue() / 10.0f;
			schildTopMargin = nf.parse(schildTopMarginStr).floatValue() / 10.0f;
			schildLeftMargin = nf.parse(schildLeftMarginStr).floatValue() / 10.0f;

			// take care of pruefnachweis margins not being here
			schildTopMargin -= pruefnachweisTopMargin;
			// The schild offset passed on is relative to the pruefnachweis offset. For example,
			// schild top 30 and pruefnachweis top 10 give 3.0 - 1.0 = 2.0.
			schildLeftMargin -= pruefnachweisLeftMargin;
			
		} catch (ParseException ex1) {
			// One unparsable setting resets all four margins to 0, including those that had
			// already parsed.
			schildTopMargin = 0;
			schildLeftMargin = 0;
			pruefnachweisTopMargin = 0;
			pruefnachweisLeftMargin = 0;
		}

	    LOGGER.exiting(CLASSNAME,"printData");
	    // The exit is logged before delegating. Any exception from the ten-argument printData
	    // passes straight through this method.
	    return printData(getterinterfaces, groupnames, kipasprintif, modulId, firstpage, pruefnachweisLeftMargin, pruefnachweisTopMargin, 
				schildLeftMargin, schildTopMargin, numberOfCopies);
	}
	

	/**
	 * Fills the shared KipasPrint with the group values but applies no page offset and no logo,
	 * and prints nothing. Property and parameter errors propagate to the caller.
	 */
	public KipasPrint createKipasPrintWithoutOffset(ValueGetterIF[] getterinterfaces, String[] groupnames, KipasPrintDataIf kipasprintif, int modulId, boolean firstpage, int numberOfCopies) 
	throws UnsuportedParameterException, PropertyNotFoundException {
	    LOGGER.entering(CLASSNAME,"createKipasPrintWithoutOffset");

	    String dbAssign20Table = "";
	    ObjectList inputfields = new ObjectList();
	    DialogControlParser dlgControlParser = new DialogControlParser();
	    dlgControlParser.setXmlFile(global.getPrintDataFileName(modulId));

	    dlgControlParser.parseDialogControl(inputfields,dbAssign20Table);
	    // The parsed field list replaces the empty list passed in.
	    inputfields = dlgControlParser.getInputFields();
	    
	    if ((getterinterfaces == null) ||(groupnames == null) || (getterinterfaces.length != groupnames.length)) {
	        throw new UnsuportedParameterException("At least one parameter is null!");
	    }
		
	    String fileName = global.getPrintFileName(modulId);

		if (kipasPrint == null) {
            kipasPrint = new KipasPrint(global.getPrintSrcPath(),global.getInstPath() + "\\userconfig.xml", global.getInstPath());
        }

		kipasPrint.setCopies(numberOfCopies);

        
	    kipasPrint.enableLogging(false);
		
        kipasPrint.setDocument(fileName);
				
		for (int i=0;i<getterinterfaces.length;i++) {
		    LOGGER.fine("Using interface " + getterinterfaces[i]);
		    if (getterinterfaces[i] != null) {
		        setPrintData(kipasPrint,inputfields,getterinterfaces[i],groupnames[i]);
		    }
		}
        LOGGER.exiting(CLASSNAME,"createKipasPrintWithoutOffset");
        // The returned object is the shared instance, so a later print call on this dialog changes
        // it as well.
        return kipasPrint;
	}
	
	
	/**
	 * This function is used to increase or decrease the actual number of mandatory fields
	 * @param diff
	 * @return the number of mandatory fields BEFORE the change
	 */
	public int diffMandatoryFieldsCount(int diff, int difffilledfields) {
	    // Adjusts both counters and returns the old mandatory count. mandatoryFields is clamped at
	    // 0, but filledFields is not. With 2 mandatory fields and diff -3, the count becomes 0 and
	    // 2 is returned.
	    LOGGER.entering(CLASSNAME,"diffMandatoryFieldsCount");
	    int dummy = mandatoryFields;
		mandatoryFields += diff;
		filledFields += difffilledfields;
		if (mandatoryFields < 0) {
		    mandatoryFields = 0;
		}
		LOGGER.exiting(CLASSNAME,"diffMandatoryFieldsCount",Integer.toString(dummy));
		
	    return dummy;	
	}
	
	/**
	 * This function is used to set the number of mandatory fields
	 * @param newval
	 * @return the number of mandatory fields BEFORE the change
	 */
	public int updateMandatoryFieldsCount(int newval) {
	    // Returns the old value. A negative newval is stored as 0.
	    LOGGER.entering(CLASSNAME,"updateMandatoryFieldsCount",Integer.toString(newval));
	    int dummy = mandatoryFields;
		mandatoryFields = newval;
		if (mandatoryFields < 0) {
		    mandatoryFields = 0;
		}
	    LOGGER.exiting(CLASSNAME,"updateMandatoryFieldsCount",Integer.toString(dummy));
	    return dummy;	
	}
	
	public void setFilledFields(int fields) {
	    LOGGER.entering(CLASSNAME,"setFilledFields",Integer.toString(fields));

		filledFields = fields;

		LOGGER.exiting(CLASSNAME,"setFilledFields");
	    
	}
	
	/**
	 * This is not a plain getter. It runs the "checkMandatoryFields" control command and
	 * overwrites filledFields with the result, which is -1 if executeControl fails.
	 */
	public int getFilledFields() {
	    LOGGER.entering(CLASSNAME,"getFilledFields");
	    // Hole die gesetzte Anzahl an Mandatory-Fields
		filledFields = executeControl("checkMandatoryFields");
	    LOGGER.exiting(CLASSNAME,"getFilledFields",Integer.toString(filledFields));
	    return filledFields;
	}
	
	public int getMandatoryFields() {
	    LOGGER.entering(CLASSNAME,"getMandatoryFields");
	    LOGGER.exiting(CLASSNAME,"getMandatoryFields");
	    return mandatoryFields;
	}

	/**
	 * Unlike updateMandatoryFieldsCount, this method and setDifMandatoryFields apply no lower
	 * bound of 0.
	 */
	public void setMandatoryFields(int fields) {
	    LOGGER.entering(CLASSNAME,"setMandatoryFields",Integer.toString(fields));
	    LOGGER.exiting(CLASSNAME,"setMandatoryFields");
		mandatoryFields = fields;
	}
	
	public void setDifMandatoryFields(int dif){
	    LOGGER.entering(CLASSNAME,"setDifMandatoryFields",Integer.toString(dif));
		mandatoryFields += dif;
		LOGGER.exiting(CLASSNAME,"setDifMandatoryFields",Integer.toString(mandatoryFields));
	    
	}
	
	public void setDifFilledFields(int dif){
	    LOGGER.entering(CLASSNAME,"setDifMandatoryFields",Integer.toString(dif));
		filledFields += dif;
	    LOGGER.exiting(CLASSNAME,"setDifMandatoryFields",Integer.toString(filledFields));
	}
	/**
	 * This function is used to enable all tabs if the last mandatory field is filled out
	 * @return true, if all mandatory fields are filled out
	 */
	public boolean checkAllMandFieldsFilled() {
	    // Tabs are enabled when the filled count is at least the mandatory count. With 0 mandatory
	    // fields and a working control command, they are always enabled.
	    LOGGER.entering(CLASSNAME,"checkAllMandFieldsFilled");
	    boolean enableExtendedTabs = false;
	    LOGGER.fine("-----------------------------------------------------");
	    LOGGER.fine("FilledFields: " + getFilledFields());
	    LOGGER.fine("MandatoryFields: " + getMandatoryFields());
	    LOGGER.fine("-----------------------------------------------------");
		// getFilledFields runs the control command again here, once more than the logging above.
		// If it fails, it yields -1, which only reaches mandatoryFields when that is negative.
		if (getFilledFields() >= getMandatoryFields()) {
			enableExtendedTabs = true;
		} else {
			enableExtendedTabs = false;
		}
		// Disable / Enable all tabs
		enableAllTabs(enableExtendedTabs);
	    LOGGER.exiting(CLASSNAME,"checkAllMandFieldsFilled",Boolean.toString(enableExtendedTabs));
		return enableExtendedTabs;
	}
	
	/**
	 * This function is enabling the translation modul
	 * @param translate
	 */
	public void setTranslationModul(TranslateTextIf translate) {
	    LOGGER.entering(CLASSNAME,"setTranslationModul");
	    this.translate = translate;
	    LOGGER.exiting(CLASSNAME,"setTranslationModul");
	}
	
	/**
	 * configDialog is used to configure your dialog
	 * @param props
	 */
	public void configDialog(Properties props) {
	    // Does nothing here. Subclasses that take a configuration override it.
	    LOGGER.entering(CLASSNAME,"configDialog");
	    LOGGER.exiting(CLASSNAME,"configDialog");
	}
	
	/**
	 * getResult is used to retrieve the values changed by the dialog
	 * @return
	 */
	public Properties getResult() {
	    // Always returns null here. Subclasses that report results override it.
	    LOGGER.entering(CLASSNAME,"getResult");
	    LOGGER.exiting(CLASSNAME,"getResult");
	    return null;
	}
	
	/**
	 * Detaches and returns every action listener, so addActionListener can attach the same array
	 * again afterwards.
	 */
	public ActionListener[] removeActionListener(JComboBox comp) {
	    LOGGER.entering(CLASSNAME,"removeActionListener");
		ActionListener[] actionListener = comp.getActionListeners();
		for (int i = 0; i < actionListener.length; i++) {
			comp.removeActionListener(actionListener[i]);
		}
	    LOGGER.exiting(CLASSNAME,"removeActionListener");
		return actionListener;
		
	}

	public ActionListener[] removeActionListener(JRadioButton comp) {
	    LOGGER.entering(CLASSNAME,"removeActionListener");
		ActionListener[] actionListener = comp.getActionListeners();
		for (int i = 0; i < actionListener.length; i++) {
			comp.removeActionListener(actionListener[i]);
		}
	    LOGGER.exiting(CLASSNAME,"removeActionListener");
		return actionListener;
		
	}
	
	/**
	 * actionlistener must not be null. The listeners are added in array order.
	 */
	public void addActionListener(JComboBox comp, ActionListener[] actionlistener) {
	    LOGGER.entering(CLASSNAME,"addActionListener");
		for (int i = 0; i < actionlistener.length; i++) {
			comp.addActionListener(actionlistener[i]);
		}
	    LOGGER.exiting(CLASSNAME,"addActionListener");
		return;
		
	}	
	
	/**
	 * Returns the objectList of the dialog.
	 * 
	 * @return objectList an ObjectList Instance to the
	 * Objectlist of the dialog.
	 */
	public ObjectListIf getObjectList() {
	    LOGGER.entering(CLASSNAME,"getObjectList");
	    LOGGER.exiting(CLASSNAME,"getObjectList",objectList);
		return objectList;
	}

	/**
	 * Returns the ViewControl-Instance of the dialog.
	 * 
	 * @return viewControl - ViewControl instance of the dialog
	 */	
	public ViewControl getViewControl() {
	    LOGGER.entering(CLASSNAME,"getViewControl");
	    LOGGER.exiting(CLASSNAME,"getViewControl",viewControl);
		return viewControl;
	}
	
	public ObjectListIf getInputFields() {
	    LOGGER.entering(CLASSNAME,"getInputFields");
	    LOGGER.exiting(CLASSNAME,"getInputFields",inputFields);
	    return inputFields;
	}
	
	public void setLocation(Rectangle ownerrectangle) {
	    LOGGER.entering(CLASSNAME,"setLocation");
	    // Positioning happens only once per instance, so later enableDialog calls keep the
	    // position the user left.
	    if (!locationSet) {
            myDialog.setLocation(ownerrectangle.x+10,ownerrectangle.y+50);
            // Centres the dialog in the owner rectangle. With owner x 0, owner width 1000 and
            // dialog width 400, x becomes 300. The size grows by the left and top insets.
            myDialog.setBounds((int)(ownerrectangle.x + (ownerrectangle.getWidth() - myDialog.getWidth()) / 2),
                                (int)(ownerrectangle.y + (ownerrectangle.getHeight() - myDialog.getHeight()) / 2),
                                myDialog.getWidth() + myDialog.getInsets().left,
                                myDialog.getHeight() + myDialog.getInsets().top);
            
            locationSet = true;
	    }
	    LOGGER.exiting(CLASSNAME,"setLocation");        
	}
}
