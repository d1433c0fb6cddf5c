/*
 * Empty class; the parser builds its ElementaryFile namesake instead.
 */
package de.garnetec.Devices.Chipcard.Annex1b.CompanyCard;

public class EfCompanyActivityData {
}
