/*
 * Wraps one of four calibration-device implementations behind a single object chosen by device
 * name. createInstance first turns a serial-port description into Properties under "comm.rs232.*"
 * keys. The private constructor then checks the name, builds the matching implementation with the
 * language code, and hands it those properties. The same device object is kept under two
 * interfaces: CalibrationEquipmentIf carries transfer control (reading, stopping, progress, wait
 * time, state), and CalibrationRecordIf carries the record getters. Every record getter delegates
 * to the device, and each ...Str variant turns a null into "" and any other value into its
 * toString text, so display code never sees null.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC.ATC;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC750.ATC750;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.BufferedSDS.BufferedSDS;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.CTC.CTC;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.ProgressViewerIf;
import de.garnetec.KIPAS20.Devices.SerialDeviceIfSpec;

import java.util.Properties;

/**
 * Diese Klasse repräsentiert ein spezifisches Prüfgerät
 * Es wird durch eine statische Factory-Methode bereitgestellt.
 * Es wird zurzeit unterstützt:
 * 
 * ATCBTCMTC740
 * ATCBTCMTC750
 * BUFFEREDSDS
 * CTC
 */
public final class CalEquipment implements CalibrationRecordIf {
	
	/**
	 * Accepted device names; the constructor compares against them with exact, case-sensitive
	 * equals, so "ctc" or "CTC " is rejected.
	 */
	public final static String DEV_ATC740="ATCBTCMTC740";
	public final static String DEV_ATC750="ATCBTCMTC750";
	public final static String DEV_BUFFEREDSDS="BUFFEREDSDS";
	public final static String DEV_CTC="CTC";
	
	/**
	 * Language codes callers may pass as lang; the constructor stores and forwards lang without
	 * checking it against these values.
	 */
	public final static String DEV_ATC_LANG_EN="GB";
	public final static String DEV_ATC_LANG_DE="DE";
	
	/**
	 * Device implementation that performs the transfer, assigned once in the constructor and never
	 * null afterwards, since a failed check throws before any instance exists.
	 */
	private CalibrationEquipmentIf calibrationEquipment=null;
		
	/**
	 * The same object as calibrationEquipment, cast to the record interface; the two fields always
	 * point to one device, so data read through readData is what the record getters report.
	 */
	private CalibrationRecordIf calEquipmentCalibrationData=null;
	
	/**
	 * Language code as given to createInstance; it is returned by getLang and passed to the device
	 * constructor.
	 */
	private String calDeviceLang="";
	/**
	 * Prüft den Gerätenamen und erzeugt die passende Geräteimplementierung.
	 * @throws TestDeviceException bei unbekanntem Gerätenamen
	 */
	private CalEquipment(String devicename, String lang,Properties connprops) throws TestDeviceException{
				
		// A null devicename throws NullPointerException here, before any device is built; any
		// other unlisted name throws TestDeviceException with code 1.
		if (    (!devicename.equals(DEV_ATC740))
				&& (!devicename.equals(DEV_CTC)) 
				&& (!devicename.equals(DEV_ATC750))
				&& (!devicename.equals(DEV_BUFFEREDSDS))
				){
				throw new TestDeviceException("UNKNOWN_DEVICE",1); 
		}
		// Set only after the name check passed, so no instance ever holds a language for a
		// rejected device.
		this.calDeviceLang=lang;
		
		if (devicename.equals(DEV_ATC740)){
			this.calibrationEquipment=new ATC(lang);
		}else if (devicename.equals(DEV_ATC750)) {
			this.calibrationEquipment=new ATC750(lang);
		}else if (devicename.equals(DEV_BUFFEREDSDS)){
			this.calibrationEquipment=new BufferedSDS(lang);
		}else {
			this.calibrationEquipment=new CTC(lang);	
		}
		// Connection parameters are handed over before the constructor returns, so every instance
		// that callers receive already has its port settings.
		calibrationEquipment.setConnParam(connprops);
		// The cast requires each device class to implement CalibrationRecordIf as well; one that
		// did not would raise ClassCastException here and no CalEquipment would be created.
		this.calEquipmentCalibrationData=(CalibrationRecordIf)this.calibrationEquipment;
	}
	
	/**
	 * Erzeugt ein Objekt von CalEquipment
	 */
	public static CalEquipment createInstance(String devicename, String lang,SerialDeviceIfSpec serialdeviceif) throws TestDeviceException{
		// Properties are built before the name is checked, so a null or incomplete serial
		// description fails in the conversion helpers even when the device name is unknown.
		Properties connprops=createConnProps(serialdeviceif);
		CalEquipment calequipment=new CalEquipment(devicename, lang,connprops);
		return calequipment;
	}
	
	/**
	 * Delegates to the device; the viewer is stored there, not in this wrapper, so it must be set
	 * on this instance before a transfer whose progress should be shown.
	 */
	public void setProgressViewer(ProgressViewerIf progressviewer){
		this.calibrationEquipment.setProgressViewer(progressviewer);
	}
		
	/**
	 * Returns the device's raw bytes unchanged and lets both exception types pass through; the
	 * record getters below then read from the same device object.
	 */
	public byte[] readData() throws TestDeviceException, TestDeviceDataException {
		return this.calibrationEquipment.readData();
	}

	/**
	 * Delegates the stop request to the device; how a running readData reacts is up to the
	 * implementation.
	 */
	public void stopTransfer(){
		this.calibrationEquipment.stopTransfer();
	}
	
	public String getAppNo() {
		return this.calEquipmentCalibrationData.getAppNo();
	}

	public String getDate() {
		return this.calEquipmentCalibrationData.getDate();
	}

	public String getVin() {
		return this.calEquipmentCalibrationData.getVin();
	}

	public String getErzeugnisschluessel() {
		return this.calEquipmentCalibrationData.getErzeugnisschluessel();
	}

	public Integer getK() {
		return this.calEquipmentCalibrationData.getK();
	}
	
	public Integer getW() {
		return this.calEquipmentCalibrationData.getW();
	}

	public Integer getL() {
		return this.calEquipmentCalibrationData.getL();
	}

	public Integer getAwert() {
		return this.calEquipmentCalibrationData.getAwert();
	}

	public Boolean getBremse() {
		return this.calEquipmentCalibrationData.getBremse();
	}

	public Float getClkgang() {
		return this.calEquipmentCalibrationData.getClkgang();
	}

	/**
	 * Unlike the other getters this one answers from the wrapper's own field, not from the device
	 * record.
	 */
	public String getLang() {
		return this.calDeviceLang;
	}

	public Long getVuSerialNumber() {
		return this.calEquipmentCalibrationData.getVuSerialNumber();
	}

	public Integer getKalt() {
		return this.calEquipmentCalibrationData.getKalt();
	}

	public String getVrn() {
		return this.calEquipmentCalibrationData.getVrn();
	}

	public Float getKorrekturwert() {
		return this.calEquipmentCalibrationData.getKorrekturwert();
	}

	public Float getKorrWert() {
		return this.calEquipmentCalibrationData.getKorrWert();
	}

	public Integer getN1wert() {
		return this.calEquipmentCalibrationData.getN1wert();
	}

	public Integer getNwert() {
		return this.calEquipmentCalibrationData.getNwert();
	}

	public String getReifentyp() {
		return this.calEquipmentCalibrationData.getReifentyp();
	}

	public Integer getRollenAnpassung() {
		return this.calEquipmentCalibrationData.getRollenAnpassung();
	}

	public Integer getTcotyp() {
		return this.calEquipmentCalibrationData.getTcotyp();
	}

	public Float getV() {
		return this.calEquipmentCalibrationData.getV();
	}

	public Float getV1() {
		return this.calEquipmentCalibrationData.getV1();
	}

	public Float getV2() {
		return this.calEquipmentCalibrationData.getV2();
	}

	public Float getV3() {
		return this.calEquipmentCalibrationData.getV3();
	}

	public Integer getWegstrecke() {
		return this.calEquipmentCalibrationData.getWegstrecke();
	}
	
	
	/**
	 * Maps each serial setting to a property, converting names and numbers into
	 * FLOWCONTROL_/STOPBITS_/DATABITS_ tokens; baud rate and COM port are copied as given.
	 * Properties.setProperty rejects null values, so getBaudrate and getComPort must return
	 * non-null strings.
	 */
	private static Properties createConnProps(SerialDeviceIfSpec serialdevice){
		Properties prop=new Properties();
		prop.setProperty("comm.rs232.baudrate", serialdevice.getBaudrate());
		prop.setProperty("comm.rs232.comport",  serialdevice.getComPort());
		// Flow control is read twice and split into separate in and out directions, e.g.
		// "HARDWARE" gives FLOWCONTROL_RTSCTS_IN and FLOWCONTROL_RTSCTS_OUT.
		prop.setProperty("comm.rs232.flowcontrol.in", transferFlowControlIn(serialdevice.getFlowcontrol()));
		prop.setProperty("comm.rs232.flowcontrol.out",transferFlowControlOut(serialdevice.getFlowcontrol()));
		prop.setProperty("comm.rs232.parity",         transferParity(serialdevice.getParity()));
		prop.setProperty("comm.rs232.stoppbit",       transferStoppBits(serialdevice.getStoppbits()));
		prop.setProperty("comm.rs232.databit",        transferDataBits(serialdevice.getDatabits()));
		return prop;
	}
	
	/**
	 * Matching is exact and case-sensitive; a null argument throws NullPointerException at the
	 * first equals. Anything not matched, such as "hardware", yields FLOWCONTROL_NONE, the same as
	 * "NONE".
	 */
	private static String transferFlowControlIn(String flowcontrol){
		String transFlowControl="";
		if (flowcontrol.equals("HARDWARE")) {
			transFlowControl="FLOWCONTROL_RTSCTS_IN";
		}else if (flowcontrol.equals("SOFTWARE")) {
			transFlowControl="FLOWCONTROL_XONXOFF_IN";
		}else if (flowcontrol.equals("NONE")) {
			transFlowControl="FLOWCONTROL_NONE";
		}else{
			transFlowControl="FLOWCONTROL_NONE";
		}
		return transFlowControl;
	}
	
	/**
	 * Mirrors transferFlowControlIn with _OUT tokens; the two must be changed together so both
	 * directions stay consistent.
	 */
	private static String transferFlowControlOut(String flowcontrol){
		String transFlowControl="";
		if (flowcontrol.equals("HARDWARE")) {
			transFlowControl="FLOWCONTROL_RTSCTS_OUT";
		}else if (flowcontrol.equals("SOFTWARE")) {
			transFlowControl="FLOWCONTROL_XONXOFF_OUT";
		}else if (flowcontrol.equals("NONE")) {
			transFlowControl="FLOWCONTROL_NONE";
		}else{
			transFlowControl="FLOWCONTROL_NONE";
		}
		return transFlowControl;
	}
	
	/**
	 * Returns the parity name itself for the recognised values; input that matches no branch, such
	 * as "even" in lower case, becomes "NONE". A null argument throws NullPointerException.
	 */
	private static String transferParity(String  parity){
		String transParity="";
		if (parity.equals("EVEN")) {
			transParity="EVEN";
		}else if (parity.equals("MARK")) {
			transParity="MARK";
		}else if (parity.equals("NONE")) {
			transParity="NONE";
		}else if (parity.equals("SPACE")) {
			transParity="NONE";
		}else if (parity.equals("ODD")) {
			transParity="ODD";
		}else{
			transParity="NONE";
		}
		return transParity;
	}
	
	/**
	 * Expects the one-and-a-half case written with a comma as "1,5"; "1.5" matches nothing and
	 * falls back to STOPBITS_1, as does any other unknown text.
	 */
	private static String transferStoppBits(String stoppbits){
		String transStoppBit="";
		if (stoppbits.equals("1")) {
			transStoppBit="STOPBITS_1";
		}else if (stoppbits.equals("1,5")) {
			transStoppBit="STOPBITS_1_5";
		}else if (stoppbits.equals("2")) {
			transStoppBit="STOPBITS_2";
		}else{
			transStoppBit="STOPBITS_1";
		}
		return transStoppBit;
	}
	
	/**
	 * Turns the digit text into a DATABITS_ token, e.g. "7" gives DATABITS_7; unmatched input
	 * falls back to DATABITS_8. A null argument throws NullPointerException.
	 */
	private static String transferDataBits(String databits){
		String transDataBits="";
		if (databits.equals("8")) {
			transDataBits="DATABITS_8";
		}else if (databits.equals("7")) {
			transDataBits="DATABITS_7";
		}else if (databits.equals("6")) {
			transDataBits="DATABITS_6";
		}else if (databits.equals("5")) {
			transDataBits="DATABITS_5";
		}else if (databits.equals("4")) {
			transDataBits="DATABITS_8";
		}else{
			transDataBits="DATABITS_8";
		}
		return transDataBits;
	}

	public Character getCardRenewalIndex() {
		return this.calEquipmentCalibrationData.getCardRenewalIndex();
	}

	public Character getCardReplacementIndex() {
		return this.calEquipmentCalibrationData.getCardReplacementIndex();
	}

	public Integer getAuthorisedSpeed() {
		return this.calEquipmentCalibrationData.getAuthorisedSpeed();
	}

	public Integer getCalibrationNumber() {
		return this.calEquipmentCalibrationData.getCalibrationNumber();
	}

	public Integer getCalibrationPurpose() {
		return this.calEquipmentCalibrationData.getCalibrationPurpose();
	}

	public Integer getCardIssuingMemberstate() {
		return this.calEquipmentCalibrationData.getCardIssuingMemberstate();
	}

	public Integer getCardType() {
		return this.calEquipmentCalibrationData.getCardType();
	}

	public Integer getNewOdometer() {
		return this.calEquipmentCalibrationData.getNewOdometer();
	}

	public Integer getOldOdometer() {
		return this.calEquipmentCalibrationData.getOldOdometer();
	}

	public Integer getSensorSerialNumberManufacturerCode() {
		return this.calEquipmentCalibrationData.getSensorSerialNumberManufacturerCode();
	}

	public Integer getSensorSerialNumberMonth() {
		return this.calEquipmentCalibrationData.getSensorSerialNumberMonth();
	}

	public Integer getSensorSerialNumberType() {
		return this.calEquipmentCalibrationData.getSensorSerialNumberType();
	}

	public Integer getVrnCodepage() {
		return this.calEquipmentCalibrationData.getVrnCodepage();
	}

	public Integer getVuSerialNumberManufacturerCode() {
		return this.calEquipmentCalibrationData.getVuSerialNumberManufacturerCode();
	}

	public Integer getVuSerialNumberMonth() {
		return this.calEquipmentCalibrationData.getVuSerialNumberMonth();
	}

	public Integer getVuSerialNumberType() {
		return this.calEquipmentCalibrationData.getVuSerialNumberType();
	}

	public Long getNewTimeValue() {
		return this.calEquipmentCalibrationData.getNewTimeValue();
	}

	public Long getNextCalibrationDate() {
		return this.calEquipmentCalibrationData.getNextCalibrationDate();
	}

	public Long getOldTimeValue() {
		return this.calEquipmentCalibrationData.getOldTimeValue();
	}

	public Long getSensorSerialNumber() {
		return this.calEquipmentCalibrationData.getSensorSerialNumber();
	}

	public Long getWorkshopCardExpiryDate() {
		return this.calEquipmentCalibrationData.getWorkshopCardExpiryDate();
	}

	public String getDriverIdentification() {
		return this.calEquipmentCalibrationData.getDriverIdentification();
	}

	public String getTyreSize() {
		return this.calEquipmentCalibrationData.getTyreSize();
	}

	public String getVuPartNumber() {
		return this.calEquipmentCalibrationData.getVuPartNumber();
	}

	public String getWorkshopAddress() {
		return this.calEquipmentCalibrationData.getWorkshopAddress();
	}

	public String getWorkshopName() {
		return this.calEquipmentCalibrationData.getWorkshopName();
	}

	/**
	 * Accepts and discards the value, so getCalibrationNumber keeps returning the device's own
	 * number.
	 */
	public void setCalibrationNumber(int calibrationnumber) {
		// wird von der CalEquipment-Klasse nicht benötigt
	}

	public int getSdsType() {
		return this.calEquipmentCalibrationData.getSdsType();
	}

	/**
	 * The ...Str getters share one pattern: start from "", replace it only when the delegate
	 * returns non-null. For example a renewal index of null gives "", and '3' gives "3".
	 */
	public String getCardRenewalIndexStr() {
		String retValStr="";
		Character retVal=getCardRenewalIndex();
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getCardReplacementIndexStr() {
		String retValStr="";
		Character retVal=getCardReplacementIndex();
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}
	
	/**
	 * Same pattern for Integer values, e.g. 90 becomes "90" and null becomes "".
	 */
	public String getAuthorisedSpeedStr() {
		Integer retVal=getAuthorisedSpeed();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getCalibrationNumberStr() {
		Integer retVal=getCalibrationNumber();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getCalibrationPurposeStr() {
		Integer retVal=getCalibrationPurpose();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getCardIssuingMemberstateStr() {
		Integer retVal=getCardIssuingMemberstate();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getCardTypeStr() {
		Integer retVal=getCardType();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getKStr() {
		Integer retVal=getK();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getLStr() {
		Integer retVal=getL();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getNewOdometerStr() {
		Integer retVal=getNewOdometer();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getOldOdometerStr() {
		Integer retVal=getOldOdometer();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getSensorSerialNumberManufacturerCodeStr() {
		Integer retVal=getSensorSerialNumberManufacturerCode();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getSensorSerialNumberMonthStr() {
		Integer retVal=getSensorSerialNumberMonth();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getSensorSerialNumberTypeStr() {
		Integer retVal=getSensorSerialNumberType();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getVrnCodepageStr() {
		Integer retVal=getVrnCodepage();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getVuSerialNumberManufacturerCodeStr() {
		Integer retVal=getVuSerialNumberManufacturerCode();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getVuSerialNumberMonthStr() {
		Integer retVal=getVuSerialNumberMonth();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getVuSerialNumberTypeStr() {
		Integer retVal=getVuSerialNumberType();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getWStr() {
		Integer retVal=getW();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	/**
	 * Long values use Long.toString, so a stored value of 1234567890 becomes "1234567890" with no
	 * date formatting applied here.
	 */
	public String getNewTimeValueStr() {
		Long retVal=getNewTimeValue();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getNextCalibrationDateStr() {
		Long retVal=getNextCalibrationDate();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getOldTimeValueStr() {
		Long retVal=getOldTimeValue();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getSensorSerialNumberStr() {
		Long retVal=getSensorSerialNumber();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getVuSerialNumberStr() {
		Long retVal=getVuSerialNumber();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getWorkshopCardExpiryDateStr() {
		Long retVal=getWorkshopCardExpiryDate();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	/**
	 * For String values the device's string is returned as is when present; only null is replaced
	 * by "".
	 */
	public String getDriverIdentificationStr() {
		String retVal=getDriverIdentification();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal;
		}
		return retValStr;
	}

	public String getTyreSizeStr() {
		String retVal=getTyreSize();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal;
		}
		return retValStr;
	}

	public String getVinStr() {
		String retVal=getVin();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal;
		}
		return retValStr;
	}

	public String getVrnStr() {
		String retVal=getVrn();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal;
		}
		return retValStr;
	}

	public String getVuPartNumberStr() {
		String retVal=getVuPartNumber();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal;
		}
		return retValStr;
	}

	public String getWorkshopAddressStr() {
		String retVal=getWorkshopAddress();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal;
		}
		return retValStr;
	}

	public String getWorkshopNameStr() {
		String retVal=getWorkshopName();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal;
		}
		return retValStr;
	}

	public String getDateStr() {
		String retVal=getDate();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal;
		}
		return retValStr;
	}

	public String getTcotypStr() {
		Integer retVal=getTcotyp();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	/**
	 * Float.toString is used, so 1.5f becomes "1.5" and 2f becomes "2.0", with no locale or fixed
	 * number of decimals.
	 */
	public String getVStr() {
		Float retVal=getV();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getV1Str() {
		Float retVal=getV1();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getV2Str() {
		Float retVal=getV2();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getV3Str() {
		Float retVal=getV3();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getWegstreckeStr() {
		Integer retVal=getWegstrecke();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getKorrekturwertStr() {
		Float retVal=getKorrekturwert();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	/**
	 * Yields "true", "false" or "" when the device reports no value.
	 */
	public String getBremseStr() {
		Boolean retVal=getBremse();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getReifentypStr() {
		String retVal=getReifentyp();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}
	
	/**
	 * getSdsType returns a primitive int, so the boxed value is never null and this always returns
	 * digits, e.g. 0 gives "0".
	 */
	public String getSdsTypeStr() {
		Integer retVal=new Integer(getSdsType());
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getN1wertStr() {
		Integer retVal=getN1wert();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getNwertStr() {
		Integer retVal=getNwert();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getAwertStr() {
		Integer retVal=getAwert();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getClkgangStr() {
		Float retVal=getClkgang();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getErzeugnisschluesselStr() {
		String retVal=getErzeugnisschluessel();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal;
		}
		return retValStr;
	}

	public String getKaltStr() {
		Integer retVal=getKalt();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getKorrWertStr() {
		Float retVal=getKorrWert();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	public String getRollenAnpassungStr() {
		Integer retVal=getRollenAnpassung();
		String retValStr="";
		if (retVal!=null){
			retValStr=retVal.toString();
		}
		return retValStr;
	}

	/**
	 * Answers -1 for every device type and does not consult the device record.
	 */
	public Integer getVrnNation() {
		return new Integer(-1);
	}
	
	/**
	 * Always "-1", since getVrnNation never returns null.
	 */
	public String getVrnNationStr() {
		return getVrnNation().toString();
	}

	/**
	 * Delegates to the device, which decides when its read bytes count as parsed.
	 */
	public boolean hasParsedData(){
		return this.calibrationEquipment.hasParsedData();
	}

	/**
	 * Passes the value through unchanged; its unit and effect are defined by the device
	 * implementation.
	 */
	public void setWaitTime(long waitTime) {
		this.calibrationEquipment.setWaitTime(waitTime);
	}
	
	/**
	 * Reports the device's closed state, which is kept in the device and not tracked by this
	 * wrapper.
	 */
	public boolean isClosed() {
		return this.calibrationEquipment.isClosed();
	}
}
