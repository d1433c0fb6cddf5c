/*
 * Runs a polling thread that performs workshop-card reads through a BackgroundWorkshopCardReading,
 * one read per request. The readLoginData and readCalibrationData methods only record the kind of
 * read, the GUI flag and the reader name in fields. The run loop checks these fields every 500 ms,
 * performs the requested read and resets the request to none. The query methods pass the reader's
 * results straight through.
 */
package de.garnetec.KIPAS20.KipasSessionAdministration;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.BackgroundWorkshopCardReading;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.WorkshopCard;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Window;

import javax.swing.JDialog;

class WorkshopcardHandler extends Thread {

    public static final int ID_NONE = 0;
    public static final int ID_LOGIN_DATA = 1;
    public static final int ID_CALIBRATION_DATA = 2;
    /**
     * Set by stopThread. The loop in run ends after its current pass once this is true.
     */
    boolean stopp = false;
    BackgroundWorkshopCardReading backgroundWorkshopCardReading;
    /**
     * Reused by the one-argument read methods, so they target the reader named in the last
     * successful request.
     */
    private String readerName = "";
    private boolean displayGui = true;
    /**
     * Holds ID_NONE, ID_LOGIN_DATA or ID_CALIBRATION_DATA. It is written by the request methods
     * and cleared by run after each pass.
     */
    private int readingFlag = ID_NONE;

    public WorkshopcardHandler(JDialog parent, TranslateTextIf translateTextIf) {
        this.backgroundWorkshopCardReading = new BackgroundWorkshopCardReading(parent, translateTextIf);
    }

    public WorkshopcardHandler(Window parent, TranslateTextIf translateTextIf) {
        this.backgroundWorkshopCardReading = new BackgroundWorkshopCardReading(parent, translateTextIf);
    }

    public void clear() {
        backgroundWorkshopCardReading.clear();
    }

    public void setDialog(JDialog dialog) {
        backgroundWorkshopCardReading.setDialog(dialog);
    }
    
    public void readLoginData(boolean displayGui) throws CardReaderException {
        readLoginData(displayGui, this.readerName);
    }
    
    /**
     * setReadername runs before any field changes. If it throws, the request flag is set to
     * ID_NONE, which also cancels a request still pending from an earlier call, and the exception
     * is passed on. After a successful request, the 1.5-second sleep gives the 500 ms polling loop
     * at least one pass to start the read before the caller continues.
     */
    public void readLoginData(boolean displayGui, String readerName) throws CardReaderException {
        try {
            setReadername(readerName);//Wirft Exception, dann wird kein Lesevorgang angefordert.
            this.readingFlag = ID_LOGIN_DATA;
            this.displayGui = displayGui;
            this.readerName = readerName;
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ex1) {
            }
        } catch (CardReaderException ex) {
            this.readingFlag = ID_NONE;
            throw ex;
        }
    }

    public void readCalibrationData(boolean displayGui) throws CardReaderException {
        readCalibrationData(displayGui, this.readerName);
    }
    
    /**
     * Works like readLoginData but requests calibration data, with the same handling of a
     * reader-name failure and the same wait.
     */
    public void readCalibrationData(boolean displayGui, String readerName) throws CardReaderException {
        try {
            setReadername(readerName);
            this.readingFlag = ID_CALIBRATION_DATA;
            this.displayGui = displayGui;
            this.readerName = readerName;
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ex1) {
            }
        } catch (CardReaderException ex) {
            this.readingFlag = ID_NONE;
            throw ex;
        }

    }

    public void setReadername(String readerName) throws CardReaderException {
        backgroundWorkshopCardReading.setReadername(readerName);
    }

    /**
     * Changes the reader's visibility only while a read is running.
     */
    public void setVisible(boolean visible) {
        if (isActuallyReading()) {
            backgroundWorkshopCardReading.setVisible(visible);
        }
    }

    public boolean isActuallyReading() {
        return backgroundWorkshopCardReading.isActuallyReading();
    }

    public boolean hasLoginData() {
        return backgroundWorkshopCardReading.hasLoginData();
    }

    public boolean hasCalibrationData() {
        return backgroundWorkshopCardReading.hasCalibrationData();
    }

    public byte[] getLoginData() throws KipasException {
        return backgroundWorkshopCardReading.getLoginData();
    }

    public byte[] getCalibrationData() throws KipasException {
        return backgroundWorkshopCardReading.getCalibrationData();
    }

    public CardReaderException getThrownException() {
        return backgroundWorkshopCardReading.getThrownException();
    }

    public WorkshopCard getWorkshopcard(){
        return backgroundWorkshopCardReading.getWorkshopcard();
    }
    
    /**
     * Each pass performs at most one read. The reader receives the inverse of displayGui, and a
     * CardReaderException from the read is swallowed here. The flag is then reset to ID_NONE, so a
     * failed read is not retried until a new request is made.
     */
    public void run() {
        stopp = false;
        while (!stopp) {
            while (!stopp) {
                try {
                    switch (readingFlag) {
                        case ID_LOGIN_DATA:
                            backgroundWorkshopCardReading.readLoginData(!displayGui,
                                    readerName);
                            break;
                        case ID_CALIBRATION_DATA:
                            backgroundWorkshopCardReading.readCalibrationData(
                                    !displayGui, readerName);
                            break;
                        default:
                            break;
                    }
                } catch (CardReaderException ex) {
                }
                readingFlag = ID_NONE;
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                }
            }
        }
    }

    public void stopThread() {
        stopp = true;
    }
}
