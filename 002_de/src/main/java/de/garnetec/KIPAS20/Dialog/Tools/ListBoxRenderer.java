package de.garnetec.KIPAS20.Dialog.Tools;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer fuer die Eintraege einer ComboBox des GuiParsers: nicht gewaehlte
 * Eintraege in den Farben der ComboBox aus der Dialogdefinition, gewaehlte in
 * den Auswahlfarben der Liste.
 */
public class ListBoxRenderer extends DefaultListCellRenderer {

	private Color foreground;

	private Color background;

	public ListBoxRenderer(Color foreground, Color background) {
		this.foreground = foreground;
		this.background = background;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (!isSelected) {
			setForeground(foreground);
			setBackground(background);
		}
		return this;
	}
}
