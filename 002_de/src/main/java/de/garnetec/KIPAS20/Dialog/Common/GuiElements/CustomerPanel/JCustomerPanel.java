package de.garnetec.KIPAS20.Dialog.Common.GuiElements.CustomerPanel;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Tools.Gui.ComboboxModel.ComboBoxSortedModel;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Panel with two linked groups: customer number and name combos, and VIN and VRN combos. The two
 * combos in each group are kept on the same entry, and a selection in one group filters the other
 * group's list through JCustomerPanelDataIf. Combo changes made in code are kept away from
 * actionPerformed by the init counter.
 */
public class JCustomerPanel extends JPanel implements ActionListener
{

  protected String className = "";

  protected Logger LOGGER;

  private static final int ID_NAME_SELECTION = 0;
  private static final int ID_NO_SELECTION = 1;
  private static final int ID_VIN_SELECTION = 2;
  private static final int ID_VRN_SELECTION = 3;

  /**
   * Bases step by 3 and addons run from 0 to 2, so every base + addon sum is unique within 0..8.
   */
  private static final int BASE_IS_NULL = 0;
  private static final int BASE_IS_MINUS_ONE = 3;
  private static final int BASE_IS_GE_ZERO = 6;

  private static final int ADDON_IS_NULL = 0;
  private static final int ADDON_IS_MINUS_ONE = 1;
  private static final int ADDON_IS_GE_ZERO = 2;

  private static final int STATE_IS_NULL_SELECT_NULL = BASE_IS_NULL + ADDON_IS_NULL;
  private static final int STATE_IS_NULL_SELECT_MINUS_ONE = BASE_IS_NULL + ADDON_IS_MINUS_ONE;
  private static final int STATE_IS_NULL_SELECT_GE_ZERO = BASE_IS_NULL + ADDON_IS_GE_ZERO;
  private static final int STATE_IS_MINUS_ONE_SELECT_NULL = BASE_IS_MINUS_ONE + ADDON_IS_NULL;
  private static final int STATE_IS_MINUS_ONE_SELECT_MINUS_ONE = BASE_IS_MINUS_ONE + ADDON_IS_MINUS_ONE;
  private static final int STATE_IS_MINUS_ONE_SELECT_GE_ZERO = BASE_IS_MINUS_ONE + ADDON_IS_GE_ZERO;
  private static final int STATE_IS_GE_ZERO_SELECT_NULL = BASE_IS_GE_ZERO + ADDON_IS_NULL;
  private static final int STATE_IS_GE_ZERO_SELECT_MINUS_ONE = BASE_IS_GE_ZERO + ADDON_IS_MINUS_ONE;
  private static final int STATE_IS_GE_ZERO_SELECT_GE_ZERO = BASE_IS_GE_ZERO + ADDON_IS_GE_ZERO;

  private JPanel jPanelKunde = new JPanel();

  protected JPanel jPanelFahrzeug = new JPanel();

  protected TitledBorder titledBorder7;

  private JButton jButtonKundeAnlegen = new JButton();

  private JButton jButtonKundeBearbeiten = new JButton();

  private JButton jButtonKfzAnlegen = new JButton();

  private JButton jButtonKfzBearbeiten = new JButton();

  private JLabel jLabelKundennummer = new JLabel();

  private JLabel jLabelKundenname = new JLabel();

  private JLabel jLabelAdresse2 = new JLabel();

  private JLabel jLabelAdresse1 = new JLabel();

  private JLabel jLabelPlzOrt = new JLabel();

  protected JLabel jLabelVIN = new JLabel();

  protected JLabel jLabelVRN = new JLabel();

  protected JLabel jLabelHersteller = new JLabel();

  protected JLabel jLabelTyp = new JLabel();

  private JTextField jTextFieldAdresse1 = new JTextField();

  private JTextField jTextFieldAdresse2 = new JTextField();

  private JTextField jTextFieldPlz = new JTextField();

  private JTextField jTextFieldOrt = new JTextField();

  protected JTextField jtextFieldHersteller = new JTextField();

  protected JTextField jtextFieldFahrzeugtyp = new JTextField();

  protected JComboBox jComboBoxKundeNr = new JComboBox();

  protected JComboBox jComboBoxKundeName = new JComboBox();

  protected JComboBox jComboBoxVin = new JComboBox();

  protected JComboBox jComboBoxVrn = new JComboBox();

  protected ResourceBundle elementResource = ResourceBundle.getBundle(
      "de.garnetec.KIPAS20.Dialog.Common.GuiElements.CustomerPanel.ElementData");

  protected ResourceBundle tooltipResource = ResourceBundle.getBundle(
      "de.garnetec.KIPAS20.Dialog.Common.GuiElements.CustomerPanel.TooltipText");

  protected Font labelFont = new Font("SansSerif", Font.PLAIN, 12);

  protected Font dialogFont = new Font("DialogInput", Font.PLAIN, 12);

  TitledBorder titledBorder1;

  /**
   * Interface to the client data object class.
   */
  protected JCustomerPanelDataIf customerPanelDataIf = null;

  /**
   * Signals the object in inserting mode or not.
   */
  protected boolean insertMode = false;

  /**
   * Stores the selected customers id.
   */
  protected int oldCustomerSelection = -1;

  /**
   * Stores the selected vehicles id.
   */
  protected int oldVehicleSelection = -1;

  /**
   * Nesting counter; while it is greater than zero, action events are ignored.
   */
  public int init = 0;

  /**
   * The id of the vehicle the customer-combos are currently set for.
   */
  public Integer customerComboList = new Integer(-99);

  /**
   * The id of the customer the vehicle-combos are currently set for.
   */
  public Integer vehicleComboList = new Integer(-99);

  static Class jCustomerPanelClass;

  /**
   * Constructor of this class.
   */
  public JCustomerPanel()
  {
    super();
    // initLogger must run first because jbInit and initPanel both use LOGGER. jbInit must come
    // before initPanel because it registers the listener that initPanel's changes would otherwise
    // reach unguarded.
    initLogger();
    LOGGER.entering(className, "JCustomerPanel");
    jbInit();
    initPanel();
    LOGGER.exiting(className, "JCustomerPanel");
  }

  /**
   * Initializes the logger object.
   */
  protected void initLogger()
  {
    // The class is looked up once and cached in a static field. className is always
    // JCustomerPanel's name, also in subclasses, because the name string is fixed.
    className = ((jCustomerPanelClass == null) ? (jCustomerPanelClass = classForName(
            "de.garnetec.KIPAS20.Dialog.Common.GuiElements.CustomerPanel.JCustomerPanel")) : jCustomerPanelClass).getName();

    LOGGER = Logger.getLogger(className);
  }

  /**
   * initializes the panel. Just used in this class.
   */
  public void initPanel()
  {
    try
    {
      LOGGER.entering(className, "initPanel");
      // init is reset to zero rather than only incremented, so any count left over from an earlier
      // aborted update is discarded.
      init = 0;
      init++;
      LOGGER.finer("INC init:" + Integer.toString(init));
      ComboBoxSortedModel nameModel = new ComboBoxSortedModel();
      ComboBoxSortedModel numberModel = new ComboBoxSortedModel();
      ComboBoxSortedModel vinModel = new ComboBoxSortedModel();
      ComboBoxSortedModel vrnModel = new ComboBoxSortedModel();
      jComboBoxKundeName.setModel(nameModel);
      jComboBoxKundeNr.setModel(numberModel);
      jComboBoxVin.setModel(vinModel);
      jComboBoxVrn.setModel(vrnModel);
      // -99 differs from null, so the two update calls below load the unfiltered lists once a data
      // interface has been set.
      customerComboList = new Integer(-99);
      vehicleComboList = new Integer(-99);
      updateCustomerCombos(null);
      updateVehicleCombos(null);
      jComboBoxKundeName.setSelectedIndex(-1);
      jComboBoxKundeNr.setSelectedIndex(-1);
      jComboBoxVin.setSelectedIndex(-1);
      jComboBoxVrn.setSelectedIndex(-1);
      setCustomer(new Properties());
      setVehicle(new Properties());
      // -2 marks "no previous selection", so the first user selection is always handled in
      // actionPerformed.
      oldCustomerSelection = -2;
      oldVehicleSelection = -2;
      init--;
      LOGGER.finer("DEC init:" + Integer.toString(init));

      LOGGER.exiting(className, "initPanel");
    }
    catch (Exception ex)
    {
      LOGGER.throwing(className, "initPanel", ex);
    }
  }

  /**
   * Builds the panel layout. Just used in this class.
   */
  public void jbInit()
  {
    LOGGER.entering(className, "jbInit");
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)),
        "KUNDE");
    jPanelKunde.setBorder(titledBorder1);
    jPanelKunde.setBounds(new Rectangle(0, 0, 639, 149));
    jPanelKunde.setLayout(null);
    titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
        "KRAFTFAHRZEUG");
    jButtonKundeAnlegen.setBounds(new Rectangle(489, 20, 130, 20));
    jButtonKundeAnlegen.setName("KUNDEERZEUGEN");
    jButtonKundeAnlegen.setActionCommand("KUNDEANLEGEN");
    jButtonKundeBearbeiten.setBounds(new Rectangle(489, 43, 130, 20));
    jButtonKundeBearbeiten.setName("KUNDEBEARBEITEN");
    jButtonKundeBearbeiten.setActionCommand("KUNDEBEARBEITEN");
    jLabelKundennummer.setBounds(new Rectangle(10, 20, 100, 20));
    jLabelKundenname.setBounds(new Rectangle(10, 43, 100, 20));
    jLabelAdresse1.setBounds(new Rectangle(10, 66, 100, 20));
    jLabelAdresse2.setBounds(new Rectangle(10, 89, 100, 20));
    jTextFieldAdresse1.setEnabled(false);
    jTextFieldAdresse1.setEditable(false);
    jTextFieldAdresse1.setBounds(new Rectangle(193, 66, 270, 20));
    jTextFieldAdresse1.setName("ADRESSE1#FOCUS=de.garnetec.KIPAS20.Dialog.FocusListener.PruefnachweisFocusListener");
    jTextFieldAdresse2.setEnabled(false);
    jTextFieldAdresse2.setEditable(false);
    jTextFieldAdresse2.setBounds(new Rectangle(193, 89, 270, 20));
    jTextFieldAdresse2.setName("ADRESSE2#FOCUS=de.Ixsavio.Tools.GuiParser.Listener.FocusListenerBase");
    jTextFieldPlz.setEnabled(false);
    jTextFieldPlz.setEditable(false);
    jTextFieldPlz.setBounds(new Rectangle(193, 112, 96, 20));
    jTextFieldPlz.setName("PLZ#FOCUS=de.garnetec.KIPAS20.Dialog.FocusListener.PruefnachweisFocusListener");
    jTextFieldOrt.setEnabled(false);
    jTextFieldOrt.setEditable(false);
    jTextFieldOrt.setBounds(new Rectangle(292, 112, 171, 20));
    jTextFieldOrt.setName("ORT#FOCUS=de.garnetec.KIPAS20.Dialog.FocusListener.PruefnachweisFocusListener");
    jComboBoxKundeNr.setName("KUNDENNR#MAND");
    jComboBoxKundeNr.setBounds(new Rectangle(193, 20, 290, 20));
    jComboBoxKundeNr.setEnabled(false);
    jComboBoxKundeName.setName("KUNDENNAME#MAND");
    jComboBoxKundeName.setBounds(new Rectangle(193, 43, 290, 20));
    jComboBoxKundeName.setEnabled(false);
    jLabelPlzOrt.setBounds(new Rectangle(10, 112, 100, 20));
    jPanelKunde.add(jButtonKundeAnlegen, null);
    jPanelKunde.add(jButtonKundeBearbeiten, null);
    jPanelKunde.add(jLabelKundennummer, null);
    jPanelKunde.add(jLabelKundenname, null);
    jPanelKunde.add(jLabelAdresse1, null);
    jPanelKunde.add(jLabelAdresse2, null);
    jPanelKunde.add(jLabelPlzOrt, null);
    jPanelKunde.add(jComboBoxKundeNr, null);
    jPanelKunde.add(jComboBoxKundeName, null);
    jPanelKunde.add(jTextFieldPlz, null);
    jPanelKunde.add(jTextFieldAdresse1, null);
    jPanelKunde.add(jTextFieldAdresse2, null);
    jPanelKunde.add(jTextFieldOrt, null);
    jPanelFahrzeug.setBorder(titledBorder7);
    jPanelFahrzeug.setBounds(new Rectangle(0, 158, 639, 126));
    jPanelFahrzeug.setLayout(null);
    jLabelVIN.setBounds(new Rectangle(10, 20, 140, 20));
    jLabelVRN.setBounds(new Rectangle(10, 43, 180, 20));
    jLabelHersteller.setBounds(new Rectangle(10, 66, 100, 20));
    jLabelTyp.setBounds(new Rectangle(10, 89, 140, 20));
    jComboBoxVin.setName("VIN#MAND");
    jComboBoxVin.setBounds(new Rectangle(193, 20, 290, 20));
    jComboBoxVin.setEnabled(false);
    jComboBoxVrn.setName("VRN#MAND");
    jComboBoxVrn.setBounds(new Rectangle(193, 43, 290, 20));
    jComboBoxVrn.setEnabled(false);
    jtextFieldHersteller.setEnabled(false);
    jtextFieldHersteller.setEditable(false);
    jtextFieldHersteller.setBounds(new Rectangle(193, 66, 270, 20));
    jtextFieldHersteller.setName("HERSTELLER#FOCUS=de.Ixsavio.Tools.GuiParser.Listener.FocusListenerBase");
    jtextFieldFahrzeugtyp.setEnabled(false);
    jtextFieldFahrzeugtyp.setEditable(false);
    jtextFieldFahrzeugtyp.setBounds(new Rectangle(193, 89, 270, 20));
    jtextFieldFahrzeugtyp.setName("FAHRZEUGTYP#FOCUS=de.Ixsavio.Tools.GuiParser.Listener.FocusListenerBase");
    jButtonKfzAnlegen.setBounds(new Rectangle(489, 20, 130, 20));
    jButtonKfzAnlegen.setName("KFZANLEGEN");
    jButtonKfzBearbeiten.setBounds(new Rectangle(489, 43, 130, 20));
    jButtonKfzBearbeiten.setName("KFZBEARBEITEN");
    jComboBoxKundeNr.setActionCommand("KUNDESELECTEDNR");
    jComboBoxKundeName.setActionCommand("KUNDESELECTEDNAME");
    jComboBoxVin.setActionCommand("FAHRZEUGSELECTEDVIN");
    jComboBoxVrn.setActionCommand("FAHRZEUGSELECTEDVRN");
    jButtonKfzAnlegen.setActionCommand("KFZANLEGEN");
    jButtonKfzBearbeiten.setActionCommand("KFZBEARBEITEN");
    jButtonKfzBearbeiten.setEnabled(false);
    jButtonKundeBearbeiten.setEnabled(false);
    jButtonKundeAnlegen.setEnabled(false);
    jButtonKfzAnlegen.setEnabled(false);
    jPanelFahrzeug.add(jLabelVIN, null);
    jPanelFahrzeug.add(jLabelVRN, null);
    jPanelFahrzeug.add(jLabelHersteller, null);
    jPanelFahrzeug.add(jLabelTyp, null);
    jPanelFahrzeug.add(jComboBoxVin, null);
    jPanelFahrzeug.add(jComboBoxVrn, null);
    jPanelFahrzeug.add(jtextFieldHersteller, null);
    jPanelFahrzeug.add(jtextFieldFahrzeugtyp, null);
    jPanelFahrzeug.add(jButtonKfzAnlegen, null);
    jPanelFahrzeug.add(jButtonKfzBearbeiten, null);
    // Fixed layout: the customer panel spans y 0 to 149 and the vehicle panel y 158 to 284 (158 +
    // 126), which matches the 284-pixel height set here.
    this.setBounds(new Rectangle(0, 0, 639, 284));
    this.setLayout(null);
    this.add(jPanelKunde);
    this.add(jPanelFahrzeug);
    setText();
    setStyle(labelFont, dialogFont);
    // Listeners are registered during construction, so events raised by initPanel already reach
    // actionPerformed and are dropped only through the init counter.
    initActionListener();
    setComboBackgroundColor();
    LOGGER.exiting(className, "jbInit");
  }

  protected void initActionListener()
  {
    addActionListener(this);
  }

  public void enableAll(boolean enabled)
  {
    LOGGER.entering(className, "enableAll");
    enableCustomerButtons(enabled);
    enableCustomerCombos(enabled);
    enableCustomerTextfields(enabled);
    enableVehicleButtons(enabled);
    enableVehicleCombos(enabled);
    enableVehicleTextfields(enabled);
    LOGGER.exiting(className, "enableAll");
  }

  /**
    * It is determined if 
            
   <ul>
   <li> a vehicle is selected 
   <li> insertMode true
   </ul>
            
   <br>
   The buttons are enabled according to the computed parameters.
   */
  public void enableVehicleButtons()
  {
    LOGGER.entering(className, "enableVehicleButtons");

    boolean enabled = false;

    // Edit is offered only for a real vehicle; the -1 none entry counts as not selected. Create
    // depends only on insertMode.
    if (jComboBoxVin.getSelectedIndex() != -1)
    {
      enabled = (((NameWrapper) jComboBoxVin.getSelectedItem()).getId().intValue() != -1) ? true : false;
    }

    jButtonKfzAnlegen.setEnabled(insertMode);
    jButtonKfzBearbeiten.setEnabled(enabled);

    LOGGER.exiting(className, "enableVehicleButtons");
  }

  /**
    * 
            
   @param enabled 

   <ul>
   <li> true: the buttons are enabled (the create button only in insert mode)
   <li> false: the buttons are disabled
   </ul>
   */
  public void enableVehicleButtons(boolean enabled)
  {
    LOGGER.entering(className, "enableVehicleButtons");

    // Create additionally requires insertMode, while edit follows the argument alone.
    jButtonKfzAnlegen.setEnabled(enabled & insertMode);
    jButtonKfzBearbeiten.setEnabled(enabled);

    LOGGER.exiting(className, "enableVehicleButtons");
  }

  /**
   * It is determined if
   * 
   * <ul>
   * <li>a customer is selected <li>insertMode true
   * </ul>
   * 
   * <br>
   * The buttons are enabled according to the computed parameters.
   */
  public void enableCustomerButtons()
  {
    LOGGER.entering(className, "enableCustomerButtons");

    boolean enabled = false;

    // Edit is offered only for a real customer; the -1 none entry counts as not selected. Create
    // depends only on insertMode.
    if (jComboBoxKundeNr.getSelectedIndex() != -1)
    {
      enabled = (((NameWrapper) jComboBoxKundeNr.getSelectedItem()).getId().intValue() != -1) ? true : false;
    }

    jButtonKundeAnlegen.setEnabled(insertMode);
    jButtonKundeBearbeiten.setEnabled(enabled);

    LOGGER.exiting(className, "enableCustomerButtons");
  }

  /**
   * 
   * 
   * @param enabled
   *            <ul>
   *            <li>true: the buttons are enabled (the create button only in insert mode)
   *            <li>false: the buttons are disabled
   *            </ul>
   */
  public void enableCustomerButtons(boolean enabled)
  {
    LOGGER.entering(className, "enableCustomerButtons", new Boolean(enabled));

    jButtonKundeAnlegen.setEnabled(enabled && insertMode);
    jButtonKundeBearbeiten.setEnabled(enabled);

    LOGGER.exiting(className, "enableCustomerButtons");
  }

  public void enableVehicleCombos(boolean enabled)
  {
    LOGGER.entering(className, "enableVehicleCombos", new Boolean(enabled));
    jComboBoxVin.setEnabled(enabled);
    jComboBoxVrn.setEnabled(enabled);
    LOGGER.exiting(className, "enableVehicleCombos");
  }

  public void enableCustomerCombos(boolean enabled)
  {
    LOGGER.entering(className, "enableCustomerCombos", new Boolean(enabled));
    jComboBoxKundeNr.setEnabled(enabled);
    jComboBoxKundeName.setEnabled(enabled);
    LOGGER.exiting(className, "actionPerformed");
  }

  public void enableVehicleTextfields(boolean enabled)
  {
    LOGGER.entering(className, "enableVehicleTextfields", new Boolean(enabled));
    jLabelHersteller.setEnabled(enabled);
    jLabelTyp.setEnabled(enabled);
    jtextFieldHersteller.setEnabled(enabled);
    jtextFieldFahrzeugtyp.setEnabled(enabled);
    LOGGER.exiting(className, "actionPerformed");
  }

  public void enableCustomerTextfields(boolean enabled)
  {
    LOGGER.entering(className, "enableCustomerTextfields", new Boolean(enabled));
    jLabelAdresse1.setEnabled(enabled);
    jLabelAdresse2.setEnabled(enabled);
    jLabelPlzOrt.setEnabled(enabled);
    jTextFieldAdresse1.setEnabled(enabled);
    jTextFieldAdresse2.setEnabled(enabled);
    jTextFieldPlz.setEnabled(enabled);
    jTextFieldOrt.setEnabled(enabled);
    LOGGER.exiting(className, "actionPerformed");
  }

  /**
   * Selects a customer in the combo boxes of the panel.
   * 
   * @param pkey
   *            The keyval in the data base for identification of the customer.
   */
  public void setCustomer(Integer pkey)
  {
    LOGGER.entering(className, "setCustomer", pkey);
    setComboBox(jComboBoxKundeName, new NameWrapper("", pkey), true);
    // The name combo is set with events blocked and the number combo without. An event from the
    // number combo is dropped only if the caller already holds init above zero.
    setComboBox(jComboBoxKundeNr, new NameWrapper("", pkey), false);

    if (jComboBoxKundeNr.getSelectedItem() != null)
    {
      oldCustomerSelection = ((NameWrapper) jComboBoxKundeNr.getSelectedItem()).getId().intValue();
    }
    else
    {
      // A negative value so that the next customer selection always counts as new.
      oldCustomerSelection = -12;
    }

    enableCustomerButtons();
    LOGGER.exiting(className, "actionPerformed");
  }

  public void setCustomer(Properties prop)
  {
    LOGGER.entering(className, "setCustomer", prop);

    // A null argument leaves every field and selection unchanged.
    if (prop == null)
    {
      return;
    }

    String strPkey = prop.getProperty("PKEY", "");
    Integer pkey = null;

    // An empty or blank PKEY gives null, which clears both combos. A non-numeric value makes the
    // Integer constructor throw NumberFormatException. Missing keys leave the text fields empty.
    if ((strPkey != null) && !strPkey.trim().equals(""))
    {
      pkey = new Integer(strPkey);
    }

    String adresse1 = prop.getProperty("ADDRESS1", "");
    String adresse2 = prop.getProperty("ADDRESS2", "");
    String plz = prop.getProperty("ZIP", "");
    String ort = prop.getProperty("CITY", "");
    setComboBox(jComboBoxKundeName, new NameWrapper("", pkey), true);
    setComboBox(jComboBoxKundeNr, new NameWrapper("", pkey), true);

    if (jComboBoxKundeNr.getSelectedItem() != null)
    {
      oldCustomerSelection = ((NameWrapper) jComboBoxKundeNr.getSelectedItem()).getId().intValue();
    }
    else
    {
      oldCustomerSelection = -2;
    }

    enableCustomerButtons();
    jTextFieldAdresse1.setText(adresse1);
    jTextFieldAdresse2.setText(adresse2);
    jTextFieldPlz.setText(plz);
    jTextFieldOrt.setText(ort);
    LOGGER.exiting(className, "setCustomer");
  }

  public void setVehicle(Integer pkey)
  {
    LOGGER.entering(className, "setVehicle", pkey);

    setComboBox(jComboBoxVin, new NameWrapper("", pkey), true);
    setComboBox(jComboBoxVrn, new NameWrapper("", pkey), false);
    enableVehicleButtons();

    if (jComboBoxVin.getSelectedItem() != null)
    {
      oldVehicleSelection = ((NameWrapper) jComboBoxVin.getSelectedItem()).getId().intValue();
    }
    else
    {
      oldVehicleSelection = -2;
    }

    LOGGER.exiting(className, "setVehicle");
  }

  public void setVehicle(Properties prop)
  {
    LOGGER.entering(className, "setVehicle", prop);

    if (prop == null)
    {
      return;
    }

    String strPkey = prop.getProperty("PKEY", "");
    Integer pkey = null;

    // Same PKEY rule as setCustomer: blank clears the selection, non-numeric throws
    // NumberFormatException.
    if ((strPkey != null) && !strPkey.trim().equals(""))
    {
      pkey = new Integer(strPkey);
    }

    String manufacturer = prop.getProperty("MANUFACTURER", "");
    String model = prop.getProperty("MODEL", "");
    setComboBox(jComboBoxVin, new NameWrapper("", pkey), true);
    setComboBox(jComboBoxVrn, new NameWrapper("", pkey), true);

    if (jComboBoxVin.getSelectedItem() != null)
    {
      oldVehicleSelection = ((NameWrapper) jComboBoxVin.getSelectedItem()).getId().intValue();
    }
    else
    {
      oldVehicleSelection = -2;
    }

    enableVehicleButtons();
    jtextFieldFahrzeugtyp.setText(model);
    jtextFieldHersteller.setText(manufacturer);
    LOGGER.exiting(className, "setVehicle");
  }

  /**
   * Returns the currently selected customer.
   * 
   * @return The currently selected customer as properties.
   */
  public Properties getSelectedCustomer()
  {
    LOGGER.entering(className, "getSelectedCustomer");
    Properties prop = new Properties();

    // The selection is checked on the number combo, but PKEY and NAME are read from the name
    // combo. This relies on actionPerformed keeping both combos on the same entry.
    if (jComboBoxKundeNr.getSelectedIndex() != -1)
    {
      prop.setProperty("PKEY", ((NameWrapper) jComboBoxKundeName.getSelectedItem()).getId().toString());
      prop.setProperty("NAME", ((NameWrapper) jComboBoxKundeName.getSelectedItem()).getName());
      prop.setProperty("NR", ((NameWrapper) jComboBoxKundeNr.getSelectedItem()).getName());
      prop.setProperty("ADDRESS1", jTextFieldAdresse1.getText());
      prop.setProperty("ADDRESS2", jTextFieldAdresse2.getText());
      prop.setProperty("ZIP", jTextFieldPlz.getText());
      prop.setProperty("CITY", jTextFieldOrt.getText());
    }

    LOGGER.exiting(className, "getSelectedCustomer", prop);

    return prop;
  }

  /**
   * Returns the customer id of the currently selected customer.
   * 
   * @return The selected customer id.
   */
  public Integer getSelectedCustomerId()
  {
    LOGGER.entering(className, "getSelectedCustomerId");
    Integer retVal = null;

    if (jComboBoxKundeNr.getSelectedIndex() != -1)
    {
      retVal = ((NameWrapper) jComboBoxKundeNr.getSelectedItem()).getId();
    }

    LOGGER.exiting(className, "getSelectedCustomerId", retVal);

    return retVal;
  }

  /**
   * Returns the currently selected customers name.
   * 
   * @return The selected customers name.
   */
  public String getSelectedCustomerName()
  {
    LOGGER.entering(className, "getSelectedCustomerName");
    String retVal = null;

    if (jComboBoxKundeName.getSelectedIndex() != -1)
    {
      retVal = ((NameWrapper) jComboBoxKundeName.getSelectedItem()).getName();
    }

    LOGGER.exiting(className, "getSelectedCustomerName", retVal);

    return retVal;
  }

  /**
   * Returns the currently selected vehicles vrn.
   * 
   * @return The selected vehicles vrn.
   */
  public String getSelectedVehicleVrn()
  {
    LOGGER.entering(className, "getSelectedVehicleVrn");
    String retVal = null;

    if (jComboBoxVrn.getSelectedIndex() != -1)
    {
      retVal = ((NameWrapper) jComboBoxVrn.getSelectedItem()).getName();
    }

    LOGGER.exiting(className, "getSelectedVehicleVrn");

    return retVal;
  }

  /**
   * Returns the currently selected vehicles vin.
   * 
   * @return The selected vehicles vin.
   */
  public String getSelectedVehicleVin()
  {
    LOGGER.entering(className, "getSelectedVehicleVin");
    String retVal = null;

    if (jComboBoxVin.getSelectedIndex() != -1)
    {
      retVal = ((NameWrapper) jComboBoxVin.getSelectedItem()).getName();
    }

    LOGGER.exiting(className, "getSelectedVehicleVin", retVal);

    return retVal;
  }

  /**
   * Checks, if a customer is currently selected.
   * 
   * @return true/false.
   */
  public boolean isCustomerSelected()
  {
    return (jComboBoxKundeNr.getSelectedIndex() != -1);
  }

  /**
   * Checks, if a vehicle is currently selected.
   * 
   * @return true/false.
   */
  public boolean isVehicleSelected()
  {
    return (jComboBoxVin.getSelectedIndex() != -1);
  }

  /**
   * Returns the currently selected vehicle as properties.
   * 
   * @return The selected vehicle as properties.
   */
  public Properties getSelectedVehicle()
  {
    LOGGER.entering(className, "getSelectedVehicle");
    Properties prop = new Properties();

    // The selection is checked on the VIN combo only, and VRN is read from the VRN combo. This
    // relies on both being kept on the same entry.
    if (jComboBoxVin.getSelectedIndex() != -1)
    {
      prop.setProperty("PKEY", ((NameWrapper) jComboBoxVin.getSelectedItem()).getId().toString());
      prop.setProperty("VIN", ((NameWrapper) jComboBoxVin.getSelectedItem()).getName());
      prop.setProperty("VRN", ((NameWrapper) jComboBoxVrn.getSelectedItem()).getName());
      prop.setProperty("MANUFACTURER", jtextFieldHersteller.getText());
      prop.setProperty("MODEL", jtextFieldFahrzeugtyp.getText());
    }

    LOGGER.exiting(className, "getSelectedVehicle", prop);

    return prop;
  }

  /**
   * Returns the currently selected vehicles id.
   * 
   * @return The selected vehicles id.
   */
  public Integer getSelectedVehicleId()
  {
    LOGGER.entering(className, "getSelectedVehicleId");
    Integer retVal = null;

    if (jComboBoxVin.getSelectedIndex() != -1)
    {
      retVal = ((NameWrapper) jComboBoxVin.getSelectedItem()).getId();
    }

    LOGGER.exiting(className, "getSelectedVehicleId", retVal);

    return retVal;
  }

  /**
   * Sets the font style for the panel.
   * 
   * @param labelfont
   *            The label font style - used for e.g. the customer no. label.
   * @param dialogfont
   *            The dialog font style - used for e.g. the customer no. dialog.
   */
  public void setStyle(Font labelfont, Font dialogfont)
  {
    LOGGER.entering(className, "setStyle");

    if (labelfont != null)
    {
      labelFont = labelfont;
      jLabelTyp.setFont(labelFont);
      jLabelVIN.setFont(labelFont);
      jPanelFahrzeug.setFont(labelFont);
      jLabelPlzOrt.setFont(labelFont);
      jLabelAdresse2.setFont(labelFont);
      jLabelAdresse1.setFont(labelFont);
      jPanelKunde.setFont(labelFont);
      jButtonKundeAnlegen.setFont(labelFont);
      jButtonKundeBearbeiten.setFont(labelFont);
      jLabelKundennummer.setFont(labelFont);
      jLabelKundenname.setFont(labelFont);
      jLabelVRN.setFont(labelFont);
      jLabelHersteller.setFont(labelFont);
      jButtonKfzAnlegen.setFont(labelFont);
      jButtonKfzBearbeiten.setFont(labelFont);
      titledBorder7.setTitleFont(labelFont);
      titledBorder1.setTitleFont(labelFont);
    }

    if (dialogfont != null)
    {
      dialogFont = dialogfont;
      jComboBoxKundeName.setFont(dialogFont);
      jComboBoxKundeNr.setFont(dialogFont);
      jTextFieldOrt.setFont(dialogFont);
      jTextFieldPlz.setFont(dialogFont);
      jTextFieldAdresse2.setFont(dialogFont);
      jTextFieldAdresse1.setFont(dialogFont);
      jComboBoxVin.setFont(dialogFont);
      jComboBoxVrn.setFont(dialogFont);
      jtextFieldHersteller.setFont(dialogFont);
      jtextFieldFahrzeugtyp.setFont(dialogFont);
    }

    LOGGER.exiting(className, "setStyle");
  }

  /**
   * Sets the resource bundles for the texts of all labels and buttons of the panel. In addition, the tooltip bundle of the panel is set.
   * 
   * @param elementrb
   *            The element text resource bundle.
   * @param tooltiprb
   *            The element tooltip resource bundle.
   */
  public void setResourceBundle(ResourceBundle elementrb, ResourceBundle tooltiprb)
  {
    LOGGER.entering(className, "setResourceBundle");

    if (elementrb != null)
    {
      elementResource = elementrb;
    }

    if (tooltiprb != null)
    {
      tooltipResource = tooltiprb;
    }

    setText();
    LOGGER.exiting(className, "setResourceBundle");
  }

  /**
   * Sets the text string for all labels and buttons. Just used in this class.
   */
  protected void setText()
  {
    LOGGER.entering(className, "setText");

    if (elementResource != null)
    {
      // If any key is missing, ResourceBundle.getString throws MissingResourceException. Every
      // text then falls back to its key name, including texts already set from the bundle.
      try
      {
        jLabelKundennummer.setText(elementResource.getString("KUNDENNR"));
        jButtonKfzBearbeiten.setText(elementResource.getString("KFZBEARBEITEN"));
        jLabelTyp.setText(elementResource.getString("FAHRZEUGTYP"));
        jLabelHersteller.setText(elementResource.getString("HERSTELLER"));
        jLabelVRN.setText(elementResource.getString("VRN"));
        jLabelVIN.setText(elementResource.getString("VIN"));
        jLabelPlzOrt.setText(elementResource.getString("PLZ_ORT"));
        jButtonKundeAnlegen.setText(elementResource.getString("KUNDEERZEUGEN"));
        jButtonKundeBearbeiten.setText(elementResource.getString("KUNDEBEARBEITEN"));
        jLabelKundenname.setText(elementResource.getString("KUNDENNAME"));
        jLabelAdresse1.setText(elementResource.getString("ADRESSE1"));
        jLabelAdresse2.setText(elementResource.getString("ADRESSE2"));
        jButtonKfzAnlegen.setText(elementResource.getString("KFZANLEGEN"));
        titledBorder1.setTitle(elementResource.getString("KUNDE"));
        titledBorder7.setTitle(elementResource.getString("KRAFTFAHRZEUG"));
      }
      catch (Exception ex)
      {
        jLabelKundennummer.setText("KUNDENNR");
        jButtonKfzBearbeiten.setText("KFZBEARBEITEN");
        jLabelTyp.setText("FAHRZEUGTYP");
        jLabelHersteller.setText("HERSTELLER");
        jLabelVRN.setText("VRN");
        jLabelVIN.setText("VIN");
        jLabelPlzOrt.setText("PLZ_ORT");
        jButtonKundeAnlegen.setText("KUNDEERZEUGEN");
        jButtonKundeBearbeiten.setText("KUNDEBEARBEITEN");
        jLabelKundenname.setText("KUNDENNAME");
        jLabelAdresse1.setText("ADRESSE1");
        jLabelAdresse2.setText("ADRESSE2");
        jButtonKfzAnlegen.setText("KFZANLEGEN");
        titledBorder1.setTitle("KUNDE");
        titledBorder7.setTitle("KRAFTFAHRZEUG");
      }
    }

    if (tooltipResource != null)
    {
      try
      {
        jButtonKfzAnlegen.setToolTipText(tooltipResource.getString("KFZANLEGEN"));
        jtextFieldFahrzeugtyp.setToolTipText(tooltipResource.getString("FAHRZEUGTYP"));
        jtextFieldHersteller.setToolTipText(tooltipResource.getString("HERSTELLER"));
        jComboBoxVrn.setToolTipText(tooltipResource.getString("VRN"));
        jComboBoxVin.setToolTipText(tooltipResource.getString("VIN"));
        jButtonKundeAnlegen.setToolTipText(tooltipResource.getString("KUNDEERZEUGEN"));
        jButtonKundeBearbeiten.setToolTipText(tooltipResource.getString("KUNDEBEARBEITEN"));
        jTextFieldAdresse1.setToolTipText(tooltipResource.getString("ADRESSE1"));
        jTextFieldPlz.setToolTipText(tooltipResource.getString("PLZ"));
        jTextFieldOrt.setToolTipText(tooltipResource.getString("ORT"));
        jComboBoxKundeNr.setToolTipText(tooltipResource.getString("KUNDENNR"));
        jComboBoxKundeName.setToolTipText(tooltipResource.getString("KUNDENNAME"));
        jTextFieldAdresse2.setToolTipText(tooltipResource.getString("ADRESSE2"));
        jButtonKfzBearbeiten.setToolTipText(tooltipResource.getString("KFZBEARBEITEN"));
      }
      catch (Exception ex)
      {
        jButtonKfzAnlegen.setToolTipText("KFZANLEGEN");
        jtextFieldFahrzeugtyp.setToolTipText("FAHRZEUGTYP");
        jtextFieldHersteller.setToolTipText("HERSTELLER");
        jComboBoxVrn.setToolTipText("VRN");
        jComboBoxVin.setToolTipText("VIN");
        jButtonKundeAnlegen.setToolTipText("KUNDEERZEUGEN");
        jButtonKundeBearbeiten.setToolTipText("KUNDEBEARBEITEN");
        jTextFieldAdresse1.setToolTipText("ADRESSE1");
        jTextFieldPlz.setToolTipText("PLZ");
        jTextFieldOrt.setToolTipText("ORT");
        jComboBoxKundeNr.setToolTipText("KUNDENNR");
        jComboBoxKundeName.setToolTipText("KUNDENNAME");
        jTextFieldAdresse2.setToolTipText("ADRESSE2");
        jButtonKfzBearbeiten.setToolTipText("KFZBEARBEITEN");
      }
    }

    LOGGER.exiting(className, "setText");
  }

  public void addActionListener(ActionListener actionlistener)
  {
    LOGGER.entering(className, "addActionListener");
    jButtonKfzBearbeiten.addActionListener(actionlistener);
    jButtonKundeBearbeiten.addActionListener(actionlistener);
    jButtonKundeAnlegen.addActionListener(actionlistener);
    jButtonKfzAnlegen.addActionListener(actionlistener);
    jComboBoxKundeNr.addActionListener(actionlistener);
    jComboBoxKundeName.addActionListener(actionlistener);
    jComboBoxVin.addActionListener(actionlistener);
    jComboBoxVrn.addActionListener(actionlistener);
    LOGGER.exiting(className, "addActionListener");
  }

  /**
   * Sets the current list of vehicles to the combo boxes. Just used in this class.
   * 
   * @param vins
   *            The list of vins in the current combo box data base sorting order.
   * @param vrns
   *            The list of corresponding vrns in the current combo box data base sorting order.
   */
  protected void setVehicleCombos(Object[] vins, Object[] vrns)
  {
    try
    {
      init++;

      Object[] param =
        { vins, vrns };
      LOGGER.entering(className, "setVehicleCombos", param);

      boolean enabled = false;
      // Both arrays must have the same length. Otherwise the exception is caught below and logged,
      // and the combos stay as they were.
      if (vins.length != vrns.length)
      {
        throw new ArrayIndexOutOfBoundsException("VIN_AND_VRN_DIFFERENT_LENGTH");
      }

      // Items are removed while init is above zero, so the selection changes this causes are
      // ignored.
      jComboBoxVin.removeAllItems();
      jComboBoxVrn.removeAllItems();
      setComboBoxData(jComboBoxVin, vins, true);
      setComboBoxData(jComboBoxVrn, vrns, true);

      // The combos are enabled only if at least one entry was loaded.
      if ((jComboBoxVin.getItemCount() > 0) && (jComboBoxVrn.getItemCount() > 0))
      {
        enabled = true;
      }

      jComboBoxVin.setEnabled(enabled);
      jComboBoxVrn.setEnabled(enabled);
      enableVehicleButtons();
      LOGGER.exiting(className, "setVehicleCombos");
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
      LOGGER.throwing(className, "setVehicleCombos", ex);
    }
    catch (Exception ex)
    {
      LOGGER.throwing(className, "setVehicleCombos", ex);
    }
    finally
    {
      init--;
    }
  }

  /**
   * Sets the current list of customers to the combo boxes. Just used in this class.
   * 
   * @param customernames
   *            the current customers name list
   * @param customernos
   *            the current customers no list
   */
  private void setCustomerCombos(Object[] customernames, Object[] customernos)
  {
    init++;
    LOGGER.finer("INC init:" + Integer.toString(init));

    Object[] param =
      { customernames, customernames };
    LOGGER.entering(className, "setVehicleCombos", param);

    boolean enabled = false;
    // Both arrays must have the same length, as in setVehicleCombos.
    if (customernames.length != customernos.length)
    {
      throw new ArrayIndexOutOfBoundsException("CUSTOMER_NAME_AND_NO_DIFFERENT_LENGTH");
    }

    jComboBoxKundeName.removeAllItems();
    jComboBoxKundeNr.removeAllItems();
    setComboBoxData(jComboBoxKundeName, customernames, true);
    setComboBoxData(jComboBoxKundeNr, customernos, true);

    if ((jComboBoxKundeName.getItemCount() > 0) && (jComboBoxKundeNr.getItemCount() > 0))
    {
      enabled = true;
    }

    jComboBoxKundeName.setEnabled(enabled);
    jComboBoxKundeNr.setEnabled(enabled);
    enableCustomerButtons();
    LOGGER.exiting(className, "setCustomerCombos");
    init--;
    LOGGER.finer("DEC init:" + Integer.toString(init));
  }

  /**
   * Reactions on events, e.g. combobox selection and button selection.
   * 
   * @param actionEvent
   *            ActionEvent The occurred event.
   */
  public void actionPerformed(ActionEvent actionEvent)
  {
    // JComboBox also fires action events for selections made in code. Every method that changes
    // the combos raises init, and this guard drops those events. Without it the number/name pair
    // and the VIN/VRN pair would keep triggering each other.
    if (init > 0)
    {
      return;
    }

    LOGGER.entering(className, "actionPerformed");

    // A selection is handled only when it is not null and either the remembered selection is
    // negative or the new id differs from it. A negative remembered value means there was no
    // previous selection, or it was the none entry -1. Picking the same positive id again is
    // ignored.
    if (actionEvent.getActionCommand().equals("KUNDESELECTEDNR"))
    { /**
       * Wir mussen min. 3 faelle unterscheiden
       * 
       * 1. Nichts Selektiert
       * 2. normale Selektion, oder das gleiche genommen
       * 3. -1, Im Kundenfeld ist ein Kunde explizit abgeschalten worden.
       */
      if ((jComboBoxKundeNr.getSelectedItem() != null)
              && ((oldCustomerSelection < 0)
                      || (((NameWrapper) jComboBoxKundeNr.getSelectedItem()).getId().intValue() != oldCustomerSelection)))
      {
        // Die Selektierte Nr in das Kundennamensfeld kopieren
        setComboBox(jComboBoxKundeName, (NameWrapper) jComboBoxKundeNr.getSelectedItem(), true);
        customerSelected();
        enableCustomerButtons();
      }
    }
    else if (actionEvent.getActionCommand().equals("KUNDESELECTEDNAME"))
    {
      /**
       * Wir mussen min. 3 faelle unterscheiden
       * 
       * 1. Nichts Selektiert
       * 2. normale Selektion, oder das gleiche genommen
       * 3. -1, Im Kundenfeld ist ein Kunde explizit abgeschalten worden.
       */
      if ((jComboBoxKundeName.getSelectedItem() != null)
              && ((oldCustomerSelection < 0)
                      || (((NameWrapper) jComboBoxKundeName.getSelectedItem()).getId().intValue() != oldCustomerSelection)))
      {
        // Den selektierten Namen in das Kundennummernfeld kopieren
        setComboBox(jComboBoxKundeNr, (NameWrapper) jComboBoxKundeName.getSelectedItem(), true);
        customerSelected();
        enableCustomerButtons();
      }
    }
    else if (actionEvent.getActionCommand().equals("FAHRZEUGSELECTEDVIN"))
    {
      if ((jComboBoxVin.getSelectedItem() != null)
              && ((oldVehicleSelection < 0)
                      || (((NameWrapper) jComboBoxVin.getSelectedItem()).getId().intValue() != oldVehicleSelection)))
      {
        // copy the selected vin to the vrn field.
        setComboBox(jComboBoxVrn, (NameWrapper) jComboBoxVin.getSelectedItem(), true);
        vehicleSelected();
        enableVehicleButtons();
      }
    }
    else if (actionEvent.getActionCommand().equals("FAHRZEUGSELECTEDVRN"))
    {
      if ((jComboBoxVrn.getSelectedItem() != null)
              && ((oldVehicleSelection < 0)
                      || (((NameWrapper) jComboBoxVrn.getSelectedItem()).getId().intValue() != oldVehicleSelection)))
      {
        // copy the selected vrn to the vin field.
        setComboBox(jComboBoxVin, (NameWrapper) jComboBoxVrn.getSelectedItem(), true);
        vehicleSelected();
        enableVehicleButtons();
      }
    }
    else if (actionEvent.getActionCommand().equals("KFZANLEGEN"))
    {
      // -99 forces the vehicle list to reload on the next update, so the created or edited vehicle
      // shows up.
      vehicleComboList = new Integer(-99);
      customerPanelDataIf.createVehicle();
    }
    else if (actionEvent.getActionCommand().equals("KFZBEARBEITEN"))
    {
      vehicleComboList = new Integer(-99);
      customerPanelDataIf.editVehicle();
    }
    else if (actionEvent.getActionCommand().equals("KUNDEANLEGEN"))
    {
      // Both lists are forced to reload on the next update, and the vehicle fields and selection
      // are cleared before the new customer is created.
      customerComboList = new Integer(-99);
      vehicleComboList = new Integer(-99);
      setVehicle(new Properties());
      customerPanelDataIf.createCustomer();
    }
    else if (actionEvent.getActionCommand().equals("KUNDEBEARBEITEN"))
    {
      customerComboList = new Integer(-99);
      vehicleComboList = new Integer(-99);
      customerPanelDataIf.editCustomer();

      // The possibly changed customer will be set.
      if (jComboBoxKundeNr.getSelectedIndex() != -1)
      {
        Integer customerId = ((NameWrapper) jComboBoxKundeNr.getSelectedItem()).getId();
        int iCustomerId = customerId.intValue();
        setCustomer(customerPanelDataIf.getCustomer(customerId));
      }
    }

    LOGGER.exiting(className, "actionPerformed");
  }

  //----------------------------- Start Helperfunktionen -------------------------
  /**
   * Is called, if the user selects a customer.
   */
  private void customerSelected()
  {
    try
    {
      LOGGER.entering(className, "customerSelected");
      // init stays raised for the whole method and is lowered in finally. The combo updates and
      // the setCustomer and setVehicle calls below therefore never re-enter actionPerformed.
      init++;
      LOGGER.finer("INC init:" + Integer.toString(init));

      Integer vehicleId = null;
      int iVehicleId = -2;
      int iCustomerId = -2;
      Integer customerId = null;

      if (jComboBoxKundeNr.getSelectedIndex() != -1)
      {
        customerId = ((NameWrapper) jComboBoxKundeNr.getSelectedItem()).getId();
        iCustomerId = customerId.intValue();
      }

      if (jComboBoxVin.getSelectedIndex() != -1)
      {
        vehicleId = ((NameWrapper) jComboBoxVin.getSelectedItem()).getId();
        iVehicleId = vehicleId.intValue();
      }

      // Encodes the pair (vehicle id, customer id) as one of nine distinct states. The vehicle
      // gives 0, 3 or 6 and the customer adds 0, 1 or 2, so no two pairs share a sum. Example:
      // vehicle id 5 gives 6 and customer id -1 adds 1, which is state 7,
      // STATE_IS_GE_ZERO_SELECT_MINUS_ONE. An id of -1 is the explicit none entry; no selection
      // counts as null, and so does any id below -1.
      int state = 0;

      if (iVehicleId == -1)
      {
        state = BASE_IS_MINUS_ONE;
      }
      else if (iVehicleId >= 0)
      {
        state = BASE_IS_GE_ZERO;
      }
      else
      {
        state = BASE_IS_NULL;
      }

      if (iCustomerId == -1)
      {
        state += ADDON_IS_MINUS_ONE;
      }
      else if (iCustomerId >= 0)
      {
        state += ADDON_IS_GE_ZERO;
      }
      else
      {
        state += ADDON_IS_NULL;
      }

      switch (state)
      {
      case STATE_IS_NULL_SELECT_MINUS_ONE: //No vehicle selected and customer is set to none

        try
        {
          // oldVehicleSelection is -2 when no vehicle has been selected since the last reset; in
          // that case the vehicle list is not reloaded.
          if (oldVehicleSelection != -2)
          {
            updateVehicleCombos(null);
          }
        }
        catch (KipasException ex)
        {
          ex.printStackTrace();
        }

        // Clearing first empties the address fields. Selecting customerId afterwards puts both
        // customer combos back on the -1 none entry.
        setCustomer(new Properties());
        setCustomer(customerId);

        break;

      case STATE_IS_MINUS_ONE_SELECT_NULL: //Nothing todo

        break;

      case STATE_IS_MINUS_ONE_SELECT_MINUS_ONE: //Customer and vin are both
                                                //selected as minus one
                                                //=none
        customerPanelDataIf.changedCustomerVehicleSelection(customerId, vehicleId);

        break;

      case STATE_IS_NULL_SELECT_GE_ZERO: //Customer selected and
                                         //no vin selected

        //Update Vehicle combos
        try
        {
          updateVehicleCombos(customerId);
        }
        catch (KipasException ex)
        {
          ex.printStackTrace();
        }

        // With exactly two entries, the entry at index 1 is taken as the customer's only vehicle
        // and is selected automatically. Index 0 is never picked here.
        if (jComboBoxVin.getItemCount() == 2)
        {
          vehicleId = ((NameWrapper) jComboBoxVin.getItemAt(1)).getId();
          setVehicle(customerPanelDataIf.getVehicle(vehicleId));
        }

        setCustomer(customerPanelDataIf.getCustomer(customerId));
        customerPanelDataIf.changedCustomerVehicleSelection(customerId, vehicleId);

        break;

      case STATE_IS_MINUS_ONE_SELECT_GE_ZERO: //A customer has been selected
                                              //while the vin is none
      case STATE_IS_GE_ZERO_SELECT_GE_ZERO: //A Vehicle has been selected >=0

        //customer has changed
        //kunden warenliste pruefen
        //wenn Kfz Liste mehr als 1 Eintrag, dann vehicle=none
        try
        {
          updateVehicleCombos(customerId);
        }
        catch (KipasException ex)
        {
          ex.printStackTrace();
        }

        setCustomer(customerPanelDataIf.getCustomer(customerId));

        // Unlike the case above, any count other than two clears the vehicle. A vehicle selected
        // for a different customer therefore does not stay shown.
        if (jComboBoxVin.getItemCount() == 2)
        {
          vehicleId = ((NameWrapper) jComboBoxVin.getItemAt(1)).getId();
          setVehicle(customerPanelDataIf.getVehicle(vehicleId));
        }
        else
        {
          vehicleId = null; // must be corrected, the calls back do not.
          setVehicle(new Properties());
        }

        /*
        * Ueber diesen Aufruf geht auch das Added_vehicle.
        * Es gibt hier noch eine Komplikation. Es gibt ein Selektieren-Kunde
        * und die Kunden liste Updaten. Bei Added_vehicle wird es sogar 2mal aufgerufen.
        * Wie jetzt der den Fall Kunde angelegt, Kraftfahrzeug hinterlegt und
        * wenn ich jetzt den Kunden nochmal haben will, aus Sicht er the Applikations kan bei
        * Kunde Selektierenwerden nichts selktiert.
        *
        * Deshalb gibt es hier folgendes Handling, wenn es Kfz-Liste > 1, nicht auf none (-1) stellen.
        */
          customerPanelDataIf.changedCustomerVehicleSelection(customerId, vehicleId);

        break;

      case STATE_IS_GE_ZERO_SELECT_MINUS_ONE:

        //Customer is set to none while a vehicle is selected
        try
        {
          // Both lists go back to their unfiltered form (null id) before the selections are
          // cleared and the customer combos are set back to the none entry.
          updateCustomerCombos(null);
          updateVehicleCombos(null);
        }
        catch (KipasException ex)
        {
          ex.printStackTrace();
        }

        setCustomer(new Properties());
        setVehicle(new Properties());
        setCustomer(customerId);
        vehicleId = null;
        customerPanelDataIf.changedCustomerVehicleSelection(customerId, vehicleId);

        break;
        default:
            	break;
      }

      // Called after every state, including the ones the switch leaves alone.
      customerPanelDataIf.customerVehicleChanged();

      // Remembering the new id lets actionPerformed skip a repeated event for the same customer.
      // The value -2 makes the next selection always count as new.
      if (jComboBoxKundeNr.getSelectedItem() != null)
      {
        oldCustomerSelection = ((NameWrapper) jComboBoxKundeNr.getSelectedItem()).getId().intValue();
      }
      else
      {
        oldCustomerSelection = -2;
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      init--;
      LOGGER.finer("DEC init:" + Integer.toString(init));
      LOGGER.exiting(className, "customerSelected");
    }
  }

  /**
   * Is called, if the user selects a vehicle.
   */
  protected void vehicleSelected()
  {
    try
    {
      LOGGER.entering(className, "vehicleSelected");
      init++;
      LOGGER.finer("INC init:" + Integer.toString(init));

      Integer customerId = null;
      Integer vehicleId = null;
      int iCustomerId = -2;
      int iVehicleId = -2;

      if (jComboBoxVin.getSelectedIndex() != -1)
      {
        vehicleId = ((NameWrapper) jComboBoxVin.getSelectedItem()).getId();
        iVehicleId = vehicleId.intValue();
      }

      if (jComboBoxKundeName.getSelectedIndex() != -1)
      {
        customerId = ((NameWrapper) jComboBoxKundeName.getSelectedItem()).getId();
        iCustomerId = customerId.intValue();
      }

      // Same nine-state encoding as in customerSelected, with the roles swapped: the customer
      // gives the base and the vehicle the addon. Example: customer id 12 and vehicle id -1 give 6
      // + 1 = 7, STATE_IS_GE_ZERO_SELECT_MINUS_ONE. Here the STATE names read as customer state
      // first, vehicle selection second.
      int state = 0;

      if (iCustomerId == -1)
      {
        state = BASE_IS_MINUS_ONE;
      }
      else if (iCustomerId >= 0)
      {
        state = BASE_IS_GE_ZERO;
      }
      else
      {
        state = BASE_IS_NULL;
      }

      if (iVehicleId == -1)
      {
        state += ADDON_IS_MINUS_ONE;
      }
      else if (iVehicleId >= 0)
      {
        state += ADDON_IS_GE_ZERO;
      }
      else
      {
        state += ADDON_IS_NULL;
      }

      Properties prop = null;

      switch (state)
      {
      case STATE_IS_NULL_SELECT_GE_ZERO: // no customer selected and a vehicle is selected
      case STATE_IS_MINUS_ONE_SELECT_GE_ZERO: // customer selection is set to none and a vehicle is selected.

        try
        {
          updateCustomerCombos(vehicleId);
          // After the customers of this vehicle are loaded, the entry at index 1 is taken as its
          // owner. This relies on the loaded list having at least two entries.
          customerId = ((NameWrapper) jComboBoxKundeNr.getItemAt(1)).getId();
          setCustomer(customerId);
        }
        catch (KipasException ex)
        {
          ex.printStackTrace();
        }

        setVehicle(customerPanelDataIf.getVehicle(vehicleId));
        setCustomer(customerPanelDataIf.getCustomer(customerId));
        customerPanelDataIf.changedCustomerVehicleSelection(customerId, vehicleId);

        break;

      case STATE_IS_MINUS_ONE_SELECT_MINUS_ONE: // customer and vin are both set to none
        customerPanelDataIf.changedCustomerVehicleSelection(customerId, vehicleId);

        break;

      case STATE_IS_GE_ZERO_SELECT_MINUS_ONE: //Vin was selected to none

        // Only a change from a real vehicle to none clears the customer. If the VIN was already
        // none, only the vehicle list of the current customer is refreshed.
        if (oldVehicleSelection >= 0) //Old vehicle selection was a vehicle
        {
          //Vin was selected from value to none => customer selection must be none
          try
          {
            updateCustomerCombos(null);
            updateVehicleCombos(null);
          }
          catch (KipasException ex)
          {
            ex.printStackTrace();
          }

          customerId = null;
          setVehicle(new Properties());
          setVehicle(vehicleId);
          setCustomer(new Properties());
          customerPanelDataIf.changedCustomerVehicleSelection(customerId, vehicleId);
        }
        else //Vin war zuvor schon 'none'
        {
          //Fahrzeugliste updaten
          try
          {
            updateVehicleCombos(customerId);
          }
          catch (KipasException ex)
          {
            ex.printStackTrace();
          }

          customerPanelDataIf.changedCustomerVehicleSelection(customerId, vehicleId);
        }

        break;

      case STATE_IS_GE_ZERO_SELECT_GE_ZERO: //customer is set to existing customer and the vehicle is set to a vehicle
        // The customer combos are narrowed to the vehicle's owner only when the previous selection
        // was a real vehicle. Coming from none or from no selection keeps the current customer.
        try
        {
          //Muss Combo gerade geupdated weden???
          if (oldVehicleSelection >= 0)
          {
            //set the customer combo to the vehicles customer
            updateCustomerCombos(vehicleId);
            customerId = ((NameWrapper) jComboBoxKundeNr.getItemAt(1)).getId();
            setCustomer(customerId);
          }
        }
        catch (KipasException ex)
        {
          ex.printStackTrace();
        }

        setVehicle(customerPanelDataIf.getVehicle(vehicleId));
        setCustomer(customerPanelDataIf.getCustomer(customerId));
        customerPanelDataIf.changedCustomerVehicleSelection(customerId, vehicleId);

        break;
        default:
                break;
      }

      customerPanelDataIf.customerVehicleChanged();

      if (jComboBoxVin.getSelectedItem() != null)
      {
        oldVehicleSelection = ((NameWrapper) jComboBoxVin.getSelectedItem()).getId().intValue();
      }
      else
      {
        oldVehicleSelection = -2;
      }

      LOGGER.finer("DEC init:" + Integer.toString(init));
      LOGGER.exiting(className, "vehicleSelected");
    }
    catch (Exception ex)
    {
    }
    finally
    {
      // The decrement sits in finally, so a failing callback cannot leave init raised and block
      // all later events.
      init--;
    }
  }

  //--------------------------- Ende Helper Methoden -----------------
  /**
   * Sets the insert mode. Enables the buttons associated to the panel. In addition to the buttons the background color is set.
   * 
   * @param insert
   *            true = insert mode is set, false not.
   */
  public void setInsertMode(boolean insert)
  {
    LOGGER.entering(className, "setInsertMode", new Boolean(insert));
    insertMode = insert;
    setComboBackgroundColor();
    // Only the customer buttons are recomputed here. The vehicle buttons keep their state until
    // enableVehicleButtons is called again.
    enableCustomerButtons();
    LOGGER.exiting(className, "setInsertMode");
  }

  /**
   * Sets the background color in the combos according to the insertMode.
   */
  protected void setComboBackgroundColor()
  {
    LOGGER.entering(className, "setComboBackgroundColor");

    Color bgColor = null;

    if (insertMode)
    {
      bgColor = new Color(244, 241, 151); //Mandatory color
    }
    else
    {
      bgColor = Color.white; //Optional color
    }

    jComboBoxKundeName.setBackground(bgColor);
    jComboBoxKundeNr.setBackground(bgColor);
    jComboBoxVin.setBackground(bgColor);
    jComboBoxVrn.setBackground(bgColor);

    LOGGER.exiting(className, "setComboBackgroundColor");
  }

  /**
   * Just used in this class.
   * 
   * @param combobox
   *            The combobox the data is attached to.
   * @param data
   *            The data objects.
   * @param blockActionCommand
   *            true = don't cause an action to the objects, false = fire associated events.
   */
  protected void setComboBoxData(JComboBox combobox, Object[] data, boolean blockActionCommand)
  {
    Object[] param =
      { combobox, data, new Boolean(blockActionCommand) };
    LOGGER.entering(className, "setComboBoxData", param);

    int maxItems = data.length;

    if (blockActionCommand)
    {
      init++;
      LOGGER.finer("INC init:" + Integer.toString(init));
    }

    // Entries 1 to n-1 are appended first and entry 0 is then inserted at position 0; an empty
    // array adds nothing. The selection is cleared afterwards in every case, so no entry is
    // preselected.
    if (maxItems > 0)
    {
      for (int i = 1; i < maxItems; i++)
      {
        combobox.addItem(data[i]);
      }

      combobox.insertItemAt(data[0], 0);
    }

    combobox.setSelectedIndex(-1);
    if (blockActionCommand)
    {
      init--;
      LOGGER.finer("DEC init:" + Integer.toString(init));
    }

    LOGGER.exiting(className, "setComboBoxData");
  }

  /**
   * Just used in this class.
   * 
   * @param combobox
   *            The combobox the data is attached to.
   * @param nw
   *            The entry whose key is to be searched in the combo box.
   * @param blockActionCommand
   *            true = don't cause an action to the objects, false = fire associated events.
   */
  protected void setComboBox(JComboBox combobox, NameWrapper nw, boolean blockActionCommand)
  {
    Object[] param =
      { combobox, nw, new Boolean(blockActionCommand) };
    LOGGER.entering(className, "setComboBox", param);

    int i = 0;
    boolean found = false;
    Integer pkey = null;

    if (nw != null)
    {
      pkey = nw.getId();
    }

    // With blockActionCommand true, init is raised so the selection change below does not reach
    // actionPerformed. With false, the event is dropped only if the caller already holds init
    // above zero.
    if (blockActionCommand)
    {
      init++;
      LOGGER.finer("INC init:" + Integer.toString(init));
    }

    // A null key selects index -1, which clears the selection. A key not found among the items
    // leaves the current selection unchanged. Every item must be a NameWrapper with a non-null id.
    if (pkey == null)
    {
      i = -1;
      found = true;
    }
    else
    {
      int maxItem = combobox.getItemCount();
      NameWrapper itemAt = null;

      while ((i < maxItem) && !found)
      {
        itemAt = (NameWrapper) combobox.getItemAt(i);

        if (itemAt.getId().intValue() == pkey.intValue())
        {
          found = true;
        }
        else
        {
          i++;
        }
      }
    }

    if (found)
    {
      combobox.setSelectedIndex(i);
    }

    if (blockActionCommand)
    {
      init--;
      LOGGER.finer("DEC init:" + Integer.toString(init));
    }

    LOGGER.exiting(className, "setComboBox");
  }

  /**
   * Returns the current number of customers contained in the combo box.
   * 
   * @return The current number of customers contained in the combo box.
   */
  public int getNoOfSetCustomers()
  {
    return jComboBoxKundeNr.getItemCount();
  }

  /**
   * Returns the current number of vehicles contained in the combo box.
   * 
   * @return The current number of vehicles contained in the combo box.
   */
  public int getNoOfSetVehicles()
  {
    return jComboBoxVin.getItemCount();
  }

  /**
   * Updates the customer combos according to the vehicle data id.
   * 
   * @param vehicleId
   *            The id of the vehicles entry in the database.
   */
  public void updateCustomerCombos(Integer vehicleId) throws KipasException
  {
    // Without a data interface nothing is loaded and customerComboList keeps its value. A call
    // made after setCustomerDataInterface therefore still reloads.
    if (customerPanelDataIf != null)
    {
      // Reloads only when the requested vehicle id differs from the one the combos were last
      // filled for; two nulls or equal values count as unchanged. Setting customerComboList to -99
      // forces the next call to reload, unless that call itself passes -99.
      if (((vehicleId == null) && (customerComboList != null))
              || ((vehicleId != null) && (customerComboList == null))
              || ((vehicleId != null) && (customerComboList != null)
                      && (vehicleId.intValue() != customerComboList.intValue())))
      {
        ArrayList nameList = new ArrayList();
        ArrayList noList = new ArrayList();

        customerPanelDataIf.getCustomerLists(vehicleId, nameList, noList);

        setCustomerCombos(nameList.toArray(), noList.toArray());
        // The key is recorded only after a successful load. If getCustomerLists throws, the old
        // key stays and the next call tries again.
        customerComboList = vehicleId;
      }
    }
  }

  /**
   * Updates the vehicle combos according to the customer data id.
   * 
   * @param customerId
   *            The id of the customers entry in the database.
   */
  public void updateVehicleCombos(Integer customerId) throws KipasException
  {
    if (customerPanelDataIf != null)
    {
      // Same reload rule as updateCustomerCombos, keyed by customer id.
      if (((customerId == null) && (vehicleComboList != null))
              || ((customerId != null) && (vehicleComboList == null))
              || ((customerId != null) && (vehicleComboList != null)
                      && (customerId.intValue() != vehicleComboList.intValue())))
      {
        ArrayList vinList = new ArrayList();
        ArrayList vrnList = new ArrayList();

        customerPanelDataIf.getVehicleLists(customerId, vinList, vrnList);

        setVehicleCombos(vinList.toArray(), vrnList.toArray());
        vehicleComboList = customerId;
      }
    }
  }

  /**
   * Sets a reference to the interface implemented from the client dialog data class for JCustomerPanel internal call backs.
   * 
   * @param dataInterface
   *            The interface to the associated client dialog data class.
   */
  public void setCustomerDataInterface(JCustomerPanelDataIf dataInterface)
  {
    LOGGER.entering(className, "setCustomerDataInterface", dataInterface);
    customerPanelDataIf = dataInterface;
    LOGGER.exiting(className, "setCustomerDataInterface");
  }

  //******************************************** autogenerated Code ******************************************************//
  static Class classForName(String x0)
  {
    try
      {
        return Class.forName(x0);
      }
      catch (ClassNotFoundException x1)
      {
        // A missing class becomes a NoClassDefFoundError that keeps the original exception as its
        // cause.
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
      }
  }
}
