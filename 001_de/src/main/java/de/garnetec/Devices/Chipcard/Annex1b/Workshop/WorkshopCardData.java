/*
 * Provides the workshop card's view of card data: raw EF bytes stored by the inherited common
 * class are turned into parsed EF objects on demand. The getters call parseData, which runs the
 * parse hooks overridden here; each hook checks that its raw bytes exist, builds the matching EF
 * object and parses from offset 0. Most record counts come from the parsed application
 * identification, so the driver activity, events, faults, places and vehicles hooks do nothing
 * unless efApplicationIdentification was set first. Calibration falls back to 255 records without
 * it, and specific conditions always uses a count of 2.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Workshop;

import de.garnetec.Devices.Chipcard.Annex1b.Common.Annex1bCommonCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfDriverActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfEventsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfFaultsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfPlaces;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfSpecificConditions;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfVehicleUsed;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfApplicationIdentification;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfCardDownloadWorkshop;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Simuliert (abstrahiert) eine Workshop-Karte
 */
public class WorkshopCardData extends Annex1bCommonCardData
	implements CardDataInterface {
	  /**
	   * Stays null until parseCalibration runs with calibration bytes present; getEfCalibration
	   * returns this field after parsing.
	   */
	  EfCalibration efCalibration = null;
	  /**
	   * Holds the counts (records, events, faults, places, vehicles, activity length) that size
	   * the other EF objects; null when no application identification bytes are set.
	   */
	  EfApplicationIdentification efApplicationIdentification = null; 
	
	/**
	 * <p>Instanziert <code>WorkshopCard</code>
	 */
	public WorkshopCardData() {
		// Passes an empty directory name to the common base class.
		super("");
	}

	/**
	 * <p>Instanziert <code>WorkshopCard</code>
	 * 
	 * @param resDirectoryName Quelle der Kartendaten
	 */
	public WorkshopCardData(String resDirectoryName) {
		super(resDirectoryName);
	}

	@Override
	public void setData(byte[] dataSend) throws CommonChipcardException {
		super.setData(dataSend);
		// Cleared after the base class has stored the new bytes, so objects parsed from the
		// previous data are not reported as current.
		dataParsed = false;
	}

	@Override
	protected void parseApplicationIdentification() throws ParsingException {
		if (dataEfApplicationIdentification != null) {
			efApplicationIdentification = EfApplicationIdentification.getInstance();
			// Offset 0 means the stored EF bytes are parsed from their first byte.
			efApplicationIdentification.parseData(dataEfApplicationIdentification, 0);
		}
	}

	@Override
	protected void parseCalibration() throws ParsingException {
		if (dataEfCalibration != null) {
			if (efApplicationIdentification != null) {
				// Sized by the card's own count: if application identification reports 12
				// calibration records, getInstance(12) is used.
				efCalibration = EfCalibration.getInstance(
						efApplicationIdentification.getNoOfCalibrationRecords());
				efCalibration.parseData(dataEfCalibration, 0);
			}
			else {
				// ohne Application Identification: maximale Anzahl Datensätze annehmen
				efCalibration = EfCalibration.getInstance(255);
				efCalibration.parseData(dataEfCalibration, 0);
			}
		}
	}

	@Override
	protected void parseCardDownload() throws ParsingException {
		if (dataEfCardDownload != null) {
			efCardDownloadWorkshop = EfCardDownloadWorkshop.getInstance();
			efCardDownloadWorkshop.parseData(dataEfCardDownload, 0);
		}
	}

	/**
	 * Leaves the inherited company activity object untouched, so this card never fills it.
	 */
	@Override
	protected void parseCompanyActivity() throws ParsingException {
		// Company Activity wird auf der Workshop-Karte nicht geparst
		
	}

	@Override
	protected void parseDriverActivity() throws ParsingException {
		// Unlike calibration there is no fallback: without application identification, driver
		// activity stays unparsed even when its bytes are present.
		if(dataEfDriverActivity != null && efApplicationIdentification != null) {
			efDriverActivityData = EfDriverActivityData
					.getInstance(efApplicationIdentification
							.getActivityStructureLength());
			efDriverActivityData.parseData(dataEfDriverActivity, 0);
		}
	}

	@Override
	protected void parseEvents() throws ParsingException {
		if(dataEfEvents != null && efApplicationIdentification != null) {
			// The event and fault objects are sized per type from application identification.
			efEventsData = EfEventsData.getInstance(efApplicationIdentification.
					getNoOfEventsPerType());
			efEventsData.parseData(dataEfEvents, 0);
		}
	}

	@Override
	protected void parseFaults() throws ParsingException {
		if(dataEfFaults != null && efApplicationIdentification != null) {
			efFaultsData = EfFaultsData.getInstance(efApplicationIdentification.getNoOfFaultsPerType());
			efFaultsData.parseData(dataEfFaults, 0);
		}
	}

	@Override
	protected void parseIdentification() throws ParsingException {
		if (dataEfIdentification != null) {
			// Fills the inherited workshop identification field; the driver identification object
			// is not set by this class.
			efIdentificationWorkshop= EfIdentificationWorkshop.getInstance();
			efIdentificationWorkshop.parseData(dataEfIdentification, 0);
		}
	}

	@Override
	protected void parsePlaces() throws ParsingException {
		if(dataEfPlaces != null && efApplicationIdentification != null) {
			efPlaces = EfPlaces.getInstance(efApplicationIdentification.getNoOfCardPlaceRecords());
			efPlaces.parseData(dataEfPlaces, 0);
		}
	}

	@Override
	protected void parseSpecificConditins() throws ParsingException {
		if (dataEfSpecificConditions != null) {
			// The count 2 is fixed here and does not depend on application identification.
			efSpecificConditions = EfSpecificConditions.getInstance(2);
			efSpecificConditions.parseData(dataEfSpecificConditions, 0);
		}
		
	}

	@Override
	protected void parseVehicles() throws ParsingException {
		if(dataEfVehiclesUsed != null && efApplicationIdentification != null) {
			efVehicleUsed = EfVehicleUsed.getInstance(efApplicationIdentification.
					getNoOfCardVehicleRecords());
			efVehicleUsed.parseData(dataEfVehiclesUsed, 0);
		}
	}

	/**
	 * Liefert die (auf die Workshop-Chipkarte bezogene)
	 * <code>EfApplicationIdentification</code> zurück, wenn Daten
	 * für die betreffende EF gesetzt sind. Andernfalls wird
	 * <code>null</code> zurückgeliefert. 
	 * 
	 * @return <code>EfApplicationIdentification</code> oder <code>null</code>
	 * @throws ParsingException falls das Parsen der Daten fehlschlägt
	 */
	public EfApplicationIdentificationCommon getEfApplicationIdentification() throws ParsingException {
		// No bytes means null is returned without calling parseData at all.
		if (dataEfApplicationIdentification != null) {
			parseData();
			return efApplicationIdentification;
		}
		return null;
	}

	/**
	 * Liefert die (auf die Workshop-Chipkarte bezogene)
	 * <code>EfCalibration</code> zurück, wenn Daten für die
	 * betreffende EF gesetzt sind. Andernfalls wird eine
	 * <code>ParsingException</code> geworfen. 
	 * 
	 * @return <code>EfCalibration</code>, wenn ein solches Objekt vorhanden ist
	 * @throws ParsingException falls keine Daten gesetzt sind oder das
	 * 		Parsen fehlschlägt
	 */
	public EfCalibration getEfCalibration() throws ParsingException {
		// Parsing is triggered only when calibration bytes exist; otherwise the exception below is
		// thrown instead of returning null.
		if (dataEfCalibration != null) {
			parseData();
			return efCalibration;
		}
		throw new ParsingException("NO_DATA_SET_FOR_EF_CALIBRATION");
			
	}	
}
