package de.garnetec.KIPAS20.ValuedObjects;

import de.Ixsavio.Exceptions.UnsuportedParameterException;

import java.text.ParseException;

/**
 * Value-Object fuer die Konfiguration der Karte.
 */
public class LicenseCardConfigVO extends CommonKipasVO {
   /**
    * These defaults hold only for the no-argument constructor. The value constructor replaces
    * every one of them, so a default added here does not reach objects built that way.
    */
   byte calibrationIntervall = 2;
   String workshopCity = "";
   byte copies = 1;
   byte workshopCountry = 0;
   byte dataChangable = 1;
   byte inspectionIntervall = 2;
   byte installationLabel = 0;
   int licenseCardVersion = 0;
   int masterCardNumber = 0;
   int masterCardVersion = 0;
   byte numbering = 0;
   byte reportEditable = 0;
   String workshopSignature = "";
   String url = "http://www.vendor.example";
   String workshopAddress1 = "";
   String workshopAddress2 = "";
   String workshopName1 = "";
   String workshopName2 = "";
   String workshopSealNumber = "";
   String workshopZip = "";

   /**
    * Erzeugt ein Konfigurations-Objekt mit Standardwerten.
    */
   public LicenseCardConfigVO() {
   }

   /**
    * Instantiiert ein Konfigurations-Objekt mit den uebergebenen Werten.
    */
   public LicenseCardConfigVO(byte pCalibrationIntervall, String pWorkshopCity, byte pCopies,
                              byte pWorkshopCountry, byte pDataChangable, byte pInspectionIntervall,
                              byte pInstallationLabel, int pLicenseCardVersion, int pMasterCardNumber,
                              int pMasterCardVersion, byte pNumbering, byte pReportEditable,
                              String pWorkshopSignature, String pUrl, String pWorkshopAddress1,
                              String pWorkshopAddress2, String pWorkshopName1, String pWorkshopName2,
                              String pWorkshopSealNumber, String pWorkshopZip) {
      // Many neighbouring parameters share the type byte, int or String, so a swapped argument
      // still compiles. All values, including null strings, are stored without checks.
      calibrationIntervall = pCalibrationIntervall;
      workshopCity = pWorkshopCity;
      copies = pCopies;
      workshopCountry = pWorkshopCountry;
      dataChangable = pDataChangable;
      inspectionIntervall = pInspectionIntervall;
      installationLabel = pInstallationLabel;
      licenseCardVersion = pLicenseCardVersion;
      masterCardNumber = pMasterCardNumber;
      masterCardVersion = pMasterCardVersion;
      numbering = pNumbering;
      reportEditable = pReportEditable;
      workshopSignature = pWorkshopSignature;
      url = pUrl;
      workshopAddress1 = pWorkshopAddress1;
      workshopAddress2 = pWorkshopAddress2;
      workshopName1 = pWorkshopName1;
      workshopName2 = pWorkshopName2;
      workshopSealNumber = pWorkshopSealNumber;
      workshopZip = pWorkshopZip;
   }

   /**
    * PK wird hier nicht benutzt.
    */
   public Integer getPKey() {
      // There is no key, so comparing two such keys with compare gives true, and isFilled gives
      // false.
      return null;
   }

   /**
    * Wird nicht benoetigt
    */
   public String getValue(int valname) throws UnsuportedParameterException {
      // Returns "" for every key. setTags is not overridden, so strTags stays empty; getAttributes
      // therefore returns no attributes, setAttributes sets nothing, and toString shows only the
      // class name followed by ": ".
      return "";
   }

   /**
    * Wird nicht benoetigt
    */
   public void setValue(int valname, String value) throws UnsuportedParameterException, ParseException {
   }

   /**
    * Liefert calibration intervall
    *
    * @return calibration intervall
    */
   public byte getCalibrationIntervall() {
      return calibrationIntervall;
   }

   /**
    * Liefert workshop city
    *
    * @return workshop city
    */
   public String getWorkshopCity() {
      return workshopCity;
   }

   /**
    * Liefert copies
    *
    * @return copies
    */
   public byte getCopies() {
      return copies;
   }

   /**
    * Liefert workshop country
    *
    * @return workshop country
    */
   public byte getWorkshopCountry() {
      return workshopCountry;
   }

   /**
    * Liefert data changable
    *
    * @return data changable
    */
   public byte getDataChangable() {
      return dataChangable;
   }

   /**
    * Liefert inspection intervall
    *
    * @return inspection intervall
    */
   public byte getInspectionIntervall() {
      return inspectionIntervall;
   }

   /**
    * Liefert installation label
    *
    * @return installation label
    */
   public byte getInstallationLabel() {
      return installationLabel;
   }

   /**
    * Liefert license card version
    *
    * @return license card version
    */
   public int getLicenseCardVersion() {
      return licenseCardVersion;
   }

   /**
    * Liefert master card number
    *
    * @return master card number
    */
   public int getMasterCardNumber() {
      return masterCardNumber;
   }

   /**
    * Liefert master card version
    *
    * @return master card version
    */
   public int getMasterCardVersion() {
      return masterCardVersion;
   }

   /**
    * Liefert numbering
    *
    * @return numbering
    */
   public byte getNumbering() {
      return numbering;
   }

   /**
    * Liefert report editable
    *
    * @return report editable
    */
   public byte getReportEditable() {
      return reportEditable;
   }

   /**
    * Liefert workshop signatur
    *
    * @return workshop signatur
    */
   public String getWorkshopSignature() {
      return workshopSignature;
   }

   /**
    * Liefert url
    *
    * @return url
    */
   public String getUrl() {
      return url;
   }

   /**
    * Liefert workshop address 1
    *
    * @return workshop address 1
    */
   public String getWorkshopAddress1() {
      return workshopAddress1;
   }

   /**
    * Liefert workshop address 2
    *
    * @return workshop address 2
    */
   public String getWorkshopAddress2() {
      return workshopAddress2;
   }

   /**
    * Liefert workshop name 1
    *
    * @return workshop name 1
    */
   public String getWorkshopName1() {
      return workshopName1;
   }

   /**
    * Liefert workshop name 2
    *
    * @return workshop name 2
    */
   public String getWorkshopName2() {
      return workshopName2;
   }

   /**
    * Liefert workshop seal number
    *
    * @return workshop seal number
    */
   public String getWorkshopSealNumber() {
      return workshopSealNumber;
   }

   /**
    * Liefert workshop zip
    *
    * @return workshop zip
    */
   public String getWorkshopZip() {
      return workshopZip;
   }
}
