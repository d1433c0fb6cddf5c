/*
 * Drives the Swing dialogs for password change, user administration, workshop data, licensing,
 * employee data and configuration the way a user would, then checks the stored results. start
 * builds one installation folder for every test, starts the back end, logs in as admin and
 * launches a daemon thread that answers each message box with its first option and records its
 * text. run opens a dialog through DialogCache.executeDialog on the test thread, which blocks
 * while the dialog shows. Meanwhile a second thread waits until the dialog is up, runs the job on
 * the event thread and clicks close. Tests then compare the number of recorded messages and the
 * saved data.
 */
package de.garnetec.KIPAS20.Dialog.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.Ixsavio.Tools.Gui.KIPASJdbNavToolBar;
import de.Ixsavio.Tools.GuiParser.DialogCache;
import de.garnetec.KIPAS20.Dialog.Model.BenutzerverwaltungModel;
import de.garnetec.KIPAS20.Dialog.Model.KonfigurationsModel;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.KipasSessionAdministration.KipasBackEndTest;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;
import de.garnetec.KIPAS20.ValuedObjects.KonfigurationVO;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The dialog jobs 480, 420, 281, 280/260 and 120: DialogCache.executeDialog, the XML, the control, the model. */
public class KipasDialogTest {

    /**
     * One folder, back end and session serve all tests, so users, employees and config written by
     * one test stay visible to the others.
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    /**
     * Relative to the working directory; only its parent folder, the shipped instdir, is used.
     */
    static final File GUI = new File("002_de/src/main/resources/de/garnetec/KIPAS20/Resource/instdir/gui");
    static File inst;
    static SessionHandler session;
    /** texts of the message boxes answered with yes/OK */
    static List<String> messages = new ArrayList<String>();
    /**
     * Written by stop on the test thread and read by the answering thread's loop, hence volatile.
     */
    static volatile boolean answering = true;
    static Thread answer;

    @BeforeClass
    public static void start() throws Exception {
        inst = dir.getRoot();
        for (String folder : new String[] { "gui", "upload" }) { // as the shipped installation folder holds them
            new File(inst, folder).mkdir();
            for (File file : new File(GUI.getParentFile(), folder).listFiles()) {
                Files.copy(file.toPath(), new File(inst, folder + "/" + file.getName()).toPath());
            }
        }
        // Each dialog.specification entry maps a dialog to its XML in gui; WerkstattdatenAender
        // and Softwarelizensierung share Werkstattdaten.xml.
        write("config_" + Locale.getDefault().getCountry() + ".prop", "common.app.instpath=\n"
                + "common.app.relguipath=/gui\ncommon.app.reluploadpath=/upload\n"
                + "common.config.configfile=kipas.cfg\ncommon.device.pruefgeraet.list=devices.prop\n"
                + "common.device.tachoCR.list=devices.prop\ncommon.app.instCountry=DE\n"
                + "dialog.specification.ChangePassword=ChangePassword.xml\n"
                + "dialog.specification.VerwalteBenutzer=VerwalteBenutzer.xml\n"
                + "dialog.specification.PersonaldatenAendern=PersonaldatenAendern.xml\n"
                + "dialog.specification.WerkstattdatenAender=Werkstattdaten.xml\n"
                + "dialog.specification.Softwarelizensierung=Werkstattdaten.xml\n"
                + "dialog.specification.Konfiguration=Konfiguration.xml\n");
        // One device list for both test devices and card readers, holding a single CTC on COM1.
        write("devices.prop", "common.device0.conffile=ctc.prop\n");
        write("ctc.prop", "common.device.name=CTC\ncommon.device.description=CTC\ncommon.device.if=COM1\n");
        session = KipasBackEndTest.startKipas(inst);
        session.login("admin", "geheim", "");
        KipasBackEndTest.workshop();
        // Daemon, so a loop still running can never keep the JVM alive.
        answer = new Thread(KipasDialogTest::answerMessages);
        answer.setDaemon(true);
        answer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        // The loop sees the flag after its current sleep of up to 100 ms, so join returns soon
        // after.
        answering = false;
        answer.join();
        new File("parser.config").delete(); // GuiParser writes it into the current folder
    }

    static void write(String name, String text) throws Exception {
        // The same encoding is used when reading kipas.cfg back, so umlauts survive the round
        // trip.
        Files.write(new File(inst, name).toPath(), text.getBytes("ISO-8859-1"));
    }

    /** Answers every message box with its first option (yes/OK) and notes its text. */
    static void answerMessages() {
        while (answering) {
            try {
                Thread.sleep(100);
                // Runs on the event thread so the window list and the JOptionPane are touched
                // there; setValue(0) selects the first option and closes the box.
                SwingUtilities.invokeAndWait(() -> {
                    for (Window window : Window.getWindows()) {
                        if (window.isShowing() && window instanceof JDialog
                                && ((JDialog) window).getContentPane().getComponentCount() > 0
                                && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                            JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                            messages.add(pane.getMessage().toString());
                            pane.setValue(Integer.valueOf(0));
                        }
                    }
                });
            } catch (Exception ex) {
                // An interrupt or a failed invokeAndWait ends the answering thread for good.
                return;
            }
        }
    }

    /** Opens the dialog of the module as the menu does; the job runs on the event thread while it shows. */
    static void run(int modul, Consumer<DialogControlBase> job) throws Exception {
        // Cleared per run, so each test counts only the boxes of the dialog just run.
        messages.clear();
        // A one-element array lets the event-thread lambda hand its failure back to this thread.
        Throwable[] failure = new Throwable[1];
        Thread caller = Thread.currentThread();
        Thread user = new Thread(() -> {
            try {
                DialogControlBase control = null;
                // the caller waits once show has handed its event loop to the event thread: a job sent before
                // would run its message boxes outside that loop and never get back
                while (control == null || !control.getDialog().isShowing() || caller.getState() != Thread.State.WAITING) {
                    Thread.sleep(50);
                    try {
                        // Throws until the dialog's control is built, so the loop keeps retrying.
                        control = (DialogControlBase) DialogCache.getInstance().getViewControl(modul);
                    } catch (RuntimeException ex) {
                        // not yet loaded
                    }
                }
                DialogControlBase shown = control;
                // Job and close run in one event-thread task, so close runs even after a failed
                // assertion and ends the modal show.
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        job.accept(shown);
                    } catch (Throwable ex) {
                        failure[0] = ex;
                    }
                    click(shown, "close");
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        user.setDaemon(true);
        user.start();
        // Blocks until the close click ends the dialog.
        assertNotNull(DialogCache.getInstance().executeDialog(modul, "title"));
        // Joining ensures failure[0] is filled in before it is checked.
        user.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    static void type(DialogControlBase control, String field, String text) {
        ((JTextComponent) control.getElement(field)).setText(text);
    }

    static void click(DialogControlBase control, String button) {
        ((AbstractButton) control.getElement(button)).doClick();
    }

    static void nav(DialogControlBase control, Function<KIPASJdbNavToolBar, JButton> button) {
        // Picks one button of the navigation toolbar and clicks it.
        button.apply((KIPASJdbNavToolBar) control.getElement("navigation")).doClick();
    }

    @Test
    public void changePasswordChecksOldAndConfirmation() throws Exception {
        // meier is created in group 1 with password alt (salt salz), so the dialog has an old
        // password to check.
        BenutzerverwaltungModel users = session.getUserAdministrationModel();
        UserAccountVO meier = new UserAccountVO(null, "meier", "Meier", "", "", true, false, false, false);
        meier.setPassword("salz", "alt");
        users.createUser(meier, 1);
        run(Global.ID_MODUL_CHANGE_PASSWORD, control -> {
            type(control, "username", "meier");
            // Three ok clicks: wrong old password, then a confirmation that does not match, then
            // valid input; each is expected to raise one box.
            type(control, "passwordOld", "falsch");
            click(control, "ok");
            type(control, "passwordOld", "alt");
            type(control, "passwordNew", "neu");
            type(control, "passwordConfirm", "neu2");
            click(control, "ok");
            type(control, "passwordConfirm", "neu");
            click(control, "ok");
        });
        assertEquals(3, messages.size());
        // Logs in with the new password, then back as admin so later tests run as admin.
        session.login("meier", "neu", "");
        session.login("admin", "geheim", "");
    }

    @Test
    public void userAdministrationCreatesChangesBlocksAndDeletes() throws Exception {
        BenutzerverwaltungModel users = session.getUserAdministrationModel();
        run(Global.ID_MODUL_BENUTZERVERWALTUNG, control -> {
            // Creates huber and berger in turn; berger, saved last, stays selected for the edits
            // below.
            for (String name : new String[] {"huber", "berger"}) {
                click(control, "new");
                type(control, "username", name);
                type(control, "fullname", name + " Muster");
                ((JComboBox) control.getElement("groups")).setSelectedIndex(1);
                type(control, "password", "pw");
                type(control, "passwordConfirm", "pw");
                click(control, "save");
            }
            type(control, "fullname", "Berger Neu");
            ((JComboBox) control.getElement("groups")).setSelectedIndex(0);
            click(control, "save");
            click(control, "block");
            ((JComboBox) control.getElement("users")).setSelectedItem(null);
        });
        // Creating, changing and blocking must raise no message box.
        assertEquals("[]", messages.toString());
        assertEquals("Berger Neu", ((UserAccountVO) users.getVo("berger")).getFullname());
        assertTrue(((UserAccountVO) users.getVo("berger")).isAccountLocked());
        assertEquals(0, users.getAssignedGroups()); // the new group replaced the old one
        run(Global.ID_MODUL_BENUTZERVERWALTUNG, control -> {
            JComboBox names = (JComboBox) control.getElement("users");
            // Selects huber by its displayed name, whatever position it has in the list.
            for (int i = 0; i < names.getItemCount(); i++) {
                if (names.getItemAt(i).toString().equals("huber")) {
                    names.setSelectedIndex(i);
                }
            }
            click(control, "delete");
        });
        // The one box is the delete question, answered yes.
        assertEquals(1, messages.size());
        assertFalse(Arrays.toString(users.getUsernames()).contains("huber"));
    }

    @Test
    public void workshopDataAndLicensing() throws Exception {
        run(Global.ID_MODUL_WERKSTATTDATEN, control -> {
            // The town Musterstadt comes from the workshop data KipasBackEndTest.workshop stored
            // in start.
            assertEquals("Musterstadt", control.getText("ort"));
            // Saving with an empty town gives the single box counted below; the second save with
            // Neustadt goes through.
            type(control, "ort", "");
            click(control, "save");
            type(control, "ort", "Neustadt");
            type(control, "plombennummer", "D0816");
            click(control, "save");
        });
        assertEquals(1, messages.size());
        assertEquals("D0816", Global.getInstance().getPropertyByName("werkstatt.plombennummer"));
        run(Global.ID_MODUL_SOFTWARELIZENZIERUNG, control -> {
            assertEquals("Neustadt", control.getText("ort"));
            // Requesting the file and the license each give one box, hence two, and one .req file
            // in upload.
            click(control, "requestFile");
            click(control, "requestLicense");
        });
        assertEquals(2, messages.size());
        assertEquals(1, new File(inst, "upload").list((folder, name) -> name.endsWith(".req")).length);
    }

    @Test
    public void employeesStoredNavigatedAndLeavingBlocks() throws Exception {
        UserAccountVO schulz = new UserAccountVO(null, "schulz", "Schulz", "", "", true, false, false, false);
        schulz.setPassword("salz", "pw");
        session.getUserAdministrationModel().createUser(schulz, 1);
        // The default locale's short date format is the form the date fields take.
        String today = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
        run(Global.ID_MODUL_PERSONALDATEN, control -> {
            // The first save, without a birthday, gives a box; then Schulz and Arndt are stored,
            // and the first record must be Schulz.
            nav(control, KIPASJdbNavToolBar::getInsertButton);
            type(control, "name", "Ohne Geburtstag");
            nav(control, KIPASJdbNavToolBar::getSaveButton);
            type(control, "name", "Schulz");
            type(control, "geburtsdatum", today);
            nav(control, KIPASJdbNavToolBar::getSaveButton);
            nav(control, KIPASJdbNavToolBar::getInsertButton);
            type(control, "name", "Arndt");
            type(control, "geburtsdatum", today);
            nav(control, KIPASJdbNavToolBar::getSaveButton);
            nav(control, KIPASJdbNavToolBar::getFirstButton);
            assertEquals("Schulz", control.getText("name"));
            // A leaving date plus the user name links Schulz to account schulz; the save is
            // expected to lock that account.
            type(control, "ausgeschieden", today);
            type(control, "username", "schulz");
            nav(control, KIPASJdbNavToolBar::getSaveButton);
            nav(control, KIPASJdbNavToolBar::getNextButton);
            assertEquals("Arndt", control.getText("name"));
            // Deleting Arndt asks first; after the delete Schulz is shown again.
            nav(control, KIPASJdbNavToolBar::getDeleteButton); // an employee without user name
            assertEquals("Schulz", control.getText("name"));
        });
        assertEquals(2, messages.size()); // the missing birthday, the question before deleting
        assertTrue(((UserAccountVO) session.getUserAdministrationModel().getVo("schulz")).isAccountLocked());
        // Reopening shows that the link to user schulz was stored.
        run(Global.ID_MODUL_PERSONALDATEN, control -> assertEquals("schulz", control.getText("username")));
    }

    @Test
    public void configurationStoresFileDevicesInspectionsAndBackup() throws Exception {
        File backup = new File(inst, "backup");
        backup.mkdir();
        run(Global.ID_MODUL_KONFIGURATION, control -> {
            // Sets the document path, a device port, one inspection of two years and a backup
            // folder, then saves and starts a backup.
            type(control, "pfadDokumente", "/tmp/dokumente");
            ((JComboBox) control.getElement("pruefgeraetPort")).setSelectedItem("COM3");
            ((AbstractButton) control.getElement("pruefung1Enabled")).setSelected(true);
            type(control, "pruefung1Name", "Pruefung nach 57b");
            type(control, "pruefung1Jahr", "2");
            type(control, "backupPath", backup.getPath());
            ((AbstractButton) control.getElement("backupEnabled")).setSelected(true);
            click(control, "save");
            click(control, "backupStart");
        });
        assertEquals("[]", messages.toString());
        // The saved config writes keys as "key = value", which the contains checks below rely on.
        String cfg = new String(Files.readAllBytes(new File(inst, "kipas.cfg").toPath()), "ISO-8859-1");
        assertTrue(cfg, cfg.contains("common.path.document = /tmp/dokumente"));
        assertTrue(cfg, cfg.contains("common.pruefgeraet.0.comport = COM3"));
        // A fresh model reads the stored config, so the inspection name must have reached the
        // file.
        KonfigurationsModel model = new KonfigurationsModel();
        assertEquals("Pruefung nach 57b", ((KonfigurationVO) model.getVo()).getPruefungsArt(0).getPruefungsName());
        // The backup start must leave exactly one entry in the folder.
        assertEquals(1, backup.list().length);
        run(Global.ID_MODUL_KONFIGURATION, control -> assertEquals("COM3", control.getText("pruefgeraetPort")));
    }
}
