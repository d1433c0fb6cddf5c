/*
 * Builds a fixed-layout Swing panel that shows identification data from two card elementary-file
 * objects, an EfIccCommon and an EfIcCommon, as eight caption and value label pairs inside a
 * titled sub-panel. The constructor stores both objects and the translator, lays out the
 * components, fills the value labels, and then fills the captions. Values can be refreshed later
 * through the public displayCardData overload, and captions re-fetched through useLocale or
 * useDefaultLocale. A null data object leaves its value labels empty.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIcCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIccCommon;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Color;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class JPanelIcIcc extends JPanel
{
  JPanel jPanel2 = new JPanel();
  JLabel labelClockStop = new JLabel();
  JLabel labelCardExtendedSerialNumber = new JLabel();
  JLabel labelCardApprovalNumber = new JLabel();
  JLabel labelEmbedderIsAssemlerId = new JLabel();
  JLabel labelIcSerialNumber = new JLabel();
  JLabel labelCardPersonaliserIdVal = new JLabel();
  JLabel labelIcSerialNumberVal = new JLabel();
  JLabel labelClockStopVal = new JLabel();
  JLabel labelCardExtendedSerialNumberVal = new JLabel();
  JLabel labelCardApprovalNumberVal = new JLabel();
  Border border1;
  Border border2;
  TitledBorder titledBorder2;

  /**
   * These feed only the private no-argument displayCardData; the public overload shows its own
   * arguments and does not store them here.
   */
  EfIcCommon              efIcCommon    = null;
  EfIccCommon             efIccCommon   = null;

  /**
   * Set by useLocale and useDefaultLocale; setLanguageSpecificText looks captions up by fixed keys
   * and does not read this field.
   */
  Locale actLocale  = null;

  JLabel labelIcIdentifierVal = new JLabel();
  JLabel labelIcIdentifier = new JLabel();
  JLabel labelEmbedderIsAssemlerIdVal = new JLabel();
  JLabel labelCardPersonaliserId = new JLabel();

  /**
   * Supplies every caption and the border title, so it must be non-null by the time captions are
   * set.
   */
  TranslateTextIf    textTranslation    = null;
  JLabel labelICManufacturerRef = new JLabel();
  JLabel labelICManufacturerRefVal = new JLabel();

  /**
   * Any exception from building, filling or captioning is caught and printed, so the constructor
   * returns normally with the panel as far as it got; for example, a null translator fails at the
   * first caption lookup, leaving the values shown but all captions empty.
   */
  public JPanelIcIcc(EfIccCommon efIccCommon, EfIcCommon efIcCommon, TranslateTextIf textTranslation) throws Exception
  {
    try
    {
      this.efIccCommon = efIccCommon;
      this.efIcCommon  = efIcCommon;
	  this.textTranslation = textTranslation;
      // Must run first: setLanguageSpecificText calls titledBorder2.setTitle, and titledBorder2 is
      // only created in jbInit, so captioning before it would throw.
      jbInit();
      displayCardData();
	  useDefaultLocale();

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  /**
   * Every component gets absolute bounds because this panel and jPanel2 both use a null layout.
   * Each row is 20 pixels high and starts 23 pixels below the previous one (y = 20, 43, ..., 181).
   * Captions sit at x 10 with width 180 and values at x 193 with width 183, so the last row ends
   * at y 201, inside the 211-pixel-high sub-panel.
   */
  void jbInit() throws Exception
  {
    border1    = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
    border2    = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
    // The key string is the title until setLanguageSpecificText replaces it with the translated
    // text.
    titledBorder2 = new TitledBorder(border2,"EF_ICC_IC");
    this.setLayout(null);
    jPanel2.setBorder(titledBorder2);
    jPanel2.setBounds(new Rectangle(0, 0, 385, 211));
    jPanel2.setLayout(null);
    labelClockStop.setEnabled(true);
    labelClockStop.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelClockStop.setRequestFocusEnabled(true);
    labelClockStop.setBounds(new Rectangle(10, 20, 180, 20));
    labelCardExtendedSerialNumber.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelCardExtendedSerialNumber.setBounds(new Rectangle(10, 43, 180, 20));
    labelCardApprovalNumber.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelCardApprovalNumber.setBounds(new Rectangle(10, 66, 180, 20));
    labelEmbedderIsAssemlerId.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelEmbedderIsAssemlerId.setForeground(Color.black);
    labelEmbedderIsAssemlerId.setDisplayedMnemonic('0');
    labelEmbedderIsAssemlerId.setBounds(new Rectangle(10, 112, 180, 20));
    labelIcSerialNumber.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelIcSerialNumber.setBounds(new Rectangle(10, 158, 180, 20));
    // Value labels use the monospaced DialogInput font and captions use SansSerif; style 0 is
    // Font.PLAIN.
    labelCardPersonaliserIdVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelCardPersonaliserIdVal.setBounds(new Rectangle(193, 89, 183, 20));
    labelIcSerialNumberVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelIcSerialNumberVal.setBounds(new Rectangle(193, 158, 183, 20));
    labelClockStopVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelClockStopVal.setBounds(new Rectangle(193, 20, 183, 20));
    labelCardExtendedSerialNumberVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelCardExtendedSerialNumberVal.setBounds(new Rectangle(193, 43, 183, 20));
    labelCardApprovalNumberVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelCardApprovalNumberVal.setBounds(new Rectangle(193, 66, 183, 20));
    labelIcIdentifierVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelIcIdentifierVal.setBounds(new Rectangle(193, 135, 183, 20));
    this.setBounds(0, 0, jPanel2.getWidth(), (int) (jPanel2.getLocation().getY()+jPanel2.getHeight()));
    // Final bounds of this panel in its parent: origin (10, 10), size 387 x 305, two pixels wider
    // than jPanel2.
    this.setBounds(new Rectangle(10, 10, 387, 305));
    labelIcIdentifier.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelIcIdentifier.setBounds(new Rectangle(10, 135, 180, 20));
    labelEmbedderIsAssemlerIdVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelEmbedderIsAssemlerIdVal.setBounds(new Rectangle(193, 112, 183, 20));
    labelCardPersonaliserId.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelCardPersonaliserId.setBounds(new Rectangle(10, 89, 180, 20));
    labelICManufacturerRef.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelICManufacturerRef.setBounds(new Rectangle(10, 181, 180, 20));
    labelICManufacturerRefVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelICManufacturerRefVal.setBounds(new Rectangle(193, 181, 183, 20));
    // Only jPanel2 is added directly; all labels live inside it, so its titled border frames the
    // whole table.
    this.add(jPanel2, null);
    jPanel2.add(labelClockStop, null);
    jPanel2.add(labelCardExtendedSerialNumber, null);
    jPanel2.add(labelCardApprovalNumber, null);
    jPanel2.add(labelIcSerialNumber, null);
    jPanel2.add(labelEmbedderIsAssemlerId, null);
    jPanel2.add(labelCardPersonaliserIdVal, null);
    jPanel2.add(labelIcSerialNumberVal, null);
    jPanel2.add(labelClockStopVal, null);
    jPanel2.add(labelCardExtendedSerialNumberVal, null);
    jPanel2.add(labelCardApprovalNumberVal, null);
    jPanel2.add(labelIcIdentifierVal, null);
    jPanel2.add(labelIcIdentifier, null);
    jPanel2.add(labelEmbedderIsAssemlerIdVal, null);
    jPanel2.add(labelCardPersonaliserId);
    jPanel2.add(labelICManufacturerRef);
    jPanel2.add(labelICManufacturerRefVal);

  }
  /**
   * Only captions and the border title are refreshed. Value labels keep their text, because the
   * numbers are formatted with Integer.toString and Long.toString, which do not depend on the
   * locale.
   */
  public void useLocale(Locale locale)throws Exception
  {
    this.actLocale = locale;
    setLanguageSpecificText();
  }

  /**
   * Uses the JVM default locale at the moment of the call; the constructor calls this after the
   * data is shown.
   */
  public void useDefaultLocale()throws Exception
  {
    this.actLocale = Locale.getDefault();
    setLanguageSpecificText();
  }

  private void displayCardData()
  {
    displayCardData(this.efIccCommon, this.efIcCommon);
  }

  /**
   * Fills the six value labels from efIccCommon and the two from efIcCommon independently, so one
   * object may be null while the other is still displayed. A null object sets its labels to empty
   * strings rather than keeping old text. Numbers become plain decimal strings, e.g. a serial
   * number 123456 shows as "123456" with no grouping.
   */
  public void displayCardData(EfIccCommon efIccCommon,EfIcCommon efIcCommon)
  {
    SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, GlobalLangSpecificText.getInstance().getActLocle());
    if (efIccCommon!=null)
    {
      labelClockStopVal.setText(Integer.toString(efIccCommon.getClockStop()));
      labelCardPersonaliserIdVal.setText(Integer.toString(efIccCommon.getCardPersonaliserId()));
      labelCardExtendedSerialNumberVal.setText(Long.toString(efIccCommon.getCardSerialNumber()));
      // The approval number is already a String and is shown unchanged.
      labelCardApprovalNumberVal.setText(efIccCommon.getCardApprovalNumber());
      labelIcIdentifierVal.setText(Long.toString(efIccCommon.getIcIdentifier()));
      labelEmbedderIsAssemlerIdVal.setText(Long.toString(efIccCommon.getEmbedderIcAssemblerId()));
    }
    else
    {
      labelClockStopVal.setText("");
      labelCardPersonaliserIdVal.setText("");
      labelCardExtendedSerialNumberVal.setText("");
      labelCardApprovalNumberVal.setText("");
      labelIcIdentifierVal.setText("");
      labelEmbedderIsAssemlerIdVal.setText("");

    }
    if (efIcCommon!=null)
    {
      labelIcSerialNumberVal.setText(Long.toString(efIcCommon.getIcSerialNumber()));
      labelICManufacturerRefVal.setText(Long.toString(efIcCommon.getIcManufacturingReference()));
    }
    else
    {
      labelIcSerialNumberVal.setText("");
      labelICManufacturerRefVal.setText("");
    }
  }

  /**
   * Exceptions from any lookup propagate to useLocale, useDefaultLocale or the constructor, and
   * the captions after the failing one keep their previous text.
   */
  private void setLanguageSpecificText() throws Exception
  {
    labelClockStop.setText(textTranslation.getElementText("CLOCK_STOP"));
    labelCardExtendedSerialNumber.setText(textTranslation.getElementText("CARD_EXTENDED_SERIAL_NUMBER"));
    labelCardApprovalNumber.setText(textTranslation.getElementText("CARD_APPROVAL_NUMBER"));
    labelEmbedderIsAssemlerId.setText(textTranslation.getElementText("EMBEDDER_IC_ASSEMBLERID"));
    labelIcSerialNumber.setText(textTranslation.getElementText("IC_SERIAL_NUMBER"));
    labelIcIdentifier.setText(textTranslation.getElementText("IC_IDENTIFIER"));
    labelCardPersonaliserId.setText(textTranslation.getElementText("CARD_PERSONALISER_ID"));
    labelICManufacturerRef.setText(textTranslation.getElementText("IC_MANUFACTURER_REFERENCE"));
    // Uses the same key that jbInit set as the placeholder title.
    titledBorder2.setTitle(textTranslation.getElementText("EF_ICC_IC"));
  }

  /**
   * JLabel is non-opaque by default, so a label's background paints only if that label is made
   * opaque; otherwise the panel colour shows through.
   */
  public void setBgColor(Color newColor)
  {
    this.setBackground(newColor);
    jPanel2.setBackground(newColor);
    labelClockStop.setBackground(newColor);
    labelCardExtendedSerialNumber.setBackground(newColor);
    labelCardApprovalNumber.setBackground(newColor);
    labelEmbedderIsAssemlerId.setBackground(newColor);
    labelIcSerialNumber.setBackground(newColor);
    labelCardPersonaliserIdVal.setBackground(newColor);
    labelIcSerialNumberVal.setBackground(newColor);
    labelClockStopVal.setBackground(newColor);
    labelCardExtendedSerialNumberVal.setBackground(newColor);
    labelCardApprovalNumberVal.setBackground(newColor);
    labelIcIdentifierVal.setBackground(newColor);
    labelIcIdentifier.setBackground(newColor);
    labelEmbedderIsAssemlerIdVal.setBackground(newColor);
    labelICManufacturerRef.setBackground(newColor);

  }

  /**
   * Also recolours the border caption, because TitledBorder paints the title itself rather than
   * through any label.
   */
  public void setFgColor(Color newColor)
  {
    this.setForeground(newColor);
    titledBorder2.setTitleColor(newColor);
    jPanel2.setForeground(newColor);
    labelClockStop.setForeground(newColor);
    labelCardExtendedSerialNumber.setForeground(newColor);
    labelCardApprovalNumber.setForeground(newColor);
    labelEmbedderIsAssemlerId.setForeground(newColor);
    labelIcSerialNumber.setForeground(newColor);
    labelCardPersonaliserIdVal.setForeground(newColor);
    labelIcSerialNumberVal.setForeground(newColor);
    labelClockStopVal.setForeground(newColor);
    labelCardExtendedSerialNumberVal.setForeground(newColor);
    labelCardApprovalNumberVal.setForeground(newColor);
    labelIcIdentifierVal.setForeground(newColor);
    labelIcIdentifier.setForeground(newColor);
    labelEmbedderIsAssemlerIdVal.setForeground(newColor);
    labelICManufacturerRef.setForeground(newColor);

  }
}
