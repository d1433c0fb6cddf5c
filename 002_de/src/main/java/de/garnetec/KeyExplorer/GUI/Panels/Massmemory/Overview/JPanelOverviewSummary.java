/*
 * Lays out a vehicle-identification section and a download-contents section as captioned rows,
 * then fills the captions from translation keys. The constructor stores the translator and runs
 * jbInit, which builds both bordered sub-panels, nests them in this panel and ends by calling
 * setText, so the captions are set once every row exists. Callers then fill the values through the
 * string setters, each of which hands its own text field and the string to the inherited
 * setTextField; none of the setters touches captions or layout. setText can be called again to
 * recaption the panel with the stored translator.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractDataPanel;
import de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Summary of a vehicle unit download: vehicle, downloadable period and the contents of the download.
 */
public class JPanelOverviewSummary extends AbstractDataPanel {
    /**
     * Kept for every later setText call; it is null when the panel is built through the
     * no-argument constructor, and that null goes to PanelRows.getText as it is.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelVehicle = new JPanel(new GridBagLayout());
    /**
     * Created with the same key that setText translates later, so setText overwrites this initial
     * title.
     */
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_VEHICLE_IDENTIFICATION");
    JLabel jLabelVin = new JLabel();
    JTextField jTextFieldVin = new JTextField();
    JLabel jLabelVrn = new JLabel();
    /**
     * Nation part of the registration; it shares the VRN row with jTextFieldVrn under the single
     * jLabelVrn caption.
     */
    JTextField jTextFieldVrnNation = new JTextField();
    JTextField jTextFieldVrn = new JTextField();
    JLabel jLabelCurrentDateTime = new JLabel();
    JTextField jTextFieldCurrentDateTime = new JTextField();
    JLabel jLabelMinDownloadablePeriod = new JLabel();
    JTextField jTextFieldMinDownloadablePeriod = new JTextField();
    JLabel jLabelMaxDownloadablePeriod = new JLabel();
    JTextField jTextFieldMaxDownloadablePeriod = new JTextField();
    JPanel jPanelContents = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_DOWNLOAD_CONTENTS");
    JLabel jLabelNoOfActivityDays = new JLabel();
    JTextField jTextFieldNoOfActivityDays = new JTextField();
    JLabel jLabelNoOfEvents = new JLabel();
    JTextField jTextFieldNoOfEvents = new JTextField();
    JLabel jLabelNoOfFaults = new JLabel();
    JTextField jTextFieldNoOfFaults = new JTextField();
    JLabel jLabelNoOfCompanyLocks = new JLabel();
    JTextField jTextFieldNoOfCompanyLocks = new JTextField();
    JLabel jLabelNoOfControlActivities = new JLabel();
    JTextField jTextFieldNoOfControlActivities = new JTextField();
    JLabel jLabelNoOfCalibrations = new JLabel();
    JTextField jTextFieldNoOfCalibrations = new JTextField();
    JLabel jLabelNoOfSpeedBlocks = new JLabel();
    JTextField jTextFieldNoOfSpeedBlocks = new JTextField();

    /**
     * Delegates with a null translator, so every caption comes from PanelRows.getText with a null
     * first argument.
     */
    public JPanelOverviewSummary() {
        this(null);
    }

    /**
     * An exception thrown while building the layout goes to the log viewer instead of the caller,
     * so the object is still created and holds whatever rows were added before the failure.
     */
    public JPanelOverviewSummary(TranslationInterface translationInterface) {
        try {
            this.translationInterface = translationInterface;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanelVehicle.setBorder(titledBorder1);
        // Row indices in this section run from 0 to 4; a row with a single value passes null in
        // the middle slot.
        PanelRows.addRow(jPanelVehicle, 0, jLabelVin, null, jTextFieldVin);
        // Here the middle slot holds the nation field, so one caption heads both parts of the
        // registration.
        PanelRows.addRow(jPanelVehicle, 1, jLabelVrn, jTextFieldVrnNation, jTextFieldVrn);
        PanelRows.addRow(jPanelVehicle, 2, jLabelCurrentDateTime, null, jTextFieldCurrentDateTime);
        PanelRows.addRow(jPanelVehicle, 3, jLabelMinDownloadablePeriod, null, jTextFieldMinDownloadablePeriod);
        PanelRows.addRow(jPanelVehicle, 4, jLabelMaxDownloadablePeriod, null, jTextFieldMaxDownloadablePeriod);
        jPanelContents.setBorder(titledBorder2);
        // Numbering restarts at 0 because these rows go into jPanelContents, a grid separate from
        // jPanelVehicle, and run up to 6.
        PanelRows.addRow(jPanelContents, 0, jLabelNoOfActivityDays, null, jTextFieldNoOfActivityDays);
        PanelRows.addRow(jPanelContents, 1, jLabelNoOfEvents, null, jTextFieldNoOfEvents);
        PanelRows.addRow(jPanelContents, 2, jLabelNoOfFaults, null, jTextFieldNoOfFaults);
        PanelRows.addRow(jPanelContents, 3, jLabelNoOfCompanyLocks, null, jTextFieldNoOfCompanyLocks);
        PanelRows.addRow(jPanelContents, 4, jLabelNoOfControlActivities, null, jTextFieldNoOfControlActivities);
        PanelRows.addRow(jPanelContents, 5, jLabelNoOfCalibrations, null, jTextFieldNoOfCalibrations);
        PanelRows.addRow(jPanelContents, 6, jLabelNoOfSpeedBlocks, null, jTextFieldNoOfSpeedBlocks);
        // The two sub-panels stack at rows 0 and 1 of this panel; only the lower one gets 1.0 as
        // its weight, and both use horizontal fill.
        PanelRows.addPanel(this, jPanelVehicle, 0, 0.0, GridBagConstraints.HORIZONTAL);
        PanelRows.addPanel(this, jPanelContents, 1, 1.0, GridBagConstraints.HORIZONTAL);
        // Runs last so that a newly built panel already shows translated captions without the
        // caller having to call setText.
        setText();
    }

    /**
     * Sets only the two border titles and the twelve captions; values already put into the text
     * fields stay as they are, so running this again does not clear the displayed data.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_VEHICLE_IDENTIFICATION"));
        jLabelVin.setText(PanelRows.getText(translationInterface, "VEHICLE_IDENT_NUMBER"));
        jLabelVrn.setText(PanelRows.getText(translationInterface, "VEHICLE_REG_NUMBER"));
        jLabelCurrentDateTime.setText(PanelRows.getText(translationInterface, "CURRENT_DATE_TIME"));
        jLabelMinDownloadablePeriod.setText(PanelRows.getText(translationInterface, "MIN_DONWLOADABLE_PERIOD"));
        jLabelMaxDownloadablePeriod.setText(PanelRows.getText(translationInterface, "MAX_DONWLOADABLE_PERIOD"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_DOWNLOAD_CONTENTS"));
        jLabelNoOfActivityDays.setText(PanelRows.getText(translationInterface, "NO_OF_ACTIVITY_DAYS"));
        jLabelNoOfEvents.setText(PanelRows.getText(translationInterface, "NO_OF_EVENTS"));
        jLabelNoOfFaults.setText(PanelRows.getText(translationInterface, "NO_OF_FAULTS"));
        jLabelNoOfCompanyLocks.setText(PanelRows.getText(translationInterface, "NO_OF_COMPANY_LOCKS"));
        jLabelNoOfControlActivities.setText(PanelRows.getText(translationInterface, "NO_OF_CONTROL_ACTIVITIES"));
        jLabelNoOfCalibrations.setText(PanelRows.getText(translationInterface, "NO_OF_CALIBRATIONS"));
        jLabelNoOfSpeedBlocks.setText(PanelRows.getText(translationInterface, "NO_OF_SPEED_BLOCKS"));
    }

    /**
     * Each setter forwards its string unchanged to setTextField together with its own field; this
     * class does no parsing or formatting of the values.
     */
    public void setVin(String s) {
        setTextField(jTextFieldVin, s);
    }

    public void setVrnNation(String s) {
        setTextField(jTextFieldVrnNation, s);
    }

    public void setVrn(String s) {
        setTextField(jTextFieldVrn, s);
    }

    public void setCurrentDateTime(String s) {
        setTextField(jTextFieldCurrentDateTime, s);
    }

    public void setMinDownloadablePeriod(String s) {
        setTextField(jTextFieldMinDownloadablePeriod, s);
    }

    public void setMaxDownloadablePeriod(String s) {
        setTextField(jTextFieldMaxDownloadablePeriod, s);
    }

    /**
     * The count setters take strings as well, so the caller turns any number into text before
     * calling them.
     */
    public void setNoOfActivityDays(String s) {
        setTextField(jTextFieldNoOfActivityDays, s);
    }

    public void setNoOfEvents(String s) {
        setTextField(jTextFieldNoOfEvents, s);
    }

    public void setNoOfFaults(String s) {
        setTextField(jTextFieldNoOfFaults, s);
    }

    public void setNoOfCompanyLocks(String s) {
        setTextField(jTextFieldNoOfCompanyLocks, s);
    }

    public void setNoOfControlActivities(String s) {
        setTextField(jTextFieldNoOfControlActivities, s);
    }

    public void setNoOfCalibrations(String s) {
        setTextField(jTextFieldNoOfCalibrations, s);
    }

    public void setNoOfSpeedBlocks(String s) {
        setTextField(jTextFieldNoOfSpeedBlocks, s);
    }
}
