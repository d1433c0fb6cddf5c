/*
 * EJB home; its create() returns a WerkstattMitarbeiterdatenAendern remote reference to the
 * client.
 */
package de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface WerkstattMitarbeiterdatenAendernHome extends EJBHome
{
    public WerkstattMitarbeiterdatenAendern create() throws CreateException,RemoteException;
}
