/*
 * Records check results for five memory blocks, each as a three-state int starting at not checked.
 * It also keeps a message for each checked activity date. Activity messages go into a table keyed
 * by date. Callers can list the dates in ascending order and fetch each message, and a missing
 * date yields an empty string.
 */
package de.garnetec.annex1b.signature;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.SortedSet;
import java.util.TreeSet;

public class CheckingResultMassmemory {
    
    public static final int CHECKING_STATE_NOT_CHECKED = -1;
    public static final int CHECKING_STATE_CHECKED_NOK = 0;
    public static final int CHECKING_STATE_CHECKED_OK = 1;
    
    private int overviewBlockOK = CHECKING_STATE_NOT_CHECKED;
    private int activityBlocksOK = CHECKING_STATE_NOT_CHECKED;
    private int technicalBlockOK = CHECKING_STATE_NOT_CHECKED;
    private int detailedSpeedBlockOK = CHECKING_STATE_NOT_CHECKED;
    private int eventsAndFaultsBlockOK = CHECKING_STATE_NOT_CHECKED;
    /**
     * Maps a Long activity date to its message String. Storing a second message for the same date
     * replaces the first. Hashtable rejects a null message with NullPointerException.
     */
    private Hashtable activityChecks = new Hashtable();
    
    public CheckingResultMassmemory() {
        
    }
    
    public void setOverviewBlockCheckingResult(int checkingState) {
        synchronized(this) {
        	overviewBlockOK = checkingState;
        }
    }
    
    public void setActivityBlockCheckingResult(int checkingState) {
        synchronized(this) {
        activityBlocksOK = checkingState;
        }
    }
    
    public void setTechnicalBlockCheckingResult(int checkingState) {
        synchronized(this) {
        technicalBlockOK = checkingState;
        }
    }
    
    public void setDetailedSpeedBlockCheckingResult(int checkingState) {
        synchronized(this) {
        detailedSpeedBlockOK = checkingState;
        }
    }
    
    public void setEventsAndFaultsBlockCheckingResult(int checkingState) {
        synchronized(this) {
        eventsAndFaultsBlockOK = checkingState;
        }
    }
    
    /**
     * The date is boxed into a Long because Hashtable keys must be objects.
     * getActivityCheckedMessage boxes the same way, so Long.equals matches the two keys.
     */
    public void setActivityCheckedMessage(long activityDate, String checkingMessage) {
        synchronized(this) {
        activityChecks.put(new Long(activityDate), checkingMessage);
        }
    }
    
    public int getOverviewBlockCheckingResult() {
            return overviewBlockOK;
    }
    
    public int getActivityBlockCheckingResult() {
            return activityBlocksOK;
    }
    
    public int getTechnicalBlockCheckingResult() {
            return technicalBlockOK;
    }
    
    public int getDetailedSpeedBlockCheckingResult() {
            return detailedSpeedBlockOK;
    }
    
    public int getEventsAndFaultsBlockCheckingResult() {
            return eventsAndFaultsBlockOK;
    }
    
    /**
     * A date with no stored message returns "" instead of null, so callers can print the result
     * directly.
     */
    public String getActivityCheckedMessage(long activityDate) {
        String retVal = (String)activityChecks.get(new Long(activityDate));
        if (retVal == null) {
            retVal = "";
        }
        return retVal;
    }
    
    /**
     * The keys are copied into a new TreeSet, which orders Longs numerically. For example, keys
     * 300, 100 and 200 come back as 100, 200, 300. Changing the returned set leaves the table
     * untouched.
     */
    public SortedSet getActivityDates() {
        TreeSet sortedList = new TreeSet();
        Enumeration enumeration = activityChecks.keys();
        while (enumeration.hasMoreElements()) {
            sortedList.add(enumeration.nextElement());
        }
        return sortedList;
    }

}
