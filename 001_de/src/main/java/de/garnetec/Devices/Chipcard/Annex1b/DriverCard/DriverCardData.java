package de.garnetec.Devices.Chipcard.Annex1b.DriverCard;

import de.garnetec.Devices.Chipcard.Annex1b.Common.Annex1bCommonCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfDriverActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfEventsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfFaultsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfPlaces;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfSpecificConditions;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfVehicleUsed;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfApplicationIdentification;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfCardDownloadDriver;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfIdentificationDriver;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * This is the readed Data of a Card. For each Elementaryfile a Field is inserted for Storing the Data
 * and for parsing the Value into a Bean representation.
 * <p>
 * The Values are only parsed on first useage.
 *
 */
public class DriverCardData extends Annex1bCommonCardData implements CardDataInterface {

    String fileName = "";

    /**
     * Constructor
     */
    public DriverCardData() {
        super("");
    }

    /**
     * Constructor
     *
     * @param fileName
     */
    public DriverCardData(String fileName) {
        super(fileName);
    }

    /**
     * Setting of CardData.
     *
     * @param data Chipcarddata as byte but adapted reserved bytes are excluded.
     * @throws CommonChipcardException
     */
    public void setData(byte[] data) throws CommonChipcardException {
        super.setData(data);
        // Clearing dataParsed makes the next getter parse the new bytes again instead of returning
        // beans built from the previous data.
        dataParsed = false;
    }

    /**
     * Method for parsing applicationIdentification data file.
     *
     * @throws ParsingException
     */
    protected void parseApplicationIdentification() throws ParsingException {
        // Each data file is parsed from offset 0, so each byte array must begin with its own FID
        // and length header. Application identification has to be parsed before events, faults,
        // activity, vehicles and places, because those take their counts from it.
        if (dataEfApplicationIdentification != null) {
            efApplicationIdentification = EfApplicationIdentification.getInstance();
            efApplicationIdentification.parseData(dataEfApplicationIdentification, 0);
        }
    }

    /**
     * Method for parsing CardDownload data file.
     *
     * @throws ParsingException
     */
    protected void parseCardDownload() throws ParsingException {
        if (dataEfCardDownload != null) {
            efCardDownloadDriver = EfCardDownloadDriver.getInstance();
            efCardDownloadDriver.parseData(dataEfCardDownload, 0);
        }
    }

    /**
     * Method for parsing Identification data file.
     *
     * @throws ParsingException
     */
    protected void parseIdentification() throws ParsingException {
        if (dataEfIdentification != null) {
            efIdentificationDriver = EfIdentificationDriver.getInstance();
            efIdentificationDriver.parseData(dataEfIdentification, 0);
        }
    }

    /**
     * Method for parsing Events data file.
     *
     * @throws ParsingException
     */
    protected void parseEvents() throws ParsingException {
        // Does nothing while efApplicationIdentification is null, so this must run after
        // parseApplicationIdentification. The events-per-type count read there is passed to
        // getInstance.
        if ((dataEfEvents != null) && (efApplicationIdentification != null)) {
            efEventsData = EfEventsData.getInstance(efApplicationIdentification.getNoOfEventsPerType());

            efEventsData.parseData(dataEfEvents, 0);
        }
    }

    /**
     * Method for parsing Faults data file.
     *
     * @throws ParsingException
     */
    protected void parseFaults() throws ParsingException {
        // Same dependency as events: skipped until application identification is parsed, then the
        // faults-per-type count is passed on.
        if ((dataEfFaults != null) && (efApplicationIdentification != null)) {
            efFaultsData = EfFaultsData.getInstance(efApplicationIdentification.getNoOfFaultsPerType());

            efFaultsData.parseData(dataEfFaults, 0);
        }
    }

    /**
     * Method for parsing DriverActivity data file.
     *
     * @throws ParsingException
     */
    protected void parseDriverActivity() throws ParsingException {
        // Skipped until application identification is parsed; its activity structure length is
        // passed to getInstance.
        if ((dataEfDriverActivity != null) && (efApplicationIdentification != null)) {
            efDriverActivityData =
                    EfDriverActivityData.getInstance(efApplicationIdentification.getActivityStructureLength());

            efDriverActivityData.parseData(dataEfDriverActivity, 0);
        }
    }

    /**
     * Method for parsing vehicles data file.
     *
     * @throws ParsingException
     */
    protected void parseVehicles() throws ParsingException {
        // Skipped until application identification is parsed; the vehicle record count comes from
        // it.
        if ((dataEfVehiclesUsed != null) && (efApplicationIdentification != null)) {
            efVehicleUsed = EfVehicleUsed.getInstance(efApplicationIdentification.getNoOfCardVehicleRecords());

            efVehicleUsed.parseData(dataEfVehiclesUsed, 0);
        }
    }

    /**
     * Method for parsing places data file.
     *
     * @throws ParsingException
     */
    protected void parsePlaces() throws ParsingException {
        // Skipped until application identification is parsed; the place record count comes from
        // it.
        if ((dataEfPlaces != null) && (efApplicationIdentification != null)) {
            efPlaces = EfPlaces.getInstance(efApplicationIdentification.getNoOfCardPlaceRecords());

            efPlaces.parseData(dataEfPlaces, 0);
        }
    }

    /**
     * Getter for efApplicationIdentification. Parsing data if not already parsed.
     *
     * @return efApplicationIdentification.
     */
    public EfApplicationIdentificationCommon getEfApplicationIdentification() throws ParsingException {
        // Returns null without parsing when the file is absent. Otherwise parseData() runs first,
        // and any ParsingException it raises reaches the caller.
        if (hasEfApplicationIdentification()) {
            parseData();

            return efApplicationIdentification;
        } else {
            return null;
        }
    }

    /**
     * Method for parsing SpecificConditions data file.
     *
     * @throws ParsingException
     */
    protected void parseSpecificConditins() throws ParsingException {
        if (dataEfSpecificConditions != null) {
            // The fixed 56 is passed here instead of a count from application identification, so
            // this file does not depend on that one being parsed first.
            efSpecificConditions = EfSpecificConditions.getInstance(56);

            efSpecificConditions.parseData(dataEfSpecificConditions, 0);
        }
    }

    /**
     * Left empty for driver card data, so this class never builds company activity or calibration
     * beans.
     */
    @Override
    protected void parseCompanyActivity() throws ParsingException {
        //nothing to do here
    }

    @Override
    protected void parseCalibration() throws ParsingException {
        //nothing to do here
    }

}
