/*
 * EJB home whose create() gives clients an AccountMgr remote reference.
 */
package de.garnetec.KIPAS20.j2ee.Beans.AccountManager;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AccountMgrHome extends EJBHome
{
    public AccountMgr create() throws CreateException, RemoteException;
}
