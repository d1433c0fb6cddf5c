/*
 * Builds a reminder dialog around a reminder panel fed from the GlobalData singleton, and shows
 * itself only when the data provider reports at least one reminder. The constructor picks a
 * translation source, then calls jbInit, which lays out the panel and the OK button and decides
 * visibility. The OK button hides the dialog, while closing the window disposes it. Exceptions
 * during setup are printed, not thrown, so a failed jbInit leaves a partly built dialog.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Common;

import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.Reminder.ReminderDataProvider;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog to show the reminders.
 */
public class JDialogReminder extends JDialog implements ActionListener {
    JPanel panel1 = new JPanel();
    TranslationInterface translationInterface;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JButton jButtonClose = new JButton();
    GridBagLayout gridBagLayout4 = new GridBagLayout();

    /**
     * Constructor
     * @param frame Frame ParentFrame
     * @param title String Titel des Dialogs
     * @param modal boolean
     * @param translationInterface TranslationInterface
     */
    public JDialogReminder(Frame frame, String title, boolean modal, TranslationInterface translationInterface) {
        super(frame, title, modal);
        try {
            // A null translationInterface falls back to the shared GlobalTranslation instance, so
            // the no-argument constructor still gets translated labels.
            if (translationInterface == null) {
                this.translationInterface = GlobalTranslation.getInstance();
            } else {
                this.translationInterface = translationInterface;
            }
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            jbInit();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Constructor
     */
    public JDialogReminder() {
        // Passes a new Frame as owner and a null translation, so the global translation is used.
        this(new Frame(), "JDialogReminder", false, null);
    }

    /**
     * Constructor
     */
    public JDialogReminder(TranslationInterface translationInterface) {
        this(new Frame(), "JDialogReminder", false, translationInterface);
    }

    /**
     * Erzeugt die Oberfläche des Dialogs
     * @throws Exception Fehler, wenn Problem beim Zeichnen auftritt
     */
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(gridBagLayout4);

        // Grösse des Fensters definieren
        this.setPreferredSize(new Dimension(600, 500));
        setSize(600, 500);

        // Window is located in the middle of the screen
        int startX = (Toolkit.getDefaultToolkit().getScreenSize().width - 600) / 2;
        int startY = (Toolkit.getDefaultToolkit().getScreenSize().height - 500) / 2;

        this.setLocation(startX, startY);

        panel1.setLayout(gridBagLayout1);
        panel1.setPreferredSize(new Dimension(600, 500));
        jButtonClose.setText(translationInterface.getElementText("OK"));
        jButtonClose.addActionListener(this);
        // The command is fixed to "OK" so actionPerformed still matches it when the translated
        // button text differs.
        jButtonClose.setActionCommand("OK");

        GlobalData globalData = GlobalData.getInstance();
        // The panel and the provider both take the vehicle downloads from GlobalData, and the
        // provider is created after the panel so it can be handed that panel.
        JPanelReminder actDataPanel = new JPanelReminder(translationInterface, globalData.getVehicleDownloads(), globalData.getReminderIntervallVehicle(), globalData.getReminderIntervallCard());
        ReminderDataProvider dataProvider = new ReminderDataProvider(translationInterface, actDataPanel, globalData.getVehicleDownloads());

        actDataPanel.setPreferredSize(new Dimension(600, 500));

        this.getContentPane().add(panel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 9, 4, 9), 0, 0));

        panel1.add(actDataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 9, 4, 9), 0, 0));

        panel1.add(jButtonClose, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(9, 4, 2, 4), 0, 0));

        // Dialog nur anzeigen, wenn Erinnerungen vorliegen
        if (dataProvider.getNoOfReminders()>0) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

    /** Aktionen, die ausgeführt werden, wenn Benutzer auf jButtonClose klickt */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // Only the "OK" command hides the dialog, and hiding does not dispose it, unlike the
        // window's close operation.
        if (cmd.equals("OK")) {
            setVisible(false);
        }
    }

}
