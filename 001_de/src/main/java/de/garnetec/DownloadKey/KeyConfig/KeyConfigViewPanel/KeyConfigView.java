/*
 * Swing panel for editing download-key configurations. It is a five-tab pane holding the default
 * download settings, a per-vehicle configuration, a date-picking calendar, a monthly data overview
 * and a protocol (log) view. The constructor builds a KeyConfigModel and a KeyConfigCtrl; the
 * controller is attached as action, change, adjustment and property-change listener to the widgets
 * and calls back into the public methods here, which read and write the model. Almost every
 * programmatic widget change is wrapped in keyConfigCtrl.incInit()/decInit(), and these pairs must
 * stay balanced on every return path. Tab ids 0 and 1 pick the default or the vehicle
 * DownloadConfigPanel through getPanel.
 */
package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel;

import de.Ixsavio.Tools.Gui.ComboboxModel.ComboBoxSortedModel;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.Ixsavio.Tools.GuiElement.JErrorMessage;
import de.Ixsavio.Tools.GuiElement.ProgressViewer;
import de.garnetec.DownloadKey.KeyConfig.Global;
import de.garnetec.DownloadKey.KeyConfig.Interface.LogViewerIf;
import de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.DataOverview.DataOverviewPanel;
import de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.DownloadConfig.DownloadConfigPanel;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigConsistencyExc;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigParseException;
import de.garnetec.DownloadKey.KeyConfigExc.KeyConfigWrongVehicleType;
import de.garnetec.DownloadKey.Util.CalendarView;
import de.garnetec.DownloadKey.Vehicle.VehicleDownload;

import iris.GlobalFunction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the log viewer registered with Global (showText appends to the protocol area) and as its
 * own tab-change listener, which guards leaving the default tab.
 */
public class KeyConfigView extends JPanel implements LogViewerIf,
		ChangeListener {

	/**
	 * Tab id of the default DownloadConfigPanel; getPanel maps every id other than ID_PANEL_CAR to
	 * it. It also equals the index of the default tab, which stateChanged relies on when comparing
	 * actTab.
	 */
	public final static int ID_PANEL_DEFAULT = 0;

	/**
	 * Tab id of the per-vehicle DownloadConfigPanel; it has the same value as ID_FLEET.
	 */
	public final static int ID_PANEL_CAR = 1;

	boolean displayPopup = false;

	/**
	 * Index of the tab the user is allowed to be on; stateChanged sets the pane back to it when a
	 * switch is refused.
	 */
	int actTab = 0;

	Global global = Global.getInstance();

	public final static int ID_FLEET = 1;

	public final static int BUFFERSIZE = 2000;

	/**
	 * Log file name relative to drive; fillLogPanel and deleteLogFile join it to drive by plain
	 * string concatenation, so drive must already end with any separator that is needed.
	 */
	private String logFileName = global.getString("FILE_LOG");

	/**
	 * Vehicle last chosen through setPkey; fillVehicleDropDowns resets vin, vrn and pKey to "", ""
	 * and -1. getVin, getVrn and getPkey read the combos, not these fields.
	 */
	private String vin = "";

	private String vrn = "";

	private int pKey = -1;

	private JTabbedPane jTabbedPane1 = new JTabbedPane();

	/**
	 * Shared by the vehicle box on the configuration tab and by vehicle1 on the overview tab, so
	 * retitling it in initGuiNames updates both boxes.
	 */
	private TitledBorder titledBorder1;

	private TitledBorder titledBorder3;

	private TitledBorder titledBorder4;


	/**
	 * Settings panel on the default tab, returned by getPanel for ID_PANEL_DEFAULT and any other
	 * non-vehicle id.
	 */
	private DownloadConfigPanel defaultDownloadConfig = new DownloadConfigPanel();

	/**
	 * Settings panel on the vehicle-configuration tab; jbInit starts it with all inputs disabled
	 * through disableAll.
	 */
	private DownloadConfigPanel carDownloadConfig = new DownloadConfigPanel();


	/**
	 * VIN and VRN combos of the vehicle-configuration tab. Each item is a NameWrapper whose id is
	 * the vehicle primary key, and that id is the only link setComboBoxesIdentical uses to pair
	 * the two lists.
	 */
	private JComboBox comboVin = new JComboBox();

	private JComboBox comboVrn = new JComboBox();

	/**
	 * VIN and VRN combos on the overview tab, filled from the model lists fetched with true and
	 * kept in step by vinVrnSelected.
	 */
	private JComboBox jComboVrn4 = new JComboBox();

	private JComboBox jComboVin4 = new JComboBox();

	/**
	 * Month row labels of the overview grid, placed 20 pixels apart downwards from y=110 (January)
	 * in jbInit.
	 */
	private JLabel jLabel5 = new JLabel();

	private JLabel jLabel6 = new JLabel();

	private JLabel jLabel7 = new JLabel();

	private JLabel jLabel8 = new JLabel();

	private JLabel jLabel9 = new JLabel();

	private JLabel jLabel10 = new JLabel();

	private JLabel jLabel11 = new JLabel();

	private JLabel jLabel12 = new JLabel();

	private JLabel jLabel13 = new JLabel();

	private JLabel jLabel15 = new JLabel();

	private JLabel jLabel16 = new JLabel();

	private Image img;

	private String drive = "";

	private Border border1;

	private JLabel jLabel1Vin = new JLabel();

	private JLabel jLabel1Vrn = new JLabel();

	private JLabel jLabel1Vin1 = new JLabel();

	private JLabel jLabel1Vrn1 = new JLabel();

	private JPanel vehicle2 = new JPanel();

	private JPanel vehicle1 = new JPanel();

	private JComboBox jComboBetriebsart = new JComboBox();

	private JPanel konfiguration = new JPanel();

	private JPanel defaultValues = new JPanel();

	private JPanel overview = new JPanel();

	private JPanel vehicle = new JPanel();

	private JPanel kalender = new JPanel();

	/**
	 * Date picker drawn into the kalender tab; its property changes go to the controller and to
	 * whichever settings panel is attached through addPropertyChangeListener(int).
	 */
	private CalendarView myCalendar;

	private ButtonGroup zeitraum = new ButtonGroup();

	/**
	 * Tab that was selected before viewCalendar switched to the calendar; enableTabs selects it
	 * again. Starts at 0.
	 */
	private int lastTab;

	private int betriebsart = -1;

	private DataOverviewPanel dataOverviewPanel = null;

	private GlobalFunction globalFunction = GlobalFunction.getInstance();

	private TitledBorder titledBorder2;

	JLabel jLabelBetriebsart = new JLabel();

	private KeyConfigCtrl keyConfigCtrl = null;

	private KeyConfigModel keyConfigModel = null;

	private DownloadDays downloadDays = new DownloadDays();

	Color color1;

	Border border2;

	TitledBorder titledBorder6;

	/**
	 * Send-file combo; getFileName returns its selected String, or "" when nothing is selected.
	 */
	JComboBox jcbSendedatei = new JComboBox();

	JPanel Protokoll = new JPanel();

	JScrollPane jScrollPane1 = new JScrollPane();

	/**
	 * Read-only protocol text; fillLogPanel, showText and deleteLogFile write into it.
	 */
	JTextArea protokollArea = new JTextArea();

	JButton jButtonDeleteLog = new JButton();

	JPanel jPanelSend = new JPanel();

	TitledBorder titledBorder7;

	JPanel jPanel1 = new JPanel();

	TitledBorder titledBorder8;

	JPanel jPanel2 = new JPanel();

	JLabel jLabel17 = new JLabel();

	JLabel jLabel18 = new JLabel();

	JComboBox jComboLanguage = new JComboBox();

	JComboBox jComboFilenameScheme = new JComboBox();

	/**
	 * Created only after initPanel has run in the constructor, so it is null during
	 * initialisation.
	 */
	ProgressViewer progressViewer;

	private String logHeadline = "";

	/**
	 * The overview panel must exist before initPanel, because jbInit attaches the controller to it
	 * and places it on the overview tab. The progress viewer is built afterwards, so nothing
	 * during initPanel may call startProgressViewer or stopProgressViewer.
	 */
	public KeyConfigView(String drive, String logheadline) {
		this.drive = drive;

		this.logHeadline = logheadline;

		dataOverviewPanel = new DataOverviewPanel(drive);

		global.registerLogViewer(this);

		initPanel();

		progressViewer = new ProgressViewer(JOptionPane
				.getFrameForComponent(this), "", false);

		progressViewer.setVisible(false);
	}

	/**
	 * Uses two separate try blocks. If the model or controller cannot be built, an error dialog
	 * appears and keyConfigCtrl stays null, so the first incInit call in the second block throws
	 * and that exception is only logged.
	 */
	private void initPanel() {

		try {
			keyConfigModel = new KeyConfigModel(this, drive);

			keyConfigCtrl = new KeyConfigCtrl(this, keyConfigModel);

		} catch (Exception e) {

			showErrorMessage(global.getString("COULD_NOT_INIT_APPLET"));

			global.showInLogViewer(e);
		}

		try {
			// Order matters. The combos are filled before jbInit wires their listeners, and the
			// model is initialised only once the widgets exist. The vehicle lists are read from
			// the initialised model, and fillLogPanel runs after initGuiNames (called inside
			// jbInit) has cleared the protocol area.
			initLanguageCombos();

			initFilenameSchemeCombo();

			jbInit();

			keyConfigModel.init();

			JErrorMessage.getInstance().registerComponent(this);

			fillVehicleDropDowns();

			fillLogPanel();

		} catch (Exception e) {

			global.showInLogViewer(e);
		}
	}

	/**
	 * Shows an indeterminate progress dialog with its cancel button hidden.
	 */
	public void startProgressViewer(boolean enableCancleButton) {

		progressViewer.setIndeterminate(true);

		progressViewer.setCancelButtonVisible(false);

		progressViewer.setVisible(true);
	}

	public void stopProgressViewer() {

		progressViewer.setVisible(false);
	}

	/**
	 * Shows fileName as the description line of the progress dialog.
	 */
	public void setRenamingFileName(String fileName) {

		progressViewer.setDescription(fileName);
	}

	public KeyConfigModel getKeyConfigModel() {

		return keyConfigModel;
	}

	/**
	 * Refills the scheme combo from Global and reselects the same position, so a language change
	 * keeps the user's choice. Before the first fill the index is -1, which becomes 0. The
	 * selection is kept by position, not by scheme id.
	 */
	private void initFilenameSchemeCombo() {

		keyConfigCtrl.incInit();
		int selectedIndex = jComboFilenameScheme.getSelectedIndex();

		selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;

		jComboFilenameScheme.removeAllItems();

		NameWrapper[] filenameSchemes = global.getFilenameSchemes();

		for (int i = 0; i < filenameSchemes.length; i++) {

			jComboFilenameScheme.addItem(filenameSchemes[i]);
		}

		jComboFilenameScheme.setSelectedIndex(selectedIndex);

		keyConfigCtrl.decInit();
	}

	/**
	 * Rebuilds the language list from Global and then selects the active locale.
	 */
	private void initLanguageCombos() {

		keyConfigCtrl.incInit();

		jComboLanguage.removeAllItems();
		NameWrapper[] languageNames = global.getLanguages();
		for (int i = 0; i < languageNames.length; i++)
			jComboLanguage.addItem(languageNames[i]);

		setLanguageCombo();

		keyConfigCtrl.decInit();
	}

	/**
	 * Scans from the last item to the first and selects the first match on the active locale id;
	 * with no match the selection is cleared to -1. Example: with items of ids 1, 2 and 3 and
	 * locale id 2, the scan stops at index 1.
	 */
	private void setLanguageCombo() {
		int langId = global.getLocaleId();
		int i = jComboLanguage.getItemCount() - 1;

		keyConfigCtrl.incInit();

		// search backwards for the entry of the active locale
		while (i >= 0
				&& ((NameWrapper) jComboLanguage.getItemAt(i)).getId()
						.intValue() != langId) {
			i--;
		}
		if (i >= 0) {
			jComboLanguage.setSelectedIndex(i);
		} else
			jComboLanguage.setSelectedIndex(-1);

		keyConfigCtrl.decInit();
	}

	/**
	 * Builds the whole GUI with null layout managers and fixed bounds. Each action command set
	 * here is the string keyConfigCtrl receives when the widget fires, so renaming one means
	 * changing the controller as well.
	 */
	private void jbInit() throws Exception {


		System.getProperties();


		keyConfigCtrl.incInit();

		defaultDownloadConfig.setLayout(null);

		defaultDownloadConfig.setLocation(10, 107);

		carDownloadConfig.setLayout(null);

		carDownloadConfig.setLocation(10, 107);

		titledBorder1 = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				global.getString("TITLE_VEHICLE"));
		titledBorder2 = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				global.getString("TITLE_DATABLOCKS"));
		titledBorder3 = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				global.getString("TITLE_TIMERANGE"));
		titledBorder4 = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				global.getString("TITLE_WORKINGTYPE"));
		border1 = BorderFactory.createLineBorder(Color.orange, 2);
		color1 = vehicle.getForeground();
		border2 = BorderFactory.createEmptyBorder();
		titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(165, 163, 151)), global
				.getString("TITLE_FILENAME"));
		titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(165, 163, 151)), global
				.getString("NAM_SENDFILE"));
		titledBorder8 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(165, 163, 151)), "LANGUAGE");

		// With absolute positioning, every child added below needs explicit bounds or it stays
		// invisible at size zero.
		this.setLayout(null);

		this.setLayout(null);

		// These bounds and background are replaced by the calls a few lines below.
		// getPreferredSize and getMinimumSize report whatever bounds are current.
		super
				.setBounds(new Rectangle(10, 10, 566, 505));

		super.setBackground(global.getBackgroundColor());

		this.setBackground(new Color(204, 204, 204));

		this.setBounds(new Rectangle(10, 10, 568, 481));

		jTabbedPane1.setFont(new java.awt.Font("SansSerif", 0, 12));

		jTabbedPane1.setBounds(new Rectangle(0, 0, 566, 428));

		konfiguration.setLayout(null);

		defaultValues.setLayout(null);

		overview.setLayout(null);

		vehicle.setFont(new java.awt.Font("SansSerif", 0, 12));

		vehicle.setName(global.getString("NAM_VEHICLE"));

		vehicle.setBorder(titledBorder1);

		vehicle.setBounds(new Rectangle(10, 18, 531, 80));

		vehicle.setLayout(null);

		jLabel1Vin.setFont(new java.awt.Font("SansSerif", 0, 12));

		jLabel1Vin.setBounds(new Rectangle(10, 20, 206, 20));

		jLabel1Vrn.setFont(new java.awt.Font("SansSerif", 0, 12));

		jLabel1Vrn.setBounds(new Rectangle(10, 43, 206, 20));

		// The vehicle-tab combos report "vinChanged" and "vrnChanged" to the controller and use
		// ComboBoxSortedModel instances.
		comboVin.setActionCommand("vinChanged");

		comboVin.addActionListener(keyConfigCtrl);

		comboVin.setBounds(new Rectangle(219, 20, 303, 20));

		comboVin.setModel(new ComboBoxSortedModel());

		comboVrn.setActionCommand("vrnChanged");

		comboVrn.setBounds(new Rectangle(219, 43, 303, 20));

		comboVrn.setModel(new ComboBoxSortedModel());

		comboVrn.addActionListener(keyConfigCtrl);

		jLabel1Vin1.setBounds(new Rectangle(9, 20, 51, 20));

		jLabel1Vin1.setFont(new java.awt.Font("Dialog", 0, 11));

		// The overview-tab combos report ov-prefixed commands, so the controller can tell them
		// apart from the vehicle-tab combos.
		jComboVrn4.setActionCommand("ovVrnChanged");

		jComboVrn4.setBounds(new Rectangle(292, 20, 160, 20));

		jComboVrn4.addActionListener(keyConfigCtrl);

		jComboVrn4.setModel(new ComboBoxSortedModel());

		jComboVin4.setActionCommand("ovVinChanged");

		jComboVin4.setBounds(new Rectangle(63, 20, 160, 20));

		jComboVin4.addActionListener(keyConfigCtrl);

		jComboVin4.setModel(new ComboBoxSortedModel());

		jLabel1Vrn1.setBounds(new Rectangle(239, 20, 51, 20));

		jLabel1Vrn1.setFont(new java.awt.Font("Dialog", 0, 11));

		vehicle1.setLayout(null);

		vehicle1.setBounds(new Rectangle(13, 20, 540, 60));

		vehicle1.setBorder(titledBorder1);

		vehicle1.setName(global.getString("NAM_VEHICLE"));

		konfiguration.setBounds(new Rectangle(2, 25, 616, 299));

		vehicle2.setFont(new java.awt.Font("SansSerif", 0, 12));

		vehicle2.setName(global.getString("NAM_VEHICLE"));

		vehicle2.setVisible(false);

		vehicle2.setBorder(titledBorder4);

		vehicle2.setBounds(new Rectangle(10, 18, 343, 80));

		vehicle2.setLayout(null);

		// The working-type box and its combo start hidden; the combo still receives its items and
		// listener further below.
		jComboBetriebsart.setVisible(false);

		jComboBetriebsart.setActionCommand("Betriebsart");

		jComboBetriebsart.setBounds(new Rectangle(80, 20, 254, 20));

		jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));

		jLabel5.setBounds(new Rectangle(20, 110, 50, 20));

		jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));

		jLabel6.setBounds(new Rectangle(20, 130, 50, 20));

		jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));

		jLabel7.setBounds(new Rectangle(20, 150, 50, 20));

		jLabel8.setFont(new java.awt.Font("Dialog", 0, 11));

		jLabel8.setBounds(new Rectangle(20, 170, 50, 20));

		jLabel9.setFont(new java.awt.Font("Dialog", 0, 11));

		jLabel9.setToolTipText("");

		jLabel9.setBounds(new Rectangle(20, 190, 50, 20));

		jLabel10.setFont(new java.awt.Font("Dialog", 0, 11));

		jLabel10.setBounds(new Rectangle(20, 210, 50, 20));

		jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));

		jLabel11.setBounds(new Rectangle(20, 230, 50, 20));

		jLabel12.setFont(new java.awt.Font("Dialog", 0, 11));

		jLabel12.setBounds(new Rectangle(20, 250, 30, 20));

		jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));

		jLabel13.setBounds(new Rectangle(20, 270, 30, 20));

		jLabel15.setBounds(new Rectangle(20, 310, 30, 20));

		jLabel16.setBounds(new Rectangle(20, 330, 30, 20));

		kalender.setEnabled(false);

		kalender.setName(global.getString("NAM_CALENDAR"));

		kalender.setVisible(false);

		// Scroll events of the overview grid go to the controller; vinVrnSelected later tells it
		// to drop its remembered scroll position.
		dataOverviewPanel.addAdjustmentListener(keyConfigCtrl);

		jLabelBetriebsart.setFont(new java.awt.Font("SansSerif", 0, 12));

		jLabelBetriebsart.setBounds(new Rectangle(80, 43, 254, 20));

		jcbSendedatei.setVisible(false);

		jcbSendedatei.setBounds(new Rectangle(10, 20, 249, 20));

		Protokoll.setLayout(null);

		jScrollPane1.setBounds(new Rectangle(10, 18, 539, 330));

		protokollArea.setToolTipText("");

		protokollArea.setEditable(false);

		Protokoll.setBounds(new Rectangle(10, 18, 561, 401));

		jButtonDeleteLog.setBounds(new Rectangle(429, 358, 120, 25));

		// The action command is the localized DELETE_LOG text as of setup time. initGuiNames
		// changes only the button label, so the command stays in the start-up language.
		jButtonDeleteLog.setActionCommand(global.getString("DELETE_LOG"));

		jButtonDeleteLog.addActionListener(keyConfigCtrl);

		jPanelSend.setBorder(titledBorder7);

		jPanelSend.setBounds(new Rectangle(271, 293, 270, 54));

		jPanelSend.setLayout(null);

		jPanel1.setFont(new java.awt.Font("SansSerif", 0, 11));

		jPanel1.setBorder(titledBorder8);

		jPanel1.setBounds(new Rectangle(10, 18, 531, 80));

		jPanel1.setLayout(null);

		jPanel2.setBounds(new Rectangle(0, 0, 10, 10));

		jLabel17.setFont(new java.awt.Font("SansSerif", 0, 12));

		jLabel17.setRequestFocusEnabled(true);

		jLabel17.setBounds(new Rectangle(10, 20, 206, 20));

		jLabel18.setFont(new java.awt.Font("SansSerif", 0, 12));

		jLabel18.setBounds(new Rectangle(10, 43, 206, 20));

		jComboLanguage.setBounds(new Rectangle(219, 20, 303, 20));

		jComboLanguage.addActionListener(keyConfigCtrl);

		jComboLanguage.setActionCommand("LANG_SEL");

		jComboFilenameScheme.setBounds(new Rectangle(219, 43, 303, 20));

		jComboFilenameScheme.addActionListener(keyConfigCtrl);

		jComboFilenameScheme.setActionCommand("FILENAMESCHEME_SELECTED");

		defaultValues.add(jPanelSend);

		this.add(jTabbedPane1, null);

		// Tabs are added in the fixed order default (0), vehicle configuration (1), calendar (2)
		// and overview (3), with protocol (4) added further below. changeLanguage retitles them by
		// these indices.
		jTabbedPane1.add(defaultValues, global.getString("NAM_DEFAULT"));
		jTabbedPane1.add(konfiguration, global
				.getString("NAM_VEHICLE_CONFIG"));
		konfiguration.add(vehicle, null);

		vehicle.add(jLabel1Vin, null);

		vehicle.add(jLabel1Vrn, null);

		vehicle.add(comboVin, null);

		vehicle.add(comboVrn, null);

		vehicle1.add(jLabel1Vin1, null);

		vehicle1.add(jComboVin4, null);

		vehicle1.add(jComboVrn4, null);

		vehicle1.add(jLabel1Vrn1, null);

		jTabbedPane1.add(kalender, global.getString("NAM_CALENDAR"));

		jTabbedPane1.add(overview, global.getString("NAM_OVERVIEW"));

		overview.add(dataOverviewPanel, null);

		overview.add(jLabel15, null);

		overview.add(jLabel16, null);

		overview.add(jLabel5, null);

		overview.add(jLabel6, null);

		overview.add(jLabel7, null);

		overview.add(jLabel8, null);

		overview.add(jLabel9, null);

		overview.add(jLabel10, null);

		overview.add(jLabel11, null);

		overview.add(jLabel12, null);

		overview.add(jLabel13, null);

		overview.add(vehicle1, null);

		defaultValues.add(vehicle2, null);

		vehicle2.add(jComboBetriebsart, null);

		vehicle2.add(jLabelBetriebsart, null);

		defaultValues.add(defaultDownloadConfig, null);

		konfiguration.add(carDownloadConfig, null);

		// The vehicle-tab settings start with every input disabled.
		carDownloadConfig.disableAll();

		kalender.setLayout(null);

		kalender.setBounds(new Rectangle(2, 25, 616, 299));

		// The listener is attached before addBetriebsart fills the combo. Filling it and selecting
		// index 0 therefore fire actions to the controller while jbInit's incInit bracket is still
		// open.
		jComboBetriebsart.addActionListener(keyConfigCtrl);

		addBetriebsart();

		jComboBetriebsart.setSelectedIndex(0);

		myCalendar = new CalendarView(kalender, 2, 1, 2, 800, 600, 23);

		// Both the default settings panel and the controller receive the calendar's property
		// changes; addPropertyChangeListener(int) and removePropertyChangeListener(int) change
		// which panel is attached later.
		myCalendar.addPropertyChangeListener(defaultDownloadConfig);

		myCalendar.addPropertyChangeListener(keyConfigCtrl);

		// Starts the calendar at today's date; Calendar.MONTH is zero-based, so January is passed
		// as 0.
		GregorianCalendar gregCalendar = new GregorianCalendar();

		gregCalendar.setTimeInMillis(System.currentTimeMillis());

		myCalendar.setStartDate(gregCalendar.get(Calendar.DATE),
				gregCalendar.get(Calendar.MONTH), gregCalendar
						.get(Calendar.YEAR));

		defaultDownloadConfig.addActionListener(keyConfigCtrl);

		// Distinct save commands let the controller tell which panel's save button fired.
		defaultDownloadConfig.setSaveActionCommand("Speichern1");

		carDownloadConfig.addActionListener(keyConfigCtrl);

		carDownloadConfig.setSaveActionCommand("Speichern2");

		// day-of-month header for the data overview
		for (int i = 0; i < 31; i++) {
			// Labels 1 to 31 are 15 pixels wide and start at x=50, so day d sits at x = 50 +
			// 15*(d-1); day 31 lands at x=500.
			JLabel myLabel = new JLabel(String.valueOf(i + 1));

			myLabel.setBounds(50 + 15 * i, 90, 15, 20);

			myLabel.setHorizontalAlignment(SwingConstants.CENTER);

			myLabel.setFont(new java.awt.Font("Dialog", 0, 11));

			overview.add(myLabel);
		}

		// Disables the calendar tab and reselects lastTab, which is still 0 at this point.
		enableTabs();

		setVisible(true);

		jPanelSend.add(jcbSendedatei, null);

		jTabbedPane1.add(Protokoll, global.getString("NAM_PROTOCOL"));

		Protokoll.add(jScrollPane1, null);

		Protokoll.add(jButtonDeleteLog, null);

		jScrollPane1.getViewport().add(protokollArea, null);

		jPanel1.add(jLabel17, null);

		jPanel1.add(jLabel18, null);

		jPanel1.add(jComboLanguage, null);

		jPanel1.add(jComboFilenameScheme, null);

		// This panel listens to tab changes so that stateChanged can enforce the default-tab
		// guard.
		jTabbedPane1.addChangeListener(this);

		// Besides colouring, setBackgroundColor adds the language panel to the default tab and
		// registers the controller as a second tab-change listener.
		setBackgroundColor(global.getBackgroundColor());

		// Sets all localized texts and clears the protocol area; this is why initPanel fills the
		// log only after jbInit.
		initGuiNames();

		jPanelSend.setVisible(false);



		keyConfigCtrl.decInit();
	}

	public void setBackgroundColor(Color color) {
		jTabbedPane1.setBackground(color);

		defaultDownloadConfig.setBackgroundColor(color);

		carDownloadConfig.setBackgroundColor(color);

		jLabel5.setBackground(color);

		jLabel6.setBackground(color);

		jLabel7.setBackground(color);

		jLabel8.setBackground(color);

		jLabel9.setBackground(color);

		jLabel10.setBackground(color);

		jLabel11.setBackground(color);

		jLabel12.setBackground(color);

		jLabel13.setBackground(color);

		jLabel15.setBackground(color);

		jLabel16.setBackground(color);

		jLabel1Vin.setBackground(color);

		jLabel1Vrn.setBackground(color);

		jLabel1Vin1.setBackground(color);

		jLabel1Vrn1.setBackground(color);

		vehicle2.setBackground(color);

		vehicle1.setBackground(color);

		konfiguration.setBackground(color);

		defaultValues.setBackground(color);

		overview.setBackground(color);

		vehicle.setBackground(color);

		kalender.setBackground(color);

		jPanelSend.setBackground(color);

		Protokoll.setBackground(color);

		jButtonDeleteLog.setBackground(color);

		dataOverviewPanel.setBackground(color);

		jLabel18.setBackground(color);

		jLabel17.setBackground(color);

		jPanel1.setBackground(color);

		// Beyond colouring: puts jPanel1, with the language and filename-scheme combos, onto the
		// default tab and adds the controller as a tab-change listener.
		defaultValues.add(jPanel1, null);

		jTabbedPane1.addChangeListener(keyConfigCtrl);
	}

	/**
	 * Called after the language combo changes, and assumes an item is selected. After the locale
	 * switch, clearing the overview VRN selection makes the two overview combos differ.
	 * vinVrnSelected(true) therefore cannot take its early exit, and it reloads the overview for
	 * the selected VIN in the new language.
	 */
	public void languageSelected() {
		int langId = ((NameWrapper) jComboLanguage.getSelectedItem()).getId();

		changeLanguage(langId);


		int selectedIndex = jComboVin4.getSelectedIndex();

		if (selectedIndex != -1) {
			jComboVrn4.setSelectedIndex(-1);

			vinVrnSelected(true);
		}
	}

	public void setDrive(String drive) {
		this.drive = drive;
	}

	/**
	 * Reports the panel's current bounds size as its preferred size, so layout managers keep
	 * whatever size setBounds gave it; getMinimumSize returns the same value.
	 */
	public Dimension getPreferredSize() {
		Rectangle rv = new Rectangle();

		this.getBounds(rv);

		return new Dimension((int) rv.getWidth(), (int) rv.getHeight());
	}

	/**
	 * Hides the panel while moving it to point, keeps its current size, then shows it again.
	 */
	public void setPosition(Point point) {
		Dimension dimSize = getPreferredSize();

		this.setVisible(false);

		this.setBounds((int) point.getX(), (int) point.getY(), dimSize.width,
				dimSize.height);

		this.setVisible(true);
	}

	public Dimension getMinimumSize() {
		return this.getPreferredSize();
	}

	public void destroy() {
	}

	/**
	 * Appends the headline, a blank line and then every line of the log file. When the file is
	 * absent or unreadable it appends a not-found message instead. Nothing is cleared first, so
	 * callers rely on initGuiNames having emptied the area.
	 */
	private void fillLogPanel() {
		File file = new File(drive + logFileName);

		protokollArea.removeAll();

		try {
			protokollArea.append(logHeadline + "\n\n");

			if (file.exists() && file.canRead()) {

				BufferedReader bufferedReader = new BufferedReader(
						new FileReader(file));

				String inputLine = "";

				while ((inputLine = bufferedReader.readLine()) != null) {

					protokollArea.append(inputLine + "\n");
				}

				bufferedReader.close();

			} else {
				protokollArea.append(global.getString("ERR_NO_LOG_FOUND"));
			}

		} catch (IOException ex) {

			protokollArea.removeAll();

			protokollArea.append(global.getString("ERR_READING_LOG"));
		}
	}

	/**
	 * A missing file counts as deleted and the area is cleared. Only an existing file that
	 * File.delete fails to remove brings up the error dialog, and the text is then kept.
	 */
	public void deleteLogFile() {
		File file = new File(drive + logFileName);

		if (file.exists() && !file.delete()) {

			showErrorMessage(global.getString("ERR_DELETE_LOG"));

		} else {

			protokollArea.setText("");
		}
	}

	/**
	 * Moves the overview one month forward or back.
	 */
	public void printNextPrevMonth(boolean nextmonth)
			throws ArrayIndexOutOfBoundsException {

		if (nextmonth) {

			printNextData(1);

		} else {

			printNextData(-1);
		}
	}

	/**
	 * Moves the overview by dif in the chosen direction; for example, dif 3 backwards passes -3 to
	 * printNextData.
	 */
	public void printNextPrevQuarter(boolean nextquarter, int dif)
			throws ArrayIndexOutOfBoundsException {

		if (nextquarter) {

			printNextData(dif);

		} else {

			printNextData(-dif);
		}

	}

	/**
	 * Scrolls the data overview by offset inside an incInit/decInit bracket. An
	 * ArrayIndexOutOfBoundsException from the overview panel propagates to the caller.
	 */
	public void printNextData(int offset) throws ArrayIndexOutOfBoundsException {

		keyConfigCtrl.incInit();

		dataOverviewPanel.printNextData(offset);

		keyConfigCtrl.decInit();
	}

	public void setSelectiveDownload(int tabId, boolean selective) {
		getPanel(tabId).setSelectiveDownload(selective);
	}

	/**
	 * Reloads both VIN/VRN pairs. The lists fetched with false feed the vehicle-tab combos, and
	 * those fetched with true feed the overview combos. An empty list disables its pair and makes
	 * the result false, so true means both lists had entries. Afterwards no vehicle is selected
	 * anywhere, the overview is cleared and the cached vin, vrn and pKey are reset.
	 */
	public boolean fillVehicleDropDowns() {
		boolean retVal = true;

		Collection col;

		Iterator it;

		Object obj = null;

		keyConfigCtrl.incInit();

		col = keyConfigModel.getVinList(false);

		it = col.iterator();

		// With no vehicles, the vehicle-tab combos keep their old items but are disabled.
		if (col.size() <= 0) {

			comboVin.setEnabled(false);

			comboVrn.setEnabled(false);

			retVal = false;

		} else {

			jComboVin4.removeAllItems();

			jComboVrn4.removeAllItems();

			comboVin.removeAllItems();

			comboVrn.removeAllItems();

			comboVin.setEnabled(true);

			comboVrn.setEnabled(true);

			while (it.hasNext()) {

				obj = it.next();

				comboVin.addItem(obj);
			}

			// VINs and VRNs come from separate lists; the two combos are linked only through their
			// NameWrapper ids.
			col = keyConfigModel.getVrnList(false);

			it = col.iterator();

			while (it.hasNext()) {

				obj = it.next();

				comboVrn.addItem(obj);
			}
		}

	
		col = keyConfigModel.getVinList(true);
		it = col.iterator();
	
		if (col.size() <= 0) {

			jComboVin4.setEnabled(false);
	
			jComboVrn4.setEnabled(false);

			retVal = false;

		} else {

			jComboVin4.setEnabled(true);

			jComboVrn4.setEnabled(true);
	
			while (it.hasNext()) {

				obj = it.next();

				jComboVin4.addItem(obj);
			}

			col = keyConfigModel.getVrnList(true);
	
			it = col.iterator();

			while (it.hasNext()) {

				obj = it.next();

				jComboVrn4.addItem(obj);
			}
		}
	
		// The selection is cleared on all four combos, so the user has to pick a vehicle again
		// after every reload.
		jComboVin4.setSelectedIndex(-1);

		jComboVrn4.setSelectedIndex(-1);

		comboVin.setSelectedIndex(-1);

		comboVrn.setSelectedIndex(-1);

		dataOverviewPanel.clearAll();

		vin = "";

		vrn = "";

		pKey = -1;

		keyConfigCtrl.decInit();

		return retVal;
	}

	/**
	 * Refills the working-type combo with two localized entries of ids 1 and 3 and restores the
	 * previous index. At start-up that index is -1, which is why jbInit selects 0 afterwards.
	 * initGuiNames calls this again to relocalize the entries.
	 */
	private void addBetriebsart() {

		keyConfigCtrl.incInit();

		int oldSelected = jComboBetriebsart.getSelectedIndex();

		jComboBetriebsart.removeAllItems();

		jComboBetriebsart.addItem(new NameWrapper(global
				.getString("VAL_DOWNLOADKEY"), new Integer(1)));

		jComboBetriebsart.addItem(new NameWrapper(global.getString("VAL_DTCO"),
				new Integer(3)));

		jComboBetriebsart.setSelectedIndex(oldSelected);

		keyConfigCtrl.decInit();
	}

	/**
	 * These tabId methods forward to getPanel, so 0 means the default panel and 1 the vehicle
	 * panel.
	 */
	public void enableDownloadSelection(int tabId, boolean enabled) {
		getPanel(tabId).enableDownloadSelection(enabled);
	}


	public void setDownloadRangeLastDays(int tabId, String days) {
		getPanel(tabId).setDownloadRangeLastDays(days);
	}

	public void setDownloadRangeFromTo(int tabId, String fromDate, String toDate) {
		getPanel(tabId).setDownloadRangeFromTo(fromDate, toDate);
	}

	public void setDownloadRangeLastDownload(int tabId) {

		getPanel(tabId).setDownloadRangeLastDownload();
	}

	private void enableDisableLastDownload(int tabId) {
		getPanel(tabId).setDownloadRangeLastDownload();
	}

	private void enableDisableSendeFile(boolean enabled) {

		jcbSendedatei.setEnabled(enabled);
	}

	private void enableDisableVinVrnCarConfig(boolean enabled) {

		comboVin.setEnabled(enabled);

		comboVrn.setEnabled(enabled);
	}

	/**
	 * Resets the chosen panel to its defaults inside an init bracket.
	 */
	private void setFleetDefaultDefaultConfig(int tabId) {

		keyConfigCtrl.incInit();

		getPanel(tabId).setDefault();

		keyConfigCtrl.decInit();
	}

	/**
	 * Handles a selection in the overview-tab combos; vinselected tells which combo changed.
	 * Nothing happens when that combo has no selection or when both combos already carry the same
	 * vehicle id. Otherwise the other combo is synced to the changed one, and the model loads the
	 * vehicle with its fourth argument false (setDownloadVehicle passes true). The overview panel
	 * then receives the model's actVehicleDownloadOverview.
	 */
	public void vinVrnSelected(boolean vinselected) {

		if (vinselected) {
			if (jComboVin4.getSelectedIndex() == -1) {
				return;
			}
		} else {
			if (jComboVrn4.getSelectedIndex() == -1) {
				return;
			}
		}

		// nothing to do if both combos already show the same vehicle
		if (jComboVin4.getSelectedIndex() == -1	|| jComboVrn4.getSelectedIndex() == -1
				|| ((NameWrapper) jComboVin4.getSelectedItem()).getId().intValue() != ((NameWrapper) jComboVrn4
						.getSelectedItem()).getId().intValue()) {

			keyConfigCtrl.incInit();

			setComboBoxesIdentical(jComboVin4, jComboVrn4, vinselected);

			keyConfigModel.setActVehicle(((NameWrapper) jComboVin4
					.getSelectedItem()).getId(), ((NameWrapper) jComboVin4
					.getSelectedItem()).getName(), ((NameWrapper) jComboVrn4
					.getSelectedItem()).getName(), false, true);

			dataOverviewPanel
					.setVehicleDownload((VehicleDownload) keyConfigModel.actVehicleDownloadOverview);

			// Drops the controller's remembered scroll position, because the grid now shows
			// another vehicle.
			keyConfigCtrl.resetLastScrollBarPos();

			keyConfigCtrl.decInit();
		}
	}

	/**
	 * Handles a VIN or VRN change on the vehicle tab. When one combo changes, the other still
	 * shows the previous vehicle, so its index is the old selection. Example: VIN changes from
	 * vehicle A to B; comboVrn still shows A, so oldSelectionIndex is A's VRN index and
	 * newSelectionIndex is B's VIN index. The method first switches back to A and saves A's
	 * configuration. It then selects B, syncs the VRN combo and loads B.
	 */
	public void vinVrnSelectedDownload(boolean vinselected) {

		keyConfigCtrl.incInit();

		int oldSelectionIndex = -1;

		int newSelectionIndex = -1;

		if (vinselected) {

			oldSelectionIndex = comboVrn.getSelectedIndex();
			newSelectionIndex = comboVin.getSelectedIndex();

		} else {

			oldSelectionIndex = comboVin.getSelectedIndex();
			newSelectionIndex = comboVrn.getSelectedIndex();
		}

		// restore the previous vehicle so its configuration can be saved first
		setComboBoxesIdentical(comboVin, comboVrn, !vinselected);

		try {
			// Saving happens while both combos still show the old vehicle; with no earlier
			// selection there is nothing to save. On failure the combos are synced back to the old
			// vehicle, an error is shown and the new choice is dropped. decInit runs before the
			// early return to keep the bracket balanced.
			if (oldSelectionIndex != -1) {
				keyConfigModel.storeDownloadXMLChecked();
				keyConfigModel.saveDownloadSpec();
			}
		} catch (Exception ex) {

			global.showInLogViewer(ex);

			setComboBoxesIdentical(comboVin, comboVrn, !vinselected);

			showErrorMessage(global
					.getString("ERR_COULD_NOT_SAVE_CONFIG"));

			keyConfigCtrl.decInit();
			return;
		}

		// Applies the new choice and pulls the other combo to the same vehicle id.
		if (vinselected)
			comboVin.setSelectedIndex(newSelectionIndex);
		else
			comboVrn.setSelectedIndex(newSelectionIndex);

		setComboBoxesIdentical(comboVin, comboVrn, vinselected);

		boolean vehicleFound = setDownloadVehicle(true);

		// The new vehicle has no stored configuration. Yes creates one; No, or closing the dialog,
		// puts both combos back on the old vehicle without calling the model.
		if (!vehicleFound) {
			int buttonOption = JOptionPane.YES_NO_OPTION;
			buttonOption = JOptionPane.YES_NO_OPTION;

			JOptionPane pane1 = new JOptionPane();

			int id = pane1
					.showConfirmDialog(
									   this,
									   global
											   .getString("MSG_MISSING_CONFIG"),
									   global
											   .getString("ERR_MSG_ATTENTION"),
									   buttonOption);

			if (id == JOptionPane.YES_OPTION) {
				createDownloadConfig();
			} else {

				keyConfigCtrl.incInit();

				if (vinselected)
					comboVrn.setSelectedIndex(oldSelectionIndex);
				else
					comboVin.setSelectedIndex(oldSelectionIndex);

				setComboBoxesIdentical(comboVin, comboVrn, !vinselected);

				keyConfigCtrl.decInit();
			}
		}

		keyConfigCtrl.decInit();
	}

	/**
	 * Loads the vehicle selected on the vehicle tab into the model, using the VIN combo's id as
	 * primary key and both combos' names. Returns false without touching the model unless both
	 * combos have a selection. Otherwise it returns what setActVehicle reports, which
	 * vinVrnSelectedDownload treats as whether a configuration exists.
	 */
	public boolean setDownloadVehicle(boolean display) {

		boolean vehicleFound = false;

		if (comboVin.getSelectedIndex() != -1
				&& comboVrn.getSelectedIndex() != -1) {

			NameWrapper nw = (NameWrapper) comboVin.getSelectedItem();

			String vin = ((NameWrapper) comboVin.getSelectedItem()).getName();

			String vrn = ((NameWrapper) comboVrn.getSelectedItem()).getName();

			int pkey = ((NameWrapper) comboVin.getSelectedItem()).getId();

			vehicleFound = keyConfigModel.setActVehicle(pkey, vin, vrn, true, display);
		}
		return vehicleFound;
	}


	/**
	 * Returns "" when no VIN is selected; getVrn (returning "") and getPkey (returning -1) behave
	 * the same way.
	 */
	public String getVin() {
		String retVal = "";

		if (comboVin.getSelectedIndex() != -1) {
			retVal = ((NameWrapper) comboVin.getSelectedItem()).getName();
		}
		return retVal;
	}

	public String getVrn() {
		String retVal = "";

		if (comboVrn.getSelectedIndex() != -1) {

			retVal = ((NameWrapper) comboVrn.getSelectedItem()).getName();
		}

		return retVal;
	}

	/**
	 * Selects the first item whose name equals vehicleId, in the VIN combo when vin is true and
	 * otherwise in the VRN combo. With no match the selection stays as it was. The other combo is
	 * not synchronised here, and no init bracket is open, so the combo fires its action to
	 * keyConfigCtrl.
	 */
	public void setVehicle(String vehicleId, boolean vin) {

		int i;

		JComboBox jCombo1 = null;

		JComboBox jCombo2 = null;

		if (vin) {
			jCombo1 = comboVin;
			jCombo2 = comboVrn;
		} else {
			jCombo1 = comboVrn;
			jCombo2 = comboVin;

		}

		i = 0;

		while (i < jCombo1.getItemCount()) {

			if (((NameWrapper) jCombo1.getItemAt(i)).getName().equals(vehicleId)) {
				break;
			}
			i++;
		}
		if (i < jCombo1.getItemCount()) {
			jCombo1.setSelectedIndex(i);
		}
	}

	public int getPkey() {

		if (comboVin.getSelectedIndex() >= 0) {
			return ((NameWrapper) comboVin.getSelectedItem()).getId();
		}

		return -1;
	}

	public boolean isCheckedOverview(int tabId) {
		return getPanel(tabId).isCheckedOverview();
	}

	public boolean isCheckedTechnicalData(int tabId) {
		return getPanel(tabId).isCheckedTechnicalData();
	}

	public boolean isCheckedActivities(int tabId) {
		return getPanel(tabId).isCheckedActivities();
	}

	public boolean isCheckedEventsAndFaults(int tabId) {
		return getPanel(tabId).isCheckedEventsAndFaults();
	}

	public boolean isCheckedDetailedSpeed(int tabId) {
		return getPanel(tabId).isCheckedDetailedSpeed();
	}

	public boolean isCheckedSvaSpecific(int tabId) {
		return getPanel(tabId).isCheckedSvaSpecific();
	}

	public boolean isCheckedCardData(int tabId) {
		return getPanel(tabId).isCheckedCardData();
	}

	public boolean isCheckedCompleteDownload(int tabId) {

		return getPanel(tabId).isCheckedCompleteDownload();
	}

	public int getBetriebsart() {
		return betriebsart;
	}

	public String getFileName() {
		if (jcbSendedatei.getSelectedIndex() != -1) {
			return (String) jcbSendedatei.getSelectedItem();
		}
		return "";
	}

	/**
	 * Returns 0 when nothing is selected, the same id that setFilenameScheme falls back to.
	 */
	public int getFilenameScheme() {
		if (jComboFilenameScheme.getSelectedIndex() != -1) {

			return ((NameWrapper) jComboFilenameScheme.getSelectedItem())
					.getId();
		}

		return 0;
	}

	/**
	 * Returns 14 unless the panel's download range is 3, in which case its last-days text is
	 * parsed. Example: range 3 with "30" gives 30; range 3 with "abc" gives 14 because the
	 * NumberFormatException is swallowed; range 2 gives 14 whatever the text.
	 */
	public int getLastDays(int tabId) {

		int retVal = 14;

		String lastDays = getPanel(tabId).getLastDays();

		try {
			if (getPanel(tabId).getDownloadRange() == 3) {
				retVal = Integer.parseInt(lastDays);
			}
		} catch (NumberFormatException ex) {
		}

		return retVal;
	}

	public int getDownloadRange(int tabId) {

		return getPanel(tabId).getDownloadRange();
	}

	public String getFromDate(int tabId) {

		return getPanel(tabId).getFromDate();
	}

	public String getToDate(int tabId) {

		return getPanel(tabId).getToDate();
	}

	public String lastDays(int tabId) {
		return getPanel(tabId).getLastDays();
	}


	/**
	 * Searches the VIN combo for primary key pkey. On a hit it selects that entry, syncs the VRN
	 * combo and caches vin, vrn and pKey; when the key is absent it returns false and changes
	 * nothing. The VIN selection is made outside an init bracket, so it fires the combo's action.
	 */
	public boolean setPkey(int pkey) {
		int i;
		boolean found;

		i = 0;

		found = false;

		while (i < comboVin.getItemCount() && !found) {
			if (((NameWrapper) comboVin.getItemAt(i)).getId().intValue() == pkey) {
				found = true;
			} else
				i++;
		}

		if (found) {
			comboVin.setSelectedIndex(i);

			setComboBoxesIdentical(comboVin, comboVrn, true);

			vin = ((NameWrapper) comboVin.getSelectedItem()).getName();

			vrn = ((NameWrapper) comboVrn.getSelectedItem()).getName();

			pKey = ((NameWrapper) comboVin.getSelectedItem()).getId();

		}

		return found;
	}

	/**
	 * Selects the scheme whose id equals filenamescheme. When no entry matches, it falls back to
	 * id 0 through a recursive call, which nests another balanced incInit/decInit pair.
	 */
	public void setFilenameScheme(int filenamescheme) {

		keyConfigCtrl.incInit();

		int maxSchemes = jComboFilenameScheme.getItemCount();

		boolean found = false;

		for (int i = 0; i < maxSchemes && !found; i++) {

			if (((NameWrapper) jComboFilenameScheme.getItemAt(i)).getId()
					.intValue() == filenamescheme) {

				jComboFilenameScheme.setSelectedIndex(i);

				found = true;
			}
		}

		if (!found) {
			setFilenameScheme(0);
		}

		keyConfigCtrl.decInit();
	}
	
	public void displayDownloadConfig(){
	}
	
	

	/**
	 * Switches the UI to another locale. From/to dates are parsed before the switch because they
	 * are still formatted for the old locale; a parse failure just leaves that panel's dates
	 * alone. After the switch, texts, log, tab titles and combos are rebuilt. Dates are rewritten
	 * in the new format only where the range is 2, and for the vehicle panel only when a vehicle
	 * is selected.
	 */
	public void changeLanguage(int languageid) {
		long fromDownloadConfig = 0;

		long toDownloadConfig = 0;

		long fromCarConfig = 0;

		long toCarConfig = 0;

		boolean defaultDatesValid = false;

		boolean carDatesValid = false;

		// remember the date ranges so they can be reformatted for the new locale
		try {

			fromDownloadConfig = global.getUnixTimestamp(getPanel(ID_PANEL_DEFAULT).getFromDate());

			toDownloadConfig = global.getUnixTimestamp(getPanel(ID_PANEL_DEFAULT).getToDate());

			defaultDatesValid = true;

		} catch (KeyConfigParseException ex) {
		}

		try {

			fromCarConfig = global
					.getUnixTimestamp(getPanel(ID_PANEL_CAR).getFromDate());

			toCarConfig = global
					.getUnixTimestamp(getPanel(ID_PANEL_CAR).getToDate());

			carDatesValid = true;

		} catch (KeyConfigParseException ex) {
		}

		// Must come before the getString calls below, so that they return texts in the new
		// language.
		global.setNewLocale(languageid);

		initGuiNames();
		fillLogPanel();

		// Titles are set by index and must follow the tab order of jbInit. enableTabs and
		// disableTabsWithoutCalendar find the calendar tab by comparing titles with the current
		// NAM_CALENDAR text, so every title has to be renewed here.
		jTabbedPane1.setTitleAt(0, global.getString("NAM_DEFAULT"));

		jTabbedPane1.setTitleAt(1, global.getString("NAM_VEHICLE_CONFIG"));

		jTabbedPane1.setTitleAt(2, global.getString("NAM_CALENDAR"));

		jTabbedPane1.setTitleAt(3, global.getString("NAM_OVERVIEW"));

		jTabbedPane1.setTitleAt(4, global.getString("NAM_PROTOCOL"));

		initLanguageCombos();

		initFilenameSchemeCombo();


		// getUnixTimestamp results are multiplied by 1000 before getDateString, so the stored
		// values are seconds and getDateString takes milliseconds; for example, 86400 becomes
		// 86400000.
		if (getPanel(ID_PANEL_DEFAULT).getDownloadRange() == 2 && defaultDatesValid) {

			getPanel(ID_PANEL_DEFAULT).setDownloadRangeFromTo(global
					.getDateString(fromDownloadConfig * 1000),
					global.getDateString(toDownloadConfig * 1000));
		}

		if (getPanel(ID_PANEL_CAR).getDownloadRange() == 2	&& comboVin.getSelectedIndex() != -1 && carDatesValid) {

			getPanel(ID_PANEL_CAR).setDownloadRangeFromTo(global
					.getDateString(fromCarConfig * 1000),
					global.getDateString(toCarConfig * 1000));
		}

		myCalendar.localeChanged();
	}

	/**
	 * Applies current-locale texts to labels, borders and sub-panels. It clears the protocol area,
	 * so callers refill it afterwards, and it re-runs addBetriebsart to relocalize the working
	 * types.
	 */
	private void initGuiNames() {

		jButtonDeleteLog.setText(global.getString("NAME_DEL_PROTOCOL"));
		protokollArea.setText("");

		jLabel15.setText(global.getString("VAL_NOV"));
		jLabel16.setText(global.getString("VAL_DEZ"));
		jLabel9.setText(global.getString("VAL_MAI"));
		jLabel8.setText(global.getString("VAL_APR"));
		jLabel7.setText(global.getString("VAL_MRZ"));
		jLabel6.setText(global.getString("VAL_FEB"));
		jLabel5.setText(global.getString("VAL_JAN"));
		jLabel1Vrn1.setText(global.getString("NAM_VRN1"));
		jLabel1Vin1.setText(global.getString("NAM_VIN1"));
		jLabel1Vin.setText(global.getString("NAM_VIN"));
		jLabel1Vrn.setText(global.getString("NAM_VRN"));
		jLabel12.setText(global.getString("VAL_AUG"));
		jLabel13.setText(global.getString("VAL_SEP"));
		jLabel11.setText(global.getString("VAL_JUL"));
		jLabel10.setText(global.getString("VAL_JUN"));

		jLabel18.setText(global.getString("FILENAME_SCHEME"));
		jLabel17.setText(global.getString("LANGUAGE"));

		titledBorder8.setTitle(global.getString("LANGUAGE_SEL"));

		titledBorder1.setTitle(global.getString("TITLE_VEHICLE"));
		titledBorder2.setTitle(global.getString("TITLE_DATABLOCKS"));
		titledBorder4.setTitle(global.getString("TITLE_WORKINGTYPE"));
		titledBorder6.setTitle(global.getString("TITLE_FILENAME"));
		titledBorder7.setTitle(global.getString("NAM_SENDFILE"));
		
		defaultDownloadConfig.initGuiNames();
		carDownloadConfig.initGuiNames();
		dataOverviewPanel.initGuiNames();

		addBetriebsart();

		repaint();

		add(jPanel2, null);
	}

	/**
	 * Each of the three configuration exceptions is logged and reported with the same save-failure
	 * dialog; any other exception propagates to the caller.
	 */
	public void saveDownloadConfig() {

		try {
			keyConfigModel.saveDownloadSpec();
		} catch (KeyConfigWrongVehicleType ex1) {
			global.showInLogViewer(ex1);
			showErrorMessage(global.getString("ERR_COULD_NOT_SAVE_CONFIG"));
		} catch (KeyConfigConsistencyExc ex1) {
			global.showInLogViewer(ex1);
			showErrorMessage(global.getString("ERR_COULD_NOT_SAVE_CONFIG"));
		} catch (KeyConfigParseException ex1) {
			global.showInLogViewer(ex1);
			showErrorMessage(global.getString("ERR_COULD_NOT_SAVE_CONFIG"));
		}

	}

	/**
	 * Same handling as saveDownloadConfig, applied to creating a new configuration in the model.
	 */
	public void createDownloadConfig() {
		try {
			keyConfigModel.createDownloadSpec();
		} catch (KeyConfigWrongVehicleType ex1) {
			global.showInLogViewer(ex1);
			showErrorMessage(global.getString("ERR_COULD_NOT_SAVE_CONFIG"));
		} catch (KeyConfigConsistencyExc ex1) {
			global.showInLogViewer(ex1);
			showErrorMessage(global.getString("ERR_COULD_NOT_SAVE_CONFIG"));
		} catch (KeyConfigParseException ex1) {
			global.showInLogViewer(ex1);
			showErrorMessage(global.getString("ERR_COULD_NOT_SAVE_CONFIG"));
		}

	}

	/**
	 * Remembers the current tab, then locks the pane to the calendar tab; setDateResult undoes
	 * this through enableTabs. Selecting the calendar fires stateChanged, so leaving the default
	 * tab is still subject to checkDefaultConfigData.
	 */
	public void viewCalendar() {
		lastTab = jTabbedPane1.getSelectedIndex();

		disableTabsWithoutCalendar();

		myCalendar.setVisible(true);
	}


	/**
	 * Writes the calendar's date, in format 3 for the current locale, into the field that had
	 * focus, or skips this when the field is null. In either case the tabs are unlocked and
	 * lastTab is selected again.
	 */
	public void setDateResult(JTextField focusedTextField) {
		if (focusedTextField != null)
			focusedTextField.setText(myCalendar.getSelectedDate(
					3, global.getActLocale()));

		enableTabs();
	}

	public void checkOverview(int tabId, boolean checked) {

		getPanel(tabId).checkOverview(checked);
	}

	public void checkTechnicalData(int tabId, boolean checked) {

		getPanel(tabId).checkTechnicalData(checked);
	}

	public void checkActivities(int tabId, boolean checked) {

		getPanel(tabId).checkActivities(checked);
	}

	public void checkEventsAndFaults(int tabId, boolean checked) {

		getPanel(tabId).checkEventsAndFaults(checked);
	}

	public void checkDetailedSpeed(int tabId, boolean checked) {

		getPanel(tabId).checkDetailedSpeed(checked);
	}

	public void checkSvaSpecific(int tabId, boolean checked) {

		getPanel(tabId).checkSvaSpecific(checked);
	}

	public void checkCardDownload(int tabId, boolean checked) {

		getPanel(tabId).checkCardData(checked);
	}

	/**
	 * Tabs are identified by localized title, so this relies on the titles matching the current
	 * locale.
	 */
	private void disableTabsWithoutCalendar() {
		kalender.setVisible(true);

		for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {

			if (jTabbedPane1.getTitleAt(i).equals(
					global.getString("NAM_CALENDAR"))) {

				jTabbedPane1.setEnabledAt(i, true);

				jTabbedPane1.setSelectedIndex(i);

			} else {

				jTabbedPane1.setEnabledAt(i, false);
			}
		}
	}


	/**
	 * Inverse of disableTabsWithoutCalendar: the calendar tab is hidden and disabled, all others
	 * are enabled, and lastTab is selected again. That selection sits inside the loop, so it
	 * repeats for each tab.
	 */
	private void enableTabs() {
		kalender.setVisible(false);

		for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {

			if (jTabbedPane1.getTitleAt(i).equals(
					global.getString("NAM_CALENDAR"))) {

				jTabbedPane1.setEnabledAt(i, false);
			} else {
				jTabbedPane1.setEnabledAt(i, true);
			}

			jTabbedPane1.setSelectedIndex(lastTab);
		}
	}

	// selects in the other combo box the entry with the same primary key
	private void setComboBoxesIdentical(JComboBox combo1, JComboBox combo2,
			boolean combo1set) {

		// combo1set names the source combo; the other combo is set to the entry with the same
		// NameWrapper id. Example: combo1 shows id 42 and combo2 holds id 42 at index 5, so combo2
		// selects index 5. If the source has no selection the key is -1, and if no entry matches,
		// both combos are cleared.
		int actIndex = -1;

		int pKey = -1;

		JComboBox comboToSet = null;

		keyConfigCtrl.incInit();

		if (combo1set) {
			actIndex = combo1.getSelectedIndex();

			if (actIndex != -1) {
				pKey = ((NameWrapper) combo1.getSelectedItem()).getId();
			}

			comboToSet = combo2;
		} else {

			actIndex = combo2.getSelectedIndex();

			if (actIndex != -1) {
				pKey = ((NameWrapper) combo2.getSelectedItem()).getId();
			}

			comboToSet = combo1;
		}

		int i = 0;

		boolean found = false;

		while (i < comboToSet.getItemCount() && !found) {
			if (((NameWrapper) comboToSet.getItemAt(i)).getId().intValue() == pKey) {
				found = true;
			} else
				i++;
		}

		// i equals the item count exactly when no match was found.
		if (i < comboToSet.getItemCount()) {

			comboToSet.setSelectedIndex(i);
		} else {

			combo1.setSelectedIndex(-1);

			combo2.setSelectedIndex(-1);
		}

		keyConfigCtrl.decInit();
	}


	/**
	 * The fourth argument of showMessageDialog is the message type. OK_OPTION has the value 0, the
	 * same as ERROR_MESSAGE, so the dialog is shown in error style.
	 */
	public void showErrorMessage(String text) {
		int buttonOption = JOptionPane.OK_OPTION;
		buttonOption = JOptionPane.OK_OPTION;

		JOptionPane pane = new JOptionPane();

		pane.showMessageDialog(this, text, global
				.getString("ERR_MSG_ATTENTION"),
				buttonOption);
	}

	
	/**
	 * Returns true only for Yes; No or closing the dialog gives false.
	 */
	public boolean showConfirmationMessage(String text){
		
		int buttonOption = JOptionPane.YES_NO_OPTION;
		buttonOption = JOptionPane.YES_NO_OPTION;

		JOptionPane pane = new JOptionPane();

		int id = JOptionPane.showConfirmDialog(this,
				text,
				global.getString("ERR_MSG_HINT"),
				JOptionPane.YES_NO_OPTION);

		if (id == JOptionPane.YES_OPTION) {
			return true;
		}else{
			return false;
		}

	}

	public void showInformationalMessage(String text) {

		JOptionPane pane = new JOptionPane();

		pane.showMessageDialog(this, text, global
				.getString("ERR_MSG_HINT"),
				JOptionPane.INFORMATION_MESSAGE);

	}

	/**
	 * LogViewerIf entry point: appends the text unchanged, without adding a newline.
	 */
	public void showText(String text) {
		protokollArea.append(text);
	}

	/**
	 * Guards leaving the default tab: when the model reports missing mandatory default data, the
	 * switch is refused and the pane is set back to actTab. That setSelectedIndex call fires this
	 * listener again, but newTab then equals actTab and nothing happens, so there is no loop.
	 * Example: on tab 0 with incomplete data, clicking tab 3 shows the error and returns to tab 0.
	 */
	public void stateChanged(ChangeEvent changeEvent) {
		int newTab = -1;

		if (changeEvent.getSource() instanceof JTabbedPane) {

			newTab = (jTabbedPane1).getSelectedIndex();

			if (newTab != actTab) {

				// the default tab may only be left when its mandatory data is complete
				if (actTab == ID_PANEL_DEFAULT) {

					if (!keyConfigModel.checkDefaultConfigData()) {

						showErrorMessage(global
								.getString("ERR_MISSING_MAND")
								+ "\n"
								+ global
										.getString("SWITCH_NOT_ALLOWED"));
					} else {

						actTab = newTab;

					}
				} else {

					actTab = newTab;
				}

				jTabbedPane1.setSelectedIndex(actTab);
			}
		}
	}

	/**
	 * Only ID_PANEL_CAR selects the vehicle panel; any other id, including unknown values, yields
	 * the default panel.
	 */
	private DownloadConfigPanel getPanel(int tabId) {

		DownloadConfigPanel retVal = null;

		if (tabId == ID_PANEL_CAR) {

			retVal = carDownloadConfig;

		} else {

			retVal = defaultDownloadConfig;
		}
		return retVal;
	}

	/**
	 * Detaches a settings panel from calendar events; only the literal ids 0 and 1 are handled,
	 * and other ids do nothing.
	 */
	public void removePropertyChangeListener(int tabId) {

		if (tabId == 0) {
			myCalendar.removeProptertyChangeListener(defaultDownloadConfig);
		} else if (tabId == 1) {
			myCalendar.removeProptertyChangeListener(carDownloadConfig);
		}
	}

	/**
	 * Counterpart of removePropertyChangeListener, handling the same two ids.
	 */
	public void addPropertyChangeListener(int tabId) {
		if (tabId == 0) {
			myCalendar.addPropertyChangeListener(defaultDownloadConfig);
		} else if (tabId == 1) {
			myCalendar.addPropertyChangeListener(carDownloadConfig);
		}
	}
}
