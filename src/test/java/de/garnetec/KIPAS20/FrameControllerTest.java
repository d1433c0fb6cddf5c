/*
 * Builds the application frame from a copy of the shipped installation folder in a temporary
 * folder. It then checks whether three menu items are enabled in three states: before login, after
 * logging in through the login dialog, and after logging off again. The server's data file and
 * admin password are set through system properties, then the server is reloaded and Global is
 * initialised. Only after that is the FrameController created.
 */
package de.garnetec.KIPAS20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.Ixsavio.Tools.GuiParser.DialogCache;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.text.JTextComponent;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.KipasServer;

/** The start builds the frame and menu from the installation folder; login enables the items. */
public class FrameControllerTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void startAndLoginEnableTheItemsOfTheRights() throws Exception {
		// The frame and its dialogs need a screen, so on a headless JVM the test is skipped rather
		// than failed.
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		// the shipped installation folder, its settings under this machine's country
		File inst = new File(getClass().getResource("/de/garnetec/KIPAS20/Resource/instdir").toURI());
		File base = dir.getRoot();
		// The settings file is read under the name for the default locale's country. On a machine
		// whose country is FR, for example, it becomes config_FR.prop, so the German settings work
		// on any machine.
		Files.copy(new File(inst, "config_DE.prop").toPath(),
				new File(base, "config_" + Locale.getDefault().getCountry() + ".prop").toPath());
		Files.copy(new File(inst, "kipas.cfg").toPath(), new File(base, "kipas.cfg").toPath());
		new File(base, "gui").mkdir();
		for (File f : new File(inst, "gui").listFiles()) {
			Files.copy(f.toPath(), new File(base, "gui/" + f.getName()).toPath());
		}
		// The password set here is the one typed into the login dialog below, so the two must
		// match.
		System.setProperty("stubs.kipas.db", new File(base, "kipas.db").getPath());
		System.setProperty("stubs.kipas.adminpassword", "geheim");
		KipasServer.neuLaden();
		Global.getInstance(base.getPath()).setApplicationBasePath(base.getPath()); // if another test made Global first
		Global.getInstance().init();

		File parserConfig = new File("parser.config"); // GuiParser writes it into the current folder
		// This is remembered so that parser.config is deleted at the end only if this run created
		// it.
		boolean hadParserConfig = parserConfig.exists();
		FrameController controller = new FrameController(base.getPath());
		// Running the logoff module before anyone has logged in puts the menu into the logged-out
		// state that the next assertion expects.
		controller.executeModul(Global.ID_MODUL_ABMELDUNG);
		JMenuBar menu = controller.getFrame().getJMenuBar();
		// Items are found by action command, and before login only the login item (20) may be
		// enabled.
		assertEquals("login, change password, user administration",
				"true false false", enabled(menu, "20") + " " + enabled(menu, "480") + " " + enabled(menu, "420"));

		// the login dialog as the menu opens it, filled in and confirmed with its OK button
		JDialog dialog = DialogCache.getInstance().preloadDialog(Global.ID_MODUL_ANMELDUNG);
		((JTextComponent) find(dialog.getContentPane(), "txtBenutzer")).setText("admin");
		((JTextComponent) find(dialog.getContentPane(), "pwdPasswort")).setText("geheim");
		((AbstractButton) find(dialog.getContentPane(), "btnOk")).doClick();
		assertTrue(SessionHandler.getInstance().isLoggedIn());
		// The menu is rebuilt after login so that the enabled states follow the rights of the user
		// now logged in.
		controller.buildMenu();
		assertEquals("true true true", enabled(menu, "20") + " " + enabled(menu, "480") + " " + enabled(menu, "420"));
		// Logging off again disables user administration (420).
		controller.executeModul(Global.ID_MODUL_ABMELDUNG);
		assertEquals("false", enabled(menu, "420"));
		controller.getFrame().dispose();
		if (!hadParserConfig) {
			parserConfig.delete();
		}
	}

	/**
	 * Scans the direct items of every top-level menu for the action command and returns "true" or
	 * "false". It returns "missing" when no item matches, so a missing item shows up in the
	 * assertion text. Null entries, which JMenu.getItem gives for separators, are skipped.
	 */
	private static String enabled(JMenuBar menuBar, String id) {
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			JMenu menu = menuBar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && id.equals(menu.getItem(j).getActionCommand())) {
					return Boolean.toString(menu.getItem(j).isEnabled());
				}
			}
		}
		return "missing";
	}

	/**
	 * Looks only at the direct children of the container, not nested ones. It returns null when no
	 * name matches, so the caller's cast and call would then throw.
	 */
	private static Component find(Container container, String name) {
		for (Component c : container.getComponents()) {
			if (name.equals(c.getName())) {
				return c;
			}
		}
		return null;
	}
}
