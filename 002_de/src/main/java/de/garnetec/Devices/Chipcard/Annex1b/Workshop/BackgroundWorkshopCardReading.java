package de.garnetec.Devices.Chipcard.Annex1b.Workshop;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.ManageChipcardReading;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class provides functions for background reading of a workshop card.
 * This means, reading the workshop card data without depending on the
 * main task or main window of KIPAS 2.0
 * 
 */
public class BackgroundWorkshopCardReading {

	/**
	 * The fully qualified name of this class
	 */
	private static final String CLASSNAME = BackgroundWorkshopCardReading.class.getName();
	
	/**
	 * Logger object to display loglines
	 */
	private Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Login byte stream data information
	 */
	private byte[] loginData = new byte[0];
	
	/**
	 * Calibration byte stream data information
	 */
	private byte[] calibrationData = new byte[0];
	
	/**
	 * A window to display the chipcard information
	 */
	private Window parent;
	
	/**
	 * a reference holding the interface to the object translating the text
	 */
	private TranslateTextIf translateTextIf;
	
	/**
	 * The name of the reader to connect to
	 */
	private String readerName = "";
	
	/**
	 * Holds the result of the card reading, -1 if no result is present
	 */
	private int readingResult = -1;

	/**
	 * Card reader context to hold the card
	 */
	WorkshopCard workshopCard = new WorkshopCard();

	/**
	 * Referencing a class which accesses the chipcard
	 */
	ManageChipcardReading manageChipcardReading;
	
	/**
	 * Card is read
	 */
	private boolean isReading = false;
	
	/**
	 * Time of the last successful read out in seconds, 0 if none
	 */
	protected long readOutTime = 0L;
	
	/**
	 * Time of the last successful calibration data read out in seconds, 0 if none
	 */
	private long calibrationReadOutTime = 0L;
	
	
	/**
	 * Constructor of this object
	 * 
	 * @param parent
	 * @param translateTextIf
	 */
	public BackgroundWorkshopCardReading(final Window parent, final TranslateTextIf translateTextIf) {
		logger.entering(CLASSNAME, "BackgroundWorkshopCardReading");
		this.parent = parent;
		this.translateTextIf = translateTextIf;
		logger.exiting(CLASSNAME, "BackgroundWorkshopCardReading");
	}
	
	
	/**
	 * Function to clean up the actually stored (read) data
	 */
	public void clear() {
		// A running read is cancelled before the fields are reset. The new WorkshopCard means the
		// next read starts without the old card context.
		if (isActuallyReading()) {
			cancleReading();
		}
		loginData = new byte[0];
		calibrationData = new byte[0];
		readerName = "";
		readingResult = -1;
		readingException = null;
		isReading = false;
		readOutTime = 0;
		calibrationReadOutTime = 0;
		this.workshopCard = new WorkshopCard();
	}
	
	
	/**
	 * Sets the parent window to display modal dialogs while reading a chipcard
	 * 
	 * @param parent
	 */
	public void setDialog(JDialog parent) {
		// The parent must be a JDialog or a JFrame. readInFromWorkshopCard casts any other Window
		// to JFrame, and that cast fails.
		this.parent = parent;
	}
	
	
  /**
   * Just delegate the call of the method, to the already defined function
   * 
   * @throws CardReaderException 
   */
  public void readLoginData(boolean displayGui)throws CardReaderException {
    logger.entering(CLASSNAME, "readLoginData");
    // Uses the name kept by the last setReadername. It is empty after construction or clear, so
    // setReadername then picks the first reader.
    readLoginData(displayGui, readerName);
    logger.exiting(CLASSNAME, "readLoginData");
  }
  
	
	/**
	 * Reads login data of the chipcard specified by readerName
	 * in {@link ManageChipcardReading} and stores the received byte stream
	 * in the {@link loginData} variable.
	 * Should be executed within a background thread, afterwards 
	 * the thread should call the {@link getLoginData} method to retrieve
	 * the read login data.
	 * If the login data are present, the method {@link hasLoginData} will return true
	 * 
	 * @param readerName
	 *                        The name of the physical reader to read out the chipcard data
	 * @throws CardReaderException 
	 */
  public void readLoginData(boolean displayGui, String readerName)throws CardReaderException {
    logger.entering(CLASSNAME, "readLoginData");
    // A read already running is cancelled first. The monitor is then held for the whole read, so a
    // second caller waits here until that read has completed.
    if (isActuallyReading()) {
      cancleReading();
    }
    synchronized (this) {
    isReading = true;
    this.loginData = new byte[0];
    setReadername(readerName);
    // The true flag suppresses the remove-card message for the login read; the calibration read
    // passes false. The call returns only once the reading dialog reports it has finished.
    readInFromWorkshopCard(displayGui, 33, true);
    // Taken even when the read failed. hasLoginData checks readingException and readingResult
    // before these bytes are handed out.
    this.loginData = workshopCard.getReadData();
    }
    logger.exiting(CLASSNAME, "readLoginData");
  }
  
  
  /**
   * Just delegate the call of the method, to the already defined function
   * 
   * @throws CardReaderException 
   */
  public void readCalibrationData(boolean displayGui)throws CardReaderException {
    logger.entering(CLASSNAME, "readCalibrationData");
    readCalibrationData(displayGui, readerName);
    logger.exiting(CLASSNAME, "readCalibrationData");
  }
  
	
	/**
	 * Reads calibration data of the chipcard specified by readerName
	 * in {@link ManageChipcardReading} and stores the received byte stream
	 * in the {@link calibrationData} variable.
	 * Should be executed within a background thread, afterwards 
	 * the thread should call the {@link getCalibrationData} method to retrieve
	 * the read calibration data.
	 * If the calibration data are present, the method {@link hasCalibrationData} will return true
	 * 
	 * @param readerName
	 *                        The name of the physical reader to read out the chipcard data
	 * @throws CardReaderException 
	 */
  public void readCalibrationData(boolean displayGui, String readerName)throws CardReaderException {
    logger.entering(CLASSNAME, "readCalibrationData");
    if (isActuallyReading()) {
      cancleReading();
    }
    synchronized (this) {
    isReading = true;
    this.calibrationData = new byte[0];
    setReadername(readerName);
    readInFromWorkshopCard(displayGui, 191, false);    
    this.calibrationData = workshopCard.getReadData();
    // Copies readOutTime just set by the read, which is 0 after a failure. This makes the one-hour
    // check in hasCalibrationData fail.
    this.calibrationReadOutTime = this.readOutTime;
    }
    logger.exiting(CLASSNAME, "readCalibrationData");
  }
  
  
  /**
   * Sets the name of the reader, which is used for reading out the
   * card.
   * If this is null or an empty string, the default reader, which is the first,
   * is used for reading out the card
   * 
   * @param readerName
   */
	public void setReadername(final String readerName) throws CardReaderException {
		try {
			// A null, empty or blank name selects the first reader from getTermList. If no reader
			// exists, the previous readerName is kept and passed on.
			if ((readerName == null) || (readerName.trim().length() == 0)) {
				String[] smartcardReaders = workshopCard.getTermList();
				if (smartcardReaders.length > 0) {
					this.readerName = smartcardReaders[0];
				}
			} else {
				this.readerName = readerName;
			}
			workshopCard.setReaderName(this.readerName);
		} catch (CardReaderInternalException ex) {
      // Only the message is carried over into the new exception, not the cause.
      throw new CardReaderException(ex.getMessage());
    }
	}
	
	
	/**
	 * Sets the modal dialog visibility over this window to the given value
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		logger.entering(CLASSNAME, "setVisible");
		if (manageChipcardReading != null) {
			manageChipcardReading.setVisible(visible);
		}
		logger.exiting(CLASSNAME, "setVisible");
	}
	
	
	/**
	 * @return true, if the chipcard is actually read out and the
	 *         user must wait for reading the data
	 */
	public boolean isActuallyReading() {
		logger.entering(CLASSNAME, "isActuallyReading");
		logger.exiting(CLASSNAME, "isActuallyReading", Boolean.toString(isReading));
		return isReading;
	}
	
	
  /**
   * @return true, if the actual stored data in the chipcard are valid,
   *         means, on the time of chipcard read out nothing went wrong
   */
  public boolean hasLoginData() {
    logger.entering(CLASSNAME, "hasLoginData");
    boolean retVal = true;
    
    // Login data count only when no read is running, bytes exist, no error was recorded and
    // executeDialog returned 0.
    if (isReading || (loginData==null) || (loginData.length == 0) || (readingException!=null) || (readingResult!=0)) {
      retVal = false;
    }
    
    logger.exiting(CLASSNAME, "hasLoginData", Boolean.toString(retVal));
    return retVal;
  }
  
  
	/**
	 * Calibration data are only valid for one hour after they have been read out.
	 * 
	 * @return true, if the actual stored data in the chipcard are valid,
	 *         means, on the time of chipcard read out nothing went wrong
	 */
	public boolean hasCalibrationData() {
		logger.entering(CLASSNAME, "hasCalibrationData");
		boolean retVal = true;
		
		// readingException and readingResult are shared by both reads, so a failed login read also
		// hides calibration data. Example: read at 996400 s, now 1000000 s gives 3600 s elapsed,
		// which is no longer valid.
		if (isReading || (calibrationData==null) || (calibrationData.length == 0) || (readingException!=null) || (readingResult!=0) || (((System.currentTimeMillis()/1000) - this.calibrationReadOutTime) >= 3600L)) {
			retVal = false;
		}
		
		logger.exiting(CLASSNAME, "hasCalibrationData", Boolean.toString(retVal));
		return retVal;
	}
	
	
	/**
	 * @return the byte stream of the chipcard data
	 * @throws KipasException 
	 */
	public byte[] getLoginData() throws KipasException {
		logger.entering(CLASSNAME, "getLoginData");
		byte[] retVal;
		
		// Throws instead of returning an empty array, so a running read can be told apart from
		// absent data.
		if (isActuallyReading()) {
			throw new KipasException("ACTUALLY_READING");
		}
		
		if (hasLoginData()) {
			// The stored array itself is returned, so changes by the caller affect the stored
			// login data.
			retVal = this.loginData;
		} else {
			retVal = new byte[0];
		}
		
		logger.exiting(CLASSNAME, "getLoginData");
		return retVal;
	}

	
	/**
	 * @return the byte stream of the chipcard data
	 * @throws KipasException 
	 */
	public byte[] getCalibrationData() throws KipasException {
		logger.entering(CLASSNAME, "getCalibrationData");
		byte[] retVal;
		
		if (isActuallyReading()) {
			throw new KipasException("ACTUALLY_READING");
		}
		
		if (hasCalibrationData()) {
			retVal = this.calibrationData;
		} else {
			retVal = new byte[0];
		}
		
		logger.exiting(CLASSNAME, "getCalibrationData");
		return retVal;
	}

	
	/**
	 * @return the exception which occurred
	 */
	public CardReaderException getThrownException() {
		// This is null after a successful read, after clear and after a cancel.
		return readingException;
	}
	
	
	private CardReaderException readingException = null;
	
	
	/**
	 * Reads in the given files of the workshop card, which are:
	 * - card file associated to the calibration data
	 * - card file associated to the login data
	 * 
	 * @param displayGui 
	 * @param fileIds
	 *                        id of the files to read
	 * @param suppressRemoveCardMessage
	 */
	private void readInFromWorkshopCard(boolean displayGui, int fileIds, boolean suppressRemoveCardMessage) {
		logger.entering(CLASSNAME, "readInFromWorkshopCard");
		String title = "KIPASCHIPCARD";
		int centerX = 0;
		int centerY = 0;

		// The dialog is centred on the parent, so parent must not be null here. Example: bounds
		// 0,0,800,600 give the centre (400, 300).
		Rectangle parentBounds = parent.getBounds();
		centerX = (int) (parentBounds.getX() + (parentBounds.getWidth() / 2));
		centerY = (int) (parentBounds.getY() + (parentBounds.getHeight() / 2));

    try {
      if (translateTextIf != null) {
        try {
          // A failed translation is only logged, and the untranslated key is kept as the title.
          title = translateTextIf.getElementText(title);
        } catch (Exception ex) {
          logger.log(Level.INFO, "readInFromWorkshopCard: Exception catched", ex);
        }
      }
      // first set the new parameters to the new internal objects
      this.workshopCard.reset();
      this.workshopCard.setReaderName(readerName);
      workshopCard.setPerformOfHash(true);
      this.workshopCard.setFileIdToRead(fileIds);
      if (parent != null){
        if (parent instanceof JDialog) {
          manageChipcardReading = new ManageChipcardReading((JDialog) parent, title, true, workshopCard, translateTextIf, true);
        } else {
          manageChipcardReading = new ManageChipcardReading((JFrame) parent, title, true, workshopCard, translateTextIf, true);
        }
      }
      manageChipcardReading.suppressRemoveCardMessage(suppressRemoveCardMessage);
      manageChipcardReading.doExecutionInBackground(displayGui);
      manageChipcardReading.setCenter(new Point(centerX, centerY));

      // Only a result of 0 lets hasLoginData and hasCalibrationData report data.
      readingResult = manageChipcardReading.executeDialog();
      //Wait until the dialog reading the chipcard data has finished
      while (!manageChipcardReading.hasReadingFinished()) {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException ex) {
          //ignore this exception
        }
      }

      this.readingException = manageChipcardReading.getThrownException();
      if (readingException == null) {
        // Seconds since the epoch; 0 marks a failed read.
        this.readOutTime = (System.currentTimeMillis()/1000);
      } else {
        this.readOutTime = 0;
      }
    } catch (CardReaderException ex) {
      readingException = ex;
    } finally {
      // Cleared in finally, so a failing read never leaves isActuallyReading reporting true.
      isReading = false;
    }
	}
	
	
	private void cancleReading() {
		if (manageChipcardReading != null) {
			manageChipcardReading.cancleReading();
			// The recorded error is dropped together with the cancelled read.
			this.readingException = null;
		}
	}

	
	private boolean cardIsAccessible() {
		logger.entering(CLASSNAME, "cardIsAccessible");
		boolean retVal = false;
		try {
			//first set the new parameters to the new internal objects
			this.workshopCard.setReaderName(readerName);
			this.workshopCard.readICData(false);
		} catch (Exception ex) {
			logger.log(Level.INFO, "cardIsAccessible: Exception catched", ex);
		}
		logger.exiting(CLASSNAME, "cardIsAccessible");
		return retVal;
	}
	
	
	public WorkshopCard getWorkshopcard() {
	  return this.workshopCard;
	}
	
}
