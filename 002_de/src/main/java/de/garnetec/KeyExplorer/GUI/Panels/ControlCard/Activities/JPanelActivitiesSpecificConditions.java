/*
 * Shows a card's specific conditions in a single titled table, using the inherited jTable1 and
 * jScrollPane1 with no detail fields. setText sets only the border title from
 * translationInterface.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Activities;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The specific conditions (out of scope, ferry/train crossing) of a day.
 */
public class JPanelActivitiesSpecificConditions extends AbstractTablePanel {
  TranslationInterface translationInterface = null;
  JPanel jPanelTable = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");

  /**
   * Creates a new JPanelActivitiesSpecificConditions.
   */
  public JPanelActivitiesSpecificConditions(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanelTable.setBorder(titledBorder1);
    // Table, scroll pane and group nest in that order. The group is the only child of this panel
    // and is passed all of its weight.
    jScrollPane1.getViewport().add(jTable1);
    addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
    addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
    setText();
  }

  /**
   * Sets the texts of the titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, "SPECIFIC_CONDITION"));
  }
}
