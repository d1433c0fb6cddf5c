/*
 * Checked exception that carries only a message and adds nothing else to Exception.
 */
package de.garnetec.DownloadKey.KeyConfigExc;

public class KeyConfigFileIoException extends Exception {

    public KeyConfigFileIoException(String msg) {
        super(msg);
    }
}
