/*
 * Presents two titled sections of identification fields, one for the vehicle unit and one for the
 * motion sensor, each captioned from translation keys. The constructor stores the translator and
 * runs jbInit, which fills the eleven vehicle-unit rows and the six sensor rows, stacks both
 * sections in this panel and ends with setText. Values reach the fields later through per-field
 * string setters that hand off to the inherited setTextField. Several captions use the same key in
 * both sections, so only the border titles tell the two sections apart.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TechnicalData;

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
 * Shows the identification of the vehicle unit and of the paired motion sensor.
 */
public class JPanelTechnicalDataCommonData extends AbstractDataPanel {
    /**
     * Stored for setText; the no-argument constructor leaves it null, and it is passed on as it
     * is.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelVu = new JPanel(new GridBagLayout());
    /**
     * Same key as setText uses later, so this title is replaced when setText runs.
     */
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_VU_IDENTIFICATION");
    JLabel jLabelVuManufacturerName = new JLabel();
    JTextField jTextFieldVuManufacturerName = new JTextField();
    JLabel jLabelVuManufacturerAddress = new JLabel();
    JTextField jTextFieldVuManufacturerAddress = new JTextField();
    JLabel jLabelVuPartNumber = new JLabel();
    JTextField jTextFieldVuPartNumber = new JTextField();
    JLabel jLabelVuSerialNumber = new JLabel();
    JTextField jTextFieldVuSerialNumber = new JTextField();
    JLabel jLabelVuProductionDate = new JLabel();
    JTextField jTextFieldVuProductionDate = new JTextField();
    JLabel jLabelVuManufacturerCode = new JLabel();
    JTextField jTextFieldVuManufacturerCode = new JTextField();
    JLabel jLabelVuPartType = new JLabel();
    JTextField jTextFieldVuPartType = new JTextField();
    JLabel jLabelVuApprovalNumber = new JLabel();
    JTextField jTextFieldVuApprovalNumber = new JTextField();
    JLabel jLabelVuSoftwareVersion = new JLabel();
    JTextField jTextFieldVuSoftwareVersion = new JTextField();
    JLabel jLabelVuSoftwareInstDate = new JLabel();
    JTextField jTextFieldVuSoftwareInstDate = new JTextField();
    JLabel jLabelVuManufacturingDate = new JLabel();
    JTextField jTextFieldVuManufacturingDate = new JTextField();
    JPanel jPanelSensor = new JPanel(new GridBagLayout());
    /**
     * Also overwritten by setText, which translates the same key.
     */
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_SENSOR_IDENTIFICATION");
    JLabel jLabelSensorSerialNumber = new JLabel();
    JTextField jTextFieldSensorSerialNumber = new JTextField();
    JLabel jLabelSensorProductionDate = new JLabel();
    JTextField jTextFieldSensorProductionDate = new JTextField();
    JLabel jLabelSensorManufacturerCode = new JLabel();
    JTextField jTextFieldSensorManufacturerCode = new JTextField();
    JLabel jLabelSensorPartType = new JLabel();
    JTextField jTextFieldSensorPartType = new JTextField();
    JLabel jLabelSensorApprovalNumber = new JLabel();
    JTextField jTextFieldSensorApprovalNumber = new JTextField();
    JLabel jLabelSensorPairingDateFirst = new JLabel();
    JTextField jTextFieldSensorPairingDateFirst = new JTextField();

    /**
     * Delegates with a null translator.
     */
    public JPanelTechnicalDataCommonData() {
        this(null);
    }

    /**
     * An exception while building the layout is logged instead of thrown, which leaves a panel
     * holding whatever rows were added before it.
     */
    public JPanelTechnicalDataCommonData(TranslationInterface translationInterface) {
        try {
            this.translationInterface = translationInterface;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanelVu.setBorder(titledBorder1);
        // Vehicle-unit rows are numbered 0 to 10, each with a null middle slot because every value
        // needs only one field.
        PanelRows.addRow(jPanelVu, 0, jLabelVuManufacturerName, null, jTextFieldVuManufacturerName);
        PanelRows.addRow(jPanelVu, 1, jLabelVuManufacturerAddress, null, jTextFieldVuManufacturerAddress);
        PanelRows.addRow(jPanelVu, 2, jLabelVuPartNumber, null, jTextFieldVuPartNumber);
        PanelRows.addRow(jPanelVu, 3, jLabelVuSerialNumber, null, jTextFieldVuSerialNumber);
        PanelRows.addRow(jPanelVu, 4, jLabelVuProductionDate, null, jTextFieldVuProductionDate);
        PanelRows.addRow(jPanelVu, 5, jLabelVuManufacturerCode, null, jTextFieldVuManufacturerCode);
        PanelRows.addRow(jPanelVu, 6, jLabelVuPartType, null, jTextFieldVuPartType);
        PanelRows.addRow(jPanelVu, 7, jLabelVuApprovalNumber, null, jTextFieldVuApprovalNumber);
        PanelRows.addRow(jPanelVu, 8, jLabelVuSoftwareVersion, null, jTextFieldVuSoftwareVersion);
        PanelRows.addRow(jPanelVu, 9, jLabelVuSoftwareInstDate, null, jTextFieldVuSoftwareInstDate);
        PanelRows.addRow(jPanelVu, 10, jLabelVuManufacturingDate, null, jTextFieldVuManufacturingDate);
        jPanelSensor.setBorder(titledBorder2);
        // Sensor rows restart at 0 because they go into the separate grid of jPanelSensor and run
        // up to 5.
        PanelRows.addRow(jPanelSensor, 0, jLabelSensorSerialNumber, null, jTextFieldSensorSerialNumber);
        PanelRows.addRow(jPanelSensor, 1, jLabelSensorProductionDate, null, jTextFieldSensorProductionDate);
        PanelRows.addRow(jPanelSensor, 2, jLabelSensorManufacturerCode, null, jTextFieldSensorManufacturerCode);
        PanelRows.addRow(jPanelSensor, 3, jLabelSensorPartType, null, jTextFieldSensorPartType);
        PanelRows.addRow(jPanelSensor, 4, jLabelSensorApprovalNumber, null, jTextFieldSensorApprovalNumber);
        PanelRows.addRow(jPanelSensor, 5, jLabelSensorPairingDateFirst, null, jTextFieldSensorPairingDateFirst);
        // The vehicle-unit section gets weight 0.0 and the sensor section 1.0; both sections fill
        // horizontally.
        PanelRows.addPanel(this, jPanelVu, 0, 0.0, GridBagConstraints.HORIZONTAL);
        PanelRows.addPanel(this, jPanelSensor, 1, 1.0, GridBagConstraints.HORIZONTAL);
        // Runs last so that the newly built panel already shows translated captions.
        setText();
    }

    /**
     * Can be run again: it resets the border titles and captions from the stored translator and
     * leaves the field values alone.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_VU_IDENTIFICATION"));
        jLabelVuManufacturerName.setText(PanelRows.getText(translationInterface, "VU_MANUFACTURER_NAME"));
        jLabelVuManufacturerAddress.setText(PanelRows.getText(translationInterface, "VU_MANUFACTURER_ADDRESS"));
        jLabelVuPartNumber.setText(PanelRows.getText(translationInterface, "VU_PART_NUMBER"));
        jLabelVuSerialNumber.setText(PanelRows.getText(translationInterface, "VU_SERIAL_NUMBER"));
        // PRODUCTION_DATE, MANUFACTURER_CODE, PART_TYPE and APPROVAL_NUMBER serve as captions in
        // both the vehicle-unit and the sensor section, so changing one of these translations
        // changes both sections.
        jLabelVuProductionDate.setText(PanelRows.getText(translationInterface, "PRODUCTION_DATE"));
        jLabelVuManufacturerCode.setText(PanelRows.getText(translationInterface, "MANUFACTURER_CODE"));
        jLabelVuPartType.setText(PanelRows.getText(translationInterface, "PART_TYPE"));
        jLabelVuApprovalNumber.setText(PanelRows.getText(translationInterface, "APPROVAL_NUMBER"));
        jLabelVuSoftwareVersion.setText(PanelRows.getText(translationInterface, "VU_SOFTWARE_VERSION"));
        // The installation-date caption uses the key VU_SOFTWARE_INSTALLATION, not a key matching
        // the field name.
        jLabelVuSoftwareInstDate.setText(PanelRows.getText(translationInterface, "VU_SOFTWARE_INSTALLATION"));
        jLabelVuManufacturingDate.setText(PanelRows.getText(translationInterface, "VU_MANUFACTURING_DATE"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_SENSOR_IDENTIFICATION"));
        jLabelSensorSerialNumber.setText(PanelRows.getText(translationInterface, "SENSOR_SERIAL_NUMBER"));
        jLabelSensorProductionDate.setText(PanelRows.getText(translationInterface, "PRODUCTION_DATE"));
        jLabelSensorManufacturerCode.setText(PanelRows.getText(translationInterface, "MANUFACTURER_CODE"));
        jLabelSensorPartType.setText(PanelRows.getText(translationInterface, "PART_TYPE"));
        jLabelSensorApprovalNumber.setText(PanelRows.getText(translationInterface, "APPROVAL_NUMBER"));
        jLabelSensorPairingDateFirst.setText(PanelRows.getText(translationInterface, "SENSOR_PAIRING_DATE_FIRST"));
    }

    /**
     * Setters take strings that are already formatted and pass them with their own field to
     * setTextField; none of them touches captions or layout.
     */
    public void setVuManufacturerName(String s) {
        setTextField(jTextFieldVuManufacturerName, s);
    }

    public void setVuManufacturerAddress(String s) {
        setTextField(jTextFieldVuManufacturerAddress, s);
    }

    public void setVuPartNumber(String s) {
        setTextField(jTextFieldVuPartNumber, s);
    }

    public void setVuSerialNumber(String s) {
        setTextField(jTextFieldVuSerialNumber, s);
    }

    /**
     * The vehicle-unit and sensor production dates go into different fields even though their
     * captions share one key.
     */
    public void setVuProductionDate(String s) {
        setTextField(jTextFieldVuProductionDate, s);
    }

    public void setVuManufacturerCode(String s) {
        setTextField(jTextFieldVuManufacturerCode, s);
    }

    public void setVuPartType(String s) {
        setTextField(jTextFieldVuPartType, s);
    }

    public void setVuApprovalNumber(String s) {
        setTextField(jTextFieldVuApprovalNumber, s);
    }

    public void setVuSoftwareVersion(String s) {
        setTextField(jTextFieldVuSoftwareVersion, s);
    }

    public void setVuSoftwareInstDate(String s) {
        setTextField(jTextFieldVuSoftwareInstDate, s);
    }

    public void setVuManufacturingDate(String s) {
        setTextField(jTextFieldVuManufacturingDate, s);
    }

    /**
     * The sensor setters write only to fields placed in jPanelSensor.
     */
    public void setSensorSerialNumber(String s) {
        setTextField(jTextFieldSensorSerialNumber, s);
    }

    public void setSensorProductionDate(String s) {
        setTextField(jTextFieldSensorProductionDate, s);
    }

    public void setSensorManufacturerCode(String s) {
        setTextField(jTextFieldSensorManufacturerCode, s);
    }

    public void setSensorPartType(String s) {
        setTextField(jTextFieldSensorPartType, s);
    }

    /**
     * The sensor approval number shares its caption key with the vehicle-unit approval number but
     * has its own field.
     */
    public void setSensorApprovalNumber(String s) {
        setTextField(jTextFieldSensorApprovalNumber, s);
    }

    /**
     * Last setter of the sensor section; like the others it forwards its string unchanged.
     */
    public void setSensorPairingDateFirst(String s) {
        setTextField(jTextFieldSensorPairingDateFirst, s);
    }
}
