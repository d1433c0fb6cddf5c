/*
 * Holds a user account: name fields, salted values for the password and the workshop card, a card
 * serial number, a key and four flags. setPassword and setCardhash store a salt together with the
 * result of Login.generateHash, and checkPasswordConfirmation repeats that call with the stored
 * salt. getValue and setValue give string access keyed by the ID_ constants. setValue cannot write
 * the password or the card hash, so those come only through the hashing setters or the clone
 * helpers, which clone uses to copy them unchanged.
 */
package de.garnetec.KIPAS20.ValuedObjects;

import de.Ixsavio.AccountManager.Login;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Tools.Interfaces.ValueGetterIF;

import java.io.Serializable;

public class UserAccountVO extends CommonKipasVO implements Serializable,Comparable, ValueGetterIF, Cloneable
  {
  /**
   * Strings default to "" and pkey to null. A new account may change its password, needs no
   * change, is unlocked and has no workshop card.
   */
  String userName = "";
  String fullName = "";
  String description = "";
  String salt = "";
  String password = "";
  String passwordConfirm = "";
  String cardSalt = "";
  String cardHash = "";
  String cardSerialNumber = "";
  Integer pkey = null;
  boolean passwordChangeNeeded = false;
  boolean passwordChangeAllowed = true;
  boolean accountLocked = false;
  boolean hasWorkshopcard = false;

  /**
   * Index 5 has no constant. getValue treats both password IDs alike, and setValue ignores both of
   * them.
   */
  public static final int ID_USERNAME = 0;
  public static final int ID_COMPLETE_NAME = 1;
  public static final int ID_BESCHREIBUNG = 2;
  public static final int ID_PASSWORD = 3;
  public static final int ID_PASSWORD_CONFIRM = 4;
  public static final int ID_PASSWORD_CHANGE_NEEDED = 6;
  public static final int ID_PASSWORD_CHANGE_ALLOWED = 7;
  public static final int ID_LOCK_ACCOUNT = 8;
  public static final int ID_HAS_WORKSHOPCARD = 9;
  public static final int ID_CARDHASH = 10;
  public static final int ID_CARDSERIALNUMBER = 11;


  public UserAccountVO()
  {
  }

  /**
   * The password and card arguments go through generateHash, so the stored fields are not the
   * values passed in. To carry existing hashes over, use the nine-argument constructor and then
   * clonePassword and cloneCardhash, as clone does.
   */
  public UserAccountVO(Integer pkey, String username, String fullname, String description,String cardSerialNumber,String salt, String password, String cardsalt,String workshopcardhash, boolean passwordChangeAllowed, boolean passwordchangeneeded, boolean accountlocked, boolean hasworkshopcard)
    {
    this.fullName = fullname;
    this.userName = username;
    this.description = description;
    this.passwordChangeAllowed = passwordChangeAllowed;
    this.passwordChangeNeeded = passwordchangeneeded;
    this.accountLocked = accountlocked;
    this.hasWorkshopcard = hasworkshopcard;
    this.cardSerialNumber = cardSerialNumber;
    this.pkey = pkey;
    setPassword(salt,password);
    setCardhash(cardsalt,workshopcardhash);
    }
  public UserAccountVO(Integer pkey, String username, String fullname, String description,String cardSerialNumber, boolean passwordChangeAllowed, boolean passwordchangeneeded, boolean accountlocked, boolean hasworkshopcard)
    {
    this.fullName = fullname;
    this.userName = username;
    this.description = description;
    this.passwordChangeAllowed = passwordChangeAllowed;
    this.passwordChangeNeeded = passwordchangeneeded;
    this.accountLocked = accountlocked;
    this.hasWorkshopcard = hasworkshopcard;
    this.cardSerialNumber = cardSerialNumber;
    this.pkey = pkey;
    }
  /**
   * Keeps only the salt and the generated value; the given password is not stored in the object.
   */
  public void setPassword(String salt,String password)
    {
    this.salt = salt;
    this.password = Login.generateHash(salt, password);
    }
  public void setCardhash(String cardsalt, String cardhash)
    {
    this.cardSalt = cardsalt;
    this.cardHash = Login.generateHash(cardsalt, cardhash);
    }
  /**
   * Returns true only when generateHash, given the stored salt and this input, yields the stored
   * value.
   */
  public boolean checkPasswordConfirmation(String passwordconfirm)
    {
    return this.password.equals(Login.generateHash(salt, passwordconfirm));
    }
  public void checkMandatoryFields() throws MissingMandatoryFieldsException
    {
    // Rejects a null, empty or whitespace-only username; no other field is checked.
    if (this.userName == null ||
        this.userName.trim().equals(""))
      {
      throw new MissingMandatoryFieldsException("Missing mandatory fields!");
      }
    }
  public String getUsername()
    {
    return userName;
    }
  public String getDescription()
    {
    return this.description;
    }
  public String getFullname()
    {
    return fullName;
    }
  public String getSalt()
    {
    return salt;
    }
  public String getCardSalt()
    {
    return cardSalt;
    }
  public String getPassword()
    {
    return password;
    }
  public String getCardHash()
    {
    return cardHash;
    }
    public Integer getPKey()
    {
    return pkey;
    }

  public void setPKey(Integer pkey)
    {
    this.pkey = pkey;
    }


  public String getCardSerialNumber()
    {
    return cardSerialNumber;
    }


  public void setUSername(String username)
    {
    userName = username;
    }

  public void setFullname(String fullname)
    {
    this.fullName = fullname;
    }

  public void setDescription(String description)
    {
    this.description = description;
    }

  public void setCardSerialNumber(String cardSerialNumber)
    {
    this.cardSerialNumber = cardSerialNumber;
    }

  public boolean isPasswordchangeNeeded()
    {
    return passwordChangeNeeded;
    }

  public boolean isPasswordChangeAllowed()
    {
    return passwordChangeAllowed;
    }
    public boolean isAccountLocked()
    {
    return this.accountLocked;
    }

  public boolean hasWorkshopcard()
   {
   return this.hasWorkshopcard;
   }




  public String getValue(int valname)
    {
    String retVal = "";

    switch (valname)
      {
      // Both IDs return the stored generateHash result; the passwordConfirm field is not read.
      case ID_PASSWORD_CONFIRM:
      case ID_PASSWORD:
        {
        retVal = this.password;
        break;
        }
      case ID_USERNAME:
        {
        retVal = this.userName;
        break;
        }
      case ID_COMPLETE_NAME:
        {
        retVal = this.fullName;
        break;
        }
      case ID_BESCHREIBUNG:
        {
        retVal = this.description;
        break;
        }

      // Flags are rendered as "true" or "false", the same text setValue parses back.
      case ID_PASSWORD_CHANGE_NEEDED:
        {
        if (this.passwordChangeNeeded)
          {
          retVal = "true";
          }
        else
          {
          retVal = "false";
          }
        break;
        }

      case ID_PASSWORD_CHANGE_ALLOWED:
        {
        if (this.passwordChangeAllowed)
          {
          retVal = "true";
          }
        else
          {
          retVal = "false";
          }
        break;
        }
      case ID_LOCK_ACCOUNT:
        {
        if (this.accountLocked)
          {
          retVal = "true";
          }
        else
          {
          retVal = "false";
          }
        break;
        }
      case ID_HAS_WORKSHOPCARD:
        {
        if (this.hasWorkshopcard)
          {
          retVal = "true";
          }
        else
          {
          retVal = "false";
          }
        break;
        }
      case ID_CARDHASH:
        {
        retVal = this.cardHash;
        break;
        }
      // A null serial number gives "".
      case ID_CARDSERIALNUMBER:
      {
      if (this.cardSerialNumber != null)
        retVal = this.cardSerialNumber;

      break;
      }
      }

    return retVal;
    }

  public void setValue(int valname, String value)
    {
    // There are no cases for the password IDs or ID_CARDHASH, so setValue ignores them and they
    // keep their values.
    switch (valname)
      {
      case ID_USERNAME:
        {
        // Stored as given, null included; a null username then fails checkMandatoryFields.
        this.userName = value;
        break;
        }
      case ID_COMPLETE_NAME:
        {
        this.fullName = value;
        break;
        }
      case ID_BESCHREIBUNG:
        {
        this.description = value;
        break;
        }
      case ID_PASSWORD_CHANGE_NEEDED:
        {
        // new Boolean yields true only for "true", ignoring case; null or any other text gives
        // false.
        this.passwordChangeNeeded = (new Boolean(value)).booleanValue();
        break;
        }
      case ID_PASSWORD_CHANGE_ALLOWED:
        {
        this.passwordChangeAllowed = (new Boolean(value)).booleanValue();
        break;
        }
      case ID_LOCK_ACCOUNT:
        {
        this.accountLocked = (new Boolean(value)).booleanValue();
        break;
        }
      case ID_HAS_WORKSHOPCARD:
        {
        this.hasWorkshopcard = new Boolean(value).booleanValue();
        break;
        }
      case ID_CARDSERIALNUMBER:
        {
        if (value!= null )
          this.cardSerialNumber = value;
        else
          this.cardSerialNumber="";

        break;
        }
      }
    }
  /**
   * Copies the stored hash and salt without hashing again, so the target's
   * checkPasswordConfirmation accepts the same input as this object's.
   */
  public void clonePassword(UserAccountVO useraccountvo)
    {
    useraccountvo.password = this.password;
    useraccountvo.salt = this.salt;
    }
  public void cloneCardhash(UserAccountVO useraccountvo)
    {
    useraccountvo.cardHash = this.cardHash;
    useraccountvo.cardSalt = this.cardSalt;
    }

  public boolean hasPasswordSet()
    {
    // Both values must be non-blank; a new account, with its "" defaults, returns false.
    return (this.password != null && this.password.trim().length() > 0 &&
            this.salt != null && this.salt.trim().length() > 0);
    }


  /**
   * compareTo
   *
   * @param object Object
   * @return 0 if all compared fields are equal, 1 otherwise, -1 on error
   */
  public int compareTo(Object object)
    {
    // A null or non-UserAccountVO argument throws inside the try and gives -1.
    try
      {
      UserAccountVO useraccountvo = (UserAccountVO)object;
      // Fields are compared in order, and two nulls count as equal. pkey, cardHash, cardSalt and
      // cardSerialNumber are not compared, so accounts that differ only in these return 0.
      if (((this.userName != null) && (useraccountvo.getUsername() != null))
        && (this.userName.equals(useraccountvo.getUsername()))
        || ((this.userName == null) && (useraccountvo.getUsername() == null)))
        if (((this.fullName != null) && (useraccountvo.getFullname() != null))
          && (this.fullName.equals(useraccountvo.getFullname()))
          || ((this.fullName == null) && (useraccountvo.getFullname() == null)))
          if (((this.description != null) && (useraccountvo.getDescription() != null))
            && (this.description.equals(useraccountvo.getDescription()))
            || ((this.description == null) && (useraccountvo.getDescription() == null)))
            if (((this.salt != null) && (useraccountvo.getSalt() != null))
              && (this.salt.equals(useraccountvo.getSalt()))
              || ((this.salt == null) && (useraccountvo.getSalt() == null)))
              if (((this.password != null) && (useraccountvo.getPassword() != null))
                && (this.password.equals(useraccountvo.getPassword()))
                || ((this.password == null) && (useraccountvo.getPassword() == null)))
            if (this.passwordChangeNeeded == useraccountvo.isPasswordchangeNeeded())
              if (this.passwordChangeAllowed == useraccountvo.passwordChangeAllowed)
                if (this.accountLocked == useraccountvo.isAccountLocked())
                  if (this.hasWorkshopcard == useraccountvo.hasWorkshopcard())
                    {
              return (0);
              }
      return (1);
      }
    catch (Exception ex)
      {
      return (-1);
      }
    }
    public Object clone()
      {
      // The nine-argument constructor avoids generateHash, and the two helpers then copy the
      // stored hashes and salts unchanged.
      UserAccountVO useraccountvo = new UserAccountVO(pkey,this.userName,this.fullName,this.description,this.cardSerialNumber,this.passwordChangeAllowed,this.passwordChangeNeeded,this.accountLocked,this.hasWorkshopcard);
      this.cloneCardhash(useraccountvo);
      this.clonePassword(useraccountvo);
      return (useraccountvo);
      }
  }
