/*
 * Callback object handed to the native library, which calls getBlock each time the connected side
 * asks for a data block. getBlock maps the block id to the matching section of the current device
 * master and returns it through ServerModeHalJNI.sendData, which also restarts the session
 * timeout. An id not listed in the switch, or a section the device master lacks, sends nothing. A
 * failure while reading or sending is answered with an empty buffer.
 */
package de.garnetec.Devices.DigitalTachograph.ServerMode;

import com.dravivel.xFunction.Callback;

import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

class DataStorage extends Callback
{
    /**
     * Starts as the value given at construction, which is null when the HAL was built without a
     * device master. It is overwritten at the start of every getBlock.
     */
    DeviceMaster deviceMaster = null;

    ServerModeHalJNI serverMode = null;

    public DataStorage(DeviceMaster deviceMaster, ServerModeHalJNI serverMode)
    {
        this.deviceMaster = deviceMaster;
        this.serverMode = serverMode;
    }

    /**
     * The native side finds the callback by this signature, so it must match getBlock's name and
     * parameter types.
     */
    @Override
    public String defineSignature()
    {
        return "void getBlock(int, int)";
    }

    public void getBlock(int blockid, int timestamp)
    {
        deviceMaster = serverMode.deviceMaster; // set on the HAL after this callback was registered
        try
        {
            System.out.println(blockid + "//" + timestamp * 1000);
            // Ids are single bits from 1 to 1024; for example, 4 selects events and faults and 32
            // selects the card download. Only the activity case (2) uses the timestamp.
            switch (blockid)
            {
                case 1:
                    if (deviceMaster.hasOverviewBlock())
                    {
                        serverMode.sendData(deviceMaster.getOverview().getData());
                    }
                    break;
                case 2:
                    if (deviceMaster.hasActivityBlocks())
                    {
                        try
                        {
                            // Example: blockid 2 with timestamp t sends the record from
                            // getActivitieFrom(t). If t lies outside the stored range, an empty
                            // buffer goes out instead, so the peer still gets a reply.
                            serverMode.sendData(deviceMaster.getActivitieFrom(timestamp).getData());
                        }
                        catch (ActivityOutOfRangeException ex)
                        {
                            serverMode.sendData(new byte[0]);
                        }
                    }
                    break;
                case 4:
                    if (deviceMaster.hasEventsAndFaults())
                    {
                        serverMode.sendData(deviceMaster.getEventsAndFaults().getData());
                    }
                    break;
                case 8:
                    if (deviceMaster.hasTechnicalData())
                    {
                        serverMode.sendData(deviceMaster.getTechnicalData().getData());
                    }
                    break;
                case 16:
                    if (deviceMaster.hasDetailedSpeed())
                    {
                        serverMode.sendData(deviceMaster.getDetailedSpeed().getData());
                    }
                    break;
                case 32:
                    if (deviceMaster.hasCardDownload())
                    {
                        serverMode.sendData(deviceMaster.getCardDownloadData());
                    }
                    break;
                case 64:
                    if (deviceMaster.hasSpeedProfilesBlock())
                    {
                        serverMode.sendData(deviceMaster.getSpeedProfilesBlock().getData());
                    }
                    break;
                case 128:
                    if (deviceMaster.hasHighResolutionSpeedBlock())
                    {
                        serverMode.sendData(deviceMaster.getHighResolutionSpeedBlock().getData());
                    }
                    break;
                case 256:
                    if (deviceMaster.hasRevolutionProfilesBlock())
                    {
                        serverMode.sendData(deviceMaster.getRevolutionProfilesBlock().getData());
                    }
                    break;
                case 512:
                    if (deviceMaster.hasAdditionalInputStatesBlock())
                    {
                        serverMode.sendData(deviceMaster.getAdditionalInputStates().getData());
                    }
                    break;
                case 1024:
                    if (deviceMaster.hasBufferEntryData())
                    {
                        serverMode.sendData(deviceMaster.getBufferEntryData().getData());
                    }
                    break;
            }
        }
        catch (DTCOInternalException ex)
        {
            // A failed block is answered with an empty buffer. If even that send fails, the error
            // is dropped and getBlock returns normally to the native caller.
            try
            {
                serverMode.sendData(new byte[0]);
            }
            catch (Exception ex1)
            {
            }
        }
    }
}
