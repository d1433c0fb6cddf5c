/*
 * Stand-in for the KIPAS 2.0 server's session bean behind AccountMgr (JNDI name AccountMgrBean):
 * user accounts, groups and logins, kept in the stand-in's data file (stubs.KipasServer).
 * It sits in this package because it links the user's data to the Login (Login.setUserData).
 * Only the methods the client calls are here; the others answer RemoteException.
 */
package de.Ixsavio.AccountManager;

import de.Ixsavio.AccountManager.Database.GeneralAccountException;
import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import stubs.KipasServer;

public class AccountMgrBean {

    /** session salt (hex) -> user name: opened, not yet logged in */
    private static HashMap offen = new HashMap();
    /** session salt (hex) -> user name: logged in */
    private static HashMap angemeldet = new HashMap();

    private static SecureRandom random = new SecureRandom();

    private KipasServer.Konto getKonto(String anUsername) throws GeneralAccountException {
        KipasServer.Konto konto = (KipasServer.Konto) KipasServer.getDaten().konten.get(anUsername);
        if (konto == null) {
            throw new GeneralAccountException("ACCOUNT_MGR_ERR_USER_NOT_FOUND");
        }
        return konto;
    }

    public Login open(String anUsername) throws GeneralAccountException {
        KipasServer.Konto konto = getKonto(anUsername);
        byte[] sessionSalt = new byte[16];
        random.nextBytes(sessionSalt);
        offen.put(Login.getDigestString(sessionSalt), anUsername);
        return new Login(konto.vo.getPKey().intValue(), anUsername, konto.salt, konto.vo.getCardSalt(), sessionSalt);
    }

    public Login login(Login aLogin) throws GeneralAccountException {
        String session = Login.getDigestString(aLogin.sessionSalt);
        if (!aLogin.getName().equals(offen.remove(session))) {
            throw new GeneralAccountException("ACCOUNT_MGR_ERR_NO_SESSION");
        }
        KipasServer.Konto konto = getKonto(aLogin.getName());
        if (konto.vo.isAccountLocked()) {
            throw new GeneralAccountException("ACCOUNT_MGR_ERR_ACCOUNT_LOCKED");
        }
        String stored = konto.hash;
        if (aLogin.isCardLogin()) {
            stored = konto.vo.hasWorkshopcard() ? konto.vo.getCardHash() : null;
        }
        if (stored == null || aLogin.getHash() == null || !aLogin.getHash().equals(sessionHash(aLogin.sessionSalt, stored))) {
            throw new GeneralAccountException("ACCOUNT_MGR_ERR_WRONG_PASSWORD");
        }
        // rights of all the user's groups
        TreeSet rights = new TreeSet();
        for (int i = 0; i < konto.gruppen.length; i++) {
            int[] r = (int[]) KipasServer.getDaten().rechte.get(Integer.valueOf(konto.gruppen[i]));
            for (int j = 0; r != null && j < r.length; j++) {
                rights.add(Integer.valueOf(r[j]));
            }
        }
        int[] rightIds = new int[rights.size()];
        Iterator it = rights.iterator();
        for (int i = 0; it.hasNext(); i++) {
            rightIds[i] = ((Integer) it.next()).intValue();
        }
        aLogin.setUserData(new UserData(aLogin.getName(), konto.vo.getFullname(), konto.vo.getDescription(),
                konto.vo.isPasswordChangeAllowed(), konto.vo.isPasswordchangeNeeded() ? 1 : -1, 0, konto.erstellt,
                (int[]) konto.gruppen.clone(), rightIds, konto.vo.hasWorkshopcard()));
        angemeldet.put(session, aLogin.getName());
        return aLogin;
    }

    /**
     * The hash Login.login computes from the stored hash and the session salt.
     */
    private static String sessionHash(byte[] sessionSalt, String storedHash) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA");
            md.update(sessionSalt);
            md.update(storedHash.getBytes());
            return Login.getDigestString(md.digest());
        } catch (java.security.NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private String getAngemeldet(Login aLogin) {
        return aLogin == null ? null : (String) angemeldet.get(Login.getDigestString(aLogin.sessionSalt));
    }

    public void logout(Login aLogin) {
        angemeldet.remove(Login.getDigestString(aLogin.sessionSalt));
    }

    public UserAccountVO createUser(UserAccountVO aDataObject) throws GeneralAccountException {
        if (KipasServer.getDaten().konten.containsKey(aDataObject.getUsername())) {
            throw new GeneralAccountException("ACCOUNT_MGR_ERR_USER_EXISTS");
        }
        KipasServer.Konto konto = new KipasServer.Konto();
        aDataObject.setPKey(KipasServer.neueId());
        konto.vo = aDataObject;
        konto.salt = aDataObject.getSalt();
        konto.hash = aDataObject.getPassword();
        konto.gruppen = new int[0];
        KipasServer.getDaten().konten.put(aDataObject.getUsername(), konto);
        KipasServer.speichern();
        return aDataObject;
    }

    public String[] getUsernames() {
        return (String[]) new TreeSet(KipasServer.getDaten().konten.keySet()).toArray(new String[0]);
    }

    /**
     * Sets a user's password (called for members of group 0) as BenutzerverwaltungModel calls it:
     * the salt first, then the hash.
     */
    public void changeUserPassword(String anUsername, String anOldPw, String aNewPw) throws GeneralAccountException {
        KipasServer.Konto konto = getKonto(anUsername);
        konto.salt = anOldPw;
        konto.hash = aNewPw;
        KipasServer.speichern();
    }

    public UserAccountVO getUserdata(String aUsername) throws GeneralAccountException {
        return getKonto(aUsername).vo;
    }

    public void removeUser(String anUsername) throws GeneralAccountException {
        if (anUsername.length() == 0) {
            return;
        }
        getKonto(anUsername);
        KipasServer.getDaten().konten.remove(anUsername);
        KipasServer.speichern();
    }

    public void addUserToGroup(String anUsername, int akk_gruppen_id) throws GeneralAccountException {
        KipasServer.Konto konto = getKonto(anUsername);
        if (!KipasServer.getDaten().gruppen.containsKey(Integer.valueOf(akk_gruppen_id))) {
            throw new GeneralAccountException("ACCOUNT_MGR_ERR_GROUP_NOT_FOUND");
        }
        // one group per user (getAssignedGroups): the new group replaces the old one
        konto.gruppen = new int[] {akk_gruppen_id};
        KipasServer.speichern();
    }

    /**
     * Blocks an account; an employee without an account (empty user name) has none to block.
     */
    public void blockAccount(String anUsername) throws GeneralAccountException {
        if (anUsername.length() == 0) {
            return;
        }
        getKonto(anUsername).vo.setValue(UserAccountVO.ID_LOCK_ACCOUNT, "true");
        KipasServer.speichern();
    }

    public void unBlockAccount(String anUsername) throws GeneralAccountException {
        if (anUsername.length() == 0) {
            return;
        }
        getKonto(anUsername).vo.setValue(UserAccountVO.ID_LOCK_ACCOUNT, "false");
        KipasServer.speichern();
    }

    public NameWrapper[] getGroups() {
        TreeMap gruppen = new TreeMap(KipasServer.getDaten().gruppen);
        NameWrapper[] retVal = new NameWrapper[gruppen.size()];
        Iterator it = gruppen.keySet().iterator();
        for (int i = 0; it.hasNext(); i++) {
            Integer id = (Integer) it.next();
            retVal[i] = new NameWrapper((String) gruppen.get(id), id);
        }
        return retVal;
    }

    public int[] getAssignedGroups(String aUsername) throws GeneralAccountException {
        return getKonto(aUsername).gruppen;
    }

    /**
     * Takes the account's data from the VO; a password set in the VO replaces the stored one.
     */
    public UserAccountVO changeUser(UserAccountVO aDataObject) throws GeneralAccountException {
        KipasServer.Konto konto = getKonto(aDataObject.getUsername());
        if (aDataObject.hasPasswordSet() && !aDataObject.getPassword().equals(konto.vo.getPassword())) {
            konto.salt = aDataObject.getSalt();
            konto.hash = aDataObject.getPassword();
        }
        aDataObject.setPKey(konto.vo.getPKey());
        konto.vo = aDataObject;
        KipasServer.speichern();
        return aDataObject;
    }

    /**
     * A logged-in user changes his own password, as BenutzerverwaltungModel calls it:
     * the hash first, then the salt.
     */
    public void changePassword(Login aLogin, String anOldPw, String aNewPw) throws GeneralAccountException {
        String name = getAngemeldet(aLogin);
        if (name == null || !name.equals(aLogin.getName())) {
            throw new GeneralAccountException("ACCOUNT_MGR_ERR_NO_SESSION");
        }
        KipasServer.Konto konto = getKonto(name);
        if (!konto.vo.isPasswordChangeAllowed()) {
            throw new GeneralAccountException("ACCOUNT_MGR_ERR_INSUFFICENT_RIGHTS");
        }
        konto.salt = aNewPw;
        konto.hash = anOldPw;
        KipasServer.speichern();
    }

    /**
     * Stores an account for a logged-in user; an account not yet there is created in group 1.
     */
    public UserAccountVO storeUser(Login aLogin, UserAccountVO aDataObject) throws KipasException {
        if (getAngemeldet(aLogin) == null) {
            throw new KipasException("ACCOUNT_MGR_ERR_INSUFFICENT_RIGHTS");
        }
        try {
            if (!KipasServer.getDaten().konten.containsKey(aDataObject.getUsername())) {
                createUser(aDataObject);
                addUserToGroup(aDataObject.getUsername(), 1);
                return aDataObject;
            }
            return changeUser(aDataObject);
        } catch (GeneralAccountException ex) {
            throw new KipasException(ex.getMessage());
        }
    }
}
