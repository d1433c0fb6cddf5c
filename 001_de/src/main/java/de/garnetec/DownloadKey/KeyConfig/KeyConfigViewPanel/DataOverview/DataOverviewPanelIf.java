/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.DataOverview;

public interface DataOverviewPanelIf {
}
