/*
 * Drives the DownloadKey configurator on a key folder built in a temporary folder: the applet's
 * init on an empty key, and KeyConfigView built directly on a key whose DOWNLOAD folder holds the
 * shipped config.xml and download.xml plus a stored.xml made from stored entries, each with a .DDD
 * written by DddBuilder. Components are found recursively by type and action command, then clicked
 * or selected as a user would. A DialogAnswerer daemon started in setUp polls the open windows on
 * the event thread, answers option panes and folder choosers, and records each message for the
 * asserts. Saved state is checked by building a second KeyConfigView on the same key.
 */
package de.garnetec.DownloadKey.KeyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.Ixsavio.Tools.GuiElement.JDayLabel;
import de.Ixsavio.Tools.GuiElement.ProgressViewer;
import de.garnetec.Devices.DigitalTachograph.DddBuilder;
import de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.KeyConfigModel;
import de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.KeyConfigView;
import de.garnetec.DownloadKey.Util.CalendarView;
import de.garnetec.DownloadKey.Vehicle.VehicleDownload;
import de.garnetec.DownloadKey.Vehicle.VehicleDownloadSpec;
import de.garnetec.DownloadKey.XML.KeyConfigXmlParser;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The DownloadKey configurator on a key folder made here, through the applet and
 * its KeyConfigView / KeyConfigModel as the applet joins them. The program's dialogs are answered
 * as a user would: Yes / OK, and a destination folder in the folder chooser. Needs a display
 * (e.g. Xvfb): the view opens dialogs.
 */
public class KeyConfigViewAppletTest {

	/**
	 * CONFIG is used with the default settings saved by Speichern1, CAR with the per-vehicle
	 * settings saved by Speichern2.
	 */
	private static final int CONFIG = KeyConfigModel.ID_CONFIG, CAR = KeyConfigModel.ID_DOWNLOAD;
	/** 2024-03-01 12:00 UTC: downloads are placed at noon, so the day is the same in every time zone */
	private static final long MAR_1 = 1709294400L, DAY = 86400L;
	/**
	 * The background a day label takes once its file has been moved off the key, as the popup test
	 * asserts.
	 */
	private static final Color DELETED = new Color(148, 0, 211);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * key is the key's root; download is its DOWNLOAD subfolder, which holds the XML files and the
	 * .DDD files.
	 */
	private File key, download;

	/**
	 * A new answerer is made for every test in setUp and stopped in tearDown.
	 */
	private DialogAnswerer user;

	@Before
	public void setUp() throws IOException {
		// The assumption comes first so a headless run skips the test before any folder is made or
		// answerer thread started.
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		key = folder.newFolder("key");
		download = new File(key, "DOWNLOAD");
		download.mkdir();
		// The answerer starts itself in its constructor, so it is already polling when a view
		// opens its first dialog.
		user = new DialogAnswerer();
	}

	@After
	public void tearDown() {
		// user is null when the assumption in setUp stopped the test before it was set, and
		// tearDown runs in that case too.
		if (user != null)
			user.running = false;
		// Only the applet test sets keydrive; clearing it keeps it from reaching later tests.
		System.clearProperty("keydrive");
	}

	@Test
	public void startCopiesTheMissingKeyFilesFromInstdirAndShowsTheSettings() throws Exception {
		// The applet is pointed at the key folder through this property.
		System.setProperty("keydrive", key.getPath());
		KeyConfigViewApplet applet = new KeyConfigViewApplet();
		// The stub answers only the instdir parameter; the path is relative to the working
		// directory of the build.
		applet.setStub(new Stub("target/instdir"));   // the installation folder the build assembles
		// init is called directly, with no browser; afterwards every file listed below must exist
		// in the key.
		applet.init();

		for (String name : new String[] { "DOWNLOAD/config.xml", "DOWNLOAD/download.xml", "DOWNLOAD/stored.xml",
				"IMG/dtco.jpg", "IMG/sva.jpg", "IMG/space.jpg", "KeyConfig.html", "APPLET/KeyConfig.jar" })
			assertTrue(name, new File(key, name).isFile());
		// The applet's first child is the view whose settings are checked.
		KeyConfigView view = (KeyConfigView) applet.getComponent(0);
		assertTrue(view.isCheckedSvaSpecific(CONFIG));
		assertEquals(KeyConfigModel.ID_SINCE_LAST_DOWNLOAD, view.getDownloadRange(CONFIG));
		// No dialog was shown while the applet started.
		assertEquals(Collections.emptyList(), user.messages);
	}

	@Test
	public void changedDefaultSettingsAreSavedAndShownAfterARestart() throws Exception {
		// An empty argument gives stored.xml an empty STORED element, so the key lists no
		// downloads.
		keyFiles("");
		KeyConfigView view = new KeyConfigView(key.getPath(), "");
		view.checkSvaSpecific(CONFIG, false);
		view.setDownloadRangeLastDays(CONFIG, "30");
		// Saving writes the default settings to the key; the second view reads them back from
		// there.
		click(view, "Speichern1");

		KeyConfigView restarted = new KeyConfigView(key.getPath(), "");
		assertFalse(restarted.isCheckedSvaSpecific(CONFIG));
		// A setting left untouched keeps its value through the save.
		assertTrue(restarted.isCheckedActivities(CONFIG));
		assertEquals(KeyConfigModel.ID_LAST_DAYS, restarted.getDownloadRange(CONFIG));
		assertEquals(30, restarted.getLastDays(CONFIG));
	}

	@Test
	public void aPerVehicleSettingIsCreatedSavedAndShownAfterARestart() throws Exception {
		// One stored download gives the vehicle combo an entry to select.
		keyFiles(stored("a.DDD", MAR_1, MAR_1));
		KeyConfigView view = new KeyConfigView(key.getPath(), "");
		// Selecting index 0 fires the combo's action; the answerer replies Yes and records the
		// message asserted on the next line.
		select(view, "vinChanged");                  // no settings yet: the user answers Yes to create them
		assertTrue(user.messages.contains(Global.getInstance().getString("MSG_MISSING_CONFIG")));
		view.checkCardDownload(CAR, false);
		click(view, "Speichern2");

		KeyConfigView restarted = new KeyConfigView(key.getPath(), "");
		select(restarted, "vinChanged");
		// The VIN shown is the one written into the stored.xml entry.
		assertEquals(DddBuilder.VIN, restarted.getVin());
		assertFalse(restarted.isCheckedCardData(CAR));
		assertTrue(restarted.isCheckedActivities(CAR));
	}

	@Test
	public void theCalendarMarksTheDaysOfBothDownloadsOfTheVehicle() throws Exception {
		// a.DDD spans March 1 to March 2, b.DDD only March 4.
		keyFiles(stored("a.DDD", MAR_1, MAR_1 + DAY) + stored("b.DDD", MAR_1 + 3 * DAY, MAR_1 + 3 * DAY));
		List<JDayLabel> march = calendar(new KeyConfigView(key.getPath(), ""));

		// Index i of the list is day i + 1, so the first five labels are March 1 to March 5; a day
		// counts as marked when its label has a tooltip.
		boolean[] marked = new boolean[5];
		for (int day = 0; day < marked.length; day++)
			marked[day] = march.get(day).getToolTipText() != null;
		assertTrue(Arrays.equals(new boolean[] { true, true, false, true, false }, marked));
		// The tooltip of a marked day names the file that covers it.
		assertTrue(march.get(0).getToolTipText().contains("a.DDD"));
		assertTrue(march.get(3).getToolTipText().contains("b.DDD"));
	}

	@Test
	public void theYearComboShowsTheChosenYearAfterADecemberDayWasClicked() throws Exception {
		CalendarView cv = new CalendarView(new JPanel(), 2, 1, 2, 800, 600, 23);
		JComboBox years = find(cv, JComboBox.class).get(0);
		// The year combo starts on the current year, held as a string.
		assertEquals(Integer.toString(Calendar.getInstance().get(Calendar.YEAR)), years.getSelectedItem());

		// December 2024 and January 2025; December 9 (Monday, third week row) is clicked, then the year 2024 chosen
		cv.setStartDate(1, 11, 2024);
		// December 1, 2024 is a Sunday, so with weeks starting Monday the third row begins with
		// December 9; x = 10 + 31 + 5 is 5 pixels into the first column, y = 53 + 47 + 2 * 23 + 5
		// is 5 pixels into the third row.
		cv.clicked(false, 10 + 31 + 5, 53 + 47 + 2 * 23 + 5);
		assertEquals(9, cv.getSelectedDay());
		// The year is chosen after the click; the combo must still show it.
		years.setSelectedItem("2024");
		assertEquals("2024", years.getSelectedItem());
	}

	@Test(timeout = 20000)
	public void aModalProgressViewerShowsItsBarWhenItOpens() throws Exception {
		// Built on its own thread so this thread stays free to find the window and dispose it;
		// join then waits for that thread to end.
		Thread opening = new Thread(() -> new ProgressViewer((Frame) null, "", true));
		opening.start();
		ProgressViewer shown = null;
		// Polls every 50 ms until a showing ProgressViewer appears; the 20-second timeout ends the
		// test if none ever does.
		while (shown == null) {
			Thread.sleep(50);
			for (Window window : Window.getWindows())
				if (window instanceof ProgressViewer && window.isShowing())
					shown = (ProgressViewer) window;
		}
		// The content pane holds exactly one component once the viewer shows.
		assertEquals(1, shown.getContentPane().getComponentCount());
		shown.dispose();
		opening.join();
	}

	@Test
	public void aClickInTheRightHalfOfADaySelectsThatDay() throws Exception {
		CalendarView cv = new CalendarView(new JPanel(), 2, 1, 2, 800, 600, 23);
		// Month 2 is March, counted from 0 as getSelectedMonth returns it below.
		cv.setStartDate(15, 2, 2024);
		// the first calendar lies at (10, 53), its days from (31, 47) in cells of 25 x 23;
		// March 1, 2024 is a Friday: fifth column of the first week row, clicked 20 pixels into the cell
		cv.clicked(false, 10 + 31 + 4 * 25 + 20, 53 + 47 + 10);
		// x = 10 + 31 + 4 * 25 + 20 = 161 lies 20 of the cell's 25 pixels into the fifth column, y
		// = 53 + 47 + 10 = 110 in the first week row, so the click selects March 1.
		assertEquals(1, cv.getSelectedDay());
		assertEquals(2, cv.getSelectedMonth());
	}

	@Test
	public void theDayPopupCopiesMovesAndDeletesTheFileOfTheDay() throws Exception {
		keyFiles(stored("a.DDD", MAR_1, MAR_1) + stored("b.DDD", MAR_1 + 3 * DAY, MAR_1 + 3 * DAY));
		// The answerer hands this folder to any folder chooser the popup opens.
		File target = folder.newFolder("target");
		user.folder = target;
		KeyConfigView view = new KeyConfigView(key.getPath(), "");
		List<JDayLabel> march = calendar(view);

		// A copy leaves the file in DOWNLOAD and adds it to the target.
		popup(march.get(3), "1").doClick();          // copy b.DDD
		assertTrue(new File(download, "b.DDD").isFile());
		assertTrue(new File(target, "b.DDD").isFile());

		// A move removes the file from DOWNLOAD and recolours the day's label.
		popup(march.get(0), "3").doClick();          // move a.DDD
		assertFalse(new File(download, "a.DDD").exists());
		assertTrue(new File(target, "a.DDD").isFile());
		assertEquals(DELETED, march.get(0).getBackground());

		// The delete asks for confirmation, which the answerer gives with Yes.
		popup(march.get(3), "2").doClick();          // delete b.DDD, confirmed with Yes
		assertFalse(new File(download, "b.DDD").exists());

		// Once the file is gone the day offers no delete entry, so popup returns null.
		assertNull(popup(march.get(3), "2"));       // a day without files offers nothing

		// after a restart the key's list still holds both downloads, now without files
		KeyConfigView restarted = new KeyConfigView(key.getPath(), "");
		calendar(restarted);
		// The overview of the vehicle selected by calendar is read straight from the model's
		// field.
		VehicleDownload vehicle = (VehicleDownload) restarted.getKeyConfigModel().actVehicleDownloadOverview;
		assertEquals(2, vehicle.getNumberOfDownloads());
		// Both entries stay in stored.xml after the restart, but neither has a file any more.
		assertFalse(vehicle.isFileExisting(0) || vehicle.isFileExisting(1));
	}

	@Test
	public void downloadFilesAreRenamedByEachFileNameScheme() throws Exception {
		keyFiles("");
		// Two identical downloads get the same name under every scheme, so the second must take
		// the suffix _1.
		DddBuilder.write(new File(download, "download1.DDD").getPath(), DddBuilder.download());
		DddBuilder.write(new File(download, "download2.DDD").getPath(), DddBuilder.download());
		KeyConfigView view = new KeyConfigView(key.getPath(), "");

		String[][] names = {
				{ "M_20240305_1000_B-GT 4711_WDB9634031L123456.DDD", "M_20240305_1000_B-GT 4711_WDB9634031L123456_1.DDD" },
				{ "D__B_GT_4711____2403051000.V1B", "D__B_GT_4711____2403051000_1.V1B" },
				{ "V_B-GT 4711    _D_20240305_1000.TGD", "V_B-GT 4711    _D_20240305_1000_1.TGD" } };
		// Indexed by the combo index, like names: the scheme name each pick must write into
		// config.xml.
		String[] savedScheme = { "EUR", "F__", "E__" };
		String done = Global.getInstance().getString("RENAME_SUCCESS");
		int renamed = 0;
		for (int scheme : new int[] { 1, 2, 0 }) {
			// the user picks the scheme; the program renames in the background
			for (JComboBox combo : find(view, JComboBox.class))
				if ("FILENAMESCHEME_SELECTED".equals(combo.getActionCommand()))
					combo.setSelectedIndex(scheme);
			// renamed counts the success messages expected so far; the wait gives up after 300
			// rounds of 100 ms, 30 seconds.
			renamed++;
			for (int wait = 0; wait < 300 && Collections.frequency(user.messages, done) < renamed; wait++)
				Thread.sleep(100);
			// TreeSets make the comparison independent of order.
			TreeSet<String> expected = new TreeSet<String>(Arrays.asList(names[scheme]));
			assertEquals(expected, new TreeSet<Object>(view.getKeyConfigModel().getFilenames()));
			TreeSet<String> files = new TreeSet<String>(Arrays.asList(download.list()));
			// DOWNLOAD also holds the XML files, so only the expected names are kept before
			// comparing.
			files.retainAll(expected);
			assertEquals(expected, files);
			VehicleDownloadSpec config = new VehicleDownloadSpec();
			// config.xml is parsed anew into a fresh spec, so the scheme is checked as saved on
			// disk.
			new KeyConfigXmlParser(new File(download, "config.xml").getPath(), config, key.getPath(), "/DOWNLOAD/");
			assertEquals(savedScheme[scheme], config.getFilenameSchemeName());
		}
	}

	@Test
	public void theLogOfTheKeyIsShownAndCanBeDeleted() throws Exception {
		keyFiles("");
		Files.write(new File(download, "log.txt").toPath(), "10:00 Download beendet\n".getBytes(StandardCharsets.ISO_8859_1));
		KeyConfigView view = new KeyConfigView(key.getPath(), "KeyConfig");
		// The first text area found is the log.
		JTextArea log = find(view, JTextArea.class).get(0);
		assertTrue(log.getText().contains("10:00 Download beendet"));

		// Deleting the log removes log.txt and empties the text area.
		click(view, "DELETE_LOG");
		assertFalse(new File(download, "log.txt").exists());
		assertEquals("", log.getText());
	}

	@Test
	public void aConfigXmlThatDoesNotParseIsReportedAndWrittenAnew() throws Exception {
		keyFiles("");
		// The element is left unclosed, so config.xml cannot be parsed.
		Files.write(new File(download, "config.xml").toPath(), "<DOWNLOADKEY><FLEET>".getBytes(StandardCharsets.UTF_8));
		KeyConfigView view = new KeyConfigView(key.getPath(), "");

		// The text area names the failing file and the user is told the configuration is missing.
		assertTrue(find(view, JTextArea.class).get(0).getText().contains("config.xml"));
		assertTrue(user.messages.contains(Global.getInstance().getString("MISSING_CONFIG_XML")));
		VehicleDownloadSpec config = new VehicleDownloadSpec();
		new KeyConfigXmlParser(new File(download, "config.xml").getPath(), config, key.getPath(), "/DOWNLOAD/");
		// The config.xml written in its place parses, with activities selected.
		assertTrue(config.hasDownloadSelection(VehicleDownloadSpec.ID_ACTIVITIES));
	}

	// ---- the key folder

	private static File instdir() throws Exception {
		// new File(URI) accepts only a file URI, so the resource must lie in a folder on disk, not
		// inside a jar.
		return new File(KeyConfigViewApplet.class.getResource("/de/garnetec/DownloadKey/Ressource/instdir").toURI());
	}

	/** the key's XML files: the shipped defaults, stored.xml with the given download elements */
	private void keyFiles(String storedDownloads) throws Exception {
		// Files.copy without REPLACE_EXISTING throws when the target exists; each test's key is
		// new, so it never does.
		for (String name : new String[] { "config.xml", "download.xml" })
			Files.copy(new File(instdir(), "DOWNLOAD/" + name).toPath(), new File(download, name).toPath());
		// The entries are wrapped in a STORED root element so the file stays one XML document.
		Files.write(new File(download, "stored.xml").toPath(),
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?><STORED>" + storedDownloads + "</STORED>")
						.getBytes(StandardCharsets.UTF_8));
	}

	/** one download of the vehicle of DddBuilder as the key lists it in stored.xml; the file is written too */
	private String stored(String fileName, long start, long end) throws IOException {
		// The .DDD is written before its entry is returned, so every listed download has a file;
		// the timestamp is the end date.
		DddBuilder.write(new File(download, fileName).getPath(), DddBuilder.download());
		return "<download filename=\"" + fileName + "\" startdate=\"" + start + "\" enddate=\"" + end
				+ "\" timestamp=\"" + end + "\" content=\"NAM_OVERVIEW, NAM_ACTIVITIES\" checksum=\"\" vin=\""
				+ DddBuilder.VIN + "\" vrn=\"" + DddBuilder.VRN + "\"/>";
	}

	// ---- the view as the user works it

	/** selects the vehicle in the combo box with that action command; gives the day labels of the overview's first month */
	private static List<JDayLabel> calendar(KeyConfigView view) {
		// Index 0 of the combo with ovVinChanged is the vehicle whose downloads the calendar
		// shows.
		select(view, "ovVinChanged");
		List<JDayLabel> labels = find(view, JDayLabel.class);
		// The first 31 labels are taken as the first month's days, enough for March; index i is
		// day i + 1.
		return labels.subList(0, 31);
	}

	private static void select(Container view, String actionCommand) {
		// Every combo with that command is set to index 0, not only the first.
		for (JComboBox combo : find(view, JComboBox.class))
			if (actionCommand.equals(combo.getActionCommand()))
				combo.setSelectedIndex(0);
	}

	private static void click(Container view, String actionCommand) {
		// Every button with that command is clicked, in the order find returns them.
		for (AbstractButton button : find(view, AbstractButton.class))
			if (actionCommand.equals(button.getActionCommand()))
				button.doClick();
	}

	/** the day label's popup entry of that command (1 copy, 2 delete, 3 move), null if it has none */
	private static JMenuItem popup(JDayLabel day, String command) {
		// The first item whose command starts with the given digit is returned.
		for (JMenuItem item : find(day, JMenuItem.class))
			if (item.getActionCommand().startsWith(command))
				return item;
		return null;
	}

	/**
	 * Searches depth first, parents before their children, through every nested container.
	 */
	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			// A component may match the type and still be searched for matches inside it.
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type));
		}
		return found;
	}

	/** Answers the program's modal dialogs as the user: Yes / OK, {@link #folder} in a folder chooser. */
	private static final class DialogAnswerer extends Thread {
		/**
		 * Written on the event thread and read by the test thread, hence synchronized.
		 */
		final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Keyed by window identity: Boolean.TRUE after the first sighting, the window itself once
		 * an option pane or chooser in it was answered.
		 */
		final Map<Object, Object> answered = new IdentityHashMap<Object, Object>();
		/**
		 * volatile because the test thread writes these fields and the answerer thread reads them.
		 */
		volatile File folder;
		volatile boolean running = true;

		DialogAnswerer() {
			// As a daemon a still-polling answerer does not keep the JVM alive.
			setDaemon(true);
			start();
		}

		public void run() {
			while (running) {
				try {
					// invokeAndWait runs answer on the event thread, where Swing components may be
					// touched; any exception ends the thread as an IllegalStateException.
					SwingUtilities.invokeAndWait(this::answer);
					Thread.sleep(100);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}

		/** answers a dialog seen on an earlier round: JOptionPane resets its value once it is shown */
		private void answer() {
			for (Window window : Window.getWindows()) {
				// Skips windows that are not dialogs, are hidden, or were already answered.
				if (!(window instanceof JDialog) || !window.isShowing() || answered.get(window) == window)
					continue;
				// On the first sighting the window is only recorded; it is answered on a later
				// round, 100 ms on.
				if (answered.put(window, Boolean.TRUE) == null)
					continue;
				// Each option pane's message is recorded and its value set to Yes.
				for (JOptionPane pane : find(window, JOptionPane.class)) {
					answered.put(window, window);
					messages.add(String.valueOf(pane.getMessage()));
					pane.setValue(JOptionPane.YES_OPTION);
				}
				// Each chooser gets the folder and is approved.
				for (JFileChooser chooser : find(window, JFileChooser.class)) {
					answered.put(window, window);
					chooser.setSelectedFile(folder);
					chooser.approveSelection();
				}
			}
		}
	}

	/**
	 * The applet's stub: only the instdir parameter and isActive give values; the other calls give
	 * null or do nothing.
	 */
	private static final class Stub implements AppletStub {
		private final String instdir;

		Stub(String instdir) {
			this.instdir = instdir;
		}

		public String getParameter(String name) {
			return "instdir".equals(name) ? instdir : null;
		}

		public boolean isActive() {
			return true;
		}

		public URL getDocumentBase() {
			return null;
		}

		public URL getCodeBase() {
			return null;
		}

		public AppletContext getAppletContext() {
			return null;
		}

		public void appletResize(int width, int height) {
		}
	}
}
