package de.garnetec.KeyExplorer.Model.ControlcardDownload.Activities;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;

/**
 * Datenklasse zur Sortierung einer Liste von <code>ActivityChangeInfoIf</code>
 */
class ActivityChangeInfoWrapper implements Comparable {

	/** Zeitwert um 00:00 Uhr  in Millisekunden*/
	public long midnightDateTime;
 
	/** Referenz auf <code>ActivityChangeInfoIf</code> */
	public ActivityChangeInfoIf activityChangeInfo;
 
	/** Datum Tagesbeginn in Millisekunden*/
	public long activityDate;

	/** Kartennummer, die das Event besitzt */
	public String cardNumber;

	/**
	 * Vergleich zweier <code>ActivityChangeInfoWrapper</code>, wobei der noch nicht eingesteckte Fahrerkarteneintrag 
	 * bei gleichem Zeitwert nachrangig einsortiert wird
	 * @param o des Typs <code>ActivityChangeInfoWrapper</code>
	 * @return int Sortierwert
	 */
	public int compareTo(Object o) {
		int retVal = 0;
		ActivityChangeInfoWrapper activityChangeInfoWrapper = (ActivityChangeInfoWrapper) o;

		// The sort key is midnightDateTime plus activityDate, for example 86400000 + 3600000 =
		// 90000000.
		Long l1 = new Long(this.midnightDateTime + this.activityDate);
		Long l2 = new Long(activityChangeInfoWrapper.midnightDateTime
				+ activityChangeInfoWrapper.activityDate);
		retVal = l1.compareTo(l2);
		// Equal keys never yield 0. An entry with single driving and no card inserted goes after
		// the other; in every other case this one goes first.
		if (retVal == 0) {

			if (this.activityChangeInfo.isSingleDriving()
					&& !this.activityChangeInfo.isCardInserted()) {
				retVal = 1;
			} else if (activityChangeInfoWrapper.activityChangeInfo
					.isSingleDriving()
					&& !activityChangeInfoWrapper.activityChangeInfo
							.isCardInserted()) {
				retVal = -1;
			} else {
				retVal = -1;
			}
		}
		return retVal;
	}
}
