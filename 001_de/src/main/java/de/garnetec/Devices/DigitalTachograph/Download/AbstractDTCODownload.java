package de.garnetec.Devices.DigitalTachograph.Download;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.garnetec.Devices.Chipcard.Annex1b.Common.DriverCard.Annex1bControlCardIf;
import de.garnetec.Devices.Chipcard.Annex1b.Common.DriverCard.ParseDriverCardData;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuCardIWRecordIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.AdditionalInputStates.AdditionalInputStatesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.AdditionalInputStates.DataBlock.AdditionalInputStateRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.DetailedSpeedBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.EventsAndFaultsBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed.DataBlock.HighResSpeedRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed.HighResolutionSpeedBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.CompanyLock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.RevolutionProfiles.DataBlock.RevolutionProfileRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.RevolutionProfiles.RevolutionProfilesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.SpeedProfiles.DataBlock.SpeedProfileRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.SpeedProfiles.SpeedProfilesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.CalibrationRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.TechnicalDataBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TraceBufferEntry.BufferEntryDataBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * This abstract class implements some of the common methods required for
 * retrieving digital-tachograph-relavant (DTCO) data from a digital
 * tachograph (DTCO) via any interface or transmission protocol.
 */
public abstract class AbstractDTCODownload
        extends Thread
        implements DeviceMaster
{
    /** the java.util.logging-logger */
    protected Logger LOGGER;
    
    /** The classname */
    protected String className;
    
    /** cancellation-flag */
    protected boolean canceled = false;
    
    /** download request type: mass data */
    protected static final int ID_MASS_DATA = 1;
    
    /** download request type: SVA-specific data */
    protected static final int ID_SVA_DATA = 2;
    
    /** download request type: card data */
    protected static final int ID_CARD_DATA = 4;
    
    /** download request type: block data */
    protected static final int ID_BLOCK_DATA = 8;
    
    /** hashtable with blockborders for activities */
    Hashtable activityBorders = new Hashtable();
    
    /** blockborders for the overview block */
    BlockBorders overviewBorders = null;
    
    /**
     * list with blockborders for massstorage, other than the overview and
     * activities
     */
    ArrayList massStorageBorders = new ArrayList();
    
    /** list with blockborders for the carddownload */
    ArrayList cardDownloadBorders = new ArrayList();
    
    /** list with blockborders for SVA-specific data */
    ArrayList svaSpecificBorders = new ArrayList();
    
    /** constant for one day in UnixTime(86400 seconds) */
    protected static final int DAY_OFFSET = 86400;
    
    /** SID OverviewBlock: */
    protected static final int ID_OVERVIEW = 0x01;
    
    /** SID ActivitiesBlock: */
    protected static final int ID_ACTIVITIES = 0x02;
    
    /** SID EventsAndFaultsBlock */
    protected static final int ID_EVENTS_AND_FAULTS = 0x03;
    
    /** SID DetailedSpeedBlock */
    protected static final int ID_DETAILED_SPEED = 0x04;
    
    /** SID TechnicalDataBlock */
    protected static final int ID_TECHNICAL_DATA = 0x05;
    
    /** SID DriverCard */
    protected static final int ID_CARD_DOWNLOAD = 0x06;
    
    /* #################### SVA-specific SIDs #################### */
    /** SID Speed Profiles */
    protected static final int ID_DATA_SPEED_PROFILES = 0x11;
    
    /** SID High Resolution */
    protected static final int ID_HIGH_RESOLUTION_SPEED = 0x12;
    
    /** SID Revolution Profiles */
    protected static final int ID_DATA_REVOLUTION_PROFILES = 0x13;
    
    /** SID Additional Input */
    protected static final int ID_ADDITIONAL_INPUT_STATES = 0x14;
    
    /** SID Trace Buffer Entry */
    protected static final int ID_TRACE_BUFFER_ENTRY = 0x15;
    
    /**
     * the exception which occurred during reading or parsing, or null
     */
    private Exception exception = null;
    
    /** running interface-Name */
    String interfaceName;
    
    /** the massstorage's overview block */
    OverviewBlock overView = null;
    
    /** hashtable for the activities */
    Hashtable activities = new Hashtable();
    
    /** the detailedspeed-block */
    DetailedSpeedBlock detailedSpeed = null;
    
    /** the eventsandfaults block */
    EventsAndFaultsBlock eventsAndFaults = null;
    
    /** the technical data block */
    TechnicalDataBlock technicalData = null;
    
    /** the annex-1b-card download file */
    Annex1bControlCardIf driverCard = null;
    
    // Only for SVA
    /** the additional input block */
    AdditionalInputStatesBlock additionalStates = null;
    
    /** the high resolution speed block */
    HighResolutionSpeedBlock highResolutionSpeedBlock = null;
    
    /** the revolution profiles block */
    RevolutionProfilesBlock revolutionProfilesBlock = null;
    
    /** the speed profiles block */
    SpeedProfilesBlock speedProfilesBlock = null;
    
    /** the trace buffer entry block */
    BufferEntryDataBlock bufferEntryData = null;
    
    /** ByteArrayOutput-stream containing the download-data */
    protected ByteArrayOutputStream massStorage = new ByteArrayOutputStream();
    
    /** ByteArrayOutput-stream containing the card download */
    private ByteArrayOutputStream cardDownload = new ByteArrayOutputStream();
    
    // Only for SVA
    /** ByteArrayOutput-stream containing the SVA specific block download */
    ByteArrayOutputStream svaData = new ByteArrayOutputStream();
    
    /** flag indicating whether the downloaded data has been parsed */
    protected boolean dataParsed = false;
    
    /**
     * Resets the given AbstractDTCODownload object to its default values.
     * Basically, all objects wrapping the data of the digital tachograph are
     * set to null.
     */
    public void reset()
    {
        LOGGER.entering(className, "reset");
        
        overviewBorders = null;
        massStorageBorders.clear();
        activityBorders.clear();
        cardDownloadBorders.clear();
        svaSpecificBorders.clear();
        
        overView = null;
        activities.clear();
        detailedSpeed = null;
        eventsAndFaults = null;
        technicalData = null;
        driverCard = null;
        
        // Only for SVA
        additionalStates = null;
        highResolutionSpeedBlock = null;
        revolutionProfilesBlock = null;
        speedProfilesBlock = null;
        bufferEntryData = null;
        
        // The downloaded data
        massStorage.reset();
        cardDownload.reset();
        svaData.reset();
        dataParsed = false;
        
        // Exception
        exception = null;
        
        LOGGER.exiting(className, "reset");
    }
    
    /**
     * This method establishes the interface between the Device and the PC.
     * 
     * @param interfaceName Name of the Interface to be used
     * @param transmissionData transmission data; if no data is available,
     *            transmissionData can be set to null
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void setInterface(String interfaceName,
            ByteArrayOutputStream transmissionData) throws DTCOInternalException;
    
    /**
     * Checks whether an overview block has been parsed successfully and is
     * available.
     * 
     * @return true, if overview block is available, false otherwise
     */
    public boolean hasOverviewBlock()
    {
        return overView != null && overView.hasParsedData();
    }
    
    /**
     * Checks whether activity blocks have been parsed successfully and are
     * available.
     * 
     * @return true, if at least one activity block is available, false
     *         otherwise
     */
    public boolean hasActivityBlocks()
    {
        return activities != null && activities.values().size() > 0;
    }
    
    /**
     * Checks whether an events and faults block has been parsed successfully and
     * is available.
     * 
     * @return true, if an events and faults block is available, false
     *         otherwise
     */
    public boolean hasEventsAndFaults()
    {
        return eventsAndFaults != null && eventsAndFaults.hasParsedData();
    }
    
    /**
     * Checks whether a detailed speed block has been parsed successfully and is
     * available.
     * 
     * @return true, if a detailed speed block is available, false otherwise
     */
    public boolean hasDetailedSpeed()
    {
        return detailedSpeed != null && detailedSpeed.hasParsedData();
    }
    
    /**
     * Checks whether a technical data block has been parsed successfully and is
     * available.
     * 
     * @return true, if a technical data block is available, false otherwise
     */
    public boolean hasTechnicalData()
    {
        return technicalData != null && technicalData.hasParsedData();
    }
    
    /**
     * Checks whether a buffer entry data block has been parsed successfully and
     * is available.
     * 
     * @return true, if a buffer entry data block is available, false otherwise
     */
    public boolean hasBufferEntryData()
    {
        return bufferEntryData != null && bufferEntryData.hasParsedData();
    }
    
    /**
     * Checks whether an additional input states block has been parsed
     * successfully and is available.
     * 
     * @return true, if an additional input states block is available, false
     *         otherwise
     */
    public boolean hasAdditionalInputStatesBlock()
    {
        return additionalStates != null && additionalStates.hasParsedData();
    }
    
    /**
     * Checks whether a high resolution speed block has been parsed successfully
     * and is available.
     * 
     * @return true, if a high resolution speed block is available, false
     *         otherwise
     */
    public boolean hasHighResolutionSpeedBlock()
    {
        return highResolutionSpeedBlock != null
                && highResolutionSpeedBlock.hasParsedData();
    }
    
    /**
     * Checks whether a revolution profiles block has been parsed successfully
     * and is available.
     * 
     * @return true, if a revolution profiles block is available, false
     *         otherwise
     */
    public boolean hasRevolutionProfilesBlock()
    {
        return revolutionProfilesBlock != null
                && revolutionProfilesBlock.hasParsedData();
    }
    
    /**
     * Checks whether a speed profiles block has been parsed successfully and is
     * available.
     * 
     * @return true, if a speed profiles block is available, false otherwise
     */
    public boolean hasSpeedProfilesBlock()
    {
        return speedProfilesBlock != null
                && speedProfilesBlock.hasParsedData();
    }
    
    /**
     * Checks whether any SVA-specific data block has been parsed successfully
     * and is available.
     * 
     * @return true, if at least one SVA-specific block is available, false
     *         otherwise
     */
    public boolean hasSVASpecificBlock()
    {
        return hasBufferEntryData() || hasAdditionalInputStatesBlock()
                || hasHighResolutionSpeedBlock()
                || hasRevolutionProfilesBlock() || hasSpeedProfilesBlock();
    }
    
    /**
     * Checks whether a overview block has been parsed and is available and no
     * other block with SVA-specific data are available.
     * 
     * @return true, if overview block available and none other, false otherwise
     */
    public boolean hasOnlyOverviewAndNoOtherSVABlocks()
    {
        return hasOverviewBlock() && !hasSVASpecificBlock();
    }
    
    /**
     * Checks whether at least one block of the massdata has been parsed
     * successfully and is available.
     * 
     * @return true, if at least one block of the massdata has been parsed
     *         successfully and is available, false otherwise
     */
    public boolean hasAtLeastOneMassdataBlock()
    {
        return hasOverviewBlock() || hasActivityBlocks() || hasDetailedSpeed()
                || hasEventsAndFaults() || hasTechnicalData();
    }
    
    /**
     * Checks whether all massdata blocks have been parsed successfully and are
     * available.
     * 
     * @return true, if these data blocks have been parsed successfully and are
     *         available
     */
    public boolean hasAllMassdataBlocks()
    {
        return hasOverviewBlock() && hasActivityBlocks() && hasDetailedSpeed()
                && hasEventsAndFaults() && hasTechnicalData();
    }
    
    /**
     * Checks whether a overview block has been parsed and is available and no
     * other massdata blocks.
     * 
     * @return true, if overview block available and none other, false otherwise
     */
    public boolean hasOnlyOverviewAndNoOtherMassdataBlocks()
    {
        return hasOverviewBlock() && !hasActivityBlocks()
                && !hasDetailedSpeed() && !hasEventsAndFaults()
                && !hasTechnicalData();
    }
    
    /**
     * Checks whether at least one block of the massdata has been completely
     * downloaded and is available.
     * 
     * @return true, if at least one block of the massdata has been successfully
     *         downloaded, false otherwise
     */
    public boolean hasMassdataBlocks()
    {
        return massStorage.size() > 0 && hasAtLeastOneMassdataBlock();
    }
    
    /**
     * Checks whether a driver-card download has been parsed successfully and is
     * available.
     * 
     * @return true, if a driver-card download has been parsed successfully and
     *         is available, false otherwise
     */
    public boolean hasCardDownload()
    {
        return driverCard != null && driverCard.hasParsedData();
    }
    
    /**
     * Gets the parsed detailed speed block of the tachograph.
     * 
     * @return detailed speed block or null
     */
    public DetailedSpeedBlock getDetailedSpeed()
    {
        LOGGER.entering(className, "getDetailedSpeed");
        DetailedSpeedBlock retVal = null;
        
        if (hasDetailedSpeed())
        {
            retVal = detailedSpeed;
        }
        
        LOGGER.exiting(className, "getDetailedSpeed");
        return retVal;
    }
    
    /**
     * Gets the parsed events and faults block of the tachograph.
     * 
     * @return events and faults block or null
     */
    public EventsAndFaultsBlock getEventsAndFaults()
    {
        LOGGER.entering(className, "getEventsAndFaults");
        EventsAndFaultsBlock retVal = null;
        
        if (hasEventsAndFaults())
        {
            retVal = eventsAndFaults;
        }
        
        LOGGER.exiting(className, "getEventsAndFaults");
        return retVal;
    }
    
    /**
     * Gets the parsed overview block of the tachograph.
     * 
     * @return overview block or null
     */
    public OverviewBlock getOverview()
    {
        LOGGER.entering(className, "getOverview");
        OverviewBlock retVal = null;
        
        if (hasOverviewBlock())
        {
            retVal = overView;
        }
        
        LOGGER.exiting(className, "getOverview");
        return retVal;
    }
    
    /**
     * Gets the parsed additional input states blockof the tachograph.
     * 
     * @return additional input states block or null
     */
    public AdditionalInputStatesBlock getAdditionalInputStates()
    {
        LOGGER.entering(className, "getAdditionalInputStates");
        AdditionalInputStatesBlock retVal = null;
        
        if (hasAdditionalInputStatesBlock())
        {
            retVal = additionalStates;
        }
        
        LOGGER.exiting(className, "getAdditionalInputStates");
        return retVal;
    }
    
    /**
     * Gets the parsed high resolution speed block of the tachograph.
     * 
     * @return high resolution speed block or null
     */
    public HighResolutionSpeedBlock getHighResolutionSpeedBlock()
    {
        LOGGER.entering(className, "getHighResolutionSpeedBlock");
        HighResolutionSpeedBlock retVal = null;
        
        if (hasHighResolutionSpeedBlock())
        {
            retVal = highResolutionSpeedBlock;
        }
        
        LOGGER.exiting(className, "getHighResolutionSpeedBlock");
        return retVal;
    }
    
    /**
     * Gets the parsed revolution profiles block.
     * 
     * @return revolution profiles block or null
     */
    public RevolutionProfilesBlock getRevolutionProfilesBlock()
    {
        LOGGER.entering(className, "getRevolutionProfilesBlock");
        RevolutionProfilesBlock retVal = null;
        
        if (hasRevolutionProfilesBlock())
        {
            retVal = revolutionProfilesBlock;
        }
        
        LOGGER.exiting(className, "getRevolutionProfilesBlock");
        return retVal;
    }
    
    /**
     * Gets the parsed speed profiles block of the tachograph.
     * 
     * @return speed profiles block or null
     */
    public SpeedProfilesBlock getSpeedProfilesBlock()
    {
        LOGGER.entering(className, "getSpeedProfilesBlock");
        SpeedProfilesBlock retVal = null;
        
        if (hasSpeedProfilesBlock())
        {
            retVal = speedProfilesBlock;
        }
        
        LOGGER.exiting(className, "getSpeedProfilesBlock");
        return retVal;
    }
    
    /**
     * Gets the buffer entry data block.
     * 
     * @return buffer entry data block or null
     */
    public BufferEntryDataBlock getBufferEntryData()
    {
        LOGGER.entering(className, "getBufferEntryData");
        BufferEntryDataBlock retVal = null;
        
        if (hasBufferEntryData())
        {
            retVal = bufferEntryData;
        }
        
        LOGGER.exiting(className, "getBufferEntryData");
        return retVal;
    }
    
    /**
     * Gets the parsed technical data block of the tachograph.
     * 
     * @return technical data block or null
     */
    public TechnicalDataBlock getTechnicalData()
    {
        
        LOGGER.entering(className, "getTechnicalData");
        TechnicalDataBlock retVal = null;
        
        if (hasTechnicalData())
        {
            retVal = technicalData;
        }
        
        LOGGER.exiting(className, "getTechnicalData");
        return retVal;
    }
    
    /**
     * Sets the mass data request for the given interface.
     */
    public abstract void setMassdataRequest();
    
    /**
     * Sets the driver card download request for the given interface.
     */
    public abstract void setCardDownloadRequest();
    
    /**
     * Requests SVA specific data for the given interface.
     */
    public abstract void setSVASpecificDataRequest();
    
    /**
     * Requests all available data from the connected tachograph via the given
     * port.
     */
    public abstract void setDownloadDataRequest();
    
    /**
     * This method parses the massdata, which has been retrieved from the
     * digital tachograph.
     * 
     * @param _data byte array from which the block should be parsed
     * @exception de.garnetec.Devices.Chipcard.Exception.ParsingException
     *                thrown, if an error during parsing occurs
     */
    protected void parseMassData(byte[] _data) throws ParsingException
    {
        ActivitiesBlock activity;
        int position = 0;
        int startBorder = 0;
        
        while (_data != null && position < _data.length)
        {
            if (_data[position] == 0x76)
            {
                startBorder = position;
                switch (_data[position + 1] /* SID */)
                {
                    case ID_OVERVIEW:
                        LOGGER
                                .finer("ID_OVERVIEW at position"
                                        + Integer.toString(startBorder));
                        overView = new OverviewBlock();
                        position = overView.parseData(_data, position);
                        overviewBorders = new BlockBorders(startBorder,
                                position - 1, ID_OVERVIEW);
                        
                        printOutOverview(overView);
                    break;
                    case ID_ACTIVITIES:
                        LOGGER
                                .finer("ID_ACTIVITIES at position"
                                        + Integer.toString(startBorder));
                        activity = new ActivitiesBlock();
                        position = activity.parseData(_data, position);
                        activities.put(new Long(activity.getActivityDate()),
                                activity);
                        activityBorders
                                .put(new Long(activity.getActivityDate()),
                                        new BlockBorders(startBorder,
                                                position - 1, ID_ACTIVITIES));
                        
                        printOutActivity(activity);
                    break;
                    case ID_EVENTS_AND_FAULTS:
                        LOGGER
                                .finer("ID_EVENTS_AND_FAULTS at position"
                                        + Integer.toString(startBorder));
                        eventsAndFaults = new EventsAndFaultsBlock();
                        position = eventsAndFaults.parseData(_data, position);
                        
                        massStorageBorders.add(new BlockBorders(startBorder,
                                position - 1, ID_EVENTS_AND_FAULTS));
                        
                        printOutEventsAndFaults(eventsAndFaults);
                    break;
                    case ID_DETAILED_SPEED:
                        LOGGER
                                .finer("ID_DETAILED_SPEED at position"
                                        + Integer.toString(startBorder));
                        detailedSpeed = new DetailedSpeedBlock();
                        position = detailedSpeed.parseData(_data, position);
                        
                        massStorageBorders.add(new BlockBorders(startBorder,
                                position - 1, ID_DETAILED_SPEED));
                        
                        printOutDetailedSpeed(detailedSpeed);
                    break;
                    case ID_TECHNICAL_DATA:
                        LOGGER
                                .finer("ID_TECHNICAL_DATA at position"
                                        + Integer.toString(startBorder));
                        technicalData = new TechnicalDataBlock();
                        position = technicalData.parseData(_data, position);
                        
                        massStorageBorders.add(new BlockBorders(startBorder,
                                position - 1, ID_TECHNICAL_DATA));
                        
                        printOutTechnicalData(technicalData);
                    break;
                    case ID_CARD_DOWNLOAD:
                        LOGGER
                                .finer("ID_CARD_DOWNLOAD at position"
                                        + Integer.toString(startBorder));
                        position = parseCardreaderFile(_data, position + 2);
                    break;
                    // SVA-specific SIDs
                    case ID_DATA_SPEED_PROFILES:
                        LOGGER
                                .finer("ID_DATA_SPEED_PROFILES at position"
                                        + Integer.toString(startBorder));
                        speedProfilesBlock = new SpeedProfilesBlock();
                        position = speedProfilesBlock.parseData(_data, position);
                        
                        svaSpecificBorders.add(new BlockBorders(startBorder,
                                position - 1, ID_DATA_SPEED_PROFILES));
                        
                        printOutSpeedProfileData(speedProfilesBlock);
                    break;
                    case ID_HIGH_RESOLUTION_SPEED:
                        LOGGER
                                .finer("ID_HIGH_RESOLUTION_SPEED at position"
                                        + Integer.toString(startBorder));
                        highResolutionSpeedBlock = new HighResolutionSpeedBlock();
                        position = highResolutionSpeedBlock.parseData(_data,
                                position);
                        
                        svaSpecificBorders.add(new BlockBorders(startBorder,
                                position - 1, ID_HIGH_RESOLUTION_SPEED));
                        
                        printOutHighResolutionData(highResolutionSpeedBlock);
                    break;
                    case ID_DATA_REVOLUTION_PROFILES:
                        LOGGER
                                .finer("ID_DATA_REVOLUTION_PROFILES at position"
                                        + Integer.toString(startBorder));
                        revolutionProfilesBlock = new RevolutionProfilesBlock();
                        position = revolutionProfilesBlock.parseData(_data,
                                position);
                        
                        svaSpecificBorders.add(new BlockBorders(startBorder,
                                position - 1, ID_DATA_REVOLUTION_PROFILES));
                        
                        printOutRevolutionData(revolutionProfilesBlock);
                    break;
                    case ID_ADDITIONAL_INPUT_STATES:
                        LOGGER
                                .finer("ID_ADDITIONAL_INPUT_STATES at position"
                                        + Integer.toString(startBorder));
                        additionalStates = new AdditionalInputStatesBlock();
                        position = additionalStates.parseData(_data, position);
                        
                        svaSpecificBorders.add(new BlockBorders(startBorder,
                                position - 1, ID_ADDITIONAL_INPUT_STATES));
                        
                        printOutAdditionalStatesData(additionalStates);
                    break;
                    case ID_TRACE_BUFFER_ENTRY:
                        LOGGER
                                .finer("ID_TRACE_BUFFER_ENTRY at position"
                                        + Integer.toString(startBorder));
                        bufferEntryData = new BufferEntryDataBlock();
                        position = bufferEntryData.parseData(_data, position);
                        
                        svaSpecificBorders.add(new BlockBorders(startBorder,
                                position - 1, ID_TRACE_BUFFER_ENTRY));
                        
                        printOutTraceBufferEntryData(bufferEntryData);
                    break;
                    default: // Unknown SID
                        try
                        {
                            position = parseCardreaderFile(_data, position);
                        }
                        catch (ParsingException ex2)
                        {
                            ParsingException ex = new ParsingException(
                                    "Unknown SID" + _data[position + 1]);
                            LOGGER.throwing(className, "parseMassData", ex);
                            throw ex;
                        }
                    break;
                }
            }/* _data[position] == 0x76 */
            else
            { // No 0x76 SID found, try to parse card data
                try
                {
                    LOGGER
                            .finer("SID 0x76 expected! Try to parse carddata");
                    position = parseCardreaderFile(_data, position);
                }
                catch (ParsingException ex1)
                {
                    LOGGER.warning("SID 0x76 expected!");
                    LOGGER.warning("Error at position " + position);
                    ParsingException ex = new ParsingException(
                            "PARSING_ERROR_DL");
                    LOGGER.throwing(className, "parseMassData", ex);
                    throw ex;
                }
            }
        }
    }
    
    /**
     * This method parses the massdata, which has been retrieved from the
     * digital tachograph.
     * 
     */
    protected void parseMassData() throws ParsingException
    {
        byte[] data = null;
        
        LOGGER.entering(className, "parseMassData");
        
        for (int i = 0; i < 3; i++)
        {
            
            // Parse all massdata
            switch (i)
            {
                case 0:
                    data = massStorage.toByteArray();
                break;
                case 1:
                    data = svaData.toByteArray();
                break;
                case 2:
                    data = cardDownload.toByteArray();
                break;
            }
            
            parseMassData(data);
        }
        dataParsed = true;
        
        LOGGER.exiting(className, "parseMassData");
    }
    
    /**
     * Stores a byte-array to a file called "download.ddd"
     * 
     * @param data the byte-array containing the download-data
     */
    private void storeDataInFile(byte[] data)
    {
        try
        {
            DataOutputStream out = new DataOutputStream(
                    new BufferedOutputStream(new FileOutputStream(
                            "c:\\download.ddd")));
            out.write(data);
            out.close();
        }
        catch (IOException e)
        {
            System.err.println(e.toString());
        }
    }
    
    /**
     * Parses a driver card file starting at the given position.
     * 
     * @param data The byte-array to be parsed
     * @param position the index at which the card file starts
     * @return the index of the byte array after the parsed card file
     * @throws ParsingException if no known card file id is found or parsing
     *             fails
     */
    private int parseCardreaderFile(byte[] data, int position)
            throws ParsingException
    {
        int[] drivercardFid = new int[] { 0x0002, 0x0005, 0x0500, 0x0501,
                0xC100, 0xC108, 0x0520, 0x050E, 0x0521, 0x0502, 0x0503,
                0x0504, 0x0505, 0x0506, 0x0507, 0x0508, 0x0522 };
        int i;
        
        if ((position + 2) > data.length) // Maybe less than 2 bytes left
        {
            throw new ParsingException("PARSING_ERROR_DL");
        }
        
        // Search for a known card file id at the current position
        for (i = 0; i < drivercardFid.length
                && ((data[position] & 0xFF) != (drivercardFid[i] >> 8)
                || (data[position + 1] & 0xFF) != (drivercardFid[i] & 0xFF)); i++)
        {
        }
        if (i == drivercardFid.length)
        {
            throw new ParsingException("PARSING_ERROR_DL");
        }
        int startBorder = position;
        LOGGER.finer("PARSING_CARDDOWNLOAD");
        driverCard = new ParseDriverCardData();
        position = driverCard.parseData(data, position);
        cardDownloadBorders.add(new BlockBorders(startBorder, position,
                ID_CARD_DOWNLOAD));
        return position;
    }
    
    /**
     * Registers a state listener; does nothing in this class.
     * 
     * @param statelistener the listener to be registered
     */
    public void registerStatiHandler(StateListenerIf statelistener)
    {
    }
    
    /**
     * Removes a state listener; does nothing in this class.
     * 
     * @param statelistener the listener to be removed
     */
    public void removeStatiHandler(StateListenerIf statelistener)
    {
    }
    
    /**
     * Sets the additional requested data to the device
     * 
     * @param data new data
     * @param downloadrequest the type of requested data.
     */
    protected void setDownloadData(byte[] data, int downloadrequest)
    {
        LOGGER.entering(className, "setDownloadData");
        if (data == null)
        {
            return;
        }
        try
        {
            switch (downloadrequest)
            {
                case ID_SVA_DATA:
                    svaData.write(data);
                break;
                case ID_CARD_DATA:
                    cardDownload.write(data);
                break;
                default: // mass data
                    massStorage.write(data);
                break;
            }
        }
        catch (IOException ex)
        {
            // These exceptions are not relevant in this context
        }
        dataParsed = false;
        LOGGER.exiting(className, "setDownloadData");
    }
    
    /**
     * Returns the complete downloaded massstorage
     * 
     * @return the complete downloaded massstorage
     */
    protected byte[] getDownloadData()
    {
        return massStorage.toByteArray();
    }
    
    /**
     * Returns true if data is parsed, otherwise false
     * 
     * @return true if data is parsed, otherwise false
     */
    public boolean isDataParsed()
    {
        return dataParsed;
    }
    
    /**
     * For debugging purposes, prints out the elements of the given overview
     * block
     */
    public void printOutOverview(OverviewBlock overview)
    {
        LOGGER.finer("********** OverviewBlock found! **********");
        LOGGER.finer("\tCompanyName: " + overview.getCompanyName());
        LOGGER.finer("\tCompany Locks: "
                + Integer.toString(overview.getNumberOfCompanyLocks()));
        LOGGER.finer("\tCurrentDateAndTime: " + overview.getCurrentDateTime());
        LOGGER.finer("\tVIN: " + overview.getVin());
        LOGGER.finer("\tVRN: " + overview.getVrn());
    }
    
    /**
     * For debugging purposes, prints out the elements of the given activity
     * block
     */
    public void printOutActivity(ActivitiesBlock activity)
    {
        LOGGER.finer("********** ActivitiesBlock found! **********");
        LOGGER.finer("\tActivityDate: " + activity.getActivityDate());
    }
    
    /**
     * For debugging purposes, prints out the elements of the given DetailedSpeedBlock
     */
    public void printOutDetailedSpeed(DetailedSpeedBlock detailedspeed)
    {
        LOGGER.finer("********** DetailedSpeedblock found! **********");
    }
    
    /**
     * For debugging purposes, prints out the elements of the given TechnicalDataBlock
     */
    public void printOutTechnicalData(TechnicalDataBlock technical)
    {
        int noOfCalibrations = technical.getNoOfCalibrationRecords();
        LOGGER.finer("********** TechnicalDataBlock found! **********");
        LOGGER.finer("\tManufacturer name : "
                + technical.getManufacturerName());
        LOGGER.finer("\tManufacturer address : "
                + technical.getManufacturerAddress());
        LOGGER.finer("\tNumber of calibration records : "
                + technical.getNoOfCalibrationRecords());
        LOGGER.finer("\tVU part number : " + technical.getVuPartNumber());
        if (noOfCalibrations > 0)
        {
            CalibrationRecord[] records = technical.getCalibrationRecords();
            for (int i = 0; i < records.length; i++)
            {
                LOGGER.finer("\t\tCalibration record " + i + ": ");
                LOGGER.finer("\t\t\tWorkshopname : "
                        + records[i].getWorkshopName());
                LOGGER.finer("\t\t\tWorkshopaddress : "
                        + records[i].getWorkshopAddress());
                LOGGER.finer("\t\t\tCalibrationrecord- VIN : "
                        + records[i].getVin());
                LOGGER.finer("\t\t\tCalibrationrecord- VRN : "
                        + records[i].getVrn());
                LOGGER
                        .finer("\t\t\tCalibrationrecord- K : "
                                + records[i].getK());
                LOGGER
                        .finer("\t\t\tCalibrationrecord- L : "
                                + records[i].getL());
            }
        }
    }
    
    /**
     * For debugging purposes, prints out the elements of the given EventsAndFaultsBlock
     */
    public void printOutEventsAndFaults(EventsAndFaultsBlock eventsandfaults)
    {
        LOGGER.finer("********** EventsAndFaultsBlock found! **********");
    }
    
    /**
     * For debugging purposes, prints out the elements of the given SpeedProfileBlock
     */
    public void printOutSpeedProfileData(SpeedProfilesBlock speedProfilesBlock)
    {
        LOGGER.finer("********** printOutSpeedProfileData found! **********");
    }
    
    /**
     * For debugging purposes, prints out the elements of the given HighResolutionSpeedBlock
     */
    public void printOutHighResolutionData(
            HighResolutionSpeedBlock highResolutionSpeedBlock)
    {
        LOGGER.finer("********** printOutHighResolutionData found! **********");
    }
    
    /**
     * For debugging purposes, prints out the elements of the given RevolutionProfilesBlock
     */
    public void printOutRevolutionData(
            RevolutionProfilesBlock revolutionProfilesBlock)
    {
        LOGGER.finer("********** printOutRevolutionData found! **********");
    }
    
    /**
     * For debugging purposes, prints out the elements of the given AdditionalInputStatesBlock
     */
    public void printOutAdditionalStatesData(
            AdditionalInputStatesBlock additionalStates)
    {
        LOGGER.finer("********** printOutAdditionalStatesData found! **********");
    }
    
    /**
     * For debugging purposes, prints out the elements of the given BufferEntryDataBlock
     */
    public void printOutTraceBufferEntryData(
            BufferEntryDataBlock bufferEntryData)
    {
        LOGGER.finer("********** printOutTraceBufferEntryData found! **********");
    }
    
    /**
     * Returns true, if an error occouured manipulating the downloadData,
     * otherwise false.
     */
    public boolean isErrorOccured()
    {
        return exception != null;
    }
    
    /**
     * Returns the exception, if an error occouured, otherwise null.
     */
    public Exception getException()
    {
        return exception;
    }
    
    /**
     * Clears the recorded exception
     */
    public void clearException()
    {
        exception = null;
    }
    
    /**
     * Reads the download data; an occurring exception is recorded.
     */
    public void run()
    {
        LOGGER.entering(className, "run");
        try
        {
            readDownloadData();
        }
        catch (Exception ex)
        {
            exception = ex;
        }
        LOGGER.exiting(className, "run");
    }
    
    /**
     * Returns the downloaded mass data
     */
    public byte[] getMassData()
    {
        return massStorage.toByteArray();
    }
    
    /**
     * Returns whether the download has been canceled.
     */
    public boolean isCanceled()
    {
        return canceled;
    }
    
    /**
     * Gets the massdata according to the Companylocks within a preticular
     * moment of time
     * 
     * @param companyLocks the company locks, which has to considered, if an
     *            empty field will be passed, the complete huge source
     *            will be returned
     * @return a short massdata or a huge massdata depending
     *         on the size of the companyLocks; null if the parsed blocks
     *         could not be cut from the massdata
     */
    public byte[] getMassData(CompanyLock[] companyLocks)
    {
        LOGGER.entering(className, "getMassData");
        BlockBorders blockBorders = null;
        
        ByteArrayOutputStream bos = null;
        bos = new ByteArrayOutputStream(massStorage.size());
        try
        {
            if (companyLocks != null && companyLocks.length != 0)
            {
                bos.write(massStorage.toByteArray(), overviewBorders
                        .getStartBorder(), overviewBorders.getEndBorder()
                        - overviewBorders.getStartBorder() + 1);
                
                for (int i = 0; i < massStorageBorders.size(); i++)
                {
                    blockBorders = (BlockBorders) massStorageBorders.get(i);
                    bos.write(massStorage.toByteArray(), blockBorders
                            .getStartBorder(), blockBorders.getEndBorder()
                            - blockBorders.getStartBorder() + 1);
                }
                
                Enumeration keys = null;
                Long activityDate = null;
                DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(
                        DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
                long activityTimeReal = 0, lockInTimeReal = 0, lockOutTimeReal = 0;
                CompanyLock companyLock;
                int counter = 0;
                Hashtable processedActivities = new Hashtable();
                
                for (int j = 0; j < companyLocks.length; j++)
                {
                    companyLock = companyLocks[j];
                    keys = activityBorders.keys();
                    counter = 0;
                    
                    while (keys.hasMoreElements())
                    {
                        activityDate = (Long) keys.nextElement();
                        
                        activityTimeReal = activityDate.longValue()
                                / DAY_OFFSET;
                        lockInTimeReal = companyLock.getLockInTime()
                                / DAY_OFFSET;
                        lockOutTimeReal = companyLock.getLockOutTime()
                                / DAY_OFFSET;
                        
                        if (activityTimeReal >= lockInTimeReal
                                && activityTimeReal <= lockOutTimeReal
                                && processedActivities.get(activityDate) == null)
                        {
                            counter++;
                            processedActivities.put(activityDate, activityDate);
                            blockBorders = (BlockBorders) activityBorders
                                    .get(activityDate);
                            bos.write(massStorage.toByteArray(), blockBorders
                                    .getStartBorder(), blockBorders
                                    .getEndBorder()
                                    - blockBorders.getStartBorder() + 1);
                            LOGGER
                                    .info("****************************************************************************************************");
                            LOGGER
                                    .info("LockIn / Activity / Lockout:"
                                            + "\t\t"
                                            + dateFormat.format(new Date(
                                                    companyLock.getLockInTime() * 1000L))
                                            + "\t"
                                            + dateFormat
                                                    .format(new Date(activityDate
                                                            .longValue() * 1000L))
                                            + "\t"
                                            + dateFormat.format(new Date(
                                                    companyLock.getLockOutTime() * 1000L)));
                            LOGGER
                                    .info("StartBorder / EndBorder:"
                                            + "\t\t"
                                            + Integer
                                                    .toString(blockBorders.getStartBorder())
                                            + "\t\t"
                                            + Integer
                                                    .toString(blockBorders.getEndBorder()));
                        }
                    }
                    System.out.println("Counter: " + counter);
                }
            }
            else
            /* Return all */
            {
                bos.write(massStorage.toByteArray());
            }
        }
        catch (Exception ex)
        {
            LOGGER.throwing(className, "getMassData", ex);
            // no overview parsed or borders outside the massdata: no short massdata
            return null;
        }
        LOGGER.exiting(className, "getMassData");
        return bos.toByteArray();
    }
    
    /**
     * Returns the parsed card download's, if available, otherwise null.
     * 
     * @return card download
     */
    public Annex1bControlCardIf getCardDownload()
    {
        LOGGER.entering(className, "getOverview");
        Annex1bControlCardIf retVal = null;
        
        if (hasCardDownload())
        {
            retVal = driverCard;
        }
        
        LOGGER.exiting(className, "getOverview");
        return retVal;
    }
    
    /**
     * Returns plain, unparsed card download's data.
     * 
     * @return card download
     */
    public byte[] getCardDownloadData()
    {
        return cardDownload.toByteArray();
    }
    
    /**
     * Returns specific block download's data for SVA hardware.
     * 
     * @return SVA specific download data
     */
    public byte[] getSvaSpecific()
    {
        return svaData.toByteArray();
    }
    
    /**
     * Clears parsed data of the device.
     */
    public void clearParsedData()
    {
        dataParsed = false;
    }
    
    /**
     * Returns true, if download data is retrieved from the device or a file,
     * otherwise false
     * 
     * @return true, if download data is retrieved from the device or a file,
     *         otherwise false
     */
    public boolean hasDownloadData()
    {
        return massStorage.size() > 0 || cardDownload.size() > 0
                || svaData.size() > 0;
    }
    
    /**
     * Returns the Interfacename of the interface which is used for the download
     * 
     * @return the Interfacename of the interface which is used for the download
     */
    public String getInterfaceName()
    {
        return interfaceName;
    }
    
    /**
     * Returns the parsed mass memory data as a xml-string. A xml-data-header
     * will be added if required.
     * 
     * @param header if true the xml-stream gets a xml-header
     * @param showDataAsStoredInDownload true, if the data should be shown as
     *            stored in the download
     * @return a xml-stream containing the parsed download data
     */
    public String getXmlStream(boolean header, boolean showDataAsStoredInDownload)
    {
        StringBuffer retVal = new StringBuffer();
        
        retVal.append("<MassmemoryDownload>\n");
        if (hasOverviewBlock())
        {
            retVal.append(overView.getXmlStream(header, showDataAsStoredInDownload));
        }
        
        if (hasActivityBlocks())
        {
            retVal.append("<Activities>");
            Collection col = activities.values();
            Iterator it = col.iterator();
            int i = 0;
            while (it.hasNext())
            {
                i++;
                retVal.append(((ActivitiesBlock) it.next())
                        .getXmlStream(header, showDataAsStoredInDownload));
            }
            retVal.append("</Activities>");
        }
        
        if (hasTechnicalData())
        {
            retVal.append(technicalData.getXmlStream(header, showDataAsStoredInDownload));
        }
        
        if (hasDetailedSpeed())
        {
            retVal.append(detailedSpeed.getXmlStream(header, showDataAsStoredInDownload));
        }
        
        if (hasEventsAndFaults())
        {
            retVal.append(eventsAndFaults.getXmlStream(header, showDataAsStoredInDownload));
        }
        retVal.append("\n</MassmemoryDownload>");
        
        return retVal.toString();
    }
    
    /**
     * Reads the data from the digital tachograph and parses it.
     * 
     * @exception java.io.IOException
     *                thrown, if an I/O error occurs
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     * @exception de.garnetec.Devices.Chipcard.Exception.ParsingException
     *                thrown, if an error during parsing occurs
     */
    public abstract void readDownloadData() throws IOException,
            DTCOInternalException, ParsingException;
    
    /**
     * Cancels the current download
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occurs
     */
    public abstract void cancelDownload() throws DTCOInternalException;
    
    /**
     * Reads and parses the overview block from the digital tachograph.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readOverview() throws DTCOInternalException;
    
    /**
     * Reads the actities blocks from the digital tachograph.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readActivities() throws DTCOInternalException;
    
    /**
     * Reads the events and faults block from the digital tachograph and parses
     * it.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readEventsAndFaults() throws DTCOInternalException;
    
    /**
     * Reads the technical data block from the digital tachograph and parses it.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readTechnicalData() throws DTCOInternalException;
    
    /**
     * Reads the detailed speed block from the digital tachograph and parses it.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readDetailedSpeed() throws DTCOInternalException;
    
    /**
     * Reads the tacho data, which has been stored by the driver card.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readCarddata() throws DTCOInternalException;
    
    /**
     * Reads the speed profiles and parses them.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readSpeedProfiles() throws DTCOInternalException;
    
    /**
     * Reads the high resolution speed profiles and parses them.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readHighResolutionSpeed()
            throws DTCOInternalException;
    
    /**
     * Reads the additional input profiles and parses them.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readAdditionalInputs() throws DTCOInternalException;
    
    /**
     * Reads the trace buffer entries and parses them.
     * 
     * @exception de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException
     *                thrown, if internal errors occur
     */
    public abstract void readTraceBufferEntries()
            throws DTCOInternalException;
    
    /**
     * Sets the block download data request; does nothing in this class.
     */
    public void setBlockDownload()
    {
    }
    
    /**
     * returns true if a Tracebuffer block was requested.
     * 
     * @return always false in this class
     */
    public boolean hasTraceBufferBlock()
    {
        return false;
    }
    
    /**
     * Returns only additional input states data of the given by start- and
     * enddate.
     * 
     * @param startTimeReal start of the period in milliseconds
     * @param endTimeReal end of the period in milliseconds
     * @return a Collection of Additional-Input-Records for the given period
     */
    public Collection getAdditionalInputStatesDataByDate(long startTimeReal,
            long endTimeReal)
    {
        ArrayList retVal = new ArrayList();
        long timeReal = 0l;
        
        AdditionalInputStateRecord[] records = additionalStates
                .getAdditionalInputStateRecords();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getIinputStateRecordTime() * 1000l;
            if (timeReal >= startTimeReal && timeReal <= endTimeReal)
            {
                retVal.add(records[i]);
            }
        }
        return retVal;
    }
    
    /**
     * Returns the days of the given month, for which additional input state
     * records are available.
     * 
     * @param month a Calendar object from which the month will be used
     * @return a collection of Calendar's, one for every day with records
     */
    public Collection getAdditionalInputStatesDatesByMonthGroup(Calendar month)
    {
        Collection retVal = new TreeSet();
        long calStartValue = 0l;
        long calEndValue = Long.MAX_VALUE;
        long timeReal = 0l;
        Calendar cal = new GregorianCalendar();
        Hashtable dateGroups;
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        
        // Create month-range
        cal.setTimeInMillis(month.getTimeInMillis());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        calStartValue = cal.getTime().getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        calEndValue = cal.getTime().getTime();
        
        AdditionalInputStateRecord[] records = additionalStates
                .getAdditionalInputStateRecords();
        dateGroups = new Hashtable();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getIinputStateRecordTime() * 1000l;
            if (timeReal >= calStartValue && timeReal <= calEndValue)
            {
                cal = new GregorianCalendar();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(timeReal);
                dateGroups
                        .put(Integer.toString(cal.get(Calendar.YEAR)) + "/"
                                + cal.get(Calendar.MONTH) + "/"
                                + cal.get(Calendar.DAY_OF_MONTH), cal);
            }
        }
        retVal = new TreeSet();
        retVal.addAll(dateGroups.values());
        
        return retVal;
    }
    
    /**
     * Returns the months for which additional input state records are
     * available.
     * 
     * @return a collection of Calendar's, one for every month with records
     */
    public Collection getAdditionalInputStatesMonthGroup()
    {
        Collection retVal = new TreeSet();
        
        AdditionalInputStateRecord[] records = additionalStates
                .getAdditionalInputStateRecords();
        Calendar cal;
        Hashtable monthGroups;
        long timeReal;
        
        monthGroups = new Hashtable();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getIinputStateRecordTime() * 1000l;
            cal = new GregorianCalendar();
            cal.setTimeZone(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(timeReal);
            cal.set(Calendar.DAY_OF_MONTH, cal
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            monthGroups.put(Integer.toString(cal.get(Calendar.YEAR)) + "/"
                    + cal.get(Calendar.MONTH), cal);
        }
        retVal.addAll(monthGroups.values());
        
        return retVal;
    }
    
    /**
     * Returns only hight resolution speed profile data of the given by start-
     * and enddate.
     * 
     * @param startTimeReal start of the period in milliseconds
     * @param endTimeReal end of the period in milliseconds
     * @return a Collection of hight resolution speed profile records for the
     *         given period
     */
    public Collection getHighResSpeedProfileDataByDate(long startTimeReal,
            long endTimeReal)
    {
        ArrayList retVal = new ArrayList();
        long timeReal = 0l;
        
        HighResSpeedRecord[] records = highResolutionSpeedBlock
                .getHighResSpeedRecords();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getHighResTriggerTime() * 1000l;
            if (timeReal >= startTimeReal && timeReal <= endTimeReal)
            {
                retVal.add(records[i]);
            }
        }
        return retVal;
    }
    
    /**
     * Returns the days of the given month, for which hight resolution speed
     * records are available.
     * 
     * @param month a Calendar object from which the month will be used
     * @return a collection of Calendar's, one for every day with records
     */
    public Collection getHighResSpeedProfileDatesByMonthGroup(Calendar month)
    {
        Collection retVal = new TreeSet();
        long calStartValue = 0l;
        long calEndValue = Long.MAX_VALUE;
        long timeReal = 0l;
        Calendar cal = new GregorianCalendar();
        Hashtable dateGroups;
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        
        // Create month-range
        cal.setTimeInMillis(month.getTimeInMillis());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        calStartValue = cal.getTime().getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        calEndValue = cal.getTime().getTime();
        
        HighResSpeedRecord[] records = highResolutionSpeedBlock
                .getHighResSpeedRecords();
        dateGroups = new Hashtable();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getHighResTriggerTime() * 1000l;
            if (timeReal >= calStartValue && timeReal <= calEndValue)
            {
                cal = new GregorianCalendar();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(timeReal);
                dateGroups
                        .put(Integer.toString(cal.get(Calendar.YEAR)) + "/"
                                + cal.get(Calendar.MONTH) + "/"
                                + cal.get(Calendar.DAY_OF_MONTH), cal);
            }
        }
        retVal = new TreeSet();
        retVal.addAll(dateGroups.values());
        
        return retVal;
    }
    
    /**
     * Returns the months for which hight resolution speed records are
     * available.
     * 
     * @return a collection of Calendar's, one for every month with records
     */
    public Collection getHighResSpeedProfileMonthGroup()
    {
        Collection retVal = new TreeSet();
        
        HighResSpeedRecord[] records = highResolutionSpeedBlock
                .getHighResSpeedRecords();
        Calendar cal;
        Hashtable monthGroups;
        long timeReal;
        
        monthGroups = new Hashtable();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getHighResTriggerTime() * 1000l;
            cal = new GregorianCalendar();
            cal.setTimeZone(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(timeReal);
            cal.set(Calendar.DAY_OF_MONTH, cal
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            monthGroups.put(Integer.toString(cal.get(Calendar.YEAR)) + "/"
                    + cal.get(Calendar.MONTH), cal);
        }
        retVal.addAll(monthGroups.values());
        
        return retVal;
    }
    
    /**
     * Truncates timeValue to a multiple of offset
     * 
     * @param timeValue time (unix) which has to be normalized
     * @param offset values like 86400 seconds (1 day), 3600 sec (1 hour) or 60
     *            sec (1 min) are possible
     * @return a normalized timeValue
     */
    protected long normalizeDate(long timeValue, long offset)
    {
        return timeValue - timeValue % offset;
    }
    
    /**
     * Returns only revolution profile data of the given by start- and enddate.
     * 
     * @param startTimeReal start of the period in milliseconds
     * @param endTimeReal end of the period in milliseconds
     * @return a Collection of revolution profile records for the given period
     */
    public Collection getRevolutionProfileDataByDate(long startTimeReal,
            long endTimeReal)
    {
        ArrayList retVal = new ArrayList();
        long timeReal = 0l;
        
        RevolutionProfileRecord[] records = revolutionProfilesBlock
                .getRevolutionProfileRecords();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getCardInstertionTime() * 1000l;
            if (timeReal >= startTimeReal && timeReal <= endTimeReal)
            {
                retVal.add(records[i]);
            }
        }
        return retVal;
    }
    
    /**
     * Returns the days of the given month, for which revolution profile
     * records are available.
     * 
     * @param month a Calendar object from which the month will be used
     * @return a collection of Calendar's, one for every day with records
     */
    public Collection getRevolutionProfileDatesByMonthGroup(Calendar month)
    {
        Collection retVal = new TreeSet();
        long calStartValue = 0l;
        long calEndValue = Long.MAX_VALUE;
        long timeReal = 0l;
        Calendar cal = new GregorianCalendar();
        Hashtable dateGroups;
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        
        // Create month-range
        cal.setTimeInMillis(month.getTimeInMillis());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        calStartValue = cal.getTime().getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        calEndValue = cal.getTime().getTime();
        
        RevolutionProfileRecord[] records = revolutionProfilesBlock
                .getRevolutionProfileRecords();
        dateGroups = new Hashtable();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getCardInstertionTime() * 1000l;
            if (timeReal >= calStartValue && timeReal <= calEndValue)
            {
                cal = new GregorianCalendar();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(timeReal);
                dateGroups
                        .put(Integer.toString(cal.get(Calendar.YEAR)) + "/"
                                + cal.get(Calendar.MONTH) + "/"
                                + cal.get(Calendar.DAY_OF_MONTH), cal);
            }
        }
        retVal = new TreeSet();
        retVal.addAll(dateGroups.values());
        
        return retVal;
    }
    
    /**
     * Returns the months for which revolution profile records are available.
     * 
     * @return a collection of Calendar's, one for every month with records
     */
    public Collection getRevolutionProfileMonthGroup()
    {
        Collection retVal = new TreeSet();
        
        RevolutionProfileRecord[] records = revolutionProfilesBlock
                .getRevolutionProfileRecords();
        Calendar cal;
        Hashtable monthGroups;
        long timeReal;
        
        monthGroups = new Hashtable();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getCardInstertionTime() * 1000l;
            cal = new GregorianCalendar();
            cal.setTimeZone(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(timeReal);
            cal.set(Calendar.DAY_OF_MONTH, cal
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            monthGroups.put(Integer.toString(cal.get(Calendar.YEAR)) + "/"
                    + cal.get(Calendar.MONTH), cal);
        }
        retVal.addAll(monthGroups.values());
        
        return retVal;
    }
    
    /**
     * Returns only speed profile data of the given by start- and enddate.
     * 
     * @param startTimeReal start of the period in milliseconds
     * @param endTimeReal end of the period in milliseconds
     * @return a Collection of speed profile records for the given period
     */
    public Collection getSpeedProfileDataByDate(long startTimeReal,
            long endTimeReal)
    {
        ArrayList retVal = new ArrayList();
        long timeReal = 0l;
        
        SpeedProfileRecord[] records = speedProfilesBlock
                .getSpeedProfileRecords();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getCardInstertionTime() * 1000l;
            if (timeReal >= startTimeReal && timeReal <= endTimeReal)
            {
                retVal.add(records[i]);
            }
        }
        return retVal;
    }
    
    /**
     * Returns the days of the given month, for which speed profile records are
     * available.
     * 
     * @param month a Calendar object from which the month will be used
     * @return a collection of Calendar's, one for every day with records
     */
    public Collection getSpeedProfileDatesByMonthGroup(Calendar month)
    {
        Collection retVal = new TreeSet();
        long calStartValue = 0l;
        long calEndValue = Long.MAX_VALUE;
        long timeReal = 0l;
        Calendar cal = new GregorianCalendar();
        Hashtable dateGroups;
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        
        // Create month-range
        cal.setTimeInMillis(month.getTimeInMillis());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        calStartValue = cal.getTime().getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        calEndValue = cal.getTime().getTime();
        
        SpeedProfileRecord[] records = speedProfilesBlock
                .getSpeedProfileRecords();
        dateGroups = new Hashtable();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getCardInstertionTime() * 1000l;
            if (timeReal >= calStartValue && timeReal <= calEndValue)
            {
                cal = new GregorianCalendar();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(timeReal);
                dateGroups
                        .put(Integer.toString(cal.get(Calendar.YEAR)) + "/"
                                + cal.get(Calendar.MONTH) + "/"
                                + cal.get(Calendar.DAY_OF_MONTH), cal);
            }
        }
        retVal = new TreeSet();
        retVal.addAll(dateGroups.values());
        
        return retVal;
    }
    
    /**
     * Returns the months for which speed profile records are available.
     * 
     * @return a collection of Calendar's, one for every month with records
     */
    public Collection getSpeedProfileMonthGroup()
    {
        Collection retVal = new TreeSet();
        
        SpeedProfileRecord[] records = speedProfilesBlock
                .getSpeedProfileRecords();
        Calendar cal;
        Hashtable monthGroups;
        long timeReal;
        
        monthGroups = new Hashtable();
        for (int i = 0; i < records.length; i++)
        {
            timeReal = records[i].getCardInstertionTime() * 1000l;
            cal = new GregorianCalendar();
            cal.setTimeZone(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(timeReal);
            cal.set(Calendar.DAY_OF_MONTH, cal
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            monthGroups.put(Integer.toString(cal.get(Calendar.YEAR)) + "/"
                    + cal.get(Calendar.MONTH), cal);
        }
        retVal.addAll(monthGroups.values());
        
        return retVal;
    }
    
    /**
     * Returns a list with the driver card's found in all activity blocks,
     * including "n/a" if driving without card occurred.
     * 
     * @return collection of all driver card identifications found in the
     *         activity blocks
     */
    public Collection getAllCardnumbersForActivities()
    {
        Collection retVal = new TreeSet();
        Hashtable cardNumbers = new Hashtable();
        VuCardIWRecordIf[] vuCardIWRecords;
        
        ActivitiesBlock activitiesBlock;
        Collection col = activities.values();
        Iterator it = col.iterator();
        boolean drivingWithoutCardFound = false;
        
        // Check all activity blocks for card info records
        while (it.hasNext())
        {
            activitiesBlock = (ActivitiesBlock) it.next();
            
            if (!drivingWithoutCardFound)
            {
                // Check if driving without cards occured on that day
                ActivityChangeInfoIf[] activityChangeInfos = activitiesBlock
                        .getActivityChangeInfos();
                for (int i = 0; !drivingWithoutCardFound
                        && i < activityChangeInfos.length; i++)
                {
                    drivingWithoutCardFound = !activityChangeInfos[i]
                            .isCardInserted();
                }
                if (drivingWithoutCardFound)
                {
                    cardNumbers.put("n/a", "n/a");
                }
            }
            // Add all cards
            vuCardIWRecords = activitiesBlock.getVuCardIWRecords();
            for (int i = 0; i < vuCardIWRecords.length; i++)
            {
                cardNumbers.put(vuCardIWRecords[i].getFullCardIdentification(), 
                vuCardIWRecords[i].getFullCardIdentification());
            }

            retVal.addAll(cardNumbers.values());
        }
        return retVal;
    }
    
    /**
     * Returns a list with the driver card's, whose card holder were
     * available within a given activitiesday
     * 
     * @param activityDate with which the driver card''s will
     *            delivered
     * @return collection of all driver card's available for the given
     *         date
     */
    public Collection getCardnumbersForActivity(Calendar activityDate)
    {
        Collection retVal = new TreeSet();
        Hashtable cardNumbers = new Hashtable();
        ActivitiesBlock activitiesBlock;
        VuCardIWRecordIf[] vuCardIWRecords;
        
        activitiesBlock = (ActivitiesBlock) activities.get(new Long(
                activityDate.getTimeInMillis() / 1000));
        
        // Check all activity blocks for card info records
        if (activitiesBlock != null)
        {
            boolean drivingWithoutCardFound = false;
            // Check if driving without cards occured on that day
            ActivityChangeInfoIf[] activityChangeInfos = activitiesBlock
                    .getActivityChangeInfos();
            for (int j = 0; !drivingWithoutCardFound
                    && j < activityChangeInfos.length; j++)
            {
                drivingWithoutCardFound = !activityChangeInfos[j].isCardInserted();
            }
            if (drivingWithoutCardFound)
            {
                cardNumbers.put("n/a", "n/a");
            }
            
            // Add all cards
            vuCardIWRecords = activitiesBlock.getVuCardIWRecords();
            for (int i = 0; i < vuCardIWRecords.length; i++)
            {
                cardNumbers.put(
                        vuCardIWRecords[i].getFullCardIdentification(),
                        vuCardIWRecords[i].getFullCardIdentification());
            }
            retVal.addAll(cardNumbers.values());
        }
        return retVal;
    }
    
    /**
     * Get's the card number which was associated within the given moment of
     * time, recognizing the card slot
     * 
     * @param activityDate the moment of time
     * @param slotNumber the card slot
     * @param convertToName if true, the card holder's name is returned
     * @return the card number, the card holder's name or "n/a"
     */
    public String getCardnumberForActivity(Calendar activityDate,
    		int slotNumber, boolean convertToName)
    {
        String retVal = "n/a";
        GregorianCalendar gc = (GregorianCalendar) activityDate.clone();
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        VuCardIWRecordIf[] vuCardIWRecords;
        long timeReal = activityDate.getTimeInMillis() / 1000;
        
        ActivitiesBlock activity = (ActivitiesBlock) activities.get(new Long(
                gc.getTimeInMillis() / 1000));
        
        if (activity != null)
        {
            vuCardIWRecords = activity.getVuCardIWRecords();
        }
        else
        {
            vuCardIWRecords = null;
        }
        
        if (vuCardIWRecords != null)
        {
            boolean notFound = true;
            long insertionTime = 0l;
            long withDrawalTime = 0l;
            
            for (int i = 0; notFound && i < vuCardIWRecords.length; i++)
            {
                insertionTime = removeSeconds(vuCardIWRecords[i]
                        .getCardInsertionDate(), false);
                withDrawalTime = removeSeconds(vuCardIWRecords[i]
                        .getCardWithdrawalTime(), false);
                
                if (timeReal >= insertionTime
                        && (timeReal < withDrawalTime || withDrawalTime == 0xFFFFFFFFl)
                        && vuCardIWRecords[i].getCardSlotNumber() == slotNumber)
                {
                    notFound = false;
                    if (convertToName)
                    {
                        retVal = vuCardIWRecords[i].getCardHolderFirstNames();
                        if (retVal.length() > 0)
                        {
                            retVal += " ";
                        }
                        retVal += vuCardIWRecords[i].getCardHolderSurName();
                    }
                    else
                    {
                        retVal = vuCardIWRecords[i].getFullCardNumber();
                    }
                }
            }
        }
        if (convertToName)
        {
            retVal = convertCardNumber(retVal);
        }
        return retVal;
    }

    private long removeSeconds(long timeReal, boolean roundUp)
    {
        GregorianCalendar gc = 
        	new GregorianCalendar(TimeZone.getTimeZone("UTC"));   	
		gc.setTimeInMillis(timeReal * 1000L);
    	gc.set(Calendar.SECOND, 0);
    	if (roundUp)
    	{
    		gc.add( Calendar.MINUTE, 1);
    	}
		return (gc.getTimeInMillis() / 1000L);
	}

	/**
     * Returns a list of the card-insertions found on that day
     * 
     * @param activityDate the day which has to be checked
     * @param fullCardNumber the full card identification to look for
     * @return an array of {@link VuCardIWRecordIf}s of the
     *         card-insertions within the given day
     */
    public VuCardIWRecordIf[] getCardInsertionsForDate(
            Calendar activityDate, String fullCardNumber)
    {
        Collection cardIwRecords = new TreeSet();
        ActivitiesBlock activitiesBlock;
        VuCardIWRecordIf[] vuCardIWRecords;
        long timeReal = activityDate.getTimeInMillis();
        
        activitiesBlock = (ActivitiesBlock) activities.get(new Long(timeReal
                / 1000));
        // Check all activity blocks for card info records
        if (activitiesBlock != null)
        {
            vuCardIWRecords = activitiesBlock.getVuCardIWRecords();
            for (int i = 0; i < vuCardIWRecords.length; i++)
            {
                if (vuCardIWRecords[i].getFullCardIdentification().equals(fullCardNumber))
                {
                    cardIwRecords.add(vuCardIWRecords[i]);
                }
            }
        }
        vuCardIWRecords = new VuCardIWRecordIf[cardIwRecords.size()];
        Iterator it = cardIwRecords.iterator();
        int i = 0;
        while (it.hasNext())
        {
            vuCardIWRecords[i] = (VuCardIWRecordIf) it.next();
            i++;
        }
        return vuCardIWRecords;
    }
    
    /**
     * Gets the card number and converts it into it's correspondending cardholder
     * name along the driver card files
     * @param cardNumber card number which has to be converted
     * @return a string of firstname and lastname, otherwise the given cardnumber
     */
    public String convertCardNumber(String cardNumber)
    {
    	String retVal = convertCardNumber(cardNumber, false);
    	return retVal;
    }

    /**
     * Gets the card number and converts it into it's correspondending cardholder
     * name along the driver card files. The converted name will be either
     * "Firstname Lastname" (default) or "Lastname, Firstname"
     * @param cardNumber card number which has to be converted
     * @param lastNameFirst when set, the method will return the name in form lastname, firstname
     * @return converted name of the given cardnumber, otherwise the given cardnumber
     */
    public String convertCardNumber(String cardNumber, boolean lastNameFirst)
    {
        String retVal = cardNumber;
        VuCardIWRecordIf[] vuCardIWRecords;

        ActivitiesBlock activitiesBlock;
        Collection col = activities.values();
        Iterator it = col.iterator();
        boolean notFound = true;
        
        // Check all activity blocks for card info records
        while (it.hasNext() && notFound)
        {
            activitiesBlock = (ActivitiesBlock) it.next();
            vuCardIWRecords = activitiesBlock.getVuCardIWRecords();
            for (int i = 0; notFound && i < vuCardIWRecords.length; i++)
            {
                notFound = !cardNumber.equals(vuCardIWRecords[i]
                    .getFullCardNumber());
                if (!notFound)
                {
					if (!lastNameFirst)
					{
						retVal = vuCardIWRecords[i].getCardHolderFirstNames();
						retVal += (retVal.length() > 0) ? " " : "";
						retVal += vuCardIWRecords[i].getCardHolderSurName();
					}
					else
					{
						retVal = vuCardIWRecords[i].getCardHolderSurName();
						retVal += (retVal.length() > 0) ? ", " : "";
						retVal += vuCardIWRecords[i].getCardHolderFirstNames(); 
					}
                }
            }
        }
        
        return retVal;
    }
    
	/**
     * Gets the cardholder-name and convert it into it's correspondending cardnumber
     * along the driver card files within the given period
     * @param cardOwnerName cardholder-name which has to be converted
     * @param startDate defines the startdate for the search, before that date all
     * activities will be ignored
     * @param endDate defines the enddate for the search, after that date all activities
     * will be ignored
     * @return the card identification of the given cardholder, otherwise the given name
     */
    public String convertCardOwnerName( String cardOwnerName, long startDate, 
    							    long endDate)
    {
        String retVal = cardOwnerName;
        VuCardIWRecordIf[] vuCardIWRecords;

        ActivitiesBlock[] activitiesBlocks;
        boolean notFound = true;
        
        try {
	        // Check all activity blocks for card info records
	        activitiesBlocks = getActivitiesBetween( startDate, endDate);
	        for (int j = 0; notFound && j < activitiesBlocks.length; j++)
	        {
	        	if (activitiesBlocks[j] != null)
	        	{
			        vuCardIWRecords = activitiesBlocks[j].getVuCardIWRecords();
			        for (int i = 0; notFound && i < vuCardIWRecords.length; i++)
			        {
			            notFound = cardOwnerName
		                        	.indexOf(vuCardIWRecords[i].getCardHolderFirstNames()) == -1 ||
			                       cardOwnerName
				            		.indexOf(vuCardIWRecords[i].getCardHolderSurName()) == -1;
			            if (!notFound)
			            {
							retVal = vuCardIWRecords[i]
										.getFullCardIdentification();
			            }
			        }
	        	}
			}
        } catch ( ActivityOutOfRangeException ex)
        {
        	// Catch ActivityOutOfRangeException
        }
        
        return retVal;
    }
    
    /**
     * Gets the cardholder-name and convert it into it's correspondending
     * cardnumber along all activity blocks
     * @param cardOwnerName cardholder-name which has to be converted
     * @return the card identification of the given cardholder, otherwise the given name
     */
    public String convertCardOwnerName(String cardOwnerName)
    {
        String retVal = cardOwnerName;
        VuCardIWRecordIf[] vuCardIWRecords;

        ActivitiesBlock activitiesBlock;
        Collection col = activities.values();
        Iterator it = col.iterator();
        boolean notFound = true;
        
        // Check all activity blocks for card info records
        while (it.hasNext() && notFound)
        {
            activitiesBlock = (ActivitiesBlock) it.next();
            vuCardIWRecords = activitiesBlock.getVuCardIWRecords();
            for (int i = 0; notFound && i < vuCardIWRecords.length; i++)
            {
                notFound = cardOwnerName
                            .indexOf(vuCardIWRecords[i].getCardHolderFirstNames()) == -1 ||
                           cardOwnerName
                            .indexOf(vuCardIWRecords[i].getCardHolderSurName()) == -1;
                if (!notFound)
                {
                    retVal = vuCardIWRecords[i].getFullCardIdentification();
                }
            }
        }
        
        return retVal;
    }
    
    /**
	 * returns a collection of calendars according to the count of months, in
	 * which an activity occured (recognizing the year and month). For instance,
	 * the method checks first the activity-month occurences in the given or
	 * available activities and provides a collection of refernces to calendar
	 * objects in which the year and month is set to the corresponding
	 * activities' month and year.
	 * 
	 * @param cardNumber the cardnumber for which the monthgroups should be
	 *            provided; a cardnumber <b>has</b> to contain an identifier
	 *            (e.g. <code>I</code> for ID-Cards) followed by the
	 *            identification number (e.g.
	 *            <code>I012345679876543</code>)
	 * @return collection of calendars to the datagroup containing one calendar
	 *         object for every month, the activities has been downloaded
	 */
    public Collection getActivitiyMonthGroups(String cardNumber)
    {
        Calendar cal;
        Iterator it = activities.values().iterator();
        ActivitiesBlock activity;
        long timeReal;
        Hashtable monthGroups;
        VuCardIWRecordIf[] vuCardIwRecords;
        boolean notFound = true;
        
        monthGroups = new Hashtable();
        while (it.hasNext())
        {
            activity = (ActivitiesBlock) it.next();
            if (cardNumber != null && cardNumber.length() > 0)
            {
                activity.getActivityChangeInfos();
                notFound = true;
                vuCardIwRecords = activity.getVuCardIWRecords();
                for (int i = 0; notFound && i < vuCardIwRecords.length; i++)
                {
                    notFound = !cardNumber.equals(vuCardIwRecords[i]
                            .getFullCardNumber());
                }
            }
            else
            {
                notFound = false;
            }
            if (!notFound)
            {
                timeReal = activity.getActivityDate() * 1000l;
                cal = new GregorianCalendar();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(timeReal);
                cal.set(Calendar.DAY_OF_MONTH, cal
                        .getActualMaximum(Calendar.DAY_OF_MONTH));
                monthGroups
                        .put(Integer.toString(cal.get(Calendar.YEAR)) + "/"
                                + cal.get(Calendar.MONTH), cal);
            }
        }
        Collection retVal = new TreeSet();
        retVal.addAll(monthGroups.values());
        return retVal;
    }
    
    /**
     * provides a group of calendar entries for the given month and card
     * 
     * @param month a calendar object containing the year and month
     * @param cardNumber the cardnumber for which the calendars should be
     *            provided
     * @return collection of calendars to the datagroup containing one calendar
     *         object for every day, the activity has been downloaded
     */
    public Collection getActivityDatesByMonthGroup(Calendar month,
            String cardNumber)
    {
        Collection retVal = new TreeSet();
        Calendar cal;
        long calStartValue = 0l;
        long calEndValue = Long.MAX_VALUE;
        
        Iterator it = activities.values().iterator();
        ActivitiesBlock activity;
        long timeReal;
        VuCardIWRecordIf[] vuCardIwRecords;
        boolean notFound = true;
        
        // Create month-range
        cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(normalizeDate(month.getTimeInMillis(), DAY_OFFSET * 1000L));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        calStartValue = cal.getTime().getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        calEndValue = cal.getTime().getTime();
        
        // Create list only with requested dates
        while (it.hasNext())
        {
            activity = (ActivitiesBlock) it.next();
            timeReal = activity.getActivityDate() * 1000l;
            
            if (timeReal >= calStartValue && timeReal <= calEndValue)
            {
                if (cardNumber != null && cardNumber.length() > 0)
                {
                    activity.getActivityChangeInfos();
                    notFound = true;
                    vuCardIwRecords = activity.getVuCardIWRecords();
                    for (int i = 0; notFound && i < vuCardIwRecords.length; i++)
                    {
                        notFound = !cardNumber.equals(vuCardIwRecords[i]
                                .getFullCardNumber());
                    }
                }
                else
                {
                    notFound = false;
                }
                if (!notFound)
                {
                    cal = new GregorianCalendar();
                    cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                    cal.setTimeInMillis(timeReal);
                    retVal.add(cal);
                }
            }
        }
        return retVal;
    }
    
    /**
     * returns an array of activitiesBlocks within the given timeinterval (as
     * unixtime's). With this, it is not necessary to download all available
     * activities but only those who lie within a specefic given day
     * 
     * @param startTimereal the beginning of the activityslot
     * @param endTimereal the ending of the activityslot
     * @return an array of activitiesBlock's with one element per day of the
     *         given period; days without activities are null
     */
    public ActivitiesBlock[] getActivitiesBetween(long startTimereal,
            long endTimereal) throws ActivityOutOfRangeException
    {
        
        Long[] timerange = { new Long(startTimereal), new Long(endTimereal) };
        LOGGER.entering(className, "getActivitiesBetween", timerange);
        
        if (overView != null
                && overView.hasParsedData()
                && (startTimereal < overView.getMinDownloadablePeriod()
                        || endTimereal > overView.getMaxDownloadablePeriod()))
        {
            ActivityOutOfRangeException ex = new ActivityOutOfRangeException(
                    "ACTIVITY_NOT_CONTAINED_IN_DOWNLOAD");
            LOGGER.throwing(className, "getActivitiesBetween", ex);
            throw ex;
        }
        
        int noOfElements = (int) ((endTimereal - startTimereal) / DAY_OFFSET);
        noOfElements++; // Include the start day
        ActivitiesBlock[] activityRange = new ActivitiesBlock[noOfElements];
        ActivitiesBlock retVal = null;
        long timereal = startTimereal;
        
        for (int i = 0; i < noOfElements; i++)
        {
            retVal = (ActivitiesBlock) activities.get(new Long(timereal));
            
            if (retVal != null && retVal.hasParsedData())
            {
                activityRange[i] = retVal;
            }
            else
            {
                activityRange[i] = null;
            }
            
            timereal += DAY_OFFSET;
        }
        
        LOGGER.exiting(className, "getActivitiesBetween");
        return activityRange;
    }
    
    /**
     * returns an array of all available activitiesBlock's; blocks without
     * parsed data are null.
     * 
     * @return an array of activitiesBlock's or an empty array if no activities
     *         are available
     */
    public ActivitiesBlock[] getAllActivities()
            throws ActivityOutOfRangeException
    {
        LOGGER.entering(className, "getAllActivities");
        
        ActivitiesBlock[] activityRange;
        ActivitiesBlock retVal = null;
        Collection col = activities.values();
        Iterator it = col.iterator();
        activityRange = new ActivitiesBlock[col.size()];
        
        for (int i = 0; it.hasNext();)
        {
            retVal = (ActivitiesBlock) it.next();
            
            if (retVal == null || !retVal.hasParsedData())
            {
                retVal = null;
            }
            activityRange[i] = retVal;
            i++;
        }
        
        LOGGER.exiting(className, "getAllActivities");
        return activityRange;
    }
    
    /**
     * returns an activitiesBlock with the given time in unix-time format. With
     * this, it is not necessary to download all available activities but only
     * those from a specefic given day
     * 
     * @param timereal the time of the activitiesblock, containing the activities
     * @return the containing activitiesblock or null if nothing is found
     */
    public ActivitiesBlock getActivitieFrom(long timereal)
            throws ActivityOutOfRangeException
    {
        
        LOGGER.entering(className, "getActivitieFrom", new Long(timereal));
        
        if (overView != null
                && overView.hasParsedData()
                && (timereal < overView.getMinDownloadablePeriod() || timereal > overView
                        .getMaxDownloadablePeriod()))
        {
            ActivityOutOfRangeException ex = new ActivityOutOfRangeException(
                    "ACTIVITY_NOT_CONTAINED_IN_DOWNLOAD");
            LOGGER.throwing(className, "getActivitieFrom", ex);
            throw ex;
        }
        
        ActivitiesBlock retVal = null;
        
        retVal = (ActivitiesBlock) activities.get(new Long(timereal));
        
        if (retVal == null || !retVal.hasParsedData())
        {
            retVal = null;
        }
        
        LOGGER.exiting(className, "getActivitieFrom");
        return retVal;
    }
}
