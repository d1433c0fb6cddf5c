/*
 * Shows a small window with one line of progress text while the chipcard reader is in use. As a
 * StateListenerIf it turns each of five known status codes into a readable message and passes it
 * to the JPanelStatus panel.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Applet;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels.JPanelStatus;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;

public class StatusDialog extends JDialog implements StateListenerIf
{
  JPanelStatus panel1 = new JPanelStatus();

  Color color1;

  public StatusDialog ( Frame frame, String title, boolean modal )
  {
    super( frame );
    try
    {
      jbInit();
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  public StatusDialog ()
  {
    // The null frame gives the dialog no owner window of its own.
    this( null, "", false );
  }

  private void jbInit () throws Exception
  {
    color1 = panel1.getBackground();
    // The dialog is 250 by 100 pixels at the screen origin. WorkshopCardApplet moves it with
    // setLocationRelativeTo before showing it.
    this.setBounds( new Rectangle( 0, 0, 250, 100 ) );
    // With a null layout the panel is placed by its own bounds and is not stretched to fill the
    // content pane.
    this.getContentPane().setLayout( null );
    this.setFont( new java.awt.Font( "SansSerif", 0, 12 ) );

    this.getContentPane().add( panel1 );
  }

  public void setText( String text )
  {
    panel1.setText( text );
  }

  public void statusArrived( StatusEvent status )
  {
    // A status text that matches none of the five codes leaves the previous message on screen.
    if ( status.getStatusText().equals( "OPEN_READER" ) )
      setText( "Opening chipcard reader...." );
    else if ( status.getStatusText().equals( "REQUEST_CARD" ) )
      setText( "Please insert chipcard...." );
    else if ( status.getStatusText().equals( "EJECT_CARD" ) )
      setText( "Please remove chipcard...." );
    else if ( status.getStatusText().equals( "READ_FILE" ) )
      setText( "Reading chipcard...." );
    else if ( status.getStatusText().equals( "CLOSE_READER" ) )
      setText( "Closing chipcard reader...." );
  }

}
