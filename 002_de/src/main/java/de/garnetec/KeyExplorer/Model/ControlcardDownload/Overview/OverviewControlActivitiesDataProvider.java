/*
 * Builds the control card's table of control activities from its list of controller activity
 * records, and fills the panel's detail fields for the row the user selects. The constructor calls
 * setData, which loads the records and then builds the table and pushes it into the panel. After
 * the table is shown, the provider registers itself as the table's selection listener, so
 * valueChanged fills the detail fields from the record whose 1-based number is in column 0.
 * getSubHeadlines and getDate derive an earliest-to-latest range from the control activity times
 * of all loaded records.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfRecords.ControlActivityRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewControlActivities;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class OverviewControlActivitiesDataProvider extends BaseDataProvider
		implements ListSelectionListener {
	/**
	 * Selectors for getDate: MIN_DATE asks for the earliest control time, MAX_DATE for the latest.
	 */
	private static final int MIN_DATE = 0;
	private static final int MAX_DATE = 1;
	JPanelOverviewControlActivities jPanelControlActivities = null;
	/**
	 * Set by setData, which falls back to an empty array on a parse error. Table rows point back
	 * into it by 1-based index.
	 */
	ControlActivityRecordIf[] controlActivityRecords = null; // used for information like minimal downloadable period
	/**
	 * Passed both to the TableValues and to the panel, so the built table and the shown table sort
	 * the same way.
	 */
	boolean sortingOrderAscending = true;
	TranslationInterface translation;
	
	/**
	 * Uses ascending sort order.
	 */
	public OverviewControlActivitiesDataProvider(TranslationInterface translationInterface,
			CardDataInterface cardDataInterface,
			JPanelOverviewControlActivities jPanelControlActivities) {
		this(translationInterface,cardDataInterface, jPanelControlActivities, true);
	}
	
	public OverviewControlActivitiesDataProvider(TranslationInterface translationInterface,
			CardDataInterface cardDataInterface,
			JPanelOverviewControlActivities jPanelControlActivities,
			boolean ascending) {
		super(translationInterface,cardDataInterface);
		this.sortingOrderAscending = ascending;
		this.translation = translation;
		this.jPanelControlActivities = jPanelControlActivities;
		// Both panel fields must be set before setData runs, because setData builds the table and
		// writes into the panel.
		dataPanel = jPanelControlActivities;
		
		setData();
	}
	
	/**
	 * Returns the screen table only: no print columns, and the values are pushed into the panel.
	 */
	public TableValues createTableValues() {
		return createTableValues(false, true)[0];
	}

	@Override
	public TableValues[] createTableValues(boolean print, boolean setValues) {
		int colSize = 4;
		boolean dataFound = false;
		if(print)
			colSize = 10;
		String[] colHeaders = new String[colSize];

		colHeaders[0] = " ";
		colHeaders[1] = translationInterface.getElementText("CONTROL_TIME");
		colHeaders[2] = translationInterface.getElementText("VEHICLE_REG_NUMBER");
		colHeaders[3] = translationInterface.getElementText("CARD_NUMBER");
		if(print) {
			colHeaders[4] = translationInterface.getElementText("MIN_DONWLOADABLE_PERIOD");
			colHeaders[5] = translationInterface.getElementText("MAX_DONWLOADABLE_PERIOD");
			colHeaders[6] = translationInterface.getElementText("CARD_DOWNLOAD");
			colHeaders[7] = translationInterface.getElementText("VU_DOWNLOAD");
			colHeaders[8] = translationInterface.getElementText("PRINT_DATA");
			colHeaders[9] = translationInterface.getElementText("DISPAY_DATA");
		}

		Object[][] values;
		if (controlActivityRecords.length > 0) {
			ControlData controlData;
			ArrayList valueArray = new ArrayList();
			int j = 0;
			for (int i = 0; i < controlActivityRecords.length; i++) {
				// Records whose time is not positive are skipped, but the row number still comes
				// from i + 1. If only records 0 and 2 have a time, the rows are "1" and "3", and
				// vehicleRecordSelected maps "3" back to index 2.
				if (controlActivityRecords[i].getControlActivityTime() > 0) {
					// Card times are seconds. Multiplying by 1000L gives the milliseconds that
					// Date expects, done in long arithmetic.
					controlData = new ControlData(Integer.toString(i + 1),
							controlActivityRecords[i].getControlActivityType(),
							new Date(controlActivityRecords[i].getControlActivityTime() * 1000L),
							controlActivityRecords[i].getCardType(),
							controlActivityRecords[i].getCardIssuingMemberState(),
							controlActivityRecords[i].getCardNumber(),
							this.annex1bValueTranslation.getNationAlphaShort(controlActivityRecords[i].getVrnNation())
							+ " / "
							+ controlActivityRecords[i].getVrn(), new Date(
							controlActivityRecords[i].getDownloadPeriodBegin() * 1000L), new Date(
							controlActivityRecords[i].getDownloadPeriodEnd() * 1000L));

					valueArray.add(controlData);
					j++;
				}
			}
			values = new Object[valueArray.size()][colSize];
			Iterator it = valueArray.iterator();
			j = 0;
			while (it.hasNext()) {
				controlData = (ControlData) it.next();
				values[j][0] = controlData.controllNo;
				values[j][1] = new DateWrapper(controlData.controllTime,
						0, globalData.getActLocale());

				// Cells whose text fails isCorrectString are left blank instead of showing the raw
				// value.
				if(this.isCorrectString(controlData.vehicleRegistrationNumber)) {
					values[j][2] = controlData.vehicleRegistrationNumber;
				} else {
					values[j][2] = "";
				}

				// The card cell is written as "nation / number", using the issuing state's short
				// code.
				if(this.isCorrectString(controlData.cardNumber)) {
					values[j][3] = this.annex1bValueTranslation.getNationAlphaShort(controlData.cardIssuingMemberstate)
					+ " / " + controlData.cardNumber;
				} else {
					values[j][3] = "";
				}
				
				if(print) {
					values[j][4] = new DateWrapper(controlData.controldownloadPeriodBegin,
							0, globalData.getActLocale());

					values[j][5] = new DateWrapper(controlData.controldownloadPeriodEnd,
							0, globalData.getActLocale());

					values[j][6] = controlData.cardDownload ? "X" : " ";
					values[j][7] = controlData.vuDownload ? "X" : " ";
					values[j][8] = controlData.dataPrinted ? "X" : " ";
					values[j][9] = controlData.dataDisplayed ? "X" : " ";
				}
				j++;
			}
			// True only if at least one record had a positive time. Otherwise the table is not
			// pushed into the panel, even when setValues is true.
			dataFound = (valueArray.size() > 0) ? true : false;
		} else {
			// With no records at all, ten blank rows give the table a fixed shape for printing or
			// export.
			values = new Object[10][colSize];
			for (int i = 0; i < 10; i++) {
				for (int k = 0; k < colSize; k++) {
					values[i][k] = "";
				}
			}
		}

		// Every column gets a null renderer and size -1, except column 0, which holds the row
		// number and gets size 0.
		TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
		int[] columnSizes = new int[colSize];
		for (int i = 0; i < colSize; i++) {
			tableCellRenderers[i] = null;
			columnSizes[i] = -1;
		}
		columnSizes[0] = 0;

		// set values to GUI
		TableValues[] tvs = new TableValues[1];
		tvs[0] = new TableValues(values, colHeaders,
				tableCellRenderers, columnSizes, 1);
		tvs[0].setSortingOrder(this.sortingOrderAscending);
		if (setValues && dataFound) {
			jPanelControlActivities.setTableValues(tvs[0], 1,
					this.sortingOrderAscending, tableCellRenderers, columnSizes);
			// The listener is registered before row 0 is selected, and this happens each time the
			// values are set.
			jPanelControlActivities.addListSelectionListener(this);
			jPanelControlActivities.selectRow(0);
		}

		return tvs;
	}

	public void setData() {
		// On a ParsingException the error is logged and an empty array is used, so
		// createTableValues takes its ten-blank-rows branch.
		try {
			controlActivityRecords = cardDataInterface.getEfControlerActivityData().getAllControlerActivityRecords();
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			controlActivityRecords = new ControlActivityRecordIf[0];
		}
		
		createTableValues();
	}

	
	/**
	 * Each selection change re-reads the selected row. Nothing from the event itself is used.
	 */
	public void valueChanged(ListSelectionEvent e) {
		vehicleRecordSelected();
	}

	private void vehicleRecordSelected() {
		int vehicleRecordId;
		ControlActivityRecordIf controlRecord;
		long timeInMillisStart, timeInMillisEnd;
		
		Object obj = jPanelControlActivities.getRowSelectedItem(0);
		// Only a non-empty string in column 0 is handled. Blank rows hold "" and change nothing. A
		// value of "3" selects record index 2.
		if (obj instanceof String && ((String) obj).length() > 0) {
			vehicleRecordId = Integer.parseInt((String) obj) - 1;
			// An index past the array clears every detail field and checkbox.
			if (vehicleRecordId < this.controlActivityRecords.length) {
				controlRecord = this.controlActivityRecords[vehicleRecordId];
				// 0xFFFFFFFF marks a time that is not set
				timeInMillisStart = controlRecord.getDownloadPeriodBegin();
				timeInMillisEnd = controlRecord.getDownloadPeriodEnd();
				// A set bound is shown through getDateTime after seconds are turned into
				// milliseconds. An unset bound becomes an empty field.
				if(timeInMillisStart != 0xFFFFFFFFL) {
					jPanelControlActivities.setMinDownloadablePeriod(getDateTime(timeInMillisStart * 1000L));
				} else {
					jPanelControlActivities.setMinDownloadablePeriod("");
				}
				if(timeInMillisEnd != 0xFFFFFFFFL) {
					jPanelControlActivities.setMaxDownloadablePeriod(getDateTime(timeInMillisEnd * 1000L));
				} else {
					jPanelControlActivities.setMaxDownloadablePeriod("");
				}
				
				if(isCorrectString(controlRecord.getCardNumber())) {
					jPanelControlActivities.setControlCardNumber(controlRecord.getCardNumber());
					jPanelControlActivities.setControlCardIssuingNation(this.annex1bValueTranslation.getNationAlphaShort(controlRecord.getCardIssuingMemberState()));
				} else {
					jPanelControlActivities.setControlCardNumber("");
					jPanelControlActivities.setControlCardIssuingNation("");
				}

				if(isCorrectString(controlRecord.getVrn())) {
					jPanelControlActivities.setVehicleRegistrationNumber(controlRecord.getVrn());
					jPanelControlActivities.setVehicleRegistrationNation(this.annex1bValueTranslation.getNationAlphaShort(controlRecord.getVrnNation()));
				} else {
					jPanelControlActivities.setVehicleRegistrationNumber("");
					jPanelControlActivities.setVehicleRegistrationNation("");
				}
				
				// An unset control time leaves the control date field as it was, while the period
				// bounds above are cleared.
				if(controlRecord.getControlActivityTime() != 0xFFFFFFFFL) {
					jPanelControlActivities.setControlDate(getDateTime(controlRecord.getControlActivityTime() *1000L));
				}
				
				// The type byte carries four flags: 0x80 card downloaded, 0x40 VU downloaded, 0x20
				// printed, 0x10 displayed. For example, 0xA0 ticks card downloaded and printed.
				int controlType =  controlRecord.getControlActivityType();
				jPanelControlActivities.selectCardDownloaded((controlType & 0x80) != 0);
				jPanelControlActivities.selectVuDownloaded((controlType & 0x40) != 0);
				jPanelControlActivities.selectDataPrinted((controlType & 0x20) != 0);
				jPanelControlActivities.selectDataDisplayed((controlType & 0x10) != 0);
			} else {
				jPanelControlActivities.setControlCardNumber("");
				jPanelControlActivities.setMinDownloadablePeriod("");
				jPanelControlActivities.setMaxDownloadablePeriod("");
				jPanelControlActivities.setControlCardIssuingNation("");
				jPanelControlActivities.setVehicleRegistrationNumber("");
				jPanelControlActivities.setVehicleRegistrationNation("");
				jPanelControlActivities.setControlDate("");
				
				jPanelControlActivities.selectCardDownloaded(false);
				jPanelControlActivities.selectVuDownloaded(false);
				jPanelControlActivities.selectDataPrinted(false);
				jPanelControlActivities.selectDataDisplayed(false);
			}
		}
	}
	
	@Override
	public String getMainHeadline() {
		return translationInterface.getElementText("TITLE_CONTROL_ACTIVITIES"); 
	}

	@Override
	public String[] getSubHeadlines() {
		String[] retVal = new String[1];
		// The subheadline has the form "earliest - latest".
		retVal[0] = getDate(MIN_DATE) + " - " + getDate(MAX_DATE);
		return retVal;
	}

	/**
	 * Scans all records from last to first. The minimum skips times of 0 and the maximum skips
	 * 0xFFFFFFFF. Times 100, 0 and 300 give a minimum of 100 and a maximum of 300.
	 */
	private String getDate(int dateRange) {
		int noOfDatasets = this.controlActivityRecords.length - 1;
		long compDateVal = 0, actDateVal = 0;
		
		if(dateRange==MIN_DATE) {
			compDateVal = Long.MAX_VALUE;
			for(; noOfDatasets>=0; noOfDatasets--) {
				actDateVal = controlActivityRecords[noOfDatasets].getControlActivityTime();
				if(actDateVal < compDateVal && actDateVal!=0) {
					compDateVal = actDateVal;
				}
			}
		} else {
			compDateVal= Long.MIN_VALUE;
			for(; noOfDatasets>=0; noOfDatasets--) {
				actDateVal = controlActivityRecords[noOfDatasets].getControlActivityTime();
				if(actDateVal > compDateVal && actDateVal!=0xffffffffL) {
					compDateVal = actDateVal;
				}
			}
		}

		// Formats the value as medium date and medium time in the translation's current locale.
		DateFormat df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM,translationInterface.getActLocale());
		 return df.format(new Date(compDateVal * 1000L)); 
	}

	@Override
	public String getFilename() {
		return translationInterface.getFilenames("EXP_CARD_CONTROLLER_ACTIVITY_DATE");
	}
}
