/*
 * Checked exception with the four usual Exception constructors; DeviceMaster declares it only on
 * its activity lookups getAllActivities, getActivitieFrom and getActivitiesBetween.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Interface;

/**
 * Diese Skelton Klasse implementiert ein Exception
 */

public class ActivityOutOfRangeException extends Exception {
    public ActivityOutOfRangeException() {
    }

    public ActivityOutOfRangeException(String s) {
        super(s);
    }

    public ActivityOutOfRangeException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public ActivityOutOfRangeException(Throwable throwable) {
        super(throwable);
    }
}
