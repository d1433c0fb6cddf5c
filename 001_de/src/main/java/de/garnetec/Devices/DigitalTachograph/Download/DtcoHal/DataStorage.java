/*
 * Native callback that receives data blocks from the library as char arrays, narrows each char to
 * a byte and appends the result to one in-memory buffer. The library calls storageHandler in the
 * shape that defineSignature returns. getData returns everything appended since the last reset, so
 * a caller resets before a new request and reads afterwards.
 */
package de.garnetec.Devices.DigitalTachograph.Download.DtcoHal;

import com.dravivel.xFunction.Callback;
import com.dravivel.xFunction.NullDereferenceException;
import com.dravivel.xFunction.Pointer;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Native callback that collects the received data blocks in a buffer.
 */
class DataStorage extends Callback {
    public final static String className = DataStorage.class.getName();
    
	public final static Logger LOGGER = Logger.getLogger(className);
	
	/**
	 * Grows with each stored block and only reset() empties it, so blocks from consecutive calls
	 * are joined in arrival order.
	 */
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	
	public DataStorage() {
		super();
		// Each construction sets the shared static logger to FINEST, so the per-block message in
		// storageHandler is logged at that level.
		LOGGER.setLevel(Level.FINEST);
		LOGGER.entering(className, "DataStorage");
		
		LOGGER.exiting(className, "DataStorage");
	}
	
	public String defineSignature() {
		LOGGER.entering(className, "defineSignature");
		LOGGER.exiting(className, "defineSignature");
		// Describes the native shape as block id, pointer to the data pointer, and length,
		// matching storageHandler's parameters in order.
		return "void storageHandler(int, char**, int)";
	}
	  
	 public void storageHandler (int blockid, Pointer buffer, int length){		 
		 LOGGER.entering(className, "storageHandler");
		 try{
			 // The double pointer is dereferenced once to reach the data, then length chars are
			 // copied out. If this or the write fails, the exception is printed and the block is
			 // not appended.
			 char[] data = (char[])((Pointer)buffer.deref()).createArray(length);
			 
			 LOGGER.finest("\tBlockId: "+blockid+
					 		"\tDataLength: "+data.length+
					 		"\tLength: "+length
					 		);
			 
			 buf.write(convertToByteArray(data));
		 } catch (NullDereferenceException ex) {
			ex.printStackTrace();
		 } catch (Exception ex) {
			ex.printStackTrace();
		}
		LOGGER.exiting(className, "storageHandler");
	}
	 
	  public byte[] getData(){
		  LOGGER.entering(className, "getData");
		  LOGGER.exiting(className, "getData");
		 return buf.toByteArray();		  
	  }
	  
	  public void reset(){
		  LOGGER.entering(className, "reset");
		  buf.reset();
		  LOGGER.exiting(className, "reset");
	  }
	  
	  private byte[] convertToByteArray(char[] data){
		  LOGGER.entering(className, "convertToByteArray");
		  if(data == null)
              return null;
		  
          byte[] retData = new byte[data.length];
          for (int i = 0; i < data.length; i++) {
              // Keeps only the low 8 bits of each char, e.g. char 0x01F3 becomes byte 0xF3.
              retData[i] = (byte) data[i];
          }
          
          LOGGER.exiting(className, "convertToByteArray");
          return retData;
	  }
	  
	  private char[] convertToCharArray(byte[] data){
		  LOGGER.entering(className, "convertToCharArray");
		 if (data == null)
	            return null;

	        char retData[] = new char[data.length];
	        for (int i = 0; i < data.length; i++) {
	            retData[i] = (char) data[i];
	        }

	        LOGGER.exiting(className, "convertToCharArray");
	        return retData;
	  }
}
