/*
 * EJB home; clients call create() to obtain a WerkstattMgr remote reference.
 */
package de.garnetec.KIPAS20.j2ee.Beans.Werkstatt;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface WerkstattMgrHome extends EJBHome
{
    public WerkstattMgr create() throws CreateException, RemoteException;
}
