/*
 * Java front end to a native download library. Each request builds an xFunction call by name
 * against the inherited dllName, invokes it, and passes the integer result to
 * dtcoDownloadErrorHandler.createException. Downloaded data does not come back through these
 * calls. It arrives through the DataStorage callback registered in the constructor and is read
 * back with getData. Library and invocation failures are rethrown as DTCOInternalException, with
 * LIBRARY_NOT_FOUND for a missing library. The three isXxxBlock methods sort single-bit block ids
 * into the mass storage, SVA-specific and card download groups.
 */
package de.garnetec.Devices.DigitalTachograph.Download.DtcoHal;

import com.dravivel.xFunction.Argument;
import com.dravivel.xFunction.LibraryNotFoundException;
import com.dravivel.xFunction.xFunction;

import de.garnetec.Devices.DigitalTachograph.Common.DtcoHal.DtcoCommonHAL;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;

import java.util.logging.Logger;

/**
 * The download Interface for a DTCO
 */
public class DtcoHalJNI extends DtcoCommonHAL {
    public final static String className = DtcoHalJNI.class.getName();
    
	public final static Logger LOGGER = Logger.getLogger(className);
	
	
	/**
	 * This and fktNameCancelTransfer name the same native function, so cancelDownload and
	 * cancelTransfer reach one entry point. They differ only in that cancelDownload clears the
	 * stored data first.
	 */
	String fktNameCancelDownload = "cancelTransfer";
	String fktNameRegisterDatablockStorage = "registersDatablockStoreage";
	String fktNameGetDataBlock = "getDataBlock";
	String fktNameGetDataBlocks = "getDataBlocks";
	String fktNameGetMassStorage = "getMassStorage";
	String fktNameCancelTransfer = "cancelTransfer";
	
	/**
	 * Created with the instance before the constructor body runs, so it exists when
	 * registerDatablockStore passes it to the library. This one storage object serves every
	 * request of this instance.
	 */
	DataStorage dataStorage = new DataStorage();
	
	/**
	 * @throws DTCOInternalException
	 */
	public DtcoHalJNI() throws DTCOInternalException {
		super();
		LOGGER.entering(className, "DtcoHalJNI");
		
		// Both callbacks are registered at construction, status handler first. A failure in either
		// aborts construction with DTCOInternalException.
		registerStatiHandler();
		registerDatablockStore();
		
		LOGGER.exiting(className, "DtcoHalJNI");
	}
	
	public void registerStatiHandler() throws DTCOInternalException {
		LOGGER.entering(className, "registerStatiHandler");
		int retVal = 0;
		try {
			// The signature names the callback's Java class, which matches the inherited
			// statiHandler object passed as the sole argument.
			xFunction f = new xFunction(dllName, "void " + "registersStatiHandler" + "(de.garnetec.Devices.DigitalTachograph.Common.DtcoHal.StatiHandler)");

			Argument arg1 = new Argument(statiHandler);

			f.invoke(arg1);
		} catch (LibraryNotFoundException ex) {
			LOGGER.throwing(className, "registerStatiHandler", ex);
			throw new DTCOInternalException("LIBRARY_NOT_FOUND");
		} catch (Exception ex) {
			LOGGER.throwing(className, "registerStatiHandler", ex);
			throw new DTCOInternalException(ex.getMessage());
		}
		LOGGER.exiting(className, "registerStatiHandler");
	}
	
	private void registerDatablockStore() throws DTCOInternalException {
		LOGGER.entering(className, "registerDatablockStore");
		int retVal = 0;
		try {
			// Registers dataStorage, so that native calls can deliver blocks to its
			// storageHandler.
			xFunction f = new xFunction(dllName, "void " + fktNameRegisterDatablockStorage+"(de.garnetec.Devices.DigitalTachograph.Download.DtcoHal.DataStorage)");

			Argument arg1 = new Argument(dataStorage);

			f.invoke(arg1);
		} catch (LibraryNotFoundException ex) {
			LOGGER.throwing(className, "registerDatablockStore", ex);
			throw new DTCOInternalException("LIBRARY_NOT_FOUND");
		} catch (Exception ex) {
			LOGGER.throwing(className, "registerDatablockStore", ex);
			throw new DTCOInternalException(ex.getMessage());
		}
		LOGGER.exiting(className, "registerDatablockStore");
	}	  
	 
	public void cancelDownload() throws DTCOInternalException{		
		LOGGER.entering(className, "cancelDownload");
		int retVal = 0;
		
		try {
			dataStorage.reset();
			xFunction f = new xFunction(dllName, "int " + fktNameCancelDownload + "()");

			// The return code is evaluated only after the try block. An error code from the
			// library therefore goes to dtcoDownloadErrorHandler instead of the catch clauses.
			retVal = ((Integer)f.invoke()).intValue();
		} catch (LibraryNotFoundException ex) {
			DTCOInternalException ex1 = new DTCOInternalException("LIBRARY_NOT_FOUND");
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		} catch (Exception ex) {
			DTCOInternalException ex1 = new DTCOInternalException(ex.getMessage());
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		}
		
		dtcoDownloadErrorHandler.createException(retVal);
		LOGGER.exiting(className, "cancelDownload");
	}
	
	
	/**
	 * @throws DTCOInternalException  
	 */
	public void getDataBlock( int blockid, int date) throws DTCOInternalException {
		LOGGER.entering(className, "getDataBlock");
		int retVal = 0;

		try {
			// Cleared before the call, so that getData afterwards holds only blocks delivered for
			// this request.
			dataStorage.reset();
			xFunction f = new xFunction(dllName, "int " + fktNameGetDataBlock + "(int, int)");

			Argument arg1 = new Argument(blockid);
			Argument arg2 = new Argument(date);

			retVal = ((Integer)f.invoke(arg1, arg2)).intValue();
		} catch (LibraryNotFoundException ex) {
			DTCOInternalException ex1 = new DTCOInternalException("LIBRARY_NOT_FOUND");
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		} catch (Exception ex) {
			DTCOInternalException ex1 = new DTCOInternalException(ex.getMessage());
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		}
		
		dtcoDownloadErrorHandler.createException(retVal);
		LOGGER.exiting(className, "getDataBlock");		
	}

	/**
	 * @throws DTCOInternalException  
	 */
	public void getDataBlocks( int blockids) throws DTCOInternalException {
		LOGGER.entering(className, "getDataBlocks"); 
		int retVal = 0;

		try {
			dataStorage.reset();
			xFunction f = new xFunction(dllName, "int " + fktNameGetDataBlocks + "(long)");

			// The int is widened to long to match the native (long) parameter. A negative value
			// keeps its sign, e.g. -1 becomes -1L.
			Argument arg1 = new Argument((long) blockids);

			retVal = ((Integer)f.invoke(arg1)).intValue();
		} catch (LibraryNotFoundException ex) {
			DTCOInternalException ex1 = new DTCOInternalException("LIBRARY_NOT_FOUND");
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		} catch (Exception ex) {
			DTCOInternalException ex1 = new DTCOInternalException(ex.getMessage());
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		}
		
		dtcoDownloadErrorHandler.createException(retVal);
		LOGGER.exiting(className, "getDataBlocks");
	}

	/**
	 * @throws DTCOInternalException  
	 */
	public void getMassStorage() throws DTCOInternalException {
		LOGGER.entering(className, "getMassStorage");
		int retVal = 0;

		try {
			// Unlike getDataBlock and getDataBlocks, this does not reset the buffer. Data
			// delivered now is appended to whatever is already stored.
			xFunction f = new xFunction(dllName, "int " + fktNameGetMassStorage + "()");

			retVal = ((Integer)f.invoke()).intValue();
		} catch (LibraryNotFoundException ex) {
			DTCOInternalException ex1 = new DTCOInternalException("LIBRARY_NOT_FOUND");
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		} catch (Exception ex) {
			DTCOInternalException ex1 = new DTCOInternalException(ex.getMessage());
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		}
		
		dtcoDownloadErrorHandler.createException(retVal);
		LOGGER.exiting(className, "getMassStorage");
	}	  
	
	/**
	 * @throws DTCOInternalException  
	 */
	public void cancelTransfer() throws DTCOInternalException {
		LOGGER.entering(className, "cancelTransfer");
		int retVal = 0;

		try {
			// Leaves the stored data untouched, unlike cancelDownload.
			xFunction f = new xFunction(dllName, "int " + fktNameCancelTransfer+ "()");

			retVal = ((Integer)f.invoke()).intValue();
		} catch (LibraryNotFoundException ex) {
			DTCOInternalException ex1 = new DTCOInternalException("LIBRARY_NOT_FOUND");
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		} catch (Exception ex) {
			DTCOInternalException ex1 = new DTCOInternalException(ex.getMessage());
			LOGGER.throwing(className, "setCommParameter", ex);
			throw ex1;
		}
		
		dtcoDownloadErrorHandler.createException(retVal);
		LOGGER.exiting(className, "cancelTransfer");
	}
	
    /** 
     * gibt die aufgenommenen Daten
     * @return ein Array
     */
    public byte[] getData(){
    	LOGGER.entering(className, "getData");
    	LOGGER.exiting(className, "getData");
    	// ByteArrayOutputStream.toByteArray returns a new array, so later appends or resets do not
    	// change an array already returned.
    	return dataStorage.getData();
    }	
    
	public boolean isMassstorageBlock(int blockid) {
		boolean retVal = false;
		
		// Accepts exactly the single-bit values 1, 2, 4, 8 and 16. A combined value such as 3
		// falls to default and yields false.
		switch(blockid){
			case 1:
			case 2:
			case 4:
			case 8:
			case 16:
				retVal=true;
				break;

			default:
				retVal=false;
				break;			
		}	
		return retVal;
	}
	
	public boolean isSvaSpecificBlock(int blockid) {
		boolean retVal = false;
		
		// Covers the bits 64 through 1024. Bit 32, between the two groups, is the card download id
		// below.
		switch(blockid){
			case 64:
			case 128:
			case 256:
			case 512:
			case 1024:
				retVal=true;
				break;
				
			default:
				retVal=false;
				break;			
		}	
		
		return retVal;
	}
	
	public boolean isCardDownloadBlock(int blockid) {
		boolean retVal = false;
		
		// Only 32 matches. Any other value, including 0, returns false.
		switch(blockid){
			case 32:
				retVal=true;
				break;

			default:
				retVal=false;
				break;			
		}	
		return retVal;
	}
}
