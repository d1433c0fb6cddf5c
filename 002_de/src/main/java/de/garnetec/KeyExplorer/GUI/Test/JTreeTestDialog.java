/*
 * Shows a JPanelKeyExplorer in an 800x800 dialog centred on the screen, and ties the dialog's
 * lifetime to the license-key poll. On construction the dialog registers with the LicenseChecker
 * singleton. That checker's InformerThread then calls tisCompactKeyIsPlugged every two seconds.
 * When the key is reported absent, the dialog raises a yes/no warning through a SwingWorker, and
 * answering No hides the dialog. Hiding through setVisible(false) unregisters the dialog, so it
 * gets no further reports.
 */
package de.garnetec.KeyExplorer.GUI.Test;

import de.Ixsavio.Tools.Gui.SwingWorker;
import de.garnetec.KeyExplorer.GUI.Panels.JPanelKeyExplorer;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Licensing.LicenseChecker;
import de.garnetec.KeyExplorer.Licensing.LicenseInformerInterface;
import de.garnetec.KeyExplorer.Model.FileDataModel.FileDataModel;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JTreeTestDialog
    extends JDialog
    implements LicenseInformerInterface {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanelKeyExplorer jPanelKeyExplorer;
    FileDataModel fileDataModel;

    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    TranslationInterface translationInterface;
    JOptionPane jOptionPane = new JOptionPane();
    boolean tisCompactKeyIsPlugged = false;
    /**
     * Set while the license warning is open, so that the repeated two-second reports do not start
     * a second warning.
     */
    boolean licenceInfoIsActive = false;
    LicenseChecker licenseChecker;


    public JTreeTestDialog( Frame frame, String title, boolean modal,
                            FileDataModel fileDataModel,
                            TranslationInterface translationInterface,
                            String dllPath) {
        super( frame, title, modal);
        try {
            this.translationInterface = translationInterface;
            this.fileDataModel = fileDataModel;
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            // Any exception from here or from jbInit goes to the log viewer instead of
            // propagating, so the dialog object is still created.
            licenseChecker = LicenseChecker.getInstance(dllPath);
            System.out.println("Add Informer");

            licenseChecker.addInformer(this);
            jbInit();
        }
        catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);

        }
    }

    public JTreeTestDialog(FileDataModel fileDataModel,
                           TranslationInterface translationInterface,
                           String dllPath) {
        // Uses a new, not yet shown Frame as owner, a fixed title and no modality.
        this(new Frame(), "JTreeTestDialog", false,
             fileDataModel, translationInterface, dllPath);
    }

    private void jbInit() throws Exception {

        // Centres the fixed size. On a 1920x1080 screen, left = (1920-800)/2 = 560 and top =
        // (1080-800)/2 = 140. A screen smaller than 800 pixels gives negative offsets.
        int left = (Toolkit.getDefaultToolkit().getScreenSize().width -800)
                   / 2;
        int top = (Toolkit.getDefaultToolkit().getScreenSize().height - 800)
                  / 2;

        setBounds(left, top, 800, 800);

        panel1.setLayout(gridLayout1);
        this.getContentPane().add(panel1);

        jPanelKeyExplorer = new JPanelKeyExplorer(translationInterface, fileDataModel,
                                                  this);
        jPanelKeyExplorer.setVisible(true);
        // With the no-argument GridLayout and a single component, the key explorer fills the whole
        // content pane.
        panel1.add(jPanelKeyExplorer,  null);
        panel1.setVisible(true);
    }

    public static void main(String[] args) {
        String testsource[] = new String[1];
        testsource[0] = "D:\\Download1";
        String testDestination = "C:\\Download";

        // Only builds a FileDataModel from one source folder, a destination folder and a third
        // path; no dialog is created here.
        FileDataModel fileDataModel = new FileDataModel(testsource,
            testDestination, "D:\\");
    }


    /**
     * Called from the poll thread with the latest key state. When the key is absent, the blocking
     * warning is handed to a SwingWorker's construct() instead of being shown directly in this
     * call.
     */
    public void tisCompactKeyIsPlugged(boolean isplugged) {
        tisCompactKeyIsPlugged = isplugged;

        // Every two-second tick with the key missing reaches this test; it passes only if no
        // warning is currently open.
        if (!isplugged && !licenceInfoIsActive) {
            SwingWorker aWorker;

            aWorker = new SwingWorker() {
                public Object construct() {
                    System.out.println("showLicenseInfo");

                    JTreeTestDialog.this.showLicenseInfo();
                    return null;
                }

                public void finished() {

                }
            };

            aWorker.start();
        }
    }

    /**
     * showConfirmDialog blocks until the user answers, so licenceInfoIsActive stays true for the
     * whole time the warning is up. Yes keeps the dialog open, and the next tick with the key
     * still missing warns again. No hides the dialog, which through setVisible also unregisters
     * it.
     */
    private void showLicenseInfo() {
        if (!licenceInfoIsActive) {
            licenceInfoIsActive = true;

            int result = jOptionPane.showConfirmDialog( this,
                             translationInterface.getMessageText("NO_TISCOMPACT_KEY_FOUND"),
                             translationInterface.getMessageText("LICENCE_INFO"),
                             JOptionPane.YES_NO_OPTION,
                             JOptionPane.WARNING_MESSAGE);

            if (result == JOptionPane.NO_OPTION) {
                setVisible(false);
            }

            licenceInfoIsActive = false;
        }
    }

    /**
     * Overridden so that every hide, including the No answer in showLicenseInfo, also removes this
     * dialog from the license checker. Showing the dialog again does not re-register it.
     */
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);

        if (!isVisible) {
            System.out.println("Remove informer because window is not visible");

            licenseChecker.removeInformer(this);
        }
    }
}
