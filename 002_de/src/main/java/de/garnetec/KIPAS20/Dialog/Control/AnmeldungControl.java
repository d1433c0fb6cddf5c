package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Tools.GuiParser.Control.DialogBaseImplementation;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;

import java.util.logging.Logger;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Control-Klasse des Anmeldedialogs (Modul 20): meldet den Benutzer mit
 * Benutzername und Passwort beim SessionHandler an.
 */
public class AnmeldungControl extends DialogBaseImplementation {
	private static final String CLASSNAME = AnmeldungControl.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	/**
	 * Anmelden mit der Werkstattkarte
	 */
	public static final int ID_KARTE = 101;

	public void enableTabs(int tabNr, boolean enableTab) {
	}

	public void enableAllTabs(boolean enableallTabs) {
	}

	/**
	 * Leert das Passwortfeld vor jeder Anzeige.
	 */
	public void initDialog() throws KipasException {
		getPasswortField().setText("");
	}

	public void executeCommand(int i) {
		LOGGER.entering(CLASSNAME, "executeCommand");
		switch (i) {
		case ID_OK:
			login("");
			break;
		default:
			super.executeCommand(i);
		}
		LOGGER.exiting(CLASSNAME, "executeCommand");
	}

	/**
	 * Meldet mit den Eingaben des Dialogs an; bei Erfolg wird der Dialog
	 * geschlossen, sonst die Meldung des Fehlers gezeigt.
	 *
	 * @param carddetails Kartennummer der Werkstattkarte oder leer
	 */
	private void login(String carddetails) {
		JTextField benutzer = null;
		try {
			benutzer = (JTextField) objectList.getObjectByName("txtBenutzer");
			SessionHandler.getInstance().login(benutzer.getText().trim(),
					new String(getPasswortField().getPassword()), carddetails);
			disableDialog();
		} catch (Exception ex) {
			LOGGER.throwing(CLASSNAME, "login", ex);
			globalGuiParameters.errorMessageBox(myDialog, ex.getMessage(), ex);
			getPasswortField().setText("");
		}
	}

	private JPasswordField getPasswortField() {
		try {
			return (JPasswordField) objectList.getObjectByName("pwdPasswort");
		} catch (Exception ex) {
			throw new IllegalStateException("pwdPasswort", ex);
		}
	}
}
