/*
 * Parses a line-based text record from a calibration device into date, L, W, VIN,
 * application-number and K strings, and exposes them through record getters alongside fixed
 * default values for every other field. parseData walks the lines in a fixed order with a block
 * counter, checks value lengths, and sets the parsedData flag only when the K line was reached.
 * The typed getters return those strings, numbers parsed from them, or constants, and the ...Str
 * methods turn one typed getter each into text. The numeric getters throw NumberFormatException on
 * the empty strings present before a successful parse, so parseData must succeed first.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;

import java.util.StringTokenizer;

public abstract class ParsingLangAbstract implements CalibrationRecordIf,
		CalibrationParsingIf {

	/**
	 * Reset to false at the start of parseData and set to true only at its successful end, so any
	 * parse that throws leaves it false.
	 */
	boolean parsedData = false;
	/**
	 * Separator character per block, indexed by the ID_ constants 0 to 5: ':' for date, '=' for L
	 * and W, ':' for VIN and application number; the sixth entry is loaded for the K block but not
	 * used there, because that line is cut at a fixed offset.
	 */
	char[] delimiterSigns = { ':', '=', '=', ':', ':', ' ' };
	/**
	 * Parsed values start empty and are set back to empty when a parse ends without reaching
	 * ID_END.
	 */
	protected String date = "";
	protected String lValue = "";
	protected String wValue = "";
	protected String vin = "";
	protected String kValue = "";
	protected String appNo = "";

	/**
	 * Block states in the order the lines must appear; each value is also the index into
	 * delimiterSigns, so changing the order means reordering that array too.
	 */
	protected final static int ID_DATE = 0;
	protected final static int ID_LVALUE = 1;
	protected final static int ID_WVALUE = 2;
	protected final static int ID_VIN = 3;
	protected final static int ID_APPNO = 4;
	protected final static int ID_KVALUE = 5;
	/**
	 * Terminal state after the K line; kept out of the array range, which is why the separator
	 * lookup is guarded.
	 */
	protected final static int ID_END = 100;

	/**
	 * Fills one field per non-empty line in the order date, L, W, VIN, application number, K. A
	 * line without its separator stops the loop, and the final check then clears all fields and
	 * throws ERROR_PARSING_DATASTREAM; fewer than six lines ends the same way. A value that is too
	 * short throws its own exception at once, without clearing fields already filled in this call.
	 */
	public void parseData(byte[] data) throws TestDeviceDataException {
		// CR and LF become two separate delimiter characters, so CRLF and bare LF both split lines
		// and empty lines between them produce no token.
		byte[] delimiterBytes = { 0x0d, 0x0a };
		String delimiter = new String(delimiterBytes);
		char delimiterSign = ' ';
		String token;
		int block = 0;
		int index = 0;
		boolean error = false;
		// The tokenizer starts with its whitespace delimiters, so the first hasMoreTokens only
		// checks for any non-whitespace text; nextToken(delimiter) then switches the delimiter set
		// to CR/LF for every later call. An empty or all-whitespace input skips the loop and fails
		// the final check.
		StringTokenizer st = new StringTokenizer(new String(data));
		token = "";
		this.parsedData = false;
		while (st.hasMoreTokens() && !error) {
			token = st.nextToken(delimiter);
			// ID_END is 100, outside the six-entry array, so the lookup is skipped once all blocks
			// are done.
			if (block != ID_END) {
				delimiterSign = this.delimiterSigns[block];
			}
			switch (block) {
			case ID_DATE:
				// The date is everything after the first ':', trimmed; fewer than 8 characters
				// throws WRONG_DATE_VALUE_LENGTH.
				index = token.indexOf(delimiterSign);
				if (index < 0) {
					// Setting error only ends the loop; block still advances below, but it can no
					// longer reach ID_END, so the final check throws.
					error = true;
				} else {
					date = token.substring(index + 1).trim();
					if (date != null) {
						if (date.length() < 8) {
							throw new TestDeviceDataException(
									"WRONG_DATE_VALUE_LENGTH", 1);
						}
					}
				}
				block = ID_LVALUE;
				break;
			case ID_LVALUE:
				index = token.indexOf(delimiterSign);
				if (index < 0) {
					error = true;
				} else {
					// Takes the text between '=' and the last three characters. Example: "L=1234
					// mm" has 9 characters and index 1, so substring(2, 6) gives "1234". If fewer
					// than three characters follow '=', the end falls before the start and an
					// unchecked StringIndexOutOfBoundsException escapes instead.
					lValue = token.substring(index + 1, token.length() - 3)
							.trim();
					if (lValue != null) {
						// After trimming, fewer than 4 characters throws WRONG_L_VALUE_LENGTH.
						if (lValue.length() < 4) {
							throw new TestDeviceDataException(
									"WRONG_L_VALUE_LENGTH", 1);
						}
					}
				}
				block = ID_WVALUE;
				break;
			case ID_WVALUE:
				index = token.indexOf(delimiterSign);
				if (index < 0) {
					error = true;
				} else {
					// Same scheme as L but drops the last five characters. Example: "W=8000 abcd"
					// has 11 characters, so substring(2, 6) gives "8000"; fewer than 4 remaining
					// characters throws WRONG_W_VALUE_LENGTH.
					wValue = token.substring(index + 1, token.length() - 5)
							.trim();
					if (wValue != null) {
						if (wValue.length() < 4) {
							throw new TestDeviceDataException(
									"WRONG_W_VALUE_LENGTH", 1);
						}
					}

				}
				block = ID_VIN;
				break;
			case ID_VIN:
				index = token.indexOf(delimiterSign);
				if (index < 0) {
					error = true;
				} else {
					// Starts two characters past ':', so the character right after the separator
					// is always dropped. Example: "VIN: ABC" has ':' at 3, so substring(5) gives
					// "ABC".
					vin = token.substring(index + 2, token.length()).trim();
				}
				block = ID_APPNO;
				break;
			case ID_APPNO:
				index = token.indexOf(delimiterSign);
				if (index < 0) {
					error = true;
				} else {
					// Same offset rule as the VIN line, using ':' as separator.
					appNo = token.substring(index + 2, token.length()).trim();
				}
				block = ID_KVALUE;
				break;
			case ID_KVALUE:
				// The K line ignores any separator: its first 20 characters are dropped. A line
				// shorter than 20 characters throws StringIndexOutOfBoundsException; exactly 20
				// gives an empty value that getK later cannot parse.
				kValue = token.substring(20).trim();
				block = ID_END;
				break;
			// Reached only in state ID_END, so lines after the K line are read and discarded.
			default:
			}
		}
		// Success needs the K line reached without a separator error; otherwise every field is
		// cleared so no partial record remains readable through the getters.
		if (!((block == ID_END) && !error)) {
			//parser exception
			this.date = "";
			this.lValue = "";
			this.wValue = "";
			this.vin = "";
			this.appNo = "";
			this.kValue = "";
			throw new TestDeviceDataException("ERROR_PARSING_DATASTREAM", 1);
		} else {
			// OK!
			this.parsedData = true;
		}
	}

	public String getAppNo() {
		return this.appNo;
	}

	public String getDate() {
		return this.date;
	}

	public String getVin() {
		return this.vin;
	}

	/**
	 * Returns the same appNo field as getAppNo.
	 */
	public String getErzeugnisschluessel() {
		return this.appNo;
	}

	/**
	 * Parses the stored string as a decimal integer; an empty or non-numeric value throws
	 * NumberFormatException, as it does before any successful parse.
	 */
	public Integer getK() {
		return new Integer(this.kValue);
	}

	public Integer getW() {
		return new Integer(this.wValue);
	}

	public Integer getL() {
		return new Integer(this.lValue);
	}

	/**
	 * From here on, the typed getters other than those backed by parsed fields return fixed values
	 * that do not depend on the data.
	 */
	public Integer getAwert() {
		Integer awert = new Integer(0);
		return awert;
	}

	public Boolean getBremse() {
		Boolean bremse = new Boolean(false);
		return bremse;
	}

	public Float getClkgang() {
		Float clkgang = new Float(0);
		return clkgang;
	}

	public Integer getKalt() {
		Integer kalt = new Integer(0);
		return kalt;
	}

	public String getKennzeichen() {
		return "";
	}

	public Float getKorrekturwert() {
		Float korrekturwert = new Float(0);
		return korrekturwert;
	}

	public Float getKorrWert() {
		Float korrwert = new Float(0);
		return korrwert;
	}

	public Integer getN1wert() {
		Integer n1wert = new Integer(0);
		return n1wert;
	}

	public Integer getNwert() {
		Integer nwert = new Integer(0);
		return nwert;
	}

	public String getReifentyp() {
		return "";
	}

	public Integer getRollenAnpassung() {
		Integer rollenanpassung = new Integer(0);
		return rollenanpassung;
	}

	public Integer getTcotyp() {
		// Unlike the zero defaults around it, this constant is 1.
		Integer tcotyp = new Integer(1);
		return tcotyp;
	}

	public Float getV() {
		return 0.0f;
	}

	public Float getV1() {
		return 0.0f;
	}

	public Float getV2() {
		return 0.0f;
	}

	public Float getV3() {
		return 0.0f;
	}

	public Integer getWegstrecke() {
		Integer wegstrecke = new Integer(0);
		return wegstrecke;
	}

	public Character getCardRenewalIndex() {
		return new Character(' ');
	}

	public Character getCardReplacementIndex() {
		return new Character(' ');
	}

	public Integer getAuthorisedSpeed() {
		return new Integer(0);
	}

	public Integer getCalibrationNumber() {
		return new Integer(0);
	}

	public Integer getCalibrationPurpose() {
		return new Integer(0);
	}

	public Integer getCardIssuingMemberstate() {
		return new Integer(0);
	}

	public Integer getCardType() {
		return new Integer(0);
	}

	public Integer getNewOdometer() {
		return new Integer(0);
	}

	public Integer getOldOdometer() {
		return new Integer(0);
	}

	public Integer getSensorSerialNumberManufacturerCode() {
		return new Integer(0);
	}

	public Integer getSensorSerialNumberMonth() {
		return new Integer(0);
	}

	public Integer getSensorSerialNumberType() {
		return new Integer(0);
	}

	public Integer getVrnCodepage() {
		return new Integer(0);
	}

	public Integer getVuSerialNumberManufacturerCode() {
		return new Integer(0);
	}

	public Integer getVuSerialNumberMonth() {
		return new Integer(0);
	}

	public Integer getVuSerialNumberType() {
		return new Integer(0);
	}

	public Long getNewTimeValue() {
		return new Long(0);
	}

	public Long getNextCalibrationDate() {
		return new Long(0);
	}

	public Long getOldTimeValue() {
		return new Long(0);
	}

	public Long getSensorSerialNumber() {
		return new Long(0);
	}

	public Long getVuSerialNumber() {
		return new Long(0);
	}

	public Long getWorkshopCardExpiryDate() {
		return new Long(0);
	}

	public String getDriverIdentification() {
		return "";
	}

	public String getTyreSize() {
		return "";
	}

	public String getVrn() {
		return "";
	}

	public String getVuPartNumber() {
		return "";
	}

	public String getWorkshopAddress() {
		return "";
	}

	public String getWorkshopName() {
		return "";
	}

	/**
	 * Also a fixed 1, returned as a primitive int.
	 */
	public int getSdsType() {
		return 1;
	}

	/**
	 * Each Str method calls its overridable getter, so a subclass override is reflected in the
	 * text; a null from such an override yields "" instead of an exception.
	 */
	public String getCardRenewalIndexStr() {
		String retValStr = "";
		Character retVal = this.getCardRenewalIndex();
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getCardReplacementIndexStr() {
		String retValStr = "";
		Character retVal = this.getCardReplacementIndex();
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getAuthorisedSpeedStr() {
		Integer retVal = this.getAuthorisedSpeed();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getCalibrationNumberStr() {
		Integer retVal = this.getCalibrationNumber();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getCalibrationPurposeStr() {
		Integer retVal = this.getCalibrationPurpose();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getCardIssuingMemberstateStr() {
		Integer retVal = this.getCardIssuingMemberstate();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getCardTypeStr() {
		Integer retVal = this.getCardType();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	/**
	 * Any NumberFormatException from getK passes through unchanged; the same holds for getLStr and
	 * getWStr.
	 */
	public String getKStr() {
		Integer retVal = this.getK();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getLStr() {
		Integer retVal = this.getL();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getNewOdometerStr() {
		Integer retVal = this.getNewOdometer();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getOldOdometerStr() {
		Integer retVal = this.getOldOdometer();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getSensorSerialNumberManufacturerCodeStr() {
		Integer retVal = this.getSensorSerialNumberManufacturerCode();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getSensorSerialNumberMonthStr() {
		Integer retVal = this.getSensorSerialNumberMonth();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getSensorSerialNumberTypeStr() {
		Integer retVal = this.getSensorSerialNumberType();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getVrnCodepageStr() {
		Integer retVal = this.getVrnCodepage();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getVuSerialNumberManufacturerCodeStr() {
		Integer retVal = this.getVuSerialNumberManufacturerCode();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getVuSerialNumberMonthStr() {
		Integer retVal = this.getVuSerialNumberMonth();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getVuSerialNumberTypeStr() {
		Integer retVal = this.getVuSerialNumberType();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getWStr() {
		Integer retVal = this.getW();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getNewTimeValueStr() {
		Long retVal = this.getNewTimeValue();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getNextCalibrationDateStr() {
		Long retVal = this.getNextCalibrationDate();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getOldTimeValueStr() {
		Long retVal = this.getOldTimeValue();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getSensorSerialNumberStr() {
		Long retVal = this.getSensorSerialNumber();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getVuSerialNumberStr() {
		Long retVal = this.getVuSerialNumber();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getWorkshopCardExpiryDateStr() {
		Long retVal = this.getWorkshopCardExpiryDate();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getDriverIdentificationStr() {
		String retVal = this.getDriverIdentification();
		String retValStr = "";
		if (retVal != null) {
			retValStr = (String) retVal;
		}
		return retValStr;
	}

	public String getTyreSizeStr() {
		String retVal = this.getTyreSize();
		String retValStr = "";
		if (retVal != null) {
			retValStr = (String) retVal;
		}
		return retValStr;
	}

	/**
	 * Returns the parsed VIN text, which is "" before a successful parse or after a failed one.
	 */
	public String getVinStr() {
		String retVal = this.getVin();
		String retValStr = "";
		if (retVal != null) {
			retValStr = (String) retVal;
		}
		return retValStr;
	}

	public String getVrnStr() {
		String retVal = this.getVrn();
		String retValStr = "";
		if (retVal != null) {
			retValStr = (String) retVal;
		}
		return retValStr;
	}

	public String getVuPartNumberStr() {
		String retVal = this.getVuPartNumber();
		String retValStr = "";
		if (retVal != null) {
			retValStr = (String) retVal;
		}
		return retValStr;
	}

	public String getWorkshopAddressStr() {
		String retVal = this.getWorkshopAddress();
		String retValStr = "";
		if (retVal != null) {
			retValStr = (String) retVal;
		}
		return retValStr;
	}

	public String getWorkshopNameStr() {
		String retVal = this.getWorkshopName();
		String retValStr = "";
		if (retVal != null) {
			retValStr = (String) retVal;
		}
		return retValStr;
	}

	/**
	 * Returns the parsed date text; empty after a failed parse because the fields are cleared.
	 */
	public String getDateStr() {
		String retVal = this.getDate();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal;
		}
		return retValStr;
	}

	public String getTcotypStr() {
		Integer retVal = this.getTcotyp();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getVStr() {
		Float retVal = this.getV();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getV1Str() {
		Float retVal = this.getV1();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getV2Str() {
		Float retVal = this.getV2();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getV3Str() {
		Float retVal = this.getV3();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getWegstreckeStr() {
		Integer retVal = this.getWegstrecke();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getKorrekturwertStr() {
		Float retVal = this.getKorrekturwert();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getBremseStr() {
		Boolean retVal = this.getBremse();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getReifentypStr() {
		String retVal = this.getReifentyp();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getSdsTypeStr() {
		// Wraps the primitive result, so the null check cannot trigger; the base class yields "1".
		Integer retVal = new Integer(this.getSdsType());
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getN1wertStr() {
		Integer retVal = this.getN1wert();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getNwertStr() {
		Integer retVal = this.getNwert();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getAwertStr() {
		Integer retVal = this.getAwert();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getClkgangStr() {
		Float retVal = this.getClkgang();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getErzeugnisschluesselStr() {
		// Reads appNo through getErzeugnisschluessel, so it matches getAppNo unless one of the two
		// is overridden.
		String retVal = this.getErzeugnisschluessel();
		String retValStr = "";
		if (retVal != null) {
			retValStr = (String) retVal;
		}
		return retValStr;
	}

	public String getKaltStr() {
		Integer retVal = this.getKalt();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getKorrWertStr() {
		Float retVal = this.getKorrWert();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getRollenAnpassungStr() {
		Integer retVal = this.getRollenAnpassung();
		String retValStr = "";
		if (retVal != null) {
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	/**
	 * Fixed default of -1.
	 */
	public Integer getVrnNation() {
		return new Integer(-1);
	}

	public String getVrnNationStr() {
		// Calls toString directly without the null check the other Str methods use; with the base
		// getter the result is "-1".
		return this.getVrnNation().toString();
	}

	public boolean hasParsedData() {
		// True only if the most recent parseData call reached ID_END without error.
		return this.parsedData;
	}

}
