package de.garnetec.KeyExplorer.Model.ControlcardDownload.Activities;

/**
 * Datenklasse zur Aufnahme einer Ansammlung von dargestellten Tabellenwerten
 */
class TableValueWrapper {
	
	/**
	 * Holds up to nine cell values of one displayed table entry.
	 */
	public Object val1;
	public Object val2;
	public Object val3;
	public Object val4;
	public Object val5;
	public Object val6;
	public Object val7;
	public Object val8;
	public Object val9;
}
