/*
 * Holds one employee of a workshop for editing and saves it through a remote workshop-staff
 * service, together with the login account linked to the employee. A single shared instance is
 * handed out by getInstance, and binding an employee with setCommonKipasVO also loads the user
 * account named by its username into the session's user-administration model. store creates or
 * updates the employee, keeps the saved version as the baseline that storageNeeded compares
 * against, and then blocks or unblocks the loaded account depending on the leaving date. Other
 * methods look up employees of the workshop whose seal number comes from a global property.
 */
package de.garnetec.KIPAS20.Dialog.Model;

import de.Ixsavio.Dialog.Model.AbstractModel;
import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityDeleteException;
import de.Ixsavio.Exceptions.j2ee.EntityException.MultipleEntityException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Interfaces.ModelInterface.DataAccessIf;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;
import de.garnetec.KIPAS20.ValuedObjects.MitarbeiterVO;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;
import de.garnetec.KIPAS20.ValuedObjects.WerkstattVO;
import de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen.WerkstattMitarbeiterdatenAendern;
import de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen.WerkstattMitarbeiterdatenAendernHome;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class MitarbeiterModel extends AbstractModel implements DataAccessIf
{
  /**
   * Lazily created by getInstance and shared by all callers, so rebinding it in one place changes
   * the employee every other holder sees.
   */
  static MitarbeiterModel mitarbeiterModel = null;
  /**
   * Current employee; after store it is the saved version, which storageNeeded uses as its
   * comparison baseline.
   */
  MitarbeiterVO mitarbeiterVO = null;
  Integer werkstattId = null;
  Global global = Global.getInstance();

  WerkstattMitarbeiterdatenAendern werkstattMitarbeiter = null;

  /**
   * Taken from the session; it holds the user account that readUserdata loads and that block,
   * unblock and delete act on.
   */
  BenutzerverwaltungModel benutzerverwaltungModel = null;

  private MitarbeiterModel() throws KipasException
  {
    SessionHandler sessionHandler = SessionHandler.getInstance();

    benutzerverwaltungModel = sessionHandler.getUserAdministrationModel();
    mitarbeiterVO = null;
    initMgr();
    
  }

  private MitarbeiterModel(MitarbeiterVO mitarbeitervo) throws KipasException
  {
    SessionHandler sessionHandler = SessionHandler.getInstance();

    benutzerverwaltungModel = sessionHandler.getUserAdministrationModel();
    mitarbeiterVO = mitarbeitervo;
    initMgr();
    
  }
  
  public CommonKipasVO storeChecked(CommonKipasVO commonKipasVO, boolean mulchecked) throws de.Ixsavio.Exceptions.KipasException, de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException, de.Ixsavio.Exceptions.j2ee.EntityException.MultipleEntityException 
  {

      // When nothing differs from the baseline, the argument is returned unchanged and no server
      // call is made.
      if(storageNeeded(commonKipasVO))
      {
         commonKipasVO = this.store(commonKipasVO,mulchecked);
      }
      return commonKipasVO;
  }

  public CommonKipasVO store(CommonKipasVO commonKipasVO, boolean mulchecked)
    throws MissingMandatoryFieldsException, MultipleEntityException, KipasException
  {
    MitarbeiterVO mitarbeitervo = (MitarbeiterVO)commonKipasVO;
    Integer pkey = null;
    try
    {
        // A null key means a new employee: mandatory fields are checked, and the key returned by
        // the service is written back into the object.
        if(mitarbeitervo.getPKey() == null)
        {
            mitarbeitervo.checkMandatoryFields();
            pkey = werkstattMitarbeiter.createMitarbeiter(mulchecked, mitarbeitervo);
            mitarbeitervo.setMitarbeiterid(pkey);
        }
        else
        {
            // The fetched employee is discarded; if the lookup fails, the generic catch turns that
            // into a KipasException before any update is made.
            werkstattMitarbeiter.getMitarbeiterByMitarbeiterId(mitarbeitervo.getPKey());
            // check for duplicate names only if the name has changed
            mulchecked = ((mitarbeiterVO == null) || (mitarbeiterVO.getName() == null) || !(mitarbeitervo.getName().equals(mitarbeiterVO.getName()))) && mulchecked;
            // The duplicate-name check is kept only when there is no baseline name or the name has
            // changed; for example, baseline "Meier" and incoming "Meier" with mulchecked true
            // gives false.
            werkstattMitarbeiter.updateMitarbeiter(mulchecked, mitarbeitervo);
        }

        // The clone becomes the new baseline, so storageNeeded then reports false for the same
        // data.
        mitarbeiterVO = (MitarbeiterVO)mitarbeitervo.clone(); // gespeicherte Version ist aktuellste Version
        // A non-null leaving date blocks the account currently held by benutzerverwaltungModel, so
        // the matching employee must have been bound first.
        if(mitarbeiterVO.getAusgeschieden() != null)
        {
          blockUseraccount();
        }
        else
        {
          unBlockUseraccount();
        }
    }
    catch(MultipleEntityException ex)
    {
        throw ex;
    }
    catch(MissingMandatoryFieldsException ex)
    {
        throw ex;
    }
    catch(Exception ex)
    {
      // Remote and other failures keep only their message.
      throw new KipasException(ex.getMessage());
    }
    return mitarbeiterVO;

  }
  
  public CommonKipasVO getVo(Integer pkey) 
  {
      
      try
      {
          mitarbeiterVO = werkstattMitarbeiter.getMitarbeiterByMitarbeiterId(pkey);
          // The employee's own key is stored in werkstattId here.
          werkstattId = mitarbeiterVO.getPKey(); 
      }
      catch(Exception ex)
      {
          // Any failure, including a null result, leaves an empty MitarbeiterVO as the current
          // employee instead of throwing.
          mitarbeiterVO = new MitarbeiterVO();
      }

      return mitarbeiterVO;
  }
  
  public CommonKipasVO getVo(String pkey) 
  {
      try
      {
        Integer pKey = new Integer(pkey);
        mitarbeiterVO = (MitarbeiterVO)getVo(pKey);
        werkstattId = mitarbeiterVO.getPKey(); 
      }
      catch(NumberFormatException ex)
      {
          // Only a non-numeric key reaches this branch, because getVo(Integer) catches its own
          // failures.
          mitarbeiterVO = new MitarbeiterVO();
      }
      return mitarbeiterVO;
  }
  
  public CommonKipasVO getVo() 
  {
      return mitarbeiterVO;
  }

     /**
  * Returns name/pkey wrappers of all employees of the workshop with the given seal number.
  */
  public Collection getMitarbeiter(String plombennummer) throws de.Ixsavio.Exceptions.UnsuportedParameterException 
  {
    LinkedList  resultList = new LinkedList();
    // An empty or null seal number is rejected before any server call is made.
    if((plombennummer == null) || (plombennummer.equals("")))
    {
       throw new UnsuportedParameterException("Plombennummer is null!");
    }
    else
    {
      try
      {
        WerkstattVO werkstattVO = null;

        werkstattVO = werkstattMitarbeiter.getWerkstattByPlombenNr(plombennummer);
        Collection col = werkstattMitarbeiter.getMitarbeiterByWerkstattId(werkstattVO.getPKey());
        Iterator it = col.iterator();
        MitarbeiterVO mitarbeiterVO = null;
        while(it.hasNext())
        {
         
           // This local variable hides the field, so listing employees does not change the current
           // one.
           mitarbeiterVO = (MitarbeiterVO)it.next();
           resultList.add(new NameWrapper(mitarbeiterVO.getName(), mitarbeiterVO.getPKey()));
        }

      }
      catch(RemoteException ex)
      {
          // Nothing here
      }
      catch(KipasException ex)
      {
          // Nothing here
      }    
      // After a remote or KipasException failure, the list holds only what was added before it,
      // with no error reported.
      return resultList;

    }
  }

  /**
  * Returns the employees available as testers; currently all employees of the workshop.
  */
  public Collection getPruefer(String plombennummer) throws de.Ixsavio.Exceptions.UnsuportedParameterException 
  {
      return getMitarbeiter(plombennummer);
  }

  public UserAccountVO getActUserAccount()
  {
    return (UserAccountVO)benutzerverwaltungModel.getVo();
  }

  public void signData(CommonKipasVO commonkipasvo) throws MissingMandatoryFieldsException, de.Ixsavio.Exceptions.KipasException
  {
    // Stores with the duplicate-name check turned off, even when nothing has changed.
    this.store(commonkipasvo, false);
  }

  public boolean storageNeeded(CommonKipasVO commonKipasVO)
  {
     
    if(commonKipasVO==null)
    {
      return false;
    }
    
    // else
    MitarbeiterVO dummy = (MitarbeiterVO)commonKipasVO;

    // Any difference reported by compareTo against the saved baseline counts as needing storage;
    // the argument must be a MitarbeiterVO.
    if(dummy.compareTo(mitarbeiterVO)!= 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public boolean storageNeededUserAccount(CommonKipasVO commonKipasVO)
  {
     
    if(commonKipasVO==null)
    {
      return false;
  }
   
  // else
    return benutzerverwaltungModel.storageNeeded(commonKipasVO);

  }

  public Integer getPKey()
  {
    return  mitarbeiterVO.getPKey();
  }

  public static DataAccessIf getInstance() throws KipasException
  {
    // Returns the shared instance without changing its bound employee.
    if(mitarbeiterModel ==null)
    {
      mitarbeiterModel = new MitarbeiterModel();
    }
    return mitarbeiterModel;
  }

  public static DataAccessIf getInstance(CommonKipasVO commonkipasvo) throws KipasException
  {
    MitarbeiterVO mitarbeiterVO = null;
    // A null argument binds a fresh empty employee, so later calls always find a non-null
    // mitarbeiterVO.
    if(commonkipasvo == null)
    {
      mitarbeiterVO =  new MitarbeiterVO();
    }
    else
    {
      mitarbeiterVO = (MitarbeiterVO)commonkipasvo;
    }
      if(mitarbeiterModel ==null)
    {
      mitarbeiterModel = new MitarbeiterModel();
    }
    // Binding also reloads the linked user account, which may call the server.
    mitarbeiterModel.setCommonKipasVO(mitarbeiterVO);
    return mitarbeiterModel;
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

  public void setCommonKipasVO(CommonKipasVO commonkipasvo) throws de.Ixsavio.Exceptions.KipasException 
  {
    mitarbeiterVO = (MitarbeiterVO)commonkipasvo;
    readUserdata();
  }

  private void readUserdata() throws KipasException
  {
    // Only a non-blank username triggers a lookup; a null or blank one binds an empty
    // UserAccountVO.
    if(mitarbeiterVO != null && mitarbeiterVO.getUsername()!= null && !mitarbeiterVO.getUsername().trim().equals(""))    
    {
        try
          {
            benutzerverwaltungModel.getVo(mitarbeiterVO.getUsername());
          }
          catch(KipasException ex)
          {
            // Only the not-found message is turned into an empty account; any other account error
            // propagates to the caller.
            if(ex.getMessage().equals("ACCOUNT_MGR_ERR_USER_NOT_FOUND"))
            {
              benutzerverwaltungModel.setCommonKipasVO(new UserAccountVO());
            }
            else
            {
                throw ex;
            }
          }
    }
    else
    {
        benutzerverwaltungModel.setCommonKipasVO(new UserAccountVO());
    }

  }

  public void setUserAccount(UserAccountVO useraccountvo)
  {
    benutzerverwaltungModel.setCommonKipasVO(useraccountvo);
  }

  public UserAccountVO storeUserAccount(UserAccountVO useraccountvo)
      throws  MissingMandatoryFieldsException, KipasException
  {
    UserAccountVO userAccountVO = null;

      // Returns null when the account has not changed, and stores with the duplicate check on
      // otherwise.
      if(benutzerverwaltungModel.storageNeeded(useraccountvo))
      {
        userAccountVO = (UserAccountVO)benutzerverwaltungModel.store(useraccountvo,true);
      }

    return userAccountVO;
  }

  public void unBlockUseraccount() throws KipasException
  {
      benutzerverwaltungModel.unBlockUserAccount();
  }

  private void blockUseraccount() throws KipasException
  {
      benutzerverwaltungModel.blockUserAccount();
  }

  public boolean isSigned()
  {
      // Always reports the data as signed.
      return true;
  }
  
  public CommonKipasVO store() throws KipasException, MissingMandatoryFieldsException 
  {
      // Stores the bound employee with the duplicate-name check off.
      return store(this.mitarbeiterVO,false);
  }

     public void deleteTechnician(java.lang.Integer technicianId) throws de.Ixsavio.Exceptions.KipasException
     {
      try
      {
        // If this delete throws, the user account is left in place.
        werkstattMitarbeiter.deleteMitarbeiter(technicianId);
      }
      catch(EntityDeleteException ex)
      {
          throw new KipasException(ex.getMessage());
      }
      catch(RemoteException ex)
      {
          throw new KipasException("APP_SERVER_COMMON_ERROR");
      }
      // Deletes whichever account benutzerverwaltungModel currently holds, which readUserdata set
      // from this employee's username.
      benutzerverwaltungModel.deleteUser();
    }

    public boolean technicianHasCalibrationOrDownloads()
    {
      // Defaults to true: an unsaved employee (null or negative key) or a remote failure both
      // report true.
      boolean retVal = true;
      if(mitarbeiterVO != null && mitarbeiterVO.getPKey() != null && mitarbeiterVO.getPKey().intValue()>=0)
      {
        try
        {
          retVal = werkstattMitarbeiter.technicianHasCalibrationOrDownloads(mitarbeiterVO.getPKey());
        }
        catch(RemoteException ex)
        {
           // Nothing here
        }
      }
      return retVal;
    }


    public MitarbeiterVO getMitarbeiterByUsernameCardNumber(String username, String cardDetails)
    throws de.Ixsavio.Exceptions.UnsuportedParameterException, de.Ixsavio.Exceptions.KipasException
    {
    LinkedList  resultList = new LinkedList();
    try
    {
      // The workshop is the one whose seal number is set in the "werkstatt.plombennummer"
      // property.
      String plombennummer = global.getPropertyByName("werkstatt.plombennummer");
      WerkstattVO werkstattVO = null;
      MitarbeiterVO dummy = null;
      try
      {
        werkstattVO = werkstattMitarbeiter.getWerkstattByPlombenNr(plombennummer);
        // A KipasException from either lookup leaves dummy null, so an unknown user ends as an
        // empty MitarbeiterVO rather than an error.
        dummy = werkstattMitarbeiter.getMitarbeiterByWerkstattIdUserName(werkstattVO.getPKey(),username);
      }
      catch(KipasException ex)
      {
       // Nothing here; dummy is null
      }
      if(dummy != null)
      {
        // A non-blank card must match the stored card exactly; a blank card with a stored card is
        // accepted without comparing.
        if(cardDetails != null && cardDetails.trim().length() > 0 && dummy.getCardDetails() != null)
        {
          if(!cardDetails.equals(dummy.getCardDetails()))
          {
            throw new KipasException("CHIPCARD_NOT_ASSIGNED_TO_USER");
          }
        }
        else if((cardDetails != null) && (dummy.getCardDetails() == null))
        {
            // A card string, even an empty one, is refused when the employee has no stored card; a
            // null card skips all card checks.
            throw new KipasException("CHIPCARD_NOT_ASSIGNED_TO_USER");
        }
        // The found employee becomes the bound employee, but its user account is not reloaded
        // here.
        mitarbeiterVO = (MitarbeiterVO)dummy.clone();
      }
      else
      {
          mitarbeiterVO = new MitarbeiterVO();
      }
    }
    catch(RemoteException ex)
    {
         throw new KipasException("APP_SERVER_COMMON_ERROR");
    }
    return mitarbeiterVO;
  }
  
  

  public Integer getMitarbeiterIdByMitarbeiterName(String mitarbeiterName) throws de.Ixsavio.Exceptions.KipasException 
  {

        String plombennummer = global.getPropertyByName("werkstatt.plombennummer");
        Integer mitarbeiterId = new Integer(-1);

        WerkstattVO werkstattVO = null;
        MitarbeiterVO dummy = null;
        try
        {
          werkstattVO = werkstattMitarbeiter.getWerkstattByPlombenNr(plombennummer);
          Collection col = werkstattMitarbeiter.getMitarbeiterByWerkstattId(werkstattVO.getPKey());
          Iterator it = col.iterator();
          MitarbeiterVO mitarbeiterVO = new MitarbeiterVO();
          boolean found = false;
          // The first employee whose name equals the argument exactly is taken; a null name in the
          // list ends the search with an exception.
          while((it.hasNext())&&(!found))
          {
            mitarbeiterVO = (MitarbeiterVO)it.next();
            found = (mitarbeiterVO.getName()).equals(mitarbeiterName);
          }

          if(found)
          {
            mitarbeiterId = mitarbeiterVO.getMitarbeiterid();
          }
          else
          {
              throw new KipasException("NO_EMPLOYEE_FOUND");
          }
        }
        catch(Exception ex)
        {
          // The NO_EMPLOYEE_FOUND exception thrown above is caught here and rethrown with the same
          // message, as is every other failure.
          throw new KipasException(ex.getMessage());
        }
        return mitarbeiterId;
    }
  
  
}
