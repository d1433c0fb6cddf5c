/*
 * Front end for a tachograph server-mode session. The constructor builds a ServerModeHalJNI, which
 * registers the block callback with the native library, and then selects the serial port by name.
 * Every other method forwards directly to that HAL object, so the HAL holds all session state,
 * including the device master and the finished flag. Set the device master before block requests
 * arrive, because each request reads it from the HAL at that moment.
 */
package de.garnetec.Devices.DigitalTachograph.ServerMode;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.DTCODownload;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.io.ByteArrayOutputStream;
import java.util.logging.Logger;

public class DTCOServerMode implements DTCOServerModeIf
{

    
    protected Logger LOGGER = null;

    protected String className = DTCODownload.class.getName();

    /**
     * Created once in the constructor and shared by every delegating call; it is never replaced.
     */
    protected ServerModeHalJNI serverModeHalJNI = null;

    public DTCOServerMode(String interfacename) throws DTCOInternalException
    {

        super();
        LOGGER = Logger.getLogger(className);
        LOGGER.entering(className, "DTCODownload", interfacename);
        serverModeHalJNI = new ServerModeHalJNI();
        setInterface(interfacename, null);
        LOGGER.exiting(className, "DTCODownload");
    }

    public void setInterface(String interfacename,
        ByteArrayOutputStream byteArrayOutputStream) throws DTCOInternalException
    {

        LOGGER.entering(className, "setInterface", interfacename);
        // Names compare case-insensitively, so "com2:" selects index 1. COM1: to COM4: map to 0 to
        // 3, and any other name leaves the comm interface as it was without raising an error.
        // interfacename must be non-null, and the stream argument is not used.
        if (interfacename.toUpperCase().equals("COM1:"))
        {
            serverModeHalJNI.setCommInterface((byte) 0);
        }
        else if (interfacename.toUpperCase().equals("COM2:"))
        {
            serverModeHalJNI.setCommInterface((byte) 1);
        }
        else if (interfacename.toUpperCase().equals("COM3:"))
        {
            serverModeHalJNI.setCommInterface((byte) 2);
        }
        else if (interfacename.toUpperCase().equals("COM4:"))
        {
            serverModeHalJNI.setCommInterface((byte) 3);
        }
        LOGGER.exiting(className, "setInterface");
    }

    public void setDeviceMaster(DeviceMaster devicemaster)
    {
        serverModeHalJNI.setDeviceMaster(devicemaster);
    }

    public void stopServer() throws DTCOInternalException
    {
        serverModeHalJNI.stopServer();
    }

    public void startServer() throws DTCOInternalException
    {
        serverModeHalJNI.startServer();
    }

    public void cancelTransfer() throws DTCOInternalException
    {
        serverModeHalJNI.cancelTransfer();
    }

    public void sendData(byte[] data) throws DTCOInternalException
    {
        serverModeHalJNI.sendData(data);
    }

    public boolean hasFinished()
    {
        return serverModeHalJNI.hasFinished();
    }

    public void registerStatiHandler(StateListenerIf statelistener)
    {
        serverModeHalJNI.registerStatiHandler(statelistener);
    }

    public void removeStatiHandler(StateListenerIf statelistener)
    {
        serverModeHalJNI.removeStatiHandler(statelistener);
    }

}
