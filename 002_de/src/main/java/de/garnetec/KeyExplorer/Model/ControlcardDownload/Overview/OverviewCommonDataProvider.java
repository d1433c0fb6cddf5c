/*
 * Fills a control-card overview panel with common card data, and builds a matching one-row export
 * table from the same data. The data comes from four elementary files read through the card data
 * interface: current usage, identification (driver or workshop), last card download and driving
 * licence info. The constructor calls setData once, so the panel is filled as soon as the provider
 * exists. Each file is handled in its own try block, so a failure in one section only blanks that
 * section. The four fields cache the last file read; both setData and createTableValues write
 * them.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCurrentUsage;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfDrivingLicenseInfo;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfCardDownloadDriver;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfIdentificationDriver;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewCommonData;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

public class OverviewCommonDataProvider extends BaseDataProvider {

	/**
	 * Typed reference to the same panel that is also stored in the base class's dataPanel, kept so
	 * the panel-specific setters can be called without a cast.
	 */
	JPanelOverviewCommonData jPanelOverviewCommonData;
	
	/**
	 * Last elementary files read by setData or createTableValues; a field is only reassigned when
	 * its section has data, so an older value stays in place otherwise.
	 */
	private EfIdentificationDriver efIdentification = null;
    private EfCardDownloadDriver efCardDownloadDriver = null;
    private EfDrivingLicenseInfo efDrivingLicenseInfo = null;
    private EfCurrentUsage efCurrentUsage = null;
	
	public OverviewCommonDataProvider(TranslationInterface translationInterface,
			CardDataInterface cardDataInterface,
			JPanelOverviewCommonData jPanelOverviewCommonData) {
		super(translationInterface, cardDataInterface);
		this.jPanelOverviewCommonData = jPanelOverviewCommonData;
		// The base class sees the panel only through dataPanel, so both references must point at
		// the same object.
		this.dataPanel = jPanelOverviewCommonData;
		setData();
	}

	/**
	 * Writes every panel field in four independent sections; each section either fills its fields
	 * and shows its group, or sets them to empty strings and hides the group, so repeated calls
	 * never leave stale text from an earlier card.
	 */
	public void setData() {
		try {
			// The && short-circuits, so getEfCurrentUssage is only called when the file exists; a
			// session open time of 0 counts as no session and takes the blanking branch.
			if(cardDataInterface.hasEfCurrentUssage() && cardDataInterface.getEfCurrentUssage().getSessionOpenTime() > 0){
				efCurrentUsage = cardDataInterface.getEfCurrentUssage();
				// The 1000L forces long arithmetic: a value of 1,600,000,000 times int 1000 would
				// exceed Integer.MAX_VALUE (2,147,483,647), while as a long it gives
				// 1,600,000,000,000.
				jPanelOverviewCommonData.setSessionOpenTime(this.getDateTime(efCurrentUsage.getSessionOpenTime()*1000L));
	        	jPanelOverviewCommonData.setVehicleRegistrationNation(annex1bValueTranslation.getNationAlphaShort(efCurrentUsage.getVehicleRegistrationNation()));
	        	jPanelOverviewCommonData.setVehicleRegistrationNumber(efCurrentUsage.getVehicleRegistrationNumber());
	        	jPanelOverviewCommonData.setVisibleActualCardUssage(true);
			} else {
				jPanelOverviewCommonData.setSessionOpenTime("");
				jPanelOverviewCommonData.setVehicleRegistrationNation("");
				jPanelOverviewCommonData.setVehicleRegistrationNumber("");
				jPanelOverviewCommonData.setVisibleActualCardUssage(false);
			}
		} catch (Exception e) {
			GlobalData.getInstance().showInLogViewer(e);
			jPanelOverviewCommonData.setSessionOpenTime("");
			jPanelOverviewCommonData.setVehicleRegistrationNation("");
			jPanelOverviewCommonData.setVehicleRegistrationNumber("");
			jPanelOverviewCommonData.setVisibleActualCardUssage(false);
		}
			
		try {
			// A driver identification takes priority; the workshop file is only read when no
			// driver identification is returned.
			if (cardDataInterface.getEfIdentificationDriver() != null) {
				efIdentification = cardDataInterface.getEfIdentificationDriver();
                jPanelOverviewCommonData.setCardIssuingState(annex1bValueTranslation.getNationAlphaShort(efIdentification.getCardIssuingMemberstate()));
                jPanelOverviewCommonData.setCardIssuingAuthorityName(efIdentification.getCardIssuingAuthorityName());
                jPanelOverviewCommonData.setCardNumber(efIdentification.getCardNumber());
                // The name is surname, one space, then first name, so surname "A" and first name
                // "B" show as "A B".
                jPanelOverviewCommonData.setCardHolderName(efIdentification.getCardHolderSureName()+" "+efIdentification.getCardHolderFirstName());
                jPanelOverviewCommonData.setCardHolderBirthday(this.buildDateF(efIdentification.getCardHolderBirthdate()));
                jPanelOverviewCommonData.setCardExpiryDate(this.getDateTime(efIdentification.getCardExpiryDate()*1000L));
                jPanelOverviewCommonData.setCardValidityBegin(this.getDateTime(efIdentification.getCardValidityBegin()*1000L));
                jPanelOverviewCommonData.setCardIssueDate(this.getDateTime(efIdentification.getCardIssueDate()*1000L));
                jPanelOverviewCommonData.setCardHolderPreferredLanguage(efIdentification.getCardHolderPreferredLanguage());
                // Driver cards have no workshop data, so the workshop group is hidden and its text
                // cleared.
                jPanelOverviewCommonData.setVisibleWorkshopData(false);
                jPanelOverviewCommonData.setWorkshopAddress("");
                jPanelOverviewCommonData.setWorkshopName("");
			} 
			else if (cardDataInterface.getEfIdentificationWorkshop() != null) {
				// This local variable shadows the efIdentification field with the workshop type,
				// so the field keeps its previous driver value on this path.
				EfIdentificationWorkshop efIdentification = cardDataInterface.getEfIdentificationWorkshop();
				jPanelOverviewCommonData.setCardIssuingState(annex1bValueTranslation.getNationAlphaShort(efIdentification.getCardIssuingMemberstate()));
				jPanelOverviewCommonData.setCardIssuingAuthorityName(efIdentification.getCardIssuingAuthorityName());
				jPanelOverviewCommonData.setCardNumber(efIdentification.getCardNumber());
				jPanelOverviewCommonData.setCardHolderName(efIdentification.getCardHolderSureName()+" "+efIdentification.getCardHolderFirstName());
				// Workshop identification supplies no birth date here, so the field is blanked
				// rather than left from an earlier card.
				jPanelOverviewCommonData.setCardHolderBirthday("");
				jPanelOverviewCommonData.setCardExpiryDate(this.getDateTime(efIdentification.getCardExpiryDate()));
				jPanelOverviewCommonData.setCardValidityBegin(this.getDateTime(efIdentification.getCardValidityBegin()));
				jPanelOverviewCommonData.setCardIssueDate(this.getDateTime(efIdentification.getCardIssueDate()));
				jPanelOverviewCommonData.setCardHolderPreferredLanguage(efIdentification.getCardHolderPreferredLanguage());
				jPanelOverviewCommonData.setVisibleWorkshopData(true);
				jPanelOverviewCommonData.setWorkshopAddress(efIdentification.getWorkshopAddress());
				jPanelOverviewCommonData.setWorkshopName(efIdentification.getWorkshopName());
			} else {
				// Neither identification is available: every identification field is cleared and
				// the workshop group hidden.
				jPanelOverviewCommonData.setCardIssuingState("");
				jPanelOverviewCommonData.setCardIssuingAuthorityName("");
				jPanelOverviewCommonData.setCardNumber("");
				jPanelOverviewCommonData.setCardHolderName("");
				jPanelOverviewCommonData.setCardHolderBirthday("");
				jPanelOverviewCommonData.setCardExpiryDate("");
				jPanelOverviewCommonData.setCardValidityBegin("");
				jPanelOverviewCommonData.setCardIssueDate("");
				jPanelOverviewCommonData.setCardHolderPreferredLanguage("");
				jPanelOverviewCommonData.setVisibleWorkshopData(false);
				jPanelOverviewCommonData.setWorkshopAddress("");
				jPanelOverviewCommonData.setWorkshopName("");
			}
		} catch (Exception e) {
			GlobalData.getInstance().showInLogViewer(e);
            jPanelOverviewCommonData.setCardIssuingState("");
            jPanelOverviewCommonData.setCardIssuingAuthorityName("");
            jPanelOverviewCommonData.setCardNumber("");
            jPanelOverviewCommonData.setCardHolderName("");
            jPanelOverviewCommonData.setCardHolderBirthday("");
            jPanelOverviewCommonData.setCardExpiryDate("");
            jPanelOverviewCommonData.setCardValidityBegin("");
            jPanelOverviewCommonData.setCardIssueDate("");
            jPanelOverviewCommonData.setCardHolderPreferredLanguage("");
        }

        try {
        	// Three conditions must all hold: the file is present, the getter returns non-null,
        	// and the last download time is above 0; a time of 0 is shown as no download.
        	if(cardDataInterface.hasEfCardDownloadDriver() && cardDataInterface.getEfCardDownloadDriver() != null && cardDataInterface.getEfCardDownloadDriver().getLastDownload() > 0) {
       			efCardDownloadDriver = cardDataInterface.getEfCardDownloadDriver();
       			jPanelOverviewCommonData.setLastCardDownload(this.getDateTime(efCardDownloadDriver.getLastDownload()*1000L));
       			jPanelOverviewCommonData.setVisibleLastDownload(true);
        	} else {
        		jPanelOverviewCommonData.setLastCardDownload("");
        		jPanelOverviewCommonData.setVisibleLastDownload(false);
        	}
        } catch (ParsingException e) {
        	GlobalData.getInstance().showInLogViewer(e);
			jPanelOverviewCommonData.setLastCardDownload("");
			jPanelOverviewCommonData.setVisibleLastDownload(false);
        }

        try {
        	// An empty licence number counts as no licence info, and the whole licence group is
        	// hidden.
        	if(cardDataInterface.hasEfDrivingLicenseInfo() && cardDataInterface.getEfDrivingLicenseInfo().getDrivingLicenceNumber().length() > 0) {
        		efDrivingLicenseInfo = cardDataInterface.getEfDrivingLicenseInfo();
        		jPanelOverviewCommonData.setDrivingLicenceAuthority(efDrivingLicenseInfo.getDrivingLicenceIssuingAuthorityName());
        		jPanelOverviewCommonData.setDrivingLicenceIssuingNation(annex1bValueTranslation.getNationAlphaShort(efDrivingLicenseInfo.getDrivingLicenceIssuingAuthorityNation()));
        		jPanelOverviewCommonData.setDrivingLicenceNumber(efDrivingLicenseInfo.getDrivingLicenceNumber());
        		jPanelOverviewCommonData.setVisibleDrivingLicenceInfo(true);
        	} else {
        		jPanelOverviewCommonData.setDrivingLicenceAuthority("");
        		jPanelOverviewCommonData.setDrivingLicenceIssuingNation("");
        		jPanelOverviewCommonData.setDrivingLicenceNumber("");
        		jPanelOverviewCommonData.setVisibleDrivingLicenceInfo(false);
        	}
        } catch (ParsingException e) {
        	GlobalData.getInstance().showInLogViewer(e);
			jPanelOverviewCommonData.setDrivingLicenceAuthority("");
			jPanelOverviewCommonData.setDrivingLicenceIssuingNation("");
			jPanelOverviewCommonData.setDrivingLicenceNumber("");
			jPanelOverviewCommonData.setVisibleDrivingLicenceInfo(false);
        }

	}

	@Override
	public String getMainHeadline() {
		return translationInterface.getElementText("COMMON_DATA");
	}

	@Override
	public String[] getSubHeadlines() {
		String[] retVal = {""};
		return retVal;
	}

	@Override
	public TableValues[] createTableValues(boolean print, boolean setDataValues) {
		// Column count must match the header assignments below; headers 0 to 14 fill all 15 slots.
		int colSize = 15;
		String[] colHeaders = new String[colSize];
		colHeaders[0] = translationInterface.getElementText("VEHICLE_REG_NUMBER");
		colHeaders[1] = translationInterface.getElementText("SESSION_OPEN_TIME");
		colHeaders[2] = translationInterface.getElementText("CARD_ISSUING_STATE");
		colHeaders[3] = translationInterface.getElementText("CARD_ISSUING_AUTHORITY_NAME");
		colHeaders[4] = translationInterface.getElementText("CARD_NUMBER");
		colHeaders[5] = translationInterface.getElementText("CARDHOLDER_NAME");
		colHeaders[6] = translationInterface.getElementText("CARDHOLDER_BIRTHDAY");
		colHeaders[7] = translationInterface.getElementText("CARD_EXPIRY_DATE");
		colHeaders[8] = translationInterface.getElementText("CARD_VALIDITY_DATE");
		colHeaders[9] = translationInterface.getElementText("CARD_ISSUE_DATE");
		colHeaders[10] = translationInterface.getElementText("CARD_HOLDER_PREFERRED_LANGUAGE");
		colHeaders[11] = translationInterface.getElementText("LAST_CARD_DOWNLOAD");
		colHeaders[12] = translationInterface.getElementText("DRIVING_LICENCE_AUTHORITY");
        colHeaders[13] = translationInterface.getElementText("DRIVING_LICENCE_ISSUING_NATION");
        colHeaders[14] = translationInterface.getElementText("DRIVING_LICENCE_NUMBER");
		
		// Row 0 is the only row; it is pre-filled with empty strings so any section without data,
		// or one that fails, leaves blank cells instead of nulls.
		Object[][] values = new Object[1][colHeaders.length];
		for(int i = 0; i < colHeaders.length; i++) {
			values[0][i] = "";
		}
		
		try {
			if(cardDataInterface.hasEfCurrentUssage() && cardDataInterface.getEfCurrentUssage().getSessionOpenTime() > 0){
				efCurrentUsage = cardDataInterface.getEfCurrentUssage();
				// Column 0 combines nation and registration number as "<nation> / <number>",
				// unlike the panel, which shows them in two fields.
				values[0][0] = annex1bValueTranslation.getNationAlphaShort(efCurrentUsage.getVehicleRegistrationNation())+" / "+efCurrentUsage.getVehicleRegistrationNumber();
				values[0][1] = this.getDateTime(efCurrentUsage.getSessionOpenTime()*1000L);
			} 
		} catch (Exception e) {
		}
		
		try {
			// Unlike setData, both branches also require hasEfIdentification, so without it
			// columns 2 to 10 stay empty.
			if (cardDataInterface.hasEfIdentification() && cardDataInterface.getEfIdentificationDriver() != null) {
				efIdentification = cardDataInterface.getEfIdentificationDriver();
				values[0][2] = annex1bValueTranslation.getNationAlphaShort(efIdentification.getCardIssuingMemberstate());
				values[0][3] = efIdentification.getCardIssuingAuthorityName();
				values[0][4] = efIdentification.getCardNumber();
				values[0][5] = efIdentification.getCardHolderSureName()+" "+efIdentification.getCardHolderFirstName();
				values[0][6] = this.buildDateF(efIdentification.getCardHolderBirthdate());
				values[0][7] = this.getDateTime(efIdentification.getCardExpiryDate()*1000L);
				values[0][8] = this.getDateTime(efIdentification.getCardValidityBegin()*1000L);
				values[0][9] = this.getDateTime(efIdentification.getCardIssueDate()*1000L);
				values[0][10] = efIdentification.getCardHolderPreferredLanguage();
			} else if (cardDataInterface.hasEfIdentification() && cardDataInterface.getEfIdentificationWorkshop() != null) {
				EfIdentificationWorkshop efIdentification = cardDataInterface.getEfIdentificationWorkshop();
				values[0][2] = annex1bValueTranslation.getNationAlphaShort(efIdentification.getCardIssuingMemberstate());
				values[0][3] = efIdentification.getCardIssuingAuthorityName();
				values[0][4] = efIdentification.getCardNumber();
				values[0][5] = efIdentification.getCardHolderSureName()+" "+efIdentification.getCardHolderFirstName();
				values[0][7] = this.getDateTime(efIdentification.getCardExpiryDate());
				values[0][8] = this.getDateTime(efIdentification.getCardValidityBegin());
				values[0][9] = this.getDateTime(efIdentification.getCardIssueDate());
				values[0][10] = efIdentification.getCardHolderPreferredLanguage();
			}
		} catch (Exception e) {
		}

        try {
        	// Same three-part test as in setData, so the table and panel agree on when a last
        	// download exists.
        	if(cardDataInterface.hasEfCardDownloadDriver() && cardDataInterface.getEfCardDownloadDriver() != null && cardDataInterface.getEfCardDownloadDriver().getLastDownload() > 0) {
       			efCardDownloadDriver = cardDataInterface.getEfCardDownloadDriver();
       			values[0][11] = this.getDateTime(efCardDownloadDriver.getLastDownload()*1000L);
        	}
        } catch (ParsingException e) {
			
        }

        try {
        	// An empty licence number leaves columns 12 to 14 empty, matching the hidden licence
        	// group in the panel.
        	if(cardDataInterface.hasEfDrivingLicenseInfo() && cardDataInterface.getEfDrivingLicenseInfo().getDrivingLicenceNumber().length() > 0) {
        		efDrivingLicenseInfo = cardDataInterface.getEfDrivingLicenseInfo();
        		values[0][12] = efDrivingLicenseInfo.getDrivingLicenceIssuingAuthorityName();
        		values[0][13] = annex1bValueTranslation.getNationAlphaShort(efDrivingLicenseInfo.getDrivingLicenceIssuingAuthorityNation());
        		values[0][14] = efDrivingLicenseInfo.getDrivingLicenceNumber();
        	}
        } catch (ParsingException e) {

        }
		
        // Wraps the headers and the single row into the one TableValues the caller receives; the
        // two trailing arguments are passed as null.
        TableValues[] tvs = {new TableValues(values, colHeaders, null, null)};
        return tvs;
	}

	@Override
	public String getFilename() {
		// The export filename is looked up by key through the translation interface.
		return translationInterface.getFilenames("EXP_CARD_OVERVIEW_COMMON");
	}

}
