package de.garnetec.DownloadKey.KeyConfig;

/**
 * Diese Skelton Klasse implementiert ein Laufwerk
 */

class DriveName {
    public char driveLetter = ' ';
    public int found = 0;


    /**
     * Generiert ein Objekt dieser Klasse
     */
    public DriveName ( char drive , int pfound ) {
        super();
        driveLetter = drive;
        found = pfound;
    }

    public int getFound() {
        return ( found );
    }

    public String toString () {
        return ( String.valueOf(driveLetter)+":");
    }

}
