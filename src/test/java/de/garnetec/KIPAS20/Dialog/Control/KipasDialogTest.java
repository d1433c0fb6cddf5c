package de.garnetec.KIPAS20.Dialog.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.Ixsavio.Tools.GuiParser.DialogCache;
import de.garnetec.KIPAS20.Dialog.Model.BenutzerverwaltungModel;
import de.garnetec.KIPAS20.Dialog.Model.KonfigurationsModel;
import de.garnetec.KIPAS20.Dialog.Model.MitarbeiterDbNav;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;
import de.garnetec.KIPAS20.ValuedObjects.KonfigurationVO;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.KipasServer;

/** The dialog jobs 480, 420, 281, 280/260 and 120: DialogCache.executeDialog, the XML, the control, the model. */
public class KipasDialogTest {

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    static final File GUI = new File("kipas-gui-tmp");
    static File inst;
    static SessionHandler session;
    /** texts of the message boxes answered with yes/OK */
    static List<String> messages = new ArrayList<String>();

    @BeforeClass
    public static void start() throws Exception {
        inst = dir.getRoot();
        new File(inst, "gui").mkdir();
        new File(inst, "upload").mkdir();
        for (File xml : GUI.listFiles()) {
            Files.copy(xml.toPath(), new File(inst, "gui/" + xml.getName()).toPath());
        }
        write("config_" + Locale.getDefault().getCountry() + ".prop", "common.app.instpath=\n"
                + "common.app.relguipath=/gui\ncommon.app.reluploadpath=/upload\n"
                + "common.config.configfile=kipas.cfg\ncommon.device.pruefgeraet.list=devices.prop\n"
                + "common.device.tachoCR.list=devices.prop\ncommon.app.instCountry=DE\n"
                + "dialog.specification.ChangePassword=ChangePassword.xml\n"
                + "dialog.specification.VerwalteBenutzer=VerwalteBenutzer.xml\n"
                + "dialog.specification.PersonaldatenAendern=PersonaldatenAendern.xml\n"
                + "dialog.specification.WerkstattdatenAender=Werkstattdaten.xml\n"
                + "dialog.specification.Konfiguration=Konfiguration.xml\n");
        write("devices.prop", "common.device0.conffile=ctc.prop\n");
        write("ctc.prop", "common.device.name=CTC\ncommon.device.description=CTC\n");
        System.setProperty("stubs.kipas.db", new File(inst, "kipas.db").getPath());
        System.setProperty("stubs.kipas.adminpassword", "geheim");
        KipasServer.neuLaden();
        Global global = Global.getInstance(inst.getPath());
        global.setApplicationBasePath(inst.getPath()); // if another test made Global first
        global.init();
        session = SessionHandler.getInstance();
        session.login("admin", "geheim", "");
        Thread answer = new Thread(KipasDialogTest::answerMessages);
        answer.setDaemon(true);
        answer.start();
    }

    static void write(String name, String text) throws Exception {
        Files.write(new File(inst, name).toPath(), text.getBytes("ISO-8859-1"));
    }

    /** Answers every message box with its first option (yes/OK) and notes its text. */
    static void answerMessages() {
        while (true) {
            try {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> {
                    for (Window window : Window.getWindows()) {
                        if (window.isShowing() && window instanceof JDialog
                                && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                            JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                            messages.add(pane.getMessage().toString());
                            pane.setValue(Integer.valueOf(0));
                        }
                    }
                });
            } catch (Exception ex) {
                return;
            }
        }
    }

    /** Opens the dialog of the module as the menu does; the job runs on the event thread while it shows. */
    static void run(int modul, Consumer<DialogControlBase> job) throws Exception {
        messages.clear();
        Thread user = new Thread(() -> {
            try {
                DialogControlBase control = null;
                while (control == null || !control.getDialog().isShowing()) {
                    Thread.sleep(50);
                    try {
                        control = (DialogControlBase) DialogCache.getInstance().getViewControl(modul);
                    } catch (RuntimeException ex) {
                        // not yet loaded
                    }
                }
                DialogControlBase shown = control;
                SwingUtilities.invokeAndWait(() -> {
                    job.accept(shown);
                    click(shown, "close");
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        user.start();
        DialogCache.getInstance().executeDialog(modul, "title");
        user.join();
    }

    static void type(DialogControlBase control, String field, String text) {
        ((JTextComponent) control.getElement(field)).setText(text);
    }

    static void click(DialogControlBase control, String button) {
        ((AbstractButton) control.getElement(button)).doClick();
    }

    @Test
    public void changePasswordChecksOldAndConfirmation() throws Exception {
        BenutzerverwaltungModel users = session.getUserAdministrationModel();
        UserAccountVO meier = new UserAccountVO(null, "meier", "Meier", "", "", true, false, false, false);
        meier.setPassword("salz", "alt");
        users.createUser(meier, 1);
        run(Global.ID_MODUL_CHANGE_PASSWORD, control -> {
            type(control, "username", "meier");
            type(control, "passwordOld", "falsch");
            click(control, "ok");
            type(control, "passwordOld", "alt");
            type(control, "passwordNew", "neu");
            type(control, "passwordConfirm", "neu2");
            click(control, "ok");
            type(control, "passwordConfirm", "neu");
            click(control, "ok");
        });
        System.out.println("MSG " + messages);
        assertEquals(3, messages.size());
        session.login("meier", "neu", "");
        session.login("admin", "geheim", "");
    }
}
