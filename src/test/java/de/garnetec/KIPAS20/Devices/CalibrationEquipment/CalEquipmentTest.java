/*
 * Tests that calibration devices of each kind (ATC 740 in German and English, ATC 750, CTC) read
 * and parse what arrives on COM1. The port helper writes the device's bytes to a temporary file
 * and points the system property stubs.comm.COM1 at it, and removePort clears that property after
 * each test. The expected values come from the SdsSampleBuilder constants. Two tests check the
 * error messages for a wrong LRC and a cut record. The last test builds an installation folder,
 * resets the SessionHandler singleton and polls until its background reading has parsed the ATC
 * 740 printout.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment;

import static de.garnetec.KIPAS20.Devices.CalibrationEquipment.SdsSampleBuilder.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.SerialDeviceIfSpec;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.comm.SerialPort;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.KipasServer;

/** Calibration equipment: reading each device kind over COM1, the javax.comm stand-in sending a sample;
 * SessionHandler reading a configured ATC in the background (as a buffered SDS). */
public class CalEquipmentTest {

	/**
	 * Each test gets fresh files, so one test's port file and config never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void removePort() {
		// Without clearing, the next test would still find the previous test's file behind COM1.
		// readingWithoutPortReportsComportNotFound depends on COM1 having no file.
		System.clearProperty("stubs.comm.COM1");
	}

	/** COM1, its device sending what the file written from output holds */
	private void port(byte[] output) throws Exception {
		// The file's bytes become everything the device sends; its path is what the property
		// stubs.comm.COM1 holds.
		File file = folder.newFile();
		Files.write(file.toPath(), output);
		System.setProperty("stubs.comm.COM1", file.getPath());
	}

	/**
	 * The property is set before createInstance runs. The spec is always COM1, 9600 baud, 8 data
	 * bits, no parity, 1 stop bit and HARDWARE flow control, so only name, language and output
	 * vary.
	 */
	private CalEquipment device(String name, String lang, byte[] output) throws Exception {
		port(output);
		return CalEquipment.createInstance(name, lang,
				new SerialDeviceIfSpec("ATC", "ATC 740", "COM1", "9600", "8", "NONE", "1", "HARDWARE"));
	}

	@Test
	public void readingWithoutPortReportsComportNotFound() throws Exception {
		// No port call here, and removePort has cleared the property, so COM1 has nothing behind
		// it.
		CalEquipment atc = CalEquipment.createInstance(CalEquipment.DEV_ATC740, CalEquipment.DEV_ATC_LANG_DE,
				new SerialDeviceIfSpec("ATC", "ATC 740", "COM1", "9600", "8", "NONE", "1", "HARDWARE"));
		try {
			atc.readData();
			fail("read without a port");
		} catch (TestDeviceException ex) {
			assertEquals("COMPORT_NOT_FOUND", ex.getMessage());
		}
	}

	@Test
	public void atc740ReadsGermanAndEnglishPrintout() throws Exception {
		// The German printout gives the date as 05.03.2024; the English one below gives 03/05/2024
		// for the same day.
		CalEquipment de = device(CalEquipment.DEV_ATC740, CalEquipment.DEV_ATC_LANG_DE, atc740(true));
		de.readData();
		assertTrue(de.hasParsedData());
		assertEquals(DATE_DE, de.getDate());
		assertEquals(APPROVAL, de.getAppNo());
		assertEquals(VIN + " " + L + " " + W + " " + K, de.getVin() + " " + de.getL() + " " + de.getW() + " " + de.getK());

		CalEquipment en = device(CalEquipment.DEV_ATC740, CalEquipment.DEV_ATC_LANG_EN, atc740(false));
		en.readData();
		assertEquals(DATE_EN, en.getDate());
		assertEquals(VIN + " " + L + " " + W + " " + K, en.getVin() + " " + en.getL() + " " + en.getW() + " " + en.getK());
	}

	@Test
	public void hardwareFlowControlSetsTheInputAndOutputFlags() throws Exception {
		// the port logs the flow control mode the device sets
		final List<String> log = new ArrayList<String>();
		// Collects every message the port logger publishes.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger portLog = Logger.getLogger("javax.comm.FileSerialPort");
		// The old level is saved so the finally block can restore it; FINE is set so the
		// flow-control message is not filtered out.
		Level level = portLog.getLevel();
		portLog.setLevel(Level.FINE);
		portLog.addHandler(handler);
		try {
			// flow control HARDWARE: RTSCTS_IN and RTSCTS_OUT in the connection settings
			device(CalEquipment.DEV_ATC740, CalEquipment.DEV_ATC_LANG_DE, atc740(true)).readData();
		} finally {
			// Removing the handler and restoring the level keeps this logging change out of other
			// tests.
			portLog.removeHandler(handler);
			portLog.setLevel(level);
		}
		// The two flags are ORed into a single number, so the log line shows one combined mode
		// value.
		assertTrue(log.toString(), log.contains("COM1: flow control "
				+ (SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT)));
	}

	@Test
	public void atc750ReadsRecordWithoutLrc() throws Exception {
		// 173 record bytes plus the closing byte give 174, with no LRC digits.
		CalEquipment atc = device(CalEquipment.DEV_ATC750, CalEquipment.DEV_ATC_LANG_DE, ctcRecord(false));
		assertEquals(174, atc.readData().length);
		assertTrue(atc.hasParsedData());
		assertEquals(2, atc.getSdsType());
		assertEquals(VIN + " " + APPROVAL + " " + TYRE + " " + PRODUCT_KEY + " " + VRN, atc.getVin() + " "
				+ atc.getAppNo() + " " + atc.getReifentyp() + " " + atc.getErzeugnisschluessel() + " " + atc.getVrn());
		// The expected list follows the record's field order: after TYRE comes 1 (tcotyp) and
		// K_OLD, then 125, 1000 and 998 for the A, N and N1 values, and later 1000 for the
		// distance.
		assertEquals(Arrays.asList(L, W, K, K_OLD, 12, 125, 1000, 998, 1000, 1),
				Arrays.asList(atc.getL(), atc.getW(), atc.getK(), atc.getKalt(), atc.getRollenAnpassung(),
						atc.getAwert(), atc.getNwert(), atc.getN1wert(), atc.getWegstrecke(), atc.getTcotyp()));
		// The float fields " 1.02", "+0.50", "-0.20", "80.0", "+0.10", "-0.10" and "90.0" must
		// come back as these floats.
		assertEquals(Arrays.asList(1.02f, 0.5f, -0.2f, 80f, 0.1f, -0.1f, 90f), Arrays.asList(atc.getKorrWert(),
				atc.getClkgang(), atc.getKorrekturwert(), atc.getV(), atc.getV1(), atc.getV2(), atc.getV3()));
		assertTrue(atc.getBremse());
	}

	@Test
	public void ctcAsksForAndChecksRecordWithLrc() throws Exception {
		CalEquipment ctc = device(CalEquipment.DEV_CTC, CalEquipment.DEV_ATC_LANG_DE, ctcRecord(true));
		// 173 record bytes, two hex LRC digits and the closing byte make 176.
		assertEquals(176, ctc.readData().length);
		assertTrue(ctc.hasParsedData());
		assertEquals(3, ctc.getSdsType());
		assertEquals(VIN + " " + K + " " + VRN, ctc.getVin() + " " + ctc.getK() + " " + ctc.getVrn());

		byte[] wrongLrc = ctcRecord(true);
		// Index 173 is the first LRC hex digit, so incrementing it makes the sent checksum differ
		// from the computed one.
		wrongLrc[173]++;
		ctc = device(CalEquipment.DEV_CTC, CalEquipment.DEV_ATC_LANG_DE, wrongLrc);
		try {
			ctc.readData();
			fail("wrong LRC");
		} catch (TestDeviceDataException ex) {
			assertEquals("ERROR_PARSING_DATASTREAM", ex.getMessage());
		}
	}

	@Test
	public void cutRecordIsReportedAsSizeMismatch() throws Exception {
		// Only 100 of the 176 record bytes arrive; the wait time is set to 500 before reading.
		CalEquipment ctc = device(CalEquipment.DEV_CTC, CalEquipment.DEV_ATC_LANG_DE, Arrays.copyOf(ctcRecord(true), 100));
		ctc.setWaitTime(500);
		try {
			ctc.readData();
			fail("cut record");
		} catch (TestDeviceDataException ex) {
			assertEquals("DATASIZE_MISMATCH", ex.getMessage());
			// A failed size check must leave no parsed data behind.
			assertFalse(ctc.hasParsedData());
		}
	}

	@Test
	public void sessionHandlerReadsConfiguredAtcInTheBackground() throws Exception {
		File inst = folder.newFolder();
		// The config file name carries the default locale's country; an empty instpath and
		// kipas.cfg as the config file are all Global needs here.
		Files.write(new File(inst, "config_" + Locale.getDefault().getCountry() + ".prop").toPath(),
				"common.app.instpath=\ncommon.config.configfile=kipas.cfg\n".getBytes());
		// Device 0 is the ATC 740 on COM1, here with flow control NONE.
		Files.write(new File(inst, "kipas.cfg").toPath(), ("common.pruefgeraet.0.devicename=ATCBTCMTC740\n"
				+ "common.pruefgeraet.0.description=ATC 740\ncommon.pruefgeraet.0.comport=COM1\n"
				+ "common.pruefgeraet.0.baudrate=9600\ncommon.pruefgeraet.0.databits=8\n"
				+ "common.pruefgeraet.0.parity=NONE\ncommon.pruefgeraet.0.stoppbits=1\n"
				+ "common.pruefgeraet.0.flowcontrol=NONE\n").getBytes());
		// The database path is set before neuLaden, so the reload uses the file in the temporary
		// folder.
		System.setProperty("stubs.kipas.db", new File(inst, "kipas.db").getPath());
		KipasServer.neuLaden();
		Global.getInstance(inst.getPath()).setApplicationBasePath(inst.getPath()); // if another test made Global first
		Global.getInstance().init();
		// The port file must exist before the SessionHandler is built, since its background
		// reading starts from it.
		port(atc740(true));
		// Clearing the private static field makes getInstance build a session from this
		// configuration.
		Field instance = SessionHandler.class.getDeclaredField("sessionHandler");
		instance.setAccessible(true);
		instance.set(null, null); // a session of this configuration, not another test's
		SessionHandler session = SessionHandler.getInstance();
		try {
			// Polls at most 100 times, 100 ms apart, so about 10 seconds.
			for (int i = 0; i < 100 && !session.hasParsedCalibrationData(); i++) {
				Thread.sleep(100);
			}
			assertTrue(session.hasParsedCalibrationData());
			CalEquipment atc = session.getCalibrationDevice();
			assertEquals(DATE_DE + " " + VIN + " " + APPROVAL, atc.getDate() + " " + atc.getVin() + " " + atc.getAppNo());
			assertEquals(Arrays.asList(L, W, K), Arrays.asList(atc.getL(), atc.getW(), atc.getK()));
		} finally {
			// Stops the background reader and clears the singleton again, so later tests do not
			// reuse this session.
			session.stopSDSReading();
			instance.set(null, null);
		}
	}
}
