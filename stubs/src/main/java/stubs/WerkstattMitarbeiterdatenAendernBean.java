/*
 * Stand-in for the KIPAS 2.0 server's session bean behind WerkstattMitarbeiterdatenAendern
 * (JNDI name WerkstattMitarbeiterdatenAendernBean): workshops and employees in the stand-in's data
 * file (stubs.KipasServer), and the licence request file. The licence server it stands for ALWAYS
 * refuses: no licence, no sub-licence, no licensing, no licence card configuration.
 * Only the methods the client calls are here; the others answer RemoteException.
 */
package stubs;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityDeleteException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityUpdateException;
import de.Ixsavio.Exceptions.j2ee.EntityException.MultipleEntityException;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.Ixsavio.Tools.XML.XmlStream;
import de.garnetec.KIPAS20.ValuedObjects.LicenseCardConfigVO;
import de.garnetec.KIPAS20.ValuedObjects.MitarbeiterVO;
import de.garnetec.KIPAS20.ValuedObjects.WerkstattVO;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

public class WerkstattMitarbeiterdatenAendernBean {

    private static final String LICENSE_REFUSED = "LICENSE_SERVER_NOT_AVAILABLE";

    // Werkstatt

    public Integer createWerkstatt(WerkstattVO aWerkstatt) throws KipasException {
        if (findWerkstatt(aWerkstatt.getPlombennummer()) != null) {
            throw new MultipleEntityException("SEALNUMBER_EXISTS");
        }
        aWerkstatt.setWerkstattId(KipasServer.neueId());
        KipasServer.getDaten().werkstaetten.add(aWerkstatt);
        KipasServer.speichern();
        return aWerkstatt.getWerkstattId();
    }

    public Integer updateWerkstatt(WerkstattVO aWerkstatt) throws KipasException {
        WerkstattVO other = findWerkstatt(aWerkstatt.getPlombennummer());
        if (other != null && !other.getWerkstattId().equals(aWerkstatt.getWerkstattId())) {
            throw new MultipleEntityException("SEALNUMBER_EXISTS");
        }
        LinkedList werkstaetten = KipasServer.getDaten().werkstaetten;
        werkstaetten.set(werkstaetten.indexOf(getWerkstattByWerkstattId(aWerkstatt.getWerkstattId())), aWerkstatt);
        KipasServer.speichern();
        return aWerkstatt.getWerkstattId();
    }

    private WerkstattVO findWerkstatt(String aSealNumber) {
        for (Iterator it = KipasServer.getDaten().werkstaetten.iterator(); it.hasNext();) {
            WerkstattVO werkstatt = (WerkstattVO) it.next();
            if (werkstatt.getPlombennummer() != null && werkstatt.getPlombennummer().equals(aSealNumber)) {
                return werkstatt;
            }
        }
        return null;
    }

    public WerkstattVO getWerkstattByWerkstattId(Integer aWerkstattId) throws EntityNotFoundException {
        for (Iterator it = KipasServer.getDaten().werkstaetten.iterator(); it.hasNext();) {
            WerkstattVO werkstatt = (WerkstattVO) it.next();
            if (werkstatt.getWerkstattId().equals(aWerkstattId)) {
                return werkstatt;
            }
        }
        throw new EntityNotFoundException("Werkstatt " + aWerkstattId + " not found");
    }

    public WerkstattVO getWerkstattByPlombenNr(String aSealNumber) throws EntityNotFoundException {
        WerkstattVO werkstatt = findWerkstatt(aSealNumber);
        if (werkstatt == null) {
            throw new EntityNotFoundException("Werkstatt " + aSealNumber + " not found");
        }
        return werkstatt;
    }

    // Mitarbeiter

    public Integer createMitarbeiter(boolean checkUser, MitarbeiterVO aMitarbeiter) throws KipasException {
        checkName(checkUser, aMitarbeiter);
        aMitarbeiter.setMitarbeiterid(KipasServer.neueId());
        KipasServer.getDaten().mitarbeiter.add(aMitarbeiter);
        KipasServer.speichern();
        return aMitarbeiter.getMitarbeiterid();
    }

    public Integer updateMitarbeiter(boolean checkUser, MitarbeiterVO aMitarbeiter) throws KipasException {
        checkName(checkUser, aMitarbeiter);
        LinkedList mitarbeiter = KipasServer.getDaten().mitarbeiter;
        mitarbeiter.set(mitarbeiter.indexOf(getMitarbeiterByMitarbeiterId(aMitarbeiter.getMitarbeiterid())), aMitarbeiter);
        KipasServer.speichern();
        return aMitarbeiter.getMitarbeiterid();
    }

    /**
     * With checkUser, no other employee of the workshop may have the same name.
     */
    private void checkName(boolean checkUser, MitarbeiterVO aMitarbeiter) throws MultipleEntityException {
        for (Iterator it = KipasServer.getDaten().mitarbeiter.iterator(); checkUser && it.hasNext();) {
            MitarbeiterVO other = (MitarbeiterVO) it.next();
            if (!other.getMitarbeiterid().equals(aMitarbeiter.getMitarbeiterid())
                    && Objects.equals(other.getWerkstattid(), aMitarbeiter.getWerkstattid())
                    && Objects.equals(other.getName(), aMitarbeiter.getName())) {
                throw new MultipleEntityException("MULTIPLE_ENTITY");
            }
        }
    }

    public Integer deleteMitarbeiter(Integer aMitarbeiterId) throws EntityDeleteException {
        try {
            KipasServer.getDaten().mitarbeiter.remove(getMitarbeiterByMitarbeiterId(aMitarbeiterId));
        } catch (EntityNotFoundException ex) {
            throw new EntityDeleteException(ex.getMessage());
        }
        KipasServer.speichern();
        return aMitarbeiterId;
    }

    public Collection getMitarbeiterByWerkstattId(Integer aWerkstattId) {
        LinkedList retVal = new LinkedList();
        for (Iterator it = KipasServer.getDaten().mitarbeiter.iterator(); it.hasNext();) {
            MitarbeiterVO mitarbeiter = (MitarbeiterVO) it.next();
            if (Objects.equals(mitarbeiter.getWerkstattid(), aWerkstattId)) {
                retVal.add(mitarbeiter);
            }
        }
        return retVal;
    }

    public MitarbeiterVO getMitarbeiterByMitarbeiterId(Integer aMitarbeiterId) throws EntityNotFoundException {
        for (Iterator it = KipasServer.getDaten().mitarbeiter.iterator(); it.hasNext();) {
            MitarbeiterVO mitarbeiter = (MitarbeiterVO) it.next();
            if (mitarbeiter.getMitarbeiterid().equals(aMitarbeiterId)) {
                return mitarbeiter;
            }
        }
        throw new EntityNotFoundException("Mitarbeiter " + aMitarbeiterId + " not found");
    }

    /**
     * The employee of the workshop with the user name, or null.
     */
    public MitarbeiterVO getMitarbeiterByWerkstattIdUserName(Integer aWerkstattId, String aUserName) {
        for (Iterator it = getMitarbeiterByWerkstattId(aWerkstattId).iterator(); it.hasNext();) {
            MitarbeiterVO mitarbeiter = (MitarbeiterVO) it.next();
            if (aUserName != null && aUserName.equals(mitarbeiter.getUsername())) {
                return mitarbeiter;
            }
        }
        return null;
    }

    /**
     * The stand-in keeps no calibrations or downloads.
     */
    public boolean technicianHasCalibrationOrDownloads(Integer aMitarbeiterId) {
        return false;
    }

    /**
     * No licence server signs employee data here: every employee stays unsigned.
     */
    public Collection getUnsignedMitarbeiter() {
        return new LinkedList(KipasServer.getDaten().mitarbeiter);
    }

    /**
     * The licence request file, as WerkstattModel.getXML calls it: the request id and the
     * installation country in the places of encoding and doctipe.
     */
    public byte[] createXml(boolean withWerkstatt, boolean withMitarbeiter, String encoding, String doctipe) throws KipasException {
        if (!withWerkstatt && !withMitarbeiter) {
            return new byte[0];
        }
        AttributesImplUtf request = new AttributesImplUtf();
        request.addAttribute("RequestID", "RequestID", "RequestID", "String", encoding);
        request.addAttribute("Country", "Country", "Country", "String", doctipe);
        XmlStream xml = new XmlStream();
        xml.setDTDPath("", "LicenseRequest", request);
        xml.startDocument();
        for (Iterator it = KipasServer.getDaten().werkstaetten.iterator(); it.hasNext();) {
            WerkstattVO werkstatt = (WerkstattVO) it.next();
            if (withWerkstatt) {
                xml.startElement("", "Werkstatt", "Werkstatt", werkstatt.getLicenceAttributes());
                xml.startElement("", "Adresse", "Adresse", werkstatt.getLicenceAttributesAddress(doctipe));
                xml.endElement("", "Adresse", "Adresse");
                xml.endElement("", "Werkstatt", "Werkstatt");
            }
            for (Iterator it2 = getMitarbeiterByWerkstattId(werkstatt.getWerkstattId()).iterator(); withMitarbeiter && it2.hasNext();) {
                xml.startElement("", "Mitarbeiter", "Mitarbeiter", ((MitarbeiterVO) it2.next()).getAttributes());
                xml.endElement("", "Mitarbeiter", "Mitarbeiter");
            }
        }
        xml.endDocument();
        try {
            return xml.getXmlString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new KipasException(ex.getMessage());
        }
    }

    // Licence server: always refuses

    public WerkstattVO doLicensing(byte[] apLicenseData, int aOldLicenseId) throws KipasException {
        throw new KipasException(LICENSE_REFUSED);
    }

    public boolean hasLicense(int aProductId) {
        return false;
    }

    public boolean hasSubLicense(int aProductId, int aSubProductId) {
        return false;
    }

    public long requestLicense(int aProductId, int aSubProductId) throws KipasException {
        throw new KipasException(LICENSE_REFUSED);
    }

    public void releaseLicense(long aLicenseId, int aProductId, int aSubProductId) throws KipasException {
        throw new KipasException(LICENSE_REFUSED);
    }

    public LicenseCardConfigVO getLicenseCardConfig() throws RemoteException {
        throw new RemoteException(LICENSE_REFUSED);
    }
}
