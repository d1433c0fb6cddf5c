/*
 * EJB home; clients call its create() to get a PruefungsArtenMgr remote reference.
 */
package de.garnetec.KIPAS20.j2ee.Beans.PruefungArt;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PruefungsArtenMgrHome extends EJBHome
{
    public PruefungsArtenMgr create() throws CreateException, RemoteException;
}
