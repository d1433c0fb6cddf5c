/*
 * Shows the company activity records of a card as a table above a titled group of detail fields
 * for one record: activity date, card nation and number, vehicle registration nation and number,
 * the downloadable period bounds, and four check boxes. The constructor builds both parts, nests
 * them in this panel's grid and ends with setText, so every label and border title comes from the
 * translation interface rather than from construction. Callers then fill the group through the set
 * and select methods. Each of them writes only to its own component, and none of them reads the
 * table.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The company activity records of a company card: a table of the activities
 * and the data of the selected one (card, vehicle, period, kind of activity).
 */
public class JPanelOverviewCompanyActivityData extends AbstractTablePanel {
  /**
   * Kept so that setText, which is public, can run again later with the same source of texts.
   */
  TranslationInterface translationInterface = null;
  JPanel jPanelTable = new JPanel(new GridBagLayout());
  JPanel jPanelActivity = new JPanel(new GridBagLayout());
  /**
   * Both borders start with an empty title, and setText puts in the translated titles.
   */
  TitledBorder titledBorder1 = createBorder("");
  TitledBorder titledBorder2 = createBorder("");
  JLabel jLabelActivityDate = new JLabel();
  JLabel jLabelCard = new JLabel();
  JLabel jLabelVehicleRegistration = new JLabel();
  JLabel jLabelMinDownloadablePeriod = new JLabel();
  JLabel jLabelMaxDownloadablePeriod = new JLabel();
  JTextField jTextFieldActivityDate = new JTextField();
  JTextField jTextFieldCardNation = new JTextField();
  JTextField jTextFieldCardNumber = new JTextField();
  JTextField jTextFieldVrnNation = new JTextField();
  JTextField jTextFieldVrn = new JTextField();
  JTextField jTextFieldMinDownloadablePeriod = new JTextField();
  JTextField jTextFieldMaxDownloadablePeriod = new JTextField();
  JCheckBox jCheckBoxCardDownloaded = new JCheckBox();
  JCheckBox jCheckBoxVuDownloaded = new JCheckBox();
  JCheckBox jCheckBoxVuLockIn = new JCheckBox();
  JCheckBox jCheckBoxVuLockOut = new JCheckBox();

  /**
   * Creates a new JPanelOverviewCompanyActivityData.
   */
  public JPanelOverviewCompanyActivityData(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanelTable.setBorder(titledBorder1);
    jPanelActivity.setBorder(titledBorder2);
    // The table becomes the view of the scroll pane. Below, jPanelTable receives the scroll pane,
    // not the table itself.
    jScrollPane1.getViewport().add(jTable1);
    // Rows 0 to 8 follow the order shown. Only the card row and the vehicle row pass a nation
    // field in the middle slot; the others pass null. A new row needs its own index.
    addRow(jPanelActivity, 0, jLabelActivityDate, null, jTextFieldActivityDate);
    addRow(jPanelActivity, 1, jLabelCard, jTextFieldCardNation, jTextFieldCardNumber);
    addRow(jPanelActivity, 2, jLabelVehicleRegistration, jTextFieldVrnNation, jTextFieldVrn);
    addRow(jPanelActivity, 3, jLabelMinDownloadablePeriod, null, jTextFieldMinDownloadablePeriod);
    addRow(jPanelActivity, 4, jLabelMaxDownloadablePeriod, null, jTextFieldMaxDownloadablePeriod);
    // The check boxes go in alone, each on its own row below the text rows.
    addRow(jPanelActivity, 5, jCheckBoxCardDownloaded);
    addRow(jPanelActivity, 6, jCheckBoxVuDownloaded);
    addRow(jPanelActivity, 7, jCheckBoxVuLockIn);
    addRow(jPanelActivity, 8, jCheckBoxVuLockOut);
    // The table part is added at position 0 with weight 1.0 and fill BOTH, and the detail group at
    // position 1 with weight 0.0 and fill HORIZONTAL, so only the table is set up to take extra
    // space.
    addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
    addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
    addPanel(this, jPanelActivity, 1, 0.0, GridBagConstraints.HORIZONTAL);
    // Comes last, once every label and check box exists; without it the panel shows no texts.
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    titledBorder1.setTitle(getText(translationInterface, "TITLE_COMPANY_ACTIVITIES"));
    titledBorder2.setTitle(getText(translationInterface, "COMPANY_ACTIVITY_DATA"));
    jLabelActivityDate.setText(getText(translationInterface, "ACTIVITY_DATE"));
    jLabelCard.setText(getText(translationInterface, "CARD_NUMBER"));
    jLabelVehicleRegistration.setText(getText(translationInterface, "VEHICLE_REG_NUMBER"));
    jLabelMinDownloadablePeriod.setText(getText(translationInterface, "MIN_DONWLOADABLE_PERIOD"));
    jLabelMaxDownloadablePeriod.setText(getText(translationInterface, "MAX_DONWLOADABLE_PERIOD"));
    jCheckBoxCardDownloaded.setText(getText(translationInterface, "CARD_DOWNLOAD"));
    jCheckBoxVuDownloaded.setText(getText(translationInterface, "VU_DOWNLOAD"));
    jCheckBoxVuLockIn.setText(getText(translationInterface, "VU_LOCK_IN"));
    jCheckBoxVuLockOut.setText(getText(translationInterface, "VU_LOCK_OUT"));
  }

  /**
   * Each value setter hands its string to the matching text field through setTextField and updates
   * nothing else.
   */
  public void setActivityDate(String s) {
    setTextField(jTextFieldActivityDate, s);
  }

  public void setCardIssuingNation(String s) {
    setTextField(jTextFieldCardNation, s);
  }

  public void setCardNumber(String s) {
    setTextField(jTextFieldCardNumber, s);
  }

  public void setVehicleRegistrationNation(String s) {
    setTextField(jTextFieldVrnNation, s);
  }

  public void setVehicleRegistrationNumber(String s) {
    setTextField(jTextFieldVrn, s);
  }

  public void setMinDownloadablePeriod(String s) {
    setTextField(jTextFieldMinDownloadablePeriod, s);
  }

  public void setMaxDownloadablePeriod(String s) {
    setTextField(jTextFieldMaxDownloadablePeriod, s);
  }

  /**
   * The select methods only change the state a box shows; no action listener is attached in this
   * class.
   */
  public void selectCardDownloaded(boolean b) {
    jCheckBoxCardDownloaded.setSelected(b);
  }

  public void selectVuDownloaded(boolean b) {
    jCheckBoxVuDownloaded.setSelected(b);
  }

  public void selectVuLockIn(boolean b) {
    jCheckBoxVuLockIn.setSelected(b);
  }

  public void selectVuLockOut(boolean b) {
    jCheckBoxVuLockOut.setSelected(b);
  }
}
