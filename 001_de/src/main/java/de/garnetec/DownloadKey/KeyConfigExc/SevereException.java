/*
 * Checked exception holding only a message and no extra state or behavior.
 */
package de.garnetec.DownloadKey.KeyConfigExc;

public class SevereException extends Exception {

    public SevereException(String msg) {
        super(msg);
    }
}
