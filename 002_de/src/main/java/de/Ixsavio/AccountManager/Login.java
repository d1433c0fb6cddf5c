package de.Ixsavio.AccountManager;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Represents an active login.
 */

public class Login extends SessionData implements Serializable{
    
  private String name;

  /**
   * The password hash
   */
  private String hash;
  private String cardHash;
  
  private UserData uData = null;
  
  private boolean cardLogin = false;
  
  /**
   * Constructor. Parameter are passed to the superclass.
   */
  public Login(int ID, String name, String salt, String cardSalt, byte[] sessionSalt){
    super(ID, name, salt, cardSalt, sessionSalt);
  }

  /**
   * Calculates the hash value based on the given password, the stored salt and the session salt.
   * @param password The password to check
   */
    public void login(String password){
      try {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(getSalt().getBytes());
        md.update(password.getBytes());
        String hash = getDigestString(md.digest());     
        md = MessageDigest.getInstance("SHA");
        md.update(sessionSalt);
        md.update(hash.getBytes());
        
        this.hash = getDigestString(md.digest());
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } 
    }
    
    /**
     * Calculates the hash value based on the given password, the card salt and the session salt,
     * and marks this login as a card login.
     * @param password The password to check
     */
    public void loginChipCard(String password){
        try {
          MessageDigest md = MessageDigest.getInstance("SHA");
          md.update(getCardSalt().getBytes());
          md.update(password.getBytes());
          String hash = getDigestString(md.digest());     
          md = MessageDigest.getInstance("SHA");
          md.update(sessionSalt);
          md.update(hash.getBytes());
          
          this.hash = getDigestString(md.digest());
          cardLogin = true;
          
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
        } 
      }
    
    public boolean isCardLogin(){
    	return cardLogin;
    }
    
    /**
     * Returns the hash.
     * @return The hash
     */
    public String getHash(){
      return hash;
    }
    
    /**
     * Generates a hex hash from the given parameters.
     * @param salt the salt to use
     * @param password the password to use
     * @return the hex hash
     */
    public static String generateHash(String salt, String password){
      String ret = new String();
      try {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(salt.getBytes());
        md.update(password.getBytes());
        ret = getDigestString(md.digest());
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }  
      
      return ret;
    }
    
    /**
     * Converts a given byte array into a hex String.
     * @param digest The byte array to convert
     * @return the digest as hex String
     */
    public static String getDigestString(byte[] digest) {
      // convert to hex string
      char[] convert = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
      StringBuffer ret = new StringBuffer ();
      for (int i = 0; i < digest.length; i++) {
        ret.append(convert[(digest[i]&0xF0)>>4]);
        ret.append(convert[ digest[i]&0x0F]);
      }
      return ret.toString();
    }
    
    /**
     * Sets the UserData for this Login.
     * @param uData UserData to link
     */
    void setUserData(UserData uData){
    	this.uData = uData;
    }
    
    /**
     * Check if the user has the given right
     * @param rightID the right id to check for
     * @return true if the user is allowed
     */
    public boolean hasRight(int rightID){
    	boolean ret = false;
    	int[] rights = uData.getRights();
    	for(int i = 0; i < rights.length; i++)
    		if(rights[i] == rightID)
    			ret = true;
    	return ret;
    }
    
    /**
     * Check if the user is a member of the given group
     * @param groupID the group id to check for
     * @return true if the user is a member
     */
    public boolean isGroupMember(int groupID){
    	boolean ret = false;
    	int[] groups = uData.getGroups();
    	for(int i = 0; i < groups.length; i++)
    		if(groups[i] == groupID)
    			ret = true;
    	return ret;
    }
    
    /**
     * @see UserData#canChangePassword()
     */
    public boolean canChangePassword(){
    	return uData.canChangePassword();
    }
    
    /**
     * @see UserData#getCreationTime()
     */
    public long getCreationTime(){
    	return uData.getCreationTime();
    }
    
    /**
     * @see UserData#getDescription()
     */
    public String getDescription(){
    	return uData.getDescription();
    }
    
    /**
     * @see UserData#getFullName()
     */
    public String getFullName(){
    	return uData.getFullName();
    }

	/**
	 * @see UserData#getGroups()
	 */
	public int[] getGroups() {
		return uData.getGroups();
	}

	/**
	 * @see UserData#getRights()
	 */
	public int[] getRights() {
		return uData.getRights();
	}

	/**
	 * @see UserData#getTimeoutTyp()
	 */
	public int getTimeoutTyp() {
		return uData.getTimeoutTyp();
	}

	/**
	 * @see UserData#getTimeoutValue()
	 */
	public long getTimeoutValue() {
		return uData.getTimeoutValue();
	}
	
	/**
	 * @see UserData#getUserID()
	 */
	public int getUserID(){
		return uData.getUserID();
	}
}
