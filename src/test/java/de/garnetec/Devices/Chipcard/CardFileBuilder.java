package de.garnetec.Devices.Chipcard;

import de.garnetec.annex1b.certificate.CertificateChain;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Test data: writes the card file of a driver, workshop, control or company card byte by byte,
 * with the elementary files of Annex 1B in the form Annex1bCommonCardData.setData reads
 * (and AbstractControllCard writes): per EF a header FID (2 bytes), flag (1 byte, 0 = data,
 * 1 = signature), length (2 bytes), then the bytes; every EF but ICC, IC, the certificates and
 * Card_Download is followed by a 128-byte signature block. Record counts are the Annex 1B minimum
 * sizes of each card type. Times are TimeReal (seconds since 1970-01-01 00:00 UTC).
 * <p>
 * A signed file ({@code card(type, true)}) holds the certificates of {@link CertificateChain} and signs each
 * EF's data with the card key (SHA-1), Card_Download too, as the program's card reading (AbstractControllCard) does.
 * <p>
 * {@code java CardFileBuilder <1 driver|2 workshop|3 control|4 company> <file> [signed]} writes a file.
 */
public class CardFileBuilder {

	/**
	 * The type is written as the first byte of Application_Identification and is added to
	 * SERIAL_NUMBER in EF ICC.
	 */
	public static final int DRIVER = 1, WORKSHOP = 2, CONTROL = 3, COMPANY = 4;
	/** the EF ICC's card serial number is this plus the card type */
	public static final int SERIAL_NUMBER = 4711000;

	/** 2024-03-04 00:00 UTC, the first day of the written activities; the second day follows */
	public static final long DAY = 1709510400L;
	/**
	 * Exactly 16 characters, the width s() is given for card numbers, so nothing is padded or cut.
	 */
	public static final String CARD_NUMBER = "DF00000012345600";
	public static final String SURNAME = "Mustermann", FIRST_NAME = "Max", WORKSHOP_NAME = "Garnetec Werkstatt";
	public static final String VRN = "B-GT 4711", VIN = "WDB9634031L123456";
	public static final String CONTROLLED_CARD = "D000000987654300";
	public static final int ODOMETER_BEGIN = 120000, ODOMETER_END = 120350;
	/** activity changes of each day: {minute, activity (0 break/rest, 1 availability, 2 work, 3 driving)} */
	public static final int[][] CHANGES = { { 0, 0 }, { 480, 3 }, { 750, 0 }, { 795, 3 }, { 1020, 2 }, { 1080, 0 } };
	/** card insertion while driving */
	public static final int EVENT_TYPE = 0x05;
	/** calibration purpose: periodic inspection */
	public static final int CALIBRATION_PURPOSE = 4;

	private static final int NATION_D = 0x0D;

	/** big-endian field writer */
	static final class B extends ByteArrayOutputStream {
		/**
		 * Writes the low len bytes, most significant first; higher bytes are dropped, so n(0x1234,
		 * 1) writes 0x34.
		 */
		B n(long value, int len) {
			for (int i = len - 1; i >= 0; i--)
				write((int) (value >> (8 * i)));
			return this;
		}

		/** IA5 text padded with spaces */
		B s(String text, int len) {
			// Characters outside ISO 8859-1 become '?'; text longer than len is cut.
			byte[] t = text.getBytes(StandardCharsets.ISO_8859_1);
			for (int i = 0; i < len; i++)
				write(i < t.length ? t[i] : ' ');
			return this;
		}

		/** code page byte (1 = ISO 8859-1) and text */
		B cp(String text, int len) {
			// len includes the code page byte: cp(VRN, 14) writes 1 + 13 characters.
			write(1);
			return s(text, len - 1);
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

	/**
	 * The length field is 2 bytes, so an EF holds at most 65535 bytes. The signature block repeats
	 * the FID with flag 1.
	 */
	private void ef(int fid, B data, boolean withSignature) {
		file.n(fid, 2).n(0, 1).n(data.size(), 2).b(data.toByteArray());
		if (withSignature)
			file.n(fid, 2).n(1, 1).n(128, 2).b(signed ? CertificateChain.sign(data.toByteArray()) : new byte[128]);
	}

	/** the whole card file of the given type */
	public static byte[] card(int type) {
		return card(type, false);
	}

	public static byte[] card(int type, boolean signed) {
		// A new builder per call, so files never accumulate bytes from an earlier card.
		CardFileBuilder c = new CardFileBuilder();
		c.signed = signed;
		// 25 bytes: 1 zero, the 4-byte serial (4711001 for a driver card), then 20 zeros.
		c.ef(0x0002, new B().z(1).n(SERIAL_NUMBER + type, 4).z(20), false); // EF ICC
		c.ef(0x0005, new B().z(8), false); // EF IC
		B appId = new B().n(type, 1).n(0, 2);
		switch (type) {
		case DRIVER:
			// Events and faults per type, activity ring bytes, vehicle and place records. EFs
			// 0x0502 to 0x0506 below are sized from these same numbers, so change them together.
			appId.n(6, 1).n(12, 1).n(5544, 2).n(84, 2).n(84, 1);
			break;
		case WORKSHOP:
			// The same counts for a workshop, plus 88 calibration records, which must match the 1
			// + 87 records of EF 0x050A.
			appId.n(3, 1).n(6, 1).n(198, 2).n(4, 2).n(6, 1).n(88, 1);
			break;
		default: // control and company card: noOfControlActivityRecords / noOfCompanyActivityRecords
			// 230 records of 46 bytes: the one written below plus z(46 * 229).
			appId.n(230, 2);
		}
		c.ef(0x0501, appId, true);
		c.ef(0xC100, new B().b(signed ? CertificateChain.EQUIPMENT_CERTIFICATE : new byte[194]), false); // EF Card_Certificate
		c.ef(0xC108, new B().b(signed ? CertificateChain.MEMBER_STATE_CERTIFICATE : new byte[194]), false); // EF CA_Certificate
		// Nation, card number, issuing authority, then issue date, validity begin and expiry.
		B id = new B().n(NATION_D, 1).s(CARD_NUMBER, 16).cp("KBA", 36).n(DAY - 86400L * 365, 4).n(DAY - 86400L * 365, 4)
				.n(DAY + 86400L * 4 * 365, 4);
		if (type == DRIVER)
			id.cp(SURNAME, 36).cp(FIRST_NAME, 36).n(0x19750517, 4).s("de", 2);
		else if (type == COMPANY)
			id.cp("Spedition", 36).cp("Hauptstr. 1", 36).s("de", 2);
		else
			id.cp(WORKSHOP_NAME, 36).cp("Hauptstr. 1", 36).cp(SURNAME, 36).cp(FIRST_NAME, 36).s("de", 2);
		c.ef(0x0520, id, true);
		if (type == CONTROL || type == COMPANY) {
			// Pointer 0 makes the single written record the newest.
			B activities = new B().n(0, 2); // pointer to the newest record
			activities.n(1, 1).n(DAY + 36000, 4).n(DRIVER, 1).n(NATION_D, 1).s(CONTROLLED_CARD, 16).n(NATION_D, 1).cp(VRN, 14)
					.n(DAY - 86400L * 28, 4).n(DAY, 4).z(46 * 229);
			c.ef(type == CONTROL ? 0x050C : 0x050D, activities, true);
			return c.file.toByteArray();
		}
		boolean driver = type == DRIVER;
		if (driver) {
			// withSignature follows signed, so Card_Download has a signature block only in a
			// signed file.
			c.ef(0x050E, new B().n(DAY - 86400L * 28, 4), signed); // EF Card_Download: last download
			c.ef(0x0521, new B().cp("Stadt Berlin", 36).n(NATION_D, 1).s("B072RRE2I55", 16), true);
		} else {
			c.ef(0x0509, new B().n(1, 2), signed); // EF Card_Download: calibrations since download
			B calibration = new B().n(1, 2).n(0, 1).n(CALIBRATION_PURPOSE, 1).s(VIN, 17).n(NATION_D, 1).cp(VRN, 14)
					.n(8000, 2).n(8000, 2).n(3200 * 8, 2).s("315/70 R 22.5", 15).n(90, 1).n(ODOMETER_BEGIN, 3)
					.n(ODOMETER_BEGIN, 3).n(DAY + 3600, 4).n(DAY + 3600, 4).n(DAY + 86400L * 730, 4).s("1381.2052000", 16)
					.n(1234567, 4).n(0x0324, 2).n(6, 1).n(0x20, 1).n(7654321, 4).n(0x0324, 2).n(7, 1).n(0x20, 1);
			// 3 header bytes, then a 105-byte record; 87 more zeroed records make 88.
			c.ef(0x050A, calibration.z(105 * 87), true);
		}
		int perType = driver ? 6 : 3;
		// 1 + 4 + 4 + 1 + 14 = 24 bytes per event record. Only the first of the 6 * perType
		// records is filled.
		c.ef(0x0502, new B().n(EVENT_TYPE, 1).n(DAY + 28800, 4).n(DAY + 28860, 4).n(NATION_D, 1).cp(VRN, 14)
				.z(24 * (6 * perType - 1)), true);
		c.ef(0x0503, new B().z(24 * 2 * (driver ? 12 : 6)), true);
		// 12 header bytes + 2 per change = 24 bytes per day record. ring must equal the structure
		// length in Application_Identification.
		int length = 12 + 2 * CHANGES.length, ring = driver ? 5544 : 198;
		// Oldest record at offset 0, newest at offset 24.
		B activity = new B().n(0, 2).n(length, 2); // oldest and newest day record
		for (int day = 0; day < 2; day++) {
			// Previous record length (0, then 24), own length, date, presence counter, 350 km day
			// distance.
			activity.n(day * length, 2).n(length, 2).n(DAY + day * 86400L, 4).n(0x0001 + day, 2).n(350, 2);
			for (int[] change : CHANGES)
				activity.n(change[1] << 11 | change[0], 2);
		}
		// Pads the ring: 5544 - 48 = 5496 or 198 - 48 = 150 zero bytes.
		c.ef(0x0504, activity.z(ring - 2 * length), true);
		// The newest-record pointer, then one 31-byte vehicle record: 3 + 3 + 4 + 4 + 1 + 14 + 2.
		c.ef(0x0505, new B().n(0, 2).n(ODOMETER_BEGIN, 3).n(ODOMETER_END, 3).n(DAY + 28000, 4).n(DAY + 64800, 4)
				.n(NATION_D, 1).cp(VRN, 14).n(0x0001, 2).z(31 * ((driver ? 84 : 4) - 1)), true);
		c.ef(0x0506, new B().n(0, 1).z(10 * (driver ? 84 : 6)), true);
		c.ef(0x0507, new B().n(DAY + 86400 + 28000, 4).n(NATION_D, 1).cp(VRN, 14), true);
		c.ef(0x0508, new B().z(46), true);
		c.ef(0x0522, new B().z(5 * (driver ? 56 : 2)), true);
		return c.file.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		try (FileOutputStream out = new FileOutputStream(args[1])) {
			// args[0] is the card type and args[1] the output file. Only an exact third argument
			// "signed" signs the file.
			out.write(card(Integer.parseInt(args[0]), args.length > 2 && args[2].equals("signed")));
		}
	}
}
