package iris;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Allgemeine Funktionen fuer die Downloads eines Fahrzeugs (tagesgenauer Datumsvergleich).
 */
public class GlobalFunction
{
	private static final GlobalFunction globalFunction = new GlobalFunction();

	private GlobalFunction()
	{
		super();
	}

	public static GlobalFunction getInstance()
	{
		return globalFunction;
	}

	/**
	 * Vergleicht zwei Daten tagesgenau, die Uhrzeit zaehlt nicht.
	 * @return kleiner 0, wenn date1 vor date2 liegt, 0 am selben Tag, groesser 0, wenn date1 danach liegt
	 */
	public static int compareDates(GregorianCalendar date1, GregorianCalendar date2)
	{
		int retVal = date1.get(Calendar.YEAR) - date2.get(Calendar.YEAR);

		if(retVal == 0)
		{
			retVal = date1.get(Calendar.DAY_OF_YEAR) - date2.get(Calendar.DAY_OF_YEAR);
		}
		return retVal;
	}
}
