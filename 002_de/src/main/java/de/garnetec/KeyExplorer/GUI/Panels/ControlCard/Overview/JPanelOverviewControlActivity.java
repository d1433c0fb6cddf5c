/*
 * Builds a titled group of fields for one control record: control time, control card nation and
 * number, vehicle registration nation and number, the downloadable period bounds, and check boxes
 * for card download, unit download, printing and display. Every component sits in jPanelControl.
 * That panel is added to this one, but it can also be taken out and placed elsewhere, as
 * JPanelOverviewControlActivities does. The constructor lays out the rows and then calls setText,
 * which fills every label from the translation interface. After that, the setters only write
 * values into single fields or check boxes.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractDataPanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The last control of a driver or workshop card: when, by which control card,
 * in which vehicle, the downloaded period and the kind of control.
 */
public class JPanelOverviewControlActivity extends AbstractDataPanel {
  TranslationInterface translationInterface = null;
  /**
   * Package-visible so that a containing panel can embed this group directly; everything this
   * class shows lives inside it.
   */
  JPanel jPanelControl = new JPanel(new GridBagLayout());
  /**
   * Starts untitled; setText sets the title.
   */
  TitledBorder titledBorder1 = createBorder("");
  JLabel jLabelControlDate = new JLabel();
  JLabel jLabelControlCard = new JLabel();
  JLabel jLabelVehicleRegistration = new JLabel();
  JLabel jLabelMinDownloadablePeriod = new JLabel();
  JLabel jLabelMaxDownloadablePeriod = new JLabel();
  JTextField jTextFieldControlDate = new JTextField();
  JTextField jTextFieldControlCardNation = new JTextField();
  JTextField jTextFieldControlCardNumber = new JTextField();
  JTextField jTextFieldVrnNation = new JTextField();
  JTextField jTextFieldVrn = new JTextField();
  JTextField jTextFieldMinDownloadablePeriod = new JTextField();
  JTextField jTextFieldMaxDownloadablePeriod = new JTextField();
  JCheckBox jCheckBoxCardDownloaded = new JCheckBox();
  JCheckBox jCheckBoxVuDownloaded = new JCheckBox();
  JCheckBox jCheckBoxDataPrinted = new JCheckBox();
  JCheckBox jCheckBoxDataDisplayed = new JCheckBox();

  /**
   * Creates a new JPanelOverviewControlActivity.
   */
  public JPanelOverviewControlActivity(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanelControl.setBorder(titledBorder1);
    // Rows 0 to 8 follow the order shown. Only the card row and the vehicle row have a nation
    // field in the middle slot; the others pass null.
    addRow(jPanelControl, 0, jLabelControlDate, null, jTextFieldControlDate);
    addRow(jPanelControl, 1, jLabelControlCard, jTextFieldControlCardNation, jTextFieldControlCardNumber);
    addRow(jPanelControl, 2, jLabelVehicleRegistration, jTextFieldVrnNation, jTextFieldVrn);
    addRow(jPanelControl, 3, jLabelMinDownloadablePeriod, null, jTextFieldMinDownloadablePeriod);
    addRow(jPanelControl, 4, jLabelMaxDownloadablePeriod, null, jTextFieldMaxDownloadablePeriod);
    // The four check boxes take rows 5 to 8, each alone on its row.
    addRow(jPanelControl, 5, jCheckBoxCardDownloaded);
    addRow(jPanelControl, 6, jCheckBoxVuDownloaded);
    addRow(jPanelControl, 7, jCheckBoxDataPrinted);
    addRow(jPanelControl, 8, jCheckBoxDataDisplayed);
    // Added at position 0 with weight 1.0 and fill HORIZONTAL, so the group spans the width of
    // this panel.
    addPanel(this, jPanelControl, 0, 1.0, GridBagConstraints.HORIZONTAL);
    // Must follow the rows, since it writes into every label and check box created above.
    setText();
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    // Can be called again later to retranslate; it overwrites every text, including the border
    // title.
    titledBorder1.setTitle(getText(translationInterface, "TITLE_CONTROL_ACTIVITY"));
    jLabelControlDate.setText(getText(translationInterface, "CONTROL_TIME"));
    jLabelControlCard.setText(getText(translationInterface, "CARD_NUMBER"));
    jLabelVehicleRegistration.setText(getText(translationInterface, "VEHICLE_REG_NUMBER"));
    jLabelMinDownloadablePeriod.setText(getText(translationInterface, "MIN_DONWLOADABLE_PERIOD"));
    jLabelMaxDownloadablePeriod.setText(getText(translationInterface, "MAX_DONWLOADABLE_PERIOD"));
    jCheckBoxCardDownloaded.setText(getText(translationInterface, "CARD_DOWNLOAD"));
    jCheckBoxVuDownloaded.setText(getText(translationInterface, "VU_DOWNLOAD"));
    jCheckBoxDataPrinted.setText(getText(translationInterface, "PRINT_DATA"));
    jCheckBoxDataDisplayed.setText(getText(translationInterface, "DISPAY_DATA"));
  }

  /**
   * The value setters write straight into their text field through setTextField and touch nothing
   * else.
   */
  public void setControlDate(String s) {
    setTextField(jTextFieldControlDate, s);
  }

  public void setControlCardIssuingNation(String s) {
    setTextField(jTextFieldControlCardNation, s);
  }

  public void setControlCardNumber(String s) {
    setTextField(jTextFieldControlCardNumber, s);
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
   * Selecting here only changes what the box shows; this class adds no listeners.
   */
  public void selectCardDownloaded(boolean b) {
    jCheckBoxCardDownloaded.setSelected(b);
  }

  public void selectVuDownloaded(boolean b) {
    jCheckBoxVuDownloaded.setSelected(b);
  }

  public void selectDataPrinted(boolean b) {
    jCheckBoxDataPrinted.setSelected(b);
  }

  public void selectDataDisplayed(boolean b) {
    jCheckBoxDataDisplayed.setSelected(b);
  }
}
