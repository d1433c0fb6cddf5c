/*
 * Builds the vehicles-used table for a control card overview and fills a detail area for the
 * selected row. The constructor stores the panel and calls setData, which reads the card's vehicle
 * records into cardVehicleRecords and then builds the table; every later method reads that shared
 * array. Table rows are made in two passes: records with a positive first use become VehicleData
 * objects, which are then copied into an Object grid holding date wrappers. Row selection maps a
 * row's number back to its record, and the headline methods report the overall span from first use
 * to last use.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardVehicleRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewVehiclesUsed;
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

public class OverviewVehicleUsedDataProvider extends BaseDataProvider implements ListSelectionListener
{

	/**
	 * Selectors for getDate: MIN_DATE asks for the earliest first use, MAX_DATE for the latest
	 * last use.
	 */
	private static final int MIN_DATE = 0;
	private static final int MAX_DATE = 1;
	JPanelOverviewVehiclesUsed jPanelOverviewVehiclesUsed;
	/**
	 * Assigned by setData; after a parsing failure it becomes an empty array rather than staying
	 * null, so the methods below can read its length.
	 */
	CardVehicleRecordIf[] cardVehicleRecords = null;

	public OverviewVehicleUsedDataProvider(TranslationInterface translationInterface,
			CardDataInterface cardDataInterface, JPanelOverviewVehiclesUsed jPanelOverviewVehiclesUsed)
	{
		super(translationInterface, cardDataInterface);
		this.jPanelOverviewVehiclesUsed = jPanelOverviewVehiclesUsed;
		// Both fields refer to the same panel; it must be stored before setData runs, because
		// createTableValues writes into it.
		dataPanel = jPanelOverviewVehiclesUsed;
		setData();
	}

	public TableValues createTableValues()
	{
		// Screen variant: four columns, and the result is pushed into the panel.
		return createTableValues(false, true)[0];
	}

	public TableValues[] createTableValues(boolean print, boolean setValues)
	{
		int i, j, k;
		Object[][] values;
		// Printing adds odometer begin, odometer end and the data block counter as columns 4 to 6.
		int colSize = 4;
		if (print)
			colSize = 7;
		String[] colHeaders = new String[colSize];
		colHeaders[0] = " ";
		colHeaders[1] = translationInterface.getElementText("VEHICLE_FIRST_USE");
		colHeaders[2] = translationInterface.getElementText("VEHICLE_LAST_USE");
		colHeaders[3] = translationInterface.getElementText("VEHICLE_REG_NUMBER");
		if (print)
		{
			colHeaders[4] = translationInterface.getElementText("VEHICLE_ODOMETER_BEGIN");
			colHeaders[5] = translationInterface.getElementText("VEHICLE_ODOMETER_END");
			colHeaders[6] = translationInterface.getElementText("VU_DATA_BLOCK_COUNTER");
		}

		if (cardVehicleRecords.length > 0)
		{
			ArrayList valueArray = new ArrayList();
			j = 0;
			String odometerBegin = "";
			String odometerEnd = "";
			VehicleData vehicleData;
			for (i = 0; i < cardVehicleRecords.length; i++)
			{
				// Records whose first use is zero or less get no row, but kept rows keep their
				// array position, so with three records where the second is empty the rows are
				// numbered 1 and 3.
				if (cardVehicleRecords[i].getVehicleFirstUse() > 0)
				{
					if (print)
					{
						odometerBegin = Integer.toString(cardVehicleRecords[i].getVehicleOdometerBegin());
						odometerEnd = Integer.toString(cardVehicleRecords[i].getVehicleOdometerEnd());
						// Card times are in seconds and are multiplied by 1000 for Date, so a
						// stored 1000 becomes 1000000 ms.
						vehicleData = new VehicleData(Integer.toString(i + 1), new Date(cardVehicleRecords[i].getVehicleFirstUse() * 1000),
								new Date(cardVehicleRecords[i].getVehicleLastUse() * 1000), annex1bValueTranslation.getNationAlphaShort(cardVehicleRecords[i].getVehicleRegistrationNation()) + " / " +
										cardVehicleRecords[i].getVehicleRegistrationNumber(), odometerBegin, odometerEnd, cardVehicleRecords[i].getVuDataBlockCounter());
					}
					else
					{
						vehicleData = new VehicleData(Integer.toString(i + 1), new Date(cardVehicleRecords[i].getVehicleFirstUse() * 1000),
								new Date(cardVehicleRecords[i].getVehicleLastUse() * 1000), annex1bValueTranslation.getNationAlphaShort(cardVehicleRecords[i].getVehicleRegistrationNation()) + " / " +
										cardVehicleRecords[i].getVehicleRegistrationNumber());
					}
					valueArray.add(vehicleData);
					j++;
				}
			} // for
			// Grid height is the number of kept records, not the array length.
			values = new Object[valueArray.size()][colSize];
			Iterator it = valueArray.iterator();
			j = 0;
			DateWrapper firstUsed, lastUsed;
			while (it.hasNext())
			{
				vehicleData = (VehicleData)it.next();
				// Dates go in as DateWrapper objects for the current locale, with the sorting
				// order flag set on both.
				firstUsed = new DateWrapper(vehicleData.vehicleFirstUse, 0, globalData.getActLocale());
				lastUsed = new DateWrapper(vehicleData.vehicleLastUse, 0, globalData.getActLocale());
				firstUsed.setSortingOrder(true);
				lastUsed.setSortingOrder(true);
				// Column 0 holds the number string that vehicleRecordSelected parses to find the
				// record again.
				values[j][0] = vehicleData.vehNo;
				values[j][1] = firstUsed;
				values[j][2] = lastUsed;
				values[j][3] = vehicleData.vrn;
				if (print)
				{
					values[j][4] = vehicleData.odometerBegin;
					values[j][5] = vehicleData.odometerEnd;
					values[j][6] = vehicleData.blockCounter;
				}
				j++;
			}
		} // if()
		else
		{
			// With no records the table still shows ten rows of empty strings; their empty first
			// cell makes vehicleRecordSelected ignore them.
			values = new Object[10][colSize];
			for (i = 0; i < 10; i++)
			{
				for (k = 0; k < colSize; k++)
				{
					values[i][k] = "";
				}
			}
		}

		TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
		int[] columnSizes = new int[colSize];
		for (i = 0; i < colSize; i++)
		{
			// Defaults: no custom renderer and a column size of -1 for every column.
			tableCellRenderers[i] = null;
			columnSizes[i] = -1;
		}
		// ID
		columnSizes[0] = 0;
		TableValues[] tvs = {new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 1)};
		if (setValues)
		{
			// The listener is registered before row 0 is selected, so that selection can reach
			// valueChanged and fill the detail fields for the first row.
			jPanelOverviewVehiclesUsed.setTableValues(tvs[0], 1, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
			jPanelOverviewVehiclesUsed.addListSelectionListener(this);
			jPanelOverviewVehiclesUsed.selectRow(0);
		}
		return tvs;
	}

	//-----------------------------------------------------------------------------
	public void setData()
	{
		// A ParsingException is logged and replaced by an empty array, which sends
		// createTableValues to its placeholder branch.
		try
		{
			cardVehicleRecords = cardDataInterface.getEfVehicleUsed().getCardVehicleRecords();
		}
		catch (ParsingException ex)
		{
			GlobalData.getInstance().showInLogViewer(ex);
			cardVehicleRecords = new CardVehicleRecordIf[0];
		}
		createTableValues();
	} // setData

	public void valueChanged(ListSelectionEvent e)
	{
		vehicleRecordSelected();
	}

	private void vehicleRecordSelected()
	{
		Object obj = jPanelOverviewVehiclesUsed.getRowSelectedItem(0);
		// Only a non-empty string in the first column counts as a record number; it is 1-based, so
		// row "3" reads cardVehicleRecords[2].
		if (obj instanceof String && ((String)obj).length() > 0)
		{
			int vehicleRecordId = Integer.parseInt((String)obj) - 1;
			if (vehicleRecordId < cardVehicleRecords.length)
			{
				CardVehicleRecordIf cardVehicleRecord = cardVehicleRecords[vehicleRecordId];
				long timeInMillisStart = cardVehicleRecord.getVehicleFirstUse();
				long timeInMillisEnd = cardVehicleRecord.getVehicleLastUse();
				// An all-ones 32-bit value is treated as no time: the date and the matching
				// odometer field are cleared instead of formatted.
				if (timeInMillisStart != 0xFFFFFFFFL)
				{
					// Seconds times 1000 give the milliseconds handed to getDateTime.
					jPanelOverviewVehiclesUsed.setVehicleFirstUse(getDateTime(timeInMillisStart * 1000));
					jPanelOverviewVehiclesUsed.setVehicleOdometerBegin(getCorrectIntValueString(cardVehicleRecord.getVehicleOdometerBegin()));
				}
				else
				{
					jPanelOverviewVehiclesUsed.setVehicleFirstUse("");
					jPanelOverviewVehiclesUsed.setVehicleOdometerBegin("");
				}
				if (timeInMillisEnd != 0xFFFFFFFFL)
				{
					jPanelOverviewVehiclesUsed.setVehicleLastUse(getDateTime(timeInMillisEnd * 1000));
					jPanelOverviewVehiclesUsed.setVehicleOdometerEnd(getCorrectIntValueString(cardVehicleRecord.getVehicleOdometerEnd()));
				}
				else
				{
					jPanelOverviewVehiclesUsed.setVehicleLastUse("");
					jPanelOverviewVehiclesUsed.setVehicleOdometerEnd("");
				}
				jPanelOverviewVehiclesUsed.setVehicleRegistrationNumber(cardVehicleRecord.getVehicleRegistrationNumber());
				jPanelOverviewVehiclesUsed.setVuDataBlockCounter(cardVehicleRecord.getVuDataBlockCounter());
				jPanelOverviewVehiclesUsed.setVrnNation(annex1bValueTranslation.getNationAlphaShort(cardVehicleRecord.getVehicleRegistrationNation()));
			}
		}
	}


	public String getMainHeadline()
	{
		return translationInterface.getElementText("TITLE_VEHICLES_USED");
	}

	public String[] getSubHeadlines()
	{
		String[] retVal = new String[1];
		// A single subheadline spanning the earliest first use to the latest last use, joined by "
		// - ".
		retVal[0] = getDate(MIN_DATE) + " - " + getDate(MAX_DATE);
		return retVal;
	}

	private String getDate(int dateRange)
	{
		// Scans the records from last to first. For MIN_DATE, zero first-use values are skipped;
		// for MAX_DATE, all-ones last-use values are skipped. Example: first uses of 0, 500 and
		// 300 give 300, which is formatted as Date(300000).
		int noOfDatasets = cardVehicleRecords.length - 1;
		long compDateVal = 0;
		long actDateVal = 0;
		if (dateRange == MIN_DATE)
		{
			compDateVal = Long.MAX_VALUE;
			for (; noOfDatasets >= 0; noOfDatasets--)
			{
				actDateVal = cardVehicleRecords[noOfDatasets].getVehicleFirstUse();
				if (actDateVal < compDateVal && actDateVal != 0)
					compDateVal = actDateVal;
			}
		} else
		{
			compDateVal = Long.MIN_VALUE;
			for (; noOfDatasets >= 0; noOfDatasets--)
			{
				actDateVal = cardVehicleRecords[noOfDatasets].getVehicleLastUse();
				if (actDateVal > compDateVal && actDateVal != 0xFFFFFFFFL)
					compDateVal = actDateVal;
			}
		}
		// Medium date and medium time in the translation locale; the stored seconds are converted
		// to milliseconds before formatting.
		DateFormat df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM, translationInterface.getActLocale());
		return df.format(new Date(compDateVal * 1000));
	}

	public String getFilename()
	{
		return translationInterface.getFilenames("EXP_CARD_OVERVIEW_VEHICLE_USED");
	}
}
