package de.Ixsavio.AccountManager;

import java.io.Serializable;

/**
 * Contains the data for each user.
 */
public class UserData implements Serializable {

	// userdata fields
	/**
	 * The user's name
	 */
	private String name;
	/**
	 * Full name of the user
	 */
	private String fullName;
	/**
	 * Description text for the user
	 */
	private String description;
	/**
	 * The hashed password for the user
	 */
	private String hash;

	private String cardHash;
	/**
	 * The salt for the user
	 */
	private String salt;
	/**
	 * Timestamp of user account creation
	 */
	private long creationTime;

	private boolean canChangePassword;

	private int timeoutTyp;

	private long timeoutValue;

	private int[] groups;

	private int[] rights;

	private boolean workshopCard = false;

	public UserData(String name, String fullName, String description,
			boolean b, int timeoutTyp, long timeoutValue, long creationTime,
			int[] groups, int[] rights, boolean workshopCard) {
		this.name = name;
		this.fullName = fullName;
		this.description = description;
		this.canChangePassword = b;
		this.timeoutTyp = timeoutTyp;
		this.timeoutValue = timeoutValue;
		this.creationTime = creationTime;
		this.groups = groups;
		this.rights = rights;
		this.workshopCard = workshopCard;
	}

	public String getName() {
		return name;
	}

	public boolean canChangePassword() {
		return canChangePassword;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public String getDescription() {
		return description;
	}

	public String getFullName() {
		return fullName;
	}

	public int getTimeoutTyp() {
		return timeoutTyp;
	}

	public long getTimeoutValue() {
		return timeoutValue;
	}

	public int[] getRights() {
		return rights;
	}

	public int[] getGroups() {
		return groups;
	}

	public boolean isAccountLocked() {
		boolean ret = false;
		if (timeoutTyp == 0)
			ret = true;
		return ret;
	}

	public boolean isPasswordChangeNeeded() {
		boolean ret = false;
		if (timeoutTyp > 0 && canChangePassword)
			ret = true;
		return ret;
	}
	
	public boolean hasWorkshopCard(){
		return workshopCard;
	}
	
	/**
	 * Generates a hash for the way this User is known in the system.
	 * Note that this value is not unique, just the XOR of two hashes!
	 * @return the hash for this User
	 */
	public int getUserID(){
		int ret = 0;
		ret = name.hashCode() ^ new Long(creationTime).hashCode();
		return ret;
	}
}
