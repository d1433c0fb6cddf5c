package de.garnetec.Devices.DigitalTachograph.ServerMode.Gui;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Common.Gui.AbstractManageDataTransfer;
import de.garnetec.Devices.DigitalTachograph.ServerMode.DTCOServerModeIf;

import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Class to manage the data transfer from the digital Tachgrap
 * <p>Title: ServerProject</p>
 */
public class ManageTransfer extends AbstractManageDataTransfer{


    /**
     * Class-Name
     */
    private static final String className = ManageTransfer.class.getName();

    /**
     * Class-Logger
     */
    private static final Logger LOGGER = Logger.getLogger(className);

    /**
     * Exception
     */
    DTCOInternalException ex = null;

    /**
     * Interface to the server mode of the tachograph
     */
    DTCOServerModeIf dtcoServerMode;



    /**
     * Konstruktor
     *
     * frame Frame The frame from which the dialog is displayed
     * title String The dialog's title
     * modal boolean <code>true</code> for a modal dialog, <code>false</code> for one that allows other windows to be active at the same time
     * dtcoServerMode (DTCOServerModeIf) the interface to do the dataacquisition
     * startAutomatically boolean true, start if readCard is finished
     *
     */
    public ManageTransfer(Frame frame, String title, boolean modal, DTCOServerModeIf dtcoServerMode, boolean startAutomatically) {

        // The base dialog is built first, so dtcoServerMode is still null while the superclass
        // constructor runs. It is assigned only after that call returns.
        super(frame, title, modal, startAutomatically);
        LOGGER.entering(className,"ManageTransfer");
        this.dtcoServerMode = dtcoServerMode;
        LOGGER.exiting(className,"ManageTransfer");
    }

    /**
     * Konstruktor
     *
     * frame Frame The frame from which the dialog is displayed
     * title String The dialog's title
     * modal boolean <code>true</code> for a modal dialog, <code>false</code> for one that allows other windows to be active at the same time
     * dtcoServerMode (DTCOServerModeIf) the interface to do the dataacquisition
     * startAutomatically boolean true, start if readCard is finished
     * rb ResourceBundle the resources for localized strings
     *
     */
    public ManageTransfer(Frame frame, String title, boolean modal, DTCOServerModeIf dtcoServerMode, boolean startAutomatically, ResourceBundle rb) {

        super(frame, title, modal, startAutomatically, rb);
        LOGGER.entering(className,"ManageTransfer");
        this.dtcoServerMode = dtcoServerMode;
        LOGGER.exiting(className,"ManageTransfer");
    }

    /**
     * Konstruktor
     *
     * dialog JDialog The dialog from which the dialog is displayed
     * title String The dialog's title
     * modal boolean <code>true</code> for a modal dialog, <code>false</code> for one that allows other windows to be active at the same time
     * dtcoServerMode (DTCOServerModeIf) the interface to do the dataacquisition
     * startAutomatically boolean true, start if readCard is finished
     *
     */
    public ManageTransfer(JDialog dialog, String title, boolean modal, DTCOServerModeIf dtcoServerMode, boolean startAutomatically) {

        super(dialog, title, modal, startAutomatically);
        LOGGER.entering(className,"ManageTransfer");
        this.dtcoServerMode = dtcoServerMode;
        LOGGER.exiting(className,"ManageTransfer");
    }


    /**
     * Sets the interface on which the methods are called
     * @param dtcoServerMode (DTCOServerModeIf)
     */
    public void setDTCOServerMode(DTCOServerModeIf dtcoServerMode) {

        LOGGER.entering(className,"setDTCOServerMode",dtcoServerMode);
        this.dtcoServerMode = dtcoServerMode;
        LOGGER.exiting(className,"setDTCOServerMode");
    }



    /**
     * stops the download
     */
    public void stopDownload(){

        LOGGER.entering(className,"stopDownload");
        try{
            // A failure is kept in ex and logged, not thrown. Callers see it only through
            // getException or showExceptionalMessage.
            dtcoServerMode.stopServer();
        }
        catch(DTCOInternalException ex){
            this.ex = ex;
            LOGGER.severe(ex.getMessage());
        }
        LOGGER.exiting(className,"stopDownload");
    }


    /**
     * starts the download
     */
    public void startDownload(){

        LOGGER.entering(className,"startDownload");
        // Clears the result of any earlier run, so a failure from a previous start or stop is not
        // reported for this one.
        ex = null;
        try{
            dtcoServerMode.startServer();
        }
        catch(DTCOInternalException ex){
            this.ex = ex;
            LOGGER.severe(ex.getMessage());
        }
        LOGGER.exiting(className,"startDownload");
    }

    /**
     * blocks until download has finished
     * return boolean always true once the data acquisition has ended
     */
    public boolean hasFinished(){

        LOGGER.entering(className,"hasFinished");
        // Polls once per second and blocks the calling thread until the server mode reports it has
        // finished. An interrupt does not end the wait: the loop just keeps polling.
        while(dtcoServerMode.hasFinished() == false){
            try{
                Thread.sleep(1000);
            }
            catch(InterruptedException ex){
                // keep polling
            }
        }
        LOGGER.exiting(className,"hasFinished");
        return true;
    }


    /**
     * Registers a new handler for status messages
     * @param stateListenerIf (StateListenerIf)
     */
    public void registerStatiHandler(StateListenerIf stateListenerIf){

        LOGGER.entering(className,"registerStatiHandler");
        dtcoServerMode.registerStatiHandler(stateListenerIf);
        LOGGER.exiting(className,"registerStatiHandler");
    }



    /**
     * Shows the exception message in an dialog if there's an exception
     * and throws it
     * @throws Exception throws an exception if there is any
     */
    public void showExceptionalMessage()throws Exception{

        LOGGER.entering(className,"showExceptionalMessage");
        if (getException() != null){
            // The exception message is treated as a resource key and turned into localized text
            // before it is shown.
            String msg = getLocalizedString(getException().getMessage());
            // For a message like "UNSPECIFIED_ERROR_CODE_42", the dialog shows the localized
            // UNSPECIFIED_ERROR text, a space and "42". The suffix is cut at the marker's length,
            // so it is the code only when the marker starts the message.
            if(msg.indexOf("UNSPECIFIED_ERROR_CODE_") != -1){
                msg = getLocalizedString("UNSPECIFIED_ERROR")+" "+
                      msg.substring("UNSPECIFIED_ERROR_CODE_".length());
            }

            // showMessageDialog with an error icon blocks until the user closes it, so the
            // exception is rethrown only after that.
            JOptionPane.showMessageDialog(this.getParent(),
                                         msg,getLocalizedString("ERROR"),
                                         JOptionPane.ERROR_MESSAGE);

            Exception ex =  getException();
            LOGGER.throwing(className,"executeDialog",ex);
            throw ex;
        }
        LOGGER.exiting(className,"showExceptionalMessage");
    }

    /**
     * Returns an Exception if there is any
     * @return Exception
     */
    @Override
    public Exception getException(){

        LOGGER.entering(className,"getException");
        LOGGER.exiting(className,"getException");
        // Returns the exception from the last failed start or stop, or null if there was none.
        return ex;
    }



    /**
     * Waits until the server mode has finished
     */
    @Override
	public void checkParsedData() {
    	// Parsed-data checking here means only waiting for the server mode to finish, so this call
    	// blocks like hasFinished.
    	hasFinished();
    }
}
