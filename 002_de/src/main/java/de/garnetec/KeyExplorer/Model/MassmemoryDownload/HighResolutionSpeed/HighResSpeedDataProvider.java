/*
 * Presents one high-resolution speed record, the samples around a single trigger time, both as a
 * table and as data for a speed graph. The constructor converts the requested time from
 * milliseconds to seconds and picks the record whose trigger time matches; the title, headline,
 * label and graph methods all read that record. The screen table lays the samples out 16 per row,
 * with a separate row-header table of timestamps. The print table folds those timestamps into an
 * extra first column, and the export table is a single column that starts with the formatted start
 * time. Both zoom methods return false.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.HighResolutionSpeed;

import de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed.DataBlock.HighResSpeedRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed.HighResolutionSpeedBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.JPanelDetailedSpeedDetailedSpeed;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph.SpeedGraphModelIf;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class HighResSpeedDataProvider
		extends BaseDataProvider
		implements ListSelectionListener, SpeedGraphModelIf {

	public static final int ID_DETAILED_SPEED_MINUTE = 0;
	public static final int ID_DETAILED_SPEED_HOUR = 1;
	public static final int ID_DETAILED_SPEED_DAY = 2;
	public static final int ID_DETAILED_SPEED_ALL = 3;
	protected JPanelDetailedSpeedDetailedSpeed jPanelDetailedSpeedDetailedSpeed;
	
	protected HighResolutionSpeedBlock highResSpeedBlock;
	HighResSpeedRecord highResSpeedRecord;

	/**
	 * Trigger time in seconds, set from the constructor's millisecond argument.
	 */
	long timeValue = 0;
	/**
	 * maxY only grows, because getData compares against the stored value; it holds the largest
	 * sample seen over all calls, and at least 100. maxX stays 60 until getData replaces it with
	 * the sample count.
	 */
	int maxY = Integer.MIN_VALUE;
	int maxX = 60;
	int rangeType = 3;
	int maxRangeType = 3;
	
	public static final boolean NETTO_DRIVIGIN_TIME = true;
	
	private ArrayList oldTimeValue = new ArrayList();
	/**
	 * Creates new HighResSpeedDataProvider
	 */
	public HighResSpeedDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelDetailedSpeedDetailedSpeed jPanelDetailedSpeedDetailedSpeed, long timeValue, int rangeType) {
		super(translationInterface, deviceMaster);
		this.jPanelDetailedSpeedDetailedSpeed = jPanelDetailedSpeedDetailedSpeed;
		this.dataPanel = jPanelDetailedSpeedDetailedSpeed;
		this.timeValue = timeValue / 1000;
		this.rangeType = rangeType;
		maxRangeType = rangeType;
		highResSpeedBlock = deviceMaster.getHighResolutionSpeedBlock();
		HighResSpeedRecord[] highResSpeedRecords = highResSpeedBlock.getHighResSpeedRecords();
		for(int i = 0; i < highResSpeedRecords.length; i++){
			// If several records share the trigger time, the last one wins. If none matches,
			// highResSpeedRecord stays null and getValues, getValuesExport and
			// createTableRowHeaders fall back to placeholders.
			if(highResSpeedRecords[i].getHighResTriggerTime() == this.timeValue)
				this.highResSpeedRecord = highResSpeedRecords[i];
		}
		setData();
	}

	public void setData() {
		createTableAndRowValues();
		setTitle();
	}

	private void setTitle() {
		String title = createTitle();
		jPanelDetailedSpeedDetailedSpeed.setTitleText(title);
	}

	private String createTitle() {
		String titleAddOn = "";
		// The window spans 60 s before and after the trigger and is formatted in UTC with the
		// default locale. For example, a trigger at 1000 s gives 940000 ms to 1060000 ms.
		long startDate = highResSpeedRecord.getHighResTriggerTime() * 1000L - 60000L;  
		long endDate = highResSpeedRecord.getHighResTriggerTime() * 1000L + 60000L;  
		DateFormat timeFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		titleAddOn +=  timeFormat.format(new Date(startDate)) + " - " + timeFormat.format(new Date (endDate));
		
		return titleAddOn;
	}

	private void createTableAndRowValues() {
		TableValues tableValues = createTableValues();
		// The row-header table is built without pushing it on its own; both tables are handed to
		// the panel together.
		TableValues rowHeader = createTableRowHeaders(true, false);
		
		jPanelDetailedSpeedDetailedSpeed.setTableValues(tableValues, rowHeader);
	}

	public TableValues createTableValues() {
		return createTableValues(false, true)[0];
	}

	/* (non-Javadoc)
	 * @see de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider#createTableValues(boolean, boolean)
	 */
	public TableValues[] createTableValues(boolean print, boolean setDataValues) {
		return createTableValues(print, false, setDataValues);
	}

	/* (non-Javadoc)
	 * @see de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider#createTableValuesExport(boolean, boolean)
	 */
	public TableValues[] createTableValuesExport(boolean export, boolean setDataValues) {
		return createTableValues(false, export, setDataValues);
	}

	public TableValues[] createTableValues(boolean print, boolean export, boolean setDataValues) {
		int colSize = 16;
		// In print layout each row gets one extra leading column for its timestamp.
		int addOn = print?1:0;
		
		Object[][] values;
		
		if(export){
			Object[][] speedValues = getValuesExport();
			// The one-row export array is turned into one column: row 0 is the start time and each
			// following row is one speed sample.
			values = new Object[speedValues[0].length][speedValues.length];
			for(int i = 0; i < values.length; i++){
				for(int k = 0; k < values[0].length; k++)
					values[i][k] = speedValues[k][i];
			}
		}
	 	else
	 		values = getValues(colSize, print, setDataValues);
		
		// colSize is reset to the real width: 16 for screen, 17 for print, 1 for export.
		colSize = values[0].length;
		String[] colHeaders = new String[0];
		
		if(!export){
			// With a record, the headers number the sample position within a row from 0 to 15,
			// skipping the timestamp column in print. Without one they start at addOn, so print
			// labels run from 1 to 16.
			if(this.highResSpeedRecord != null){
				colHeaders = new String[colSize];
				int startingVal = print?1:0;
				for(int i = startingVal; i < colSize; i++)
					colHeaders[i] = Integer.toString(i - startingVal);
			}
			else{
				colHeaders = new String[colSize];
				for(int i = addOn; i < colSize; i++)
					colHeaders[i] = Integer.toString(i);
			}
		}
		
		if(print){
			// This copies the row-header timestamps into column 0. Passing setDataValues means the
			// row-header table is also pushed to the panel when requested.
			TableValues tv = createTableRowHeaders(setDataValues, print);
			for(int i = 0 ; i < values.length; i++)
				values[i][0] = tv.getValueAt(i, 0);
		}
		
		TableCellRenderer tableCellRenderers[] = new TableCellRenderer[colSize];
		int columnSizes[] = new int[colSize];
		for (int i = 0; i < colSize; i++) {
			tableCellRenderers[i] = null;
			columnSizes[i] = -1;
		}
		if(print)
			tableCellRenderers[0] = new DateRenderer(DateFormat.MEDIUM, DateFormat.MEDIUM, globalData.getActLocale());

		TableValues tvs[] =
			{
				new TableValues(
					values,
					colHeaders,
					tableCellRenderers,
					columnSizes,
					0)};
		tvs[0].setSortingOrder(true);
		return tvs;
	}

	private Object[][] getValues(int colSize, boolean print, boolean setTableValues) {

		DecimalFormat decimalFormat = new DecimalFormat("##0");
		int addOn = print?1:0;
		// 481 / 16 gives 30 rows by integer division, which is 480 cells and matches
		// getNumberOfRows.
		Object[][]values = new Object[481 / colSize][colSize + addOn];
		if(this.highResSpeedRecord != null){
			int rowCount = 0;
			int colCount = addOn;
			int[] speedData = highResSpeedRecord.getSpeedRecord();
			for(int i = 0; i < speedData.length; i++){
				// After 16 samples it moves to the next row, restarting after the timestamp column
				// in print.
				if(colCount == colSize + addOn){
					rowCount++;
					colCount = addOn;
				}
				values[rowCount][colCount] = Integer.toString(speedData[i]);
				colCount++;
			}
		}
		else{
			// Without a record only row 0 is filled, with "0" in every column after the first.
			for(int i = 0; i < values[0].length - 1; i++)
				values[0][i + 1] = "0";
		}
		return values;
	}

	private Object[][] getValuesExport() {

		DecimalFormat decimalFormat = new DecimalFormat("##0");
		Object[][]values = new Object[1][481];
		if(this.highResSpeedRecord != null){
			
			// Cell 0 holds the window start as a formatted string, so the samples follow from
			// index 1 on.
			values[0][0] = super.getDateTime((highResSpeedRecord.getHighResTriggerTime() - 60L) * 1000L);

			int[] speedData = highResSpeedRecord.getSpeedRecord();
			for(int i = 0; i < speedData.length; i++){
				values[0][i + 1] = Integer.toString(speedData[i]);
			}
		}
		else{
			for(int i = 0; i < values[0].length - 1; i++)
				values[0][i + 1] = "0";
		}
		return values;
	}

	public TableValues createTableRowHeaders(boolean setTableValues, boolean print) {
		int colSize = 1;
		int rows = getNumberOfRows(0);
		String[] colHeaders = new String[colSize];
		colHeaders[0] = " ";

		Object values[][];
		if(this.highResSpeedRecord != null){
			// Row i starts 16 samples of 250 ms after the window start, which is 4000 ms per row.
			// For example, row 2 is start + 8000 ms, and 30 rows cover 120 s.
			long startDate = (highResSpeedRecord.getHighResTriggerTime() - 60L) * 1000L;
			
			values = new Object[rows][colSize];
			for(int i = 0; i < rows; i++)
				values[i][0] = new Date(startDate + i * 16 * 250);
		}
		else{
			// Without a record, six blank rows are shown.
			values = new Object[6][colSize];
			for(int i = 0; i < values.length; i++)
				values[i][0] = "";
		}

		boolean[] editable = new boolean[colSize];
		for (int i = 0; i < colSize; i++)
			editable[i] = false;

		TableCellRenderer[] tableCellRenderers = new TableCellRenderer[1];
		tableCellRenderers[0] = new DateRenderer(DateFormat.MEDIUM, DateFormat.MEDIUM, globalData.getActLocale());

		TableValues tv = new TableValues(values, colHeaders, tableCellRenderers, editable, 0);
		if(setTableValues)
			jPanelDetailedSpeedDetailedSpeed.setTableValues(tv);
			
		return tv;
	}

	/**
	 * The range type is ignored; the table always has 30 rows.
	 */
	public int getNumberOfRows(int rangeType) {
		int rows = 30;
		return rows;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
	}

	public String getMainHeadline() {
		return translationInterface.getElementText("TITLE_HIGH_RES_SPEED") + ": " + createTitle();
	}
	
	public String[] getSubHeadlines() {
		String[] retVal = new String[1];
		retVal[0] = getDate(0) + " - " + getDate(1);
		return retVal;
		
	}
	
	private String getDate(int dateRange) {
		long compDateVal = 0;
		if (dateRange == 0) {
			// Index 0 gives the window start and any other value gives the end. The result is
			// formatted in UTC with the translation locale, unlike createTitle, which uses the
			// default locale.
			compDateVal = highResSpeedRecord.getHighResTriggerTime() - 60L;
		} else {
			compDateVal = highResSpeedRecord.getHighResTriggerTime() + 60L; 
		}
		DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, translationInterface.getActLocale());
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(new Date(compDateVal * 1000L));
	}

	/**
	 * Get the default filename for exporting data to a textfile
	 * @return default filename
	 */
	public String getFilename() {
		return translationInterface.getFilenames("EXP_SVA_HIGHRES_SPEED");
	}

	/**
	 * This view has no zoom levels, so both zoom methods report false.
	 */
	public boolean zoomOut(int groupingId) {
		return false;
	}

	public boolean zoomIn(int groupingId) {
		return false;
	}

	/**
	 * Returns the sample array and, as a side effect, sets maxX to its length and raises maxY.
	 * Call it before getMaxX, getMaxY or getYGrouping to get values for this record.
	 */
	public int[] getData() {
		int[] speedValues = highResSpeedRecord.getSpeedRecord();
		maxX = speedValues.length;
		for(int i = 0; i < maxX; i++)
			maxY = (maxY >= speedValues[i])?maxY:speedValues[i];
		maxY = (maxY > 100)?maxY:100;
			
		return highResSpeedRecord.getSpeedRecord();
	}

	public int getXGrouping() {
		return 3;
	}

	public int getYGrouping() {
		return getMaxY()/10;
	}

	public int getMaxY() {
		// Rounds down to a multiple of ten and adds two steps of headroom: maxY 100 gives 120 and
		// 137 gives 150. getYGrouping then yields 12 or 15.
		return 10 * (2+maxY/10);
	}

	public int getMaxX() {
		return maxX;
	}

	public String[] getXAchsleLabeling() {
		String[] retVal = new String[getXGrouping()];
		// Three labels, matching getXGrouping: window start, trigger time and window end.
		retVal[0] = globalData.getDateTime((highResSpeedRecord.getHighResTriggerTime() - 60L) * 1000L);		
		retVal[1] = globalData.getDateTime((highResSpeedRecord.getHighResTriggerTime()) * 1000L);		
		retVal[2] = globalData.getDateTime((highResSpeedRecord.getHighResTriggerTime() + 60L) * 1000L);		
		return retVal;
	}

	public int getLeadingCol(){
		return 0;
		}
	public void reachedNewGroupingZone(int groupingId) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider#getExportData(java.util.ArrayList, java.lang.String)
	 */
	public String[] getExportData(ArrayList arrayList, String sepSign) {
		// Exports the single-column export table. The ImageIcon search drops any icon column from
		// both the headers and the cell values.
		TableValues tableValues = createTableValuesExport(true, false)[0];
		
		String[] colHeaders = new String[0];
		
		int rowCount = tableValues.getRowCount();
		int columnCount = tableValues.getColumnCount();
		StringBuffer dummy = new StringBuffer();
		Object obj = null;
		if(rowCount > 0){
			
			int iconColIndex = -1;
			int k;
			for(k = 0; iconColIndex < 0 && k < columnCount; k++){
				if(tableValues.getColumnClass(k).getName().equals("javax.swing.ImageIcon"))
					iconColIndex = k;
			}
			
			Object[] objects = tableValues.getCellHeaders();
			int colHeadersLen = objects.length;
			colHeadersLen -= iconColIndex < 0?0:1;
			colHeaders = new String[ colHeadersLen];
			int l = 0;
			for(k = 0; k < objects.length; k++){
				if(k != iconColIndex){
					colHeaders[l] = (String)objects[k];
					l++;
				}
			}
			for(int i = 0; i < rowCount; i++){
				dummy.delete(0, dummy.length());
				for(k = 0; k < columnCount; k++){
					obj = tableValues.getValueAt(i, k);
					// Dates are formatted with getDateTime and other values are appended as they
					// are. Each value, including the last, is followed by sepSign.
					if(obj instanceof Date){
						dummy.append(super.getDateTime(((Date)tableValues.getValueAt(i, k)).getTime()));
						dummy.append(sepSign);
					}
					else if(!(obj instanceof ImageIcon)){
						dummy.append(tableValues.getValueAt(i, k));
						dummy.append(sepSign);
					}	
				}
				// One string per table row is appended to the caller's list. The returned headers
				// are the table's cell headers without any icon column.
				arrayList.add(dummy.toString());
			}
		}
		return colHeaders;
	}

}
