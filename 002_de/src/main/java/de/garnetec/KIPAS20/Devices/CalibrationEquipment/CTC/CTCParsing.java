/*
 * Parses a fixed-layout calibration record read from a test device and exposes its fields through
 * the record and parsing interfaces. parseData walks the byte array field by field with a small
 * state machine and stores each text field trimmed. It then compares the two-character checksum
 * with one computed over the first 173 bytes, and only after that marks the object as parsed. The
 * typed getters convert the stored text on every call and fall back to zero when it is not a
 * number; the matching ...Str methods turn those values into text. Interface members with no
 * counterpart in this record return fixed defaults.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment.CTC;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * An instance holds the fields of its most recent parseData call and can be reused by calling
 * parseData again. That call clears the parsed flag first and then overwrites fields one at a
 * time, so after a failed parse some fields may hold new values and others old ones, while
 * hasParsedData returns false.
 */
public class CTCParsing implements CalibrationRecordIf, CalibrationParsingIf {
	/**
	 * Set to true only at the end of a parseData run that consumed every byte and whose checksum
	 * matched. Read through hasParsedData.
	 */
	boolean parsedData = false;
	/*
	 * Einzelwerte des Datensatzes
	 */
	// b0..b4: KorrWert
	private String korrWert = "";
	// b5..b8: Rollenanpassung
	private String rollenAnpassung = "";
	// b9: Bremse
	private byte bremse = 0;
	// b10..b14: K-Wert
	private String kWert = "";
	// b15..b19: W-Wert
	private String wWert = "";
	// b20..b24: L-Wert
	private String lWert = "";
	// b25..b41: Fahrgestellnummer
	private String fgNummer = "";
	// b42..b58: Approvalnummer
	private String appnummer = "";
	// b59..b73: Reifentyp
	private String reifentyp = "";
	// b74..b75: TCO-Type
	private String tcotyp = "";
	// b76..b80: K(alt)
	private String kawert = "";
	// b81..b85: A-Wert
	private String awert = "";
	// b86..b90: N-Wert
	private String nwert = "";
	// b91..b95: N1 (alt)
	private String n1wert = "";
	// b96..b102: Uhrengang
	private String clkgang = "";
	// b103..b109: Korrekturwert
	private String korrekturwert = "";
	// b110..b116: V(Versuch)
	private String v = "";
	// b117..b121: Wegstrecke (Gesamt)
	private String wegstrecke = "";
	// b122..b128: V1(halbe km Messfehl.)
	private String v1 = "";
	// b129..b135: V2 (ganze km Messfehl.)
	private String v2 = "";
	// b136..b142: V3 (HWS)
	private String v3 = "";
	// b143..b159: Erzeugnisschlüssel
	private String erzeugnisschluessel = "";
	// b160..b172: Kennzeichen
	private String kennzeichen = "";
	// b173..b174: LRC (nur bei 176 Byte Datensatzlänge, sonst berechnet)
	public String lrc = "";
	// letztes Byte: End of Text
	private byte eot = 0;
	/*
	 * Konstanten für Datenfeldidentifikation
	 */
	private static final int ID_KORREKTUR = 0;
	/**
	 * These IDs name the next field the parser expects. Each switch case in parseData sets the ID
	 * of the following field, so the values only need to be distinct, not ordered.
	 */
	private static final int ID_ROLLE = 1;
	private static final int ID_BREMSE = 2;
	private static final int ID_K = 3;
	private static final int ID_W = 4;
	private static final int ID_L = 5;
	private static final int ID_VIN = 6;
	private static final int ID_APPNO = 7;
	private static final int ID_REIFENTYP = 8;
	private static final int ID_TCOTYP = 9;
	private static final int ID_K_ALT = 10;
	private static final int ID_A = 11;
	private static final int ID_N = 12;
	private static final int ID_N1 = 13;
	private static final int ID_CLKGANG = 14;
	private static final int ID_KORR = 15;
	private static final int ID_V = 16;
	private static final int ID_WEGSTRECKE = 17;
	private static final int ID_V1 = 18;
	private static final int ID_V2 = 19;
	private static final int ID_V3 = 20;
	private static final int ID_ERZEUGNISSSCHLUESSEL = 21;
	private static final int ID_VRN = 22;
	private static final int ID_LRC = 23;
	private static final int ID_EOT = 24;
	/**
	 * Stops the loop in parseData. It lies outside the 0 to 24 range of the field IDs, so it can
	 * never be taken for one.
	 */
	private static final int ID_END = 100;

	/**
	 * Prüft den übergebenen Datensatz, falls korrekt -> Interne Variablen
	 * belegen
	 * 
	 * @param data
	 *            aus dem Gerät ausgelesener Datenbestand.
	 */
	public final void parseData(byte[] data) throws TestDeviceDataException {
		// Offset of the field being read. It advances by fieldLen after every switch case.
		int pos = 0;
		int currentId = ID_KORREKTUR;
		int fieldLen = 0;
		
		// Cleared before any check, so an exception thrown below leaves hasParsedData false even
		// if an earlier call succeeded.
		this.parsedData = false;
		
		// Only two sizes pass. 174 is 173 bytes of fields plus the end byte, and 176 adds a
		// two-character received checksum before the end byte. The widths in the switch sum to
		// 173: 5+4+1+5+5+5+17+17+15+2+5+5+5+5+7+7+7+5+7+7+7+17+13.
		if ((data.length != 174) && (data.length != 176)) {
			throw new TestDeviceDataException("DATASIZE_MISMATCH", 1);
		}
		// Runs until the data or the field sequence is used up. With the size check above, both
		// end together after the end byte.
		while ((data.length > pos) && (currentId != ID_END)) {
			switch (currentId) {
			case ID_KORREKTUR:
				fieldLen = 5;
				// Each text field is cut at its fixed width and trimmed, so padding spaces never
				// reach the getters.
				korrWert = convertToString(data, pos, fieldLen).trim();
				currentId = ID_ROLLE;
				break;
			case ID_ROLLE:
				fieldLen = 4;
				rollenAnpassung = convertToString(data, pos, fieldLen).trim();
				currentId = ID_BREMSE;
				break;
			case ID_BREMSE:
				fieldLen = 1;
				// The brake flag is kept as the raw byte and is not turned into text.
				bremse = data[pos];
				currentId = ID_K;
				break;
			case ID_K:
				fieldLen = 5;
				kWert = convertToString(data, pos, fieldLen).trim();
				currentId = ID_W;
				break;
			case ID_W:
				fieldLen = 5;
				wWert = convertToString(data, pos, fieldLen).trim();
				currentId = ID_L;
				break;
			case ID_L:
				fieldLen = 5;
				lWert = convertToString(data, pos, fieldLen).trim();
				currentId = ID_VIN;
				break;
			case ID_VIN:
				fieldLen = 17;
				fgNummer = convertToString(data, pos, fieldLen).trim();
				currentId = ID_APPNO;
				break;
			case ID_APPNO:
				fieldLen = 17;
				appnummer = convertToString(data, pos, fieldLen).trim();
				currentId = ID_REIFENTYP;
				break;
			case ID_REIFENTYP:
				fieldLen = 15;
				reifentyp = convertToString(data, pos, fieldLen).trim();
				currentId = ID_TCOTYP;
				break;
			case ID_TCOTYP:
				fieldLen = 2;
				tcotyp = convertToString(data, pos, fieldLen).trim();
				currentId = ID_K_ALT;
				break;
			case ID_K_ALT:
				fieldLen = 5;
				kawert = convertToString(data, pos, fieldLen).trim();
				currentId = ID_A;
				break;
			case ID_A:
				fieldLen = 5;
				awert = convertToString(data, pos, fieldLen).trim();
				currentId = ID_N;
				break;
			case ID_N:
				fieldLen = 5;
				nwert = convertToString(data, pos, fieldLen).trim();
				currentId = ID_N1;
				break;
			case ID_N1:
				fieldLen = 5;
				n1wert = convertToString(data, pos, fieldLen).trim();
				currentId = ID_CLKGANG;
				break;
			case ID_CLKGANG:
				fieldLen = 7;
				clkgang = convertToString(data, pos, fieldLen).trim();
				currentId = ID_KORR;
				break;
			case ID_KORR:
				fieldLen = 7;
				korrekturwert = convertToString(data, pos, fieldLen).trim();
				currentId = ID_V;
				break;
			case ID_V:
				fieldLen = 7;
				v = convertToString(data, pos, fieldLen).trim();
				currentId = ID_WEGSTRECKE;
				break;
			case ID_WEGSTRECKE:
				fieldLen = 5;
				wegstrecke = convertToString(data, pos, fieldLen).trim();
				currentId = ID_V1;
				break;
			case ID_V1:
				fieldLen = 7;
				v1 = convertToString(data, pos, fieldLen).trim();
				currentId = ID_V2;
				break;
			case ID_V2:
				fieldLen = 7;
				v2 = convertToString(data, pos, fieldLen).trim();
				currentId = ID_V3;
				break;
			case ID_V3:
				fieldLen = 7;
				v3 = convertToString(data, pos, fieldLen).trim();
				currentId = ID_ERZEUGNISSSCHLUESSEL;
				break;
			case ID_ERZEUGNISSSCHLUESSEL:
				fieldLen = 17;
				erzeugnisschluessel = convertToString(data, pos, fieldLen)
						.trim();
				currentId = ID_VRN;
				break;
			case ID_VRN:
				fieldLen = 13;
				kennzeichen = convertToString(data, pos, fieldLen).trim();
				currentId = ID_LRC;
				break;
			case ID_LRC:
				// With 176 bytes the received checksum sits at offsets 173 and 174. With 174 bytes
				// there is none, so it is computed from the data, and fieldLen 0 leaves pos at 173
				// for the end byte.
				if (data.length == 176) {
					fieldLen = 2;
					lrc = convertToString(data, pos, fieldLen).trim();
				} else {
					fieldLen = 0;
					lrc = calcLRC(data);
				}
				currentId = ID_EOT;
				break;
			case ID_EOT:
				fieldLen = 1;
				// The last byte is stored as it is; only its position matters to the size checks.
				eot = data[pos];
				currentId = ID_END;
				break;
			case ID_END:
				break;
			// Reached only if currentId holds a value that has no case above.
			default:
				throw new TestDeviceDataException("ERROR_PARSING_DATASTREAM",
						1);
			}
			// Advancing after the switch keeps each case down to a width and the next ID. After
			// the 5-byte first field pos is 5, after the 4-byte field it is 9, so the brake byte
			// is read at offset 9.
			pos += fieldLen;
		}
		// Rejects a run that stopped before the end byte or left bytes unread.
		if ((currentId != ID_END) || (data.length > pos)) {
			throw new TestDeviceDataException("ERROR_PARSING_DATASTREAM",
					1);
		}
		// The expected checksum is computed again over offsets 0 to 172. The received text is
		// upper-cased before comparing, so "2c" matches "2C". In the 174-byte case lrc was itself
		// produced by calcLRC, so this comparison succeeds.
		String dummyLRC = new String(calcLRC(data));
		if (!(lrc.toUpperCase().equals(dummyLRC))) {
			// Both checksums are written to standard output before the exception is thrown.
			System.out.println("Received LRC: " + lrc + " / Expected LRC: "
					+ dummyLRC);
			throw new TestDeviceDataException("ERROR_PARSING_DATASTREAM",
					1);
		}
		// Reached only when the size, the field sequence and the checksum have all passed.
		this.parsedData = true;
	}

	/**
	 * Die LRC-Summe fuer die Datenuebertragung wird berechnet. Summiert werden
	 * die ersten 173 Bytes; LRC und EOT werden *nicht* verrechnet.
	 * 
	 * @return konvertierte HEX-Zahlen der LRC-Summe als String mit 2 Stellen
	 * @param rxBuff
	 *            Eingabedaten
	 */
	private String calcLRC(byte[] rxBuff) {
		// Lookup table from a 4-bit value to its uppercase hex digit.
		char HEXDIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		int reg = 0x00;
		int reg2 = 0x00;
		// Sums exactly the first 173 bytes, the fields in front of any checksum and the end byte,
		// and reduces the total modulo 256 after each addition. The array must hold at least 173
		// bytes, which the size check in parseData ensures.
		for (int i = 0; i < (173); i++) {
			reg = ((reg + Convert.convertUnsignedByteToInt(rxBuff[i])) % 256);
		}
		StringBuffer checkSum = new StringBuffer();
		// Splits the sum into two hex digits, high nibble first. A sum of 300 becomes 44, which is
		// 0x2C, so the digits are 2 and C and the result is "2C". The result is always two
		// characters, with a leading 0 for values below 16.
		reg2 = (reg & 0xF0) >> 4;
		checkSum.append(HEXDIGITS[reg2]);
		reg2 = (reg & 0x0F);
		checkSum.append(HEXDIGITS[reg2]);
		return checkSum.toString();
	}

	/**
	 * Wandelt ein Byte-Array in einen String um
	 * 
	 * @param originArray
	 *            aus dem Gerät ausgelesener Datenbestand.
	 * @param offset
	 *            der zu beginnenden Kopierung
	 * @param length
	 *            der zu kopierenden Bytes
	 * @return String des Byte-Arrays
	 */
	private String convertToString(byte[] originArray, int offset, int length)
			throws TestDeviceDataException {
		// Requires at least one byte after the requested range, so no field can reach the array's
		// last byte; in parseData that byte is the end byte. For example, in a 174-byte record the
		// 13-byte field at offset 160 ends at 173, which is below 174 and passes.
		if ((offset + length) >= originArray.length) {
			throw new TestDeviceDataException("TO_LESS_DATA",
					1);
		}
		// Decodes the bytes with the platform's default charset.
		String retString = new String(originArray, offset, length);
		return retString;
	}

	/**
	 * Gibt die Download Approvalnummer als ASCII-String zurück
	 * 
	 * @return Approvalnummer
	 */
	public final String getAppNo() {
		return appnummer;
	}

	/**
	 * Gibt den A-Wert zurück
	 * 
	 * @return A-Wert als Integer zurück...
	 */
	public final Integer getAwert() {
		try {
			// Parsed anew on each call from the trimmed text. Text that is not a whole number,
			// including a field that parseData has not filled yet, falls through to 0.
			return new Integer(awert);
		} catch (NumberFormatException ex) {
		}

		// A record holding a literal 0 gives the same result, so callers cannot tell the two cases
		// apart from this value.
		return new Integer(0);
	}

	/**
	 * Welchen Zustand des Brake Switch hat der Sensor? (true oder false)...
	 * 
	 * @return Zustand de Brake Switch
	 */
	public final Boolean getBremse() {
		// Only the raw byte value 1 counts as true. Any other value, including the character code
		// of '1', gives false.
		if (bremse == (byte) 1) {
			return new Boolean(true);
		}
		return new Boolean(false);
	}

	/**
	 * Gibt die Umdrehung des Uhrengang zurück
	 * 
	 * @return Umdrehungen Uhrengang
	 */
	public final Float getClkgang() {
		try {
			// Float parsing accepts decimal text such as "12.5"; anything else gives 0.0.
			return new Float(clkgang);
		} catch (NumberFormatException ex) {
		}
		return new Float(0.0f);
	}

	/**
	 * Gibt den Erzeugnisschlüssel als String zurück...
	 * 
	 * @return Erzeugnisschlüssel
	 */
	public final String getErzeugnisschluessel() {
		return erzeugnisschluessel;
	}

	/**
	 * Gibt das Fahrgestell als String zurück
	 * 
	 * @return Fahgestellnummer
	 */
	public final String getVin() {
		return fgNummer;
	}

	/**
	 * Gibt den K(alt)Wert zurück
	 * 
	 * @return K(alt)Wert
	 */
	public final Integer getKalt() {
		try {
			// Same fallback to 0 as the other integer getters.
			return new Integer(kawert);
		} catch (NumberFormatException ex) {
		}
		return new Integer(0);
	}

	/**
	 * Gibt das Kennzeichen als String zurück
	 * 
	 * @return Kennzeichen
	 */
	public final String getVrn() {
		return kennzeichen;
	}

	/**
	 * Gibt den Korrekturwert zurück
	 * 
	 * @return Korrekturwert float
	 */
	public final Float getKorrekturwert() {
		try {
			// Parsed from the 7-byte field, unlike getKorrWert, which reads the 5-byte field at
			// the start of the record.
			return new Float(korrekturwert);
		} catch (NumberFormatException ex) {
		}
		return new Float(0.0f);
	}

	/**
	 * Gibt den KorrWert zurück
	 * 
	 * @return KorrWert
	 */
	public final Float getKorrWert() {
		try {
			// Parses the first field of the record as a float, with 0.0 for text that is not a
			// number.
			return new Float(korrWert);
		} catch (NumberFormatException ex) {
		}
		return new Float(0.0f);
	}

	/**
	 * Gibt den K-Wert zurück
	 * 
	 * @return K-Wert
	 */
	public final Integer getK() {
		try {
			// Integer parsing rejects a decimal point, so text such as "12.5" here gives 0, not
			// 12.
			return new Integer(kWert);
		} catch (NumberFormatException ex) {
		}
		return new Integer(0);
	}

	/**
	 * Gibt den L-Wert zurück
	 * 
	 * @return L-Wert
	 */
	public final Integer getL() {
		try {
			return new Integer(lWert);
		} catch (NumberFormatException ex) {
		}
		return new Integer(0);
	}

	/**
	 * Gibt den N1-Wert zurück
	 * 
	 * @return N1-Wert
	 */
	public final Integer getN1wert() {
		try {
			return new Integer(n1wert);
		} catch (NumberFormatException ex) {
		}
		return new Integer(0);
	}

	/**
	 * Gibt den N-Wert zurück
	 * 
	 * @return N-Wert
	 */
	public final Integer getNwert() {
		try {
			return new Integer(nwert);
		} catch (NumberFormatException ex) {
		}
		return new Integer(0);
	}

	/**
	 * Gibt den Reifentyp des Sensors zurück
	 * 
	 * @return Reifentyp
	 */
	public final String getReifentyp() {
		return reifentyp;
	}

	/**
	 * Gibt die Rollenanspassung des Sensors zurück
	 * 
	 * @return Rollenanpassung
	 */
	public final Integer getRollenAnpassung() {
		try {
			// The 4-byte field is parsed as a whole number, so a value such as "0012" gives 12.
			return new Integer(rollenAnpassung);
		} catch (NumberFormatException ex) {
		}
		return new Integer(0);
	}

	/**
	 * Gibt den TCO-Typ zurück
	 * 
	 * @return tachographtyp
	 */
	public final Integer getTcotyp() {
		try {
			// The two-character field is read as a number. For example "03" gives 3, and
			// getTcotypStr then shows "3" without the leading zero.
			return new Integer(tcotyp);
		} catch (NumberFormatException ex) {
		}
		return new Integer(0);
	}

	/**
	 * Fehlersuche Mittelwert
	 * 
	 * @return Speed-Fehlersuche
	 */
	public final Float getV() {
		try {
			return new Float(v);
		} catch (NumberFormatException ex) {
		}
		return new Float(0.0f);
	}

	/**
	 * Ruft die Fehlersuche Mittelwert ab
	 * 
	 * @return Speed-Fehlersuche
	 */
	public String getVStr() {
		Float retVal = getV();
		String retValStr = "";
		// The pattern rounds to a whole number with no decimals, so 59.6 becomes "60". The other
		// Float ...Str methods print Float.toString text such as "59.6" instead.
		NumberFormat nf = new DecimalFormat("##0");
		// getV never returns null, so the format always runs.
		if (retVal != null)
			retValStr = nf.format(retVal.floatValue());
		return retValStr;
	}

	/**
	 * Geschwindigkeit (halber Messfehler)
	 * 
	 * @return V1 (1/2)
	 */
	public final Float getV1() {
		try {
			return new Float(v1);
		} catch (NumberFormatException ex) {
		}
		return new Float(0.0f);
	}

	/**
	 * Geschwindigkeit (ganzer Messfehler)
	 * 
	 * @return V2 (ganze)
	 */
	public final Float getV2() {
		try {
			return new Float(v2);
		} catch (NumberFormatException ex) {
		}
		return new Float(0.0f);
	}

	/**
	 * Fehlersuche HWS
	 * 
	 * @return Speed-Fehlersuche
	 */
	public final Float getV3() {
		try {
			return new Float(v3);
		} catch (NumberFormatException ex) {
		}
		return new Float(0.0f);
	}

	/**
	 * Wegstrecke
	 * 
	 * @return Wegstrecke
	 */
	public final Integer getWegstrecke() {
		try {
			// Parsed from the 5-byte field as a whole number, with 0 on failure.
			return new Integer(wegstrecke);
		} catch (NumberFormatException ex) {
		}

		return new Integer(0);
	}

	/**
	 * Gibt den W-Wert des Impulsgebers zurück
	 * 
	 * @return W-Wert Impulsgeber
	 */
	public final Integer getW() {
		try {
			return new Integer(wWert);
		} catch (NumberFormatException ex) {
		}

		return new Integer(0);
	}

	@Override
	public Character getCardRenewalIndex() {
		// From here on, interface members that have no field in this record return fixed values,
		// mostly 0, an empty string or a space.
		return new Character(' ');
	}

	@Override
	public Character getCardReplacementIndex() {
		return new Character(' ');
	}

	@Override
	public Integer getAuthorisedSpeed() {
		return new Integer(0);
	}

	@Override
	public Integer getCalibrationNumber() {
		return new Integer(0);
	}

	@Override
	public Integer getCalibrationPurpose() {
		return new Integer(0);
	}

	@Override
	public Integer getCardIssuingMemberstate() {
		return new Integer(0);
	}

	@Override
	public Integer getCardType() {
		return new Integer(0);
	}

	@Override
	public Integer getNewOdometer() {
		return new Integer(0);
	}

	@Override
	public Integer getOldOdometer() {
		return new Integer(0);
	}

	@Override
	public Integer getSensorSerialNumberManufacturerCode() {
		return new Integer(0);
	}

	@Override
	public Integer getSensorSerialNumberMonth() {
		return new Integer(0);
	}

	@Override
	public Integer getSensorSerialNumberType() {
		return new Integer(0);
	}

	@Override
	public Integer getVrnCodepage() {
		return new Integer(0);
	}

	@Override
	public Integer getVuSerialNumberManufacturerCode() {
		return new Integer(0);
	}

	@Override
	public Integer getVuSerialNumberMonth() {
		return new Integer(0);
	}

	@Override
	public Integer getVuSerialNumberType() {
		return new Integer(0);
	}

	@Override
	public Long getNewTimeValue() {
		return new Long(0);
	}

	@Override
	public Long getNextCalibrationDate() {
		return new Long(0);
	}

	@Override
	public Long getOldTimeValue() {
		return new Long(0);
	}

	@Override
	public Long getSensorSerialNumber() {
		return new Long(0);
	}

	@Override
	public Long getVuSerialNumber() {
		return new Long(0);
	}

	@Override
	public Long getWorkshopCardExpiryDate() {
		return new Long(0);
	}

	@Override
	public String getDriverIdentification() {
		return "";
	}

	@Override
	public String getTyreSize() {
		return "";
	}

	@Override
	public String getVuPartNumber() {
		return "";
	}

	@Override
	public String getWorkshopAddress() {
		return "";
	}

	@Override
	public String getWorkshopName() {
		return "";
	}

	@Override
	public String getDate() {
		return "";
	}

	@Override
	public int getSdsType() {
		// A fixed type code for this record kind, also returned as text by getSdsTypeStr.
		return 3;
	}

	/**
	 * Each ...Str method returns its getter's value as text, or "" for null. The getters in this
	 * class never return null, so the result is always the value's text.
	 */
	@Override
	public String getCardRenewalIndexStr() {
		String retValStr = "";
		Character retVal = getCardRenewalIndex();

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getCardReplacementIndexStr() {
		String retValStr = "";
		Character retVal = getCardReplacementIndex();

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getAuthorisedSpeedStr() {
		Integer retVal = getAuthorisedSpeed();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getCalibrationNumberStr() {
		Integer retVal = getCalibrationNumber();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getCalibrationPurposeStr() {
		Integer retVal = getCalibrationPurpose();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getCardIssuingMemberstateStr() {
		Integer retVal = getCardIssuingMemberstate();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getCardTypeStr() {
		Integer retVal = getCardType();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getKStr() {
		// A K field that is not a number shows as "0", not as an empty string.
		Integer retVal = getK();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getLStr() {
		Integer retVal = getL();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getNewOdometerStr() {
		Integer retVal = getNewOdometer();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getOldOdometerStr() {
		Integer retVal = getOldOdometer();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getSensorSerialNumberManufacturerCodeStr() {
		Integer retVal = getSensorSerialNumberManufacturerCode();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getSensorSerialNumberMonthStr() {
		Integer retVal = getSensorSerialNumberMonth();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getSensorSerialNumberTypeStr() {
		Integer retVal = getSensorSerialNumberType();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getVrnCodepageStr() {
		Integer retVal = getVrnCodepage();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getVuSerialNumberManufacturerCodeStr() {
		Integer retVal = getVuSerialNumberManufacturerCode();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getVuSerialNumberMonthStr() {
		Integer retVal = getVuSerialNumberMonth();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getVuSerialNumberTypeStr() {
		Integer retVal = getVuSerialNumberType();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getWStr() {
		Integer retVal = getW();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getNewTimeValueStr() {
		Long retVal = getNewTimeValue();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getNextCalibrationDateStr() {
		Long retVal = getNextCalibrationDate();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getOldTimeValueStr() {
		Long retVal = getOldTimeValue();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getSensorSerialNumberStr() {
		Long retVal = getSensorSerialNumber();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getVuSerialNumberStr() {
		Long retVal = getVuSerialNumber();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getWorkshopCardExpiryDateStr() {
		Long retVal = getWorkshopCardExpiryDate();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getDriverIdentificationStr() {
		String retVal = getDriverIdentification();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	@Override
	public String getTyreSizeStr() {
		String retVal = getTyreSize();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	/**
	 * Returns the trimmed chassis number stored by parseData, still empty before any parse.
	 */
	@Override
	public String getVinStr() {
		String retVal = getVin();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	@Override
	public String getVrnStr() {
		String retVal = getVrn();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	@Override
	public String getVuPartNumberStr() {
		String retVal = getVuPartNumber();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	@Override
	public String getWorkshopAddressStr() {
		String retVal = getWorkshopAddress();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	@Override
	public String getWorkshopNameStr() {
		String retVal = getWorkshopName();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	@Override
	public String getDateStr() {
		String retVal = getDate();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	@Override
	public String getTcotypStr() {
		Integer retVal = getTcotyp();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getV1Str() {
		Float retVal = getV1();
		String retValStr = "";

		if (retVal != null) {
			// Float.toString always shows a decimal part, so a stored "50" reads "50.0".
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getV2Str() {
		Float retVal = getV2();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getV3Str() {
		Float retVal = getV3();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getWegstreckeStr() {
		Integer retVal = getWegstrecke();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getKorrekturwertStr() {
		Float retVal = getKorrekturwert();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getBremseStr() {
		Boolean retVal = getBremse();
		String retValStr = "";

		if (retVal != null) {
			// Gives "true" or "false" following the byte rule in getBremse.
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getReifentypStr() {
		String retVal = getReifentyp();
		String retValStr = "";

		if (retVal != null) {
			// String.toString returns the string itself, so this matches the plain String pattern
			// of the other text getters.
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getSdsTypeStr() {
		// Always yields "3".
		Integer retVal = new Integer(getSdsType());
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getN1wertStr() {
		Integer retVal = getN1wert();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getNwertStr() {
		Integer retVal = getNwert();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getAwertStr() {
		Integer retVal = getAwert();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getClkgangStr() {
		Float retVal = getClkgang();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getErzeugnisschluesselStr() {
		String retVal = getErzeugnisschluessel();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	@Override
	public String getKaltStr() {
		Integer retVal = getKalt();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getKorrWertStr() {
		Float retVal = getKorrWert();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public String getRollenAnpassungStr() {
		Integer retVal = getRollenAnpassung();
		String retValStr = "";

		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	@Override
	public Integer getVrnNation() {
		// A fixed -1, unlike the 0 used by the other numeric defaults.
		return new Integer(-1);
	}

	@Override
	public String getVrnNationStr() {
		// No null check is needed because getVrnNation always returns a value, so the result is
		// "-1".
		return getVrnNation().toString();
	}

	@Override
	public boolean hasParsedData() {
		// False before any parse and after any failed one. True only after a parse that passed
		// every check.
		return parsedData;
	}

}
