/*
 * Pairs a ProcessDataIf with the download id it was registered for. JDayLabel keeps these in a
 * list and, on a double click, passes a file list to the first one's processCommand.
 */
package de.Ixsavio.Tools.GuiElement;

import de.garnetec.KeyExplorer.Interfaces.ProcessDataIf;

class ProcessProvider {
  ProcessDataIf processDataIf = null;
  int           downloadId    = -1;

  public ProcessProvider(ProcessDataIf processDataIf, int downloadid) {
    this.processDataIf = processDataIf;
    downloadId          = downloadid;
  }

  public void setProcessProvider(ProcessDataIf processDataIf) {
    this.processDataIf = processDataIf;
  }

  public void setDownloadId(int downloadid) {
    downloadId = downloadid;
  }

  public ProcessDataIf getProcessProvider() {
    return processDataIf;
  }

  public int getDownloadId() {
    return downloadId;
  }
}
