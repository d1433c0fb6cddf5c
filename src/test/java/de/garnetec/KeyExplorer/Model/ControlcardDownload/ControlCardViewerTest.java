/*
 * Builds card files of four types with CardFileBuilder, writes them to a temporary folder and
 * checks the tree nodes and the shown data that a ControlCard opened on them gives. open writes
 * the bytes, reads them through CardFactory or, if that throws CommonChipcardException, through
 * DriverCardData, then calls getGroupName before the tests use the card. root, child and path walk
 * the tree by object identifier through getNextTreeNodes, and treeNodeSelected on such a path
 * gives the provider whose panel and tables are checked. blocks, withoutEf, patchEf and be edit
 * the raw card file before it is opened, so each case starts from the builder's bytes with one
 * change.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload;

import static de.garnetec.Devices.Chipcard.CardFileBuilder.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CardFactory;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.DriverCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.KeyExplorer.GUI.Annex1bValueTranslation;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewSummary;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelSignatureChecking;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.AbstractDataProvider;
import de.garnetec.KeyExplorer.Model.TreeNodes.KeyExplorerTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The KeyExplorer tree of a card file (ControlCard) and the data each node's provider shows,
 * for card files of the four types written by CardFileBuilder. Run from behind the key check, as the
 * viewer does: nodes come from getNextTreeNodes, the data from treeNodeSelected.
 */
public class ControlCardViewerTest {

	/**
	 * A fresh folder for each test, deleted afterwards, so card files written by one test are not
	 * seen by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** the card file in the archive, read as FileDataModel reads it */
	private ControlCard open(byte[] bytes) throws Exception {
		// Tests that don't depend on the file name use this fixed name; the control and company
		// test passes its own names.
		return open(bytes, "C_20240305_1200_M_Mustermann_DF00000012345600.C1B");
	}

	private ControlCard open(byte[] bytes, String name) throws Exception {
		File file = new File(folder.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		CardDataInterface data;
		try {
			// Any exception other than CommonChipcardException is not caught here and fails the
			// test.
			data = CardFactory.getInstance(file.getPath());
		} catch (CommonChipcardException e) {
			data = new DriverCardData(file.getPath());
		}
		// The card is given both the file path and the folder root, so files it derives go to the
		// same temporary folder.
		ControlCard card = new ControlCard(data, file.getPath(), folder.getRoot().getPath(), false);
		card.getGroupName(); // the tree asks for the group first
		return card;
	}

	private static TreePath root(ControlCard card) {
		return new TreePath(new Object[] { new KeyExplorerTreeNode(-1, "root", null, true),
				new KeyExplorerTreeNode(0, "card", card, true) });
	}

	private static List<Integer> ids(ControlCard card, TreePath path) {
		List<Integer> ids = new ArrayList<Integer>();
		// Every returned node is cast to KeyExplorerTreeNode, so any other node type would fail
		// with ClassCastException.
		for (MutableTreeNode node : card.getNextTreeNodes(path, false, null))
			ids.add(((KeyExplorerTreeNode) node).getObjectIdentifier());
		return ids;
	}

	/** the path to the first child node with the id, or null */
	private static TreePath child(ControlCard card, TreePath path, int id) {
		// Only the first node with the id is used; if several children share an id, as the day
		// nodes of a month do, the first one listed is taken.
		for (MutableTreeNode node : card.getNextTreeNodes(path, false, null))
			if (((KeyExplorerTreeNode) node).getObjectIdentifier() == id)
				return path.pathByAddingChild(node);
		return null;
	}

	private static TreePath path(ControlCard card, int... ids) {
		TreePath path = root(card);
		// A null result is meaningful only when the last id is missing, as the vehicles check
		// relies on; a missing earlier id passes a null path on to getNextTreeNodes.
		for (int id : ids)
			path = child(card, path, id);
		return path;
	}

	/** the texts of all fields of a data panel */
	private static List<String> texts(Container container) {
		List<String> texts = new ArrayList<String>();
		for (Component c : container.getComponents()) {
			// JTextField must be tested before Container because it is itself a Container; with
			// the order swapped its text would be skipped and only its children searched.
			if (c instanceof JTextField)
				texts.add(((JTextField) c).getText().trim());
			else if (c instanceof Container)
				texts.addAll(texts((Container) c));
		}
		return texts;
	}

	private static List<String> checked(Container container) {
		List<String> checked = new ArrayList<String>();
		for (Component c : container.getComponents()) {
			// An unselected check box is a Container too, so it falls to the else branch and its
			// children are searched, which adds nothing.
			if (c instanceof JCheckBox && ((JCheckBox) c).isSelected())
				checked.add(((JCheckBox) c).getText());
			else if (c instanceof Container)
				checked.addAll(checked((Container) c));
		}
		return checked;
	}

	private static Object[] row(TableValues tv, int row) {
		Object[] values = new Object[tv.getColumnCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = tv.getValueAt(row, i) instanceof String ? ((String) tv.getValueAt(row, i)).trim() : tv.getValueAt(row, i);
		return values;
	}

	/** the start of each EF block (FID, flag, length, data) of a card file */
	private static List<Integer> blocks(byte[] file) {
		List<Integer> starts = new ArrayList<Integer>();
		// Each block has a five-byte header, two bytes FID, one flag byte and a big-endian
		// two-byte length, so the next block starts at pos + 5 + length; a length of 0x01 0x00 at
		// pos 0 puts the next block at 261. The file must end exactly on a block boundary, or the
		// header read runs past the array.
		for (int pos = 0; pos < file.length; pos += 5 + ((file[pos + 3] & 0xFF) << 8 | file[pos + 4] & 0xFF))
			starts.add(pos);
		return starts;
	}

	private static int fid(byte[] file, int pos) {
		return (file[pos] & 0xFF) << 8 | file[pos + 1] & 0xFF;
	}

	/** the card file without the EF (data and signature) */
	private static byte[] withoutEf(byte[] file, int fid) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<Integer> starts = blocks(file);
		// file.length is added as the end of the last block, so every block's size is the next
		// start minus its own start.
		starts.add(file.length);
		for (int i = 0; i + 1 < starts.size(); i++)
			if (fid(file, starts.get(i)) != fid)
				out.write(file, starts.get(i), starts.get(i + 1) - starts.get(i));
		return out.toByteArray();
	}

	/** writes bytes into the data of the EF at the offset */
	private static byte[] patchEf(byte[] file, int fid, int offset, byte[] bytes) {
		for (int pos : blocks(file))
			if (fid(file, pos) == fid && file[pos + 2] == 0)
				System.arraycopy(bytes, 0, file, pos + 5 + offset, bytes.length);
		return file;
	}

	private static byte[] be(long value, int len) {
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++)
			bytes[i] = (byte) (value >> (8 * (len - 1 - i)));
		return bytes;
	}

	@Test
	public void driverCardOverviewShowsHolderVehicleAndCurrentUsage() throws Exception {
		// With no changes the driver card gives three top nodes in this order.
		ControlCard card = open(card(DRIVER));
		assertEquals(Arrays.asList(ControlCard.ID_OVERVIEW, ControlCard.ID_ACTIVITY, ControlCard.ID_EVENTS_AND_FAULTS),
				ids(card, root(card)));
		assertEquals(Arrays.asList(ControlCard.ID_COMMON_DATA, ControlCard.ID_VEHICLE_USED),
				ids(card, path(card, ControlCard.ID_OVERVIEW)));

		AbstractDataProvider summary = card.treeNodeSelected(path(card, ControlCard.ID_OVERVIEW), false, null);
		assertTrue(summary.getDataPanel() instanceof JPanelOverviewSummary);
		List<String> texts = texts(summary.getDataPanel());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(CARD_NUMBER, "D", VRN,
				Integer.toString(ODOMETER_BEGIN), Integer.toString(ODOMETER_END))));

		texts = texts(card.treeNodeSelected(path(card, ControlCard.ID_OVERVIEW, ControlCard.ID_COMMON_DATA), false, null)
				.getDataPanel());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(CARD_NUMBER, "B072RRE2I55", "Stadt Berlin", VRN)));

		AbstractDataProvider vehicles = card.treeNodeSelected(path(card, ControlCard.ID_OVERVIEW, ControlCard.ID_VEHICLE_USED), false, null);
		TableValues table = vehicles.createTableValues(true, false)[0];
		assertEquals(1, table.getRowCount());
		Object[] vehicle = row(table, 0);
		// Nation and registration are joined by " / ".
		assertEquals("D / " + VRN, vehicle[3]);
		assertEquals(Integer.toString(ODOMETER_BEGIN), vehicle[4]);
		assertEquals(Integer.toString(ODOMETER_END), vehicle[5]);
	}

	@Test
	public void driverCardActivitiesGiveDurationsPlacesAndConditionsPerDay() throws Exception {
		byte[] bytes = card(DRIVER);
		// one place record (begin of the daily work period in D) and one specific condition on the second day
		patchEf(bytes, 0x0506, 1, new byte[] { 0, 0, 0, 0, 0, 0x0D, 0, 0, 0, 0 });
		// The timestamp overwrites offsets 1 to 4 of the ten bytes written just before, and the
		// next line overwrites offsets 8 to 10, so of those ten bytes only offsets 5 to 7 remain,
		// with 0x0D at offset 6. The time is one day (86400 s) and 7 hours (25200 s) after DAY.
		patchEf(bytes, 0x0506, 1, be(DAY + 86400 + 25200, 4));
		patchEf(bytes, 0x0506, 8, be(ODOMETER_BEGIN, 3));
		// 30000 s is 8 h 20 min into the day after DAY.
		patchEf(bytes, 0x0522, 0, be(DAY + 86400 + 30000, 4));
		patchEf(bytes, 0x0522, 4, new byte[] { 3 });
		ControlCard card = open(bytes);

		// all activities: per day 8:15 h driving (08:00-12:30, 13:15-17:00) and 1:00 h work
		TableValues[] tvs = card.treeNodeSelected(path(card, ControlCard.ID_ACTIVITY), false, null).createTableValues(false, false);
		// The builder's changes repeat on each of the two days, so the first table has twice their
		// count and the second has one row per day.
		assertEquals(2 * CHANGES.length, tvs[0].getRowCount());
		assertEquals(2, tvs[1].getRowCount());
		for (int day = 0; day < 2; day++) {
			assertEquals("01:00", tvs[1].getValueAt(day, 4));
			// Column 5 is driving time: 4:30 from 08:00 to 12:30 plus 3:45 from 13:15 to 17:00
			// gives 08:15; column 4 is work.
			assertEquals("08:15", tvs[1].getValueAt(day, 5));
		}

		// month -> newest day -> its activity, place and specific condition nodes
		TreePath month = path(card, ControlCard.ID_ACTIVITY, ControlCard.ID_ACTIVITY_GROUPS);
		TreePath day = child(card, month, ControlCard.ID_ACTIVITY_DATES);
		assertEquals(Arrays.asList(ControlCard.ID_ACTIVITY_DATES_ACTIVITIES, ControlCard.ID_PLACE_DATA,
				ControlCard.ID_SPECIFIC_CONDITIONS), ids(card, day));
		// A single day's activity node lists one day's changes, half the rows of the whole
		// activity table.
		assertEquals(CHANGES.length, card.treeNodeSelected(child(card, day, ControlCard.ID_ACTIVITY_DATES_ACTIVITIES), false, null)
				.createTableValues(false, false)[0].getRowCount());
		TableValues places = card.treeNodeSelected(child(card, day, ControlCard.ID_PLACE_DATA), false, null).createTableValues(true, false)[0];
		assertEquals(1, places.getRowCount());
		assertEquals("D", row(places, 0)[2]);
		assertEquals(Integer.toString(ODOMETER_BEGIN), row(places, 0)[4]);
		assertEquals(1, card.treeNodeSelected(child(card, day, ControlCard.ID_SPECIFIC_CONDITIONS), false, null)
				.createTableValues(false, false)[0].getRowCount());
	}

	@Test
	public void placeOnTheLastDayOfTheMonthGetsItsDateNode() throws Exception {
		byte[] bytes = card(DRIVER);
		// one place record on 2024-03-31 10:00 UTC, the last day of the month of the activities
		patchEf(bytes, 0x0506, 1, be(DAY + 27 * 86400 + 36000, 4));
		ControlCard card = open(bytes);

		// month -> newest day: March 31 with its place node
		TreePath month = path(card, ControlCard.ID_ACTIVITY, ControlCard.ID_ACTIVITY_GROUPS);
		TreePath day = child(card, month, ControlCard.ID_ACTIVITY_DATES);
		// The day node's user object is a DateWrapper, from which the calendar date of the node is
		// read.
		Calendar date = ((DateWrapper) ((KeyExplorerTreeNode) day.getLastPathComponent()).getUserObject()).getCalendar(true);
		assertEquals(Arrays.asList(2024, Calendar.MARCH, 31), Arrays.asList(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DATE)));
		assertTrue(ids(card, day).contains(ControlCard.ID_PLACE_DATA));
	}

	@Test
	public void driverCardEventsShowTheLatestEventAndNoFaultNode() throws Exception {
		ControlCard card = open(card(DRIVER));
		String description = Annex1bValueTranslation.getInstance().getEventFaultDescription(EVENT_TYPE);
		// Only an events node is listed below events and faults for this card.
		assertEquals(Arrays.asList(ControlCard.ID_EVENTS), ids(card, path(card, ControlCard.ID_EVENTS_AND_FAULTS)));
		List<String> texts = texts(card.treeNodeSelected(path(card, ControlCard.ID_EVENTS_AND_FAULTS), false, null).getDataPanel());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(description, VRN)));

		TableValues events = card.treeNodeSelected(path(card, ControlCard.ID_EVENTS_AND_FAULTS, ControlCard.ID_EVENTS), false, null)
				.createTableValues(true, false)[0];
		assertEquals(1, events.getRowCount());
		assertEquals(description, row(events, 0)[4]);
		assertEquals("D / " + VRN, row(events, 0)[5]);
	}

	@Test
	public void workshopCardShowsWorkshopAndCalibrations() throws Exception {
		ControlCard card = open(card(WORKSHOP));
		assertTrue(texts(card.treeNodeSelected(path(card, ControlCard.ID_OVERVIEW), false, null).getDataPanel())
				.contains(WORKSHOP_NAME));
		// the printed overview names the workshop card's holder
		TableValues summary = card.treeNodeSelected(path(card, ControlCard.ID_OVERVIEW), false, null).createTableValues(true, false)[0];
		// Columns 2 and 3 of the first summary row hold the card number and the holder's names.
		assertEquals(Arrays.asList(CARD_NUMBER, SURNAME + " " + FIRST_NAME), Arrays.asList(row(summary, 0)).subList(2, 4));

		assertEquals(Arrays.asList(ControlCard.ID_CARD_CALIBRAITON), ids(card, path(card, ControlCard.ID_TECHNICAL_DATA)));
		AbstractDataProvider calibrations = card.treeNodeSelected(
				path(card, ControlCard.ID_TECHNICAL_DATA, ControlCard.ID_CARD_CALIBRAITON), false, null);
		TableValues table = calibrations.createTableValues(false, false)[0];
		assertEquals(1, table.getRowCount());
		assertEquals(VIN, row(table, 0)[3]);
		// the first row is selected: its calibration is shown below the table
		List<String> texts = texts(calibrations.getDataPanel());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("315/70 R 22.5", VIN, VRN, "3200")));
	}

	@Test
	public void controlAndCompanyCardsListTheirActivityRecords() throws Exception {
		ControlCard control = open(card(CONTROL), "C_20240305_1200_C_Control_DF00000012345603.C1B");
		// without a holder the card is named by its EF ICC serial number, month/year and type
		assertEquals(String.format("%08X000000", SERIAL_NUMBER + CONTROL), control.getGroupName());
		TreePath controls = path(control, ControlCard.ID_OVERVIEW, ControlCard.ID_CONTROLER_ACTIVITY_DATA);
		TableValues table = control.treeNodeSelected(controls, false, null).createTableValues(true, false)[0];
		assertEquals(1, table.getRowCount());
		assertEquals("D / " + VRN, row(table, 0)[2]);
		assertEquals("D / " + CONTROLLED_CARD, row(table, 0)[3]);

		ControlCard company = open(card(COMPANY), "C_20240305_1200_C_Company_DF00000012345604.C1B");
		assertEquals(String.format("%08X000000", SERIAL_NUMBER + COMPANY), company.getGroupName());
		AbstractDataProvider activities = company.treeNodeSelected(
				path(company, ControlCard.ID_OVERVIEW, ControlCard.ID_COMPANY_ACTIVITY_DATA), false, null);
		table = activities.createTableValues(true, false)[0];
		assertEquals(1, table.getRowCount());
		assertEquals("X", row(table, 0)[6]); // activity 1: card downloaded
		assertEquals(Arrays.asList(GlobalTranslation.getInstance().getElementText("VU_LOCK_IN"),
				GlobalTranslation.getInstance().getElementText("VU_LOCK_OUT")), Arrays.asList(table.cellHeaders).subList(8, 10));
		assertEquals(Arrays.asList(GlobalTranslation.getInstance().getElementText("CARD_DOWNLOAD")),
				checked(activities.getDataPanel()));
	}

	@Test
	public void cardNodeShowsSignatureCheckAndParsingState() throws Exception {
		ControlCard card = open(card(COMPANY));
		// Selecting the card's own node, the root path, gives the signature check panel.
		AbstractDataProvider check = card.treeNodeSelected(root(card), false, null);
		assertTrue(check.getDataPanel() instanceof JPanelSignatureChecking);
		List<String> texts = texts(check.getDataPanel());
		// the builder's certificates are empty: no EF can be checked, the file itself was parsed
		assertEquals(GlobalTranslation.getInstance().getElementText("OK"), texts.get(texts.size() - 1));
		// Exactly eleven of the panel's text fields hold the UNKNOWN translation.
		assertEquals(11, texts.stream().filter(GlobalTranslation.getInstance().getElementText("UNKNOWN")::equals).count());
	}

	@Test
	public void missingVehiclesUsedFileLeavesOutItsNodeOnly() throws Exception {
		// All blocks of FID 0x0505 are removed before opening.
		ControlCard card = open(withoutEf(card(DRIVER), 0x0505));
		assertEquals(Arrays.asList(ControlCard.ID_COMMON_DATA), ids(card, path(card, ControlCard.ID_OVERVIEW)));
		assertNull(path(card, ControlCard.ID_OVERVIEW, ControlCard.ID_VEHICLE_USED));
		// the activities of the card are still shown, without the vehicles they were recorded in
		TableValues[] tvs = card.treeNodeSelected(path(card, ControlCard.ID_ACTIVITY), false, null).createTableValues(false, false);
		assertEquals(2 * CHANGES.length, tvs[0].getRowCount());
		// The first day still adds up to 08:15 of driving, as in the unchanged card.
		assertEquals("08:15", tvs[1].getValueAt(0, 5));
	}
}
