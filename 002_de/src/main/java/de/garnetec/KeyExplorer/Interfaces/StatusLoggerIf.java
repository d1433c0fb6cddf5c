/*
 * Declares status output: toggling a progress bar, showing typed messages, and progress text with
 * a percentage.
 */
package de.garnetec.KeyExplorer.Interfaces;


public interface StatusLoggerIf
{
    public void enableProgressBar(boolean show);

    public void showMessage(String message, int infoType);

    public void setProgressStatus(String text, int percent);

}
