package de.garnetec.KeyExplorer.GUI.Panels.Common;

import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.BorderLayout;
import java.util.LinkedList;

import javax.swing.JLabel;

/**
 * Panel mit der Tabelle der fälligen Downloads (Fahrzeuge und Karten).
 * Die Werte setzt der ReminderDataProvider.
 */
public class JPanelReminder extends AbstractTablePanel {
    JLabel jLabelIntervall = new JLabel();

    /**
     * Constructor
     * @param translationInterface TranslationInterface
     * @param vehicleDownloads LinkedList die Downloads des Schlüssels
     * @param reminderIntervallVehicle long Intervall der Fahrzeuge in Sekunden
     * @param reminderIntervallCard long Intervall der Karten in Sekunden
     */
    public JPanelReminder(TranslationInterface translationInterface, LinkedList vehicleDownloads,
                          long reminderIntervallVehicle, long reminderIntervallCard) {
        setLayout(new BorderLayout(0, 4));
        jLabelIntervall.setFont(GlobalGuiParameters.LABEL_FONT);
        jLabelIntervall.setText(translationInterface.getElementText("REMINDER_VEHICLE_CARD") + ": "
                                + (reminderIntervallVehicle / 86400L) + " / " + (reminderIntervallCard / 86400L));
        add(jLabelIntervall, BorderLayout.NORTH);
        add(jScrollPane1, BorderLayout.CENTER);
    }
}
