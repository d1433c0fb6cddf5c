package de.garnetec.KeyExplorer.Applet;

/**
 * Drive letter together with the number of expected files found on that
 * drive; shown as entry in the drive selection dialog.
 */
class DriveName {
    private char driveLetter = ' ';
    private int found = 0;

    public DriveName(char driveletter, int fnd) {
        this.driveLetter = driveletter;
        this.found = fnd;
    }

    public char getDriveLetter() {
        return this.driveLetter;
    }

    public int getFound() {
        return this.found;
    }

    /**
     * The dialog shows only the letter and a colon, for example "D:", without the found count.
     */
    public String toString() {
        return String.valueOf(this.driveLetter) + ":";
    }
}
