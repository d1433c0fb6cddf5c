/*
 * Declares the contract of a tachograph download master that is set up with a configuration string
 * and a caller-supplied ByteArrayOutputStream. After setup it exposes parsed data blocks, raw byte
 * arrays and date-indexed lookups. It extends Runnable, so every implementation supplies run() and
 * can be handed to a Thread. Four parameterless set methods select mass data, block, card and
 * SVA-specific requests. Boolean has methods sit beside matching getters for each block type.
 * Error, cancel and parse state are exposed as queries, and StateListenerIf listeners can be added
 * and removed.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Interface;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.garnetec.Devices.Chipcard.Annex1b.Common.DriverCard.Annex1bControlCardIf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuCardIWRecordIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.AdditionalInputStates.AdditionalInputStatesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.DetailedSpeedBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.EventsAndFaultsBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed.HighResolutionSpeedBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.CompanyLock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.RevolutionProfiles.RevolutionProfilesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.SpeedProfiles.SpeedProfilesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.TechnicalDataBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TraceBufferEntry.BufferEntryDataBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;

public interface DeviceMaster extends Runnable{

    /**
     * The only set method taking arguments; with cancelDownload and readDownloadData it is one of
     * three members declaring DTCOInternalException.
     */
    public void setInterface (String deviceConfig,  ByteArrayOutputStream darrays) throws DTCOInternalException;

    /**
     * None of these four selectors returns a value or declares a checked exception.
     */
    public void setMassdataRequest();
    public void setBlockDownload();
    public void setCardDownloadRequest();
    public void setSVASpecificDataRequest();

    // Blockerzeugungskontrolle

    public boolean hasOverviewBlock();
    public boolean hasActivityBlocks();
    public boolean hasEventsAndFaults();
    public boolean hasDetailedSpeed();
    public boolean hasTechnicalData();
    public boolean hasCardDownload();
    public boolean hasBufferEntryData();
    public boolean hasAdditionalInputStatesBlock();
    public boolean hasHighResolutionSpeedBlock();
    public boolean hasRevolutionProfilesBlock();
    public boolean hasSpeedProfilesBlock();
    public boolean hasSVASpecificBlock();
    /**
     * The last six queries concern combinations of blocks rather than one block type; the
     * interface itself fixes no relation between their results.
     */
    public boolean hasMassdataBlocks();
    public boolean hasAtLeastOneMassdataBlock();
    public boolean hasOnlyOverviewAndNoOtherSVABlocks();
    public boolean hasOnlyOverviewAndNoOtherMassdataBlocks();
    public boolean hasAllMassdataBlocks();
    public boolean hasTraceBufferBlock();

    /**
     * Only the three activity lookups declare ActivityOutOfRangeException; getActivitieFrom takes
     * a single long, getActivitiesBetween a long lower and upper bound, and the other two return
     * arrays.
     */
    public ActivitiesBlock[] getAllActivities()
        throws ActivityOutOfRangeException;
    public ActivitiesBlock getActivitieFrom(long time)
        throws ActivityOutOfRangeException;
    public ActivitiesBlock [] getActivitiesBetween (long frombCalendar, long toCalendar)
        throws ActivityOutOfRangeException;
    /**
     * Each remaining getter returns one block object of its own type and declares no checked
     * exception.
     */
    public DetailedSpeedBlock getDetailedSpeed();
    public EventsAndFaultsBlock getEventsAndFaults();
    public OverviewBlock getOverview();
    public TechnicalDataBlock getTechnicalData();
    public Annex1bControlCardIf getCardDownload();
    public AdditionalInputStatesBlock getAdditionalInputStates();
    public HighResolutionSpeedBlock getHighResolutionSpeedBlock();
    public RevolutionProfilesBlock getRevolutionProfilesBlock();
    public SpeedProfilesBlock getSpeedProfilesBlock();
    public BufferEntryDataBlock getBufferEntryData();

    /**
     * Errors are reported by query rather than by throwing, which fits work done inside run(),
     * whose Runnable signature admits no checked exception; getException hands the Exception back
     * instead of raising it.
     */
    public boolean isErrorOccured();

    public Exception getException();

    public void registerStatiHandler(StateListenerIf sl);

    public void removeStatiHandler(StateListenerIf sl);

    public void cancelDownload()
        throws DTCOInternalException;

    public boolean isDataParsed();
    public boolean isCanceled();
    /**
     * Besides DTCOInternalException, this is the only member declaring IOException and
     * ParsingException.
     */
    public void readDownloadData()
        throws	IOException,
                DTCOInternalException,
                ParsingException;

    public byte[] getMassData();

    /**
     * Overload of getMassData filtered by an array of CompanyLock; how the locks shape the
     * returned bytes is left to the implementation.
     */
    public byte[] getMassData(CompanyLock[] cls);

    public byte[] getCardDownloadData();
    public byte[] getSvaSpecific();

    public boolean hasDownloadData();
    public void reset();

    public String getInterfaceName();

    /**
     * All Collection results in this interface are raw types, so element types are fixed only by
     * each implementation and callers must cast elements.
     */
    public Collection getActivitiyMonthGroups( String cardnumber );

    public Collection getActivityDatesByMonthGroup ( Calendar mongrp , String prefname );

    public Collection getCardnumbersForActivity( Calendar c );

    /**
     * Unlike the Collection lookups around it, this returns one String and also takes an int card
     * type and an onlyValid flag.
     */
    public String getCardnumberForActivity (Calendar calendar, int cardtype, boolean onlyValid);

    public String convertCardNumber (String pcardnumber);

    /**
     * Overload adding a flag for the country code; the single-argument form leaves that choice to
     * the implementation.
     */
    public String convertCardNumber (String pcardnumber, boolean withCountryCode);

    public String convertCardOwnerName (String pname);

    /**
     * Overload taking long from and to bounds, the same time representation the ByDate lookups
     * below use.
     */
    public String convertCardOwnerName (String pname, long from, long to);

    public VuCardIWRecordIf [] getCardInsertionsForDate (Calendar date, String celement);

    public Collection getAllCardnumbersForActivities();

    /**
     * Four data families share one pattern here: data for a long from/to range, dates inside a
     * Calendar month group, and a parameterless list of month groups.
     */
    public Collection getAdditionalInputStatesDataByDate( long from, long to);

    public Collection getAdditionalInputStatesDatesByMonthGroup(Calendar c);

    public Collection getAdditionalInputStatesMonthGroup();

    public Collection getHighResSpeedProfileDataByDate ( long from, long to );

    public Collection getHighResSpeedProfileDatesByMonthGroup ( Calendar c );

    public Collection getHighResSpeedProfileMonthGroup();

    public Collection getRevolutionProfileDataByDate( long from, long to);

    public Collection getRevolutionProfileDatesByMonthGroup( Calendar c);

    public Collection getRevolutionProfileMonthGroup();

    public Collection getSpeedProfileDataByDate( long from, long to);

    public Collection getSpeedProfileDatesByMonthGroup( Calendar c);

    public Collection getSpeedProfileMonthGroup();

}
