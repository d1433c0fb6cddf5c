package de.garnetec.smartcard.pcsc.winscard;

import com.dravivel.xFunction.Argument;
import com.dravivel.xFunction.Pointer;
import com.dravivel.xFunction.Structure;

/**
 * Java mirror of the native SCARD_READERSTATE struct shown below, passed by pointer to
 * SCardGetStatusChange. The field order and types must match defineLayout.
 */
public class StructSCardReaderState extends Structure {
	
	public final static int SCARD_STATE_UNAWARE = 0x00000000; // The application is unaware of the current state, and would like to know. The use of this value results in an immediate return from state transition monitoring services. This is represented by all bits set to zero.
	public final static int SCARD_STATE_IGNORE =  0x00000001; // The application requested that this reader be ignored. No other bits will be set.
	public final static int SCARD_STATE_CHANGED =  0x00000002; // This implies that there is a difference between the state believed by the application, and the state known by the Service Manager. When this bit is set, the application may assume a significant state change has occurred on this reader.
	public final static int SCARD_STATE_UNKNOWN =  0x00000004; // The given reader name is not recognized by the Service Manager.
	public final static int SCARD_STATE_UNAVAILABLE = 0x00000008; // The actual state of this reader is not availablem, The Service Manager is not able to determine the state of this reader.
	public final static int SCARD_STATE_EMPTY =  0x00000010; // The actual state of this reader is no card in the reader.
	public final static int SCARD_STATE_PRESENT =  0x00000020; // The actual state of this reader is a card in the reader.
	public final static int SCARD_STATE_ATRMATCH =  0x00000040; // The ATR of the inserted card matches one of the target cards.
	public final static int SCARD_STATE_EXCLUSIVE =  0x00000080; // The actual state of this reader is Exclusive Mode.
	public final static int SCARD_STATE_INUSE =  0x00000100; // The actual state of this reader is Shared Mode.
	public final static int SCARD_STATE_MUTE =  0x00000200; // The actual state of this reader is Unresponsive Card.
	public final static int SCARD_STATE_UNPOWERED =  0x00000400; // The actual state of this reader is Unpowered Card.
	
	public String szReaderName;
	public Pointer userData;
	/**
	 * This is the state the caller believes the reader is in. The native call compares it with the
	 * real state and reports the result in dwEventState.
	 */
	public int dwCurrentState = 0;
	public int dwEventState = 0;
	public int cbAttr = 0;
	/**
	 * The length 36 must stay equal to rgbAtr[36] and to "char[36] atr" in the layout, or the
	 * struct size will no longer match.
	 */
	char[] atr = new char[36];	
	
	public StructSCardReaderState() {
		
		try {
			
			for (int i = 0; i < this.atr.length; i++) {
				atr[i] = 0;
			}
			
			// An exception here is only printed, so the object can be left with userData unset.
			this.userData = new Argument(0).createPointer();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/*
	typedef struct {
		LPCTSTR szReader; // reader name
		LPVOID pvUserData; // user defined
		DWORD dwCurrentState; // current state of reader
		DWORD dwEventState; // state of reader after transition
		DWORD cbAtr; // Number of bytes in Atr.
		BYTE rgbAtr[36]; // Atr of inserted card (up to 36 bytes).
	} SCARD_READERSTATE, *PSCARD_READERSTATE, *LPSCARD_READERSTATE; 
	 */
	
	@Override
	public String defineLayout() {        
		// Names must match the Java fields, and types and order must match the C struct, because
		// this string drives the marshalling.
		return "CSTRING szReaderName, int* userData, int dwCurrentState, int dwEventState, int cbAttr, char[36] atr"; 
	}

}
