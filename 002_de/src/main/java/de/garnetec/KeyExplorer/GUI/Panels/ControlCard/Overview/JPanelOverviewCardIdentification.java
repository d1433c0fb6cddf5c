/*
 * Builds three titled groups shared by the card overview panels and stacks them in rows 0 to 2:
 * identification of the card and its holder in eight rows, the workshop name and address, and the
 * date of the last card download. Subclasses add their groups from row 3 on. The constructor does
 * not call setText; a subclass calls it once its own fields exist, because an overriding setText
 * run from here would find the subclass's fields still null. The workshop and last-download groups
 * have visibility setters, while the identification group has none.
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
 * Base of the card overview panels: identification of the card and its holder,
 * the workshop of a workshop card and the last download of the card.
 * The subclasses add their groups from row 3 on.
 */
public abstract class JPanelOverviewCardIdentification extends AbstractDataPanel {
  /**
   * This is package-visible, so subclasses here read it in their own setText.
   */
  TranslationInterface translationInterface = null;
  JPanel jPanelIdentification = new JPanel(new GridBagLayout());
  JPanel jPanelWorkshop = new JPanel(new GridBagLayout());
  JPanel jPanelLastDownload = new JPanel(new GridBagLayout());
  TitledBorder titledBorder1 = createBorder("");
  TitledBorder titledBorder2 = createBorder("");
  TitledBorder titledBorder3 = createBorder("");
  JLabel jLabelCardIssuingAuthority = new JLabel();
  JLabel jLabelCardNumber = new JLabel();
  JLabel jLabelCardHolderName = new JLabel();
  JLabel jLabelCardHolderBirthday = new JLabel();
  JLabel jLabelPreferredLanguage = new JLabel();
  JLabel jLabelCardIssueDate = new JLabel();
  JLabel jLabelCardValidityBegin = new JLabel();
  JLabel jLabelCardExpiryDate = new JLabel();
  JLabel jLabelWorkshopName = new JLabel();
  JLabel jLabelWorkshopAddress = new JLabel();
  JLabel jLabelLastCardDownload = new JLabel();
  /**
   * The issuing state and the authority name share one row and one label.
   */
  JTextField jTextFieldCardIssuingState = new JTextField();
  JTextField jTextFieldCardIssuingAuthorityName = new JTextField();
  JTextField jTextFieldCardNumber = new JTextField();
  JTextField jTextFieldCardHolderName = new JTextField();
  JTextField jTextFieldCardHolderBirthday = new JTextField();
  JTextField jTextFieldPreferredLanguage = new JTextField();
  JTextField jTextFieldCardIssueDate = new JTextField();
  JTextField jTextFieldCardValidityBegin = new JTextField();
  JTextField jTextFieldCardExpiryDate = new JTextField();
  JTextField jTextFieldWorkshopName = new JTextField();
  JTextField jTextFieldWorkshopAddress = new JTextField();
  JTextField jTextFieldLastCardDownload = new JTextField();

  /**
   * Creates the identification, workshop and last download groups.
   */
  protected JPanelOverviewCardIdentification(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    this.setLayout(new GridBagLayout());
    jPanelIdentification.setBorder(titledBorder1);
    jPanelWorkshop.setBorder(titledBorder2);
    jPanelLastDownload.setBorder(titledBorder3);
    // Row 0 carries two fields: the issuing state as the middle component and the authority name
    // beside it.
    addRow(jPanelIdentification, 0, jLabelCardIssuingAuthority, jTextFieldCardIssuingState, jTextFieldCardIssuingAuthorityName);
    addRow(jPanelIdentification, 1, jLabelCardNumber, null, jTextFieldCardNumber);
    addRow(jPanelIdentification, 2, jLabelCardHolderName, null, jTextFieldCardHolderName);
    addRow(jPanelIdentification, 3, jLabelCardHolderBirthday, null, jTextFieldCardHolderBirthday);
    addRow(jPanelIdentification, 4, jLabelPreferredLanguage, null, jTextFieldPreferredLanguage);
    addRow(jPanelIdentification, 5, jLabelCardIssueDate, null, jTextFieldCardIssueDate);
    addRow(jPanelIdentification, 6, jLabelCardValidityBegin, null, jTextFieldCardValidityBegin);
    addRow(jPanelIdentification, 7, jLabelCardExpiryDate, null, jTextFieldCardExpiryDate);
    addRow(jPanelWorkshop, 0, jLabelWorkshopName, null, jTextFieldWorkshopName);
    addRow(jPanelWorkshop, 1, jLabelWorkshopAddress, null, jTextFieldWorkshopAddress);
    addRow(jPanelLastDownload, 0, jLabelLastCardDownload, null, jTextFieldLastCardDownload);
    // All three groups get weight 0.0 and horizontal fill. No filler is added here;
    // JPanelOverviewCommonData adds one at row 5.
    addPanel(this, jPanelIdentification, 0, 0.0, GridBagConstraints.HORIZONTAL);
    addPanel(this, jPanelWorkshop, 1, 0.0, GridBagConstraints.HORIZONTAL);
    addPanel(this, jPanelLastDownload, 2, 0.0, GridBagConstraints.HORIZONTAL);
  }

  /**
   * Sets the texts of the labels and titles.
   */
  public void setText() {
    // Subclasses override this and must call it first, or these titles and labels stay empty.
    titledBorder1.setTitle(getText(translationInterface, "TITLE_CARD_IDENTIFICATION"));
    titledBorder2.setTitle(getText(translationInterface, "TITLE_WORKSHOP"));
    titledBorder3.setTitle(getText(translationInterface, "TITLE_LAST_CARD_DOWNLOAD"));
    // The label of the two-field issuing row uses only the authority name key.
    jLabelCardIssuingAuthority.setText(getText(translationInterface, "CARD_ISSUING_AUTHORITY_NAME"));
    jLabelCardNumber.setText(getText(translationInterface, "CARD_NUMBER"));
    jLabelCardHolderName.setText(getText(translationInterface, "CARDHOLDER_NAME"));
    jLabelCardHolderBirthday.setText(getText(translationInterface, "CARDHOLDER_BIRTHDAY"));
    jLabelPreferredLanguage.setText(getText(translationInterface, "CARD_HOLDER_PREFERRED_LANGUAGE"));
    jLabelCardIssueDate.setText(getText(translationInterface, "CARD_ISSUE_DATE"));
    // Keys follow the field's meaning, not its name. For example, jLabelCardValidityBegin uses
    // CARD_VALIDITY_DATE.
    jLabelCardValidityBegin.setText(getText(translationInterface, "CARD_VALIDITY_DATE"));
    jLabelCardExpiryDate.setText(getText(translationInterface, "CARD_EXPIRY_DATE"));
    jLabelWorkshopName.setText(getText(translationInterface, "WORKSHOP_NAME"));
    jLabelWorkshopAddress.setText(getText(translationInterface, "WORKSHOP_ADDRESS"));
    jLabelLastCardDownload.setText(getText(translationInterface, "LAST_CARD_DOWNLOAD"));
  }

  public void setCardIssuingState(String s) {
    setTextField(jTextFieldCardIssuingState, s);
  }

  public void setCardIssuingAuthorityName(String s) {
    setTextField(jTextFieldCardIssuingAuthorityName, s);
  }

  public void setCardNumber(String s) {
    setTextField(jTextFieldCardNumber, s);
  }

  public void setCardHolderName(String s) {
    setTextField(jTextFieldCardHolderName, s);
  }

  public void setCardHolderBirthday(String s) {
    setTextField(jTextFieldCardHolderBirthday, s);
  }

  public void setCardHolderPreferredLanguage(String s) {
    setTextField(jTextFieldPreferredLanguage, s);
  }

  public void setCardIssueDate(String s) {
    setTextField(jTextFieldCardIssueDate, s);
  }

  public void setCardValidityBegin(String s) {
    setTextField(jTextFieldCardValidityBegin, s);
  }

  public void setCardExpiryDate(String s) {
    setTextField(jTextFieldCardExpiryDate, s);
  }

  public void setWorkshopName(String s) {
    setTextField(jTextFieldWorkshopName, s);
  }

  public void setWorkshopAddress(String s) {
    setTextField(jTextFieldWorkshopAddress, s);
  }

  /**
   * Hiding the workshop group leaves its fields untouched, so showing it again brings back the
   * last values set.
   */
  public void setVisibleWorkshopData(boolean b) {
    jPanelWorkshop.setVisible(b);
  }

  public void setLastCardDownload(String s) {
    setTextField(jTextFieldLastCardDownload, s);
  }

  /**
   * The last-download group is hidden and shown the same way, without clearing its field.
   */
  public void setVisibleLastDownload(boolean b) {
    jPanelLastDownload.setVisible(b);
  }
}
