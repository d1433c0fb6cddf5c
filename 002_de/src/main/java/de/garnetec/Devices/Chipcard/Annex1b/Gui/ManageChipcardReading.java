/*
 * Runs one chipcard read through a CardAccessIf while a StatusDialog shows progress and offers
 * Cancel. Construction registers this object as the card layer's state listener and as the Cancel
 * button's listener. executeDialog starts two background workers: one calls cardAccessIf.run, and
 * the other polls until the read finishes, fails or is canceled, then hides the dialog. Because
 * the dialog is made modal, showing it blocks the caller until that hide, and the canceled flag
 * then decides the return code.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;
import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.Ixsavio.Tools.Gui.SwingWorker;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardAccessIf;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JDialog;

public class ManageChipcardReading implements StateListenerIf, ActionListener {
  String className = de.garnetec.Devices.Chipcard.Annex1b.Gui.ManageChipcardReading.class.
                             getName();
  Logger LOGGER = Logger.getLogger(className);

  public static final int ID_OP_OK = 0;
  public static final int ID_OP_CANCELED = -1;

  Thread thread = null;

  /**
   * Set by cancleReading on a worker thread and read by executeDialog after the dialog closes.
   */
  boolean canceled = false;

  CardAccessIf cardAccessIf = null;

  Thread secondaryThread = null;

  StatusDialog statusDialog;

  boolean executionInBackground = false;

  /**
   * True once the polling worker stops waiting, whether the read ended, failed or was canceled.
   * Background callers poll it through hasReadingFinished.
   */
  boolean readingFinished = false;

  private boolean suppressRemoveCardMessage = false;


  byte requestRetries = 0;
  byte ejectRetries = 0;
  String requestText = "";
  String ejectText = "";
  int ejectMode = 0;

  public ManageChipcardReading(Frame parent, String title, boolean modal,
                               CardAccessIf cardaccessif,
                               TranslateTextIf translateIf, boolean startAutomatically) {
    statusDialog = new StatusDialog(parent, title, modal, translateIf);
    cardAccessIf = cardaccessif;
    jbInit();

  }

  public ManageChipcardReading(JDialog parent, String title, boolean modal,
                               CardAccessIf cardaccessif,
                               TranslateTextIf translateIf, boolean startAutomatically) {
    statusDialog = new StatusDialog(parent, title, modal, translateIf);
    cardAccessIf = cardaccessif;
    jbInit();

  }

  private void jbInit() {
    cardAccessIf.registerStateListener(this);

    statusDialog.addActionListener(this);

  }

  public int executeDialog() {
    // Both flags are reset so that a second call on the same object starts clean.
    canceled = false;
    readingFinished = false;

    statusDialog.setVisible(false);
    // Modal is forced so that setVisible(true) below blocks until checkFinished or the window
    // close hides the dialog.
    statusDialog.setModal(true);
    statusDialog.enableCancleButton(true);

    SwingWorker checkFinishedWorker = new SwingWorker() {
      public Object construct() {
        checkFinished();
        return null;
      }

      public void finished() {
      }
    };

    checkFinishedWorker.start();

    SwingWorker readChipcardWorker = new SwingWorker() {
      public Object construct() {
        cardAccessIf.run();
        return null;
      }

      public void finished() {
      }
    };

    readChipcardWorker.start();

    // In background mode the dialog stays hidden, so this returns at once, before the read ends.
    setVisible(!executionInBackground);

    if (canceled) {
      return ID_OP_CANCELED;
    }
    else {
      return ID_OP_OK;
    }

  }

  public void setVisible(boolean visible) {
    statusDialog.setVisible(visible);
  }

  public void setParameters(String requesttext, byte requesttime,
                            String ejecttext, byte ejecttime, int ejectmode) throws
      CardReaderException, CardReaderInternalException {
    requestRetries = requesttime;
    ejectRetries = ejecttime;
    requestText = requesttext;
    ejectText = ejecttext;
    ejectMode = ejectmode;
  }

  public void doExecutionInBackground(boolean background) {
    executionInBackground = background;
  }

  public boolean hasReadingFinished() {
    return readingFinished;
  }

  private void checkFinished() {
    LOGGER.entering(className, "checkFinished");

    readingFinished = false;

    try {

      // Stops on any of three conditions. With two-second steps, the dialog may stay up for up to
      // two seconds after the read ends.
      while (!cardAccessIf.isFinished() &&
             cardAccessIf.getThrownException() == null && !canceled) {
        try {
          Thread.sleep(2000);
        }
        catch (InterruptedException ex) {
        }
      }

      readingFinished = true;
      statusDialog.setVisible(false);

    }
    catch (Exception ex1) {
      LOGGER.severe(ex1.getMessage());
    }

    LOGGER.exiting(className, "checkFinished");
  }

  public void statusArrived(StatusEvent status) {
    // status id 3 is the request to remove the card
    if (suppressRemoveCardMessage) {
      if (status.getStatusId() == 3) {
        return;
      }
    }
    // Other events show their text, which the dialog translates when it can.
    statusDialog.setLabelText(status.getStatusText());
  }

  public void setCenter(Point point) {
    statusDialog.setCenter(point);
  }

  public CardReaderException getThrownException() {
    String msgString = "";
    CardReaderException cardReaderException = null;

    // Returns null when the card layer reports no exception; otherwise only the message is carried
    // into a new CardReaderException.
    if (cardAccessIf.hasExceptionThrown()) {
      try {
        msgString = cardAccessIf.getThrownException().getMessage();
      }
      catch (Exception ex) {
        msgString = cardAccessIf.getThrownException().getMessage();
      }
      cardReaderException = new CardReaderException(msgString);
    }
    return cardReaderException;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    if (actionEvent.getActionCommand().equals("CANCEL")) {
      // Cancel runs on a worker so that the event thread is not blocked by the wait of up to 20
      // seconds in cancleReading.
      SwingWorker cancelWorker = new SwingWorker() {
        public Object construct() {
          cancleReading();
          return null;
        }

        public void finished() {
        }
      };

      cancelWorker.start();
    }
  }

  public void cancleReading() {
    try {
      statusDialog.setLabelText("CANCEL_PROCESS");
      cardAccessIf.stopReading();

      long wait = 20000;
      // Checks once a second, at most 20 times (20000 ms / 1000 ms), for the reader to stop.
      // canceled is set afterwards even if the reader never finished or an exception ended the
      // wait early.
      while (!cardAccessIf.isFinished() && wait > 0) {
        Thread.sleep(1000);
        wait = wait - 1000;
      }
    }
    catch (Exception ex) {
    }

    canceled = true;
  }

  public void suppressRemoveCardMessage(boolean suppressRemoveCardMessage) {
    this.suppressRemoveCardMessage = suppressRemoveCardMessage;
  }

  public JDialog getDialog() {
    return statusDialog;
  }

}
