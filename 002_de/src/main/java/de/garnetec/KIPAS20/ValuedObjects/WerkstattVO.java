/*
 * Holds one workshop's master data (names, address, contact details, rates, two print/search
 * flags) together with its licensing data (licence state, pin, request and encrypted bytes, public
 * key, fingerprint) in public fields. Every full constructor and setMandatoryFields funnel into
 * init, which copies the arrays and decodes state and pin from the licence bytes through
 * setLicData. Generic callers read and write fields as strings through getValue and setValue,
 * keyed by the ID_ constants, with locale-dependent number formatting. The object is exported as
 * SAX attribute lists for the seal and address, the licence fields and the licence address.
 * compareMandatory and compareTo compare different sets of fields.
 */
package de.garnetec.KIPAS20.ValuedObjects;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Interfaces.Xml2Vo.Xml2VoIf;
import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Crypt.DSA.DSA72.DSA72;
import de.Ixsavio.Tools.Crypt.DSA.DSA72.Signatur;
import de.Ixsavio.Tools.Crypt.DSA.PublicKey;
import de.Ixsavio.Tools.Interfaces.ValueGetterIF;
import de.Ixsavio.Tools.XML.AttributesImplUtf;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * Klasse zum Zwischenspeichern der WerkstattDaten.
 */
public class WerkstattVO extends CommonKipasVO implements Serializable, Comparable, ValueGetterIF, Cloneable, Xml2VoIf {
    /**
     * Licence-state codes held in licState. The numbers do not follow the order of the names:
     * ACTIVATION_RENEWAL is 2 while ACTIVATED is 3, and LICENSE is 8. setLicData copies byte 0 of
     * the licence bytes into licState, and isSignedCorrect() and isRequestNeeded() sort the codes
     * into groups. All codes lie between 0 and 9, so the byte cast in getLicState leaves them
     * unchanged.
     */
    public static final int ID_LIC_STATE_DEMO                         = 0;
    public static final int ID_LIC_STATE_ACTIVATION_REQUEST           = 1;
    public static final int ID_LIC_STATE_ACTIVATED                    = 3;
    public static final int ID_LIC_STATE_ACTIVATION_RENEWAL           = 2;
    public static final int ID_LIC_STATE_LICENSE                      = 8;
    public static final int ID_LIC_STATE_LICENSED_REACTIVATION_REQUEST = 4;
    public static final int ID_LIC_STATE_LICENSED_REACTIVATION_ACTIVATED = 7;
    public static final int ID_LIC_STATE_LICENSED_REACTIVATION_RENEWAL = 6;
    public static final int ID_LIC_STATE_EXPIRED                      = 9;
    /**
     * Bit flags for setLicData(byte[], int). Each is a distinct power of two, so they can be
     * OR-ed. All three together give 1 | 2 | 4 = 7, which is what the one-argument setLicData
     * passes.
     */
    public static final int ID_SET_LIC_DATA_PIN   = 1;
    public static final int ID_SET_LIC_DATA_STATE = 2;
    public static final int ID_SET_LIC_DATA       = 4;
    /**
     * Stays null until it is set. getValue(ID_WERKSTATTID) then returns "", and both compare
     * methods treat two null ids as equal.
     */
    public Integer werkstattId = null;
    /**
     * These string fields start as "", but the setters, init and setValue-free paths can store
     * null. getValue maps null to "", while the attribute getters and toString pass the raw value
     * on.
     */
    public String name1 = "";
    public String name2 = "";
    public String adresse1 = "";
    public String adresse2 = "";
    public String plz = "";
    public String ort = "";
    public String land = "";
    public String telefonZentrale = "";
    public String faxZentrale = "";
    public String homepage = "";
    public String mailAdresse = "";
    /**
     * The three rates start at zero. getValue formats them with a default-locale DecimalFormat,
     * and setValue parses them back the same way, so the string form depends on the JVM locale.
     */
    public Float awSatz = new Float(0);
    public Float kwSatz = new Float(0);
    public Float stundensatz = new Float(0);
    /**
     * Both flags start as null. getValue returns "" for them until a value is set.
     */
    public Boolean alterPruefnachweis = null;
    public Boolean druckFirmenstempel = null;
    public String plombennummer = "";
    /**
     * Kept only as a plain int. getValue renders it with Integer.toString, and setValue parses it
     * locale-dependently with intValue truncation. clone does not carry it over.
     */
    public int pruefsumme = 0;
    /**
     * Starts as an empty array. init, setcryptedData and setValue never assign null to it, because
     * null input is skipped or the array is rebuilt, so setLicData(WerkstattVO) can clone the
     * source's array directly.
     */
    public byte[] cryptedData = new byte[0];
    /**
     * init stores the given fingerprint as is, so it can become null, for example through the
     * short constructor. getFingerPrint and setFingerPrint therefore both map null to "".
     */
    public String fingerPrint = "";

    //Daten für die Lizensierung
    public String requestId = "";
    /**
     * getPubKey writes "" back into this field when it finds null, so later direct reads of the
     * field also see "".
     */
    public String pubKey ="";
    /**
     * Default pin. setLicData overwrites it from the bytes after the state byte whenever at least
     * 5 licence bytes arrive with the PIN flag set. getPin substitutes its own fallback only while
     * the field is null.
     */
    public Integer pin = new Integer(0x2905);
    /**
     * Starts empty. init clones non-null input and otherwise keeps the current array.
     * setRequestData, however, stores null for null input.
     */
    public byte[] requestData = new byte[0];
    public byte[] licData = new byte[0];
    /**
     * Defaults to 0xff, the same value getLicVersion returns when this field is null.
     */
    public Integer licVersion = new Integer(0xff);
    /**
     * One of the ID_LIC_STATE_ codes. It starts as DEMO (0), which isRequestNeeded counts as
     * needing a request and isSignedCorrect() counts as not signed.
     */
    public int licState = ID_LIC_STATE_DEMO;

    //Berechtigungs- und Qualifikationsnummer
    public String authorizationNumber = "";
    public String qualificationNumber = "";


    /**
     * Keys for getValue and setValue, all distinct from 0 to 25. Each key selects one field, and
     * for ID_CRYPTEDDATA only writing has an effect.
     */
    public static final int ID_PLOMPENNUMMER = 0;
    public static final int ID_NAME1 = 1;
    public static final int ID_NAME2 = 2;
    public static final int ID_ADRESSE1 = 3;
    public static final int ID_ADRESSE2 = 4;
    public static final int ID_PLZ = 5;
    public static final int ID_ORT = 6;
    public static final int ID_LAND = 7;
    public static final int ID_TELEFON = 8;
    public static final int ID_FAX = 9;
    public static final int ID_HOMEPAGE = 10;
    public static final int ID_MAIL = 11;
    public static final int ID_ALTER_PRUEFNACHWEIS = 12;
    public static final int ID_DRUCK_FIRMENSTEMPEL = 13;
    public static final int ID_AW_SATZ = 14;
    public static final int ID_KWSATZ = 15;
    public static final int ID_STUNDENSATZ = 16;
    public static final int ID_CRYPTEDDATA = 17;
    public static final int ID_PRUEFSUMME = 18;
    public static final int ID_REQUESTID = 19;
    public static final int ID_WERKSTATTID = 20;
    public static final int ID_WERKSTATT_FINGERPRINT = 21;
    public static final int ID_WERKSTATT_PIN = 22;
    public static final int ID_WERKSTATT_PUBKEY = 23;
    public static final int ID_QUALIFICATION_NUMBER = 24;
    public static final int ID_AUTHORIZATION_NUMBER = 25;

    /**
     * Attribute names used by getAttributes as both local and qualified name. Unlike the LIC_
     * names they are instance fields. NAME1 and NAME2 share the text "NAME", as ADRESS1 and
     * ADRESS2 share "ADRESS", so the list carries two attributes with each of those names.
     */
    public final String SEALNUMBER = "SEALNUMBER";
    public final String NAME1 = "NAME";
    public final String NAME2 = "NAME";
    public final String ADRESS1 = "ADRESS";
    public final String ADRESS2 = "ADRESS";
    public final String ZIP = "POSTCODE";
    public final String TOWN = "TOWN";
    /**
     * Attribute names used as local and qualified name by getLicenceAttributes and
     * getLicenceAttributesAddress.
     */
    public final static String LIC_WORKSHOP_ID          = "WerkstattID";
    public final static String LIC_WORKSHOP_SEALNUMBER  = "Plombennummer";
    public final static String LIC_WORKSHOP_NAME1       = "Name1";
    public final static String LIC_WORKSHOP_NAME2       = "Name2";
    public final static String LIC_WORKSHOP_ADDRESS1    = "Adresse1";
    public final static String LIC_WORKSHOP_ADDRESS2    = "Adresse2";
    public final static String LIC_WORKSHOP_ZIP         = "PLZ";
    public final static String LIC_WORKSHOP_CITY        = "Ort";
    public final static String LIC_WORKSHOP_COUNTRY     = "Land";
    public final static String LIC_WORKSHOP_TELEFONE    = "Telefon";
    public final static String LIC_WORKSHOP_FAX         = "Fax";
    public final static String LIC_WORKSHOP_HOMEPAGE    = "Homepage";
    public final static String LIC_WORKSHOP_MAIL        = "Mailadresse";
    public final static String LIC_WORKSHOP_AW          = "awsatz";
    public final static String LIC_WORKSHOP_KW          = "kwsatz";
    public final static String LIC_WORKSHOP_HOURLYCOSTS = "Stundensatz";
    public final static String LIC_WORKSHOP_OLD_REPORT  = "alterpruefnachweis";
    public final static String LIC_WORKSHOP_PRINT_STAMP = "druckerfirmenstempel";
    public final static String LIC_WORKSHOP_FINGERPRING = "werkstattfingerprint";
    public final static String LIC_WORKSHOP_PIN         = "werkstattpin";
    public final static String LIC_WORKSHOP_WORKSHOP_KEY= "werkstattkey";

    /**
     * Default-Konstruktor.
     */
    public WerkstattVO() {
    }

    /**
     * Konstruktor mit allen notwendigen Daten.
     */
    public WerkstattVO(Integer werkstattid, String plombennummer, String name1,
                       String name2, String adresse1, String adresse2,
                       String plz, String ort, String land, String telefonzentrale, String faxzentrale,
                       String homepage, String mailadresse, Float awsatz, Float kwsatz, Float stundensatz,
                       Boolean alterpruefnachweis, Boolean druckfirmenstempel, String fingerprint,
                       byte[] crypteddata,
                       String requestid,
                       String pubkey,
                       byte[] requestdata,
                       byte[] licData,
                       Integer licVersion, String authorizationNumber, String qualificationNumber) {
        // All copying, null handling and licence decoding happen in init.
        init(werkstattid, plombennummer, name1, name2, adresse1, adresse2, plz, ort, land,
             telefonzentrale, faxzentrale,
             homepage, mailadresse, awsatz, kwsatz, stundensatz, alterpruefnachweis,
             druckfirmenstempel, fingerprint, crypteddata, requestid, pubkey, requestdata, licData, licVersion, authorizationNumber, qualificationNumber);
    }

    /**
     * Konstruktor mit allen notwendigen Daten.
     */
    public WerkstattVO(Integer werkstattid, String plombennummer, String name1,
                       String name2, String adresse1, String adresse2,
                       String plz, String ort, String land, String telefonzentrale, String faxzentrale,
                       String homepage, String mailadresse, Float awsatz, Float kwsatz, Float stundensatz,
                       Boolean alterpruefnachweis,
                       Boolean druckfirmenstempel, String fingerprint,
                       byte[] crypteddata,
                       String requestid,
                       String pubkey,
                       byte[] requestdata,
                       byte[] licData,
                       Integer licVersion) {
        // Supplies "" for the authorization and qualification numbers.
        this(werkstattid, plombennummer, name1, name2, adresse1, adresse2,
             plz, ort, land, telefonzentrale, faxzentrale,
             homepage, mailadresse, awsatz, kwsatz, stundensatz,
             alterpruefnachweis, druckfirmenstempel, fingerprint, crypteddata,
             requestid,
             pubkey,
             requestdata,
             licData,
             licVersion,"","");
    }

    /**
     * Konstruktor mit den wichtigsten Daten. Der Pin wird nicht übernommen.
     */
    public WerkstattVO(Integer werkstattid, String plombennummer, String name1,
                       String adresse1, String plz, String ort, String land,
                       String telefonzentrale, String faxzentrale, Float awsatz, Float kwsatz,
                       Float stundensatz, Boolean alterpruefnachweis,
                       Boolean druckfirmenstempel, String pubkey, Integer pin) {
        // Fills name2, adresse2, homepage and mail with "". It passes null for fingerprint,
        // cryptedData, requestId, requestData and licData, so init keeps the default arrays and
        // licence state, while fingerPrint and requestId become null. The pin argument is not
        // passed on, so the field keeps its default.
        this(werkstattid, plombennummer, name1, "", adresse1, "",
             plz, ort, land, telefonzentrale, faxzentrale,
             "", "", awsatz, kwsatz, stundensatz,
             alterpruefnachweis, druckfirmenstempel, null, null,
             null,
             pubkey,
             null,
             null,
             new Integer(0xff),"","");
    }

    /**
     * Konstruktor, der die Plombennummer aus den Attributen übernimmt.
     */
    public WerkstattVO(Attributes attributes) {
        // Only the seal number is taken from the attributes; every other field keeps its default.
        // Attributes.getValue returns null for a missing attribute, which leaves plombennummer
        // null.
        final String PLOMBENNUMMER = "PLOMBENNUMMER";

        // A missing PLOMBENNUMMER attribute makes this null, which the later isFilled check in
        // checkMandatoryFields rejects.
        this.plombennummer = attributes.getValue(PLOMBENNUMMER);

    }

    /**
     * @param werkstattid Binary Werkstatt-ID
     * @param plombennummer Unikale Plombennummer der Werkstatt
     * @param name1 Name der Werkstatt
     * @param name2 zusätzlicher Name der Werkstatt
     * @param adresse1 Strasse der Werkstatt
     * @param adresse2  zusätzliche Adressangaben
     * @param plz Postleitzahl der Werkstatt
     * @param ort Ort
     * @param land Land
     * @param telefonzentrale Telefonnummer
     * @param faxzentrale Fax-Nummer
     * @param homepage Homepage
     * @param mailadresse Emailadresse
     * @param awsatz AW-Satz
     * @param kwsatz KW-Satz
     * @param stundensatz Stundensatz
     * @param alterpruefnachweis true, wenn bei Prüfungen im Archiv gesucht werden darf
     * @param druckfirmenstempel true, wenn auf Berichte der Firmenstempel aufgedruckt werden soll
     */
    private void init(Integer werkstattid, String plombennummer, String name1,
                       String name2, String adresse1, String adresse2,
                       String plz, String ort, String land, String telefonzentrale, String faxzentrale,
                       String homepage, String mailadresse, Float awsatz, Float kwsatz, Float stundensatz,
                       Boolean alterpruefnachweis, Boolean druckfirmenstempel, String fingerprint,
                       byte[] crypteddata, String requestid,String pubkey,
                       byte[] requestData,byte[] licData, Integer licVersion,String authorizationNumber,String qualificationNumber) {

        // Strings, Integers, Floats and Booleans are assigned by reference, and null values are
        // stored as is. Only the two numbers go through setters that turn null into "", and only
        // the arrays are copied.
        werkstattId = werkstattid;
        this.plombennummer = plombennummer;
        this.name1 = name1;
        this.name2 = name2;
        this.adresse1 = adresse1;
        this.adresse2 = adresse2;
        this.plz = plz;
        this.ort = ort;
        this.land = land;
        this.telefonZentrale = telefonzentrale;
        this.faxZentrale = faxzentrale;
        this.homepage = homepage;
        this.mailAdresse = mailadresse;
        this.awSatz = awsatz;
        this.kwSatz = kwsatz;
        this.stundensatz = stundensatz;
        this.alterPruefnachweis = alterpruefnachweis;
        this.druckFirmenstempel = druckfirmenstempel;
        this.requestId = requestid;
        this.pubKey = pubkey;
        this.licVersion = licVersion;
        this.setAuthorizationNumber(authorizationNumber);
        this.setQualificationNumber(qualificationNumber);
        this.fingerPrint = fingerprint;
        // Decodes state and pin from the licence bytes. For null or fewer than 5 bytes nothing
        // changes, so licState, pin and licData keep their earlier values; setMandatoryFields
        // relies on this when it passes null.
        this.setLicData(licData);

        // The clone keeps a later change to the caller's array from reaching this object. For null
        // input the current array, initially empty, is kept.
        if (crypteddata != null) {
            this.cryptedData = (byte[]) crypteddata.clone();
        }
        // For null input the old requestData stays, and the console gets a note.
        if (requestData != null)
            this.requestData = (byte[]) requestData.clone();
        else
            System.out.println("Requestdata is null");
    }

    /**
     * Gibt die Adressangabe 1 zurück.
     * @return Adressangabe1
     */
    public String getAdresse1() {
        return adresse1;
    }

    /**
     * Gibt die Adressangabe 2 zurück.
     * @return Adressangabe2
     */
    public String getAdresse2() {
        return adresse2;
    }

    /**
     *Gibt an ob frühere Prüfungen gefunden werden dürfen
     * @return true wenn ein altes Prüfprotokoll gefunden werden soll
     */
    public Boolean getAlterPruefnachweis() {
        return alterPruefnachweis;
    }


    /**
     * @return Fingerprint-Wert
     */
    public String getFingerPrint() {
        // Maps a null field to "", so callers never receive null from this getter.
        String retVal = "";
        if (this.fingerPrint != null)
            retVal = this.fingerPrint;
        return retVal;
    }

    /**
     * @param fingerprint Fingerprint-Wert
     */
    public void setFingerPrint(String fingerprint) {
        if (fingerprint == null)
            this.fingerPrint = "";
        else
            this.fingerPrint = fingerprint;
    }

    /**
     *Prüft auf Gleichheit der Pflichtfelder. Dies sind WerkstattID, Plombennummer, Name1, Name2,
     *Adresse1, Adresse2, PLZ, Ort, Land, Telefon, Fax, AW-Satz, KW-Satz und Stundensatz.
     *
     *@param werkstattVO Das zu vergleichende Object.
     *@return true wenn alle Felder übereinstimmen.
     */
    public boolean compareMandatory(WerkstattVO werkstattVO){
        // Null-safe equality over 14 fields: two nulls count as equal, and a null against a value
        // counts as unequal. Homepage, mail, the flags and all licence fields are left out.
        // Float.equals compares bit patterns, so for example 0.0f and -0.0f count as different.
        // The argument must not be null.
        if (

            ((werkstattId == null) ? (werkstattVO.getWerkstattId() == null) : werkstattId.equals(werkstattVO.getWerkstattId()))&&
            ((plombennummer == null) ? (werkstattVO.getPlombennummer() == null) : plombennummer.equals(werkstattVO.getPlombennummer()))&&
            ((name1 == null) ? (werkstattVO.getName1() == null) : name1.equals(werkstattVO.getName1 ()))&&
            ((name2 == null) ? (werkstattVO.getName2() == null) : name2.equals(werkstattVO.getName2()))&&
            ((adresse1 == null) ? (werkstattVO.getAdresse1() == null) : adresse1.equals(werkstattVO.getAdresse1()))&&
            ((adresse2 == null) ? (werkstattVO.getAdresse2() == null) : adresse2.equals(werkstattVO.getAdresse2()))&&
            ((plz == null) ? (werkstattVO.getPlz() == null) : plz.equals(werkstattVO.getPlz()))&&
            ((ort == null) ? (werkstattVO.getOrt()== null) : ort.equals(werkstattVO.getOrt()))&&
            ((land == null) ? (werkstattVO.getLand() == null) : land.equals(werkstattVO.getLand()))&&
            ((telefonZentrale == null) ? (werkstattVO.getTelefonZentrale() == null ) : telefonZentrale.equals(werkstattVO.getTelefonZentrale()))&&
            ((faxZentrale == null) ? (werkstattVO.getFaxZentrale() == null ) : faxZentrale.equals(werkstattVO.getFaxZentrale()))&&
            ((awSatz == null) ? (werkstattVO.getAwSatz() == null ) : awSatz.equals(werkstattVO.getAwSatz()))&&
            ((kwSatz == null) ? (werkstattVO.getKwSatz() == null) : kwSatz.equals(werkstattVO.getKwSatz()))&&
            ((stundensatz == null) ? (werkstattVO.getStundensatz() == null) : stundensatz.equals(werkstattVO.getStundensatz()))){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Gibt den AW-Satz zurück.
     * @return AW-Satz
     */
    public Float getAwSatz() {
        return awSatz;
    }

    /**
     *Zeigt an ob für die Ausgabe ein Firmenstempel benutzt werden soll.
     * @return true wenn ein Stempel benutzt werden soll
     */
    public Boolean getDruckFirmenstempel() {
        return druckFirmenstempel;
    }

    /**
     *Gibt die Fax-Nummer.
     * @return Fax-Nummer *
     */
    public String getFaxZentrale() {
        return faxZentrale;
    }

    /**
     * Liefert die Homepage zurück.
     * @return Homepage
     */
    public String getHomepage() {
        return homepage;
    }
    /**
     * Can return null, for instance after the short constructor passes null.
     */
    public String getRequestId(){
        return this.requestId;
    }
    public void setRequestId(String requestid){
        this.requestId = requestid;
    }


    /**
     *Gibt den KW-Satz zurück.
     * @return KW-Satz
     */
    public Float getKwSatz() {
        return kwSatz;
    }

    /**
     *Gibt das Land zurück.
     * @return Land
     */
    public String getLand() {
        return land;
    }

    /**
     * @return Lizenzstatus, s. Konstanten ID_LIC_STATE_...
     */
    public byte getLicState() {
        // Narrows the int to a byte. The defined codes 0–9 pass unchanged, and any value from
        // setLicData already came from a byte.
        return (byte)licState;
    }

    /**
     * Applies all three parts: full copy, pin and state (flags OR-ed to 7).
     */
    public void setLicData(byte[] licdata) {
        this.setLicData(licdata, ID_SET_LIC_DATA_PIN | ID_SET_LIC_DATA_STATE | ID_SET_LIC_DATA);
    }

    /**
     * Setzt neue Daten zur Lizenzierung. Daten mit weniger als 5 Bytes werden ignoriert.
     *
     * @param licdata Daten zur Lizenzierung.
     *   0-0       lizenzstatus
     *   1-4       pin
     * @param id Auswahl der zu übernehmenden Teile.
     *           Für gültige Werte s. Konstanten ID_SET_LIC_DATA_...
     *           Sie sind bitweise verknüpfbar.
     */
    public void setLicData(byte[] licdata, int id) {

        // Input that is null or shorter than 5 bytes is ignored entirely, so a 3-byte array leaves
        // licData, pin and licState as they were. Each flag bit then independently selects its
        // part.
        if ((licdata != null)&&(licdata.length >= 5)) {
            if ((id & ID_SET_LIC_DATA)!= 0) {
                // The licence bytes are stored as a copy, so the caller can reuse its array.
                this.licData = (byte[]) licdata.clone();
            }
            if ((id & ID_SET_LIC_DATA_PIN)!= 0) {
                // Reads the pin from the bytes after the state byte, as described in the layout of
                // the doc comment.
                pin = new Integer(Convert.convertUnsignedByteArrayToInt(licdata, 1, 4));
            }
            if ((id & ID_SET_LIC_DATA_STATE)!= 0) {
                // Java sign-extends the byte to int. For example, a first byte of 0x03 gives
                // licState 3, which is ACTIVATED.
                licState = (licdata[0]);
            }
        }
    }



    /**
     *Gibt den Public-Key für den Handshake zurück.
     * @return Public-Key für den Handshake
     */
    public String getPubKey() {
        // Replaces a null key by "" both in the result and in the field itself.
        String retVal = this.pubKey;
        if (retVal == null) {
            pubKey = "";
            retVal = pubKey;
        }

        return retVal;
    }

    /**
     * Liefert die Emailadresse zurück.
     * @return Emailadresse
     */
    public String getMailAdresse() {
        return mailAdresse;
    }

    /**
     * Gibt den Namen1 zurück.
     * @return Name1
     */
    public String getName1() {
        return name1;
    }

    /**
     * Gibt den Namen2 zurück.
     * @return Name2
     */
    public String getName2() {
        return name2;
    }

    /**
     *Gibt den Ort zurück.
     * @return Ort
     */
    public String getOrt() {
        return ort;
    }

    /**
     * @return Plombennummer der Werkstatt
     */
    public String getPlombennummer() {
        return plombennummer;
    }

    /**
     *Gibt die PLZ zurück.
     * @return PLZ *
     */
    public String getPlz() {
        return plz;
    }

    /**
     * @return Prüfsumme über Daten
     */
    public int getPruefsumme() {
        return pruefsumme;
    }

    /**
     * Liefert den Stundensatz zurück.
     * @return Stundensatz
     */
    public Float getStundensatz() {
        return stundensatz;
    }

    /**
     *Gibt die Telefonnummer Zentrale zurück.
     * @return Telefonnummer Zentrale
     */
    public String getTelefonZentrale() {
        return telefonZentrale;
    }

    /**
     * @return Verschlüsselte Daten
     */
    public byte[] getcryptedData() {
        return cryptedData;
    }

    /**
     *Gibt die WerkstattID zurück.
     * @return WerkstattID
     */
    public Integer getWerkstattId() {
        return werkstattId;
    }

    /**
     * Setzt die Adressangabe 1.
     * @param adresse1 Adressangabe 1
     */
    public void setAdresse1(String adresse1) {
        this.adresse1 = adresse1;
    }

    /**
     * Setzt die Adressangabe 2.
     * @param adresse2 Adressangabe 2.
     */
    public void setAdresse2(String adresse2) {
        this.adresse2 = adresse2;
    }

    /**
     * Setzt ob frühere Prüfungen gefunden werden dürfen.
     * @param alterPruefnachweis true wenn ein altes Prüfprotokoll gefunden werden soll
     */
    public void setAlterPruefnachweis(Boolean alterPruefnachweis) {
        this.alterPruefnachweis = alterPruefnachweis;
    }

    /**
     *Legt fest welcher AW-Satz benutzt werden soll.
     *@param awSatz AW-Satz
     */
    public void setAwSatz(Float awSatz) {
        this.awSatz = awSatz;
    }

    /**
     * Legt fest ob für die Ausgabe ein Firmenstempel benutzt
     * werden soll.
     * @param druckFirmenstempel true wenn ein Stempel benutzt werden soll
     */
    public void setDruckFirmenstempel(Boolean druckFirmenstempel) {
        this.druckFirmenstempel = druckFirmenstempel;
    }

    /**
     * Legt die Fax-Nummer fest.
     * @param faxZentrale Fax-Nummer
     */
    public void setFaxZentrale(String faxZentrale) {
        this.faxZentrale = faxZentrale;
    }

    /**
     * Gibt die Homepageadresse an.
     * @param homepage Homepage
     */
    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }


    /**
     * Setzt den KW-Satz.
     * @param kwSatz KW-Satz
     */
    public void setKwSatz(Float kwSatz) {
        this.kwSatz = kwSatz;
    }

    /**
     *Setzt den Stundensatz.
     *@param stundensatz Stundensatz
     */
    public void setStundenSatz(Float stundensatz) {
        this.stundensatz = stundensatz;
    }

    /**
     *Gibt das Land an.
     * @param land Land
     */
    public void setLand(String land) {
        this.land = land;
    }

    /**
     * Setzt die Emailadresse der Werkstatt.
     * @param mailAdresse Emailadresse
     */
    public void setMailAdresse(String mailAdresse) {
        this.mailAdresse = mailAdresse;
    }

    /**
     *Weißt die Mandatorischen Felder des Werkstattobjektes zu.
     *@param werkstattVO Übergabeobjekt
     */
    public void setMandatoryFields(WerkstattVO werkstattVO) {
        this.init(werkstattVO.werkstattId,
                  werkstattVO.plombennummer, 
                  werkstattVO.name1, 
                  werkstattVO.name2, 
                  werkstattVO.adresse1, 
                  werkstattVO.adresse2, 
                  werkstattVO.plz,
                  werkstattVO.ort, 
                  werkstattVO.land, 
                  werkstattVO.telefonZentrale, 
                  werkstattVO.faxZentrale, 
                  werkstattVO.homepage, 
                  werkstattVO.mailAdresse, 
                  werkstattVO.awSatz, 
                  werkstattVO.kwSatz, 
                  werkstattVO.stundensatz, 
                  werkstattVO.alterPruefnachweis,
                  werkstattVO.druckFirmenstempel,
                  null, 
                  null,
                  null, 
                  werkstattVO.pubKey,
                  null,null, new Integer(0xff),werkstattVO.getAuthorizationNumber(),werkstattVO.getQualificationNumber());
    }

    /**
     * Setzt den Namen1.
     * @param name1 Name1
     */
    public void setName1(String name1) {
        this.name1 = name1;
    }

    /**
     *Setzt den Namen2.
     * @param name2 Name2
     */
    public void setName2(String name2) {
        this.name2 = name2;
    }

    /**
     * Setzt den Ort.
     * @param ort Ort
     */
    public void setOrt(String ort) {
        this.ort = ort;
    }

    /**
     *Setzt die Plombennummer der Werkstatt.
     *@param plombennummer Plombennummer
     */
    public void setPlombennummer(String plombennummer) {
        this.plombennummer = plombennummer;
    }

    /**
     * Setzt die Daten, die für die Anfrage notwendig sind.
     * @param data Daten zur Lizenzanfrage.
     */
    public void setRequestData(byte[] data) {
        if (data != null)
            this.requestData = (byte[]) data.clone();
        else 
            this.requestData = null;
    }

    public byte[] getRequestData() {
       return requestData;
    }



    /**
     * Setzt die PLZ.
     * @param plz PLZ
     */
    public void setPlz(String plz) {
        this.plz = plz;
    }


    /**
     * Setzt den Prüfungscode über den gesamten Satz der Daten.
     * @param pruefsumme Prüfungscode.
     */
    public void setPruefsumme(int pruefsumme) {
        this.pruefsumme = pruefsumme;
    }

    /**
     * Setzt die Telefonnummer der Zentrale.
     * @param telefonZentrale Telefonnummer
     */
    public void setTelefonZentrale(String telefonZentrale) {
        this.telefonZentrale = telefonZentrale;
    }

    /**
     * Setzt die verschlüsselten Daten für die Lizenzierung.
     * @param crypteddata Verschlüsselte Lizenzdaten
     */
    public void setcryptedData(byte[] crypteddata) {
        if (crypteddata != null)
            this.cryptedData = (byte[]) crypteddata.clone();
    }

    /**
     *Setzt die WerkstattID
     *@param werkstattId WerkstattID
     */
    public void setWerkstattId(Integer werkstattId) {
        this.werkstattId = werkstattId;
    }

    /**
     *Kontrollmethode für die Mandatorischen Felder. Dies sind Name1,
     *Adresse1, PLZ, Ort, Telefonnummer Zentrale und Plombennummer.
     * @throws MissingMandatoryFieldsException Wird geworfen wenn Mandatorische Felder nicht gefüllt sind..
     */
    public void checkMandatoryFields() throws MissingMandatoryFieldsException {
        // All six fields must pass isFilled; evaluation stops at the first field that fails.
        boolean fieldsFilled = false;
        fieldsFilled = isFilled(this.name1) &&
            isFilled(this.adresse1) &&
            isFilled(this.plz) &&
            isFilled(this.ort) &&
            isFilled(this.telefonZentrale) &&
            isFilled(this.plombennummer);
        if (!fieldsFilled) {
            throw new MissingMandatoryFieldsException("Mandatory fields missing!");
        }
    }

    /**
     * Get-Methode für die Attribute dieses Objekts.
     * @param valid Identifier for auswahl des Attributes.
     * @return Value Attributes, bei unbekanntem Identifier ein leerer String
     */
    public String getValue(int valid) throws UnsuportedParameterException {
        // Each case copies one field or renders it as text. Unknown keys hit the empty default and
        // leave "". The final null check means the result is never null.
        String dummy = "";
        // A default-locale DecimalFormat groups thousands and keeps at most three fraction digits.
        // In a German locale 1234.5f renders as "1.234,5", and in an English locale as "1,234.5".
        NumberFormat nf = new DecimalFormat();

        switch (valid) {
        case ID_PLOMPENNUMMER:
            dummy = this.plombennummer;
            break;
        case ID_NAME1:
            dummy = this.name1;
            break;
        case ID_NAME2:
            dummy = this.name2;
            break;
        case ID_ADRESSE1:
            dummy = this.adresse1;
            break;
        case ID_ADRESSE2:
            dummy = this.adresse2;
            break;
        case ID_PLZ:
            dummy = this.plz;
            break;
        case ID_ORT:
            dummy = this.ort;
            break;
        case ID_LAND:
            dummy = this.land;
            break;
        case ID_TELEFON:
            dummy = this.telefonZentrale;
            break;
        case ID_FAX:
            dummy = this.faxZentrale;
            break;
        case ID_HOMEPAGE:
            dummy = this.homepage;
            break;
        case ID_MAIL:
            dummy = this.mailAdresse;
            break;
        case ID_ALTER_PRUEFNACHWEIS:
            if (this.alterPruefnachweis != null)
                dummy = this.alterPruefnachweis.toString();
            break;
        case ID_DRUCK_FIRMENSTEMPEL:
            if (this.druckFirmenstempel != null)
                dummy = this.druckFirmenstempel.toString();
            break;
        case ID_AW_SATZ:
            if (this.awSatz == null) {
                dummy = "";
            } else {
                dummy = nf.format(this.awSatz);
            }
            break;
        case ID_KWSATZ:
            if (this.kwSatz == null) {
                dummy = "";
            } else {
                dummy = nf.format(this.kwSatz);
            }
            break;
        case ID_STUNDENSATZ:
            if (this.stundensatz == null) {
                dummy = "";
            } else {
                dummy = nf.format(this.stundensatz);
            }
            break;
        // Encrypted bytes are never returned as text; this key always yields "".
        case ID_CRYPTEDDATA:
            dummy = "";
            break;            
        case ID_PRUEFSUMME:
            // Plain decimal without grouping, unlike the Float cases: 12345 stays "12345".
            dummy = Integer.toString(pruefsumme);
            break;
        case ID_REQUESTID:
            dummy = requestId;
            break;
        case ID_WERKSTATTID:
            if (werkstattId != null)
                dummy = this.werkstattId.toString();
            break;
        case ID_WERKSTATT_FINGERPRINT:
            dummy = this.fingerPrint;
            break;
        case ID_WERKSTATT_PIN:
            if (pin != null)
                dummy = this.pin.toString();
            break;
        case ID_WERKSTATT_PUBKEY:
            dummy = this.pubKey;
            break;
        case ID_QUALIFICATION_NUMBER:
            dummy = this.getQualificationNumber();
            break;
        case ID_AUTHORIZATION_NUMBER:
            dummy = this.getAuthorizationNumber();
            break;
        default:
        }
        // Catches the null string fields and the optional toString cases, so callers always
        // receive a string.
        if (dummy == null) {
            dummy = "";
        }
        return dummy;
    }

    /**
     *Setzt den Wert für ein Attribut dieses Objekts. Unbekannte Identifier und
     *nicht lesbare Zahlen werden ignoriert.
     * @param valuename Identifizierung des zu setzenden Attributes.
     * @param value Der String-Wert der zum zu setzenden Attribut
     */
    public void setValue(int valuename, String value)  throws UnsuportedParameterException {
        // A null value changes nothing, so every later case can use the value without null checks.
        if (value ==null){
            return;
        }

        // Parsing follows the default locale. parse reads the longest numeric prefix, so in a
        // German locale "12,50 EUR" gives 12.5.
        NumberFormat nf = new DecimalFormat();

        // Each numeric case parses before it assigns, so a failed parse throws before the field
        // changes. Both exception types are swallowed, and text such as "abc" for the AW rate
        // leaves awSatz as it was.
        try {
            switch (valuename) {
            case ID_PLOMPENNUMMER:
                this.plombennummer = value;
                break;
            case ID_NAME1:
                this.name1 = value;
                break;
            case ID_NAME2:
                this.name2 = value;
                break;
            case ID_ADRESSE1:
                this.adresse1 = value;
                break;
            case ID_ADRESSE2:
                this.adresse2 = value;
                break;
            case ID_PLZ:
                this.plz = value;
                break;
            case ID_ORT:
                this.ort = value;
                break;
            case ID_LAND:
                this.land = value;
                break;
            case ID_TELEFON:
                this.telefonZentrale = value;
                break;
            case ID_FAX:
                this.faxZentrale = value;
                break;
            case ID_HOMEPAGE:
                this.homepage = value;
                break;
            case ID_MAIL:
                this.mailAdresse = value;
                break;
            case ID_ALTER_PRUEFNACHWEIS:
                // Boolean(String) yields true only for "true" in any letter case; any other text
                // stores false.
                this.alterPruefnachweis = (new Boolean(value));
                break;
            case ID_DRUCK_FIRMENSTEMPEL:
                this.druckFirmenstempel = (new Boolean(value));
                break;
            case ID_AW_SATZ:
                      // Prüfen ob Wert gesetzt.
                      if (value == null || value.trim().equals("")){
                          value = "0,00";
                      }
                      this.awSatz = new Float(nf.parse(value).floatValue());
                break;
            case ID_KWSATZ:
                      // Prüfen ob Wert gesetzt.
                      if (value == null || value.trim().equals("")){
                          value = "0,00";
                      }
                      this.kwSatz = new Float(nf.parse(value).floatValue());
                break;
            case ID_STUNDENSATZ:
                      // Prüfen ob Wert gesetzt.
                      if (value == null || value.trim().equals("")){
                          value = "0,00";
                      }
                      this.stundensatz = new Float(nf.parse(value).floatValue());
                break;
            case ID_CRYPTEDDATA:
                // The bytes come from the platform default charset.
                this.cryptedData = value.getBytes();
                break;
            case ID_PRUEFSUMME:
                // intValue truncates, so "12,7" in a German locale stores 12.
                this.pruefsumme = nf.parse(value).intValue();
                break;
            case ID_REQUESTID:
                this.requestId = value;
                break;
            case ID_WERKSTATTID:
                // Grouping is accepted, so "1.234" in a German locale becomes id 1234.
                this.werkstattId = new Integer(nf.parse(value).intValue());
                break;
            case ID_WERKSTATT_FINGERPRINT:
                this.fingerPrint = value;
                break;
            case ID_WERKSTATT_PIN:
                this.pin = new Integer(nf.parse(value).intValue());
                break;
            case ID_WERKSTATT_PUBKEY:
                this.pubKey = value;
                break;
            case ID_QUALIFICATION_NUMBER:
                  this.setQualificationNumber(value);
                  break;
            case ID_AUTHORIZATION_NUMBER:
                  this.setAuthorizationNumber(value);
            default:
            }
        } catch (NumberFormatException ex) {
          } catch (ParseException ex) {
          }


    }

    /**
     * Creates and returns a copy of this object.
     * @return Die Kopie dieses Objekts.
     */
    public Object clone() {
        // Copies through the full constructor, so init clones cryptedData, requestData and
        // licData. Pin and licState are not copied directly: the copy decodes them from licData
        // and keeps its defaults when licData has fewer than 5 bytes. pruefsumme is not passed, so
        // the copy holds 0.
        return new WerkstattVO(this.werkstattId,
                               this.plombennummer,
                               this.name1,
                               this.name2,
                               this.adresse1,
                               this.adresse2,
                               this.plz,
                               this.ort,
                               this.land,
                               this.telefonZentrale,
                               this.faxZentrale,
                               this.homepage,
                               this.mailAdresse,
                               this.awSatz,
                               this.kwSatz,
                               this.stundensatz,
                               this.alterPruefnachweis,
                               this.druckFirmenstempel,
                               this.fingerPrint,
                               this.cryptedData,
                               this.requestId,
                               this.pubKey,
                               this.requestData,
                               this.licData,
                               this.licVersion,this.authorizationNumber,this.qualificationNumber);
    }

    /**
     * Returns 0 when every listed field matches according to compare, 1 otherwise or when compare
     * throws, and -1 for any object that is not a WerkstattVO. Homepage, fingerprint, public key,
     * checksum and all licence bytes and states are not part of the test.
     */
    public int compareTo(Object object) {

        if (! (object instanceof WerkstattVO))
            return -1;

        WerkstattVO werkstattVO = (WerkstattVO) object;

        try {

        if (compare(this.werkstattId, werkstattVO.getWerkstattId()) &&
            compare(this.plombennummer, werkstattVO.getPlombennummer()) &&
            compare(this.name1, werkstattVO.getName1()) &&
            compare(this.name2, werkstattVO.getName2()) &&
            compare(this.adresse1, werkstattVO.adresse1) &&
            compare(this.adresse2, werkstattVO.adresse2) &&
            compare(this.plz, werkstattVO.plz) &&
            compare(this.ort, werkstattVO.ort) &&
            compare(this.land, werkstattVO.land) &&
            compare(this.telefonZentrale, werkstattVO.telefonZentrale) &&
            compare(this.faxZentrale, werkstattVO.faxZentrale) &&
            compare(this.mailAdresse, werkstattVO.mailAdresse) &&
            compare(this.awSatz, werkstattVO.awSatz) &&
            compare(this.kwSatz, werkstattVO.kwSatz) &&
            compare(this.stundensatz, werkstattVO.stundensatz) &&
            compare(this.alterPruefnachweis, werkstattVO.alterPruefnachweis) &&
            compare(this.requestId, werkstattVO.requestId) &&
            compare(this.druckFirmenstempel, werkstattVO.druckFirmenstempel) &&
            compare(this.pin, werkstattVO.pin) && 
            compare(this.getAuthorizationNumber(),werkstattVO.getAuthorizationNumber()) && 
            compare(this.getQualificationNumber(),werkstattVO.getQualificationNumber())) {
            return 0;
        } else {
            return 1;
        }
        }catch(Exception ex){
            return 1;
        }
    }

    /**
     * Get für den fachlichen Prmärschlüssel der Werkstatt.
     *
     * @return Fachlichen Prmärschlüssel der Werkstatt
     */
    public Integer getPKey(){
        // The workshop id serves as the key of this record.
        return werkstattId;
    }

    /**
     * Never returns null: a null field gives 0xffff.
     */
    public Integer getPin() {
        Integer retVal = this.pin;
        if (this.pin == null) retVal = new Integer(0xffff);
        return retVal;
    }

    /**
     * @return Daten zur Lizenzierung
     */
    public byte[] getLicData() {
        return this.licData;
    }

    public void setPin(Integer pin) {
        this.pin = pin;
    }

    public void setPubKey(String pubkey) {
        this.pubKey = pubkey;
    }

    /**
     * Reads only licState and does no cryptographic check. It is true just for ACTIVATED (3) and
     * LICENSE (8).
     */
    public boolean isSignedCorrect() {
        boolean retVal = false;
        retVal = (licState == ID_LIC_STATE_ACTIVATED) || (licState == ID_LIC_STATE_LICENSE);
        return retVal;
    }

    /**
     * True for the codes 2, 0, 6 and 4. It is false for 1, 3, 7, 8, 9 and any other value; the
     * initial true is always overwritten.
     */
    public boolean isRequestNeeded() {
        boolean retVal = true;
        retVal = (licState == ID_LIC_STATE_ACTIVATION_RENEWAL) ||
                  (licState == ID_LIC_STATE_DEMO) ||
                  (licState == ID_LIC_STATE_LICENSED_REACTIVATION_RENEWAL) ||
                  (licState == ID_LIC_STATE_LICENSED_REACTIVATION_REQUEST);
        return retVal;
    }

    /**
     * Löscht den Fingerprint.
     */
    public void deleteFingerPrint() {
        this.fingerPrint = "";
    }

    /**
     * Löscht die verschlüsselten Daten.
     */
    public void deleteCryptedData() {
        this.cryptedData = new byte[0];
    }


    public void setAttributes(Attributes attributes) {
    }
    /**
     * Get-Methode um die Attributes in einer Vorgegebenen Form über ein Attributes-Objekt zu erhalten.
     *
     * @return Attributesobject, welches die Attributewerte enthält.
     */
    public Attributes getAttributes() {
        // Seven attributes of type "String" with values straight from the getters, so null fields
        // are passed on as null.
        final String type = "String";
        AttributesImplUtf attImpl = new AttributesImplUtf();
        attImpl.addAttribute(SEALNUMBER, "SEALNUMBER", SEALNUMBER, type, getPlombennummer());
        attImpl.addAttribute(NAME1, "NAME", NAME1, type, getName1());
        attImpl.addAttribute(NAME2, "NAME", NAME2,type,getName2());
        attImpl.addAttribute(ADRESS1, "ADRESS", ADRESS1,type,getAdresse1());
        attImpl.addAttribute(ADRESS2, "ADRESS", ADRESS2,type,getAdresse2());
        attImpl.addAttribute(ZIP, "POSTCODE", ZIP,type,getPlz());
        attImpl.addAttribute(TOWN, "TOWN", TOWN,type,getOrt());
        return attImpl;
    }

    /**
     * Get-Methode um die Attributes restliche Daten einer Werkstatt
     * in einer Vorgegebenen Form über ein Attributes-Objekt zu erhalten.
     *
     * @return Attributesobject, welches die Attributewerte enthält.
     */
    public Attributes getLicenceAttributes() {
        // Numeric and boolean fields go through getValue, so they arrive locale-formatted and
        // never null; for example a rate of 45.5f becomes "45,5" in a German locale. The plain
        // string getters can pass null. The catch exists because getValue declares
        // UnsuportedParameterException; if anything throws, only the attributes added so far are
        // returned.
        final String type = "String";
        AttributesImplUtf attImpl = new AttributesImplUtf();
        try {
            attImpl.addAttribute(LIC_WORKSHOP_ID, LIC_WORKSHOP_ID, LIC_WORKSHOP_ID,type, getValue(ID_WERKSTATTID));
            attImpl.addAttribute(LIC_WORKSHOP_SEALNUMBER, LIC_WORKSHOP_SEALNUMBER, LIC_WORKSHOP_SEALNUMBER,type, getPlombennummer());
            attImpl.addAttribute(LIC_WORKSHOP_TELEFONE, LIC_WORKSHOP_TELEFONE, LIC_WORKSHOP_TELEFONE,type,getTelefonZentrale());
            attImpl.addAttribute(LIC_WORKSHOP_FAX, LIC_WORKSHOP_FAX, LIC_WORKSHOP_FAX,type,getFaxZentrale());
            attImpl.addAttribute(LIC_WORKSHOP_HOMEPAGE, LIC_WORKSHOP_HOMEPAGE, LIC_WORKSHOP_HOMEPAGE,type,getHomepage());
            attImpl.addAttribute(LIC_WORKSHOP_MAIL, LIC_WORKSHOP_MAIL, LIC_WORKSHOP_MAIL,type,getMailAdresse());
            attImpl.addAttribute(LIC_WORKSHOP_AW, LIC_WORKSHOP_AW, LIC_WORKSHOP_AW,type,getValue(ID_AW_SATZ));
            attImpl.addAttribute(LIC_WORKSHOP_KW, LIC_WORKSHOP_KW, LIC_WORKSHOP_KW,type,getValue(ID_KWSATZ));
            attImpl.addAttribute(LIC_WORKSHOP_HOURLYCOSTS, LIC_WORKSHOP_HOURLYCOSTS, LIC_WORKSHOP_HOURLYCOSTS,type,getValue(ID_STUNDENSATZ));
            attImpl.addAttribute(LIC_WORKSHOP_OLD_REPORT, LIC_WORKSHOP_OLD_REPORT, LIC_WORKSHOP_OLD_REPORT,type,getValue(ID_ALTER_PRUEFNACHWEIS));
            attImpl.addAttribute(LIC_WORKSHOP_PRINT_STAMP, LIC_WORKSHOP_PRINT_STAMP, LIC_WORKSHOP_PRINT_STAMP,type,getValue(ID_DRUCK_FIRMENSTEMPEL));
            attImpl.addAttribute(LIC_WORKSHOP_FINGERPRING, LIC_WORKSHOP_FINGERPRING, LIC_WORKSHOP_FINGERPRING,type,getValue(ID_WERKSTATT_FINGERPRINT));
            attImpl.addAttribute(LIC_WORKSHOP_PIN, LIC_WORKSHOP_PIN, LIC_WORKSHOP_PIN,type,getValue(ID_WERKSTATT_PIN));
            attImpl.addAttribute(LIC_WORKSHOP_WORKSHOP_KEY, LIC_WORKSHOP_WORKSHOP_KEY, LIC_WORKSHOP_WORKSHOP_KEY,type,getPubKey());
       } catch (Exception ex) {
        }
        return attImpl;
    }

    /**
     * Get-Methode für die Werkstattadresse.
     * @param country Land
     * @return Attributesobject mit der Adresse der Werkstatt
     */
    public Attributes getLicenceAttributesAddress(String country){
        // The country comes from the argument, not from the land field.
        final String type = "String";
        AttributesImplUtf attImpl = new AttributesImplUtf();
        attImpl.addAttribute(LIC_WORKSHOP_NAME1, LIC_WORKSHOP_NAME1, LIC_WORKSHOP_NAME1,type, getName1());
        attImpl.addAttribute(LIC_WORKSHOP_NAME2, LIC_WORKSHOP_NAME2, LIC_WORKSHOP_NAME2,type, getName2());
        attImpl.addAttribute(LIC_WORKSHOP_ADDRESS1, LIC_WORKSHOP_ADDRESS1, LIC_WORKSHOP_ADDRESS1,type,getAdresse1());
        attImpl.addAttribute(LIC_WORKSHOP_ADDRESS2, LIC_WORKSHOP_ADDRESS2, LIC_WORKSHOP_ADDRESS2,type,getAdresse2());
        attImpl.addAttribute(LIC_WORKSHOP_ZIP, LIC_WORKSHOP_ZIP, LIC_WORKSHOP_ZIP,type,getPlz());
        attImpl.addAttribute(LIC_WORKSHOP_CITY, LIC_WORKSHOP_CITY, LIC_WORKSHOP_CITY,type,getOrt());
        // A null country is added as is.
        attImpl.addAttribute(LIC_WORKSHOP_COUNTRY, LIC_WORKSHOP_COUNTRY, LIC_WORKSHOP_COUNTRY,type,country);

        return attImpl;
    }

    /**
     * Prüft eine DSA-Signatur über die Werkstattdaten. Die letzten zwei Bytes
     * der Signatur enthalten den Tag, dessen Datum mit signiert wurde.
     * @param signatur Signatur als Zeichenkette
     * @param publicKeyString öffentlicher Schlüssel
     * @return true wenn die Signatur gültig ist
     * @throws NoSuchAlgorithmException
     */
    private boolean isSignedCorrect(String signatur, String publicKeyString) throws
            NoSuchAlgorithmException {
        // A blank or null signature or key returns false before any decoding or hashing.
        boolean ret = false;

        if (((signatur == null) || (signatur.trim().length() == 0)) ||
            ((publicKeyString == null) || (publicKeyString.trim().length() == 0))) {
            return false;
        } else {
            // The decoded signature needs at least two bytes, or the array allocation below fails.
            // All bytes except the last two become the signature proper.
            byte[] array = Signatur.toByteArray(signatur);
            byte[] data = new byte[array.length - 2];
            for (int i = 0; i < array.length - 2; i++) {
                data[i] = array[i];
            }
            // The last byte is the high part and the second-to-last the low part of a day count.
            // For example, with last byte 75 and second-to-last byte 16 the count is 256*75+16 =
            // 19216.
            short s = (short) (256 * array[array.length - 1] + array[array.length - 2]);
            System.out.println("s : " + s);
            PublicKey publicKey = new PublicKey(publicKeyString);
            // The standard "SHA" algorithm; its absence surfaces as the declared
            // NoSuchAlgorithmException.
            MessageDigest md = MessageDigest.getInstance("SHA");

            // The hashed date text depends on this exact style, the locale and the default time
            // zone used by Date formatting, so changing any of them changes the digest.
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY);
            // The day count times the milliseconds of one day, computed in long after the cast,
            // gives a time since the epoch.
            Date d = new Date((s * (long)(1000 * 3600 * 24)));
            System.out.println(df.format(d));

            // Fields enter the digest in a fixed order using default-charset bytes: seal, name1,
            // address1, zip, town, then the date text. Reordering changes the result, and a null
            // field throws NullPointerException.
            md.update(getPlombennummer().getBytes());
            md.update(getName1().getBytes());
            md.update(getAdresse1().getBytes());
            md.update(getPlz().getBytes());
            md.update(getOrt().getBytes());
            md.update(df.format(d).getBytes());
            // The digest bytes become a BigInteger (big-endian two's complement) and are checked
            // with the stripped signature bytes; the verifier's answer is returned unchanged.
            ret = DSA72.verifySignature(publicKey, new BigInteger(md.digest()), new Signatur(data));
            return ret;
        }
    }

    /**
     * Gibt einen String zurück, der das Object identifiziert.
     * Dieser String sollte auch benutzt werden um das Object in einem Baum darzustellen.
     *
     * @return Eine String-Repräsentation des Objects.
     */
    public String toString() {
        // Concatenates seven fields without separators; StringBuffer appends null fields as
        // "null". For example, seal "P1" and name "Garage" start the result as "P1Garage".
        StringBuffer retVal = new StringBuffer();
        retVal.append(this.plombennummer);
        retVal.append(this.name1);
        retVal.append(this.adresse1);
        retVal.append(this.plz);
        retVal.append(this.ort);
        retVal.append(this.land);
        retVal.append(this.telefonZentrale);
        return retVal.toString();
    }

    /**
     * Übernimmt alle Daten zur Lizenzierung vom übergebenen Objekt.
     *
     * @param werkstattvo Werkstattobjekt
     */
    public void setLicData(WerkstattVO werkstattvo) {
        // Copies only the licence parts from the source. The source's requestId and requestData
        // must not be null, or new String and clone throw NullPointerException. The licence bytes
        // pass through setLicData, so fewer than 5 bytes leave this object's licence data, pin and
        // state unchanged. The fingerprint is taken only when it is non-blank.
        this.cryptedData = (byte[]) werkstattvo.cryptedData.clone();
        this.requestId = new String(werkstattvo.getRequestId());
        this.pubKey = new String(werkstattvo.getPubKey());
        this.requestData = (byte[]) werkstattvo.getRequestData().clone();
        this.setLicData((byte[]) werkstattvo.getLicData().clone());
        if ((werkstattvo.getFingerPrint() != null) && (werkstattvo.getFingerPrint().trim().length() > 0))
            this.setFingerPrint(werkstattvo.getFingerPrint());
    }

    /**
     * Falls back to 0xff while the field is null.
     */
    public int getLicVersion() {
        int retVal = 0xff;
        if (licVersion != null) retVal = licVersion.intValue();
        return retVal;
    }

    public void setLicVersion(Integer licVersion) {
        this.licVersion = licVersion;
    }

    /**
     * @param authorizationNumber the authorizationNumber to set
     */
    public void setAuthorizationNumber(String authorizationNumber) {
        // null becomes "", so the getter never returns null after this call.
        if(authorizationNumber!=null)
            this.authorizationNumber = authorizationNumber;
        else
            this.authorizationNumber = "";
    }

    /**
     * @return the authorizationNumber
     */
    public String getAuthorizationNumber() {
        return authorizationNumber;
    }

    /**
     * @param qualificationNumber the qualificationNumber to set
     */
    public void setQualificationNumber(String qualificationNumber) {
        // Same null-to-"" rule as for the authorization number.
        if(qualificationNumber != null)
            this.qualificationNumber = qualificationNumber;
        else
            this.qualificationNumber = "";
    }

    /**
     * @return the qualificationNumber
     */
    public String getQualificationNumber() {
        return qualificationNumber;
    }


}
