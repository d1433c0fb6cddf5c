/*
 * Builds a read-only Swing panel that shows two groups of values in separate titled sub-panels:
 * the identification data of a vehicle unit and the fields of its last calibration record. The
 * constructor stores an optional translation source and then runs jbInit. jbInit styles every
 * component, places each one with GridBagConstraints and finally calls setText to fill the labels
 * and border titles. Callers then pass display strings in through the public setters, each of
 * which hands one text field and its value to setTextField from AbstractDataPanel. The calibration
 * sub-panel can be hidden on its own through setVisibleCalibrationRecord, while the identification
 * sub-panel stays shown.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TechnicalData;

import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractDataPanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This panel displays all information of a calibration activity and the vu identification.
 */
public class JPanelTechnicalDataSummary extends AbstractDataPanel
{
  /** Panel with last calibration record */
  JPanel jPanel1 = new JPanel();
  /** last calibration record titled border */
  TitledBorder titledBorder1 = new TitledBorder("");
  /** {@link GridBagLayout} */
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /** Label to show the VRN */
  JLabel jLabelVehicleRegistration = new JLabel();
  /** Label to show the workshop name */
  JLabel jLabelWorkshopname = new JLabel();
  /** Label to show the workshop card number */
  JLabel jLabelworkshopCardNumber = new JLabel();
  /** Label to show the workshop card expiry date */
  JLabel jLabelWorkshopCardExpiryDate = new JLabel();
  /** {@link TranslationInterface} */
  TranslationInterface translationInterface = null;
  /** Label to show the w and k values */
  JLabel jLabelW_K = new JLabel();
  /** Label to show the workshop address */
  JLabel jLabelWorkshopAddress = new JLabel();
  /** Label to show the VIN */
  JLabel jLabelVehicleIdentification = new JLabel();
  /** Label to show the l value */
  JLabel jLabelL = new JLabel();
  /** Label to show the tyre size */
  JLabel jLabelTyreSize = new JLabel();
  /** Label to show the authorised speed */
  JLabel jLabelAuthorisedSpeed = new JLabel();
  /** Label to show the old odometer value */
  JLabel jLabelOldOdometerValue = new JLabel();
  /** Label to show the new odometer value */
  JLabel jLabelNewOdometerValue = new JLabel();
  /** Label to show the old time value */
  JLabel jLabelOldTimeValue = new JLabel();
  /** Label to show the new time value */
  JLabel jLabelNewTimeValue = new JLabel();
  /** Label to show the next calibration date */
  JLabel jLabelNextCalibrationDate = new JLabel();
  /** Label to show the calibration purpose */
  JLabel jLabelCalibrationPurpose = new JLabel();
  /** TextField to show the calibration purpose */
  JTextField jTextFieldCalibrationPurpose = new JTextField();
  /** TextField to show the workshop name */
  JTextField jTextFieldWorkshopName = new JTextField();
  /** TextField to show the workshop address */
  JTextField jTextFieldWorkshopAddress = new JTextField();
  /** TextField to show the VRN */
  JTextField jTextFielVrn = new JTextField();
  /** TextField to show the VRN nation */
  JTextField jTextFieldVrnNation = new JTextField();
  /** TextField to show the VIN */
  JTextField jTextFieldVIN = new JTextField();
  /** TextField to show the workshop card number */
  JTextField jTextFieldCardNumber = new JTextField();
  /** TextField to show the workshop card expiry date */
  JTextField jTextFieldCardExpiry = new JTextField();
  /** TextField to show the next calibration date */
  JTextField jTextFieldNextCalibrationDate = new JTextField();
  /** TextField to show the old odometer value*/
  JTextField jTextFieldOldOdometerValue = new JTextField();
  /** TextField to show the authorised speed */
  JTextField jTextFieldAuthorisedSpeed = new JTextField();
  /** TextField to show the tyre size */
  JTextField jTextFieldTyreSize = new JTextField();
  /** TextField to show the l value */
  JTextField jTextFieldL = new JTextField();
  /** TextField to show the w value */
  JTextField jTextFieldW = new JTextField();
  /** TextField to show the k value */
  JTextField jTextFieldK = new JTextField();
  /** TextField to show the new time value */
  JTextField jTextFieldNewTimeValue = new JTextField();
  /** TextField to show the old time value */
  JTextField jTextFieldOldtimeValue = new JTextField();
  /** TextField to show the new odometer value */
  JTextField jTextFieldNewOdometerValue = new JTextField();
  /** {@link GridBagLayout} */
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  /** {@link GridBagLayout} */
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  /** Panel with the vu identification data */
  JPanel jPanel2 = new JPanel();
  /** Titled border of the panel {@link #jPanel2} */
  TitledBorder titledBorder2 = new TitledBorder("");
  /** {@link GridBagLayout} */
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  /** Label to show the vu manufacturing name */
  JLabel jLabelVuManufacturingName = new JLabel();
  /** Label to show the vu manufacturing address */
  JLabel jLabelVuManufacturingAddress = new JLabel();
  /** Label to show the vu part number */
  JLabel jLabelVuPartNumber = new JLabel();
  /** Label to show the vu software identification */
  JLabel jLabelVuSoftwareIdentification = new JLabel();
  /** Label to show the vu manufacturing date */
  JLabel jLabelManufacturingDate = new JLabel();
  /** TextField to show the vu manufacturing name */
  JTextField jTextFieldVuManufacturerName = new JTextField();
  /** TextField to show the vu manufacturer address */
  JTextField jTextFieldVuManufacturerAddress = new JTextField();
  /** TextField to show the vu part number */
  JTextField jTextFieldVuPartnumber = new JTextField();
  /** TextField to show the vu serial number */
  JTextField jTextFieldVuSerialNumber = new JTextField();
  /** TextField to show the vu software version */
  JTextField jTextFieldVuSoftwareVersion = new JTextField();
  /** TextField to show the vu manufacturing date */
  JTextField jTextFieldVuManufacturingDate = new JTextField();
  /** TextField to show the vu approval number */
  JTextField jTextFieldVuApprovalNumber = new JTextField();
  /** TextField to show the vu software installation */
  JTextField jTextFieldVuSoftwareInstallation = new JTextField();
  
  
  /**
   * Constructor without {@link TranslationInterface}
   */
  public JPanelTechnicalDataSummary()
  {
    // Delegates with a null translation source, so setText falls back to showing the raw
    // translation keys as label texts and border titles.
    this(null);
  }
  
  /**
   * @param translationObject {@link TranslationInterface}
   */
  public JPanelTechnicalDataSummary(TranslationInterface translationObject)
  {
    // Any exception thrown while building the components is caught below and not passed on, so a
    // caller always gets an instance. A failure part way through jbInit leaves the panel only
    // partly laid out and without its texts, because setText is the last step of jbInit.
    try
    {
      // This must be assigned before jbInit runs, because jbInit ends with setText, which reads
      // this field to choose between translated texts and raw keys.
      translationInterface = translationObject;
      jbInit();
    }
    catch(Exception e)
    {
      // The exception is handed to the application-wide log viewer held by the GlobalData
      // singleton; the constructor gives the caller no other sign that initialisation failed.
      GlobalData.getInstance().showInLogViewer(e);
    }
  }
  
  //Component initialization
  private void jbInit() throws Exception
  {
    // Both borders created by the field initialisers are replaced with etched titled borders
    // before either is attached to its sub-panel. setText later changes the titles through these
    // same fields, so the fields must refer to the borders actually set on jPanel1 and jPanel2.
    // The key passed here as the initial title is overwritten by setText at the end of jbInit.
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),
                                     "TITLE_VU_IDENTIFICATION");
    // This border is attached to jPanel1 by the setBorder call just below, so later title changes
    // made through titledBorder1 show on the calibration sub-panel.
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                     "TITLE_LAST_CALIBRATION_RECORD");
    // The outer panel uses its own single-column GridBagLayout: the identification sub-panel sits
    // in row 0 and the calibration sub-panel in row 1, whatever the order in which they are added
    // below.
    this.setLayout(gridBagLayout2);
    jPanel1.setBorder(titledBorder1);
    // Inside jPanel1, column 0 holds the labels and columns 1 to 3 hold the values. Most value
    // fields span all three value columns, and only the VRN row and the W/K row split them between
    // two fields.
    jPanel1.setLayout(gridBagLayout3);
    // Throughout both sub-panels, labels get LABEL_FONT and value fields get DIALOG_FONT. The
    // calls are grouped by component rather than by row, and each sets an independent property, so
    // their order has no effect on the result.
    jLabelVehicleRegistration.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelWorkshopname.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelworkshopCardNumber.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelWorkshopCardExpiryDate.setFont(GlobalGuiParameters.LABEL_FONT);
    jTextFieldCalibrationPurpose.setFont(GlobalGuiParameters.DIALOG_FONT);
    // Every value field in both sub-panels is made non-editable, so the panel only displays what
    // the setters pass in and the user cannot type over it.
    jTextFieldCalibrationPurpose.setEditable(false);
    jTextFieldWorkshopName.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldWorkshopName.setEditable(false);
    jTextFieldWorkshopAddress.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldWorkshopAddress.setEditable(false);
    jTextFielVrn.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFielVrn.setDoubleBuffered(true);
    jTextFielVrn.setEditable(false);
    jTextFieldVrnNation.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVrnNation.setEditable(false);
    jLabelW_K.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelWorkshopAddress.setFont(GlobalGuiParameters.LABEL_FONT);
    jTextFieldVIN.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVIN.setEditable(false);
    jTextFieldCardNumber.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldCardNumber.setEditable(false);
    jTextFieldCardExpiry.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldCardExpiry.setEditable(false);
    jLabelVehicleIdentification.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelL.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelTyreSize.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelAuthorisedSpeed.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelOldOdometerValue.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelNewOdometerValue.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelOldTimeValue.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelNewTimeValue.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelNextCalibrationDate.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelCalibrationPurpose.setFont(GlobalGuiParameters.LABEL_FONT);
    jTextFieldNextCalibrationDate.setEditable(false);
    jTextFieldNextCalibrationDate.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldOldOdometerValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldOldOdometerValue.setEditable(false);
    jTextFieldAuthorisedSpeed.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldAuthorisedSpeed.setEditable(false);
    jTextFieldTyreSize.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldTyreSize.setEditable(false);
    jTextFieldL.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldL.setEditable(false);
    jTextFieldW.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldW.setEditable(false);
    jTextFieldK.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldK.setEditable(false);
    jTextFieldNewTimeValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldNewTimeValue.setEditable(false);
    jTextFieldOldtimeValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldOldtimeValue.setEditable(false);
    jTextFieldNewOdometerValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldNewOdometerValue.setEditable(false);
    // The identification sub-panel is set up the same way with its own border and layout. Its
    // eight fields are first all made read-only and then all given DIALOG_FONT.
    jPanel2.setBorder(titledBorder2);
    jPanel2.setLayout(gridBagLayout4);
    jTextFieldVuManufacturerName.setEditable(false);
    jTextFieldVuManufacturerAddress.setEditable(false);
    jTextFieldVuApprovalNumber.setEditable(false);
    jTextFieldVuManufacturingDate.setEditable(false);
    jTextFieldVuSoftwareVersion.setEditable(false);
    jTextFieldVuSerialNumber.setEditable(false);
    jTextFieldVuPartnumber.setEditable(false);
    jTextFieldVuSoftwareInstallation.setEditable(false);
    jTextFieldVuManufacturerName.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVuManufacturerAddress.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVuApprovalNumber.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVuManufacturingDate.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVuSoftwareVersion.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVuSerialNumber.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVuPartnumber.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVuSoftwareInstallation.setFont(GlobalGuiParameters.DIALOG_FONT);
    jLabelVuManufacturingName.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelVuManufacturingAddress.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelVuPartNumber.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelVuSoftwareIdentification.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelManufacturingDate.setFont(GlobalGuiParameters.LABEL_FONT);
    // The add calls do not follow row order; only gridy decides placement. Calibration purpose
    // therefore lands in row 3, below next calibration date (row 0), VIN (row 1) and the
    // registration row (row 2). Labels use weightx 0.0, so column 0 keeps the width of its widest
    // label, and insets of 2 pixels vertically and 4 horizontally give every cell a small margin.
    jPanel1.add(jLabelCalibrationPurpose, 
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelVehicleRegistration, 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelWorkshopname,          
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelworkshopCardNumber,    
                new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelWorkshopCardExpiryDate,
                new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // Value fields start in column 1 with gridwidth 3 and weightx 1.0. This makes them cover
    // columns 1 to 3, so they line up with rows 2 and 8, whose two fields together cover the same
    // columns.
    jPanel1.add(jTextFieldCalibrationPurpose,
                new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));

    jPanel1.add(jTextFieldWorkshopName,      
                new GridBagConstraints(1, 4, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldWorkshopAddress,   
                new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // Rows 12 to 15 hold old odometer, new odometer, old time and new time, so each before/after
    // pair sits in adjacent rows.
    jPanel1.add(jLabelNewTimeValue,  
                new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelOldTimeValue,  
                new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelNewOdometerValue,  
                new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelOldOdometerValue,
                new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelAuthorisedSpeed,
                new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelTyreSize, 
                new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelL,                 
                new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // One label serves both W and K in row 8. Its two value fields are placed further down, in
    // columns 1–2 and in column 3 of the same row.
    jPanel1.add(jLabelW_K,                
                new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelWorkshopAddress,   
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // Next calibration date goes in row 0 and VIN in row 1, which puts them above the registration
    // row even though they are added after it.
    jPanel1.add(jTextFieldNextCalibrationDate,
                new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldVIN,              
                new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldCardNumber,       
                new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldL,                
                new GridBagConstraints(1, 9, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldTyreSize,         
                new GridBagConstraints(1, 10, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldAuthorisedSpeed,     
                new GridBagConstraints(1, 11, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldNewOdometerValue, 
                new GridBagConstraints(1, 13, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldOldtimeValue,   
                new GridBagConstraints(1, 14, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldNewTimeValue,      
                new GridBagConstraints(1, 15, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldOldOdometerValue,
                new GridBagConstraints(1, 12, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldCardExpiry,
                new GridBagConstraints(1, 7, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelNextCalibrationDate, 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelVehicleIdentification,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // The VRN row splits the value columns. The nation field takes column 1 alone with weightx
    // 0.5, and the registration number takes columns 2 and 3 with weightx 9.5. When the panel
    // widens, the registration field therefore receives far more of the extra width than the
    // nation field.
    jPanel1.add(jTextFieldVrnNation,        
                new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFielVrn,                
                new GridBagConstraints(2, 2, 2, 1, 9.5, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // W spans columns 1 and 2 and K takes column 3, both with weightx 5.0. Together with the 0.5
    // and 9.5 weights of row 2, these weights decide how extra width is spread over columns 1 to 3
    // for every row of jPanel1.
    jPanel1.add(jTextFieldW,   
                new GridBagConstraints(1, 8, 2, 1, 5.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldK,                
                new GridBagConstraints(3, 8, 1, 1, 5.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // The calibration sub-panel goes in row 1 of the outer layout, with a 9-pixel top inset as a
    // gap below the identification panel. Fill HORIZONTAL lets it take the full width but only its
    // preferred height. With weighty 1.0, any spare vertical space in its cell stays empty, and
    // the NORTHWEST anchor keeps the panel at the top left of that cell.
    this.add(jPanel1,     
             new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(9, 4, 2, 4), 0, 0));
    // The identification sub-panel has five label rows: manufacturer name, manufacturer address,
    // part/serial number, software identification and manufacturing date/approval. Each of the
    // last three labels stands for two value fields placed side by side in its row.
    jPanel2.add(jLabelVuManufacturingName,         
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel2.add(jLabelVuManufacturingAddress,   
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel2.add(jLabelVuPartNumber,   
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel2.add(jLabelVuSoftwareIdentification,  
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel2.add(jLabelManufacturingDate,   
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));       
    // Row 3 puts software version in column 1 and software installation in column 2. Both have
    // weightx 1.0, so extra width is shared between the two fields.
    jPanel2.add(jTextFieldVuSoftwareVersion,
                new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel2.add(jTextFieldVuSoftwareInstallation,
                new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // Name and address span columns 1 and 2, so they are as wide as the paired fields in the rows
    // below. The CENTER anchor differs from the other cells, but it has no visible effect because
    // fill BOTH makes the field fill its whole cell.
    jPanel2.add( jTextFieldVuManufacturerName,
                 new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel2.add(jTextFieldVuManufacturerAddress,
                new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0)); 
    jPanel2.add(jTextFieldVuPartnumber, 
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // Row 2 pairs the part number in column 1 with the serial number starting in column 2, both
    // under the single part/serial label. The serial field's gridwidth of 2 makes it the only
    // component of jPanel2 that reaches column 3.
    jPanel2.add(jTextFieldVuSerialNumber,
                new GridBagConstraints(2, 2, 2, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    jPanel2.add(jTextFieldVuManufacturingDate,
                new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // Row 4 pairs the manufacturing date in column 1 with the approval number in column 2, under
    // the one label keyed VU_MANUFACTURING_DATE_APPROVAL.
    jPanel2.add(jTextFieldVuApprovalNumber,
                new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(2, 4, 2, 4), 0, 0));
    // The identification sub-panel takes row 0 of the outer layout, so it appears above the
    // calibration record although it is added after it. It gets the same horizontal fill and
    // weights as the calibration panel, with a 2-pixel top inset instead of 9.
    this.add(jPanel2, 
             new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(2, 4, 2, 4), 0, 0));
    // Texts are set only after every component and both borders exist, because setText writes into
    // all labels and both titled borders.
    setText();
  }
  
  /**
  * Set the labels.
  */
  public void setText()
  {
    // With a translation source, each label and title is looked up by key through getElementText.
    // Without one, the key itself is shown: for example, the row 9 label reads "L" and the
    // calibration panel title reads "TITLE_LAST_CALIBRATION_RECORD". Because the method is public,
    // calling it again rewrites every text from whatever translationInterface holds at that
    // moment.
    if (translationInterface != null)
    {
      // Titles are changed through titledBorder1 and titledBorder2, which jbInit made the borders
      // of jPanel1 and jPanel2, so these calls change the titles actually shown.
      titledBorder1.setTitle(translationInterface.getElementText("TITLE_LAST_CALIBRATION_RECORD"));
      titledBorder2.setTitle(translationInterface.getElementText("TITLE_VU_IDENTIFICATION"));
      jLabelVehicleIdentification.setText(translationInterface.getElementText("VEHICLE_IDENT_NUMBER"));
      jLabelVehicleRegistration.setText(translationInterface.getElementText("VEHICLE_REG_NUMBER"));
      jLabelWorkshopname.setText(translationInterface.getElementText("WORKSHOP_NAME"));
      jLabelworkshopCardNumber.setText(translationInterface.getElementText("CARD_NUMBER"));
      jLabelWorkshopCardExpiryDate.setText(translationInterface.getElementText("CARD_EXPIRY_DATE"));
      jLabelW_K.setText(translationInterface.getElementText("W_AND_K"));
      jLabelWorkshopAddress.setText(translationInterface.getElementText("WORKSHOP_ADDRESS"));
      jLabelL.setText(translationInterface.getElementText("L"));
      jLabelTyreSize.setText(translationInterface.getElementText("TYRE_SIZE"));
      jLabelAuthorisedSpeed.setText(translationInterface.getElementText("AUTHORISED_SPEED"));
      jLabelOldOdometerValue.setText(translationInterface.getElementText("OLD_ODOMETER_VALUE"));
      jLabelNewOdometerValue.setText(translationInterface.getElementText("NEW_ODOMETER_VALUE"));
      jLabelOldTimeValue.setText(translationInterface.getElementText("OLD_TIME_VALUE"));
      jLabelNewTimeValue.setText(translationInterface.getElementText("NEW_TIME_VALUE"));
      jLabelNextCalibrationDate.setText(translationInterface.getElementText("NEXT_CALIBRATION_DATE"));
      jLabelCalibrationPurpose.setText(translationInterface.getElementText("CALIBRATION_PURPOSE"));
      jLabelVuManufacturingName.setText(translationInterface.getElementText("VU_MANUFACTURER_NAME"));
      jLabelVuManufacturingAddress.setText(translationInterface.getElementText("VU_MANUFACTURER_ADDRESS"));
      // A single label key covers both part and serial number, because the two fields share row 2
      // of the identification panel. The same pairing holds for software identification (version
      // and installation) and for manufacturing date with approval number.
      jLabelVuPartNumber.setText(translationInterface.getElementText("VU_PART_SERIAL_NUMBER"));
      jLabelVuSoftwareIdentification.setText(translationInterface.getElementText("VU_SOFTWARE_IDENTIFICATION"));
      jLabelManufacturingDate.setText(translationInterface.getElementText("VU_MANUFACTURING_DATE_APPROVAL"));
    }
    else
    {
      // The fallback branch sets the same 23 texts as the translated branch, using the keys
      // themselves. The set of labels that gets filled therefore does not depend on whether a
      // translation source was given.
      titledBorder1.setTitle("TITLE_LAST_CALIBRATION_RECORD");
      titledBorder2.setTitle("TITLE_VU_IDENTIFICATION");
      jLabelVehicleIdentification.setText("VEHICLE_IDENT_NUMBER");
      jLabelVehicleRegistration.setText("VEHICLE_REG_NUMBER");
      jLabelWorkshopname.setText("WORKSHOP_NAME");
      jLabelworkshopCardNumber.setText("CARD_NUMBER");
      jLabelWorkshopCardExpiryDate.setText("CARD_EXPIRY_DATE");
      jLabelW_K.setText("W_AND_K");
      jLabelWorkshopAddress.setText("WORKSHOP_ADDRESS");
      jLabelL.setText("L");
      jLabelTyreSize.setText("TYRE_SIZE");
      jLabelAuthorisedSpeed.setText("AUTHORISED_SPEED");
      jLabelOldOdometerValue.setText("OLD_ODOMETER_VALUE");
      jLabelNewOdometerValue.setText("NEW_ODOMETER_VALUE");
      jLabelOldTimeValue.setText("OLD_TIME_VALUE");
      jLabelNewTimeValue.setText("NEW_TIME_VALUE");
      jLabelNextCalibrationDate.setText("NEXT_CALIBRATION_DATE");
      jLabelCalibrationPurpose.setText("CALIBRATION_PURPOSE");
      jLabelVuManufacturingName.setText("VU_MANUFACTURER_NAME");
      jLabelVuManufacturingAddress.setText("VU_MANUFACTURER_ADDRESS");
      // These two labels are set in the reverse order of the translated branch. Each call targets
      // its own label, so the order has no effect.
      jLabelVuSoftwareIdentification.setText("VU_SOFTWARE_IDENTIFICATION");
      jLabelVuPartNumber.setText("VU_PART_SERIAL_NUMBER");
      jLabelManufacturingDate.setText("VU_MANUFACTURING_DATE_APPROVAL");
    }
  }
  
  /**
   * @param value CalibrationPurpose
   */
  public void setCalibrationPurpose(String value)
  {
    // Each value setter hands one read-only field and its string to setTextField from
    // AbstractDataPanel. The label beside the field is set only by setText and is not touched
    // here. This one fills row 3 of the calibration panel, across columns 1 to 3.
    setTextField(jTextFieldCalibrationPurpose, value);
  }
  
  /**
   * @param value WorkshopName
   */
  public void setWorkshopName(String value)
  {
    // Fills row 4 of the calibration panel; the workshop address from setWorkshopAddress goes
    // directly below it in row 5.
    setTextField(jTextFieldWorkshopName, value);
  }
  
  /**
   * @param value WorkshopAddress
   */
  public void setWorkshopAddress(String value)
  {
    // Fills row 5 across all three value columns, between the workshop name in row 4 and the card
    // number in row 6.
    setTextField(jTextFieldWorkshopAddress, value);
  }
  
  /**
   * @param value VRN
   */
  public void setVrn(String value)
  {
    // Fills the wide part of row 2, columns 2 and 3. The nation code goes into the narrow field to
    // its left through setVrnNation, and both share the one VEHICLE_REG_NUMBER label, so both
    // setters are needed to show the full registration.
    setTextField(jTextFielVrn, value);
  }
    
  /**
   * @param value VRN nation
   */
  public void setVrnNation(String value)
  {
    // Fills column 1 of row 2, the narrow field with weightx 0.5 beside the registration number.
    setTextField(jTextFieldVrnNation, value);
  }
    
  /**
   * @param value VIN
   */
  public void setVin(String value)
  {
    // Fills row 1, the full-width field directly below the next calibration date.
    setTextField(jTextFieldVIN, value);
  }
  
  /**
   * @param value Card number
   */
  public void setCardNumber(String value)
  {
    // Fills row 6, labelled through the CARD_NUMBER key; its expiry date from setCardExpiryDate
    // appears in row 7 below it.
    setTextField(jTextFieldCardNumber, value);
  }
  
  /**
   * @param value Card expiry date
   */
  public void setCardExpiryDate(String value)
  {
    // Fills row 7, directly below the card number, across columns 1 to 3.
    setTextField(jTextFieldCardExpiry, value);
  }
    
  /**
   * @param value NextCalibrationDate
   */
  public void setNextCalibrationDate(String value)
  {
    // Fills row 0, the top row of the calibration panel, above the VIN.
    setTextField(jTextFieldNextCalibrationDate, value);
  }
    
  /**
   * @param value OdometerValue before calibration
   */
  public void setOldOdometerValue(String value)
  {
    // Fills row 12; its after-calibration counterpart from setNewOdometerValue is shown in row 13
    // directly below.
    setTextField(jTextFieldOldOdometerValue, value);
  }
  
  /**
   * @param value Authorised speed
   */
  public void setAuthorisedSpeed(String value)
  {
    // Fills row 11, between the tyre size in row 10 and the old odometer value in row 12.
    setTextField(jTextFieldAuthorisedSpeed, value);
  }
    
  /**
   * @param value Tyre size
   */
  public void setTyreSize(String value)
  {
    // Fills row 10, between the L value in row 9 and the authorised speed in row 11.
    setTextField(jTextFieldTyreSize, value);
  } 

  /**
   * @param value L
   */				 
  public void setL(String value)
  {
    // Fills row 9, a single full-width field whose label is keyed simply "L".
    setTextField(jTextFieldL, value);
  }
    
  /**
   * @param value w
   */
  public void setW(String value)
  {
    // Fills the left part of row 8, columns 1 and 2. Together with setK it fills the row labelled
    // by the single W_AND_K label, so both setters are needed to show the pair.
    setTextField(jTextFieldW, value);
  }
  
  /**
   * @param value k
   */
  public void setK(String value)
  {
    // Fills column 3 of row 8, to the right of the W value and under the same shared label.
    setTextField(jTextFieldK, value);
  }
  
  /**
   * @param value TimeValue after calibration
   */
  public void setNewTimeValue(String value)
  {
    // Fills row 15, the bottom row of the calibration panel, below the value from setOldTimeValue
    // in row 14.
    setTextField(jTextFieldNewTimeValue, value);
  } 
  
  /**
   * @param value TimeValue before calibration
   */
  public void setOldTimeValue(String value)
  {
    // Fills row 14, between the new odometer value in row 13 and the new time value in row 15.
    setTextField(jTextFieldOldtimeValue, value);
  } 
  
  /**
   * @param value Odometer value after calibration
   */
  public void setNewOdometerValue(String value)
  {
    // Fills row 13, between the old odometer value in row 12 and the old time value in row 14.
    setTextField(jTextFieldNewOdometerValue,value);
  }   
  
  /**
   * Set the visibility of the panel with the last calibration record.
   * @param value Visibility flag
   */
  public void setVisibleCalibrationRecord(boolean value)
  {
    // Only the calibration sub-panel is hidden or shown; the identification panel and all field
    // contents are left as they are. Values passed in while it is hidden are therefore displayed
    // once it becomes visible again. GridBagLayout leaves invisible components out of its layout,
    // so no row 1 space is kept for the panel while it is hidden.
    jPanel1.setVisible(value);
  }
  
  
  
  /* **********************************
   * Functions for the identification of 
   * the VU 
   * *********************************/
  
  
  /**
   * @param value VU manufacturer name
   */
  public void setVuManufacturerNameValue(String value)
  {
    // Fills row 0 of the identification panel, spanning columns 1 and 2 under the manufacturer
    // name label.
    setTextField(jTextFieldVuManufacturerName, value);
  }
    
  /**
   * @param value VU manufacturer address
   */
  public void setVuManufacturingAddressValue(String value)
  {
    // Fills row 1 of the identification panel, spanning columns 1 and 2 like the manufacturer name
    // above it.
    setTextField(jTextFieldVuManufacturerAddress, value);
  }
    
  /**
   * @param value VU approval number
   */
  public void setVuApprovalNumberValue(String value)
  {
    // Fills column 2 of row 4, to the right of the manufacturing date and under the shared
    // date/approval label.
    setTextField(jTextFieldVuApprovalNumber, value);
  }
    
  /**
   * @param value Manufacturing date of the VU
   */
  public void setVuManufacturingDateValue(String value)
  {
    // Fills column 1 of row 4; the approval number from setVuApprovalNumberValue sits beside it in
    // column 2.
    setTextField(jTextFieldVuManufacturingDate, value);
  }
    
  /**
   * @param value VU software version
   */
  public void setVuSoftwareVersionValue(String value)
  {
    // Fills column 1 of row 3, to the left of the software installation field, both under the
    // software identification label.
    setTextField(jTextFieldVuSoftwareVersion, value);
  }
    
  /**
   * @param value VU serial number
   */
  public void setVuSerialNumberValue(String value)
  {
    // Fills row 2 from column 2 onward, to the right of the part number and under the shared
    // part/serial label.
    setTextField(jTextFieldVuSerialNumber, value);
  }
    
  /**
   * @param value VU part number
   */
  public void setVuPartNumberValue(String value)
  {
    // Fills column 1 of row 2; the serial number from setVuSerialNumberValue follows it in the
    // same row.
    setTextField(jTextFieldVuPartnumber, value);
  }
    
  /**
   * @param value VU software installation
   */
  public void setVuSoftwareInstallationValue(String value)
  {
    // Fills column 2 of row 3, beside the software version, completing the pair shown under the
    // software identification label.
    setTextField(jTextFieldVuSoftwareInstallation, value);
  }
}
