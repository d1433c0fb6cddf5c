/*
 * Shows one labelled text field per entry of KEYS: the signature check result for each part of a
 * card file, plus a parsing state. KEYS drives both construction and labelling, so position i in
 * KEYS, in jLabels, in jTextFields and in the grid all refer to the same row. Each setter writes
 * to a fixed index in jTextFields, which ties it to that position in KEYS.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview;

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
 * Result of the signature check of each elementary file of a card file and
 * whether the file could be parsed.
 */
public class JPanelSignatureChecking extends AbstractDataPanel {
  /**
   * There are 12 keys, at indexes 0 to 11, and the setters below use these positions, so inserting
   * or reordering a key moves the field a setter writes to. For example, setParsingState writes
   * jTextFields[11], the row labelled from KEYS[11], "PARSING_STATE".
   */
  static final String[] KEYS = {"SIGN_IDENTIFICATION", "SIGN_APPLICATION_IDENTIFICATION", "SIGN_DOWNLOAD_DRIVER",
      "SIGN_DRIVING_LICENSE_INFO", "SIGN_CURRENT_USAGE", "SIGN_VEHICLE_USED", "SIGN_DRIVER_ACTIVITY", "SIGN_PLACES",
      "SIGN_SPECIFIC_COND", "SIGN_EVENTS_DATA", "SIGN_FAULTS_DATA", "PARSING_STATE"};
  TranslationInterface translationInterface = null;
  JPanel jPanel1 = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  /**
   * Sized from KEYS.length and filled in the constructor loop; until that loop runs, the slots are
   * null.
   */
  JLabel[] jLabels = new JLabel[KEYS.length];
  JTextField[] jTextFields = new JTextField[KEYS.length];

  /**
   * Creates a new JPanelSignatureChecking.
   */
  public JPanelSignatureChecking(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanel1.setBorder(titledBorder1);
    for (int i = 0; i < KEYS.length; i++) {
      jLabels[i] = new JLabel();
      jTextFields[i] = new JTextField();
      // Row i holds the label and field for KEYS[i], with no middle component.
      addRow(jPanel1, i, jLabels[i], null, jTextFields[i]);
    }
    addPanel(this, jPanel1, 0, 1.0, GridBagConstraints.HORIZONTAL);
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, "SIGNATURE_CHECK_RESULTS"));
    for (int i = 0; i < KEYS.length; i++) {
      // Labels are matched by position, so jLabels[i] always gets the text for KEYS[i].
      jLabels[i].setText(getText(translationInterface, KEYS[i]));
    }
  }

  public void setIdentification(String s) {
    setTextField(jTextFields[0], s);
  }

  public void setApplicationIdentification(String s) {
    setTextField(jTextFields[1], s);
  }

  public void setDownloadDriver(String s) {
    setTextField(jTextFields[2], s);
  }

  public void setDrivingLicenseInfo(String s) {
    setTextField(jTextFields[3], s);
  }

  public void setCurrentUsage(String s) {
    setTextField(jTextFields[4], s);
  }

  public void setVehicleUsed(String s) {
    setTextField(jTextFields[5], s);
  }

  public void setDriverActivity(String s) {
    setTextField(jTextFields[6], s);
  }

  public void setPlaces(String s) {
    setTextField(jTextFields[7], s);
  }

  public void setSpecificCondition(String s) {
    setTextField(jTextFields[8], s);
  }

  public void setEventsData(String s) {
    setTextField(jTextFields[9], s);
  }

  public void setFaultData(String s) {
    setTextField(jTextFields[10], s);
  }

  /**
   * Writes the last index, 11, which is the parsing state row.
   */
  public void setParsingState(String s) {
    setTextField(jTextFields[11], s);
  }
}
