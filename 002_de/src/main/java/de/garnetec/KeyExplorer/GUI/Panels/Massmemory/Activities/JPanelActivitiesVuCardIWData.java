/*
 * Shows a titled table of card insertions and withdrawals above three titled forms: the card, the
 * insertion and withdrawal with odometer readings, and the previous vehicle. The table is the
 * inherited jTable1 inside jScrollPane1 and is filled by inherited code. Each of the fourteen form
 * fields has its own setter, which the caller uses for the selected row. setText reloads the four
 * titles and twelve labels from the translation interface.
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
 * Shows the card insertions and withdrawals and the data of the selected one.
 */
public class JPanelActivitiesVuCardIWData extends AbstractTablePanel {
    /**
     * This is null when the no-argument constructor is used, and it is passed to PanelRows.getText
     * for each text.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelTable = new JPanel(new GridBagLayout());
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_CARD_INSERTIONS");
    /**
     * The first form holds the holder name, the card number with issuing nation, the expiry date,
     * equipment type, slot and manual input flag.
     */
    JPanel jPanelCard = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_CARD");
    JLabel jLabelCardHolderName = new JLabel();
    JTextField jTextFieldCardHolderName = new JTextField();
    JLabel jLabelCardNumber = new JLabel();
    /**
     * The issuing nation shares the card number row and label but has its own setter.
     */
    JTextField jTextFieldCardIssuingNation = new JTextField();
    JTextField jTextFieldCardNumber = new JTextField();
    JLabel jLabelCardExpiryDate = new JLabel();
    JTextField jTextFieldCardExpiryDate = new JTextField();
    JLabel jLabelCardEquipment = new JLabel();
    JTextField jTextFieldCardEquipment = new JTextField();
    JLabel jLabelCardSlot = new JLabel();
    JTextField jTextFieldCardSlot = new JTextField();
    JLabel jLabelManualInputFlag = new JLabel();
    JTextField jTextFieldManualInputFlag = new JTextField();
    /**
     * The second form holds the insertion time and odometer, and the withdrawal time and odometer.
     */
    JPanel jPanelInsertion = new JPanel(new GridBagLayout());
    TitledBorder titledBorder3 = PanelRows.createBorder("TITLE_CARD_INSERTION_WITHDRAWAL");
    JLabel jLabelCardInsertionDate = new JLabel();
    JTextField jTextFieldCardInsertionDate = new JTextField();
    JLabel jLabelOdometerAtInsertion = new JLabel();
    JTextField jTextFieldOdometerAtInsertion = new JTextField();
    JLabel jLabelCardWithdrawalTime = new JLabel();
    JTextField jTextFieldCardWithdrawalTime = new JTextField();
    JLabel jLabelOdometerAtWithdrawal = new JLabel();
    JTextField jTextFieldOdometerAtWithdrawal = new JTextField();
    /**
     * The third form holds the previous vehicle's registration, with nation and number in one row,
     * and the previous card withdrawal.
     */
    JPanel jPanelPrevVehicle = new JPanel(new GridBagLayout());
    TitledBorder titledBorder4 = PanelRows.createBorder("TITLE_PREVIOUS_VEHICLE");
    JLabel jLabelPrevRegNumber = new JLabel();
    JTextField jTextFieldPrevRegNation = new JTextField();
    JTextField jTextFieldPrevRegNumber = new JTextField();
    JLabel jLabelPrevCardWithdrawal = new JLabel();
    JTextField jTextFieldPrevCardWithdrawal = new JTextField();

    public JPanelActivitiesVuCardIWData() {
        this(null);
    }

    /**
     * Exceptions while building are caught and shown in the log viewer, so the constructor returns
     * even if some sections are missing.
     */
    public JPanelActivitiesVuCardIWData(TranslationInterface translationInterface) {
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
        jPanelCard.setBorder(titledBorder2);
        PanelRows.addRow(jPanelCard, 0, jLabelCardHolderName, null, jTextFieldCardHolderName);
        // The middle argument puts the issuing nation field in the same row as the card number;
        // rows without a second field pass null.
        PanelRows.addRow(jPanelCard, 1, jLabelCardNumber, jTextFieldCardIssuingNation, jTextFieldCardNumber);
        PanelRows.addRow(jPanelCard, 2, jLabelCardExpiryDate, null, jTextFieldCardExpiryDate);
        PanelRows.addRow(jPanelCard, 3, jLabelCardEquipment, null, jTextFieldCardEquipment);
        PanelRows.addRow(jPanelCard, 4, jLabelCardSlot, null, jTextFieldCardSlot);
        PanelRows.addRow(jPanelCard, 5, jLabelManualInputFlag, null, jTextFieldManualInputFlag);
        jPanelInsertion.setBorder(titledBorder3);
        PanelRows.addRow(jPanelInsertion, 0, jLabelCardInsertionDate, null, jTextFieldCardInsertionDate);
        PanelRows.addRow(jPanelInsertion, 1, jLabelOdometerAtInsertion, null, jTextFieldOdometerAtInsertion);
        PanelRows.addRow(jPanelInsertion, 2, jLabelCardWithdrawalTime, null, jTextFieldCardWithdrawalTime);
        PanelRows.addRow(jPanelInsertion, 3, jLabelOdometerAtWithdrawal, null, jTextFieldOdometerAtWithdrawal);
        jPanelPrevVehicle.setBorder(titledBorder4);
        // This is the same two-field row pattern, used for the previous vehicle's registration
        // nation and number.
        PanelRows.addRow(jPanelPrevVehicle, 0, jLabelPrevRegNumber, jTextFieldPrevRegNation, jTextFieldPrevRegNumber);
        PanelRows.addRow(jPanelPrevVehicle, 1, jLabelPrevCardWithdrawal, null, jTextFieldPrevCardWithdrawal);
        // These are rows 0 to 3 of this panel. Only the table gets factor 1.0 with fill BOTH; the
        // three forms get 0.0 with horizontal fill, so they keep their height while the table
        // takes up any resizing.
        PanelRows.addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelCard, 1, 0.0, GridBagConstraints.HORIZONTAL);
        PanelRows.addPanel(this, jPanelInsertion, 2, 0.0, GridBagConstraints.HORIZONTAL);
        PanelRows.addPanel(this, jPanelPrevVehicle, 3, 0.0, GridBagConstraints.HORIZONTAL);
        // setText is called last, once every label and border exists.
        setText();
    }

    /**
     * Each statement sets one text on its own, so their order only follows the layout. Calling
     * this again refreshes all sixteen texts.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_CARD_INSERTIONS"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_CARD"));
        jLabelCardHolderName.setText(PanelRows.getText(translationInterface, "CARD_HOLDER_NAME"));
        jLabelCardNumber.setText(PanelRows.getText(translationInterface, "CARD_NUMBER"));
        jLabelCardExpiryDate.setText(PanelRows.getText(translationInterface, "CARD_EXPIRY_DATE"));
        jLabelCardEquipment.setText(PanelRows.getText(translationInterface, "CARD_EQUIPMENT_TYPE"));
        jLabelCardSlot.setText(PanelRows.getText(translationInterface, "CARD_SLOT"));
        jLabelManualInputFlag.setText(PanelRows.getText(translationInterface, "MANUAL_INPUT_FLAG"));
        titledBorder3.setTitle(PanelRows.getText(translationInterface, "TITLE_CARD_INSERTION_WITHDRAWAL"));
        jLabelCardInsertionDate.setText(PanelRows.getText(translationInterface, "CARD_INSERTION_TIME"));
        jLabelOdometerAtInsertion.setText(PanelRows.getText(translationInterface, "ODOMETER_AT_INSERTION"));
        jLabelCardWithdrawalTime.setText(PanelRows.getText(translationInterface, "CARD_WITHDRAWAL_TIME"));
        jLabelOdometerAtWithdrawal.setText(PanelRows.getText(translationInterface, "ODOMETER_AT_WITHDRAWAL"));
        titledBorder4.setTitle(PanelRows.getText(translationInterface, "TITLE_PREVIOUS_VEHICLE"));
        jLabelPrevRegNumber.setText(PanelRows.getText(translationInterface, "VEHICLE_REG_NUMBER"));
        jLabelPrevCardWithdrawal.setText(PanelRows.getText(translationInterface, "PREV_CARD_WITHDRAWAL"));
    }

    /**
     * Each setter writes one string into its field through the inherited setTextField. The setters
     * are independent and can be called in any order.
     */
    public void setCardHolderName(String s) {
        setTextField(jTextFieldCardHolderName, s);
    }

    public void setCardIssuingNation(String s) {
        setTextField(jTextFieldCardIssuingNation, s);
    }

    public void setCardNumber(String s) {
        setTextField(jTextFieldCardNumber, s);
    }

    public void setCardExpiryDate(String s) {
        setTextField(jTextFieldCardExpiryDate, s);
    }

    public void setCardEquipment(String s) {
        setTextField(jTextFieldCardEquipment, s);
    }

    public void setCardSlot(String s) {
        setTextField(jTextFieldCardSlot, s);
    }

    public void setManualInputFlag(String s) {
        setTextField(jTextFieldManualInputFlag, s);
    }

    public void setCardInsertionDate(String s) {
        setTextField(jTextFieldCardInsertionDate, s);
    }

    public void setOdometerAtInsertion(String s) {
        setTextField(jTextFieldOdometerAtInsertion, s);
    }

    public void setCardWithdrawalTime(String s) {
        setTextField(jTextFieldCardWithdrawalTime, s);
    }

    public void setOdometerAtWithdrawal(String s) {
        setTextField(jTextFieldOdometerAtWithdrawal, s);
    }

    /**
     * The nation and number of the previous registration are separate fields, so callers set both
     * to fill the row.
     */
    public void setPrevRegNation(String s) {
        setTextField(jTextFieldPrevRegNation, s);
    }

    public void setPrevRegNumber(String s) {
        setTextField(jTextFieldPrevRegNumber, s);
    }

    public void setPrevCardWithdrawal(String s) {
        setTextField(jTextFieldPrevCardWithdrawal, s);
    }
}
