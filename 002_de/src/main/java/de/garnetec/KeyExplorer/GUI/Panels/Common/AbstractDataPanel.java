package de.garnetec.KeyExplorer.GUI.Panels.Common;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Abstraktes Panel für die Darstellung von Daten
 * Enthält gemeinsame Funktionalitäten von Daten-Panels
 */
public abstract class AbstractDataPanel extends JPanel {
    /**
     * Setzt einen Wert in ein Textfeld
     * @param textField JTextField Textfeld
     * @param value String Wert
     */
    protected void setTextField(JTextField textField, String value) {
        if (value != null) {
            // Werte, die nur aus 0xFF-Zeichen bestehen, werden als leer angezeigt
            if ((value.length() > 0) && (value.charAt(0) == 255)) {
                int i;
                for (i = 0; (i < value.length()) && (value.charAt(i) == 255); i++) {
                }
                // Reaching the end means every character was 0xFF: two 0xFF characters become
                // empty, while 0xFF followed by "ab" is kept.
                if (i >= value.length()) {
                    value = "";
                }
            }
        } else {
            value = "";
        }

        textField.setText(value);
        // Caret at 0 keeps the start of a long value in view.
        textField.setCaretPosition(0);
    }


    /**
     * Returns the current size as prefered size of the panel
     */
    public Dimension getPreferredSize() {
        // Reports the current size, so layouts keep the panel at whatever size it already has.
        return new Dimension(this.getSize());
    }
}
