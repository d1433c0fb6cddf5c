/*
 * Builds temporary key folders, each with a DOWNLOAD directory holding keyExplorer.prop,
 * stored.xml and the download files stored.xml lists, then starts VehicleDownloadModel on them
 * through the GlobalData singleton and checks what it derives. The tests cover the vehicle lists
 * and download days of the overview, the reminder rows and fallback intervals, the no-key message
 * for a clicked day, the file copy onto a new key, and new-file detection in an archive. key()
 * must run before start(), because start() points GlobalData's drive at that folder and init()
 * then reads it. Later GlobalData getters return what that init() loaded. Two tests need a display
 * and are skipped when headless.
 */
package de.garnetec.KeyExplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.Devices.Chipcard.CardFileBuilder;
import de.garnetec.Devices.DigitalTachograph.DddBuilder;
import de.garnetec.KeyExplorer.Applet.KeyExplorerApplet;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.GUI.Panels.Common.JPanelReminder;
import de.garnetec.KeyExplorer.Licensing.LicenseChecker;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.Reminder.ReminderDataProvider;
import de.garnetec.KeyExplorer.Model.VehicleDownload.VehicleDownload;
import de.garnetec.KeyExplorer.Model.VehicleDownload.VehicleDownloadModel;
import de.garnetec.KeyExplorer.Tools.Filehandling.Annex1BFileFilter;
import de.garnetec.KeyExplorer.Tools.Filehandling.NewFileDetector;
import de.garnetec.KeyExplorer.Tools.Filehandling.NewFileInformerIf;

import java.applet.AppletStub;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * KeyExplorer on a key folder (the folder that stands for the key's drive):
 * the vehicles and calendar days of the Overview, the reminder, the key check, the new-file watch.
 */
public class KeyExplorerStartTest {

	/**
	 * Seconds in a day; the reminder tests date downloads whole days back from now, e.g. now - 100
	 * * DAY is 8,640,000 seconds earlier.
	 */
	private static final long DAY = 86400L;

	/**
	 * A second vehicle whose VIN and VRN differ from DddBuilder's, so the overview has two
	 * vehicles to list.
	 */
	private static final String VIN_B = "WMA06XZZ7EM012345", VRN_B = "M-XY 123";

	/**
	 * JUnit creates these folders per test and deletes them afterwards, so every key folder and
	 * archive starts empty.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** seconds of the given UTC day, 12:00 */
	private static long utc(int year, int month, int day) {
		// UTC, so the result does not depend on the machine's zone; clear() drops the fields of
		// the current time, milliseconds included, leaving only what set() gives.
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		gc.clear();
		// Calendar months start at 0, so month 3 becomes index 2; noon keeps the instant half a
		// day away from either midnight.
		gc.set(year, month - 1, day, 12, 0);
		// Milliseconds to seconds, the unit that stored.xml and the reminder intervals use.
		return gc.getTimeInMillis() / 1000;
	}

	/**
	 * A key folder: DOWNLOAD/ with keyExplorer.prop (archive in the folder, then the given lines),
	 * stored.xml with the given downloads {vin, vrn, file, download, start, end, content} and their
	 * files (vehicle units: the DddBuilder download, card downloads: a driver card).
	 */
	private File key(String[] prop, Object[][] downloads) throws IOException {
		// A new folder per call; it stands for the key's drive once start() is given its path.
		File key = folder.newFolder();
		File dir = new File(key, "DOWNLOAD");
		File archive = new File(key, "archive");
		dir.mkdir();
		archive.mkdir();
		FileWriter out = new FileWriter(new File(dir, "keyExplorer.prop"));
		// Written first, so keyExplorer.prop always names the archive; backslashes are doubled so
		// that a Windows path keeps them when the line is read with properties-style escapes.
		out.write("archive.path=" + archive.getPath().replace("\\", "\\\\") + "\n");
		// The caller's lines come after archive.path, e.g. the reminder intervals in days.
		for (String line : prop)
			out.write(line + "\n");
		out.close();
		out = new FileWriter(new File(dir, "stored.xml"));
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<STORED>\n");
		// The checksum attribute is always empty; start and end may be empty strings, as the
		// reminder tests pass them.
		for (Object[] d : downloads) {
			out.write("<download filename=\"" + d[2] + "\" timestamp=\"" + d[3] + "\" startdate=\"" + d[4]
					+ "\" enddate=\"" + d[5] + "\" content=\"" + d[6] + "\" checksum=\"\" vin=\"" + d[0]
					+ "\" vrn=\"" + d[1] + "\"/>\n");
			// Content containing NAM_CARD_DOWNLOAD makes a card file, and its type follows from
			// the file name: C_Control.DDD gives CONTROL, C_Company.DDD gives COMPANY and any
			// other name gives DRIVER. Every other content gets the DddBuilder vehicle-unit
			// download.
			boolean card = d[6].toString().contains("NAM_CARD_DOWNLOAD");
			// Every listed file really exists in DOWNLOAD, which isFileExisting checks in the
			// overview test.
			DddBuilder.write(new File(dir, (String) d[2]).getPath(),
					card ? CardFileBuilder.card(d[2].toString().contains("Control") ? CardFileBuilder.CONTROL
							: d[2].toString().contains("Company") ? CardFileBuilder.COMPANY : CardFileBuilder.DRIVER)
							: DddBuilder.download());
		}
		out.write("</STORED>\n");
		out.close();
		return key;
	}

	/** starts the model on the key as the applet does: code base, drive, then the main window's init */
	private VehicleDownloadModel start(File key) throws Exception {
		// GlobalData is a shared singleton: code base and drive must be set before init(), and
		// they keep their values until the next start() replaces them.
		GlobalData.getInstance().setCodeBase(new File(".").getAbsoluteFile().toURI().toURL());
		GlobalData.getInstance().setDriveLetter(key.getPath());
		VehicleDownloadModel model = new VehicleDownloadModel(null, GlobalTranslation.getInstance(), false);
		// init() reads keyExplorer.prop and stored.xml from the drive set above; the reminder and
		// interval tests read the results back from GlobalData.
		model.init();
		return model;
	}

	/**
	 * Returns the names of the collection's elements in iteration order; each element must be a
	 * NameWrapper or the cast fails.
	 */
	private static List<String> names(java.util.Collection col) {
		List<String> retVal = new ArrayList<String>();
		for (Object o : col)
			retVal.add(((NameWrapper) o).getName());
		return retVal;
	}

	@Test
	public void theAppletCopiesEveryFileOfItsListFromTheBuiltInstdirOntoANewKey() throws Exception {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		File key = folder.newFolder();
		KeyExplorerApplet applet = new KeyExplorerApplet();
		// The stub proxy answers any call whose first argument is "instdir" with target/instdir
		// and every other call with null, so checkFiles copies from the built instdir.
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { AppletStub.class },
				(proxy, method, args) -> "instdir".equals(args[0]) ? "target/instdir" : null));
		// The private field is filled by reflection because init() is not run here.
		Field globalData = KeyExplorerApplet.class.getDeclaredField("globalData");   // as init() sets it
		globalData.setAccessible(true);
		globalData.set(applet, GlobalData.getInstance());
		// checkFiles is private; it gets the new, empty key folder as its target.
		Method checkFiles = KeyExplorerApplet.class.getDeclaredMethod("checkFiles", String.class);
		checkFiles.setAccessible(true);
		checkFiles.invoke(applet, key.getPath());

		// The FileNames bundle lists target names; each key that starts with FILE_ and whose file
		// now exists on the key counts, and 14 are expected.
		ResourceBundle fileNames = ResourceBundle.getBundle("de.garnetec.KeyExplorer.GUI.Ressources.FileNames");
		int copied = 0;
		for (String name : fileNames.keySet())
			if (name.startsWith("FILE_") && new File(key, fileNames.getString(name)).isFile())
				copied++;
		assertEquals(14, copied);
	}

	@Test
	public void overviewShowsTheVehiclesOfTheKeyAndTheDownloadDaysOfTheChosenOne() throws Exception {
		String v = "NAM_OVERVIEW, NAM_ACTIVITIES";
		// Vehicle A has two downloads, covering days 1-4 and days 10-12 of one month; vehicle B
		// has one download in other months.
		File key = key(new String[0], new Object[][] {
				{ DddBuilder.VIN, DddBuilder.VRN, "M_A1.DDD", utc(2024, 3, 4), utc(2024, 3, 1), utc(2024, 3, 4), v },
				{ DddBuilder.VIN, DddBuilder.VRN, "M_A2.DDD", utc(2024, 3, 12), utc(2024, 3, 10), utc(2024, 3, 12), v },
				{ VIN_B, VRN_B, "M_B1.DDD", utc(2024, 5, 2), utc(2024, 4, 28), utc(2024, 5, 2), v } });
		VehicleDownloadModel model = start(key);

		// A's two downloads still give one entry per vehicle, with A listed before B.
		assertEquals(Arrays.asList(DddBuilder.VIN, VIN_B), names(model.getVinList(true)));
		assertEquals(Arrays.asList(DddBuilder.VRN, VRN_B), names(model.getVrnList(true)));

		NameWrapper vin = (NameWrapper) model.getVinList(true).iterator().next();
		// Selecting A fills actVehicleDownloadOverview, which the loop below reads.
		assertTrue(model.setActVehicle(vin.getId(), vin.getName(), DddBuilder.VRN, true));
		VehicleDownload vehicle = (VehicleDownload) model.actVehicleDownloadOverview;
		List<Integer> days = new ArrayList<Integer>();
		// Each day of the month is checked at noon UTC against every download. A day covered by
		// two downloads would be added twice, so the expected list also shows that the ranges do
		// not overlap, and days 5-9 stay out.
		for (int day = 1; day <= 31; day++) {
			GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			date.setTimeInMillis(utc(2024, 3, day) * 1000);
			for (int i = 0; i < vehicle.getNumberOfDownloads(); i++)
				if (vehicle.isDownloadElement(i, date) && vehicle.isFileExisting(i))
					days.add(day);
		}
		assertEquals(Arrays.asList(1, 2, 3, 4, 10, 11, 12), days);
	}

	@Test
	public void reminderListsTheVehiclesAndCardsDueForTheIntervals() throws Exception {
		// Current time in seconds; all download times below are set back from it.
		long now = System.currentTimeMillis() / 1000;
		String v = "NAM_OVERVIEW, NAM_ACTIVITIES", c = "NAM_CARD_DOWNLOAD";
		// Intervals are given in days. Vehicle A is 100 days old against 90, so it is 10 days
		// overdue; B, at 10 days, is not due. Each card is 30 days old against 21, so each is 9
		// days overdue. That gives four reminders: one vehicle and three cards.
		File key = key(new String[] { "reminder.vehicle=90", "reminder.card=21" }, new Object[][] {
				{ DddBuilder.VIN, DddBuilder.VRN, "M_A.DDD", now - 100 * DAY, "", "", v },
				{ VIN_B, VRN_B, "M_B.DDD", now - 10 * DAY, "", "", v },
				{ "KARTEN-DOWNLOAD", "KARTEN-DOWNLOAD", "C_Card.DDD", now - 30 * DAY, "", "", c },
				{ "KARTEN-DOWNLOAD", "KARTEN-DOWNLOAD", "C_Control.DDD", now - 30 * DAY, "", "", c },
				{ "KARTEN-DOWNLOAD", "KARTEN-DOWNLOAD", "C_Company.DDD", now - 30 * DAY, "", "", c } });
		start(key);
		GlobalData globalData = GlobalData.getInstance();
		// Built after start(), so GlobalData holds the downloads and intervals just loaded.
		JPanelReminder panel = new JPanelReminder(GlobalTranslation.getInstance(), globalData.getVehicleDownloads(),
				globalData.getReminderIntervallVehicle(), globalData.getReminderIntervallCard());
		ReminderDataProvider reminder = new ReminderDataProvider(GlobalTranslation.getInstance(), panel,
				globalData.getVehicleDownloads());

		assertEquals(4, reminder.getNoOfReminders());
		// First table: row 0 is the overdue vehicle and rows 1 to 3 are the cards; column 4 holds
		// the days overdue.
		TableValues due = reminder.createTableValues(false, false)[0];
		assertEquals("Vehicle", due.getValueAt(0, 0));
		assertEquals(DddBuilder.VRN + " / " + DddBuilder.VIN, due.getValueAt(0, 1));
		assertEquals("10", due.getValueAt(0, 4));
		List<String> cards = new ArrayList<String>();
		// The card rows come in no fixed order, so they are collected and compared with
		// containsAll.
		for (int row = 1; row < 4; row++) {
			assertEquals("Card", due.getValueAt(row, 0));
			assertEquals("9", due.getValueAt(row, 4));
			cards.add(due.getValueAt(row, 1).toString());
		}
		// control and company card: no holder name, each its own row under its serial number
		assertTrue(cards.toString(), cards.containsAll(Arrays.asList(CardFileBuilder.SURNAME + ", " + CardFileBuilder.FIRST_NAME,
				Integer.toString(CardFileBuilder.SERIAL_NUMBER + CardFileBuilder.CONTROL),
				Integer.toString(CardFileBuilder.SERIAL_NUMBER + CardFileBuilder.COMPANY))));
	}

	@Test
	public void brokenReminderIntervalsInKeyExplorerPropFallBackToNinetyDays() throws Exception {
		// Passes a non-number and an empty value, with no downloads listed.
		start(key(new String[] { "reminder.vehicle=ninety", "reminder.card=" }, new Object[0][]));

		// Both intervals fall back to 90 days, held in seconds.
		assertEquals(90 * DAY, GlobalData.getInstance().getReminderIntervallVehicle());
		assertEquals(90 * DAY, GlobalData.getInstance().getReminderIntervallCard());
	}

	@Test
	public void aClickedDayIsRefusedWithTheNoKeyMessage() throws Exception {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		final VehicleDownloadModel model = start(key(new String[0], new Object[][] {
				{ DddBuilder.VIN, DddBuilder.VRN, "M_A1.DDD", utc(2024, 3, 4), "", "", "NAM_OVERVIEW" } }));
		// The key check runs on its own thread; the three-second sleep gives it time to finish a
		// check before the click.
		LicenseChecker licenseChecker = LicenseChecker.getInstance(GlobalData.getInstance().getDllPath());
		new Thread(licenseChecker).start();
		Thread.sleep(3000);
		// The command runs on another thread because it may not return until its dialog is closed,
		// and this thread has to find and close that dialog.
		Thread click = new Thread() {
			public void run() {
				model.processCommand(4, new LinkedList(Arrays.asList("M_A1.DDD")));
			}
		};
		click.start();
		String message = null;
		// Polls up to 100 times, every 100 ms, for about ten seconds, looking for a showing dialog
		// that holds a JOptionPane; its message is kept and the dialog disposed so the click
		// thread can return.
		for (int i = 0; i < 100 && message == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					message = (String) ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
					window.dispose();
				}
		}
		// Waits at most five seconds for the click thread, then stops the key check.
		click.join(5000);
		licenseChecker.stopThread();
		assertFalse(licenseChecker.isKeyPlugged());
		assertEquals(GlobalTranslation.getInstance().getMessageText("NO_TISCOMPACT_KEY_FOUND_TERM"), message);
	}

	@Test
	public void newFileDetectorReportsANewDownloadInTheArchiveButNoSvaDoubleFile() throws Exception {
		// The archive already holds M_old.DDD before init(), so that file counts as known.
		File archive = folder.newFolder();
		new File(archive, "M_old.DDD").createNewFile();
		String[] appendixes = { ".DDD", ".A1B", ".C1B", ".V1B", ".TGD" };
		String[] suffixes = { "M_", "C_", "S_" };
		// The filter is given the name starts M_, C_ and S_ and the listed extensions.
		NewFileDetector detector = new NewFileDetector(archive, new Annex1BFileFilter(suffixes, appendixes));
		final List<String> reported = new ArrayList<String>();
		detector.addInformer(new NewFileInformerIf() {
			public void newFilesDetected(String[] fileNames) {
				reported.addAll(Arrays.asList(fileNames));
			}
		});
		// init() records the files present now; only files created after it are new to traverse().
		detector.init();
		new File(archive, "M_new.DDD").createNewFile();
		// S__new.DDD has a doubled underscore after the S; the test expects it not to be reported.
		new File(archive, "S__new.DDD").createNewFile();
		// traverse reports new files through the informers, and the reported names are absolute
		// paths.
		detector.traverse(archive, false);

		assertEquals(Arrays.asList(new File(archive, "M_new.DDD").getAbsolutePath()), reported);
	}
}
