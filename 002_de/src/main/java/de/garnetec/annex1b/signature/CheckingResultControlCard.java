/*
 * Holds the result of each check made on card data, one field per section. Every field holds one
 * of three states (not checked, failed, passed) and starts as not checked. Setters replace a
 * section's value, and getters return whatever was last stored.
 */
package de.garnetec.annex1b.signature;

public class CheckingResultControlCard {

    /**
     * A getter returns -1 when no check ran for that section, 0 when the check failed and 1 when
     * it passed. Callers compare results against these constants.
     */
    public static final int CHECKING_STATE_NOT_CHECKED = -1;
    public static final int CHECKING_STATE_CHECKED_NOK = 0;
    public static final int CHECKING_STATE_CHECKED_OK = 1;

    /**
     * Each field starts at NOT_CHECKED rather than at the int default 0. Without this, a section
     * that no check reached would read as CHECKED_NOK.
     */
    private int applicationIdentificationOK = CHECKING_STATE_NOT_CHECKED;
    private int cardDownloadDriverOK = CHECKING_STATE_NOT_CHECKED;
    private int vehicleUsedOK = CHECKING_STATE_NOT_CHECKED;
    private int driverActivityDataOK = CHECKING_STATE_NOT_CHECKED;
    /**
     * This field backs setCurrentUsageCheckingResult and getCurrentUsageCheckingResult.
     */
    private int currentUssageOK = CHECKING_STATE_NOT_CHECKED;
    private int specificConditionsOK = CHECKING_STATE_NOT_CHECKED;
    private int drivingLicenseInfoOK = CHECKING_STATE_NOT_CHECKED;
    private int eventsDataOK = CHECKING_STATE_NOT_CHECKED;
    private int faultsDataOK = CHECKING_STATE_NOT_CHECKED;
    private int identificationOK = CHECKING_STATE_NOT_CHECKED;
    private int placesOK = CHECKING_STATE_NOT_CHECKED;

    public CheckingResultControlCard() {

    }

    /**
     * The value is stored exactly as given, with no range check, so a value outside -1..1 is kept
     * and returned unchanged. A later call for the same section overwrites an earlier one.
     */
    public void setApplicationIdentificationCheckingResult(int checkingState) {
        synchronized (this) {
            this.applicationIdentificationOK = checkingState;
        }
    }

    public void setCardDownloadDriverCheckingResult(int checkingState) {
        synchronized (this) {
            this.cardDownloadDriverOK = checkingState;
        }
    }

    public void setCurrentUsageCheckingResult(int checkingState) {
        synchronized (this) {
            this.currentUssageOK = checkingState;
        }
    }

    public void setDriverActivityDataCheckingResult(int checkingState) {
        synchronized (this) {
            this.driverActivityDataOK = checkingState;
        }
    }

    public void setDrivingLicenseInfoCheckingResult(int checkingState) {
        synchronized (this) {
            this.drivingLicenseInfoOK = checkingState;
        }
    }

    public void setEventsCheckingResult(int checkingState) {
        synchronized (this) {
            this.eventsDataOK = checkingState;
        }
    }

    public void setFaultsCheckingResult(int checkingState) {
        synchronized (this) {
            this.faultsDataOK = checkingState;
        }

    }

    public void setIdentificationCheckingResult(int checkingState) {
        synchronized (this) {
            this.identificationOK = checkingState;
        }
    }

    public void setPlacesCheckingResult(int checkingState) {
        synchronized (this) {
            this.placesOK = checkingState;
        }
    }

    public void setSpecificConditionsCheckingResult(int checkingState) {
        synchronized (this) {
            this.specificConditionsOK = checkingState;
        }
    }

    /**
     * Like the other setters, this stores the given state unchanged and replaces any earlier
     * value.
     */
    public void setVehicleUsedCheckingResult(int checkingState) {
        vehicleUsedOK = checkingState;
    }

    /**
     * Each getter returns the last value stored for its section, or -1 if that section's setter
     * was never called.
     */
    public int getApplicationIdentificationCheckingResult() {
        return applicationIdentificationOK;
    }

    public int getCardDownloadDriverCheckingResult() {
        return cardDownloadDriverOK;
    }

    public int getCurrentUsageCheckingResult() {
        return currentUssageOK;
    }

    public int getDriverActivityDataCheckingResult() {
        return driverActivityDataOK;
    }

    public int getDrivingLicenseInfoCheckingResult() {
        return drivingLicenseInfoOK;
    }

    public int getEventsCheckingResult() {
        return eventsDataOK;
    }

    public int getFaultsCheckingResult() {
        return faultsDataOK;
    }

    public int getIdentificationCheckingResult() {
        return identificationOK;
    }

    public int getPlacesCheckingResult() {
        return placesOK;
    }

    public int getSpecificConditionsCheckingResult() {
        return specificConditionsOK;
    }

    public int getVehicleUsedCheckingResult() {
        return vehicleUsedOK;
    }
}
