/*
 * Lets a user pick a PC/SC chipcard reader through Swing dialogs and shows reader status events as
 * text in a status dialog. selectReaderName asks a WorkshopCard for the reader list. statusArrived
 * receives events from the reader layer and maps known status keys to fixed English messages.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.WorkshopCard;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CommonGuiAccess implements StateListenerIf {
  de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Applet.StatusDialog statusDialog = null;

  public CommonGuiAccess(JFrame referenceWindow, String title, boolean modal) {
    // This StatusDialog comes from the Workshop.Applet package, not the package-private one next
    // to this class.
    this.statusDialog = new de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Applet.StatusDialog(referenceWindow, title, modal);
  }

  public String selectReaderName(JFrame referenceWindow) {
    WorkshopCard commonAnnex1BCard = new WorkshopCard();
    boolean inputReaderName = true;
    String readerName = "";
    int result = 0;
    String[] termList = null;

    try {

      termList = commonAnnex1BCard.getTermList();
      // If there is no reader, the whole JVM exits after the warning, so the method never returns
      // in that case.
      if (termList == null || termList.length == 0) {
        JOptionPane.showMessageDialog(referenceWindow,"No Chipcardreader found!\nPlease check your installation","Warning",JOptionPane.WARNING_MESSAGE);
        System.exit(0);
      }

      // A single reader is taken without asking, which skips the loop below because readerName is
      // no longer blank.
      if (termList.length == 1) {
        readerName = termList[0];
      }

      // inputReaderName stays true, so the loop ends only when a non-blank name is chosen or the
      // process exits. Choosing Yes, or closing the confirmation, shows the list again.
      while ( (readerName == null || readerName.trim().equals("")) && inputReaderName) {
        readerName = (String) JOptionPane.showInputDialog(referenceWindow, "Please select chipcardreader!", "Chipcardreader selection", JOptionPane.PLAIN_MESSAGE, null, termList, null);
        if (readerName == null) {
          result = JOptionPane.showConfirmDialog(referenceWindow,"You have to select a chipcardreader!\nDo you want to select one?","Warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
          if (result == JOptionPane.NO_OPTION) {
            JOptionPane.showMessageDialog(referenceWindow,"No chipcardreader selected! Applet will be terminated!","Warning",JOptionPane.WARNING_MESSAGE);
            System.exit(0);
          }

        }
      }
      return readerName;
    }
    catch (Exception ex) {
      // If listing fails, an error is shown and the method returns whatever readerName held, for
      // example an empty string.
      ex.printStackTrace();
      JOptionPane.showMessageDialog(referenceWindow,"Could not read connected cardreaders!","Error",JOptionPane.ERROR_MESSAGE);
    }
    return readerName;
  }

  public void setStatusDialogVisible(boolean visible) {
    statusDialog.setVisible(visible);
  }

  public void statusArrived(StatusEvent status) {
    // Status texts other than these five leave the dialog text unchanged.
    if (status.getStatusText().equals("OPEN_READER")) {
      statusDialog.setText("Opening chipcard reader....");
    }
    else if (status.getStatusText().equals("REQUEST_CARD")) {
      statusDialog.setText("Please insert chipcard....");
    }
    else if (status.getStatusText().equals("EJECT_CARD")) {
      statusDialog.setText("Please remove chipcard....");
    }
    else if (status.getStatusText().equals("READ_FILE")) {
      statusDialog.setText("Reading chipcard....");
    }
    else if (status.getStatusText().equals("CLOSE_READER")) {
      statusDialog.setText("Closing chipcard reader....");
    }

  }

}
