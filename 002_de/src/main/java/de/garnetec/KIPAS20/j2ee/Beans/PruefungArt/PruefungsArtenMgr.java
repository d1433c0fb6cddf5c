/*
 * Remote EJB interface for creating, reading, updating and deleting PruefungsArtVO records keyed
 * by Integer id. create, update and both delete forms return an Integer. getAll returns a raw
 * Collection, so callers must cast its elements.
 */
package de.garnetec.KIPAS20.j2ee.Beans.PruefungArt;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityCreateException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityDeleteException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.garnetec.KIPAS20.ValuedObjects.PruefungsArtVO;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

public interface PruefungsArtenMgr extends EJBObject
{
    /**
     * getAll declares EntityNotFoundException, so callers that only list records must handle it
     * too.
     */
    public Collection getAll() throws EntityNotFoundException,
                                      RemoteException;

    public PruefungsArtVO getPruefungsArt(Integer aPruefungsArtId)
        throws EntityNotFoundException,
               RemoteException;

    public Integer create(PruefungsArtVO aPruefungsArt)
        throws EntityCreateException,
               KipasException,
               MissingMandatoryFieldsException,
               RemoteException;

    public Integer update(PruefungsArtVO aPruefungsArt)
        throws EntityNotFoundException,
               KipasException,
               MissingMandatoryFieldsException,
               RemoteException;

    /**
     * The two delete overloads accept either the whole value object or just its id. They declare
     * the same exceptions in a different order, which makes no difference to callers.
     */
    public Integer delete(PruefungsArtVO aPruefungsArt)
        throws EntityDeleteException,
               EntityNotFoundException,
               RemoteException;

    public Integer delete(Integer aPruefungsArtId)
        throws EntityNotFoundException,
               EntityDeleteException,
               RemoteException;
}
