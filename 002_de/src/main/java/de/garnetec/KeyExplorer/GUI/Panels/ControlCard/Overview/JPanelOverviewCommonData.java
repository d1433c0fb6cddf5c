/*
 * Extends the card identification overview with a driving licence group at row 3 and a current
 * usage group at row 4. The current usage group holds the session open time and the vehicle
 * registration of the open session. An empty panel at row 5 is passed the spare vertical weight.
 * The constructor calls setText at its end, after the fields of both classes are built; the
 * override runs the base texts first and then its own six keys.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview;

import static de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows.*;

import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Common data of a card: identification, workshop, last download, driving
 * licence and the current usage (vehicle of the open session).
 */
public class JPanelOverviewCommonData extends JPanelOverviewCardIdentification {
  JPanel jPanelDrivingLicence = new JPanel(new GridBagLayout());
  JPanel jPanelCurrentUsage = new JPanel(new GridBagLayout());
  TitledBorder titledBorder4 = createBorder("");
  TitledBorder titledBorder5 = createBorder("");
  JLabel jLabelDrivingLicenceAuthority = new JLabel();
  JLabel jLabelDrivingLicenceNumber = new JLabel();
  JLabel jLabelSessionOpenTime = new JLabel();
  JLabel jLabelVehicleRegistration = new JLabel();
  JTextField jTextFieldDrivingLicenceIssuingNation = new JTextField();
  JTextField jTextFieldDrivingLicenceAuthority = new JTextField();
  JTextField jTextFieldDrivingLicenceNumber = new JTextField();
  JTextField jTextFieldSessionOpenTime = new JTextField();
  JTextField jTextFieldVrnNation = new JTextField();
  JTextField jTextFieldVrn = new JTextField();

  /**
   * Creates a new JPanelOverviewCommonData.
   */
  public JPanelOverviewCommonData(TranslationInterface translationInterface) {
    // The base constructor lays out rows 0 to 2 and sets no texts. So nothing reads this class's
    // fields before their initialisers have run.
    super(translationInterface);
    jPanelDrivingLicence.setBorder(titledBorder4);
    jPanelCurrentUsage.setBorder(titledBorder5);
    // As in the base's issuing row, the licence authority row passes the issuing nation as the
    // middle field and the authority beside it.
    addRow(jPanelDrivingLicence, 0, jLabelDrivingLicenceAuthority, jTextFieldDrivingLicenceIssuingNation, jTextFieldDrivingLicenceAuthority);
    addRow(jPanelDrivingLicence, 1, jLabelDrivingLicenceNumber, null, jTextFieldDrivingLicenceNumber);
    addRow(jPanelCurrentUsage, 0, jLabelSessionOpenTime, null, jTextFieldSessionOpenTime);
    // The vehicle row of the current usage group also takes the nation as the middle field and the
    // number last.
    addRow(jPanelCurrentUsage, 1, jLabelVehicleRegistration, jTextFieldVrnNation, jTextFieldVrn);
    addPanel(this, jPanelDrivingLicence, 3, 0.0, GridBagConstraints.HORIZONTAL);
    addPanel(this, jPanelCurrentUsage, 4, 0.0, GridBagConstraints.HORIZONTAL);
    // The filler at row 5 is passed weight 1.0, while every group above is passed 0.0.
    addPanel(this, new JPanel(), 5, 1.0, GridBagConstraints.BOTH);
    setText();
  }

  /**
   * The base part must run as well, or the identification, workshop and download titles and labels
   * would stay empty.
   */
  @Override
  public void setText() {
    super.setText();
    titledBorder4.setTitle(getText(translationInterface, "TITLE_DRIVING_LICENCE_INFO"));
    titledBorder5.setTitle(getText(translationInterface, "TITLE_CURRENT_USAGE"));
    jLabelDrivingLicenceAuthority.setText(getText(translationInterface, "DRIVING_LICENCE_AUTHORITY"));
    jLabelDrivingLicenceNumber.setText(getText(translationInterface, "DRIVING_LICENCE_NUMBER"));
    jLabelSessionOpenTime.setText(getText(translationInterface, "SESSION_OPEN_TIME"));
    jLabelVehicleRegistration.setText(getText(translationInterface, "VEHICLE_REG_NUMBER"));
  }

  public void setDrivingLicenceIssuingNation(String s) {
    setTextField(jTextFieldDrivingLicenceIssuingNation, s);
  }

  public void setDrivingLicenceAuthority(String s) {
    setTextField(jTextFieldDrivingLicenceAuthority, s);
  }

  public void setDrivingLicenceNumber(String s) {
    setTextField(jTextFieldDrivingLicenceNumber, s);
  }

  /**
   * This hides or shows the whole licence group, without clearing its fields.
   */
  public void setVisibleDrivingLicenceInfo(boolean b) {
    jPanelDrivingLicence.setVisible(b);
  }

  public void setSessionOpenTime(String s) {
    setTextField(jTextFieldSessionOpenTime, s);
  }

  public void setVehicleRegistrationNation(String s) {
    setTextField(jTextFieldVrnNation, s);
  }

  public void setVehicleRegistrationNumber(String s) {
    setTextField(jTextFieldVrn, s);
  }

  /**
   * This hides or shows the current usage group, without clearing its three fields.
   */
  public void setVisibleActualCardUssage(boolean b) {
    jPanelCurrentUsage.setVisible(b);
  }
}
