/*
 * Shows seven values of a card's configuration as labelled rows in one titled group. KEYS drives
 * the layout: its order fixes the row number, the label's translation key and the index into
 * jLabels and jTextFields. Each setter writes to a fixed index of jTextFields, so reordering or
 * inserting a key needs the setter indices changed to match.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.CardParameters;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractDataPanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Configuration of a card from its application identification: card type,
 * structure version and the numbers of records the card holds.
 */
public class CardConfiguration extends AbstractDataPanel {
  /**
   * These are seven translation keys. Index 0 is the card type and index 6 the number of place
   * records, matching the setters below.
   */
  static final String[] KEYS = {"TYPE_OF_TACHOGRAPH_CARD", "CARD_STRUCTURE_VERSION", "NO_OF_EVENTS_PER_TYPE",
      "NO_OF_FAULTS_PER_TYPE", "ACTIVITY_STRUCTURE_LENGTH", "NO_OF_CARD_VEHICLE_RECORDS", "NO_OF_CARD_PLACE_RECORDS"};
  TranslationInterface translationInterface = null;
  JPanel jPanel1 = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  JLabel[] jLabels = new JLabel[KEYS.length];
  JTextField[] jTextFields = new JTextField[KEYS.length];

  /**
   * Creates a new CardConfiguration.
   */
  public CardConfiguration(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanel1.setBorder(titledBorder1);
    // Label, field and row number all come from the same index i. So row 3 holds KEYS[3],
    // NO_OF_FAULTS_PER_TYPE, and its field is the one setNoOfFaultsPerType writes.
    for (int i = 0; i < KEYS.length; i++) {
      jLabels[i] = new JLabel();
      jTextFields[i] = new JTextField();
      addRow(jPanel1, i, jLabels[i], null, jTextFields[i]);
    }
    addPanel(this, jPanel1, 0, 1.0, GridBagConstraints.HORIZONTAL);
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, "CARD_CONFIGURATION"));
    // Relabelling walks KEYS again, so calling setText after a language change updates every row
    // without rebuilding it.
    for (int i = 0; i < KEYS.length; i++) {
      jLabels[i].setText(getText(translationInterface, KEYS[i]));
    }
  }

  /**
   * Each setter's index must equal the position of its key in KEYS.
   */
  public void setTypeOfTachographCard(String s) {
    setTextField(jTextFields[0], s);
  }

  public void setCardStructureVersion(String s) {
    setTextField(jTextFields[1], s);
  }

  public void setNoOfEventsPerType(String s) {
    setTextField(jTextFields[2], s);
  }

  public void setNoOfFaultsPerType(String s) {
    setTextField(jTextFields[3], s);
  }

  public void setActivityStructureLength(String s) {
    setTextField(jTextFields[4], s);
  }

  public void setNoOfCardVehicleRecords(String s) {
    setTextField(jTextFields[5], s);
  }

  public void setNoOfCardPlaceRecords(String s) {
    setTextField(jTextFields[6], s);
  }
}
