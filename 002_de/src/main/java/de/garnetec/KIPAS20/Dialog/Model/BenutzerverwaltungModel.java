package de.garnetec.KIPAS20.Dialog.Model;

import de.Ixsavio.AccountManager.Database.GeneralAccountException;
import de.Ixsavio.AccountManager.Login;
import de.Ixsavio.Dialog.Model.AbstractModel;
import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.NotImplemented;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Interfaces.ModelInterface.DataAccessIf;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.Ixsavio.j2ee.Exceptions.naming.KipasNamingException;
import de.garnetec.KIPAS20.GlobalBean;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;
import de.garnetec.KIPAS20.ValuedObjects.MitarbeiterVO;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;
import de.garnetec.KIPAS20.j2ee.Beans.AccountManager.AccountMgr;
import de.garnetec.KIPAS20.j2ee.Beans.AccountManager.AccountMgrHome;

import java.rmi.RemoteException;
import java.util.logging.Logger;

import javax.ejb.CreateException;

/**
 * This class manages the access to user data and account management.
 *
 */
public class BenutzerverwaltungModel extends AbstractModel 
	implements DataAccessIf{
	/**
	 * Holds the classname.
	 */
	private static final String className = 
		BenutzerverwaltungModel.class.getName();

	/**
	 * The local logger object.
	 */
	static Logger logger = null;
	/**
	 * The useraccountmodel.
	 */
	private static BenutzerverwaltungModel userAccountModel = null;
	/**
	 * The account manager.
	 */
	static AccountMgr accountMgr = null;
	/**
	 * The login to manage.
	 */
	Login login = null;
	/**
	 * The data bean.
	 */
	UserAccountVO actUseraccountVO = null;
	/**
	 * The data bean.
	 */
	MitarbeiterVO mitarbeiterVO = null;
	/**
	 * Info on logged in status.
	 */
	boolean loggedIn = false;
	/**
	 * Info on logged in using chipcard.
	 */
	boolean chipcardLogin = false;
	
	// -----------------------------------------------------------------------
	// Singleton and initializing code
	// -----------------------------------------------------------------------
	/**
	 * Creates the model and initializes the account manager.
	 * @throws KipasException Gets thrown if the manager could not be initialized.
	 */
	private BenutzerverwaltungModel() throws KipasException{
		// The static logger must be set before initMgr runs, because the catch blocks in initMgr
		// write to it.
		logger = Logger.getLogger("BenutzerverwaltungModel");
		login = null;
		initMgr();
	}

    /**
     * Gets the single instance of this class.
     * This class is implemented as a singleton.
     * @return the single instance of this class.
     * @throws KipasException
     */
    public static DataAccessIf getInstance() throws KipasException{
    	// Created lazily on first use. If construction throws, the field stays null and the next
    	// call tries again.
    	if(userAccountModel == null){
    		userAccountModel = new BenutzerverwaltungModel();
    	}
    	return userAccountModel;
    }

    /**
     * This overload always fails with NotImplemented.
     */
    public static DataAccessIf getInstance(Integer pkey) 
    	throws KipasException, NotImplemented{
    	throw new NotImplemented("");
    }

    /**
     * This overload always fails with NotImplemented.
     */
    public static DataAccessIf getInstance(CommonKipasVO commonkipasvo) 
    	throws KipasException, NotImplemented{
		throw new NotImplemented("");
    }

    /**
     * Returns the same single instance as getInstance().
     */
    public static DataAccessIf getInstance(String name) 
    	throws KipasException{
    	if(userAccountModel == null){
    		userAccountModel = new BenutzerverwaltungModel();
    	}
    	
    	// get user data for given username
		getUserData(name);
    	
    	return userAccountModel;
    }

	/**
	 * Initializes the account manager.
	 * @throws KipasException Gets thrown if the manager could not be initialized e.g.
	 * if the server is not available.
	 */
	private static void initMgr() throws KipasException{
		try{
			GlobalBean 	globalBean = GlobalBean.getInstance();
		
			// The remote account manager is static, so it is shared by every caller of this model.
			accountMgr = ((AccountMgrHome)globalBean
				.getEJBHome("AccountMgrBean"))
				.create();
		}catch(KipasNamingException ex){
			logger.warning(ex.getMessage());
			throw new KipasException("COULD_NOT_FIND_BEAN");
		} catch (CreateException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		} catch (RemoteException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
    }
    
	/**
	 * Attempts to store the current object.
	 * @param commonKipasVO The modified object to be stored.
	 * @param dochecks Not evaluated; mandatory fields are always checked.
	 * @return The stored VO. 
	 * @throws KipasException Invoked for failures.
	 * @throws MissingMandatoryFieldsException This is thrown if
	 * not all mandatory fields where filled.
	 */
	public CommonKipasVO storeChecked(CommonKipasVO commonKipasVO, boolean dochecks) 
		throws MissingMandatoryFieldsException, KipasException{

		// Storing is refused until a login exists. dochecks is not evaluated; mandatory fields are
		// always checked.
		if(login == null){
			throw new KipasException("ACCOUNT_MGR_ERR_INSUFFICENT_RIGHTS");
		}
			
		// The passed VO must be a UserAccountVO and actUseraccountVO must already be set. Its pkey
		// overwrites the one in the passed object, so a store always targets the account currently
		// loaded.
		UserAccountVO userAccountVO =(UserAccountVO) commonKipasVO;
		
		// preserve pkey
		userAccountVO.setPKey(actUseraccountVO.getPKey());
	
		// perform checks
		userAccountVO.checkMandatoryFields();
		
		try{
			// Every failure, including a server error, is rethrown with the original message. The
			// model keeps a clone, not the returned reference.
			userAccountVO = accountMgr.storeUser(login, userAccountVO);
			
			// reassign
			actUseraccountVO = (UserAccountVO)userAccountVO.clone(); 
		}catch(Exception ex){
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		}
		
		return userAccountVO;
	}

	/**
	 * Attempts to store the current object.
	 * @param commonKipasVO The modified object to be stored.
	 * @param dochecks Passed on to storeChecked.
	 * @return The stored VO. 
	 * @throws KipasException Invoked for failures.
	 * @throws MissingMandatoryFieldsException This is thrown if
	 * not all mandatory fields where filled.
	 */
	public CommonKipasVO store(CommonKipasVO commonKipasVO, 
			boolean dochecks) throws KipasException,
			MissingMandatoryFieldsException{
		// dochecks is handed on, but storeChecked ignores it.
		return storeChecked(commonKipasVO, dochecks); 
	}


	/**
	 * Not supported by this model.
	 * @return Always null. 
	 */
	public CommonKipasVO store(){
		return null;
	}
    
	/**
	 * Not supported by this model.
	 * @param key The objects key.
	 * @return Always null. 
	 */
	public CommonKipasVO getVo(Integer key){
		return null;
	}

	private static void getUserData(String name){
		
	}
	
	/**
	 * Returns the object for a given key.
	 * @param key The objects key.
	 * @return The object for the given key. 
	 */
	public CommonKipasVO getVo(String key) throws KipasException{
		try{
			actUseraccountVO = accountMgr.getUserdata(key);
		}catch(GeneralAccountException ex){
			logger.throwing(className,"getVo(String pkey)",ex);
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			logger.throwing(className,"getVo(String pkey)",ex);
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
		
		return actUseraccountVO; 
	}

	/**
	 * Returns the actual user account object.
	 * @return The actual user account object. 
	 */
	public CommonKipasVO getVo(){
		return actUseraccountVO;
	}
	
	/**
	 * Tells if a store to the datasource is needed for the object.
	 * @param commonKipasVO the object to be compared stored.
	 * @return Value true if a storage is needed in the source.
	 */
	public boolean storageNeeded(CommonKipasVO commonKipasVO){
		// Defaults to true, so without a current account the caller is told to store.
		boolean retVal = true;
		
		// check wether account is already there;
		if(actUseraccountVO == null){
			logger.severe("Set actual user account first!");
		}else{
			// Any compareTo result other than 0 counts as changed.
			retVal = (actUseraccountVO.compareTo(commonKipasVO) != 0);
		}
		
		return retVal;
	}

	/**
	 * Not supported by this model.
	 * @return Always null. 
	 */
	public Integer getPKey(){
		return null;
	}

	/**
	 * Sets the commonkipas object directly where supported.
	 * @param commonkipasvo the commonkipas object to be used in the model.
	 */
	public void setCommonKipasVO(CommonKipasVO commonkipasvo){
		actUseraccountVO = (UserAccountVO)commonkipasvo;
	}

	/**
	 * Returns available usernames.
	 * @return Available username. 
	 * @throws KipasException General exception while getting data.
	 */
	public NameWrapper[] getUsernames() throws KipasException{
		try{
			// get username list
			String retStr[] = accountMgr.getUsernames();
		
			// wrap names
			NameWrapper[] namewrappedUserNames = new NameWrapper[retStr.length];
			// Ids are array positions, not account keys. For ["a","b"] the ids are 0 and 1, so
			// they are only meaningful against the same list order.
			for(int i=0; i < retStr.length; i++){
				namewrappedUserNames[i] = new NameWrapper(retStr[i], 
						new Integer(i));
			}
		
			return namewrappedUserNames;
		}catch(RemoteException ex){
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
	}
	
	/**
	 * Returns available groupnames.
	 * @return Available groupnames. 
	 * @throws KipasException Invoked for general problems.
	 */
	public NameWrapper[] getGroupNames() throws KipasException{
		try{
			// get texts for groups
			GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText.getInstance();
		
			// get groups
			NameWrapper[] retSt = accountMgr.getGroups();
		
			// wrap names
			NameWrapper[] namewrappedGroupNames = new NameWrapper[retSt.length];
			String tmpText;
			// Unlike getUsernames, the ids here are the server group ids; only the names are
			// translated.
			for(int i=0; i < retSt.length; i++){
				// get language specific representation
				tmpText = globalLangSpecificText.getElementText(retSt[i].getName());
			
				// wrap the text
				namewrappedGroupNames[i] = new NameWrapper(
						tmpText, retSt[i].getId());
			}
	
			return namewrappedGroupNames;
		}catch(RemoteException ex){
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		} catch (GeneralAccountException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		}
	}		

	/**
	* Creates a new user and sets the data as the actual user data.
	* @return The user account vo. 
	*/
	public CommonKipasVO createNewUser(){
		actUseraccountVO = new UserAccountVO();
	
		return actUseraccountVO;
	}
	
	/**
	 * Logs in a user.
	 * @param username The username to be used.
	 * @param password The password to be used.
	 * @param carddetails Cardnumber of the usercard.
	 * @throws KipasException If a problem occurs.
	 */
	public void login(String username, String password, String carddetails) 
		throws KipasException{
		// Both flags are cleared first, so a failed attempt leaves the model logged out.
		loggedIn = false;
		chipcardLogin = false;

		try{
			// first open the account
			actUseraccountVO = null;
			// open() yields the login object and login() checks the password. accountMgr.login
			// then returns the object to keep, which replaces the opened one.
			login = accountMgr.open(username);
			
			// login with password specified
			login.login(password);
			login = accountMgr.login(login);
			// loggedIn is set before the worker data loads and is cleared again if that load
			// fails. carddetails must be non-null; a blank value means a password-only login.
			loggedIn = true;
			
			try {
				// load data for the worker data
				loadMitarbeiter(username, carddetails);
				
				// if this point is reached the worker data matching the
				// cardnumber has been loaded, therefore setting the info is valid
				chipcardLogin = carddetails.trim().length() > 0;
			}catch(KipasException ex1){
				// reset login if errors appeared
				login = null;
				// login is cleared as well, so hasRight falls back to granting only right 0.
				loggedIn = false;
				logger.warning(ex1.getMessage());
				throw new KipasException(ex1.getMessage());
			}
		}catch(GeneralAccountException ex){
			// reset login if errors appeared
			login = null;
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			// reset login if errors appeared
			login = null;
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
	}

	/**
	 * Logs in a user using a chipcard.
	 * @param username The username to be used.
	 * @param chipcardhash The chipcard hash to be used for logging in.
	 * @throws KipasException If a problem occurs.
	 */
	public void loginChipcard(String username, String chipcardhash) 
		throws KipasException{
		// Both flags are cleared first, so a failed attempt leaves the model logged out.
		loggedIn = false;
		chipcardLogin = false;

		try{
			// first open the account
			actUseraccountVO = null;
			login = accountMgr.open(username);
			
			// login with the chipcard hash
			login.loginChipCard(chipcardhash);
			login = accountMgr.login(login);
			
			
			// Unlike login, no worker data is loaded on this path.
			loggedIn = true;
			chipcardLogin = true;
		}catch(GeneralAccountException ex){
			// reset login if errors appeared
			login = null;
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			// reset login if errors appeared
			login = null;
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
	}
	
	/**
	 * Creates a new user with the given attributes and access rights.
	 * @param useraccountvo User data for the new user.
	 * @param groupid Groupid for access rights.
	 * @return User account vo. 
	 * @throws KipasException Invoked for general problems.
	 * @throws MissingMandatoryFieldsException Invoked for not filled 
	 * mandatory fields or a negative group id.
	 */
	public UserAccountVO createUser(UserAccountVO useraccountvo, 
			int groupid) throws KipasException,
			MissingMandatoryFieldsException{
		
		try{
			// A negative group id is rejected before any remote call and is reported as a missing
			// mandatory field.
			if(groupid < 0){
				throw(new MissingMandatoryFieldsException(
						"MISSING_MAND_FIELDS"));
			}
		
			// this performs the checks
			useraccountvo.checkMandatoryFields();
		
			// now create the user
			actUseraccountVO = accountMgr.createUser(useraccountvo);
		
			// assign the user to the group
			accountMgr.addUserToGroup(useraccountvo.getUsername(),
				groupid);
		}catch(GeneralAccountException ex){
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
	
		return actUseraccountVO;
	}	

	/**
	 * Unblocks the user that is managed by this model
	 * @throws KipasException If a problem occurs.
	 */
	public void unBlockUserAccount() throws KipasException{
		try {
			// Requires actUseraccountVO to be set.
			accountMgr.unBlockAccount(actUseraccountVO.getUsername());
		} catch (GeneralAccountException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
	}

	/**
	 * Blocks the user that is managed by this model
	 * @throws KipasException If a problem occurs.
	 */
	public void blockUserAccount() throws KipasException{
		try {
			// Requires actUseraccountVO to be set.
			accountMgr.blockAccount(actUseraccountVO.getUsername());
		} catch (GeneralAccountException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
	}
	
	/**
	 * Changes the password of a user. Members of group 0 can change the
	 * password of any user. Other users can only change their own password.
	 * @param username The name of the user.
	 * @param password The password to be registered.
	 * @throws KipasException If this fails when e.g. the server doesn't found
	 * the account.
	 */
	public void changePassword(String username, String password) 
		throws KipasException{
		// The salt is the current time in milliseconds as hex; for example, 1000000000000 gives
		// "e8d4a51000". The same salt is passed along with its hash.
		String salt;
		
		if(login == null){
			throw new KipasException("ACCOUNT_MGR_ERR_INSUFFICENT_RIGHTS");
		}
		
		try{
			// generate password hash
			salt = Long.toHexString(
				System.currentTimeMillis()
				);
			
			// members of group 0 may change the password of any user
			if(login.isGroupMember(0)){
				// Argument order differs between the two manager calls. changeUserPassword takes
				// salt then hash; changePassword takes hash then salt.
				accountMgr.changeUserPassword(username,salt,
					Login.generateHash(salt, password));
			}else{
				// A null username never matches, so non-members of group 0 may change only their
				// own password.
				if((username != null) && username.equals(login.getName())){
					accountMgr.changePassword(login, 
						Login.generateHash(salt, password),
						salt); 
				}else{
					// problem if user tries to change the password of another user
					throw new KipasException("ACCOUNT_MGR_ERR_WRONG_USER");
				}
			}
		}catch(GeneralAccountException ex){
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
	}
	
	/**
	 * Edits the actual User data that this model works with.
	 * @param useraccountvo The user account VO.
	 * @return The updated user account.
	 * @throws KipasException Invoked for general problems.
	 * @throws MissingMandatoryFieldsException Invoked for not filled 
	 * mandatory fields or wrong chars in field.
	 */
	public UserAccountVO changeUser(UserAccountVO useraccountvo) 
		throws KipasException, MissingMandatoryFieldsException{

		try{
			// this performs the checks
			useraccountvo.checkMandatoryFields();
		
			// now update the user
			actUseraccountVO = accountMgr.changeUser(useraccountvo);
		}catch(GeneralAccountException ex){
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(
					"APP_SERVER_COMMON_ERROR");
		}
	
		return actUseraccountVO;
	}


	/**
	 * Returns the assigned group id of the actual user.
	 * @return The group id if exactly one group is assigned, else -1.
	 * @throws KipasException Invoked for general problems or if no
	 * actual user account is set.
	 */
	public int getAssignedGroups() throws KipasException{
		// Returns -1 when the user has no group or more than one group.
		if(actUseraccountVO != null){
			try {
				// get assigned groups
				int[] groupIds = accountMgr.getAssignedGroups(actUseraccountVO.getUsername());
			
				// only 1 group id should be returned.
				if((groupIds == null) || (groupIds.length != 1)){
					return -1;
				}
			
				return groupIds[0];
			} catch (GeneralAccountException ex) {
				logger.warning(ex.getMessage());
				throw new KipasException(ex.getMessage());
			} catch (RemoteException ex) {
				logger.warning(ex.getMessage());
				throw new KipasException(
						"APP_SERVER_COMMON_ERROR");
			}
		}else{
			logger.severe("Set actual user account first!");
			throw new KipasException("SET_ACT_USER_FIRST");
		}
		
	}

	/**
	 * Deletes a user if exists.
	 * @param username The name of the user to be deleted.
	 * @throws KipasException Gets thrown if deletion failed.
	 */
	private void deleteUser(String username) 
		throws KipasException{
		try{
			accountMgr.removeUser(username);
			// After deletion the current account becomes an empty VO, not null, so the null check
			// in deleteUser() no longer fires.
			actUseraccountVO = new UserAccountVO();
		}catch(GeneralAccountException ex){
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			logger.warning(ex.getMessage());
			// Here a server error is reported as COULD_NOT_FIND_BEAN rather than
			// APP_SERVER_COMMON_ERROR.
			throw new KipasException(
					"COULD_NOT_FIND_BEAN");
		}
	}

	/**
	 * Deletes a user if exists.
	 * @throws KipasException Gets thrown if deletion failed.
	 */
	public void deleteUser() throws KipasException{
		if(actUseraccountVO != null){
			deleteUser(actUseraccountVO.getUsername());
		}else{
			logger.severe("Set actual user account first!");
			throw new KipasException("SET_ACT_USER_FIRST");
		}
	}
	
	/**
	 * Assigns a new or additional group to the user.
	 * @param groupId The id of the group that should be attached
	 * to the user.
	 * @throws KipasException Gets thrown if the assignment failed.
	 */
	public void setNewGroup(int groupId) 
		throws KipasException{
		try{
			accountMgr.addUserToGroup(actUseraccountVO.getUsername(), groupId);
		}catch(GeneralAccountException ex){
			logger.warning(ex.getMessage());
			throw new KipasException(ex.getMessage());
		} catch (RemoteException ex) {
			logger.warning(ex.getMessage());
			// Requires actUseraccountVO to be set.
			throw new KipasException(
					"COULD_NOT_FIND_BEAN");
		}
	}

	/**
	 * If a user wasn't logged in only right 0 is granted.
	 * @param right Right to use.
	 * @return Value true if any of the users groups has the
	 * permission.
	 */
	public boolean hasRight(int right) {
		boolean retVal = false;
		
		// Rights come from the login's groups. Without a login only right 0 is granted.
		if(login != null){
			retVal = login.hasRight(right);
		}else{
			// without login only right 0 is granted
			if(right == 0){
				retVal = true;
			}
		}
		
		return retVal;
	}

	/**
	 * Logs out a user (if logged in).
	 * @throws KipasException If a problem occurs.
	 */
	public void logoff() throws KipasException{
		try {
			// loggedIn is reset only when a login exists. The finally block drops login even if
			// the remote logout throws.
			if(login != null){
				loggedIn = false;
				accountMgr.logout(login);
			}
		} catch (RemoteException ex) {
			logger.warning(ex.getMessage());
			throw new KipasException(
					"COULD_NOT_FIND_BEAN");
		}finally{
			login = null;
		}
	}

	/**
	 * Returns whether has been logged in or not.
	 * @return Value true if it is logged in.
	 */
	public boolean isLoggedIn(){
		return loggedIn;
	}
	
	/**
	 * Checks whether the login is a member of the group.
	 * @param groupid group to be checked.
	 * @return True if it is member of the group else false.
	 */
	public boolean isGroupMember(int groupid){
		boolean retVal = false;
		
		if(login != null){
			retVal = login.isGroupMember(groupid);
		}
	
		return retVal;
	}

	/**
	 * Tries to load the corresponding data from the database. (without SQL)
	 * @param username Identifier of the user.
	 * @param carddetails Cardnumber of the usercard.
	 * @throws KipasException Throws exception if data does not match or problems occured.
	 */
	public void loadMitarbeiter(String username, String carddetails) throws KipasException{

		// The instance returned by MitarbeiterModel.getInstance() is cast to MitarbeiterModel. An
		// exception from the lookup makes the login fail.
		MitarbeiterModel mitarbeiterModel = (MitarbeiterModel) MitarbeiterModel
		.getInstance();
		mitarbeiterVO = mitarbeiterModel.getMitarbeiterByUsernameCardNumber(username,
			carddetails);
	}

	/**
	 * Returns the full name of the worker.
	 * @return The full name of the worker. 
	 */
	public String getMitarbeiterName(){
		// An empty string is returned when no worker data has been loaded.
		String retVal = "";
	
		if(mitarbeiterVO != null){
			retVal = mitarbeiterVO.getName();
		}
	
		return retVal;
	}

	/**
	 * Returns the id/pkey of the worker.
	 * @return The id/pkey of the worker. 
	 */
	public Integer getMitarbeiterId(){
		Integer retVal = null;
	
		if(mitarbeiterVO != null){
			retVal = mitarbeiterVO.getPKey();
		}
	
		return retVal;
	}
	
	/**
	 * Is true if the user is logged in using a card.
	 * @return True if logged in and the login was done using a card.
	 */
	public boolean hasChipcardLogin(){
		// chipcardLogin is not cleared by logoff, so loggedIn must be checked as well.
		return (loggedIn && chipcardLogin);
	}
}
