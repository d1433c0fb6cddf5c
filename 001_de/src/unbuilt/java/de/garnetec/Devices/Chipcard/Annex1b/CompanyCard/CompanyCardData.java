/*
 * Card data class that decodes two elementary files from raw bytes held in inherited fields. It
 * parses the application identification file first, and that file's record count then limits how
 * many records the company activity parse accepts. The other parse hooks do nothing here. setData
 * stores new raw data and clears dataParsed, and getEfApplicationIdentification calls the
 * inherited parseData before returning the decoded file.
 */
package de.garnetec.Devices.Chipcard.Annex1b.CompanyCard;

import de.garnetec.Devices.Chipcard.Annex1b.Common.Annex1bCommonCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfApplicationIdentification;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfCompanyActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class CompanyCardData extends Annex1bCommonCardData implements
		CardDataInterface {

	String fileName = "";
	EfApplicationIdentification efApplicationIdentification = null;
	
	public  CompanyCardData() {
		super("");
		
		
	}

	public  CompanyCardData(String dateiname) {

		super(dateiname);
	}

	public void setData(byte[] a_dataFile) throws CommonChipcardException {
		super.setData(a_dataFile);
		// Clearing the flag after the superclass call marks the new bytes as not yet decoded.
		dataParsed = false;
	}
	
	protected void parseApplicationIdentification() throws ParsingException {

		if (dataEfApplicationIdentification != null) {
			
			// A fresh instance for each parse, so its DATALEN starts again at 10.
			efApplicationIdentification = EfApplicationIdentification.getInstance();
			
			// The returned end offset is not used.
			efApplicationIdentification.parseData(dataEfApplicationIdentification, 0);
		}
	}

	protected void parseCardDownload() throws ParsingException {
	}

	protected void parseIdentification() throws ParsingException {
	}

	protected void parseSpecificConditins() {
	}

	protected void parseEvents() throws ParsingException {
	}

	protected void parseFaults() throws ParsingException {
	}

	protected void parseDriverActivity() throws ParsingException {
	}

	 
	protected void parseCompanyActivity() throws ParsingException {
		// Depends on parseApplicationIdentification having set efApplicationIdentification; while
		// it is still null, the activity file is left unparsed.
		if (dataEfCompanyActivityData != null && efApplicationIdentification != null) {
			// The record count from the identification file becomes the activity parser's maximum.
			efCompanyActivityData = new EfCompanyActivityData(efApplicationIdentification.getNoOfCompanyActivityRecords());
			efCompanyActivityData.parseData(dataEfCompanyActivityData, 0);
		}
	}

	protected void parsePlaces() throws ParsingException {
	}

	protected void parseVehicles() throws ParsingException {
	}

	protected void parseCalibration() throws ParsingException {
	}

	/**
	 * Returns null when no identification file is present; otherwise it parses first so the field
	 * is filled in, and callers receive it as the common base type.
	 */
	public EfApplicationIdentificationCommon getEfApplicationIdentification() throws ParsingException {
		
		if(hasEfApplicationIdentification()) {
			parseData();
			return (efApplicationIdentification);			
		}
		return(null);
	}

}
