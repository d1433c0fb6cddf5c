/*
 * Supplies the table of vehicle-unit time adjustments for the massmemory view and fills its detail
 * fields. The constructor reads the adjustment records from the events-and-faults block, builds a
 * screen table and pushes it into the panel. The panel also gets this object as its selection
 * listener. Selecting a row finds the record through the 1-based number in the first column and
 * copies its old and new time, workshop and card data into the panel. A print variant of the table
 * adds card and workshop columns and is returned without changing the panel.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults;

import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuTimeAdjustmentRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.EventsAndFaultsBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults.JPanelEventsAndFaultsTimeAdjustment;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class EventsAndFaultsTimeAdjustmentDataProvider extends BaseDataProvider implements ListSelectionListener {
	
	JPanelEventsAndFaultsTimeAdjustment jPanelEventsAndFaultsTimeAdjustment;
	protected EventsAndFaultsBlock eventsAndFaultsBlock;

	VuTimeAdjustmentRecord[] vuTimeAdjustmentRecords;

	public EventsAndFaultsTimeAdjustmentDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelEventsAndFaultsTimeAdjustment jPanelEventsAndFaultsTimeAdjustment) {
		super(translationInterface, deviceMaster);
		this.jPanelEventsAndFaultsTimeAdjustment = jPanelEventsAndFaultsTimeAdjustment;
		this.dataPanel = jPanelEventsAndFaultsTimeAdjustment;
		eventsAndFaultsBlock = deviceMaster.getEventsAndFaults();
		setData();
	}
	public void setData(){
		// The records are reloaded before rebuilding, so the table follows the block's adjustment
		// list.
		vuTimeAdjustmentRecords = eventsAndFaultsBlock.getVuTimeAdjustmentRecords();
		createTableValues();
	}
	public TableValues createTableValues() {
		// This is the screen version: three columns, and the panel is updated as a side effect.
		return createTableValues(false, true)[0];
	}
	
	/**
	 * Column 0 holds the 1-based row number as a string, and timeAdjustmentEventSelected parses it
	 * back to find the record.
	 */
	public TableValues[] createTableValues(boolean print, boolean setDataValues) {
		int colSize = 3;
		
		if (print)
			colSize = 6;

		String[] colHeaders = new String[colSize];
		colHeaders[0] = " ";
		colHeaders[1] = translationInterface.getElementText("OLD_TIME_VALUE");
		colHeaders[2] = translationInterface.getElementText("NEW_TIME_VALUE");
		if (print) {
			colHeaders[3] = translationInterface.getElementText("CARD_NUMBER");
			colHeaders[4] = translationInterface.getElementText("WORKSHOP_NAME");
			colHeaders[5] = translationInterface.getElementText("WORKSHOP_ADDRESS");
		}
		Object values[][];
		if (vuTimeAdjustmentRecords != null && vuTimeAdjustmentRecords.length > 0) {
			values = new Object[vuTimeAdjustmentRecords.length][colSize];

			for (int i = 0; i < vuTimeAdjustmentRecords.length; i++) {
				values[i][0] = Integer.toString(i + 1);
				// Record times are seconds and Date needs milliseconds; the 1000L literal makes
				// the multiplication use long arithmetic.
				values[i][1] = new Date(vuTimeAdjustmentRecords[i].getOldTimeValue() * 1000L);
				values[i][2] = new Date(vuTimeAdjustmentRecords[i].getNewTimeValue() * 1000L);
				if (print) {
					// The print card column joins the issuing nation code, " / " and the raw
					// driver identification. It stays empty when isCorrectString rejects the
					// identification.
					if (isCorrectString(vuTimeAdjustmentRecords[i].getFullDriverIdentification()))
						values[i][3] = this.annex1bValueTranslation.getNationAlphaShort(vuTimeAdjustmentRecords[i]
								.getCardIssuingMemberState())
							+ " / " + vuTimeAdjustmentRecords[i].getFullDriverIdentification();
					else
						values[i][3] = "";
					values[i][4] = getCorrectString(vuTimeAdjustmentRecords[i].getWorkshopName());
					values[i][5] = getCorrectString(vuTimeAdjustmentRecords[i].getWorkshopAddres());
				}
			}
		} else {
			// With no records the table still shows ten blank rows, and their empty first column
			// makes the selection handler ignore them.
			values = new Object[10][colSize];
			for (int i = 0; i < colSize; i++) {
				for (int k = 0; k < 10; k++)
					values[k][i] = "";
			}
		}
		TableCellRenderer tableCellRenderers[] = new TableCellRenderer[colSize];
		int columnSizes[] = new int[colSize];
		// No column gets a renderer by default and each gets size -1. Then the two time columns
		// get date renderers and the number column gets size 0.
		for (int i = 0; i < colSize; i++) {
			tableCellRenderers[i] = null;
			columnSizes[i] = -1;
		}
		tableCellRenderers[1] = new DateRenderer(globalData.getActLocale());
		tableCellRenderers[2] = new DateRenderer(globalData.getActLocale());

		columnSizes[0] = 0;

		TableValues tvs[] =
		{
			new TableValues(
				values,
				colHeaders,
				tableCellRenderers,
				columnSizes,
				2)};

		if (setDataValues) {
			jPanelEventsAndFaultsTimeAdjustment.setTableValues(
				tvs[0],
				2,
				tvs[0].getSortingOrder(),
				tableCellRenderers,
				columnSizes);
			// Only the panel-filling path registers this object as the selection listener and
			// selects row 0; print calls leave the panel untouched.
			jPanelEventsAndFaultsTimeAdjustment.addListSelectionListener(this);

			jPanelEventsAndFaultsTimeAdjustment.selectRow(0);
		}

		return tvs;
	}

	public String getMainHeadline() {
		return translationInterface.getElementText("TITLE_TIME_ADJUSTMENTS");
	}

	public String[] getSubHeadlines() {
		String[] retVal = new String[1];
		// Time adjustments have no date-range sub-headline, so a single empty entry is returned.
		retVal[0] = "";
		return retVal;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		timeAdjustmentEventSelected();
	}
	
	protected void timeAdjustmentEventSelected(){
		Object obj = jPanelEventsAndFaultsTimeAdjustment.getRowSelectedItem(0);
		 
		// Placeholder rows hold empty strings and are skipped. For example, selecting the row
		// labelled "3" gives index 2, the third record.
		if (obj instanceof String && ((String)obj).length() > 0) {
			int eventId = Integer.parseInt((String)obj) - 1;
			// This guards against a row number past the end of the current record array.
			if(eventId < vuTimeAdjustmentRecords.length){
				VuTimeAdjustmentRecord vuTimeAdjustmentRecord = vuTimeAdjustmentRecords[eventId];
				jPanelEventsAndFaultsTimeAdjustment.setOldTime(getDateTime(vuTimeAdjustmentRecord.getOldTimeValue() * 1000L));
				jPanelEventsAndFaultsTimeAdjustment.setNewTime(getDateTime(vuTimeAdjustmentRecord.getNewTimeValue() * 1000L));
				jPanelEventsAndFaultsTimeAdjustment.setWorkshopname(getCorrectString(vuTimeAdjustmentRecord.getWorkshopName()));
				jPanelEventsAndFaultsTimeAdjustment.setWorkshopAddress(getCorrectString(vuTimeAdjustmentRecord.getWorkshopAddres()));
				if(isCorrectString((vuTimeAdjustmentRecord.getFullDriverIdentification()))){
					// Unlike the print column, the detail field shows the identification converted
					// by the device master, with the nation in a separate field.
					jPanelEventsAndFaultsTimeAdjustment.setCardNumber(deviceMaster.convertCardNumber(vuTimeAdjustmentRecord.getFullDriverIdentification()));
					jPanelEventsAndFaultsTimeAdjustment.setCardIssuingNation(this.annex1bValueTranslation.getNationAlphaShort(vuTimeAdjustmentRecord.getCardIssuingMemberState()));
				}
				else{
					// Both fields are cleared so that card data from a previous selection does not
					// stay on screen.
					jPanelEventsAndFaultsTimeAdjustment.setCardNumber("");
					jPanelEventsAndFaultsTimeAdjustment.setCardIssuingNation("");
				}
			}
		}
	}
	
	/**
	 * Get the default filename for exporting data to a textfile
	 * @return default filename
	 */
	public String getFilename() {
		return translationInterface.getFilenames("EXP_MASS_EVENTS_FAULTS_TIME_ADJUST");
	}

}
