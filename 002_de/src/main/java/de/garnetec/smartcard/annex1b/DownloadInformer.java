package de.garnetec.smartcard.annex1b;

/**
 * Schittstellendefintion der Ausgabe eines Downloads
 *         an die übergeordnete Applikationen
 * 
  */
public interface DownloadInformer
{
	/**
	 * Called with the absolute path of each newly written card file.
	 */
	public void newDownloadAvailable(String filename);
}
