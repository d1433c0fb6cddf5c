package de.garnetec.KeyExplorer.Model.ImExport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class that exports data to a local file system.
 *
 */
public class Export {
	//This string contains the column headers (if available)
	private String colHeaders = ""; 
	//This String array contains the values.
	private String[] values = new String[0];  
	//Separator sign that separates the columns
	private String sepSign = ";"; 
	/**
	 * Taken from the platform, so a file written on Windows ends lines with CR LF and on Unix with
	 * LF only.
	 */
	private String lineSeparator = System.getProperty("line.separator");

	/**
	 * Constructor
	 * 
	 * @param colHeaders 	Array with the names of the columns 
	 * @param values Array list with values to be exported. The single
     * 			elements of this list should be String objects.
	 * @param sepSign Separator sign that separates the columns
	 */
	public Export(String[] colHeaders, ArrayList values, String sepSign) {

		// Every column name, the last one included, is followed by the separator: {"A","B"} with
		// ";" gives "A;B;".
		setColHeaders(colHeaders, sepSign);
		
		//Copy values to element fild
		this.values = new String[values.size()];
		
		this.sepSign = sepSign;
		
		for (int i = 0; i < this.values.length; i++) {
			// Each element must be a String, or the cast throws ClassCastException. A null list
			// throws NullPointerException at values.size().
			this.values[i] = (String)values.get(i);
		}

	}

	/**
	 * Method, that converts array with column names to a String matching
	 * the CSV format using a separator sign.
	 * 
	 * @param colHeaders Array with the names of the columns.
	 * @param sepSign Separator sign that separates the columns.
	 */
	private void setColHeaders(String[] colHeaders, String sepSign) {

		StringBuffer strBuffer = new StringBuffer();

		// An empty array leaves colHeaders empty, so writeExportfile writes no header line.
		for (int i = 0; i < colHeaders.length; i++) {
			strBuffer.append(colHeaders[i]);
			strBuffer.append(sepSign);
		}

		this.colHeaders = strBuffer.toString();
	}

	/**
	 * Writes the data to the file system with a defined File path
	 * 
	 * @param fileName File
	 * 
	 * @throws IOException
	 */
	public void writeExportfile(String fileName) throws IOException {

		File file = new File(fileName);
		// Replaces any existing file and writes with the platform's default charset.
		FileWriter out = new FileWriter(file);

		//Write column names to file
		if (colHeaders.length() > 0) {
			out.write(colHeaders);
			out.write(lineSeparator); 
		}

		//Write values to file
		for (int i = 0; i < values.length; i++) {
			out.write(values[i]);
			out.write(lineSeparator); 
		}

		out.close();
	}
}
