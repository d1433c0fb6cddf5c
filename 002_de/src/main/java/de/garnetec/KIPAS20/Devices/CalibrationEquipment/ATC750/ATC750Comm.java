package de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC750;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.AbstractCalEquipment;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CommPortParameterIf;

import javax.comm.ParallelPortEventListener;
import javax.comm.SerialPortEventListener;

public class ATC750Comm extends AbstractCalEquipment implements CommPortParameterIf, CalibrationEquipmentIf, SerialPortEventListener, ParallelPortEventListener {

    /**
     * Constructor
     */
    public ATC750Comm() {
        super();
        // A read finishes once 174 bytes are buffered. A shorter read is still returned on timeout
        // or termination.
        setExpectedDataSize(174);
    }

    /**
     * Reads data from calibration equipment connected to testing pc
     * @return byte[] Array of data read from connected device
     * @throws TestDeviceException is thrown if data reading from device fails
     */
    public final byte[]
        readData() throws TestDeviceException {
        boolean finished = false;
        long actTimeInMillis = System.currentTimeMillis();
        long startTimeInMillis = actTimeInMillis;
        boolean transferStartet = false;

        // Clears bytes left over from an earlier transfer before reconnecting.
        byteArray.reset();
        connect();
        try {
            // Before the first byte arrives, the limit is waitTime from the call. After it, the
            // clock restarts with 20000 ms. For example, a first byte at 3 s allows up to 23 s in
            // total.
            while (((actTimeInMillis - startTimeInMillis) < waitTime) && ! finished && !transferTerminationReceived()) {
                actTimeInMillis = System.currentTimeMillis();
                if (!transferStartet) {
                    if (byteArray.size() != 0) {
                        transferStartet = true;
                        startTimeInMillis = System.currentTimeMillis();
                        setWaitTime(20000);
                    }
                }
                if (stopTransfer) {
                    disconnect();
                    throw new TestDeviceException(
                        "TRANSFER_INTERRUPTED_BY_USER",
                        0);
                }
                if (expectedDataSize <= byteArray.size()) {
                    finished = true;
                }
                // 100 ms polling bounds how late a stop request or a complete buffer is noticed.
                Thread.sleep(100);
            }
        }
        catch (InterruptedException ex) {}
        disconnect();
        // Only an empty buffer is an error (code 1). Partial data is returned as it is.
        if (byteArray.size() == 0) {
            throw new TestDeviceException("NO_DEVICE_CONNECT_DETECTED",
                1);
        }
        return byteArray.toByteArray();
    }

    /**
     * Returns if any data is already parsed - not needed here
     * @return true if any parsed data exists, otherwise false
     */
	public boolean hasParsedData() {
	    return false;
    }

}
