/*
 * Builds a two-part view of events or faults: a scrollable table above a detail box of five rows,
 * one for the purpose and four for card numbers in slots 1 and 2 at begin and end. The constructor
 * stores the translation interface and title, then runs jbInit, which lays out both parts and ends
 * by calling setText to fill every caption. The table and scroll pane come from
 * AbstractTablePanel. Callers fill the detail fields one at a time through the setters, and each
 * card row takes its nation and its number in separate calls.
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
 * Shows the events or faults of the vehicle unit and the cards involved in the selected one.
 */
public class JPanelEventsFaultsEventsFaultData extends AbstractTablePanel {
    /**
     * Source of the caption text that setText passes to PanelRows.getText. The no-argument
     * constructor leaves it null.
     */
    TranslationInterface translationInterface = null;
    String title = "";
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelTable = new JPanel(new GridBagLayout());
    /**
     * Field initializers run before the constructor body assigns title, so this border is created
     * with the empty initial title. The real caption only arrives when setText runs at the end of
     * jbInit.
     */
    TitledBorder titledBorder1 = PanelRows.createBorder(title);
    JPanel jPanelDetails = new JPanel(new GridBagLayout());
    /**
     * The same key is used again in setText. If you rename it, change both places.
     */
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_EVENT_FAULT_DATA");
    JLabel jLabelPurpose = new JLabel();
    JTextField jTextFieldPurpose = new JTextField();
    JLabel jLabelSlot1Begin = new JLabel();
    JTextField jTextFieldCardNationSlot1Begin = new JTextField();
    JTextField jTextFieldSlot1Begin = new JTextField();
    JLabel jLabelSlot1End = new JLabel();
    JTextField jTextFieldCardNationSlot1End = new JTextField();
    JTextField jTextFieldSlot1End = new JTextField();
    JLabel jLabelSlot2Begin = new JLabel();
    JTextField jTextFieldCardNationSlot2Begin = new JTextField();
    JTextField jTextFieldSlot2Begin = new JTextField();
    JLabel jLabelSlot2End = new JLabel();
    JTextField jTextFieldCardNationSlot2End = new JTextField();
    JTextField jTextFieldSlot2End = new JTextField();

    /**
     * Delegates with a null translation interface and an empty title.
     */
    public JPanelEventsFaultsEventsFaultData() {
        this(null, "");
    }

    /**
     * Both arguments are stored before jbInit because the setText call inside jbInit reads them.
     * If jbInit throws, the exception goes to the global log viewer, the remaining layout steps
     * are skipped, and the partly built panel is still returned.
     */
    public JPanelEventsFaultsEventsFaultData(TranslationInterface translationInterface, String title) {
        try {
            this.translationInterface = translationInterface;
            this.title = title;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanelTable.setBorder(titledBorder1);
        // jScrollPane1 and jTable1 are not declared here, so they are inherited. The table goes
        // into the viewport before the pane is added to jPanelTable.
        jScrollPane1.getViewport().add(jTable1);
        PanelRows.addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
        jPanelDetails.setBorder(titledBorder2);
        // Row indices 0 to 4 fix the vertical order. The third argument is null for the purpose
        // row and is the nation field for each of the four card-number rows.
        PanelRows.addRow(jPanelDetails, 0, jLabelPurpose, null, jTextFieldPurpose);
        PanelRows.addRow(jPanelDetails, 1, jLabelSlot1Begin, jTextFieldCardNationSlot1Begin, jTextFieldSlot1Begin);
        PanelRows.addRow(jPanelDetails, 2, jLabelSlot1End, jTextFieldCardNationSlot1End, jTextFieldSlot1End);
        PanelRows.addRow(jPanelDetails, 3, jLabelSlot2Begin, jTextFieldCardNationSlot2Begin, jTextFieldSlot2Begin);
        PanelRows.addRow(jPanelDetails, 4, jLabelSlot2End, jTextFieldCardNationSlot2End, jTextFieldSlot2End);
        // The table box goes in row 0 with weight 1.0 and fill BOTH. The details box goes in row 1
        // with weight 0.0 and HORIZONTAL, so only the table is given the nonzero weight.
        PanelRows.addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelDetails, 1, 0.0, GridBagConstraints.HORIZONTAL);
        // Runs last so that every label and border exists before it receives text.
        setText();
    }

    /**
     * Public, so it can be run again. Each run fetches the two border titles and five label texts
     * anew from translationInterface.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, title));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_EVENT_FAULT_DATA"));
        jLabelPurpose.setText(PanelRows.getText(translationInterface, "PURPOSE"));
        jLabelSlot1Begin.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT1_BEGIN"));
        jLabelSlot1End.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT1_END"));
        jLabelSlot2Begin.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT2_BEGIN"));
        jLabelSlot2End.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT2_END"));
    }

    /**
     * Like every setter below, this forwards its string unchanged to the inherited setTextField
     * together with one specific field.
     */
    public void setPurpose(String s) {
        setTextField(jTextFieldPurpose, s);
    }

    public void setCardNationSlot1Begin(String s) {
        setTextField(jTextFieldCardNationSlot1Begin, s);
    }

    public void setSlot1Begin(String s) {
        setTextField(jTextFieldSlot1Begin, s);
    }

    public void setCardNationSlot1End(String s) {
        setTextField(jTextFieldCardNationSlot1End, s);
    }

    public void setSlot1End(String s) {
        setTextField(jTextFieldSlot1End, s);
    }

    public void setCardNationSlot2Begin(String s) {
        setTextField(jTextFieldCardNationSlot2Begin, s);
    }

    public void setSlot2Begin(String s) {
        setTextField(jTextFieldSlot2Begin, s);
    }

    public void setCardNationSlot2End(String s) {
        setTextField(jTextFieldCardNationSlot2End, s);
    }

    public void setSlot2End(String s) {
        setTextField(jTextFieldSlot2End, s);
    }
}
