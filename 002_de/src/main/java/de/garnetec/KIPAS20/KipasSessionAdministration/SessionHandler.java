/*
 * Holds one lazily created session object that ties user login to the device readers. Construction
 * fetches the user-administration and workshop models, starts a background reader for each usable
 * configured serial calibration device, and starts a workshop-card reader thread. Login, logoff
 * and rights checks go to BenutzerverwaltungModel. Card-reading calls go to WorkshopcardHandler,
 * and calibration-data queries go over the SDSThreadHandler list in readingThreads.
 */
package de.garnetec.KIPAS20.KipasSessionAdministration;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.GuiParser.DialogCache;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.WorkshopCard;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.CalEquipment;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.SerialDeviceIfSpec;
import de.garnetec.KIPAS20.Dialog.Model.BenutzerverwaltungModel;
import de.garnetec.KIPAS20.Dialog.Model.KonfigurationsModel;
import de.garnetec.KIPAS20.Dialog.Model.WerkstattModel;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalGuiParameters;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Klasse zur Verwaltung der Session.
 * Aufgaben:
 * 1.Administration der Sitzung<br>
 *
 * 2.Administrieren der Threads zum Auslesen der Messwerte<br>
 */
public class SessionHandler {

  private static final String CLASSNAME = SessionHandler.class.getName();
  private static Logger logger = Logger.getLogger(CLASSNAME);
  private Global global = Global.getInstance();
  private GlobalGuiParameters globalGuiParameters = GlobalGuiParameters.getInstance();
  protected GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText.getInstance();
  private static SessionHandler sessionHandler = null;
  private BenutzerverwaltungModel benutzerverwaltungModel = null;
  private WerkstattModel werkstattModel = null;
  /**
   * Not read or filled by any method here.
   */
  LinkedList bufferedSDSDevices = new LinkedList();
  /**
   * Holds the SDSThreadHandler objects in configuration order, with at most one per COM port. The
   * calibration queries below search them in that order.
   */
  LinkedList readingThreads = new LinkedList();
  /**
   * Set by login and reset to an empty string by logoff and invalidateChipkartData.
   */
  String cardDetails = "";

  WorkshopcardHandler workshopcardHandler;

  /**
   * The SDS readers start before the workshop-card thread. A TestDeviceException from creating a
   * device leaves the constructor and is wrapped by getInstance.
   */
  private SessionHandler() throws KipasException, TestDeviceException {
    logger.entering(CLASSNAME, "SessionHandler");
    this.benutzerverwaltungModel = (BenutzerverwaltungModel) BenutzerverwaltungModel.getInstance();
    this.werkstattModel = (WerkstattModel) WerkstattModel.getInstance();
    initSDSReading();
    initWorkshopcardReading();
    logger.exiting(CLASSNAME, "SessionHandler");
  }

  /**
   * Every failure is rethrown as a KipasException that carries only the message. sessionHandler
   * stays null, so the next call tries construction again.
   */
  public static final SessionHandler getInstance() throws KipasException{
    logger.entering(CLASSNAME, "getInstance");
      try {
          if (sessionHandler == null) {

              sessionHandler = new SessionHandler();
          }
      }
      catch (TestDeviceException ex) {
          logger.log(Level.INFO, "getInstance: Exception catched", ex);
          throw new KipasException(ex.getMessage());
      }
      catch (Exception ex) {
          logger.log(Level.INFO, "getInstance: Exception catched", ex);
          logger.throwing(CLASSNAME, "getInstance", ex);
          throw new KipasException(ex.getMessage());
      }
    logger.exiting(CLASSNAME, "getInstance");

    return sessionHandler;
  }

  public BenutzerverwaltungModel getUserAdministrationModel() {
    logger.entering(CLASSNAME, "getUserAdministrationModel");
    logger.exiting(CLASSNAME, "getUserAdministrationModel");
    return this.benutzerverwaltungModel;
  }

  public WerkstattModel getWorkshopModel() {
    logger.entering(CLASSNAME, "getWorkshopModel");
    logger.exiting(CLASSNAME, "getWorkshopModel");
    return this.werkstattModel;
  }

  /**
   * Unlike invalidateChipkartData, this also ends the user login first. If that throws, the card
   * data and cardDetails are left unchanged.
   */
  public void logoff() throws KipasException {
    logger.entering(CLASSNAME, "logoff");
    this.benutzerverwaltungModel.logoff();
    this.workshopcardHandler.clear();
    this.cardDetails = "";
    logger.exiting(CLASSNAME, "logoff");
  }

  /**
   * Drops the read card data without touching the user login.
   */
  public void invalidateChipkartData() {
    logger.entering(CLASSNAME, "invalidateChipkartData");
    this.workshopcardHandler.clear();
    this.cardDetails = "";
    logger.exiting(CLASSNAME, "invalidateChipkartData");
  }

  /**
   * cardDetails is stored only after the model's login returns normally, so a failed login keeps
   * the previous value.
   */
  public void login(String username, String password, String carddetails) throws KipasException {
    logger.entering(CLASSNAME, "login");
    this.benutzerverwaltungModel.login(username, password, carddetails);
    this.cardDetails = carddetails;
    logger.exiting(CLASSNAME, "login");
  }

  public String getCardDetails() {
    logger.entering(CLASSNAME, "getCardDetails");
    logger.exiting(CLASSNAME, "getCardDetails", cardDetails);
    return cardDetails;
  }

  public boolean isLoggedIn() {
    logger.entering(CLASSNAME, "isLoggedIn");
    boolean retVal = false;
    retVal = benutzerverwaltungModel.isLoggedIn();
    logger.exiting(CLASSNAME, "isLoggedIn");
    return retVal;
  }

  public boolean hasChipcardLogin() {
    logger.entering(CLASSNAME, "hasChipcardLogin");
    boolean retVal = false;
    retVal = benutzerverwaltungModel.hasChipcardLogin();
    logger.exiting(CLASSNAME, "hasChipcardLogin");
    return retVal;
  }

  public void changePassword(String username, String newPassword) throws KipasException {
    logger.entering(CLASSNAME, "changePassword");
    benutzerverwaltungModel.changePassword(username, newPassword);
    logger.exiting(CLASSNAME, "changePassword");
  }

  /**
   * Example: with right 5, a user who holds only right 4 gets true if they are in group 0 or
   * logged in by chip card, because addOn is then 1 and right 4 is checked. Otherwise addOn is 0
   * and the second check asks for right 5 again, giving false.
   */
  public boolean hasRights(int right) {
    logger.entering(CLASSNAME, "hasRights");
    boolean retVal = false;
    int addOn = (!isGroupMember(0) && !hasChipcardLogin()) ? 0 : 1; // Gruppe 0 und Chipkarten-Login duerfen zusaetzlich das naechstniedrigere Recht nutzen
    retVal = benutzerverwaltungModel.hasRight(right); // Zuerst das Recht selbst pruefen
    if (!retVal) {
      retVal = benutzerverwaltungModel.hasRight(right - addOn); // Dann das um addOn verminderte Recht pruefen
    }
    logger.exiting(CLASSNAME, "hasRights");
    return retVal;
  }

  public Integer getMitarbeiterId() {
    logger.entering(CLASSNAME, "getMitarbeiterId");
    Integer retVal = benutzerverwaltungModel.getMitarbeiterId();
    logger.exiting(CLASSNAME, "getMitarbeiterId", retVal);
    return retVal;
  }

  public boolean isGroupMember(int i) {
    return benutzerverwaltungModel.isGroupMember((byte) i);
  }

  /**
   * A KipasException while reading the configuration is swallowed, so the session starts with no
   * SDS readers. A TestDeviceException from creating a device propagates.
   */
  private void initSDSReading() throws TestDeviceException {
    try {
      KonfigurationsModel configModel = new KonfigurationsModel();
      SerialDeviceIfSpec[] sdsDevices = (SerialDeviceIfSpec[]) configModel.getDevices();
      // Builds a lookup of the COM port names currently available, so that devices configured on
      // missing ports are skipped.
      String[] comPortsArray = SerialDeviceIfSpec.getComPortString();
      Hashtable comPorts = new Hashtable();
      for (int i = 0; i < comPortsArray.length; i++) {
        comPorts.put(comPortsArray[i], comPortsArray[i]);
      }

      for (int i = 0; i < sdsDevices.length; i++) {
        // Only the two named device types are accepted, and only if their port is still in the
        // lookup.
        if (sdsDevices[i] != null &&
            (sdsDevices[i].getDevicename().equals("ATCBTCMTC740") || sdsDevices[i].getDevicename().equals("ATCBTCMTC750")) &&
            comPorts.get(sdsDevices[i].getComPort()) != null) {

          // The reader gets a new SerialDeviceIfSpec built from the configured device's fields.
          SerialDeviceIfSpec serialDeviceIfSpec =
              new SerialDeviceIfSpec(sdsDevices[i].getDevicename(),
                                     sdsDevices[i].getDescription(),
                                     sdsDevices[i].getComPort(),
                                     sdsDevices[i].getBaudrate(),
                                     sdsDevices[i].getDatabits(),
                                     sdsDevices[i].getParity(),
                                     sdsDevices[i].getStoppbits(),
                                     sdsDevices[i].getFlowcontrol());
          String lang = global.getDefaultCountry();
          SDSThreadHandler sdsThreadHandler = new SDSThreadHandler(lang, serialDeviceIfSpec);
          sdsThreadHandler.start();
          readingThreads.add(sdsThreadHandler);
          // Removing the port means a later device configured on the same port is skipped. For
          // example, with two accepted devices both on COM1, only the first one is started.
          comPorts.remove(sdsDevices[i].getComPort());
        }
      }

    }
    catch (KipasException ex) {
    }
  }

  private void initWorkshopcardReading() {
    JFrame frame = DialogCache.getInstance().getOwner();
    workshopcardHandler = new WorkshopcardHandler(frame, globalLangSpecificText);
    workshopcardHandler.start();
  }

  /**
   * Calls start on every handler again, so each one launches a new SwingWorker read on top of the
   * one started during construction.
   */
  public void startSDSReading() {
    logger.entering(CLASSNAME, "startSDSReading");
    for (int i = 0; i < readingThreads.size(); i++) {
      ( (SDSThreadHandler) readingThreads.get(i)).start();
    }
    logger.exiting(CLASSNAME, "startSDSReading");
  }

  /**
   * Each stop blocks until its device reports closed, so the total time grows with the number of
   * readers. A further 2 seconds of sleep follows.
   */
  public void stopSDSReading() {
    logger.entering(CLASSNAME, "stopSDSReading");
    for (int i = 0; i < readingThreads.size(); i++) {
      ( (SDSThreadHandler) readingThreads.get(i)).stop();
    }
    try {
      Thread.sleep(2000);
    }
    catch (InterruptedException ex) {
    }
    logger.exiting(CLASSNAME, "stopSDSReading");
  }

  /**
   * Returns true if any reader has parsed data, and false when there are no readers.
   */
  public boolean hasParsedCalibrationData() {
    boolean retVal = false;
    for (int i = 0; i < readingThreads.size(); i++) {
      retVal |= ( (SDSThreadHandler) readingThreads.get(i)).hasParsedCalibrationData();
    }
    return retVal;
  }

  /**
   * Returns the first reader in list order that has parsed data. Call it only after
   * hasParsedCalibrationData returned true. Otherwise i ends at readingThreads.size() and get
   * throws IndexOutOfBoundsException.
   */
  public CalEquipment getCalibrationDevice() {
    int i = 0;
    for (i = 0; i < readingThreads.size(); i++) {
      if ( ( (SDSThreadHandler) readingThreads.get(i)).hasParsedCalibrationData()) {
        break;
      }
    }

    return ( (SDSThreadHandler) readingThreads.get(i)).getCalibrationDevice();
  }

  public void setDialog(JDialog dialog){
    workshopcardHandler.setDialog(dialog);
  }
    
    public void readLoginData(boolean displayGui) throws CardReaderException {
        workshopcardHandler.readLoginData(displayGui);
    }
    
    public void readLoginData(boolean displayGui, String readerName) throws CardReaderException {
        workshopcardHandler.readLoginData(displayGui, readerName);
    }

  public void readCalibrationData(boolean displayGui) throws CardReaderException {
    workshopcardHandler.readCalibrationData(displayGui);
  }

  public void readCalibrationData(boolean displayGui, String readerName) throws CardReaderException {
    workshopcardHandler.readCalibrationData(displayGui, readerName);
  }

  public void setReadername(String readerName) throws CardReaderException {
    workshopcardHandler.setReadername(readerName);
  }

  /**
   * Only forwards while a card read is running.
   */
  public void setVisible(boolean visible) {
    if(isActuallyReading()){
      workshopcardHandler.setVisible(visible);
    }
  }

  public boolean isActuallyReading(){
    return workshopcardHandler.isActuallyReading();
  }

  public boolean hasLoginData() {
    return workshopcardHandler.hasLoginData();
  }

  public boolean hasCalibrationData() {
    return workshopcardHandler.hasCalibrationData();
  }

  public byte[] getLoginData() throws KipasException {
    return workshopcardHandler.getLoginData();
  }

  public byte[] getCalibrationData() throws KipasException {
    return workshopcardHandler.getCalibrationData();
  }

  public CardReaderException getThrownException() {
    return workshopcardHandler.getThrownException();
  }

  public void stopWorkshopcardThread(){
    workshopcardHandler.stopThread();
  }

    public WorkshopCard getWorkshopcard() {
        return workshopcardHandler.getWorkshopcard();
    }

}
