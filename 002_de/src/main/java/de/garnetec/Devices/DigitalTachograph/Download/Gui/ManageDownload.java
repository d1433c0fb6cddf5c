package de.garnetec.Devices.DigitalTachograph.Download.Gui;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Common.Gui.AbstractManageDataTransfer;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog that runs the device master's download on a background thread and waits until the data is
 * parsed, the download fails or it is canceled.
 */
public class ManageDownload extends AbstractManageDataTransfer implements ActionListener, StateListenerIf
{
    private static final String className = ManageDownload.class.getName();
    private static final Logger LOGGER = Logger.getLogger(className);

    private DeviceMaster deviceMaster;

    /**
     * Constructor for the ManageDownload Object
     *
     * @param frame              parentframe
     * @param title              Title of the Download
     * @param modal              weather or not the Dialog is modal
     * @param startAutomatically weather or not the download is startet automaticlay when the dialog is shown
     */
    public ManageDownload( Frame frame, String title, boolean modal, DeviceMaster deviceMaster,
            boolean startAutomatically )
    {
        super( frame, title, modal, startAutomatically );
        this.deviceMaster = deviceMaster;
    }

    /**
     * Constructor for the ManageDownload Object
     *
     * @param frame              parentframe
     * @param title              Title of the Download
     * @param modal              weather or not the Dialog is modal
     * @param startAutomatically weather or not the download is startet automaticlay when the dialog is shown
     * @param rb                 The Resourcebundel for l10n
     */
    public ManageDownload( Frame frame, String title, boolean modal, DeviceMaster deviceMaster, boolean startAutomatically, ResourceBundle rb )
    {
        super( frame, title, modal, startAutomatically, rb );
        this.deviceMaster = deviceMaster;
    }

    /*
     * Constructor for the ManageDownload Object
     *
     * @param dialog             parent dialog
     * @param title              Title of the Download
     * @param modal              weather or not the Dialog is modal
     * @param startAutomatically weather or not the download is startet automaticlay when the dialog is shown
     */
    public ManageDownload( JDialog dialog, String title, boolean modal, DeviceMaster deviceMaster, boolean startAutomatically )
    {
        super( dialog, title, modal, startAutomatically );
        this.deviceMaster = deviceMaster;
    }

    public void startDownload()
    {
        LOGGER.entering(className, "startDownload");
        // Reset before the watcher starts, else an earlier cancel would end the new wait at once.
        canceled = false;

        // runnable to check if the download was successfully
        Runnable r = new Runnable()
        {
            public void run()
            {
                // Blocks this watcher thread until the download ends, then hides the dialog.
                checkParsedData();
                setVisible( false );
            }
        };

        // start stati in a separate Thread
        th1 = new Thread( r );
        th1.setName( "CheckReadIn" );
        th1.start();
        START_DL.setEnabled( false );
        CANCEL_DL.setEnabled( true );

        // start Download in anotherThread
        th = new Thread( deviceMaster );
        th.setName( "DTCODownload" );
        th.start();
        LOGGER.exiting(className, "startDownload");
    }

    public void stopDownload()
    {
        LOGGER.entering(className, "stopDownload***********************************************************+");
        System.out.println( "stopDownload: CancelDownload" );
        try
        {
            START_DL.setEnabled( false );
            CANCEL_DL.setEnabled( false );
            // canceled is set only if cancelDownload returns normally; after a
            // DTCOInternalException the watcher keeps waiting for parsed data or an exception.
            deviceMaster.cancelDownload();
            canceled = true;
            System.out.println( "stopDownload: DownloadCanceled" );
        }
        catch ( DTCOInternalException ex )
        {
            LOGGER.severe( ex.getMessage() );
        }
        LOGGER.exiting(className, "stopDownload");
    }

    public boolean hasFinished()
    {
        // Blocks until the download ends; always returns true.
        checkParsedData();
        return true;
    }

    public void checkParsedData()
    {
        LOGGER.entering(className, "checkParsedData");
        try
        {
            // Polls every two seconds. Interrupts are swallowed, so only parsed data, a stored
            // exception or canceled end the loop.
            while ( !deviceMaster.isDataParsed()
                    && deviceMaster.getException() == null && !canceled )
            {
                try
                {
                    // wait two seconds every looping
                    Thread.sleep( 2000 );
                }
                catch ( InterruptedException ex )
                {}
            }

            System.out.println( "Data parsed: " + deviceMaster.isDataParsed() );
            System.out.println( "Download canceled: " + canceled );
        }
        catch ( Exception ex1 )
        {
            LOGGER.severe( ex1.getMessage() );
        }
        LOGGER.exiting(className, "checkParsedData");
    }

    public void registerStatiHandler( StateListenerIf stateListenerIf )
    {
        deviceMaster.registerStatiHandler( stateListenerIf );
    }

    public void setDeviceMaster( DeviceMaster deviceMaster )
    {
        this.deviceMaster = deviceMaster;
    }

    /**
     * Shows the exception of the download in an error dialog and rethrows it.
     *
     * @exception Exception the exception of the download, if there is one
     */
    public void showExceptionalMessage() throws Exception
    {
        if ( deviceMaster.getException() != null )
        {
            LOGGER.throwing(className, "showExceptionalMessage", deviceMaster.getException());
            String msg=getLocalizedString( deviceMaster.getException().getMessage() );
            // The marker's length is cut from the start of msg, so the marker is expected at the
            // beginning: "UNSPECIFIED_ERROR_CODE_17" becomes the localized UNSPECIFIED_ERROR text
            // followed by " 17".
            if ( msg.indexOf( "UNSPECIFIED_ERROR_CODE_" ) != -1 )
            {
                msg = getLocalizedString( "UNSPECIFIED_ERROR" )+" "+msg.substring("UNSPECIFIED_ERROR_CODE_".length());
            }
            
            JOptionPane.showMessageDialog( getParent(), msg, getLocalizedString( "ERROR" ), JOptionPane.ERROR_MESSAGE );
            Exception e=deviceMaster.getException();
            LOGGER.throwing(className, "executeDialog", e);
            
            // The message dialog is modal, so this rethrow happens after the user closes it.
            throw e;
        }
    }
}
