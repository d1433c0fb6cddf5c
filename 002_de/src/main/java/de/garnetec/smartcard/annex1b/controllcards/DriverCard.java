/*
 * Reads a fixed series of elementary files from a smart card, gathers their bytes in the inherited
 * byteArrayOutputStream and then writes the current time into the card download file. readCard
 * drives the whole run. It opens a reader only when no handle is held and calls super.readCard. It
 * then calls each read method in a fixed order with storeDataInBuffer set to true, writes the
 * timestamp, and closes the reader only if it opened it. Sizes of the variable-length files come
 * from multiplier, which fillMultiplier scales from a byte array. readIdentification also passes
 * name, card number and issuing state to inherited setters.
 */
package de.garnetec.smartcard.annex1b.controllcards;

import com.dravivel.xFunction.xFunctionException;

import de.garnetec.convert.ConvertByteData;
import de.garnetec.convert.ISO8859;
import de.garnetec.smartcard.annex1b.CardStatusLoggerIf;
import de.garnetec.smartcard.pcsc.starcos.StarcosLibrary;
import de.garnetec.smartcard.pcsc.starcos.StarcosReturnCodeException;

import java.nio.charset.CharacterCodingException;

public class DriverCard extends AbstractControllCard {

	private static final int FID_EF_CARD_DOWNLOAD = 0x050E;
	private static final int FID_EF_DRIVING_LICENSE_INFO = 0x0521;
	private static final int FID_EF_EVENTS_DATA = 0x0502;
	private static final int FID_EF_FAULTS_DATA = 0x0503;
	private static final int FID_EF_DRIVER_ACTIVITY_DATA = 0x0504;
	private static final int FID_EF_VEHICLES_USED = 0x0505;
	private static final int FID_EF_PLACES = 0x0506;
	private static final int FID_EF_CURRENT_USAGE = 0x0507;
	private static final int FID_EF_CONTROL_ACTIVITY_DATA = 0x0508;
	private static final int FID_EF_SPECIFIC_CONDITIONS = 0x0522;

	private static final int DATA_LEN_EF_APPLICATION_IDENTIFICATION = 0x0a;
	private static final int DATA_LEN_EF_IDENTIFICATION = 0x8f;
	private static final int DATA_LEN_EF_CARD_DOWNLOAD = 0x04;
	private static final int DATA_LEN_EF_DRIVING_LICENSE_INFO = 0x35;
	private static final int DATA_LEN_EF_EVENTS_DATA = 0x00;
	private static final int DATA_LEN_EF_FAULTS_DATA = 0x00;
	private static final int DATA_LEN_EF_DRIVER_ACTIVITY_DATA = 0x04;
	private static final int DATA_LEN_EF_VEHICLES_USED = 0x02;
	private static final int DATA_LEN_EF_PLACES = 0x01;
	private static final int DATA_LEN_EF_CURRENT_USAGE = 0x13;
	private static final int DATA_LEN_EF_CONTROL_ACTIVITY_DATA = 0x2e;
	private static final int DATA_LEN_EF_SPECIFIC_CONDITIONS = 0x0118;

	/**
	 * Per-file factors: index 0 events, 1 faults, 2 vehicles used, 3 places, 5 activity bytes.
	 * fillMultiplier multiplies them in place, so a second call compounds the values instead of
	 * resetting them.
	 */
	private int[] multiplier = { 6, 2, 1, 1, 1, 1 };

	public DriverCard(String readerName, CardStatusLoggerIf cardStatusLogger) {
		super(readerName, cardStatusLogger);
	}

	public DriverCard(int handle, CardStatusLoggerIf cardStatusLogger) {
		super(handle, cardStatusLogger);
	}

	public DriverCard(CardStatusLoggerIf cardStatusLogger) {
		super(cardStatusLogger);
	}

	public byte[] readCard() throws xFunctionException,
			StarcosReturnCodeException {
		// A handle of -1 means no reader is open. Recording this lets a caller who passed an open
		// handle keep it open after the read.
		boolean allreadyOpened = (handle != -1);

		if (!allreadyOpened)
			handle = openReader();

		super.readCard();
		readIdentification(true);
		readCardDownload(true);
		readDrivingLicenseInfo(true);
		readEventsData(true);
		readFaultsData(true);
		readDriverActivityData(true);
		readVehiclesUsed(true);
		readPlaces(true);
		readCurrentUsage(true);
		readControlActivityData(true);
		readSpecificConditions(true);

		// The write runs after readCardDownload, so the buffered download file holds the value
		// from before this session.
		writeLastDownloadDate();

		// Only a reader opened by this call is closed here.
		if (!allreadyOpened)
			closeReader();

		cardStatusLogger.setStatusText("");

		return byteArrayOutputStream.toByteArray();
	}

	private void writeLastDownloadDate() throws xFunctionException,
			StarcosReturnCodeException {
		cardStatusLogger.setOperationText("UPDATING_LAST_DOWNLOAD_DATE");
		byte[] data = new byte[4];
		// Whole seconds since the epoch; the shifts below keep only the low 32 bits.
		long time = System.currentTimeMillis() / 1000;

		// Big-endian packing: a time of 0x12345678 gives the bytes 12 34 56 78.
		data[0] = (byte) ((time & 0xff000000L) >> 24);
		data[1] = (byte) ((time & 0x00ff0000L) >> 16);
		data[2] = (byte) ((time & 0x0000ff00L) >> 8);
		data[3] = (byte) ((time & 0x000000ffL));

		writeFile(FID_EF_CARD_DOWNLOAD, 0, data);
	}

	public byte[] readApplicationIdentification(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("APPLICATION_IDENTIFICATION");
		// readCard here does not call this method itself; the result is returned and buffered only
		// when storeDataInBuffer is set.
		byte[] retVal = readFile(0x0501, 0,
				DATA_LEN_EF_APPLICATION_IDENTIFICATION, true, storeDataInBuffer);
		return retVal;
	}

	public byte[] readIdentification(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("IDENTIFICATION");
		byte[] retVal = readFile(0x0520, 0,
				DATA_LEN_EF_IDENTIFICATION, true, storeDataInBuffer);

		try {
			// The surname is 35 bytes starting at offset 71, decoded with the code-page byte at
			// offset 70. If that decoding throws CharacterCodingException, the same bytes are
			// decoded with the platform default charset instead.
			setSurename(ISO8859.getStringCP(retVal, 71, 35, retVal[70]));
		} catch (CharacterCodingException ex) {
			setSurename(new String(retVal, 71, 35));
		}
		try {
			// The first name uses the same layout one field later: a code-page byte at 106, then
			// 35 bytes from 107.
			setFirstname(ISO8859.getStringCP(retVal, 107, 35, retVal[106]));
		} catch (CharacterCodingException ex) {
			setFirstname(new String(retVal, 107, 35));
		}

		// The card number is taken from the 16 bytes at offsets 6 to 21. The issuing member state
		// is byte 5, read unsigned, so 0xFF gives 255 rather than -1.
		setCardnumber(ConvertByteData.convertUnsignedByteArrayToString(retVal,
				6, 16, true));
		setCardIssuingMemberstate(ConvertByteData
				.convertUnsignedByteToInt(retVal[5]));
		return retVal;
	}

	public byte[] readCardDownload(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("CARD_DOWNLOAD");
		byte[] retVal = readFile(FID_EF_CARD_DOWNLOAD, 0,
				DATA_LEN_EF_CARD_DOWNLOAD, true, storeDataInBuffer);
		return retVal;
	}

	public byte[] readDrivingLicenseInfo(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("DRIVING_LICENSE");
		byte[] retVal = readFile(FID_EF_DRIVING_LICENSE_INFO, 0,
				DATA_LEN_EF_DRIVING_LICENSE_INFO, true, storeDataInBuffer);
		return retVal;
	}

	public byte[] readEventsData(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("EVENT_DATA");
		// Length is 0 + 24 * multiplier[0]. With the start value 6 that is 144 bytes. After
		// fillMultiplier with data[8] = 12 it is 24 * 72 = 1728 bytes.
		byte[] retVal = readFile(FID_EF_EVENTS_DATA, 0, DATA_LEN_EF_EVENTS_DATA
				+ 24 * multiplier[0], true, storeDataInBuffer);
		return retVal;
	}

	public byte[] readFaultsData(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("FAULT_DATA");
		// Length is 24 * multiplier[1]. That is 48 bytes before scaling, and 24 * 2 * data[9]
		// after.
		byte[] retVal = readFile(FID_EF_FAULTS_DATA, 0, DATA_LEN_EF_FAULTS_DATA
				+ 24 * multiplier[1], true, storeDataInBuffer);
		return retVal;
	}

	public byte[] readDriverActivityData(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("DRIVER_ACTIVITY");
		// Here multiplier[5] is added as a byte count, not multiplied by a record size. The length
		// is 4 plus the two-byte value read at offset 10 of the scaling data.
		byte[] retVal = readFile(FID_EF_DRIVER_ACTIVITY_DATA, 0,
				DATA_LEN_EF_DRIVER_ACTIVITY_DATA + multiplier[5], true,
				storeDataInBuffer);
		return retVal;
	}

	public byte[] readVehiclesUsed(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("VEHICLE_USED");
		// Length is 2 + 31 * multiplier[2], where the factor is the two-byte value at offset 12.
		// For example, 84 gives 2606 bytes.
		byte[] retVal = readFile(FID_EF_VEHICLES_USED, 0,
				DATA_LEN_EF_VEHICLES_USED + 31 * multiplier[2], true,
				storeDataInBuffer);
		return retVal;
	}

	public byte[] readPlaces(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("PLACE_DATA");
		// Length is 1 + 10 * multiplier[3]. For example, data[14] = 112 gives 1121 bytes.
		byte[] retVal = readFile(FID_EF_PLACES, 0, DATA_LEN_EF_PLACES + 10
				* multiplier[3], true, storeDataInBuffer);
		return retVal;
	}

	public byte[] readCurrentUsage(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("CURRENT_USSAGE");
		byte[] retVal = readFile(FID_EF_CURRENT_USAGE, 0,
				DATA_LEN_EF_CURRENT_USAGE, true, storeDataInBuffer);
		return retVal;
	}

	public byte[] readControlActivityData(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("CONTROL_ACTIVITIES");
		byte[] retVal = readFile(FID_EF_CONTROL_ACTIVITY_DATA, 0,
				DATA_LEN_EF_CONTROL_ACTIVITY_DATA, true, storeDataInBuffer);
		return retVal;
	}

	public byte[] readSpecificConditions(boolean storeDataInBuffer)
			throws xFunctionException, StarcosReturnCodeException {
		cardStatusLogger.setOperationText("SPECIFIC_CONDITION");
		byte[] retVal = readFile(FID_EF_SPECIFIC_CONDITIONS, 0,
				DATA_LEN_EF_SPECIFIC_CONDITIONS, true, storeDataInBuffer);
		return retVal;
	}

	/**
	 * Bytes 8, 9 and 14 are read as single unsigned values, and offsets 12 and 10 as two-byte
	 * values. A zero byte makes its file's variable part empty, for example an events read of
	 * length 0.
	 */
	protected void fillMultiplier(byte[] data) {
		multiplier[0] *= ConvertByteData.convertUnsignedByteToInt(data[8]);
		multiplier[1] *= ConvertByteData.convertUnsignedByteToInt(data[9]);
		multiplier[2] *= ConvertByteData.convertUnsignedByteArrayToInt(data,
				12, 2);
		multiplier[3] *= ConvertByteData.convertUnsignedByteToInt(data[14]);
		multiplier[5] *= ConvertByteData.convertUnsignedByteArrayToInt(data,
				10, 2);
	}

	/**
	 * Test entry point: it turns on journaling, picks the first listed terminal and reads the
	 * card. An empty terminal list throws ArrayIndexOutOfBoundsException, which the catch below
	 * prints.
	 */
	public static void main(String[] args) {
		try {
			DriverCard controllCard = new DriverCard(null);

			StarcosLibrary starcosLibrary = controllCard.getStarcosLibrary();
			starcosLibrary.stmJournalOn();

			String[] terminals = starcosLibrary.stmGetTermList();
			controllCard.setReaderName(terminals[0]);

			byte[] data = controllCard.readCard();

			System.out.println("Number of read bytes: " + data.length);
			starcosLibrary.stmJournalOff();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
