package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Dialog;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCaCertificateCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCardCertificateCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIcCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIccCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels.JPanelApplicationIdentification;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels.JPanelCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels.JPanelCertificates;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels.JPanelCommonCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels.JPanelIcIcc;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfApplicationIdentification;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Class that provides all data of calibration dialog.
 */
public class CalibrationDataDialog extends JDialog implements ActionListener
{
  /**
   * Decides whether the SAVE button is wired and shown. It must be set before jbInit runs.
   */
  boolean storeButton = false;

  /** Object of interface TranslateTextIf for text translation */
  TranslateTextIf textTranslation = null;

  /** Object of interface CalibrationRecordIf that contains data for selected calibration record */
  CalibrationRecordIf calibrationRecord = null;

  /** Object for the java component JTabbedPane */
  JTabbedPane tabbedPane = new JTabbedPane();

  /** Object for the java component JPanel */
  JPanel jPanel1 = new JPanel();

  /** Object for the java component JPanel */
  JPanel jPanel2 = new JPanel();

  /** Object for the java component JPanel */
  JPanel jPanel3 = new JPanel();

  /** Object for the java component JPanel */
  JPanel jPanel4 = new JPanel();

  /** Object for the java component JPanel */
  JPanel jPanel5 = new JPanel();

  /** Object for the java component JPanel */
  JPanel jPanel6 = new JPanel();

  /** Object for the calibration panel that selects the calibration record */
  JPanelCalibration calibration = null;

  /** Object of the common card data panel */
  JPanelCommonCardData commonCardData = null;

  /** Object of the ICC Panel for the JTabbedPane */
  JPanelIcIcc jPanelIcIcc = null;

  /** Object of the certificate panel for the JTabbedPane */
  JPanelCertificates jPanelCertificates = null;

  /** Object of the application identification panel for the JTabbedPane */
  JPanelApplicationIdentification jPanelApplicationIdentification = null;

  /** Contains object of EfCalibration that contains all calibration records */
  EfCalibration efCalibration = null;

  /** Contains object of EfApplicationIdentification that contains application identification information */
  EfApplicationIdentification efApplicationIdentification = null;

  /** Object that represents EF_Identification information of workshop card */
  EfIdentificationWorkshop efIdentification = null;

  /** Contains object of EfIccCommon that contains IC card information */
  EfIccCommon efIcc;

  /** Contains object of EfIcCommon that contains IC data of the chipcard */
  EfIcCommon efIc;

  /** Contains object of EfCardCertificateCommon that contains the card certificate */
  EfCardCertificateCommon efCardCertificate;

  /** Contains object of EfCaCertificateCommon that contains the CA certificate */
  EfCaCertificateCommon efCaCertificate;

  /** Object for the java component JButton (button for ok) */
  JButton okButton = new JButton( "OK" );

  /** Object for the java component JButton (button for cancel) */
  JButton cancelButton = new JButton( "CANCEL" );

  /** Object for the java component JButton (button for save) */
  JButton saveButton = new JButton( "SAVE" );

  /** Contains width of dialog */
  private int width = 0;

  /** Contains height of dialog */
  private int height = 0;

  /** Contains horizontal position of dialog */
  private int startX = 0;

  /** Contains vertical position of dialog */
  private int startY = 0;

  /**
   * Only the SAVE button sets this to true. Callers read it through isStorageRequested after the
   * dialog has closed.
   */
  boolean storageRequested = false;

  /**
   * Passed to JPanelCalibration. The no-argument constructor keeps this default of 2.
   */
  int calibrationIntervall = 2;

  /** Constructor of the dialog */
  public CalibrationDataDialog () throws java.awt.HeadlessException, Exception
  {
    // A JDialog without an owner gets Swing's shared hidden frame as parent, so getParent() in
    // jbInit is not null.
    jbInit();
  }

  /**
   * Constructor.<br>
   * Constructor of the dialog.
   * 
   * @param parent
   *          Object of JDialog that is the parent object of this dialog
   * @param title
   *          String for the title of the dialog
   * @param modal
   *          boolean true for modal <b>false</b> for not modal
   * @param efcalibration
   *          EfCalibration calibration record data.
   * @param textTranslation
   *          TranslateTextIf text translation supplier for readable text (GUI text not protocol text)
   */
  public CalibrationDataDialog ( JDialog parent, String title, boolean modal, EfCalibration efcalibration,
                                 TranslateTextIf textTranslation, int calibrationIntervall )
    throws java.awt.HeadlessException, Exception
  {
    // All fields are assigned before jbInit, because jbInit builds the panels and decides the tabs
    // from them.
    super( parent, title, modal );
    this.efCalibration = efcalibration;
    // A null file here means the matching tab is left out.
    this.efApplicationIdentification = null;
    this.efIdentification = null;
    this.efIcc = null;
    this.efIc = null;
    this.efCardCertificate = null;
    this.efCaCertificate = null;
    this.textTranslation = textTranslation;
    this.calibrationIntervall = calibrationIntervall;
    jbInit();
  }

  /**
   * Constructor.<br>
   * Constructor of the dialog.
   * 
   * @param parent
   *          Object of JDialog that is the parent object of this dialog
   * @param title
   *          String for the title of the dialog
   * @param modal
   *          boolean true for modal <b>false</b> for not modal
   * @param efcalibration
   *          EfCalibration calibration record data.
   * @param efapplicationidentification
   *          EfApplicationIdentification data of application identification
   * @param efidentification
   *          EfIdentification data of workshop card
   * @param textTranslation
   *          TranslateTextIf text translation supplier for readable text (GUI text not protocol text)
   */
  public CalibrationDataDialog ( JDialog parent, String title, boolean modal, EfCalibration efcalibration,
                                 EfApplicationIdentification efapplicationidentification, EfIdentificationWorkshop efidentification,
                                 TranslateTextIf textTranslation, int calibrationIntervall )
    throws java.awt.HeadlessException, Exception
  {
    super( parent, title, modal );
    this.efCalibration = efcalibration;
    this.efApplicationIdentification = efapplicationidentification;
    this.efIdentification = efidentification;
    this.textTranslation = textTranslation;
    this.calibrationIntervall = calibrationIntervall;
    jbInit();
  }

  /**
   * Constructor.<br>
   * Constructor of the dialog.
   * 
   * @param storeButton
   *          boolean true for showing the save button,
   *          <b>false</b> for do not show this button
   */
  public CalibrationDataDialog ( boolean storeButton, int calibrationIntervall ) throws java.awt.HeadlessException, Exception
  {
    this.storeButton = storeButton;
    this.calibrationIntervall = calibrationIntervall;
    jbInit();
  }

  /**
   * Constructor.<br>
   * Constructor of the dialog.
   * 
   * @param parent
   *          Object of JDialog that is the parent object of this dialog
   * @param title
   *          String for the title of the dialog
   * @param modal
   *          boolean flag for modal or not modal dialog
   * @param efcalibration
   *          EfCalibration - data for calibration
   * @param textTranslation
   *          TranslateTextIf - data for text translation
   * @param storeButton
   *          boolean true for showing the save button,
   *          <b>false</b> for do not show this button
   */
  public CalibrationDataDialog ( JDialog parent, String title, boolean modal, EfCalibration efcalibration,
                                 TranslateTextIf textTranslation, boolean storeButton, int calibrationIntervall )
    throws java.awt.HeadlessException, Exception
  {
    super( parent, title, modal );
    this.efCalibration = efcalibration;
    this.efApplicationIdentification = null;
    this.efIdentification = null;
    this.efIcc = null;
    this.efIc = null;
    this.efCardCertificate = null;
    this.efCaCertificate = null;
    this.textTranslation = textTranslation;
    this.storeButton = storeButton;
    this.calibrationIntervall = calibrationIntervall;
    jbInit();
  }

  /**
   * Constructor.<br>
   * Constructor of the dialog.
   * 
   * @param parent
   *          Object of JDialog that is the parent object of this dialog
   * @param title
   *          String for the title of the dialog
   * @param modal
   *          boolean true for modal <b>false</b> for not modal dialog
   * @param efcalibration
   *          EfCalibration calibration record data
   * @param efapplicationidentification
   *          EfApplicationIdentification application identification data
   * @param efidentification
   *          EfIdentification workshop card identification data
   * @param efIcc
   *          EfIcc ICC data
   * @param efIc
   *          EfIc IC data
   * @param efCardCertificate
   *          EfCertificate card certificate data
   * @param efCaCertificate
   *          EfCaCertificate CA certificate data
   * @param textTranslation
   *          TranslateTextIf text translation supplier for readable text (GUI texts)
   */
  public CalibrationDataDialog ( JDialog parent, String title, boolean modal, EfCalibration efcalibration,
                                 EfApplicationIdentification efapplicationidentification, EfIdentificationWorkshop efidentification,
                                 EfIccCommon efIcc, EfIcCommon efIc, EfCardCertificateCommon efCardCertificate,
                                 EfCaCertificateCommon efCaCertificate, TranslateTextIf textTranslation, boolean storeButton,
                                 int calibrationIntervall ) throws java.awt.HeadlessException, Exception
  {
    super( parent, title, modal );
    this.efCalibration = efcalibration;
    this.efApplicationIdentification = efapplicationidentification;
    this.efIdentification = efidentification;
    this.efIcc = efIcc;
    this.efIc = efIc;
    this.efCardCertificate = efCardCertificate;
    this.efCaCertificate = efCaCertificate;
    this.textTranslation = textTranslation;
    this.storeButton = storeButton;
    this.calibrationIntervall = calibrationIntervall;
    jbInit();
  }

  /**
   * jbInit.<br>
   * initialize the dialog
   * 
   * @exception Exception
   *              on any error
   */
  public void jbInit () throws Exception
  {
    // Default tab titles. When a translation supplier is given, they are replaced below.
    String nameCalibrationData = "CALIBRATION_DATA";
    String nameCommonCardData = "COMMON_CARD_DATA";
    String nameEfApplicationIdentification = "APPLICATION_IDENTIFICATION";
    String nameEfCardCertificate = "CERTIFICATES";
    String nameEfIcc = "ICC_IC";

    // instanciate the JPanels
    this.calibration = new JPanelCalibration( efCalibration, textTranslation, calibrationIntervall );
    // Every panel is built even when its data is null. Only the tabs below depend on the data.
    this.commonCardData = new JPanelCommonCardData( efIdentification, efCalibration, textTranslation );
    this.jPanelApplicationIdentification = new JPanelApplicationIdentification( efApplicationIdentification, textTranslation );
    this.jPanelCertificates = new JPanelCertificates( efCardCertificate, efCaCertificate, textTranslation );
    this.jPanelIcIcc = new JPanelIcIcc( efIcc, efIc, textTranslation );

    // set the layout
    this.getContentPane().setLayout( null );

    // These are the parent's insets, not this dialog's.
    Insets insets = this.getParent().getInsets();
    // Must come after the panels are built, because it reads their current sizes.
    Dimension size = getMaxPanelSize();

    // Size of the dialog
    width = size.width + insets.right + insets.left + 20 + 20;
    // The fixed parts add up to 118. Example: size.height 400 with insets 30 and 4 gives 552.
    height = size.height + insets.top + insets.bottom + 40 + 18 + 20 + 40;

    // Set size and position of JTabbedPane
    tabbedPane.setBounds( 10, 20, size.width + 20, size.height + 40 );
    tabbedPane.setVisible( true );
    // 1 is JTabbedPane.SCROLL_TAB_LAYOUT: the tabs stay on one row and scroll.
    tabbedPane.setTabLayoutPolicy( 1 );

    // Position the dialog relative to the parent
    startX = ( this.getParent().getX() + this.getParent().getWidth() - width ) / 2 - 180;
    startY = ( this.getParent().getY() + this.getParent().getHeight() - height ) / 2 - 50;

    this.setBounds( startX, startY, width, height );

    jPanel1.setFont( new java.awt.Font( "MS Sans Serif", 0, 11 ) );
    jPanel1.setBounds( new Rectangle( 0, 0, size.width, size.height ) );
    jPanel1.setLayout( null );

    jPanel3.setFont( new java.awt.Font( "MS Sans Serif", 0, 11 ) );
    jPanel3.setBounds( new Rectangle( 0, 0, size.width, size.height ) );
    jPanel3.setLayout( null );

    jPanel4.setFont( new java.awt.Font( "MS Sans Serif", 0, 11 ) );
    jPanel4.setBounds( new Rectangle( 0, 0, size.width, size.height ) );
    jPanel4.setLayout( null );

    jPanel5.setFont( new java.awt.Font( "MS Sans Serif", 0, 11 ) );
    jPanel5.setBounds( new Rectangle( 0, 0, size.width, size.height ) );
    jPanel5.setLayout( null );

    jPanel6.setFont( new java.awt.Font( "MS Sans Serif", 0, 11 ) );
    jPanel6.setBounds( new Rectangle( 0, 0, size.width, size.height ) );
    jPanel6.setLayout( null );

    jPanel2.setFont( new java.awt.Font( "MS Sans Serif", 0, 11 ) );
    // The pane ends at y = 20 + its height, so this puts the button row 19 px below it.
    jPanel2.setBounds( new Rectangle( 10, tabbedPane.getHeight() + 39, size.width + 20, 25 ) );
    jPanel2.setLayout( null );

    // Buttons are 100 px wide and right-aligned with 9 px gaps. Cancel touches the right edge, OK
    // sits 109 px further left and SAVE 218 px further left.
    okButton.setBounds( jPanel2.getWidth() - 209, 0, 100, 25 );
    okButton.setActionCommand( "OK" );
    okButton.addActionListener( this );

    cancelButton.setBounds( jPanel2.getWidth() - 100, 0, 100, 25 );
    cancelButton.setActionCommand( "CANCEL" );
    cancelButton.addActionListener( this );

    if ( storeButton )
    {
      // The save button gets bounds and a listener only when storeButton is true. Its text is
      // still translated below.
      saveButton.setBounds( jPanel2.getWidth() - 318, 0, 100, 25 );
      saveButton.setActionCommand( "CALIBRATION_DIALOG_SAVE" );
      saveButton.addActionListener( this );
    }

    if ( textTranslation != null )
    {
      okButton.setText( textTranslation.getElementText( "OK" ) );
      cancelButton.setText( textTranslation.getElementText( "ABBRUCH" ) );
      saveButton.setText( textTranslation.getElementText( "SAVE" ) );

      nameCalibrationData = textTranslation.getElementText( "CALIBRATION_DATA" );
      nameCommonCardData = textTranslation.getElementText( "COMMON_CARD_DATA" );
      nameEfApplicationIdentification = textTranslation.getElementText( "APPLICATION_IDENTIFICATION" );
      // nameEfCardCertificate still holds its default here, so the key looked up is
      // "CERTIFICATES".
      nameEfCardCertificate = textTranslation.getElementText( nameEfCardCertificate );
      nameEfIcc = textTranslation.getElementText( "ICC_IC" );
    }

    jPanel2.add( okButton );
    jPanel2.add( cancelButton );
    if ( storeButton ) jPanel2.add( saveButton );

    jPanel1.add( calibration );
    jPanel3.add( commonCardData );
    jPanel4.add( jPanelApplicationIdentification );
    jPanel5.add( jPanelCertificates );
    jPanel6.add( jPanelIcIcc );

    calibration.setVisible( true );

    // Tabs are added in this order and only for data that is present. The common data tab needs
    // either identification file. The certificate and ICC tabs each need both of their files.
    if ( efCalibration != null )
    {
      tabbedPane.addTab( nameCalibrationData, jPanel1 );
      jPanel1.setVisible( true );
    }

    if ( efApplicationIdentification != null || efIdentification != null )
    {
      tabbedPane.addTab( nameCommonCardData, jPanel3 );
      commonCardData.setVisible( true );
    }

    if ( efApplicationIdentification != null )
    {
      tabbedPane.addTab( nameEfApplicationIdentification, jPanel4 );
      jPanelApplicationIdentification.setVisible( true );
    }

    if ( efCardCertificate != null && efCaCertificate != null )
    {
      tabbedPane.addTab( nameEfCardCertificate, jPanel5 );
      jPanelCertificates.setVisible( true );
    }

    if ( efIcc != null && efIc != null )
    {
      tabbedPane.addTab( nameEfIcc, jPanel6 );
      jPanelIcIcc.setVisible( true );
    }

    // Both components use absolute bounds, because the content pane has a null layout.
    this.getContentPane().add( tabbedPane, null );
    this.getContentPane().add( jPanel2, null );
  }

  /**
   * setCenter.<br>
   * Center of the dialog at coordinates of given Point.
   * 
   * @param point
   *          Point of the coordinates.
   */
  public void setCenter ( Point point )
  {
    // Compute start point by calculated with and height of the dialog
    startX = (int)( point.getX() - width / 2 );
    startY = (int)( point.getY() - height / 2 );

    // finally set the location of the dialog at the computed point
    setLocation( startX, startY );
  }

  /**
   * Compute max panel size to use for the design of the dialog.
   * 
   * @return Dimension That contains the maximum needed panel size to show all informations of calibration
   */
  private Dimension getMaxPanelSize ()
  {
    // These locals shadow the dialog's width and height fields.
    int width = 0;
    int height = 0;

    // After jbInit every panel is non-null. A panel that has not set its own size reports 0 here.
    if ( calibration != null )
    {
      width = calibration.getWidth() > width ? calibration.getWidth() : width;
      height = calibration.getHeight() > height ? calibration.getHeight() : height;
    }

    if ( commonCardData != null )
    {
      width = commonCardData.getWidth() > width ? commonCardData.getWidth() : width;
      height = commonCardData.getHeight() > height ? commonCardData.getHeight() : height;
    }

    if ( jPanelIcIcc != null )
    {
      width = jPanelIcIcc.getWidth() > width ? jPanelIcIcc.getWidth() : width;
      height = jPanelIcIcc.getHeight() > height ? jPanelIcIcc.getHeight() : height;
    }
    if ( jPanelCertificates != null )
    {
      width = jPanelCertificates.getWidth() > width ? jPanelCertificates.getWidth() : width;
      height = jPanelCertificates.getHeight() > height ? jPanelCertificates.getHeight() : height;
    }
    if ( jPanelApplicationIdentification != null )
    {
      width = jPanelApplicationIdentification.getWidth() > width ? jPanelApplicationIdentification.getWidth()
                                                                : width;
      height = jPanelApplicationIdentification.getHeight() > height ? jPanelApplicationIdentification.getHeight()
                                                                   : height;
    }

    return new Dimension( width, height );
  }

  /**
   * executeDialog.<br>
   * Execute the dialog modal.
   * 
   * @return CalibrationRecordIf return object with selected calibration record
   */
  public CalibrationRecordIf executeDialog ()
  {
    // Being modal makes setVisible block until a button hides the dialog. If the window is closed
    // from its frame instead, calibrationRecord keeps its previous value.
    setModal( true );
    setVisible( true );
    return calibrationRecord;
  }

  /**
   * actionPerformed.<br>
   * Action method called on action command
   * 
   * @param actionEvent
   *          ActionEvent callback event information
   */
  public void actionPerformed ( ActionEvent actionEvent )
  {
    // CANCEL clears the record. OK and SAVE both take the selected record, and only SAVE requests
    // storage.
    if ( actionEvent.getActionCommand().equals( "CANCEL" ) )
    {
      storageRequested = false;
      calibrationRecord = null;
      setVisible( false );
    }
    else if ( actionEvent.getActionCommand().equals( "OK" ) )
    {
      storageRequested = false;
      calibrationRecord = calibration.getSelectedCalibrationRecord();
      setVisible( false );
    }
    else if ( actionEvent.getActionCommand().equals( "CALIBRATION_DIALOG_SAVE" ) )
    {
      storageRequested = true;
      calibrationRecord = calibration.getSelectedCalibrationRecord();
      setVisible( false );
    }
  }

  /**
   * markCalibration.<br>
   * Mark the calibration record that is showed actually.
   * 
   * @param calibrationNo
   *          Integer of the calibration number
   */
  public void markCalibration ( Integer calibrationNo )
  {
    // Delegates to the calibration panel, which jBinit always creates.
    calibration.markCalibration( calibrationNo );
  }

  public boolean isStorageRequested ()
  {
    return storageRequested;
  }
}
