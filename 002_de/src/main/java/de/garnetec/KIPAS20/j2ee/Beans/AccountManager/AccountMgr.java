/*
 * Declares the remote EJB business interface for account handling: opening and logging in a Login,
 * user and group maintenance, password changes and account blocking. Every method declares
 * RemoteException, as an EJBObject remote interface requires, and most also declare
 * GeneralAccountException for account-level failures. open yields a Login from a username alone.
 * login, logout, changePassword and storeUser each accept a Login, so the object returned by open
 * has the type those session calls take. Group membership uses int group ids, the same element
 * type that getAssignedGroups returns.
 */
package de.garnetec.KIPAS20.j2ee.Beans.AccountManager;

import de.Ixsavio.AccountManager.Database.GeneralAccountException;
import de.Ixsavio.AccountManager.Login;
import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface AccountMgr extends EJBObject
{
    public Login open(String anUsername) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public Login login(Login aLogin) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    /**
     * logout declares only RemoteException, so callers have no checked account exception to handle
     * when ending a session.
     */
    public void logout(Login aLogin) throws RemoteException;

    public UserAccountVO createUser(UserAccountVO aDataObject) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    /**
     * Unlike getGroupnames, getUsernames declares no GeneralAccountException, so callers need no
     * handler for that checked exception here.
     */
    public String[] getUsernames() throws RemoteException;
    public String[] getGroupnames() throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public void changeUserPassword(String anUsername, String anOldPw, String aNewPw)
       throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public UserAccountVO getUserdata(String aUsername) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public void removeUser(String anUsername) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    /**
     * Takes the same three String arguments as changeUserPassword, so the signatures alone don't
     * tell the two calls apart and callers must pick by name.
     */
    public void setUserPassword(String anUsername, String anOldPw, String aNewPw) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public void addUserToGroup(String anUsername, int akk_gruppen_id) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public void removeUserToGroup(String anUsername, int akk_gruppen_id) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public void blockAccount(String anUsername) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public void unBlockAccount(String anUsername) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public NameWrapper[] getGroups() throws de.Ixsavio.AccountManager.Database.GeneralAccountException, KipasException, RemoteException;
    public int[] getAssignedGroups(String aUsername) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public UserAccountVO changeUser(UserAccountVO aDataObject) throws de.Ixsavio.AccountManager.Database.GeneralAccountException, RemoteException;
    public void changePassword(Login aLogin, String anOldPw, String aNewPw) throws GeneralAccountException, RemoteException;
    public UserAccountVO storeUser(Login aLogin, UserAccountVO aDataObject) throws KipasException, RemoteException;
}
