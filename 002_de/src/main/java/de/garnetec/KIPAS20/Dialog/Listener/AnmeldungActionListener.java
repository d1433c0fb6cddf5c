package de.garnetec.KIPAS20.Dialog.Listener;

import de.Ixsavio.Exceptions.PropertyNotFoundException;
import de.Ixsavio.Tools.GuiParser.Listener.ActionListenerBase;
import de.garnetec.KIPAS20.GlobalData.Global;

import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

/**
 * Listener des Anmeldedialogs: uebersetzt die Action-Commands der Buttons
 * ueber die Action-Datei des Moduls (dialog.action.Anmeldung) in die IDs,
 * die die Control-Klasse ausfuehrt; das Schliessen des Fensters bricht ab.
 */
public class AnmeldungActionListener extends ActionListenerBase
		implements ActionListener, WindowListener {

	public AnmeldungActionListener() throws PropertyNotFoundException {
		super();
		buildHashTable(global.getActionFileName(Global.ID_MODUL_ANMELDUNG), "Anmeldung");
	}
}
