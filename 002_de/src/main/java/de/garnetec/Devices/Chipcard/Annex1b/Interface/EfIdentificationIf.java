package de.garnetec.Devices.Chipcard.Annex1b.Interface;

/**
 * This interface has the purpose of defining the methods contributing to the
 * identification of the chipcard
 * 
 */
public interface EfIdentificationIf {

	/**
	 * @return the card number
	 */
	String getCardNumber();
	
	
	/**
	 * @return the validity of this card beginning on this time
	 */
	long getCardValidityBegin();

	
	/**
	 * @return the card expiry date
	 */
	long getCardExpiryDate();

	
	/**
	 * @return the time when the card has been issued
	 */
	long getCardIssueDate();	
	
	
	/**
	 * Renewal and replacement indexes are each returned as a single char, not a number.
	 */
	char getCardRenewalIndex();
	

	char getCardReplacementIndex();
	
	
	String getCardHolderSureName();


	String getCardHolderFirstName();

	
	String getCardHolderPreferredLanguage();
	
	
	/**
	 * Each name has its own code page: first name here, surname in getCardHolderSurenameCodePage.
	 */
	int getCardHolderFirstnameCodepage();	
	
	
	int getCardHolderSurenameCodePage();
	
	
	String getCardIssuingAuthorityName();
	
	
	int getCardIssuingAuthorityNameCodePage();
	
	
	int getCardIssuingMemberstate();	
}
