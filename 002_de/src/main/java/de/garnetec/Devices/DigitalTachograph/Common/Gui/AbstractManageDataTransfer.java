/*
 * Provides a small modal dialog with Start and Cancel buttons and an indeterminate progress bar
 * whose text shows the state of a transfer with a VU. Subclasses do the transfer itself through
 * the abstract start, stop, finish and message methods. Each constructor stores the owner and the
 * auto-start flag, then calls init. init builds the absolutely positioned layout, applies the
 * locale and registers the dialog as a status listener through the subclass. executeDialog
 * optionally starts the transfer and then blocks on the modal dialog. statusArrived turns each
 * incoming status event into localized text, and when the text carries a timestamp it formats that
 * as a short date.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Gui;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.Devices.DigitalTachograph.Download.Gui.Common.Translation;
import de.garnetec.Devices.DigitalTachograph.Download.Gui.ManageDownload;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * <p>
 * Dialog to control the up- and download with the VU.
 * </p>
 */
public abstract class AbstractManageDataTransfer extends JDialog implements ActionListener, StateListenerIf {
    /**
     * The logger takes ManageDownload's class name, so records from this class go to that class's
     * logger.
     */
    private static final String className = ManageDownload.class.getName();
    private static final Logger LOGGER = Logger.getLogger(className);

    /**
     * Used for the initial bounds and by setCenter, which offsets by half of each to centre the
     * dialog.
     */
    private static final int WIDTH = 390;
    private static final int HEIGHT = 100;

    /**
     * Start at 0,0 for jbInit; only setCenter changes them afterwards.
     */
    private int startX = 0;
    private int startY = 0;

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    public JButton START_DL = new JButton();
    public JButton CANCEL_DL = new JButton();
    JProgressBar jProgressBar1 = new JProgressBar();
    Locale locale = Locale.getDefault();
    /**
     * Stays null until setActLocale runs during init; statusArrived formats dates with it.
     */
    DateFormat sdf = null;
    boolean autoStart = false;
    Window parent = null;
    /**
     * Reset to false at the start of each executeDialog.
     */
    public boolean canceled = false;
    public Thread th = null;
    public Thread th1 = null;
    boolean firstTimeStart = true;

    public abstract void checkParsedData();

    public abstract boolean hasFinished();

    /**
     * Called twice: once during construction and again in each executeDialog. Whether the listener
     * ends up registered twice depends on the subclass.
     */
    public abstract void registerStatiHandler(StateListenerIf statusListener);

    /**
     * executeDialog calls this after the dialog is hidden and outside its try block, so any
     * exception thrown here reaches executeDialog's caller.
     */
    public abstract void showExceptionalMessage()
        throws Exception;

    public abstract void startDownload();

    public abstract void stopDownload();

    /**
     * Returns null by default; subclasses may override it to report a failure.
     */
    public Exception getException() { return null; }

    /**
     * Constructor with a frame as owner
     *
     */
    public AbstractManageDataTransfer(Frame frame, String title, boolean modal, boolean startAutomatically) {
        super(frame, title, modal);
        LOGGER.entering(className, "AbstractManageDataTransfer");
        parent = frame;
        autoStart = startAutomatically;
        init();
        LOGGER.exiting(className, "AbstractManageDataTransfer");
    }

    /**
     * Constructor with a frame as owner; the resource bundle is not used
     *
     */
    public AbstractManageDataTransfer(Frame frame, String title, boolean modal, boolean startAutomatically, ResourceBundle rb) {
        // Behaves the same as the first constructor; rb is not stored or read.
        super(frame, title, modal);
        LOGGER.entering(className, "AbstractManageDataTransfer");
        parent = frame;
        autoStart = startAutomatically;
        init();
        LOGGER.exiting(className, "AbstractManageDataTransfer");
    }

    /**
     * Constructor with a dialog as owner
     *
     */
    public AbstractManageDataTransfer(JDialog frame, String title, boolean modal, boolean startAutomatically) {
        super(frame, title, modal);
        LOGGER.entering(className, "AbstractManageDataTransfer");
        parent = frame;
        autoStart = startAutomatically;
        init();
        LOGGER.exiting(className, "AbstractManageDataTransfer");
    }

    /**
     * Common init method
     *
     */
    private void init() {
        // Exceptions are only logged, so construction still finishes if layout or registration
        // fails.
        try {
            jbInit();
            setActLocale(locale);
            // Runs inside the superclass constructor, so the subclass override executes before the
            // subclass's own field initializers have run.
            registerStatiHandler(this);
        } catch (Exception ex) {
            LOGGER.severe(ex.getMessage());
        }
    }

    /**
     * GUI initialization
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // The content pane and panel1 use null layouts, so every component needs the explicit
        // bounds given below.
        this.setBounds(startX, startY, WIDTH, HEIGHT);
        panel1.setLayout(null);
        START_DL.setBounds(new Rectangle(150, 43, 100, 20));
        START_DL.setToolTipText("START_DL");
        START_DL.setActionCommand("START_DL");
        // Texts are set here and set again by setActLocale right after, once the locale is
        // applied.
        START_DL.setText(getLocalizedString("START_DL"));
        START_DL.addActionListener(this);
        CANCEL_DL.setBounds(new Rectangle(260, 43, 100, 20));
        CANCEL_DL.setToolTipText("CANCEL_DL");
        CANCEL_DL.setActionCommand("CANCEL_DL");
        CANCEL_DL.setText(getLocalizedString("CANCEL_DL"));
        CANCEL_DL.addActionListener(this);
        jProgressBar1.setStringPainted(true);
        jProgressBar1.setBounds(new Rectangle(10, 20, 350, 20));

        // Indeterminate mode shows no percentage; progress is shown only through the bar's string.
        jProgressBar1.setIndeterminate(true);
        this.getContentPane().setLayout(null);
        panel1.setBounds(new Rectangle(0, 0, 370, 72));
        this.getContentPane().add(panel1, null);
        panel1.add(START_DL, null);
        panel1.add(CANCEL_DL, null);
        panel1.add(jProgressBar1, null);
    }

    /**
     * ActionListener implemenation
     *
     * @param actionEvent
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // The two action commands set in jbInit route here. Cancel also hides the dialog, which
        // makes a modal setVisible(true) in executeDialog return.
        if (actionEvent.getActionCommand().equals("START_DL"))
            startDownload();
        else if (actionEvent.getActionCommand().equals("CANCEL_DL")) {
            stopDownload();
            setVisible(false);
        }
    }

    public void executeDialog() throws Exception {
        LOGGER.entering(className, "executeDialog");
        try {
            canceled = false;
            // Modality must be set before setVisible, so that setVisible(true) blocks until the
            // dialog is hidden.
            setModal(true);
            registerStatiHandler(this);
            // With auto-start, the transfer begins before the dialog is shown.
            if (autoStart)
                startDownload();
            // Hides the bar, clears its text and shows it again, so that no status from an earlier
            // run stays visible.
            jProgressBar1.setVisible(false);
            jProgressBar1.setStringPainted(true);
            jProgressBar1.setString("");
            jProgressBar1.setVisible(true);
            setVisible(true);
        } catch (Exception ex) {
            LOGGER.severe(ex.getMessage());
        }
        showExceptionalMessage();
        LOGGER.exiting(className, "executeDialog");
    }

    /**
     * Here we get status related messages from the VU. These messages include the currently running operation and the
     * date of the blocks that are being read. This method is called each time a change occurs in the status. The method
     * processes the returned status.
     *
     * @param statusevent
     *            here the status of the VU is returned
     */
    public void statusArrived(StatusEvent statusevent) {
        LOGGER.entering(className, "statusArrived");
        int percentOccurance1 = -1;
        int percentOccurance2 = -1;
        StringBuffer message = new StringBuffer();
        // Starts from the bar's current text, so status ids not listed below keep the previous
        // message; for example ids 1, 2, 3, 7 and 9 to 12 change nothing.
        String statusText = jProgressBar1.getString();

        LOGGER.finer("Status-Id --> " + statusevent.getStatusId());
        LOGGER.finer("Status-Text --> " + statusevent.getStatusText());

        switch (statusevent.getStatusId()) {
            // Stati of type Transfer
            case 0:
            case 4:
            case 5:
            case 6:
            case 8:

            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:

            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                statusText = statusevent.getStatusText();
                break;
            default:
                break;
        }

        // Looks for text of the form KEY%seconds%. For "TRANSFER_ACTIVITIES%1000000000%" the signs
        // are at 19 and 30. The key is localized, the localized DATE word is appended, and
        // 1000000000 seconds times 1000 is formatted as a short date.
        percentOccurance1 = statusText.indexOf('%');
        percentOccurance2 = statusText.indexOf('%', percentOccurance1 + 1);
        if ((percentOccurance1 != -1) && (percentOccurance2 != -1)) {
            message.append(getLocalizedString(statusText.substring(0, percentOccurance1)));
            message.append(" " + getLocalizedString("DATE") + " ");
            String dummy = statusText.substring(percentOccurance1 + 1, percentOccurance2);
            // Any non-numeric text between the two signs makes parseLong throw
            // NumberFormatException out of this method.
            long date = Long.parseLong(dummy) * 1000L;
            message.append(sdf.format(new Date(date)));
        } else {
            // Without a pair of percent signs, the whole text is used as the translation key.
            message.append(getLocalizedString(statusText));
        }

        // update status line
        jProgressBar1.setString(message.toString());

        LOGGER.exiting(className, "statusArrived");
    }

    /**
     * Sets the locale for the GUI displays
     *
     * @param locale
     */
    public void setActLocale(Locale locale) {
        LOGGER.entering(className, "setActLocale");
        this.locale = locale;
        // The SHORT style gives a date-only format in the chosen locale.
        sdf = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, locale);
        START_DL.setText(getLocalizedString("START_DL"));
        CANCEL_DL.setText(getLocalizedString("CANCEL_DL"));
        LOGGER.exiting(className, "setActLocale");
    }

    /**
     * Returns the translation for the given key, or the key itself if none is available
     *
     * @param key
     * @return the translated text
     */
    public String getLocalizedString(String key) {
        // Falls back to the key itself when the translation lookup throws.
        String retVal = key;
        try {
            retVal = Translation.getLocaleString(key);
        } catch (Exception ex) {
            //empty
        }

        return retVal;
    }

    /**
     * Sets the center of this dialog relative to the given point
     *
     * @param pnt
     *            - the center of the dialog
     */
    public void setCenter(Point pnt) {
        // For example, a point at (500, 300) gives startX 500 - 195 = 305 and startY 300 - 50 =
        // 250.
        startX = (int) (pnt.getX() - WIDTH / 2.0);
        startY = (int) (pnt.getY() - HEIGHT / 2.0);
        setLocation(startX, startY);
    }

    /*-----------------------------------------------------------------------
     * - Kapselung
     *-----------------------------------------------------------------------*/

    public Container getParent() {
        // Returns the owner frame or dialog that was stored in the constructor.
        return parent;
    }

}
