/*
 * Shows a card's single control activity record, both in the detail fields of a panel and as a
 * one-row table for printing or export. The constructor calls setData, which fills the panel from
 * the card's control activity file. If that file is absent or a ParsingException occurs, setData
 * clears every field and checkbox. createTableValues reads the same file again on its own,
 * independent of setData. It returns one row of nine columns, with the four control-type flags
 * written as "0" or "1".
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfControlActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewControlActivity;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

public class OverviewControlActivityProvider extends BaseDataProvider {

	/**
	 * Panel that setData fills. It is set before setData is called.
	 */
	JPanelOverviewControlActivity jPanelOverviewControlActivity;
	
	
	public OverviewControlActivityProvider(TranslationInterface translationInterface,
			CardDataInterface cardDataInterface,
			JPanelOverviewControlActivity jPanelOverviewControlActivity) {
		super(translationInterface,cardDataInterface);
		this.jPanelOverviewControlActivity = jPanelOverviewControlActivity;
		// Both panel references must be set before setData, which writes into the panel straight
		// away.
		dataPanel = jPanelOverviewControlActivity;
		
		setData();
	}

	public void setData() {
		EfControlActivityData efControlActivityData;
		int controlType;
		
		try {
			// Fields are filled only when the card holds the control activity file. Otherwise
			// everything is cleared.
			if(cardDataInterface.hasEfControlActivityData()) {
				efControlActivityData = cardDataInterface.getEfControlActivityData();
				
				jPanelOverviewControlActivity.setControlCardNumber(efControlActivityData.getCardNumber());
				// Card times are seconds and are turned into milliseconds with 1000L before
				// getDateTime formats them.
				jPanelOverviewControlActivity.setMinDownloadablePeriod(getDateTime(efControlActivityData.getControlDownloadBegin() * 1000L));
				jPanelOverviewControlActivity.setMaxDownloadablePeriod(getDateTime(efControlActivityData.getControlDownloadEnd() * 1000L));
				jPanelOverviewControlActivity.setControlCardIssuingNation(this.annex1bValueTranslation.getNationAlphaShort(efControlActivityData.getCardIssuingMemberState()));
				jPanelOverviewControlActivity.setVehicleRegistrationNumber(efControlActivityData.getVehicleRegistrationNumber());
				jPanelOverviewControlActivity.setVehicleRegistrationNation(this.annex1bValueTranslation.getNationAlphaShort(efControlActivityData.getVehicleRegistrationNation()));
				jPanelOverviewControlActivity.setControlDate(getDateTime(efControlActivityData.getControlTime() * 1000L));
				
				// The flag bits match the activities table: 0x80 card downloaded, 0x40 VU
				// downloaded, 0x20 printed, 0x10 displayed.
				controlType =  efControlActivityData.getControlType();
				jPanelOverviewControlActivity.selectCardDownloaded((controlType & 0x80) != 0);
				jPanelOverviewControlActivity.selectVuDownloaded((controlType & 0x40) != 0);
				jPanelOverviewControlActivity.selectDataPrinted((controlType & 0x20) != 0);
				jPanelOverviewControlActivity.selectDataDisplayed((controlType & 0x10) != 0);
			} else {
				// Clearing every field means no value from an earlier fill is left in the panel.
				jPanelOverviewControlActivity.setControlCardNumber("");
				jPanelOverviewControlActivity.setMinDownloadablePeriod("");
				jPanelOverviewControlActivity.setMaxDownloadablePeriod("");
				jPanelOverviewControlActivity.setControlCardIssuingNation("");
				jPanelOverviewControlActivity.setVehicleRegistrationNumber("");
				jPanelOverviewControlActivity.setVehicleRegistrationNation("");
				jPanelOverviewControlActivity.setControlDate("");
				
				jPanelOverviewControlActivity.selectCardDownloaded(false);
				jPanelOverviewControlActivity.selectVuDownloaded(false);
				jPanelOverviewControlActivity.selectDataPrinted(false);
				jPanelOverviewControlActivity.selectDataDisplayed(false);
			}
		} catch (ParsingException ex) {
			// A parse failure is logged and then treated like an absent file, with the same
			// clearing steps.
			GlobalData.getInstance().showInLogViewer(ex);
			
			jPanelOverviewControlActivity.setControlCardNumber("");
			jPanelOverviewControlActivity.setMinDownloadablePeriod("");
			jPanelOverviewControlActivity.setMaxDownloadablePeriod("");
			jPanelOverviewControlActivity.setControlCardIssuingNation("");
			jPanelOverviewControlActivity.setVehicleRegistrationNumber("");
			jPanelOverviewControlActivity.setVehicleRegistrationNation("");
			jPanelOverviewControlActivity.setControlDate("");
			
			jPanelOverviewControlActivity.selectCardDownloaded(false);
			jPanelOverviewControlActivity.selectVuDownloaded(false);
			jPanelOverviewControlActivity.selectDataPrinted(false);
			jPanelOverviewControlActivity.selectDataDisplayed(false);
		}
	}

	@Override
	public String getMainHeadline() {
		return translationInterface.getElementText("TITLE_CONTROL_ACTIVITY"); 
	}

	@Override
	public String[] getSubHeadlines() {
		// There is no date range for a single record, so one empty subheadline is returned.
		String[] retVal = {""};
		return retVal;
	}

	@Override
	public TableValues[] createTableValues(boolean print, boolean setDataValues) {
		int noOfElements = 9;
		int controlType;
		
		String[] colHeaders = new String[noOfElements];
		colHeaders[0] = translationInterface.getElementText("CARD_NUMBER");
		colHeaders[1] = translationInterface.getElementText("MIN_DONWLOADABLE_PERIOD");
		colHeaders[2] = translationInterface.getElementText("MAX_DONWLOADABLE_PERIOD");
		colHeaders[3] = translationInterface.getElementText("VEHICLE_REG_NUMBER");
		colHeaders[4] = translationInterface.getElementText("CONTROL_TIME");
		colHeaders[5] = translationInterface.getElementText("CARD_DOWNLOAD");
		colHeaders[6] = translationInterface.getElementText("VU_DOWNLOAD");
		colHeaders[7] = translationInterface.getElementText("PRINT_DATA");
		colHeaders[8] = translationInterface.getElementText("DISPAY_DATA");

		// The row starts with "" in every cell, so an absent file or a failed read still yields
		// one blank row.
		Object[][] values = new Object[1][colHeaders.length];
		for(int i = 0; i < colHeaders.length; i++) {
			values[0][i] = "";
		}

		if(cardDataInterface.hasEfControlActivityData()) {
			try {
				EfControlActivityData efControlActivityData = cardDataInterface.getEfControlActivityData();
				// Card and vehicle cells are written as "nation / number", using the nation short
				// code.
				values[0][0] = this.annex1bValueTranslation.getNationAlphaShort(efControlActivityData.getCardIssuingMemberState()) 
					+ " / " + efControlActivityData.getCardNumber();
				
				values[0][1] = getDateTime(efControlActivityData.getControlDownloadBegin() * 1000L);
				values[0][2] = getDateTime(efControlActivityData.getControlDownloadEnd() * 1000L);
				values[0][3] = this.annex1bValueTranslation.getNationAlphaShort(efControlActivityData.getVehicleRegistrationNation()) 
					+ " / " + efControlActivityData.getVehicleRegistrationNumber();
				values[0][4] = getDateTime(efControlActivityData.getControlTime() * 1000L);
				controlType =  efControlActivityData.getControlType();
				// Flags are written as "1" when the bit is set and "0" when it is clear. For
				// example, type 0x50 gives 0, 1, 0, 1 in the four flag columns.
				values[0][5] = (controlType & 0x80) == 0 ? "0" : "1";
				values[0][6] = (controlType & 0x40) == 0 ? "0" : "1";
				values[0][7] = (controlType & 0x20) == 0 ? "0" : "1";
				values[0][8] = (controlType & 0x10) == 0 ? "0" : "1";
			} catch(Exception ex) {
			}
		}

		TableValues[] tvs = new TableValues[1];
		// No renderers or column sizes are given, unlike the activities table.
		tvs[0] = new TableValues(values, colHeaders, null, null);
		return tvs;
	}

	@Override
	public String getFilename() {
		// The export file name comes from the translation's filename table.
		return translationInterface.getFilenames("EXP_CARD_OVERVIEW_CONTROL_ACTIVITY");
	}
}
