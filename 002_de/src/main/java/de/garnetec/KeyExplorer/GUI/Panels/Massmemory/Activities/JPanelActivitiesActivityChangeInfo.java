/*
 * Stacks three titled sections: a table of activity changes, a table of daily durations, and a
 * seven-row form about one change. Both tables are filled through the single inherited
 * setTableValues, which writes to the inherited jTable1/jScrollPane1 pair. The override
 * temporarily points that pair at the duration widgets when the duration table is asked for. The
 * caller fills the form field by field with the setters, and setText reloads every title and label
 * from the translation interface.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities;

import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the activity changes (table 0), the daily activity durations (table 1)
 * and the data of the selected activity change.
 */
public class JPanelActivitiesActivityChangeInfo extends AbstractTablePanel {
    /** index of the activity change table */
    public static final int ID_TABLE_ACTIVITY_CHANGES = 0;
    /** index of the duration table */
    public static final int ID_TABLE_DURATIONS = 1;

    /**
     * This is null when the no-argument constructor is used, and it is passed to PanelRows.getText
     * on every setText call.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelTable = new JPanel(new GridBagLayout());
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_ACTIVITY_CHANGES");
    JPanel jPanelDurations = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_ACTIVITY_DURATION");
    /**
     * A second scroll pane and table for the durations, kept apart from the inherited pair that
     * holds the activity changes; setTableValues swaps them in.
     */
    JScrollPane jScrollPaneDurations = new JScrollPane();
    JTable jTableDurations = new JTable();
    JPanel jPanelDetails = new JPanel(new GridBagLayout());
    TitledBorder titledBorder3 = PanelRows.createBorder("TITLE_ACTIVITY_CHANGE");
    JLabel jLabelCardNumber = new JLabel();
    JLabel jLabelEntryTime = new JLabel();
    JLabel jLabelWork = new JLabel();
    JLabel jLabelCardSlot = new JLabel();
    JLabel jLabelCardState = new JLabel();
    JLabel jLabelVehicleLeadingState = new JLabel();
    JLabel jLabelOdometerValueAtMidnight = new JLabel();
    JTextField jTextFieldCardNumber = new JTextField();
    JTextField jTextFieldEntryTime = new JTextField();
    JTextField jTextFieldWork = new JTextField();
    JTextField jTextFieldCardSlot = new JTextField();
    JTextField jTextFieldCardState = new JTextField();
    JTextField jTextFieldVehicleLeadingState = new JTextField();
    JTextField jTextFieldOdometerValueAtMidnight = new JTextField();

    public JPanelActivitiesActivityChangeInfo() {
        this(null);
    }

    /**
     * Exceptions from building the layout go to the log viewer, so the constructor returns
     * normally even if the panel is only half built.
     */
    public JPanelActivitiesActivityChangeInfo(TranslationInterface translationInterface) {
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
        jScrollPane1.getViewport().add(jTable1);
        PanelRows.addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
        jPanelDurations.setBorder(titledBorder2);
        jScrollPaneDurations.getViewport().add(jTableDurations);
        PanelRows.addPanel(jPanelDurations, jScrollPaneDurations, 0, 1.0, GridBagConstraints.BOTH);
        jPanelDetails.setBorder(titledBorder3);
        // Rows 0 to 6 of the detail form. No row here has a second field, so the middle argument
        // is always null.
        PanelRows.addRow(jPanelDetails, 0, jLabelCardNumber, null, jTextFieldCardNumber);
        PanelRows.addRow(jPanelDetails, 1, jLabelEntryTime, null, jTextFieldEntryTime);
        PanelRows.addRow(jPanelDetails, 2, jLabelWork, null, jTextFieldWork);
        PanelRows.addRow(jPanelDetails, 3, jLabelCardSlot, null, jTextFieldCardSlot);
        PanelRows.addRow(jPanelDetails, 4, jLabelCardState, null, jTextFieldCardState);
        PanelRows.addRow(jPanelDetails, 5, jLabelVehicleLeadingState, null, jTextFieldVehicleLeadingState);
        PanelRows.addRow(jPanelDetails, 6, jLabelOdometerValueAtMidnight, null, jTextFieldOdometerValueAtMidnight);
        // The activity table gets 0.6 and the duration table 0.4, both with fill BOTH, while the
        // form gets 0.0 with horizontal fill only. Changing these numbers changes how the height
        // is shared among the three sections.
        PanelRows.addPanel(this, jPanelTable, 0, 0.6, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelDurations, 1, 0.4, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelDetails, 2, 0.0, GridBagConstraints.HORIZONTAL);
        // setText is called last, once every label and border exists.
        setText();
    }

    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_ACTIVITY_CHANGES"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_ACTIVITY_DURATION"));
        titledBorder3.setTitle(PanelRows.getText(translationInterface, "TITLE_ACTIVITY_CHANGE"));
        jLabelCardNumber.setText(PanelRows.getText(translationInterface, "CARD_NUMBER"));
        jLabelEntryTime.setText(PanelRows.getText(translationInterface, "ENTRY_TIME"));
        jLabelWork.setText(PanelRows.getText(translationInterface, "DESCRIPTION"));
        jLabelCardSlot.setText(PanelRows.getText(translationInterface, "CARD_SLOT"));
        jLabelCardState.setText(PanelRows.getText(translationInterface, "CARD_STATE"));
        jLabelVehicleLeadingState.setText(PanelRows.getText(translationInterface, "VEHICLE_LEADING_STATE"));
        jLabelOdometerValueAtMidnight.setText(PanelRows.getText(translationInterface, "ODOMETER_VALUE_MIDNIGHT"));
    }

    /**
     * Fills one of the two tables; the last parameter selects the table
     * (ID_TABLE_ACTIVITY_CHANGES or ID_TABLE_DURATIONS).
     */
    @Override
    public void setTableValues(TableValues tv, TableValues rowHeaders, int minWidth, boolean sort, int sortingColumn,
                               boolean ascending, TableCellRenderer[] cellRenderer, int[] colSizes, int tableId) {
        // Only ID_TABLE_DURATIONS takes the swap path. Any other id, unknown values included,
        // fills the activity change table through the plain call below.
        if (tableId == ID_TABLE_DURATIONS) {
            // the table infrastructure always fills jTable1/jScrollPane1: let it fill the duration table
            JTable activityTable = jTable1;
            // The activity pair is saved first so it can be put back after the superclass has
            // filled the duration table.
            JScrollPane activityScrollPane = jScrollPane1;
            // The inherited scroll pane is pointed at the duration pane before the call, because
            // the superclass writes to jScrollPane1 and would otherwise replace the activity view.
            jScrollPane1 = jScrollPaneDurations;
            // The caller's tableId is not passed on; the superclass gets the fixed 24 on both
            // paths.
            super.setTableValues(tv, rowHeaders, minWidth, sort, sortingColumn, ascending, cellRenderer, colSizes, 24);
            // jTable1 is read after the call because the superclass may have replaced it; the
            // table it now holds shows the durations and is kept in jTableDurations.
            jTableDurations = jTable1;
            // Both fields are restored so the next activity fill, and inherited code using
            // jTable1, see the activity change table again. Without this, the next activity fill
            // would land in the duration pane.
            jTable1 = activityTable;
            jScrollPane1 = activityScrollPane;
        } else {
            super.setTableValues(tv, rowHeaders, minWidth, sort, sortingColumn, ascending, cellRenderer, colSizes, 24);
        }
    }

    /**
     * Each setter writes one string into its form field through the inherited setTextField. The
     * setters are independent and can be called in any order.
     */
    public void setCardNumber(String s) {
        setTextField(jTextFieldCardNumber, s);
    }

    public void setEntryTime(String s) {
        setTextField(jTextFieldEntryTime, s);
    }

    public void setWork(String s) {
        setTextField(jTextFieldWork, s);
    }

    public void setCardSlot(String s) {
        setTextField(jTextFieldCardSlot, s);
    }

    public void setCardState(String s) {
        setTextField(jTextFieldCardState, s);
    }

    public void setVehicleLeadingState(String s) {
        setTextField(jTextFieldVehicleLeadingState, s);
    }

    public void setOdometerValueAtMidnight(String s) {
        setTextField(jTextFieldOdometerValueAtMidnight, s);
    }
}
