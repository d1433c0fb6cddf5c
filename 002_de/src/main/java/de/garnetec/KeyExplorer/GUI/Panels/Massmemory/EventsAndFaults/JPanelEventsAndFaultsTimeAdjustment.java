/*
 * Shows a titled table of time adjustments above a titled form about the selected one. The form
 * holds the old and new time, the workshop name and address, and the card number with its issuing
 * nation. The table is the inherited jTable1 in jScrollPane1 and is filled by inherited code. The
 * six form fields each have a setter, and setText loads the two titles and five labels from the
 * translation interface.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults;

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
 * Shows the time adjustments made outside a calibration and the data of the selected one.
 */
public class JPanelEventsAndFaultsTimeAdjustment extends AbstractTablePanel {
    /**
     * This is null when the no-argument constructor is used, and it is passed to PanelRows.getText
     * for each text.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelTable = new JPanel(new GridBagLayout());
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_TIME_ADJUSTMENTS");
    JPanel jPanelDetails = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_TIME_ADJUSTMENT");
    JLabel jLabelOldTime = new JLabel();
    JTextField jTextFieldOldTime = new JTextField();
    JLabel jLabelNewTime = new JLabel();
    JTextField jTextFieldNewTime = new JTextField();
    JLabel jLabelWorkshopname = new JLabel();
    JTextField jTextFieldWorkshopname = new JTextField();
    JLabel jLabelWorkshopAddress = new JLabel();
    JTextField jTextFieldWorkshopAddress = new JTextField();
    JLabel jLabelCardNumber = new JLabel();
    /**
     * The issuing nation shares the card number row and label but is filled by its own setter.
     */
    JTextField jTextFieldCardIssuingNation = new JTextField();
    JTextField jTextFieldCardNumber = new JTextField();

    public JPanelEventsAndFaultsTimeAdjustment() {
        this(null);
    }

    /**
     * Exceptions while building are caught and shown in the log viewer, so the constructor returns
     * even if the panel is incomplete.
     */
    public JPanelEventsAndFaultsTimeAdjustment(TranslationInterface translationInterface) {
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
        // The table must be inside the scroll pane before the pane is added to the titled table
        // panel.
        jScrollPane1.getViewport().add(jTable1);
        PanelRows.addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
        jPanelDetails.setBorder(titledBorder2);
        PanelRows.addRow(jPanelDetails, 0, jLabelOldTime, null, jTextFieldOldTime);
        PanelRows.addRow(jPanelDetails, 1, jLabelNewTime, null, jTextFieldNewTime);
        PanelRows.addRow(jPanelDetails, 2, jLabelWorkshopname, null, jTextFieldWorkshopname);
        PanelRows.addRow(jPanelDetails, 3, jLabelWorkshopAddress, null, jTextFieldWorkshopAddress);
        // This is the only row with a middle field: the issuing nation and the number sit together
        // under the one card number label.
        PanelRows.addRow(jPanelDetails, 4, jLabelCardNumber, jTextFieldCardIssuingNation, jTextFieldCardNumber);
        // The table gets factor 1.0 with fill BOTH and the form gets 0.0 with horizontal fill, so
        // extra height goes to the table.
        PanelRows.addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelDetails, 1, 0.0, GridBagConstraints.HORIZONTAL);
        // setText is called last, after all labels and borders exist.
        setText();
    }

    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_TIME_ADJUSTMENTS"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_TIME_ADJUSTMENT"));
        jLabelOldTime.setText(PanelRows.getText(translationInterface, "OLD_TIME_VALUE"));
        jLabelNewTime.setText(PanelRows.getText(translationInterface, "NEW_TIME_VALUE"));
        jLabelWorkshopname.setText(PanelRows.getText(translationInterface, "WORKSHOP_NAME"));
        jLabelWorkshopAddress.setText(PanelRows.getText(translationInterface, "WORKSHOP_ADDRESS"));
        jLabelCardNumber.setText(PanelRows.getText(translationInterface, "CARD_NUMBER"));
    }

    /**
     * Each setter writes one string into its field through the inherited setTextField. The setters
     * are independent and can be called in any order.
     */
    public void setOldTime(String s) {
        setTextField(jTextFieldOldTime, s);
    }

    public void setNewTime(String s) {
        setTextField(jTextFieldNewTime, s);
    }

    public void setWorkshopname(String s) {
        setTextField(jTextFieldWorkshopname, s);
    }

    public void setWorkshopAddress(String s) {
        setTextField(jTextFieldWorkshopAddress, s);
    }

    public void setCardIssuingNation(String s) {
        setTextField(jTextFieldCardIssuingNation, s);
    }

    public void setCardNumber(String s) {
        setTextField(jTextFieldCardNumber, s);
    }
}
