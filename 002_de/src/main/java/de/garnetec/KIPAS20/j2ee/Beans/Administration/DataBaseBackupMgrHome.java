/*
 * EJB home whose create() hands clients a new DataBaseBackupMgr remote reference.
 */
package de.garnetec.KIPAS20.j2ee.Beans.Administration;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface DataBaseBackupMgrHome extends EJBHome
{
    public DataBaseBackupMgr create() throws CreateException, RemoteException;
}
