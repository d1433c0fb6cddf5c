package de.garnetec.Devices.DigitalTachograph.ServerMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Timer extends Thread
{

    // V A R I A B L E S
    private int countDown = 30000;

    /**
     * Both counts are in milliseconds.
     */
    private int initialCountDown = 30000;

    private ActionListener itsListener = null;

    // C O N S T R U C T O R
    public Timer(int countdown)
    {

        initialCountDown = countdown;
        countDown = initialCountDown;
    }

    public void addActionListener(ActionListener actionlistener)
    {

        itsListener = actionlistener;
    }

    /**
     * reloads the timer with the initial countdown value.
     */
    public void reload()
    {

        countDown = initialCountDown;
    }

    public void stopTimer()
    {

        countDown = 0;
    }

    public void run()
    {

        // Counts down in 1000 ms steps. A value that is not a multiple of 1000, such as 2500,
        // still runs three steps.
        while (countDown > 0)
        {
            try
            {
                sleep(1000);
            }
            catch (InterruptedException exception)
            {
            }
            // An interrupt only shortens the current step, and a full 1000 is still subtracted.
            countDown = countDown - 1000;
        }
        // The listener fires whenever the loop ends, whether the count elapsed or stopTimer set it
        // to 0.
        if (itsListener != null)
        {
            ActionEvent theEvent = new ActionEvent(this, 1001, "ELAPSED");
            itsListener.actionPerformed(theEvent);
        }
    }

    public int getTime()
    {

        return countDown;
    }

    public void removeActionListener(ActionListener listener)
    {

        if (itsListener == listener)
        {
            itsListener = null;
        }
    }

}
