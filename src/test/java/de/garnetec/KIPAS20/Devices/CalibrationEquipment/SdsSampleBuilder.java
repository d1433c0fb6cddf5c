package de.garnetec.KIPAS20.Devices.CalibrationEquipment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Test data: what a calibration device sends over its serial port, in the form its Parsing class reads.
 * <ul>
 * <li>ATC 740 (ParsingLangAbstract, ATCParsingDE/EN): six text lines ended by CR LF: date after ':', l after '='
 * with a 3-character unit, w after '=' with a 5-character unit, VIN and approval number after ": ", k from
 * column 20.</li>
 * <li>ATC 750 and CTC (CTCParsing): one record of fixed-width ASCII fields, 173 bytes, then either the EOT
 * byte (174 bytes, the LRC is computed) or the LRC in two hex digits and EOT (176 bytes).</li>
 * </ul>
 * {@code java SdsSampleBuilder <atc740de|atc740en|atc750|ctc> <file> [length to cut it to]} writes a file.
 */
public class SdsSampleBuilder {

	public static final String DATE_DE = "05.03.2024", DATE_EN = "03/05/2024";
	public static final String VIN = "WDB9634031L123456", APPROVAL = "e1-84", TYRE = "315/80 R22.5";
	public static final String PRODUCT_KEY = "1381.2250001", VRN = "B-GT 4711";
	public static final int L = 3150, W = 8012, K = 8000, K_OLD = 7990;

	public static byte[] atc740(boolean german) {
		String s = german
				? "Datum: " + DATE_DE + "\r\nReifenumfang l = " + L + " mm\r\nWegimpulszahl w = " + W + " U/km\r\n"
						+ "FIN: " + VIN + "\r\nPruefzeichen: " + APPROVAL + "\r\nKonstante k [U/km]: " + K + "\r\n"
				: "Date: " + DATE_EN + "\r\nTyre circumference l = " + L + " mm\r\nCharacteristic w = " + W
						+ " I/km\r\nVIN: " + VIN + "\r\nApproval No.: " + APPROVAL + "\r\nConstant k [rev/km]: " + K
						+ "\r\n";
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	/** the record of an ATC 750 (174 bytes) or, with the LRC, of a CTC (176 bytes) */
	public static byte[] ctcRecord(boolean withLrc) {
		String s = f(" 1.02", 5) + f("12", 4) + "\u0001" + f(K, 5) + f(W, 5) + f(L, 5) + f(VIN, 17) + f(APPROVAL, 17)
				+ f(TYRE, 15) + f(1, 2) + f(K_OLD, 5) + f(125, 5) + f(1000, 5) + f(998, 5) + f("+0.50", 7)
				+ f("-0.20", 7) + f("80.0", 7) + f(1000, 5) + f("+0.10", 7) + f("-0.10", 7) + f("90.0", 7)
				+ f(PRODUCT_KEY, 17) + f(VRN, 13);
		int lrc = 0;
		for (byte b : s.getBytes(StandardCharsets.US_ASCII)) {
			lrc = (lrc + (b & 0xFF)) % 256;
		}
		return (s + (withLrc ? String.format("%02X", lrc) : "") + "\u0003").getBytes(StandardCharsets.US_ASCII);
	}

	private static String f(Object value, int width) {
		return String.format("%" + width + "s", value);
	}

	public static void main(String[] args) throws IOException {
		byte[] data = args[0].equals("atc740de") ? atc740(true)
				: args[0].equals("atc740en") ? atc740(false) : ctcRecord(args[0].equals("ctc"));
		try (FileOutputStream out = new FileOutputStream(args[1])) {
			out.write(args.length > 2 ? Arrays.copyOf(data, Integer.parseInt(args[2])) : data);
		}
	}
}
