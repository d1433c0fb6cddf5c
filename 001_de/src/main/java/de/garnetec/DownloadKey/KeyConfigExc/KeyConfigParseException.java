/*
 * Checked exception with a message-only constructor, so callers must catch or declare it.
 */
package de.garnetec.DownloadKey.KeyConfigExc;

public class KeyConfigParseException extends Exception {
    public KeyConfigParseException(String msg) {
        super(msg);
    }
}
