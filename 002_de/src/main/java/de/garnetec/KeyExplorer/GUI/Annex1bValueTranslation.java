/*
 * Turns numeric codes into display text. Most codes index a String array or the eventsFaultsHash
 * table to pick a key, and that key is then looked up in the annex1BValueDescriptions resource
 * bundle for the current locale. The bundle is loaded when the single shared instance is built,
 * and setLocale loads it again. Nation and region short codes and manufacturer names come straight
 * from the code tables without a bundle lookup. getText(String) and getEventFaultDescription catch
 * lookup failures; the other translating getters let ResourceBundle's MissingResourceException
 * reach the caller.
 */
package de.garnetec.KeyExplorer.GUI;

import de.garnetec.KeyExplorer.Model.GlobalData;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class reads the translation settings from the ressource bundle <code>annex1BValueDescriptions</code>
 * 
 */
public class Annex1bValueTranslation {

	/**
	 * Indexed by nation code 0..51, so an entry's position is its code. Entry 0 is empty, which
	 * makes getNationAlphaLong skip the bundle lookup for code 0.
	 */
	private static final String[] NATIONALPHASHORT = new String[] {
	/* 0 */"",
	/* 1 */"A",
	/* 2 */"AL",
	/* 3 */"AND",
	/* 4 */"ARM",
	/* 5 */"AZ",
	/* 6 */"B",
	/* 7 */"BG",
	/* 8 */"BIH",
	/* 9 */"BY",
	/* 10 */"CH",
	/* 11 */"CY",
	/* 12 */"CZ",
	/* 13 */"D",
	/* 14 */"DK",
	/* 15 */"E",
	/* 16 */"EST",
	/* 17 */"F",
	/* 18 */"FIN",
	/* 19 */"FL",
	/* 20 */"FR",
	/* 21 */"UK",
	/* 22 */"GE",
	/* 23 */"GR",
	/* 24 */"H",
	/* 25 */"HR",
	/* 26 */"I",
	/* 27 */"IRL",
	/* 28 */"IS",
	/* 29 */"KZ",
	/* 30 */"L",
	/* 31 */"LT",
	/* 32 */"LV",
	/* 33 */"M",
	/* 34 */"MC",
	/* 35 */"MD",
	/* 36 */"MK",
	/* 37 */"N",
	/* 38 */"NL",
	/* 39 */"P",
	/* 40 */"PL",
	/* 41 */"RO",
	/* 42 */"RSM",
	/* 43 */"RUS",
	/* 44 */"S",
	/* 45 */"SK",
	/* 46 */"SLO",
	/* 47 */"TM",
	/* 48 */"TR",
	/* 49 */"UA",
	/* 50 */"V",
	/* 51 */"YU" };

	/**
	 * Indexed by region id. getRegionAlphaShort accepts only 1..17, so entry 0 is never returned
	 * from the table.
	 */
	private static final String[] REGIONALPHASHORT = new String[] {
	/*  0 */"",
	/*  1 */"AN",
	/*  2 */"AR",
	/*  3 */"AST",
	/*  4 */"C",
	/*  5 */"CAT",
	/*  6 */"CL",
	/*  7 */"CM",
	/*  8 */"CV",
	/*  9 */"EXT",
	/* 10 */"G",
	/* 11 */"IB",
	/* 12 */"IC",
	/* 13 */"LR",
	/* 14 */"M",
	/* 15 */"MU",
	/* 16 */"NA",
	/* 17 */"PV" };

	/**
	 * Bundle keys indexed by equipment type code. getEquipmentType accepts 0..7, while
	 * getCardNames accepts only 1..7 and uses NO_CARD for 0.
	 */
	private static final String[] EQUIPMENT_TYPE = new String[] {
	/* 0 */"RESERVED",
	/* 1 */"DRIVER_CARD",
	/* 2 */"WOKSHOP_CARD",
	/* 3 */"CONTROL_CARD",
	/* 4 */"COMPANY_CARD",
	/* 5 */"MANUFACTURING_CARD",
	/* 6 */"VEHICLE_UNIT",
	/* 7 */"MOTION_SENSOR" };

	/**
	 * This table and the key tables below are read through the private getText(String[], int), so
	 * array position equals code value. Appending keeps existing codes stable, but reordering
	 * changes what every code displays.
	 */
	private static final String[] CALIBRATION_PURPOSE = new String[] {
	/* 0 */"RESERVED",
	/* 1 */"ACTIVATION",
	/* 2 */"INITIAL_INSTALLATION",
	/* 3 */"INSTALLATION",
	/* 4 */"CALIBRATION" };

	private static final String[] PLACE_ENTRY_TYPE = new String[] {
	/* 0 */"PLACE_BEGIN_INSERTION",
	/* 1 */"PLACE_END_WITHDRAWAL",
	/* 2 */"PLACE_BEGIN_MANUALLY",
	/* 3 */"PLACE_END_MANUALLY",
	/* 4 */"PLACE_BEGIN_TIME_VU",
	/* 5 */"PLACE_END_TIME_VU" };

	private static final String[] SPECIFIC_COND_DESCRIPTION = new String[] {
	/* 0 */"RESERVED",
	/* 1 */"VU_NOT_NECESSARY_START",
	/* 2 */"VU_NOT_NECESSARY_END",
	/* 3 */"FERRY_TRAIN" };

	private static final String[] ACTIVITY_DESCRIPTION = new String[] {
	/* 0 */"BREAK_REST",
	/* 1 */"AVAILABILITY",
	/* 2 */"WORK",
	/* 3 */"DRIVING" };

	/**
	 * getDrivingStatus indexes DRIVING_STATUS with the driving status only when the card state is
	 * 0; otherwise it indexes ENTRY_STATUS with the same value.
	 */
	public static final String[] CARD_STATE = new String[] {
	/* 0 */"INSERTED",
	/* 1 */"NOT_INSERTED" };

	public static final String[] DRIVING_STATUS = new String[] {
	/* 0 */"SINGLE",
	/* 1 */"CREW" };

	public static final String[] ENTRY_STATUS = new String[] {
	/* 0 */"UNKNOWN",
	/* 1 */"MANUAL_ENTRY" };

	/**
	 * Indexed by purpose id 0..6 in getEventFaultPurpose; larger ids fall back to the RFU key.
	 */
	private static final String[] EVENT_FAULT_PURPOSE = new String[] {
	/* 0 */"EVENT_PURPOSE_01",
	/* 1 */"EVENT_PURPOSE_02",
	/* 2 */"EVENT_PURPOSE_03",
	/* 3 */"EVENT_PURPOSE_04",
	/* 4 */"EVENT_PURPOSE_05",
	/* 5 */"EVENT_PURPOSE_06",
	/* 6 */"EVENT_PURPOSE_07" };

	/** The instance of the internationalization object */
	protected ResourceBundle ANNEX1BVALUETRANS;

	/** The current locale */
	public Locale actLocale = Locale.getDefault();

	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static Annex1bValueTranslation annex1bValueTranslation = null;

	/**
	 * Maps Integer event/fault codes to bundle keys and is filled once by init. Codes with no
	 * entry give an empty description.
	 */
	private Hashtable eventsFaultsHash = new Hashtable();

	/**
	 * The first call builds the instance with Locale.getDefault(); after that, only setLocale
	 * changes the language.
	 */
	public static final Annex1bValueTranslation getInstance() {
		if (annex1bValueTranslation == null) {
			annex1bValueTranslation = new Annex1bValueTranslation();
		}
		return annex1bValueTranslation;
	}

	private Annex1bValueTranslation() {
		// The bundle must be loaded before any getter runs. ResourceBundle.getBundle throws
		// MissingResourceException if no bundle is found, and then no instance is stored.
		ANNEX1BVALUETRANS = ResourceBundle.getBundle(
				"de.garnetec.KeyExplorer.GUI.Ressources.annex1BValueDescriptions",
				actLocale);
		init();
	}

	/**
	 * Codes come in blocks 0-9, 16-24, 32-37, 48-53 and 64; the gaps between blocks have no entry.
	 * After all puts, codes 0, 16, 32, 48 and 64 map to EVENT_NO_ADD_INFORMATION.
	 */
	private void init() {
		// EventFaults Handling
		eventsFaultsHash.put(new Integer(0), "EVENT_COMMON");
		eventsFaultsHash.put(new Integer(0), "EVENT_NO_ADD_INFORMATION");
		eventsFaultsHash.put(new Integer(1), "EVENT_INVALID_CARD");
		eventsFaultsHash.put(new Integer(2), "EVENT_CARD_CONFLICT");
		eventsFaultsHash.put(new Integer(3), "EVENT_TIME_OVERLAP");
		eventsFaultsHash.put(new Integer(4), "EVENT_DRIVING_WITHOUT_CARD");
		eventsFaultsHash
				.put(new Integer(5), "EVENT_INSERTING_CARD_WHILE_DRIVING");
		eventsFaultsHash.put(new Integer(6), "EVENT_LAST_STEP_NOT_FINISHED");
		eventsFaultsHash.put(new Integer(7), "EVENT_OVERSPEEDING");
		eventsFaultsHash.put(new Integer(8), "EVENT_POWER_INTERRUPTION");
		eventsFaultsHash.put(new Integer(9), "EVENT_DATA_ERROR");

		eventsFaultsHash.put(new Integer(16), "EVENT_NO_ADD_INFORMATION");
		eventsFaultsHash.put(new Integer(17), "EVENT_AUTH_FAILED_SENSOR");
		eventsFaultsHash.put(new Integer(18),
				"EVENT_AUTH_FAILED_CONTROLL_CARD");
		eventsFaultsHash.put(new Integer(19), "EVENT_CHANGES_SENSOR");
		eventsFaultsHash.put(new Integer(20), "EVENT_INTEGRITY_ERROR_CARD");
		eventsFaultsHash
				.put(new Integer(21), "EVENT_INTEGRITY_ERROR_USERDATA");
		eventsFaultsHash.put(new Integer(22),
				"EVENT_INTERNAL_DATATRANSMISSIN_ERROR");
		eventsFaultsHash.put(new Integer(23), "EVENT_CASE_OPENED");
		eventsFaultsHash.put(new Integer(24), "EVENT_HARDWARE_MANIPULATI0N");

		eventsFaultsHash.put(new Integer(32), "EVENT_NO_ADD_INFORMATION");
		eventsFaultsHash.put(new Integer(33), "EVENT_AUTH_FAILED");
		eventsFaultsHash.put(new Integer(34), "EVENT_INTEGRITY_MEMORY_DATA");
		eventsFaultsHash.put(new Integer(35),
				"EVENT_INTERNAL_DATATRANSMISSIN_ERROR");
		eventsFaultsHash.put(new Integer(36), "EVENT_CASE_OPENED");
		eventsFaultsHash.put(new Integer(37), "EVENT_HARDWARE_MANIPULATION");

		eventsFaultsHash.put(new Integer(48), "EVENT_NO_ADD_INFORMATION");
		eventsFaultsHash.put(new Integer(49), "EVENT_INTERNAL_VU_ERROR");
		eventsFaultsHash.put(new Integer(50), "EVENT_PRINTER_ERROR");
		eventsFaultsHash.put(new Integer(51), "EVENT_DISPLAY_ERROR");
		eventsFaultsHash.put(new Integer(52), "EVENT_ERROR_DOWNLOADING");
		eventsFaultsHash.put(new Integer(53), "EVENT_SENSOR_FAULT");
		eventsFaultsHash.put(new Integer(64), "EVENT_NO_ADD_INFORMATION");
	}

	/**
	 * Falls back to the key itself, so a missing key "FOO" displays as "FOO" rather than failing.
	 */
	public String getText(String key) {
		try {
			String descr = ANNEX1BVALUETRANS.getString(key);
			return descr;
		} catch (Exception ex) {
			return key;
		}
	}

	/**
	 * Sets the current translation language. 
	 * For the supported language look in the resources directory. 
	 * 
	 * @param locale 
	 * 				The selected language code
	 * @see 			Locale
	 */
	public void setLocale(Locale locale) {
		// Only this translator's bundle is replaced; texts returned earlier keep their old
		// language.
		actLocale = locale;
		ANNEX1BVALUETRANS = ResourceBundle.getBundle(
				"de.garnetec.KeyExplorer.GUI.Ressources.annex1BValueDescriptions",
				actLocale);
	}

	/**
	 * Only the upper bound is checked, so a negative code throws ArrayIndexOutOfBoundsException.
	 * Example: 13 gives "D", 254 gives "EUR", and 100 falls through to "NA".
	 */
	public String getNationAlphaShort(int nationNumeric) {
		String retVal = "NA";
		if (nationNumeric <= 51) {
			retVal = NATIONALPHASHORT[nationNumeric];
		} else if (nationNumeric == 253) {
			retVal = "EC";
		} else if (nationNumeric == 254) {
			retVal = "EUR";
		} else if (nationNumeric == 255) {
			retVal = "WLD";
		}
		return retVal;
	}

	public String getRegionAlphaShort(int regionId) {
		String retVal = "";
		// Region ids 0 and below, or 18 and above, return an empty string.
		if ((regionId > 0) && (regionId < REGIONALPHASHORT.length)) {
			retVal = REGIONALPHASHORT[regionId];
		}
		return retVal;
	}

	public String getRegionAlphaLong(int regionId) {
		String retVal = getRegionAlphaShort(regionId);
		// An empty short code skips the lookup, so an unknown region returns "". A short code
		// missing from the bundle throws MissingResourceException.
		if (retVal.length() > 0) {
			retVal = ANNEX1BVALUETRANS.getString(retVal);
		}
		return retVal;
	}

	public String getNationAlphaLong(int nationNumeric) {
		String retVal = getNationAlphaShort(nationNumeric);
		// Because 52..252 yield "NA", that string is looked up as a key too; only code 0 returns
		// "" untranslated.
		if (retVal.length() > 0) {
			retVal = ANNEX1BVALUETRANS.getString(retVal);
		}
		return retVal;
	}

	public String getEquipmentType(int equipmentType) {
		String retVal = "RFU";
		// Codes 8 and above are translated through the RFU key; a negative code throws
		// ArrayIndexOutOfBoundsException.
		if (equipmentType < EQUIPMENT_TYPE.length) {
			retVal = EQUIPMENT_TYPE[equipmentType];
		}
		retVal = ANNEX1BVALUETRANS.getString(retVal);
		return retVal;
	}

	public String getCardNames(int cardType) {
		String retVal = "NO_CARD";

		// Both 0 and codes of 8 or more map to the NO_CARD key before translation.
		if ((cardType < EQUIPMENT_TYPE.length) && (cardType > 0)) {
			retVal = EQUIPMENT_TYPE[cardType];
		}
		retVal = ANNEX1BVALUETRANS.getString(retVal);
		return retVal;

	}

	public String getManufacturerCode(int manufacturerCode) {
		String retVal = "";
		// Known codes return fixed names that are not translated. Any other code returns its
		// decimal form, for example 99 gives "99".
		if (manufacturerCode == 16) {
			retVal = "ACTIA";
		} else if (manufacturerCode == 64) {
			retVal = "Giesecke & Devrient GmbH";
		} else if (manufacturerCode == 65) {
			retVal = "GEM plus";
		} else if (manufacturerCode == 128) {
			retVal = "OSCARD";
		} else if (manufacturerCode == 160) {
			retVal = "SETEC";
		} else if (manufacturerCode == 161) {
			retVal = "SIEMENS VDO";
		} else if (manufacturerCode == 162) {
			retVal = "STONERIDGE";
		} else if (manufacturerCode == 170) {
			retVal = "TACHOCONTROL";
		} else {
			retVal = Integer.toString(manufacturerCode);
		}
		return retVal;
	}

	public String getCalibrationPurpose(int calibrationPurpose) {
		return getText(CALIBRATION_PURPOSE, calibrationPurpose);
	}

	public String getSlot(int slot) {
		String retVal = "";
		// Slot 0 maps to the DRIVER key and slot 1 to CODRIVER, each translated.
		if (slot == 0) {
			retVal = "DRIVER";
		} else if (slot == 1) {
			retVal = "CODRIVER";
		}
		retVal = ANNEX1BVALUETRANS.getString(retVal);
		return retVal;
	}

	public String getManualEntries(int manualEntry) {
		String retVal = "";
		if (manualEntry == 0) {
			retVal = ANNEX1BVALUETRANS.getString("NO_ENTRY");
		} else if (manualEntry == 1) {
			retVal = ANNEX1BVALUETRANS.getString("MANUAL_ENTRIES");
		} else {
			// Values other than 0 and 1 are shown as plain numbers, for example 2 gives "2".
			retVal = Integer.toString(manualEntry);
		}
		return retVal;
	}

	public String getPlaceEntryType(int placeEntryType) {
		return getText(PLACE_ENTRY_TYPE, placeEntryType);
	}

	public String getSpecificCondDescription(int condType) {
		return getText(SPECIFIC_COND_DESCRIPTION, condType);
	}

	public String getActivityDescription(int activityType) {
		return getText(ACTIVITY_DESCRIPTION, activityType);
	}

	public String getCardState(int cardState) {
		return getText(CARD_STATE, cardState);
	}

	public String getDrivingStatus(int drivingStatus, int cardState) {
		// Example: drivingStatus 1 with cardState 0 translates CREW; with cardState 1 the same
		// value translates MANUAL_ENTRY.
		if (cardState == 0) {
			return getText(DRIVING_STATUS, drivingStatus);
		} else {
			return getText(ENTRY_STATUS, drivingStatus);
		}
	}

	public String getEventFaultDescription(int eventType) {
		// A code without an entry, such as 10, yields null here and becomes "". If translation
		// throws, the error is logged and the untranslated key is returned.
		String retVal = (String) eventsFaultsHash.get(new Integer(eventType));
		try {
			if ((retVal != null) && (retVal.length() > 0)) {
				retVal = ANNEX1BVALUETRANS.getString(retVal);
			} else {
				retVal = "";
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}

	public String getEventFaultPurpose(int purposeId) {
		String retVal = "RFU";

		if (purposeId < EVENT_FAULT_PURPOSE.length) {
			retVal = EVENT_FAULT_PURPOSE[purposeId];
		}
		retVal = ANNEX1BVALUETRANS.getString(retVal);
		return retVal;
	}

	/**
	 * An index past the end returns "" without a lookup; a negative index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getText(String[] keyArray, int index) {
		String retVal = "";
		if (index < keyArray.length) {
			retVal = ANNEX1BVALUETRANS.getString(keyArray[index]);
		}
		return retVal;
	}

}
