/*
 * Builds a Swing dialog from an XML description as a SAX content handler: each start tag's
 * attributes are parsed into layout, color, font, text and listener settings, and the tag name
 * chooses which component or border to create. Created objects are kept on a stack of open
 * elements, so each new component is placed into the nearest enclosing panel, tabbed pane or
 * scroll pane, and a closing border tag attaches that border to its enclosing element. Named
 * components are recorded with their mandatory flag, and listeners are registered with a shared
 * listener control as components are created. When the root element closes, the dialog is resized
 * and hidden, and at document end the view control gets the registered component list.
 */
package de.Ixsavio.Tools.GuiParser;

import com.borland.dbswing.JdbNavToolBar;

import de.Ixsavio.Tools.ComboBoxModel.CheckedNameWrappedComboBoxEditor;
import de.Ixsavio.Tools.Gui.ComboboxModel.ComboBoxSortedModel;
import de.Ixsavio.Tools.ComboBoxModel.ComboBoxUniqueModel;
import de.Ixsavio.Tools.Gui.InputVerifier.DateInputVerify;
import de.Ixsavio.Tools.Gui.InputVerifier.NumberInputVerify;
import de.Ixsavio.Tools.Gui.KIPASJdbNavToolBar;
import de.Ixsavio.Tools.Interfaces.CheckedTextFieldIf;
import de.Ixsavio.Tools.Interfaces.ListenerControl;
import de.Ixsavio.Tools.Interfaces.OwnDocumentIF;
import de.Ixsavio.Tools.Interfaces.ViewControl;
import de.Ixsavio.Tools.ObjectList.ObjectList;
import de.garnetec.KIPAS20.Dialog.Common.GuiElements.CustomerPanel.JCustomerPanel;
import de.garnetec.KIPAS20.Dialog.Tools.ListBoxRenderer;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalGuiParameters;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.Help.GlobalHelpSet;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Meant for one parse of one dialog: the element stack, registered components, button groups and
 * mandatory count are instance state that the callbacks build up and never reset.
 */
class DialogCTH implements ContentHandler {
	
	/**
	 * Numeric ids paired with the XML attribute names below; startElement itself reads attributes
	 * by their string names.
	 */
	public  final static int ID_NAME = 1;
	public  final static int ID_TITLE = 2;
	public  final static int ID_TEXT = 3; 
	public  final static int ID_CMD = 4; 
	public  final static int ID_FONTSIZE = 5;
	public  final static int ID_FONTNAME = 6;
	public  final static int ID_FONTSTYLE = 7;
	public  final static int ID_POSX = 8; 
	public  final static int ID_POSY = 9; 
	public  final static int ID_WIDTH = 10; 
	public  final static int ID_HEIGHT = 11;
	public  final static int ID_VISIBLE = 12;
	public  final static int ID_OBSERVERCLASS = 13;
	public  final static int ID_OBSERVERART = 14;
	public  final static int ID_OBSERVERLEN = 15;
	public final static int ID_OBSERVERNUMFORMAT = 59;
	public final static int ID_OBSERVERFRACLEN = 60;
	public  final static int ID_COMBOBOXEDITORCLASS = 16;
	public  final static int ID_COMBOBOXEDITORART = 17;
	public  final static int ID_COMBOBOX_EDITOR_LEN = 18;
	public  final static int ID_RESIZABLE = 19;
	public  final static int ID_ENABLE = 20;
	public  final static int ID_EDITABLE = 21;
	public  final static int ID_LAYOUTMANAGER = 22;
	public  final static int ID_GBGRIDX = 23;
	public  final static int ID_GBGRIDY = 24;
	public  final static int ID_GBGRIDWIDTH = 25;
	public  final static int ID_GBGRIDHEIGHT = 26;
	public  final static int ID_GBWEIGHTX = 27;
	public  final static int ID_GBWEIGHTY = 28;
	public  final static int ID_GBFILL = 29;
	public  final static int ID_GBANCHOR = 30;
	public  final static int ID_GBINSETSTOP = 31;
	public  final static int ID_GBINSETSDOWN = 32;
	public  final static int ID_GBINSETSLEFT = 33;
	public  final static int ID_GBINSETSRIGHT = 34;
	public  final static int ID_GBIPADX = 35;
	public  final static int ID_GBIPADY = 36;
	public  final static int ID_BGCOLORR = 37;
	public  final static int ID_BGCOLORG = 38;
	public  final static int ID_BGCOLORB = 39;
	public  final static int ID_FGCOLORR = 40;
	public  final static int ID_FGCOLORG = 41;
	public  final static int ID_FGCOLORB = 42; 
	public  final static int ID_TOOLTIP = 43;
	public  final static int ID_ETCHTYP = 44;
	public  final static int ID_TITLEJUSTIF = 45;
	public  final static int ID_TITLEPOSITION = 46;
	public  final static int ID_BUTTONGROUP = 47;
	public  final static int ID_ACTIONLISTENER = 48;
	public  final static int ID_FOCUSLISTENER = 49;
	public  final static int ID_CHANGELISTENER = 50;
	public  final static int ID_ITEMLISTENER = 51;
	public  final static int ID_WINDOWLISTENER = 52;
	public  final static int ID_CARETLISTENER = 53;
	public  final static int ID_COMBOMODEL = 54;
	public  final static int ID_COMBOEDITOR = 55;
	public  final static int ID_DIALOGCONTROL = 56;
	public  final static int ID_MAND = 57;
	public  final static int ID_SELECTED = 58;
	public final static int ID_ALIGNMENT = 61;
	
	/**
	 * Shared singletons for image paths, default GUI parameters, language-specific texts and help
	 * registration.
	 */
	Global global = Global.getInstance();
	GlobalGuiParameters globalGuiParameters = GlobalGuiParameters.getInstance();
	GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText.getInstance();
	GlobalHelpSet globalHelpSet = GlobalHelpSet.getInstance();

	/**
	 * The dialog being configured; the JDialog element sets it up rather than creating a new
	 * window, and its content pane is used as the root container.
	 */
	JDialog jDialog = null;
	/**
	 * Tab title set by a TabbedPaneTab element and used by the next component placed into a
	 * JTabbedPane; cleared after that tab is added.
	 */
	String 			tabTitle="";
	/**
	 * Collects every listener assignment made during the parse; endDocument hands it the
	 * registered components, and getListenerAdministration exposes it.
	 */
	ListenerControl listenerControl	= new ListenerAdministration();
	/**
	 * Label and input fonts are taken from the global GUI parameters once, at construction, and
	 * passed to the create methods in place of the element's own font attributes.
	 */
	String			fontNameLabel	= globalGuiParameters.getFontNameLabel();
	String	 		fontNameInput	= globalGuiParameters.getFontNameInput();
	int				fontStyleLabel	= globalGuiParameters.getFontStyleLabel();
	int				fontStyleInput	= globalGuiParameters.getFontStyleInput();
	int				fontSizeLabel	= globalGuiParameters.getFontSizeLabel();
	int				fontSizeInput	= globalGuiParameters.getFontSizeInput();
	//
	ObjectList buttonGroupList=new ObjectList();
	/**
	 * Stack of the objects of currently open elements, with the innermost at the end;
	 * getParentContainer searches it from the top to find where a new component goes.
	 */
	LinkedList list=new LinkedList();
	// je Element: wurde beim Start ein Objekt in list abgelegt
	LinkedList pushedFlags=new LinkedList();
	// Names aller registrierten Componenten inkl. Flag fuer Mandatory
	ObjectList registeredComp=new ObjectList();
	
	// The current document locator, which provides column and line numbers
	// for any given event.
	private Locator locator;
	/**
	 * Counts elements that are both mandatory and enabled; passed to the listener control in
	 * endDocument.
	 */
	private int mandatoryFields=0;
	

	/**
	 * The handler only stores the target dialog; all building happens in the SAX callbacks.
	 */
	DialogCTH(JDialog jDialog) {
		this.jDialog = jDialog;
	}

	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	/***********************************************************************
	 * * Methods required by the SAX ContentHandler interface.
	 **********************************************************************/
	
	public void startDocument() throws SAXException {
	}

	/**
	 * Registration only happens when a view control was created, which requires a dialogcontrol
	 * attribute on the JDialog element; without one, registered components and the mandatory count
	 * are not passed on.
	 */
	public void endDocument() throws SAXException {
		ViewControl viewControl=listenerControl.getViewControl();
		if (viewControl!=null){
			listenerControl.setRegisterdComponentList(jDialog,registeredComp, this.mandatoryFields);
			viewControl.setListenerControl(listenerControl);
		}
	}
	

	/**
	 * Parses all attributes with defaults, creates the object for the tag, pushes it on the
	 * element stack and records whether a push happened so endElement can pop in step.
	 */
	public void startElement(String namespaceURI, String localName,
			String rawName, Attributes atts) throws SAXException {
		// Compared with the stack size after creation; if creation threw or produced nothing, the
		// flag pushed at the end is false and endElement leaves the stack alone.
		int sizeBefore = list.size();
		try {
			Object myObject=null;

			String name = "";
			int posx = 0;
			int posy = 0;
			int width = 10;
			int height = 15;
			boolean visible = true;
			boolean resizeable = false;
			boolean enable = true;
			boolean editable = true;
			boolean mandatory = false;
			LayoutManager layoutmanager = null;

			// The same Insets object is used by the GridBagConstraints and the EmptyBorder, so the
			// gbinsets attributes parsed below set both; their parsed default of 0 replaces the
			// initial 5.
			Insets gbInsets = new Insets(5, 5, 5, 5);
			Insets emptyInsets = new Insets(1,1,1,1);

			GridBagConstraints gbConstraints = new GridBagConstraints(
					0 // gridx
					, 0 // gridy
					, 1 // width
					, 1 // height
					, .1 // x stretch parameter
					, .1 // y stretch parameter
					, GridBagConstraints.CENTER // alignement
					, GridBagConstraints.BOTH // fill
					, gbInsets // Insets
					, 0 // x paddding
					, 0 // y padding

			);
			

			String cmd = "";
			String fontname = "SansSerife";
			int fontsize = 11;
			int fontstyle = Font.PLAIN;
			int bgcolorR = 192;
			int bgcolorG = 192;
			int bgcolorB = 192;
			int fgcolorR = 0;
			int fgcolorG = 0;
			int fgcolorB = 0;
			String buttonGroup = "";
			String actionListener = "";
			String focusListener = "";
			String changeListener = "";
			String itemListener = "";
			String caretListener = "";
			String windowListener = "";
			String dialogControl = "";
			String comboEditor = "";
			String comboModel = "";
			String observerclass = "";
			String observerart = "";
			String observernumformat = "";
			boolean selected = false;
			int observerlen = 0;
			int observerfraclen = 0;
			int rowcount = 100;
			int colcount = 80;
			String comboboxeditorclass = "";
			String comboboxeditorart = "";
			int comboboxeditorlen = 0;
			boolean createFgColor = false;
			boolean createBgColor = false;
			String title = "";
			String text = "";
			String tooltip = "";
			String mapId= "";
			int titlejustify = 0;
			int titleposition = 0;
			int etchtype = 0;
			String alignment = "";



			String qName = "";
			String strEnable="";
			int id=-1;

			// Attributes are copied into Properties keyed by qualified name, so each lookup below
			// can supply its own default.
			Properties values = new Properties();

			for (int i = 0; i < atts.getLength(); i++) {
				values.put(atts.getQName(i), atts.getValue(i));
			}
			// Boolean.valueOf is case-insensitive, so any value other than "true" in any case
			// yields false; the default "TRUE" therefore means visible.
			visible = Boolean.valueOf(values.getProperty("visible", "TRUE")) .booleanValue();
			resizeable = Boolean.valueOf(values.getProperty("resizeable", "false")) .booleanValue();
			enable = Boolean.valueOf(values.getProperty("enable", "true")) .booleanValue();
			editable = Boolean.valueOf(values.getProperty("editable", "true")) .booleanValue();
			layoutmanager = this.createLayoutManager(values .getProperty("layoutmanager", ""));
			// These parsed values replace the constructor values above; for example fill falls
			// back to 0 and weightx to 0.1 when the attribute is absent, so the constructor's BOTH
			// fill does not survive. A non-numeric value throws here and the whole element is
			// skipped by the outer catch.
			gbConstraints.gridx = Integer.parseInt(values.getProperty(
					"gbgridx", "0"));
			gbConstraints.gridy = Integer.parseInt(values.getProperty(
					"gbgridy", "0"));
			gbConstraints.gridwidth = Integer.parseInt(values.getProperty(
					"gbgridwidth", "1"));
			gbConstraints.gridheight = Integer.parseInt(values.getProperty(
					"gbgridheight", "1"));
			gbConstraints.weightx = Double.parseDouble((values.getProperty(
					"gbweightx", "0.1")));
			gbConstraints.weighty = Double.parseDouble((values.getProperty(
					"gbweighty", "0.1")));
			gbConstraints.fill = Integer.parseInt(values.getProperty("gbfill",
					"0"));
			gbConstraints.anchor = Integer.parseInt(values.getProperty(
					"gbanchor", "0"));
			gbInsets.top = Integer.parseInt(values.getProperty("gbinsetstop",
					"0"));
			gbInsets.bottom = Integer.parseInt(values.getProperty(
					"gbinsetsdown", "0"));
			gbInsets.left = Integer.parseInt(values.getProperty("gbinsetsleft",
					"0"));
			gbInsets.right = Integer.parseInt(values.getProperty(
					"gbinsetsright", "0"));
			gbConstraints.ipadx = Integer.parseInt(values.getProperty(
					"gbipadx", "1"));
			gbConstraints.ipady = Integer.parseInt(values.getProperty(
					"gbipady", "1"));
			mandatory = Boolean.valueOf(values.getProperty("mand", "false"))
					.booleanValue();
			selected = Boolean.valueOf(values.getProperty("selected", "false"))
					.booleanValue();

			name = values.getProperty("name", "");
			title = values.getProperty("title", "");
			text = values.getProperty("text", "");
			cmd = values.getProperty("cmd", "");
			fontname = values.getProperty("fontname", "SansSerife");
			observerclass = values.getProperty("observerclass", "");
			observerart = values.getProperty("observerart", "");
			observernumformat = values.getProperty("observernumformat", "");
			comboboxeditorclass = values.getProperty("comboboxeditorclass", "");
			comboboxeditorart = values.getProperty("comboboxeditorart", "");
			// Font size and style are parsed, but the create calls below pass the global label or
			// input font fields instead of these values.
			fontsize = Integer.parseInt(values.getProperty("fontsize", "11"));
			fontstyle = Integer.parseInt(values.getProperty("fontstyle", "0"));
			posx = Integer.parseInt(values.getProperty("posx", "0"));
			posy = Integer.parseInt(values.getProperty("posy", "0"));
			width = Integer.parseInt(values.getProperty("width", "10"));
			height = Integer.parseInt(values.getProperty("height", "15"));
			observerlen = Integer.parseInt(values.getProperty("observerlen",
					"0"));
			observerfraclen = Integer.parseInt(values.getProperty("observerfraclen",
			"0"));
			comboboxeditorlen = Integer.parseInt(values.getProperty(
					"comboboxeditorlen", "0"));
			rowcount = Integer.parseInt(values.getProperty("rowcount", "100"));
			colcount = Integer.parseInt(values.getProperty("colcount", "80"));
			// Farbe bgcolor
			bgcolorR = Integer.parseInt(values.getProperty("bgcolorR", "192"));
			bgcolorG = Integer.parseInt(values.getProperty("bgcolorG", "192"));
			bgcolorB = Integer.parseInt(values.getProperty("bgcolorB", "192"));
			// A color is only built when at least one channel attribute is present; missing
			// channels keep their defaults, so bgcolorR="255" alone gives (255, 192, 192), and
			// with none present the component keeps its own background.
			if (values.getProperty("bgcolorR") != null
					|| values.getProperty("bgcolorG") != null
					|| values.getProperty("bgcolorB") != null) {
				createBgColor = true;
			}
			// Farbe fgcolor
			fgcolorR = Integer.parseInt(values.getProperty("fgcolorR", "0"));
			fgcolorG = Integer.parseInt(values.getProperty("fgcolorG", "0"));
			fgcolorB = Integer.parseInt(values.getProperty("fgcolorB", "0"));
			// Same rule as for the background, with missing foreground channels defaulting to 0;
			// for example fgcolorB="128" alone gives (0, 0, 128).
			if (values.getProperty("fgcolorR") != null
					|| values.getProperty("fgcolorG") != null
					|| values.getProperty("fgcolorB") != null) {
				createFgColor = true;
			}
			etchtype = Integer.parseInt(values.getProperty("etchtyp", "0"));
			titlejustify = Integer.parseInt(values
					.getProperty("titlejustif", "0"));
			titleposition = Integer.parseInt(values.getProperty(
					"titleposition", "0"));
			tooltip = values.getProperty("tooltip", "");
			buttonGroup = values.getProperty("buttongroup", "");
			actionListener = values.getProperty("actionlistener", "");
			focusListener = values.getProperty("focuslistener", "");
			changeListener = values.getProperty("changelistener", "");
			itemListener = values.getProperty("itemlistener", "");
			windowListener = values.getProperty("windowlistener", "");
			caretListener = values.getProperty("caretlistener", "");
			comboModel = values.getProperty("combomodel", "");
			comboEditor = values.getProperty("comboEditor", "");
			dialogControl = values.getProperty("dialogcontrol", "");

			alignment = values.getProperty("alignment", "");
			mapId= values.getProperty("mapid", "");
			

			// A null color is passed on and skipped by setColor, leaving the component's own
			// color.
			Color bgColor;
			if (createBgColor == true) {
				bgColor = new Color(bgcolorR, bgcolorG, bgcolorB);
			} else
				bgColor = null;
			// Only enabled mandatory elements count toward the total passed to the listener
			// control.
			if (mandatory == true && enable==true){
				this.mandatoryFields++;
			}

			Color fgColor;
			if (createFgColor == true) {
				fgColor = new Color(fgcolorR, fgcolorG, fgcolorB);
			} else
				fgColor = null;
			// Dispatch on the raw tag name; labels, buttons, checkboxes, radio buttons, panels and
			// combo boxes get the label font, while text fields, text areas, password fields,
			// lists and the toolbar get the input font.
			if (rawName.equals("JLabel")) {
				myObject = createLabel(posx, posy, width, height, fontNameLabel,
						fontStyleLabel, fontSizeLabel, bgColor, fgColor,
						visible, enable, editable, text, name, tooltip,
						focusListener, gbConstraints);
				// The alignment attribute must be an integer SwingConstants value; an empty or
				// non-numeric value throws, the exception is ignored and the label keeps its
				// default alignment.
				try{
					((JLabel)myObject).setHorizontalAlignment(Integer.parseInt(alignment));
					}
					catch (Exception ex){}
			} else if (rawName.equals("JCheckBox")) {
				myObject = createCheckBox(posx, posy, width, height, fontNameLabel,
						fontStyleLabel, fontSizeLabel, bgColor, fgColor,
						visible, enable, editable, selected, cmd, text,
						name, tooltip, actionListener, focusListener,
						gbConstraints, mapId);
			} else if (rawName.equals("JTextField")) {
				myObject = createTextfield(posx, posy, width, height,
						fontNameInput, fontStyleInput, fontSizeInput, bgColor,
						fgColor, visible, enable, editable, text, name,
						tooltip, focusListener, caretListener, gbConstraints,
						observerclass, observerart, observernumformat, observerlen, observerfraclen, mapId);
			} else if (rawName.equals("JButton")) {
				myObject = createButton(posx, posy, width, height, fontNameLabel,
						fontStyleLabel, fontSizeLabel, bgColor, fgColor,
						visible, enable, editable, cmd, text, name, tooltip,
						actionListener, focusListener, gbConstraints, mapId);
			} else if (rawName.equals("JPanel")) {
				myObject = createPanel(posx, posy, width, height, fontNameLabel,
						fontStyleLabel, fontSizeLabel, bgColor, fgColor,
						layoutmanager, visible, enable, editable, name,
						tooltip, focusListener, gbConstraints, mapId);
			} else if (rawName.equals("JComboBox")) {
				myObject = createComboBox(posx, posy, width, height,
						fontNameLabel, fontStyleLabel, fontSizeLabel, bgColor,
						fgColor, visible, enable, editable, cmd, mandatory, text,
						name, tooltip, actionListener, focusListener,
						itemListener, gbConstraints, comboModel,
						comboboxeditorclass, comboboxeditorart, comboboxeditorlen, mapId);
			} else if (rawName.equals("JDialog")) {
				// Configures the handler's own dialog; the object pushed afterwards is its content
				// pane, so child elements are placed into the content pane.
				myObject =this.createDialogWindow(posx,posy,width,height,fontNameLabel,fontStyleLabel,fontSizeLabel,bgColor,
								fgColor,layoutmanager,resizeable,false,enable,false,title, text, name, tooltip,focusListener,
								windowListener,dialogControl, gbConstraints, mapId);
				// Containerfliese ermitteln
				myObject=((JDialog)myObject).getContentPane();
			} else if (rawName.equals("JRadioButton")) {
				myObject = createRadioButton(posx, posy, width, height,
						fontNameLabel, fontStyleLabel, fontSizeLabel, bgColor,
						fgColor, visible, enable, editable, selected, cmd, text,
						name, tooltip, buttonGroup, actionListener,
						focusListener, gbConstraints, mapId);
			} else if (rawName.equals("JScrollPane")) {
				myObject = createScrollPane(posx, posy, width, height,
						fontNameLabel, fontStyleLabel, fontSizeLabel, bgColor,
						fgColor, visible, enable, editable, text, name,
						tooltip, layoutmanager, focusListener, gbConstraints, mapId);
			} else if (rawName.equals("EmptyBorder")) {
				// Uses the gbinsets attributes as the border's insets; the border is pushed, but
				// endElement only applies TitledBorder and EtchedBorder, so this one is just
				// popped.
				myObject = createEmptyBorder(gbInsets);
			} else if (rawName.equals("TitledBorder")) {
				myObject = createTitledBorder(title, titlejustify,
						titleposition, fontNameLabel, fontStyleLabel,
						fontSizeLabel, fgColor, etchtype);

			} else if (rawName.equals("EtchedBorder")) {
				// The foreground color is passed as highlight and the background color as shadow.
				myObject = createEtchedBorder(etchtype, fgColor, bgColor);
			} else if (rawName.equals("CompoundBorder")) {
				// Like EmptyBorder, this border is pushed and later popped without being attached
				// to anything.
				myObject = createCompoundBorderXML();
			} else if (rawName.equals("JTabbedPane")) {
				myObject = createTabbedPanel(posx, posy, width, height,
						fontNameLabel, fontStyleLabel, fontSizeLabel, bgColor,
						fgColor, visible, enable, editable, name, tooltip,
						changeListener, gbConstraints, mapId);
			} else if (rawName.equals("JTextArea")) {
				myObject = createTextArea(posx, posy, width,
						height, fontNameInput, fontStyleInput, fontSizeInput,
						bgColor, fgColor, visible, enable, editable, text,
						name, tooltip, layoutmanager, focusListener,
						caretListener, gbConstraints, observerclass,
						observerart, observernumformat, observerlen, observerfraclen,
						colcount, rowcount, mapId);
			} else if (rawName.equals("JPasswordField")) {
				myObject = createPasswordField(posx, posy, width, height,
						fontNameInput, fontStyleInput, fontSizeInput, bgColor,
						fgColor, visible, enable, editable, text, name,
						tooltip, focusListener, caretListener, gbConstraints,
						observerclass, observerart, observernumformat, observerlen,
						observerfraclen, mapId);

			} else if (rawName.equals("JProgressBar")) {
				myObject = createProgressBar(posx, posy, width, height,
						fontNameLabel, fontStyleLabel, fontSizeLabel, bgColor,
						fgColor, visible, enable, false, text, name, tooltip,
						layoutmanager, focusListener, gbConstraints);
			} else if (rawName.equals("JScrollBar")) {
				myObject = createScrollBar(posx, posy, width, height,
						fontNameLabel, fontStyleLabel, fontSizeLabel, bgColor,
						fgColor, visible, enable, editable, text, name);
			} else if (rawName.equals("JList")) {
				myObject = createList(posx, posy, width, height,
						fontNameInput, fontStyleInput, fontSizeInput, bgColor,
						fgColor, visible, enable, editable, text, name,
						tooltip, layoutmanager, focusListener, gbConstraints, mapId);
			} else if (rawName.equals("JdbNavToolBar")) {
				myObject = createNavToolBar(posx, posy, width, height,
						fontNameInput, fontStyleInput, fontSizeInput, bgColor,
						fgColor, visible, enable, editable, text, name,
						tooltip, layoutmanager, actionListener, focusListener,
						gbConstraints, mapId);
			} else if (rawName.equals("TabbedPaneTab")) {
				// Pushes nothing; it only stores the title for the next component added to the
				// enclosing tabbed pane, and its flag makes endElement skip it.
				this.tabTitle = title;
			} else if (rawName.equals("JCustomerPanel")){
				myObject = createCustomerPanel(posx, posy, width, height,fontNameLabel, fontStyleLabel, fontSizeLabel,bgColor,
											   fgColor,layoutmanager,visible,enable, editable, name,tooltip, actionListener,
											   focusListener,gbConstraints, mapId);
			}else{
				// An unknown tag only prints its name; nothing is pushed, so children of that tag
				// are placed into the enclosing container.
				System.out.print(rawName);
			}
			// By this point the component has already been placed into its parent by setBasicData
			// inside the create method.
			if(myObject!=null){
				list.add(myObject);
				// speichern des Objekts fuer Observer mit Registrierung
				try{
					// Only named objects are registered, each with its mandatory flag; a failure
					// here is ignored and the object stays on the stack.
					if (name!=null && !name.equals(""))
						registeredComp.addObjectAtEnd(myObject,name, mandatory);
				}
				catch (Exception e){};
			}
		} catch (Exception ex) {

			// Any exception, such as a NumberFormatException from a bad attribute, ends processing
			// of this element without pushing, so its children attach to the enclosing container
			// instead.
			ex.printStackTrace();
			System.err.println(ex.getCause() + "\n" + ex.getMessage());
		}
		// One flag per start tag, including unknown and failed ones, so the flag stack stays
		// aligned with element nesting even when the object stack does not grow.
		pushedFlags.add(Boolean.valueOf(list.size() > sizeBefore));

	}
	

	/**
	 * Pops the flag for this element and, if an object was pushed for it, pops that object;
	 * borders are attached to their enclosing element on the way out.
	 */
	public void endElement(String namespaceURI, String localName, String rawName)
	throws SAXException{
		// Elements that pushed nothing (TabbedPaneTab, unknown tags, failed creations) return here
		// without touching the object stack.
		if (!((Boolean) pushedFlags.removeLast()).booleanValue())
			return;
		// TabbedPaneTab never pushes an object, so this branch is not reached with a true flag and
		// nothing is popped for it.
		if (rawName.equals("TabbedPaneTab")) {
			// fuer die Tabbed Pane ist eine Sonderbehandlung notwendig
		} else if (rawName.equals("TitledBorder") || rawName.equals("EtchedBorder")) {
			// linked list enthaelt als vorletzte Element das zu bearbeitende Eelement
			AbstractBorder myBorder = (AbstractBorder) list.removeLast();
			// The border is popped before being attached, so the stack top is now the element that
			// encloses the border tag.
			this.addBorderToElement(myBorder);
		} else {
			// Components were already added to their parent at creation, so closing them only pops
			// the stack.
			list.removeLast();
		}
		// An empty stack means the root element, normally the JDialog's content pane, has just
		// closed.
		if (this.list.size()==0){
			// Initialisierungsroutine aus

			int  titlebarHeight=jDialog.getInsets().top;
			// Width grows by twice this value, that is four times the left inset, and height by
			// the top inset; with insets top 30 and left 4 a 400x300 dialog becomes 416x330.
			int  titlebarWidth=2*jDialog.getInsets().left;
			Dimension jDialogDimension = jDialog.getSize();
			jDialogDimension.width +=2*titlebarWidth;
			jDialogDimension.height +=titlebarHeight;
			jDialog.setSize(jDialogDimension);
			// The dialog is left hidden after building; showing it is up to the caller.
			jDialog.setVisible(false);
			// Ablauf fuer HelpBroker starten
			GlobalHelpSet globalHelpset = GlobalHelpSet.getInstance();
			// Run once after the whole tree is built, so every component registered for help
			// during creation is known.
			globalHelpset.activateHelpKey();			
		}
	}

	/**
	 * Text content between tags is not used; everything comes from attributes.
	 */
	public void characters(char[] ch, int start, int end) throws SAXException {
		
		String s = new String(ch, start, end);
		if (s.trim().length()>0) {
		}
	}
	public void processingInstruction(String target, String data)
	throws SAXException {
	}

	public void startPrefixMapping(String prefix, String uri) {
	}

	public void endPrefixMapping(String prefix) {
	}

	public void ignorableWhitespace(char[] ch, int start, int end)
	throws SAXException {
		String s = new String(ch, start, end);
	}

	public void skippedEntity(String name) throws SAXException {
	}


	/**
	 * Maps a layout name to a new default-constructed manager; an empty or unknown name yields
	 * null, which makes setElementBounds place children with absolute bounds.
	 */
	private LayoutManager createLayoutManager(String layoutmanager) {
		if (layoutmanager.equals("GridBagLayout"))
			return (new GridBagLayout());
		if (layoutmanager.equals("FlowLayout"))
			return (new FlowLayout());
		if (layoutmanager.equals("GridLayout"))
			return (new GridLayout());
		if (layoutmanager.equals("CardLayout"))
			return (new CardLayout());
		return (null);
	}

	/**
	 * Attaches a closing TitledBorder or EtchedBorder. The stack top is the enclosing element; if
	 * that is a TitledBorder, the new border becomes its inner border, otherwise the border is set
	 * on the nearest panel-like container. For a JPanel holding a TitledBorder that holds an
	 * EtchedBorder, the etched border goes inside the titled one, which then goes on the panel.
	 */
	private void addBorderToElement(AbstractBorder border) {
		String className = "";
		Container cont;
		CompoundBorder myBorder = null;
		Object myObject;
		// Jetzt handelt es sich um Fliesenelemente
		// wenn Element nicht "auf unterster Ebene", dann ist erste
		// Fliese im Baum das Dialog-Element
		if (this.list.size() > 1)
			myObject = this.list.getLast();
		else
			myObject = this.jDialog.getContentPane();
		// With only the content pane left on the stack, the target is the content pane, which is
		// not a TitledBorder and so goes through getParentContainer.
		className = myObject.getClass().getName();
		if (className.equals("javax.swing.border.TitledBorder"))
			((TitledBorder) myObject).setBorder(border);
		else {
			// Requires a panel-like container on the stack; the border is set on it via
			// JComponent.
			cont=this.getParentContainer();
			((JComponent) cont).setBorder(border);
			myObject = cont;
		}
	}

	/**
	 * Shared setup for most components, applied in this order: colors, font, name, visibility,
	 * enabled state, placement into the parent container, then focus listener registration.
	 */
	private void setBasicData(Component comp, int posx, int posy, int width,	int height,
			String fontname, int fontstyle, int fontsize, Color bgCol, Color fgCol, 
			boolean visible, boolean enable, GridBagConstraints gbconstraints, String name, String focuslistener) {
		// Null colors leave the component's current colors unchanged.
		setColor(comp, fgCol, bgCol);
		setFont(comp, fontname, fontsize, fontstyle);
		comp.setName(name);
		comp.setVisible(visible);
		comp.setEnabled(enable);
		// Placement happens here, so the component must not be on the stack yet;
		// getParentContainer then finds its parent at the stack top.
		setElementBounds(comp, gbconstraints, posx, posy, width, height,enable);
		setListener(comp, focuslistener,1,"");
	}


	
	// Funktion zur commandoabhaengigen Anmeldung der Listener im ListenerControl
	private void setListener(Component comp,String listener,int ifid,String command){
		// The interface id selects the listener kind, matching the call sites: 0 action, 1 focus,
		// 2 item, 3 caret, 4 change, 5 window; the command string is only non-empty for action
		// listeners.
		this.listenerControl.assignListenerToComponent(comp, listener,ifid,command);
	}
	
	private boolean setFocusListener(Component comp, String focuslistener) {
		return true;
	}

	private void setActionListener(Component comp, String actionlistener, String cmd) {
		int i = 0;
	}

	/**
	 * Radio buttons naming the same group share one ButtonGroup, created on first use and looked
	 * up by name afterwards.
	 */
	private void setButtonGroup(Component comp, String buttongroup) {
		int i=0;
		ButtonGroup myGroup=null;
		try{
			// A failed lookup is treated like a missing group, so a new group is created.
			myGroup=(ButtonGroup)this.buttonGroupList.getObjectByName(buttongroup);
		}
		catch (Exception e){
			myGroup=null;
		}
		// The new group is stored before the button is added, so later buttons with the same name
		// join it; any failure is only printed.
		if (myGroup==null){
			try{
				myGroup=new ButtonGroup();
				this.buttonGroupList.addObjectAtEnd(myGroup,buttongroup);
				myGroup.add((AbstractButton)comp);
			}
			catch (Exception e){
				System.err.println(e.getMessage());
			}
		}
		else{
			myGroup.add((AbstractButton)comp);
		}
	}

	/**
	 * Each color is applied only when given, so an element without color attributes keeps the
	 * look-and-feel colors.
	 */
	private void setColor(Component comp, Color fgcolor, Color bgcolor) {
		if (fgcolor != null)
			comp.setForeground(fgcolor);
		if (bgcolor != null)
			comp.setBackground(bgcolor);
	}

	/**
	 * Chooses between the element's font and a global default. A custom font needs a non-empty
	 * name and non-zero size and style, so a plain style (0) always falls back to the global font.
	 * Input-type components fall back to the global input font, all others to the global label
	 * font.
	 */
	private void setFont(Component comp, String fontname, int fontsize, int fontstyle) {
		int componentTyp = 0;
		Font font = null;
		// Exact class-name comparison, so subclasses of these types count as label-type components
		// for the fallback.
		if (comp.getClass().getName().equals("javax.swing.JTextField")
				|| comp
				.getClass()
				.getName()
				.equals("de.Ixsavio.Tools.TextObserver.CheckedTextField")
				|| comp.getClass().getName().equals("javax.swing.JPasswordField")
				|| comp.getClass().getName().equals("javax.swing.JComboBox")
				|| comp.getClass().getName().equals("javax.swing.JTextArea")) {
			componentTyp = 1;
		}
		switch (componentTyp) {
		case 0:
			// Example: style 1 (bold) size 12 builds a 12-point bold font; style 0 with the same
			// name and size uses the global label font instead.
			if (!fontname.equals("") && fontsize != 0 && fontstyle != 0) {
				font = new Font(fontname, fontstyle, fontsize);
			} else
				font = this.globalGuiParameters.getFontLabel();
			break;
		default:
			if (!fontname.equals("") && fontsize != 0 && fontstyle != 0) {
				font = new Font(fontname, fontstyle, fontsize);
			} else
				font = this.globalGuiParameters.getFontInput();
			break;
		}
		comp.setFont(font);
	}
	/**
	 * The tooltip attribute is a key into the language-specific tooltip texts; an empty key leaves
	 * the tooltip unset.
	 */
	private void setTooltip(Component comp, String text) {
		if (text.equals(""))
			return;
		// For a component that is not a JComponent, such as the dialog, the cast fails and the
		// exception is ignored, so no tooltip is set; a failed text lookup is ignored the same
		// way.
		try{
		((JComponent) comp).setToolTipText(this.globalLangSpecificText.getTooltipText(text));}
		catch (Exception e){}
	}

	/**
	 * Places a new component into its parent found on the stack, depending on the parent: a tabbed
	 * pane gets a new tab, a scroll pane gets it as viewport view, a GridBagLayout container uses
	 * the constraints, and any other container gets absolute bounds.
	 */
	private void setElementBounds(Component comp, GridBagConstraints gbconstraints, 
			int posx, int posy,	int width, int height,
			boolean enabled) {
		// Must run before the new component is pushed, otherwise the search could return the
		// component itself.
		Container elementContainer = this.getParentContainer();
		LayoutManager layoutmanager = elementContainer.getLayout();
		int i=0;
		// Class names are compared exactly, so only plain JTabbedPane and JScrollPane instances
		// get the special handling.
		if (elementContainer.getClass().getName().equals("javax.swing.JTabbedPane")) {
			try{
			this.tabTitle = this.getElementText(this.tabTitle);}
			catch (Exception e){
			}
			// The tab count before adding is the index of the new tab, used to apply the element's
			// enabled state to that tab.
			i=((JTabbedPane)elementContainer).getTabCount();
			((JTabbedPane)elementContainer).addTab(this.tabTitle, comp);
			((JTabbedPane)elementContainer).setEnabledAt(i, enabled);
			// Cleared so a later component without its own TabbedPaneTab does not reuse the title.
			this.tabTitle = "";
		} else if (elementContainer.getClass().getName().equals("javax.swing.JScrollPane")) {

			// Inside a scroll pane the view is always enabled and visible, overriding the
			// element's visible and enable attributes set earlier.
			comp.setEnabled(true);
			comp.setVisible(true);

			// Uses the scroll pane's current size to inset the viewport by 5 pixels on each side;
			// a 200x100 pane gives a viewport at (5,5) of 190x90. Each later child replaces the
			// previous view.
			Dimension dim = ((JScrollPane) elementContainer).getSize();
			((JScrollPane) elementContainer).getViewport().setView(comp);
			((JScrollPane) elementContainer).setAutoscrolls(true);
			((JScrollPane) elementContainer).setVerticalScrollBar(new JScrollBar(1));
			((JScrollPane) elementContainer).getVerticalScrollBar().setVisible(true);
			((JScrollPane) elementContainer).getVerticalScrollBar().setEnabled(true);
			((JScrollPane) elementContainer).getViewport().setBounds(5, 5, (int) dim.getWidth() - 10,
					(int) dim.getHeight() - 10);
		} else if (layoutmanager != null
				&& layoutmanager.getClass().getName().equals(
				"java.awt.GridBagLayout")) {

			// Adding with the constraints and then setting them again on the layout both use the
			// same values; a rejected constraint is only printed.
			try {
				elementContainer.add(comp, gbconstraints);
				((GridBagLayout) layoutmanager).setConstraints(comp, gbconstraints);
			} catch (Exception e) {
				System.err
				.println("Falsche GB- Constraints!" + e.getMessage());
			}
		} else {
			// Used for null layout and for layouts without constraints; with null layout the posx,
			// posy, width and height attributes give the exact bounds.
			elementContainer.add(comp, null);
			comp.setBounds(new Rectangle(posx, posy, width, height));
		}
	}

	
	/**
	 * Lets the code that ran the parse reach the listener assignments made for this dialog.
	 */
	public ListenerControl getListenerAdministration() {
		return this.listenerControl;
	}


	// hole Text aus der ressource, wenn nicht gefunde schreibe originalen
	private String getElementText(String text){
		// The text attribute is a resource key; if looking it up throws, the key itself is shown.
		String dummy;
		try{
		dummy=this.globalLangSpecificText.getElementText(text);}
		catch (Exception e){
			dummy=text;
		}
		return (dummy);
	}

	
	/**
	 * Configures the existing dialog instead of creating one. A view control named by
	 * dialogcontrol is created and stored here, which endDocument needs before it registers
	 * components.
	 */
	private JDialog createDialogWindow(int posx, int posy, int width, int height,
			String fontname, int fontstyle, int fontsize, Color bgCol,
			Color fgCol, LayoutManager layoutmanager, boolean resizeable, boolean visible,
			boolean enable, boolean editable,String title, String text, String name, String tooltip, String focuslistener,
			String windowlistener, String dialogcontrol, GridBagConstraints gbConstraints, String mapId) {
		// With null layout on the content pane, children are positioned in the coordinate space of
		// this bounds size.
		jDialog.setBounds(posx, posy, width, height);
		this.setColor(jDialog, fgCol, bgCol);
		this.setFont(jDialog, fontname, fontsize, fontstyle);
		if (!resizeable){
			jDialog.setResizable(false);
		}
		else{
			jDialog.setResizable(true);
		}
		
		try{
		jDialog.setTitle(this.globalLangSpecificText.getElementText(title));
		} catch (Exception ex){}
		
		// A failure to create the view control is ignored, leaving the listener control without
		// one.
		if (!dialogcontrol.equals("")){
			try{
				ViewControl viewControl=listenerControl.createViewControl(dialogcontrol)	;
				listenerControl.setViewControl(viewControl);
			} catch (Exception ex) {
			}
		}
		if (!focuslistener.equals(""))
			this.setFocusListener(jDialog,focuslistener);
		// Window listeners use interface id 5.
		if (!windowlistener.equals(""))
			this.setListener(jDialog, windowlistener, 5,"");
		this.setTooltip(jDialog, tooltip);
		// Closing the window does nothing by default, so closing has to be handled by the
		// registered window listener.
		jDialog.setDefaultCloseOperation(jDialog.DO_NOTHING_ON_CLOSE);
		// A null layout here means children of the root get absolute bounds.
		jDialog.getContentPane().setLayout(layoutmanager);
		this.globalHelpSet.registerComponentForHelpByKey(jDialog, mapId);
		return jDialog;
	}
	/**
	 * The new panel becomes a container for following child elements once startElement pushes it.
	 */
	private JPanel createPanel(int posx, int posy, int width, int height,
			String fontname, int fontstyle, int fontsize, Color bgCol,
			Color fgCol, LayoutManager layoutmanager, boolean visible, boolean enable,
			boolean editable, String name, String tooltip, String focuslistener,
			GridBagConstraints gbconstraints, String mapId) {
		JPanel mypanel = new JPanel();
		LayoutManager containerLayout = ((Container) this.list.getLast()).getLayout();
		mypanel.setLayout(layoutmanager);
		this.setTooltip(mypanel, tooltip);
		setBasicData(mypanel, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name, focuslistener);
		return mypanel;
	}
	
	/**
	 * Like createPanel, plus an action listener with an empty command and the element and tooltip
	 * resource bundles from the language texts.
	 */
	private JCustomerPanel createCustomerPanel(int posx, int posy, int width, int height,
			String fontname, int fontstyle, int fontsize, Color bgCol,
			Color fgCol, LayoutManager layoutmanager, boolean visible, boolean enable,
			boolean editable, String name, String tooltip, String actionlistener,
			String focuslistener,
			GridBagConstraints gbconstraints, String mapId) {
		JCustomerPanel mypanel = new JCustomerPanel();
		LayoutManager containerLayout = ((Container) this.list.getLast()).getLayout();
		mypanel.setLayout(layoutmanager);
		// Action listeners use interface id 0; here no command string is attached.
		this.setListener(mypanel,actionlistener,0,"");
		
		this.setTooltip(mypanel, tooltip);
		setBasicData(mypanel, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name, focuslistener);
		// Passes the element-text and tooltip bundles so the panel can resolve its own texts.
		mypanel.setResourceBundle(globalLangSpecificText.getElementBundle(),globalLangSpecificText.getToolTipBundle());
		return mypanel;
	}
	/**
	 * Chooses how input is checked: no observer class gives a plain field with the translated
	 * text; "num" and "date" attach an input verifier built from a formatter; any other kind loads
	 * a checked text field class by reflection.
	 */
	private JTextField createTextfield(int posx, int posy, int width, int height,
			String fontname, int fontstyle, int fontsize, Color bgCol,
			Color fgCol, boolean visible, boolean enable, boolean editable,
			String text, String name, String tooltip, String focuslistener,
			String caretlistener, GridBagConstraints gbconstraints,
			String observerclass, String observerart, String observernumformat, int observerlen,
			int observerfraclen, String mapId) {
		int i=0;
		String formatstring = "#0";
		JTextField mytextfield = null;
		// Only this plain case shows the element's text; the other cases start empty.
		if (observerclass.equals("")) {
			mytextfield = new JTextField(this.getElementText(text));
		}
		else if (observerart.equals("num")) {

			// With no format, "#0" is used; otherwise every '*' is turned into '#'.
			if (observernumformat.trim().equals(""))
				observernumformat = formatstring;
			else
				observernumformat = observernumformat.replace('*','#');
			// Appends a negative subpattern with a quoted minus; "#0" becomes "#0;'-'#0", and
			// "***0.00" becomes "###0.00;'-'###0.00".
			observernumformat = observernumformat + ";" + "'-'" + observernumformat;
			Locale locale = Locale.getDefault();
			// Decimalformat mit Standard Locale und analysieren
			// der Formatierung
			DecimalFormat df = (DecimalFormat) DecimalFormat
			.getInstance(locale);
			df.applyPattern(observernumformat);
			// observerlen limits integer digits and observerfraclen limits fraction digits, for
			// example 5 and 2 give at most 12345.67.
			df.setMaximumIntegerDigits(observerlen);
			df.setMaximumFractionDigits(observerfraclen);

			NumberFormatter nf = new NumberFormatter(df);
			mytextfield = new JTextField();
			mytextfield.setInputVerifier(new NumberInputVerify(nf));
		} 
		else if (observerart.equals("date")){
			Locale locale=Locale.getDefault();
			// Dates are checked against the short date format of the default locale.
			DateFormatter df= new DateFormatter();
			df.setFormat(DateFormat.getDateInstance(DateFormat.SHORT,Locale.getDefault()));
			mytextfield=new JTextField();
			mytextfield.setInputVerifier(new DateInputVerify(df));
		}
		else {
			// loadTextFieldObserver returns null if loading fails; the next call then throws,
			// which startElement catches, so no field is created or pushed.
			mytextfield = loadTextFieldObserver(observerclass,observerart,observerlen);
		}
		// Caret listeners use interface id 3; the focus listener is passed again to setBasicData
		// below.
		mytextfield.setEditable(editable);
		setListener(mytextfield, focuslistener,1,"");
		setListener(mytextfield, caretlistener,3,"");
		this.setTooltip(mytextfield, tooltip);
		setBasicData(mytextfield, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name, focuslistener);
		return mytextfield;
	}

	/**
	 * The label text is translated through getElementText; labels get no listeners besides the
	 * focus listener in setBasicData.
	 */
	private JLabel createLabel(int posx, int posy, int width, int height,
			String fontname, int fontstyle, int fontsize, Color bgCol,
			Color fgCol, boolean visible, boolean enable, boolean editable, String text,
			String name, String tooltip, String focuslistener,
			GridBagConstraints gbconstraints) {
		JLabel mylabel = new JLabel(this.getElementText(text));
		this.setTooltip(mylabel, tooltip);
		setBasicData(mylabel, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable,
				gbconstraints, name, focuslistener);
		return mylabel;
	}

	/**
	 * The cmd attribute becomes the command string registered with the action listener, so one
	 * listener can tell buttons apart.
	 */
	private JButton createButton(int posx, int posy, int width, int height,
			String fontname, int fontstyle, int fontsize, Color bgCol,
			Color fgCol, boolean visible, boolean enable, boolean editable, String cmd,
			String text, String name, String tooltip,  String actionListener, 
			String focuslistener, GridBagConstraints gbconstraints, String mapId) {
		JButton mybutton = new JButton(getElementText(text));
		this.setTooltip(mybutton, tooltip);
		// Registered before placement; setBasicData then adds the focus listener.
		this.setListener(mybutton, actionListener,0,cmd);
		if (!focuslistener.equals(""))
			setFocusListener(mybutton, focuslistener);
		setBasicData(mybutton, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name, focuslistener);
		return mybutton;
	}

	/**
	 * The observer attributes are accepted but not used; the field only gets text, editability,
	 * listeners and tooltip.
	 */
	private JPasswordField createPasswordField(int posx, int posy, int width,
			int height, String fontname, int fontstyle, int fontsize,
			Color bgCol, Color fgCol, boolean visible, boolean enable,  boolean editable, String text,
			String name, String tooltip, String focuslistener, String caretlistener,
			GridBagConstraints gbconstraints, String observerclass,
			String observerart, String observernumformat, int observerlen,
			int observerfraclen, String mapId) {
		JPasswordField mypasswordfield = new JPasswordField(this.getElementText(text));
		mypasswordfield.setEditable(editable);
		this.setListener(mypasswordfield, focuslistener,1,"");
		this.setListener(mypasswordfield, caretlistener,3,"");
		this.setTooltip(mypasswordfield, tooltip);
		setBasicData(mypasswordfield, posx, posy, width, height,
				fontname, fontstyle, fontsize, bgCol, fgCol, visible,
				enable,  gbconstraints, name, focuslistener);
		return mypasswordfield;
	}

	/**
	 * Joins the named button group before setting selection, so selecting this button inside the
	 * group deselects others in the same group.
	 */
	private JRadioButton createRadioButton(int posx, int posy, int width, int height,
			String fontname, int fontstyle,	int fontsize, Color bgCol,
			Color fgCol, boolean visible, boolean enable, boolean editable, boolean selected, String cmd,
			String text, String name, String tooltip, String buttongroup,  
			String actionListener, String focuslistener, GridBagConstraints gbconstraints, String mapId) {
		JRadioButton myradiobutton = new JRadioButton(this.getElementText(text));
		this.setTooltip(myradiobutton, tooltip);
		// Radio buttons sharing a buttongroup value end up in one ButtonGroup.
		this.setButtonGroup(myradiobutton, buttongroup);
		myradiobutton.setSelected(selected);
		this.setListener(myradiobutton,actionListener,0,cmd);
		setBasicData(myradiobutton, posx, posy, width, height,fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable,
				gbconstraints, name, focuslistener);
		return myradiobutton;
	}

	/**
	 * Selection is set after setBasicData, once the box is already placed in its parent.
	 */
	private JCheckBox createCheckBox(int posx, int posy, int width, int height,
			String fontname, int fontstyle,	int fontsize, Color bgCol,
			Color fgCol, boolean visible, boolean enable, boolean editable, boolean selected, 
			String cmd, String text,String name,
			String tooltip, String actionListener, String focuslistener, GridBagConstraints gbconstraints, String mapId) {
		JCheckBox mycheckbox = new JCheckBox(this.getElementText(text));
		this.setTooltip(mycheckbox, tooltip);
		this.setListener(mycheckbox,actionListener,0,cmd);
		if (!focuslistener.equals(""))
			setFocusListener(mycheckbox, focuslistener);
		setBasicData(mycheckbox, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable,
				gbconstraints, name, focuslistener);
		// Applied last, after placement and listener setup.
		mycheckbox.setSelected(selected);
		return mycheckbox;
	}

	/**
	 * The document is limited to colcount times rowcount characters, 80 x 100 = 8000 by default.
	 */
	private JTextArea createTextArea(int posx, int posy, int width, int height,
			String fontname, int fontstyle,	int fontsize, Color bgCol, 
			Color fgCol, boolean visible, boolean enable, boolean editable, String text,
			String name, String tooltip, LayoutManager layoutmanager,
			String focuslistener, String caretlistener,
			GridBagConstraints gbconstraints, String observerclass,
			String observerart, String observernumformat, int observerlen,
			int observerfraclen, int colcount, int rowcount, String mapId) {
		JTextArea mytextarea = new JTextArea();
		// LimitedSizeDocument takes the maximum size computed from the row and column counts.
		mytextarea.setDocument(new LimitedSizeDocument(colcount*rowcount));
		mytextarea.setEditable(editable);
		// setgroesse fuer Ueberprueger zur Plausibilisierung
		mytextarea.setColumns(observerlen);
		this.setListener(mytextarea, focuslistener,1,"");
		this.setListener(mytextarea, caretlistener,3,"");  
		this.setTooltip(mytextarea, tooltip);
		setBasicData(mytextarea, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name, focuslistener);
		// This replaces the observerlen column count set before, so the final column count is
		// colcount.
		mytextarea.setColumns(colcount);
		mytextarea.setRows(rowcount);
		mytextarea.setLineWrap(true);
		return mytextarea;

	}

	/**
	 * The tabbed pane is placed like a panel; components that follow inside it become tabs titled
	 * by preceding TabbedPaneTab elements.
	 */
	private JTabbedPane createTabbedPanel(int posx, int posy, int width, int height,
			String fontname, int fontstyle,	int fontsize, Color bgCol,	Color fgCol,
			boolean visible, boolean enable, boolean editable, String name,
			String tooltip, String changelistener,
			GridBagConstraints gbconstraints, String mapId) {
		JTabbedPane mytabbedpane = new JTabbedPane();
		this.setTooltip(mytabbedpane, tooltip);
		this.setBasicData(mytabbedpane, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name,"");
		// Change listeners use interface id 4; the focus listener argument to setBasicData is
		// empty.
		setListener(mytabbedpane, changelistener,4,"");
		return mytabbedpane;

	}

	/**
	 * Optionally installs a model and, for editable boxes, an editor, colors and renderer, then
	 * places the box and registers item, action and focus listeners.
	 */
	private JComboBox createComboBox(int posx, int posy, int width, int height,
			String fontname, int fontstyle,	int fontsize, Color bgCol,
			Color fgCol, boolean visible, boolean enable, boolean editable, 
			String cmd, boolean mandatory, String text,
			String name, String tooltip, String actionListener,
			String focuslistener, String itemlistener,
			GridBagConstraints gbconstraints, String comboModel,
			String comboboxeditorclass, String comboboxeditorart, int comboboxeditorlen,String mapId) {
		JComboBox mycombobox = new JComboBox();
		// The model is loaded by class name; see loadComboBoxModel.
		if (!comboModel.equals("")) {
			mycombobox.setModel(loadComboBoxModel(comboModel));
		}

		// Non-editable boxes skip editor, color and renderer setup here; setBasicData still
		// applies the colors to the box itself.
		if (editable) {
			// Editorklasse muss nur gesetzt werden,
			// wenn Parameter definiert duch ""
			if (!comboboxeditorclass.equals("")) {
				Component editComp = null;
				try {
					mycombobox.setEditor(loadComboBoxEditor(
							comboboxeditorclass, comboboxeditorart,
							comboboxeditorlen));
					editComp = mycombobox.getEditor()
					.getEditorComponent();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				editComp.setBackground(bgCol);
				editComp.setForeground(fgCol);
				// Clears the editor's displayed text.
				mycombobox.configureEditor(mycombobox.getEditor(), "");
			}
			// The renderer gets the same foreground and background colors as the box.
			mycombobox.setEditable(editable);
			mycombobox.setBackground(bgCol);
			mycombobox.setForeground(fgCol);
			mycombobox.setOpaque(false);
			ListBoxRenderer myRenderer = new ListBoxRenderer(fgCol, bgCol);
			mycombobox.setRenderer(myRenderer);
		}
		this.setTooltip(mycombobox, tooltip);
		this.setBasicData(mycombobox, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name, focuslistener);
		// Item listeners use id 2 and action listeners id 0 with the cmd string as command.
		setListener(mycombobox,itemlistener,2,"");
		setListener(mycombobox,actionListener,0,cmd);
		setListener(mycombobox,focuslistener,1,"");
		// wenn Combobox editable ist dann muessen auch hier ein
		// Fokus Listener installiert werden
		if (mycombobox.isEditable())
			setListener(mycombobox.getEditor().getEditorComponent(),focuslistener,1,"");
		return mycombobox;
	}

	/**
	 * Returns null for null insets; startElement always passes the parsed Insets, so a border is
	 * created.
	 */
	private EmptyBorder createEmptyBorder(Insets insets) {
		if (insets != null) {
			EmptyBorder myBorder = new EmptyBorder(insets);
			return myBorder;
		}
		return null;
	}

	/**
	 * The custom highlight and shadow colors are used only when both are given; otherwise only the
	 * etch type is used.
	 */
	private EtchedBorder createEtchedBorder(int etchtype, Color highlight,Color shadow) {
		EtchedBorder myBorder;
		// Both colors exist only when the element has at least one fgcolor and one bgcolor
		// attribute.
		if (highlight != null && shadow != null) {
			myBorder = new EtchedBorder(etchtype, highlight, shadow);
		} else
			myBorder = new EtchedBorder(etchtype);
		return myBorder;
	}

	/**
	 * The title is translated through getElementText; the font comes from the global label font
	 * values passed by startElement, and the etch type is not used here.
	 */
	private TitledBorder createTitledBorder(String title, int titlejustify,int titleposition, String fontname,
			int fontstyle, int fontsize, Color titlecolor, int etchtype) {
		TitledBorder myBorder = new TitledBorder(null, this.getElementText(title), titlejustify,
				titleposition, new Font(fontname, fontstyle, fontsize));
		myBorder.setTitleColor(titlecolor);
		return myBorder;
	}

	/**
	 * The scroll pane is placed like other components; its first child element later becomes its
	 * viewport view in setElementBounds.
	 */
	private JScrollPane createScrollPane(int posx, int posy, int width, int height,
			String fontname, int fontstyle,	int fontsize, Color bgCol, Color fgCol,
			boolean visible, boolean enable, boolean editable, String text, 
			String name, String tooltip, LayoutManager layoutmanager, 
			String focuslistener, GridBagConstraints gbconstraints, String mapId) {
		JScrollPane myscrollpane = new JScrollPane();
		this.setTooltip(myscrollpane, tooltip);
		this.setBasicData(myscrollpane, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name, focuslistener);
		// The layout is set after placement; the pane is then made enabled and visible regardless
		// of the element's attributes.
		myscrollpane.setLayout(layoutmanager);
		myscrollpane.setEnabled(true);
		myscrollpane.setVisible(true);
		return myscrollpane;
	}

	/**
	 * Returns a default progress bar; none of the attributes are applied and it is not added to
	 * any container.
	 */
	private JProgressBar createProgressBar(int posx, int posy, int width, int height,
			String fontname, int fontstyle,	int fontsize, Color bgCol,
			Color fgCol, boolean visible, boolean enable, boolean editable, String text,
			String name, String tooltip, LayoutManager layoutmanager, 
			String focuslistener, GridBagConstraints gbconstraints) {

		JProgressBar myprogressbar = new JProgressBar();
		return myprogressbar;
	}

	/**
	 * Returns a default scroll bar that is not added to any container and gets no attributes.
	 */
	private JScrollBar createScrollBar(int posx,int posy, int width, int height,
			String fontname, int fontstyle, int fontsize, Color bgCol,
			Color fgCol, boolean visible, boolean enable, boolean editable, String text,
			String name) {
		JScrollBar myscrollbar = new JScrollBar();
		return myscrollbar;
	}

	/**
	 * A JList with autoscrolling on, placed through setBasicData with the input font.
	 */
	private JList createList(int posx, int posy, int width, int height,
			String fontname, int fontstyle,	int fontsize, Color bgCol,
			Color fgCol, boolean visible, boolean enable, boolean editable, String text,
			String name, String tooltip, LayoutManager layoutmanager, 
			String focuslistener,GridBagConstraints gbconstraints, String mapId) {

		JList mylist = new JList();
		this.setTooltip(mylist, tooltip);
		mylist.setAutoscrolls(true);
		this.setBasicData(mylist, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name, focuslistener);
		return mylist;
	}
	/**
	 * Builds a database navigation toolbar: each button gets an icon from a global image path key,
	 * a tooltip key and the shared action listener with a fixed command such as "NEXT", so one
	 * listener can tell the buttons apart.
	 */
	private JdbNavToolBar createNavToolBar(int posx, int posy, int width,int height,
			String fontname, int fontstyle,	int fontsize, Color bgCol, Color fgCol,
			boolean visible, boolean enable, boolean editable, String text, 
			String name, String tooltip, LayoutManager layoutmanager,
			String actionlistener, String focuslistener,
			GridBagConstraints gbconstraints, String mapId) {
		ImageIcon image1 = null;
	    KIPASJdbNavToolBar mytoolbar = new KIPASJdbNavToolBar();
	    JButton firstButton = mytoolbar.getFirstButton();
	    JButton priorButton = mytoolbar.getPriorButton();
	    JButton nextButton = mytoolbar.getNextButton();
	    JButton lastButton = mytoolbar.getLastButton();
	    JButton insertButton = mytoolbar.getInsertButton();
	    JButton deleteButton = mytoolbar.getDeleteButton();
	    JButton postButton = mytoolbar.getPostButton();
	    JButton cancelButton = mytoolbar.getCancelButton();
	    JButton saveButton = mytoolbar.getSaveButton();
	    JButton refreshButton = mytoolbar.getRefreshButton();
	    JButton printButton = mytoolbar.getPrintButton();
	    // Icon images are looked up by key through the global image path resolver.
	    firstButton.setIcon(new ImageIcon(this.global.getImagePath("database.first")));
	    priorButton.setIcon(new ImageIcon(this.global.getImagePath("database.prior")));
	    nextButton.setIcon(new ImageIcon(this.global.getImagePath("database.next")));
	    lastButton.setIcon(new ImageIcon(this.global.getImagePath("database.last")));
	    insertButton.setIcon(new ImageIcon(this.global.getImagePath("database.insert")));
	    deleteButton.setIcon(new ImageIcon(this.global.getImagePath("database.delete")));
	    cancelButton.setIcon(new ImageIcon(this.global.getImagePath("database.undo")));
	    saveButton.setIcon(new ImageIcon(this.global.getImagePath("database.commit")));
	    refreshButton.setIcon(new ImageIcon(this.global.getImagePath("database.refresh")));
	    printButton.setIcon(new ImageIcon(
	        this.global.getImagePath("database.print")));

	    // alle button auf Anfangswert gestellt
	    mytoolbar.setButtonStateFirst(2);
	    // All button states start with the same value 2.
	    mytoolbar.setButtonStatePrior(2);
	    mytoolbar.setButtonStateNext(2);
	    mytoolbar.setButtonStateLast(2);
	    mytoolbar.setButtonStateInsert(2);
	    mytoolbar.setButtonStateDelete(2);
	    mytoolbar.setButtonStateCancel(2);
	    mytoolbar.setButtonStateSave(2);
	    mytoolbar.setButtonStateRefresh(2);
	    mytoolbar.setButtonStatePrint(2);


	    // These are tooltip keys resolved through the language-specific tooltip texts.
	    this.setTooltip(deleteButton,"DB_DELETE");
	    this.setTooltip(insertButton,"DB_INSERT");
	    this.setTooltip(firstButton,"DB_FIRST");
	    this.setTooltip(lastButton,"DB_LAST");
	    this.setTooltip(nextButton,"DB_NEXT");
	    this.setTooltip(priorButton,"DB_PRIOR");
	    this.setTooltip(refreshButton,"DB_REFRESH");
	    this.setTooltip(saveButton,"DB_SAVE");
	    this.setTooltip(printButton,"DB_PRINT");
	    this.setTooltip(cancelButton,"DB_CANCEL");
	    
	    // actionlistener
	    this.setListener(mytoolbar.getCancelButton(),actionlistener,0,"CANCEL");
	    // Every button uses the element's actionlistener attribute with its own command.
	    this.setListener(mytoolbar.getDeleteButton(),actionlistener,0,"DELETE");
	    this.setListener(mytoolbar.getFirstButton(),actionlistener,0,"FIRST");
	    this.setListener(mytoolbar.getInsertButton(),actionlistener,0,"INSERT");
	    this.setListener(mytoolbar.getLastButton(),actionlistener,0,"LAST");
	    this.setListener(mytoolbar.getNextButton(),actionlistener,0,"NEXT");
	    this.setListener(mytoolbar.getPriorButton(),actionlistener,0,"PRIOR");
	    this.setListener(mytoolbar.getRefreshButton(),actionlistener,0,"REFRESH");
	    this.setListener(mytoolbar.getSaveButton(),actionlistener,0,"SAVE");
	    this.setListener(printButton,actionlistener,0,"PRINT");
	    
		// Placed after button setup, like other components.
		setBasicData(mytoolbar, posx, posy, width, height, fontname,
				fontstyle, fontsize, bgCol, fgCol, visible, enable, 
				gbconstraints, name, focuslistener);
		// Keeps the toolbar fixed in its container.
		mytoolbar.setFloatable(false);
		return mytoolbar;

	}

	/**
	 * Creates an empty CompoundBorder; the XML element supplies no inner or outer border to it.
	 */
	private CompoundBorder createCompoundBorderXML() {
		CompoundBorder myBorder = new CompoundBorder();
		return myBorder;
	}

	/**
	 * Searches the element stack from the top for the nearest JPanel, JTabbedPane, JDialog or
	 * JScrollPane, compared by exact class name, so other container types on the stack are
	 * skipped. The stack must hold at least one such container.
	 */
	private Container getParentContainer() {
		int i = this.list.size() - 1;
		Container myComp2 = null;
		String className;
		// Stops at the first match from the top, so the innermost open container wins.
		do {
			className = list.get(i).getClass().getName();
			if (className.equals("javax.swing.JPanel")
					|| className.equals("javax.swing.JTabbedPane")
					|| className.equals("javax.swing.JDialog")
					|| className.equals("javax.swing.JjDialog")
					|| className.equals("javax.swing.JScrollPane"))
				myComp2 = (JComponent) list.get(i);
			i--;
		} while (myComp2 == null && i >= 0);
		if (myComp2.getClass().getName().equals("javax.swing.JjDialog"))
			myComp2 = ((JDialog) myComp2).getContentPane();
		return ((Container) myComp2);
	}
	/**
	 * Creates a checked text field by class name, asks it for a document through
	 * documentFactory(int, String) with the length and allowed characters, and installs that
	 * document through setDocument. Any failure prints the stack trace and returns null.
	 */
	private JTextField loadTextFieldObserver(String classname,String art, int len) {
		
		Object myObserver=null;
		Object[] obj = new Object[1];
		obj[0]=myObserver;
		String methodName="";
		Method methode=null;
		Object[] methodparams=new Object[2];
		int i=0;
		CheckedTextFieldIf myCheckedTextField;
		try{
			// The class needs a public no-argument constructor and must implement
			// CheckedTextFieldIf, or the cast throws.
			Class observer = Class.forName(classname);
			myCheckedTextField= (CheckedTextFieldIf) observer.newInstance();
			String valid="";
			
			// Parameter fuer die Methode definiert durch Klasse
			Class[] parameter=new Class[2];
			// documentFactory must be declared with exactly an int and a String parameter, since
			// getMethod matches parameter types exactly.
			parameter[0]=Integer.TYPE;
			parameter[1]=valid.getClass();
			// Determination Methode mit Parameter
			// Aufruf DocumentFactorty Methode
			// . Es wird nur das oberste Objekte beruecksichtugt
			methodName="documentFactory";
			methode=myCheckedTextField.getClass().getMethod(methodName,parameter);
			// Gueltigkeitsbereich
			if (art.equals("num")){
				// For "num" the allowed characters are digits, dot and minus; "alpha" and
				// "alphanum" pass null. For any other kind both arguments stay null, the int
				// argument cannot be unboxed, invoke throws and null is returned.
				methodparams[1]="0123456789.-";
				methodparams[0]=new Integer(len);
			}
			else if (art.equals("alpha")){
				methodparams[1]=null;
				methodparams[0]=new Integer(len);
			}
			else if (art.equals("alphanum")){
				methodparams[1]=null;
				methodparams[0]=new Integer(len);
			}
			
			// Liefert DocumentKlasse mit Parametern zurueck
			OwnDocumentIF ownDocument=(OwnDocumentIF)methode.invoke((Object)myCheckedTextField,methodparams);
			// CheckedTextFieldIF Definition == Document ausfindig machen
			parameter=new Class[1];
			// The result of documentFactory must implement OwnDocumentIF; its interfaces give the
			// parameter type for looking up setDocument.
			parameter[0]=ownDocument.getClass().getInterfaces()[0];
			methodName="setDocument";
			Class[] myInterfaces=ownDocument.getClass().getInterfaces();
			i=-1;
			// When the document class implements exactly one interface, that interface is the
			// setDocument parameter type.
			if (myInterfaces.length==1){
				i=0;
			}
			else{
				while (i < myInterfaces.length && myInterfaces.getClass().getName().equals("de.Ixsavio.Tools.Interfaces.CheckedTextFieldIf")){
					i++;
				}
				if (i<myInterfaces.length)
					i=-1;
			}
			
			// setDocument is called on the text field with the factory's document.
			if (i!=-1){
				parameter[0]=myInterfaces[i];
				methode=myCheckedTextField.getClass().getMethod(methodName,parameter);
				// Er Document in TextField setzen ein
				Object[] methodparams1=new Object[1];
				methodparams1[0]=ownDocument;
				methode.invoke((Object)myCheckedTextField,methodparams1);
			}
		}
		catch (Exception ex){
			// Returning null makes createTextfield fail, and startElement then skips the element.
			ex.printStackTrace();
			return null;
		}
		return (JTextField) myCheckedTextField;
	}
	
	/**
	 * Two known model classes are constructed directly; any other name is loaded by reflection
	 * with its no-argument constructor. On failure the stack trace is printed and null is
	 * returned.
	 */
	private ComboBoxModel loadComboBoxModel(String classname) {
		ComboBoxModel myComboBoxModel = null;
		try {
			// Exact class-name match; subclasses still go through reflection.
			if (classname.equals("de.Ixsavio.Tools.ComboBoxModel.ComboBoxUniqueModel"))
				myComboBoxModel = new ComboBoxUniqueModel();
			else if (classname.equals("de.Ixsavio.Tools.ComboBoxModel.ComboBoxSortedModel"))
				myComboBoxModel = new ComboBoxSortedModel();
			else {
				// The class must implement ComboBoxModel or the cast throws, which is caught here.
				Class comboboxModel = Class.forName(classname);
				myComboBoxModel = (ComboBoxModel) comboboxModel.newInstance();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return myComboBoxModel;
	}

	/**
	 * Without a kind and length, any ComboBoxEditor class is loaded by name. With either given,
	 * the class must be CheckedNameWrappedComboBoxEditor or a subclass, and receives the kind and
	 * length through setArtLen.
	 */
	private ComboBoxEditor loadComboBoxEditor(String classname, String art, int len) {
		ComboBoxEditor myComboBoxEditor = null;
		try {
			// An empty kind with a zero length means the editor needs no check settings.
			if (art.equals("") && len==0){
				Class comboboxModel = Class.forName(classname);
				myComboBoxEditor = (ComboBoxEditor) comboboxModel.newInstance();
			}
			else {
				// Other class names are loaded by reflection but cast to
				// CheckedNameWrappedComboBoxEditor, since setArtLen is called on it.
				if (classname.equals("de.Ixsavio.Tools.ComboBoxModel.CheckedNameWrappedComboBoxEditor"))
					myComboBoxEditor = new CheckedNameWrappedComboBoxEditor();
				else{
					Class comboboxModel = Class.forName(classname);
					myComboBoxEditor = (CheckedNameWrappedComboBoxEditor) comboboxModel.newInstance();
				}
				((CheckedNameWrappedComboBoxEditor)myComboBoxEditor).setArtLen(art,len);
			}
		} catch (ClassNotFoundException ex) {
		} catch (IllegalAccessException ex) {
		} catch (InstantiationException ex) {
		}
		// Null when the class was not found, not accessible or not instantiable; a failed cast is
		// not caught here and reaches createComboBox.
		return myComboBoxEditor;
	}
}
