/*
 * Drives a native library's server functions, each looked up by name in dllName through xFunction,
 * and pairs them with a timer that has this object as its listener. Construction registers status
 * handling and then hands the library a DataStorage object as a callback. startServer starts the
 * timer and then the native server, sendData copies bytes into the native buffer, and stopServer
 * halts the timer and the native server. When the timer calls actionPerformed, it sets a status,
 * marks the run finished and stops the server, which hasFinished then reports. Each native call
 * wraps a LibraryNotFoundException or any other exception in DTCOInternalException, and then
 * passes retVal to dtcoDownloadErrorHandler.createException.
 */
package de.garnetec.Devices.DigitalTachograph.ServerMode;

import com.dravivel.xFunction.Argument;
import com.dravivel.xFunction.LibraryNotFoundException;
import com.dravivel.xFunction.Pointer;
import com.dravivel.xFunction.xFunction;

import de.garnetec.Devices.DigitalTachograph.Common.DtcoHal.DtcoCommonHAL;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.DtcoHal.DtcoHalJNI;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

public class ServerModeHalJNI extends DtcoCommonHAL implements ActionListener, DTCOServerModeIf
{

    /**
     * Holds DtcoHalJNI's class name, which names the logger and is passed to every entering,
     * exiting and throwing call here.
     */
    public String className = DtcoHalJNI.class.getName();

    public Logger LOGGER = Logger.getLogger(className);

    /**
     * Native function names, each joined with a return type and parameter list into the xFunction
     * signature string.
     */
    public static final String fktNameStopServer = "stopServer";

    public static final String fktNameStartServer = "startServer";

    public static final String fktNameRegistersGetDataBlock = "registersGetDatablock";

    public static final String fktNameSetBuffer = "setBuffer";

    /**
     * Null unless given to the one-argument constructor or to setDeviceMaster, and
     * registerCallBack passes whatever value it holds at that moment to DataStorage.
     */
    DeviceMaster deviceMaster = null;
    
    /**
     * Built with 30000, and startServer replaces it once it has left the NEW state.
     */
    Timer timer = new Timer(30000);

    /**
     * Set true only in actionPerformed and false again in startServer.
     */
    boolean finished=false;
    
    
    public ServerModeHalJNI() throws DTCOInternalException
    {
        super();
        LOGGER.entering(className, "ServerModeHalJNI");
        // The callback is registered during construction, so the library already holds its
        // DataStorage before startServer can run.
        registerStatiHandler();
        registerCallBack();
        timer.addActionListener(this);
        LOGGER.exiting(className, "ServerModeHalJNI");
    }

    public ServerModeHalJNI(DeviceMaster deviceMaster) throws DTCOInternalException
    {
        super();
        LOGGER.entering(className, "ServerModeHalJNI");
        this.deviceMaster = deviceMaster;
        registerStatiHandler();
        registerCallBack();
        timer.addActionListener(this);
        LOGGER.exiting(className, "ServerModeHalJNI");
    }
    /**
     * The signature declares the Java DataStorage type as the native parameter, so the object
     * itself is passed, built from the current deviceMaster and this instance.
     */
    private void registerCallBack() throws DTCOInternalException
    {

        LOGGER.entering(className, "registerCallBack");
        timer.stopTimer();
        int retVal = 0;
        xFunction f;
        try
        {
            f = new xFunction(dllName, "void " + fktNameRegistersGetDataBlock
                + "(de.garnetec.Devices.DigitalTachograph.ServerMode.DataStorage)");
            DataStorage dataStorage = new DataStorage(deviceMaster, this);
            f.invoke(new Argument(dataStorage));
        }
        catch (LibraryNotFoundException ex)
        {
            DTCOInternalException ex1 = new DTCOInternalException("LIBRARY_NOT_FOUND");
            LOGGER.throwing(className, "registerCallBack", ex);
            throw ex1;
        }
        catch (Exception ex)
        {
            DTCOInternalException ex1 = new DTCOInternalException(ex.getMessage());
            LOGGER.throwing(className, "registerCallBack", ex);
            throw ex1;
        }
        // retVal is never assigned from the void call, so createException receives 0 here.
        dtcoDownloadErrorHandler.createException(retVal);
        LOGGER.exiting(className, "registerCallBack");
    }

    public void setDeviceMaster(DeviceMaster devicemaster)
    {
        deviceMaster = devicemaster;
    }
    
    public void stopServer() throws DTCOInternalException
    {

        LOGGER.entering(className, "stopServer");
        // The timer is stopped first, also when this is reached from actionPerformed.
        timer.stopTimer();
        int retVal = 0;
        xFunction f;
        try
        {
            f = new xFunction(dllName, "int " + fktNameStopServer + "()");
            // The native int result is the status code that createException checks below.
            retVal = ((Integer) f.invoke()).intValue();
        }
        catch (LibraryNotFoundException ex)
        {
            DTCOInternalException ex1 = new DTCOInternalException("LIBRARY_NOT_FOUND");
            LOGGER.throwing(className, "stopServer", ex);
            throw ex1;
        }
        catch (Exception ex)
        {
            DTCOInternalException ex1 = new DTCOInternalException(ex.getMessage());
            LOGGER.throwing(className, "stopServer", ex);
            throw ex1;
        }
        dtcoDownloadErrorHandler.createException(retVal);
        LOGGER.exiting(className, "cancelTransfer");
    }

    public void startServer() throws DTCOInternalException
    {

        LOGGER.entering(className, "startServer");
        if (timer.getState() != Thread.State.NEW)
        {
            // a thread starts only once: a new start gets a new timer
            timer.removeActionListener(this);
            timer = new Timer(30000);
            timer.addActionListener(this);
        }
        // The timer starts before the native call, so if the native start fails or throws, the
        // timer is still running and a later actionPerformed still calls stopServer.
        timer.reload();
        timer.start();
        // finished is cleared for this run, so hasFinished reports only a stop by the timer after
        // this start.
        finished = false;
        int retVal = 0;
        xFunction f;
        try
        {
            f = new xFunction(dllName, "int " + fktNameStartServer + "()");
            retVal = ((Integer) f.invoke()).intValue();
        }
        catch (LibraryNotFoundException ex)
        {
            DTCOInternalException ex1 = new DTCOInternalException("LIBRARY_NOT_FOUND");
            LOGGER.throwing(className, "startServer", ex);
            throw ex1;
        }
        catch (Exception ex)
        {
            DTCOInternalException ex1 = new DTCOInternalException(ex.getMessage());
            LOGGER.throwing(className, "startServer", ex);
            throw ex1;
        }
        dtcoDownloadErrorHandler.createException(retVal);
        LOGGER.exiting(className, "cancelTransfer");
    }

    public void cancelTransfer() throws DTCOInternalException
    {
        // Cancelling does exactly what stopping does, timer included.
        stopServer();
    }

    public void sendData(byte[] data) throws DTCOInternalException
    {

        xFunction f = null;
        int retVal = 0;
        // data must not be null, because data.length is read here before convertToCharArray and
        // its null check.
        int len = data.length;
        // The timer is reloaded on each send, the same step startServer takes before starting it.
        timer.reload();
        char[] charData = convertToCharArray(data);
        try
        {
            // The length goes as a separate int argument next to the char* buffer.
            Argument arg1 = Pointer.create("char*", charData);
            Argument arg2 = new Argument(len);
            f = new xFunction(dllName, "void " + fktNameSetBuffer + "(char*, int)");
            f.invoke(arg1, arg2);
        }
        catch (LibraryNotFoundException ex)
        {
            DTCOInternalException ex1 = new DTCOInternalException("LIBRARY_NOT_FOUND");
            LOGGER.throwing(className, "startServer", ex);
            throw ex1;
        }
        catch (Exception ex)
        {
            DTCOInternalException ex1 = new DTCOInternalException(ex.getMessage());
            LOGGER.throwing(className, "startServer", ex);
            throw ex1;
        }
        dtcoDownloadErrorHandler.createException(retVal);
        LOGGER.exiting(className, "cancelTransfer");
    }

    private char[] convertToCharArray(byte[] data)
    {
        if (data == null)
            return null;
        char[] retData = new char[data.length];
        for (int i = 0; i < data.length; i++)
        {
            // The cast sign-extends: byte 65 becomes char 65 ('A'), while byte -128 becomes char
            // 0xFF80, not 0x80.
            retData[i] = (char) data[i];
        }
        return retData;
    }

    /**
     * Runs as the timer's listener: it sets status 8 with 0L on the parent, sets finished and then
     * stops the server, and it drops any DTCOInternalException from those steps, so nothing is
     * thrown back to the timer.
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            super.setStatus(8, 0L);
            finished = true;
            stopServer();
        }
        catch (DTCOInternalException ex)
        {
        }

    }

    /**
     * True after actionPerformed has run, until the next startServer.
     */
    public boolean hasFinished()
    {
        return finished ;
    }


}
