/*
 * Combines a scrollable table of calibration records with two titled field sections, workshop
 * details and calibration data, stacked below it. jbInit puts the inherited table into the
 * inherited scroll pane, builds the three sections, stacks them in this panel and finishes with
 * setText, which captions every label and border from translation keys. Filling the table is left
 * to the superclass and to callers, and the string setters fill the fields independently of the
 * table; nothing in this class links a table row to the field values. The constructor reports a
 * layout failure to the log viewer instead of throwing.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TechnicalData;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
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
 * Shows the calibration records of the vehicle unit and the data of the selected calibration.
 */
public class JPanelTechnicalDataCalibration extends AbstractTablePanel {
    /**
     * Kept for setText; it is null when the no-argument constructor is used.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelTable = new JPanel(new GridBagLayout());
    /**
     * Its key matches the one setText translates, so setText replaces this initial title.
     */
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_CALIBRATION_RECORDS");
    JPanel jPanelWorkshop = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_WORKSHOP");
    JLabel jLabelCalibrationPurpose = new JLabel();
    JTextField jTextFieldCalibrationPurpose = new JTextField();
    JLabel jLabelWorkshopName = new JLabel();
    JTextField jTextFieldWorkshopName = new JTextField();
    JLabel jLabelWorkshopAddress = new JLabel();
    JTextField jTextFieldWorkshopAddress = new JTextField();
    JLabel jLabelCardNumber = new JLabel();
    JTextField jTextFieldCardNumber = new JTextField();
    JLabel jLabelCardExpiryDate = new JLabel();
    JTextField jTextFieldCardExpiryDate = new JTextField();
    JPanel jPanelCalibration = new JPanel(new GridBagLayout());
    TitledBorder titledBorder3 = PanelRows.createBorder("TITLE_CALIBRATION_DATA");
    JLabel jLabelVin = new JLabel();
    JTextField jTextFieldVin = new JTextField();
    JLabel jLabelVrn = new JLabel();
    /**
     * Middle-slot field of the VRN row; it shares jLabelVrn with jTextFieldVrn.
     */
    JTextField jTextFieldVrnNation = new JTextField();
    JTextField jTextFieldVrn = new JTextField();
    /**
     * Captions a row that holds two fields, jTextFieldW in the middle slot and jTextFieldK in the
     * main slot; setText gives it the key W_AND_K.
     */
    JLabel jLabelK = new JLabel();
    JTextField jTextFieldW = new JTextField();
    JTextField jTextFieldK = new JTextField();
    JLabel jLabelL = new JLabel();
    JTextField jTextFieldL = new JTextField();
    JLabel jLabelTyreSize = new JLabel();
    JTextField jTextFieldTyreSize = new JTextField();
    JLabel jLabelAuthorisedSpeed = new JLabel();
    JTextField jTextFieldAuthorisedSpeed = new JTextField();
    JLabel jLabelOldOdometerValue = new JLabel();
    JTextField jTextFieldOldOdometerValue = new JTextField();
    JLabel jLabelNewOdometerValue = new JLabel();
    JTextField jTextFieldNewOdometerValue = new JTextField();
    JLabel jLabelOldTimeValue = new JLabel();
    JTextField jTextFieldOldTimeValue = new JTextField();
    JLabel jLabelNewTimeValue = new JLabel();
    JTextField jTextFieldNewTimeValue = new JTextField();
    JLabel jLabelNextCalibrationDate = new JLabel();
    JTextField jTextFieldNextCalibrationDate = new JTextField();

    public JPanelTechnicalDataCalibration() {
        this(null);
    }

    /**
     * Exceptions from jbInit are logged, not rethrown, so the instance exists even if the layout
     * stopped partway.
     */
    public JPanelTechnicalDataCalibration(TranslationInterface translationInterface) {
        try {
            this.translationInterface = translationInterface;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanelTable.setBorder(titledBorder1);
        // jScrollPane1 and jTable1 are not declared in this class, so they come from
        // AbstractTablePanel; the table goes into the scroll pane's viewport before the scroll
        // pane itself is placed.
        jScrollPane1.getViewport().add(jTable1);
        // BOTH fill lets the scroll pane stretch in width and in height within its cell of
        // jPanelTable.
        PanelRows.addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
        jPanelWorkshop.setBorder(titledBorder2);
        // Workshop rows run from 0 to 4, each with no middle field.
        PanelRows.addRow(jPanelWorkshop, 0, jLabelCalibrationPurpose, null, jTextFieldCalibrationPurpose);
        PanelRows.addRow(jPanelWorkshop, 1, jLabelWorkshopName, null, jTextFieldWorkshopName);
        PanelRows.addRow(jPanelWorkshop, 2, jLabelWorkshopAddress, null, jTextFieldWorkshopAddress);
        PanelRows.addRow(jPanelWorkshop, 3, jLabelCardNumber, null, jTextFieldCardNumber);
        PanelRows.addRow(jPanelWorkshop, 4, jLabelCardExpiryDate, null, jTextFieldCardExpiryDate);
        jPanelCalibration.setBorder(titledBorder3);
        // Calibration-data rows are numbered from 0 again in their own grid and run up to 10.
        PanelRows.addRow(jPanelCalibration, 0, jLabelVin, null, jTextFieldVin);
        PanelRows.addRow(jPanelCalibration, 1, jLabelVrn, jTextFieldVrnNation, jTextFieldVrn);
        // Two values share this row under jLabelK: W in the middle slot and K in the main one.
        PanelRows.addRow(jPanelCalibration, 2, jLabelK, jTextFieldW, jTextFieldK);
        PanelRows.addRow(jPanelCalibration, 3, jLabelL, null, jTextFieldL);
        PanelRows.addRow(jPanelCalibration, 4, jLabelTyreSize, null, jTextFieldTyreSize);
        PanelRows.addRow(jPanelCalibration, 5, jLabelAuthorisedSpeed, null, jTextFieldAuthorisedSpeed);
        PanelRows.addRow(jPanelCalibration, 6, jLabelOldOdometerValue, null, jTextFieldOldOdometerValue);
        PanelRows.addRow(jPanelCalibration, 7, jLabelNewOdometerValue, null, jTextFieldNewOdometerValue);
        PanelRows.addRow(jPanelCalibration, 8, jLabelOldTimeValue, null, jTextFieldOldTimeValue);
        PanelRows.addRow(jPanelCalibration, 9, jLabelNewTimeValue, null, jTextFieldNewTimeValue);
        PanelRows.addRow(jPanelCalibration, 10, jLabelNextCalibrationDate, null, jTextFieldNextCalibrationDate);
        // Of the three stacked sections only the table gets weight 1.0 and fill in both
        // directions; the field sections at rows 1 and 2 get 0.0 and horizontal fill, so only
        // their width follows the panel.
        PanelRows.addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelWorkshop, 1, 0.0, GridBagConstraints.HORIZONTAL);
        PanelRows.addPanel(this, jPanelCalibration, 2, 0.0, GridBagConstraints.HORIZONTAL);
        // Captions are applied after every row is placed, so a new panel is labelled at once.
        setText();
    }

    /**
     * Sets three border titles and sixteen captions; field values and the table contents are left
     * untouched.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_CALIBRATION_RECORDS"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_WORKSHOP"));
        jLabelCalibrationPurpose.setText(PanelRows.getText(translationInterface, "CALIBRATION_PURPOSE"));
        jLabelWorkshopName.setText(PanelRows.getText(translationInterface, "WORKSHOP_NAME"));
        jLabelWorkshopAddress.setText(PanelRows.getText(translationInterface, "WORKSHOP_ADDRESS"));
        // The card-number and expiry captions use keys with a WORKSHOP_ prefix, unlike the names
        // of their fields and setters.
        jLabelCardNumber.setText(PanelRows.getText(translationInterface, "WORKSHOP_CARD_NUMBER"));
        jLabelCardExpiryDate.setText(PanelRows.getText(translationInterface, "WORKSHOP_CARD_EXPIRY_DATE"));
        titledBorder3.setTitle(PanelRows.getText(translationInterface, "TITLE_CALIBRATION_DATA"));
        jLabelVin.setText(PanelRows.getText(translationInterface, "VEHICLE_IDENT_NUMBER"));
        jLabelVrn.setText(PanelRows.getText(translationInterface, "VEHICLE_REG_NUMBER"));
        // One caption covers both values of the combined W and K row.
        jLabelK.setText(PanelRows.getText(translationInterface, "W_AND_K"));
        jLabelL.setText(PanelRows.getText(translationInterface, "L"));
        jLabelTyreSize.setText(PanelRows.getText(translationInterface, "TYRE_SIZE"));
        jLabelAuthorisedSpeed.setText(PanelRows.getText(translationInterface, "AUTHORISED_SPEED"));
        jLabelOldOdometerValue.setText(PanelRows.getText(translationInterface, "OLD_ODOMETER_VALUE"));
        jLabelNewOdometerValue.setText(PanelRows.getText(translationInterface, "NEW_ODOMETER_VALUE"));
        jLabelOldTimeValue.setText(PanelRows.getText(translationInterface, "OLD_TIME_VALUE"));
        jLabelNewTimeValue.setText(PanelRows.getText(translationInterface, "NEW_TIME_VALUE"));
        jLabelNextCalibrationDate.setText(PanelRows.getText(translationInterface, "NEXT_CALIBRATION_DATE"));
    }

    /**
     * Each setter only hands its string and one field to the inherited setTextField; this class
     * calls none of them from a table listener, so callers decide which record the fields show.
     */
    public void setCalibrationPurpose(String s) {
        setTextField(jTextFieldCalibrationPurpose, s);
    }

    public void setWorkshopName(String s) {
        setTextField(jTextFieldWorkshopName, s);
    }

    public void setWorkshopAddress(String s) {
        setTextField(jTextFieldWorkshopAddress, s);
    }

    public void setCardNumber(String s) {
        setTextField(jTextFieldCardNumber, s);
    }

    public void setCardExpiryDate(String s) {
        setTextField(jTextFieldCardExpiryDate, s);
    }

    public void setVin(String s) {
        setTextField(jTextFieldVin, s);
    }

    public void setVrnNation(String s) {
        setTextField(jTextFieldVrnNation, s);
    }

    public void setVrn(String s) {
        setTextField(jTextFieldVrn, s);
    }

    /**
     * W and K are set separately even though they share one row and one caption.
     */
    public void setW(String s) {
        setTextField(jTextFieldW, s);
    }

    public void setK(String s) {
        setTextField(jTextFieldK, s);
    }

    public void setL(String s) {
        setTextField(jTextFieldL, s);
    }

    public void setTyreSize(String s) {
        setTextField(jTextFieldTyreSize, s);
    }

    public void setAuthorisedSpeed(String s) {
        setTextField(jTextFieldAuthorisedSpeed, s);
    }

    /**
     * Old and new odometer and time values sit in separate fields; this class does not compare or
     * compute them and only shows the strings it is given.
     */
    public void setOldOdometerValue(String s) {
        setTextField(jTextFieldOldOdometerValue, s);
    }

    public void setNewOdometerValue(String s) {
        setTextField(jTextFieldNewOdometerValue, s);
    }

    public void setOldTimeValue(String s) {
        setTextField(jTextFieldOldTimeValue, s);
    }

    public void setNewTimeValue(String s) {
        setTextField(jTextFieldNewTimeValue, s);
    }

    /**
     * Last field of the calibration section; like the other setters it forwards the string without
     * checking it.
     */
    public void setNextCalibrationDate(String s) {
        setTextField(jTextFieldNextCalibrationDate, s);
    }
}
