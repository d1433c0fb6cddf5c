/*
 * Turns a tachograph download's detailed speed records into a speed table, row-header dates, graph
 * data and CSV export rows for one zoom level: one minute, one hour, one day or all records. The
 * current level and reference time live in rangeType and timeValue; setData reloads the matching
 * records, rebuilds the table and row headers, and sets the panel title from them. zoomIn and
 * zoomOut move rangeType one step, keeping earlier reference times on a stack, and rebuild through
 * setData. Minute cells show per-second speeds. Coarser levels show integer averages built
 * bottom-up: minute cells average one record, hour cells average minute cells, and day cells
 * average hour cells.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.DetailedSpeed;

import de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.DetailedSpeedBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.Interfaces.VuDetailedSpeedBlockIf;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.JPanelDetailedSpeedDetailedSpeed;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph.SpeedGraphModelIf;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Class to handle the tachograph detailed speed.
 */
public class DetailedSpeedDataProvider extends BaseDataProvider implements ListSelectionListener, SpeedGraphModelIf {

	/**
	 * Levels run from finest to coarsest. zoomIn decrements rangeType and zoomOut increments it,
	 * so they depend on this order.
	 */
	public static final int ID_DETAILED_SPEED_MINUTE = 0;
	public static final int ID_DETAILED_SPEED_HOUR = 1;
	public static final int ID_DETAILED_SPEED_DAY = 2;
	public static final int ID_DETAILED_SPEED_ALL = 3;
	
	
	protected JPanelDetailedSpeedDetailedSpeed jPanelDetailedSpeedDetailedSpeed;

	protected DetailedSpeedBlock detailedSpeedBlock;

	/**
	 * Records for the current level, reloaded by setData and again by each getData call. Most
	 * methods take the first and last entries as the earliest and latest record.
	 */
	VuDetailedSpeedBlockIf[] vuDetailedSpeedBlocks;
	
	/**
	 * Reference time in seconds since the epoch, read as UTC. getAllAvgs overwrites it with
	 * midnight of the first record's day.
	 */
	long timeValue = 0;
	/**
	 * Never lowered: getData only raises it, so it keeps the largest speed seen in any earlier
	 * call, with a floor of 100.
	 */
	int maxY = Integer.MIN_VALUE;
	/**
	 * Number of values in the last getData result, which is the graph's x range.
	 */
	int maxX = 60;
	/**
	 * rangeType is the current level. maxRangeType is the constructor's level and caps zoomOut, so
	 * the view can never get coarser than it started.
	 */
	int rangeType = 3;
	int maxRangeType = 3;

	/** specifies, if we calculate netto driving time per minute (NETTO_DRIVIGN_TIME == true)  */
	public final static boolean NETTO_DRIVIGN_TIME = true;
	
	/**
	 * Stack of Long reference times. zoomIn pushes one before it moves timeValue, and the matching
	 * zoomOut pops it.
	 */
	private ArrayList oldTimeValue = new ArrayList();

	/**
	 * timeValue arrives in milliseconds and is stored in seconds. The panel and the device's
	 * detailed speed block must be set before setData runs, because it reads both.
	 */
	public DetailedSpeedDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelDetailedSpeedDetailedSpeed jPanelDetailedSpeedDetailedSpeed, long timeValue, int rangeType) {
		super(translationInterface, deviceMaster);
		this.jPanelDetailedSpeedDetailedSpeed = jPanelDetailedSpeedDetailedSpeed;
		dataPanel = this.jPanelDetailedSpeedDetailedSpeed;
		this.timeValue = (timeValue/1000);
		this.rangeType = rangeType;
		this.maxRangeType  = rangeType;

		this.detailedSpeedBlock = deviceMaster.getDetailedSpeed();

		setData();
	}

	/**
	 * Order matters: the records are loaded first, then the table is built (which may reset
	 * timeValue through getAllAvgs), then the title is set from the records.
	 */
	public void setData() {
		vuDetailedSpeedBlocks = getDetailedSpeedBlocks(rangeType);
		createTableAndRowValues();
		setTitle();
	}
	
	/**
	 * Builds the title from the window the current level covers; with no records the title is
	 * empty. Example, hour level: the end is start + 3599 s, the last second of a 3600-second
	 * window.
	 */
	private void setTitle(){
		String titleAddOn = "";
		long startDate = 0;
		long endDate = 0;

		switch (rangeType) {
		case ID_DETAILED_SPEED_HOUR:
			startDate = normalizeDate(timeValue, 3600L);
			endDate = startDate + 3599L;
			break;
		case ID_DETAILED_SPEED_DAY:
			startDate = normalizeDate(timeValue, 86400L);
			endDate = startDate + 86399L;
			break;
		case ID_DETAILED_SPEED_ALL:
			// The all-records window runs from the first record's day to the end of the last
			// record's day, plus 86399 s.
			if (vuDetailedSpeedBlocks.length>0){
				startDate = normalizeDate(vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate(), 86400L);
				endDate = normalizeDate(vuDetailedSpeedBlocks[vuDetailedSpeedBlocks.length - 1].getSpeedBlockBeginDate(), 86400L) + 86399L;
			}
			break;
		case ID_DETAILED_SPEED_MINUTE:
		default:
			startDate = normalizeDate(timeValue, 60L);
			endDate = startDate + 59L;
			break;
		}

		// Values are in seconds, so they are multiplied by 1000 for Date. UTC matches the zone
		// used for the record query.
		DateFormat timeFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		if (vuDetailedSpeedBlocks.length>0){
			titleAddOn += timeFormat.format(new Date(startDate*1000)) +
							" - "+
							timeFormat.format(new Date(endDate*1000));
		}else{
			titleAddOn = "";
		}
		jPanelDetailedSpeedDetailedSpeed.setTitleText(titleAddOn);
		

	}


	/**
	 * Turns timeValue into a UTC [start, end] window for the level and asks the detailed speed
	 * block for the records in it. At the all-records level the window is ignored and every record
	 * is returned.
	 */
	private VuDetailedSpeedBlockIf[] getDetailedSpeedBlocks(int detailedSpeedRange) {
		// calculate milliseconds to right time;
		GregorianCalendar startDate = new GregorianCalendar();
		GregorianCalendar endDate = new GregorianCalendar();
		startDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		endDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		startDate.setTimeInMillis(timeValue * 1000);
		endDate.setTimeInMillis(timeValue * 1000);

		// Example: timeValue 10:23:45 UTC at hour level gives 10:00:00 to 10:59:59. The
		// millisecond field is already 0, because timeValue holds whole seconds.
		switch (detailedSpeedRange) {
		case ID_DETAILED_SPEED_MINUTE:
			// seconds to 0
			startDate.set(Calendar.SECOND, 0);
			// add 59 seconds
			endDate.set(Calendar.SECOND, 59);
			break;
		case ID_DETAILED_SPEED_HOUR:
			// minutes and seconds to 0
			startDate.set(Calendar.MINUTE, 0);
			startDate.set(Calendar.SECOND, 0);
			// add 59 minutes and 59 seconds
			endDate.set(Calendar.MINUTE, 59);
			endDate.set(Calendar.SECOND, 59);
			break;
		case ID_DETAILED_SPEED_DAY:
			// hours, minutes and seconds to 0
			startDate.set(Calendar.HOUR_OF_DAY, 0);
			startDate.set(Calendar.MINUTE, 0);
			startDate.set(Calendar.SECOND, 0);
			// add 23 hours and 59 minutes and 59 seconds
			endDate.set(Calendar.HOUR_OF_DAY, 23);
			endDate.set(Calendar.MINUTE, 59);
			endDate.set(Calendar.SECOND, 59);
			break;

		case ID_DETAILED_SPEED_ALL:
		default:
			break;
		}

		// calculate seconds since 01.01.1970 for start and end date
		long startDateTimeInMillis = startDate.getTimeInMillis() / 1000;
		long endDateTimeInMillis = endDate.getTimeInMillis() / 1000;

		// set localized date format
		DateFormat sdf = SimpleDateFormat.getDateTimeInstance();
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		VuDetailedSpeedBlockIf[] retVal;

		switch (detailedSpeedRange) {
			case ID_DETAILED_SPEED_ALL:
				retVal = detailedSpeedBlock.getAllDetailedSpeedBlocks();
				break;
			default:
				Collection col = detailedSpeedBlock.getDetailedSpeedBlockByDate(startDateTimeInMillis, endDateTimeInMillis);
				Iterator it = col.iterator();
				// The collection is copied into an array in its iteration order; nothing here
				// sorts it.
				retVal = new VuDetailedSpeedBlockIf[col.size()];
				int i = 0;
				while (it.hasNext()){
					retVal[i] = (VuDetailedSpeedBlockIf)it.next();
					i++;
				}
				break;
		}
		return retVal;
	}
	
	/**
	 * If the minute measurements doesnt start at beginning of the minute, 
	 * we receive the missing (leading) seconds so we can create a proper table.
	 * @return the number of missing seconds
	 */
	public int getLeadingCol () {
		int retVal = 0;
		if (vuDetailedSpeedBlocks.length>0){
			// one detailed speed record corresponds to one minute, so we take only the first object
			VuDetailedSpeedBlockIf vuDetailedSpeedBlock = vuDetailedSpeedBlocks[0];

			GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			gc.setTimeInMillis(vuDetailedSpeedBlock.getSpeedBlockBeginDate()*1000);
			int startSecond = gc.get(Calendar.SECOND);
			
			// Only the minute view shifts its first value. Example: a record beginning at 12:00:27
			// gives 27 % 10 = 7, so the first row starts with 7 filler cells and holds seconds 0
			// to 2 of the record in its last three cells.
			if (rangeType == ID_DETAILED_SPEED_MINUTE) {
				// an entry per minute is put into a table row which can hold a
				// max. of 10 columns
				// perhaps not all columns are filled, so we have to move the
				// first entry according to the receivd leading columns
				retVal = startSecond % 10;
			}
		}
		return retVal; 
	}

	/**
	 * creates the table values and the row headers and passes them to the panel
	 */
	private void createTableAndRowValues() {
		TableValues tableValues = createTableValues();
		
		// Passing true here also pushes the row headers to the panel on their own, before the
		// combined call below.
		TableValues rowHeader = createTableRowHeaders(true, false);
		
		jPanelDetailedSpeedDetailedSpeed.setTableValues(tableValues, rowHeader);
	}

	/**
	 * The on-screen table: not printed, not exported, row headers pushed to the panel.
	 */
	public TableValues createTableValues() {
		return createTableValues(false, true)[0];
	} 
	
	@Override
	public TableValues[] createTableValues(boolean print, boolean setDataValues){
		return createTableValues(print, false, setDataValues);
	}
	@Override
	public TableValues[] createTableValuesExport(boolean export, boolean setDataValues){
		return createTableValues(false, export, setDataValues);
	}
	
	/**
	 * Builds the single TableValues the panel, print or export uses. print reserves column 0 for
	 * row dates with a DateRenderer. export transposes getValuesExport's grid and uses no column
	 * headers.
	 */
	public TableValues[] createTableValues(boolean print, boolean export, boolean setDataValues){
		int colSize = 10;
		String[] colHeaders = null;
		Object[][] values;
		int addOn = (print)?1:0;
		
		if (export){ // values for export only
			Object[][] speedValues = getValuesExport();
			// Transposition: grid row k becomes table column k. Example: the 2x61 minute export
			// becomes 61 rows of time and speed.
			values = new Object[speedValues[0].length][speedValues.length];
			for (int i=0; i<values.length; i++){
				for (int k=0; k<values[0].length; k++){
					values[i][k] = speedValues[k][i];
				}
			}
		}else{
			values = getValues(colSize, print, setDataValues);
		}
		// The column count comes from the built grid, not from the 10 passed in, because getValues
		// adds the print column.
		colSize = values[0].length;
		
		colHeaders = new String[0];
		if (!export){
			// With records and print, column 0 keeps a null header, and numbering starts at "0" in
			// column 1. Without records, each header is simply its column index.
			if (vuDetailedSpeedBlocks.length>0){
				colHeaders = new String[colSize];
				int startingVal = (print)?1:0;
				for (int i=startingVal; i<colSize; i++){
					colHeaders[i] = Integer.toString(i-startingVal);
				}
			}else{
				colHeaders = new String[colSize];
				for (int i=addOn; i<colSize; i++){
					colHeaders[i] = Integer.toString(i);
				}
			}
		}
	
		TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
		int[] columnSizes = new int[colSize];
	   
		for (int i=0; i<colSize; i++){
			tableCellRenderers[i] = null;
			columnSizes[i] = -1;
		}

	   // Only the print column gets a renderer. The other renderers stay null and the sizes stay
	   // -1.
	   if (print){
		   tableCellRenderers[0] = new DateRenderer(DateFormat.MEDIUM, DateFormat.MEDIUM, globalData.getActLocale());
	   }
	   TableValues[] tvs = new TableValues[1];
	   tvs[0] = new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 0);
	   tvs[0].setSortingOrder(true);
	   return tvs;
		
	}
	
	/**
	 * Lays the current level's values out row by row, with at most 10 cells per row plus the print
	 * column. In the minute view the first row is shifted by getLeadingCol filler cells. Calling
	 * getData here also reloads the records and updates maxX and maxY.
	 */
	private Object[][] getValues(int colSize, boolean print, boolean setTableValues){
 		Object[][] values;
		NumberFormat numberFormat = new DecimalFormat("##0");
		
		if (vuDetailedSpeedBlocks.length>0){
			VuDetailedSpeedBlockIf vuDetailedSpeedBlock = vuDetailedSpeedBlocks[0];
			int[] speedValues = getData(rangeType);

			int addOn = (print)?1:0;
			// Example: 24 hourly values, printed: min(24,10) + 1 = 11 columns. Three values in a
			// minute view would give 3 + 1 = 4.
			colSize = (speedValues.length<colSize ? speedValues.length : colSize) + addOn;
			
			GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			gc.setTimeInMillis(vuDetailedSpeedBlock.getSpeedBlockBeginDate()*1000);
			int startSecond = gc.get(Calendar.SECOND);

			int leadingCols = getLeadingCol();
			int rows = getNumberOfRows(rangeType);
			
			// The filler cells push the last values one row further down, so one extra row is
			// allocated.
			if (leadingCols != 0) { // row 0 contains filler columns
				values = new Object[rows+1][colSize];
			} else {
				values = new Object[rows][colSize];
			}			

			int rowCount = 0;
			int colCount = addOn;
			
			for (int i = 0; i < leadingCols; i++) {
				values[rowCount][colCount] = " ";
				colCount++;
			}
			
			// When the last cell of a row is written, writing continues at the first data column
			// of the next row.
			for (int i=0; i<speedValues.length; i++){
				values[rowCount][colCount] = numberFormat.format(speedValues[i]);
				if (colCount + 1 == colSize){
					rowCount++;
					colCount = addOn;
				}else{
					colCount++;
				}
			}			

			// fill up the end of the last row
			if (leadingCols > 0) {
				// Pads the last row back to 10 cells. Example: 7 fillers and 60 values end with 7
				// values in row 6, and 3 blanks complete it.
				for (int i = leadingCols; i < 10; i++) {
					values[rowCount][colCount] = " ";
					colCount++;
				}				
			}
			
			if (speedValues.length < colCount){
				for (int i=0; i<rowCount; i++){
					for (int k=speedValues.length+1; k<colCount; k++){
						values[i][k] = numberFormat.format(0);
					}
				}
			}
			
			// The print grid takes its column-0 dates from the row-header builder, which uses the
			// same row count. setTableValues is passed on, so this may also push the row headers
			// to the panel.
			if (print) {
				// add row headers only to print object
				TableValues tv = createTableRowHeaders(setTableValues, print);
				for (int i=0; i<values.length; i++){
					values[i][0] = tv.getValueAt(i,0);
				}
			}

		}else{ // no vuDetailedSpeedBlocks.length
			// Without records, 6 rows of empty strings keep the table's layout.
			values = new Object[6][colSize];
			for (int i=0; i<colSize; i++){
				for (int k=0; k<values.length; k++){
					values[k][i] = "";
				}
			}
		}

		return values; 
		
	}

	/**
	 * Chooses the level's raw export grid; createTableValues transposes it. The all-records level
	 * exports one row of daily averages as text.
	 */
	private Object[][] getValuesExport(){
		Object[][] values;
		NumberFormat numberFormat = new DecimalFormat("##0");

		if (vuDetailedSpeedBlocks.length>0){
			VuDetailedSpeedBlockIf vuDetailedSpeedBlock = vuDetailedSpeedBlocks[0];
			switch (rangeType) {
				case ID_DETAILED_SPEED_HOUR:
					values = getHourExport(timeValue);
					break;
				case ID_DETAILED_SPEED_DAY:
					values = getDayExport(timeValue);
					break;
				case ID_DETAILED_SPEED_ALL:
					int[] dummy = getAllAvgs(timeValue);
					values = new Object[1][dummy.length];
					for (int i=0; i<dummy.length; i++){
						values[0][i] = Integer.toString(dummy[i]);
					}
					break;
				case ID_DETAILED_SPEED_MINUTE:
				default:
					values = getMinuteExport(timeValue);
					break;
			}
		
		}else{
			// Without records, grids of "0" are built for the level.
			switch (rangeType) {
				case ID_DETAILED_SPEED_HOUR:
					values = new Object[60][60];
					break;
				case ID_DETAILED_SPEED_DAY:
					values = new Object[60][3600];
					break;
				case ID_DETAILED_SPEED_ALL:
					values = new Object[1][60];
					break;
				case ID_DETAILED_SPEED_MINUTE:
				default:
					values = new Object[1][60];
					break;
			}
			for (int i=0; i<values[0].length; i++){
				for (int k=0; k<values.length; k++){
					values[k][i] = "0";
				}
			}
		}
		return values;
	}
	
	/**
	 * Builds the one-column table of row start dates. Row i is dated startDate + i*factor seconds,
	 * where factor spans the 10 cells of a row: 10 s, 10 min, 10 h or 10 days.
	 */
	public TableValues createTableRowHeaders(boolean setTableValues, boolean print){
		int colSize = 1;
		String[] colHeaders = null;
		Object[][] values;
		
		colHeaders = new String[colSize];
		colHeaders[0] = " ";
		
		if (vuDetailedSpeedBlocks.length>0){
			VuDetailedSpeedBlockIf vuDetailedSpeedBlock = vuDetailedSpeedBlocks[0];
			
			long startDate = vuDetailedSpeedBlock.getSpeedBlockBeginDate();
			
			GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			gc.setTimeInMillis(startDate*1000);
			int startSecond = gc.get(Calendar.SECOND);

			int leadingCols = getLeadingCol();
			// Steps the calendar back by the filler count, so it points at the start of the minute
			// view's first row.
			gc.set(Calendar.SECOND, gc.get(Calendar.SECOND)
					- leadingCols);
			long utcBegin = gc.getTimeInMillis() / 1000; 
			
			// Example, day level: 3 rows at factor 36000 are labelled 0 h, 10 h and 20 h, covering
			// 24 hourly cells laid out 10, 10, 4.
			long factor = 10;
			int rows = getNumberOfRows(rangeType);
			switch (rangeType) {
				case ID_DETAILED_SPEED_HOUR:
					factor = 600;
					startDate = normalizeDate(startDate, 3600L);
					break;
				case ID_DETAILED_SPEED_DAY:
					factor = 36000;
					startDate = normalizeDate(startDate, 86400L);
					break;
				case ID_DETAILED_SPEED_ALL:
					factor = 864000;
					startDate = normalizeDate(startDate, 86400L);
					break;
				case ID_DETAILED_SPEED_MINUTE:
				default:
					startDate =normalizeDate(startDate, 10);
					factor = 10;
					break;
			}

			// The row count must match getValues, including the extra row for filler cells, or the
			// headers and data rows drift apart.
			if (leadingCols > 0) {
				// row 0 contains filler columns
				values = new Object[rows+1][colSize];
			} else {
				values = new Object[rows][colSize];
			}
			
			for (int i=0; i<values.length; i++){
				
				if (rangeType == ID_DETAILED_SPEED_ALL){
					values[i][0] = new Date((startDate+i*factor)*1000);
				}else{
					if (print){
						values[i][0] = new Date((startDate+i*factor)*1000);
					}else{
						values[i][0] = new Date((startDate+i*factor)*1000);
					}
				}
			}				
		}else{
			values = new Object[6][colSize];
			for (int i=0; i<values.length; i++){
				values[i][0] = "";
			}
		}
		
   	boolean[] editable = new boolean[colSize];
		for (int i=0; i<colSize; i++){
			editable[i] = false;
		}
		TableCellRenderer[] tableCellRenderers = new TableCellRenderer[1];
		tableCellRenderers[0] = new DateRenderer(DateFormat.MEDIUM, DateFormat.MEDIUM, globalData.getActLocale());
	   
		TableValues tv = new TableValues(values, colHeaders, tableCellRenderers, editable, 0);

	   // Pushes the headers to the panel only when asked; the print path may pass false to just
	   // read them.
	   if (setTableValues){
	   	jPanelDetailedSpeedDetailedSpeed.setTableValues(tv);
	   }
	   return tv;
	}

	
	/**
	 * Row count of the data grid at 10 cells per row. Minute and hour give 6 (60 values), day
	 * gives 3 (24 values). Without records it is 6.
	 */
	public int getNumberOfRows(int rangeType) {
		int rows = 6;
		// retardation of the second measurements
		// (in minutes to be sure to have enough lines and columns)

		if (vuDetailedSpeedBlocks.length>0){
			long startDate = vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate();

			switch (rangeType){
				case ID_DETAILED_SPEED_HOUR:
					rows = 6; // each row = 10 minutes
					break;
				case ID_DETAILED_SPEED_DAY:
					rows = 3;
					break;
				case ID_DETAILED_SPEED_ALL:
					// The day count runs from midnight of the first record's day to the midnight
					// after the last record's day. It is padded the same way as getAllAvgs' array,
					// so the rows cover that array. Example: 9 days gives 9 + 9%7 + 1 = 12 cells,
					// so 2 rows.
					startDate = startDate - startDate % (60*60*24);
					long endDate = vuDetailedSpeedBlocks[vuDetailedSpeedBlocks.length - 1].getSpeedBlockBeginDate();
					endDate = endDate - endDate % (60*60*24) + (60*60*24);
					int arrayLength = (int)(endDate - startDate)/(60*60*24);
					// we dont want to split up a week, that begins on a Thursday to 2 tables 
					arrayLength = arrayLength + arrayLength%7+1; 
					rows = arrayLength/10;
					if (arrayLength%10 != 0) {
						rows++;
					}
					break;
				default:
					rows = 6;
					break;
			}
		}
		return rows;
	}
	
	/**
	 * Selection events are received but change nothing.
	 */
	public void valueChanged(ListSelectionEvent e) {
	}
	
	@Override
	public String getMainHeadline() {
		return translationInterface.getElementText("TITLE_DETAILED_SPEED");
	}

	/**
	 * A single line running from the earliest record start to the end of the latest record's
	 * minute.
	 */
	@Override
	public String[] getSubHeadlines() {
		String[] retVal = new String[1];

		retVal[0] = getDate(0) + " - " + getDate(1);

		return retVal;
	}

	/**
	 * Scans every record because array order is not relied on. 0 selects the earliest start,
	 * skipping zeros. Any other value selects the latest start, skipping 0xFFFFFFFF, and adds 59 s
	 * so the line ends on that minute's last second. The result is formatted in UTC for the
	 * translation locale.
	 */
	private String getDate(int dateRange) {
		// have to implement reversed search, cant suppose, dataset array is ordered by date
		int noOfDatasets = vuDetailedSpeedBlocks.length - 1; 
		long compDateVal = 0;
		long actDateVal = 0;
		if (dateRange == 0) {
			// get lowest startings date entry
			compDateVal = 0x7fffffffffffffffL;
			while (noOfDatasets >= 0){
				actDateVal = vuDetailedSpeedBlocks[noOfDatasets].getSpeedBlockBeginDate();
				if ((actDateVal < compDateVal) && (actDateVal != 0)) {
					compDateVal = actDateVal;
				}
				noOfDatasets--;
			}
		} else {
			// get last speed record date entry
			compDateVal = 0x8000000000000000L;
			while (noOfDatasets >= 0){
				actDateVal = vuDetailedSpeedBlocks[noOfDatasets].getSpeedBlockBeginDate();
				if ((actDateVal > compDateVal) && (actDateVal != 0xFFFFFFFFL)) {
					compDateVal = actDateVal;
				}
				noOfDatasets--;
			}
			//to get the end of the speed minute
			compDateVal+=59;
		}

		// set localized date format
		DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, translationInterface.getActLocale());
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(new Date(compDateVal * 1000));
	}
	
	@Override
	public String getFilename(){
		return translationInterface.getFilenames("EXP_MASS_DETAILED_SPEED");
	}
	
	
	/**
	 * Steps one level coarser and restores the reference time saved by the matching zoomIn.
	 * Returns false with no change once the starting level is reached. Because rangeType starts at
	 * maxRangeType, every successful zoomOut follows a push.
	 */
	public boolean zoomOut(int groupingId) {
		boolean retVal = true;
		
		rangeType++;
		if (rangeType > maxRangeType){
			rangeType = maxRangeType;
			retVal = false;
		}
		else {
			timeValue = ((Long)oldTimeValue.remove(oldTimeValue.size()-1)).longValue();
			setData();
		}
		return retVal;
	}

	
	/**
	 * Steps one level finer into the cell groupingId of the current view. Returns false at the
	 * minute level.
	 */
	public boolean zoomIn(int groupingId) {
		boolean retVal = true;
		long factor, startDate, workingDate;
		startDate = timeValue;
		workingDate = startDate;
		factor = 86400;

		// factor is the length of one cell at the current level: a minute for hour, an hour for
		// day, a day for all. The minute case is rejected after the decrement below.
		switch (rangeType) {
		case ID_DETAILED_SPEED_HOUR:
			factor = 60;
			break;
		case ID_DETAILED_SPEED_DAY:
			factor = 3600;
			break;

		case ID_DETAILED_SPEED_ALL:
			factor = 86400;
			break;

		case ID_DETAILED_SPEED_MINUTE:
		default:
			factor = 60;
			break;
		}
		
		rangeType--;
		if (rangeType < 0){
			rangeType = 0;
			retVal = false;
		}
		else{
			oldTimeValue.add(new Long(timeValue));
			// Example: from the all-records view, where getAllAvgs set timeValue to the first
			// day's midnight, groupingId 3 gives that midnight + 3 * 86400, the fourth day.
			timeValue = (groupingId * factor) + normalizeDate(workingDate, factor);
			setData();
		}
		return retVal;
	}
	
	/**
	 * Graph data for the current level. Each call reloads the records and updates maxX and maxY.
	 */
	public int[] getData(){
		return getData(rangeType);	
	}
	public int[] getData(int rangeType){
		loadData(rangeType);	
		int[] speedValues = new int[0];
		switch (rangeType){
		case ID_DETAILED_SPEED_HOUR:
			//calculate for each minute the avg speed
			speedValues = getHourAvgs(timeValue); 
			break;
		case ID_DETAILED_SPEED_DAY:
			//calculate for each hour the avg speed
			speedValues = getDayAvgs(timeValue);
			break;
		case ID_DETAILED_SPEED_ALL:
			//calculate for each day the avg speed
			speedValues = getAllAvgs(timeValue);
			break;
		case ID_DETAILED_SPEED_MINUTE:
		default:
			// The minute level uses the first record's per-second speeds as returned, so maxX
			// follows that array's length. Without records it uses 60 zeros.
			speedValues = new int[60];
			if (vuDetailedSpeedBlocks.length > 0) {
				speedValues = vuDetailedSpeedBlocks[0].getSpeedsPerSecond();
			} else {
				for (int i = 0; i < speedValues.length; i++)
					speedValues[i] = 0;
			}
			break;
		}
		maxX = speedValues.length;
		for (int i=0; i<speedValues.length; i++){
			maxY=(maxY >= speedValues[i])?maxY:speedValues[i];
		}
		// The y range never drops below 100.
		maxY = (maxY>100)?maxY:100;
		return speedValues;
	}

	/**
	 * Reloads using the field rangeType; the argument is not used.
	 */
	private void loadData(int grouping) {
		vuDetailedSpeedBlocks = getDetailedSpeedBlocks(rangeType);
	}


	/**
	 * One net average per day, from midnight of the first record's day onward. Days after the last
	 * record, including the week padding, stay 0. Without records it returns 14 zeros.
	 */
	private int[] getAllAvgs(long speedBlockBeginDate) {
		// speedBlockBeginDate not needed here
		int[] retVal;

		if (vuDetailedSpeedBlocks.length>0){
			long dummy = vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate(); 
			long startDate = dummy - dummy % (60*60*24);
			long endDate;
			long workingHour = startDate;
			int speedBlockCounter = 0;
			long speedBlockDate = vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate();
			int avgCounter = 0;


			// virtual enddate
			endDate = vuDetailedSpeedBlocks[vuDetailedSpeedBlocks.length-1].getSpeedBlockBeginDate();
			endDate = endDate - endDate % (60*60*24) + (60*60*24);
			// create a vitual avg array (each value=avg day data)
			int[] dummyVal = new int[60];
			int arrayLength = (int)(endDate - startDate)/(60*60*24);
			// Same length formula as getNumberOfRows, so the table rows fit this array.
			arrayLength = arrayLength + arrayLength%7+1;
			retVal = new int[arrayLength];

			// Side effect: timeValue becomes the first day's midnight. zoomIn and the all-records
			// axis labels start from it.
			timeValue = startDate;
			// iterate virtual dataset
			while ((workingHour < endDate) && (speedBlockCounter < vuDetailedSpeedBlocks.length) && (avgCounter < retVal.length)){
				
				// there is data to be avged
				dummyVal = getDayAvgs(workingHour);
				// Each day is the net average of its 24 hourly averages. The counter then skips
				// records before this day's start, and the loop stops once every record has been
				// passed.
				retVal[avgCounter] = calcMinuteAvg(dummyVal, NETTO_DRIVIGN_TIME);

				// now search next day with data
				while ((speedBlockCounter < vuDetailedSpeedBlocks.length) && (vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() < workingHour)){
					speedBlockCounter++;
				}

				if ((speedBlockCounter < vuDetailedSpeedBlocks.length) && (vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() < workingHour)){
					dummy = vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate(); 
					speedBlockDate = dummy - dummy % (60*60*24);
				}
				workingHour = workingHour + (60*60*24);
				avgCounter++;
			}
		}else{
			retVal = new int[14];
			// set array range to 0
			for (int i=0; i<retVal.length; i++){
				retVal[i] = 0;
			}
		}
		
		return retVal;

	}
	
	/**
	 * 24 hourly net averages for the UTC day holding the given time. Hours after the records run
	 * out stay 0.
	 */
	private int[] getDayAvgs(long speedBlockBeginDate) {
		int[] retVal = new int[24];
		
		if (vuDetailedSpeedBlocks.length>0){
			long startDate = normalizeDate(speedBlockBeginDate, 86400L);
			long endDate = startDate + 86399;
			int speedBlockCounter = 0;
			// Hours starting before one hour ahead of the first record are set to 0 without
			// computing them. Example: first record at 10:25 gives a limit of 09:25, so 00:00
			// through 09:00 are 0 and 10:00 is averaged. After a computed hour, the limit becomes
			// the day start of the next record, which opens the hours that follow.
			long speedBlockDate = vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate()-3600;
			int avgCounter = 0;
			
			
			//create a vitual avg array (each value=avg minute data)
			int[] dummyVal = new int[60];

			for (long workingHour = startDate; (workingHour < endDate) && (speedBlockCounter < vuDetailedSpeedBlocks.length) && (avgCounter < retVal.length); workingHour = workingHour+3600, avgCounter++){
				
				if (workingHour>=speedBlockDate){ // there is data to be avged
					dummyVal = getHourAvgs(workingHour);
					retVal[avgCounter] = calcMinuteAvg(dummyVal, NETTO_DRIVIGN_TIME);
					
					//now search next hour with data
					while ((speedBlockCounter < vuDetailedSpeedBlocks.length) &&
							(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() < workingHour)){
						speedBlockCounter++;
					}
					
					if ((speedBlockCounter < vuDetailedSpeedBlocks.length) &&
							(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() >= workingHour)){
						speedBlockDate = normalizeDate(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate(), 86400L);
					}
				}else{ //not even a single minute data available
					retVal[avgCounter] = 0;
				}
			}
		}else{
			// set array range to 0
			for (int i=0; i<retVal.length; i++){
				retVal[i] = 0;
			}
		}
		
		return retVal;
	}

	/**
	 * 60 minute cells for the hour holding the given time. Each cell is the net average of the one
	 * record that starts before that minute ends; cells with no such record, or after the records
	 * run out, stay 0.
	 */
	private int[] getHourAvgs(long speedBlockBeginDate) {
		int[] retVal = new int[60];
		
		if (vuDetailedSpeedBlocks.length>0){
			long startDate = speedBlockBeginDate - (speedBlockBeginDate % 3600);
			long endDate = startDate + 3599;
			long workingHour = startDate;
			int speedBlockCounter = 0;
			long speedBlockDate = vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate();
			int avgCounter = 0;

			//now search next minute with data
			while ((speedBlockCounter < vuDetailedSpeedBlocks.length) &&
					(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() < workingHour)){
				speedBlockCounter++;
			}
			
			// Records before the hour are skipped first. If none starts at or after the hour,
			// every cell stays 0.
			if ((speedBlockCounter < vuDetailedSpeedBlocks.length) &&
					(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() >= workingHour)){
				speedBlockDate = vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate();
			
				
				while ((workingHour < endDate) && (speedBlockCounter < vuDetailedSpeedBlocks.length) && (avgCounter < retVal.length)){
					
					// Example: records at 10:00:00 and 10:02:00 fill cells 0 and 2. Cell 1 (10:01)
					// is 0 because 10:01 + 60 s equals the next start rather than passing it.
					if ((workingHour+60)>speedBlockDate){ // there is data to be avged
						retVal[avgCounter] = calcMinuteAvg(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedsPerSecond(), NETTO_DRIVIGN_TIME);
						// iterate further
						workingHour = workingHour+60;
						avgCounter++;
						speedBlockCounter++;
						if (speedBlockCounter < vuDetailedSpeedBlocks.length){
							speedBlockDate = vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate();
						}
					}else{ //not even a single minute data available
						retVal[avgCounter] = 0;
						workingHour = workingHour+60;
						avgCounter++;
					}
				}
			}
		}else{
			// set array range to 0
			for (int i=0; i<retVal.length; i++){
				retVal[i] = 0;
			}
		}

		return retVal;
	}
	
	/**
	 * Integer average. With nettoDrivingTime and at least one non-zero value it divides by the
	 * count of non-zero values; otherwise by the length. values must not be empty: a length of 0
	 * makes the integer division throw ArithmeticException.
	 */
	private int calcMinuteAvg(int[] values, boolean nettoDrivingTime){
		int retVal = 0;
		int valueCount = 0; 
		
		for (int i=0; i<values.length; i++){
			retVal += values[i];
			if (values[i] != 0) {
				valueCount++;
			}
		}
		
		// Example: {0, 0, 30, 60} gives 90/2 = 45 net, or 90/4 = 22 over the whole array.
		if (nettoDrivingTime && valueCount!=0) {
			retVal /= valueCount;
		} else {
			retVal /= values.length;
		}

		return retVal;
	}
	
	
	/**
	 * Number of x-axis labels, which is one more than the groups: hour 11, day 7, all records one
	 * per started week plus 1 (3 without records).
	 */
	public int getXGrouping(){
		int retVal = 10;
		switch (rangeType){
		case ID_DETAILED_SPEED_HOUR:
			// -> 60, 1 minute
			//one row for each ten minutes
			retVal = 10;
			break;
		case ID_DETAILED_SPEED_DAY:
			// -> 24, 1 hour
			//one row for each four hours
			retVal = 6;
			break;
		case ID_DETAILED_SPEED_ALL:
			// -> 7 days = 1 common week, 1 day
			//one row for each 7 days
			if (vuDetailedSpeedBlocks.length>0){
				long dummy = vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate(); 
				long startDate = dummy - dummy % (60*60*24);
				long endDate = vuDetailedSpeedBlocks[vuDetailedSpeedBlocks.length-1].getSpeedBlockBeginDate();
				// set endDate to midnight of the last day
				endDate = endDate - endDate % (60*60*24) + (60*60*24);
				int grouping = (int)(endDate - startDate)/(60*60*24);
				retVal = grouping/7;
				if (grouping%7 != 0){
					retVal++;
				}
			}else{
				retVal = 2;
			}
			break;
		case ID_DETAILED_SPEED_MINUTE:
		// Minute view: the labels grow with the filler cells. Example: 7 fillers give 10 + 1 + 1 =
		// 12, then 13 after the increment below.
		default:
			// -> 60, 1 second
			//one row for each ten seconds
			int leadingCol = getLeadingCol();
			
			// we have to display only 10 columns
			retVal = 10;
			
			// compensate the leading columns of the first row
			retVal += (leadingCol / 6) + (leadingCol % 6 == 0 ? 0 : 1);
			break;
		}
		retVal++; // as we have them per entry 
		return retVal;
	}
	
	/**
	 * One grid line per 10 units of the y bound.
	 */
	public int getYGrouping(){
		//here we have to return the grouping according to the yAchsle-Labeling
		return getMaxY()/10;
	}
	
	/**
	 * Rounds down to a multiple of 10 and adds 20 of headroom. Example: maxY 137 gives 10 * (2 +
	 * 13) = 150; maxY 100 gives 120.
	 */
	public int getMaxY(){
		//here we have to return the right bound of the yAchsle
		
		return 10*(2+maxY/10);
	}
	
	/**
	 * In the minute view with filler cells, the x range grows by one 10-cell row.
	 */
	public int getMaxX() {
		if (rangeType == 0) {
			int leadingCol = getLeadingCol();
			if (leadingCol != 0){
				// we need a filler column
				return maxX + 10;
			}
		}

		return maxX;
	}
	
	/**
	 * Fills getXGrouping labels. The fixed hour and day tables rely on getXGrouping returning
	 * exactly 11 and 7.
	 */
	public String[] getXAchsleLabeling(){
		// one label per grouping

		int retValSize = getXGrouping();
		
		String[] retVal = new String[retValSize];
		
		switch (rangeType){
		case ID_DETAILED_SPEED_HOUR:
			retVal[0] = " 0 min";
			retVal[1] = " 6 min";
			retVal[2] = "12 min";
			retVal[3] = "18 min"; 
			retVal[4] = "24 min";
			retVal[5] = "30 min";
			retVal[6] = "36 min";
			retVal[7] = "42 min";
			retVal[8] = "48 min";
			retVal[9] = "54 min";
			retVal[10] = "60 min";
			break;
		case ID_DETAILED_SPEED_DAY:
			retVal[0] = "00:00 h";
			retVal[1] = "04:00 h";
			retVal[2] = "08:00 h";
			retVal[3] = "12:00 h";
			retVal[4] = "16:00 h";
			retVal[5] = "20:00 h";
			retVal[6] = "00:00 h";
			break;
		// Weekly labels from midnight of timeValue's day, which getAllAvgs set to the first
		// record's day. The date format uses the current locale.
		case ID_DETAILED_SPEED_ALL:
			long dummy = timeValue; 
			long startDate = dummy - dummy % (60*60*24);
			long endDate = timeValue;
			if (vuDetailedSpeedBlocks.length>0){
				endDate = vuDetailedSpeedBlocks[vuDetailedSpeedBlocks.length-1].getSpeedBlockBeginDate();
			}else{
				endDate = endDate + 14 * 24 * 60 * 60;
			}
			endDate = endDate - endDate % (60*60*24) + (60*60*24);
			// display 7 days * retValSize
			int groupingFactor = (int)(endDate - startDate)/(60*60*24*retVal.length);

			DateFormat sdf = SimpleDateFormat.getDateInstance(DateFormat.SHORT, globalData.getActLocale());
			for (int i=0; i<retVal.length; i++){
				retVal[i] = sdf.format(new Date((startDate+i*7*60*60*24)*1000));
			}
			break;
		case ID_DETAILED_SPEED_MINUTE:
		default:
					
			// This calendar uses the default time zone, unlike the UTC calendars elsewhere. The
			// labels step by 6 s from the second of timeValue, wrapping at 60. Example: 20 s gives
			// "20 sec", "26 sec" … "20 sec".
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTimeInMillis(normalizeDate(timeValue, 10)*1000);
			int seconds = gc.get(Calendar.SECOND);
			
			for (int i=0; i<11; i++){
				retVal[i] = Integer.toString((seconds+i*6)%60)+" sec";
			}
			
			// Labels beyond 11 repeat entries from the first ten.
			if (retValSize > 11) {
				for (int i = 11; i < retValSize; i++) {
					retVal[i] = retVal[i % 10];
				}
			}
			break;
		}
		return retVal;
	}
	
	/**
	 * Forwards the hovered or selected group to the panel for highlighting.
	 */
	public void reachedNewGroupingZone(int groupingId){
		jPanelDetailedSpeedDetailedSpeed.markValue(groupingId);
	}


	/**
	 * Writes each row of the transposed export table to arrayList as separator-joined CSV fields,
	 * with a separator after every field. Dates use the base date-time format. The first ImageIcon
	 * column is dropped from the headers, and ImageIcon cells are dropped from the rows.
	 */
	@Override
	public String[] getExportData(ArrayList arrayList, String sepSign) {
		TableValues[] tables = createTableValuesExport(true, false);
		TableValues tableValues = tables[0];
		
		String[] colHeaders = new String[0];
		int rowCount = tableValues.getRowCount();
		int columnCount = tableValues.getColumnCount();
		StringBuffer dummy = new StringBuffer();
		Object obj = null;
		
		if (rowCount>0){

			//Now we have to remove any icon columns (no strings to be displayed anyways)
			int iconColIndex = -1;
			int k=0;
			while((iconColIndex<0) && (k<columnCount)){
				if (tableValues.getColumnClass(k).getName().equals("javax.swing.ImageIcon")){
					iconColIndex = k;
				}
				k++;
			}
			Object[] objects = tableValues.getCellHeaders();
			int colHeadersLen = objects.length;
			colHeadersLen = colHeadersLen - ((iconColIndex<0)?(0):(1));
				
			colHeaders = new String[colHeadersLen];
			
			k=0;
			int l=0;
			while (k<objects.length){
				if (k!=iconColIndex){
					// we are not on the icon column index
					colHeaders[l] = csvField((String)objects[k], sepSign);
					l++;
				}
				k++;
			}
			
			for (int i=0; i< rowCount; i++){
				// One buffer is reused, so it is cleared before each row.
				dummy.delete(0, dummy.length());
				for (k=0; k<columnCount; k++){
					obj = tableValues.getValueAt(i,k);
					if (obj instanceof Date){
						dummy.append(csvField(super.getDateTime(((Date)tableValues.getValueAt(i,k)).getTime()), sepSign));
						dummy.append(sepSign);
					}else{
						if (!(obj instanceof ImageIcon)){
							dummy.append(csvField(String.valueOf(tableValues.getValueAt(i, k)), sepSign));
							dummy.append(sepSign);
						}
					}
				}
				arrayList.add(dummy.toString());
			}
		}
		return colHeaders;
	}
	
	
	
	/**
	 * 2x61 grid. Row 0 holds "" then one timestamp per second. Row 1 holds the first record's
	 * start, then its per-second speeds. Only the first record is used, without aligning it to the
	 * minute.
	 */
	private Object[][] getMinuteExport(long speedBlockBeginDate) {
		Object[][] retVal;
		retVal = new Object[2][61];
		
		//normalize?? No, just read the first minute
		long startDate = (vuDetailedSpeedBlocks.length>0) ? vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate() : speedBlockBeginDate;
		retVal[0][0] = "";
		retVal[1][0] = super.getDateTime(startDate*1000);
		
		for (int i=1; i<retVal[0].length; i++){
			retVal[0][i] = super.getDateTime((startDate+(i-1))*1000);
		}
		
		if (vuDetailedSpeedBlocks.length>0){
			int[] speedData = vuDetailedSpeedBlocks[0].getSpeedsPerSecond();
			for (int i=0; i<speedData.length; i++){
				retVal[1][i+1] = Integer.toString(speedData[i]);
			}
		}else{
			for (int i=0; i<retVal[1].length; i++){
				retVal[1][i+1] = "0";
			}
		}
		return retVal;
	}
	
	/**
	 * 61x61 grid for the hour holding the given time. Column 0 holds each minute's start, row 0
	 * holds second labels, and each minute row holds the per-second speeds of the record starting
	 * before that minute ends, else "0". createTableValues later turns minutes into columns.
	 */
	private Object[][] getHourExport(long speedBlockBeginDate) {
		Object[][] retVal;
		
		retVal = new Object[61][61];
		
		// 60 minutes
		long startDate = speedBlockBeginDate-((speedBlockBeginDate % 3600));//startdate of one hour -> volle stunde -> keine 35sek, sondern 00sek
		long endDate = startDate + 3599;
		long workingHour = startDate;
		
		retVal[0][0] = "";
		for (int i=1; i<retVal.length; i++){
			retVal[i][0] = super.getDateTime((startDate+(i-1)*60)*1000);
		}

		// This formatter has no UTC zone set, so it formats in the default zone; it only supplies
		// the minute:second labels for the 60 columns.
		DateFormat df = new SimpleDateFormat("mm:ss");
		for (int i=1; i<retVal[0].length; i++){
			retVal[0][i] = df.format(new Date((startDate+((long)(i-1)))*1000));
		}
		
		if (vuDetailedSpeedBlocks.length>0){
			int speedBlockCounter = 0;
			long speedBlockDate = vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate();
			int avgCounter = 1;

			// skip datasets before startDate (which includes the new interval)
			while ((speedBlockCounter < vuDetailedSpeedBlocks.length) &&
					(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() < workingHour)){
				speedBlockCounter++;
			}
			
			if ((speedBlockCounter < vuDetailedSpeedBlocks.length) &&
					(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() >= workingHour)){
				speedBlockDate = vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate();
			
				
				// A row is filled with the record's speeds if the record starts before the minute
				// ends, as in getHourAvgs. Zeros fill the row otherwise.
				while ((workingHour <= endDate) && (speedBlockCounter < vuDetailedSpeedBlocks.length) && (avgCounter < retVal.length)){
					
					if ((workingHour+60)>speedBlockDate){ // there is data to be avged
						// 1st column = header
						int[] speedData = vuDetailedSpeedBlocks[speedBlockCounter].getSpeedsPerSecond();
						for (int i=0; i<speedData.length; i++){
							retVal[avgCounter][i+1] = Integer.toString(speedData[i]);
						}
						
						// iterate further
						speedBlockCounter++;
						if (speedBlockCounter < vuDetailedSpeedBlocks.length){
							speedBlockDate = vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate();
						}
					}else{ //not even a single minute data available
						for (int i=0; i<60; i++) {
							retVal[avgCounter][i+1] = "0";
						}
					}
					workingHour = workingHour+60;
					avgCounter++;
				}
				
				// Minutes left after the records run out are filled with "0".
				for (int i=avgCounter; i< retVal.length; i++){
					for (int k=1; k<retVal[0].length; k++){
						retVal[i][k] = "0";						
					}
				}
			}else{
				for (int i=1; i<retVal.length; i++){
					for (int k=1; k<retVal[0].length; k++){
						retVal[i][k] = "0";						
					}
				}
			}
		}else{
			for (int i=1; i<retVal.length; i++){
				for (int k=1; k<retVal[0].length; k++){
					retVal[i][k] = "0";						
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * 25x3601 grid for the UTC day. Row 0 holds one time label per second of an hour. Each hour
	 * row holds the hour start, then that hour's 60x60 seconds flattened as minute*60 + second +
	 * 1.
	 */
	private Object[][] getDayExport(long speedBlockBeginDate) {
		Object[][] retVal = null;
		retVal = new Object[25][3601];

		retVal[0][0] = "";
		
		if (vuDetailedSpeedBlocks.length>0){
			
			long startDate = normalizeDate(speedBlockBeginDate, 86400L);
			long endDate = startDate + 86399;
			long workingHour = startDate;
			
			int speedBlockCounter = 0;
			long speedBlockDate = vuDetailedSpeedBlocks[0].getSpeedBlockBeginDate()-3600;
			int avgCounter = 1;
			
			DateFormat df = new SimpleDateFormat("hh:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			// These labels come from the base getTime; the local df set up above is not used for
			// them.
			for (int i=1; i<retVal[0].length; i++){
				retVal[0][i] = getTime((startDate+i-1)*1000);
			}

			Object[][] dummyVal = new Object[60][60];
			while ((workingHour <= endDate) && (speedBlockCounter < vuDetailedSpeedBlocks.length) && (avgCounter < retVal.length)){
				retVal[avgCounter][0] = super.getDateTime(workingHour*1000);
				
				if (workingHour>=speedBlockDate){ // there is data to be avged
					// 1st column = header

					// OK this is nasty, I KNOW. But: We have a 60x60 array and therefore cant use a two dimensional
					// System.arrayCopy. So I fill it by myself. ......... Ugly I know
					dummyVal = getHourExport(workingHour);
					// Copies the hour export without its header row and header column. Example:
					// minute 2, second 5 lands in column 2*60 + 5 + 1 = 126.
					for (int i=0; i<dummyVal.length-1; i++){
						for (int k=0; k<dummyVal[0].length-1; k++){
		     		retVal[avgCounter][(i*60)+k+1] = dummyVal[i+1][k+1];
						}
					}
					
					
					// now search next hour with data
					while ((speedBlockCounter < vuDetailedSpeedBlocks.length) &&
							(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() < workingHour)){
						speedBlockCounter++;
					}
					
					if ((speedBlockCounter < vuDetailedSpeedBlocks.length) &&
							(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate() >= workingHour)){
						speedBlockDate = normalizeDate(vuDetailedSpeedBlocks[speedBlockCounter].getSpeedBlockBeginDate(), 86400L);
					}
				}else{
					for (int i=0; i<60; i++){
						for (int k=0; k<60; k++){
							retVal[avgCounter][(i*60)+k+1] = "0";
						}
					}					
				}
				workingHour = workingHour + 3600;
				avgCounter++;
			}

			// Hours left after the records run out still get their start time, then "0" in every
			// cell.
			for (int i=avgCounter; i<retVal.length; i++){
				retVal[i][0] = super.getDateTime(workingHour*1000);
				workingHour = workingHour+3600;
				for (int k=1; k<retVal[0].length; k++) {
					retVal[i][k] = "0";
				}
			}

		}else{
			for (int i=0; i<25; i++){
				for (int k=0; k<3600; k++){
					retVal[i][k] = "0";
				}
			}					
			
		}
		return retVal;
	}
	

}
