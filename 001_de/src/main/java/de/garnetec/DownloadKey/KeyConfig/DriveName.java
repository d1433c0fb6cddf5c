package de.garnetec.DownloadKey.KeyConfig;

/**
 * Diese Skelton Klasse implementiert ein Laufwerk
 */

class DriveName {
    public char driveLetter = ' ';
    public int found = 0;
    public String drivePath = null;


    /**
     * Generiert ein Objekt dieser Klasse
     */
    public DriveName ( char drive , int pfound ) {
        super();
        driveLetter = drive;
        found = pfound;
    }

    /**
     * Generiert ein Objekt fuer einen Ordner, der fuer das Laufwerk steht (System-Property keydrive)
     */
    public DriveName ( String path ) {
        super();
        drivePath = path;
    }

    public int getFound() {
        return ( found );
    }

    /**
     * Prints drivePath when set, otherwise the letter and a colon, e.g. "E:". The path constructor
     * leaves driveLetter a blank.
     */
    public String toString () {
        return ( drivePath != null ? drivePath : String.valueOf(driveLetter)+":");
    }

}
