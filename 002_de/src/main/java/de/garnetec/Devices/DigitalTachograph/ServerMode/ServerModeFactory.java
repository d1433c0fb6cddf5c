/*
 * Holds no members, and the private constructor prevents any instance.
 */
package de.garnetec.Devices.DigitalTachograph.ServerMode;

public class ServerModeFactory
{
    private ServerModeFactory()
    {
    }
}
