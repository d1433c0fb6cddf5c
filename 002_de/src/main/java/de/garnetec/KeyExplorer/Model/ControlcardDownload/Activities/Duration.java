package de.garnetec.KeyExplorer.Model.ControlcardDownload.Activities;

/**
 * Datenklasse für die Zeitdauern der Aktivitätsbereiche eines Tages
 */
class Duration {

	/** aktuelles Aktivitäten-Datum */
	public long activityDate = 0;

	/** Zeitdauer der einzelnen Aktivitätsbereiche im aktuellen Datum */
	public long[] durations = new long[] { 0, 0, 0, 0, 0 };
}//end class Duration
