package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel;

import java.util.GregorianCalendar;

/**
 * <p>Überschrift: KeyConfiguration</p>
 * <p>Beschreibung: Konfiguration des DownloadKeys</p>
 */

// Kalender für Downloadzeiträume
// DAYS x MONTH

class DownloadDays {
    /**
     * This is static but filled in the constructor, so it is empty until the first instance
     * exists. Every new instance writes it again.
     */
    static final byte[] DAYSOFMONTH = new byte[12];

    /**
     * Indexed [day][month] with both indices 0-based. For example, the January loop marks rows 8
     * through 17 of column 0.
     */
    private boolean[][] year = new boolean[31][12];

    public DownloadDays() {
        int i = 0;
        int j = 0;

        // Zuerst alles mit false intialisieren
        for( i = 0; i < 31; i++ ) {
            for( j = 0; j < 12; j++ ) {
                year[i][j] = false;
            }
        }

        // Downloadtage im Kalender speziell einsetzen
        // Januar
        for( i = 0; i < 10; i++ )
            year[i + 8][0] = true;

        // Februar
        for( i = 0; i < 20; i++ )
            year[i + 1][1] = true;

        // April
        for( i = 0; i < 5; i++ )
            year[i + 4][3] = true;

        // Juni
        for( i = 0; i < 3; i++ )
            year[i + 25][5] = true;

        // Juli
        for( i = 0; i < 22; i++ )
            year[i + 1][6] = true;

        // August
        for( i = 0; i < 7; i++ )
            year[i + 3][7] = true;

        // September
        for( i = 0; i < 9; i++ )
            year[i + 17][8] = true;

        DAYSOFMONTH[0] = 31;
        // 0 marks February; its length is then computed per year.
        DAYSOFMONTH[1] = 0;     // 28 oder 29
        DAYSOFMONTH[2] = 31;
        DAYSOFMONTH[3] = 30;
        DAYSOFMONTH[4] = 31;
        DAYSOFMONTH[5] = 30;
        DAYSOFMONTH[6] = 31;
        DAYSOFMONTH[7] = 31;
        DAYSOFMONTH[8] = 30;
        DAYSOFMONTH[9] = 31;
        DAYSOFMONTH[10] = 30;
        DAYSOFMONTH[11] = 31;
    }

    // Zurückliefern, ob es sich um einen Downloadtag handelt
    public boolean getDay( int day, int month ) {
        // Both arguments are 0-based indices, unlike getDaysOfMonth. Values outside 0..30 and
        // 0..11 throw.
        return year[day][month];
    }

    // Zurückliefern der Anzahl Tage des Monats
    public byte getDaysOfMonth( int month, int year ) {
        // The month here is 1-based: month 2 reads index 1 and gets 28 or 29 from the Gregorian
        // leap-year rule.
        byte days = DAYSOFMONTH[month - 1];
        if( days == 0 ) {
            GregorianCalendar myCal = new GregorianCalendar();
            if( myCal.isLeapYear( year ) ) {
                return (byte)29;
            } else {
                return (byte)28;
            }
        } else {
            return DAYSOFMONTH[month - 1];
        }
    }
}
