package de.garnetec.Devices.DigitalTachograph;

import de.garnetec.annex1b.certificate.CertificateChain;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Test data: writes a vehicle-unit download (.DDD) byte by byte as Annex 1B (Appendix 7, TREP 01..05)
 * and the block parsers read it: each block is SID 0x76, TREP, the data, a 128-byte signature.
 * Blocks: overview (1 company lock, 1 control activity), activities of one day (1 card insertion,
 * the activity changes of {@link #CHANGES}, 1 specific condition), events and faults (1 event, 1 overspeeding event,
 * 1 time adjustment), detailed speed (1 minute), technical data (1 calibration record).
 * Times are TimeReal (seconds since 1970-01-01 00:00 UTC).
 * <p>
 * A signed download ({@code download(true)}) holds the certificates of {@link CertificateChain} and signs
 * each block as Annex 1B does: the data after TREP (in the overview after the certificates), SHA-1, the VU key.
 * <p>
 * An SVA download ({@link #svaDownload(boolean)}, file names {@code S_...}) adds the SVA-specific blocks
 * (SID 0x76, TREP 0x11..0x15, no signature): speed profiles, high resolution speed, revolution profiles,
 * additional input states, trace buffer, each with the records below.
 * <p>
 * {@code java DddBuilder <file> [sva] [signed]} writes the file.
 */
public class DddBuilder {

	/** 2024-03-04 00:00 UTC, the day of the written activities */
	public static final long DAY = 1709510400L;
	/** current date and time of the VU: the next day, 10:00 */
	public static final long NOW = DAY + 86400 + 10 * 3600;
	public static final String VIN = "WDB9634031L123456", VRN = "B-GT 4711";
	public static final String CARD_NUMBER = "DF00000012345600", WORKSHOP_CARD = "DW00000000777700";
	public static final String SURNAME = "Mustermann", FIRST_NAME = "Max";
	public static final String COMPANY = "Garnetec Spedition", WORKSHOP = "Garnetec Werkstatt";
	/** activity changes of the day: {minute, activity (0 break/rest, 1 availability, 2 work, 3 driving)} */
	public static final int[][] CHANGES = { { 0, 0 }, { 480, 3 }, { 750, 0 }, { 795, 3 }, { 1020, 2 } };
	/** event: card insertion while driving */
	public static final int EVENT_TYPE = 0x05;
	/** overspeeding: maximum and average speed */
	public static final int MAX_SPEED = 97, AVERAGE_SPEED = 92;
	/** detailed speed: the minute starting at 08:00 of the day, 80..89 km/h */
	public static final long SPEED_BEGIN = DAY + 8 * 3600;
	/** calibration record: purpose (periodic inspection), w, k, l */
	public static final int CALIBRATION_PURPOSE = 4, W = 8000, K = 8000, L = 3250;

	/** SVA: speed and revolution profile of the card insertion 07:00..18:00, seconds in zones 1..16 */
	public static final int[] PROFILE_ZONES = { 600, 60, 120, 180, 240, 300, 360, 420, 480, 540, 3600, 7200, 900, 30, 15, 0 };
	/** SVA: additional input states {time, input state (low nibble 0 D1/1 D2, high nibble 0 low)} */
	public static final long[][] INPUT_STATES = { { DAY + 8 * 3600, 0x10 }, { DAY + 9 * 3600, 0x01 } };
	/** SVA: trace buffer record: time, type, file, line, event code, data */
	public static final long TRACE_TIME = DAY + 10 * 3600;
	public static final int TRACE_TYPE = 2, TRACE_LINE = 815, TRACE_EVENT = 4660;
	public static final String TRACE_FILE = "vu_main.c", TRACE_DATA = "watchdog reset";
	/** SVA: high resolution speed triggered at 08:00:30, 480 speeds (4 per second) 60..99 km/h */
	public static final long HIGH_RES_TRIGGER = DAY + 8 * 3600 + 30;

	private static final int NATION_D = 0x0D;
	private static final int DRIVER_CARD = 1, WORKSHOP_CARD_TYPE = 2, COMPANY_CARD = 4;

	/** big-endian field writer */
	static final class B extends ByteArrayOutputStream {
		B n(long value, int len) {
			for (int i = len - 1; i >= 0; i--)
				write((int) (value >> (8 * i)));
			return this;
		}

		/** IA5 text padded with spaces */
		B s(String text, int len) {
			byte[] t = text.getBytes(StandardCharsets.ISO_8859_1);
			for (int i = 0; i < len; i++)
				write(i < t.length ? t[i] : ' ');
			return this;
		}

		/** code page byte (1 = ISO 8859-1) and text */
		B cp(String text, int len) {
			write(1);
			return s(text, len - 1);
		}

		/** FullCardNumber: card type, issuing member state, card number */
		B card(int type, String number) {
			// 18 bytes: 1 type, 1 nation, 16 space-padded number.
			return n(type, 1).n(NATION_D, 1).s(number, 16);
		}

		B z(int len) {
			return b(new byte[len]);
		}

		B b(byte[] bytes) {
			write(bytes, 0, bytes.length);
			return this;
		}
	}

	private final B file = new B();
	private boolean signed;
	/** where the signed data of the current block begins */
	private int start;

	/**
	 * Every block starts with SID 0x76 and the TREP. start marks the byte after the TREP, so these
	 * two bytes are never signed.
	 */
	private B block(int trep) {
		file.n(0x76, 1).n(trep, 1);
		start = file.size();
		return file;
	}

	/** the block's signature, zeros in an unsigned download */
	private void signature() {
		// Signs from start to the current end. It must run right after a block's last field and
		// before the next block() moves start.
		file.b(signed ? CertificateChain.sign(Arrays.copyOfRange(file.toByteArray(), start, file.size())) : new byte[128]);
	}

	private void overview() {
		B b = block(0x01);
		// Unsigned certificates are 194 bytes of 0x11 and 0x22, so they differ from the all-zero
		// signatures.
		b.b(signed ? CertificateChain.MEMBER_STATE_CERTIFICATE : filled(194, 0x11))   // MemberStateCertificate, VuCertificate
				.b(signed ? CertificateChain.EQUIPMENT_CERTIFICATE : filled(194, 0x22));
		// Moves start past both 194-byte certificates, so the overview signature covers only the
		// data after them.
		start = file.size();
		b.s(VIN, 17).n(NATION_D, 1).cp(VRN, 14);                       // VIN, VehicleRegistrationIdentification
		// The downloadable period runs from DAY to NOW.
		b.n(NOW, 4).n(DAY, 4).n(NOW, 4);                               // CurrentDateTime, VuDownloadablePeriod
		b.n(0x01, 1);                                                  // CardSlotsStatus: driver card in slot 1
		b.n(DAY - 86400, 4).card(COMPANY_CARD, "DC00000000424200").cp(COMPANY, 36); // VuDownloadActivityData
		b.n(1, 1).n(DAY - 30 * 86400, 4).n(0, 4).cp(COMPANY, 36).cp("Hauptstrasse 1, Berlin", 36)
				.card(COMPANY_CARD, "DC00000000424200");               // VuCompanyLocksData
		// One control record of type 0x02 by a card of type 3, covering DAY up to its last second
		// (86399).
		b.n(1, 1).n(0x02, 1).n(DAY + 12 * 3600, 4).card(3, "DK00000000131300")
				.n(DAY, 4).n(DAY + 86399, 4);                          // VuControlActivityData
		signature();
	}

	private void activities() {
		B b = block(0x02);
		b.n(DAY, 4).n(120000, 3);                                      // TimeReal, OdometerValueMidnight
		b.n(1, 2).cp(SURNAME, 36).cp(FIRST_NAME, 36).card(DRIVER_CARD, CARD_NUMBER)
				.n(DAY + 5 * 365 * 86400L, 4).n(DAY + 7 * 3600, 4).n(120000, 3).n(0, 1) // expiry, insertion, odometer, slot
				.n(DAY + 18 * 3600, 4).n(120350, 3)                    // withdrawal, odometer
				.n(NATION_D, 1).cp("B-XY 1", 14).n(DAY - 86400, 4).n(0, 1); // previous vehicle, manual input flag
		// The count of change records, 2 bytes, before the packed changes.
		b.n(CHANGES.length, 2);
		for (int i = 0; i < CHANGES.length; i++)
			b.n((CHANGES[i][1] << 11) | CHANGES[i][0], 2);             // slot driver, single, card inserted
		b.n(0, 1).n(1, 2).n(DAY + 19 * 3600, 4).n(1, 1);                // no place records, 1 specific condition: out of scope begin
		signature();
	}

	private void eventsAndFaults() {
		B b = block(0x03);
		b.n(0, 1);                                                     // no faults
		// Event type, purpose 1, a 60 s span, the driver card in the driver slot at the start,
		// three empty 18-byte card fields, similar-events count 1.
		b.n(1, 1).n(EVENT_TYPE, 1).n(1, 1).n(DAY + 8 * 3600, 4).n(DAY + 8 * 3600 + 60, 4)
				.card(DRIVER_CARD, CARD_NUMBER).z(18).z(18).z(18).n(1, 1);
		b.n(DAY + 12 * 3600, 4).n(DAY + 9 * 3600, 4).n(1, 1);         // VuOverSpeedingControlData
		// Overspeeding event 0x07, 90 s long, with the MAX_SPEED and AVERAGE_SPEED bytes that
		// VuDownloadTest checks.
		b.n(1, 1).n(0x07, 1).n(1, 1).n(DAY + 9 * 3600, 4).n(DAY + 9 * 3600 + 90, 4)
				.n(MAX_SPEED, 1).n(AVERAGE_SPEED, 1).card(DRIVER_CARD, CARD_NUMBER).n(1, 1);
		// One time adjustment, from 06:00 to 06:02 of DAY.
		b.n(1, 1).n(DAY + 6 * 3600, 4).n(DAY + 6 * 3600 + 120, 4).cp(WORKSHOP, 36).cp("Werkstattweg 2, Berlin", 36)
				.card(WORKSHOP_CARD_TYPE, WORKSHOP_CARD);
		signature();
	}

	private void detailedSpeed() {
		B b = block(0x04);
		b.n(1, 2).n(SPEED_BEGIN, 4);
		// The speeds 80..89 repeated six times; VuDownloadTest rebuilds the same 60 values.
		for (int i = 0; i < 60; i++)
			b.n(80 + i % 10, 1);
		signature();
	}

	private void technicalData() {
		B b = block(0x05);
		// 0x0322 is expected back as the month value 322 in VuDownloadTest.
		b.cp("Garnetec VU GmbH", 36).cp("Industriestrasse 5, Berlin", 36).s("1381.1234567890", 16)
				.n(4711, 4).n(0x0322, 2).n(1, 1).n(0x21, 1)                // serial number, month/year 03/22, type, manufacturer
				.s("e1-84", 8).s("0104", 4).n(DAY - 100 * 86400, 4).n(DAY - 700 * 86400L, 4);
		b.n(815, 4).n(0x0522, 2).n(6, 1).n(0x21, 1).s("e1-85", 8).n(DAY - 600 * 86400L, 4); // SensorPaired
		b.n(1, 1).n(CALIBRATION_PURPOSE, 1).cp(WORKSHOP, 36).cp("Werkstattweg 2, Berlin", 36)
				.card(WORKSHOP_CARD_TYPE, WORKSHOP_CARD).n(DAY + 300 * 86400L, 4)
				.s(VIN, 17).n(NATION_D, 1).cp(VRN, 14).n(W, 2).n(K, 2).n(L, 2).s("315/80 R 22.5", 15).n(90, 1)
				.n(119000, 3).n(119000, 3).n(DAY - 200, 4).n(DAY - 200, 4).n(DAY + 730 * 86400L, 4);
		signature();
	}

	private void svaSpecific() {
		// The SVA blocks never call signature(), so no 128-byte block follows them.
		block(0x11);                                                   // speed profiles: zone limits 10..150 km/h
		// 15 one-byte limits, 10..150, bound the 16 zones of PROFILE_ZONES.
		for (int i = 1; i <= 15; i++)
			file.n(10 * i, 1);
		profile();
		// 480 speeds at 4 per second cover 120 s; i % 40 cycles 60..99.
		B b = block(0x12).n(1, 1).n(1, 1).n(HIGH_RES_TRIGGER, 4);     // high resolution speed: 1 record, trigger type
		for (int i = 0; i < 480; i++)
			b.n(60 + i % 40, 1);
		block(0x13);                                                   // revolution profiles: zone limits 250..3750 rpm
		// 15 two-byte limits, 250..3750 rpm.
		for (int i = 1; i <= 15; i++)
			file.n(250 * i, 2);
		profile();
		block(0x14).n(INPUT_STATES.length, 2);                         // additional input states
		for (long[] state : INPUT_STATES)
			file.n(state[1], 1).n(state[0], 4);
		// The file name is space-padded to 13 characters and the data to 40.
		block(0x15).n(1, 2).n(TRACE_TIME, 4).n(TRACE_TYPE, 2).s(TRACE_FILE, 13).n(TRACE_LINE, 2).n(TRACE_EVENT, 4)
				.s(TRACE_DATA, 40);                                    // trace buffer: 1 record
	}

	/** one profile record: the driver card's insertion of the day and the seconds per zone */
	private void profile() {
		// Record count 1, then the card, inserted at 07:00 and withdrawn at 18:00.
		file.n(1, 2).card(DRIVER_CARD, CARD_NUMBER).n(DAY + 7 * 3600, 4).n(DAY + 18 * 3600, 4);
		for (int zone : PROFILE_ZONES)
			file.n(zone, 2);
	}

	private static byte[] filled(int len, int value) {
		byte[] b = new byte[len];
		java.util.Arrays.fill(b, (byte) value);
		return b;
	}

	/** the whole download: overview, activities, events and faults, detailed speed, technical data */
	public static byte[] download() {
		return download(false);
	}

	public static byte[] download(boolean signed) {
		DddBuilder d = new DddBuilder();
		d.signed = signed;
		// Blocks are written in TREP order 01..05; DtcoDownloadTest's status list and served bytes
		// follow this order.
		d.overview();
		d.activities();
		d.eventsAndFaults();
		d.detailedSpeed();
		d.technicalData();
		return d.file.toByteArray();
	}

	/** an SVA download: the whole download and the SVA-specific blocks */
	public static byte[] svaDownload(boolean signed) {
		DddBuilder d = new DddBuilder();
		// The full download is copied first. The SVA blocks are appended after it and need no
		// signed flag, since they carry no signature.
		d.file.b(download(signed));
		d.svaSpecific();
		return d.file.toByteArray();
	}

	public static void write(String fileName, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(fileName);
		out.write(data);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		// "signed" and "sva" count anywhere in args, in any order; args[0] is always the file
		// name.
		boolean signed = Arrays.asList(args).contains("signed");
		write(args[0], Arrays.asList(args).contains("sva") ? svaDownload(signed) : download(signed));
	}
}
