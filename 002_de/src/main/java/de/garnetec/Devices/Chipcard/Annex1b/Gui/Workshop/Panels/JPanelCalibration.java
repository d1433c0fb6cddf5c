/*
 * Shows the calibration records of a chip card in a Swing panel: a combo box lists each stored
 * record, and choosing one fills a block of labels with that record's values. initComboBox walks
 * the CalibrationRecordsIf iterator and stores each entry as a NameWrapper pairing its display
 * text with the record's index. A selection then flows from itemStateChanged through
 * getSelectedCalibrationRecord, which fetches the record by that index, to
 * displayCalibrationRecord. The shared state is the record source, the marked calibration number,
 * the locale and the calibration interval. jbInit must run before any caption is set, and a locale
 * must be set before the list is built.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels;

import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfRecords.CalibrationRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Interfaces.CalibrationRecordsIf;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Uses absolute positioning throughout, so any new label needs explicit bounds and must be added
 * to jPanel2 in jbInit, setBgColor and setFgColor to match the others.
 */
public class JPanelCalibration extends JPanel implements ItemListener {
    JPanel jPanel1 = new JPanel();
    JComboBox jComboBox1 = new JComboBox();
    JPanel jPanel2 = new JPanel();
    JLabel labelVIN = new JLabel();
    JLabel labelVRN = new JLabel();
    JLabel labelTyreSize = new JLabel();
    JLabel labelW = new JLabel();
    JLabel labelK = new JLabel();
    JLabel labelL = new JLabel();
    JLabel labelOldOdometer = new JLabel();
    JLabel labelNewOdomoeter = new JLabel();
    JLabel labelVUSerialNumber = new JLabel();
    JLabel labelNewOdometerVal = new JLabel();
    JLabel lableTyreSizeVal = new JLabel();
    JLabel labelVINVal = new JLabel();
    JLabel labelVRNVal = new JLabel();
    JLabel labelLVal = new JLabel();
    JLabel labelOldOdometerVal = new JLabel();
    JLabel labelWVal = new JLabel();
    JLabel labelKVal = new JLabel();
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    TitledBorder titledBorder2;
    CalibrationRecordsIf calibrationRecords = null;
    Locale actLocale = null;
    JLabel labelVUSerialVal = new JLabel();
    JLabel labelKM = new JLabel();
    JLabel labelKM1 = new JLabel();
    JLabel labelMM = new JLabel();
    JLabel labelIMPKM1 = new JLabel();
    JLabel labelIMPKM = new JLabel();
    JLabel labelVuModel = new JLabel();
    JLabel labelVuModelVal = new JLabel();
    /**
     * A value of -1 matches no calibration number, so no entry is starred or preselected.
     */
    int markedRecord = -1; // Calibration number of the marked record
    TranslateTextIf textTranslation = null;
    JLabel labelNextCalibrationDate = new JLabel();
	JLabel labelNextCalibrationDateVal = new JLabel();
	/**
	 * The number of years subtracted from a record's next-calibration date to get the date shown
	 * in the list; with 2, a next date two years after a calibration shows that calibration's own
	 * day.
	 */
	int calibrationIntervall = 2;
    
    /**
     * Any exception raised during setup is printed and swallowed here, so the caller gets a panel
     * even if list building or marking failed.
     */
    public JPanelCalibration(CalibrationRecordsIf calibrationrecords, TranslateTextIf textTranslation, int calibrationIntervall) throws Exception {
      try {
        calibrationRecords = calibrationrecords;
        this.textTranslation = textTranslation; 
        this.calibrationIntervall = calibrationIntervall;
        
        jbInit();
        // This comes before initComboBox because the list's DateFormat is built from actLocale,
        // and jbInit must come first because this sets titles on the borders jbInit creates.
        useDefaultLocale();
        initComboBox();
        // The newest-record pointer plus one is used as a calibration number; a pointer of 3 marks
        // the record numbered 4. markCalibration rebuilds the list, so it is built twice, and the
        // second pass preselects the marked entry.
        markCalibration(new Integer(calibrationrecords.getCalibrationPointerNewestRecord()+1));
      }
      catch(Exception ex) {
       ex.printStackTrace();
      }
    }
    
    /**
     * In this variant textTranslation stays null, so captions always come from the resource
     * bundle, nothing is marked and the interval keeps its default of 2.
     */
    public JPanelCalibration(CalibrationRecordsIf calibrationrecords) throws Exception {
      try {
        calibrationRecords = calibrationrecords;
        textTranslation = textTranslation;
        
        jbInit();
        useDefaultLocale();
        initComboBox();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }      
    }
    
    /**
     * Clears any mark before rebuilding, so a caller that wants an entry highlighted must call
     * markCalibration afterwards.
     */
    public void setCalibrationRecords(CalibrationRecordsIf calibrationrecords) {
     calibrationRecords = calibrationrecords;
     markedRecord = -1;
     initComboBox();
    }

    /**
     * The border titles are set to key names here and replaced later by setLanguageSpecificText,
     * which cannot run before this because both titled borders are still null until now.
     */
    void jbInit() throws Exception {
      border1 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
      titledBorder1 = new TitledBorder(border1,"CALSELECT");
      border2 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
      titledBorder2 = new TitledBorder(border2,"CALVAL");
      this.setLayout(null);
      jPanel1.setBorder(titledBorder1);
      // The selection box sits in a 57-pixel-high strip at the top; the value panel starts at y 72
      // and is 256 high.
      jPanel1.setBounds(new Rectangle(0, 0, 385, 57));
      jPanel1.setLayout(null);
      jComboBox1.setBounds(new Rectangle(10, 20, 364, 20));
      jComboBox1.addItemListener(this);
      jPanel2.setBorder(titledBorder2);
      jPanel2.setBounds(new Rectangle(0, 72, 385, 256));
      jPanel2.setLayout(null);
      labelVIN.setEnabled(true);
      labelVIN.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelVIN.setRequestFocusEnabled(true);
      labelVIN.setBounds(new Rectangle(10, 20, 180, 20));
      labelVRN.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelVRN.setBounds(new Rectangle(10, 43, 180, 20));
      labelTyreSize.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelTyreSize.setBounds(new Rectangle(10, 181, 180, 20));
      labelW.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelW.setBounds(new Rectangle(10, 227, 30, 20));
      labelK.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelK.setBounds(new Rectangle(193, 227, 30, 20));
      labelL.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelL.setBounds(new Rectangle(10, 204, 30, 20));
      labelOldOdometer.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelOldOdometer.setBounds(new Rectangle(10, 89, 180, 20));
      labelNewOdomoeter.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelNewOdomoeter.setForeground(Color.black);
      labelNewOdomoeter.setDisplayedMnemonic('0');
      labelNewOdomoeter.setBounds(new Rectangle(10, 112, 180, 20));
      labelVUSerialNumber.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelVUSerialNumber.setBounds(new Rectangle(10, 158, 180, 20));
      labelNewOdometerVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      labelNewOdometerVal.setText("");
      labelNewOdometerVal.setBounds(new Rectangle(193, 112, 150, 20));
      lableTyreSizeVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      lableTyreSizeVal.setText("");
      lableTyreSizeVal.setBounds(new Rectangle(193, 181, 150, 20));
      labelVINVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      labelVINVal.setText("");
      labelVINVal.setBounds(new Rectangle(193, 20, 150, 20));
      labelVRNVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      labelVRNVal.setText("");
      labelVRNVal.setBounds(new Rectangle(193, 43, 150, 20));
      labelLVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      labelLVal.setText("");
      labelLVal.setBounds(new Rectangle(43, 204, 70, 20));
      labelOldOdometerVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      labelOldOdometerVal.setText("");
      labelOldOdometerVal.setBounds(new Rectangle(193, 89, 150, 20));
      labelWVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      labelWVal.setText("");
      labelWVal.setBounds(new Rectangle(43, 227, 70, 20));
      labelKVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      labelKVal.setBounds(new Rectangle(226, 227, 100, 20));
      labelVUSerialVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      labelVUSerialVal.setBounds(new Rectangle(193, 158, 150, 20));
      labelKM.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelKM.setBounds(new Rectangle(346, 89, 30, 20));
      labelKM1.setEnabled(true);
      labelKM1.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelKM1.setRequestFocusEnabled(true);
      labelKM1.setBounds(new Rectangle(346, 112, 30, 20));
      labelMM.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelMM.setBounds(new Rectangle(116, 204, 30, 20));
      labelIMPKM1.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelIMPKM1.setBounds(new Rectangle(326, 227, 60, 20));
      labelIMPKM.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelIMPKM.setToolTipText("");
      labelIMPKM.setBounds(new Rectangle(116, 227, 60, 20));
      this.setBounds(0,0,jPanel2.getWidth(), (int) (jPanel2.getLocation().getY() + jPanel2.getHeight()));
      // 387 by 333 leaves room for the value panel's bottom edge at 72 + 256 = 328.
      this.setBounds(new Rectangle(0, 0, 387, 333));
      labelVuModel.setBounds(new Rectangle(10, 135, 180, 20));
      labelVuModel.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelVuModelVal.setBounds(new Rectangle(193, 135, 150, 20));
      labelNextCalibrationDate.setFont(new java.awt.Font("SansSerif", 0, 12));
      labelNextCalibrationDate.setBounds(new Rectangle(10, 66, 180, 20));
      labelNextCalibrationDateVal.setFont(new java.awt.Font("DialogInput", 0, 12));
      labelNextCalibrationDateVal.setBounds(new Rectangle(193, 66, 150, 20));
      // Captions sit in the column at x 10 and values in the column at x 193; the L, W and K rows
      // are narrower, with unit labels beside their values.
      this.add(jPanel1, null);
      jPanel1.add(jComboBox1, null);
      this.add(jPanel2, null);
      jPanel2.add(labelVIN, null);
      jPanel2.add(labelVRN, null);
      jPanel2.add(labelTyreSize, null);
      jPanel2.add(labelOldOdometer, null);
      jPanel2.add(labelVUSerialNumber, null);
      jPanel2.add(labelNewOdomoeter, null);
      jPanel2.add(labelNewOdometerVal, null);
      jPanel2.add(lableTyreSizeVal, null);
      jPanel2.add(labelVINVal, null);
      jPanel2.add(labelVRNVal, null);
      jPanel2.add(labelW, null);
      jPanel2.add(labelK, null);
      jPanel2.add(labelL, null);
      jPanel2.add(labelLVal, null);
      jPanel2.add(labelOldOdometerVal, null);
      jPanel2.add(labelWVal, null);
      jPanel2.add(labelKVal, null);
      jPanel2.add(labelVUSerialVal, null);
      jPanel2.add(labelKM, null);
      jPanel2.add(labelKM1, null);
      jPanel2.add(labelMM, null);
      jPanel2.add(labelIMPKM1, null);
      jPanel2.add(labelIMPKM, null);  
      jPanel2.add(labelVuModel, null);
      jPanel2.add(labelVuModelVal, null);
      jPanel2.add(labelNextCalibrationDate);
      jPanel2.add(labelNextCalibrationDateVal);
    }
   
    /**
     * Sets the record source to null. initComboBox dereferences it, so setCalibrationRecords must
     * supply a new source before markCalibration is called again.
     */
    public void resetPanel() {
      calibrationRecords = null;
      labelVINVal.setText("");
      labelVRNVal.setText("");
      labelNewOdometerVal.setText("");
      labelOldOdometerVal.setText("");
      labelVuModelVal.setText("");
      labelVUSerialVal.setText("");
      lableTyreSizeVal.setText("");
      labelLVal.setText("");
      labelWVal.setText("");
      labelKVal.setText("");      
      labelNextCalibrationDateVal.setText("");
      jComboBox1.removeAllItems();
      // Removing the items already empties the list; this also leaves the selection explicitly
      // cleared.
      jComboBox1.setSelectedIndex(-1);
    }
    
    /**
     * Rebuilds the entries from the record source in the order its iterator returns them. Each
     * entry is numbered by its position i, and the marked calibration number decides which
     * position gets selected.
     */
    private void initComboBox() {
      String dummy = "";
      int selection = -1;      
      jComboBox1.removeAllItems();
      Calendar gc = GregorianCalendar.getInstance();
      // actLocale must already be set; both constructors ensure this by calling useDefaultLocale
      // first.
      DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, actLocale);
      int calibrationRecordIndex = -1;
// get last added calibration
      calibrationRecords.setLatestCalibration();
      int i = 0;

      while(calibrationRecords.hasNext()) {

        // The index is read before next() is called and stored with the entry;
        // getSelectedCalibrationRecord later looks the record up by this index, not by the number
        // shown in the text.
        calibrationRecordIndex = calibrationRecords.getCalibrationRecordIndex();              
        CalibrationRecordIf calibrationRecord = (CalibrationRecordIf)calibrationRecords.next();
        
        Long calibrationDate = calibrationRecord.getNextCalibrationDate();
        
        String date = "";
        
        // A missing or zero next-calibration date produces a placeholder entry with only the
        // number. The mark check sits inside this branch, so such a record is never starred or
        // preselected.
        if(calibrationDate!=null && calibrationDate != 0) {
        	gc.setTimeInMillis(calibrationRecord.getNextCalibrationDate());
        	// Going back by the interval turns the next due date into the calibration date shown.
        	// For example, with an interval of 2, a due date two years ahead becomes the
        	// calibration day.
        	gc.add(Calendar.YEAR, -calibrationIntervall);
            date = df.format(gc.getTime());
            // The star prefix also tells getSelectedCalibrationRecord where the number starts in
            // the text.
            if(calibrationRecord.getCalibrationNumber().intValue() == markedRecord) {
              dummy = "*";
              selection = i;
            }
            else
              dummy = "";
    
            // The entry reads "number: date / VIN / VRN", for example "*4: <date> / <VIN> / <VRN>"
            // for a marked record numbered 4.
            dummy += calibrationRecord.getCalibrationNumber().intValue() + ": "+date+" / "+calibrationRecord.getVin()+" / "+calibrationRecord.getVrn();
        }
        else {
        	dummy =  calibrationRecord.getCalibrationNumber().intValue()+ ":         "+" / /";
        }          
        NameWrapper nw = new NameWrapper(dummy,new Integer(calibrationRecordIndex));
        // Inserting at the running position keeps the list in iteration order, and insertItemAt
        // does not select anything on its own.
        jComboBox1.insertItemAt(nw,i);
        i++;
      }
      // The enabled state comes from the stored-calibration count, not from how many entries the
      // loop added.
      if(calibrationRecords.getNumberOfStoredCalibrations() == 0)
        jComboBox1.setEnabled(false);
      else
        jComboBox1.setEnabled(true);
      // A selection of -1 leaves nothing chosen. Any other index fires a SELECTED event, so the
      // marked record is shown at once through itemStateChanged.
      jComboBox1.setSelectedIndex(selection);
    }
    
    /**
     * Only captions are refreshed here. Dates already in the list keep their old format until
     * initComboBox runs again through markCalibration or setCalibrationRecords.
     */
    public void useLocale(Locale locale) {
     actLocale = locale;
     setLanguageSpecificText();     
    }
    
    public void useDefaultLocale() {
     actLocale = Locale.getDefault();
     setLanguageSpecificText();     
    }
    
    /**
     * Outside listeners go on the same combo box as this panel's own listener, so both are told of
     * every selection change.
     */
    public void addItemListener(ItemListener itemListener) {
      jComboBox1.addItemListener(itemListener);
    }

    public void removeItemListener(ItemListener itemListener) {
    	jComboBox1.removeItemListener(itemListener);
    }

    /**
     * A change of selection also fires a DESELECTED event for the old item. Reacting only to
     * SELECTED, and only with a real index, means each change displays one record exactly once.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
      if(itemEvent.getStateChange() == ItemEvent.SELECTED)
        if(jComboBox1.getSelectedIndex()!=-1)
          displayCalibrationRecord(getSelectedCalibrationRecord());
    }
    
    /**
     * Unlike the list, the date shown here is the stored next-calibration date, not shifted back
     * by the interval; a null date leaves the field empty.
     */
    public void displayCalibrationRecord(CalibrationRecordIf calibrationrecord) {
      GregorianCalendar.getInstance(); 
      DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, actLocale);
      Long calibrationDate = calibrationrecord.getNextCalibrationDate();
      String date = "";
      if(calibrationDate!=null)
          date = df.format(new Date(calibrationDate));
      labelNewOdometerVal.setText(calibrationrecord.getNewOdometerStr());
      lableTyreSizeVal.setText(calibrationrecord.getTyreSize());
      labelVINVal.setText(calibrationrecord.getVin());
      labelVRNVal.setText(calibrationrecord.getVrn());
      labelLVal.setText(calibrationrecord.getLStr());
      labelOldOdometerVal.setText(calibrationrecord.getOldOdometerStr());
      labelWVal.setText(calibrationrecord.getWStr());
      labelKVal.setText(calibrationrecord.getKStr());
      labelVUSerialVal.setText(calibrationrecord.getVuSerialNumberStr());
      labelVuModelVal.setText(calibrationrecord.getVuPartNumberStr());
      labelNextCalibrationDateVal.setText(date);     
    }
    
    /**
     * When nothing is selected, this returns a fresh empty CalibrationRecord instead of null, so
     * itemStateChanged and outside callers can read it without a null check.
     */
    public CalibrationRecordIf getSelectedCalibrationRecord() {
      CalibrationRecordIf calibrationRecord = null;
      if(jComboBox1.getSelectedIndex()!=-1)  {
        String item = ((NameWrapper)jComboBox1.getSelectedItem()).getName();
        int calibrationRecordIndex = ((NameWrapper)jComboBox1.getSelectedItem()).getId();  
        if(item.charAt(0)=='*')
          item = item.substring(1,item.indexOf(':'));
        else
          item = item.substring(0,item.indexOf(':'));
        // The lookup uses the index stored in the NameWrapper when the list was built.
        calibrationRecord = calibrationRecords.getCalibration(calibrationRecordIndex);
      }  
      else {
        System.out.println("No calibration record found!");
        calibrationRecord = new CalibrationRecord();
      }  
      return calibrationRecord;
    }
    
    /**
     * A null argument clears the mark. Either way the whole list is rebuilt, which also applies
     * the current locale to its dates.
     */
    public void markCalibration(Integer calibrationNo) {
      if(calibrationNo != null)
       markedRecord = calibrationNo.intValue();
      else
       markedRecord = -1;  
      initComboBox();
    }
    
    /**
     * Captions come from the translation object when one was given, and from the resource bundle
     * otherwise. If any lookup throws, the catch block sets every caption again from the bundle
     * for actLocale.
     */
    private void setLanguageSpecificText() {
      try {
        if(textTranslation != null) {
           // Each unit text is shared by two labels: KM by the old and new odometer rows, IMPKM by
           // the W and K rows.
           String KM = textTranslation.getElementText("KM");
           String IMPKM = textTranslation.getElementText("IMPKM");
           labelKM.setText(KM);
           labelKM1.setText(KM);
           labelIMPKM1.setText(IMPKM);
           labelIMPKM.setText(IMPKM);
           labelVIN.setText(textTranslation.getElementText("VIN"));
           labelVRN.setText(textTranslation.getElementText("VRN"));
           labelTyreSize.setText(textTranslation.getElementText("TYRESIZE"));
           labelW.setText(textTranslation.getElementText("W"));
           labelK.setText(textTranslation.getElementText("K"));
           labelL.setText(textTranslation.getElementText("L"));
           labelOldOdometer.setText(textTranslation.getElementText("OLDODOMETER"));
           labelNewOdomoeter.setText(textTranslation.getElementText("NEWODOMETER"));
           labelVUSerialNumber.setText(textTranslation.getElementText("VUSERIALNUMBER"));
           labelMM.setText(textTranslation.getElementText("MM"));
           labelVuModel.setText(textTranslation.getElementText("VUMODEL"));
           labelNextCalibrationDate.setText(textTranslation.getElementText("NEXT_CALIBRATION_DATE"));
           // The titled borders are not components, so their titles are set directly on the border
           // objects.
           titledBorder2.setTitle(textTranslation.getElementText("CALVAL"));
           titledBorder1.setTitle(textTranslation.getElementText("CALSELECT"));
           
        } // if
        else {
          setTextByResourceBundle();
        } // else
      } // try
      catch(Exception ex) {
        // A key missing from the bundle here throws MissingResourceException. Nothing inside this
        // catch block handles it, so it reaches the caller.
        ResourceBundle rb = ResourceBundle.getBundle("de.garnetec.Devices.Chipcard.Annex1b.Gui.Language.LanguageElement", actLocale);
        String KM = rb.getString("KM");
        String IMPKM = rb.getString("IMPKM");
        labelKM.setText(KM);
        labelKM1.setText(KM);
        labelIMPKM1.setText(IMPKM);
        labelIMPKM.setText(IMPKM);
        labelVIN.setText(rb.getString("VIN"));
        labelVRN.setText(rb.getString("VRN"));
        labelTyreSize.setText(rb.getString("TYRESIZE"));
        labelW.setText(rb.getString("W"));
        labelK.setText(rb.getString("K"));
        labelL.setText(rb.getString("L"));
        labelOldOdometer.setText(rb.getString("OLDODOMETER"));
        labelNewOdomoeter.setText(rb.getString("NEWODOMETER"));
        labelVUSerialNumber.setText(rb.getString("VUSERIALNUMBER"));
        labelMM.setText(rb.getString("MM"));
        labelVuModel.setText(rb.getString("VUMODEL"));
        labelNextCalibrationDate.setText("NEXT_CALIBRATION_DATE");
        titledBorder2.setTitle(rb.getString("CALVAL"));
        titledBorder1.setTitle(rb.getString("CALSELECT"));
      } // catch(Exception ex)          
    }
    
    /**
     * Uses the same keys as the translation branch, so both sources must provide every key listed
     * here.
     */
    private void setTextByResourceBundle() {
      ResourceBundle rb = ResourceBundle.getBundle("de.garnetec.Devices.Chipcard.Annex1b.Gui.Language.LanguageElement", actLocale);
      String KM = rb.getString("KM");
      String IMPKM = rb.getString("IMPKM");
        labelKM.setText(KM);
        labelKM1.setText(KM);
        labelIMPKM1.setText(IMPKM);
        labelIMPKM.setText(IMPKM);
      labelVIN.setText(rb.getString("VIN"));
      labelVRN.setText(rb.getString("VRN"));
      labelTyreSize.setText(rb.getString("TYRESIZE"));
      labelW.setText(rb.getString("W"));
      labelK.setText(rb.getString("K"));
      labelL.setText(rb.getString("L"));
      labelOldOdometer.setText(rb.getString("OLDODOMETER"));
      labelNewOdomoeter.setText(rb.getString("NEWODOMETER"));
      labelVUSerialNumber.setText(rb.getString("VUSERIALNUMBER"));
      labelMM.setText(rb.getString("MM"));
      labelVuModel.setText(rb.getString("VUMODEL"));
      labelNextCalibrationDate.setText(rb.getString("NEXT_CALIBRATION_DATE"));
      titledBorder2.setTitle(rb.getString("CALVAL"));
      titledBorder1.setTitle(rb.getString("CALSELECT"));   
    }
    
    /**
     * JLabels are not opaque by default in Swing, so label backgrounds set here only show if a
     * label is made opaque elsewhere.
     */
    public void setBgColor(Color color) {
      setBackground(color);
      jPanel1.setBackground(color);
      jPanel2.setBackground(color);
      jComboBox1.setBackground(color);
      labelVIN.setBackground(color);
      labelVRN.setBackground(color);
      labelTyreSize.setBackground(color);
      labelW.setBackground(color);
      labelK.setBackground(color);
      labelL.setBackground(color);
      labelOldOdometer.setBackground(color);
      labelNewOdomoeter.setBackground(color);
      labelVUSerialNumber.setBackground(color);
      labelNewOdometerVal.setBackground(color);
      lableTyreSizeVal.setBackground(color);
      labelVINVal.setBackground(color);
      labelVRNVal.setBackground(color);
      labelLVal.setBackground(color);
      labelOldOdometerVal.setBackground(color);
      labelWVal.setBackground(color);
      labelKVal.setBackground(color);
      labelVUSerialVal.setBackground(color);
      labelKM.setBackground(color);
      labelKM1.setBackground(color);
      labelMM.setBackground(color);
      labelIMPKM1.setBackground(color);
      labelIMPKM.setBackground(color);
      labelVuModel.setBackground(color);
      labelVuModelVal.setBackground(color);
      labelNextCalibrationDateVal.setBackground(color);
      labelNextCalibrationDate.setBackground(color);
    }
    
    /**
     * Colours the border titles as well, because TitledBorder draws its title in its own colour
     * rather than the panel's foreground.
     */
    public void setFgColor(Color color) {
      setForeground(color);
      titledBorder1.setTitleColor(color);
      titledBorder2.setTitleColor(color);
      jPanel1.setForeground(color);
      jComboBox1.setForeground(color);
      jPanel2.setForeground(color);
      labelVIN.setForeground(color);
      labelVRN.setForeground(color);
      labelTyreSize.setForeground(color);
      labelW.setForeground(color);
      labelK.setForeground(color);
      labelL.setForeground(color);
      labelOldOdometer.setForeground(color);
      labelNewOdomoeter.setForeground(color);
      labelVUSerialNumber.setForeground(color);
      labelNewOdometerVal.setForeground(color);
      lableTyreSizeVal.setForeground(color);
      labelVINVal.setForeground(color);
      labelVRNVal.setForeground(color);
      labelLVal.setForeground(color);
      labelOldOdometerVal.setForeground(color);
      labelWVal.setForeground(color);
      labelKVal.setForeground(color);
      labelVUSerialVal.setForeground(color);
      labelKM.setForeground(color);
      labelKM1.setForeground(color);
      labelMM.setForeground(color);
      labelIMPKM1.setForeground(color);
      labelIMPKM.setForeground(color);
      labelVuModel.setForeground(color);
      labelVuModelVal.setForeground(color);
      labelNextCalibrationDateVal.setForeground(color);
      labelNextCalibrationDate.setForeground(color);
    }
}
