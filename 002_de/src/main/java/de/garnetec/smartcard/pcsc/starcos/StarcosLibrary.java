package de.garnetec.smartcard.pcsc.starcos;

import com.dravivel.xFunction.Argument;
import com.dravivel.xFunction.Pointer;
import com.dravivel.xFunction.xFunction;
import com.dravivel.xFunction.xFunctionException;

import java.util.ArrayList;

/**
 *   this is a class that provides access to the STARCOS library by using xFunction.
 *
 */
public class StarcosLibrary
{
    /**
     * Every method builds an xFunction from this library name and a C prototype string; the
     * parameter types in that string must match the count and order of the Arguments given to
     * invoke.
     */
    private static final String DLLNAME = "Stm4xw32.dll";
    private static final String FKT_NAME_GET_TERM_LIST = "STM_GetTermList";
    private static final String FKT_NAME_STM_INITIALIZE_LIBRARY = "STM_InitializeLibrary";
    private static final String FKT_NAME_STM_DEINITIALIZE_LIBRARY = "STM_DeinitializeLibrary";
    private static final String FKT_NAME_STM_OPEN_EX = "STM_OpenEx";
    private static final String FKT_NAME_STM_SET_REQUEST_PARAM = "STM_SetRequestParam";
    private static final String FKT_NAME_STM_REQUEST = "STM_Request";
    private static final String FKT_NAME_STM_SET_EJECT_PARAM = "STM_SetEjectParam";
    private static final String FKT_NAME_STM_EJECT = "STM_Eject";
    private static final String FKT_NAME_STM_GET_ATR = "STM_GetATR";
    private static final String FKT_NAME_STM_TERM_RESET = "STM_TermReset";
    private static final String FKT_NAME_STM_CLOSE = "STM_Close";
    private static final String FKT_NAME_STM_JOURNAL = "STM_Journal";
    private static final String FKT_NAME_STM_SET_CARD_TYPE = "STM_SetCardType";
    private static final String FKT_NAME_STM_ICC_RESET = "STM_ICCReset";
    private static final String FKT_NAME_STM_FREE_CARD = "STM_FreeCard";
    private static final String FKT_NAME_STM_SELECT_FN = "STM_SelectFn";
    private static final String FKT_NAME_STM_SELECT_ID = "STM_SelectId";
    private static final String FKT_NAME_STM_READ_BINARY = "STM_ReadBinary";
    private static final String FKT_NAME_STM_UPDATE_BINARY = "STM_UpdateBinary";
    private static final String FKT_NAME_STM_SEND_CARD = "STM_SendCard";
    
    /**
     * Used only by checkError to turn a non-OK return code into the exception message.
     */
    private StarcosErrorCodes starcosErrorCodes = new StarcosErrorCodes();
    
    /**
     *  calls xFunction for STM_InitializeLibrary and parse the returncode.
     *
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmInitializeLibrary()  throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        Argument arg1 = new Argument( 1 );
        
        
        // A new xFunction is created on every call; nothing is cached between calls.
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_INITIALIZE_LIBRARY + "(int)" );
        
        // The prototype declares an int return, so invoke yields an Integer.
        retVal = ((Integer)f.invoke(arg1)).intValue();
        
        
        checkError(retVal);
        
        
    }
    
    
    /**
     *  calls xFunction for STM_DeinitializeLibrary and parse the returncode.
     *
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmDeinitializeLibrary()  throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_DEINITIALIZE_LIBRARY + "()");
        
        retVal = ((Integer)f.invoke()).intValue();
        
        checkError(retVal);
        
    }
    
    
    /**
     *  calls xFunction for STM_OpenEx and parse the returncode.
     *
     * @param readerName name of the card terminal to open
     * @return handle referring to the opened card terminal
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public int stmOpenEx( String readerName) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        int handle = 0;
        
        // Out-parameter that receives the terminal handle; it is read only after the library
        // reports STM_OK.
        Pointer arg1 = Pointer.create("int*");
        Argument arg2 = Argument.create("CSTRING", readerName);
        // Terminals are always opened with STM_SHARED; the access mode cannot be chosen here.
        Argument arg3 = new Argument( StarcosLibraryAttributes.STM_SHARED );
        
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_OPEN_EX + "(int*, CSTRING, int)");
        
        retVal = ((Integer)f.invoke(arg1, arg2, arg3)).intValue();
        
        // On failure the handle stays 0, but checkError throws right after, so 0 is never
        // returned.
        if( retVal == StarcosLibraryAttributes.STM_OK )
        {
            handle = ((Integer)arg1.deref()).intValue();
        }
        
        checkError(retVal);
        
        return handle;
    }
    
    
    /**
     *  calls xFunction for STM_Close and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmClose( long handle ) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        // Unlike the other methods, the handle is taken and declared as long here; an int handle
        // from stmOpenEx widens without change.
        Argument arg1 = new Argument( handle );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_CLOSE + "(long)");
        
        retVal = ((Integer)f.invoke(arg1)).intValue();
        
        checkError(retVal);
        
    }
    
    
    /**
     * calls xFunction for STM_SetRequestParam and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @param waitingTime the number of seconds that the call remains pending.
     * @param displayText text that is displayed in the small text window of the card terminal.
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmSetRequestParam( int handle, byte waitingTime, String displayText ) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        Argument arg1 = new Argument( handle );
        // The byte is sign-extended when cast to char: 0x05 stays 5, but (byte)0x80 becomes
        // 0xFF80. Only 0..127 pass through unchanged.
        Argument arg2 = new Argument( (char)waitingTime );
        Argument arg3 = new Argument( displayText, 30 );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_SET_REQUEST_PARAM + "(int, char, CSTRING)" );
        
        retVal = ((Integer)f.invoke(arg1, arg2, arg3)).intValue();
        
        checkError(retVal);
        
    }
    
    /**
     * calls xFunction for STM_Request and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @param accessMode access mode.
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmRequest( int handle, int accessMode ) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        Argument arg1 = new Argument( handle );
        // The second argument is always STM_ICC1; no other STM_ICCn value can be passed through
        // this method.
        Argument arg2 = new Argument( StarcosLibraryAttributes.STM_ICC1 );
        Argument arg3 = new Argument( accessMode );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_REQUEST + "(int, int, int)" );
        
        retVal = ((Integer)f.invoke(arg1, arg2, arg3)).intValue();
        
        checkError(retVal);
        
    }
    
    
    /**
     * calls xFunction for STM_SetEjectParam and parse the returncode.
     * Sets the parameters for the following eject() call.
     *
     * @param handle handle referring to a card terminal
     * @param waitingTime the number of seconds that the call remains pending
     * @param ejectMode bitmask. 0 = STM_EJECT_DEF. Possible values are:
     *        1 = STM_EJECT_BEEP
     *        2 = STM_EJECT_BLINK
     *        4 = STM_EJECT_KEEPICC
     * @param displayText text that is displayed in the small text window of the card terminal.
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmSetEjectParam( int handle, byte waitingTime, int ejectMode, String displayText ) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        Argument arg1 = new Argument( handle );
        Argument arg2 = new Argument( (char)waitingTime );
        Argument arg3 = new Argument( ejectMode );
        Argument arg4 = new Argument( displayText, 30 );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_SET_EJECT_PARAM + "(int, char, int, CSTRING)" );
        
        retVal = ((Integer)f.invoke(arg1, arg2, arg3, arg4)).intValue();
        
        checkError(retVal);
        
    }
    
    
    /**
     * calls xFunction for STM_Eject and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmEject( int handle ) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        Argument arg1 = new Argument( handle );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_EJECT + "(int)" );
        
        retVal = ((Integer)f.invoke(arg1)).intValue();
        
        checkError(retVal);
        
    }
    
    
    /**
     * calls xFunction for STM_TermReset and parse the returncode.
     * And checks, if
     * the card terminal was successfully reset or not.
     *
     * @param handle handle referring to a card terminal
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmTermReset( int handle ) throws StarcosReturnCodeException, xFunctionException
    {
        
        int retVal = 0;
        
        Argument arg1 = new Argument( handle );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_TERM_RESET + "(int)");
        
        retVal = ((Integer)f.invoke(arg1)).intValue();
        
        checkError(retVal);
        
    }
    
    
    
    /**
     * calls xFunction for STM_GetATR and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @return the ATR of the card.
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public String stmGetATR( int handle  ) throws StarcosReturnCodeException, xFunctionException
    {
        // The buffer size is also passed to the library as arg2, so both must stay the same value.
        final int ARRAYSIZE = 250;
        
        int retVal = 0;
        char[] atr = new char[ARRAYSIZE];
        
        Argument arg1 = new Argument( handle );
        Argument arg2 = new Argument( ARRAYSIZE );
        Pointer arg3 = Pointer.create("int*");
        Pointer arg4 = (Pointer)Argument.create( "char*", atr);
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_GET_ATR + "(int, int, int*, char*)");
        
        retVal = ((Integer)f.invoke(arg1, arg2, arg3, arg4)).intValue();
        
        if( retVal == StarcosLibraryAttributes.STM_OK )
        {
            // The buffer is replaced by one of the length the library reported in arg3. On failure
            // checkError throws, so the untouched 250-NUL buffer is never returned.
            atr = (char[])arg4.createArray(((Integer)arg3.deref()).intValue());
        }
        
        checkError(retVal);
        
        return new String( atr );
    }
    
    
    
    /**
     * calls xFunction for STM_GetTermList and parse the returncode.
     *
     * @return an array of Strings containing all visible card terminals
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public String[] stmGetTermList() throws StarcosReturnCodeException, xFunctionException
    {
        final int ARRAYSIZE = 250;
        
        int retVal = 0;
        char[] termList = new char[ARRAYSIZE];
        
        // The first argument is fixed at 0.
        Argument arg1 = new Argument( 0 );
        Argument arg2 = new Argument( ARRAYSIZE );
        Pointer arg3 = Pointer.create("int*");
        Pointer arg4 = (Pointer)Argument.create( "char*", termList );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_GET_TERM_LIST + "(int, int, int*, char*)" );
        
        retVal = ((Integer)f.invoke(arg1, arg2, arg3, arg4)).intValue();
        
        if( retVal == StarcosLibraryAttributes.STM_OK )
        {
            // All 250 chars are copied back; only the first arg3 of them are parsed below.
            termList = (char[])arg4.createArray( ARRAYSIZE );
        }
        
        checkError(retVal);
        
        // arg3 is dereferenced only when checkError did not throw, that is only after STM_OK.
        return convertToString( termList, ((Integer)arg3.deref()).intValue() );
    }
    
    
    
    /**
     * calls xFunction for STM_SelectFn and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @param aid application identifier
     * @return the return code of the library call
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public int stmSelectFn( int handle, String aid  ) throws StarcosReturnCodeException, xFunctionException
    {
        final int ARRAYSIZE = 250;
        
        int retVal = 0;
        
        Argument arg1 = new Argument( handle );
        Argument arg2 = new Argument( StarcosLibraryAttributes.STM_SEL_DF );
        // The length is counted in Java chars, and each char becomes one element of the char*
        // buffer.
        Argument arg3 = new Argument( aid.length() );
        Pointer arg4 = (Pointer)Argument.create( "char*", aid.toCharArray() );
        // The response pointers are never dereferenced, so any select response is not read back.
        Argument arg5 = new Argument( 0 );
        Argument arg6 = (Pointer) Pointer.create("int*");
        Argument arg7 = (Pointer)Pointer.create("char*");
        
        Argument[] argument = { arg1, arg2, arg3, arg4, arg5, arg6, arg7 };
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_SELECT_FN + "(int, int, int, char*, int, int*, char*)");
        
        retVal = ((Integer)f.invoke( argument )).intValue();
        
        // checkError throws for every code other than STM_OK, so this method only ever returns
        // STM_OK.
        checkError(retVal);
        
        return retVal;
    }
    
    
    /**
     * calls xFunction for STM_SelectId and parse the returncode.
     * The file is always selected with STM_SEL_EF.
     *
     * @param handle handle referring to a card terminal
     * @param selectControl flags that control the select function (see STM_SEL_xxx, STM_RET_xxx,
     *        STM_OPEN_CHANNELx); not passed to the library.
     * @param fid file identifier.
     * @return a string of 250 NUL characters; the select response is not returned.
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public String stmSelectId( int handle, int selectControl, int fid  ) throws StarcosReturnCodeException, xFunctionException
    {
        final int ARRAYSIZE = 250;
        
        int retVal = 0;
        char[] atr = new char[ARRAYSIZE];
        
        Argument arg1 = new Argument( handle );
        // STM_SEL_EF is passed no matter what selectControl holds.
        Argument arg2 = new Argument( StarcosLibraryAttributes.STM_SEL_EF );
        Argument arg3 = new Argument( fid );
        Argument arg4 = new Argument( 0 );
        Argument arg5 = (Pointer) Pointer.create("int*");
        Argument arg6 = (Pointer)Pointer.create("char*");
        
        Argument[] argument = { arg1, arg2, arg3, arg4, arg5, arg6 };
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_SELECT_ID + "(int, int, int, int, int*, char*)");
        
        retVal = ((Integer)f.invoke( argument )).intValue();
        
        checkError(retVal);
        
        
        return new String( atr );
    }
    
    
    /**
     * calls xFunction for STM_ReadBinary and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @param offset offset in the file.
     * @param len bytes to read
     * @return the bytes read.
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public byte[] stmReadBinary( int handle, int offset, int len  ) throws StarcosReturnCodeException, xFunctionException
    {
        final int ARRAYSIZE = 250;
        
        int result = 0;
        // The receive buffer has len elements. len is passed twice, as arg4 and arg5, and both
        // must not exceed the buffer size.
        char[] data = new char[len];
        
        Argument arg1 = new Argument( handle );
        Argument arg2 = new Argument( 0 );
        Argument arg3 = new Argument( offset );
        Argument arg4 = new Argument( len );
        Argument arg5 = new Argument( len );
        Pointer arg6 = Pointer.create("int*");
        Pointer arg7 = (Pointer)Argument.create( "char*", data );
        
        Argument[] argument =  {arg1, arg2, arg3, arg4, arg5, arg6, arg7};
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_READ_BINARY + "(int, int, int, int, int, int*, char*)");
        
        result = ((Integer)f.invoke( argument )).intValue();
        
        // Any non-OK result throws here, so the branch below always runs when it is reached and
        // the empty array is never returned.
        checkError(result);
        byte[] retVal = new byte[0];
        if( result == StarcosLibraryAttributes.STM_OK )
        {
            // The length comes from the library through arg6, not from len. Each char is cut to
            // its low 8 bits.
            retVal = convertToByteArray( (char[])arg7.createArray( ((Integer)arg6.deref()).intValue() ) );
        }
        
        return retVal;
    }
    
    
    
    /**
     * calls xFunction for STM_UpdateBinary and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @param offset offset in the file.
     * @param data the bytes to write to the file
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmUpdateBinary( int handle, int offset, byte[] data  ) throws StarcosReturnCodeException, xFunctionException
    {
        int result = 0;
        char[] updateData = convertToCharArray( data );
        
        
        Argument arg1 = new Argument( handle );
        Argument arg2 = new Argument( 0 );
        Argument arg3 = new Argument( offset );
        Argument arg4 = new Argument( updateData.length );
        Pointer arg5 = (Pointer)Argument.create( "char*", updateData );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_UPDATE_BINARY + "(int, int, int, int, char*)");
        
        result = ((Integer)f.invoke( arg1, arg2, arg3, arg4, arg5 )).intValue();
        
        checkError(result);
    }
    
    
    /**                                      
     * calls xFunction for STM_SendCard and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @param command apdu to send.
     * @param expectedResponseLen number of bytes of the expected response.
     * @param sw sw to check
     * @param swmask sw mask
     * @return the response of the applied command.
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public byte[] stmSendCard( int handle, int[] command, int expectedResponseLen, int sw, int swmask) throws StarcosReturnCodeException, xFunctionException
    {
        int result = 0;
        // The response buffer must hold expectedResponseLen elements, because that value is also
        // passed as the buffer capacity (arg4) and as arg7.
        char[] responseData = new char[expectedResponseLen];
        
        
        Argument arg1 = new Argument( handle );
        Argument arg2 = new Argument( command.length );
        // The APDU ints are cut to 16-bit chars. Values 0..0xFF pass through unchanged.
        Pointer arg3 = (Pointer)Argument.create( "char*", convertToCharArray( command ));
        Argument arg4 = new Argument( expectedResponseLen );
        Pointer arg5 = Pointer.create("int*");
        Pointer arg6 = (Pointer) Argument.create( "char*", responseData );
        Argument arg7 = new Argument( expectedResponseLen );
        Argument arg8 = new Argument( sw );
        Argument arg9 = new Argument( swmask );
        
        Argument[] arguments = {arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9 };
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_SEND_CARD + "(int, int, char*, int, int*, char*, int, int, int)");
        
        result = ((Integer)f.invoke( arguments )).intValue();
        
        checkError(result);
        // The returned length is what the library wrote to arg5, which can be shorter than
        // expectedResponseLen.
        return convertToByteArray( (char[])arg6.createArray( ((Integer)arg5.deref()).intValue() ) );
    }
    
    
    /**
     * converts a char into a byte array.
     *
     * @param c chars to convert
     * @return converted chars
     */
    private byte[] convertToByteArray( char[] c )
    {
        // Keeps the low 8 bits of each char: 0x00E9 becomes (byte)0xE9, which is -23.
        byte[] retVal = new byte[c.length];
        
        for( int i=0; i<c.length; i++)
        {
            retVal[i] = (byte)c[i];
        }
        
        return retVal;
    }
    
    
    /**
     * converts a byte into a char array.
     *
     * @param b bytes to convert
     * @return converted chars
     */
    private char[] convertToCharArray( byte[] b )
    {
        char[] retVal = new char[b.length];
        
        for( int i=0; i<b.length; i++)
        {
            retVal[i] = (char)b[i];
        }
        
        return retVal;
    }
    
    
    
    /**
     * Converts an array of int to a char array
     *
     * @param c int array to convert
     * @return char array
     */
    
    private char[] convertToCharArray( int[] c )
    {
        char[] retVal = new char[c.length];
        
        for( int i=0; i<c.length; i++)
        {
            retVal[i] = (char) c[i];
        }
        
        return retVal;
    }
    
    
    /**
     * Converts an array of NUL-separated chars to a String array
     *
     * @param termList char array to convert
     * @param arrayLen number of elements to convert
     * @return String array
     */
    private String[] convertToString( char[] termList, int arrayLen )
    {
        String str = "";
        ArrayList terminals = new ArrayList();
        
        // Each name must end in a NUL inside arrayLen. Characters after the last NUL are dropped,
        // and two NULs in a row add an empty string. For example, "A\0B\0\0C" with arrayLen 6
        // gives ["A", "B", ""].
        for( int i=0; i<arrayLen; i++ )
        {
            if( termList[i] != '\0')
            {
                // Builds each name by repeated string concatenation, so the cost grows with the
                // length of the name.
                str += termList[i];
            }
            else
            {
                terminals.add( str );
                str = "";
            }
        }
        
        String[] retVal = new String[terminals.size()];
        
        for( int i=0; i<retVal.length; i++)
        {
            retVal[i] = (String)terminals.get(i);
        }
        
        return retVal;
    }
    
    
    /**
     * calls xFunction STM_Journal and parse the returncode.
     *
     * @param journalMode as defined in the library
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmJournal( int journalMode ) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        Argument arg1 = new Argument( journalMode );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_JOURNAL + "(int)");
        
        retVal = ((Integer)f.invoke( arg1 )).intValue();
        
        checkError(retVal);
    }
    
    
    /**
     * Sets the journal switch to "on".
     *
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmJournalOn() throws StarcosReturnCodeException, xFunctionException
    {
        stmJournal(StarcosLibraryAttributes.STM_JOU_ON);
    }
    
    
    /**
     * Sets the journal switch to "off".
     *
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmJournalOff() throws StarcosReturnCodeException, xFunctionException
    {
        stmJournal(StarcosLibraryAttributes.STM_JOU_OFF);
    }
    
    /**
     * Clears the journal log data.
     *
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmJournalClear() throws StarcosReturnCodeException, xFunctionException
    {
        stmJournal(StarcosLibraryAttributes.STM_JOU_CLR);
    }
    
    /**
     * Saves the journal log data.
     *
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmJournalSave() throws StarcosReturnCodeException, xFunctionException
    {
        stmJournal(StarcosLibraryAttributes.STM_JOU_SAVE);
    }
    
    
    
    
    /**
     * calls xFunction for STM_SetCardType and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @param cardType type of card
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmSetCardType( int handle, int cardType ) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        Argument arg1 = new Argument( handle );
        Argument arg2 = new Argument( cardType );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_SET_CARD_TYPE + "(int, int)");
        
        retVal = ((Integer)f.invoke( arg1, arg2)).intValue();
        
        
        checkError(retVal);
        
    }
    
    
    /**
     * calls xFunction for STM_ICCReset and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmICCReset( int handle ) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        Argument arg1 = new Argument( handle );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_ICC_RESET + "(int)");
        
        retVal = ((Integer)f.invoke( arg1 )).intValue();
        
        checkError(retVal);
        
    }
    
    
    /**
     * calls xFunction for STM_FreeCard and parse the returncode.
     *
     * @param handle handle referring to a card terminal
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     */
    public void stmFreeCard( int handle ) throws StarcosReturnCodeException, xFunctionException
    {
        int retVal = 0;
        
        Argument arg1 = new Argument( handle );
        
        xFunction f = new xFunction( DLLNAME, "int " + FKT_NAME_STM_FREE_CARD + "(int)" );
        
        retVal = ((Integer)f.invoke( arg1 )).intValue();
        
        checkError(retVal);
        
    }
    
    
    /**
     *  if an error occured, parse the return codes and throws an appropriat error.
     *
     * @param returnCode returnCode to parse.
     * @throws StarcosReturnCodeException in case of errors.
     */
    private void checkError(int returnCode) throws StarcosReturnCodeException
    {
        // STM_OK (0) is the only value accepted. Any other code, including a status word built in
        // computeDigitalSignature, throws.
        if( returnCode == StarcosLibraryAttributes.STM_OK )
        {
            return;
        }
        
        throw
        new StarcosReturnCodeException (returnCode,
                starcosErrorCodes.getMessage(returnCode));
    }
    
    
    /**
     * SmartCard command PERFORM HASH OF FILE.
     *
     * @param handle handle referring to a card terminal
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     * @return the response bytes
     */
    public byte[] performHashOfFile( int handle ) throws xFunctionException, StarcosReturnCodeException
    {
        int[] aucPerformHashOfFileAPDU = {0x80, 0x2a, 0x90, 0x00};
        int uiLen = 0;
        
        // Only two response bytes are expected. The sw and mask are passed to the library
        // unchanged.
        byte[] retVal = stmSendCard( handle, aucPerformHashOfFileAPDU, 2, 0x9000, 0xFFFF);
        
        return retVal;
    }
    
    
    
    
    /**
     * COMPUTE DIGITAL SIGNATURE Apdu.
     *
     * @param handle handle referring to a card terminal
     * @throws StarcosReturnCodeException in case of errors.
     * @throws xFunctionException in case of errornous fket calls
     * @return signature
     */
    public byte[] computeDigitalSignature( int handle ) throws xFunctionException, StarcosReturnCodeException
    {
        int[] aucComputeDigitalSignatureAPDU = {0x00, 0x2a, 0x9e, 0x9a, 0x80};
        
        int error = 0;
        
        
        // 128 signature bytes followed by the two status word bytes
        byte[] data = stmSendCard( handle, aucComputeDigitalSignatureAPDU, 128+2, 0x9000, 0xFFFF );
        byte[] retVal = new byte[128];
        
        
        // Indexing assumes the library returned at least 130 bytes; a shorter response throws
        // ArrayIndexOutOfBoundsException here.
        if( convertUnsignedByteToInt(data[128]) ==  0x90 && convertUnsignedByteToInt(data[128+1]) ==  0x00 )
        {
            System.arraycopy(data, 0, retVal, 0, 128);
        }
        else
        {
            // The two status bytes form one int, e.g. 0x12 and 0x34 give 0x1234. If both bytes are
            // 0x00 the value is 0, checkError returns, and the method returns 128 zero bytes.
            error = (convertUnsignedByteToInt(data[128]) << 8) + convertUnsignedByteToInt(data[128+1]);
            checkError( error );
        }
        
        return retVal;
    }
    
    
    /**
     *  Converts an value type byte to an unsigned int
     *
     * @param data byte value to convert
     * @return unsigned int version of data
     */
    protected static final int convertUnsignedByteToInt( byte data)
    {
        int retVal = data;
        
        if( retVal < 0 )
        {
            // Adds 256 to negative values: -1 gives 255 and -128 gives 128. The result equals data
            // & 0xFF and is always in 0..255.
            retVal = 0xff + (int) data + (int)1;
        }
        
        return retVal;
    }
    
}
