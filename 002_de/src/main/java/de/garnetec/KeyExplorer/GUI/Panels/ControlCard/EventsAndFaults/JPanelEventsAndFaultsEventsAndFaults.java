/*
 * Shows a card's event or fault records in a table, with the vehicle registration of the selected
 * record beneath it, all in one titled group. The title passed to the constructor is a translation
 * key, looked up in setText like the label's fixed key, so the same class serves for events and
 * for faults. The vehicle row holds two fields, the registering nation and the number, filled
 * through the two setters.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.EventsAndFaults;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The event or fault records of a card: a table of the records and the
 * vehicle of the selected one. The title names events or faults.
 */
public class JPanelEventsAndFaultsEventsAndFaults extends AbstractTablePanel {
  TranslationInterface translationInterface = null;
  /**
   * This holds the translation key for the border title, not the text shown. The constructor sets
   * it before calling setText.
   */
  String title = "";
  JPanel jPanelTable = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  JLabel jLabelVehicleRegistration = new JLabel();
  JTextField jTextFieldVrnNation = new JTextField();
  JTextField jTextFieldVrn = new JTextField();

  /**
   * Creates a new JPanelEventsAndFaultsEventsAndFaults.
   */
  public JPanelEventsAndFaultsEventsAndFaults(TranslationInterface translationInterface, String title) {
    this.translationInterface = translationInterface;
    this.title = title;
    this.setLayout(new GridBagLayout());
    jPanelTable.setBorder(titledBorder1);
    jScrollPane1.getViewport().add(jTable1);
    // The scroll pane spans three grid columns at row 0 so it covers the label and both fields of
    // the vehicle row at row 1. It is given all the weight in both directions.
    jPanelTable.add(jScrollPane1, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
    // The nation field is passed as the middle component, beside the number.
    addRow(jPanelTable, 1, jLabelVehicleRegistration, jTextFieldVrnNation, jTextFieldVrn);
    addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, title));
    jLabelVehicleRegistration.setText(getText(translationInterface, "VEHICLE_REG_NUMBER"));
  }

  public void setVehicleRegistrationNation(String s) {
    setTextField(jTextFieldVrnNation, s);
  }

  public void setVehicleRegistrationNumber(String s) {
    setTextField(jTextFieldVrn, s);
  }
}
