/*
 * Checked exception that only hands its message to Exception; callers must catch or declare it.
 */
package de.garnetec.DownloadKey.KeyConfigExc;

public class KeyConfigConsistencyExc extends Exception {
    public KeyConfigConsistencyExc(String msg) {
        super(msg);
    }
}
