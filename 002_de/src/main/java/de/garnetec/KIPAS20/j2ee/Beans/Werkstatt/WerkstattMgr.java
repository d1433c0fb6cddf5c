/*
 * Remote EJB interface for basic Werkstatt record handling: create, read, update and delete by
 * WerkstattVO or by Integer id, plus listing and lookups. create, update and both delete forms
 * return an Integer. getAll and the two lookups return raw Collections, so callers must cast their
 * elements.
 */
package de.garnetec.KIPAS20.j2ee.Beans.Werkstatt;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityCreateException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityDeleteException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityUpdateException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.garnetec.KIPAS20.ValuedObjects.WerkstattVO;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

public interface WerkstattMgr extends EJBObject
{
    public Integer create(WerkstattVO aWerkstatt)
        throws EntityCreateException,
               KipasException,
               MissingMandatoryFieldsException,
               UnsuportedParameterException,
               RemoteException;

    public WerkstattVO getWerkstatt(Integer aWerkstattId)
        throws EntityNotFoundException,
               KipasException,
               RemoteException;

    public Integer update(WerkstattVO aWerkstatt)
        throws EntityUpdateException,
               KipasException,
               MissingMandatoryFieldsException,
               RemoteException;

    public Integer delete(WerkstattVO aWerkstatt)
        throws EntityDeleteException,
               RemoteException;

    /**
     * Delete by id declares the same exceptions as delete by value object.
     */
    public Integer delete(Integer aWerkstattId)
        throws EntityDeleteException,
               RemoteException;

    public Collection getAll()
        throws EntityNotFoundException,
               KipasException,
               RemoteException;

    /**
     * Although it takes one aPlombennummer, this returns a Collection rather than a single object,
     * so callers must handle any number of entries.
     */
    public Collection getWerkstattIdByPlombennummer(String aPlombennummer)
        throws EntityNotFoundException,
               KipasException,
               RemoteException;

    /**
     * aRequestId is a String. The exceptions are listed in a different order than in the other
     * lookups, which has no effect on callers.
     */
    public Collection getWerkstattByRequestId(String aRequestId) throws RemoteException,
                                                                        EntityNotFoundException,
                                                                        KipasException;
}
