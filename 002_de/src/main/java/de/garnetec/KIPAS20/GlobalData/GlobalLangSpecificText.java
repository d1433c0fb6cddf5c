package de.garnetec.KIPAS20.GlobalData;

import de.garnetec.KIPAS20.ValuedObjects.SiemensVdoTradingVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;

/**
 * Loads and Handles language and and localizables
 * <br><br>
 * <b>CLASS:</b>
 * <i>GlobalLangSpecificText</i><br><br>
 * <b>DESCRIPTION:</b><br>
 * Loads and Handles language and and localizables<br>
 */
public class GlobalLangSpecificText implements TranslateTextIf,Serializable
{
	// Singleton
	private static GlobalLangSpecificText globalLangSpecificText= null;
	
	// Saves actual Language as Locale Object
	public Locale  actLocale = Locale.getDefault();
	
	// Contains specific Bundle for Messagetexts
	private ResourceBundle MESSAGEDATABUNDLE 	= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.messages",actLocale);

	// Contains specific Bundle for Tooltips
	private ResourceBundle TOOLTIPBUNDLE 	= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.tooltips",actLocale);
	
	// Contains specific Bundle for Elements like menues, buttons, etc
	protected ResourceBundle ELEMENTDATABUNDLE 	= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.elementData",actLocale);
	
	// Contains specific Bundle for menue texts
	private ResourceBundle MENUEDATABUNDLE 	= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.menueText",actLocale);

	// Contains specific Bundle for NationalDistributor data
	private ResourceBundle NATIONALDISTRIBUTOR 	= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.nationalDistributor",actLocale);
	
	/**
	 * Private constructor, bundles are loaded for the default locale
	 */
	private GlobalLangSpecificText()
	{
		super();
	}
	
	/**
	 * Holds instance of class
	 */
	public final static GlobalLangSpecificText getInstance()
	{
		if(globalLangSpecificText==null)
			globalLangSpecificText = new GlobalLangSpecificText();
		return globalLangSpecificText;
	}
	
	/**
	 * Returns the Messsagedatabundle for all messages at runtime
	 */
	public ResourceBundle getMessageDataBundle()
	{
		return MESSAGEDATABUNDLE;
	}

	/**
	 * Returns the bundle with the national distributor data
	 */
	public ResourceBundle getNationalDistributorBundle()
	{
		return NATIONALDISTRIBUTOR;
	}
	
	/**
	 * Creates all language specific data from new locale (like tooltips, messages, menues)
	 * @param actlocale new locale
	 */
	public void setLocale(Locale actlocale)
	{
		actLocale=actlocale;		
		Locale.setDefault(actLocale);
		JComponent.setDefaultLocale (actLocale);
		
		TOOLTIPBUNDLE 		= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.tooltips",actLocale);
		ELEMENTDATABUNDLE 	= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.elementData",actLocale);
		MESSAGEDATABUNDLE 	= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.messages",actLocale);
		MENUEDATABUNDLE 	= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.menueText",actLocale);
		NATIONALDISTRIBUTOR 	= ResourceBundle.getBundle("de.garnetec.KIPAS20.Resource.Gui.nationalDistributor",actLocale);

	}
	
	/**
	 * Returns the ToolTipbundle for all Tooltip elements at runtime
	 */
	public ResourceBundle getToolTipBundle()
	{
		return TOOLTIPBUNDLE;
	}
	
	/**
	 * Returns the Elementbundle for all Elements at runtime
	 */
	public ResourceBundle getElementBundle()
	{
		return ELEMENTDATABUNDLE;
	}
	
	/**
	 * Returns the messagetext referred by name,
	 * returns the name itself if nothing found
	 * 
	 *  @param Element identifier of internal Text
	 *  @return String the localised text, the name if not found or an empty String if name is null
	 */
	public String getMessageText(String bundlename)
	{
		String retVal = "";
		try
		{
			if(bundlename!=null)
				retVal = MESSAGEDATABUNDLE.getString(bundlename);
		}
		catch(Exception ex)
		{
			retVal = bundlename;
		}
		return retVal;
	}	

	/**
	 * Returns the menuetext referred by name
	 * 
	 * @param Element identifier of internal Text
	 * @return String the localised text for the menue element
	 * @throws Exception bundlename is null or not found
	 */
	public String getMenueText(String bundlename) throws Exception
	{
		if(bundlename==null)
			throw new Exception("Bundlename is null!!!");
		return MENUEDATABUNDLE.getString(bundlename);
	}	

	/**
	 * Returns the menuetext referred by name,
	 * the first &-sign is removed, so just the used text is displayed
	 * 
	 * @param Element identifier of internal Text
	 * @return String the localised text for the menue element
	 * @throws Exception bundlename is null or not found
	 */
	public String getClearedMenueText(String bundlename) throws Exception
	{
		String menuText = getMenueText(bundlename);
		try
		{
			// cut display-&, as it is not wanted 
			int j = menuText.indexOf('&',0);
			if (j>=0)
			{
				menuText = menuText.substring(0,j)+menuText.substring(j+1);
			}
		}
		catch (Exception ex)
		{
			// a cutter is allowed to be not there, ignore that only
		}
		return menuText;
	}	
	
	/**
	 * Returns the elementtext text referred by name,
	 * returns the name itself if nothing found
	 * 
	 * @param Element identifier of internal Text
	 * @return String the localised text for the element
	 */
	public String getElementText(String bundlename)
	{
		if(bundlename==null)
			return "BUNDLE_ERROR";
			
		try
		{
			return ELEMENTDATABUNDLE.getString(bundlename);
		}
		catch(Exception ex)
		{
		}
		return bundlename;
	}	
	
	/**
	 * Returns the tooltip text referred by name
	 * 
	 * @param Element identifier of internal Text
	 * @return String the localised tooltip text
	 * @throws Exception bundlename is null or not found
	 */
	public String getTooltipText(String bundlename) throws Exception
	{
		if(bundlename==null)
			throw new Exception("Bundlename is null!!!");
		return TOOLTIPBUNDLE.getString(bundlename);
	}	
	
	/**
	 * Returns actual used locale
	 */ 
	public Locale getActLocle()
	{
		return actLocale;
	}

	/**
	 * Returns national distributor of GUI, if not filled properly 
	 * SiemensVdoTradingVO, which return no Address
	 */ 
	public SiemensVdoTradingVO getNationalDistributor()
	{
		
		try
		{
			return new SiemensVdoTradingVO(NATIONALDISTRIBUTOR.getString("ND_ADRESSE1"),
										   NATIONALDISTRIBUTOR.getString("ND_ADRESSE2"),
										   NATIONALDISTRIBUTOR.getString("ND_ADRESSE3"),
										   NATIONALDISTRIBUTOR.getString("ND_ADRESSE4"),
										   NATIONALDISTRIBUTOR.getString("ND_ADRESSE5"),
										   NATIONALDISTRIBUTOR.getString("ND_FAX_NR"));
		}
		catch (Exception ex)
		{
			return new SiemensVdoTradingVO();
		}
	}

	/**
	 * Returns actual system date as gregorian calendar
	 */ 
	public Calendar getActDate()
	{
		GregorianCalendar gc = new GregorianCalendar(actLocale);
		gc.setTimeInMillis(System.currentTimeMillis());
		return gc;
	}

	/**
	 * Returns actual system date as year, month and day concatenated without delimiter
	 */ 
	public String getActDateStringWithoutDelim()
	{
		String dummy = "";
		Calendar cal = getActDate();
		
		dummy=Integer.toString(cal.get(Calendar.YEAR));
		dummy=dummy+(cal.get(Calendar.MONTH) < 9 ? "0" : "")+Integer.toString(cal.get(Calendar.MONTH) + 1); 	/* notice that JANUARY is 0! */
		dummy=dummy+(cal.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "")+Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
				
		return dummy;
	}

	/**
	 * Returns actual system date as string
	 * Format  is locale specific
	 */ 
	public String getActDateString()
	{
		DateFormat sdf=null;		
 		sdf = DateFormat.getDateInstance(DateFormat.SHORT,actLocale);
		return sdf.format(getActDate().getTime());
	}
	
	/**
	 * Returns actual system time as string
	 * Format  is HHmmss
	 */ 
	public String getActTimeString()
	{
		SimpleDateFormat sdf= new SimpleDateFormat("HHmmss");
		return sdf.format(getActDate().getTime());
	}
	
	/**
	 * Returns actual system time as string with msec
	 * Format  is HHmmssSSS
	 */ 
	public String getActTimeStringWithMillis()
	{
		SimpleDateFormat sdf= new SimpleDateFormat("HHmmssSSS");
		return sdf.format(getActDate().getTime());
	}
	
	/**
	 * Returns actual system time as hour, minute and second concatenated without delimiter
	 */ 
	public String getActTimeStringWithoutDelim()
	{
		String dummy = "";
		Calendar cal = getActDate();
		dummy=Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		dummy=dummy+Integer.toString(cal.get(Calendar.MINUTE)); 
		dummy=dummy+Integer.toString(cal.get(Calendar.SECOND));
		return dummy;
	}
	
	/**
	 * Returns date parsed from given locale specific date string
	 * 
	 *  @param String date the date to be converted
	 *  @return Date if convertion was possible, else null
	 */
	public Date getLocaleDate(String date)
	{
		try
		{
			DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT,actLocale);
			Date localeDate=sdf.parse(date);

			return localeDate;
		}
		catch(ParseException ex)
		{
			return null;
		}
	}

	/**
	 * Returns time parsed from given locale specific time string
	 * 
	 *  @param String date - the time to be converted
	 *  @return Date if convertion was possible, else null
	 */
	public Date getLocaleTime(String date)
	{
		try
		{
			DateFormat sdf = DateFormat.getTimeInstance(DateFormat.SHORT,actLocale);
			Date localeTime=sdf.parse(date);

			return localeTime;
		}
		catch(ParseException ex)
		{
			return null;
		}
	}
	
	/**
	 * Returns localedepending datestr from given java.sql.Timestamp
     * If null is passed empty string is 
     * returned to simplify viewing in GUI elements
	 * 
	 *  @param Timestamp date - the date to be converted
     *  @return String timedate
	 */
	public String getLocalDateString(Timestamp date)
	{
        DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT,actLocale);
        // use calendar for conversion of timestamp->locale date
		Calendar cal = Calendar.getInstance(actLocale);
        // only convert real values
        if(date==null)
            return "";
        cal.setTimeInMillis(date.getTime());
		return sdf.format(cal.getTime());
	}

	/**
	 * Returns locale specific time given as long 
	 * 
	 *  @param date as long to convert explicit to time
	 *  @return String the formatted time depending on locale
	 */
	public String getLocalTimeString(long date)
	{
        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT,actLocale);
        return df.format(new Date(date));
	}

	/**
	 * Returns locale specific date given as long 
	 * 
	 *  @param date as long to convert explicit to date
	 *  @return String the formatted date depending on locale
	 */
	public String getLocalDateString(long date)
	{
		DateFormat sdf = DateFormat.getDateInstance(java.text.DateFormat.SHORT,actLocale);
		return sdf.format(new Date(date));
	}
}
