/*
 * Fixed grid of flagged days plus a month-length lookup. The constructor clears a 31×12 grid
 * indexed by zero-based day and month and marks seven fixed ranges true. It also fills the shared
 * month table, leaving February as zero. getDaysOfMonth turns that zero into 28 or 29 using
 * GregorianCalendar's leap-year test.
 */
package de.garnetec.KeyExplorer.GUI.Panels;

import java.util.GregorianCalendar;

class DownloadDays {
   private static final byte[] DAYSOFMONTH = new byte[12];
   private boolean[][] year;

   /** Creates a new instance of DownloadDays */
   public DownloadDays() {
      year = new boolean[31][12];
      int i = 0, j = 0;

      for (i = 0; i < 31; i++) {
         for (j = 0; j < 12; j++) {
            year[i][j] = false;
         }
      }

      // Day index is zero-based, so i + 8 marks indices 8 to 17, the 9th to the 18th of January.
      for (i = 0; i < 10; i++)
         year[i + 8][0] = true; // 09. bis 18.Jan
      for (i = 0; i < 20; i++)
         year[i + 1][1] = true; // 02. Feb bis 21.Feb
      for (i = 0; i < 5; i++)
         year[i + 4][3] = true; // 05.Apr bis 09.Apr
      for (i = 0; i < 3; i++)
         year[i + 25][5] = true; // 26.Jun bis 28.Jun
      for (i = 0; i < 22; i++)
         year[i + 1][6] = true; // 02.Jul bis 23.Jul;
      for (i = 0; i < 7; i++)
         year[i + 3][7] = true; // 04.Aug bis 10.Aug
      for (i = 0; i < 9; i++)
         year[i + 17][8] = true; // 18.Sep bis 26.Sep

      // Initialisierung Tage des Jahres Feb = 0 (veränderlich)
      DAYSOFMONTH[0] = 31;
      // Zero marks February as variable; getDaysOfMonth resolves it for the given year.
      DAYSOFMONTH[1] = 0;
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

   /**
    * Both indices are zero-based here, unlike getDaysOfMonth, whose month runs from 1 to 12.
    */
   public boolean getDay(int day, int month) {
      return year[day][month];
   }

   public byte getDaysOfMonth(int month, int year) {
      // Month is one-based: month 2 reads index 1, the zero entry, so a leap year gives 29 and any
      // other year 28.
      byte dummy = DAYSOFMONTH[month - 1];

      if (dummy == 0) {
         GregorianCalendar myCal = new GregorianCalendar();

         if (myCal.isLeapYear(year)) {
            return 29;
         } else {
            return 28;
         }
      } else {
         return DAYSOFMONTH[month - 1];
      }
   }
}
