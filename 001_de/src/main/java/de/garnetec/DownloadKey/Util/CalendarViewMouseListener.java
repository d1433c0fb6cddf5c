/*
 * Passes each mouse click on the calendar panel to CalendarView.clicked with the panel
 * coordinates, and treats any click count above one as a double click.
 */
package de.garnetec.DownloadKey.Util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CalendarViewMouseListener extends MouseAdapter {

    private CalendarView myComp;

    public CalendarViewMouseListener(CalendarView mycomp) {
        this.myComp = mycomp;
    }

    public void mouseClicked(MouseEvent event) {
      // Klick an den CalendarView weiterreichen
      myComp.clicked((event.getClickCount() > 1), event.getX(), event.getY());
    }

}
