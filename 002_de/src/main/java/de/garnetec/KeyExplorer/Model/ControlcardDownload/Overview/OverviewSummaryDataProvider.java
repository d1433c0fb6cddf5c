/*
 * Fills a control-card summary panel and a one-row export table from the card files exposed by the
 * card data interface. The constructor stores the panel and calls setData at once. setData reads
 * identification data (driver first, then workshop), the last card download time and the most
 * recently used vehicle record. Each of these runs in its own try block, so a failure in one
 * section still leaves the others filled. createTableValues reads the same sources again into
 * sixteen columns, and the other overrides supply the headline, sub-headline and export file name.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCurrentUsage;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfDrivingLicenseInfo;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardVehicleRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfCardDownloadDriver;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfIdentificationDriver;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewSummary;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

/**
 * Data provider class for view of overview of ControlCard summary data
 */
public class OverviewSummaryDataProvider extends BaseDataProvider {

	/**
	 * Panel that setData writes into; the constructor also stores the same object in the inherited
	 * dataPanel field.
	 */
	JPanelOverviewSummary jPanelOverviewSummary;
	/**
	 * Reassigned from the card interface on each setData or createTableValues call when a driver
	 * identification is present, so it holds the last one read.
	 */
	private EfIdentificationDriver efIdentification = null;
	private EfCardDownloadDriver efCardDownloadDriver = null;
	private EfDrivingLicenseInfo efDrivingLicenseInfo = null;
	private EfCurrentUsage efCurrentUsage = null;

	/**
	 * Create an instance of OverviewSummaryDataProvider
	 * 
	 * @param translationInterface Interface for translation to default language
	 * @param cardDataInterface    Interface for card data and properties
	 * @param jPanelOverview       View of specific overview
	 */
	public OverviewSummaryDataProvider(TranslationInterface translationInterface, CardDataInterface cardDataInterface,
			JPanelOverviewSummary jPanelOverview) {
		super(translationInterface, cardDataInterface);
		this.jPanelOverviewSummary = jPanelOverview;
		// The inherited dataPanel and jPanelOverviewSummary refer to the same panel object.
		dataPanel = jPanelOverview;

		// Runs after the panel field is assigned, because setData writes to jPanelOverviewSummary
		// straight away.
		setData();
	}

	/**
	 * Set card data consistently in the view
	 */
	public void setData() {
		// Driver identification takes precedence: the workshop branch is reached only when the
		// driver getter returns null, and the else branch clears every field when both are null.
		try {
			if (cardDataInterface.getEfIdentificationDriver() != null) {
				efIdentification = cardDataInterface.getEfIdentificationDriver();
				jPanelOverviewSummary.setCardIssuingState(
						annex1bValueTranslation.getNationAlphaShort(efIdentification.getCardIssuingMemberstate()));
				jPanelOverviewSummary.setCardIssuingAuthorityName(efIdentification.getCardIssuingAuthorityName());
				jPanelOverviewSummary.setCardNumber(efIdentification.getCardNumber());
				// The holder name is the surname, a single space, then the first name.
				jPanelOverviewSummary.setCardHolderName(
						efIdentification.getCardHolderSureName() + " " + efIdentification.getCardHolderFirstName());
				jPanelOverviewSummary
						.setCardHolderBirthday(buildDateF(efIdentification.getCardHolderBirthdate()));
				// The L suffix makes the product long, so if the getter returns an int, a value
				// such as 2000000000 becomes 2000000000000 instead of overflowing.
				jPanelOverviewSummary.setCardExpiryDate(getDateTime(efIdentification.getCardExpiryDate() * 1000L));
				jPanelOverviewSummary.setCardValidityBegin(getDateTime(efIdentification.getCardValidityBegin() * 1000L));
				jPanelOverviewSummary.setCardIssueDate(getDateTime(efIdentification.getCardIssueDate() * 1000L));
				jPanelOverviewSummary.setCardHolderPreferredLanguage(efIdentification.getCardHolderPreferredLanguage());
				// The workshop fields are hidden and blanked for a driver card, so values from an
				// earlier call on a workshop card do not remain on screen.
				jPanelOverviewSummary.setVisibleWorkshopData(false);
				jPanelOverviewSummary.setWorkshopAddress("");
				jPanelOverviewSummary.setWorkshopName("");
			} else if (cardDataInterface.getEfIdentificationWorkshop() != null) {
				EfIdentificationWorkshop efIdentification = cardDataInterface.getEfIdentificationWorkshop();
				jPanelOverviewSummary.setCardIssuingState(
						annex1bValueTranslation.getNationAlphaShort(efIdentification.getCardIssuingMemberstate()));
				jPanelOverviewSummary.setCardIssuingAuthorityName(efIdentification.getCardIssuingAuthorityName());
				jPanelOverviewSummary.setCardNumber(efIdentification.getCardNumber());
				jPanelOverviewSummary.setCardHolderName(
						efIdentification.getCardHolderSureName() + " " + efIdentification.getCardHolderFirstName());
				// The workshop branch has no birth date to show, so the field is blanked.
				jPanelOverviewSummary.setCardHolderBirthday("");
				jPanelOverviewSummary.setCardExpiryDate(getDateTime(efIdentification.getCardExpiryDate()));
				jPanelOverviewSummary.setCardValidityBegin(getDateTime(efIdentification.getCardValidityBegin()));
				jPanelOverviewSummary.setCardIssueDate(getDateTime(efIdentification.getCardIssueDate()));
				jPanelOverviewSummary.setCardHolderPreferredLanguage(efIdentification.getCardHolderPreferredLanguage());
				// Workshop name and address are shown only in this branch; the driver branch and
				// the empty branch hide them.
				jPanelOverviewSummary.setVisibleWorkshopData(true);
				jPanelOverviewSummary.setWorkshopAddress(efIdentification.getWorkshopAddress());
				jPanelOverviewSummary.setWorkshopName(efIdentification.getWorkshopName());
			} else {
				// Reached when neither identification file is available; every identification
				// field is emptied and the workshop section is hidden.
				jPanelOverviewSummary.setCardIssuingState("");
				jPanelOverviewSummary.setCardIssuingAuthorityName("");
				jPanelOverviewSummary.setCardNumber("");
				jPanelOverviewSummary.setCardHolderName("");
				jPanelOverviewSummary.setCardHolderBirthday("");
				jPanelOverviewSummary.setCardExpiryDate("");
				jPanelOverviewSummary.setCardValidityBegin("");
				jPanelOverviewSummary.setCardIssueDate("");
				jPanelOverviewSummary.setCardHolderPreferredLanguage("");
				jPanelOverviewSummary.setVisibleWorkshopData(false);
				jPanelOverviewSummary.setWorkshopAddress("");
				jPanelOverviewSummary.setWorkshopName("");
			}
		} catch (Exception e) {
			// Any exception from the identification section is logged, and the identification text
			// fields are emptied so no partial mix of old and new values is shown.
			GlobalData.getInstance().showInLogViewer(e);
			jPanelOverviewSummary.setCardIssuingState("");
			jPanelOverviewSummary.setCardIssuingAuthorityName("");
			jPanelOverviewSummary.setCardNumber("");
			jPanelOverviewSummary.setCardHolderName("");
			jPanelOverviewSummary.setCardHolderBirthday("");
			jPanelOverviewSummary.setCardExpiryDate("");
			jPanelOverviewSummary.setCardValidityBegin("");
			jPanelOverviewSummary.setCardIssueDate("");
			jPanelOverviewSummary.setCardHolderPreferredLanguage("");
		}

		try {
			// The checks short-circuit left to right, so the download file is fetched only when
			// present. A last-download value of 0 or less counts as no download, and the field is
			// hidden.
			if (cardDataInterface.hasEfCardDownloadDriver() && cardDataInterface.getEfCardDownloadDriver() != null
					&& cardDataInterface.getEfCardDownloadDriver().getLastDownload() > 0L) {
				efCardDownloadDriver = cardDataInterface.getEfCardDownloadDriver();
				jPanelOverviewSummary.setLastCardDownload(getDateTime(efCardDownloadDriver.getLastDownload() * 1000L));
				jPanelOverviewSummary.setVisibleLastDownload(true);
			} else {
				jPanelOverviewSummary.setLastCardDownload("");
				jPanelOverviewSummary.setVisibleLastDownload(false);
			}
		} catch (ParsingException e1) {
			GlobalData.getInstance().showInLogViewer(e1);
			jPanelOverviewSummary.setLastCardDownload("");
			jPanelOverviewSummary.setVisibleLastDownload(false);
		}

		try {
			// When the vehicle file is absent or its getter returns null, the vehicle section of
			// the panel is left as it was.
			if(cardDataInterface.hasEfVehicleUsed()) {
				if(cardDataInterface.getEfVehicleUsed() != null) {
					// comparing Timestamp here because these are not yet converted to dateTime
					CardVehicleRecordIf[] cardVehicleRecords = cardDataInterface.getEfVehicleUsed().getCardVehicleRecords();
					// Picks the record with the largest last-use value above zero; ties keep the
					// earliest index. Example: last-use values 0, 500, 500, 300 give index 1. An
					// empty array, or one where all values are 0, leaves -1.
					int lastVehicleIndex = -1;
					if (cardVehicleRecords.length > 0) {
						long lastVehicleDate = 0L;
						for (int i = 0; i < cardVehicleRecords.length; i++) {
							if (cardVehicleRecords[i].getVehicleLastUse() > lastVehicleDate) {
								lastVehicleDate = cardVehicleRecords[i].getVehicleLastUse();
								lastVehicleIndex = i;
							}
						}
					}
					
					// A negative index means no usable record, so the vehicle section is hidden
					// rather than filled with zero timestamps.
					if(lastVehicleIndex >= 0) {
						CardVehicleRecordIf cardVehicleRecord = cardVehicleRecords[lastVehicleIndex];
						jPanelOverviewSummary.setVehicleRegistrationNumber(cardVehicleRecord.getVehicleRegistrationNumber());
						jPanelOverviewSummary.setVehicleFirstUse(getDateTime(cardVehicleRecord.getVehicleFirstUse()*1000L));
						jPanelOverviewSummary.setVehicleLastUse(getDateTime(cardVehicleRecord.getVehicleLastUse()*1000L));
						jPanelOverviewSummary.setVehicleOdometerBegin(getCorrectIntValueString(cardVehicleRecord.getVehicleOdometerBegin()));
						jPanelOverviewSummary.setVehicleOdometerEnd(getCorrectIntValueString(cardVehicleRecord.getVehicleOdometerEnd()));
						jPanelOverviewSummary.setVuDataBlockCounter(cardVehicleRecord.getVuDataBlockCounter());
						jPanelOverviewSummary.setVrnNation(annex1bValueTranslation.getNationAlphaShort(cardVehicleRecord.getVehicleRegistrationNation()));
						jPanelOverviewSummary.setVisibleLastVehiceUsed(true);
					} else {
						jPanelOverviewSummary.setVisibleLastVehiceUsed(false);
					}

				}
			}
		} catch (ParsingException e1) {
			// A parse failure in the vehicle file is logged, and the vehicle section is hidden.
			GlobalData.getInstance().showInLogViewer(e1);
			jPanelOverviewSummary.setVisibleLastVehiceUsed(false);
		}

	}

	// Overrides of BaseDataProvider

	@Override
	public String getMainHeadline() {
		// Joins the translated texts for OVERVIEW and SUMMARY with " - ".
		return translationInterface.getElementText("OVERVIEW") + " - " + translationInterface.getElementText("SUMMARY");
	}

	@Override
	public String[] getSubHeadlines() {
		// A single empty sub-headline, so the summary has one section without its own title.
		String[] retVal = new String[1];
		retVal[0] = "";
		return retVal;
	}

	@Override
	public TableValues[] createTableValues(boolean print, boolean setDataValues) {

		// Sixteen columns: nine identification fields, one last-download column and six vehicle
		// columns, indexed 0 to 15 as assigned below.
		int colSize = 16;
		String[] colHeaders;
		colHeaders = new String[colSize];

		colHeaders[0] = translationInterface.getElementText("CARD_ISSUING_STATE");
		colHeaders[1] = translationInterface.getElementText("CARD_ISSUING_AUTHORITY_NAME");
		colHeaders[2] = translationInterface.getElementText("CARD_NUMBER");
		colHeaders[3] = translationInterface.getElementText("CARDHOLDER_NAME");
		colHeaders[4] = translationInterface.getElementText("CARDHOLDER_BIRTHDAY");
		colHeaders[5] = translationInterface.getElementText("CARD_EXPIRY_DATE");
		colHeaders[6] = translationInterface.getElementText("CARD_VALIDITY_DATE");
		colHeaders[7] = translationInterface.getElementText("CARD_ISSUE_DATE");
		colHeaders[8] = translationInterface.getElementText("CARD_HOLDER_PREFERRED_LANGUAGE");

		colHeaders[9] = translationInterface.getElementText("LAST_CARD_DOWNLOAD");

		colHeaders[10] = translationInterface.getElementText("VEHICLE_REG_NUMBER");
		colHeaders[11] = translationInterface.getElementText("VEHICLE_FIRST_USE");
		colHeaders[12] = translationInterface.getElementText("VEHICLE_LAST_USE");
		colHeaders[13] = translationInterface.getElementText("VEHICLE_ODOMETER_BEGIN");
		colHeaders[14] = translationInterface.getElementText("VEHICLE_ODOMETER_END");
		colHeaders[15] = translationInterface.getElementText("VU_DATA_BLOCK_COUNTER");

		Object[][] values;

		values = new Object[1][colHeaders.length];

		// Every cell starts as an empty string, so any section that is absent or fails still
		// leaves blank cells rather than nulls.
		for (int i = 0; i < colHeaders.length; i++) {
			values[0][i] = "";
		}

		try {
			// Unlike setData, both branches also require hasEfIdentification, and the driver file
			// is still preferred over the workshop file.
			if (cardDataInterface.hasEfIdentification() && cardDataInterface.getEfIdentificationDriver() != null) {
				efIdentification = cardDataInterface.getEfIdentificationDriver();

				values[0][0] = annex1bValueTranslation.getNationAlphaShort(efIdentification.getCardIssuingMemberstate());
				values[0][1] = efIdentification.getCardIssuingAuthorityName();
				values[0][2] = efIdentification.getCardNumber();
				values[0][3] = efIdentification.getCardHolderSureName() + " "
						+ efIdentification.getCardHolderFirstName();
				// For a workshop card, column 4 keeps its initial empty string because that branch
				// never sets it.
				values[0][4] = buildDateF(efIdentification.getCardHolderBirthdate());
				values[0][5] = getDateTime(efIdentification.getCardExpiryDate() * 1000L);
				values[0][6] = getDateTime(efIdentification.getCardValidityBegin() * 1000L);
				values[0][7] = getDateTime(efIdentification.getCardIssueDate() * 1000L);
				values[0][8] = efIdentification.getCardHolderPreferredLanguage();
			} else if (cardDataInterface.hasEfIdentification() && cardDataInterface.getEfIdentificationWorkshop() != null) {
				EfIdentificationWorkshop efIdentificationWorkshop = cardDataInterface.getEfIdentificationWorkshop();

				values[0][0] = annex1bValueTranslation.getNationAlphaShort(efIdentificationWorkshop.getCardIssuingMemberstate());
				values[0][1] = efIdentificationWorkshop.getCardIssuingAuthorityName();
				values[0][2] = efIdentificationWorkshop.getCardNumber();
				values[0][3] = efIdentificationWorkshop.getCardHolderSureName() + " "
						+ efIdentificationWorkshop.getCardHolderFirstName();
				values[0][5] = getDateTime(efIdentificationWorkshop.getCardExpiryDate());
				values[0][6] = getDateTime(efIdentificationWorkshop.getCardValidityBegin());
				values[0][7] = getDateTime(efIdentificationWorkshop.getCardIssueDate());
				values[0][8] = efIdentificationWorkshop.getCardHolderPreferredLanguage();
			}
		} catch (Exception e2) {
		}

		// Same condition as in setData; a last-download value of 0 or less leaves column 9 empty.
		try {
			if (cardDataInterface.hasEfCardDownloadDriver() && cardDataInterface.getEfCardDownloadDriver() != null
					&& cardDataInterface.getEfCardDownloadDriver().getLastDownload() > 0L) {
				efCardDownloadDriver = cardDataInterface.getEfCardDownloadDriver();
				values[0][9] = getDateTime(efCardDownloadDriver.getLastDownload() * 1000L);
			}
		} catch (ParsingException pe) {
			// A parse failure here is logged, and column 9 stays empty.
			GlobalData.getInstance().showInLogViewer(pe);
		}

		try {
			if(cardDataInterface.hasEfVehicleUsed()) {
				// comparing Timestamp here because these are not yet converted to dateTime
				CardVehicleRecordIf[] cardVehicleRecords = cardDataInterface.getEfVehicleUsed().getCardVehicleRecords();
				// Same selection as in setData: the greatest last-use value above zero, with ties
				// going to the earliest record.
				int lastVehicleIndex = -1;
				if (cardVehicleRecords.length > 0) {
					long lastVehicleDate = 0L;
					for (int i = 0; i < cardVehicleRecords.length; i++) {
						if (cardVehicleRecords[i].getVehicleLastUse() > lastVehicleDate) {
							lastVehicleDate = cardVehicleRecords[i].getVehicleLastUse();
							lastVehicleIndex = i;
						}
					}
				}
				
				if(lastVehicleIndex >= 0) {
					CardVehicleRecordIf cardVehicleRecord = cardVehicleRecords[lastVehicleIndex];
					// Unlike the panel, which uses separate setters, the table puts nation and
					// registration number in one cell as "nation / number".
					values[0][10] = annex1bValueTranslation.getNationAlphaShort(cardVehicleRecord.getVehicleRegistrationNation())
						 			+ " / " + cardVehicleRecord.getVehicleRegistrationNumber();
					values[0][11] = getDateTime(cardVehicleRecord.getVehicleFirstUse()*1000L);
					values[0][12] = getDateTime(cardVehicleRecord.getVehicleLastUse()*1000L);
					values[0][13] = getCorrectIntValueString(cardVehicleRecord.getVehicleOdometerBegin());
					values[0][14] = getCorrectIntValueString(cardVehicleRecord.getVehicleOdometerEnd());
					// The block counter is stored as returned, not converted to a String like the
					// other cells.
					values[0][15] = cardVehicleRecord.getVuDataBlockCounter();
				}
			}
		} catch (ParsingException pe) {
		}

		// The result is one TableValues holding the single row and the translated headers, with
		// null for the two remaining arguments.
		TableValues[] tvs = { new TableValues(values, colHeaders, null, null) };
		return tvs;
	}

	@Override
	public String getFilename() {
		// The export file name comes from the translation lookup under the
		// EXP_CARD_OVERVIEW_SUMMARY key.
		return translationInterface.getFilenames("EXP_CARD_OVERVIEW_SUMMARY");
	}

}
