package de.garnetec.KIPAS20.Dialog.Model;

import de.Ixsavio.Dialog.Model.AbstractModel;
import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.NothingToDoException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Interfaces.ModelInterface.DataAccessIf;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;
import de.garnetec.KIPAS20.ValuedObjects.LicenseCardConfigVO;
import de.garnetec.KIPAS20.ValuedObjects.MitarbeiterVO;
import de.garnetec.KIPAS20.ValuedObjects.WerkstattVO;
import de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen.WerkstattMitarbeiterdatenAendern;
import de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen.WerkstattMitarbeiterdatenAendernHome;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Logger;

/**
 * Client-side model for one workshop record. It forwards loading, saving, license checks and
 * request-file export to the remote bean in werkstattMgr. The last loaded or stored workshop is
 * cached in werkstattVO, and the single shared instance is handed out by getInstance.
 */
public class WerkstattModel extends AbstractModel
    implements DataAccessIf
{
	/**
	 * Used as the source-class argument in every logger entering, exiting and throwing call in
	 * this class.
	 */
	private static final String CLASSNAME = de.garnetec.KIPAS20.Dialog.Model.WerkstattModel.class.getName();

	private static final Logger logger = Logger.getLogger(CLASSNAME);

    /**
     * Created once by initMgr during construction, and every remote call in this class goes
     * through it. After a constructor returns normally it is set, because initMgr throws instead
     * of leaving it empty.
     */
    private WerkstattMitarbeiterdatenAendern werkstattMgr;
    private GlobalLangSpecificText globalLangSpecificText;
    // Singleton Pattern
    private static WerkstattModel werkstattModel = null;
    /**
     * Holds MitarbeiterModel entries and is filled only by createMitarbeiterInstance.
     * getMitarbeiter and getNameWrapperList read only this list, so they find nothing until that
     * method has run.
     */
    private LinkedList mitarbeiterCol;
    /**
     * Shared Global instance, used here for the installation country, the seal-number property and
     * the upload path.
     */
    protected Global global = Global.getInstance();
    /**
     * Cached current workshop. It is replaced by getVo, store, setCommonKipasVO and
     * setLicenseData, and stays null after the no-argument constructor until one of them runs.
     */
    protected WerkstattVO werkstattVO = null;
    

    /**
     * Private, so instances come only from getInstance. If initMgr throws, the KipasException
     * propagates and getInstance stores no instance.
     */
    private WerkstattModel() throws KipasException
    {
    	super();
    	logger.entering(CLASSNAME, "WerkstattModel");
    	globalLangSpecificText = GlobalLangSpecificText.getInstance();
        mitarbeiterCol = new LinkedList();
        
        werkstattVO = null;
        initMgr();
        logger.exiting(CLASSNAME, "WerkstattModel");
    }


    /**
     * The superclass no-argument constructor still runs implicitly here, even without an explicit
     * super() call.
     */
    private WerkstattModel(WerkstattVO werkstattvo) throws KipasException
    {
        logger.entering(CLASSNAME, "WerkstattModel");
        werkstattMgr = null;
        globalLangSpecificText = GlobalLangSpecificText.getInstance();
        mitarbeiterCol = new LinkedList();
        
        werkstattVO = werkstattvo;

        initMgr();
        logger.exiting(CLASSNAME, "WerkstattModel");
    }

    private void initMgr()
        throws KipasException
    {
    	logger.entering(CLASSNAME, "initMgr");
        try
        {
        	// globalBean is not declared in this class, so it comes from the superclass; the home
        	// is looked up by bean name and then a session object is created from it.
        	WerkstattMitarbeiterdatenAendernHome home = (WerkstattMitarbeiterdatenAendernHome)globalBean.getEJBHome("WerkstattMitarbeiterdatenAendernBean");
        	werkstattMgr = home.create();
        }
        catch(Exception exc)
        {
        	logger.throwing(CLASSNAME, "initMgr", exc);
            // Any failure, including a failed cast of the home, becomes a KipasException whose
            // message has the cause's message appended directly.
            throw new KipasException("MgrInit failed!" + exc.getMessage());
        }
        logger.exiting(CLASSNAME, "initMgr");
    }

    /**
     * Speichert die übergebenen Daten nur, wenn sie sich von den aktuellen
     * Werkstattdaten unterscheiden.
     */
    public CommonKipasVO storeChecked(CommonKipasVO commonKipasVO, boolean mulchecked)
        throws KipasException, MissingMandatoryFieldsException
    {
    	// Compares the input with the cached werkstattVO through storageNeeded. When they are
    	// equal, or the input is null, the input comes back unchanged and no remote call is made.
    	logger.entering(CLASSNAME, "storeChecked");
        if(storageNeeded(commonKipasVO))
        {
        	logger.exiting(CLASSNAME, "storeChecked");
            return store(commonKipasVO, mulchecked);
        }
        else
        {
        	logger.exiting(CLASSNAME, "storeChecked");
            return commonKipasVO;
        }
    }


    public CommonKipasVO store(CommonKipasVO commonKipasVO, boolean mulchecked)
        throws MissingMandatoryFieldsException, KipasException
    {
    	logger.entering(CLASSNAME, "store");
        Integer pkey = null;
        // Any CommonKipasVO that is not a WerkstattVO fails this cast with a ClassCastException,
        // which is outside the try block and so propagates unwrapped.
        WerkstattVO werkstattvo = (WerkstattVO)commonKipasVO;
        try
        {
        	werkstattvo.checkMandatoryFields();

            // A null or negative id marks a new record, so for example an id of -1 takes the
            // create branch.
            if((werkstattvo.getWerkstattId() == null) || (werkstattvo.getWerkstattId().intValue() < 0))
            {
                // pkey is still null at this point, so this clears the id before the record is
                // created.
                werkstattvo.setWerkstattId(pkey);
                //TODO testen, ob dieser Seiteneffekt hier nötig ist (ist ggfs. im Client nicht unbedingt erwünscht)
                werkstattvo.deleteFingerPrint();
                werkstattvo.deleteCryptedData();
                pkey = werkstattMgr.createWerkstatt(werkstattvo);
            }
            else
            {
            	werkstattMgr.updateWerkstatt(werkstattvo);
            }
            // Reloads by seal number so that the cache holds the server's state. If the lookup
            // fails, getVo yields an empty WerkstattVO instead of throwing, and that empty object
            // becomes the cache.
            werkstattvo = (WerkstattVO)getVo(werkstattvo.getPlombennummer());
            // Stores the seal number as a global property so it is known outside this model.
            global.updateProperty("werkstatt.plombennummer", werkstattvo.getPlombennummer());
            werkstattVO = werkstattvo;
        }
        catch(MissingMandatoryFieldsException missingmandatoryfieldsexception)
        {
            // passthrou
        	logger.throwing(CLASSNAME, "store", missingmandatoryfieldsexception);
            throw missingmandatoryfieldsexception;
        }
        catch(KipasException ex)
        {
        	logger.throwing(CLASSNAME, "store", ex);
        	throw ex;
        }
        catch(IOException ex)
        {
        	logger.throwing(CLASSNAME, "store", ex);
        	throw new KipasException("COULD_NOT_RELOAD_PROPS");
        }
        catch(Exception exc)
        {
        	logger.throwing(CLASSNAME, "store", exc);
            // The cause's message is appended directly after STORAGE_ERROR with no separator.
            throw new KipasException("STORAGE_ERROR" + exc.getMessage());
        }
    	logger.exiting(CLASSNAME, "store", werkstattvo);
    	return werkstattvo;
    }


	/**
	 * Looks the workshop up by its id. On any failure it caches and returns a new, empty
	 * WerkstattVO, so this path never returns null and a miss shows up only in the log.
	 */
	public CommonKipasVO getVo(Integer pkey)
	{
		logger.entering(CLASSNAME, "getVo");
		try
		{
			werkstattVO = werkstattMgr.getWerkstattByWerkstattId(pkey);
		}
		catch(Exception ex)
		{
	     	logger.throwing(CLASSNAME, "getVo", ex);
	        werkstattVO = new WerkstattVO();
		}
		logger.exiting(CLASSNAME, "getVo");
		return this.werkstattVO;
	}

	/**
	 * Same as the id lookup, but by seal number. A failure also replaces the cache with an empty
	 * WerkstattVO.
	 */
	public CommonKipasVO getVo(String pkey)
	{
    	logger.entering(CLASSNAME, "getVo", pkey);
        try
        {
        	werkstattVO = werkstattMgr.getWerkstattByPlombenNr(pkey);
        }
        catch(Exception ex)
        {
        	logger.throwing(CLASSNAME, "getVo", ex);
            werkstattVO = new WerkstattVO();
        }
       	logger.exiting(CLASSNAME, "getVo", werkstattVO);
        return this.werkstattVO;
	}



	/**
	 * Existence is decided only by whether the remote lookup throws. The looked-up record is
	 * discarded and the cache is left untouched, unlike getVo.
	 */
	public boolean isExistingWorkshop(String sealnumber)
	{
		logger.entering(CLASSNAME, "isExistingWorkshop", sealnumber);
		boolean retVal = false;

		try
		{
			werkstattMgr.getWerkstattByPlombenNr(sealnumber);
			retVal = true;
		}
		catch(Exception ex)
		{
			logger.throwing(CLASSNAME, "isExistingWorkshop", ex);
			retVal = false;
		}

		logger.exiting(CLASSNAME, "isExistingWorkshop");

		return retVal;
	}

	
    /**
     * A null input means nothing to store. Otherwise any nonzero compareTo result against the
     * cached workshop means the data differs and must be stored.
     */
    public boolean storageNeeded(CommonKipasVO commonKipasVO)
    {
	    logger.entering(CLASSNAME, "storageNeeded", commonKipasVO);
        if(commonKipasVO == null)
        { 
            logger.exiting(CLASSNAME, "storageNeeded");
            return false;
        }

        WerkstattVO dummy = (WerkstattVO)commonKipasVO;
        if(dummy.compareTo(werkstattVO) != 0 )
        {
            logger.exiting(CLASSNAME, "storageNeeded");
            return true;
        }
        else
        {
            logger.exiting(CLASSNAME, "storageNeeded");
            return false;
        }
    }

	/**
	 * Reads the id from the cache without a null check, so it needs werkstattVO to be set.
	 */
	public Integer getPKey()
	{
		logger.entering(CLASSNAME, "getPKey");
		logger.exiting(CLASSNAME, "getPKey");
		return werkstattVO.getPKey();
	}

	/**
	 * Does nothing when no workshop is cached.
	 */
	public void setPKey(Integer pkey)
	{
    	logger.entering(CLASSNAME, "setPKey", pkey);
		if(null != werkstattVO)
	    	werkstattVO.setWerkstattId(pkey);

		logger.exiting(CLASSNAME, "setPKey");
	}
    
    /**
     * Fetches the employees of the cached workshop and wraps each one through
     * MitarbeiterModel.getInstance before appending it. Failures are only logged, and entries
     * added before a failure stay in the list.
     */
    public void createMitarbeiterInstance()
    {
	    logger.entering(CLASSNAME, "createMitarbeiterInstance");
        Collection col;

        try
        {
            col = werkstattMgr.getMitarbeiterByWerkstattId(this.werkstattVO.getPKey());
            Iterator it = col.iterator();
            while(it.hasNext())
            {
                mitarbeiterCol.add(MitarbeiterModel.getInstance((MitarbeiterVO)it.next()));
            }
        }
        catch(Exception exc)
        {
        	logger.throwing(CLASSNAME, "createMitarbeiterInstance", exc);
        }

        logger.exiting(CLASSNAME, "createMitarbeiterInstance");
    }

    /**
     * Does a linear search with equals on each model's key and returns the first match. When
     * nothing matches, including when the list is empty, it throws EntityNotFoundException.
     */
    public MitarbeiterModel getMitarbeiter(Integer pkey)
        throws EntityNotFoundException
    {
    	logger.entering(CLASSNAME, "getMitarbeiter");

    	int i = 0;
        while(i < mitarbeiterCol.size() && !((MitarbeiterModel)mitarbeiterCol.get(i)).getPKey().equals(pkey)) 
            i++;
        
        if(i < mitarbeiterCol.size())
        {
        	logger.exiting(CLASSNAME, "getMitarbeiter");
            return (MitarbeiterModel)mitarbeiterCol.get(i);
        }
        else
        {
        	logger.exiting(CLASSNAME, "getMitarbeiter");
        	throw new EntityNotFoundException("Mitarbeiter with PKey " + pkey + " not found!"); 
        }
    }

    public MitarbeiterDbNav getMitarbeiterDbNav()
        throws KipasException
    {
    	logger.entering(CLASSNAME, "getMitarbeiterDbNav");

    	// The navigator is bound to the cached workshop's key and is searched before it is
    	// returned, so callers receive it already filled.
    	MitarbeiterDbNav mitarbeiterDbNav = new MitarbeiterDbNav(this.werkstattVO.getPKey());
    	mitarbeiterDbNav.search();
    	mitarbeiterDbNav.getAll().toArray();

    	logger.exiting(CLASSNAME, "getMitarbeiterDbNav");
        return mitarbeiterDbNav;
    }



    /**
     * Builds one NameWrapper of name and key per cached employee model, in list order. The result
     * is an empty list if createMitarbeiterInstance has not filled mitarbeiterCol.
     */
    public Collection getNameWrapperList()
    {
    	logger.entering(CLASSNAME, "getNameWrapperList");

    	java.util.LinkedList resultList = new java.util.LinkedList();
        Integer pkey = null;
        String name = "";

        Iterator it = this.mitarbeiterCol.iterator();
        while(it.hasNext())
        {
            MitarbeiterVO mitarbeiterVO = (MitarbeiterVO)((MitarbeiterModel)it.next()).getVo();
            pkey = mitarbeiterVO.getPKey();
            name = mitarbeiterVO.getName();
            resultList.add(new NameWrapper(name,pkey));
        }

    	logger.exiting(CLASSNAME, "getNameWrapperList");

        return resultList;
    }

	public static DataAccessIf getInstance()
	    throws KipasException
	{
		logger.entering(CLASSNAME, "getInstance");
		// Whichever getInstance overload is called first decides which constructor builds the
		// shared instance.
		if(werkstattModel == null)
		{
	    	werkstattModel = new WerkstattModel();
		}
    	logger.exiting(CLASSNAME, "getInstance");
	    return werkstattModel;
	}


	/**
	 * The argument is used only when no instance exists yet. Otherwise the existing instance is
	 * returned with its current werkstattVO, and the argument is ignored.
	 */
	public static DataAccessIf getInstance(CommonKipasVO commonkipasvo)
	    throws KipasException
	{
		logger.entering(CLASSNAME, "getInstance");
		if(werkstattModel == null)
		{
	    	werkstattModel = new WerkstattModel((WerkstattVO)commonkipasvo);
		}
		logger.exiting(CLASSNAME, "getInstance");
	    return werkstattModel;
	}

    public byte[] getXML(boolean werkstatt, boolean mitarbeiter, String requestid)
        throws KipasException, NothingToDoException
    {
    	logger.entering(CLASSNAME, "getXML");

    	byte xmlString[] = new byte[0];
		
		try
		{
	    	// Passes the installation country from the global properties along with the flags and
	    	// request id to the server-side XML builder.
	    	xmlString = werkstattMgr.createXml(werkstatt, mitarbeiter, requestid, global.getPropertyByName("common.app.instCountry"));
   			if(xmlString.length <= 0)
	    	{
	    		// An empty result means nothing has changed. This exception is not caught by the
	    		// RemoteException handler below, so it reaches the caller.
	    		throw new NothingToDoException("Data has not changed");
	    	}
		}
		catch(RemoteException ex)
		{
	    	logger.throwing(CLASSNAME, "getXML", ex);
	    	throw new KipasException("APP_SERVER_COMMON_ERROR");
		}

    	logger.exiting(CLASSNAME, "getXML", xmlString);
	    return xmlString;
    }


	/**
	 * Delegates to the server; only RemoteException is mapped, to APP_SERVER_COMMON_ERROR.
	 */
	public boolean hasLicense(int modulid)
		throws KipasException
	{
		logger.entering(CLASSNAME, "hasLicense");

		boolean retVal = false;
		try
		{
			retVal = werkstattMgr.hasLicense(modulid);
		}
		catch(RemoteException ex)
		{
	    	logger.throwing(CLASSNAME, "hasLicense", ex);
	    	throw new KipasException("APP_SERVER_COMMON_ERROR");
		}

		logger.exiting(CLASSNAME, "hasLicense");
		return retVal;
	}

	/**
	 * Same as hasLicense, but checks a submodule within the given module.
	 */
	public boolean hasSubLicense(int modulid, int submodulid)
		throws KipasException
	{
		logger.entering(CLASSNAME, "hasSubLicense");

		boolean retVal = false;
		try
		{
			retVal = werkstattMgr.hasSubLicense(modulid, submodulid);
		}
		catch(RemoteException ex)
		{
	    	logger.throwing(CLASSNAME, "hasSubLicense", ex);
	    	throw new KipasException("APP_SERVER_COMMON_ERROR");
		}

		logger.exiting(CLASSNAME, "hasSubLicense");
		return retVal;
	}


	/**
	 * Returns the cached workshop as it is, which may be null.
	 */
	public CommonKipasVO getVo()
	{
		logger.entering(CLASSNAME, "getVo");
		logger.exiting(CLASSNAME, "getVo");
		return this.werkstattVO;
	}

	/**
	 * Signing here is a store with mulchecked false. The returned object is dropped, but store has
	 * already updated the cache.
	 */
	public void signData(CommonKipasVO commonkipasvo)
			throws MissingMandatoryFieldsException, KipasException
	{
		logger.entering(CLASSNAME, "signData");
		
	    store(commonkipasvo, false);
		
		logger.exiting(CLASSNAME, "signData");
	}

	/**
	 * Replaces the cache without any remote call. Values that are not a WerkstattVO fail the cast.
	 */
	public void setCommonKipasVO(CommonKipasVO commonkipasvo)
	{
		logger.entering(CLASSNAME, "setCommonKipasVO", commonkipasvo);
		this.werkstattVO = (WerkstattVO)commonkipasvo;
		logger.exiting(CLASSNAME, "setCommonKipasVO");
	}


	/**
	 * When no workshop is cached, the result counts as signed.
	 */
	public boolean isSigned()
	{
		logger.entering(CLASSNAME, "isSigned");
		boolean retVal = true;
				
		if(werkstattVO != null)
		{
			retVal =  werkstattVO.isSignedCorrect();
		}

		logger.exiting(CLASSNAME, "isSigned");
		return retVal;
	}

	
	public boolean requestWerkstattNecessary()
	{
		logger.entering(CLASSNAME, "requestWerkstattNecessary");
		
    	boolean retVal = false;
		// True only for a cached workshop with a key of at least 0 that is not correctly signed
		// and has a null or blank request id. For example, key 5, unsigned, with request id "  "
		// gives true; the same record with a request id set gives false.
		if((werkstattVO != null) && (werkstattVO.getPKey().intValue() >= 0))
		{
			retVal =  (!werkstattVO.isSignedCorrect() &&
				       (werkstattVO.getRequestId() == null || (werkstattVO.getRequestId().trim()).equals("")));
        	logger.exiting(CLASSNAME, "requestWerkstattNecessary");
        	return retVal;
		}
        
		logger.exiting(CLASSNAME, "requestWerkstattNecessary");
		return false;
	}

	
	public boolean requestMitarbeiterNecessary()
	{
		logger.entering(CLASSNAME, "requestMitarbeiterNecessary");
		
		// The result does not depend on any data: this method returns true in every case.
		boolean mitarbeiterChanged = true;
		
    	logger.exiting(CLASSNAME, "requestMitarbeiterNecessary");
    	return true;
	}


	/**
	 * Writes the XML for the given flags to filename, replacing any existing content. When there
	 * is nothing to send, the NothingToDoException is only logged, no file is written, and the
	 * method returns normally.
	 */
	public void saveXmlRequest(String filename, String requestid, boolean werkstattchanged, boolean mitarbeiterchanged)
		throws KipasException
	{
		logger.entering(CLASSNAME, "saveXmlRequest");
		
		FileOutputStream fout = null;

		byte cipherData[] = null;
		try
		{
			cipherData = getXML(werkstattchanged, mitarbeiterchanged, requestid);
			fout = new FileOutputStream(filename, false);
	    	fout.write(cipherData, 0, cipherData.length);
			fout.close();
		}
		catch(NothingToDoException ex)
		{
			logger.throwing(CLASSNAME, "saveXmlRequest", ex);
		}
		catch(Exception ex)
		{
			// Any other failure, whether from the remote call or from file output, is reported as
			// REQUEST_FILE_NOT_SAVED.
			logger.throwing(CLASSNAME, "saveXmlRequest", ex);
			throw new KipasException("REQUEST_FILE_NOT_SAVED");
		}

		logger.exiting(CLASSNAME, "saveXmlRequest");
	}
	
	
	/*
	 * Request-Id: Plombennummer + Tag, Monat, Stunde und Minute des aktuellen Datums.
	 */
    public String getRequestId()
    {
    	logger.entering(CLASSNAME, "getRequestId");
    	String dummy;
    	dummy ="";

		// Appends day, month, hour and minute without padding. Calendar.MONTH is zero-based and
		// Calendar.HOUR is the 12-hour field, so seal "AB1" on day 5, month index 2, hour 3,
		// minute 7 gives "AB15237".
		dummy = this.werkstattVO.getPlombennummer();
	    dummy += globalLangSpecificText.getActDate().get(java.util.Calendar.DAY_OF_MONTH);
		dummy += globalLangSpecificText.getActDate().get(java.util.Calendar.MONTH);
		dummy += globalLangSpecificText.getActDate().get(java.util.Calendar.HOUR);
		dummy += globalLangSpecificText.getActDate().get(java.util.Calendar.MINUTE);

    	logger.exiting(CLASSNAME, "getRequestId", dummy);
    	return dummy;
    }
	
	public String saveXmlRequest(boolean werkstattreq, boolean mitarbeiterreq)
		throws UnsuportedParameterException, KipasException
	{
		logger.entering(CLASSNAME, "saveXmlRequest");
		
		String filename ="";
		String dummy ="";

		// Rejects the call before any file name is built when no workshop is cached.
		if(null == this.werkstattVO)
		{
			throw new UnsuportedParameterException("WerkstattId is null");
		}

		// Builds the same id as getRequestId, inline.
		dummy = this.werkstattVO.getPlombennummer();
	    dummy += globalLangSpecificText.getActDate().get(java.util.Calendar.DAY_OF_MONTH);
		dummy += globalLangSpecificText.getActDate().get(java.util.Calendar.MONTH);
		dummy += globalLangSpecificText.getActDate().get(java.util.Calendar.HOUR);
		dummy += globalLangSpecificText.getActDate().get(java.util.Calendar.MINUTE);

		// With upload path /up, the file becomes /up/AB15237.req for the id above.
		filename = global.getUploadPath() + File.separator + dummy + ".req";

		saveXmlRequest(filename, dummy, werkstattreq, mitarbeiterreq);
		// Refreshes the cache from the server by seal number. The return value is not needed
		// because getVo updates werkstattVO itself.
		dummy = this.werkstattVO.getPlombennummer();
		this.getVo(dummy);

		logger.exiting(CLASSNAME, "saveXmlRequest", filename);
		return filename;
	}

	public Collection getUnsignedMitarbeiter()
			throws EntityNotFoundException, RemoteException
	{
		logger.entering(CLASSNAME, "getUnsignedMitarbeiter");
		
		// Delegates directly to the server and lets its exceptions propagate unwrapped.
		Collection col = this.werkstattMgr.getUnsignedMitarbeiter();

		logger.exiting(CLASSNAME, "getUnsignedMitarbeiter");
		return col;
	}

	public Collection getAllMitarbeiter()throws KipasException
	{
		try
		{
			logger.entering(CLASSNAME, "getAllMitarbeiter");
			// Returns the server's employee objects directly and leaves mitarbeiterCol unchanged.
			// Any failure, including a missing cached workshop inside getPKey, becomes a
			// KipasException with the original message.
			Collection col = this.werkstattMgr.getMitarbeiterByWerkstattId(this.getPKey());
			logger.exiting(CLASSNAME, "getAllMitarbeiter");
    		return col;
		}
		catch(Exception ex)
		{
			logger.throwing(CLASSNAME, "getAllMitarbeiter", ex);
			throw new KipasException(ex.getMessage());
		}
	}

	
	public CommonKipasVO store()throws KipasException, MissingMandatoryFieldsException
	{
		logger.entering(CLASSNAME, "store");
		// Stores the cached workshop. If the cache is null, the mandatory-field check fails and
		// the call ends in store's generic STORAGE_ERROR branch.
		CommonKipasVO dummy = store(this.werkstattVO, false);
		logger.exiting(CLASSNAME, "store");
		return dummy;
	}

	public void setLicenseData(byte[] licenseData, int licVersion) throws KipasException
	{
		logger.entering(CLASSNAME, "setLicenseData");
		try
		{
			// The server applies the license data and returns the updated workshop, which replaces
			// the cache.
			this.werkstattVO = werkstattMgr.doLicensing(licenseData, licVersion);
		}
	    catch(KipasException ex)
		{
		    logger.throwing(CLASSNAME, "setLicenseData", ex);
		    throw ex;
		}
	    catch(Exception ex)
		{
		    logger.throwing(CLASSNAME, "setLicenseData", ex);
		    throw new KipasException("APP_SERVER_COMMON_ERROR");
	    
		}
		logger.exiting(CLASSNAME, "setLicenseData");
	}


	public URL getDistributorUrl() throws KipasException
	{
		try
		{
			logger.entering(CLASSNAME, "getDistributorUrl");
			String url = werkstattMgr.getDistributorUrl();
			String protocol = "";
			if(url.indexOf("http:") == -1)
			{
				protocol = "http://";
			}
			logger.exiting(CLASSNAME, "getDistributorUrl", (protocol + url));
			return new URL (protocol + url);
		}
		catch(Exception ex)
		{
	        logger.throwing(CLASSNAME, "getDistributorUrl", ex);
	        throw new KipasException(ex.getMessage());
		}
	}


	public long requestLicense(int modulId, int subModulId) throws KipasException
	{
		logger.entering(CLASSNAME, "requestLicense");
		// The -1 is only a starting value; on success the server's value is returned as it is.
		long retVal = -1;

        try
		{
            retVal  = werkstattMgr.requestLicense(modulId, subModulId);
        }
        catch(KipasException ex)
		{
            logger.throwing(CLASSNAME, "requestLicense", ex);
            throw ex; // passthrou
        }
		catch(Exception ex)
		{
	        logger.throwing(CLASSNAME, "requestLicense", ex);
            throw new KipasException("APP_SERVER_COMMON_ERROR");
		}

        return retVal;
	}
	

	/**
	 * Releases a license by session id, with the same exception mapping as requestLicense.
	 */
	public void releaseLicense(long sessionId, int modulId, int subModulId) throws KipasException
	{
		logger.entering(CLASSNAME, "releaseLicense");
        try
		{
            werkstattMgr.releaseLicense(sessionId, modulId, subModulId);
        }
        catch(KipasException ex)
		{
        	logger.throwing(CLASSNAME, "releaseLicense", ex);
            throw ex; // passthrou
        }
		catch(Exception ex)
		{
		    logger.throwing(CLASSNAME, "releaseLicense", ex);
            throw new KipasException("APP_SERVER_COMMON_ERROR");
		}
		logger.exiting(CLASSNAME, "releaseLicense");
	}
	
	
	public LicenseCardConfigVO getLicenseCardConfigVO()
	{
		logger.entering(CLASSNAME, "getLicenseCardConfigVO");
		LicenseCardConfigVO retVal = null; 
		
		try	
		{
			// Only RemoteException is caught here. Other exceptions from the bean call still reach
			// the caller.
			retVal = werkstattMgr.getLicenseCardConfig();
		}
		catch(RemoteException ex)
		{
			// Im Fehlerfall mit einer leeren Konfiguration weiterarbeiten.
			retVal = new LicenseCardConfigVO();	
		}
		
		
		return retVal;
	}
}
