/*
 * Shows two titled groups, the latest event and the latest fault of a card. Each group has begin
 * time, end time, vehicle registration as nation and number, and description. The groups share one
 * array of eight labels, the first four for events and the last four for faults, and setText
 * labels them from a repeating four-key list. Each group can be hidden on its own, and an empty
 * panel beneath them is passed the spare vertical weight.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.EventsAndFaults;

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
 * The latest event and the latest fault stored on a card.
 */
public class JPanelEventsAndFaultsSummary extends AbstractDataPanel {
  TranslationInterface translationInterface = null;
  JPanel jPanelEvents = new JPanel(new GridBagLayout());
  JPanel jPanelFaults = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  TitledBorder titledBorder2 = createBorder("");
  /**
   * Indices 0 to 3 belong to the events group and 4 to 7 to the faults group, each in the order
   * begin, end, vehicle, description.
   */
  JLabel[] jLabels = new JLabel[8];
  JTextField jTextFieldEventStartTime = new JTextField();
  JTextField jTextFieldEventEndTime = new JTextField();
  JTextField jTextFieldEventVrnNation = new JTextField();
  JTextField jTextFieldEventVrn = new JTextField();
  JTextField jTextFieldEventPurpose = new JTextField();
  JTextField jTextFieldFaultStartTime = new JTextField();
  JTextField jTextFieldFaultEndTime = new JTextField();
  JTextField jTextFieldFaultVrnNation = new JTextField();
  JTextField jTextFieldFaultVrn = new JTextField();
  JTextField jTextFieldFaultPurpose = new JTextField();

  /**
   * Creates a new JPanelEventsAndFaultsSummary.
   */
  public JPanelEventsAndFaultsSummary(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanelEvents.setBorder(titledBorder1);
    jPanelFaults.setBorder(titledBorder2);
    // The labels must exist before addRow receives them, so they are created in a loop first.
    for (int i = 0; i < jLabels.length; i++) {
      jLabels[i] = new JLabel();
    }
    addRow(jPanelEvents, 0, jLabels[0], null, jTextFieldEventStartTime);
    addRow(jPanelEvents, 1, jLabels[1], null, jTextFieldEventEndTime);
    // The vehicle row passes the nation field as the middle component and the number field last.
    addRow(jPanelEvents, 2, jLabels[2], jTextFieldEventVrnNation, jTextFieldEventVrn);
    addRow(jPanelEvents, 3, jLabels[3], null, jTextFieldEventPurpose);
    addRow(jPanelFaults, 0, jLabels[4], null, jTextFieldFaultStartTime);
    addRow(jPanelFaults, 1, jLabels[5], null, jTextFieldFaultEndTime);
    addRow(jPanelFaults, 2, jLabels[6], jTextFieldFaultVrnNation, jTextFieldFaultVrn);
    addRow(jPanelFaults, 3, jLabels[7], null, jTextFieldFaultPurpose);
    addPanel(this, jPanelEvents, 0, 0.0, GridBagConstraints.HORIZONTAL);
    addPanel(this, jPanelFaults, 1, 0.0, GridBagConstraints.HORIZONTAL);
    // The empty panel at row 2 is passed weight 1.0 and fill in both directions, while both groups
    // get 0.0.
    addPanel(this, new JPanel(), 2, 1.0, GridBagConstraints.BOTH);
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, "TITLE_LATEST_EVENT"));
    titledBorder2.setTitle(getText(translationInterface, "TITLE_LATEST_FAULT"));
    // Label i takes keys[i % 4]. For example, label 6, the fault vehicle row, gets keys[2],
    // VEHICLE_REG_NUMBER, the same key as label 2.
    String[] keys = {"BEGIN_TIME", "END_TIME", "VEHICLE_REG_NUMBER", "DESCRIPTION"};
    for (int i = 0; i < jLabels.length; i++) {
      jLabels[i].setText(getText(translationInterface, keys[i % keys.length]));
    }
  }

  public void setEventStartTime(String s) {
    setTextField(jTextFieldEventStartTime, s);
  }

  public void setEventEndTime(String s) {
    setTextField(jTextFieldEventEndTime, s);
  }

  public void setEventVrnNation(String s) {
    setTextField(jTextFieldEventVrnNation, s);
  }

  public void setEventVrn(String s) {
    setTextField(jTextFieldEventVrn, s);
  }

  public void setEventPurpose(String s) {
    setTextField(jTextFieldEventPurpose, s);
  }

  /**
   * Only the events group's visibility changes; its fields keep their texts.
   */
  public void setVisibleEventsPanel(boolean b) {
    jPanelEvents.setVisible(b);
  }

  public void setFaultStartTime(String s) {
    setTextField(jTextFieldFaultStartTime, s);
  }

  public void setFaultEndTime(String s) {
    setTextField(jTextFieldFaultEndTime, s);
  }

  public void setFaultVrnNation(String s) {
    setTextField(jTextFieldFaultVrnNation, s);
  }

  public void setFaultVrnNumber(String s) {
    setTextField(jTextFieldFaultVrn, s);
  }

  public void setFaultPurpose(String s) {
    setTextField(jTextFieldFaultPurpose, s);
  }

  public void setVisibleFaultsPanel(boolean b) {
    jPanelFaults.setVisible(b);
  }
}
