/*
 * Shows six result lines in one titled section, one for each checked part of the download plus a
 * parsing state, and takes their captions from translation keys. The constructor keeps the
 * translator and runs jbInit, which adds the rows, places the section in this panel and ends with
 * setText. Afterwards callers fill each line through its setter, which passes the string to the
 * inherited setTextField.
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
 * Shows the result of the signature check of each block of a vehicle unit download.
 */
public class JPanelSignatureChecking extends AbstractDataPanel {
    /**
     * Stored for setText; it stays null when the no-argument constructor is used.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelResults = new JPanel(new GridBagLayout());
    TitledBorder titledBorder1 = PanelRows.createBorder("SIGNATURE_CHECK_RESULTS");
    JLabel jLabelOverview = new JLabel();
    JTextField jTextFieldOverview = new JTextField();
    JLabel jLabelActivities = new JLabel();
    JTextField jTextFieldActivities = new JTextField();
    JLabel jLabelEventsAndFaults = new JLabel();
    JTextField jTextFieldEventsAndFaults = new JTextField();
    JLabel jLabelDetailedSpeed = new JLabel();
    JTextField jTextFieldDetailedSpeed = new JTextField();
    JLabel jLabelTechnicalData = new JLabel();
    JTextField jTextFieldTechnicalData = new JTextField();
    JLabel jLabelParsingState = new JLabel();
    JTextField jTextFieldParsingState = new JTextField();

    public JPanelSignatureChecking() {
        this(null);
    }

    /**
     * Exceptions from building the layout go to the log viewer instead of the caller, so a partly
     * built panel can still be returned.
     */
    public JPanelSignatureChecking(TranslationInterface translationInterface) {
        try {
            this.translationInterface = translationInterface;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanelResults.setBorder(titledBorder1);
        // All six rows hold a single field, so the middle argument is null throughout; indices 0
        // to 5 fix the top-to-bottom order of the results.
        PanelRows.addRow(jPanelResults, 0, jLabelOverview, null, jTextFieldOverview);
        PanelRows.addRow(jPanelResults, 1, jLabelActivities, null, jTextFieldActivities);
        PanelRows.addRow(jPanelResults, 2, jLabelEventsAndFaults, null, jTextFieldEventsAndFaults);
        PanelRows.addRow(jPanelResults, 3, jLabelDetailedSpeed, null, jTextFieldDetailedSpeed);
        PanelRows.addRow(jPanelResults, 4, jLabelTechnicalData, null, jTextFieldTechnicalData);
        PanelRows.addRow(jPanelResults, 5, jLabelParsingState, null, jTextFieldParsingState);
        // The one section sits at row 0 of this panel with weight 1.0 and horizontal fill.
        PanelRows.addPanel(this, jPanelResults, 0, 1.0, GridBagConstraints.HORIZONTAL);
        setText();
    }

    /**
     * Only the border title and the six captions change here; result strings already shown stay in
     * their fields.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "SIGNATURE_CHECK_RESULTS"));
        jLabelOverview.setText(PanelRows.getText(translationInterface, "OVERVIEW"));
        jLabelActivities.setText(PanelRows.getText(translationInterface, "ACTIVITIES"));
        jLabelEventsAndFaults.setText(PanelRows.getText(translationInterface, "EVENTS_AND_FAULTS"));
        jLabelDetailedSpeed.setText(PanelRows.getText(translationInterface, "DETAILED_SPEED"));
        jLabelTechnicalData.setText(PanelRows.getText(translationInterface, "TECHNICAL_DATA"));
        jLabelParsingState.setText(PanelRows.getText(translationInterface, "PARSING_STATE"));
    }

    /**
     * The panel does not interpret the result text; it only forwards the given string to its
     * field.
     */
    public void setOverview(String s) {
        setTextField(jTextFieldOverview, s);
    }

    public void setActivities(String s) {
        setTextField(jTextFieldActivities, s);
    }

    public void setEventsAndFaults(String s) {
        setTextField(jTextFieldEventsAndFaults, s);
    }

    public void setDetailedSpeed(String s) {
        setTextField(jTextFieldDetailedSpeed, s);
    }

    public void setTechnicalData(String s) {
        setTextField(jTextFieldTechnicalData, s);
    }

    public void setParsingState(String s) {
        setTextField(jTextFieldParsingState, s);
    }
}
