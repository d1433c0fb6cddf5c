/*
 * Shows identification and calibration data from a workshop card as a column of caption labels
 * beside a column of value labels inside one titled panel. The constructor stores the
 * identification and calibration objects and the translator, lays out the labels in jbInit, fills
 * the value labels through displayCardData, and then sets captions and the border title from
 * translated text. Captions change only through useLocale or useDefaultLocale and values only
 * through displayCardData, while setBgColor and setFgColor recolour the panel and its labels.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Color;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * JPanel to display the data read from smart card elements of the workshop profile.
 * <p>Description: JPanel to display the card data elements read from an smart card
 * of the workshop profile.</p>
 */

public class JPanelCommonCardData extends JPanel {
    JPanel jPanel2 = new JPanel();
    JLabel labelCardNumber = new JLabel();
    JLabel labelCardValidityBegin = new JLabel();
    JLabel labelCardExpiryDate = new JLabel();
    JLabel labelWorkshopName = new JLabel();
    JLabel labelCardHolderName = new JLabel();
    JLabel labelMaxCalRecordsVal = new JLabel();
    JLabel labelCardHolderNameVal = new JLabel();
    JLabel labelCardNumberVal = new JLabel();
    JLabel labelCardValidityBeginVal = new JLabel();
    JLabel labelCardExpiryDateVal = new JLabel();
    Border border1;
    Border border2;
    TitledBorder titledBorder2;

    /**
     * Kept so the private displayCardData can refill the values from what the constructor
     * received; the public overload does not change them.
     */
    EfIdentificationWorkshop efIdentification = null;
    EfCalibration efCalibration = null;

    JLabel labelWorkshopAddressVal = new JLabel();
    JLabel labelWorkshopAddress = new JLabel();
    JLabel labelWorkshopNameVal = new JLabel();
    JLabel labelMaxCalRecords = new JLabel();

    /**
     * jbInit must precede useDefaultLocale, since titledBorder2 is created there and
     * setLanguageSpecificText sets its title; textTranslation is stored first for the same reason.
     * Exceptions are printed and not rethrown, so callers still get a panel, which may lack data
     * or captions.
     */
    public JPanelCommonCardData(EfIdentificationWorkshop efIdentification,
                               EfCalibration efCalibration,
                               TranslateTextIf textTranslation) throws Exception{
        super();
        try{
            this.efIdentification = efIdentification;
            this.efCalibration = efCalibration;
            this.textTranslation = textTranslation;
            jbInit();

            displayCardData();
            useDefaultLocale();
        }
        catch(Exception ex){

            ex.printStackTrace();

        }
    }


    /**
     * These initializers run after super() and before the constructor body, so their null defaults
     * do not overwrite the values the constructor stores.
     */
    Locale actLocale = null;
    TranslateTextIf textTranslation = null;

  /**
   * Both this panel and jPanel2 use a null layout. Captions sit at x 10, width 180; values at x
   * 193, width 150; rows are 20 px high, 23 px apart from y 20: card number 20, validity begin 43,
   * expiry 66, calibration count 89, workshop name 112, address 135, holder name 158.
   */
  void jbInit() throws Exception {
    border1 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
    border2 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
    // The CALVAL title is replaced by the COMMON_DATA text once setLanguageSpecificText runs.
    titledBorder2 = new TitledBorder(border2,"CALVAL");


    this.setLayout(null);

    jPanel2.setBorder(titledBorder2);
    jPanel2.setBounds(new Rectangle(0, 0, 385, 187));
    jPanel2.setLayout(null);
    labelCardNumber.setEnabled(true);
    labelCardNumber.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelCardNumber.setRequestFocusEnabled(true);
    labelCardNumber.setBounds(new Rectangle(10, 20, 180, 20));
    labelCardValidityBegin.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelCardValidityBegin.setBounds(new Rectangle(10, 43, 180, 20));
    labelCardExpiryDate.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelCardExpiryDate.setBounds(new Rectangle(10, 66, 180, 20));
    labelWorkshopName.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelWorkshopName.setForeground(Color.black);
    labelWorkshopName.setDisplayedMnemonic('0');
    labelWorkshopName.setBounds(new Rectangle(10, 112, 180, 20));
    labelCardHolderName.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelCardHolderName.setBounds(new Rectangle(10, 158, 180, 20));
    labelMaxCalRecordsVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelMaxCalRecordsVal.setText("");
    labelMaxCalRecordsVal.setBounds(new Rectangle(193, 89, 150, 20));
    labelCardHolderNameVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelCardHolderNameVal.setText("");
    labelCardHolderNameVal.setBounds(new Rectangle(193, 158, 150, 20));
    labelCardNumberVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelCardNumberVal.setText("");
    labelCardNumberVal.setBounds(new Rectangle(193, 20, 150, 20));
    labelCardValidityBeginVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelCardValidityBeginVal.setText("");
    labelCardValidityBeginVal.setBounds(new Rectangle(193, 43, 150, 20));
    labelCardExpiryDateVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelCardExpiryDateVal.setText("");
    labelCardExpiryDateVal.setBounds(new Rectangle(193, 66, 150, 20));
    labelWorkshopAddressVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelWorkshopAddressVal.setBounds(new Rectangle(193, 135, 150, 20));
    this.setBounds(0,0,jPanel2.getWidth(),(int)(jPanel2.getLocation().getY()+jPanel2.getHeight()));
    this.setBounds(new Rectangle(10, 10, 387, 305));
    labelWorkshopAddress.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelWorkshopAddress.setBounds(new Rectangle(10, 135, 180, 20));
    labelWorkshopNameVal.setFont(new java.awt.Font("DialogInput", 0, 12));
    labelWorkshopNameVal.setBounds(new Rectangle(193, 112, 150, 20));
    labelMaxCalRecords.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelMaxCalRecords.setBounds(new Rectangle(10, 89, 180, 20));

    // Labels go into jPanel2, so their bounds are relative to its top-left corner, which sits at
    // 0,0 in this panel.
    add(jPanel2, null);
    jPanel2.add(labelCardNumber, null);
    jPanel2.add(labelCardValidityBegin, null);
    jPanel2.add(labelCardExpiryDate, null);
    jPanel2.add(labelCardHolderName, null);
    jPanel2.add(labelWorkshopName, null);
    jPanel2.add(labelMaxCalRecordsVal, null);
    jPanel2.add(labelCardHolderNameVal, null);
    jPanel2.add(labelCardNumberVal, null);
    jPanel2.add(labelCardValidityBeginVal, null);
    jPanel2.add(labelCardExpiryDateVal, null);
    jPanel2.add(labelWorkshopAddressVal, null);
    jPanel2.add(labelWorkshopAddress, null);
    jPanel2.add(labelWorkshopNameVal, null);
    jPanel2.add(labelMaxCalRecords);

    }

    /**
     * Reloads all captions and the border title; the texts come from textTranslation, and
     * actLocale is not read elsewhere in this class.
     */
    public void useLocale(Locale locale) throws Exception{
        this.actLocale = locale;
        setLanguageSpecificText();
    }

    public void useDefaultLocale() throws Exception{
        this.actLocale = Locale.getDefault();
        setLanguageSpecificText();
    }


    private void displayCardData(){
      displayCardData(this.efIdentification,this.efCalibration);
    }


    public void displayCardData(EfIdentificationWorkshop efIdentification,
                              EfCalibration efCalibration){
      // Dates use SHORT style with the locale from GlobalLangSpecificText, not actLocale, so
      // useLocale does not change date formatting.
      DateFormat df = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT,GlobalLangSpecificText.getInstance().getActLocle());

      if (efIdentification != null){
        // Joins trimmed first name and surname with one space, so " Ann " and "Lee  " give "Ann
        // Lee".
        labelCardHolderNameVal.setText( new StringBuffer().append(efIdentification.getCardHolderFirstName().trim()).append(" ").append(efIdentification.getCardHolderSureName().trim()).toString() );
        labelCardNumberVal.setText( efIdentification.getCardNumber().trim() );
        // new Date reads the stored value as milliseconds since the Unix epoch before df formats
        // it.
        labelCardValidityBeginVal.setText( df.format(new Date(efIdentification.getCardValidityBegin()))) ;
        labelCardExpiryDateVal.setText( df.format(new Date(efIdentification.getCardExpiryDate())) );
        labelWorkshopAddressVal.setText( efIdentification.getWorkshopAddress().trim());
        labelWorkshopNameVal.setText( efIdentification.getWorkshopName().trim() );
      }
      else {
        // Blanks all six identification values so no earlier card's data stays visible.
        labelCardHolderNameVal.setText("");
        labelCardNumberVal.setText("");
        labelCardValidityBeginVal.setText("");
        labelCardExpiryDateVal.setText("");
        labelWorkshopAddressVal.setText("");
        labelWorkshopNameVal.setText("");
      }

      if (efCalibration != null){
        // Shows the count of stored calibration records as a decimal string.
        labelMaxCalRecordsVal.setText(Integer.toString(efCalibration.getNumberOfStoredCalibrations()).trim());
      }
      else {
        labelMaxCalRecordsVal.setText("");
      }
    }

    /**
     * Each caption is looked up by a fixed key; if getElementText throws, the remaining captions
     * are not set and the exception reaches the caller.
     */
    private void setLanguageSpecificText() throws Exception{
        this.labelWorkshopAddress.setText( textTranslation.getElementText("WORKSHOP_ADDRESS"));
        this.labelCardNumber.setText( textTranslation.getElementText("CARD_NUMBER"));
        this.labelCardValidityBegin.setText( textTranslation.getElementText("CARD_VALIDITY_BEGIN"));
        this.labelCardExpiryDate.setText( textTranslation.getElementText("CARD_EXPIRY_DATE"));
        this.labelWorkshopName.setText( textTranslation.getElementText("WORKSHOP_NAME"));
        this.labelCardHolderName.setText( textTranslation.getElementText("HOLDER_NAME"));
        this.labelMaxCalRecords.setText( textTranslation.getElementText("NO_OF_CALIBRATION_RECORDS"));
        this.titledBorder2.setTitle( textTranslation.getElementText("COMMON_DATA"));
    }

    /**
     * Sets the background on this panel, jPanel2 and the listed labels; a label's background only
     * shows if the label is opaque, which this class does not change.
     */
    public void setBgColor(Color color){
        this.setBackground(color);
        jPanel2.setBackground(color);
        labelCardNumber.setBackground(color);
        labelCardValidityBegin.setBackground(color);
        labelCardExpiryDate.setBackground(color);
        labelWorkshopName.setBackground(color);
        labelCardHolderName.setBackground(color);
        labelMaxCalRecordsVal.setBackground(color);
        labelCardHolderNameVal.setBackground(color);
        labelCardNumberVal.setBackground(color);
        labelCardValidityBeginVal.setBackground(color);
        labelCardExpiryDateVal.setBackground(color);
        labelWorkshopAddressVal.setBackground(color);
        labelWorkshopAddress.setBackground(color);
        labelWorkshopNameVal.setBackground(color);
    }

    /**
     * Also recolours the border title through titledBorder2, so the title matches the labels.
     */
    public void setFgColor(Color color){
        this.setForeground(color);
        this.titledBorder2.setTitleColor(color);
        jPanel2.setForeground(color);
        labelCardNumber.setForeground(color);
        labelCardValidityBegin.setForeground(color);
        labelCardExpiryDate.setForeground(color);
        labelWorkshopName.setForeground(color);
        labelCardHolderName.setForeground(color);
        labelMaxCalRecordsVal.setForeground(color);
        labelCardHolderNameVal.setForeground(color);
        labelCardNumberVal.setForeground(color);
        labelCardValidityBeginVal.setForeground(color);
        labelCardExpiryDateVal.setForeground(color);
        labelWorkshopAddressVal.setForeground(color);
        labelWorkshopAddress.setForeground(color);
        labelWorkshopNameVal.setForeground(color);
    }

}
