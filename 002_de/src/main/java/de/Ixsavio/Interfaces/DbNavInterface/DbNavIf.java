/*
 * Cursor-style navigation contract over DataAccessIf models. getFirst, getNext, getPrev, getLast
 * and getAct move through or read entries, and hasNext, hasPrev and getSize let callers check
 * bounds before moving. The search methods, setPkey and reload choose or refresh the entries.
 * update passes a value object in. The navigation and collection methods declare
 * KipasNoMoredataFound alongside KipasException.
 */
package de.Ixsavio.Interfaces.DbNavInterface;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.KipasNoMoredataFound;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Interfaces.ModelInterface.DataAccessIf;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;

import java.util.Collection;

/**
 * <p>Überschrift:DbNavIf</p>
 * <p>Beschreibung: Dies ist das DbNavinterface</p>
 */

public interface DbNavIf {
    public DataAccessIf getAct() throws KipasNoMoredataFound ,KipasException;
    public DataAccessIf getNext() throws KipasNoMoredataFound ,KipasException;
    public DataAccessIf getPrev() throws KipasNoMoredataFound ,KipasException;
    public DataAccessIf getFirst() throws KipasNoMoredataFound ,KipasException;
    public DataAccessIf getLast() throws KipasNoMoredataFound ,KipasException;
    public void init();
    public void reload() throws UnsuportedParameterException,KipasException;
    /**
     * Unlike the search methods, which return nothing, setPkey returns the model for the given key
     * directly.
     */
    public DataAccessIf setPkey(Integer pkey)throws KipasException,
        EntityNotFoundException,
        UnsuportedParameterException;
    public void search() throws UnsuportedParameterException,
        EntityNotFoundException,KipasException;
    public void searchByPkey(Integer pkey) throws EntityNotFoundException,
        KipasException;
    public void searchByIntegerVal(Integer value)
        throws EntityNotFoundException, KipasException;
    public void searchByString(String value)
        throws EntityNotFoundException, KipasException;

    /**
     * Both collection methods use raw Collection types, so this contract does not fix the element
     * type.
     */
    public Collection getAll() throws KipasNoMoredataFound,KipasException;
    public Collection getAllNamePkey() throws KipasNoMoredataFound,KipasException;

     public int getSize();
    public boolean hasPrev();
    public boolean hasNext();
    public void update(CommonKipasVO vo)  throws KipasException ;
}
