package de.garnetec.Devices.Chipcard.License;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;
import de.garnetec.Devices.Chipcard.Common.CommonAccess;

/**
 * License card access that reads single card areas through one-bit file selectors.
 */
class LicenseCard extends CommonAccess {

	// Fileselector fr eine Datei im Common Bereich
	public static final int CARDLIB_FILESELECTOR_COMMON = 0x01;

	// Fileselector fr eine Datei in der Workshop Area
	public static final int CARDLIB_FILESELECTOR_WORKSHOP = 0x02;

	// Fileselector fr eine Datei in der Calibrating Area
	public static final int CARDLIB_FILESELECTOR_CALIBRATION_CC = 0x04;

	// Fileselector fr eine Datei in der ControlWorkshop Area
	public static final int CARDLIB_FILESELECTOR_SPECIALINSPECTION = 0x08;

	// Fileselector fr eine Datei in der Statistic Area
	public static final int CARDLIB_FILESELECTOR_STATISTIC = 0x10;

	// Fileselector fr eine Datei in der License Area
	public static final int CARDLIB_FILESELECTOR_LICENSE = 0x20;

	// Fileselector fr eine Datei in der internet
	public static final int CARDLIB_FILESELECTOR_INTERNET = 0x40;

	// Fileselector fr eine Datei in der applicationserver
	public static final int CARDLIB_FILESELECTOR_APPLICATIONSERVER = 0x80;

	// Fileselector fr eine Datei in der import
	public static final int CARDLIB_FILESELECTOR_IMPORT = 0x100;

	// Fileselector fr eine Datei in der export
	public static final int CARDLIB_FILESELECTOR_EXPORT = 0x200;

	// Fileselector fr eine Datei in der dataexchange
	public static final int CARDLIB_FILESELECTOR_DATAEXCHANGE = 0x400;

	// Fileselector fr eine Datei in der keyconfig
	public static final int CARDLIB_FILESELECTOR_KEYCONFIG = 0x800;

	// Fileselector fr eine Datei in der option
	public static final int CARDLIB_FILESELECTOR_OPTION = 0x1000;
	
	public LicenseCard() {
		
	}
	
	public void changePin(int keyno, String oldpin, String newpin) throws Exception, CardReaderException, CardReaderInternalException {
	
		throw new Exception("NOT_IMPLEMENTED");
	}

	/**
	 * Reads without hashing and, unlike readAllFiles(boolean), does not store the result in
	 * cardData.
	 */
	public byte[] readAllFiles() throws CardReaderInternalException, CardReaderException {
		
		return cardLib.readAllFiles(handle, false);
	}
	
	public byte[] readApplicationServerData() throws CardReaderInternalException, CardReaderException {
        
        return readFile(CARDLIB_FILESELECTOR_APPLICATIONSERVER);
    }
	
	public byte[] readCalibrationData() throws CardReaderInternalException, CardReaderException {
	    
	    return readFile(CARDLIB_FILESELECTOR_CALIBRATION_CC);
	}
	
	public byte[] readCommonData() throws CardReaderInternalException, CardReaderException {
	    
	    return readFile(CARDLIB_FILESELECTOR_COMMON);
	}
	
	public byte[] readDataExchangeData() throws CardReaderInternalException, CardReaderException {
	    
	    return readFile(CARDLIB_FILESELECTOR_DATAEXCHANGE);
	}
	
	public byte[] readExportData() throws CardReaderInternalException, CardReaderException {
        
        return readFile(CARDLIB_FILESELECTOR_EXPORT);
    }
	
	public byte[] readImportData() throws CardReaderInternalException, CardReaderException {
        
        return readFile(CARDLIB_FILESELECTOR_IMPORT);
    }
	
	public byte[] readInternetData() throws CardReaderInternalException, CardReaderException {
        
        return readFile(CARDLIB_FILESELECTOR_INTERNET);
    }
	
	public byte[] readKeyConfigData() throws CardReaderInternalException, CardReaderException {
        
        return readFile(CARDLIB_FILESELECTOR_KEYCONFIG);
    }

    public byte[] readLicenseData() throws CardReaderInternalException, CardReaderException {
        
        return readFile(CARDLIB_FILESELECTOR_LICENSE);
    }
    
    public byte[] readOptionData() throws CardReaderInternalException, CardReaderException {
        
        return readFile(CARDLIB_FILESELECTOR_OPTION);
    }
    
    public byte[] readSpecialInspectionData() throws CardReaderInternalException, CardReaderException {
        
        return readFile(CARDLIB_FILESELECTOR_SPECIALINSPECTION);
    }
    
    public byte[] readStatisticData() throws CardReaderInternalException, CardReaderException {
        
        return readFile(CARDLIB_FILESELECTOR_STATISTIC);
    }
	
	public byte[] readWorkshopData() throws CardReaderInternalException, CardReaderException {
	    
	    return readFile(CARDLIB_FILESELECTOR_WORKSHOP);
	}

	/**
	 * Every read method passes exactly one selector bit, and hashing is always off here.
	 */
	protected byte[] readFile(int fileselector) throws CardReaderInternalException, CardReaderException {
	    
	    return cardLib.readFile(handle, fileselector, false);
	}
	
	/**
	 * No selector is passed, and the pin and key number go to the library with the current handle.
	 */
	public void writeData(byte[] data, String pin, int keyno) throws CardReaderInternalException, CardReaderException {
	    
	    cardLib.writeFile(handle, data, pin, keyno);
	}
}
