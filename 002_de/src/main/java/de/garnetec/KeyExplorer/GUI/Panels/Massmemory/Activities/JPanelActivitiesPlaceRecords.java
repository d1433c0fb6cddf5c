/*
 * Stacks a titled table of places over a titled seven-row form about the selected place. The table
 * is the inherited jTable1 in jScrollPane1 and is filled by inherited code. The form fields are
 * filled one by one through setters, and setText loads every title and label from the translation
 * interface.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities;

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
 * Shows the places where daily work periods begin and end, and the data of the selected place.
 */
public class JPanelActivitiesPlaceRecords extends AbstractTablePanel {
    /**
     * This is null when the no-argument constructor is used, and it is passed to PanelRows.getText
     * for each text.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelTable = new JPanel(new GridBagLayout());
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_PLACES");
    JPanel jPanelDetails = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_PLACE_RECORD");
    JLabel jLabelEntryTime = new JLabel();
    JTextField jTextFieldEntryTime = new JTextField();
    JLabel jLabelPlaceEntryType = new JLabel();
    JTextField jTextFieldPlaceEntryType = new JTextField();
    JLabel jLabelDailyWorkPeriodCountry = new JLabel();
    JTextField jTextFieldDailyWorkPeriodCountry = new JTextField();
    JLabel jLabelDailyWorkPeriodRegion = new JLabel();
    JTextField jTextFieldDailyWorkPeriodRegion = new JTextField();
    JLabel jLabelOdometerValue = new JLabel();
    JTextField jTextFieldOdometerValue = new JTextField();
    JLabel jLabelCardType = new JLabel();
    JTextField jTextFieldCardType = new JTextField();
    JLabel jLabelCardNumber = new JLabel();
    /**
     * The card number row carries two fields, nation and number, under one label, so each has its
     * own setter.
     */
    JTextField jTextFieldCardNation = new JTextField();
    JTextField jTextFieldCardNumber = new JTextField();

    public JPanelActivitiesPlaceRecords() {
        this(null);
    }

    /**
     * Exceptions while building are caught and shown in the log viewer; the object is still
     * returned, possibly without all its sections.
     */
    public JPanelActivitiesPlaceRecords(TranslationInterface translationInterface) {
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
        // The table must be inside the scroll pane before the pane goes into the titled table
        // panel.
        jScrollPane1.getViewport().add(jTable1);
        PanelRows.addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
        jPanelDetails.setBorder(titledBorder2);
        PanelRows.addRow(jPanelDetails, 0, jLabelEntryTime, null, jTextFieldEntryTime);
        PanelRows.addRow(jPanelDetails, 1, jLabelPlaceEntryType, null, jTextFieldPlaceEntryType);
        PanelRows.addRow(jPanelDetails, 2, jLabelDailyWorkPeriodCountry, null, jTextFieldDailyWorkPeriodCountry);
        PanelRows.addRow(jPanelDetails, 3, jLabelDailyWorkPeriodRegion, null, jTextFieldDailyWorkPeriodRegion);
        PanelRows.addRow(jPanelDetails, 4, jLabelOdometerValue, null, jTextFieldOdometerValue);
        PanelRows.addRow(jPanelDetails, 5, jLabelCardType, null, jTextFieldCardType);
        // This is the only row with a middle field: the nation field sits with the number field
        // under the single card number label.
        PanelRows.addRow(jPanelDetails, 6, jLabelCardNumber, jTextFieldCardNation, jTextFieldCardNumber);
        // The table section gets factor 1.0 with fill BOTH and the form gets 0.0 with horizontal
        // fill, so the table takes any extra height.
        PanelRows.addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelDetails, 1, 0.0, GridBagConstraints.HORIZONTAL);
        // setText is called last, after all labels and borders exist.
        setText();
    }

    /**
     * This method is public so the texts can be reloaded later. Each call re-reads all nine keys:
     * two titles and seven labels.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_PLACES"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_PLACE_RECORD"));
        jLabelEntryTime.setText(PanelRows.getText(translationInterface, "ENTRY_TIME"));
        jLabelPlaceEntryType.setText(PanelRows.getText(translationInterface, "PLACE_ENTRY_TYPE"));
        jLabelDailyWorkPeriodCountry.setText(PanelRows.getText(translationInterface, "DAILY_WORK_PERIOD_COUNTRY"));
        jLabelDailyWorkPeriodRegion.setText(PanelRows.getText(translationInterface, "DAILY_WORK_PERIOD_REGION"));
        jLabelOdometerValue.setText(PanelRows.getText(translationInterface, "ODOMETER_VALUE"));
        jLabelCardType.setText(PanelRows.getText(translationInterface, "CARD_TYPE"));
        jLabelCardNumber.setText(PanelRows.getText(translationInterface, "CARD_NUMBER"));
    }

    public void setEntryTime(String s) {
        setTextField(jTextFieldEntryTime, s);
    }

    public void setPlaceEntryType(String s) {
        setTextField(jTextFieldPlaceEntryType, s);
    }

    public void setDailyWorkPeriodCountry(String s) {
        setTextField(jTextFieldDailyWorkPeriodCountry, s);
    }

    public void setDailyWorkPeriodRegion(String s) {
        setTextField(jTextFieldDailyWorkPeriodRegion, s);
    }

    public void setOdometerValue(String s) {
        setTextField(jTextFieldOdometerValue, s);
    }

    public void setCardType(String s) {
        setTextField(jTextFieldCardType, s);
    }

    /**
     * This fills only the nation part of the card number row; setCardNumber fills the number part.
     */
    public void setCardNation(String s) {
        setTextField(jTextFieldCardNation, s);
    }

    public void setCardNumber(String s) {
        setTextField(jTextFieldCardNumber, s);
    }
}
