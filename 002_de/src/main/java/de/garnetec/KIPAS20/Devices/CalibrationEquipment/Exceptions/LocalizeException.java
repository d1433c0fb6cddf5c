package de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stateless shared instance. It is created eagerly, so getInstance always returns the same object.
 */
public class LocalizeException {
	/**
	 * Holds the one and only instance of the localizeexception.
	 */
	public static final LocalizeException localizeExceptions =
			new LocalizeException();
	
	/**
	 * Returns the one and only instance of LocalizeException.
	 * @return the one and only instance of LocalizeException
	 */
	public static final LocalizeException getInstance(){
		return localizeExceptions;
	}
	
	/**
	 * Translates a message into a localized message.
	 * @param msg The message that should be translated.
	 * @return The localized message.
	 */
	public String translateMsg(String msg){
		// The bundle is looked up on every call with the JVM default locale. Any failure, such as
		// a missing bundle, key or null key, falls back to the untranslated message.
		try{
			//localize message
			ResourceBundle res = ResourceBundle.getBundle(
					"de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.Resource.ExceptionMsg",
					Locale.getDefault());
			return res.getString(msg);
		}catch(Exception ex){
			return msg;	
		}
	}
}
