/*
 * Builds a two-tab Swing panel: an overview tab with linked vehicle VIN and VRN combo boxes, a
 * calendar, month and day labels and an archive path chooser, and a protocol tab showing the log
 * file with a button that deletes it. The constructor reads the drive letter and initializes the
 * vehicle model before building the components, then fills the combos and the log. It registers
 * itself with GlobalData as a log viewer, creates a hidden progress viewer and, if card reading is
 * allowed, starts a card polling thread. The init counter makes actionPerformed ignore events
 * raised while the code itself changes combo selections. Each time the panel is shown, it opens a
 * reminder dialog, and in archived mode it also starts the key explorer dialog on the DOWNLOAD
 * folder.
 */
package de.garnetec.KeyExplorer.GUI.Panels;

import de.Ixsavio.Tools.Gui.ComboboxModel.ComboBoxSortedModel;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.Ixsavio.Tools.GuiElement.JErrorMessage;
import de.Ixsavio.Tools.GuiElement.ProgressViewer;
import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.GUI.Panels.Calendar.JPanelCalendar;
import de.garnetec.KeyExplorer.GUI.Panels.Common.JDialogReminder;
import de.garnetec.KeyExplorer.Interfaces.LogViewerIf;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.VehicleDownload.VehicleDownload;
import de.garnetec.KeyExplorer.Model.VehicleDownload.VehicleDownloadModel;
import de.garnetec.smartcard.annex1b.ControllCardPolling;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Every button and combo box sends its action command to actionPerformed. The panel is registered
 * with GlobalData as a log viewer in the constructor, and showText appends incoming text to the
 * protocol area.
 */
public class JPaneMainKeyExplorer
    extends JPanel
    implements ActionListener, LogViewerIf {
  private TranslationInterface translationInterface;

  /**
   * Guard counter for events. While it is above zero, actionPerformed returns at once, so
   * selections set by fillVehicleDropDowns and vinVrnSelected do not start another selection
   * round. Each of those methods increments it before its changes and decrements it afterwards.
   */
  private int init = 0;
  public static final int BUFFERSIZE = 2000;

  /** constant for the width of this panel */
  public static final int WIDTH = 576;

  /** constant for the height of this panel */
  public static final int HEIGHT = 635;

  /**
   * Taken from the translation text FILE_LOG and joined directly to drive, with no separator
   * added, to form the path that fillLogPanel reads and deleteLogFile deletes.
   */
  private String logFileName = "";

  private JTabbedPane jTabbedPane1 = new JTabbedPane();
  private TitledBorder titledBorder1;
  private TitledBorder titledBorder2;
  private JComboBox jComboVrn4 = new JComboBox();
  private JComboBox jComboVin4 = new JComboBox();
  private JPanelCalendar jPanelCalendar; // Komponente
  private JPanel jPanelArchivePath = new JPanel();
  private JLabel jLabelArchivePath = new JLabel();
  private JTextField jTextFieldArchivePath = new JTextField();
  private JButton jbuttonArchivePath = new JButton("...");
  private JButton jButtonDeleteLog = new JButton();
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
  private JPanel jPanel2 = new JPanel();
  /**
   * Read from GlobalData at construction and replaceable through setDrive. It prefixes the log
   * file path and the DOWNLOAD source path used in archived mode.
   */
  private String drive = "";
  private JLabel jLabel1Vin1 = new JLabel();
  private JLabel jLabel1Vrn1 = new JLabel();
  private JPanel vehicle1 = new JPanel();
  private JPanel overview = new JPanel();
  private VehicleDownloadModel vehicleDownloadModel = null;
  private JPanel protokoll = new JPanel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTextArea protokollArea = new JTextArea();
  private ProgressViewer progressViewer;
  /**
   * When true, every setVisible(true) call also starts the key explorer dialog on drive plus the
   * DOWNLOAD folder.
   */
  private boolean archivedMode = false;
  /**
   * Written as the first line of the protocol area, followed by a blank line, before the log file
   * contents.
   */
  private String logHeadline = "";

  /**
   * drive, translationInterface, jPanelCalendar, the model and the headline must all be set before
   * initPanel, because jbInit, initGuiNames and fillLogPanel read them. Card polling starts last,
   * after the panel is fully built.
   */
  public JPaneMainKeyExplorer(TranslationInterface translationInterface,
			      VehicleDownloadModel vehicleDownloadModel,
			      boolean archivedMode,
			      String logHeader) {
    drive = GlobalData.getInstance()
        .getDriveLetter();

    this.archivedMode = archivedMode;

    this.translationInterface = translationInterface;

    this.logFileName = translationInterface.getElementText("FILE_LOG");
    jPanelCalendar = new JPanelCalendar(translationInterface); // Komponente

    this.vehicleDownloadModel = vehicleDownloadModel;

    this.logHeadline = logHeader;

    initPanel();


    // Die Logger Ausgaben setzen
    GlobalData.getInstance()
        .registerLogViewer(this);

    // If the panel has no Frame ancestor yet, getFrameForComponent returns the shared root frame,
    // so the viewer gets an owner even at construction time.
    progressViewer = new ProgressViewer(JOptionPane.getFrameForComponent(this), "", false);
    progressViewer.setVisible(false);

    startCardPolling();
  }

  /**
   * Runs only when GlobalData allows the card reader. The poller is created on the model's archive
   * path, reports status to GlobalData, is registered there and runs on its own thread. Any
   * exception is printed and polling is not started.
   */
  private void startCardPolling() {
    try {
      if (GlobalData.getInstance().isCardReaderAllowed()) {
	ControllCardPolling controllcardpolling = new ControllCardPolling(vehicleDownloadModel.getArchivePath());
	controllcardpolling.addStatusLogger(GlobalData.getInstance());
	GlobalData.getInstance().registerControllCardPolling(controllcardpolling);
	Thread th = new Thread(controllcardpolling);
	th.start();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Zuerst werden Daten während Instantiierung gekriegt.
   */
  private void initPanel() {
    try {
      this.vehicleDownloadModel.init();

      jbInit(); // Aufruf bei GUI-Initialisierung

      JErrorMessage.getInstance()
          .registerComponent(this);


      fillVehicleDropDowns();
      fillLogPanel();
    }
    catch (Exception e) {
    }
  }

  /**
   * Called from setVisible on every show. The title comes from TITLE_REMINDER_DOWNLOADS.
   */
  private void showReminder() {
    new JDialogReminder(JOptionPane.getFrameForComponent(this),
			translationInterface.getElementText("TITLE_REMINDER_DOWNLOADS"),
			true,
			this.translationInterface);
  }

  /**
   * The bar is indeterminate because no progress amount is known. The cancel button is shown only
   * when the caller asks for it.
   */
  public void startProgressViewer(boolean enableCancleButton) {
    progressViewer.setIndeterminate(true);
    progressViewer.setCancelButtonVisible(enableCancleButton);
    progressViewer.setVisible(true);
  }

  public void stopProgressViewer() {
    progressViewer.setVisible(false);
  }

  /**
   * Shows the given file name as the progress viewer's description text while it is visible.
   */
  public void setRenamingFileName(String fileName) {
    progressViewer.setDescription(fileName);
  }

  public VehicleDownloadModel getVehicleDownloadModel() {
    return vehicleDownloadModel;
  }

  /**
   * layout methodes.
   */
  private void jbInit() throws Exception {

    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color
	.white, new Color(148, 145, 140)), translationInterface.getElementText("TITLE_VEHICLE"));
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color
	.white, new Color(148, 145, 140)), translationInterface.getElementText("TITLE_ARCHIVE"));
    this.setLayout(null);

    this.setLayout(null); // NullLayout setzen
    super.setBounds(new Rectangle(10, 10, 566, 505));
    super.setBackground(GlobalGuiParameters.BACKGROUND_COLOUR);

    // This call comes after the one on the line above, so the panel itself ends up with this grey.
    // Its children get BACKGROUND_COLOUR later through setBackgroundColor.
    setBackground(new Color(204, 204, 204));

    jTabbedPane1.setFont(new java.awt.Font("SansSerif", 0, 12));
    jTabbedPane1.setBounds(new Rectangle(0, 0, 566, 491));
    overview.setLayout(null);

    jLabel1Vin1.setBounds(new Rectangle(9, 20, 51, 20));
    jLabel1Vin1.setFont(new java.awt.Font("Dialog", 0, 11));
    // These action commands select the vinVrnSelected(false) and vinVrnSelected(true) branches in
    // actionPerformed.
    jComboVrn4.setActionCommand("ovVrnChanged");
    jComboVrn4.addActionListener(this);
    jComboVrn4.setBounds(new Rectangle(292, 20, 160, 20));
    jComboVrn4.setModel(new ComboBoxSortedModel());
    jComboVin4.setActionCommand("ovVinChanged");
    jComboVin4.addActionListener(this);
    jComboVin4.setBounds(new Rectangle(63, 20, 160, 20));
    jComboVin4.setModel(new ComboBoxSortedModel());
    jLabel1Vrn1.setBounds(new Rectangle(239, 20, 51, 20));
    jLabel1Vrn1.setFont(new java.awt.Font("Dialog", 0, 11));
    vehicle1.setLayout(null);
    vehicle1.setBounds(new Rectangle(13, 20, 540, 60));
    vehicle1.setBorder(titledBorder1);
    vehicle1.setName(translationInterface.getElementText("NAM_VEHICLE"));
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
    // The month labels are stacked at 20 px steps down the left edge, starting at y=110.
    // initGuiNames gives them their texts through the VAL_JAN to VAL_DEZ keys.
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
    protokoll.setLayout(null);
    jScrollPane1.setBounds(new Rectangle(10, 18, 539, 330));
    protokollArea.setToolTipText("");
    protokollArea.setEditable(false);
    protokoll.setBounds(new Rectangle(10, 18, 561, 401));
    // The DELETE_LOG command routes this button to deleteLogFile.
    jButtonDeleteLog.setBounds(new Rectangle(429, 358, 120, 25));
    jButtonDeleteLog.setActionCommand("DELETE_LOG");
    jButtonDeleteLog.addActionListener(this);
    jPanel2.setBounds(new Rectangle(0, 0, 10, 10));

    this.add(jTabbedPane1, null);

    jPanelArchivePath.setBounds(13, 391, 540, 54);
    jPanelArchivePath.setBorder(titledBorder2);
    jPanelArchivePath.setLayout(null);
    jPanelArchivePath.setBackground( GlobalGuiParameters.BACKGROUND_COLOUR);
    jLabelArchivePath.setBounds(10, 20, 150, 20);
    jTextFieldArchivePath.setBounds(169, 20, 323, 20);
    jbuttonArchivePath.setBounds(501, 20, 30, 20);
    // The SEL_ARC_PATH command routes this button to selectArchivePath.
    jbuttonArchivePath.addActionListener(this);
    jbuttonArchivePath.setActionCommand("SEL_ARC_PATH");
    jPanelArchivePath.add(jLabelArchivePath);
    jPanelArchivePath.add(jTextFieldArchivePath);
    jPanelArchivePath.add(jbuttonArchivePath);
    jPanelCalendar.setBackground( GlobalGuiParameters.BACKGROUND_COLOUR);

    vehicle1.add(jLabel1Vin1, null);
    vehicle1.add(jComboVin4, null);
    vehicle1.add(jComboVrn4, null);
    vehicle1.add(jLabel1Vrn1, null);
    overview.add(jPanelCalendar, null);
    overview.add(jPanelArchivePath, null);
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

    // Adds 31 day-number labels in a row at y=90, 15 px wide each. Label i sits at x=50+15*i, so
    // day 1 is at x=50 and day 31 at x=500.
    for (int i = 0; i < 31; i++) {
      JLabel myLabel = new JLabel(String.valueOf(i + 1));
      myLabel.setBounds(50 + 15 * i, 90, 15, 20);
      myLabel.setHorizontalAlignment(SwingConstants.CENTER);
      myLabel.setFont(new java.awt.Font("Dialog", 0, 11));

      overview.add(myLabel);
    }

    protokoll.add(jScrollPane1, null);
    protokoll.add(jButtonDeleteLog, null);
    // The text area goes into the scroll pane's viewport, so long logs scroll inside the 539x330
    // area.
    jScrollPane1.getViewport()
        .add(protokollArea, null);
    jTabbedPane1.add(overview, translationInterface.getElementText("NAM_OVERVIEW"));
    jTabbedPane1.add(protokoll, translationInterface.getElementText("NAM_PROTOCOL"));

    setBackgroundColor( GlobalGuiParameters.BACKGROUND_COLOUR);

    // Runs last because it sets texts on the labels and titled borders created above.
    initGuiNames();
  }

  /**
   * Only the components listed here get the color. The archive path panel and the calendar are
   * colored separately in jbInit.
   */
  public void setBackgroundColor(Color color) {
    jTabbedPane1.setBackground(color);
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
    jLabel1Vin1.setBackground(color);
    jLabel1Vrn1.setBackground(color);
    vehicle1.setBackground(color);
    overview.setBackground(color);
    protokoll.setBackground(color);

    jButtonDeleteLog.setBackground(color);
  }

  /**
   * Sets the drive letter.
   */
  public void setDrive(String drive) {
    this.drive = drive;
  }

  /**
   * The preferred size is the current bounds size, so the layout keeps whatever size was set.
   * getMinimumSize returns the same value.
   */
  public Dimension getPreferredSize() {
    Rectangle rv = new Rectangle();
    getBounds(rv);

    return new Dimension((int) rv.getWidth(), (int) rv.getHeight());
  }

  /**
   * Hides the panel, moves it while keeping its size, then shows it again. The overridden
   * setVisible(true) therefore opens the reminder again, and in archived mode the key explorer
   * dialog too.
   */
  public void setPosition(Point point) {
    Dimension dimSize = getPreferredSize();
    setVisible(false);
    setBounds( (int) point.getX(), (int) point.getY(), dimSize.width, dimSize.height);
    setVisible(true);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void destroy() {
  }

  /**
   * Notizen von Protokollfenster löschen.
   */
  public void deleteLogFile() {
    File file = new File(drive + this.logFileName);
    if (file.exists()) {
      if (!file.delete() ) {
	showErrorMessage(translationInterface.getMessageText("ERR_DELETE_LOG"));
	return;
      }
    }

    protokollArea.setText("");

  }

  /**
   * getVinList(false) is queried only to decide whether to clear both combos. If it is empty, the
   * old items stay and the method returns false. The combos are then filled from getVinList(true)
   * and getVrnList(true). If the VIN list is empty, both combos are disabled and the method
   * returns false.
   */
  public boolean fillVehicleDropDowns() {
    boolean retVal = true;
    Object obj = null;

    // Raised so that the removeAllItems, addItem and setSelectedIndex calls below do not reach
    // vinVrnSelected through actionPerformed.
    init++;

    java.util.Collection col = this.vehicleDownloadModel.getVinList(false);
    java.util.Iterator it = col.iterator();

    if (col.size() > 0) {
      jComboVin4.removeAllItems();
      jComboVrn4.removeAllItems();
    }
    else {
      retVal = false;
    }

    col = this.vehicleDownloadModel.getVinList(true);
    it = col.iterator();

    if (col.size() > 0) {
      jComboVin4.setEnabled(true);
      jComboVrn4.setEnabled(true);

      while (it.hasNext()) {
        obj = it.next();
        jComboVin4.addItem(obj);
      }

      col = vehicleDownloadModel.getVrnList(true);
      it = col.iterator();

      while (it.hasNext()) {
        obj = it.next();
        jComboVrn4.addItem(obj);
      }
    }
    else {
      jComboVin4.setEnabled(false);
      jComboVrn4.setEnabled(false);

      retVal = false;
    }

    // deselect all items
    jComboVin4.setSelectedIndex( -1);
    // Both combos end with no selection, so no vehicle becomes active until the user picks one.
    jComboVrn4.setSelectedIndex( -1);

    init--;

    return retVal;
  }

  /**
   * Runs after the user changes one combo. vinselected says which one changed. The method selects
   * the matching entry in the other combo, makes that vehicle active in the model and passes its
   * overview to the calendar.
   */
  public void vinVrnSelected(boolean vinselected) {
    if (vinselected) {
      if (jComboVin4.getSelectedIndex() == -1) {
        return;
      }
    }
    else {
      // The method returns if the changed combo has no selection, for example after a programmatic
      // deselect.
      if (jComboVrn4.getSelectedIndex() == -1) {
        return;
      }
    }

    // If both combos already point to the same id, the pair is already in step and nothing is
    // redone. For example, VIN id 7 with VRN id 7 returns here, while VIN id 7 with VRN id 3 goes
    // on to sync.
    if (jComboVin4.getSelectedIndex() != -1 &&
        jComboVrn4.getSelectedIndex() != -1) {
      if ( ( (NameWrapper) jComboVin4.getSelectedItem()).getId().intValue() ==
          ( (NameWrapper) jComboVrn4.getSelectedItem()).getId().intValue()) {
        return;
      }
    }

    // Stops the selection change made by setComboBoxesIdentical from re-entering this method
    // through actionPerformed.
    init++;

    setComboBoxesIdentical(jComboVin4, jComboVrn4, vinselected);

    // The active vehicle is set by the id and name of the VIN item and the name of the VRN item.
    // Both are selected after the sync above.
    this.vehicleDownloadModel.setActVehicle(
        ( (NameWrapper) jComboVin4.getSelectedItem()).getId(),
        ( (NameWrapper) jComboVin4.getSelectedItem()).getName(),
        ( (NameWrapper) jComboVrn4.getSelectedItem()).getName(), true);
    jPanelCalendar.setVehicleDownload( (VehicleDownload)vehicleDownloadModel.actVehicleDownloadOverview, vehicleDownloadModel);
      init--;
  }


  /**
   * Without a translation interface, the keys themselves are shown as the texts. In both cases the
   * archive path field is then loaded from the model, and jPanel2 is added to the panel.
   */
  private void initGuiNames() {
    if(this.translationInterface != null) {
      jButtonDeleteLog.setText(   this.translationInterface.getElementText("NAME_DEL_PROTOCOL"));
      protokollArea.setText("");
      jLabel15.setText(           this.translationInterface.getElementText("VAL_NOV"));
      jLabel16.setText(           this.translationInterface.getElementText("VAL_DEZ"));
      jLabel9.setText(            this.translationInterface.getElementText("VAL_MAI"));
      jLabel8.setText(            this.translationInterface.getElementText("VAL_APR"));
      jLabel7.setText(            this.translationInterface.getElementText("VAL_MRZ"));
      jLabel6.setText(            this.translationInterface.getElementText("VAL_FEB"));
      jLabel5.setText(            this.translationInterface.getElementText("VAL_JAN"));
      jLabel1Vrn1.setText(        this.translationInterface.getElementText("NAM_VRN1"));
      jLabel1Vin1.setText(        this.translationInterface.getElementText("NAM_VIN1"));
      jLabel12.setText(           this.translationInterface.getElementText("VAL_AUG"));
      jLabel13.setText(           this.translationInterface.getElementText("VAL_SEP"));
      jLabel11.setText(           this.translationInterface.getElementText("VAL_JUL"));
      jLabel10.setText(           this.translationInterface.getElementText("VAL_JUN"));
      jLabelArchivePath.setText(  this.translationInterface.getElementText("ARCHIVE_PATH"));
      titledBorder1.setTitle(   this.translationInterface.getElementText("TITLE_VEHICLE"));
      titledBorder2.setTitle(   this.translationInterface.getElementText("TITLE_ARCHIVE"));
    } else {
      jButtonDeleteLog.setText( "NAME_DEL_PROTOCOL");
      protokollArea.setText("");
      jLabel15.setText( "VAL_NOV");
      jLabel16.setText( "VAL_DEZ");
      jLabel9.setText( "VAL_MAI");
      jLabel8.setText( "VAL_APR");
      jLabel7.setText( "VAL_MRZ");
      jLabel6.setText( "VAL_FEB");
      jLabel5.setText( "VAL_JAN");
      jLabel1Vrn1.setText( "NAM_VRN1");
      jLabel1Vin1.setText( "NAM_VIN1");
      jLabel12.setText( "VAL_AUG");
      jLabel13.setText( "VAL_SEP");
      jLabel11.setText( "VAL_JUL");
      jLabel10.setText( "VAL_JUN");
      jLabelArchivePath.setText( "ARCHIVE_PATH");
      titledBorder1.setTitle( "TITLE_ARCHIVE_PATH");
    }
    // The field shows the model's archive path. selectArchivePath keeps the two in step
    // afterwards.
    jTextFieldArchivePath.setText(this.vehicleDownloadModel.getArchivePath());

    this.repaint();
    this.add(jPanel2, null);
  }

  /**
   * Reads the id of the selected item in the changed combo (combo1 when combo1set is true), then
   * searches the other combo in order for the first item with the same id. For example, id 12
   * against ids [3,12,20] stops at i=1 and selects it. If nothing matches, i ends equal to the
   * item count and both combos are deselected. With no selection, pKey stays -1.
   */
  private static void setComboBoxesIdentical(JComboBox combo1, JComboBox combo2, boolean combo1set) {
    int actIndex = -1;
    int pKey = -1;
    JComboBox comboToSet = null;

    if (combo1set) {
      actIndex = combo1.getSelectedIndex();
      if (actIndex != -1)
        pKey = ( (NameWrapper) combo1.getSelectedItem()).getId();
      comboToSet = combo2;
    }
    else {
      actIndex = combo2.getSelectedIndex();
      if (actIndex != -1)
        pKey = ( (NameWrapper) combo2.getSelectedItem()).getId();
      comboToSet = combo1;
    }

    int i = 0;
    boolean found = false;
    while (i < comboToSet.getItemCount() && !found) {
      if ( ( (NameWrapper) comboToSet.getItemAt(i)).getId().intValue() == pKey) {
        found = true;
      }
      else
        i++;
    }

    if (i < comboToSet.getItemCount())
      comboToSet.setSelectedIndex(i); // item with the same pKey
    else {
      // no matching vehicle found, so deselect both combo boxes
      combo1.setSelectedIndex( -1);
      combo2.setSelectedIndex( -1);
    }
  }

  /**
   * Message type 0 is the value of JOptionPane.ERROR_MESSAGE. The dialog title comes from
   * ERR_MSG_ATTENTION.
   */
  public void showErrorMessage(String text) {
    int buttonOption = 0;
    buttonOption = 0; // error message

    JOptionPane.showMessageDialog( this, text, translationInterface.getMessageText("ERR_MSG_ATTENTION"),
				    buttonOption);
  }

  /**
   * Returns true only when Yes is chosen. No, or closing the dialog, returns false.
   */
  public boolean showConfirmationMessage(String text) {
      int id = JOptionPane.showConfirmDialog(this, text, translationInterface.getMessageText("ERR_MSG_HINT"), JOptionPane.YES_NO_OPTION);
      if( id == JOptionPane.YES_OPTION ) {
	  return true;
      }
      return false;
  }

  public void showInformationalMessage(String text) {
    JOptionPane.showMessageDialog( this, text, translationInterface.getMessageText("ERR_MSG_HINT"),
				  JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * The text is appended as given, with no line break added, so callers must include their own
   * newlines.
   */
  public void showText(String text) {
    protokollArea.append(text);
  }

  /**
   * All events are dropped while init is above zero. Otherwise the action command picks the
   * handler, and unknown commands are ignored.
   */
  public void actionPerformed(ActionEvent event) {
    if (init > 0)
      return;

    String cmd = event.getActionCommand();
    if (cmd.equals("ovVinChanged")) {
      vinVrnSelected(true);
    }
    else if (cmd.equals("ovVrnChanged")) {
      vinVrnSelected(false);
    }
    else if (cmd.equals("DELETE_LOG"))
      deleteLogFile();
    else if (cmd.equals("SEL_ARC_PATH")) {
      selectArchivePath();
    }
  }

  /**
   * The chooser starts at the model's current archive path. If the dialog is cancelled,
   * selectedFile keeps that path. The result is checked for existence, and the text field and
   * model are updated in every case.
   */
  private void selectArchivePath() {
    JFileChooser fc = new JFileChooser();
    String title = "SEL_ARCHIVE_PATH";
    String selectedFile = this.vehicleDownloadModel.getArchivePath();
    int approvedButton = -1;

    title = this.translationInterface.getElementText(title);

    // select directory only
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.setMultiSelectionEnabled(false);
    fc.setDialogTitle(title);
    File selFile = new File(selectedFile);
    // The current path is created before the chooser opens so that the chooser can preselect it.
    if (!selFile.exists())
      selFile.mkdirs();
    fc.setSelectedFile(new File(selectedFile));
    approvedButton = fc.showDialog(this.getParent(), this.translationInterface.getElementText("NAM_OK"));

    // only if ok is pressed
    if (approvedButton == JFileChooser.APPROVE_OPTION) {
      selectedFile = fc.getSelectedFile().getAbsolutePath();
    }

    // check if path exist.
    File file = new File(selectedFile);

    // If the path still does not exist and the user declines to create it, the VAL_ARCHIVING_PATH
    // translation is used as the default path instead. Either path is then passed to createPath.
    if (!file.exists()) {
      int result = JOptionPane.showConfirmDialog(this,
						 this.translationInterface.getMessageText("CREATE_PATH_CONFIRMATION"),
						 this.translationInterface.getElementText("CREATE_PATH"),
						 JOptionPane.YES_NO_OPTION,
						 JOptionPane.INFORMATION_MESSAGE);

      if (result != JOptionPane.YES_OPTION) {
	JOptionPane.showMessageDialog(this,
				      this.translationInterface.getMessageText("DEFAULT_PATH_USED"),
				      this.translationInterface.getElementText("INFORMATION"),
				      JOptionPane.WARNING_MESSAGE
				      );

	selectedFile = this.translationInterface.getElementText("VAL_ARCHIVING_PATH");
      }

      // create path
      createPath(selectedFile);
    }

    // Both the field and the model receive the final path, even when creating it failed.
    jTextFieldArchivePath.setText(selectedFile);
    this.vehicleDownloadModel.setArchivePath(selectedFile);
  }

  /**
   * Creates the directory and all missing parents. A failure is reported in a dialog only, and the
   * caller still stores the path.
   */
  private void createPath(String selectedFile) {
    File file = new File(selectedFile);

    if (!file.exists()) {
      if (!file.mkdirs()) {
	JOptionPane.showConfirmDialog(this, this.translationInterface.getMessageText("CREATE_PATH_FAILED"), this.translationInterface.getElementText("CREATE_PATH"),
				      JOptionPane.YES_NO_OPTION,
				      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Hiding the panel returns right after super.setVisible. Showing it opens the reminder dialog,
   * then polls once per second until isVisible is true, and only then starts archived mode.
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);

    if (!visible) {
      return;
    }

    showReminder();

    // wait until the panel is visible again
    while(!this.isVisible()) try{Thread.sleep(1000);}catch(InterruptedException ex){};

    if (archivedMode) {
        // The source path is drive, the platform separator and DOWNLOAD. For example, with drive
        // "C:" and separator "\", it is "C:\DOWNLOAD".
        String[] srcPaths = { drive + File.separator + "DOWNLOAD" };
        vehicleDownloadModel.startKeyExplorerDialog(new LinkedList(), srcPaths);
    }
  }

  /**
   * Writes the headline and a blank line, then each line of the log file followed by a newline. If
   * the file is missing or unreadable, the ERR_NO_LOG_FOUND text is written instead.
   */
  private void fillLogPanel() {
    File file = new File(drive + this.logFileName);

    this.protokollArea.removeAll();
    try {
      this.protokollArea.append(this.logHeadline + "\n\n");

      if (file.exists() && file.canRead()) {

	BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
	String inputLine = "";

	while((inputLine = bufferedReader.readLine()) != null) {
	  this.protokollArea.append(inputLine + "\n");
	}

	bufferedReader.close();
      } else {
	this.protokollArea.append(this.translationInterface.getElementText("ERR_NO_LOG_FOUND"));
      }
    } catch (IOException  ex) {
      this.protokollArea.removeAll();
      this.protokollArea.append(this.translationInterface.getElementText("ERR_READING_LOG"));
    }
  }
}
