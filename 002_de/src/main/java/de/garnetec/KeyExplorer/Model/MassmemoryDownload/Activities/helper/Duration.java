/*
 * Holds five duration totals recorded against one activity date.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities.helper;

class Duration
{
   public long   activityDate = 0;
   public long[] durations    = {0, 0, 0, 0, 0};
}
