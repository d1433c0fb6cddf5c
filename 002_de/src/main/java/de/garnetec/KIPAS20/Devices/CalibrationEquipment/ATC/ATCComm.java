/*
 * Serial and parallel port connection to the ATC device, built on AbstractCalEquipment. readData
 * opens the port and polls the shared byteArray buffer, which it reads but never fills itself.
 * Polling stops once 117 bytes are in, the device signals end of transfer, the user stops, or the
 * wait time runs out. ATC forwards its connection calls here and hands the returned bytes to its
 * parser.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.AbstractCalEquipment;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CommPortParameterIf;

import javax.comm.ParallelPortEventListener;
import javax.comm.SerialPortEventListener;

public class ATCComm extends AbstractCalEquipment implements CommPortParameterIf, CalibrationEquipmentIf,
                                                         SerialPortEventListener, 
                                                         ParallelPortEventListener
{
  
  public ATCComm()
  {
     // readData counts a transfer as complete once byteArray holds at least this many bytes; any
     // extra bytes are returned as well.
     setExpectedDataSize(117);
  }
  
  
    /**
     * readData
     * <p>
     * konkrete implementierung des erbenenden Interface 
     * 
     * @return byte[] 
     * @throws TestDeviceException 
     */
    public final byte[] readData() throws TestDeviceException
    {
        boolean finished = false;
        long startTimeInMillis;
        long actTimeInMillis;
        boolean transferStartet = false;
        actTimeInMillis = System.currentTimeMillis();
        startTimeInMillis = actTimeInMillis;

        connect();

        try
        {
            // Each pass sleeps 100 ms. The time limit is measured from startTimeInMillis, which is
            // reset only once, when the first data arrives.
            while ( (actTimeInMillis - startTimeInMillis) < waitTime &&
                    !finished &&
                    !transferTerminationReceived())
            {
                actTimeInMillis = System.currentTimeMillis();
                // The first received byte restarts the clock and sets a 20000 ms wait through
                // setWaitTime. This keeps the idle wait before any data separate from the limit on
                // the transfer itself.
                if (!transferStartet && byteArray.size() != 0)
                {
                    transferStartet = true;
                    startTimeInMillis = System.currentTimeMillis();
                    setWaitTime(20000L);
                }
                if (stopTransfer)
                {
                    // A user stop closes the port before throwing, so the connection is not left
                    // open.
                    disconnect();
                    throw new TestDeviceException("TRANSFER_INTERRUPTED_BY_USER", 0);
                }
                else if (expectedDataSize <= byteArray.size())
                {
                    finished = true;
                }
                Thread.sleep(100);
            }
        }
        catch (InterruptedException ex)
        {
        }

        // Reached on timeout, completion, end signal or interruption; whatever has been received
        // is returned.
        disconnect();

        // An empty buffer after waiting means no device sent anything.
        if (byteArray.size() == 0)
        {
            throw new TestDeviceException("NO_DEVICE_CONNECT_DETECTED", 1);
        }

        return byteArray.toByteArray();
    }

    
    /**
     * hasParsedData
     * <p>
     * liefert immer false, da hier keine Daten geparst werden
     * 
     * @return boolean 
     */
    public boolean hasParsedData()
    {
        return false;
    }

}
