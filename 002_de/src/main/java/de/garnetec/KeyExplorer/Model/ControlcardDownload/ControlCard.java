/*
 * Models one tachograph chipcard download as a node source for a Swing tree browser. On the first
 * expansion or selection it parses the card data through a CardDataInterface, then checks the CA
 * and card certificates and the signature of each elementary file, which sets a traffic-light
 * integrity state. getNextTreeNodes builds child nodes by node identifier, and most children
 * appear only when the matching elementary file passes a content check. treeNodeSelected maps the
 * selected identifier to a panel and data provider pair. Activity nodes form a month-then-day
 * hierarchy whose DateWrapper user objects carry the dates that later lookups read back. Name,
 * card type and time stamp come from GlobalData assignment entries keyed by the file name, and
 * setCardRelations rebuilds those entries when they are missing.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Annex1bCommon.CountrySpecificFileNames;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardActivityDailyRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCaCertificateCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfControlActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfEventsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfFaultsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfVehicleUsed;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardEventFaultRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardPlaceRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardSpecificRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardVehicleRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfCompanyActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfControlerActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfRecords.ControlActivityRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfIdentificationDriver;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Activities.JPanelActivitiesActivityChangeInfo;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Activities.JPanelActivitiesPlaceRecords;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Activities.JPanelActivitiesSpecificConditions;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.CardParameters.CardConfiguration;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.CardParameters.TechnicalCardParameters;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.EventsAndFaults.JPanelEventsAndFaultsEventsAndFaults;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.EventsAndFaults.JPanelEventsAndFaultsSummary;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewCertificates;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewCommonData;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewCompanyActivityData;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewControlActivities;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewControlActivity;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewSummary;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelOverviewVehiclesUsed;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelSignatureChecking;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.TechnicalData.JPanelTechnicalDataCalibration;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.TechnicalData.JPanelTechnicalDataSummary;
import de.garnetec.KeyExplorer.Interfaces.CertificateInterface;
import de.garnetec.KeyExplorer.Interfaces.SignatureInterface;
import de.garnetec.KeyExplorer.Interfaces.TreeNodeRetrieverInterface;
import de.garnetec.KeyExplorer.Model.Common.AbstractDownload;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Activities.ActivitiesActivityChangeInfoDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Activities.ActivitiesPlaceRecordsDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Activities.ActivitiesSpecificConditionsDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Common.SignatureCheckDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.EventsAndFaults.EventsAndFaultsEventDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.EventsAndFaults.EventsAndFaultsFaultDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.EventsAndFaults.EventsAndFaultsSummaryDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview.OverviewCommonDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview.OverviewCompanyActivityDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview.OverviewControlActivitiesDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview.OverviewControlActivityProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview.OverviewSummaryDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.Overview.OverviewVehicleUsedDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.TechnicalData.CardConfigurationDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.TechnicalData.TechnicalCardParametersDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.TechnicalData.TechnicalDataCalibrationDataProvider;
import de.garnetec.KeyExplorer.Model.ControlcardDownload.TechnicalData.TechnicalDataSummaryDataProvider;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.AbstractDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;
import de.garnetec.KeyExplorer.Model.TreeNodes.KeyExplorerTreeNode;
import de.garnetec.annex1b.certificate.Certificate;
import de.garnetec.annex1b.certificate.RSAPublicKeyCertificate;
import de.garnetec.annex1b.signature.CheckingResultControlCard;
import de.garnetec.annex1b.signature.Signature;
import de.garnetec.convert.ConvertByteData;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class ControlCard extends AbstractDownload implements TreeNodeRetrieverInterface, SignatureInterface, CertificateInterface {
	/**
	 * Identifiers stored in KeyExplorerTreeNode objects and switched on by getNextTreeNodes and
	 * treeNodeSelected, so every value from 1 to 21 must stay distinct.
	 */
	public static final int ID_OVERVIEW = 1;
	public static final int ID_ACTIVITY = 2;
	public static final int ID_EVENTS_AND_FAULTS = 3;
	public static final int ID_CARD_PARAMETERS = 4;
	public static final int ID_COMMON_DATA = 5;
	public static final int ID_CONTROL_ACTIVITY = 6;
	public static final int ID_CERTIFICATES = 7;
	public static final int ID_ACTIVITY_GROUPS = 8;
	public static final int ID_ACTIVITY_DATES = 9;
	public static final int ID_ACTIVITY_DATES_ACTIVITIES = 10;
	public static final int ID_PLACE_DATA = 11;
	public static final int ID_SPECIFIC_CONDITIONS = 12;
	public static final int ID_EVENTS = 13;
	public static final int ID_FAULTS = 14;
	public static final int ID_CARD_CONFIG = 15;
	public static final int ID_PHYSICAL_CARD_CONFIG = 16;
	public static final int ID_VEHICLE_USED = 17;
	public static final int ID_COMPANY_ACTIVITY_DATA = 18;
	public static final int ID_CONTROLER_ACTIVITY_DATA = 19;
	public static final int ID_TECHNICAL_DATA = 20;
	public static final int ID_CARD_CALIBRAITON = 21;
	/**
	 * Indexes of the signature loop in checkSignature and of storeCheckResult. The loop bound 5 +
	 * 6 equals the eleven values 0 to 10, so adding an index means raising that bound too.
	 * treeNodeSelected also switches on the value 0 of this set.
	 */
	private static final int ID_EF_APPLICATION_IDENTIFICATION = 0;
	private static final int ID_EF_CARD_DOWNLOAD_DRIVER = 1;
	private static final int ID_EF_VEHICLE_USED = 2;
	private static final int ID_EF_ACTIVITY_DATA = 3;
	private static final int ID_EF_CURRENT_USAGE = 4;
	private static final int ID_EF_SPECIFIC_CONDITIONS = 5;
	private static final int ID_EF_DRIVING_LICENSE_INFO = 6;
	private static final int ID_EF_EVENTS_DATA = 7;
	private static final int ID_EF_FAULTS_DATA = 8;
	private static final int ID_EF_IDENTIFICATION = 9;
	private static final int ID_EF_PLACES = 10;
	
	/**
	 * Folder icons in pairs, with the archived image first, indexed by getFolderImageUrl as
	 * cardType * 2 plus 0 or 1.
	 */
	String[] imageUrl = {
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/userRoot.png",
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/userRoot.png",
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/user_archived.jpg",
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/user.jpg",
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/workshop_archived.png",
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/workshop.png",
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/authority_archived.png",
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/authority.png",
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/company_archived.png",
			"/de/garnetec/KeyExplorer/GUI/Ressources/Images/company.png",
			
	};
	String[] cardName = {
			"DRIVER_CARD",
			"WORKSHOP_CARD",
			"CONTROL_CARD",
			"COMPANY_CARD",
	};
	/**
	 * Set before parsing starts, so a failed parse is not retried on later expansions or
	 * selections.
	 */
	boolean isDataRead = false;
	/**
	 * True only when readDataFromFile returned without a CommonChipcardException. isAllreadyParsed
	 * and the signature-check provider report it.
	 */
	boolean isDataParsedCorrectly = false;
	CardDataInterface cardDataInterface;
	/**
	 * Filled by storeCheckResult during checkSignature and handed to SignatureCheckDataProvider,
	 * so the panel shows the results of the last check.
	 */
	private CheckingResultControlCard checkingResultControlCard = new CheckingResultControlCard();
	
	/**
	 * A new instance of a ControlCard which contains all the information and
	 * has some structure of the control card
	 * @param cardDataInterface The card data interface for reading all the data of this card
	 * @param interfaceName The name of the download file
	 * @param downloadkeyDrive the identification of this card
	 * @param archived Identifies if the download is in the archiv
	 */
	public ControlCard(CardDataInterface cardDataInterface, String interfaceName, String downloadkeyDrive, boolean archived) {
		// interfaceName is the download file path; the part after the last separator is the key
		// for all GlobalData assignment lookups.
		super(downloadkeyDrive, archived);
		this.cardDataInterface = cardDataInterface;
		this.interfaceName = interfaceName;
	}
	/**
	 * 
	 * @param path TreePath
	 * @param parent JDialog
	 * @return MutableTreeNode
	 */
	public MutableTreeNode[] getNextTreeNodes(TreePath path, boolean cardNumberGrouping, JDialog parent) {
		// Parsing is triggered here as well as in treeNodeSelected, so whichever runs first reads
		// the card.
		KeyExplorerTreeNode treeNode = (KeyExplorerTreeNode) path.getLastPathComponent();
		MutableTreeNode[] retVal = null;
		if (!isDataRead) {
			readinData(parent);
		}
		isDataRead = true;
		// Unknown identifiers, including the root node's, fall to getBaseNodes.
		// ID_ACTIVITY_DATES_ACTIVITIES returns null, so it has no children.
		switch (treeNode.getObjectIdentifier()) {
			case ID_OVERVIEW: {
				retVal = getOverviewNodes(path);
				break;
			}
			case ID_ACTIVITY: {
				retVal = getActivityMonthGroupNodes(path);
				break;
			}
			
			case ID_EVENTS_AND_FAULTS: {
				retVal = getEventFaultsNodes(path);
				break;
			}
			case ID_CARD_PARAMETERS: {
				retVal = getCardParameterNodes(path);
				break;
			}
			case ID_ACTIVITY_DATES: {
				retVal = getActivitiesChilds(path);
				break;
			}
			case ID_ACTIVITY_DATES_ACTIVITIES: {
				break;
			}
			case ID_ACTIVITY_GROUPS: {
				retVal = getActivityDates(path);
				break;
			}
			case ID_TECHNICAL_DATA: {
				retVal = getCardCalibrationNodes(path);
				break;
			}
			default: {
				retVal = getBaseNodes(path);
				break;
			}
		}
		
		return retVal;
	}
	/**
	 * Builds the single calibration leaf under the technical-data node when at least one
	 * calibration is stored.
	 */
	private MutableTreeNode[] getCardCalibrationNodes(TreePath path) {
		// Uses the same test as hasEfCalibration, which getBaseNodes applies before it creates the
		// technical-data parent.
		int count = hasCardCalibrationData() ? 1 : 0;
		KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[count];
		if (count > 0) {
			retVal[0] = new KeyExplorerTreeNode(ID_CARD_CALIBRAITON, globalTranslation.getElementText("CALIBRATION"), this, false);
		}
		retVal[0].setLeaf(true);
		return retVal;
	}
	private void readinData(JDialog parent) {
		try {
			// Marked read before the attempt, so an exception here still counts as read and the
			// data is never fetched again for this instance.
			isDataRead = true;
			cardDataInterface.readDataFromFile();
			isDataParsedCorrectly = true;
		} catch (CommonChipcardException ex) {
			// Parse errors go to the log viewer instead of propagating, and the tree is still
			// built from whatever the interface holds.
			GlobalData.getInstance().showInLogViewer(ex);
			isDataParsedCorrectly = false;
		}
		// The signature check runs even after a parse failure. Its own catch-all turns any
		// exception into the red state 2.
		checkSignature();
	}
	/**
	 * checks the certificates and the signatures of all elementary files
	 * and sets the data integrity state
	 */
	private void checkSignature() {
		// State codes shared with getImageUrl: 0 yellow (not checked), 1 green (all checks passed
		// so far), 2 red (a check failed).
		this.dataIntegrityState = 0;
		try {
			if (cardDataInterface.hasEfCaCertificate()) {
				EfCaCertificateCommon efCaCertificateCommon = cardDataInterface.getEfCaCertificate();
				
				Certificate caCertificate = new Certificate(efCaCertificateCommon.getCaCertificate());
				// The CA certificate is checked on its own. If it fails, nothing else is examined
				// and the state stays 0, not 2.
				boolean checkOK = caCertificate.checkCertificate();
				if (checkOK) {
					RSAPublicKeyCertificate rSAPublicKeyCertificate = caCertificate.getRSAPublicKeyCertificate();
	
					if (cardDataInterface.hasEfCardCertificate()) {
						Certificate cardCertificate = 
							new Certificate(cardDataInterface.getEfCardCertificate().getCaCertificate());
						// The card certificate is verified with the modulus and exponent taken
						// from the CA certificate. Its result seeds checkOK for the first loop
						// pass.
						boolean cardCertificateOK = cardCertificate.checkCertificate(rSAPublicKeyCertificate.getModulus(), rSAPublicKeyCertificate.getExponent());
						checkOK = cardCertificateOK;
						
						Signature signature = new Signature(new byte[0x80], new byte[8]);
						rSAPublicKeyCertificate = cardCertificate.getRSAPublicKeyCertificate();
						// The verifier for the per-file signatures is built from the card
						// certificate's public key, so a failed card certificate still yields a
						// verifier, and cardCertificateOK is ANDed in later.
						signature = new Signature(rSAPublicKeyCertificate.getModulus(), rSAPublicKeyCertificate.getExponent());
				
						byte[] data = new byte[0];
						byte[] convData = new byte[0];
						byte[] convSignature = new byte[0];
						byte[] signatureData = new byte[0];
						int state = 0;
						boolean dataToCheckExists = false;
						// Walks states 0 to 10 in order. For each one present, data and
						// signatureData are loaded from the interface, and a missing file leaves
						// dataToCheckExists false.
						for (;state < 5 + 6; state++) {
							switch (state) {
								
								case ID_EF_APPLICATION_IDENTIFICATION:
									if (cardDataInterface.hasEfApplicationIdentification()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfApplicationIdentification();
										signatureData = cardDataInterface.getHashEfApplicationIdentification();
									}
									break;
								case ID_EF_CARD_DOWNLOAD_DRIVER:
									if (cardDataInterface.hasEfCardDownloadDriver()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfCardDownload();
										signatureData = cardDataInterface.getHashEfCardDownload();
									}
									break;
								case ID_EF_VEHICLE_USED:
									if (cardDataInterface.hasEfVehicleUsed()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfVehiclesUsed();
										signatureData = cardDataInterface.getHashEfVehiclesUsed();
									}
									break;
								case ID_EF_ACTIVITY_DATA:
									if (cardDataInterface.hasEfDriverActivityData()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfDriverActivity();
										signatureData = cardDataInterface.getHashEfDriverActivity();
									}
									break;
								case ID_EF_CURRENT_USAGE:
									if (cardDataInterface.hasEfCurrentUssage()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfCurrentUsage();
										signatureData = cardDataInterface.getHashEfCurrentUsage();
									}
									break;
								case ID_EF_SPECIFIC_CONDITIONS:
									if (cardDataInterface.hasEfSpecificConditions()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfSpecificConditions();
										signatureData = cardDataInterface.getHashEfSpecificConditions();
									}
									break;
								case ID_EF_DRIVING_LICENSE_INFO:
									if (cardDataInterface.hasEfDrivingLicenseInfo()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfDrivingLicenceInfo();
										signatureData = cardDataInterface.getHashEfDrivingLicenceInfo();
									}
									break;
								case ID_EF_EVENTS_DATA:
									if (cardDataInterface.hasEfEventsData()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfEvents();
										signatureData = cardDataInterface.getHashEfEvents();
									}
									break;
								case ID_EF_FAULTS_DATA:
									if (cardDataInterface.hasEfFaultsData()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfFaults();
										signatureData = cardDataInterface.getHashEfFaults();
									}
									break;
								case ID_EF_IDENTIFICATION:
									if (cardDataInterface.hasEfIdentification()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfIdentification();
										signatureData = cardDataInterface.getHashEfIdentification();
									}
									break;
								case ID_EF_PLACES:
									if (cardDataInterface.hasEfPlaces()) {
										dataToCheckExists = true;
										data = cardDataInterface.getDataEfPlaces();
										signatureData = cardDataInterface.getHashEfPlaces();
									}
									break;
								default:
									break;
							}
							if (dataToCheckExists) {
								// Both arrays lose their first five bytes before verification. A
								// signature array of five bytes or fewer counts as a failed check.
								// A data array shorter than five bytes would make the new array
								// size negative and raise an exception, which the outer catch
								// turns into state 2.
								if (signatureData.length > 5) {
									convData = new byte[data.length - 5];
									convSignature = new byte[signatureData.length - 5];
									System.arraycopy(data, 5, convData, 0, convData.length);
									System.arraycopy(signatureData, 5, convSignature, 0, convSignature.length);
									// A file passes only when both the card certificate and its
									// own signature are valid.
									checkOK = cardCertificateOK && signature.checkSignature(convData, convSignature);
								} else {
									checkOK = false;
								}
								// Only files that exist get a stored result; absent ones keep
								// whatever CheckingResultControlCard holds by default.
								storeCheckResult(state, checkingResultControlCard, checkOK);
								
							}
							// Reset for each pass so a missing file is not checked again with the
							// previous file's bytes.
							dataToCheckExists = false;
							// Red sticks: once any pass sets 2 it stays 2. Otherwise a passing
							// result sets 1. checkOK keeps its last value for an absent file, so
							// it still feeds this line. Example: results true, false, true give
							// states 1, 2, 2.
							this.dataIntegrityState = checkOK ? (this.dataIntegrityState != 2 ? 1 : this.dataIntegrityState) : 2;
						}
					}
				}
			} else {
				this.dataIntegrityState = 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.dataIntegrityState = 2;
		}
	}
	/**
	 * Translates a loop index into the matching setter, storing 1 for passed and 0 for failed.
	 * Unknown indexes are ignored.
	 */
	private void storeCheckResult(int state,
			CheckingResultControlCard checkingResultControlCard, boolean checkOK) {
		int checkingState = checkOK ? 1 : 0;
		switch (state) {
			case ID_EF_APPLICATION_IDENTIFICATION:
				checkingResultControlCard.setApplicationIdentificationCheckingResult(checkingState);
				break;
			case ID_EF_CARD_DOWNLOAD_DRIVER:
				checkingResultControlCard.setCardDownloadDriverCheckingResult(checkingState);
				break;
			case ID_EF_VEHICLE_USED:
				checkingResultControlCard.setVehicleUsedCheckingResult(checkingState);
				break;
			
			case ID_EF_ACTIVITY_DATA:
				checkingResultControlCard.setDriverActivityDataCheckingResult(checkingState);
				break;
			
			case ID_EF_CURRENT_USAGE:
				checkingResultControlCard.setCurrentUsageCheckingResult(checkingState);
				break;
			
			case ID_EF_SPECIFIC_CONDITIONS:
				checkingResultControlCard.setSpecificConditionsCheckingResult(checkingState);
				break;
			
			case ID_EF_DRIVING_LICENSE_INFO:
				checkingResultControlCard.setDrivingLicenseInfoCheckingResult(checkingState);
				break;
			
			case ID_EF_EVENTS_DATA:
				checkingResultControlCard.setEventsCheckingResult(checkingState);
				break;
			
			case ID_EF_FAULTS_DATA:
				checkingResultControlCard.setFaultsCheckingResult(checkingState);
				break;
			
			case ID_EF_IDENTIFICATION:
				checkingResultControlCard.setIdentificationCheckingResult(checkingState);
				break;
			
			case ID_EF_PLACES:
				checkingResultControlCard.setPlacesCheckingResult(checkingState);
				break;
			default:
				break;
		}
		
	}
	/**
	 * Two passes: first count the nodes that will exist so the array can be sized, then fill it in
	 * the same order. Example: EF_IC present without application identification gives one
	 * CARD_CONFIGURATION leaf.
	 */
	private MutableTreeNode[] getCardParameterNodes(TreePath path) {
		int count = 0;
		// EF_IC or EF_ICC is enough for the card-configuration leaf; both together still give only
		// one node.
		if (cardDataInterface.hasEfIC() || cardDataInterface.hasEfICC()) {
			count ++;
		}
		if (cardDataInterface.hasEfApplicationIdentification()) {
			count ++;
		}
		KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[count];
		
		count = 0;
		if (cardDataInterface.hasEfIC() || cardDataInterface.hasEfICC()) {
			retVal[count] = new KeyExplorerTreeNode(ID_CARD_CONFIG, 
					globalTranslation.getElementText("CARD_CONFIGURATION"), 
					this, false);
			retVal[count].setLeaf(true);
			count++;
		}
		if (cardDataInterface.hasEfApplicationIdentification()) {
			retVal[count] = new KeyExplorerTreeNode(ID_PHYSICAL_CARD_CONFIG, 
					globalTranslation.getElementText("PHYSICAL_CARD_CONFIGURATION"),
					this, false);
			retVal[count].setLeaf(true);
			count ++;
		}
		return retVal;
	}
	/**
	 * get base nodes of the control card
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getBaseNodes(TreePath path) {
		ArrayList retVal = new ArrayList();
		if (hasIdentification() || hasCardDownloadDriver() || hasDrivingLicenseInfo() ||
				hasCurrentUssage() || hasControlActivityData() || hasVehicleUsedData() || hasControlerActivityData() 
				|| hasCompanyActivityData()) {
			retVal.add(new KeyExplorerTreeNode(
					ID_OVERVIEW, globalTranslation.getElementText("OVERVIEW"), this, true));
		}
		// A time of 0 asks each check to look at all records rather than one day.
		if (hasDayActivities(0) || hasPlaceRecords(0) || hasSpecificConditions(0)) {
			retVal.add(new KeyExplorerTreeNode(
					ID_ACTIVITY, globalTranslation.getElementText("ACTIVITIES"), this, true));
		}
		if (hasEventsData() || hasFaultsData()) {
			retVal.add(new KeyExplorerTreeNode(
					ID_EVENTS_AND_FAULTS, globalTranslation.getElementText("EVENTS_AND_FAULTS"), this, true));
		}
		if (hasEfCalibration()) {
			retVal.add(new KeyExplorerTreeNode(
					ID_TECHNICAL_DATA, globalTranslation.getElementText("TECHNICAL_DATA"), this, true));
		}
		
		// Copies the raw ArrayList into a typed array.
		KeyExplorerTreeNode[] keyExplorerTreeNodes = new KeyExplorerTreeNode[retVal.size()];
		for (int i = 0; i < retVal.size(); i++) {
			keyExplorerTreeNodes[i] = (KeyExplorerTreeNode) retVal.get(i);
		}
		return keyExplorerTreeNodes;
	}
	/**
	 * check if the control card contains the efCalibration entry
	 * @return
	 */
	private boolean hasEfCalibration() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfCalibration() ? cardDataInterface.getEfCalibration() != null : false;
			if (retVal) {
				retVal = cardDataInterface.getEfCalibration().getNumberOfStoredCalibrations() > 0; 
			}
		} catch (ParsingException ex) {
			
		}
		return retVal;
	}
	/**
	 * check if the control card contains the efIdentification entry
	 * @return
	 */
	private boolean hasIdentification() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfIdentification() ? (cardDataInterface.getEfIdentificationDriver() != null || cardDataInterface.getEfIdentificationWorkshop() != null) : false;
			if (retVal) {
				retVal = (cardDataInterface.getEfIdentificationDriver() != null && cardDataInterface.getEfIdentificationDriver().getCardHolderSureName().length() > 0) ||
				(cardDataInterface.getEfIdentificationWorkshop() != null && cardDataInterface.getEfIdentificationWorkshop().getCardHolderSureName().length() > 0);
			}
		} catch (ParsingException ex) {
			
		}
		return retVal;
	}
	private boolean hasCardCalibrationData() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfCalibration() ? cardDataInterface.getEfCalibration() != null : false;
			if (retVal) {
				EfCalibration efCalibration = cardDataInterface.getEfCalibration();
				retVal = efCalibration.getNumberOfStoredCalibrations() > 0;
			}
		} catch (ParsingException ex) {
			
		}
		return retVal;
		
	}
	/**
	 * check if the card contains the efCardDownload entry
	 * @return
	 */
	private boolean hasCardDownloadDriver() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfCardDownloadDriver() ? cardDataInterface.getEfCardDownloadDriver() != null : false;
			if (retVal) {
				retVal = cardDataInterface.getEfCardDownloadDriver().getLastDownload() > 0; 
			}
		} catch (ParsingException ex) {
			
		}
		return retVal;
	}
	/**
	 * check if the card contains the efDrivingLicenseInfo entry
	 * @return
	 */
	private boolean hasDrivingLicenseInfo() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfDrivingLicenseInfo() ? cardDataInterface.getEfDrivingLicenseInfo() != null : false;
			if (retVal) {
				retVal = cardDataInterface.getEfDrivingLicenseInfo().getDrivingLicenceIssuingAuthorityName().length() > 0 ||
				cardDataInterface.getEfDrivingLicenseInfo().getDrivingLicenceNumber().length() > 0; 
			}
		} catch (ParsingException ex) {
			
		}
		return retVal;
	}
	/**
	 * check if the card contains the efEvents entry
	 * @return
	 */
	private boolean hasEventsData() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfEventsData() ? cardDataInterface.getEfEventsData() != null : false;
			if (retVal) {
				EfEventsData efEventsData = cardDataInterface.getEfEventsData();
				CardEventFaultRecordIf[] cardEventFaultRecords = efEventsData.getCardEventData();
				//check if this data are all zero
				boolean notFound = true;
				for (int i = 0; notFound && i < cardEventFaultRecords.length; i++) {
					notFound = cardEventFaultRecords[i].getEventFaultBeginTime() == 0;
				}
				retVal = !notFound;
			}
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	/**
	 * check if the card contains the efFaults entry
	 * @return
	 */
	private boolean hasFaultsData() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfFaultsData() ? cardDataInterface.getEfFaultsData() != null : false;
			if (retVal) {
				EfFaultsData efFaultsData = cardDataInterface.getEfFaultsData();
				CardEventFaultRecordIf[] cardEventFaultRecords = efFaultsData.getCardFaultData();
				//check if this data are all zero
				boolean notFound = true;
				for (int i = 0; notFound && i < cardEventFaultRecords.length; i++) {
					notFound = cardEventFaultRecords[i].getEventFaultBeginTime() == 0;
				}
				retVal = !notFound;
			}
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	
	
	/**
	 * Merges month-group calendars from activity, place and specific-condition data into one
	 * TreeSet, which sorts them and drops equal ones. It then emits one node per distinct
	 * normalized day value and reverses the list so the newest group comes first.
	 */
	private MutableTreeNode[] getActivityMonthGroupNodes(TreePath path) {
		KeyExplorerTreeNode[] retVal = null;
		try {
			
			Hashtable monthListed = new Hashtable();
			TreeSet dateTree = new TreeSet();
			Collection colActivities = null;
			// Each source is optional; a null file contributes nothing instead of failing.
			if (cardDataInterface.getEfDriverActivityData() != null) {
				colActivities = cardDataInterface.getEfDriverActivityData().getActivitiyMonthGroups();
				dateTree.addAll(colActivities);
			}
			Collection colPlaces = null;
			if (cardDataInterface.getEfPlaces() != null) {
				colPlaces = cardDataInterface.getEfPlaces().getActivitiyMonthGroups();
				dateTree.addAll(colPlaces);
			}
			Collection colSpecificConditions = null;
			if (cardDataInterface.getEfSpecificConditions() != null) {
				colSpecificConditions = cardDataInterface.getEfSpecificConditions().getActivitiyMonthGroups();
				dateTree.addAll(colSpecificConditions);
			}
			Iterator it = dateTree.iterator();
			
			ArrayList arrayList = new ArrayList();
			Calendar cal;
			long oldTimeReal = Long.MIN_VALUE;
			long newTimeReal = Long.MIN_VALUE;
			while (it.hasNext()) {
		    	cal = (Calendar) it.next();
				newTimeReal = normalizeDate(cal.getTimeInMillis(), 86400000L);
				// Neighbours in the sorted set that normalize to the same value over the day
				// length of 86400000 ms share one node, and the first calendar of such a run
				// becomes its DateWrapper.
				if(newTimeReal != oldTimeReal) { 
					arrayList.add(new KeyExplorerTreeNode(ID_ACTIVITY_GROUPS, 
							new DateWrapper(cal, 1, globalTranslation.getActLocale()), this, true));
					oldTimeReal = normalizeDate(cal.getTimeInMillis(), 86400000L);
				}
			}
			retVal = new KeyExplorerTreeNode[arrayList.size()];
			for (int i=0; i<retVal.length; i++) {
		  		// Fills from the end so that the ascending sort order becomes descending in the
		  		// tree.
		  		retVal[retVal.length-i-1] = (KeyExplorerTreeNode) arrayList.get(i);
			}
		} catch (de.garnetec.Devices.Chipcard.Exception.ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			// A parse failure gives an empty child list, not null.
			retVal = new KeyExplorerTreeNode[]{};
		}
		return retVal;
	}
	/**
	 * Adds each calendar to dateTree only if no earlier calendar shares its year/month key in
	 * monthListed, so only the first calendar seen per month is kept.
	 */
	private void addDataToTreeSet(Collection col, TreeSet dateTree, Hashtable monthListed) {
		Object oldVal;
		Iterator it = col.iterator();
		oldVal = null;
		while (it.hasNext()) {
			Calendar cal = (Calendar) it.next();
			oldVal = monthListed.put(Integer.toString(cal.get(Calendar.YEAR)) + "/" + cal.get(Calendar.MONTH), cal);
			if (oldVal == null) {
				dateTree.add(cal);
			}
		}
	}
	/**
	 * Children of one day node: activity, place and specific-condition leaves, each added only
	 * when that day has non-empty records.
	 */
	private MutableTreeNode[] getActivitiesChilds(TreePath path) {
		
		ArrayList treeNodes = new ArrayList();
		
		// The day node is the last path component, and its DateWrapper supplies the date.
		KeyExplorerTreeNode prevLastPathComponent =
			(KeyExplorerTreeNode) path.getPathComponent(path.getPathCount() - 1);
		Object obj = prevLastPathComponent.getUserObject();
 
		long timeValue = 0;
		if (obj instanceof DateWrapper) {
			// Converted to seconds, which is the unit the has... checks pass to the card records.
			// A non-date user object leaves 0, meaning all records.
			timeValue = ((DateWrapper) obj).getCalendar().getTime().getTime() / 1000;
		}
		if (hasDayActivities(timeValue)) {
			treeNodes.add(new KeyExplorerTreeNode(ID_ACTIVITY_DATES_ACTIVITIES, 
					globalTranslation.getElementText("ACTIVITY"), this, false));
		}
		if (hasPlaceRecords(timeValue)) {
			treeNodes.add(new KeyExplorerTreeNode(ID_PLACE_DATA, 
					globalTranslation.getElementText("PLACE_DATA"), this, false));
		}
		if (hasSpecificConditions(timeValue)) {
			treeNodes.add(new KeyExplorerTreeNode(ID_SPECIFIC_CONDITIONS, 
					globalTranslation.getElementText("SPECIFIC_CONDITION"), this, false));
		}
		KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[treeNodes.size()];
		for (int i=0; i < treeNodes.size(); i++) {
			retVal[i] = (KeyExplorerTreeNode) treeNodes.get(i);
			retVal[i].setLeaf(true);
		}
		return retVal;
	}


	/**
	 * A positive time restricts the check to that day's records; 0 or less checks all of them.
	 * True when at least one record has a non-zero entry time, and a null or empty array gives
	 * false.
	 */
	private boolean hasSpecificConditions(long dateTimeReal) {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfSpecificConditions() ? cardDataInterface.getEfSpecificConditions() != null : false;
			if (retVal) {
				CardSpecificRecordIf[] efSpecificConditions;
				if (dateTimeReal > 0) {
					efSpecificConditions = cardDataInterface.getEfSpecificConditions().getCardSpecificRecords(dateTimeReal);
				} else {
					efSpecificConditions = cardDataInterface.getEfSpecificConditions().getCardSpecificRecords();
				}
				retVal = efSpecificConditions != null ? efSpecificConditions.length > 0 : false;
				if (retVal) {
					//check if this data are all zero
					boolean notFound = true;
					for (int i = 0; notFound && i < efSpecificConditions.length; i++) {
						notFound = efSpecificConditions[i].getEntryTime() == 0;
					}
					retVal = !notFound;
				}
			}
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	/**
	 * Same filtering and zero-time rule as hasSpecificConditions, applied to place records.
	 */
	private boolean hasPlaceRecords(long dateTimeReal) {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfPlaces() ? cardDataInterface.getEfPlaces() != null : false;
			if (retVal) {
				CardPlaceRecordIf[] efCardPlaceRecords;
				if (dateTimeReal > 0) {
					efCardPlaceRecords = cardDataInterface.getEfPlaces().getCardPlaceRecords(dateTimeReal);
				} else {
					efCardPlaceRecords = cardDataInterface.getEfPlaces().getCardPlaceRecords();
				}
				retVal = efCardPlaceRecords != null ? efCardPlaceRecords.length > 0 : false;
				if (retVal) {
					//check if this data are all zero
					boolean notFound = true;
					for (int i = 0; notFound && i < efCardPlaceRecords.length; i++) {
						notFound = efCardPlaceRecords[i].getEntryTime() == 0;
					}
					retVal = !notFound;
				}
			}
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	/**
	 * check if the card contains the efDriverActivity entry
	 * @return
	 */
	private boolean hasDayActivities(long dateTimeReal) {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfDriverActivityData() ? cardDataInterface.getEfDriverActivityData() != null
					: false;
			if (retVal) {
				CardActivityDailyRecord[] cardActivityDailyRecords = null;
				if (dateTimeReal > 0) {
					cardActivityDailyRecords = new CardActivityDailyRecord[1];
					cardActivityDailyRecords[0] = cardDataInterface.getEfDriverActivityData().getActivitieFrom(dateTimeReal);
				} else {
					cardActivityDailyRecords = cardDataInterface.getEfDriverActivityData().getAllActivityDailyRecords();
				}
				retVal = cardActivityDailyRecords != null ? cardActivityDailyRecords.length > 0
						: false;
				// check if this data are all zero
				int i = 0;
				boolean activitiesAvailable = false;
				if (retVal) {
					// Runs at least once and stops at the first record with changes. A null record
					// just counts as empty.
					do {
						try {
							activitiesAvailable |= cardActivityDailyRecords[i] != null ? cardActivityDailyRecords[i]
									.getActivityChangeInfo().length > 0
									: false;
						} catch (NullPointerException ex) {
							ex.printStackTrace();
						}
						i++;
					} while (!activitiesAvailable && i < cardActivityDailyRecords.length);
				}
				// If the array was null or empty, activitiesAvailable is still false, so the
				// result is false.
				retVal &= activitiesAvailable;
			}
		} catch (Exception ex) {
			globalData.showInLogViewer(ex);
		}

		return retVal;
	}
	
	
	
	/**
	 * Expands a month-group node into its day nodes. The dates are collected from the three
	 * sources for that month, merged and de-duplicated the same way as in
	 * getActivityMonthGroupNodes.
	 */
	private MutableTreeNode[] getActivityDates(TreePath path) {
		KeyExplorerTreeNode[] retVal = null;
		
		try {
			// Assumes the selected node carries a DateWrapper; any other user object throws
			// ClassCastException here.
			Calendar activityMonth = ((DateWrapper)((KeyExplorerTreeNode)path.getLastPathComponent()).getUserObject()).getCalendar();
			TreeSet dateTree = new TreeSet();
			Collection colActivities = null;
			if (cardDataInterface.getEfDriverActivityData() != null) {
				colActivities = cardDataInterface.getEfDriverActivityData().getActivityDatesByMonthGroup(activityMonth);
				dateTree.addAll(colActivities);
			}
			Collection colPlaces = null;
			if (cardDataInterface.getEfPlaces() != null) {
				colPlaces = cardDataInterface.getEfPlaces().getActivityDatesByMonthGroup(activityMonth);
				dateTree.addAll(colPlaces);
			}
			Collection colSpecificConditions = null;
			if (cardDataInterface.getEfSpecificConditions() != null) {
				colSpecificConditions = cardDataInterface.getEfSpecificConditions().getActivityDatesByMonthGroup(activityMonth);
				dateTree.addAll(colSpecificConditions);
			}
			Iterator it = dateTree.iterator();
			
			ArrayList arrayList = new ArrayList();
			Calendar cal;
			long oldTimeReal = Long.MIN_VALUE;
			long newTimeReal = Long.MIN_VALUE;
			DateFormat df = DateFormat.getInstance();
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			while (it.hasNext()) {
	
		    	cal = (Calendar) it.next();
				newTimeReal = normalizeDate(cal.getTimeInMillis(), 86400000L);
				if(newTimeReal != oldTimeReal) { 
					// Day nodes use DateWrapper format 7, where month groups use 1, and they are
					// expanded by getActivitiesChilds.
					arrayList.add(new KeyExplorerTreeNode(ID_ACTIVITY_DATES, 
							new DateWrapper(cal, 7, globalTranslation.getActLocale()), this, true));
					oldTimeReal = normalizeDate(cal.getTimeInMillis(), 86400000L);
				}
			}
			retVal = new KeyExplorerTreeNode[arrayList.size()];
			for (int i=0; i<retVal.length; i++) {
		  		retVal[retVal.length-i-1] = (KeyExplorerTreeNode) arrayList.get(i);
			}
		} catch (de.garnetec.Devices.Chipcard.Exception.ParsingException ex) {
			
			globalData.showInLogViewer(ex);
			retVal = new KeyExplorerTreeNode[]{};
		}
		return retVal;
	}
	
	
	/**
	 * Returns the event and fault record nodes for the control card.
	 * 
	 * @param path
	 *            the nodepath which is selected (not used)
	 * @return MutableTreeNode[] Array of the tree nodes
	 */
	private MutableTreeNode[] getEventFaultsNodes(TreePath path) {
		ArrayList treeNodes = new ArrayList();
		if (hasEventsData()) {
			treeNodes.add(new KeyExplorerTreeNode(ID_EVENTS, 
					globalTranslation.getElementText("EVENT_DATA"), this, false));
		}
		if (hasFaultsData()) {
			treeNodes.add(new KeyExplorerTreeNode(ID_FAULTS, 
					globalTranslation.getElementText("FAULT_DATA"), this, false));
		}
		KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[treeNodes.size()];
		for (int i=0; i < treeNodes.size(); i++) {
			retVal[i] = (KeyExplorerTreeNode) treeNodes.get(i);
			retVal[i].setLeaf(true);
		}
		return retVal;
	}
	/**
	 * Returns the overview nodes for the control card.
	 * 
	 * @param path
	 *            the nodepath which is selected (not used)
	 * @return MutableTreeNode[] Array of the tree nodes
	 */
	private MutableTreeNode[] getOverviewNodes(TreePath path) {
		ArrayList arrayList = new ArrayList();
		if (cardDataInterface.hasEfCurrentUssage() || cardDataInterface.hasEfIdentification() 
				|| cardDataInterface.hasEfCardDownloadDriver() || cardDataInterface.hasEfDrivingLicenseInfo()) {
			arrayList.add(new KeyExplorerTreeNode(ID_COMMON_DATA, globalTranslation.getElementText("COMMON_DATA"), this, false));
		}
		if (hasControlActivityData()) {
			arrayList.add(new KeyExplorerTreeNode(ID_CONTROL_ACTIVITY, globalTranslation.getElementText("CONTROL_ACTIVITIES"), this, false));
		}
		if(hasVehicleUsedData()) {
			arrayList.add(new KeyExplorerTreeNode(ID_VEHICLE_USED, globalTranslation.getElementText("VEHICLE_USED"), this, false));
		}
		if (hasCompanyActivityData()) {
			arrayList.add(new KeyExplorerTreeNode(ID_COMPANY_ACTIVITY_DATA, globalTranslation.getElementText("COMPANY_ACTIVITY_DATA"), this, false));
		}
		if (hasControlerActivityData()) {
			arrayList.add(new KeyExplorerTreeNode(ID_CONTROLER_ACTIVITY_DATA, globalTranslation.getElementText("CONTROLER_ACTIVITY_DATA"), this, false));
		}
		KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[arrayList.size()];
		for (int i=0; i<retVal.length; i++) {
			retVal[i] = (KeyExplorerTreeNode) arrayList.get(i);
			retVal[i].setLeaf(true);
	  	}
		return retVal;
	}
	/**
	 * check if the card contains the efVehiclesUsed entry
	 * @return
	 */
	private boolean hasVehicleUsedData() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfVehicleUsed() ? cardDataInterface.getEfVehicleUsed() != null : false;
			if (retVal) {
				EfVehicleUsed efVehicleUsed = cardDataInterface.getEfVehicleUsed();
				CardVehicleRecordIf[] cardVehicleRecords = efVehicleUsed.getCardVehicleRecords();
				//check if this data are all zero
				boolean notFound = true;
				for (int i = 0; notFound && i < cardVehicleRecords.length; i++) {
					notFound = cardVehicleRecords[i].getVehicleFirstUse() == 0;
				}
				retVal = !notFound;
			}
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	/**
	 * check if the card contains the efControlActivityData entry
	 * @return
	 */
	private boolean hasControlActivityData() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfControlActivityData() ? cardDataInterface.getEfControlActivityData() != null : false;
			if (retVal) {
				EfControlActivityData efControlActivityData = cardDataInterface.getEfControlActivityData();
				retVal = efControlActivityData.getControlTime() > 0; 
			}
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	
	/**
	 * check if the control bzw. workshop card contains the efControlerActivityData entry
	 * @return
	 */
	private boolean hasControlerActivityData() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfControlerActivityData() ? cardDataInterface.getEfControlerActivityData() != null : false;
			if (retVal) {
				EfControlerActivityData efControlActivityData = cardDataInterface.getEfControlerActivityData();
				ControlActivityRecordIf[] controlRecords = efControlActivityData.getAllControlerActivityRecords();
				for (int i = 0; i < controlRecords.length && (retVal == false); i++) {
					retVal = (controlRecords[i].getControlActivityTime() != 0 && controlRecords[i].getControlActivityTime() != 0xFFFFFFFFL); 
				}
			}
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	/**
	 * check if the card contains the efCompanyActivityData entry
	 * @return
	 */
	private boolean hasCompanyActivityData() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfCompanyActivityData() ? cardDataInterface.getEfCompanyActivityData() != null : false;
			if (retVal) {
				EfCompanyActivityData efCompanyActivityData = cardDataInterface.getEfCompanyActivityData();
				CompanyActivityRecordIf[] companyRecords = efCompanyActivityData.getAllCompanyerActivityRecords();
				for (int i = 0; i < companyRecords.length && (retVal == false); i++) {
					retVal = (companyRecords[i].getCompanyActivityTime() != 0 && companyRecords[i].getCompanyActivityTime() != 0xFFFFFFFFL); 
				}
			}
		} catch (ParsingException ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	/**
	 * 
	 * @param path TreePath
	 * @param parent JDialog
	 * @return the data provider of the selected node
	 */
	public AbstractDataProvider treeNodeSelected(TreePath path, boolean cardNumberGrouping, JDialog parent) {
		AbstractDataProvider dataProvider = new BaseDataProvider(globalTranslation, cardDataInterface);
		JPanel dataPanel = new JPanel();
		if (!isDataRead) {
			readinData(parent);
		}

		if (path.getLastPathComponent() instanceof KeyExplorerTreeNode) {
			int prevObjectId = -1, lastObjectId;
			Object obj = null;
			KeyExplorerTreeNode lastPathComponent =
				(KeyExplorerTreeNode) path.getLastPathComponent();
			lastObjectId = lastPathComponent.getObjectIdentifier();
	
			// Requires a path of at least two components; the parent's identifier and user object
			// select the sub-variants below.
			MutableTreeNode prevLastPathComponent =
				(MutableTreeNode) path.getPathComponent(path.getPathCount() - 2);
			if (prevLastPathComponent instanceof KeyExplorerTreeNode) {
				prevObjectId = ((KeyExplorerTreeNode)prevLastPathComponent).getObjectIdentifier();
				obj = ((KeyExplorerTreeNode)prevLastPathComponent).getUserObject();
			}
			long timeValue = 0;
			if (obj instanceof DateWrapper) {
				// Kept in milliseconds for the place and specific-condition providers, unlike the
				// seconds used by getActivitiesChilds.
				timeValue = ((DateWrapper) obj).getCalendar().getTime().getTime();
			}
			switch (lastObjectId) {
				// A node whose identifier is 0 opens the signature-check view, which reads the
				// results stored by checkSignature and the parse flag.
				case ID_EF_APPLICATION_IDENTIFICATION:
				{
					dataPanel = new JPanelSignatureChecking(globalTranslation);
					dataProvider = new SignatureCheckDataProvider(globalTranslation, cardDataInterface,
							(JPanelSignatureChecking)dataPanel, checkingResultControlCard, isDataParsedCorrectly);
	
					break;
				}
				case ID_OVERVIEW:
				{
					dataPanel = new JPanelOverviewSummary(globalTranslation);
					dataProvider = new OverviewSummaryDataProvider(globalTranslation, cardDataInterface, (JPanelOverviewSummary)dataPanel);
					break;
				}
				
				case ID_CARD_PARAMETERS:
				{
					break;
				}
				case ID_CARD_CONFIG:
				{
					dataPanel = new CardConfiguration(globalTranslation);
					dataProvider = new CardConfigurationDataProvider(globalTranslation, cardDataInterface, (CardConfiguration)dataPanel);
					break;
				}
				case ID_PHYSICAL_CARD_CONFIG:
				{
					dataPanel = new TechnicalCardParameters(globalTranslation);
					dataProvider = new TechnicalCardParametersDataProvider(globalTranslation, cardDataInterface, (TechnicalCardParameters)dataPanel);
					break;
				}
				case ID_COMMON_DATA:
				{
					// Which provider to use depends on the parent node, not on this node alone.
					dataProvider = getCommonDataPanel(prevObjectId, path);
					break;
				}
				case ID_CONTROL_ACTIVITY :
				{
					dataPanel = new JPanelOverviewControlActivity(globalTranslation);
					dataProvider = new OverviewControlActivityProvider(globalTranslation, cardDataInterface, (JPanelOverviewControlActivity)dataPanel);
					break;
				}
				case ID_VEHICLE_USED:
				{
					dataPanel = new JPanelOverviewVehiclesUsed(globalTranslation);
					dataProvider = new OverviewVehicleUsedDataProvider(globalTranslation, cardDataInterface, (JPanelOverviewVehiclesUsed)dataPanel);
					break;
				}
				case ID_CERTIFICATES :
				{
					try {
						if (cardDataInterface.hasEfCaCertificate() || cardDataInterface.hasEfCardCertificate()) {
							// Stores both certificate byte arrays for getSignature,
							// getCertificate1 and getCertificate2, which the certificate panel
							// reads through this object.
							signature1 = cardDataInterface.getEfCaCertificate().getCaCertificate();
							signature2 = cardDataInterface.getEfCardCertificate().getCaCertificate();
							dataPanel = new JPanelOverviewCertificates(globalTranslation, this);
						}
					} catch (ParsingException ex) {
						GlobalData.getInstance().showInLogViewer(ex);
					}
					break;
				}
				case ID_ACTIVITY :
				{
					// The second argument tells the activity provider the depth: 0 for the
					// activity root, 1 for a month group, 2 for a day or its activity leaf.
					dataProvider = getActivityChangePanel(path, 0);
					break;
				}
				case ID_ACTIVITY_GROUPS :
				{
					dataProvider = getActivityChangePanel(path, 1);
					break;
				}
				case ID_ACTIVITY_DATES :
				{
					dataProvider = getActivityChangePanel(path, 2);
					break;
				}
				case ID_ACTIVITY_DATES_ACTIVITIES :
				{
					dataProvider = getActivityChangePanel(path, 2);
					break;
				}
				case ID_PLACE_DATA :
				{
					dataPanel = new JPanelActivitiesPlaceRecords(globalTranslation);
					// timeValue comes from the parent day node, so these leaves show only that
					// day's records.
					dataProvider = new ActivitiesPlaceRecordsDataProvider(globalTranslation, 
							cardDataInterface, (JPanelActivitiesPlaceRecords)dataPanel, timeValue);
					
					break;
				}
				case ID_SPECIFIC_CONDITIONS:
				{
					dataPanel = new JPanelActivitiesSpecificConditions(globalTranslation);
					dataProvider = new ActivitiesSpecificConditionsDataProvider(globalTranslation, 
							cardDataInterface, (JPanelActivitiesSpecificConditions)dataPanel, timeValue);
					break;
				} 
				case ID_CONTROLER_ACTIVITY_DATA :
				{
					dataPanel = new JPanelOverviewControlActivities(globalTranslation);
					dataProvider = new OverviewControlActivitiesDataProvider(globalTranslation, cardDataInterface, 
							(JPanelOverviewControlActivities)dataPanel);
					break;
				}
				case ID_COMPANY_ACTIVITY_DATA :
				{
					dataPanel = new JPanelOverviewCompanyActivityData(globalTranslation);
					dataProvider = new OverviewCompanyActivityDataProvider(globalTranslation, cardDataInterface, 
							(JPanelOverviewCompanyActivityData)dataPanel);
					break;
				}
				case ID_EVENTS_AND_FAULTS :
				{
					dataPanel = new JPanelEventsAndFaultsSummary(globalTranslation);
					dataProvider = new EventsAndFaultsSummaryDataProvider(globalTranslation, cardDataInterface, 
							(JPanelEventsAndFaultsSummary)dataPanel);
					break;
				}
				case ID_EVENTS :
				{
					dataPanel = new JPanelEventsAndFaultsEventsAndFaults(globalTranslation, "TITLE_EVENT_DATA");
					dataProvider = new EventsAndFaultsEventDataProvider(globalTranslation, cardDataInterface,
							(JPanelEventsAndFaultsEventsAndFaults)dataPanel);
					break;
				}
				case ID_FAULTS :
				{
					dataPanel = new JPanelEventsAndFaultsEventsAndFaults(globalTranslation, "TITLE_FAULT_DATA");
					dataProvider = new EventsAndFaultsFaultDataProvider(globalTranslation, cardDataInterface,
							(JPanelEventsAndFaultsEventsAndFaults)dataPanel);
					break;
				}
				case ID_TECHNICAL_DATA :
				{
					dataPanel = new JPanelTechnicalDataSummary(globalTranslation);
					dataProvider = new TechnicalDataSummaryDataProvider(globalTranslation, cardDataInterface, 
							(JPanelTechnicalDataSummary)dataPanel);
					break;
				}
				case ID_CARD_CALIBRAITON :
				{
					dataPanel = new JPanelTechnicalDataCalibration(globalTranslation);
					dataProvider = new TechnicalDataCalibrationDataProvider(globalTranslation, cardDataInterface, 
							(JPanelTechnicalDataCalibration)dataPanel);
					break;
				}
				default : 
					break;
			} 
		}
		return dataProvider;
	}
	
	/**
	 * @param path
	 * @param activityRange
	 * @return the data provider for the activity changes
	 */
	private AbstractDataProvider getActivityChangePanel(TreePath path,
			int activityRange) {
		// Takes the nearest date in the path, so the activity root, which has none, passes 0.
		DateWrapper dateWrapper = getDateWrapper(path);
		JPanelActivitiesActivityChangeInfo dataPanel = new JPanelActivitiesActivityChangeInfo(globalTranslation);
		AbstractDataProvider dataProvider;
		long timeValue = 0;
		if (dateWrapper != null) {
			timeValue = dateWrapper.getCalendar().getTime().getTime();
		}
		String fileName = interfaceName.substring(interfaceName.lastIndexOf(File.separatorChar) + 1);
		String logOutDate = globalData.getAssignmentTime(fileName);
		// Appending three zeros turns the stored seconds into milliseconds, e.g. "1234" becomes
		// 1234000. A non-numeric or null stored time makes Long.parseLong throw, and nothing
		// catches it here.
		logOutDate = logOutDate + "000";
		dataProvider = new ActivitiesActivityChangeInfoDataProvider(globalTranslation, cardDataInterface, 
				dataPanel, timeValue, activityRange, Long.parseLong(logOutDate));
		return dataProvider;
	}

	/**
	 * @param path
	 * @return the nearest DateWrapper in the path, or null
	 */
	private DateWrapper getDateWrapper(TreePath path) {
		DateWrapper retVal = null;
		int i = path.getPathCount() - 1;
		boolean found = false;
		for (;i >= 0 && (!found); i--) {
			if (path.getPathComponent(i) instanceof KeyExplorerTreeNode) {
				Object obj = ((KeyExplorerTreeNode)path.getPathComponent(i)).getUserObject();
				if (obj instanceof DateWrapper) {
					found = true;
					retVal = (DateWrapper) obj;
				}
			}
		}
		return retVal;
	}
	/**
	 * @param prevObjectId
	 * @param tp
	 * @return the data provider for the common data
	 */
	private AbstractDataProvider getCommonDataPanel(int prevObjectId,
			TreePath tp) {
		AbstractDataProvider dataProvider = new BaseDataProvider(globalTranslation, cardDataInterface);
		JPanel panel = new JPanel();
		try {
			switch (prevObjectId) {
				case ID_OVERVIEW:
				{
					panel = new JPanelOverviewCommonData(globalTranslation);
					dataProvider = new OverviewCommonDataProvider(globalTranslation, cardDataInterface, (JPanelOverviewCommonData)panel);
					break;
				} 

				default :
					break;
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return dataProvider;
	}
	/**
	 * returns the signature of this chipcard
	 */
	public byte[] getSignature() {
		return signature1;
	}
	/* (non-Javadoc)
	 * @see de.garnetec.KeyExplorer.Interfaces.CertificateInterface#getCertificate1()
	 */
	public byte[] getCertificate1() {
		return signature1;
	}

	public byte[] getCertificate2() {
		return signature2;
	}


	/**
	 * Returns the first image of the group images
	 * @return
	 */
	@Override
	public String getGroupImage() {
		// Two equal entries; only the first is returned.
		String[] retVal = {
				"/de/garnetec/KeyExplorer/GUI/Ressources/Images/userRoot.png",
				"/de/garnetec/KeyExplorer/GUI/Ressources/Images/userRoot.png"
		};
		return retVal[0];
	}
	
	/**
	 * Picks the archived or current image for the card type. Example: type 3, not archived gives
	 * index 7 (authority.png). Types whose pair would pass the array end fall back to index 0.
	 */
	public String getFolderImageUrl() {
		String retVal = "";
		int index = 0;
		int cardType = getCardType();
		if (cardType * 2 + 1 <= imageUrl.length) {
			index = cardType * 2 + (isArchived() ? 0 : 1);
		}
		retVal = imageUrl[index];
		return retVal;

		
	}
	
	public String getImageUrl() {
		String retVal = "";
		// Maps the state set by checkSignature to a traffic-light icon. Any other value gives an
		// empty string.
		switch (dataIntegrityState) {
			case 0:
			{
				retVal = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/trafficlight_yellow_big.png";
				break;
			}
			case 1:
			{
				retVal = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/trafficlight_green_big.png";
				break;
			}
			case 2:
			{
				retVal = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/trafficlight_red_big.png";
				break;
			}
			default:
				break;
		}
		return retVal;
		
	}

	/**
	 * 
	 * @return the card type of this download
	 */
	private int getCardType() {
		int cardType = 0;
		String key = interfaceName.substring(interfaceName.lastIndexOf(File.separatorChar) + 1);
		
		String name = globalData.getAssignmentName(key);
		String timeStamp = globalData.getAssignmentTime(key);
		String cardTypeStr = globalData.getAssignmentDownloadType(key);
		if (name == null || name.length() <= 0 || name.indexOf("KARTEN-DOWNLOAD") != -1
			|| cardTypeStr == null || cardTypeStr.length() <= 0 || timeStamp == null || timeStamp.length() <= 0) {
			setCardRelations();
		}
		cardTypeStr = globalData.getAssignmentDownloadType(key);
		try {
			cardType = Integer.parseInt(cardTypeStr);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		
		return cardType;
	}
	
	public boolean hasCardGroupedActivities()
	{
		return false;
	}
	
	@Override
	public String getGroupName() {
		String retVal = "UNKNOWN";
		String key = interfaceName;
		String timeStamp = "";
		key = key.substring(key.lastIndexOf(File.separatorChar) + 1);
		retVal = globalData.getAssignmentName(key);
		timeStamp = globalData.getAssignmentTime(key);
		try {
			if (retVal == null || retVal.length() <= 0 || retVal.indexOf("KARTEN-DOWNLOAD") != -1 || timeStamp == null || timeStamp.length() <= 0) {
				setCardRelations();
				retVal = globalData.getAssignmentName(key);
			} 
		} catch (Exception ex) {
			retVal = "UNKNOWN";
		}
		return retVal;
	}
	
	/**
	 * Re-reads the file and stores name, time stamp and card type in GlobalData under the file
	 * name. The time stamp defaults to the current time in seconds, and the card type stays 0 when
	 * application identification is missing.
	 */
	private void setCardRelations() {
		String name;
		String sureName = "";
		String firstName = "";
		name = "";
		int cardType = 0;
		String fileName = "";
		String timeStamp = Long.toString(System.currentTimeMillis() / 1000);
		try {
			fileName = interfaceName.substring(interfaceName.lastIndexOf(File.separatorChar) + 1);
			cardDataInterface.readDataFromFile();
			
			if (cardDataInterface.hasEfApplicationIdentification()) {
				cardType = cardDataInterface.getEfApplicationIdentification().getTypeOfTachographCardId();
			}
			// Identification wins: "Surname, First" for driver or workshop, and the comma appears
			// only when both parts are non-empty.
			if (cardDataInterface.hasEfIdentification() && (cardDataInterface.getEfIdentificationDriver() != null || cardDataInterface.getEfIdentificationWorkshop() != null)) {
				if (cardDataInterface.getEfIdentificationDriver() != null) {
					sureName = cardDataInterface.getEfIdentificationDriver().getCardHolderSureName(true);
					firstName = cardDataInterface.getEfIdentificationDriver().getCardHolderFirstName().trim();
				} else if (cardDataInterface.getEfIdentificationWorkshop() != null) {
					sureName = cardDataInterface.getEfIdentificationWorkshop().getCardHolderSureName();
					firstName = cardDataInterface.getEfIdentificationWorkshop().getCardHolderFirstName().trim();
				}
				if (sureName.length() > 0 && firstName.length() > 0) {
					sureName += ", ";
				}
				name += sureName + firstName;
			} else if (cardType == 1 || cardType == 2) {
				name = getNameFromFilename(fileName);
			} else if (cardDataInterface.hasEfICC()){
				// Without identification and for types other than 1 or 2, the name is a hex string
				// of EF_ICC bytes chosen by the arguments 6 and 7.
				name = ConvertByteData.convertUnsignedByteArrayToHexString(cardDataInterface.getDataEfIcc(), 6, 7).toUpperCase();
			} else {
				name = getNameFromFilename(fileName);
			}
			CountrySpecificFileNames countrySpecificFileNames = new CountrySpecificFileNames();
			int schemeId = 0;
			// The extension test is case-sensitive here, unlike in getNameFromFilename. .DDD gives
			// scheme 0, .C1B gives 1, and anything else gives 2.
			if(fileName.indexOf(".DDD") != -1){
				schemeId=0;
			} 
			else if(fileName.indexOf(".C1B")!=-1) {
				schemeId=1;
			}
			else {
				schemeId=2;
			}
			countrySpecificFileNames.getDownloadDate(fileName, fileName, schemeId, 3);
			long downloadate = countrySpecificFileNames.getDateOfLastedRenamedDownload();
			timeStamp = Long.toString(downloadate);
		} catch (Exception ex) {
			// On any failure the name falls back to the file name. The time stamp and type keep
			// whatever was set before the exception, and the entry is still stored.
			ex.printStackTrace();
			name = getNameFromFilename(fileName);
		}
		globalData.setAssignmentData(fileName, name, timeStamp, Integer.toString(cardType));
	}

	/**
	 * True when the session open time is non-zero. A ParsingException yields false silently.
	 */
	private boolean hasCurrentUssage() {
		boolean retVal = false;
		try {
			retVal = cardDataInterface.hasEfCurrentUssage() ? cardDataInterface.getEfCurrentUssage() != null : false;
			if (retVal) {
				retVal = cardDataInterface.getEfCurrentUssage().getSessionOpenTime() != 0; 
			}
		} catch (ParsingException ex) {
		}
		return retVal;
		
	}
	
	/**
	 * Returns the name derived from the download file name
	 * @param fileName
	 * @return
	 */
	private String getNameFromFilename(String fileName) {
		String name = "";
		if (fileName.toUpperCase().indexOf(".DDD") != -1) {
			if (fileName.indexOf("_", 15) == 15 && fileName.indexOf('_', 17) == 17) {
				name = fileName.substring(18, fileName.indexOf('_', 19)) + " / ";
				name += fileName.substring(16, 17);
			} else {
				name = fileName;
			}
		} else if (fileName.toUpperCase().indexOf(".TGD") != -1) {
			if (fileName.indexOf("C_") == 0) {
				name = fileName.substring(2, fileName.indexOf('_', 2));
			} else {
				name = fileName;
			}
		} else if (fileName.toUpperCase().indexOf(".C1B") != -1) {
			name = fileName.substring(3, 17);
		}
		return name;
	}
	public boolean isAllreadyParsed() {
		return isDataParsedCorrectly;
	}

	/**
	 * Group folder text is the translated card name for the type from getCardType, which may
	 * rebuild the assignment first.
	 */
	public String getOverallGroupingNameFolder() {
		int cardType = getCardType();
		return annex1bValueTranslation.getCardNames(cardType);
		
	}
	public String getOverallGroupingImage() {
		return getGroupImage();
	}
	@Override
	public String getNodeName(boolean isPrintingName) {
		String retVal = super.getNodeName(false);
		int cardType;
		if (isPrintingName == false) {
			return retVal;
		}
		try {
			
			cardType = getCardType();
			if (cardType ==  1) {
				//driver card
				if (cardDataInterface.hasEfIdentification()) {
					EfIdentificationDriver identification = cardDataInterface.getEfIdentificationDriver();
					retVal += ": " + identification.getCardHolderSureName().trim();
					retVal += ", " + identification.getCardHolderFirstName().trim();
					retVal += " - " + identification.getCardNumber();
				}
			} else if (cardType ==  2) {
				//workshop card
				if (cardDataInterface.hasEfIdentification()) {
					EfIdentificationWorkshop identification = cardDataInterface.getEfIdentificationWorkshop();
					retVal += ": " + identification.getCardHolderSureName().trim();
					retVal += ", " + identification.getCardHolderFirstName().trim();
					retVal += " - " + identification.getCardNumber();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retVal;
		
	}
	
	/**
	 * True when a daily record exists for the given time; any exception, such as a missing
	 * activity file, gives false.
	 */
	public boolean hasActivityAt(long date) {
		boolean retVal = false;
		try {
			retVal = (cardDataInterface.getEfDriverActivityData().getActivitieFrom(date) != null);
		} catch (Exception e)  {
			
		}
		return retVal;
	}
	public String getFolderImage(int objectIdentifier) {
		return null;
	}

}
