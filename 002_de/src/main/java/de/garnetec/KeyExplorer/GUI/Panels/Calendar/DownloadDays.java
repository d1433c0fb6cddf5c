package de.garnetec.KeyExplorer.GUI.Panels.Calendar;

import java.util.GregorianCalendar;
import java.util.logging.Logger;

/*-DownloadDays-------------------------------------------------------------
This Class holds the days of the year that are marked as download days
and the number of days per month.
----------------------------------------------------------------------------*/
class DownloadDays {


	// Logger
    private static final String CLASSNAME = DownloadDays.class.getName();

    Logger logger = Logger.getLogger(CLASSNAME);

    /** Tage im Monat **/
    final static byte[] DAYSOFMONTH = new byte[12];

    /** Tage im Jahr **/
    private boolean[][] year = new boolean[31][12];


    /**
     * Konstruktor
     */
    public DownloadDays() {
        logger.entering(CLASSNAME, "DownloadDays");

        int i = 0;
        int j = 0;

        // Both indices are zero-based, year[day][month] with day 0..30 and month 0..11; the first
        // loop below marks day indices 8 to 17 of month index 0.
        for (i = 0; i < 31; i++) {
            for (j = 0; j < 12; j++) {
                year[i][j] = false;
            }
        }

        for (i = 0; i < 10; i++) {
            year[i + 8][0] = true;
        }

        for (i = 0; i < 20; i++) {
            year[i + 1][1] = true;
        }

        for (i = 0; i < 5; i++) {
            year[i + 4][3] = true;
        }

        for (i = 0; i < 3; i++) {
            year[i + 25][5] = true;
        }

        for (i = 0; i < 22; i++) {
            year[i + 1][6] = true;
        }

        for (i = 0; i < 7; i++) {
            year[i + 3][7] = true;
        }

        for (i = 0; i < 9; i++) {
            year[i + 17][8] = true;
        }

        // DAYSOFMONTH is static but filled only in this constructor, so every new instance
        // rewrites the same values.
        DAYSOFMONTH[0] = 31;
        DAYSOFMONTH[1] = 0; // February is always 0, i.e. 28 or 29 days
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

        logger.exiting(CLASSNAME, "DownloadDays");
    }


	/*-getDay------------------------------------------------------------------
	Returns true if the day has been set as point with Downloads
	-------------------------------------------------------------------------*/
    /**
     * Gibt TRUE zurück, wenn der Tag als Point gesetzt ist
     * @param day int Tag
     * @param month int Monat
     * @return boolean
     */
    public boolean getDay(int day, int month) {
        logger.entering(CLASSNAME, "getDay");


        logger.exiting(CLASSNAME, "getDay");

        // There is no bounds check: day outside 0..30 or month outside 0..11 throws
        // ArrayIndexOutOfBoundsException. Unlike getDaysOfMonth, month is zero-based here.
        return year[day][month];
    }

	/*-getDaysOfMonth----------------------------------------------------------
	Returns the number of days of the month
	-------------------------------------------------------------------------*/
    /**
     * Gibt die Anzahl der Tage des Monats zurück
     * @param month int Monat
     * @param year int Jahr
     * @return byte
     */
    public byte getDaysOfMonth(int month, int year) {
        logger.entering(CLASSNAME, "getDaysOfMonth");

        byte retVal = 0;

        // Here month runs 1..12; 0 or 13 throws ArrayIndexOutOfBoundsException.
        byte dummy = DAYSOFMONTH[month - 1];

        // The zero entry for February defers to the leap-year test, e.g. (2, 2024) gives 29 and
        // (2, 2023) gives 28.
        if (dummy == 0) {
            GregorianCalendar myCal = new GregorianCalendar();

            if (myCal.isLeapYear(year)) {
                retVal = 29;
            } else {
                retVal = 28;
            }
        } else {
            retVal = DAYSOFMONTH[month - 1];
        }

        logger.exiting(CLASSNAME, "getDaysOfMonth");

        return retVal;
    }
}
