package de.garnetec.KIPAS20.GlobalData;

/**
 * Every method may throw here. GlobalLangSpecificText narrows getMessageText and getElementText so
 * they never throw, and returns the key instead when it is missing.
 */
public interface TranslateTextIf
{
	
	/**
	 * Returns the messagetext referred by name
	 * 
	 * @param Element identifier of internal Text
	 * @return String the localised message text
	 */
	public abstract String getMessageText(String bundlename)
		throws Exception;


	/**
	 * Returns the menuetext referred by name
	 * 
	 * @param Element identifier of internal Text
	 * @return String the localised text for the menue element
	 */
	public abstract String getMenueText(String bundlename)
		throws Exception;

		
	/**
	 * Returns the elementtext text referred by name
	 * 
	 * @param Element identifier of internal Text
	 * @return String the localised text for the element
	 */
	public abstract String getElementText(String bundlename)
		throws Exception;


	/**
	 * Returns the tooltip text referred by name
	 * 
	 * @param Element identifier of internal Text
	 * @return String the localised tooltip text
	 */
	public abstract String getTooltipText(String bundlename)
		throws Exception;


}
