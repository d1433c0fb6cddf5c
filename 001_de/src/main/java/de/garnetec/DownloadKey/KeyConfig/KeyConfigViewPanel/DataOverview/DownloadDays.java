/*
 * Answers two kinds of question about a calendar: whether a given day of a month is flagged, and
 * how many days a month has. The constructor sets every flag to false, then marks fixed runs of
 * days in seven months and fills a month-length table. It also sets February's length to a 0
 * marker, so getDaysOfMonth works that month out from the leap-year rule. Entry and exit of each
 * method are logged under the resolved class name.
 */
package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.DataOverview;

import java.util.GregorianCalendar;
import java.util.logging.Logger;

class DownloadDays {
    /**
     * Cached Class object, filled by the CLASSNAME initializer when the class loads; its name is
     * used as the logger name and as the source class in every entering/exiting call.
     */
    static Class dataOverviewPanelClass;

    // logger for debug purposes
    private static final String CLASSNAME =
            (dataOverviewPanelClass == null ?
                    (dataOverviewPanelClass =
                            classForName("de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.DataOverview.DataOverviewPanel")) :
                    dataOverviewPanelClass)
                    .getName();

    Logger logger = Logger.getLogger(CLASSNAME);
    final static byte[] DAYSOFMONTH = new byte[12];
    private boolean[][] year;

    public DownloadDays()
    {
        logger.entering(CLASSNAME,"DownloadDays");

        // Indexed as [day][month], both zero-based: day 0..30 and month 0..11.
        year = new boolean[31][12];

        int i,j=0;

        for(i=0;i<31;i++)
            for(j=0;j<12;j++)
                year[i][j]=false;


        // January
        for(i=0;i<10;i++)
            year[i+8][0]=true;

        // February
        for(i=0;i<20;i++)
            year[i+1][1]=true;

        // April
        for(i=0;i<5;i++)
            year[i+4][3]=true;

        // June
        for(i=0;i<3;i++)
            year[i+25][5]=true;

        // July
        for(i=0;i<22;i++)
            year[i+1][6]=true;

        // August
        for(i=0;i<7;i++)
            year[i+3][7]=true;

        // September
        for(i=0;i<9;i++)
            year[i+17][8]=true;

        // The table is static but is refilled by every constructor call with the same values.
        DAYSOFMONTH[0]=31;
        // A 0 here marks February, which getDaysOfMonth computes from the year instead of reading
        // from the table.
        DAYSOFMONTH[1]=0;
        DAYSOFMONTH[2]=31;
        DAYSOFMONTH[3]=30;
        DAYSOFMONTH[4]=31;
        DAYSOFMONTH[5]=30;
        DAYSOFMONTH[6]=31;
        DAYSOFMONTH[7]=31;
        DAYSOFMONTH[8]=30;
        DAYSOFMONTH[9]=31;
        DAYSOFMONTH[10]=30;
        DAYSOFMONTH[11]=31;

        logger.exiting(CLASSNAME,"DownloadDays");
    }

    public boolean getDay(int day, int month)
    {
        logger.entering(CLASSNAME, "getDay");
        logger.exiting(CLASSNAME, "getDay");
        // Both indices are zero-based, so the first of January is getDay(0, 0); a day of 31 or a
        // month of 12 is outside the array.
        return year[day][month];

    }

    public byte getDaysOfMonth(int month, int year){
        logger.entering(CLASSNAME, "getDaysOfMonth");

        byte retVal = 0;

        // Unlike getDay, month is 1-based here: month 4 reads index 3, so it returns 30; month 2
        // reads the 0 marker and takes the leap-year branch.
        byte dummy = DAYSOFMONTH[month-1];


        if(dummy==0){
            GregorianCalendar myCal = new GregorianCalendar();

            // GregorianCalendar.isLeapYear gives 29 for leap years and 28 otherwise.
            if(myCal.isLeapYear(year))
                retVal = 29;
            else
                retVal=28;
        }
        else{
            retVal = DAYSOFMONTH[month-1];
        }
        logger.exiting(CLASSNAME, "getDaysOfMonth");
        return retVal;
    }


    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class raises an Error instead of a checked exception, so the static
            // CLASSNAME initializer fails and the class cannot be initialised.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
