/*
 * Gathers one buffered SDS transfer per round by polling the size of an inherited byte buffer
 * every two seconds, then parses the bytes and hands them to the owning BufferedSDS. readData
 * connects and waits up to 24 h for the first bytes. Once data arrives it waits up to 20 s more,
 * ending early at 174 bytes or when two polls in a row see the same size. The bytes go to the
 * owner only if a private parser accepts them; otherwise the owner receives an empty array.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment.BufferedSDS;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.AbstractCalEquipment;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CommPortParameterIf;

import java.util.logging.Logger;

import javax.comm.ParallelPortEventListener;
import javax.comm.SerialPortEventListener;


public class BufferedSDSComm
        extends AbstractCalEquipment
        implements CommPortParameterIf,
        CalibrationEquipmentIf,
        SerialPortEventListener, ParallelPortEventListener
{
    private static final String className = BufferedSDSComm.class.getName();
    static Logger logger = Logger.getLogger(className);
    CalibrationParsingIf parsingModul;
    /**
     * Keeps the outer round loop running; no shown code clears it, so the method leaves that loop
     * only through a stop request or an InterruptedException.
     */
    boolean bufferedReadIn = true;
    BufferedSDS sdsSuperClass;

    public BufferedSDSComm(BufferedSDS sdsSuperClass)
    {
        setExpectedDataSize(174);
        setWaitTime(24 * 3600 * 1000);

        parsingModul = new BufferedSDSParsing();
        this.sdsSuperClass=sdsSuperClass;
    }




    public final byte[] readData() throws TestDeviceException
    {
        logger.fine("Connecting to interface " + commPort);
        connect();
        try
        {
            while(bufferedReadIn)
            {
                boolean finished = false;
                long actTimeInMillis = System.currentTimeMillis();
                long startTimeInMillis = actTimeInMillis;

                boolean transferStartet = false;
                int newDataSize = 0;
                // Starts at -1 so it cannot equal newDataSize (0) before any bytes arrive;
                // otherwise the no-growth test would end the wait on the first poll.
                int oldDataSize = -1;
                setWaitTime(24 * 3600 * 1000);
                byteArray.reset();
                logger.fine("Waiting to get data from interface " + commPort);
                while(((actTimeInMillis - startTimeInMillis) < waitTime) && (!finished)
                        && (!transferTerminationReceived()))
                {
                    actTimeInMillis = System.currentTimeMillis();
                    if(!transferStartet)
                    {
                        if(byteArray.size() != 0)
                        {
                            logger.fine("Data got from interface " + commPort);
                            transferStartet = true;
                            startTimeInMillis = System.currentTimeMillis();
                            setWaitTime(20000);
                            newDataSize = byteArray.size();
                        }
                    }
                    if(stopTransfer)
                    {
                        logger.fine("Data transfer stopped on interface " + commPort);
                        disconnect();
                        throw new TestDeviceException("TRANSFER_INTERRUPTED_BY_USER", 0);
                    }
                    if(transferStartet)
                    {
                        newDataSize = byteArray.size();
                    }
                    // Example: polls see 60, then 120, then 120 bytes. The third poll matches the
                    // stored 120 and ends the wait, while a size of 174 or more ends it at once.
                    if(expectedDataSize <= byteArray.size() || (oldDataSize == newDataSize))
                    {
                        finished = true;
                    }
                    if(transferStartet)
                    {
                        oldDataSize = newDataSize;
                    }
                    Thread.sleep(2000);
                }
                try
                {
                    // A check with this object's own parser; if it throws, control jumps to the
                    // catch block before the owner sees the bytes.
                    parsingModul.parseData(byteArray.toByteArray());
                    logger.fine("Parsing data ok!");
                    sdsSuperClass.parseData(byteArray.toByteArray());
                    byteArray.reset();
                }
                catch(Exception parseException)
                {
                    byteArray.reset();
                    // The buffer was reset on the line above, so the owner's parser receives an
                    // empty array here.
                    sdsSuperClass.parseData(byteArray.toByteArray());
                    logger.throwing(className, "readData", parseException);
                }
            }
        }
        catch(InterruptedException ex)
        {
        }
        disconnect();
        // Reached only after an interrupt; because the buffer is reset after every parse, bytes
        // remain only if the interrupt came in the middle of a round.
        if(byteArray.size() == 0)
        {
            throw new TestDeviceException("NO_DEVICE_CONNECT_DETECTED", 1);
        }
        return byteArray.toByteArray();
    }

    public boolean hasParsedData()
    {
        return false;
    }
}
