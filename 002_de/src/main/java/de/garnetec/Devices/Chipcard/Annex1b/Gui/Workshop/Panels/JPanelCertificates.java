/*
 * Shows two certificate byte arrays as upper-case hex text in two read-only scrolling text areas,
 * one for the card certificate and one for the member-state certificate. The constructor stores
 * the two elementary-file objects and the translator, builds the layout in jbInit, fills the text
 * areas through displayCardData, and then sets the border titles from translated text.
 * separateString turns each byte array into hex lines of 60 characters, which displayCardData
 * appends one per line.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCaCertificateCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCardCertificateCommon;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * JPanel to display the card certificates.
 */

public class JPanelCertificates extends JPanel {
    JPanel jPanel2 = new JPanel();
    Border border1;
    Border border2;
    TitledBorder titledBorder2;

    EfCardCertificateCommon efCardCertificateCommon = null;
    EfCaCertificateCommon efCaCertificateCommon = null;


  /**
   * jbInit must run before useDefaultLocale, because it creates titledBorder2, which
   * setLanguageSpecificText retitles, and textTranslation must already be stored by then. Any
   * exception is printed and not rethrown, so the panel is still built, possibly without data or
   * titles.
   */
  public JPanelCertificates(EfCardCertificateCommon efCardCertificateCommon,
                           EfCaCertificateCommon efCaCertificateCommon,
                           TranslateTextIf textTranslation) throws Exception{
        super();
        try{
            this.efCardCertificateCommon = efCardCertificateCommon;
            this.efCaCertificateCommon = efCaCertificateCommon;
            this.textTranslation = textTranslation;
            jbInit();
            displayCardData();
            useDefaultLocale();
        }
        catch(Exception ex){

            ex.printStackTrace();

        }
    }


    Locale actLocale = null;
    TranslateTextIf textTranslation = null;

    JScrollPane jScrollPane1 = new JScrollPane();
    GridLayout gridLayout1 = new GridLayout();
    JTextArea jTextAreaCardCert = new JTextArea();
    JPanel jPanel1 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    TitledBorder titledBorder1 = new TitledBorder("");
    JScrollPane jScrollPane2 = new JScrollPane();
    JTextArea jTextAreaMemberStateCert = new JTextArea();

  /**
   * Uses absolute positioning: the card-certificate panel sits at y 0 and the member-state panel
   * at y 139, each 385 by 130. Each inner panel has a GridLayout, so its single scroll pane fills
   * it.
   */
  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"MEMBERSTATE_CERTIFICATE");
    border1 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
    border2 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"CARD_CERTIFICATE");


    this.setLayout(null);
    jPanel2.setBorder(titledBorder2);
    jPanel2.setBounds(new Rectangle(0, 0, 385, 130));
    jPanel2.setLayout(gridLayout1);
    this.setBounds(0,0,jPanel2.getWidth(),(int)(jPanel2.getLocation().getY()+jPanel2.getHeight()));
    this.setBounds(new Rectangle(10, 10, 387, 305));
    jTextAreaCardCert.setFont(new java.awt.Font("Courier New", 0, 10));
    jTextAreaCardCert.setEditable(false);
    jPanel1.setBorder(titledBorder1);
    jPanel1.setBounds(new Rectangle(0, 139, 385, 130));
    jPanel1.setLayout(gridLayout2);
    jTextAreaMemberStateCert.setFont(new java.awt.Font("Courier New", 0, 10));
    jTextAreaMemberStateCert.setEditable(false);

    add(jPanel2, null);
    add(jPanel1);
    jPanel1.add(jScrollPane2);
    jScrollPane2.getViewport().add(jTextAreaMemberStateCert);
    jPanel2.add(jScrollPane1);
    jScrollPane1.getViewport().add(jTextAreaCardCert);
    }

    /**
     * Titles come from textTranslation; actLocale is stored but not read elsewhere in this class.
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
      displayCardData(this.efCardCertificateCommon,this.efCaCertificateCommon);
  }


  /**
   * Text already in an area stays and the new lines are appended after it; a null argument clears
   * that area instead. A 128-byte certificate gives 256 hex digits, so five lines: four of 60 and
   * one of 16.
   */
  public void displayCardData(EfCardCertificateCommon efCardCertificateCommon,
                              EfCaCertificateCommon efCaCertificateCommon){
      SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT,GlobalLangSpecificText.getInstance().getActLocle());


      if (efCardCertificateCommon != null){
         String[] cert = separateString(efCardCertificateCommon.getCaCertificate(),60);
         for (int i = 0; i < cert.length; i++) {
            jTextAreaCardCert.append(cert[i] + "\n");
         }
      }
      else {
          jTextAreaCardCert.setText("");
      }


      if (efCaCertificateCommon != null){
         String[] cert = separateString(efCaCertificateCommon.getCaCertificate(),60);
         for (int i = 0; i < cert.length; i++) {
            jTextAreaMemberStateCert.append(cert[i] + "\n");
         }
      }
      else {
          jTextAreaMemberStateCert.setText("");
      }

  }

  // Converts the bytes to upper-case hex and splits the result into lines of charLength characters.
  private String[] separateString(byte[] cert, int charLength){

        char[] HEXDIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        int i,j;
        // Each byte gives two digits; one slot per full line plus one for a remainder. Example: 35
        // bytes, charLength 60: 70 digits, 70/60 = 1, 70%60 = 10, so two entries. An empty array
        // gives none.
        int arraySize = 2*cert.length/charLength +(2*cert.length%charLength != 0?1:0);
        String[] retVal = new String [arraySize];

        j=0;

        StringBuffer dummy = new StringBuffer(charLength);

        for (i=0;i<cert.length;i++) {
            byte actCharacter = cert[i];
            // Masking with 0xF0 drops the sign extension of negative bytes, so byte 0xFF gives
            // index 15, digit F; 0x3C becomes "3C".
            dummy.append( HEXDIGITS[(actCharacter & 0xF0) >> 4] );
            dummy.append( HEXDIGITS[ actCharacter & 0x0F] );
            // Two digits are added per byte, so with an even charLength such as 60 the length
            // reaches it exactly; the line is stored and the buffer emptied.
            if(dummy.length() == charLength){
                retVal[j] =  dummy.toString();
                dummy.delete(0,dummy.length());
                j++;
            }
        }
        // Stores the shorter last line counted by the extra slot in arraySize.
        if(dummy.length() != 0)
            retVal[j] = dummy.toString();
        return retVal;

  }

  private void setLanguageSpecificText() throws Exception{
      this.titledBorder1.setTitle( textTranslation.getElementText("MEMBERSTATE_CERTIFICATE"));
      this.titledBorder2.setTitle( textTranslation.getElementText("CARD_CERTIFICATE"));
  }


    public void setBgColor(Color color){
        this.setBackground(color);
        jPanel2.setBackground(color);
    }

    public void setFgColor(Color color){
        this.setForeground(color);
        this.titledBorder2.setTitleColor(color);
        jPanel2.setForeground(color);
    }


}
