/*
 * Download source that reads data already held in a ByteArrayOutputStream instead of talking to a
 * device. getInstance keeps one shared instance and swaps in the stream given on each call.
 * readDownloadData then copies the stream's bytes in as mass data and parses them. Because nothing
 * has to be fetched, the request, block-read and listener methods do nothing, and the card and SVA
 * getters both return the same mass data.
 */
package de.garnetec.Devices.DigitalTachograph.Download;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

public class ByteArrayDownload extends AbstractDTCODownload implements DeviceMaster
{

    /**
     * Shared instance created by the first getInstance call; later calls reuse it, so every caller
     * gets the same object and the stream passed last is the one read.
     */
    static ByteArrayDownload byteArrayDownload = null;
    ByteArrayOutputStream byteArrayOutputStream = null;

    private ByteArrayDownload(ByteArrayOutputStream byteArrayOutputStream)
    {
        className = this.getClass().getName();
        LOGGER = Logger.getLogger(className);

        this.byteArrayOutputStream = byteArrayOutputStream;
        interfaceName = "BYTEARRAY";
    }

    public final static ByteArrayDownload getInstance(ByteArrayOutputStream byteArrayOutputStream)
    {
        if (byteArrayDownload != null)
     {
            // The constructor runs only once, so a reused instance gets its new stream here
            // instead.
            byteArrayDownload.setByteArrayData(byteArrayOutputStream);
        } else
        {
            byteArrayDownload = new ByteArrayDownload(byteArrayOutputStream);
        }
        return byteArrayDownload;
    }

    private void setByteArrayData(ByteArrayOutputStream byteArrayOutputStream)
    {
        this.byteArrayOutputStream = byteArrayOutputStream;
    }

    public void readDownloadData() throws ParsingException,
                                           DTCOInternalException, IOException
    {
        setMassdataRequest();
        // 1 = mass data
        setDownloadData(byteArrayOutputStream.toByteArray(), 1);
        parseMassData();
    }

    public void cancelDownload() throws DTCOInternalException{}

    /**
     * Unlike getInstance, this also changes the reported interface name, which the constructor
     * sets to BYTEARRAY.
     */
    public void setInterface(String interfacename,
                             ByteArrayOutputStream byteArrayOutputStream) throws
        DTCOInternalException
    {
        this.interfaceName = interfacename;
        this.byteArrayOutputStream = byteArrayOutputStream;
    }

    public void removeStatiHandler(StateListenerIf statelistener){}

    public void setCardDownloadRequest()
    {}

    public void setMassdataRequest()
    {}

    public void setDownloadDataRequest()
    {}

    public void setBlockDownload()
    {}

    public void registerStatiHandler(StateListenerIf statelistener)
    {}

    public void setSVASpecificDataRequest()
    {}

    public void readOverview()
    {}

    public void readActivities()
    {}

    public void readEventsAndFaults()
    {}

    public void readTechnicalData()
    {}

    public void readDetailedSpeed()
    {}

    public void readCarddata()
    {}

    public void readSpeedProfiles()
    {}

    public void readHighResolutionSpeed()
    {}

    public void readAdditionalInputs()
    {}

    public void readTraceBufferEntries()
    {}

    /**
     * Card data is not kept separately here, so this method and getSvaSpecific both return
     * whatever the superclass holds as mass data.
     */
    public byte[] getCardDownloadData()
    {
        return super.getMassData();
    }

    public byte[] getSvaSpecific()
    {
        return super.getMassData();
    }
}
