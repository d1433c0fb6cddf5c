package de.garnetec.Devices.DigitalTachograph.Download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.CompanyLock;
import de.garnetec.Devices.DigitalTachograph.DddBuilder;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.Devices.DigitalTachograph.ServerMode.DTCOServerMode;
import de.garnetec.Devices.DigitalTachograph.ServerMode.Gui.ManageTransfer;

import java.awt.Frame;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.DownloadDll;

/**
 * A download from the tachograph on COM1: (DownloadDLL.dll stand-in holding a .DDD,
 * property stubs.ddd) delivers the file's blocks through the program's callbacks, which parse them;
 * in server mode the program serves the blocks of a download to the requester.
 */
public class DtcoDownloadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void massStorageOfTheTachographIsDeliveredAndParsed() throws Exception {
		byte[] ddd = DddBuilder.download();
		File file = folder.newFile("vu.ddd");
		DddBuilder.write(file.getPath(), ddd);
		System.setProperty("stubs.ddd", file.getPath());
		final List<Integer> states = new ArrayList<Integer>();
		StateListenerIf listener = new StateListenerIf() {
			public void statusArrived(StatusEvent status) {
				states.add(status.getStatusId());
			}
		};

		DeviceMaster dtco = DownloadDeviceFactory.getInstance("DTCO", "COM1:", null);
		dtco.registerStatiHandler(listener);
		dtco.run();
		dtco.removeStatiHandler(listener);

		assertNull(dtco.getException());
		assertArrayEquals(ddd, dtco.getMassData());
		assertEquals(DddBuilder.VIN, dtco.getOverview().getVin());
		assertEquals(DddBuilder.DAY, dtco.getAllActivities()[0].getActivityDate());
		assertEquals(DddBuilder.L, dtco.getTechnicalData().getCalibrationRecords()[0].getL().intValue());
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 50, 51, 52, 53, 54, 6, 7, 8), states);

		// two company locks over the same day give that day's activities once
		CompanyLock lock = new CompanyLock(DddBuilder.COMPANY, DddBuilder.DAY - 86400, DddBuilder.DAY + 86400);
		assertEquals(dtco.getMassData(new CompanyLock[] { lock }).length, dtco.getMassData(new CompanyLock[] { lock, lock }).length);

		// a download of chosen blocks gets just these
		dtco.reset();
		((DTCODownload) dtco).setDownloadBlocksRequest(8); // technical data
		((DTCODownload) dtco).readDownloadData();
		assertTrue(dtco.hasTechnicalData());
		assertFalse(dtco.hasOverviewBlock());
		// without an overview the locks cut no short massdata
		assertNull(dtco.getMassData(new CompanyLock[] { lock }));

		// a new download of the overview alone is cut by its own borders, none of the first download's days
		dtco.reset();
		((DTCODownload) dtco).setDownloadBlocksRequest(1); // overview
		((DTCODownload) dtco).readDownloadData();
		assertArrayEquals(dtco.getMassData(), dtco.getMassData(new CompanyLock[] { lock }));
	}

	@Test
	public void serverModeStartedAutomaticallyServesEachBlockOfTheDownload() throws Exception {
		byte[] ddd = DddBuilder.download();
		File file = folder.newFile("vu.ddd");
		DddBuilder.write(file.getPath(), ddd);
		System.setProperty("stubs.ddd", file.getPath());
		DeviceMaster download = DownloadDeviceFactory.getInstance("FILE", file.getPath(), null);
		download.run();
		DTCOServerMode server = new DTCOServerMode("COM1:");
		server.setDeviceMaster(download);
		ManageTransfer dialog = new ManageTransfer((Frame) null, "", false, server, true);

		dialog.registerStatiHandler(dialog); // as executeDialog does before the dialog shows
		dialog.startDownload();
		assertNull(dialog.getException());
		assertFalse(server.hasFinished());
		assertEquals(ddd.length, DownloadDll.served.size()); // all five blocks, in the order asked for
		dialog.stopDownload();

		// the transfer starts again on the same dialog
		dialog.startDownload();
		assertNull(dialog.getException());
		dialog.stopDownload();
	}
}
