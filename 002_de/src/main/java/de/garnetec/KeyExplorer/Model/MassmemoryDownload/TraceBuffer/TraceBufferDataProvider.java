/*
 * Shows the unit's trace records in the trace buffer panel as a seven-column table, one row per
 * record. It also supplies the headline, a date-range subheadline and the export filename. The
 * constructor loads the records from deviceMaster's buffer entry data, then setData calls
 * createTableValues with setValues true. That call pushes the table to the panel, registers this
 * object as selection listener and selects row 0. getSubHeadlines builds its range from the
 * earliest and latest usable timestamps via getDate. Timestamps are handled as seconds and
 * converted to Date milliseconds.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.TraceBuffer;

import de.garnetec.Devices.DigitalTachograph.Common.Block.TraceBufferEntry.DataBlock.TraceRecord;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TraceBuffer.JPanelTraceBuffer;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class TraceBufferDataProvider extends BaseDataProvider implements
		ListSelectionListener {


	JPanelTraceBuffer jPanelTraceBuffer;
	TraceRecord[] traceRecords;
	
	
	public TraceBufferDataProvider(TranslationInterface translationInterface,
			DeviceMaster deviceMaster, JPanelTraceBuffer jpts) {
		super(translationInterface, deviceMaster);
		this.jPanelTraceBuffer = jpts;
		this.dataPanel = jPanelTraceBuffer;

		// The records must be assigned before setData, because table building and getDate both
		// read this array.
		this.traceRecords = this.deviceMaster.getBufferEntryData().getTraceRecords();
		this.setData();
	}

	/**
	 * Returns the first and only TableValues. Because setValues is true, each call also updates
	 * the panel.
	 */
	public TableValues createTableValues() {
		return createTableValues(false, true)[0];
	}

	@Override
	public TableValues[] createTableValues(boolean print, boolean setValues) {
		
		int colSize = 7;
		String[] colHeaders = new String[colSize];
		colHeaders[0] = " ";
		colHeaders[1] = translationInterface.getElementText("ENTRY_TIME");
		colHeaders[2] = translationInterface.getElementText("FILENAME");
		colHeaders[3] = translationInterface.getElementText("LINENUMBER");
		colHeaders[4] = translationInterface.getElementText("EVENT_CODE");
		colHeaders[5] = translationInterface.getElementText("TRACE_TYPE");
		colHeaders[6] = translationInterface.getElementText("DATA");

		Object[][] values;
		// With records present, there is one row per record; otherwise ten blank rows are built so
		// the table is not empty.
		if(traceRecords.length > 0) {
			values = new Object[traceRecords.length][colSize];
			
			for(int i = 0; i < traceRecords.length; i++) {
	    		// Column 0 is a 1-based running number as text, so the first record shows "1".
	    		values[i][0] = Integer.toString(i +1);
	    		// The cast to long before multiplying by 1000 keeps the millisecond value from
	    		// overflowing int. Keeping a Date object lets the DateRenderer on column 1 format
	    		// it.
	    		values[i][1] = new Date((long)traceRecords[i].getTimeStamp() * 1000);
	    		values[i][2] = traceRecords[i].getFileName();
	    		values[i][3] = Integer.toString(traceRecords[i].getLineNumber());
	    		values[i][4] = Long.toString(traceRecords[i].getEventCode());
	    		values[i][5] = Integer.toString(traceRecords[i].getTraceType());
	    		values[i][6] = new String(traceRecords[i].getData());
	    	}
		}
		else {
			// Empty placeholder rows when no trace records exist
			values = new Object[10][colSize];
			
			for(int i = 0; i < 10; i++) {
				for(int k = 0; k < colSize; k++) {
		    		values[i][k] = "";
		    	}
		    }
		}

    	TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
    	int[] columnSizes = new int[colSize];
    	// Every column defaults to no renderer and size -1. Afterwards, only column 1 gets a
    	// DateRenderer for the current locale, and column 0 gets size 0.
    	for (int i = 0; i < colSize; i++) {
    		tableCellRenderers[i] = null;
    		columnSizes[i] = -1;
    	}
    	tableCellRenderers[1] = new DateRenderer(globalData.getActLocale());
		columnSizes[0] = 0;

        TableValues[] tvs = new TableValues[1];
    	tvs[0] = new TableValues(values, colHeaders, tableCellRenderers ,columnSizes, 1);
    	
    	if(setValues) {

			// Hands the panel the same renderers and sizes that were stored in the TableValues,
			// along with its sorting order.
			this.jPanelTraceBuffer.setTableValues(tvs[0], 1, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
			this.jPanelTraceBuffer.addListSelectionListener(this);
			// Selecting row 0 right after loading works with both the filled and the placeholder
			// table, since each has at least one row.
			this.jPanelTraceBuffer.selectRow(0);

    	}
    	
    	return tvs;
	}


	@Override
	public void valueChanged(ListSelectionEvent e) {
		
	}

	
	/**
	 * Public entry that builds the table and updates the panel, through the single-result
	 * createTableValues.
	 */
	public void setData() {
		this.createTableValues();
	}

	@Override
	public String getMainHeadline() {		

		return translationInterface.getElementText("TITLE_TRACE_BUFFER");

	}



	@Override
	public String[] getSubHeadlines() {

		String[] retVal = new String[1];	
		// Produces one subheadline, "earliest - latest", from two getDate calls.
		retVal[0] = getDate(0)+" - "+getDate(1);

		return retVal;
	}
	
	/**
	 * With dateRange 0, it scans backwards for the smallest timestamp, skipping 0. Any other value
	 * finds the largest timestamp, skipping 0xFFFFFFFF. For timestamps [0, 100, 50, 0xFFFFFFFF],
	 * the results are 50 and 100.
	 */
	private String getDate(int dateRange) {
		int noOfDatasets = traceRecords.length-1;
		long compDateVal;
		long actDateVal;
		if(dateRange == 0) {
			compDateVal = Long.MAX_VALUE;
			for(;noOfDatasets >= 0; noOfDatasets--) {
				actDateVal = (long)this.traceRecords[noOfDatasets].getTimeStamp();
				if(actDateVal < compDateVal && actDateVal != 0)
					compDateVal = actDateVal;
			}
		}
		else {
			compDateVal = Long.MIN_VALUE;
			for(;noOfDatasets >= 0; noOfDatasets--) {
				actDateVal = (long)this.traceRecords[noOfDatasets].getTimeStamp();
				if(actDateVal > compDateVal && actDateVal != 0xFFFFFFFFl)
					compDateVal = actDateVal;
			}
		}

		// Formats with medium date and time styles in the translation interface's locale, after
		// scaling the seconds by 1000.
		DateFormat df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM, this.translationInterface.getActLocale());
		return df.format(new Date((long)compDateVal*1000));
	}

	@Override
	public String getFilename() {
		// The export filename is looked up by translation key.
		return translationInterface.getFilenames("EXP_SVA_TRACE_BUFFER");
	}

}
