package stubs;

import de.garnetec.Devices.DigitalTachograph.Download.DownloadDeviceFactory;
import de.garnetec.Devices.DigitalTachograph.Download.Gui.ManageDownload;
import de.garnetec.Devices.DigitalTachograph.Download.Gui.ShowDownloadContent;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.Devices.DigitalTachograph.ServerMode.DTCOServerMode;
import de.garnetec.Devices.DigitalTachograph.ServerMode.Gui.ManageTransfer;

import java.awt.Frame;

/**
 * STAND-IN for the host program (not in the tree) that opened the tachograph transfer dialogs. Usage:
 *
 *   java stubs.TachographHost [port, default COM1:]
 *
 * Downloads the tachograph on the port in ManageDownload (started at once), shows the download in
 * ShowDownloadContent until Ok, then serves it in server mode (DTCOServerMode) in ManageTransfer
 * (started at once) until Abbrechen, and prints how many bytes the requester got (or the error the
 * dialog showed).
 */
public final class TachographHost {

  private TachographHost() {
  }

  public static void main(String[] args) {
    String port = args.length > 0 ? args[0] : "COM1:";
    try {
      DeviceMaster download = DownloadDeviceFactory.getInstance("DTCO", port, null);
      new ManageDownload((Frame) null, "Download " + port, true, download, true).executeDialog();
      new ShowDownloadContent((Frame) null, "Download " + port, true, download);
      DTCOServerMode server = new DTCOServerMode(port);
      server.setDeviceMaster(download);
      new ManageTransfer((Frame) null, "Server " + port, true, server, true).executeDialog();
      System.out.println("served: " + DownloadDll.served.size() + " bytes");
      System.exit(0);
    }
    catch (Exception e) {
      System.out.println("failed: " + e.getMessage()); // the dialog has shown it
      System.exit(1);
    }
  }
}
