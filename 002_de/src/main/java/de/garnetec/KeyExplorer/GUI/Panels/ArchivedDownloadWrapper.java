/*
 * Plain holder pairing node and group names with an archived flag.
 */
package de.garnetec.KeyExplorer.GUI.Panels;

class ArchivedDownloadWrapper {
   public String nodeName = "", groupName = "";
   public boolean archived = false;

   public ArchivedDownloadWrapper() {
   }
}
