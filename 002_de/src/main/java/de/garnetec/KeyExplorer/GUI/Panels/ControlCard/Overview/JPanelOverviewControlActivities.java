/*
 * Shows the control activity records as a table above the detail group of a
 * JPanelOverviewControlActivity. Only that helper's inner jPanelControl is placed into this panel,
 * and the helper object stays as the holder of the fields. Every set and select method here
 * forwards to the helper unchanged. setText titles the table border and then has the helper
 * retitle its own labels.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The control activity records of a control card: a table of the controls and
 * the data of the selected control (the group of JPanelOverviewControlActivity).
 */
public class JPanelOverviewControlActivities extends AbstractTablePanel {
  TranslationInterface translationInterface = null;
  JPanel jPanelTable = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  /**
   * Created in the constructor before any use. Its jPanelControl is read directly, which works
   * because both classes share a package.
   */
  JPanelOverviewControlActivity details;

  /**
   * Creates a new JPanelOverviewControlActivities.
   */
  public JPanelOverviewControlActivities(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    // Must come before addPanel and setText, since both reach into details.
    details = new JPanelOverviewControlActivity(translationInterface);
    this.setLayout(new GridBagLayout());
    jPanelTable.setBorder(titledBorder1);
    jScrollPane1.getViewport().add(jTable1);
    addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
    addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
    // Adding jPanelControl here takes it out of the details panel, because a Swing component has
    // at most one parent; the details panel itself is never shown.
    addPanel(this, details.jPanelControl, 1, 0.0, GridBagConstraints.HORIZONTAL);
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, "TITLE_CONTROL_ACTIVITIES"));
    // Keeps the helper's labels in the same language as this table title.
    details.setText();
  }

  /**
   * Pure delegation: each of these methods passes its argument to the method of the same name on
   * details.
   */
  public void setControlDate(String s) {
    details.setControlDate(s);
  }

  public void setControlCardIssuingNation(String s) {
    details.setControlCardIssuingNation(s);
  }

  public void setControlCardNumber(String s) {
    details.setControlCardNumber(s);
  }

  public void setVehicleRegistrationNation(String s) {
    details.setVehicleRegistrationNation(s);
  }

  public void setVehicleRegistrationNumber(String s) {
    details.setVehicleRegistrationNumber(s);
  }

  public void setMinDownloadablePeriod(String s) {
    details.setMinDownloadablePeriod(s);
  }

  public void setMaxDownloadablePeriod(String s) {
    details.setMaxDownloadablePeriod(s);
  }

  public void selectCardDownloaded(boolean b) {
    details.selectCardDownloaded(b);
  }

  public void selectVuDownloaded(boolean b) {
    details.selectVuDownloaded(b);
  }

  public void selectDataPrinted(boolean b) {
    details.selectDataPrinted(b);
  }

  public void selectDataDisplayed(boolean b) {
    details.selectDataDisplayed(b);
  }
}
