/*
 * Checked exception the download classes use for device and download failures; DTCODownload also
 * wraps parsing failures in it and checks its message in readCarddata.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Exception;

public class DTCOInternalException extends java.lang.Exception
{
        public DTCOInternalException()
        {

        }

        public DTCOInternalException(String message)
        {
                super( message );
        }
        public DTCOInternalException(String message, Throwable throwable)
        {
                super( message, throwable );
        }

        public DTCOInternalException(Throwable throwable)
        {
                super( throwable );
        }
}
