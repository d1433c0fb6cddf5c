/*
 * Checked exception that DownloadDeviceFactory.getInstance throws when the access method matches
 * none of the kinds it knows; the constructors pass an optional message and cause on to Exception.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Exception;

public class AccessMethodUnknownException extends java.lang.Exception
{


        public AccessMethodUnknownException()
        {

        }

        public AccessMethodUnknownException(String message)
        {
                super( message );
        }
        public AccessMethodUnknownException(String message, Throwable throwable)
        {
                super( message, throwable );
        }

        public AccessMethodUnknownException(Throwable throwable)
        {
                super( throwable );
        }

}
