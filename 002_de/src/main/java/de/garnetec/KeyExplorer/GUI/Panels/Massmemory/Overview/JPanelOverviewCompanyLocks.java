/*
 * Lists the company locks in a scrollable table and shows one lock's data below it in a titled
 * detail box with five rows. The constructor stores the translation interface, and jbInit places
 * the inherited table in the inherited scroll pane, builds both boxes, then calls setText for the
 * captions. Callers fill the detail rows through the setters, and the card row takes nation and
 * number separately.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview;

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
 * Shows the company locks of the vehicle unit and the data of the selected lock.
 */
public class JPanelOverviewCompanyLocks extends AbstractTablePanel {
    /**
     * Read by setText for every caption. It is null after the no-argument constructor.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelTable = new JPanel(new GridBagLayout());
    /**
     * The table and detail border keys appear again in setText. Keep both pairs in step.
     */
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_COMPANY_LOCKS");
    JPanel jPanelDetails = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_COMPANY_LOCK");
    JLabel jLabelCompanyLockFrom = new JLabel();
    JTextField jTextFieldCompanyLockFrom = new JTextField();
    JLabel jLabelCompanyLockTo = new JLabel();
    JTextField jTextFieldCompanyLockTo = new JTextField();
    JLabel jLabelCompanyName = new JLabel();
    JTextField jTextFieldCompanyName = new JTextField();
    JLabel jLabelCompanyAddress = new JLabel();
    JTextField jTextFieldCompanyAddress = new JTextField();
    JLabel jLabelCardNumber = new JLabel();
    JTextField jTextFieldCardIssuingNation = new JTextField();
    JTextField jTextFieldCardNumber = new JTextField();

    /**
     * Delegates with a null translation interface.
     */
    public JPanelOverviewCompanyLocks() {
        this(null);
    }

    /**
     * The interface is assigned before jbInit, because setText at the end of jbInit uses it. A
     * failure inside jbInit is reported to the global log viewer, the later layout steps are
     * skipped, and the object is still created.
     */
    public JPanelOverviewCompanyLocks(TranslationInterface translationInterface) {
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
        // jScrollPane1 and jTable1 come from AbstractTablePanel. The table must be in the viewport
        // before the pane is added.
        jScrollPane1.getViewport().add(jTable1);
        PanelRows.addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
        jPanelDetails.setBorder(titledBorder2);
        // Rows 0 to 3 are single-value rows with null as the third argument. Row 4 pairs the
        // nation field with the card number.
        PanelRows.addRow(jPanelDetails, 0, jLabelCompanyLockFrom, null, jTextFieldCompanyLockFrom);
        PanelRows.addRow(jPanelDetails, 1, jLabelCompanyLockTo, null, jTextFieldCompanyLockTo);
        PanelRows.addRow(jPanelDetails, 2, jLabelCompanyName, null, jTextFieldCompanyName);
        PanelRows.addRow(jPanelDetails, 3, jLabelCompanyAddress, null, jTextFieldCompanyAddress);
        PanelRows.addRow(jPanelDetails, 4, jLabelCardNumber, jTextFieldCardIssuingNation, jTextFieldCardNumber);
        // The table is placed at row 0 with weight 1.0 and fill BOTH. The details box is placed at
        // row 1 with weight 0.0 and HORIZONTAL.
        PanelRows.addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelDetails, 1, 0.0, GridBagConstraints.HORIZONTAL);
        setText();
    }

    /**
     * Public and repeatable. Each call re-fetches both border titles and all five label captions.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_COMPANY_LOCKS"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_COMPANY_LOCK"));
        jLabelCompanyLockFrom.setText(PanelRows.getText(translationInterface, "COMPANY_LOCK_FROM"));
        jLabelCompanyLockTo.setText(PanelRows.getText(translationInterface, "COMPANY_LOCK_TO"));
        jLabelCompanyName.setText(PanelRows.getText(translationInterface, "COMPANY_NAME"));
        jLabelCompanyAddress.setText(PanelRows.getText(translationInterface, "COMPANY_ADDRESS"));
        jLabelCardNumber.setText(PanelRows.getText(translationInterface, "CARD_NUMBER"));
    }

    /**
     * Each setter passes its string straight to the inherited setTextField for one field.
     */
    public void setCompanyLockFrom(String s) {
        setTextField(jTextFieldCompanyLockFrom, s);
    }

    public void setCompanyLockTo(String s) {
        setTextField(jTextFieldCompanyLockTo, s);
    }

    public void setCompanyName(String s) {
        setTextField(jTextFieldCompanyName, s);
    }

    public void setCompanyAddress(String s) {
        setTextField(jTextFieldCompanyAddress, s);
    }

    /**
     * Fills only the nation half of the card row. setCardNumber fills the number half.
     */
    public void setCardIssuingNation(String s) {
        setTextField(jTextFieldCardIssuingNation, s);
    }

    public void setCardNumber(String s) {
        setTextField(jTextFieldCardNumber, s);
    }
}
