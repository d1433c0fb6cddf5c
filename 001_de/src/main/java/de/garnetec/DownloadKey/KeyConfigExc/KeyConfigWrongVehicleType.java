/*
 * Checked exception whose single constructor just passes the message up to Exception.
 */
package de.garnetec.DownloadKey.KeyConfigExc;

public class KeyConfigWrongVehicleType extends Exception {
    public KeyConfigWrongVehicleType(String msg) {
        super(msg);
    }
}
