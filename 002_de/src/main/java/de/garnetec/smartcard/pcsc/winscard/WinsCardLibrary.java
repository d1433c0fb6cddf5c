/*
 * Wraps four winscard.dll functions through xFunction: each method builds Argument and Pointer
 * values, invokes the native function by name and signature, and passes the integer result to
 * checkError, which throws on any nonzero code. sCardEstablishContext stores the context handle in
 * sCardHandle, and the list, status-change and release calls all pass that handle, so a context
 * must be established first. The main method shows this order: establish, list readers, build one
 * reader state per name, poll status changes, then release.
 */
package de.garnetec.smartcard.pcsc.winscard;

import com.dravivel.xFunction.Argument;
import com.dravivel.xFunction.Pointer;
import com.dravivel.xFunction.xFunction;
import com.dravivel.xFunction.xFunctionException;

import java.util.ArrayList;

public class WinsCardLibrary {

	private static final String DLLNAME = "winscard.dll";
	private static final String FKT_NAME_SCARD_ESTABLISH_CONTEXT = "SCardEstablishContext";
	private static final String FKT_NAME_SCARD_RELEASE_CONTEXT = "SCardReleaseContext";
	private static final String FKT_NAME_SCARD_LIST_READERS = "SCardListReadersA";
	private static final String FKT_NAME_SCARD_GET_STATUS_CHANGE = "SCardGetStatusChangeA";
	private WinsCardErrorCodes winsCardErrorCodes = new WinsCardErrorCodes();

	/**
	 * Stays -1 until sCardEstablishContext succeeds; a failed establish leaves the previous value
	 * in place.
	 */
	int sCardHandle = -1;

	public WinsCardLibrary() {

	}

	public void sCardEstablishContext( int scardScope) throws WinsCardReturnCodeException, xFunctionException {

		int retVal = 0;
		Argument scope = new Argument(scardScope);
		Argument reserved1 = new Argument(0);
		Argument reserved2 = new Argument(0);
		// Out-parameter that the native call fills with the new context handle.
		Pointer contextPointer = Pointer.create("int*");

		xFunction function = new xFunction(DLLNAME, "int " + FKT_NAME_SCARD_ESTABLISH_CONTEXT + "(int, int, int, int*)");
		retVal = (Integer) function.invoke(scope, reserved1, reserved2, contextPointer);
		if (retVal == 0) {
			// Read only on success; on a nonzero code checkError then throws.
			sCardHandle = (Integer) contextPointer.deref();
		}
		checkError(retVal);
	}

	public String[] sCardListReaders() throws WinsCardReturnCodeException, xFunctionException {
		
		int retVal = 0;
		// One buffer size, in chars, serves as both the reader-list buffer length and the initial
		// value of the in/out length pointer.
		final int ARRAYSIZE = 250;
		char[] termList = new char[ARRAYSIZE];
		
        Argument context = new Argument( sCardHandle );
        Argument groups = new Argument( 0 );
        Pointer readerList = (Pointer) Argument.create( "char*", termList );
        Pointer readerListLength = new Argument( ARRAYSIZE ).createPointer();
        
        xFunction function = new xFunction(DLLNAME, "int " + FKT_NAME_SCARD_LIST_READERS + "(int, int, char*, int*)" );
        
        retVal = (Integer) function.invoke( context, groups, readerList, readerListLength );
        
        if ( retVal == 0 ) {
        	// Copies the native buffer back into Java only on success; on failure checkError
        	// throws before any conversion.
        	termList = (char[]) readerList.createArray(ARRAYSIZE);
        }
        
        checkError(retVal);
           
		// The whole buffer is scanned rather than the returned length, which works because the
		// unused tail is zeros and zero runs are skipped.
		return convertToString(termList, ARRAYSIZE);        
	}

	/*
	 * DWORD SCardGetStatusChange(
		  SCARDCONTEXT hContext,               
		  DWORD dwTimeout,                     
		  LPSCARD_READERSTATE rgReaderStates,   
		  DWORD cReaders                       
		);
	 */
	
	public StructSCardReaderState[] sCardGetStatusChange( StructSCardReaderState[] sCardReaderStates, int timeout) throws WinsCardReturnCodeException, xFunctionException {
		
		int retVal = 0;
		StructSCardReaderState[] retValCardState;
		
		Argument context = new Argument(sCardHandle);
		Argument timeoutArg = new Argument(timeout);
	    // The structs go to the native call as one pointer, with the array length as the reader
	    // count.
	    Pointer states = (Pointer) Argument.create( "de.garnetec.smartcard.pcsc.winscard.StructSCardReaderState*", sCardReaderStates );
	    Argument count = new Argument( sCardReaderStates.length );
	    
	    xFunction function = new xFunction(DLLNAME, "int " + FKT_NAME_SCARD_GET_STATUS_CHANGE + "(int, int, de.garnetec.smartcard.pcsc.winscard.StructSCardReaderState*, int)" );
	        
	    retVal = (Integer) function.invoke( context, timeoutArg, states, count );
	  
	    retValCardState = new StructSCardReaderState[sCardReaderStates.length];
	    
	    // On success the updated structs are read back from native memory; otherwise the input
	    // references are copied, and checkError then throws.
	    if ( retVal == 0 ) {
	    	Object[] obj = (Object[]) states.createArray(sCardReaderStates.length);
	    	
	    	for (int i = 0; i < obj.length; i++) {
	    		retValCardState[i] = (StructSCardReaderState) obj[i];
	    	}
	    } else {
		    for (int i = 0; i < sCardReaderStates.length; i++) {
		    	retValCardState[i] = sCardReaderStates[i];
		    }
	    }

	    checkError(retVal);
		return retValCardState;		
	}
	
	public void sCardReleaseContext( ) throws WinsCardReturnCodeException, xFunctionException {

		int retVal = 0;
		Argument context = new Argument( sCardHandle );
		
		xFunction function = new xFunction(DLLNAME, "int " + FKT_NAME_SCARD_RELEASE_CONTEXT + "(int)");
	        
		retVal = (Integer) function.invoke(context);
	        
		checkError(retVal);
	}
	
	/**
	 * Zero is the only success code; any other value becomes a WinsCardReturnCodeException
	 * carrying the code and its looked-up message.
	 */
	private void checkError(int returnCode) throws WinsCardReturnCodeException {
		
		if (returnCode == 0 ) {
			return;
		}
		
		throw new WinsCardReturnCodeException(returnCode, winsCardErrorCodes.getMessage(returnCode));
	}
	
	/**
	 * Splits NUL-separated names, for example "A\0B\0\0" into {"A","B"}; repeated NULs add no
	 * empty names, and chars after the last NUL within arrayLen are not added.
	 */
	private String[] convertToString(char[] termList, int arrayLen) {
		
		String name = "";
		ArrayList terminals = new ArrayList();
		
		// splitt string after ending '\000'
		for (int i = 0; i < arrayLen; i++) {
			if (termList[i] != '\000') {
				name += termList[i];  
			} else {
				if (name.length() > 0) {
					terminals.add( name );
					name = "";
				}
			}
		}
		
		String[] retVal = new String[terminals.size()];
		
		for (int i = 0; i < retVal.length; i++) {
			retVal[i] = (String) terminals.get(i);
		}
		
		return retVal;
	}
	
	public static void main(String[] args) {
		
		WinsCardLibrary winscard = new WinsCardLibrary();
		
		try {
			winscard.sCardEstablishContext(0);
			
			String[] readerNames = winscard.sCardListReaders();
			
			StructSCardReaderState[] structSCardReaderState = new StructSCardReaderState[readerNames.length];
			
			for (int i = 0; i < structSCardReaderState.length; i++) {
				structSCardReaderState[i] = new StructSCardReaderState();
				// set specified reader name
				structSCardReaderState[i].szReaderName = readerNames[i];
				// Each reader starts with a believed state of card present, which the
				// status-change call compares with the actual state.
				structSCardReaderState[i].dwCurrentState = StructSCardReaderState.SCARD_STATE_PRESENT;
			}
				
			int count= 10000;
			
			// Runs 10000 times with a one-second pause and passes the same array each time; the
			// returned array is ignored, so the believed state stays card present.
			while (count-- > 0) {
				winscard.sCardGetStatusChange(structSCardReaderState, Integer.MAX_VALUE);
				
				Thread.sleep(1000);
			}
			
			winscard.sCardReleaseContext();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		
	}
}
