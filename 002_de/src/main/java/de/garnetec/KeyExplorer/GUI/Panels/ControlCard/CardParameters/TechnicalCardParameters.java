/*
 * Shows eleven physical parameters of a card as labelled rows in one titled group, from the chip
 * serial number to the card part type. The order of KEYS fixes each row, its label key and its
 * index in jLabels and jTextFields. The setters write to hard-coded indices 0 to 10 that follow
 * that order, so any change to KEYS must be mirrored in them. setText runs at the end of the
 * constructor and can be called again to relabel.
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
 * Physical parameters of a card from its IC and ICC files: chip and card
 * serial numbers, approval, manufacturer and production date.
 */
public class TechnicalCardParameters extends AbstractDataPanel {
  /**
   * Eleven keys. The setters use indices 0 to 10 in this order, so setCardType writes the row
   * labelled CARD_PART_TYPE at index 10.
   */
  static final String[] KEYS = {"IC_SERIAL_NUMBER", "IC_MANUFACTURER_REFERENCE", "CLOCK_STOP", "CARD_SERIAL_NUMBER",
      "CARD_APPROVAL_NUMBER", "EMBEDDER_IC_ASSEMBLERID", "IC_IDENTIFIER", "CARD_PERSONALISER_ID",
      "CARD_MANUFACTURER_CODE", "CARD_PRODUCTION_DATE", "CARD_PART_TYPE"};
  TranslationInterface translationInterface = null;
  JPanel jPanel1 = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  JLabel[] jLabels = new JLabel[KEYS.length];
  JTextField[] jTextFields = new JTextField[KEYS.length];

  /**
   * Creates a new TechnicalCardParameters.
   */
  public TechnicalCardParameters(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanel1.setBorder(titledBorder1);
    // One pass creates each label and field and adds them as row i, so the arrays and the grid
    // rows share the same index.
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
    // The group title has its own key. The loop then relabels each row from KEYS.
    titledBorder1.setTitle(getText(translationInterface, "PHYSICAL_CARD_CONFIGURATION"));
    for (int i = 0; i < KEYS.length; i++) {
      jLabels[i].setText(getText(translationInterface, KEYS[i]));
    }
  }

  public void setIcSerialNumber(String s) {
    setTextField(jTextFields[0], s);
  }

  public void setIcManufacturerRef(String s) {
    setTextField(jTextFields[1], s);
  }

  public void setClockStop(String s) {
    setTextField(jTextFields[2], s);
  }

  public void setCardSerialNumber(String s) {
    setTextField(jTextFields[3], s);
  }

  public void setCardApprovalNumber(String s) {
    setTextField(jTextFields[4], s);
  }

  public void setEmbedderIcAssemblerId(String s) {
    setTextField(jTextFields[5], s);
  }

  public void setIcIdentifier(String s) {
    setTextField(jTextFields[6], s);
  }

  public void setCardPersonaliserId(String s) {
    setTextField(jTextFields[7], s);
  }

  public void setCardManufacturerCode(String s) {
    setTextField(jTextFields[8], s);
  }

  /**
   * Index 9 is the row of CARD_PRODUCTION_DATE.
   */
  public void setCardCardProductionDate(String s) {
    setTextField(jTextFields[9], s);
  }

  public void setCardType(String s) {
    setTextField(jTextFields[10], s);
  }
}
