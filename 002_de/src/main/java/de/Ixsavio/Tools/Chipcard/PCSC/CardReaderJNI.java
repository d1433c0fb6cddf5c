package de.Ixsavio.Tools.Chipcard.PCSC;

import com.dravivel.xFunction.Argument;
import com.dravivel.xFunction.LibraryNotFoundException;
import com.dravivel.xFunction.Pointer;
import com.dravivel.xFunction.xFunction;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;

public class CardReaderJNI {

	// Name der DLL
	String dllName = "CardLib.dll";

	// Funktionsnamen
	String fktNameOpenReader = "CARDLIB_OpenReader";
	String fktNameCloseReader = "CARDLIB_CloseReader";
	String fktNameRequestChipcard = "CARDLIB_RequestChipcard";
	String fktNameEjectChipcard = "CARDLIB_EjectChipcard";
	String fktNameReadFile = "CARDLIB_ReadFile";
	String fktNameReadFilePart = "CARDLIB_ReadFilePart";
	String fktNameReadMultipleFiles = "CARDLIB_ReadMultipleFiles";
	String fktNameReadAllFiles = "CARDLIB_ReadAllFiles";
	String fktNameSetParameters = "CARDLIB_SetParameters";
	String fktNameGetTermList = "CARDLIB_GetTermList";
	String fktNameSetChipcard = "CARDLIB_SetChipcard";
	String fktNameRegisterMemAllocFcnt = "CARDLIB_RegisterMemAllocFcnt";
	String fktNameRegisterStateFcnt = "CARDLIB_RegisterStateFcnt";
	String fktNameWriteMultipleFiles = "CARDLIB_WriteMultipleFiles";
	String fktNameWriteFile = "CARDLIB_WriteFile";
	String fktNameChangePin = "CARDLIB_ChangePin";

	// Fehlerhandler
	CardReaderErrorHandler cardReaderErrorHandler =  CardReaderErrorHandler.getInstance();
	
	// Statushandler
	StatusHandler statusHandler = new StatusHandler();

	/*
	 * Konstanten für den Status
	 * 
	 */
	public final static int CARDLIB_STAT_OPEN = 1;

	public final static int CARDLIB_STAT_REQUEST = 2;

	public final static int CARDLIB_STAT_EJECT = 3;

	public final static int CARDLIB_STAT_CLOSE = 4;

	public final static int CARDLIB_STAT_WRITE = 5;

	public final static int CARDLIB_STAT_READ = 6;

	public final static int CARDLIB_STAT_PIN = 7;

	/**
	 * CARDLIB_OpenReader Diese Funktion öffnet den Kartenleser. Die
	 * CardLib-API kann erst nach erfolgreichem Aufruf verwendet werden.
	 * 
	 * @param readername
	 *            <br>
	 *            Name des zu öffnenden Kartenlesers. Diesen Kartenleser erhält
	 *            man über CARDLIB_GetTermList.
	 * @return handler <br>
	 *         CardLib-Handle. ;
	 * @see de.Ixsavio.Tools.Chipcard.PCSC.CardReaderErrorHandler
	 * @throws CardReaderInternalException
	 * @throws CardReaderException
	 */
	public long openReader(String readername)
			throws CardReaderInternalException, CardReaderException {
		long handle = 0;
		int retVal = 0;

		try {
			Argument readerArg = new Argument(readername, 30);
			Pointer handlePointer = Pointer.createPointerTo(handle);

			xFunction function = new xFunction(dllName, "int " + 
					fktNameOpenReader + "(CSTRING, long*)");

			retVal = (Integer) function.invoke(readerArg, handlePointer);
			if (retVal==0){
				handle = (Long) handlePointer.deref();
				
				// Registriere die Status-Callback-Funktion
				setStateHandler( handle );
			}

		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);

		return handle;

	}

	/**
	 * CARDLIB_CloseReader<br>
	 * Diese Funktion schließt den Kartenleser.
	 * 
	 * @param handle
	 *            <br>
	 *            CardLib-Handle
	 * @throws CardReaderInternalException
	 * @throws CardReaderException
	 */
	public void closeReader(long handle) throws CardReaderInternalException,
			CardReaderException {
		int retVal = 0;
		try {
			xFunction function = new xFunction(dllName, "int " + 
					fktNameCloseReader + "(long)");
			retVal = (Integer) function.invoke(new Argument(handle));

		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);
	}

	/**
	 * CARDLIB_RequestChipcard<br>
	 * Diese Funktion fordert zum Einstecken einer Chipkarte auf
	 * @param handle <br>
	 * 			CardLib-Handle
	 * @throws CardReaderInternalException
	 * @throws CardReaderException 
	 */
	
	public void requestChipcard(long handle) throws CardReaderInternalException,
			CardReaderException {
		int retVal =0;
		try {
			xFunction function = new xFunction(dllName, "int " + 
					fktNameRequestChipcard+ "(long)");
			retVal = (Integer) function.invoke(new Argument(handle));

		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);
	}
	
	/**
	 * CARDLIB_EjectChipcard<br>
	 * Diese Funktion fordert zum Entfernen einer Chipkarte auf
	 * @param handle <br>
	 * 			CardLib-Handle
	 * @throws CardReaderInternalException
	 * @throws CardReaderException 
	 */
	
	public void ejectChipcard(long handle) throws CardReaderInternalException,
			CardReaderException {
		int retVal =0;
		try {
			xFunction function = new xFunction(dllName, "int " + 
					fktNameEjectChipcard + "(long)");
			retVal = (Integer) function.invoke(new Argument(handle));

		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);
	}

	/**
	 * CARDLIB_ChangePin<br>
	 * Diese Funktion ändert eine PIN der Karte.
	 * @param handle <br>
	 * 			CardLib-Handle
	 * @param keyno <br>
	 * 			Id für die PIN
	 * @param oldpin <br>
	 * 			Alte PIN der Karte
	 * @param newpin <br>
	 * 			Neue PIN der Karte
	 * @throws CardReaderException
	 * @throws CardReaderInternalException
	 */
	
	public void changePin( long handle,
			int keyno,
			String oldpin,
			String newpin
	) throws CardReaderException, CardReaderInternalException {
		
		int retVal = 0; 
		char[] data = null;
		int buffersize = 0;

		try {
			Argument[] args = new Argument[6];
			args[0] = new Argument((int) handle);
			args[1] = new Argument(keyno);
			args[2] = new Argument(oldpin.length());
			args[3] = new Argument(oldpin, 30);
			args[4] = new Argument(newpin.length());
			args[5] = new Argument(newpin, 30);
						
			xFunction function = new xFunction(dllName, "int " + 
					fktNameChangePin + "(int, int, int, CSTRING, int, CSTRING)");
			retVal = (Integer) function.invoke(args);

		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);
		
	}
	
	
	
	/**
	 * CARDLIB_ReadFile <br>
	 * Über diese Funktion werden die in <code>fileselector</code> genannten Elementary
	 * Files gelesen.
	 * 
	 * @param handle <br>
	 *            CardLib-Handle
	 * @param fileselector <br>
	 *            Auswahl der Daten
	 * @param performHash
	 *            Mit true wird ein Hash über den Dateninhalt gebildet.
	 * @return data <br>
	 *         Byte Array, das Binärdaten enthält.
	 * @throws CardReaderInternalException
	 * @throws CardReaderException
	 * @see Pointer
	 */
	public byte[] readFile(long handle, 
			int fileselector, 
			boolean performHash
	) throws CardReaderInternalException, CardReaderException {

		int retVal = 0;
		char[] data = null;
		int buffersize = 0;

		try {
			Argument handleArg = new Argument((int) handle);
			Argument fileselectorArg = new Argument(fileselector);
			Pointer dataPointer = Pointer.create("char**");
			Argument sizePointer = Pointer.createPointerTo(buffersize);
			Argument hashArg = null;
			if (performHash)
				hashArg = new Argument('1');
			else
				hashArg = new Argument('0');
			
			xFunction function = new xFunction(dllName, "int " +
					fktNameReadFile + "(int, int, char**, int*, char)");
			retVal = (Integer) function.invoke(handleArg,
					fileselectorArg, dataPointer, sizePointer, hashArg);
			if (retVal == 0) {
				buffersize = (Integer) ((Pointer) sizePointer).deref();
				data = (char[]) ((Pointer) dataPointer.deref())
						.createArray(buffersize);
			}
		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);

		return convertToByteArray(data);
	}
	
	
	
	/**
	 * CARDLIB_ReadFilePart <br>
	 * Über diese Funktion wird ein Teilbereich der in <code>fileselector</code>
	 * genannten Elementary Files gelesen.
	 * 
	 * @param handle <br>
	 *            CardLib-Handle
	 * @param fileselector <br>
	 *            Auswahl der Daten
	 * @param start
	 * 			Start der Daten relativ zum gesamten Konstrukt in Bytes
	 * @param end
	 * 			Ende der Daten, relativ zum gesamten Konstrukt in Bytes
	 * @param performHash
	 *            Mit true wird ein Hash über den Dateninhalt gebildet.
	 * @return data <br>
	 *         Byte Array, das Binärdaten enthält.
	 * @throws CardReaderException
	 * @throws CardReaderInternalException
	 * @see Pointer
	 */
	public byte[] readFilePart(long handle, 
			 int fileselector,
			 int start,
			 int end, 
		     boolean performHash
	) throws CardReaderInternalException, CardReaderException {

		int retVal = 0;
		char[] data = null;
		int buffersize = 0;

		try {
			
			Argument[] args = new Argument[7];
			args[0] = new Argument((int) handle);
			args[1] = new Argument(fileselector);
			args[2] = (Pointer) Pointer.create("char**");
			args[3] = Pointer.createPointerTo(buffersize);
			args[4] = new Argument(start);
			args[5] = new Argument(end);
			if (performHash)
				args[6] = new Argument('\u0001');
			else
				args[6] = new Argument('\0');
						
			xFunction function = new xFunction(dllName, "int " +
					fktNameReadFilePart + "(int, int, char**, int*, int, int, char)");
			retVal = (Integer) function.invoke(args);

			if (retVal == 0) {
				buffersize = (Integer) ((Pointer) args[3]).deref();
				data = (char[]) ((Pointer) ((Pointer) args[2]).deref())
						.createArray(buffersize);
			}
		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);

		return convertToByteArray(data);
	}
	
	

	/**
	 * CARDLIB_ReadMultipleFiles <br>
	 * Über diese Funktion werden die in <code>fileselectors</code> genannten Elementary
	 * Files gelesen.
	 * 
	 * @param handle <br>
	 *            CardLib-Handle
	 * @param fileselectors <br>
	 *            Auswahl der Daten
	 * @param performHash
	 *            Mit true wird ein Hash über den Dateninhalt gebildet.
	 * @return data <br>
	 *         Byte Array, das Binärdaten enthält.
	 * @throws CardReaderInternalException
	 * @throws CardReaderException
	 * @see Pointer
	 */
	public byte[] readMultipleFiles(long handle, 
			int fileselectors, 
			boolean performHash
	) throws CardReaderInternalException, CardReaderException {

		int retVal = 0;
		char[] data = null;
		int buffersize = 0;

		try {
			Argument handleArg = new Argument((int) handle);	
			Argument fileselectorsArg = new Argument(fileselectors);
			Pointer dataPointer = (Pointer) Pointer.create("char**");
			Argument sizePointer =  Pointer.createPointerTo(buffersize);
			Argument hashArg = null;
			if (performHash)
				hashArg = new Argument('1');
			else
				hashArg = new Argument('0');
			
			xFunction function = new xFunction(dllName, "int " + 
					fktNameReadMultipleFiles + "(int, int, char**, int*, char)");
			retVal = (Integer) function.invoke(handleArg, fileselectorsArg,
					 dataPointer, sizePointer, hashArg);
			if (retVal == 0) {
				buffersize = (Integer) ((Pointer) sizePointer).deref();
				data = (char[]) ((Pointer) dataPointer.deref()).createArray(buffersize);
			}
			
		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);

		return convertToByteArray(data);
	}

	/**
	 * CARDLIB_ReadAllFiles <br>
	 * Über diese Funktion werden alle Elementary Files gelesen.
	 * 
	 * @param handle <br>
	 *            CardLib-Handle
	 * @param performHash
	 *            Mit true wird ein Hash über den Dateninhalt gebildet.
	 * @return data <br>
	 *         Byte Array, das Binärdaten enthält.
	 * @throws CardReaderException 
	 * @throws CardReaderInternalException
	 * @see Pointer
	 */
	public byte[] readAllFiles(long handle, 
			boolean performHash
	) throws CardReaderInternalException, CardReaderException {

		int retVal = 0;
		char[] data = null;
		int buffersize = 0;

		try {
			Argument handleArg = new Argument((int) handle);
			Pointer dataPointer = (Pointer) Pointer.create("char**");
			Pointer sizePointer = Pointer.createPointerTo(buffersize);
			Argument hashArg = null;
			if (performHash)
				hashArg = new Argument('1');
			else
				hashArg = new Argument('0');
			
			xFunction function = new xFunction(dllName, "int " + 
					fktNameReadAllFiles + "(int, char**, int*, char)");
			retVal = (Integer) function.invoke(handleArg, dataPointer,
					sizePointer, hashArg);
			if (retVal == 0) {
				buffersize = (Integer) sizePointer.deref();
				data = (char[]) ((Pointer) dataPointer.deref())
						.createArray(buffersize);
			}
		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);

		return convertToByteArray(data);
	}
	

	/**
	 * CARDLIB_SetParameters<br>
	 * Diese Funktion setzt die folgenden Parameter:
	 * 
	 * @param handle
	 *            CardLib-Handle
	 * @param requesttext
	 *            Text, der beim Auffordern zum Einstecken einer Karte
	 *            erscheinen soll.
	 * @param requesttime
	 *            Zeit bis die Aufforderung zum Einstecken einer Karte
	 *            ausgeführt werden soll.
	 * @param ejecttext
	 *            Text, der beim Auffordern zum Entfernen der Karte
	 *            angezeigt werden soll.
	 * @param ejecttime
	 *            Zeit zum Heraus-/Einziehen der Karte
	 * @param ejectmode
	 *            Modus beim Entfernen der Karte
	 * @throws CardReaderInternalException
	 * @throws CardReaderException
	 */
	public void setParameters(long handle, 
			String requesttext, 
			byte requesttime,
			String ejecttext, 
			byte ejecttime, 
			int ejectmode 
	) throws CardReaderInternalException, CardReaderException {
		int retVal = 0;

		try {
			Argument[] args = new Argument[6];
			args[0] = new Argument((int) handle);
			args[1] = new Argument((char) requesttime);
			args[2] = new Argument(requesttext, 30);
			args[3] = new Argument((char) ejecttime);
			args[4] = new Argument(ejectmode);
			args[5] = new Argument(ejecttext, 30);
			
			xFunction function = new xFunction(dllName, "int " + 
					fktNameSetParameters + "(int, char, CSTRING, char, int, CSTRING)");
			retVal = (Integer) function.invoke(args);
		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);
	}

	/**
	 * Schreibt die Daten auf die Karte; delegiert an
	 * {@link #writeMultipleFiles(long, byte[], String, int)}.
	 * 
	 * @param handle
	 *            CardLib-Handle
	 * @param data
	 *            Zu schreibende Daten
	 * @param pin
	 *            PIN für das Schreibkommando
	 * @param keyno
	 *            Id der PIN
	 * @throws CardReaderInternalException
	 * @throws CardReaderException
	 */
	public void writeFile(long handle, 
			byte[] data, 
			String pin, 
			int keyno
	) throws CardReaderInternalException, CardReaderException {
		writeMultipleFiles(handle, data, pin, keyno);
	}

	/**
	 * CARDLIB_WriteMultipleFiles - schreibt die Daten auf die Karte.
	 * 
	 * @param handle
	 *            CardLib-Handle
	 * @param data
	 *            Zu schreibende Daten
	 * @param pin
	 *            PIN für das Schreibkommando
	 * @param keyno
	 *            Id der PIN
	 * @throws CardReaderInternalException
	 * @throws CardReaderException
	 */
	public void writeMultipleFiles(long handle, 
			byte[] data, 
			String pin, 
			int keyno
	) throws CardReaderInternalException, CardReaderException {
		int retVal = 0;

		try {
			Argument handleArg = new Argument((int) handle);
			Argument dataArg = (Pointer) Pointer.create("char*", convertToCharArray(data));
			Argument lengthArg = new Argument(data.length);
			Argument pinArg = new Argument(pin, 30);
			Argument keynoArg = new Argument(keyno);

			xFunction function = new xFunction(dllName, "int " + 
					fktNameWriteMultipleFiles + "(int, char*, int, CSTRING, int)");
			retVal = (Integer) function.invoke(handleArg, dataArg, lengthArg,
					pinArg, keynoArg);
		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);
	}

	/**
	 * CARDLIB_GetTermList<br>
	 * Diese Funktion liest alle Kartenleser des Systems aus, die zur
	 * CardLib-API passen.
	 * 
	 * @return char-Array, das alle Kartenleser beinhaltet, die im System
	 *         verfügbar sind.
	 * 
	 */
	public char[] getTermList() throws CardReaderInternalException,
			CardReaderException {

		final int ARRAYSIZE = 250;

		int retVal = 0;
		char[] termList = new char[ARRAYSIZE];

		try {
			Pointer termListPointer = (Pointer) Argument.create("char*",
					termList);
			Pointer countPointer = Pointer.create("int*");

			xFunction function = new xFunction(dllName, "int " + 
					fktNameGetTermList + "(char*, int, int*)");
			retVal = (Integer) function.invoke(termListPointer, new Argument(
					ARRAYSIZE), countPointer);
			termList = (char[]) termListPointer.createArray(ARRAYSIZE);

		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);
		return termList;

	}

	/**
	 * CARDLIB_SetChipcard - setzt die Klasse der in den Leser gesteckten
	 * Chipkarte.
	 * 
	 * @param handle
	 *            CardLib-Handle
	 * 
	 * @param cardtype
	 *            Chipkartenklasse
	 * 
	 * @throws CardReaderInternalException
	 * @throws CardReaderException
	 */
	public void setChipcard(long handle, int cardtype)
			throws CardReaderInternalException, CardReaderException {
		int retVal = 0;

		try {
			xFunction function = new xFunction(dllName, "int " + 
					fktNameSetChipcard + "(int, int)");
			retVal = (Integer) function.invoke(new Argument((int) handle),
					new Argument(cardtype));

		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");

		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);
	}

	
	/**
	 * Registriert einen Listener für Statusmeldungen des Kartenlesers
	 */
	public void registerStateListener(StateListenerIf statelistener) {
		statusHandler.registerStatusListener(statelistener);
	}
	
	/**
	 * Entfernt einen registrierten Status-Listener
	 */
	public void unregisterStateListener(StateListenerIf statelistener) {
		statusHandler.removeStatusListener(statelistener);
	}

	/**
	 * CARDLIB_RegisterStateFcnt - registriert den StatusHandler als
	 * Callback-Funktion, über die die CardLib Statusinformationen meldet.
	 * 
	 * @param handle
	 *            CardLib-Handle
	 * @throws CardReaderInternalException
	 * @throws CardReaderException
	 */
	private void setStateHandler(long handle) throws CardReaderInternalException,
			CardReaderException {
		int retVal = 0;
		try {
			xFunction function = new xFunction(dllName, "int " + 
					fktNameRegisterStateFcnt + "(int, de.Ixsavio.Tools.Chipcard.PCSC.StatusHandler)");
			retVal = (Integer) function.invoke(new Argument((int) handle),
					new Argument(statusHandler));
		} catch (LibraryNotFoundException ex) {
			throw new CardReaderInternalException("LIBRARY_NOT_FOUND");
		} catch (Exception ex) {
			throw new CardReaderInternalException(ex.getMessage());
		}
		cardReaderErrorHandler.createException(retVal);
	}

	/**
	 * Diese Funktion konvertiert ein char-Array in ein byte-Array.
	 * 
	 * @param data
	 *            char-Array
	 * @return (byte-Array) bzw. null, falls data null ist
	 */
	private byte[] convertToByteArray(char[] data) {
		if (data == null)
			return null;
		byte[] retData = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			retData[i] = (byte)data[i];
		return retData;
	}

	/**
	 * Diese Funktion konvertiert ein byte-Array in ein char-Array.
	 * 
	 * @param data
	 *            byte-Array
	 * @return (char-Array) bzw. null, falls data null ist
	 */
	private char[] convertToCharArray(byte[] data) {
		if (data == null)
			return null;
		char[] retData = new char[data.length];
		for (int i = 0; i < data.length; i++)
			retData[i] = (char)data[i];
		return retData;
	}
}
