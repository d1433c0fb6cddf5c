/*
 * Background thread that blanks one part of a status logger after a countdown. setTime arms the
 * count, and run decrements it once per 100 ms loop. At zero it clears the message for part 0 or
 * the progress status for part 1, then disarms itself. The shared count is guarded by the class
 * lock in both setTime and run.
 */
package de.garnetec.KeyExplorer.GUI.Panels;

import de.garnetec.KeyExplorer.Interfaces.StatusLoggerIf;

/**
 * Timer for clearing the statusbar after some time
 */
class ClearStatusBarTimer extends Thread {

   public static final int ID_MESSAGE = 0, ID_PROGRESSSTATUS = 1;

   int timeInSec = -1;
   boolean loop = true;
   StatusLoggerIf statusLogger;
   int statusPart = 1;

   public ClearStatusBarTimer(final StatusLoggerIf statusLogger, int statusPart) {
      this.statusLogger = statusLogger;
      this.statusPart = statusPart;
   }

   public synchronized void setTime(int time) {
      synchronized (getClass()) {
         // Stored in tenths of a second to match the 100 ms sleep, so setTime(3) gives 30 ticks,
         // about three seconds.
         timeInSec = time * 10;
      }
   }

   public void stopThread() {
      setTime(-1);
      loop = false;
   }
   
   @Override
   public void run() {
      while (loop) {
         synchronized (getClass()) {
            if (timeInSec > 0) {
               timeInSec--;
            } else if (timeInSec == 0) {
               if (statusPart == 0)
                  statusLogger.showMessage("", -1);
               else if (statusPart == 1)
                  statusLogger.setProgressStatus("", -1);
               // Reset to -1 so the part is cleared only once until setTime arms the countdown
               // again.
               timeInSec = -1;
            }
         }
         try {
            Thread.sleep(100);
         } catch (InterruptedException ex) {
         }
      }
   }
}
