package de.garnetec.KeyExplorer.GUI.Panels.Common;

import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Gemeinsamer Aufbau der Daten-Panels: Zeilen aus Bezeichnung und
 * (nicht editierbaren) Textfeldern bzw. Auswahlfeldern in einem GridBagLayout.
 */
public final class PanelRows {

    private PanelRows() {
    }

    /**
     * Erzeugt einen Rahmen mit Titel
     * @param title String
     * @return TitledBorder
     */
    public static TitledBorder createBorder(String title) {
        return new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), title);
    }

    /**
     * Fuegt eine Zeile ein: Bezeichnung, optional ein schmales Feld (z.B. Nation), Wertfeld
     * @param panel JPanel mit GridBagLayout
     * @param row int Zeile
     * @param label JLabel
     * @param prefix JTextField oder null
     * @param value JTextField
     */
    public static void addRow(JPanel panel, int row, JLabel label, JTextField prefix, JTextField value) {
        label.setFont(GlobalGuiParameters.LABEL_FONT);
        panel.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
        if (prefix != null) {
            prefix.setFont(GlobalGuiParameters.DIALOG_FONT);
            prefix.setEditable(false);
            panel.add(prefix, new GridBagConstraints(1, row, 1, 1, 0.5, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
        }
        value.setFont(GlobalGuiParameters.DIALOG_FONT);
        value.setEditable(false);
        panel.add(value, new GridBagConstraints((prefix == null) ? 1 : 2, row, (prefix == null) ? 2 : 1, 1, 9.5, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
    }

    /**
     * Fuegt eine Zeile mit einem (nicht aenderbaren) Auswahlfeld ein
     */
    public static void addRow(JPanel panel, int row, JCheckBox checkBox) {
        checkBox.setFont(GlobalGuiParameters.LABEL_FONT);
        checkBox.setEnabled(false);
        panel.add(checkBox, new GridBagConstraints(0, row, 3, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
    }

    /**
     * Fuegt ein Teil-Panel in eine Spalte ein (fill: GridBagConstraints.HORIZONTAL oder BOTH)
     */
    public static void addPanel(JPanel parent, JComponent child, int row, double weighty, int fill) {
        parent.add(child, new GridBagConstraints(0, row, 1, 1, 1.0, weighty, GridBagConstraints.NORTHWEST,
            fill, new Insets(4, 4, 2, 4), 0, 0));
    }

    /**
     * Uebersetzt einen Schluessel; ohne Uebersetzung bleibt der Schluessel stehen
     */
    public static String getText(TranslationInterface translationInterface, String key) {
        return (translationInterface != null) ? translationInterface.getElementText(key) : key;
    }
}
