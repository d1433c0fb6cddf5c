/*
 * Shows a card's activity changes in one table, the fields of the selected change in a five-row
 * group below it, and the activity durations per day in a second table at the bottom. Both tables
 * are filled through the inherited setTableValues, which works on the inherited jScrollPane1 and
 * jTable1. The override points those two at the chosen table before the call and back at the
 * changes table after it. The five fields are filled only through the setters, and setText sets
 * all titles and labels from translationInterface once at the end of the constructor.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Activities;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * The activity changes of a card (table 0) with the data of the selected
 * change, and the durations of the activities per day (table 1).
 */
public class JPanelActivitiesActivityChangeInfo extends AbstractTablePanel {
  TranslationInterface translationInterface = null;
  JPanel jPanelChanges = new JPanel(new GridBagLayout());
  JPanel jPanelChange = new JPanel(new GridBagLayout());
  JPanel jPanelDurations = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  TitledBorder titledBorder2 = createBorder("");
  TitledBorder titledBorder3 = createBorder("");
  /**
   * These fields start as the inherited scroll pane and table, so the changes table is the one the
   * base class created. setTableValues keeps them in step with the inherited fields.
   */
  JScrollPane jScrollPaneChanges = jScrollPane1;
  JScrollPane jScrollPaneDurations = new JScrollPane();
  JTable jTableChanges = jTable1;
  JTable jTableDurations = new JTable();
  JLabel jLabelEntryTime = new JLabel();
  JLabel jLabelWork = new JLabel();
  JLabel jLabelCardSlot = new JLabel();
  JLabel jLabelCardState = new JLabel();
  JLabel jLabelVehicleLeadingState = new JLabel();
  JTextField jTextFieldEntryTime = new JTextField();
  JTextField jTextFieldWork = new JTextField();
  JTextField jTextFieldCardSlot = new JTextField();
  JTextField jTextFieldCardState = new JTextField();
  JTextField jTextFieldVehicleLeadingState = new JTextField();

  /**
   * Creates a new JPanelActivitiesActivityChangeInfo.
   */
  public JPanelActivitiesActivityChangeInfo(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanelChanges.setBorder(titledBorder1);
    jPanelChange.setBorder(titledBorder2);
    jPanelDurations.setBorder(titledBorder3);
    // Each table goes into the viewport of its own scroll pane. The scroll panes, not the tables,
    // are then added to the groups below.
    jScrollPaneChanges.getViewport().add(jTableChanges);
    jScrollPaneDurations.getViewport().add(jTableDurations);
    addRow(jPanelChange, 0, jLabelEntryTime, null, jTextFieldEntryTime);
    addRow(jPanelChange, 1, jLabelWork, null, jTextFieldWork);
    addRow(jPanelChange, 2, jLabelCardSlot, null, jTextFieldCardSlot);
    addRow(jPanelChange, 3, jLabelCardState, null, jTextFieldCardState);
    addRow(jPanelChange, 4, jLabelVehicleLeadingState, null, jTextFieldVehicleLeadingState);
    addPanel(jPanelChanges, jScrollPaneChanges, 0, 1.0, GridBagConstraints.BOTH);
    addPanel(jPanelDurations, jScrollPaneDurations, 0, 1.0, GridBagConstraints.BOTH);
    // The changes group is passed twice the weight of the durations group. The field group in row
    // 1 is passed 0.0 and horizontal fill only.
    addPanel(this, jPanelChanges, 0, 2.0, GridBagConstraints.BOTH);
    addPanel(this, jPanelChange, 1, 0.0, GridBagConstraints.HORIZONTAL);
    addPanel(this, jPanelDurations, 2, 1.0, GridBagConstraints.BOTH);
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, "TITLE_ACTIVITY_CHANGES"));
    titledBorder2.setTitle(getText(translationInterface, "ACTIVITY"));
    titledBorder3.setTitle(getText(translationInterface, "TITLE_ACTIVITY_DURATION"));
    jLabelEntryTime.setText(getText(translationInterface, "ENTRY_TIME"));
    jLabelWork.setText(getText(translationInterface, "DESCRIPTION"));
    jLabelCardSlot.setText(getText(translationInterface, "CARD_SLOT"));
    jLabelCardState.setText(getText(translationInterface, "CARD_STATE"));
    jLabelVehicleLeadingState.setText(getText(translationInterface, "VEHICLE_LEADING_STATE"));
  }

  /**
   * Fills one of the two tables; the last argument is the table: 0 the
   * activity changes, 1 the durations per day.
   */
  @Override
  public void setTableValues(TableValues tv, TableValues rowHeaders, int minWidth, boolean sort, int sortingColumn,
      boolean ascending, TableCellRenderer[] cellRenderer, int[] colSizes, int table) {
    // Point the inherited scroll pane at the target table's pane so the inherited code builds into
    // it. For example, table 1 sends the durations into jScrollPaneDurations. Any value other than
    // 0 selects the durations.
    jScrollPane1 = (table == 0) ? jScrollPaneChanges : jScrollPaneDurations;
    // The last argument here is the constant 24, not table. The choice of table travels only
    // through jScrollPane1.
    super.setTableValues(tv, rowHeaders, minWidth, sort, sortingColumn, ascending, cellRenderer, colSizes, 24);
    // The inherited call may leave a different table object in jTable1, so whatever it holds now
    // is stored back in the field of the chosen table.
    if (table == 0) {
      jTableChanges = jTable1;
    } else {
      jTableDurations = jTable1;
    }
    // selection and selected values always belong to the activity changes
    jTable1 = jTableChanges;
    jScrollPane1 = jScrollPaneChanges;
  }

  /**
   * Registers a ListSelectionListener at the given table
   */
  public void addListSelectionListener(ListSelectionListener listSelectionListener, int table) {
    ((table == 0) ? jTableChanges : jTableDurations).getSelectionModel().addListSelectionListener(listSelectionListener);
  }

  /**
   * The five setters each hand their string to setTextField for one field of the selected-change
   * group. This class keeps no record of which change is selected.
   */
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
}
