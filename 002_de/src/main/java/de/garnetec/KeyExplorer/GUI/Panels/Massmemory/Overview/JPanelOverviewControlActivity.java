/*
 * Lists control activities in a scrollable table, shows one control's data in a detail box, and
 * marks its control types with four checkboxes in a third box. The constructor stores the
 * translation interface, and jbInit places the inherited table in the inherited scroll pane,
 * builds the three boxes, then calls setText. Text setters fill the detail fields through the
 * inherited setTextField, while the select methods set checkbox states directly.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Shows the control activities stored in the vehicle unit and the data of the selected control.
 */
public class JPanelOverviewControlActivity extends AbstractTablePanel {
    /**
     * Passed to PanelRows.getText for each caption. It is null when the no-argument constructor is
     * used.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelTable = new JPanel(new GridBagLayout());
    /**
     * Each border key recurs in setText with the same spelling.
     */
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_CONTROL_ACTIVITY");
    JPanel jPanelDetails = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_CONTROL_ACTIVITY_DATA");
    JLabel jLabelControlDate = new JLabel();
    JTextField jTextFieldControlDate = new JTextField();
    JLabel jLabelControlCardNumber = new JLabel();
    JTextField jTextFieldControlCardIssuingNation = new JTextField();
    JTextField jTextFieldControlCardNumber = new JTextField();
    JLabel jLabelMinDownloadablePeriod = new JLabel();
    JTextField jTextFieldMinDownloadablePeriod = new JTextField();
    JLabel jLabelMaxDownloadablePeriod = new JLabel();
    JTextField jTextFieldMaxDownloadablePeriod = new JTextField();
    /**
     * The control-type box holds only checkboxes. They take their captions from setText, not from
     * separate labels.
     */
    JPanel jPanelControlType = new JPanel(new GridBagLayout());
    TitledBorder titledBorder3 = PanelRows.createBorder("TITLE_CONTROL_TYPE");
    JCheckBox jCheckBoxCardDownloaded = new JCheckBox();
    JCheckBox jCheckBoxVuDownloaded = new JCheckBox();
    JCheckBox jCheckBoxDataPrinted = new JCheckBox();
    JCheckBox jCheckBoxDataDisplayed = new JCheckBox();

    /**
     * Delegates with a null translation interface.
     */
    public JPanelOverviewControlActivity() {
        this(null);
    }

    /**
     * Assigns the interface before jbInit, since setText at the end of jbInit reads it. Exceptions
     * from jbInit are handed to the global log viewer, later layout steps are skipped, and the
     * panel object is still returned.
     */
    public JPanelOverviewControlActivity(TranslationInterface translationInterface) {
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
        // jScrollPane1 and jTable1 are inherited. The table goes into the viewport before the pane
        // is placed in jPanelTable.
        jScrollPane1.getViewport().add(jTable1);
        PanelRows.addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
        jPanelDetails.setBorder(titledBorder2);
        PanelRows.addRow(jPanelDetails, 0, jLabelControlDate, null, jTextFieldControlDate);
        // Row 1 is the only detail row with a nation field. The other three detail rows pass null
        // there.
        PanelRows.addRow(jPanelDetails, 1, jLabelControlCardNumber, jTextFieldControlCardIssuingNation, jTextFieldControlCardNumber);
        PanelRows.addRow(jPanelDetails, 2, jLabelMinDownloadablePeriod, null, jTextFieldMinDownloadablePeriod);
        PanelRows.addRow(jPanelDetails, 3, jLabelMaxDownloadablePeriod, null, jTextFieldMaxDownloadablePeriod);
        jPanelControlType.setBorder(titledBorder3);
        // This uses the three-argument form of addRow, taking only a checkbox and no label or
        // middle component.
        PanelRows.addRow(jPanelControlType, 0, jCheckBoxCardDownloaded);
        PanelRows.addRow(jPanelControlType, 1, jCheckBoxVuDownloaded);
        PanelRows.addRow(jPanelControlType, 2, jCheckBoxDataPrinted);
        PanelRows.addRow(jPanelControlType, 3, jCheckBoxDataDisplayed);
        // The table gets weight 1.0 and fill BOTH at row 0. Details and control types get 0.0 and
        // HORIZONTAL at rows 1 and 2.
        PanelRows.addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelDetails, 1, 0.0, GridBagConstraints.HORIZONTAL);
        PanelRows.addPanel(this, jPanelControlType, 2, 0.0, GridBagConstraints.HORIZONTAL);
        // Must run after all components exist so that the checkboxes and labels receive captions.
        setText();
    }

    /**
     * Public and repeatable. Each call re-fetches three border titles, four label captions and
     * four checkbox captions.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_CONTROL_ACTIVITY"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_CONTROL_ACTIVITY_DATA"));
        jLabelControlDate.setText(PanelRows.getText(translationInterface, "CONTROL_TIME"));
        jLabelControlCardNumber.setText(PanelRows.getText(translationInterface, "CARD_NUMBER"));
        jLabelMinDownloadablePeriod.setText(PanelRows.getText(translationInterface, "MIN_DONWLOADABLE_PERIOD"));
        jLabelMaxDownloadablePeriod.setText(PanelRows.getText(translationInterface, "MAX_DONWLOADABLE_PERIOD"));
        titledBorder3.setTitle(PanelRows.getText(translationInterface, "TITLE_CONTROL_TYPE"));
        jCheckBoxCardDownloaded.setText(PanelRows.getText(translationInterface, "CARD_DOWNLOAD"));
        jCheckBoxVuDownloaded.setText(PanelRows.getText(translationInterface, "VU_DOWNLOAD"));
        jCheckBoxDataPrinted.setText(PanelRows.getText(translationInterface, "PRINT_DATA"));
        // The key is passed exactly as spelled. Changing it here without changing the matching
        // translation entry would change the caption.
        jCheckBoxDataDisplayed.setText(PanelRows.getText(translationInterface, "DISPAY_DATA"));
    }

    /**
     * Each text setter forwards its string unchanged to the inherited setTextField.
     */
    public void setControlDate(String s) {
        setTextField(jTextFieldControlDate, s);
    }

    /**
     * Nation half of the control card row. setControlCardNumber fills the number half.
     */
    public void setControlCardIssuingNation(String s) {
        setTextField(jTextFieldControlCardIssuingNation, s);
    }

    public void setControlCardNumber(String s) {
        setTextField(jTextFieldControlCardNumber, s);
    }

    public void setMinDownloadablePeriod(String s) {
        setTextField(jTextFieldMinDownloadablePeriod, s);
    }

    public void setMaxDownloadablePeriod(String s) {
        setTextField(jTextFieldMaxDownloadablePeriod, s);
    }

    /**
     * The four select methods only set the selection state. They do not change the captions, which
     * come from setText.
     */
    public void selectCardDownloaded(boolean b) {
        jCheckBoxCardDownloaded.setSelected(b);
    }

    public void selectVuDownloaded(boolean b) {
        jCheckBoxVuDownloaded.setSelected(b);
    }

    public void selectDataPrinted(boolean b) {
        jCheckBoxDataPrinted.setSelected(b);
    }

    public void selectDataDisplayed(boolean b) {
        jCheckBoxDataDisplayed.setSelected(b);
    }
}
