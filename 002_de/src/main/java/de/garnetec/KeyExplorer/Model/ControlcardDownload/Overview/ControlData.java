/*
 * Holds one control activity with card, vehicle and download-period data. Its four flags are read
 * as independent bits of controllType, so several can be true at once. Records order by
 * controllTime.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview;

import java.util.Date;

class ControlData implements Comparable {

    public String controllNo = "";
    public int controllType = 0;
    public Date controllTime = new Date(0);
    public int cardType = 0;
    public int cardIssuingMemberstate = 0;
    public String cardNumber = "";
    public int vehicleRegistrationNation = 0xff;
    public String vehicleRegistrationNumber = "";
    public Date controldownloadPeriodBegin = new Date(0);
    public Date controldownloadPeriodEnd = new Date(0);    
    public boolean cardDownload = false; 
    public boolean vuDownload = false;
    public boolean dataPrinted = false;
    public boolean dataDisplayed = false;

    public ControlData(
            final String controllNo,
            final int controllType,
            final Date controllTime,
            final int cardType,
            final int cardIssuingMemberstate,
            final String cardNumber,
            final String vehicleRegistrationNumber,
            final Date controldownloadPeriodBegin,
            final Date controldownloadPeriodEnd
            ) {
            this.controllNo = controllNo;
            this.controllType = controllType;
            this.controllTime = controllTime;
            this.cardType = cardType;
            this.cardIssuingMemberstate = cardIssuingMemberstate;
            this.cardNumber = cardNumber;
            this.vehicleRegistrationNation = this.vehicleRegistrationNation;
            this.vehicleRegistrationNumber = vehicleRegistrationNumber;
            this.controldownloadPeriodBegin = controldownloadPeriodBegin;
            this.controldownloadPeriodEnd = controldownloadPeriodEnd;
            // 0x80 is card download, 0x40 VU download, 0x20 data printed and 0x10 data displayed.
            // For example, controllType 0xA0 (1010 0000) sets cardDownload and dataPrinted only.
            // The low four bits are ignored.
            this.cardDownload = ((controllType & 0x80) != 0);
            this.vuDownload = ((controllType & 0x40) != 0);
            this.dataPrinted = ((controllType & 0x20) != 0);
            this.dataDisplayed = ((controllType & 0x10) != 0);
    }

    /**
     * Ascending by controllTime. The argument must be a ControlData with a non-null time,
     * otherwise the cast or the Date comparison throws.
     */
    public int compareTo(final Object o) {
        return this.controllTime.compareTo(((ControlData) o).controllTime);
    }

}
