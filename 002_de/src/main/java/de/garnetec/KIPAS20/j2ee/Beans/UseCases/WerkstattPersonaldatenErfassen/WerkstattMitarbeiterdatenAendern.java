/*
 * Remote EJB interface bundling one use case: maintaining Werkstatt and Mitarbeiter records,
 * querying them, and handling the matching user accounts, byte-array output and licensing. Create,
 * update and delete calls return an Integer. Lookups return either a single value object or a raw
 * Collection whose elements callers must cast. User-account calls take and return UserAccountVO
 * and declare GeneralAccountException, the same types AccountMgr uses. License calls identify
 * products by an int product id and an int sub-product id.
 */
package de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen;

import de.Ixsavio.AccountManager.Database.GeneralAccountException;
import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityDeleteException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityUpdateException;
import de.Ixsavio.Exceptions.j2ee.EntityException.MultipleEntityException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.garnetec.KIPAS20.ValuedObjects.LicenseCardConfigVO;
import de.garnetec.KIPAS20.ValuedObjects.MitarbeiterVO;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;
import de.garnetec.KIPAS20.ValuedObjects.WerkstattVO;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

public interface WerkstattMitarbeiterdatenAendern extends EJBObject
{
    // Werkstatt
    public Integer createWerkstatt(WerkstattVO aWerkstatt)
        throws MissingMandatoryFieldsException,
               KipasException,
               RemoteException;

    /**
     * Besides missing fields, updateWerkstatt declares MultipleEntityException and
     * EntityUpdateException, which createWerkstatt does not.
     */
    public Integer updateWerkstatt(WerkstattVO aWerkstatt)
        throws MissingMandatoryFieldsException,
               MultipleEntityException,
               EntityUpdateException,
               KipasException,
               KipasException,
               RemoteException;

    public Integer deleteWerkstatt(WerkstattVO aWerkstatt)
        throws EntityDeleteException,
               RemoteException;

    /**
     * The id form of deleteWerkstatt also declares KipasException, which the value-object form
     * does not, so callers of this form need an extra handler.
     */
    public Integer deleteWerkstatt(Integer aWerkstattId)
        throws EntityDeleteException,
               KipasException,
               RemoteException;

    // Mitarbeiter
    public Integer createMitarbeiter(boolean checkUser, MitarbeiterVO aMitarbeiter)
        throws MultipleEntityException,
               MissingMandatoryFieldsException,
               UnsuportedParameterException,
               KipasException,
               RemoteException;

    /**
     * The boolean flag comes first, as in createMitarbeiter; the signature alone does not show
     * what checkUser changes.
     */
    public Integer updateMitarbeiter(boolean checkUser,MitarbeiterVO aMitarbeiter)
        throws MissingMandatoryFieldsException,
               MultipleEntityException,
               KipasException,
               RemoteException;

    public Integer deleteMitarbeiter(Integer aMitarbeiterId)
        throws EntityDeleteException,
               RemoteException;

    /**
     * Both deleteMitarbeiter forms declare only EntityDeleteException besides RemoteException.
     */
    public Integer deleteMitarbeiter(MitarbeiterVO aMitarbeiter)
        throws EntityDeleteException,
               RemoteException;

    // Selects from Werkstatt
    public WerkstattVO getWerkstattByWerkstattId(Integer aWerkstattId)
        throws EntityNotFoundException,
               UnsuportedParameterException,
               KipasException,
               RemoteException;

    /**
     * Looks up by the String aSealNumber and returns a single WerkstattVO. It declares
     * MultipleEntityException alongside EntityNotFoundException, so callers must handle both the
     * more-than-one case and the none case.
     */
    public WerkstattVO getWerkstattByPlombenNr(String aSealNumber)
        throws MultipleEntityException,
               EntityNotFoundException,
               KipasException,
               KipasException,
               RemoteException;

    /**
     * Returns a raw Collection, so the caller must cast each element.
     */
    public Collection getMitarbeiterByWerkstattId(Integer aWerkstattId)
        throws EntityNotFoundException,
               UnsuportedParameterException,
               RemoteException;

    // Selects from Mitarbeiter
    public MitarbeiterVO getMitarbeiterByMitarbeiterId(Integer aMitarbeiterId)
        throws EntityNotFoundException,
               UnsuportedParameterException,
               RemoteException;

    /**
     * Combines a Werkstatt id with a user name, and declares KipasException rather than
     * EntityNotFoundException.
     */
    public MitarbeiterVO getMitarbeiterByWerkstattIdUserName(Integer aWerkstattId, String aUserName)
        throws KipasException,
               RemoteException;

    // Misc
    public void lockMitarbeiter(Integer aMitarbeiterId) throws RemoteException;
    /**
     * Takes the same Integer id as lockMitarbeiter and declares only RemoteException.
     */
    public void unlockMitarbeiter(Integer aMitarbeiterId) throws RemoteException;
    /**
     * Returns a byte array built from two boolean flags and the encoding and doctipe Strings, so
     * callers get raw bytes, not a String.
     */
    public byte[] createXml(boolean withWerkstatt, boolean withMitarbeiter, String encoding, String doctipe)  throws KipasException,RemoteException;
    /**
     * Takes no filter and returns a raw Collection, declaring EntityNotFoundException.
     */
    public Collection getUnsignedMitarbeiter() throws EntityNotFoundException,RemoteException;

    public UserAccountVO getUseraccount(String userName) throws GeneralAccountException,RemoteException;
    public UserAccountVO createUserAccount(UserAccountVO userAccount) throws GeneralAccountException,RemoteException;
    public UserAccountVO changeUserAccount(UserAccountVO userAccount) throws GeneralAccountException,RemoteException;
    /**
     * Takes a whole UserAccountVO, whereas AccountMgr.blockAccount takes a username.
     */
    public void blockUserAccount(UserAccountVO userAccount) throws GeneralAccountException,RemoteException;
    /**
     * Returns a boolean for one MitarbeiterVO and declares KipasException, so a failed check
     * reaches callers as an exception, separate from a false result.
     */
    public boolean checkUserAllreadyAssigned(MitarbeiterVO aTechnician) throws KipasException, RemoteException;

    /**
     * Takes the license bytes plus the int aOldLicenseId and returns a WerkstattVO.
     */
    public WerkstattVO doLicensing(byte[] apLicenseData,int aOldLicenseId) throws KipasException, RemoteException;

    public boolean hasLicense(int aProductId) throws RemoteException;

    public boolean hasSubLicense(int aProductId,int aSubProductId) throws RemoteException;

    /**
     * The long returned here has the type releaseLicense takes as aLicenseId, and releaseLicense
     * also takes the same product and sub-product ints.
     */
    public long requestLicense(int aProductId,int aSubProductId) throws KipasException, RemoteException;

    public void releaseLicense(long aLicenseId,int aProductId,int aSubProductId) throws KipasException, RemoteException;

    public String getDistributorUrl() throws RemoteException;
    /**
     * Takes the same Integer id as the delete and lock calls and returns a plain boolean, with no
     * checked exception besides RemoteException.
     */
    public boolean technicianHasCalibrationOrDownloads(Integer aMitarbeiterId) throws RemoteException;
    public LicenseCardConfigVO getLicenseCardConfig() throws RemoteException;
}
