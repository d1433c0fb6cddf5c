package de.garnetec.KeyExplorer.GUI;

import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Multi-Language support.
 * 
 */
public class GlobalTranslation implements TranslationInterface {
	/** The instance of the internationalization object */
	protected ResourceBundle ELEMENTDATABUNDLE = null;

	private ResourceBundle MESSAGEDATABUNDLE = null;

	private ResourceBundle FILENAMESDATABUNDLE = null;

	/** The current locale */
	public Locale actLocale = Locale.getDefault();

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static GlobalTranslation globalTranslation = null;

	private GlobalTranslation() {
		loadResources();
	}

	/**
	 * All three bundles load together. A missing base bundle makes getBundle throw
	 * MissingResourceException, so construction fails.
	 */
	private void loadResources() {
		// Load the actual language resources
		ELEMENTDATABUNDLE = ResourceBundle.getBundle("de.garnetec.KeyExplorer.GUI.Ressources.ElementData", actLocale);
		MESSAGEDATABUNDLE = ResourceBundle.getBundle("de.garnetec.KeyExplorer.GUI.Ressources.messagesData", actLocale);
		FILENAMESDATABUNDLE = ResourceBundle.getBundle("de.garnetec.KeyExplorer.GUI.Ressources.FileNames", actLocale);
	}

	/**
	 * Reloads all three bundles; text fetched earlier stays in the old language.
	 */
	public void setLocale(Locale locale) {
		actLocale = locale;
		loadResources();
	}

	public static final GlobalTranslation getInstance() {
		if (globalTranslation == null) {
			globalTranslation = new GlobalTranslation();
		}
		return globalTranslation;
	}

	/**
	 * Get a text from the actual message (information and error) ressource
	 *
	 * @param bundlename
	 *            The ressource key (primary may text to translate)
	 */
	public String getMessageText(String bundlename) {
		// A null key returns an empty string. A missing key is logged, and the key itself is
		// returned. The two methods below follow the same rule.
		String retVal = "";
		try {
			if (bundlename != null) {
				retVal = MESSAGEDATABUNDLE.getString(bundlename);
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			retVal = bundlename;
		}
		return retVal;
	}

	/**
	 * Get a text from the actual user interface ressource
	 *
	 * @param bundlename
	 *            The ressource key (primary may text to translate)
	 */
	public String getElementText(String bundlename) {
		String retVal = "";
		try {
			if (bundlename != null) {
				retVal = ELEMENTDATABUNDLE.getString(bundlename);
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			retVal = bundlename;
		}
		return retVal;
	}

	/**
	 * Get a file name from the actual user interface ressource
	 *
	 * @param bundlename
	 *            The ressource key (primary may text to translate)
	 */
	public String getFilenames(String bundlename) {
		String retVal = "";
		try {
			if (bundlename != null) {
				retVal = FILENAMESDATABUNDLE.getString(bundlename);
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
			retVal = bundlename;
		}
		return retVal;
	}

	public Locale getActLocale() {
		return actLocale;
	}

}
