/*
 * Lets the user pick a chipcard reader, then reads the calibration file from a workshop card and
 * shows it in a JPanelCalibration. start first settles the reader name, asking the user only when
 * several readers exist, then lays out the panel with jbInit and calls readCalibrationData. During
 * that read the applet registers itself as the card's state listener, so each status event updates
 * the text of the shared StatusDialog. The reader name, card object and status dialog are fields
 * shared by these steps.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Applet;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels.JPanelCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.WorkshopCard;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class WorkshopCardApplet extends Applet implements ActionListener, ItemListener, StateListenerIf
{
  private boolean isStandalone = false;

  WorkshopCard workshopCard = new WorkshopCard();

  JPanelCalibration calibration = null;

  EfCalibration efCalibration = null;

  JPanel jPanel1 = new JPanel();

  TitledBorder titledBorder1;

  String readerName = "";

  StatusDialog statusDialog = new StatusDialog();

  /**
   * Get a parameter value
   */
  public String getParameter ( String key, String def )
  {
    // When standalone, the key is read from the system properties. Otherwise the applet parameter
    // is used, falling back to def only when the parameter is absent; for example, an unset key
    // returns def.
    return isStandalone ? System.getProperty( key, def ) : (
      getParameter( key ) != null ? getParameter( key ) : def );
  }

  /**
   * Construct the applet
   */
  public WorkshopCardApplet ()
  {
  }

  /**
   * Initialize the applet
   */
  public void init ()
  {
  }

  /**
   * Component initialization
   */
  private void jbInit () throws Exception
  {
    titledBorder1 = new TitledBorder( BorderFactory.createEtchedBorder( Color.white,
      new Color( 165, 163, 151 ) ),
      "SEL_CHIPCARD" );
    // Null layouts place every component by its explicit bounds, and the calibration panel later
    // added into jPanel1 depends on this.
    this.setLayout( null );
    this.setBounds( 0, 0, 500, 400 );
    jPanel1.setFont( new java.awt.Font( "MS Sans Serif", 0, 11 ) );
    jPanel1.setBounds( new Rectangle( 10, 10, 500, 400 ) );
    jPanel1.setLayout( null );
    this.add( jPanel1, null );
  }

  /**
   * Start the applet
   */
  public void start ()
  {
    // This flag stays true throughout, so the selection loop ends only when a non-blank name has
    // been chosen or the JVM exits.
    boolean inputReaderName = true;
    String[] termList = null;
    try
    {
      // check if cardterminals are installed
      termList = workshopCard.getTermList();
      // if no terminal installed, no selection possible. Applet will shutdown
      if ( termList == null || termList.length == 0 )
      {
        JOptionPane.showMessageDialog( this, "No Chipcardreader found!\n" + "Please check your installation", "Warning", JOptionPane.WARNING_MESSAGE );
        // With no reader nothing can be read, so the whole JVM is ended, not just the applet.
        System.exit( 0 );
      }
      // if only one terminal installed, no selection possible. terminals name is used
      if ( termList.length == 1 )
        readerName = termList[0];
      // Make Chipcardreader selection visible, if no reader selected yet
      while ( ( readerName == null || readerName.trim().equals( "" ) ) && inputReaderName )
      {
        // showInputDialog returns the chosen list entry as an Object, hence the cast, or null when
        // the dialog is cancelled or closed.
        readerName = (String)JOptionPane.showInputDialog( this, "Please select chipcardreader!", "Chipcardreader selection",
          JOptionPane.PLAIN_MESSAGE, null, termList, null );
        /* if no reader selected, ask user if reader selection should be done again or terminate application */
        if ( readerName == null )
        {
          int result = JOptionPane.showConfirmDialog( this, "You have to select a chipcardreader!\n" + "Do you want to select one?",
            "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );
          // 1 is JOptionPane.NO_OPTION. Answering yes or closing the box leaves readerName null,
          // so the loop asks again.
          if ( result == 1 )
          {
            JOptionPane.showMessageDialog( this, "No chipcardreader selected! Applet will be terminated!", "Warning",
              JOptionPane.WARNING_MESSAGE );
            System.exit( 0 );
          }
        }
      }
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
      JOptionPane.showMessageDialog( this, "Could not read connected cardreaders!", "Error", JOptionPane.ERROR_MESSAGE );
    }

    try
    {
      // jbInit must run before readCalibrationData, because that method adds the calibration panel
      // to jPanel1.
      jbInit();
      readCalibrationData();
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  /**
   * Stop the applet
   */
  public void stop ()
  {
  }

  /**
   * Destroy the applet
   */
  public void destroy ()
  {
  }

  /**
   * Get Applet information
   */
  public String getAppletInfo ()
  {
    return "Applet-Information";
  }

  /**
   * Get parameter info
   */
  public String[][] getParameterInfo ()
  {
    return null;
  }

  public void readCalibrationData ()
  {
    try
    {
      // The dialog is shown before any card access so the status texts from the following calls
      // are visible. It stays up until the finally block hides it.
      statusDialog.setLocationRelativeTo( this );
      statusDialog.setVisible( true );
      // From here on, statusArrived receives the card's progress events and forwards them to
      // statusDialog.
      workshopCard.registerStateListener( this );
      workshopCard.openReader( readerName );
      workshopCard.requestChipcard();
      workshopCard.readCalibration( false );
      workshopCard.ejectChipcard();
      efCalibration = workshopCard.getEfCalibration();
      calibration = new JPanelCalibration( efCalibration );
      this.jPanel1.add( calibration );
      calibration.setVisible( true );

    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
    finally
    {
      // closeReader and hiding the dialog run even when an earlier step failed. A failure in
      // closeReader is printed and the dialog is still hidden.
      try
      {
        workshopCard.closeReader();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      statusDialog.setVisible( false );
    }
  }

  public void itemStateChanged ( ItemEvent itemEvent )
  {

  }

  public void actionPerformed ( ActionEvent actionEvent )
  {
    // Repeats the read sequence of readCalibrationData without the status dialog. Here closeReader
    // runs inside the try right after eject, and every successful read adds another calibration
    // panel to jPanel1.
    if ( actionEvent.getActionCommand().equals( "read" ) )
    {
      try
      {
        workshopCard.openReader( readerName );
        workshopCard.requestChipcard();
        workshopCard.readCalibration( false );
        workshopCard.ejectChipcard();
        workshopCard.closeReader();
        efCalibration = workshopCard.getEfCalibration();
        calibration = new JPanelCalibration( efCalibration );
        this.jPanel1.add( calibration );
        calibration.setVisible( true );
      }
      catch ( Exception ex )
      {
      }
    }
  }

  public void statusArrived ( StatusEvent status )
  {
    // Maps the same five status codes as StatusDialog onto the shared dialog. Any other code
    // leaves its text unchanged.
    if ( status.getStatusText().equals( "OPEN_READER" ) )
      statusDialog.setText( "Opening chipcard reader...." );
    else if ( status.getStatusText().equals( "REQUEST_CARD" ) )
      statusDialog.setText( "Please insert chipcard...." );
    else if ( status.getStatusText().equals( "EJECT_CARD" ) )
      statusDialog.setText( "Please remove chipcard...." );
    else if ( status.getStatusText().equals( "READ_FILE" ) )
      statusDialog.setText( "Reading chipcard...." );
    else if ( status.getStatusText().equals( "CLOSE_READER" ) )
      statusDialog.setText( "Closing chipcard reader...." );

  }

}
