package de.garnetec.KIPAS20.ValuedObjects;

import de.Ixsavio.Database.MSDE.JobScheduler.JobSchedulerVO;
import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.Interfaces.ValueGetterIF;
import de.garnetec.KIPAS20.Devices.SerialDeviceIfSpec;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The ID_ constants are the keys of getValue and setValue. Switch labels must be unique, so a new
 * setting needs a number not used by any constant here; for example, 23 to 29 are not taken.
 */
public class KonfigurationVO extends CommonKipasVO implements Cloneable,Serializable,Comparable,ValueGetterIF {
  /**
   * Size of pruefungsArt. The ID_PRUEFUNG1..3 groups address slots 0 to 2 by fixed index, so
   * raising this value alone gives no string access to further slots.
   */
  public final static int MAX_PRUEFUNG = 3;
  /**
   * Capacity of the tacho array. addTacho appends at freeTacho, so it cannot hold more than this
   * many distinct device names.
   */
  public final static int MAX_TACHO = 20;
  /**
   * Capacity of the pruefGeraet array, with the same append rule as MAX_TACHO.
   */
  public final static int MAX_PRUEFGERAETE = 20;

  public final static int ID_DRUCKER_ALL = 0;
  public final static int ID_DRUCKER_PN = 1;
  public final static int ID_LW_DOWNLOADKEY = 2;
  public final static int ID_LW_CDROM = 3;
  public final static int ID_PATH_DOCUMENT = 4;
  public final static int ID_PATH_ACROBAT = 5;
  public final static int ID_PATH_BROWSER = 6;
  public final static int ID_PROXY_LOGON = 21;
  public final static int ID_PROXY_ADDR = 7;
  public final static int ID_PROXY_PORT = 8;
  public final static int ID_PROXY_USER = 9;
  public final static int ID_PROXY_KENNWORT = 10;
  public final static int ID_SMTP_ADDR = 11;
  public final static int ID_SMTP_PORT = 12;
  public final static int ID_APPSERVER_ADDR = 13;
  public final static int ID_APPSERVER_PORT = 14;
  /**
   * getValue and setValue have no case for IDs 15 to 20: getValue returns "" for them and setValue
   * ignores them.
   */
  public final static int ID_ACT_PRUEFUNG = 15;
  public final static int ID_ACT_TACHO = 16;
  public final static int ID_ACT_PRUEFGERAET = 17;
  public final static int ID_ACT_ALL_PRUEFUNG = 18;
  public final static int ID_ACT_ALL_TACHO = 19;
  public final static int ID_ACT_ALL_PRUEFGERAET = 20;
  public final static int ID_CHIPCARDREADER = 22;

  /**
   * Each Pruefung group spans ten numbers: slot n (0-based) uses 30+10n to 35+10n. For example,
   * the name of the third kind is 30+20+1 = 51.
   */
  public final static int ID_PRUEFUNG1_ENABLED = 30;
  public final static int ID_PRUEFUNG1_NAME = 31;
  public final static int ID_PRUEFUNG1_TEXT = 32;
  public final static int ID_PRUEFUNG1_INTERVALL_JAHR = 33;
  public final static int ID_PRUEFUNG1_INTERVALL_MONAT = 34;
  public final static int ID_PRUEFUNG1_INTERVALL_TAG = 35;
  public final static int ID_PRUEFUNG2_ENABLED = 40;
  public final static int ID_PRUEFUNG2_NAME = 41;
  public final static int ID_PRUEFUNG2_TEXT = 42;
  public final static int ID_PRUEFUNG2_INTERVALL_JAHR = 43;
  public final static int ID_PRUEFUNG2_INTERVALL_MONAT = 44;
  public final static int ID_PRUEFUNG2_INTERVALL_TAG = 45;
  public final static int ID_PRUEFUNG3_ENABLED = 50;
  public final static int ID_PRUEFUNG3_NAME = 51;
  public final static int ID_PRUEFUNG3_TEXT = 52;
  public final static int ID_PRUEFUNG3_INTERVALL_JAHR = 53;
  public final static int ID_PRUEFUNG3_INTERVALL_MONAT = 54;
  public final static int ID_PRUEFUNG3_INTERVALL_TAG = 55;
  /**
   * Margins are Floats that are shown and parsed through the default-locale NumberFormat. The
   * plain IDs belong to the Pruefnachweis printer fields and the ...2 IDs to the Schild printer
   * fields.
   */
  public final static int ID_SEITENRAND_LINKS = 60;
  public final static int ID_SEITENRAND_OBEN = 61;
  public final static int ID_FIRMENSTEMPEL = 62;
  public final static int ID_PRUEFNACHWEIS_DRUCKER_STAND = 63;
  public final static int ID_SEITENRAND_LINKS2 = 64;
  public final static int ID_SEITENRAND_OBEN2 = 65;
  public final static int ID_SCHILD_DRUCKER_STAND = 66;
  public final static int ID_NO_BACKUP = 70;
  public final static int ID_ONCE = 71;
  public final static int ID_DAILY = 72;
  public final static int ID_ALL_X_DAYS = 73;
  public final static int ID_WEEKLY = 74;
  public final static int ID_MONTHLY = 75;
  public final static int ID_ALL_X_DAYS_VALUE = 76;
  public final static int ID_MONTHLY_VALUE = 77;
  public final static int ID_WEEKLY_SUNDAY = 78;
  public final static int ID_WEEKLY_MONDAY = 79;
  public final static int ID_WEEKLY_TUESDAY = 80;
  public final static int ID_WEEKLY_WEDNESDAY = 81;
  public final static int ID_WEEKLY_THURSDAY = 82;
  public final static int ID_WEEKLY_FRIDAY = 83;
  public final static int ID_WEEKLY_SATURDAY = 84;
  public final static int ID_START_DATE = 85;
  public final static int ID_START_TIME = 86;
  public final static int ID_ENABLE_BACKUP = 87;
  public final static int ID_BACKUP_PATH = 88;
  public final static int ID_SCHEDULED_BACKUP = 89;
  public final static int ID_BACKUP_ON_CLOSE = 90;
  public final static int ID_HOURLY_BACKUP = 91;
  public final static int ID_CDWRITER = 92;
  public final static int ID_SEALING_LOGO_SMALL = 93;
  public final static int ID_SEALING_LOGO_BIG = 94;
  public final static int ID_ADMIN_CAN_CHANGE = 95;

  String druckerAll = "";
  String druckerPruefnachweis ="";
  Float druckerPnRandLinks = null;
  Float druckerPnRandOben =null;
  Float druckerSchildLinks = null;
  Float druckerSchildOben =null;
  Boolean druckFirmenstempel = new Boolean(false); // Firmenstempel bei PN
  Boolean druckerPnStandard = new Boolean(true); // true: Standard-Drucker benutzen
  
  // false: Optionen sind gesetzt
  Boolean druckerSchildStandard = new Boolean(true);

  String lwDownloadkey ="";
  String lwCdrom ="";
  String pfadDokumente ="";
  String pfadAcrobat ="";
  String pfadBrowser ="";
  String cdWriter = "";
  //Proxyserver
  String proxyAddr ="";
  /**
   * Default ports are 80 for the proxy and 25 for SMTP; both can be changed with setValue or the
   * int setters.
   */
  Integer proxyPort = new Integer(80);
  String proxyUser ="";
  String proxyKennwort ="";
  String smtpAddr ="";
  Integer smtpPort = new Integer(25);
  
  //Appserver
  String appserverAddr ="";
  /**
   * -1 is the appserver port until one is set.
   */
  Integer appserverPort = new Integer(-1);
  
  Boolean proxyLogon = new Boolean(false);
  
  /**
   * Slots may be null. checkPruefungsArt creates a PruefungsArtVO on the first write through
   * setValue, and addPruefung fills slots in order from freePruefung.
   */
  PruefungsArtVO  pruefungsArt[] = new PruefungsArtVO[MAX_PRUEFUNG]; 
  /**
   * Device lists are kept packed from index 0. getIndexForTacho stops at the first null slot, so
   * an entry after a gap is never found by name.
   */
  SerialDeviceIfSpec tacho[] = new SerialDeviceIfSpec[MAX_TACHO]; 
  SerialDeviceIfSpec pruefGeraet[] = new SerialDeviceIfSpec[MAX_PRUEFGERAETE]; 
                     
  /**
   * Owns the backup schedule. Most backup IDs are passed on to it, and getBackupPath reads its
   * path when backup on close is off.
   */
  JobSchedulerVO jobSchedulerVO = new JobSchedulerVO();
  
  String chipcardReader = "";
  
  /**
   * getBackupOnClose treats null as false and also writes false back into this field.
   */
  Boolean backupOnClose = new Boolean(false);
  String backupPath = "";
  
  
  
  int actTacho = -1;
  /**
   * Next empty tacho slot, which is also the number of entries added by addTacho. Replacing a
   * device of the same name leaves it unchanged.
   */
  int freeTacho = 0;
  int actPruefgeraet = -1;
  int freePruefgeraet = 0;
  /**
   * Next slot for addPruefung. setValue fills slots by fixed index and does not move this counter.
   */
  int freePruefung = 0;
  
  String logoSealingPathSmall = "";
  String logoSealingPathBig = "";
  
  boolean adminCanChange = false;
  
  /**
   * All defaults come from the field initializers: empty strings, the default ports, null margins,
   * no selected device and empty device arrays.
   */
  public KonfigurationVO() {
  }

  public KonfigurationVO(Properties props) {
  }
  
  
  /**
   * Returns the setting for valname as a string. It returns "" for an ID with no case, for a
   * Pruefung slot that is still null and for a null margin. Booleans print as "true" or "false"
   * and ports as plain digits. Margins use the default-locale NumberFormat, which in a German
   * locale shows 12.5f as "12,5" and keeps at most three fraction digits. If the scheduler throws
   * UnsuportedParameterException, the message goes to stderr and "" is returned, because dummy is
   * assigned only after the call returns.
   */
  public String getValue(int valname) {
    NumberFormat nf = NumberFormat.getInstance();
    String dummy = null;
    
    try {
      dummy = "";
      switch (valname) {
        case ID_DRUCKER_ALL:   dummy = druckerAll; break;
        case ID_DRUCKER_PN:      dummy = druckerPruefnachweis; break;
        case ID_LW_DOWNLOADKEY:      dummy = lwDownloadkey; break;
        case ID_LW_CDROM:      dummy = lwCdrom; break;
        case ID_PATH_DOCUMENT:      dummy = pfadDokumente; break;
        case ID_PATH_ACROBAT:      dummy = pfadAcrobat; break;
        case ID_PATH_BROWSER:      dummy = pfadBrowser; break;
        case ID_PROXY_ADDR:      dummy = proxyAddr; break;
        case ID_PROXY_PORT:      dummy = proxyPort.toString(); break;
        case ID_PROXY_USER:      dummy = proxyUser; break;
        case ID_PROXY_KENNWORT:      dummy = proxyKennwort; break;
        case ID_SMTP_ADDR:      dummy = smtpAddr; break;	
        case ID_SMTP_PORT:      dummy = smtpPort.toString(); break;
        case ID_APPSERVER_ADDR:dummy = appserverAddr; break;
        case ID_APPSERVER_PORT:dummy = appserverPort.toString(); break;
        case ID_PROXY_LOGON: dummy = proxyLogon.toString(); break;
        case ID_CHIPCARDREADER: dummy = chipcardReader; break;
        // Pruefung reads check the slot first and do not create it, so reading never changes
        // state; an empty slot gives "".
        case ID_PRUEFUNG1_ENABLED: 
          if(pruefungsArt[0] != null) {
            dummy = pruefungsArt[0].isEnabled().toString();
          }
          break;
        case ID_PRUEFUNG1_NAME: 
          if(pruefungsArt[0] != null) {
            dummy = pruefungsArt[0].getPruefungsName();
          }
          break;
        case ID_PRUEFUNG1_TEXT: 
          if(pruefungsArt[0] != null) {
            dummy = pruefungsArt[0].getPruefungsText();
          }
          break;
        case ID_PRUEFUNG1_INTERVALL_JAHR:
          if(pruefungsArt[0] != null) {
            // The interval parts are Byte values printed as decimal, for example "2".
            dummy = pruefungsArt[0].getIntervallJahr().toString();
          }
          break;
        case ID_PRUEFUNG1_INTERVALL_MONAT:  
          if(pruefungsArt[0] != null) {
            dummy = pruefungsArt[0].getIntervallMonat().toString();
          }
          break;
        case ID_PRUEFUNG1_INTERVALL_TAG: 
          if(pruefungsArt[0] != null) {
            dummy = pruefungsArt[0].getIntervallTag().toString();
          }
          break;
          
          
        case ID_PRUEFUNG2_ENABLED: 
          if(pruefungsArt[1] != null) {
            dummy = pruefungsArt[1].isEnabled().toString();
          }
          break;
        case ID_PRUEFUNG2_NAME: 
          if(pruefungsArt[1] != null) {
            dummy = pruefungsArt[1].getPruefungsName();
          }
          break;
        case ID_PRUEFUNG2_TEXT: 
          if(pruefungsArt[1] != null) {
            dummy = pruefungsArt[1].getPruefungsText();
          }
          break;
        case ID_PRUEFUNG2_INTERVALL_JAHR:
          if(pruefungsArt[1] != null) {
            dummy = pruefungsArt[1].getIntervallJahr().toString();
          }
          break;
        case ID_PRUEFUNG2_INTERVALL_MONAT:  
          if(pruefungsArt[1] != null) {
            dummy = pruefungsArt[1].getIntervallMonat().toString();
          }
          break;
        case ID_PRUEFUNG2_INTERVALL_TAG: 
          if(pruefungsArt[1] != null) {
            dummy = pruefungsArt[1].getIntervallTag().toString();
          }
          break;
          

        case ID_PRUEFUNG3_ENABLED: 
          if(pruefungsArt[2] != null) {
            dummy = pruefungsArt[2].isEnabled().toString();
          }
          break;
        case ID_PRUEFUNG3_NAME: 
          if(pruefungsArt[2] != null) {
            dummy = pruefungsArt[2].getPruefungsName();
          }
          break;
        case ID_PRUEFUNG3_TEXT: 
          if(pruefungsArt[2] != null) {
            dummy = pruefungsArt[2].getPruefungsText();
          }
          break;
        case ID_PRUEFUNG3_INTERVALL_JAHR:
          if(pruefungsArt[2] != null) {
            dummy = pruefungsArt[2].getIntervallJahr().toString();
          }
          break;
        case ID_PRUEFUNG3_INTERVALL_MONAT:  
          if(pruefungsArt[2] != null) {
            dummy = pruefungsArt[2].getIntervallMonat().toString();
          }
          break;
        case ID_PRUEFUNG3_INTERVALL_TAG: 
          if(pruefungsArt[2] != null) {
            dummy = pruefungsArt[2].getIntervallTag().toString();
          }
          break;
        case ID_SEITENRAND_LINKS: 
          if(druckerPnRandLinks != null) {
            dummy = nf.format(druckerPnRandLinks);
          }
          break;
        case ID_SEITENRAND_OBEN: 
          if(druckerPnRandOben != null) {
            dummy = nf.format(druckerPnRandOben);
          }
          break;
        case ID_FIRMENSTEMPEL: if(druckFirmenstempel != null)  dummy = druckFirmenstempel.toString(); break; //Firmenstempel bei PN
        
        case ID_PRUEFNACHWEIS_DRUCKER_STAND: if(druckerPnStandard != null)  dummy = druckerPnStandard.toString(); break; //true default printer
        case ID_SEITENRAND_LINKS2: if(druckerSchildLinks != null)  dummy = nf.format(druckerSchildLinks);  break;
        case ID_SEITENRAND_OBEN2:  if(druckerSchildOben != null)  dummy = nf.format(druckerSchildOben);  break;  
        case ID_SCHILD_DRUCKER_STAND:  if(druckerSchildStandard != null)  dummy = druckerSchildStandard.toString();  break;             
        
        // Scheduler-backed values pass the JobSchedulerVO index, which is the ID minus 70 for IDs
        // 70 to 86 (ID_WEEKLY_MONDAY 79 reads index 9). The exceptions are ID_SCHEDULED_BACKUP,
        // which reads 19, and ID_HOURLY_BACKUP, which reads 20.
        case ID_NO_BACKUP: dummy = jobSchedulerVO.getValue(0); break;
        case ID_HOURLY_BACKUP: dummy = jobSchedulerVO.getValue(20); break;
        case ID_ONCE: dummy = jobSchedulerVO.getValue(1); break;
        case ID_DAILY: dummy = jobSchedulerVO.getValue(2); break;
        case ID_ALL_X_DAYS: dummy = jobSchedulerVO.getValue(3); break;
        case ID_WEEKLY: dummy = jobSchedulerVO.getValue(4); break;
        case ID_MONTHLY: dummy = jobSchedulerVO.getValue(5); break;
        case ID_ALL_X_DAYS_VALUE: dummy = jobSchedulerVO.getValue(6); break;
        case ID_MONTHLY_VALUE: dummy = jobSchedulerVO.getValue(7); break;
        case ID_WEEKLY_SUNDAY: dummy = jobSchedulerVO.getValue(8); break;
        case ID_WEEKLY_MONDAY: dummy = jobSchedulerVO.getValue(9); break;
        case ID_WEEKLY_TUESDAY: dummy = jobSchedulerVO.getValue(10); break;
        case ID_WEEKLY_WEDNESDAY: dummy = jobSchedulerVO.getValue(11); break;
        case ID_WEEKLY_THURSDAY: dummy = jobSchedulerVO.getValue(12); break;
        case ID_WEEKLY_FRIDAY: dummy = jobSchedulerVO.getValue(13); break;
        case ID_WEEKLY_SATURDAY: dummy = jobSchedulerVO.getValue(14); break;
        case ID_START_DATE: dummy = jobSchedulerVO.getValue(15); break;
        case ID_START_TIME: dummy = jobSchedulerVO.getValue(16); break;
        // Backup counts as enabled when either the scheduler reports enabled or backupOnClose is
        // true. setValue for this ID writes only scheduler index 17, so a read can give true after
        // writing false while backupOnClose is set.
        case ID_ENABLE_BACKUP: dummy = Boolean.toString((jobSchedulerVO.isEnabled() || getBackupOnClose().booleanValue())); break;
        // The path comes from backupPath or the scheduler, depending on backupOnClose; see
        // getBackupPath.
        case ID_BACKUP_PATH: dummy = getBackupPath(); break;
        case ID_SCHEDULED_BACKUP: dummy = jobSchedulerVO.getValue(19); break;
        // A null flag yields "false" here without writing the field, unlike getBackupOnClose.
        case ID_BACKUP_ON_CLOSE: {
          if(backupOnClose != null) {
            dummy = backupOnClose.toString(); 
          } else dummy = "false";
          
        } break;
        case ID_CDWRITER: dummy = cdWriter; break;
        case ID_SEALING_LOGO_SMALL: dummy = logoSealingPathSmall; break;
        case ID_SEALING_LOGO_BIG: dummy = logoSealingPathBig; break;
        // adminCanChange is a primitive, so it is never null here.
        case ID_ADMIN_CAN_CHANGE: dummy = Boolean.toString(adminCanChange); break;
        
      }
    } catch (UnsuportedParameterException ex) {
      System.err.println(ex.getMessage());
    }
    return dummy;
  }
  
  
  /**
   * Linear search by device name that stops at a match, at the first null slot or at the end. For
   * example, with [A, B, null, C] a search for C stops at index 2 and returns -1. Stored devices
   * need a non-null device name, because equals is called on it.
   */
  public int getIndexForTacho(String tachoname) {
   int i=0;
   while((i<tacho.length)&&(tacho[i] != null)&&(!tacho[i].getDevicename().equals(tachoname))) i++;
   // The loop may have stopped on a null slot or at the end; only a stop on a non-null slot is a
   // match.
   if((i < tacho.length) && (tacho[i] != null)) return i;
   else return -1;
  }

  /**
   * True exactly when getIndexForTacho finds the name, so the packed-array rule applies here too.
   */
  public boolean existsTacho(String tachoname) {
   if(getIndexForTacho(tachoname) == -1) return false;
   return true;
  }
  
  /**
   * Same search as getIndexForTacho over the test devices; it is used by addPruefgeraet and
   * existsPruefgeraet.
   */
  private int getIndexForPruefgeraet(String geraetename) {
   int i=0;
   while((i<pruefGeraet.length)&&(pruefGeraet[i] != null)
         &&(!pruefGeraet[i].getDevicename().equals(geraetename))) i++;
   if((i < pruefGeraet.length) && (pruefGeraet[i] != null)) return i;
   else return -1;
  }

  public boolean existsPruefgeraet(String geraetename) {
   if(getIndexForPruefgeraet(geraetename) == -1) return false;
   return true;
  }
  
  /**
   * Parses value into the field for valname and ignores IDs without a case. Numbers go through the
   * default-locale NumberFormat, which reads the leading number and may ignore trailing text, and
   * ports keep only the integer part: in an English locale "8080.9" becomes 8080. Any exception,
   * including a ParseException from a port or interval field, is swallowed by the outer catch. A
   * bad value therefore leaves the old setting in place and the caller gets no signal.
   */
  public void setValue(int valname, String value){
    NumberFormat nf = NumberFormat.getInstance();
    // A null value changes nothing, whatever the ID.
    if(value == null) return;
        
    try {
      switch (valname) {
        case ID_DRUCKER_ALL:     druckerAll=value; break;
        case ID_DRUCKER_PN:      druckerPruefnachweis=value; break;
        case ID_LW_DOWNLOADKEY:  lwDownloadkey=value; break;
        case ID_LW_CDROM: 	     lwCdrom=value; break;
        case ID_PATH_DOCUMENT:   pfadDokumente=value; break;
        case ID_PATH_ACROBAT:    pfadAcrobat=value; break;
        case ID_PATH_BROWSER:    pfadBrowser=value; break;
        case ID_PROXY_ADDR:      proxyAddr=value; break;
        // Port text is trimmed before parsing, so " 8080 " is accepted.
        case ID_PROXY_PORT:      
          if(value != null)
            proxyPort = new Integer(nf.parse(value.trim()).intValue()); 
          break;
        case ID_PROXY_USER:      proxyUser=value; break;
        case ID_PROXY_KENNWORT:  proxyKennwort=value; break;
        case ID_SMTP_ADDR:       smtpAddr=value; break;
          
        case ID_SMTP_PORT:
          if(value != null)
            smtpPort = new Integer(nf.parse(value.trim()).intValue()); 
          break;
        
        case ID_APPSERVER_ADDR:appserverAddr=value; break;
        case ID_APPSERVER_PORT:
          if(value != null)
            appserverPort = new Integer(nf.parse(value.trim()).intValue()); 
          break;
        // new Boolean(String) is true only for "true" in any letter case. Any other text,
        // including "yes" or "", stores false; the same holds for every boolean ID below.
        case ID_PROXY_LOGON:     proxyLogon = new Boolean(value); break;
        case ID_CHIPCARDREADER:  chipcardReader = value; break;
        // Pruefung writes create the slot on demand through checkPruefungsArt, then set the
        // PruefungsArtVO field directly.
        case ID_PRUEFUNG1_ENABLED: 
          checkPruefungsArt(0); 
          pruefungsArt[0].enabled = new Boolean(value); 
          break;
        case ID_PRUEFUNG1_NAME:
          checkPruefungsArt(0); 
          pruefungsArt[0].pruefungsName = value; 
          break;
        case ID_PRUEFUNG1_TEXT:
          checkPruefungsArt(0); 
          pruefungsArt[0].pruefungsText = value; 
          break;
        // The slot is created before parsing, so an unparsable interval still leaves an empty
        // PruefungsArtVO behind. byteValue narrows the parsed number: 300 becomes 44 and 1.9
        // becomes 1.
        case ID_PRUEFUNG1_INTERVALL_JAHR:
          checkPruefungsArt(0);
          pruefungsArt[0].intervallJahr = new Byte((nf.parse(value.trim())).byteValue()); 
          break;
        case ID_PRUEFUNG1_INTERVALL_MONAT:
          checkPruefungsArt(0); 
          pruefungsArt[0].intervallMonat = new Byte((nf.parse(value.trim())).byteValue()); 
          break;
        case ID_PRUEFUNG1_INTERVALL_TAG:
          checkPruefungsArt(0); 
          pruefungsArt[0].intervallTag = new Byte((nf.parse(value.trim())).byteValue()); 
          break;

        case ID_PRUEFUNG2_ENABLED: 
          checkPruefungsArt(1); 
          pruefungsArt[1].enabled = new Boolean(value); 
          break;
        case ID_PRUEFUNG2_NAME:
          checkPruefungsArt(1); 
          pruefungsArt[1].pruefungsName = value; 
          break;
        case ID_PRUEFUNG2_TEXT:
          checkPruefungsArt(1); 
          pruefungsArt[1].pruefungsText = value; 
          break;
        case ID_PRUEFUNG2_INTERVALL_JAHR:
          checkPruefungsArt(1);
          pruefungsArt[1].intervallJahr = new Byte((nf.parse(value.trim())).byteValue()); 
          break;
        case ID_PRUEFUNG2_INTERVALL_MONAT:
          checkPruefungsArt(1); 
          pruefungsArt[1].intervallMonat = new Byte((nf.parse(value.trim())).byteValue()); 
          break;
        case ID_PRUEFUNG2_INTERVALL_TAG:
          checkPruefungsArt(1); 
          pruefungsArt[1].intervallTag = new Byte((nf.parse(value.trim())).byteValue()); 
          break;

        case ID_PRUEFUNG3_ENABLED: 
          checkPruefungsArt(2); 
          pruefungsArt[2].enabled = new Boolean(value); 
          break;
        case ID_PRUEFUNG3_NAME:
          checkPruefungsArt(2); 
          pruefungsArt[2].pruefungsName = value; 
          break;
        case ID_PRUEFUNG3_TEXT:
          checkPruefungsArt(2); 
          pruefungsArt[2].pruefungsText = value; 
          break;
        case ID_PRUEFUNG3_INTERVALL_JAHR:
          checkPruefungsArt(2);
          pruefungsArt[2].intervallJahr = new Byte((nf.parse(value.trim())).byteValue()); 
          break;
        case ID_PRUEFUNG3_INTERVALL_MONAT:
          checkPruefungsArt(2); 
          pruefungsArt[2].intervallMonat = new Byte((nf.parse(value.trim())).byteValue()); 
          break;
        case ID_PRUEFUNG3_INTERVALL_TAG:
          checkPruefungsArt(2); 
          pruefungsArt[2].intervallTag = new Byte((nf.parse(value.trim())).byteValue()); 
          break;
        // Margins catch their own ParseException: an empty string sets 0, and other unparsable
        // text leaves the margin unchanged. Unlike ports, margin text is not trimmed, so a leading
        // space makes parsing fail.
        case ID_SEITENRAND_LINKS: 
          try { 
            druckerPnRandLinks = new Float(nf.parse(value).floatValue());
          } catch (ParseException ex1) {
            if(value.equals("")) druckerPnRandLinks = new Float(0);
          }
          break;
        case ID_SEITENRAND_OBEN:
          try 
          {
            druckerPnRandOben = new Float(nf.parse(value).floatValue());
          } catch (ParseException ex1) {
           if(value.equals("")) druckerPnRandOben = new Float(0);
          }
          break;
        case ID_FIRMENSTEMPEL: druckFirmenstempel = new Boolean(value); break;
        
        case ID_PRUEFNACHWEIS_DRUCKER_STAND:druckerPnStandard = new Boolean(value); break;//Default printer
        case ID_SEITENRAND_LINKS2:
          try {
            druckerSchildLinks = new Float(nf.parse(value).floatValue());//schild links
          } catch (ParseException ex1) {
           if(value.equals("")) druckerSchildLinks = new Float(0);
          }
          break;
      
        case ID_SEITENRAND_OBEN2: //schild oben
          try { 
            druckerSchildOben = new Float(nf.parse(value).floatValue());
          } catch (ParseException ex1) {
            if(value.equals("")) druckerSchildOben = new Float(0);
          }
          break;
        case ID_SCHILD_DRUCKER_STAND: druckerSchildStandard = new Boolean(value); break;
        // The backup IDs use the same scheduler indices as in getValue.
        case ID_NO_BACKUP: jobSchedulerVO.setValue(0, value); break;
        case ID_HOURLY_BACKUP: jobSchedulerVO.setValue(20, value); break;
        case ID_ONCE: jobSchedulerVO.setValue(1, value); break;
        case ID_DAILY: jobSchedulerVO.setValue(2, value); break;
        case ID_ALL_X_DAYS: jobSchedulerVO.setValue(3, value); break;
        case ID_WEEKLY: jobSchedulerVO.setValue(4, value); break;
        case ID_MONTHLY: jobSchedulerVO.setValue(5, value); break;
        case ID_ALL_X_DAYS_VALUE: jobSchedulerVO.setValue(6, value); break;
        case ID_MONTHLY_VALUE: jobSchedulerVO.setValue(7, value); break;
        case ID_WEEKLY_SUNDAY: jobSchedulerVO.setValue(8, value); break;
        case ID_WEEKLY_MONDAY: jobSchedulerVO.setValue(9, value); break;
        case ID_WEEKLY_TUESDAY: jobSchedulerVO.setValue(10, value); break;
        case ID_WEEKLY_WEDNESDAY: jobSchedulerVO.setValue(11, value); break;
        case ID_WEEKLY_THURSDAY: jobSchedulerVO.setValue(12, value); break;
        case ID_WEEKLY_FRIDAY: jobSchedulerVO.setValue(13, value); break;
        case ID_WEEKLY_SATURDAY: jobSchedulerVO.setValue(14, value); break;
        case ID_START_DATE: jobSchedulerVO.setValue(15, value); break;
        case ID_START_TIME: jobSchedulerVO.setValue(16, value); break;
        // Only the scheduler receives the enable flag; backupOnClose is set separately through
        // ID_BACKUP_ON_CLOSE.
        case ID_ENABLE_BACKUP: jobSchedulerVO.setValue(17, value); break;
        // The path is stored both here and in the scheduler, and getBackupPath returns one or the
        // other depending on backupOnClose.
        case ID_BACKUP_PATH: backupPath = value; jobSchedulerVO.setValue(18, value); break;
        // Accepted without effect; the scheduled flag can only be read through getValue.
        case ID_SCHEDULED_BACKUP: break;
        case ID_BACKUP_ON_CLOSE: backupOnClose = new Boolean(value); break; 
        case ID_CDWRITER: cdWriter = value; break;
        case ID_SEALING_LOGO_SMALL: logoSealingPathSmall = value; break;
        case ID_SEALING_LOGO_BIG: logoSealingPathBig = value; break;
        // Same boolean parsing rule as ID_PROXY_LOGON, unboxed into the primitive field.
        case ID_ADMIN_CAN_CHANGE: adminCanChange = new Boolean(value).booleanValue(); break;
        
          
      }
    } catch (Exception ex) {
    }

  }

  /**
   * Creates Pruefung slot i if it is empty; i must lie between 0 and MAX_PRUEFUNG-1. freePruefung
   * does not advance, so a later addPruefung may overwrite a slot created this way.
   */
  public void checkPruefungsArt(int i) {
    if(pruefungsArt[i] == null) pruefungsArt[i] = new PruefungsArtVO();
    return;
  }
  
  /**
   * Adds a device, or replaces in place the one with the same device name. A replacement keeps the
   * stored descr file, and if its own description is null or blank it takes the stored device name
   * as its description. A new name goes into slot freeTacho; when all MAX_TACHO slots are used,
   * the store indexes past the array and throws ArrayIndexOutOfBoundsException.
   */
  public void addTacho(SerialDeviceIfSpec tachodevice) {
    int i = getIndexForTacho(tachodevice.getDevicename());
    if(i != -1) {
      // Device mit gleichem Namen schon vorhanden
      // => ersetzen
      
      tachodevice.setDescrFile(tacho[i].getDescrFile());
      if((tachodevice.getDescription() == null) || 
         (tachodevice.getDescription().trim().equals(""))) {
        tachodevice.setDescription(tacho[i].getDevicename());
      }
      // Replacing in place keeps the slot index, so an actTacho selection pointing at it now
      // refers to the new object.
      tacho[i] = tachodevice;
    } else {
      tacho[freeTacho++] = tachodevice;
    }
  }

  /**
   * Same add-or-replace by device name as addTacho, for the test device list. A replacement ends
   * up with both the descr file and the description of the entry it replaces.
   */
  public void addPruefgeraet(SerialDeviceIfSpec pruefdevice) {
    int i = getIndexForPruefgeraet(pruefdevice.getDevicename());
    if(i != -1) {
      // Device mit gleichem Namen schon vorhanden
      // => ersetzen
      
      pruefdevice.setDescrFile(pruefGeraet[i].getDescrFile());
      if((pruefdevice.getDescription() == null)
         || (pruefdevice.getDescription().trim().equals(""))) {
        pruefdevice.setDescription(pruefGeraet[i].getDevicename()); 
      }
      pruefdevice.setDescription(pruefGeraet[i].getDescription());
      pruefGeraet[i] = pruefdevice;
    } else {
      pruefGeraet[freePruefgeraet++] = pruefdevice;
    }
  }

  
  /**
   * Appends into the next free slot; once MAX_PRUEFUNG kinds are held, further ones are dropped
   * without notice.
   */
  public void addPruefung(PruefungsArtVO pruefungartvo) {
    if(freePruefung < KonfigurationVO.MAX_PRUEFUNG)
      pruefungsArt[freePruefung++] = pruefungartvo;
  }

  /**
   * Empties every Pruefung slot and restarts appending at slot 0.
   */
  public void clearPruefung() {
    for(int i=0;i<KonfigurationVO.MAX_PRUEFUNG;i++) {
      pruefungsArt[i] = null;
      freePruefung = 0;
    }
  }
  
  
  /**
   * Works as an equality check rather than an ordering: it returns 0 when every compared setting
   * matches, 1 at the first difference and -1 when object is not a KonfigurationVO. Scalar
   * settings are checked first through compare from the base class, then adminCanChange, then the
   * three slot arrays index by index, and last the scheduler. The selected-device indices, the
   * free-slot counters and the backupPath field are not compared directly.
   */
  public int compareTo(Object object) {
  int i =0;
  
    if((object instanceof KonfigurationVO) == false) return -1;
    
    KonfigurationVO config = (KonfigurationVO)object;

    if(compare(druckerAll,config.getDruckerAll()) == false) return 1;
    if(compare(druckerPruefnachweis,config.getDruckerPruefnachweis()) == false) return 1;
    if(compare(lwDownloadkey,config.getLwDownloadkey()) == false) return 1;
    if(compare(lwCdrom,config.getLwCdrom()) == false) return 1;
    if(compare(pfadDokumente,config.getPfadDokumente()) == false) return 1;
    if(compare(pfadAcrobat,config.getPfadAcrobat()) == false) return 1;
    if(compare(pfadBrowser,config.getPfadBrowser()) == false) return 1;
    if(compare(proxyLogon,config.getProxyLogon()) == false) return 1;
    if(compare(proxyAddr,config.getProxyAddr()) == false) return 1;
    if(compare(proxyUser,config.getProxyUser()) == false) return 1;
    if(compare(cdWriter,config.cdWriter) == false) return 1;
    if(compare(getBackupOnClose(),config.getBackupOnClose()) == false) return 1;
    if(compare(proxyKennwort,config.getProxyKennwort()) == false) return 1;
    if(compare(smtpAddr,config.getSmtpAddr()) == false) return 1;
    if(compare(appserverAddr,config.getAppserverAddr()) == false) return 1;
    if(compare(appserverPort,config.getAppserverPort()) == false) return 1;
    if(compare(smtpPort,config.getPortSmtp()) == false) return 1;
    if(compare(chipcardReader,config.getChipcardReader()) == false) return 1;
    if(compare(proxyPort,config.getProxyPort()) == false) return 1;
    
    if(compare(druckerPnRandLinks,config.getPnRandLinks()) == false) return 1;
    if(compare(druckerPnRandOben,config.getPnRandOben()) == false) return 1;
    if(compare(druckFirmenstempel,config.getDruckFirmenstempel()) == false) return 1;
    if(compare(druckerPnStandard,config.getPnStandard()) == false) return 1;
    
    if(compare(druckerSchildLinks,config.getSchildRandLinks()) == false) return 1;
    if(compare(druckerSchildOben,config.getSchildRandOben()) == false) return 1;
    if(compare(druckerSchildStandard,config.getSchildStandard()) == false) return 1;
    if(compare(logoSealingPathBig,config.getBigLogoSealingPath()) == false) return 1;
    if(compare(logoSealingPathSmall,config.getSmallLogoSealingPath()) == false) return 1;
    
    if(adminCanChange != config.adminCanChange) return 1;
    
    // Slots are matched by index, so the same devices in a different order count as different. Two
    // empty slots match, and an empty slot here against a filled one in config returns 1.
    for(i=0;i<MAX_PRUEFUNG;i++) {
      if((pruefungsArt[i] == null) &&
         (config.getPruefungsArt(i) == null)) continue;
      if(pruefungsArt[i] == null) return 1;
      if(pruefungsArt[i].compareTo(config.getPruefungsArt(i)) != 0) return 1;
    }
    
    for(i=0;i<MAX_TACHO;i++) {
      if((tacho[i] == null) &&
         (config.getTacho(i) == null)) continue;
      if(tacho[i] == null) return 1;
      if(tacho[i].compareTo(config.getTacho(i)) != 0) return 1;
    }
    
    for(i=0;i<MAX_PRUEFGERAETE;i++) {
      if((pruefGeraet[i] == null) &&
         (config.getPruefGeraet(i) == null)) continue;
      if(pruefGeraet[i] == null) return 1;
      if(pruefGeraet[i].compareTo(config.getPruefGeraet(i)) != 0) return 1;
    }
    
    // Vergleich des Jobs zur Datensicherung
    if(jobSchedulerVO.compareTo(config.getJobScheduler()) != 0)
      return 1;
    
    return 0;
  }

  private String getSmallLogoSealingPath() {
    return logoSealingPathSmall;
  }

  private String getBigLogoSealingPath() {
    return logoSealingPathBig;
  }


  /**
   * This object has no primary key, so the result is always null.
   */
  public java.lang.Integer getPKey() {
    return null;
  }

  public String getAppserverAddr() {
    return appserverAddr;
  }
  
  public boolean adminCanChange() {
    return adminCanChange;
  }

  public java.lang.Integer getAppserverPort() {
    return appserverPort;
  }

  public String getDruckerAll() {
    return druckerAll;
  }

  public String getDruckerPruefnachweis() {
    return druckerPruefnachweis;
  }

  public String getLwCdrom() {
    return lwCdrom;
  }
  
  public String getLwDownloadkey() {
    return lwDownloadkey;
  }

  public String getPfadAcrobat() {
    return pfadAcrobat;
  }

  public String getPfadBrowser() {
    return pfadBrowser;
  }

  public String getPfadDokumente() {
    return pfadDokumente;
  }

  public Integer getPortSmtp() {
    return  smtpPort;
  }

  public String getProxyAddr() {
    return proxyAddr;
  }

  public Boolean getProxyLogon() {
    return proxyLogon;
  }

  public String getProxyKennwort() {
    return proxyKennwort;
  }

  public Integer getProxyPort() {
    return proxyPort;
  }

  public String getProxyUser() {
    return proxyUser;
  }

  public SerialDeviceIfSpec[] getPruefGeraet() {
    return pruefGeraet;
  }

  public SerialDeviceIfSpec getPruefGeraet(int id) {
    return pruefGeraet[id];
  }

  public PruefungsArtVO[] getPruefungsArt() {
    return pruefungsArt;
  }

  public PruefungsArtVO getPruefungsArt(int pruefungsid) {
    return pruefungsArt[pruefungsid];
  }

  public JobSchedulerVO getJobScheduler() {
    return jobSchedulerVO;
  }

  public String getSmtpAddr() {
    return smtpAddr;
  }

  public SerialDeviceIfSpec[] getTacho() {
    return tacho;
  }

  public SerialDeviceIfSpec getTacho(int id) {
    return tacho[id];
  }

  public void setAppserverAddr(String appserverAddr) {
    this.appserverAddr = appserverAddr;
  }

  /**
   * The int argument is boxed; the same applies to setPortSmtp and setProxyPort.
   */
  public void setAppserverPort(int appserverPort) {
    this.appserverPort = new Integer(appserverPort);
  }

  public void setDruckerAll(String druckerAll) {
    this.druckerAll = druckerAll;
  }

  public void setDruckerPruefnachweis(String druckerPruefnachweis) {
    this.druckerPruefnachweis = druckerPruefnachweis;
  }

  public void setLwCdrom(String lwCdrom) {
    this.lwCdrom = lwCdrom;
  }
  public void setLwDownloadkey(String lwDownloadkey) {
    this.lwDownloadkey = lwDownloadkey;
  }

  public void setPfadAcrobat(String pfadAcrobat) {
    this.pfadAcrobat = pfadAcrobat;
  }

  public void setPfadBrowser(String pfadBrowser) {
    this.pfadBrowser = pfadBrowser;
  }

  public void setPfadDokumente(String pfadDokumente) {
    this.pfadDokumente = pfadDokumente;
  }

  public void setPortSmtp(int portSmtp) {
    this.smtpPort = new Integer(portSmtp);
  }

  public void setProxyAddr(String proxyAddr) {
    this.proxyAddr = proxyAddr;
  }

  /**
   * Pass a non-null value: getValue(ID_PROXY_LOGON) calls toString on this field.
   */
  public void setProxyLgon(Boolean proxylogon) {
    this.proxyLogon = proxylogon;
  }

  public void setProxyKennwort(String proxyKennwort) {
    this.proxyKennwort = proxyKennwort;
  }

  public void setProxyPort(int proxyPort) {
    this.proxyPort = new Integer(proxyPort);
  }

  public void setProxyUser(String proxyUser) {
    this.proxyUser = proxyUser;
  }

  /**
   * Replaces the whole array by reference. Search, clone and getDeviceNameList still index up to
   * MAX_PRUEFGERAETE, so the new array needs at least that length and entries packed from slot 0.
   */
  public void setPruefGeraet(SerialDeviceIfSpec[] pruefGeraet) {
    this.pruefGeraet = pruefGeraet;
  }

  public void setPruefungsArt(PruefungsArtVO[] pruefungsArt) {
    this.pruefungsArt = pruefungsArt;
  }

  public void setJobScheduler(JobSchedulerVO jobSchedulerVO) {
    this.jobSchedulerVO = jobSchedulerVO;
  }

  public void setSmtpAddr(String smtpAddr) {
    this.smtpAddr = smtpAddr;
  }
  
  public void setChipcardReader(String chipcardReader) {
    this.chipcardReader = chipcardReader;
  }

  /**
   * Same rule as setPruefGeraet: at least MAX_TACHO entries, packed from slot 0.
   */
  public void setTacho(SerialDeviceIfSpec[] tacho) {
    this.tacho = tacho;
  }
  
  /**
   * Collects the description, not the device name, of each non-null test device in slot order,
   * skipping empty slots. These descriptions are the keys that setPruefDeviceByDescription looks
   * up.
   */
  public Object[] getDeviceNameList() {
  ArrayList list = new ArrayList();
    for(int i = 0; i < MAX_PRUEFGERAETE; i++) {
      if(pruefGeraet[i] != null) 
        list.add(pruefGeraet[i].getDescription());
    }
    return list.toArray();
      
  }
  
  /**
   * Tacho descriptions in slot order, matching the keys of setTachoDeviceByDescription.
   */
  public Object[] getTachoNameList() {
  ArrayList list = new ArrayList();
    for(int i = 0; i < MAX_TACHO; i++) {
      if(tacho[i] != null) list.add(tacho[i].getDescription());
    }
    return list.toArray();
      
  }
  
public void setPnRandLinks(Float links) {
    this.druckerPnRandLinks = links;
}

  public void setPnRandOben(Float oben) {
    this.druckerPnRandOben = oben;
}

    public void setSchildRandLinks(Float links) {
    this.druckerSchildLinks = links;
}

public void setSchildRandOben(Float oben) {
    this.druckerSchildOben = oben;
}

  public void setDruckFirmenstempel(Boolean firmenstempel) {
    this.druckFirmenstempel = firmenstempel;
}

  public void setPnStandard(Boolean pnstandard) {
    this.druckerPnStandard = pnstandard;
}

public void setSchildStandard(Boolean Schildstandard) {
    this.druckerSchildStandard = Schildstandard;
}
  /**
   * An unset margin reads as 0 here, while getValue shows it as "".
   */
  public Float getPnRandLinks() {
    Float retVal = druckerPnRandLinks;
    if(retVal == null) retVal = new Float(0);
    return retVal;
}

public Float getPnRandOben() {
    Float retVal = druckerPnRandOben;
    if(retVal == null) retVal = new Float(0);
    return retVal;
}
  public Float getSchildRandLinks() {
    Float retVal = druckerSchildLinks;
    if(retVal == null) retVal = new Float(0);
    return retVal;
}

public Float getSchildRandOben() {
    Float retVal = druckerSchildOben;
    if(retVal == null) retVal = new Float(0);
    return retVal;
}
  public Boolean getDruckFirmenstempel() {
    return druckFirmenstempel;
}

  public Boolean getPnStandard() {
    return druckerPnStandard;
}
  
public Boolean getSchildStandard() {
    return druckerSchildStandard;
}

  public String getactDevicename(boolean usetacho) throws KipasException {
  String dummy = "";
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      dummy = tacho[actTacho].getDevicename();
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");
      
      dummy = pruefGeraet[actPruefgeraet].getDevicename();
    }
    return dummy;
  }

  public String getactDescription(boolean usetacho) throws KipasException {
  String dummy = "";
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      dummy = tacho[actTacho].getDescription();
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");
      
      dummy = pruefGeraet[actPruefgeraet].getDescription();
    }
    return dummy;
  }

  public String getactComPort(boolean usetacho) throws KipasException {
  String dummy = "";
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      dummy = tacho[actTacho].getComPort();
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");
      
      dummy = pruefGeraet[actPruefgeraet].getComPort();
    }
    return dummy;
  }

  public String getactBaudrate(boolean usetacho) throws KipasException {
  String dummy = "";
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      dummy = tacho[actTacho].getBaudrate();
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");
      
      dummy = pruefGeraet[actPruefgeraet].getBaudrate();
    }
    return dummy;
  }

  public String getactDatabits(boolean usetacho) throws KipasException {
  String dummy = "";
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      dummy = tacho[actTacho].getDatabits();
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");
      
      dummy = pruefGeraet[actPruefgeraet].getDatabits();
    }
    return dummy;
  }

  public String getactParity(boolean usetacho) throws KipasException {
  String dummy = "";
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      dummy = tacho[actTacho].getParity();
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");
      
      dummy = pruefGeraet[actPruefgeraet].getParity();
    }
    return dummy;
  }

  public String getactStoppbits(boolean usetacho) throws KipasException {
  String dummy = "";
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      dummy = tacho[actTacho].getStoppbits();
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");
      
      dummy = pruefGeraet[actPruefgeraet].getStoppbits();
    }
    return dummy;
  }

  /**
   * The descr file is the value that addTacho and addPruefgeraet carry over when a device is
   * replaced by name.
   */
  public String getactDescrFile(boolean usetacho) throws KipasException {
  String dummy = "";
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      dummy = tacho[actTacho].getDescrFile();
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");
      
      dummy = pruefGeraet[actPruefgeraet].getDescrFile();
    }
    return dummy;
  }

  public String getactFlowcontrol(boolean usetacho) throws KipasException {
  String dummy = "";
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      dummy = tacho[actTacho].getFlowcontrol();
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");
      
      dummy = pruefGeraet[actPruefgeraet].getFlowcontrol();
    }
    return dummy;
  }

  /**
   * Selects the first tacho whose description equals the argument and stores its index in
   * actTacho. Unlike getIndexForTacho, the scan steps over null slots and covers all MAX_TACHO
   * entries. Non-null entries need a non-null description. On no match it throws and the previous
   * selection stays.
   */
  public void setTachoDeviceByDescription(String description) throws KipasException {
    boolean found = false;
    int i = 0;
    
    while((!found) && (i < MAX_TACHO)) {
      if((tacho[i] != null) &&
         tacho[i].getDescription().equals(description))
        found = true;
      else i++;
    }
    
    if(found)  actTacho = i;
    else throw new KipasException("Tacho not found");
  }
  
    /**
     * Same selection for the test devices, setting actPruefgeraet.
     */
    public void setPruefDeviceByDescription(String description) throws KipasException {
    boolean found = false;
    int i = 0;
    
    while((!found) && (i < MAX_PRUEFGERAETE)) {
      if((pruefGeraet[i] != null) &&
         pruefGeraet[i].getDescription().equals(description))
        found = true;
      else i++;
    }
    
    if(found)  actPruefgeraet = i;
    else throw new KipasException("Pruefgeraet not found");
  }
  
  /**
   * Renames the selected device in place without checking other slots. If two slots then share a
   * name, getIndexForTacho finds only the first.
   */
  public void setActDevicename(boolean usetacho, String value) throws KipasException {
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      tacho[actTacho].setDevicename(value);
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");

      pruefGeraet[actPruefgeraet].setDevicename(value);
    }
  }

  public void setActDescription(boolean usetacho, String value) throws KipasException {
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      tacho[actTacho].setDescription(value);
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");

      pruefGeraet[actPruefgeraet].setDescription(value);
    }
  }

  public void setActDescrFile(boolean usetacho, String value) throws KipasException {
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      tacho[actTacho].setDescrFile(value);
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");

      pruefGeraet[actPruefgeraet].setDescrFile(value);
    }
  }

  public void setActComPort(boolean usetacho, String value) throws KipasException {
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      tacho[actTacho].setComPort(value);
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");

      pruefGeraet[actPruefgeraet].setComPort(value);
    }
  }

  public void setActBaudrate(boolean usetacho, String value) throws KipasException {
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      tacho[actTacho].setBaudrate(value);
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");

      pruefGeraet[actPruefgeraet].setBaudrate(value);
    }
  }

  public void setActDatabits(boolean usetacho, String value) throws KipasException {
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      tacho[actTacho].setDatabits(value);
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");

      pruefGeraet[actPruefgeraet].setDatabits(value);
    }
  }

  public void setActParity(boolean usetacho, String value) throws KipasException {
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      tacho[actTacho].setParity(value);
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");

      pruefGeraet[actPruefgeraet].setParity(value);
    }
  }

  public void setActStoppbits(boolean usetacho, String value) throws KipasException {
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      tacho[actTacho].setStoppbits(value);
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");

      pruefGeraet[actPruefgeraet].setStoppbits(value);
    }
  }

  public void setActFlowcontrol(boolean usetacho, String value) throws KipasException {
    if(usetacho) {
      if(actTacho < 0 || tacho[actTacho] == null)
        throw new KipasException("actTacho not set");
      
      tacho[actTacho].setFlowcontrol(value);
    } else {
      if(actPruefgeraet < 0 || pruefGeraet[actPruefgeraet] == null)
        throw new KipasException("actPruefgeraet not set");

      pruefGeraet[actPruefgeraet].setFlowcontrol(value);
    }
  }

  /**
   * Builds a new KonfigurationVO through the no-arg constructor and copies every field. Strings go
   * into new String objects, non-null wrappers into new wrappers, and each non-null Pruefung,
   * device and the scheduler is copied through its own clone. The copy uses the fresh arrays from
   * the constructor, so replacing a slot in the copy leaves this object's arrays untouched.
   */
  public Object clone()
  {
  int i=0;
  KonfigurationVO configVO = new KonfigurationVO();
      
      configVO.druckerAll = new String(druckerAll);
      configVO.druckerPruefnachweis = new String(druckerPruefnachweis);
      configVO.lwDownloadkey = new String(lwDownloadkey);
      configVO.lwCdrom = new String(lwCdrom);
      configVO.pfadDokumente = new String(pfadDokumente);
      configVO.pfadAcrobat = new String(pfadAcrobat);
      configVO.pfadBrowser = new String(pfadBrowser);
      configVO.proxyAddr = new String(proxyAddr);
      configVO.proxyUser = new String(proxyUser);
      configVO.proxyKennwort = new String(proxyKennwort);
      configVO.smtpAddr = new String(smtpAddr);
      configVO.appserverAddr = new String(appserverAddr);
      configVO.chipcardReader = new String(chipcardReader);

      // A null wrapper is not copied, so the copy keeps its constructor default instead, for
      // example 80 for the proxy port or -1 for the appserver port.
      if(proxyLogon != null)  configVO.proxyLogon = new Boolean(proxyLogon.booleanValue() );
      if(proxyPort != null)    configVO.proxyPort = new Integer(proxyPort.intValue());
      if(smtpPort != null)    configVO.smtpPort = new Integer(smtpPort.intValue());
      if(appserverPort != null)    configVO.appserverPort = new Integer(appserverPort.intValue());
    
     if(druckerPnRandLinks != null)    configVO.druckerPnRandLinks = new Float(druckerPnRandLinks.floatValue());
     if(druckerPnRandOben != null)    configVO.druckerPnRandOben = new Float(druckerPnRandOben.floatValue());
     if(druckerPnStandard != null)    configVO.druckerPnStandard = new Boolean(druckerPnStandard.booleanValue());   
     if(druckerSchildStandard != null)    configVO.druckerSchildStandard = new Boolean(druckerSchildStandard.booleanValue());   
     if(druckFirmenstempel != null)    configVO.druckFirmenstempel = new Boolean(druckFirmenstempel.booleanValue());   
    
     if(druckerSchildLinks != null)    configVO.druckerSchildLinks = new Float(druckerSchildLinks.floatValue());
     if(druckerSchildOben != null)    configVO.druckerSchildOben = new Float(druckerSchildOben.floatValue());
      
      // The loops run to the MAX_ constants, which match the array lengths the constructor gives
      // the copy.
      for(i=0;i<MAX_PRUEFUNG;i++) {
        if(pruefungsArt[i] != null) 
          configVO.pruefungsArt[i] = (PruefungsArtVO)pruefungsArt[i].clone();
      }
        
      for(i=0;i<MAX_TACHO;i++) {
        if(tacho[i] != null) 
          configVO.tacho[i] = (SerialDeviceIfSpec)tacho[i].clone();
      }
      
      for(i=0;i<MAX_PRUEFGERAETE;i++) {
        if(pruefGeraet[i] != null) 
          configVO.pruefGeraet[i] = (SerialDeviceIfSpec)pruefGeraet[i].clone();
      }
      
      if(jobSchedulerVO != null) 
        configVO.jobSchedulerVO = (JobSchedulerVO) jobSchedulerVO.clone();
      
      // Copying the indices and counters makes the copy select the same slots and append after the
      // existing entries.
      configVO.actTacho = actTacho;
      configVO.freeTacho = freeTacho;
      configVO.actPruefgeraet = actPruefgeraet;
      configVO.freePruefgeraet = freePruefgeraet;
      configVO.freePruefung = freePruefung;
      configVO.logoSealingPathSmall = logoSealingPathSmall;
      configVO.logoSealingPathBig = logoSealingPathBig;
      configVO.adminCanChange = adminCanChange;
      // Strings and Booleans are immutable, so sharing these references does not link the two
      // objects.
      configVO.backupOnClose = backupOnClose;
      configVO.backupPath = backupPath;
      configVO.cdWriter = cdWriter;
      
    return configVO;
   }

  // Doubles every backslash in the text
  public String extendStrBackslash(String text) {
   // Copies the text between backslashes and emits two backslashes for each one. For C:\a\b the
   // first backslash is at 2, so "C:" plus two backslashes is appended and istart becomes 3; the
   // next is at 4, adding "a" and two more; then the search returns -1. The result is C:\\a\\b. An
   // empty string gives an empty string, and text must not be null.
   String dummy = "";
   int istart = 0;
   int iend = 0;
   
    while(iend != -1) {
      iend = text.indexOf('\\',istart);
      if(iend != -1) {
        dummy+=text.substring(istart,iend);
        dummy+="\\\\";
        istart = iend+1;
      }
    }
    // After the loop, istart points just past the last backslash, or is 0 if there was none, so
    // the remainder is appended here.
    dummy+=text.substring(istart);
  
  return dummy;  
  }
       
  /**
   * No selection check is made here: before a device is selected, actPruefgeraet is -1 and the
   * array access throws ArrayIndexOutOfBoundsException, whereas the getact* accessors throw
   * KipasException.
   */
  public SerialDeviceIfSpec getActPruefgeraet() {
    return pruefGeraet[actPruefgeraet] ;
  }

  public int getActPruefgeraeteId() {
    return actPruefgeraet;
  }

  public int getActTachoId() {
    return actTacho;
  }

  public String getChipcardReader() {
    return chipcardReader;
  }

  /**
   * Same precondition as getActPruefgeraet: a tacho must be selected first.
   */
  public SerialDeviceIfSpec getActTacho() {
    return tacho[actTacho];
  }
  
  public boolean isBackupTypeDifferent() {
    return jobSchedulerVO.isBackupScheduled() == getBackupOnClose().booleanValue(); 
  }
  

  /**
   * null is accepted; getBackupOnClose turns it into false on the next read.
   */
  public void setBackupOnclose(Boolean backupOnClose) {
    this.backupOnClose = backupOnClose;
  }


  /**
   * Returns the path stored by setValue(ID_BACKUP_PATH) when backup on close is on, otherwise the
   * scheduler's path.
   */
  public String getBackupPath() {
    String retVal = "";
    if(getBackupOnClose().booleanValue()) {
      retVal = backupPath;
    } else {
      retVal = jobSchedulerVO.getBackupPath();
    }
    
    return retVal;
  }


  /**
   * Replaces a null flag with false and stores it, so even a read can change the field. getValue
   * and getBackupPath call booleanValue on the result, which relies on it never being null.
   */
  public Boolean getBackupOnClose() {
    if(backupOnClose == null) backupOnClose = new Boolean(false);
    return backupOnClose;
  }
  
}
