/*
 * Picks a download source from an access method name, compared without regard to case: DTCO gives
 * DTCODownload for a serial port, FILE gives FileDownload and BYTEARRAY gives the in-memory
 * ByteArrayDownload. The DTCO and BYTEARRAY sources are shared singletons, so repeated calls
 * return the same object re-pointed at the new port or stream.
 */
package de.garnetec.Devices.DigitalTachograph.Download;

import de.garnetec.Devices.DigitalTachograph.Common.Exception.AccessMethodUnknownException;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.io.ByteArrayOutputStream;

public class DownloadDeviceFactory
{

    private DownloadDeviceFactory()
    {}

    public final static DeviceMaster getInstance(String accessMethod,
                                                 String interfaceName,
                                                 ByteArrayOutputStream byteArrayOutputStream) throws
        AccessMethodUnknownException, DTCOInternalException
    {
        // accessMethod must not be null; only the argument the chosen source needs is passed on,
        // and the others are ignored.
        if ( accessMethod.toUpperCase().equals("DTCO") )
        {
            return DTCODownload.getInstance(interfaceName);
        } else if ( accessMethod.toUpperCase().equals("FILE") )
        {
            return FileDownload.getInstance(interfaceName);
        } else if ( accessMethod.toUpperCase().equals("BYTEARRAY") )
        {
            return ByteArrayDownload.getInstance(byteArrayOutputStream);
        }

        throw new AccessMethodUnknownException("Method " + accessMethod +
          " unknown!");
    }
}
