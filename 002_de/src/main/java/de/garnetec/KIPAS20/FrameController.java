/*
 * Starts the main window. The constructor sets up the global data for the base directory, the
 * server address, the dialog cache, help and session, then builds the menu from the menu file.
 * Each menu item's action command is a module ID. executeModul handles logoff, close, language and
 * help itself and hands every other ID to the dialog cache. main shows the window and runs the
 * login module first.
 */
package de.garnetec.KIPAS20;

import de.Ixsavio.Tools.GuiParser.DialogCache;
import de.Ixsavio.Tools.GuiParser.GuiParser;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalGuiParameters;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.Help.GlobalHelpSet;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * Start von KIPAS 2.0: Hauptfenster mit dem Menue aus der XML-Datei; die
 * Menuepunkte uebergeben ihre Modul-ID an den DialogCache.
 *
 * Aufruf: FrameController &lt;Programmbasisverzeichnis&gt;
 */
public class FrameController implements ActionListener {

	private final Global global;
	private final JFrame frame;
	private final JMenuBar menuBar = new JMenuBar();

	public FrameController(String basePath) throws Exception {
		// zuerst: alle anderen holen Global ohne Pfad
		global = Global.getInstance(basePath);
		// The server address comes from common.appserver.addr, with localhost as the default.
		GlobalBean.getInstance().setServer(global.getConfigPropByName("common.appserver.addr", "localhost"));
		frame = new JFrame(global.getTitle(GlobalLangSpecificText.getInstance().getMenueText("TITLE")));
		DialogCache.getInstance().setOwner(frame);
		GlobalHelpSet.getInstance().initHelp();
		SessionHandler.getInstance();
		frame.setJMenuBar(menuBar);
		buildMenu();
		// Closing does nothing by itself; the listener routes it through ID_MODUL_CLOSE, so the
		// workshop card thread is stopped and the session logged off before exit.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				executeModul(Global.ID_MODUL_CLOSE);
			}
		});
		frame.setSize(800, 600);
		frame.setLocationRelativeTo(null);
	}

	/**
	 * Baut das Menue neu; MenuCTH gibt die Punkte nach Rechten und Lizenz frei.
	 */
	public void buildMenu() {
		// The bar is emptied first, since the parser adds all items again with this controller as
		// their action listener.
		menuBar.removeAll();
		new GuiParser(menuBar, global.getMenuFileName(), new Hashtable(), this);
		menuBar.revalidate();
		menuBar.repaint();
	}

	public void actionPerformed(ActionEvent e) {
		// The action command must be a decimal module ID.
		executeModul(Integer.parseInt(e.getActionCommand()));
	}

	/**
	 * Fuehrt das Modul eines Menuepunkts aus.
	 */
	public void executeModul(int id) {
		try {
			switch (id) {
			case Global.ID_MODUL_ABMELDUNG:
				SessionHandler.getInstance().logoff();
				break;
			case Global.ID_MODUL_CLOSE:
				SessionHandler.getInstance().stopWorkshopcardThread();
				SessionHandler.getInstance().logoff();
				System.exit(0);
				break;
			case Global.ID_MODUL_CHANGE_DE:
				setLocale(Locale.GERMANY);
				break;
			case Global.ID_MODUL_CHANGE_FR:
				setLocale(Locale.FRANCE);
				break;
			case Global.ID_MODUL_CHANGE_IT:
				setLocale(Locale.ITALY);
				break;
			case Global.ID_MODUL_CHANGE_NL:
				setLocale(new Locale("nl", "NL"));
				break;
			case Global.ID_MODUL_CHANGE_GB:
				setLocale(Locale.UK);
				break;
			case Global.ID_MODUL_HELP:
				// the help broker registered on the item shows the help
				break;
			default:
				DialogCache.getInstance().executeDialog(id, Integer.toString(id));
			}
		} catch (Exception ex) {
			GlobalGuiParameters.getInstance().errorMessageBox(frame, ex.getMessage(), ex);
		}
		// Runs after every module, even a failed one, so the menu is rebuilt after login, logoff
		// or a language change.
		buildMenu();
	}

	private void setLocale(Locale locale) {
		GlobalLangSpecificText.getInstance().setLocale(locale);
		GlobalHelpSet.getInstance().switchLanguage();
		// the dialogs are built again in the new language
		DialogCache.getInstance().flushCache();
	}

	public JFrame getFrame() {
		return frame;
	}

	public static void main(String[] args) throws Exception {
		// Without an argument the current directory is the base path.
		FrameController controller = new FrameController(args.length > 0 ? args[0] : ".");
		controller.getFrame().setVisible(true);
		controller.executeModul(Global.ID_MODUL_ANMELDUNG);
	}
}
