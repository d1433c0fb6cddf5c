package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.GuiParser.Control.DialogBaseImplementation;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Control-Klasse des Anmeldedialogs (Modul 20): meldet den Benutzer mit
 * Benutzername und Passwort beim SessionHandler an, auf Wunsch zusammen mit
 * der Nummer der Werkstattkarte im Kartenleser.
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
		try {
			((JPasswordField) objectList.getObjectByName("pwdPasswort")).setText("");
		} catch (UnsuportedParameterException ex) {
			throw new KipasException(ex.getMessage());
		}
	}

	public void executeCommand(int i) {
		LOGGER.entering(CLASSNAME, "executeCommand");
		switch (i) {
		case ID_OK:
			login("");
			break;
		case ID_KARTE:
			kartenLogin();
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
		try {
			JTextField benutzer = (JTextField) objectList.getObjectByName("txtBenutzer");
			JPasswordField passwort = (JPasswordField) objectList.getObjectByName("pwdPasswort");
			try {
				SessionHandler.getInstance().login(benutzer.getText().trim(),
						new String(passwort.getPassword()), carddetails);
				disableDialog();
			} catch (KipasException ex) {
				LOGGER.throwing(CLASSNAME, "login", ex);
				globalGuiParameters.errorMessageBox(myDialog, ex.getMessage(), ex);
				passwort.setText("");
			}
		} catch (UnsuportedParameterException ex) {
			LOGGER.throwing(CLASSNAME, "login", ex);
		}
	}

	/**
	 * Laesst den Werkstattkarten-Thread des SessionHandlers die Karte lesen und
	 * meldet danach mit der Kartennummer an; gewartet wird mit einem Timer,
	 * damit der Dialog den Lesefortschritt zeigen kann.
	 */
	private void kartenLogin() {
		try {
			final SessionHandler sessionHandler = SessionHandler.getInstance();
			sessionHandler.setDialog(myDialog);
			sessionHandler.readLoginData(true);
			new Timer(500, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (sessionHandler.isActuallyReading()) {
						return;
					}
					((Timer) e.getSource()).stop();
					if (sessionHandler.hasLoginData()) {
						try {
							login(sessionHandler.getWorkshopcard().getEfIdentificationWorkshop().getCardNumber());
						} catch (Exception ex) {
							globalGuiParameters.errorMessageBox(myDialog, ex.getMessage(), ex);
						}
					} else if (sessionHandler.getThrownException() != null) {
						globalGuiParameters.errorMessageBox(myDialog, sessionHandler.getThrownException().getMessage(),
								sessionHandler.getThrownException());
					}
				}
			}).start();
		} catch (Exception ex) {
			LOGGER.throwing(CLASSNAME, "kartenLogin", ex);
			globalGuiParameters.errorMessageBox(myDialog, ex.getMessage(), ex);
		}
	}
}
