/*
 * Single shared wrapper around the native CardReaderJNI calls that hands callers string handles
 * instead of native long handles. openReader opens a reader by name and records its native handle
 * under a new string handle. Each card operation resolves its string handle through getHandle
 * before it calls native code. closeReader removes the entries before it closes the native handle.
 * Three Hashtables are kept in step: reader name to handle, handle to reader name, and handle to
 * native handle.
 */
package de.Ixsavio.Tools.Chipcard;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;
import de.Ixsavio.Tools.Chipcard.PCSC.CardReaderJNI;
import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;

import java.util.Hashtable;

public class CardLib
{
    CardReaderJNI cardReaderJNI = new CardReaderJNI();
    /**
     * Maps reader name to string handle; an existing entry blocks a second openReader for that
     * name.
     */
    Hashtable readerHandles     = new Hashtable();
    /**
     * Reverse map from string handle to reader name, which closeReader uses to find both entries
     * to remove.
     */
    Hashtable readerNames       = new Hashtable();
    /**
     * Maps string handle to boxed native handle; getHandle reads it, and openReader checks its
     * keys so each new handle is unused.
     */
    Hashtable handleMapping     = new Hashtable();

    private static CardLib cardLib = null;

    private CardLib() { }

    /**
     * Creates the one instance on the first call and returns the same instance afterwards.
     */
    public static final CardLib getInstance()
    {
        if(cardLib == null)
        {
            cardLib = new CardLib();
        }
        return(cardLib);
    }

    public String openReader(String readername) throws CardReaderException, CardReaderInternalException
    {
        // A reader name can be open only once; a second open fails before the native call is made.
        String allreadyAssigned = (String) readerHandles.get(readername);
        if(allreadyAssigned != null)
        {
            throw new CardReaderException("TERMINAL_ALLREADY_OCCUPIED");
        }
        long handle = cardReaderJNI.openReader(readername);
        // The handle is the current time in milliseconds, raised by one until it is unused. For
        // example, if 1000 is taken, 1001 is tried next.
        long id = System.currentTimeMillis();
        while(handleMapping.containsKey(Long.toString(id)))
        {
            id++;
        }
        String retHandle = Long.toString(id);
        // The maps are filled only after the native open returns, so a native open that throws
        // leaves no entries.
        readerHandles.put(readername, retHandle);
        readerNames.put(retHandle, readername);
        handleMapping.put(retHandle, new Long(handle));
        return(retHandle);
    }
    public void closeReader(String handle) throws CardReaderException, CardReaderInternalException
    {
        // An unknown handle is rejected before any map is changed.
        String readerName = (String) readerNames.get(handle);
        if(readerName == null)
        {
            throw new CardReaderInternalException("UNKNOWN_CARDREADERNAME");
        }
        readerNames.remove(handle);
        readerHandles.remove(readerName);
        // The native handle must be read here, because getHandle fails once its mapping is removed
        // on the next line.
        long nativeHandle = getHandle(handle);
        handleMapping.remove(handle);
        cardReaderJNI.closeReader(nativeHandle);
    }
    public void registerStateListener(StateListenerIf statelistener)
    {
        cardReaderJNI.registerStateListener(statelistener);
    }
    public void unregisterStateListener(StateListenerIf statelistener)
    {
        cardReaderJNI.unregisterStateListener(statelistener);
    }
    /**
     * Here and in each card operation below, an invalid handle fails in getHandle before the
     * native call is made.
     */
    public void requestChipcard(String handle) throws CardReaderException, CardReaderInternalException
    {
        cardReaderJNI.requestChipcard(getHandle(handle));
    }
    public void ejectChipcard(String handle) throws CardReaderException, CardReaderInternalException
    {
        cardReaderJNI.ejectChipcard(getHandle(handle));
    }
    public void changePin(String handle, int keyno, String oldpin, String newpin) throws CardReaderException, CardReaderInternalException
    {
        cardReaderJNI.changePin(getHandle(handle), keyno, oldpin, newpin);
    }
    public byte[] readFile(String handle, int fileselector, boolean performhash) throws CardReaderException, CardReaderInternalException
    {
        return(cardReaderJNI.readFile(getHandle(handle), fileselector, performhash));
    }
    public byte[] readFilePart(String handle, int fileselector, int start, int end, boolean performhash) throws CardReaderException, CardReaderInternalException
    {
        return(cardReaderJNI.readFilePart(getHandle(handle), fileselector, start, end, performhash));
    }
    public byte[] readMultipleFiles(String handle, int fileselectors, boolean performhash) throws CardReaderException, CardReaderInternalException
    {
        return(cardReaderJNI.readMultipleFiles(getHandle(handle), fileselectors, performhash));
    }
    public byte[] readAllFiles(String handle, boolean performhash) throws CardReaderException, CardReaderInternalException
    {
        return(cardReaderJNI.readAllFiles(getHandle(handle), performhash));
    }
    public void setParameters(String handle, String requesttext, byte requesttime, String ejecttext, byte ejecttime, int ejectmode) throws CardReaderException, CardReaderInternalException
    {
        cardReaderJNI.setParameters(getHandle(handle), requesttext, requesttime, ejecttext, ejecttime, ejectmode);
    }
    public void writeFile(String handle, byte[] data, String pin, int keyno) throws CardReaderException, CardReaderInternalException
    {
        cardReaderJNI.writeFile(getHandle(handle), data, pin, keyno);
    }
    public void writeMultipleFiles(String handle, byte[] data, String pin, int keyno) throws CardReaderException, CardReaderInternalException
    {
        cardReaderJNI.writeMultipleFiles(getHandle(handle), data, pin, keyno);
    }
    /**
     * The native buffer holds reader names separated by NUL characters. The first pass counts
     * non-empty names and the second copies them, so runs of NULs give no empty entries. For
     * example, "A\0\0B\0" gives {"A","B"}. A last name with no NUL after it is neither counted nor
     * copied.
     */
    public String[] getTermList()throws CardReaderException, CardReaderInternalException
    {
        char[] buffer = cardReaderJNI.getTermList();

        int strLen = 0;
        int word   = 0;
        int start  = 0;
        String dummy = new String(buffer);
        System.out.println(dummy);
        for(int i=0;i<buffer.length;i++)
        {
            if(buffer[i] != '\0')
            {
                strLen ++;
            }
            else
            {
                if(strLen != 0)
                {
                    word ++;
                    strLen = 0;
                }
            }
        }

        // The first pass counts a name at exactly the NULs where the second pass copies one, so
        // the index never overruns this array.
        String[] termList = new String[word];

        word = 0;

        for(int i=0;i<buffer.length;i++)
        {
            if(buffer[i] == '\0')
            {
                if(i-start > 0)
                {
                    termList[word++] = new String(buffer, start, i-start);
                }
                start = i+1;
            }
        }

        return(termList);
    }
    public void setChipcard(String handle, int cardtype) throws CardReaderException, CardReaderInternalException
    {
        cardReaderJNI.setChipcard(getHandle(handle), cardtype);
    }
    /**
     * Resolves a string handle to its native handle. A handle that is unknown or already closed
     * raises CardReaderException.
     */
    private long getHandle(String handle) throws CardReaderException
    {
        Long dummy = (Long) handleMapping.get(handle);
        if(dummy == null)
        {
            throw new CardReaderException("HANDLE_INVALID");
        }
        return(dummy.longValue());
    }
}
