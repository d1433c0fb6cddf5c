/*
 * Holds one employee record: ids, names, dates, course texts, printer ids, workshop card details
 * and a username. The record is reached three ways: typed getters and setters, string access keyed
 * by the ID_ constants through getValue and setValue, and a SAX Attributes view from getAttributes
 * whose names match the LIC_ constants. compareTo only tells equal records from different ones.
 * getUserIdentifier and setUserIdentifier pack name, username and card details into a marked
 * string, encrypt it with EpsilonCrypt, and parse it back. clone builds an independent copy field
 * by field.
 */
package de.garnetec.KIPAS20.ValuedObjects;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Interfaces.Xml2Vo.Xml2VoIf;
import de.Ixsavio.Tools.Crypt.Crypt.EpsilonCrypt;
import de.Ixsavio.Tools.Interfaces.ValueGetterIF;
import de.Ixsavio.Tools.XML.AttributesImplUtf;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * Value Object einer Mitarbeiter Tabelle<br>
 */
public class MitarbeiterVO extends CommonKipasVO implements Serializable, Comparable, ValueGetterIF, Xml2VoIf, Cloneable {

    /**
     * Offsets
     **/
    public static final int ID_MITARBEITERID = 0;

    /**
     * The ID_ offsets are the valname keys switched on in getValue and setValue; each key selects
     * exactly one field.
     */
    public static final int ID_NAME = 1;

    public static final int ID_VORNAME = 2;

    public static final int ID_GEBURTSDATUM = 3;

    public static final int ID_WERKSTATTKARTE = 4;

    public static final int ID_AUSGESCHIEDEN = 5;

    public static final int ID_EINGETRETEN = 6;

    public static final int ID_AUFBAULEHRGANG = 7;

    public static final int ID_FORTBILDUNGSLEHRGANG = 8;

    /**
     * ID_ANMELDENAME, ID_LETZTEANMELDUNG, ID_FINGERPRINT, ID_CRYPTEDDATA and ID_REQUESTID have no
     * case in getValue or setValue. They fall to the default branch, so getValue returns "" and
     * setValue changes nothing.
     */
    public static final int ID_ANMELDENAME = 9;

    public static final int ID_LETZTEANMELDUNG = 10;

    public static final int ID_STDDRUCKER = 11;

    public static final int ID_EINBAUSCHILDDRUCKER = 12;

    public static final int ID_WERKSTATTID = 13;

    public static final int ID_FINGERPRINT = 14;

    public static final int ID_CRYPTEDDATA = 15;

    public static final int ID_REQUESTID = 16;

    public static final int ID_DTCO_TRAINING = 17;

    public static final int ID_WORKSHOP_CARD_DETAILS = 18;

    public static final int ID_USERNAME = 19;

    /**
     * The LIC_TECHNICIAN_ values are the same strings getAttributes uses as attribute names. Note
     * that the "SURENAME" constant holds "Vorname" and the "NAME" constant holds "Name1".
     */
    public static final String LIC_TECHNICIAN_ID = "MitarbeiterID";

    public static final String LIC_TECHNICIAN_SURENAME = "Vorname";

    public static final String LIC_TECHNICIAN_NAME = "Name1";

    public static final String LIC_TECHNICIAN_BIRTHDATE = "Geburtstag";

    public static final String LIC_TECHNICIAN_STARTING = "Eingetreten";

    public static final String LIC_TECHNICIAN_LEAVING = "Ausgeschieden";

    public static final String LIC_TECHNICIAN_EXT_TRAINING = "Aufbaulehrgang";

    public static final String LIC_TECHNICIAN_ADD_TRAINING = "Fortbildungslehrgang";

    public static final String LIC_TECHNICIAN_INST_PRINTER = "Einbauschilddrucker";

    public static final String LIC_TECHNICIAN_DEF_PRINTER = "Stddrucker";

    public static final String LIC_TECHNICIAN_WORKSHOPCARD = "Werkstattkarte";

    public static final String LIC_TECHNICIAN_WORKSHOP_ID = "WerkstattID";

    /**
     * Variablendeklaration
     **/
    public Integer mitarbeiterid;

    /**
     * Fields are public, so callers can set them directly without the setters; getValue and
     * getAttributes read them at call time.
     */
    public String name;

    public String vorname;

    public Timestamp geburtsdatum;

    public Boolean werkstattkarte;

    public Timestamp ausgeschieden;

    public Timestamp eingetreten;

    public String aufbaulehrgang;

    public String fortbildungslehrgang;

    public String dtcoTraining;

    public Integer stddrucker;

    public Integer einbauschilddrucker;

    public Integer werkstattid;

    /**
     * cardDetails and username start as "" on the no-arg constructor, but setData and the setters
     * can store null. getCardDetails maps null back to "".
     */
    public String cardDetails = "";

    public String username = "";

    /**
     * Konstruktor
     */
    public MitarbeiterVO() {
    }

    /**
     * Konstruktor mit Datenuebernahme
     *
     * @param mitarbeiterid      Mitarbeiter Id
     * @param name               Name
     * @param vorname            Vorname
     * @param geburtsdatum       Geburtsdatum
     * @param werkstattkarte     Flag, obs eine Werkstattkarte verwendet werden soll
     * @param ausgeschieden      Datum an dem der Mitarbeiter ausgeschieden ist
     * @param eingetreten        Datum an dem der Mitarbeiter eingetreten ist
     * @param aufbaulehrgang     Aufbaulehrgang
     * @param fortbildungslehrgang Fortbildungslehrgang
     * @param stddrucker         Standartdrucker
     * @param einbauschilddrucker Standarteinbauschilddrucker
     * @param werkstattid        zu der dieser Mitarbeiter gehoert
     * @param fingerprint        wird nicht uebernommen
     * @param requestid          wird nicht uebernommen
     */
    public MitarbeiterVO(Integer mitarbeiterid, String name,
                         String vorname, Timestamp geburtsdatum, Boolean werkstattkarte,
                         Timestamp ausgeschieden, Timestamp eingetreten, String aufbaulehrgang,
                         String fortbildungslehrgang, Integer stddrucker, Integer einbauschilddrucker,
                         Integer werkstattid, String fingerprint,
                         String requestid, String dtcotraining,
                         String carddetails, String username) {
        // Every field assignment goes through setData; the fingerprint and requestid arguments
        // reach it but are not stored there.
        setData(mitarbeiterid, name, vorname, geburtsdatum, werkstattkarte,
                ausgeschieden, eingetreten, aufbaulehrgang, fortbildungslehrgang,
                stddrucker, einbauschilddrucker, werkstattid, fingerprint,
                requestid, dtcotraining, carddetails, username);
    }

    /**
     * geburtsdatum and werkstattkarte here are this object's own fields, still null when the
     * constructor runs, so both stay null. The course texts, card details and username become "",
     * and every other field except id, names and workshop id becomes null.
     */
    public MitarbeiterVO(Integer mitarbeiterId, String name, String vorname, Integer werkstattid) {
        setData(mitarbeiterId, name, vorname, geburtsdatum, werkstattkarte, null, null, "", "", null, null, werkstattid, null,
                null, null, "", "");
    }

    /**
     * Same defaults as the four-argument constructor, but the birth date and card flag come from
     * the arguments.
     */
    public MitarbeiterVO(Integer mitarbeiterid, String name,
                         String vorname, Timestamp geburtsdatum, Boolean werkstattkarte,
                         Integer werkstattid) {
        setData(mitarbeiterid, name, vorname, geburtsdatum, werkstattkarte, null, null, "", "", null, null, werkstattid, null,
                null, null, "", "");
    }

    /**
     * Insert data
     *
     * @param mitarbeiterid
     * @param name
     * @param vorname
     * @param geburtsdatum
     * @param werkstattkarte
     * @param ausgeschieden
     * @param eingetreten
     * @param aufbaulehrgang
     * @param fortbildungslehrgang
     * @param stddrucker
     * @param einbauschilddrucker
     * @param werkstattid
     * @param fingerprint
     * @param requestid
     * @param dtcotraining
     */
    private void setData(Integer mitarbeiterid, String name, String vorname,
                         Timestamp geburtsdatum, Boolean werkstattkarte, Timestamp ausgeschieden,
                         Timestamp eingetreten, String aufbaulehrgang,
                         String fortbildungslehrgang, Integer stddrucker,
                         Integer einbauschilddrucker, Integer werkstattid,
                         String fingerprint, String requestid,
                         String dtcotraining, String carddetails, String username) {
        // Assigns each field straight from its argument, with no null checks or copying;
        // fingerprint and requestid are dropped.
        this.mitarbeiterid = mitarbeiterid;
        this.name = name;
        this.vorname = vorname;
        this.geburtsdatum = geburtsdatum;
        this.werkstattkarte = werkstattkarte;
        this.ausgeschieden = ausgeschieden;
        this.eingetreten = eingetreten;
        this.aufbaulehrgang = aufbaulehrgang;
        this.fortbildungslehrgang = fortbildungslehrgang;
        this.stddrucker = stddrucker;
        this.einbauschilddrucker = einbauschilddrucker;
        this.werkstattid = werkstattid;
        this.dtcoTraining = dtcotraining;
        this.cardDetails = carddetails;
        this.username = username;
    }

    /**
     * @return aufbaulehrgang
     */
    public String getAufbaulehrgang() {
        return aufbaulehrgang;
    }

    /**
     * @return ausgeschieden
     */
    public Timestamp getAusgeschieden() {
        return ausgeschieden;
    }

    /**
     * @return Standart-Einbauschilddrucker
     */
    public Integer getEinbauschilddrucker() {
        return einbauschilddrucker;
    }

    /**
     * @return Eintrittsdatum
     */
    public Timestamp getEingetreten() {
        return eingetreten;
    }

    /**
     * @return fortbildungslehrgang
     */
    public String getFortbildungslehrgang() {
        return fortbildungslehrgang;
    }

    public String getDtcoLehrgang() {
        return dtcoTraining;
    }

    /**
     * @return Geburtsdatum
     */
    public Timestamp getGeburtsdatum() {
        return geburtsdatum;
    }

    /**
     * @return Mitarbeiterid
     */
    public Integer getMitarbeiterid() {
        return mitarbeiterid;
    }

    /**
     * @return Name
     */
    public String getName() {
        return name;
    }

    /**
     * @return Std. Drucker
     */
    public Integer getStddrucker() {
        return stddrucker;
    }

    /**
     * @return Vorname
     */
    public String getVorname() {
        return vorname;
    }

    /**
     * @return Werkstatt id, welche zu diesem Mitarbeiter gehoert
     */
    public Integer getWerkstattid() {
        return werkstattid;
    }

    /**
     * @return Werkstattkarte
     */
    public Boolean getWerkstattkarte() {
        return werkstattkarte;
    }

    /**
     * @return The workshop card details
     */
    public String getCardDetails() {
        // Null is turned into "" so that callers such as getUserIdentifier and compareTo see an
        // empty string rather than null.
        String retVal = this.cardDetails;
        if (retVal == null) {
            retVal = "";
        }
        return retVal;
    }

    /**
     * @param carddetails the workshop cards details
     */
    public void setCarddetails(String carddetails) {
        this.cardDetails = carddetails;
    }

    /**
     * @param aufbaulehrgang
     */
    public void setAufbaulehrgang(String aufbaulehrgang) {
        this.aufbaulehrgang = aufbaulehrgang;
    }

    /**
     * @param ausgeschieden
     */
    public void setAusgeschieden(Timestamp ausgeschieden) {
        this.ausgeschieden = ausgeschieden;
    }

    /**
     * @param einbauschilddrucker
     */
    public void setEinbauschilddrucker(Integer einbauschilddrucker) {
        this.einbauschilddrucker = einbauschilddrucker;
    }

    /**
     * @param eingetreten
     */
    public void setEingetreten(Timestamp eingetreten) {
        this.eingetreten = eingetreten;
    }

    /**
     * @param fortbildungslehrgang
     */
    public void setFortbildungslehrgang(String fortbildungslehrgang) {
        this.fortbildungslehrgang = fortbildungslehrgang;
    }

    public void setDtcoTraining(String dtcotraining) {
        this.dtcoTraining = dtcotraining;
    }

    /**
     * @param geburtsdatum
     */
    public void setGeburtsdatum(Timestamp geburtsdatum) {
        this.geburtsdatum = geburtsdatum;
    }

    /**
     * @param mitarbeiterid
     */
    public void setMitarbeiterid(Integer mitarbeiterid) {
        this.mitarbeiterid = mitarbeiterid;
    }

    /**
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param stddrucker
     */
    public void setStddrucker(Integer stddrucker) {
        this.stddrucker = stddrucker;
    }

    /**
     * @param vorname
     */
    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    /**
     * @param werkstattid
     */
    public void setWerkstattid(Integer werkstattid) {
        this.werkstattid = werkstattid;
    }

    /**
     * @param werkstattkarte
     */
    public void setWerkstattkarte(Boolean werkstattkarte) {
        this.werkstattkarte = werkstattkarte;
    }

    /**
     * Vergleich zweier Objekte
     *
     * @param obj
     * @return 0 bei Gleichheit, sonst 1 (-1 bei fremdem Typ)
     */
    public int compareTo(Object obj) {
        // Any object that is not a MitarbeiterVO, including null, gives -1.
        if (!(obj instanceof MitarbeiterVO)) {
            return -1;
        } else {
            MitarbeiterVO ma = (MitarbeiterVO) obj;
            try {
                // Returns 0 only when every listed field matches; mitarbeiterid is not among them,
                // so two records with different ids but equal data count as equal. The result only
                // tells equal from different and gives no ordering. For the date and course fields
                // a pair matches when both are null, or when this side is non-null and equal. If
                // this side is null and the other is not, the call on null throws, which the catch
                // turns into 1. Timestamp.compareTo(null) throws in the same way.
                if (compare(name, ma.getName())
                        && compare(vorname, ma.getVorname())
                        && compare(username, ma.getUsername())
                        && compare(cardDetails, ma.getCardDetails())
                        && compare(stddrucker, ma.getStddrucker())
                        && compare(einbauschilddrucker, ma
                        .getEinbauschilddrucker())
                        && compare(werkstattid, ma.getWerkstattid())
                        && compare(werkstattkarte, ma.getWerkstattkarte())
                        && (((geburtsdatum == null) && (ma.getGeburtsdatum() == null)) || (geburtsdatum
                        .compareTo(ma.getGeburtsdatum()) == 0))
                        && (((ausgeschieden == null) && (ma
                        .getAusgeschieden() == null)) || (ausgeschieden
                        .compareTo(ma.getAusgeschieden()) == 0))
                        && (((eingetreten == null) && (ma.getEingetreten() == null)) || (eingetreten
                        .compareTo(ma.getEingetreten()) == 0))
                        && (((aufbaulehrgang == null) && (ma
                        .getAufbaulehrgang() == null)) || (aufbaulehrgang
                        .equals(ma.getAufbaulehrgang())))
                        && (((fortbildungslehrgang == null) && (ma
                        .getFortbildungslehrgang() == null)) || (fortbildungslehrgang
                        .equals(ma.getFortbildungslehrgang())))
                        && (((dtcoTraining == null) && (ma.getDtcoLehrgang() == null)) || (dtcoTraining
                        .equals(ma.getDtcoLehrgang())))) {
                    return 0;
                } else {
                    return 1;
                }
            } catch (Exception ex) {
                // Any exception during the field checks counts as "different" rather than
                // propagating.
                return 1;
            }
        }
    }

    /**
     * Prueft, ob Name und Geburtsdatum gesetzt sind.
     *
     * @throws MissingMandatoryFieldsException wenn eines der Pflichtfelder fehlt
     */
    public void checkMandatoryFields() throws MissingMandatoryFieldsException {
        // A name of only blanks counts as missing: "  " trims to "" and throws, just as a null
        // name or a null birth date does.
        if ((getName() == null) || getName().trim().equals("") || (getGeburtsdatum() == null)) {
            throw new MissingMandatoryFieldsException("Mandatory fields missing!");
        }
    }

    /**
     * The primary key is the employee id and may be null on a fresh object.
     */
    public Integer getPKey() {
        return mitarbeiterid;
    }

    public String getValue(int valname) throws UnsuportedParameterException {
        String dummy = "";
        // The date format is built on every call from the JVM default locale, so the text for a
        // date varies with the platform locale. The Calendar only converts the Timestamp's
        // milliseconds into a Date for format.
        DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT, Locale
                .getDefault());
        Calendar cal = Calendar.getInstance(Locale.GERMANY);

        // Every null field yields "", except card details and username, which are returned as
        // stored and can therefore be null. For example, mitarbeiterid 42 gives "42", and an
        // unknown key gives "".
        switch (valname) {
            case ID_MITARBEITERID:
                if (mitarbeiterid != null) {
                    dummy = mitarbeiterid.toString();
                }
                break;
            case ID_NAME:
                if (name != null) {
                    dummy = name;
                }
                break;
            case ID_VORNAME:
                if (vorname != null) {
                    dummy = vorname;
                }
                break;
            case ID_GEBURTSDATUM:
                if (geburtsdatum != null) {
                    // Only the date part appears in the SHORT format; the time of day held by the
                    // Timestamp is lost in the string.
                    cal.setTimeInMillis(geburtsdatum.getTime());
                    dummy = sdf.format(cal.getTime());
                }
                break;
            case ID_WERKSTATTKARTE:
                if (werkstattkarte != null) {
                    dummy = werkstattkarte.toString();
                }
                break;
            case ID_AUSGESCHIEDEN:
                if (ausgeschieden != null) {
                    cal.setTimeInMillis(ausgeschieden.getTime());
                    dummy = sdf.format(cal.getTime());
                }
                ;
                break;
            case ID_EINGETRETEN:
                if (eingetreten != null) {
                    cal.setTimeInMillis(eingetreten.getTime());
                    dummy = sdf.format(cal.getTime());
                }
                ;
                break;
            case ID_AUFBAULEHRGANG:
                if (aufbaulehrgang != null) {
                    dummy = aufbaulehrgang;
                }
                break;
            case ID_FORTBILDUNGSLEHRGANG:
                if (fortbildungslehrgang != null) {
                    dummy = fortbildungslehrgang;
                }
                break;
            case ID_STDDRUCKER:
                if (stddrucker != null) {
                    dummy = stddrucker.toString();
                }
                break;
            case ID_EINBAUSCHILDDRUCKER:
                if (einbauschilddrucker != null) {
                    dummy = einbauschilddrucker.toString();
                }
                break;
            case ID_WERKSTATTID:
                if (werkstattid != null) {
                    dummy = werkstattid.toString();
                }
                break;
            case ID_DTCO_TRAINING:
                if (dtcoTraining != null) {
                    dummy = dtcoTraining;
                }
                break;
            case ID_WORKSHOP_CARD_DETAILS:
                // Reads the raw field, not getCardDetails, so a null stored here is returned as
                // null.
                dummy = cardDetails;
                break;
            case ID_USERNAME:
                dummy = username;
                break;
            default:
                break;
        }
        ;
        return dummy;
    }

    public void setValue(int valname, String value)
            throws UnsuportedParameterException, ParseException {
        Timestamp ts = null;
        // Parsing uses the same default-locale SHORT format as getValue, so a string produced by
        // getValue on the same platform parses back to the same day.
        DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT, Locale
                .getDefault());
        Date date = null;
        // A null or blank value leaves the field untouched, so no field can be cleared to null
        // through this method.
        if ((value != null) && !value.trim().equals("")) {
            try {
                switch (valname) {
                    case ID_MITARBEITERID:
                        // The Integer constructor throws NumberFormatException on text such as
                        // "abc". The catch below swallows it and the field keeps its old value.
                        mitarbeiterid = new Integer(value);
                        break;
                    case ID_NAME:
                        name = value;
                        break;
                    case ID_VORNAME:
                        vorname = value;
                        break;
                    case ID_GEBURTSDATUM:
                        ts = null;
                        sdf = DateFormat.getDateInstance(DateFormat.SHORT,
                                Locale.getDefault());
                        // A value that does not match the locale's short date pattern throws
                        // ParseException. That exception is not caught and reaches the caller,
                        // unlike number errors.
                        date = sdf.parse(value);
                        ts = new Timestamp(date.getTime());
                        geburtsdatum = ts;
                        break;
                    case ID_WERKSTATTKARTE:
                        // Boolean.valueOf yields true only for "true", ignoring case. Any other
                        // text, such as "yes" or "1", stores false.
                        werkstattkarte = Boolean.valueOf(value);
                        break;
                    case ID_AUSGESCHIEDEN:
                        ts = null;
                        sdf = DateFormat.getDateInstance(DateFormat.SHORT,
                                Locale.getDefault());
                        date = sdf.parse(value);
                        ts = new Timestamp(date.getTime());
                        ausgeschieden = ts;
                        break;
                    case ID_EINGETRETEN:
                        ts = null;
                        sdf = DateFormat.getDateInstance(DateFormat.SHORT,
                                Locale.getDefault());
                        date = sdf.parse(value);
                        ts = new Timestamp(date.getTime());
                        eingetreten = ts;
                        break;
                    case ID_AUFBAULEHRGANG:
                        aufbaulehrgang = value;
                        break;
                    case ID_FORTBILDUNGSLEHRGANG:
                        fortbildungslehrgang = value;
                        break;
                    case ID_STDDRUCKER:
                        stddrucker = new Integer(value);
                        break;
                    case ID_EINBAUSCHILDDRUCKER:
                        einbauschilddrucker = new Integer(value);
                        break;
                    case ID_WERKSTATTID:
                        werkstattid = new Integer(value);
                        break;
                    case ID_DTCO_TRAINING:
                        dtcoTraining = value;
                        break;
                    case ID_WORKSHOP_CARD_DETAILS:
                        cardDetails = value;
                        break;
                    case ID_USERNAME:
                        username = value;
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException ex) {
                // nicht numerische Werte werden ignoriert
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see de.Ixsavio.Interfaces.Xml2Vo.Xml2VoIf#setCryptedData(java.lang.String)
     */
    public void setCryptedData(String cryptedData) throws KipasException {
    }

    /**
     * Tut nichts.
     *
     * @throws KipasException
     */
    private void decryptSetData() throws KipasException {
    }

    /*
     * (non-Javadoc)
     *
     * @see de.Ixsavio.Interfaces.Xml2Vo.Xml2VoIf#setAttributes(org.xml.sax.Attributes)
     */
    public void setAttributes(Attributes attributes) {
    }

    /**
     * Builds a fresh attribute set on each call, in a fixed order from MitarbeiterID to
     * WerkstattID. Null numeric, date, flag and course fields become "", and the values are typed
     * "String". Card details and username are not included.
     */
    public Attributes getAttributes() {
        // Testen ob null
        String value = "";
        AttributesImplUtf attImpl = new AttributesImplUtf();
        try {
            // The id goes through getValue, so a null id becomes "". Vorname and Name1 below are
            // passed as stored and may be null.
            attImpl.addAttribute("MitarbeiterID", "MitarbeiterID",
                    "MitarbeiterID", "String", getValue(ID_MITARBEITERID));
            attImpl.addAttribute("Vorname", "Vorname", "Vorname", "String",
                    getVorname());
            attImpl.addAttribute("Name1", "Name1", "Name1", "String", getName());
            // Dates use Timestamp.toString, the JDBC yyyy-mm-dd hh:mm:ss.fffffffff form. This
            // differs from the locale short format of getValue and setValue.
            if (getGeburtsdatum() != null)
                value = getGeburtsdatum().toString();
            else
                value = "";
            attImpl.addAttribute("Geburtstag", "Geburtstag", "Geburtstag",
                    "String", value);
            if (getEingetreten() != null)
                value = getEingetreten().toString();
            else
                value = "";
            attImpl.addAttribute("Eingetreten", "Eingetreten", "Eingetreten",
                    "String", value);
            if (getAusgeschieden() != null)
                value = getAusgeschieden().toString();
            else
                value = "";
            attImpl.addAttribute("Ausgeschieden", "Ausgeschieden",
                    "Ausgeschieden", "String", value);
            if (getAufbaulehrgang() != null)
                value = getAufbaulehrgang();
            else
                value = "";
            attImpl.addAttribute("Aufbaulehrgang", "Aufbaulehrgang",
                    "Aufbaulehrgang", "String", value);
            if (getFortbildungslehrgang() != null)
                value = getFortbildungslehrgang();
            else
                value = "";
            attImpl.addAttribute("Fortbildungslehrgang",
                    "Fortbildungslehrgang", "Fortbildungslehrgang", "String",
                    value);
            if (getEinbauschilddrucker() != null)
                value = getEinbauschilddrucker().toString();
            else
                value = "";
            attImpl.addAttribute("Einbauschilddrucker", "Einbauschilddrucker",
                    "Einbauschilddrucker", "String", value);
            if (getStddrucker() != null)
                value = getStddrucker().toString();
            else
                value = "";
            attImpl.addAttribute("Stddrucker", "Stddrucker", "Stddrucker",
                    "String", value);
            if (getWerkstattkarte() != null)
                value = getWerkstattkarte().toString();
            else
                value = "";
            attImpl.addAttribute("Werkstattkarte", "Werkstattkarte",
                    "Werkstattkarte", "String", value);
            if (getWerkstattid() != null)
                value = getWerkstattid().toString();
            else
                value = "";
            attImpl.addAttribute("WerkstattID", "WerkstattID", "WerkstattID",
                    "String", value);
        } catch (Exception ex) {
        }
        // An exception inside the try is swallowed, so the caller gets whatever attributes were
        // added before it.
        return attImpl;
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * Joins three marked parts, for example "#EMPLOYEE=X#USERNAME=u1#CARDNUMBER=C7", then encrypts
     * the bytes. StringBuffer.append writes a null name or username as the text "null". Card
     * details come through getCardDetails, so null becomes "".
     */
    public byte[] getUserIdentifier() {
        String userIdentifier = new StringBuffer().append("#EMPLOYEE=").append(this.name).append("#USERNAME=").append(this.username).append("#CARDNUMBER=").append(getCardDetails()).toString();
        EpsilonCrypt kipasCrypt = new EpsilonCrypt();
        // The key must match the one in setUserIdentifier, or decryption there will not recover
        // the markers.
        kipasCrypt.setKey("<CRYPT_KEY_NAME>", "<CRYPT_SEED>");
        // getBytes uses the platform default charset, as does new String in setUserIdentifier.
        return kipasCrypt.encryptBytes(userIdentifier.getBytes());
    }

    /**
     * Reverses getUserIdentifier: it overwrites name, username and card details, and leaves all
     * other fields alone.
     */
    public void setUserIdentifier(byte[] userIdentifier) {
        // Inputs that are null or shorter than 64 bytes are ignored and change nothing.
        if ((userIdentifier == null) || (userIdentifier.length < 64)) {
            return;
        }
        EpsilonCrypt kipasCrypt = new EpsilonCrypt();
        kipasCrypt.setKey("<CRYPT_KEY_NAME>", "<CRYPT_SEED>");
        String userId = new String(kipasCrypt.decryptBytes(userIdentifier));

        int mitarbeiterNameIndex = userId.indexOf("#EMPLOYEE=");
        int userNameIndex = userId.indexOf("#USERNAME=");
        int cardDetailsIndex = userId.indexOf("#CARDNUMBER=");

        // If any of the three markers is missing after decryption, nothing is changed.
        if ((mitarbeiterNameIndex == -1) || (userNameIndex == -1) || (cardDetailsIndex == -1)) {
            return;
        }

        // Each part runs from the end of its marker to the start of the next. In
        // "#EMPLOYEE=X#USERNAME=u1#CARDNUMBER=C7" the name spans 10 to 11 ("X"), the username
        // spans 21 to 23 ("u1"), and the card number runs from 35 to the end ("C7").
        this.name = userId.substring(mitarbeiterNameIndex + "#EMPLOYEE=".length(), userNameIndex);
        this.username = userId.substring(userNameIndex + "#USERNAME=".length(), cardDetailsIndex);
        this.cardDetails = userId.substring(cardDetailsIndex + "#CARDNUMBER=".length());
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Details that are null or only blanks mean no workshop card.
     */
    public boolean hasWorkshopcard() {
        return (this.cardDetails != null) && (this.cardDetails.trim().length() > 0);
    }

    /**
     * Builds a new instance through the no-arg constructor instead of Object.clone, so only the
     * fields assigned below carry over. Fingerprint-like state from the superclass is whatever
     * that constructor leaves.
     */
    public Object clone() {
        MitarbeiterVO mitarbeiterVO = new MitarbeiterVO();

        if (this.mitarbeiterid != null) {
            // Each non-null field gets a new wrapper, string or Timestamp, so changing the copy's
            // Timestamps does not affect this object.
            mitarbeiterVO.mitarbeiterid = new Integer(this.mitarbeiterid.intValue());
        }

        if (this.name != null) {
            mitarbeiterVO.name = new String(this.name);
        }

        if (this.vorname != null) {
            mitarbeiterVO.vorname = new String(this.vorname);
        }

        if (this.geburtsdatum != null) {
            mitarbeiterVO.geburtsdatum = (Timestamp) this.geburtsdatum.clone();
        }

        if (this.ausgeschieden != null) {
            mitarbeiterVO.ausgeschieden = (Timestamp) this.ausgeschieden.clone();
        }

        if (this.eingetreten != null) {
            mitarbeiterVO.eingetreten = (Timestamp) this.eingetreten.clone();
        }

        if (this.werkstattkarte != null) {
            mitarbeiterVO.werkstattkarte = new Boolean(this.werkstattkarte.booleanValue());
        }

        if (this.aufbaulehrgang != null) {
            mitarbeiterVO.aufbaulehrgang = new String(this.aufbaulehrgang);
        }

        if (this.fortbildungslehrgang != null) {
            mitarbeiterVO.fortbildungslehrgang = new String(this.fortbildungslehrgang);
        }

        if (this.dtcoTraining != null) {
            mitarbeiterVO.dtcoTraining = new String(this.dtcoTraining);
        }

        if (this.stddrucker != null) {
            mitarbeiterVO.stddrucker = new Integer(this.stddrucker.intValue());
        }

        if (this.einbauschilddrucker != null) {
            mitarbeiterVO.einbauschilddrucker = new Integer(this.einbauschilddrucker.intValue());
        }

        if (this.werkstattid != null) {
            mitarbeiterVO.werkstattid = new Integer(this.werkstattid.intValue());
        }

        // A null here is not copied, so the clone keeps the constructor default "" instead of
        // null. The same holds for username below, which means clone and original can differ in
        // these two fields.
        if (this.cardDetails != null) {
            mitarbeiterVO.cardDetails = new String(this.cardDetails);
        }

        if (this.username != null) {
            mitarbeiterVO.username = new String(this.username);
        }

        return mitarbeiterVO;
    }

}
