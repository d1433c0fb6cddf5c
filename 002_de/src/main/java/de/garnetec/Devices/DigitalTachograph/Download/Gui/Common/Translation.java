/*
 * Static lookup of localized UI strings from one resource bundle, loaded for the default locale
 * when the class initialises and replaceable with setLocale.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Gui.Common;

import java.util.Locale;
import java.util.ResourceBundle;

public class  Translation
{
    public static final String RESOURCE="de.garnetec.Devices.DigitalTachograph.Download.Gui.Ressource.Language";
    private static ResourceBundle rb=ResourceBundle.getBundle(RESOURCE);
    
    private Translation()
    {
    }
    
    public static final String getLocaleString(String key)
    {
        return rb.getString(key);
    }
    
    public static final void setLocale(Locale actLocale)
    {
        // Only later lookups see the new locale.
        rb=ResourceBundle.getBundle(RESOURCE, actLocale);
    }
}
