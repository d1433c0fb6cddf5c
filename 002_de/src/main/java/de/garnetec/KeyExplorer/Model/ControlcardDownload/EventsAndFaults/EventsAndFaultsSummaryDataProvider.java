/*
 * Builds the events-and-faults summary for a card download. From the card's event records, and
 * separately from its fault records, it picks the record with the latest begin time and shows that
 * record's begin and end time, vehicle registration and translated type. The constructor fills the
 * summary panel right away through setData. createTableValues repeats the same lookup to produce a
 * one-row, eight-column table. Events and faults are handled in separate try blocks, so a failure
 * in one leaves the other intact.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.EventsAndFaults;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardEventFaultRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.EventsAndFaults.JPanelEventsAndFaultsSummary;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

public class EventsAndFaultsSummaryDataProvider extends BaseDataProvider{

	
	// =============================================================================
	//
	// Anwender Funktions Variablen
	//
	// =============================================================================
	protected JPanelEventsAndFaultsSummary jPanelEventsAndFaultsSummary;


	
	// =============================================================================
	//
	// Konstruktor
	//
	// =============================================================================
	public EventsAndFaultsSummaryDataProvider(final TranslationInterface translationInterface, final CardDataInterface cardDataInterface, final JPanelEventsAndFaultsSummary jPanelEventsAndFaultsSummary) {
		super(translationInterface, cardDataInterface);	
		
		// Both panel references must be assigned before setData runs, because setData writes
		// through this field.
		this.jPanelEventsAndFaultsSummary = jPanelEventsAndFaultsSummary;
		this.dataPanel = jPanelEventsAndFaultsSummary;
		this.setData();
	}

	/**
	 * Looks up the latest event index and the latest fault index, then fills the matching half of
	 * the panel for each. An index of -1 means there is no usable record, and that half of the
	 * panel is hidden instead of filled.
	 */
	protected void setData() {
		final int latestVuEventRecordId = this.getLatestVuEventRecord();
		final int latestVuFaultRecordId = this.getLatestVuFaultRecord();
		
		// Event
		try {
			if (latestVuEventRecordId >= 0) {
				// The index comes from scanning this same array, so it lies within its bounds.
				final CardEventFaultRecordIf cardEventFault = this.cardDataInterface.getEfEventsData().getCardEventData()[latestVuEventRecordId];
				// The stored time is multiplied by 1000L before getDateTime. The L suffix makes
				// the product long arithmetic, so a large begin time is not truncated to int.
				this.jPanelEventsAndFaultsSummary.setEventStartTime(this.getDateTime(cardEventFault.getEventFaultBeginTime() * 1000L));
				this.jPanelEventsAndFaultsSummary.setEventEndTime(this.getDateTime(cardEventFault.getEventFaultEndTime() * 1000L));
				this.jPanelEventsAndFaultsSummary.setEventVrn(cardEventFault.getVehicleRegistrationNumber());
				this.jPanelEventsAndFaultsSummary.setEventVrnNation(this.annex1bValueTranslation.getNationAlphaShort(cardEventFault.getVehicleRegistrationNation()));
				this.jPanelEventsAndFaultsSummary.setEventPurpose(this.annex1bValueTranslation.getEventFaultDescription(cardEventFault.getEventFaultType()));
				
				this.jPanelEventsAndFaultsSummary.setVisibleEventsPanel(true);
			} else {
				this.jPanelEventsAndFaultsSummary.setVisibleEventsPanel(false);
			}
		} catch (Exception ex) {
			// Any exception here, such as a null record or a failed translation, is logged. The
			// event panel is then hidden, even if some of its fields were already set.
			GlobalData.getInstance().showInLogViewer(ex);
			this.jPanelEventsAndFaultsSummary.setVisibleEventsPanel(false);
		}

		// Fault
		try {
			// Fault half of the panel, kept in its own try block so an event failure cannot
			// suppress it.
			if (latestVuFaultRecordId >= 0) {
				final CardEventFaultRecordIf cardEventFault = this.cardDataInterface.getEfFaultsData().getCardFaultData()[latestVuFaultRecordId];
				this.jPanelEventsAndFaultsSummary.setFaultStartTime(this.getDateTime(cardEventFault.getEventFaultBeginTime() * 1000L));
				this.jPanelEventsAndFaultsSummary.setFaultEndTime(this.getDateTime(cardEventFault.getEventFaultEndTime() * 1000L));
				this.jPanelEventsAndFaultsSummary.setFaultVrnNumber(cardEventFault.getVehicleRegistrationNumber());
				this.jPanelEventsAndFaultsSummary.setFaultVrnNation(this.annex1bValueTranslation.getNationAlphaShort(cardEventFault.getVehicleRegistrationNation()));
				this.jPanelEventsAndFaultsSummary.setFaultPurpose(this.annex1bValueTranslation.getEventFaultDescription(cardEventFault.getEventFaultType()));
				
				this.jPanelEventsAndFaultsSummary.setVisibleFaultsPanel(true);
			} else {
				this.jPanelEventsAndFaultsSummary.setVisibleFaultsPanel(false);
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			this.jPanelEventsAndFaultsSummary.setVisibleFaultsPanel(false);
		}
	}
	
	/**
	 * Linear scan that returns the index of the fault record with the largest begin time, or -1.
	 * For example, begin times [5, 9, 9, 3] give index 1: the second 9 is not strictly greater, so
	 * the earlier record wins a tie.
	 */
	private int getLatestVuFaultRecord() {
		int retVal = -1;
		
		try {
			if(this.cardDataInterface.hasEfFaultsData() == true) {
				final CardEventFaultRecordIf[] cardEventFaults = this.cardDataInterface.getEfFaultsData().getCardFaultData();
				if (cardEventFaults != null && cardEventFaults.length > 0) {
					// Starting at 0 means records whose begin time is 0 or less are never chosen.
					// If all begin times are 0, the result stays -1.
					long latestEntry = 0;
					
					for (int i = 0; i < cardEventFaults.length; i++) {
						if (cardEventFaults[i].getEventFaultBeginTime() > latestEntry) {
							latestEntry = cardEventFaults[i].getEventFaultBeginTime();
							retVal = i;
						}
					}
				}
			}
		} catch (Exception ex) {
			// An exception partway through the scan is logged, and the index found before it,
			// possibly -1, is still returned.
			GlobalData.getInstance().showInLogViewer(ex);
		}

		return retVal;
	}
	
	/**
	 * Same scan as getLatestVuFaultRecord but over the event records. With begin times [0, 0] it
	 * returns -1, and with [7] it returns 0.
	 */
	private int getLatestVuEventRecord() {
		int retVal = -1;
		
		try {
			if(this.cardDataInterface.hasEfEventsData()) {
				final CardEventFaultRecordIf[] cardEventFaults = this.cardDataInterface.getEfEventsData().getCardEventData();
				if (cardEventFaults != null && cardEventFaults.length > 0) {
					long latestEntry = 0;
					
					for (int i = 0; i < cardEventFaults.length; i++) {
						if (cardEventFaults[i].getEventFaultBeginTime() > latestEntry) {
							latestEntry = cardEventFaults[i].getEventFaultBeginTime();
							retVal = i;
						}
					}
				}
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}

		return retVal;
	}
	
	@Override
	public String getMainHeadline() {
		return this.translationInterface.getElementText("TITLE_EVENTS_FAULTS_SUMMARY");
	}

	@Override
	public String[] getSubHeadlines() {
		// A single empty sub-headline.
		final String[] retVal = new String[1];
		
		retVal[0] = "";
		
		return retVal;
	}

	@Override
	public TableValues[] createTableValues(final boolean print, final boolean setDataValues) {
		final int colSize = 8;
		
		final String[] colHeaders = new String[colSize];
		colHeaders[0] = this.translationInterface.getElementText("EVENT_BEGIN_TIME");
		colHeaders[1] = this.translationInterface.getElementText("EVENT_END_TIME");
		colHeaders[2] = this.translationInterface.getElementText("EVENT_VEHICLE_REG_NUMBER");
		colHeaders[3] = this.translationInterface.getElementText("EVENT_EVENT_PURPOSE");
		colHeaders[4] = this.translationInterface.getElementText("FAULT_BEGIN_TIME"); // Start Time
		colHeaders[5] = this.translationInterface.getElementText("FAULT_END_TIME"); // Ende Time
		colHeaders[6] = this.translationInterface.getElementText("FAULT_VEHICLE_REG_NUMBER"); // Vrn
		colHeaders[7] = this.translationInterface.getElementText("FAULT_EVENT_PURPOSE"); // Event Purpose
				
		final Object[][] values = new Object[1][colHeaders.length];
		// Every cell starts as an empty string, so a missing or failing half leaves its four cells
		// blank rather than null.
		for (int i = 0; i < colHeaders.length; i++) {
			values[0][i] = "";
		}
		
		final int latestVuEventRecordId = this.getLatestVuEventRecord();
		final int latestVuFaultRecordId = this.getLatestVuFaultRecord();
		
		// Event
		try {
			// Unlike setData, failures here are swallowed without logging. Cells filled before the
			// failure keep their values.
			if (latestVuEventRecordId >= 0) {
				final CardEventFaultRecordIf cardEventFault = this.cardDataInterface.getEfEventsData().getCardEventData()[latestVuEventRecordId];
				values[0][0] = this.getDateTime(cardEventFault.getEventFaultBeginTime() * 1000L);
				values[0][1] = this.getDateTime(cardEventFault.getEventFaultEndTime() * 1000L);
				// Nation short code and registration number are merged into one cell as "nation /
				// number".
				values[0][2] = this.annex1bValueTranslation.getNationAlphaShort(cardEventFault.getVehicleRegistrationNation()) + " / " + cardEventFault.getVehicleRegistrationNumber();
				values[0][3] = this.annex1bValueTranslation.getEventFaultDescription(cardEventFault.getEventFaultType());
			}
		} catch (Exception ex) {
			// Silent bliebt
		}

		// Fault
		try {
			if (latestVuFaultRecordId >= 0) {
				final CardEventFaultRecordIf cardEventFault = this.cardDataInterface.getEfFaultsData().getCardFaultData()[latestVuFaultRecordId];
				values[0][4] = this.getDateTime(cardEventFault.getEventFaultBeginTime() * 1000L);
				values[0][5] = this.getDateTime(cardEventFault.getEventFaultEndTime() * 1000L);
				// Same "nation / number" format as the event column.
				values[0][6] = this.annex1bValueTranslation.getNationAlphaShort(cardEventFault.getVehicleRegistrationNation()) + " / " + cardEventFault.getVehicleRegistrationNumber();
				values[0][7] = this.annex1bValueTranslation.getEventFaultDescription(cardEventFault.getEventFaultType());
			}
		} catch (Exception ex) {
			// Silent bliebt
		}
		
		// The row and headers are wrapped in a single TableValues; the last two constructor
		// arguments are null.
		final TableValues[] tvs = {new TableValues(values, colHeaders, null, null)};
		
		return tvs;
	}

	@Override
	public String getFilename() {
		// Export file name, looked up by translation key.
		return this.translationInterface.getFilenames("EXP_CARD_EVENTS_FAULTS_SUMMARY");
	}

}
