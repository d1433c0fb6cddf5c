package de.garnetec.KeyExplorer.Model.MassmemoryDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.Ixsavio.Tools.Gui.ProgressViewerAnim.ProgressViewerAnimation;
import de.garnetec.Devices.DigitalTachograph.DddBuilder;
import de.garnetec.KeyExplorer.GUI.Annex1bValueTranslation;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.GUI.Test.OpenViewer;
import de.garnetec.KeyExplorer.Interfaces.TreeNodeRetrieverInterface;
import de.garnetec.KeyExplorer.Model.Administration.ConfigDataProvider;
import de.garnetec.KeyExplorer.Model.FileDataModel.FileDataModel;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.ImExport.Export;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.AbstractDataProvider;
import de.garnetec.KeyExplorer.Model.TreeNodes.GroupDataWrapper;
import de.garnetec.KeyExplorer.Model.TreeNodes.KeyExplorerTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer's vehicle-unit nodes and buttons EXPORT, ARCHIVE, CONFIG, behind the key
 * check: the tree is walked as JPanelBaseTree does (getNextTreeNodes, treeNodeSelected) on a download
 * written by DddBuilder, and the data panel each node shows is read.
 */
public class MassmemoryViewerTest {

	private static final String FILE = "M_20240305_1000_B-GT4711.DDD", SVA_FILE = "S_20240305_1000_B-GT4711.DDD";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File key;
	private FileDataModel fileDataModel;
	private Massmemory massmemory;
	private boolean cardNumberGrouping = false;
	private final GlobalTranslation translation = GlobalTranslation.getInstance();

	@Before
	public void setUp() throws Exception {
		key = tmp.newFolder("key");
		new File(key, "DOWNLOAD").mkdirs();
		FileWriter props = new FileWriter(new File(key, "DOWNLOAD/keyExplorer.prop"));
		props.write("archive.path=" + new File(key, "ARCHIVE").getPath() + "\nexport.path=" + tmp.getRoot().getPath() + "\n");
		props.close();
	}

	/** writes the download, opens it as the viewer does and returns its tree node retriever */
	private Massmemory open(byte[] download) throws Exception {
		return open(FILE, download);
	}

	private Massmemory open(String file, byte[] download) throws Exception {
		DddBuilder.write(new File(key, "DOWNLOAD/" + file).getPath(), download);
		fileDataModel = OpenViewer.createFileDataModel(key.getPath(), new String[] { file });
		for (Object retriever : fileDataModel.getAllTreeNodeRetrievers()) {
			if (((TreeNodeRetrieverInterface) retriever).getInterfaceName(true).equals(file)) {
				massmemory = (Massmemory) retriever;
			}
		}
		return massmemory;
	}

	/** the download's node under root, folder, download type and vehicle, as JPanelBaseTree builds it */
	private TreePath downloadNode() {
		TreePath path = new TreePath(new KeyExplorerTreeNode(-1, "root", null, true));
		for (int i = 0; i < 3; i++) {
			path = path.pathByAddingChild(new KeyExplorerTreeNode(-1, new GroupDataWrapper("group" + i, ""), null, true));
		}
		return path.pathByAddingChild(new KeyExplorerTreeNode(0, massmemory.getNodeName(), massmemory, true));
	}

	/** expands a node as the tree does and returns the path of the child shown with the text of the key */
	private TreePath child(TreePath path, String elementKey) {
		MutableTreeNode[] nodes = massmemory.getNextTreeNodes(path, cardNumberGrouping, null);
		for (MutableTreeNode node : nodes) {
			if (node.toString().equals(elementKey) || node.toString().equals(translation.getElementText(elementKey))) {
				return path.pathByAddingChild(node);
			}
		}
		fail("no node " + elementKey + " below " + path.getLastPathComponent() + ": " + Arrays.toString(nodes));
		return null;
	}

	private TreePath child(TreePath path, int index) {
		return path.pathByAddingChild(massmemory.getNextTreeNodes(path, cardNumberGrouping, null)[index]);
	}

	private AbstractDataProvider select(TreePath path) {
		return massmemory.treeNodeSelected(path, cardNumberGrouping, null);
	}

	/** the texts the data panel of a node shows: its text fields and table cells */
	private static List<String> shown(AbstractDataProvider provider) {
		List<String> texts = new ArrayList<String>();
		collect(provider.getDataPanel(), texts);
		return texts;
	}

	private static void collect(Component component, List<String> texts) {
		if (component instanceof JTextField) {
			texts.add(((JTextField) component).getText());
		} else if (component instanceof JTable) {
			JTable table = (JTable) component;
			for (int row = 0; row < table.getRowCount(); row++) {
				for (int col = 0; col < table.getColumnCount(); col++) {
					Object value = table.getValueAt(row, col);
					texts.add(value instanceof Date ? dateTime(((Date) value).getTime()) : String.valueOf(value));
				}
			}
		} else if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				collect(child, texts);
			}
		}
	}

	private static String dateTime(long millis) {
		return GlobalData.getInstance().getDateTime(millis);
	}

	private static void assertShows(AbstractDataProvider provider, String... expected) {
		List<String> texts = shown(provider);
		for (String text : expected) {
			assertTrue(text + " not in " + texts, texts.contains(text));
		}
	}

	@Test
	public void overviewNodesShowTheOverviewBlock() throws Exception {
		open(DddBuilder.download());
		TreePath overview = child(downloadNode(), "OVERVIEW");
		assertShows(select(overview), DddBuilder.VIN, DddBuilder.VRN, "1");
		assertShows(select(child(overview, "COMMON_DATA")), DddBuilder.VIN, DddBuilder.COMPANY,
				dateTime(DddBuilder.NOW * 1000L), dateTime(DddBuilder.DAY * 1000L));
		assertShows(select(child(overview, "COMPANY_LOCKS")), DddBuilder.COMPANY, "Hauptstrasse 1, Berlin",
				dateTime((DddBuilder.DAY - 30 * 86400) * 1000L));
		assertShows(select(child(overview, "CONTROL_ACTIVITIES")), dateTime((DddBuilder.DAY + 12 * 3600) * 1000L));
	}

	@Test
	public void activityDayShowsTheChangesAndTheDailyDurations() throws Exception {
		open(DddBuilder.download());
		TreePath day = child(child(child(downloadNode(), "ACTIVITIES"), 0), 0);
		List<String> texts = shown(select(day));
		// changes at 00:00 break, 08:00 driving, 12:30 break, 13:15 driving, 17:00 work until midnight
		for (String duration : new String[] { "08:00", "04:30", "00:45", "03:45", "07:00" }) {
			assertTrue(duration + " not in " + texts, texts.contains(duration));
		}
		assertEquals(Arrays.asList("08:45", "00:00", "07:00", "08:15", "00:00"), durationsOfTheDay(texts));

		assertShows(select(child(day, "WITHDRAWAL")), DddBuilder.SURNAME + ", " + DddBuilder.FIRST_NAME,
				dateTime((DddBuilder.DAY + 7 * 3600) * 1000L), dateTime((DddBuilder.DAY + 18 * 3600) * 1000L), "120350");
	}

	@Test
	public void cardNumberGroupingShowsOnlyTheActivitiesOfTheCard() throws Exception {
		open(DddBuilder.download());
		cardNumberGrouping = true;
		TreePath card = child(child(downloadNode(), "ACTIVITIES"), DddBuilder.SURNAME + ", " + DddBuilder.FIRST_NAME);
		List<String> texts = shown(select(card));
		// the card was inserted at 07:00: the break from 00:00 is no activity of the card, its time is unknown
		assertEquals(Arrays.asList("00:45", "00:00", "07:00", "08:15", "08:00"), durationsOfTheDay(texts));
	}

	/** break, availability, work, driving, unknown of the day DddBuilder.DAY in the duration table */
	private List<String> durationsOfTheDay(List<String> texts) {
		int day = texts.indexOf(new DateWrapper(DddBuilder.DAY * 1000L, 7, "", -1, translation.getActLocale()).toString());
		return texts.subList(day + 2, day + 7);
	}

	@Test
	public void eventsAndFaultsNodesShowEventOverspeedingAndTimeAdjustment() throws Exception {
		open(DddBuilder.download());
		TreePath eventsAndFaults = child(downloadNode(), "EVENTS_AND_FAULTS");
		String event = Annex1bValueTranslation.getInstance().getEventFaultDescription(DddBuilder.EVENT_TYPE);
		assertShows(select(eventsAndFaults), event, dateTime((DddBuilder.DAY + 8 * 3600) * 1000L));
		assertShows(select(child(eventsAndFaults, "EVENT_DATA")), event, dateTime((DddBuilder.DAY + 8 * 3600 + 60) * 1000L));
		assertShows(select(child(eventsAndFaults, "OVERSPEEDING_EVENTS")), Integer.toString(DddBuilder.MAX_SPEED),
				Integer.toString(DddBuilder.AVERAGE_SPEED));
		assertShows(select(child(eventsAndFaults, "TIME_ADJUSTMENT")), DddBuilder.WORKSHOP, "Werkstattweg 2, Berlin");
	}

	@Test
	public void technicalDataNodesShowTheCalibration() throws Exception {
		open(DddBuilder.download());
		TreePath technicalData = child(downloadNode(), "TECHNICAL_DATA");
		assertShows(select(technicalData), "Garnetec VU GmbH", DddBuilder.WORKSHOP, Integer.toString(DddBuilder.W));
		assertShows(select(child(technicalData, "CALIBRATION")), DddBuilder.VIN, DddBuilder.VRN, DddBuilder.WORKSHOP,
				Integer.toString(DddBuilder.K), "315/80 R 22.5", "90");
	}

	@Test
	public void detailedSpeedMinuteShowsTheSpeedsOfEachSecond() throws Exception {
		open(DddBuilder.download());
		TreePath minute = child(child(child(child(downloadNode(), "DETAILED_SPEED"), 0), 0), 0);
		assertShows(select(minute), "80", "85", "89");
	}

	@Test
	public void exportWritesTheShownTableWithTheDelimiter() throws Exception {
		open(DddBuilder.download());
		AbstractDataProvider companyLocks = select(child(child(downloadNode(), "OVERVIEW"), "COMPANY_LOCKS"));
		// as JPanelBaseTree.export does once the file is chosen
		ArrayList values = new ArrayList();
		String[] colHeaders = companyLocks.getExportData(values, GlobalData.getInstance().getSepSign());
		File file = new File(GlobalData.getInstance().getExportPath(), companyLocks.getFilename());
		new Export(colHeaders, values, GlobalData.getInstance().getSepSign()).writeExportfile(file.getPath());

		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(" ;" + translation.getElementText("COMPANY_LOCK_FROM") + ";" + translation.getElementText("COMPANY_LOCK_TO")
				+ ";" + translation.getElementText("COMPANY_NAME") + ";" + translation.getElementText("COMPANY_ADDRESS") + ";"
				+ translation.getElementText("CARD_NUMBER") + ";", lines.get(0));
		assertTrue(lines.get(1), lines.get(1).startsWith("1;" + dateTime((DddBuilder.DAY - 30 * 86400) * 1000L) + ";"));
		assertTrue(lines.get(1), lines.get(1).contains(";" + DddBuilder.COMPANY + ";Hauptstrasse 1, Berlin;"));
		assertEquals(2, lines.size());
	}

	@Test
	public void archiveCopiesTheDownloadIntoTheArchive() throws Exception {
		open(DddBuilder.download());
		File download = new File(massmemory.getInterfaceName());
		// as JPanelBaseTree's ARCHIVE does with the selected files: its progress window lays out the animation
		ProgressViewerAnimation progress = new ProgressViewerAnimation((Frame) null, "", false, "c:\\avi_01_NEW.avi");
		assertTrue(progress.getHeight() > 0);
		assertTrue(fileDataModel.archiveFiles(progress, Arrays.asList(download.getPath())).isEmpty());

		File archived = new File(fileDataModel.getArchivePath(), FILE);
		assertTrue(Arrays.equals(Files.readAllBytes(download.toPath()), Files.readAllBytes(archived.toPath())));
		boolean listedAsArchived = false;
		for (Object retriever : fileDataModel.getAllTreeNodeRetrievers()) {
			TreeNodeRetrieverInterface node = (TreeNodeRetrieverInterface) retriever;
			listedAsArchived |= node.getInterfaceName(true).equals(FILE) && node.isArchived();
		}
		assertTrue(listedAsArchived);
	}

	@Test
	public void fileOfNoDownloadTypeAfterTheDownloadGetsNoNode() throws Exception {
		DddBuilder.write(new File(key, "DOWNLOAD/" + FILE).getPath(), DddBuilder.download());
		DddBuilder.write(new File(key, "DOWNLOAD/NOTES.TXT").getPath(), "notes".getBytes());
		// NOTES.TXT matches no name of a download or card file: only the download has a node
		fileDataModel = OpenViewer.createFileDataModel(key.getPath(), new String[] { FILE, "NOTES.TXT" });
		assertEquals(1, fileDataModel.getAllTreeNodeRetrievers().size());
	}

	@Test
	public void configSavesTheSettingsTheViewerUses() throws Exception {
		open(DddBuilder.download());
		ConfigDataProvider config = new ConfigDataProvider();
		config.setDelimitter(",");
		config.groupByCardNumber(true);
		config.setReminderVehicle("30");
		assertTrue(config.hasDataChanged());
		assertTrue(config.store());

		String stored = new String(Files.readAllBytes(new File(key, "DOWNLOAD/keyExplorer.prop").toPath()));
		assertTrue(stored, stored.contains("export.sepsign=,") && stored.contains("group.card.number=true")
				&& stored.contains("reminder.vehicle=30"));
		GlobalData.getInstance().loadPropertiesFromFile(false);
		ArrayList values = new ArrayList();
		select(child(child(downloadNode(), "OVERVIEW"), "COMPANY_LOCKS")).getExportData(values, GlobalData.getInstance().getSepSign());
		assertTrue((String) values.get(0), ((String) values.get(0)).startsWith("1,")
				&& ((String) values.get(0)).contains(",\"Hauptstrasse 1, Berlin\","));
		assertTrue(GlobalData.getInstance().hasGroupingByCardnumber());

		// the detailed speed writes its CSV with its own loop: the row of the minutes and the row of the speeds
		// have the same columns, though the English dates hold the delimiter
		values.clear();
		select(child(child(child(downloadNode(), "DETAILED_SPEED"), 0), 0)).getExportData(values, ",");
		assertEquals(61, csvColumns((String) values.get(0)));
		assertEquals(61, csvColumns((String) values.get(1)));
		// the day: the second of the day and the 24 hours, 12:00 AM to 11:00 PM
		values.clear();
		select(child(child(downloadNode(), "DETAILED_SPEED"), 0)).getExportData(values, ",");
		assertEquals(25, csvColumns((String) values.get(0)));
	}

	/** the columns of a CSV line that ends with the delimiter, quoted fields counted as one */
	private static int csvColumns(String line) {
		return line.replaceAll("\"[^\"]*\"", "").split(",", -1).length - 1;
	}

	@Test
	public void downloadCutInTheTechnicalDataShowsTheOtherBlocksAndTheReadError() throws Exception {
		byte[] download = DddBuilder.download();
		String text = new String(download, "ISO-8859-1");
		int technicalData = text.indexOf("\u0076\u0005\u0001Garnetec VU GmbH");
		open(Arrays.copyOf(download, technicalData + 100));

		List<String> baseNodes = new ArrayList<String>();
		for (MutableTreeNode node : massmemory.getNextTreeNodes(downloadNode(), false, null)) {
			baseNodes.add(node.toString());
		}
		assertEquals(Arrays.asList(translation.getElementText("OVERVIEW"), translation.getElementText("ACTIVITIES"),
				translation.getElementText("EVENTS_AND_FAULTS"), translation.getElementText("DETAILED_SPEED")), baseNodes);
		List<String> signatureCheck = shown(select(downloadNode()));
		assertEquals(translation.getElementText("NOK"), signatureCheck.get(signatureCheck.size() - 1));
	}

	/** node of an SVA download the tree does not offer without activation key, as the tree would build it */
	private TreePath svaNode(int id, String elementKey) {
		return downloadNode().pathByAddingChild(new KeyExplorerTreeNode(id, translation.getElementText(elementKey), massmemory, true));
	}

	/** the seconds of the 16 zones as a profile row shows them */
	private static List<String> profileZones() {
		List<String> zones = new ArrayList<String>();
		for (int seconds : DddBuilder.PROFILE_ZONES) {
			zones.add(Integer.toString(seconds));
		}
		return zones;
	}

	@Test
	public void svaProfileNodesShowTheSecondsPerZoneOfTheCardInsertion() throws Exception {
		assertTrue(open(SVA_FILE, DddBuilder.svaDownload(false)) instanceof SVASpecific);
		String card = DddBuilder.SURNAME + ", " + DddBuilder.FIRST_NAME;
		String inserted = dateTime((DddBuilder.DAY + 7 * 3600) * 1000L), withdrawn = dateTime((DddBuilder.DAY + 18 * 3600) * 1000L);
		for (String profile : new String[] { "SPEED_PROFILE_DATA", "REVOLUTION_DATA" }) {
			TreePath all = child(downloadNode(), profile);
			TreePath day = child(child(all, 0), 0);
			for (TreePath path : new TreePath[] { all, day }) {
				List<String> texts = shown(select(path));
				assertEquals(profile, Arrays.asList(card, inserted, withdrawn), texts.subList(1, 4));
				assertEquals(profile, profileZones(), texts.subList(4, 20));
			}
		}
	}

	@Test
	public void svaAdditionalInputStatesShowTheInputAndItsSignal() throws Exception {
		open(SVA_FILE, DddBuilder.svaDownload(false));
		TreePath day = child(child(child(downloadNode(), "ADDITIONAL_INPUT_STATE"), 0), 0);
		long[][] states = DddBuilder.INPUT_STATES;
		assertEquals(Arrays.asList("1", dateTime(states[0][0] * 1000L), "D1", translation.getElementText("SIGNAL_HIGH"),
				"2", dateTime(states[1][0] * 1000L), "D2", translation.getElementText("SIGNAL_LOW")), shown(select(day)));
	}

	@Test
	public void svaTraceBufferAndHighResolutionSpeedBehindTheKeyShowTheirRecords() throws Exception {
		open(SVA_FILE, DddBuilder.svaDownload(false));
		List<String> baseNodes = new ArrayList<String>();
		for (MutableTreeNode node : massmemory.getNextTreeNodes(downloadNode(), false, null)) {
			baseNodes.add(node.toString());
		}
		assertTrue(baseNodes.toString(), baseNodes.contains(translation.getElementText("SPEED_PROFILE_DATA"))
				&& !baseNodes.contains(translation.getElementText("TRACE_BUFFER")));
		// the vehicle-unit nodes of an SVA download open as those of any download
		assertShows(select(child(child(child(child(downloadNode(), "DETAILED_SPEED"), 0), 0), 0)), "80", "89");

		List<String> trace = shown(select(svaNode(SVASpecific.ID_TRACE_BUFFER_SUMMARY, "TRACE_BUFFER")));
		assertEquals(Arrays.asList("1", dateTime(DddBuilder.TRACE_TIME * 1000L), DddBuilder.TRACE_FILE,
				Integer.toString(DddBuilder.TRACE_LINE), Integer.toString(DddBuilder.TRACE_EVENT),
				Integer.toString(DddBuilder.TRACE_TYPE)), trace.subList(0, 6));
		assertEquals(DddBuilder.TRACE_DATA, trace.get(6).trim());

		TreePath hour = child(child(child(svaNode(SVASpecific.ID_HIGH_RESOLUTION_SPEED, "TITLE_HIGH_RES_SPEED"), 0), 0), 0);
		List<String> speeds = shown(select(hour));
		// 16 speeds per row (4 per second) from a minute before the trigger, then the row headers every 4 seconds
		assertEquals(Arrays.asList("60", "61", "75", "99"), Arrays.asList(speeds.get(0), speeds.get(1), speeds.get(15), speeds.get(479)));
		assertEquals(Arrays.asList(dateTime((DddBuilder.HIGH_RES_TRIGGER - 60) * 1000L), dateTime((DddBuilder.HIGH_RES_TRIGGER - 56) * 1000L)),
				speeds.subList(480, 482));
		assertEquals(510, speeds.size());

		// printed, the row's time comes first and the speeds follow; the headline spans a minute before and after the trigger
		AbstractDataProvider highRes = select(hour);
		assertEquals("60", highRes.createTableValues(true, false)[0].getValueAt(0, 1));
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, translation.getActLocale());
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals(format.format(new Date((DddBuilder.HIGH_RES_TRIGGER - 60) * 1000L)) + " - "
				+ format.format(new Date((DddBuilder.HIGH_RES_TRIGGER + 60) * 1000L)), highRes.getSubHeadlines()[0]);
	}
}
