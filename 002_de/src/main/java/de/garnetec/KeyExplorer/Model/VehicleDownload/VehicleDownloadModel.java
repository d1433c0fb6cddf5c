/*
 * Keeps the stored vehicle and card downloads in memory and builds the lookup data the GUI needs
 * from them. init() clears every list and the current selection, then checks the XML files, parses
 * the stored-download XML into downloadVehicles, copies primary keys from downloadVehicles into
 * downloadSpec, and publishes an assignment property list to GlobalData. Later calls build VIN and
 * VRN pick lists, select a current vehicle for the date queries, and write XML with a .bak backup.
 * startKeyExplorerDialog opens a modal file dialog over the stored files, but only when the
 * license check passes.
 */
package de.garnetec.KeyExplorer.Model.VehicleDownload;

import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.Ixsavio.Tools.GuiElement.FileAlreadyExistException;
import de.garnetec.DownloadKey.Vehicle.VehicleBase;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CardFactory;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.DriverCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.KeyExplorer.Exceptions.KeyConfigFileIoException;
import de.garnetec.KeyExplorer.Exceptions.KeyConfigParseException;
import de.garnetec.KeyExplorer.Exceptions.SevereException;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.GUI.Test.JTreeTestDialog;
import de.garnetec.KeyExplorer.Interfaces.ProcessDataIf;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Licensing.LicenseChecker;
import de.garnetec.KeyExplorer.Model.FileDataModel.FileDataModel;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Its state is valid only after init() has run, because every list starts empty and is filled only
 * by loadStoredXml and the key alignment.
 */
public class VehicleDownloadModel implements ProcessDataIf {

	// ----- CONSTANTS -----
	private static final String CLASSNAME = VehicleDownloadModel.class.getName();

	Logger logger = Logger.getLogger(CLASSNAME);
	//Konstanten fuer ID's
	public static final int ID_CONFIG = 0;
	public static final int ID_DOWNLOAD = 1;
	public static final int ID_STORED = 2;
	static final int BUFFER_SIZE = 50000;

	// ----- MEMBER -----

	String basePath = "\\APPLET";
	/**
	 * Read once from GlobalData in the constructor and put in front of every path built from
	 * translation texts.
	 */
	String driveLetter = "";

	TranslationInterface translationInterface;

	/**
	 * The file path of a download is built as driveLetter + storedDownloadsPath + File.separator +
	 * file name, both in getCardRelations and in startKeyExplorerDialog.
	 */
	String storedDownloadsPath; //Hier werden alle heruntergeladenen Datenfiles abgelegt
	/**
	 * getVinList and getVrnList clear and refill these fields and return them as they are, so a
	 * list a caller holds changes on that method's next call.
	 */
	LinkedList vinList = new LinkedList();
	LinkedList vrnList = new LinkedList();
	/**
	 * Set by setActVehicle and cleared by unsetActVehicleDownload and init; the two date getters
	 * return null while it is null.
	 */
	VehicleBase actVehicleDownload = null;
	VehicleBase actConfigDownloadSpec = null;
	LinkedList actDownloads = new LinkedList();
	/**
	 * Filled from the stored XML in loadStoredXml; it supplies the primary keys that
	 * makeKeysIdentically copies into downloadSpec.
	 */
	private LinkedList downloadVehicles = new LinkedList();
	private LinkedList downloadSpec = new LinkedList();
	/**
	 * Read from the FILE_C translation text and handed to init(String) by init().
	 */
	String pathName = "";
	/**
	 * Assigned together with actVehicleDownload on a successful setActVehicle, but
	 * unsetActVehicleDownload does not clear it.
	 */
	public VehicleBase actVehicleDownloadOverview;
	private JComponent owner;
	
	/**
	 * Picks which of the two license warning texts startKeyExplorerDialog shows.
	 */
	boolean archive = false;
	GlobalData globalData = GlobalData.getInstance();

    /**
     * Replaced by a new instance each time startKeyExplorerDialog passes the license check.
     */
    FileDataModel fileDataModel;

    // ----- CONSTRUCTORS -----
	public VehicleDownloadModel(JComponent owner, TranslationInterface translationInterface, boolean archive) {
		logger.entering(CLASSNAME, "KeyConfigModel");
		driveLetter = GlobalData.getInstance().getDriveLetter();
		this.translationInterface = translationInterface;
		this.owner = owner;

		pathName = translationInterface.getElementText("FILE_C");

		storedDownloadsPath = translationInterface.getElementText("FILE_DOWNLOADS");
		this.archive = archive;
		logger.exiting(CLASSNAME, "KeyConfigModel");
	}

	/**
	 * Resets every list and both current references first, so nothing from an earlier load
	 * survives into the new one.
	 */
	public void init() {
		logger.entering(CLASSNAME, "init");
		vinList.clear();
		vrnList.clear();
		actVehicleDownload = null;
		actConfigDownloadSpec = null;
		actDownloads.clear();
		downloadVehicles.clear();
		downloadSpec.clear();
		init(pathName);
		logger.exiting(CLASSNAME, "init");
	}

	/**
	 * The order matters: the stored XML has to be loaded before the keys are aligned, and the
	 * assignment list is built last from the loaded entries. The path argument goes only into the
	 * log entry; the file locations come from translation texts.
	 */
	public void init(String path) {
		logger.entering(CLASSNAME, "init", path);
		checkXmlFilesExist();
		loadStoredXml();
		makeKeysIdentically(downloadVehicles, downloadSpec);
		makeDownloadAssignmentList();
		logger.exiting(CLASSNAME, "init");
	}

	private void makeDownloadAssignmentList() {
		Properties propertiesNodeName = new Properties();
		int i, j;
		VehicleDownload vehicleDownload;
		int size = downloadVehicles.size();
		String vin= "";
		String vrn= "";
		String timeStamp= "";
		String fileName= "";
		for(i = 0; i < size; i++) {
			try {
				vehicleDownload = (VehicleDownload) downloadVehicles.get(i);
				vin = vehicleDownload.getVin().trim();
				vrn = vehicleDownload.getVrn().trim();

				if (vin.equals("KARTEN-DOWNLOAD") || vrn.equals("KARTEN-DOWNLOAD")) {
					getCardRelations(vehicleDownload, propertiesNodeName);
				} else {
					for(j = 0; j < vehicleDownload.getNumberOfDownloads(); j++) {
						timeStamp = Long.toString(vehicleDownload.getDownloadDate(j).getTimeInMillis() / 1000);
						fileName = vehicleDownload.getDownloadFileName(j);
						propertiesNodeName.setProperty(fileName + ".identifier", vrn + " / " + vin);
						propertiesNodeName.setProperty(fileName+".timeStamp", timeStamp);
						propertiesNodeName.setProperty(fileName+".type", "6");
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Each full key, such as "x.DDD.identifier", that GlobalData already has an assignment for
		// is dropped, so only the remaining entries are published.
		Enumeration e = propertiesNodeName.keys();
		Object objKey;
		while (e.hasMoreElements()) {
			objKey = e.nextElement();
			if (globalData.isAssignmentAvailable((String)objKey)) {
				propertiesNodeName.remove(objKey);
			}
		}

		GlobalData.getInstance().setAssignmentList(propertiesNodeName);
	}

	/**
	 * Opens each download file of a card-download vehicle to derive a display name and a card
	 * type. The name is the cardholder's "surname, first name" from the driver or workshop
	 * identification, otherwise a name taken from the file name for card types 1 and 2, otherwise
	 * the ICC serial number. cardType is not reset per file, so a card without application
	 * identification keeps the type of the file before it.
	 */
	private void getCardRelations(VehicleDownload vehicleDownload, Properties propertiesNodeName) {
		String sureName = "";
		String firstName = "";
		String name = "";
		String fileName = "";
		int cardType = 0;
		String downloadName = "";
		for(int i = 0; i < vehicleDownload.getNumberOfDownloads(); i++) {
			name = "";
			sureName = "";
			firstName = "";
			try {
				downloadName = vehicleDownload.getDownloadFileName(i);
				// The full path is needed to read the card; the properties at the end of the loop
				// are keyed by the bare downloadName instead.
				fileName = driveLetter + storedDownloadsPath + File.separator + downloadName;
				CardDataInterface cardDataInterface;
				try {
					// When the factory throws CommonChipcardException, the file is read as driver
					// card data as a fallback.
					cardDataInterface = CardFactory.getInstance(fileName);
				} catch (CommonChipcardException e) {
					cardDataInterface = new DriverCardData(fileName);
				}
				cardDataInterface.readDataFromFile();
				if(cardDataInterface.hasEfApplicationIdentification()) {
					cardType = cardDataInterface.getEfApplicationIdentification().getTypeOfTachographCardId();
				}
					if(cardDataInterface.hasEfIdentification() && (cardDataInterface.getEfIdentificationDriver() != null || cardDataInterface.getEfIdentificationWorkshop() != null)) {
					// EFIdentification
						if(cardDataInterface.getEfIdentificationDriver() != null) {
							sureName  = cardDataInterface.getEfIdentificationDriver().getCardHolderSureName(true);
							firstName = cardDataInterface.getEfIdentificationDriver().getCardHolderFirstName().trim();
						} else if(cardDataInterface.getEfIdentificationWorkshop() != null) {
							sureName  = cardDataInterface.getEfIdentificationWorkshop().getCardHolderSureName();
							firstName = cardDataInterface.getEfIdentificationWorkshop().getCardHolderFirstName().trim();
						}
						// The separator is added only when both parts are non-empty: "S" and "F"
						// give "S, F", while "S" alone gives "S".
						if(sureName.length()>0 && firstName.length()>0) {
							sureName += ", ";
						}
						name += sureName + firstName;
					} else if(cardType == 1 || cardType == 2) {
					// This call gets the full path, whereas the catch block below removes the
					// directory before it calls the same method.
					name = getNameFromFilename(fileName);
				} else if (cardDataInterface.hasEfICC()) {
					name = Long.toString(cardDataInterface.getEfIcc().getCardSerialNumber());
				} else {
					// This branch writes entries keyed by the full path with type "1" and leaves
					// name empty, so the bare-name entries written below get an empty identifier.
					String timeStamp = Long.toString(vehicleDownload.getDownloadDate(i).getTimeInMillis() / 1000);
					String vrn = vehicleDownload.getVrn();
					String vin = vehicleDownload.getVin();
					propertiesNodeName.setProperty(fileName + ".identifier", vrn + " / " + vin);
					propertiesNodeName.setProperty(fileName+".timeStamp", timeStamp);
					propertiesNodeName.setProperty(fileName+".type", "1");
				}
			} catch (Exception ex) {
				// On any failure, including read errors and exceptions from getNameFromFilename,
				// the name comes from the file name without its directory, and cardType keeps its
				// last value.
				String fileNameOnly = fileName.substring(fileName.lastIndexOf(File.separatorChar) + 1);
				name = getNameFromFilename(fileNameOnly);
			}

			// Runs for every file, after every branch and after the catch, so these three keys
			// always exist for each download.
			propertiesNodeName.setProperty(downloadName + ".identifier", name);
			propertiesNodeName.setProperty(downloadName + ".timeStamp", Long.toString(vehicleDownload.getDownloadDate(i).getTimeInMillis() / 1000));
			propertiesNodeName.setProperty(downloadName + ".type", Integer.toString(cardType));
		}
	}

	/**
	 * Takes a name from fixed character positions, chosen by an extension found anywhere in the
	 * name and ignoring case; any other extension gives "". Example for .DDD: with '_' at index 15
	 * and 17, "AAAAAAAAAAAAAAA_X_NAME_r.DDD" gives "NAME / X". With no '_' after index 19 the
	 * substring call throws StringIndexOutOfBoundsException.
	 */
	private String getNameFromFilename(String fileName) {
		String name = "";
		if(fileName.toUpperCase().indexOf(".DDD") != -1) // 2- & BB-Digital
		{
			if(fileName.indexOf("_", 15) == 15 && fileName.indexOf('_', 17) == 17)
			{
				name = fileName.substring(18, fileName.indexOf('_', 19)) + " / ";
				name += fileName.substring(16, 17);
			}
			else
				name = fileName;
		}
		else if(fileName.toUpperCase().indexOf(".TGD") != -1)  //TACHOs
		{
			// For "C_1234_x.TGD" the result is "1234", the text between index 2 and the next '_';
			// without that '_' the substring call throws.
			if(fileName.indexOf("C_") == 0)
				name = fileName.substring(2, fileName.indexOf('_', 2));
			else
				name = fileName;
		}
		else if(fileName.toUpperCase().indexOf(".C1B") != -1)
		{
			// Takes the 14 characters at index 3 through 16, so a name shorter than 17 characters
			// throws.
			name = fileName.substring(3, 17);
		}

		return name;
	}

	/**
	 * Each of the three XML files sits at driveLetter plus a path from a translation text; the
	 * matching create method is called only for a file that is missing.
	 */
	private void checkXmlFilesExist()
	{
		File downloadXml = new File(driveLetter + translationInterface.getElementText("FILE_DOWNLOAD_XML"));
		File configXml = new File(driveLetter + translationInterface.getElementText("FILE_CONFIG"));
		File storedXml = new File(driveLetter + translationInterface.getElementText("FILE_STORED"));
		if(! downloadXml.exists()) createDownloadXml(downloadXml);

		if(! configXml.exists()) createConfigXml(configXml);

		if(! storedXml.exists()) createStoredXml(storedXml);
	}

	private void createStoredXml(File storedXml) {
	}

	private void createConfigXml(File configXml) {
	}

	private void createDownloadXml(File downloadXml) {
	}

	private Object File(String downloadXmlPath) {
		return null;
	}

	/**
	 * Empties downloadVehicles and hands it to the parser's constructor. GlobalData gets the list
	 * only when that constructor returns without an exception. Any exception is shown in the log
	 * viewer and logged at INFO level, and GlobalData is not updated.
	 */
	public void loadStoredXml() {
		logger.entering(CLASSNAME, "loadStoredXml");
		KeyConfigXmlParser myParser = null;

		try {
			downloadVehicles.clear();
			myParser = new KeyConfigXmlParser(driveLetter + translationInterface.getElementText("FILE_STORED"), downloadVehicles, 0 ,driveLetter, storedDownloadsPath);
			globalData.setVehicleDownloads(downloadVehicles);
		} catch (KeyConfigParseException ex1) {
			GlobalData.getInstance().showInLogViewer(ex1);
			logger.log(Level.INFO, "loadStoredXml: Exception catched", ex1);
		} catch (KeyConfigFileIoException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			logger.log(Level.INFO, "loadStoredXml: Exception catched", ex);
		}
		catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			logger.log(Level.INFO, "loadStoredXml: Exception catched", ex);
		}

		logger.exiting(CLASSNAME, "loadStoredXml");
	}

	//Zuweisung der Primary-Keys in downloadSpec, kommt eine VIN, VRN-Kombi schon in download vor, wird der Key daraus uebernommen
	private void makeKeysIdentically(LinkedList src, LinkedList dst) {
		logger.entering(CLASSNAME, "makeKeysIdentically");
		int i, j;
		VehicleBase vehicleBaseSrc = null;
		VehicleBase vehicleBaseDst = null;
		String vin = "";
		String vrn = "";
		int pkey = -1;
		//Suchen der hoechsten ID in src
		int maxId = -1;

		for(j = 0; j < src.size(); j++) {
			if(((VehicleBase)src.get(j)).getPkey() > maxId) maxId = ((VehicleBase)src.get(j)).getPkey();
		}
		maxId++;

		for(i = 0; i < dst.size(); i++) {
			vehicleBaseDst = (VehicleBase)dst.get(i);
			for(j = 0; j < src.size(); j++) {
				vehicleBaseSrc = (VehicleBase)src.get(j);
				if(vehicleBaseSrc.compareTo(vehicleBaseDst) == 0) break;
			}
			// j reaches src.size() only when the inner loop finished without a break.
			if(j == src.size()) // Key nicht gefunden, muss vergeben werden
				vehicleBaseDst.setPkey(maxId++);
			else //Key in src gefunden
			{
				vehicleBaseDst.setPkey(((VehicleBase)src.get(j)).getPkey());
			}
		}
		logger.exiting(CLASSNAME, "makeKeysIdentically");
	}

	/**
	 * Returns one entry per distinct trimmed VIN+VRN pair, with downloadVehicles first and then,
	 * only when download is false, the downloadSpec pairs not seen yet. Each entry wraps the VIN
	 * and its pkey. The two parts are joined without a separator, so VIN "AB" with VRN "C" and VIN
	 * "A" with VRN "BC" count as one vehicle.
	 */
	public Collection getVinList(boolean download) {
		logger.entering(CLASSNAME, "getVinList", Boolean.toString(download));
		VehicleBase vehicleBase = null;
		Hashtable existingVehicles = new Hashtable();
		String existingVrn = "";

		vinList.clear();

		for(int i = 0; i < downloadVehicles.size(); i++)
		{
			vehicleBase = (VehicleBase)downloadVehicles.get(i);
			existingVrn = (String)existingVehicles.get(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim());
			if(existingVrn == null)
			{
				vinList.add(new NameWrapper(vehicleBase.getVin().trim(), new Integer(vehicleBase.getPkey())));
				existingVehicles.put(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim(), vehicleBase.getVrn());
			}
		}

		if(!download)
		{
			for(int i = 0; i < downloadSpec.size(); i++)
			{
				vehicleBase = (VehicleBase)downloadSpec.get(i);
				existingVrn = (String)existingVehicles.get(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim());
				if(existingVrn == null)
				{
					vinList.add(new NameWrapper(vehicleBase.getVin().trim(), new Integer(vehicleBase.getPkey())));
					existingVehicles.put(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim(), vehicleBase.getVrn());
				}
			}
		}
		logger.exiting(CLASSNAME, "getVinList", vinList);
		return vinList;
	}

	/**
	 * Follows the same rules as getVinList with the VRN as display text, so for the same flag both
	 * lists have the same order and length and line up entry by entry.
	 */
	public Collection getVrnList(boolean download) {
		logger.entering(CLASSNAME, "getVrnList", Boolean.toString(download));
		Hashtable existingVehicles = new Hashtable();
		VehicleBase vehicleBase = null;
		String existingVrn = "";

		vrnList.clear();
		for(int i = 0; i < downloadVehicles.size(); i++)
		{
			vehicleBase = (VehicleBase)downloadVehicles.get(i);
			existingVrn = (String)existingVehicles.get(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim());
			if(existingVrn == null)
			{
				vrnList.add(new NameWrapper(vehicleBase.getVrn().trim(), new Integer(vehicleBase.getPkey())));
				existingVehicles.put(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim(), vehicleBase.getVrn());
			}
		}
		if(!download)
		{
			for(int i = 0; i < downloadSpec.size(); i++)
			{
				vehicleBase = (VehicleBase)downloadSpec.get(i);
				existingVrn = (String)existingVehicles.get(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim());
				if(existingVrn == null)
				{
					vrnList.add(new NameWrapper(vehicleBase.getVrn().trim(), new Integer(vehicleBase.getPkey())));
					existingVehicles.put(vehicleBase.getVin().trim() + vehicleBase.getVrn().trim(), vehicleBase.getVrn());
				}
			}
		}
		logger.exiting(CLASSNAME, "getVrnList", vrnList);
		return vrnList;
	}

	public int getNumberOfVehicles() {
		logger.entering(CLASSNAME, "getNumberOfVehicles");
		logger.exiting(CLASSNAME, "getNumberOfVehicles");
		// Counts every parsed entry, card downloads and repeated VIN/VRN pairs included, unlike
		// the lists built above.
		return downloadVehicles.size();
	}

	public Collection getFilenames() {
		logger.entering(CLASSNAME, "getFilenames");
		// A TreeSet merges names shared by several vehicles and returns them in ascending natural
		// order.
		TreeSet downloadFilename = new TreeSet();
		for(int i= 0; i < downloadVehicles.size(); i++)
		{
			downloadFilename.addAll(((VehicleDownload)downloadVehicles.get(i)).getAllDownloadFileNames());
		}
		logger.exiting(CLASSNAME, "getFilenames", downloadFilename);
		return downloadFilename;
	}

	public void unsetActVehicleDownload() {
		logger.entering(CLASSNAME, "unsetActVehicleDownload");
		actVehicleDownload = null;
		logger.exiting(CLASSNAME, "unsetActVehicleDownload");
	}

	//Setzen des akt. VehicleDownload-Objektes aufgrund der uebergebenen Parameter
	public boolean setActVehicle(int id, String vin, String vrn, boolean display) {
		// A match needs an equal pkey and vin and vrn found inside the stored values as
		// substrings, so empty strings match any entry. Only downloadVehicles is searched.
		Object[] objects = {vin, vrn};
		logger.entering(CLASSNAME, "setActVehicle", objects);
		boolean found;
		VehicleBase vehicle = null;
		LinkedList vehicleList = null;
		int i;
        found = false;

		vehicleList = downloadVehicles;
		i = 0;
		while(i < vehicleList.size() && !found) {
			vehicle = (VehicleBase)vehicleList.get(i);
			if(vehicle.getPkey() == id && vehicle.getVin().indexOf(vin) != -1 && vehicle.getVrn().indexOf(vrn) != -1) {
				found = true;
			} else {
				i++;
			}
		}
		// On a miss both current references keep their previous values.
		if(found) actVehicleDownloadOverview = actVehicleDownload = vehicle;
		logger.exiting(CLASSNAME, "setActVehicle", Boolean.toString(found));
		return found;
	}

	//Liefert das Download-Datum vom fruehesten Download eines Tupels (VIN/VRN)
	public GregorianCalendar getLowestDownloadDate()
	{
		// Returns the earliest download date of the vehicle chosen by setActVehicle, or null when
		// none is chosen.
		logger.entering(CLASSNAME, "getLowestDownloadDate");
		GregorianCalendar retVal;
		if(actVehicleDownload != null)
		    retVal = ((VehicleDownload)actVehicleDownload).getEarliestDownloadDate();
		else
		    retVal = null;

		logger.exiting(CLASSNAME, "getLowestDownloadDate", retVal);
		return retVal;
	}

	public GregorianCalendar getHighestDownloadDate()
	{
		logger.entering(CLASSNAME, "getHighestDownloadDate");

		GregorianCalendar retVal;
		if(actVehicleDownload != null)
		    retVal = ((VehicleDownload)actVehicleDownload).getLatestDownlaodDate();
		else
			retVal = null;

		logger.exiting(CLASSNAME, "getHighestDownloadDate", retVal);
		return retVal;
	}

	/**
	 * Searches downloadVehicles from last to first for pkey, then downloadSpec, and returns the
	 * vrn argument when neither has it. The do-while reads get(i - 1) before it tests i, so the
	 * list it is searching must not be empty.
	 */
	private String getOriginalVrn(String vrn, int pkey)
	{
		logger.entering(CLASSNAME, "getOriginalVrn", vrn);
		String retVal = vrn;
		int i = downloadVehicles.size();
		boolean found = false;
		VehicleBase vehicleBase;
		do
		{
			vehicleBase = (VehicleBase)downloadVehicles.get(i - 1);
			if(vehicleBase.getPkey() == pkey)
			{
				retVal = vehicleBase.getVrn();
				found = true;
			}
		}while(--i > 0 && !found);
		if(!found)
		{
			i = downloadSpec.size();
			do
			{
				vehicleBase = (VehicleBase)downloadSpec.get(i - 1);
				if(vehicleBase.getPkey() == pkey)
				{
					retVal = vehicleBase.getVrn();
					found = true;
				}
			}while(--i > 0 && !found);
		}
		logger.exiting(CLASSNAME, "getOriginalVrn", retVal);
		return retVal;
	}

	/**
	 * Uses the same two-list backward search as getOriginalVrn, returning the VIN.
	 */
	private String getOriginalVin(String vin, int pkey)
	{
		logger.entering(CLASSNAME, "getOriginalVin");
		String retVal = vin;
		int i = downloadVehicles.size();
		boolean found = false;
		VehicleBase vehicleBase;
		do
		{
			vehicleBase = (VehicleBase)downloadVehicles.get(i - 1);
			if(vehicleBase.getPkey() == pkey)
			{
				retVal = vehicleBase.getVin();
				found = true;
			}
		}while(--i > 0 && !found);
		if(!found)
		{
			i = downloadSpec.size();
			do
			{
				vehicleBase = (VehicleBase)downloadSpec.get(i - 1);
				if(vehicleBase.getPkey() == pkey)
				{
					retVal = vehicleBase.getVin();
					found = true;
				}
			}while(--i > 0 && !found);
		}
		logger.exiting(CLASSNAME, "getOriginalVin", retVal);
		return retVal;
	}

	/**
	 * Copies in 200-byte chunks until read returns -1; a read of 0 bytes writes nothing. Any
	 * exception, including a missing source, is shown and logged, then rethrown as an IOException
	 * carrying only the translated message.
	 */
	public void copyFile(String srcfile, String dstfile) throws IOException
	{
		Object[] objects = {srcfile, dstfile};
		logger.entering(CLASSNAME, "copyFile", objects);
		File srcFile;
		File dstFile;
		FileInputStream in;
		FileOutputStream out;
		byte[] buffer;

		srcFile = new File(srcfile);
		dstFile = new File(dstfile);

		try
		{
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(dstFile);
			buffer = new byte[200];
			int len = 0;
			while(len != -1)
			{
				len = in.read(buffer);
				if(len >= 0) out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		}
		catch(Exception e)
		{
			GlobalData.getInstance().showInLogViewer(e);
			logger.log(Level.INFO, "copyFile: Exception catched", e);
			throw new IOException(translationInterface.getElementText("EXC_COPY_ERROR"));
		}
		logger.exiting(CLASSNAME, "copyFile");
	}

	/**
	 * Backs up an existing file to filename + ".bak" before overwriting it. If the backup fails,
	 * any partial .bak is deleted and nothing is written. If the write fails, the target is
	 * deleted and restored from the .bak.
	 */
	public void writeXmlToDisk(String filename, String xmlstream) throws IOException, SevereException
	{
		Object[] objects = {filename, xmlstream};
		logger.entering(CLASSNAME, "writeXmlToDisk", objects);
		BufferedWriter bufferedWriter;

		File file = new File(filename);
		if(!file.exists())
		{
			// A newly created file gets no backup in this call, so a later restore uses whatever
			// filename.bak already exists, if any.
			file.createNewFile();
		}
		else
		{
			try
			{
				copyFile(filename, filename + ".bak");
			}
			catch(IOException ex)
			{
				GlobalData.getInstance().showInLogViewer(ex);
				logger.log(Level.INFO, "writeXmlToDisk: Exception catched", ex);
				//Backupdatei loeschen, falls eine existiert
				File delFile = new File(filename + ".bak");
				if(delFile.exists()) delFile.delete();
				throw( new IOException(translationInterface.getElementText("EXC_ERROR_STORE_STOREXML")));
			}
		}

		try
		{
			// A read-only target goes to the restore branch below.
			if(!file.canWrite()) throw new IOException("COULD_NOT_WRITE_FILE");
			bufferedWriter = new BufferedWriter(new FileWriter(file));
			bufferedWriter.write(xmlstream.toCharArray(), 0, xmlstream.length());
			bufferedWriter.close();
		}
		catch(IOException ex) //Wiederherstellen der Backup-Datei
		{
			GlobalData.getInstance().showInLogViewer(ex);
			logger.log(Level.INFO, "writeXmlToDisk: Exception catched", ex);
			try
			{
				file.delete();
				copyFile(filename + ".bak", filename);
			}
			catch(IOException ex2) // Image konnte nicht wieder hergestellt werden
			{
				GlobalData.getInstance().showInLogViewer(ex2);
				logger.log(Level.INFO, "writeXmlToDisk: Exception catched", ex2);
				throw new SevereException(translationInterface.getElementText("EXC_ERROR_RESTORE_STOREXML"));
			}
			finally
			{
				// Runs whether or not the restore succeeded, so a failed write always leaves this
				// method with an exception.
				throw new IOException(translationInterface.getElementText("EXC_ERROR_STORE_STOREXML"));
			}
		}
		logger.exiting(CLASSNAME, "writeXmlToDisk");
	}

	/**
	 * Accepts only names with exactly three characters after the last dot, matched without case
	 * against DDD, TGD, A1B, C1B and V1B: "x.ddd" and "a.tar.tgd" pass, "x.dddd" and "x" fail.
	 */
	private boolean isDownloadfile(String filename)
	{
		logger.entering(CLASSNAME, "isDownloadfile", filename);
		boolean retVal;
		String extension = "";
		int extPointIndex;

		retVal = false;
		extPointIndex = filename.lastIndexOf('.');
		if(extPointIndex != -1)
		{
			if((filename.length() - extPointIndex - 1) == 3)
			{
				extension = filename.substring(extPointIndex + 1, extPointIndex + 1 + 3).toUpperCase();
				if(extension.equals("DDD") || extension.equals("TGD") || extension.equals("A1B") || extension.equals("C1B") || extension.equals("V1B")) retVal = true;
			}
		}

		logger.exiting(CLASSNAME, "isDownloadfile", Boolean.toString(retVal));
		return retVal;
	}

	public void processCommand(int commandid, LinkedList parameterList) {
		// Only command 4 with a non-empty file list does anything; the dialog then starts with no
		// source paths.
		if(commandid == 4)	{
			if(parameterList.size() != 0) {
				startKeyExplorerDialog(parameterList, new String[0]);
			}
		}
	}

	public void processCommand(int commandid, String parameter1, String parameter2, String parameter3)
			throws FileNotFoundException, IOException, FileAlreadyExistException {
		//Nicht genutzt
	}
	
	/**
	 * When the license checker, set up with the DLL path from GlobalData, reports its key as
	 * plugged, it makes sure the archive directory exists and builds a new FileDataModel over the
	 * given file names under the stored-downloads directory. It then shows the dialog modally, so
	 * this call blocks until the dialog closes. Otherwise it shows a warning whose text depends on
	 * archive.
	 */
	public void startKeyExplorerDialog(LinkedList fileNames, String[] srcPaths){
		LicenseChecker licenseChecker = LicenseChecker.getInstance(GlobalData.getInstance().getDllPath());
		Frame ownerFrame = JOptionPane.getFrameForComponent(owner);
		
		if(licenseChecker.isKeyPlugged()) {         	
			String archivePath = getArchivePath(); 
			
			File file = new File(archivePath);
			if(!file.exists()) {
				// The result of mkdirs is not checked; FileDataModel receives the path either way.
				file.mkdirs();
			}
			fileDataModel = new FileDataModel(srcPaths, archivePath, driveLetter);
			fileDataModel.setFiles(fileNames, driveLetter + storedDownloadsPath + File.separator);
			JTreeTestDialog jTreeTestDialog = new JTreeTestDialog(ownerFrame, "", true, fileDataModel, GlobalTranslation.getInstance(), GlobalData.getInstance().getDllPath());
			jTreeTestDialog.setModal(true);
			jTreeTestDialog.setVisible(true);
		} else {
			if(archive) {
				JOptionPane.showMessageDialog(ownerFrame, translationInterface.getMessageText("NO_TISCOMPACT_KEY_FOUND_TERM_ARCHIVE"),
						translationInterface.getMessageText("LICENCE_INFO"), JOptionPane.WARNING_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(ownerFrame, translationInterface.getMessageText("NO_TISCOMPACT_KEY_FOUND_TERM"),
						translationInterface.getMessageText("LICENCE_INFO"), JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	public String getArchivePath() {
		return globalData.getArchivePath();
	}	

	public void setArchivePath(String path) {
		// The new path is written to the stored properties at once, not only kept in memory.
		globalData.setArchivePath(path);
		globalData.storeProperties();
	}

	public void setOwner(JComponent component) {
		// Changes the component whose frame parents the dialogs opened later.
		owner = component;
	}	
}
