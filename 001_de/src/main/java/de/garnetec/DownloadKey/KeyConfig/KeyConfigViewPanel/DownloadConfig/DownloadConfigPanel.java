/*
 * Builds a fixed-layout Swing panel for choosing which data blocks to download and over which time
 * range, and keeps the two choices consistent. Action events from the checkboxes and radio buttons
 * come back to actionPerformed. It switches between complete and selective download and, through
 * switchTimeConfig and disableTimeConfig, enables only the inputs of the chosen range. The range
 * inputs are usable only while the activities box is checked; when it is not, a hidden radio
 * button takes the selection and the range becomes ID_NO_RANGE. Checkbox states, the range id and
 * typed dates or day counts are kept in fields, so they survive being cleared from the screen and
 * can be restored. Callers set and read the configuration through the check, isChecked,
 * setDownloadRange and get methods, and receive save and calendar button events through
 * addActionListener.
 */
package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.DownloadConfig;

import de.garnetec.DownloadKey.KeyConfig.Global;
import de.garnetec.DownloadKey.Util.CalendarView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own listener for the actions of the checkboxes and radio buttons, the focus of the
 * two date fields, and property changes; the panel is 541 by 270 pixels with a null layout, so
 * every child is placed by its own bounds rectangle.
 */
public class DownloadConfigPanel extends JPanel implements ActionListener, FocusListener, PropertyChangeListener {
  /**
   * Re-entrancy counter: while it is above zero, actionPerformed returns at once, so action events
   * raised while the activities handler changes selections are not handled a second time.
   */
  private int init = 0;
  /**
   * Range ids kept in downloadRange and returned by getDownloadRange: 2 from/to dates, 3 last N
   * days, 4 since last download, 5 no range (activities not selected).
   */
  private static final int ID_LAST_DOWNLOAD = 4;
  private static final int ID_FROM_TO = 2;
  private static final int ID_LAST_DAYS = 3;
  private static final int ID_NO_RANGE = 5;
  private JPanel dataBlocks = new JPanel();
  private JPanel timeConfig = new JPanel();
  private JCheckBox ckbOverview = new JCheckBox();
  private JCheckBox ckbDetailedSpeed = new JCheckBox();
  private JCheckBox ckbCardDownload = new JCheckBox();
  private JCheckBox ckbActivities = new JCheckBox();
  private JCheckBox ckbEventsFaults = new JCheckBox();
  private JCheckBox ckbSvaSpecific = new JCheckBox();
  private JCheckBox ckbTechnicalData = new JCheckBox();
  JRadioButton rdbSelectiveDownload = new JRadioButton();
  JRadioButton rdbCompleteDownload = new JRadioButton();
  private TitledBorder titledBorder2;
  private TitledBorder titledBorder3;
  private JRadioButton rdbBetween = new JRadioButton();
  private JRadioButton rdbLastDays = new JRadioButton();
  private JRadioButton rdbLastDownload = new JRadioButton();
  private JTextField tfBetweenFrom = new JTextField();
  private JTextField tfBetweenTo = new JTextField();
  /**
   * Hidden member of the time range group; selecting it deselects all three visible range buttons,
   * which is how the no-range state is shown.
   */
  JRadioButton rdbDummy1 = new JRadioButton();
  /**
   * Member of the download mode group that is never added to a panel; disableAll selects it so
   * that neither complete nor selective appears chosen.
   */
  JRadioButton rdbDummyComplete = new JRadioButton();
  private JLabel labelDays = new JLabel();
  private JLabel labelBettweenTo = new JLabel();
  private JTextField tfLastDays = new JTextField();
  private JButton btnCalendar = new JButton();
  ButtonGroup btnGrpCompleteDownload = new ButtonGroup();
  CalendarView calendarView = null;
  private ButtonGroup btnGrpTimeConfig = new ButtonGroup();
  JButton btnSave = new JButton();
  Global global = Global.getInstance();
  /**
   * Remembered checkbox states, written by the check setters, by the isChecked getters and by
   * checkAndEnableAllBlocks, and put back on screen by restoreCheckState.
   */
  private boolean activitiesSelected = true;
  private boolean overviewSelected = true;
  private boolean technicalDataSelected = true;
  private boolean eventsAndFaultsSelected = true;
  private boolean detailedSpeedSelected = true;
  private boolean cardDataSelected = true;
  private boolean svaSpecificChecked = true;
  /**
   * Range the widgets currently show; switchTimeConfig uses this old value to tear down that
   * range's inputs before it derives the new one from the radio buttons.
   */
  private int downloadRange = ID_LAST_DOWNLOAD;
  /**
   * Day count shown when the last-days range is opened before any value was typed or set.
   */
  private String lastDays = "14";
  /**
   * Last from/to dates, kept while the date fields are cleared so the values can be put back; both
   * start null until set or typed.
   */
  private String toDate;
  private String fromDate;
  /**
   * Date field that last gained focus; propertyChange writes incoming dates into it.
   */
  private JTextField focusedTf;

  /**
   * DownloadConfigPanel
   */
  public DownloadConfigPanel() {
    jbInit();
  }

  /**
   * DownloadConfigPanel
   *
   * @param layout LayoutManager
   * @param isDoubleBuffered boolean
   */
  public DownloadConfigPanel(LayoutManager layout, boolean isDoubleBuffered) {
    // jbInit later sets a null layout, so the layout passed here does not stay in effect.
    super(layout, isDoubleBuffered);
    jbInit();
  }

  /**
   * DownloadConfigPanel
   *
   * @param layout LayoutManager
   */
  public DownloadConfigPanel(LayoutManager layout) {
    super(layout);
    jbInit();
  }

  /**
   * DownloadConfigPanel
   *
   * @param isDoubleBuffered boolean
   */
  public DownloadConfigPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    jbInit();
  }

  public void setCalendarView(CalendarView calendarView) {
    this.calendarView = calendarView;
  }

  public void jbInit() {
    // Init GUI
    this.setBounds(0, 0, 541, 270);
    this.setLayout(null);
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), global.getString("TITLE_DATABLOCKS"));
    titledBorder2.setTitleFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
//-------------------[1. Block]------------------------------------------------
    ckbOverview.setBounds(new Rectangle(30, 69, 200, 20));
    ckbOverview.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    ckbOverview.setSelected(true);
    // The overview box is never user-editable; restoreCheckState and checkAndEnableAllBlocks keep
    // it disabled and make its state follow the selective button.
    ckbOverview.setEnabled(false);
    ckbEventsFaults.setBounds(new Rectangle(30, 115, 200, 20));
    ckbEventsFaults.setEnabled(true);
    ckbEventsFaults.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    ckbEventsFaults.setForeground(Color.black);
    ckbEventsFaults.setFocusPainted(true);
    ckbEventsFaults.setSelected(true);
    ckbDetailedSpeed.setBounds(new Rectangle(30, 92, 200, 20));
    ckbDetailedSpeed.setEnabled(true);
    ckbDetailedSpeed.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    ckbDetailedSpeed.setSelected(true);
    ckbCardDownload.setBounds(new Rectangle(30, 184, 200, 20));
    ckbCardDownload.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    ckbCardDownload.setSelected(true);
    ckbActivities.setBounds(new Rectangle(30, 161, 200, 20));
    ckbActivities.setEnabled(true);
    ckbActivities.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    // Among the checkboxes, only activities reports actions to this panel, because it alone gates
    // the time range inputs.
    ckbActivities.setActionCommand("activitySelected");
    ckbActivities.setSelected(true);
    ckbActivities.addActionListener(this);
    ckbTechnicalData.setBounds(new Rectangle(30, 138, 200, 20));
    ckbTechnicalData.setEnabled(true);
    ckbTechnicalData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    ckbTechnicalData.setDoubleBuffered(false);
    ckbTechnicalData.setSelected(true);
    ckbSvaSpecific.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    ckbSvaSpecific.setSelected(true);
    ckbSvaSpecific.setBounds(new Rectangle(30, 207, 210, 20));
    rdbSelectiveDownload.setEnabled(true);
    rdbSelectiveDownload.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    rdbSelectiveDownload.setActionCommand("selectiveDownload");
    rdbSelectiveDownload.setSelected(true);
    rdbSelectiveDownload.setSelected(false);
    rdbSelectiveDownload.setSelected(false);
    rdbSelectiveDownload.addActionListener(this);
    rdbSelectiveDownload.setSelected(true);
    rdbSelectiveDownload.setBounds(new Rectangle(9, 43, 230, 20));
    rdbCompleteDownload.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    rdbCompleteDownload.setActionCommand("completeDownload");
    rdbCompleteDownload.setSelected(false);
    rdbCompleteDownload.addActionListener(this);
    rdbCompleteDownload.setBounds(new Rectangle(9, 20, 230, 20));
    rdbCompleteDownload.setSelected(true);
    dataBlocks.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    timeConfig.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));

    // ButtonGroup.add deselects a selected button when the group already has a selection:
    // selective is added first and keeps its selection, so complete, also selected above, is
    // deselected and the panel starts in selective mode.
    btnGrpCompleteDownload.add(rdbSelectiveDownload);
    btnGrpCompleteDownload.add(rdbCompleteDownload);
    btnGrpCompleteDownload.add(rdbDummyComplete);
    dataBlocks.setLayout(null);
    dataBlocks.setBounds(new Rectangle(0, 0, 247, 240));
    dataBlocks.setBorder(titledBorder2);
    dataBlocks.add(ckbOverview, null);
    dataBlocks.add(ckbDetailedSpeed, null);
    dataBlocks.add(ckbEventsFaults, null);
    dataBlocks.add(ckbTechnicalData, null);
    dataBlocks.add(ckbActivities, null);
    dataBlocks.add(ckbCardDownload, null);
    dataBlocks.add(ckbSvaSpecific, null);
    dataBlocks.add(rdbSelectiveDownload, null);
    dataBlocks.add(rdbCompleteDownload, null);
    //-------------------[END 1. Block]--------------------------------------------
// Time Config
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), global.getString("TITLE_TIMERANGE"));
    titledBorder3.setTitleFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    rdbBetween.setEnabled(true);
    rdbBetween.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    rdbBetween.setActionCommand("VonBis1");
    rdbBetween.addActionListener(this);
    rdbBetween.setSelected(false);
    rdbBetween.setBounds(new Rectangle(9, 43, 172, 20));
    rdbLastDays.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    rdbLastDays.addActionListener(this);
    rdbLastDays.setActionCommand("LastDays1");
    rdbLastDays.setBounds(new Rectangle(10, 89, 230, 20));
    rdbLastDownload.setEnabled(true);
    rdbLastDownload.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    rdbLastDownload.setActionCommand("LastDownload1");
    rdbLastDownload.addActionListener(this);
    rdbLastDownload.setFocusPainted(true);
    // Last download is the initial range, matching the ID_LAST_DOWNLOAD default of downloadRange.
    rdbLastDownload.setSelected(true);
    rdbLastDownload.setBounds(new Rectangle(10, 20, 230, 20));
    // Range inputs start disabled and read-only; switchTimeConfig enables only those of the chosen
    // range.
    tfBetweenFrom.setEnabled(false);
    tfBetweenFrom.setEditable(false);
    tfBetweenFrom.setBounds(new Rectangle(30, 66, 100, 20));
    tfBetweenTo.setEnabled(false);
    tfBetweenTo.setEditable(false);
    tfBetweenTo.setBounds(new Rectangle(160, 66, 100, 20));
    btnGrpTimeConfig.add(rdbBetween);
    btnGrpTimeConfig.add(rdbLastDays);
    btnGrpTimeConfig.add(rdbLastDownload);
    btnGrpTimeConfig.add(rdbDummy1);
    // focusGained identifies the two date fields by these names.
    tfBetweenFrom.addFocusListener(this);
    tfBetweenFrom.setName("tfBetweenFrom");
    tfBetweenTo.addFocusListener(this);
    tfBetweenTo.setName("tfBetweenTo");
    tfLastDays.setEnabled(false);
    tfLastDays.setEditable(false);
    tfLastDays.setBounds(new Rectangle(30, 112, 60, 20));
    labelDays.setEnabled(false);
    labelDays.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    labelDays.setBounds(new Rectangle(92, 112, 80, 20));
    labelBettweenTo.setEnabled(false);
    labelBettweenTo.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    labelBettweenTo.setBounds(new Rectangle(132, 66, 25, 20));
    // Kept invisible; it exists only to hold the group selection when no range applies.
    rdbDummy1.setVisible(false);
    rdbDummy1.setBounds(new Rectangle(44, 140, 91, 23));
    btnCalendar.setBounds(new Rectangle(160, 135, 100, 25));
    btnCalendar.setEnabled(false);
    btnCalendar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    // This shrinks the width given by setBounds from 100 to 80 pixels and keeps the position.
    btnCalendar.setSize(new Dimension(80, 25));
    btnCalendar.setToolTipText("");
    // Neither this command nor the save command is handled in actionPerformed here; they reach the
    // listeners added through addActionListener.
    btnCalendar.setActionCommand("Kalender");
    btnCalendar.addActionListener(this);
    btnCalendar.setName("Kalender");

    timeConfig.setBorder(titledBorder3);
    timeConfig.setBounds(new Rectangle(271, 0, 270, 204));
    timeConfig.setLayout(null);
    timeConfig.add(rdbBetween, null);
    timeConfig.add(labelBettweenTo, null);
    timeConfig.add(tfBetweenFrom, null);
    timeConfig.add(tfBetweenTo, null);
    timeConfig.add(rdbLastDays, null);
    timeConfig.add(tfLastDays, null);
    timeConfig.add(rdbLastDownload, null);
    timeConfig.add(labelDays, null);
    timeConfig.add(btnCalendar, null);
    timeConfig.add(rdbDummy1, null);
    btnSave.setBounds(new Rectangle(431, 213, 110, 25));
    btnSave.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    btnSave.setActionCommand("Speichern");
    btnSave.setText(global.getString("NAM_SAVE"));
    btnSave.addActionListener(this);
    this.add(dataBlocks);
    this.add(timeConfig);
    this.add(btnSave, null);
   
    // Sets the texts; the border titles were already given at creation and are set again there.
    initGuiNames();

  }

  /**
   * setSaveActionCommand
   *
   * @param actionCommand String
   */
  public void setSaveActionCommand(String actionCommand) {
    // Replaces the default Speichern command that listeners added with addActionListener receive
    // from the save button.
    btnSave.setActionCommand(actionCommand);
  }

  public void initGuiNames() {
    // Reads every visible text from Global's string table, so calling this again relabels the
    // panel with whatever Global returns at that time.
    titledBorder2.setTitle(global.getString("TITLE_DATABLOCKS"));
    ckbTechnicalData.setText(global.getString("NAM_TECHNICAL_DATA"));
    ckbCardDownload.setText(global.getString("NAM_CARD_DOWNLOAD"));
    ckbDetailedSpeed.setText(global.getString("NAM_DETAILED_SPEED"));
    rdbCompleteDownload.setText(global.getString("NAM_COMPLETE_DOWNLOAD"));
    rdbSelectiveDownload.setText(global.getString("NAM_SELECTIVE_DOWNLOAD"));
    ckbSvaSpecific.setText(global.getString("NAM_SVASPECIFIC"));
    ckbActivities.setText(global.getString("NAM_ACTIVITIES"));
    ckbEventsFaults.setText(global.getString("NAM_EVENTS_AND_FAULTS"));
    ckbOverview.setText(global.getString("NAM_OVERVIEW_CHECKBOX"));
    labelDays.setText(global.getString("NAM_TAGE"));
    rdbBetween.setText(global.getString("NAM_VON"));
    labelBettweenTo.setText(global.getString("NAM_BIS"));
    rdbLastDownload.setText(global.getString("NAM_LAST_DOWNLOAD"));
    rdbLastDays.setText(global.getString("NAM_LAST_DAYS"));
    titledBorder3.setTitle(global.getString("TITLE_TIMERANGE"));
    btnCalendar.setText(global.getString("NAM_CALENDAR"));
    btnSave.setText(global.getString("NAM_SAVE"));
  }

  /**
   * setBackgroundColor
   *
   * @param color Color
   */
  public void setBackgroundColor(Color color) {
    // Applies the color to the panel, both group panels, the checkboxes, the visible radio
    // buttons, the labels and both buttons; the text fields keep their own background.
    super.setBackground(color);
    dataBlocks.setBackground(color);
    timeConfig.setBackground(color);
    ckbOverview.setBackground(color);
    ckbTechnicalData.setBackground(color);
    ckbEventsFaults.setBackground(color);
    ckbDetailedSpeed.setBackground(color);
    ckbCardDownload.setBackground(color);
    ckbActivities.setBackground(color);
    ckbSvaSpecific.setBackground(color);
    rdbCompleteDownload.setBackground(color);
    rdbSelectiveDownload.setBackground(color);

    timeConfig.setBackground(color);
    rdbBetween.setBackground(color);
    rdbLastDays.setBackground(color);
    rdbLastDownload.setBackground(color);
    labelDays.setBackground(color);
    labelBettweenTo.setBackground(color);
    btnCalendar.setBackground(color);
    btnSave.setBackground(color);
  }

  /**
   * addActionListener
   *
   * @param actionlistener ActionListener
   */
  public void addActionListener(ActionListener actionlistener) {
    // Only the calendar and save buttons forward their events to outside listeners; the checkboxes
    // and radio buttons report only to this panel.
    btnCalendar.addActionListener(actionlistener);
    btnSave.addActionListener(actionlistener);
  }

  /**
   * actionPerformed
   *
   * @param actionEvent ActionEvent
   */
  public void actionPerformed(ActionEvent actionEvent) {
    if (init > 0) {
      return;
    }
    String cmd = actionEvent.getActionCommand();
    // Activities toggled: checked selects last download, unchecked selects the hidden button;
    // switchTimeConfig then derives ID_LAST_DOWNLOAD or ID_NO_RANGE, and the latter also disables
    // the range inputs.
    if (cmd.equals("activitySelected")) {
      // Raise the guard so that selection changes made here cannot re-run this handler.
      init++;
      if (!isCheckedActivities()) {
        rdbDummy1.setSelected(true);
      }
      else {
        rdbLastDownload.setSelected(true);
      }
      switchTimeConfig();
      init--;
    }
    else if (cmd.equals("selectiveDownload")) {
      // Back to selective mode: bring back the remembered checkbox states and range.
      restoreCheckState();
    }
    else if (cmd.equals("completeDownload")) {
      // Complete mode: remember the current states, then uncheck and disable every block.
      checkAndEnableAllBlocks(false);
    }
    else if (cmd.equals("VonBis1")) {
      // All three range buttons go through the same switch, which reads which button is now
      // selected.
      switchTimeConfig();
    }
    else if (cmd.equals("LastDays1")) {
      switchTimeConfig();
    }
    else if (cmd.equals("LastDownload1")) {
      switchTimeConfig();
    }
  }

  /**
   * checkOverview
   *
   * @param checked boolean
   */
  public void checkOverview(boolean checked) {
    overviewSelected = checked;
    ckbOverview.setSelected(checked);
  }

  /**
   * checkActivities
   *
   * @param checked boolean
   */
  public void checkActivities(boolean checked) {
    // The range inputs follow the flag: checked re-derives the range (ending at last download if
    // the hidden button was selected), unchecked stores the typed values and disables the inputs.
    activitiesSelected = checked;
    ckbActivities.setSelected(checked);
    if (checked) {
      switchTimeConfig();
    }
    else {
      disableTimeConfig();
    }
  }

  /**
   * checkTechnicalData
   *
   * @param checked boolean
   */
  public void checkTechnicalData(boolean checked) {
    technicalDataSelected = checked;
    ckbTechnicalData.setSelected(checked);
  }

  /**
   * checkEventsAndFaults
   *
   * @param checked boolean
   */
  public void checkEventsAndFaults(boolean checked) {
    eventsAndFaultsSelected = checked;
    ckbEventsFaults.setSelected(checked);
  }

  /**
   * checkDetailedSpeed
   *
   * @param checked boolean
   */
  public void checkDetailedSpeed(boolean checked) {
    detailedSpeedSelected = checked;
    ckbDetailedSpeed.setSelected(checked);
  }

  /**
   * checkCardData
   *
   * @param checked boolean
   */
  public void checkCardData(boolean checked) {
    cardDataSelected = checked;
    ckbCardDownload.setSelected(checked);
  }

  /**
   * checkSvaSpecific
   *
   * @param checked boolean
   */
  public void checkSvaSpecific(boolean checked) {
    svaSpecificChecked = checked;
    ckbSvaSpecific.setSelected(checked);
  }

  /**
   * isCheckedOverview
   *
   * @return boolean
   */
  public boolean isCheckedOverview() {
    // Each isChecked getter also overwrites the remembered state with the box's current state, so
    // calling it changes what restoreCheckState will later reapply.
    overviewSelected = ckbOverview.isSelected();
    return overviewSelected;
  }

  /**
   * isCheckedActivities
   *
   * @return boolean
   */
  public boolean isCheckedActivities() {
    activitiesSelected = ckbActivities.isSelected();
    return activitiesSelected;
  }

  /**
   * isCheckedTechnicalData
   *
   * @return boolean
   */
  public boolean isCheckedTechnicalData() {
    technicalDataSelected = ckbTechnicalData.isSelected();
    return technicalDataSelected;
  }

  /**
   * isCheckedEventsAndFaults
   *
   * @return boolean
   */
  public boolean isCheckedEventsAndFaults() {
    eventsAndFaultsSelected = ckbEventsFaults.isSelected();
    return eventsAndFaultsSelected;
  }

  /**
   * isCheckedDetailedSpeed
   *
   * @return boolean
   */
  public boolean isCheckedDetailedSpeed() {
    detailedSpeedSelected = ckbDetailedSpeed.isSelected();
    return detailedSpeedSelected;
  }

  /**
   * isCheckedCardData
   *
   * @return boolean
   */
  public boolean isCheckedCardData() {
    cardDataSelected = ckbCardDownload.isSelected();
    return cardDataSelected;
  }

  /**
   * isCheckedSvaSpecific
   *
   * @return boolean
   */
  public boolean isCheckedSvaSpecific() {
    svaSpecificChecked = ckbSvaSpecific.isSelected();
    return svaSpecificChecked;
  }

  /**
   * isCheckedCompleteDownload
   *
   * @return boolean
   */
  public boolean isCheckedCompleteDownload() {
    // Reads the radio button directly; no remembered copy exists for the download mode.
    return rdbCompleteDownload.isSelected();
  }

  /**
   * checkAndEnableAllBlocks
   *
   * @param checked boolean
   */
  public void checkAndEnableAllBlocks(boolean checked) {
    boolean activities;
    // Overview follows the mode: it is checked only while selective download is selected, so in
    // complete mode it ends unchecked.
    checkOverview(rdbSelectiveDownload.isSelected());
    // Activities is held in a local because disableTimeConfig below calls isCheckedActivities,
    // which overwrites activitiesSelected with the new box state; the saved value is written back
    // after that call.
    activities = ckbActivities.isSelected();
    // Save the other boxes' current states before they are forced to the argument value.
    technicalDataSelected = ckbTechnicalData.isSelected();
    eventsAndFaultsSelected = ckbEventsFaults.isSelected();
    detailedSpeedSelected = ckbDetailedSpeed.isSelected();
    cardDataSelected = ckbCardDownload.isSelected();
    svaSpecificChecked = ckbSvaSpecific.isSelected();

    ckbActivities.setSelected(checked);
    ckbCardDownload.setSelected(checked);
    ckbDetailedSpeed.setSelected(checked);
    ckbEventsFaults.setSelected(checked);
    ckbTechnicalData.setSelected(checked);
    ckbSvaSpecific.setSelected(checked);

    ckbActivities.setEnabled(checked);
    ckbCardDownload.setEnabled(checked);
    ckbDetailedSpeed.setEnabled(checked);
    ckbEventsFaults.setEnabled(checked);
    ckbTechnicalData.setEnabled(checked);
    ckbSvaSpecific.setEnabled(checked);

    // With checked false this stores any typed dates or day count, clears and disables the range
    // inputs, and sets ID_NO_RANGE.
    disableTimeConfig();
    activitiesSelected = activities;
    ckbOverview.setEnabled(false);
  }

  /**
   * disableAll
   *
   */
  public void disableAll() {
    // Both mode buttons are locked and the never-shown dummy takes the group selection, so neither
    // mode appears chosen; setSelectiveDownload enables them again.
    rdbCompleteDownload.setEnabled(false);
    rdbSelectiveDownload.setEnabled(false);
    rdbDummyComplete.setSelected(true);
    // Runs after the dummy is selected, so the overview box is unchecked too.
    checkAndEnableAllBlocks(false);
  }

  /**
   * setDefault
   *
   */
  public void setDefault() {
    // Leaves only the overview box checked; unchecking activities also disables the time range
    // inputs, while the boxes' enabled states stay as they were.
    checkActivities(false);
    checkCardData(false);
    checkDetailedSpeed(false);
    checkEventsAndFaults(false);
    checkOverview(true);
    checkSvaSpecific(false);
    checkTechnicalData(false);
  }

  /**
   * enableDownloadSelection
   *
   * @param enabled boolean
   */
  public void enableDownloadSelection(boolean enabled) {
    return;
  }

  /**
   * restoreCheckState
   *
   */
  public void restoreCheckState() {
    // Reapply the states saved by checkAndEnableAllBlocks or by the latest check and isChecked
    // calls.
    ckbActivities.setSelected(activitiesSelected);
    ckbTechnicalData.setSelected(technicalDataSelected);
    ckbEventsFaults.setSelected(eventsAndFaultsSelected);
    ckbDetailedSpeed.setSelected(detailedSpeedSelected);
    ckbCardDownload.setSelected(cardDataSelected);
    ckbSvaSpecific.setSelected(svaSpecificChecked);
    // Overview mirrors the selective button, as in checkAndEnableAllBlocks.
    ckbOverview.setSelected(rdbSelectiveDownload.isSelected());

    ckbActivities.setEnabled(true);
    ckbTechnicalData.setEnabled(true);
    ckbEventsFaults.setEnabled(true);
    ckbDetailedSpeed.setEnabled(true);
    ckbCardDownload.setEnabled(true);
    ckbSvaSpecific.setEnabled(true);
    ckbOverview.setEnabled(false);

    // Select the button for the remembered range. After complete mode the id is ID_NO_RANGE, so
    // the hidden button is selected and switchTimeConfig then falls back to ID_LAST_DOWNLOAD if
    // activities is checked.
    switch (downloadRange) {
      case ID_FROM_TO:
        rdbBetween.setSelected(true);
        break;
      case ID_LAST_DAYS:
        rdbLastDays.setSelected(true);
        break;
      case ID_LAST_DOWNLOAD:
        rdbLastDownload.setSelected(true);
        break;
      case ID_NO_RANGE:
        rdbDummy1.setSelected(true);
        break;
    }
    switchTimeConfig();
  }

  /**
   * setSelectiveDownload
   *
   * @param selectiveDownload boolean
   */
  public void setSelectiveDownload(boolean selectiveDownload) {
    // Only enables or disables the six boxes; their checked states are left as they are.
    ckbActivities.setEnabled(selectiveDownload);
    ckbCardDownload.setEnabled(selectiveDownload);
    ckbDetailedSpeed.setEnabled(selectiveDownload);
    ckbEventsFaults.setEnabled(selectiveDownload);
    ckbTechnicalData.setEnabled(selectiveDownload);
    ckbSvaSpecific.setEnabled(selectiveDownload);

    if (selectiveDownload) {
      rdbSelectiveDownload.setSelected(true);
      ckbOverview.setEnabled(false);
    }
    else {
      // disableTimeConfig reads the activities box as it stands, so the range inputs are cleared
      // only if it is unchecked.
      disableTimeConfig();
      rdbCompleteDownload.setSelected(true);
    }
    // Re-enables both mode buttons, which disableAll had locked.
    rdbSelectiveDownload.setEnabled(true);
    rdbCompleteDownload.setEnabled(true);
  }

  /**
   * focusGained
   *
   * @param e FocusEvent
   */
  public void focusGained(FocusEvent e) {
    // Compares the exact class name, so only plain JTextField sources pass; the name check then
    // limits this to the two date fields named in jbInit.
    if (e.getSource().getClass().getName().equals("javax.swing.JTextField")) {
      JTextField myTf = (JTextField) e.getSource();
      String name = myTf.getName();
      if (name.equals("tfBetweenFrom") || name.equals("tfBetweenTo")) {
        focusedTf = myTf;
        // The calendar button stays enabled after focus moves on; switchTimeConfig and
        // disableTimeConfig disable it again.
        btnCalendar.setEnabled(true);
      }
    }
  }

  /**
   * focusLost
   *
   * @param e FocusEvent
   */
  public void focusLost(FocusEvent e) {
    if (e.getSource().getClass().getName().equals("javax.swing.JButton")) {
      JButton jButton = (JButton) e.getSource();
      String name = jButton.getName();
      if (!name.equals("Kalender")) {
        focusedTf = null;
        btnCalendar.setEnabled(true);
      }
    }
  }

  /**
   * Works in three steps: it tears down the inputs of the range in downloadRange and captures
   * their text, then derives the new range from the selected radio button (falling back on the
   * activities box), then sets up the new range's inputs and stores the captured text for ranges
   * that are now hidden.
   */
  private void switchTimeConfig() {
    // Captured values default to the stored ones, so ranges that were not on screen keep what they
    // had.
    String dummyToDate = toDate;
    String dummyFromDate = fromDate;
    String dummyLastDays = lastDays;
    switch (downloadRange) {
      case ID_FROM_TO:
        dummyToDate = tfBetweenTo.getText();
        dummyFromDate = tfBetweenFrom.getText();
        tfBetweenTo.setText("");
        tfBetweenFrom.setText("");
        tfBetweenTo.setEnabled(false);
        tfBetweenTo.setEditable(false);
        tfBetweenFrom.setEnabled(false);
        tfBetweenFrom.setEditable(false);
        labelBettweenTo.setEnabled(false);
        break;
      case ID_LAST_DAYS:
        // Example: with 30 typed under last days, clicking the from/to button captures 30 here and
        // clears the field, and the ID_FROM_TO step below stores it in lastDays, so switching back
        // shows 30.
        dummyLastDays = tfLastDays.getText();
        tfLastDays.setText("");
        tfLastDays.setEditable(false);
        tfLastDays.setEnabled(false);
        labelDays.setEnabled(false);
        break;
      case ID_NO_RANGE:
        rdbLastDays.setEnabled(true);
        rdbLastDownload.setEnabled(true);
        rdbBetween.setEnabled(true);
        break;
    }
    if (rdbLastDays.isSelected()) {
      downloadRange = ID_LAST_DAYS;
    }
    else if (rdbLastDownload.isSelected()) {
      downloadRange = ID_LAST_DOWNLOAD;
    }
    else if (rdbBetween.isSelected()) {
      downloadRange = ID_FROM_TO;
    }
    else if (ckbActivities.isSelected()) {
      // Reached only when the hidden button holds the selection: with activities checked the range
      // falls back to last download, otherwise to no range.
      downloadRange = ID_LAST_DOWNLOAD;
    }
    else {
      downloadRange = ID_NO_RANGE;
    }

    switch (downloadRange) {
      case ID_FROM_TO:
        rdbBetween.setEnabled(true);
        rdbLastDownload.setEnabled(true);
        rdbLastDays.setEnabled(true);
        rdbBetween.setSelected(true);
        // The fields are filled from the stored dates, not from the captured text;
        // setDownloadRangeFromTo relies on this by storing its dates before the call.
        tfBetweenTo.setText(toDate);
        tfBetweenFrom.setText(fromDate);
        tfBetweenTo.setEnabled(true);
        tfBetweenFrom.setEnabled(true);
        tfBetweenTo.setEditable(true);
        tfBetweenFrom.setEditable(true);
        labelBettweenTo.setEnabled(true);
        lastDays = dummyLastDays;
        break;
      case ID_LAST_DAYS:
        rdbBetween.setEnabled(true);
        rdbLastDownload.setEnabled(true);
        rdbLastDays.setEnabled(true);
        rdbLastDays.setSelected(true);
        tfLastDays.setText(lastDays);
        tfLastDays.setEnabled(true);
        tfLastDays.setEditable(true);
        labelDays.setEnabled(true);
        // Dates captured from the from/to fields are kept for when that range is shown again.
        toDate = dummyToDate;
        fromDate = dummyFromDate;
        break;
      case ID_LAST_DOWNLOAD:
        rdbBetween.setEnabled(true);
        rdbLastDownload.setEnabled(true);
        rdbLastDays.setEnabled(true);
        // Selecting the button here matters when the range came from the activities fallback,
        // where the hidden button was still selected.
        rdbLastDownload.setSelected(true);
        toDate = dummyToDate;
        fromDate = dummyFromDate;
        lastDays = dummyLastDays;
        break;
      case ID_NO_RANGE:
        toDate = dummyToDate;
        fromDate = dummyFromDate;
        lastDays = dummyLastDays;
        // Stores the captured values, then clears and disables the inputs.
        disableTimeConfig();
        break;
    }

    // The calendar button is enabled again only when a date field gains focus.
    btnCalendar.setEnabled(false);
  }

  /**
   * Also serves to re-enable: when activities is checked it only turns the three range buttons
   * back on and leaves the selection and fields alone.
   */
  private void disableTimeConfig() {
    // Wenn Tacho Aktivitäten nicht ausgewählt werden können die DownloadBereiche
    // nicht angezeigt werden
    boolean enabled = isCheckedActivities();

    // Wenn Aktivitäten nicht ausgewählt sind, so werden die Downloadbereiche
    // deaktiviert, aber nicht gelöscht
    if (!enabled) {
      // Save the on-screen values of the current range before the fields are cleared, so that
      // switchTimeConfig can restore them later.
      switch (downloadRange) {
        case ID_FROM_TO:
          toDate = tfBetweenTo.getText();
          fromDate = tfBetweenFrom.getText();
          break;
        case ID_LAST_DAYS:
          lastDays = tfLastDays.getText();
          break;
      }
      rdbDummy1.setSelected(true);
      tfLastDays.setText("");
      tfBetweenTo.setText("");
      tfBetweenFrom.setText("");
      labelDays.setEnabled(false);
      labelBettweenTo.setEnabled(false);
      tfLastDays.setEnabled(false);
      tfBetweenTo.setEnabled(false);
      tfBetweenFrom.setEnabled(false);
      tfLastDays.setEditable(false);
      tfBetweenTo.setEditable(false);
      tfBetweenFrom.setEditable(false);
      btnCalendar.setEnabled(false);
      downloadRange = ID_NO_RANGE;
    }
    rdbLastDays.setEnabled(enabled);
    rdbLastDownload.setEnabled(enabled);
    rdbBetween.setEnabled(enabled);
  }

  /**
   * setDownloadRangeFromTo
   *
   * @param from String
   * @param to String
   */
  public void setDownloadRangeFromTo(String from, String to) {
    // The id is set first so switchTimeConfig treats from/to as the old range; its last step
    // refills the fields from fromDate and toDate.
    downloadRange = ID_FROM_TO;
    fromDate = from;
    toDate = to;
    tfBetweenFrom.setText(fromDate);
    tfBetweenTo.setText(toDate);
    // The radio selection alone decides the derived range, so the range is applied even while
    // activities is unchecked.
    rdbBetween.setSelected(true);
    switchTimeConfig();
  }

  /**
   * setDownloadRangeLastDays
   *
   * @param lastdays String
   */
  public void setDownloadRangeLastDays(String lastdays) {
    // The id and lastDays are set before switchTimeConfig, whose last-days step shows lastDays, so
    // the argument is what appears in the field.
    downloadRange = ID_LAST_DAYS;
    lastDays = lastdays;
    rdbLastDays.setSelected(true);
    switchTimeConfig();
  }

  /**
   * setDownloadRangeLastDownload
   *
   */
  public void setDownloadRangeLastDownload() {
    // Selecting the button makes switchTimeConfig derive ID_LAST_DOWNLOAD; this range has no
    // inputs, so the id set first tears nothing down.
    downloadRange = ID_LAST_DOWNLOAD;
    rdbLastDownload.setSelected(true);
    switchTimeConfig();
  }

  /**
   * isDownloadRangeFromToSelected
   *
   * @return boolean
   */
  public boolean isDownloadRangeFromToSelected() {
    // A range counts as selected only while activities is checked, even if its button is still
    // selected.
    return isCheckedActivities() && rdbBetween.isSelected();
  }

  /**
   * isDownloadRangeLastDaysSelected
   *
   * @return boolean
   */
  public boolean isDownloadRangeLastDaysSelected() {
    return isCheckedActivities() && rdbLastDays.isSelected();
  }

  /**
   * isDownloadRangeLastDownloadSelected
   *
   * @return boolean
   */
  public boolean isDownloadRangeLastDownloadSelected() {
    return isCheckedActivities() && rdbLastDownload.isSelected();
  }

  /**
   * getFromDate
   *
   * @return String
   */
  public String getFromDate() {
    // Returns an empty string unless the from/to range applies; otherwise it returns the field
    // text, which is also stored as fromDate.
    String retVal = "";
    if (isDownloadRangeFromToSelected()) {
      fromDate = tfBetweenFrom.getText();
      retVal = fromDate;
    }
    return retVal;
  }

  /**
   * getToDate
   *
   * @return String
   */
  public String getToDate() {
    String retVal = "";
    if (isDownloadRangeFromToSelected()) {
      toDate = tfBetweenTo.getText();
      retVal = toDate;
    }
    return retVal;
  }

  /**
   * getLastDays
   *
   * @return String
   */
  public String getLastDays() {
    // Same rule as getFromDate, applied to the day count, which is returned exactly as typed.
    String retVal = "";
    if (isDownloadRangeLastDaysSelected()) {
      lastDays = tfLastDays.getText();
      retVal = lastDays;
    }
    return retVal;
  }

  /**
   * getDownloadRange
   *
   * @return int
   */
  public int getDownloadRange() {
    // Returns the raw id, 2 to 5; unlike the isDownloadRange methods it does not check the
    // activities box.
    return downloadRange;
  }

  /**
   * propertyChange
   *
   * @param propertyChangeEvent PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    // The new value is cast to String, so the event source must send strings; null or blank
    // values, and events that arrive while no date field is focused, are ignored.
    if (focusedTf != null && (String) propertyChangeEvent.getNewValue() != null &&
        ( (String) propertyChangeEvent.getNewValue()).trim().length() != 0) {
      focusedTf.setText( (String) propertyChangeEvent.getNewValue());
    }
  }
}
