/*
 * Loads the employees of one workshop through a remote workshop-staff service and lets a dialog
 * step through them, implementing the navigation interface on top of DbNavBase's searchResult,
 * actIndex and actElement. The constructors create the remote service handle first, then bind the
 * shared MitarbeiterModel instance. Each search replaces searchResult with the employees of a
 * workshop id. Each navigation step moves actIndex, stores the element in actElement and rebinds
 * that same shared model to it, so the returned DataAccessIf always shows the current employee.
 */
package de.garnetec.KIPAS20.Dialog.Model;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.KipasNoMoredataFound;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Interfaces.DbNavInterface.DbNavIf;
import de.Ixsavio.Interfaces.ModelInterface.DataAccessIf;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KIPAS20.GlobalBean;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;
import de.garnetec.KIPAS20.ValuedObjects.MitarbeiterVO;
import de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen.WerkstattMitarbeiterdatenAendern;
import de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen.WerkstattMitarbeiterdatenAendernHome;

import java.util.Collection;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public class MitarbeiterDbNav extends DbNavBase implements DbNavIf
{
  GlobalBean  globalBean = GlobalBean.getInstance();
  /**
   * Remote service handle created by initMgr in each constructor; every search in this class goes
   * through it.
   */
  WerkstattMitarbeiterdatenAendern werkstattMitarbeiter = null;
  /**
   * Workshop whose employees search() loads; it stays null with the no-argument constructor, and
   * search() then throws.
   */
  Integer werkstattId = null;

  public MitarbeiterDbNav() throws KipasException
  {
    werkstattId = null;
    initMgr();
    // actElement is still null here, so getInstance binds the shared model to a fresh empty
    // MitarbeiterVO.
    dataAccessIf = MitarbeiterModel.getInstance(actElement);
  }

  public MitarbeiterDbNav(Integer werkstattid) throws KipasException
  {
    werkstattId = werkstattid;
    initMgr();
    dataAccessIf = MitarbeiterModel.getInstance(actElement);
  }

    public DataAccessIf getNext() throws KipasNoMoredataFound, KipasException
  {
     
    // With no element selected (actIndex -1) the test is 0 < size, so the first call returns
    // element 0; with size 3 and actIndex 2 it is 3 < 3, which throws.
    if((searchResult != null)&&(actIndex+1 < searchResult.size() ))
    {
      actIndex++;
      actElement =(CommonKipasVO)searchResult.get(actIndex);
      dataAccessIf = MitarbeiterModel.getInstance((CommonKipasVO)this.actElement);
      return dataAccessIf;
    }
    else
      throw new KipasNoMoredataFound("No more data!");
  }

  public DataAccessIf getPrev() throws KipasNoMoredataFound, KipasException
  {
     
    if((searchResult != null)&&(actIndex >= 1 ))
    {
      // A selected index without an element falls back to the first entry instead of stepping back
      // from it.
      if(actElement == null)
      {
        actIndex = 0;
        return this.getFirst();
      }
      else
      {
        actIndex--;
        actElement =(CommonKipasVO)searchResult.get(actIndex);
        dataAccessIf = MitarbeiterModel.getInstance((CommonKipasVO)this.actElement);
        return dataAccessIf;
      }
    }
    else
      throw new KipasNoMoredataFound("No more data!");
  }

  public DataAccessIf getFirst() throws KipasNoMoredataFound, KipasException
  {
     
    // Unlike getNext, this resets the position even when actIndex was already valid.
    if((searchResult == null)||(searchResult.size() == 0))
      throw new KipasNoMoredataFound("No more data!");

    // else
    actIndex = 0;
    actElement =(CommonKipasVO)searchResult.get(actIndex);
    dataAccessIf = MitarbeiterModel.getInstance((CommonKipasVO)this.actElement);
    return dataAccessIf;
  }

  public DataAccessIf getLast() throws KipasNoMoredataFound, KipasException
  {
     
    if(searchResult == null)
      throw new KipasNoMoredataFound("No more data!");
    // else
    try
    {
      // The index is set before getLast, so an empty list leaves actIndex at -1 when
      // NoSuchElementException is turned into KipasNoMoredataFound.
      actIndex = searchResult.size() -1;
      actElement = (MitarbeiterVO)searchResult.getLast();
      dataAccessIf = MitarbeiterModel.getInstance((CommonKipasVO)this.actElement);
      return dataAccessIf;
    }
    catch (NoSuchElementException ex) 
    {
      throw new KipasNoMoredataFound("No more data found");
    }
  }


  public void searchByPkey(Integer pkey) throws de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException, de.Ixsavio.Exceptions.KipasException 
  {
    try
    {
      // The key is passed to the service as a workshop id; the list contents are replaced, but
      // actIndex and actElement are left unchanged (reload calls init first).
      buildSearchResult(this.werkstattMitarbeiter.getMitarbeiterByWerkstattId(pkey));
    }
    catch(EntityNotFoundException ex)
    {
      throw ex;
    }
    catch(Exception ex)
    {
      // Only EntityNotFoundException passes through unchanged; every other failure loses its
      // message here.
      throw new KipasException("Allgemeiner Fehler!");
    }
    
  }

  public void search() throws de.Ixsavio.Exceptions.UnsuportedParameterException, de.Ixsavio.Exceptions.KipasException 
  {
    if(werkstattId == null)
      throw new UnsuportedParameterException("WerkstattId is null");

    searchByPkey(werkstattId);
  }

  public void searchByIntegerVal(Integer key) throws de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException, de.Ixsavio.Exceptions.KipasException 
  {
    searchByPkey(key);
  }

  public void searchByString(String key) throws de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException, de.Ixsavio.Exceptions.KipasException 
  {
    // A non-numeric string throws NumberFormatException from this conversion before any search
    // runs.
    searchByPkey(new Integer(key));
  }

  // Anlegen der Manager
  private void initMgr() throws KipasException
  {
    // Wirft KipasException wenn nicht Zulaessig
    try
    {
      WerkstattMitarbeiterdatenAendernHome home =
      (WerkstattMitarbeiterdatenAendernHome)globalBean.getEJBHome("WerkstattMitarbeiterdatenAendernBean");
      
      werkstattMitarbeiter = (WerkstattMitarbeiterdatenAendern) home.create();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      throw new KipasException("MgrInit failed!" +ex.getMessage());
    }
  }

  public de.Ixsavio.Interfaces.ModelInterface.DataAccessIf getAct() throws de.Ixsavio.Exceptions.KipasException 
  {
    // With no current element the shared model is rebound to a fresh empty MitarbeiterVO.
    dataAccessIf = MitarbeiterModel.getInstance((CommonKipasVO)this.actElement);
    return dataAccessIf;
  }

  public java.util.Collection getAll() throws de.Ixsavio.Exceptions.KipasNoMoredataFound, de.Ixsavio.Exceptions.KipasException 
  {
    MitarbeiterVO dummy = null;
    LinkedList retVal = new LinkedList();

    // A search runs only when searchResult is null; an empty list is returned as it is, without
    // searching.
    if(searchResult == null)
    {
        this.search();
    }
    Object[] mitarbeiterArray = searchResult.toArray();

    for(int i = 0; i < mitarbeiterArray.length ; i++)
    {
      // Elements are added to a new list, so callers can change the returned collection without
      // affecting searchResult.
      retVal.add(mitarbeiterArray[i]);
    }
    return retVal;
  }

  public java.util.Collection getAllNamePkey() throws de.Ixsavio.Exceptions.KipasNoMoredataFound, de.Ixsavio.Exceptions.KipasException 
  {
    MitarbeiterVO dummy = null;
    LinkedList mitarbeiterList = new LinkedList();

    if(searchResult == null)
    {
        this.search();
    }

    Object[] mitarbeiterArray = searchResult.toArray();
    for(int i = 0; i < mitarbeiterArray.length ; i++)
    {
        // Every element of searchResult must be a MitarbeiterVO, or this cast throws.
        dummy = (MitarbeiterVO)mitarbeiterArray[i];
        mitarbeiterList.add(new NameWrapper(dummy.getName(),dummy.getPKey()));
    }

    return mitarbeiterList;
  }

  public DataAccessIf refresh() throws KipasException
  {
      Integer pkey = null;

      this.search();
      // Reloads the workshop's employees and positions on the last one; an empty result ends in
      // KipasNoMoredataFound.
      return this.getLast();
  }


}
