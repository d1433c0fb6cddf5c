/*
 * Shows the common overview data in three stacked, titled sections: vehicle identification,
 * vehicle-unit data and the previous download. The constructor stores the translation interface,
 * and jbInit builds the rows and then calls setText to caption every border and label. Values are
 * written one field at a time through setters that forward to the inherited setTextField. Only the
 * previous-download section can be hidden separately.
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
 * This panel displays the common data of the overview block: vehicle, vu state and the previous download.
 */
public class JPanelOverviewCommonData extends AbstractDataPanel {
    /**
     * Source of translated captions for setText. It is null when the no-argument constructor is
     * used.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelVehicle = new JPanel(new GridBagLayout());
    /**
     * The border keys repeat in setText and must stay identical there.
     */
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_VEHICLE_IDENTIFICATION");
    JLabel jLabelVin = new JLabel();
    JTextField jTextFieldVin = new JTextField();
    JLabel jLabelVrn = new JLabel();
    /**
     * The registration number is split into a nation field and a number field that share one label
     * row.
     */
    JTextField jTextFieldVrnNation = new JTextField();
    JTextField jTextFieldVrn = new JTextField();
    JPanel jPanelVu = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_VU_DATA");
    JLabel jLabelCurrentDateTime = new JLabel();
    JTextField jTextFieldCurrentDateTime = new JTextField();
    JLabel jLabelMinDownloadablePeriod = new JLabel();
    JTextField jTextFieldMinDownloadablePeriod = new JTextField();
    JLabel jLabelMaxDownloadablePeriod = new JLabel();
    JTextField jTextFieldMaxDownloadablePeriod = new JTextField();
    JLabel jLabelCardSlotStatus = new JLabel();
    JTextField jTextFieldCardSlotStatus = new JTextField();
    JPanel jPanelPrevDownload = new JPanel(new GridBagLayout());
    TitledBorder titledBorder3 = PanelRows.createBorder("TITLE_PREVIOUS_DOWNLOAD");
    JLabel jLabelDownloadingTime = new JLabel();
    JTextField jTextFieldDownloadingTime = new JTextField();
    JLabel jLabelCardEquipmentType = new JLabel();
    JTextField jTextFieldCardEquipmentType = new JTextField();
    JLabel jLabelDownloadingCardNumber = new JLabel();
    /**
     * The downloading card also has a nation field and a number field on one row, filled by
     * separate setters.
     */
    JTextField jTextFieldDownloadingCardIssuingNation = new JTextField();
    JTextField jTextFieldDownloadingCardNumber = new JTextField();
    JLabel jLabelDownloadingCompanyName = new JLabel();
    JTextField jTextFieldDownloadingCompanyName = new JTextField();

    /**
     * Delegates with a null translation interface.
     */
    public JPanelOverviewCommonData() {
        this(null);
    }

    /**
     * Stores the interface before jbInit, whose closing setText call reads it. An exception from
     * jbInit is sent to the global log viewer, the rest of the layout is skipped, and the partly
     * built panel is returned.
     */
    public JPanelOverviewCommonData(TranslationInterface translationInterface) {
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
        // The VIN row passes null as the third argument. The registration row passes the nation
        // field there instead.
        PanelRows.addRow(jPanelVehicle, 0, jLabelVin, null, jTextFieldVin);
        PanelRows.addRow(jPanelVehicle, 1, jLabelVrn, jTextFieldVrnNation, jTextFieldVrn);
        jPanelVu.setBorder(titledBorder2);
        // All four vehicle-unit rows hold a single value, so each passes null for the middle
        // component.
        PanelRows.addRow(jPanelVu, 0, jLabelCurrentDateTime, null, jTextFieldCurrentDateTime);
        PanelRows.addRow(jPanelVu, 1, jLabelMinDownloadablePeriod, null, jTextFieldMinDownloadablePeriod);
        PanelRows.addRow(jPanelVu, 2, jLabelMaxDownloadablePeriod, null, jTextFieldMaxDownloadablePeriod);
        PanelRows.addRow(jPanelVu, 3, jLabelCardSlotStatus, null, jTextFieldCardSlotStatus);
        jPanelPrevDownload.setBorder(titledBorder3);
        PanelRows.addRow(jPanelPrevDownload, 0, jLabelDownloadingTime, null, jTextFieldDownloadingTime);
        PanelRows.addRow(jPanelPrevDownload, 1, jLabelCardEquipmentType, null, jTextFieldCardEquipmentType);
        // Row 2 is the only row in this section that carries a nation field.
        PanelRows.addRow(jPanelPrevDownload, 2, jLabelDownloadingCardNumber, jTextFieldDownloadingCardIssuingNation, jTextFieldDownloadingCardNumber);
        PanelRows.addRow(jPanelPrevDownload, 3, jLabelDownloadingCompanyName, null, jTextFieldDownloadingCompanyName);
        // Sections go into rows 0, 1 and 2 with fill HORIZONTAL. Vehicle and vehicle-unit data get
        // weight 0.0.
        PanelRows.addPanel(this, jPanelVehicle, 0, 0.0, GridBagConstraints.HORIZONTAL);
        PanelRows.addPanel(this, jPanelVu, 1, 0.0, GridBagConstraints.HORIZONTAL);
        // The previous-download section is the only one given weight 1.0, and it is also the one
        // that setVisiblePrevDownload can hide.
        PanelRows.addPanel(this, jPanelPrevDownload, 2, 1.0, GridBagConstraints.HORIZONTAL);
        // Called last so every captioned component already exists.
        setText();
    }

    /**
     * Public and repeatable. Each call re-fetches three border titles and nine label captions.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_VEHICLE_IDENTIFICATION"));
        jLabelVin.setText(PanelRows.getText(translationInterface, "VEHICLE_IDENT_NUMBER"));
        jLabelVrn.setText(PanelRows.getText(translationInterface, "VEHICLE_REG_NUMBER"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_VU_DATA"));
        jLabelCurrentDateTime.setText(PanelRows.getText(translationInterface, "CURRENT_DATE_TIME"));
        // The min and max period keys are passed exactly as spelled here, and the same spelling
        // appears in the control-activity panel.
        jLabelMinDownloadablePeriod.setText(PanelRows.getText(translationInterface, "MIN_DONWLOADABLE_PERIOD"));
        jLabelMaxDownloadablePeriod.setText(PanelRows.getText(translationInterface, "MAX_DONWLOADABLE_PERIOD"));
        jLabelCardSlotStatus.setText(PanelRows.getText(translationInterface, "CARD_SLOTS_STATUS"));
        titledBorder3.setTitle(PanelRows.getText(translationInterface, "TITLE_PREVIOUS_DOWNLOAD"));
        jLabelDownloadingTime.setText(PanelRows.getText(translationInterface, "DOWNLOADING_TIME"));
        jLabelCardEquipmentType.setText(PanelRows.getText(translationInterface, "CARD_EQUIPMENT_TYPE"));
        jLabelDownloadingCardNumber.setText(PanelRows.getText(translationInterface, "CARD_NUMBER"));
        jLabelDownloadingCompanyName.setText(PanelRows.getText(translationInterface, "COMPANY_NAME"));
    }

    /**
     * Each setter forwards its argument unchanged to the inherited setTextField for one field.
     */
    public void setVin(String s) {
        setTextField(jTextFieldVin, s);
    }

    /**
     * Fills only the nation half of the registration row. setVrn fills the number half.
     */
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

    public void setCardSlotStatus(String s) {
        setTextField(jTextFieldCardSlotStatus, s);
    }

    public void setDownloadingTime(String s) {
        setTextField(jTextFieldDownloadingTime, s);
    }

    public void setCardEquipmentType(String s) {
        setTextField(jTextFieldCardEquipmentType, s);
    }

    /**
     * Nation half of the downloading card row. The number is set by setDownloadingCardNumber.
     */
    public void setDownloadingCardIssuingNation(String s) {
        setTextField(jTextFieldDownloadingCardIssuingNation, s);
    }

    public void setDownloadingCardNumber(String s) {
        setTextField(jTextFieldDownloadingCardNumber, s);
    }

    public void setDownloadingCompanyName(String s) {
        setTextField(jTextFieldDownloadingCompanyName, s);
    }

    /**
     * Hides or shows the whole previous-download section without clearing its fields.
     */
    public void setVisiblePrevDownload(boolean b) {
        jPanelPrevDownload.setVisible(b);
    }
}
