package de.Ixsavio.AccountManager;

import java.io.Serializable;

/**
 * Holds data for the user login, without the confidential password hash.
 */

public class SessionData implements Serializable{

    /**
   * The user's ID
   */
  private int ID;
  
  /**
   * The user's name
   */
  private String name;
  
  /**
   * The user's salt
   */
  private String salt;
  
  private String cardSalt;
  
  
  
  /**
   * salt generated for this session and client
   */
  protected byte[] sessionSalt;
  
  /**
   * Constructor.
   */
  public SessionData(int ID, String name, String salt, String cardSalt, byte[] sessionSalt){
    this.ID = ID;
    this.name = name;
    this.salt = salt;
    this.cardSalt = cardSalt;
    this.sessionSalt = sessionSalt;
  }
  
  /**
   * Returns the user's ID
   * @return user's ID
   */
  public int getID(){
    return ID;
  }

  /**
   * Returns the user's name
   * @return user's name
   */
  public String getName(){
    return name;
  }
  
  /**
   * Returns the user's salt
   * @return user's salt
   */
  public String getSalt(){
    return salt;
  }

  public String getCardSalt() {
	return cardSalt;
}
}
