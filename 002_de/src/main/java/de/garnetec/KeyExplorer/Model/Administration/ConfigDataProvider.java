package de.garnetec.KeyExplorer.Model.Administration;

import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.Ixsavio.Tools.GuiElement.JErrorMessage;
import de.Ixsavio.Tools.GuiElement.Message;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.LanguageNotLicensedException;

/**
 * Provides configuration data
 */

public class ConfigDataProvider {

	/**
	 * Each field is a working copy filled from GlobalData by the constructor. Setters change only
	 * the copy until store() writes it back.
	 */
	GlobalData globalDataModel = GlobalData.getInstance();
	private TranslationInterface translationInterface = GlobalTranslation
			.getInstance();

	boolean hasBannerPageToBePrinted = true;
	boolean hasGroupingByCardnumber = false;
	String logoPath = "";
	String archivePath = "";
	String exportPath = "";
	String delimitter = "";
	int languageId = -1;
	String v1 = "";
	String v2 = "";
	String reminderVehicle = "";
	String reminderCard = "";
	String activationKey = "";

	public ConfigDataProvider(){
		initVariables();
	}

	/**
	 * Snapshot of the current global settings. hasDataChanged() compares against the same getters,
	 * so a field added here needs a matching comparison there.
	 */
	private void initVariables() {
		archivePath = globalDataModel.getArchivePath();
		logoPath = globalDataModel.getLogoPath();
		exportPath = globalDataModel.getExportPath();
		delimitter = globalDataModel.getSepSign();
		hasBannerPageToBePrinted = globalDataModel.hasBannerPageToBePrinted();
		hasGroupingByCardnumber = globalDataModel.hasGroupingByCardnumber();
		languageId = globalDataModel.getLocaleId();
		v1 = globalDataModel.getV1();
		v2 = globalDataModel.getV2();
		reminderCard = globalDataModel.getReminderIntervallCardStr();
		reminderVehicle = globalDataModel.getReminderIntervallVehicleStr();
		activationKey = globalDataModel.getPin();
	}

	
	public NameWrapper[] getLanguages(){
		return globalDataModel.getLanguages();
	}

	public int getLocaleId(){
		return globalDataModel.getLocaleId();
	}
	
	/**
	 * (De-)Activates the printing of the bannerpage.
	 *
	 * @param print
	 *            if <code>true</code>, a banner page will be printed, <code>false</code> otherwise
	 */
	public void printBannerPage(boolean print){
		hasBannerPageToBePrinted = print;
	}
	
	/**
	 * (De-)Activates grouping by cardnumber.
	 *
	 * @param groupByCardNumber
	 *            if <code>true</code> groping be cardnumbers will be activated.
	 */
	public void groupByCardNumber(boolean groupByCardNumber){
		hasGroupingByCardnumber = groupByCardNumber;
	}
	
	/**
	 * @param logoPath
	 *            the logoPath to set
	 */
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	/**
	 * @param archivePath
	 *            the archivePath to set
	 */
	public void setArchivePath(String archivePath) {
		this.archivePath = archivePath;
	}
	/**
	 * @param exportPath
	 *            the exportPath to set
	 */
	public void setExportPath(String exportPath) {
		this.exportPath = exportPath;
	}
	/**
	 * @param delimitter
	 *            the delimitter to set
	 */
	public void setDelimitter(String delimitter) {
		this.delimitter = delimitter;
	}
	/**
	 * @return the hasBannerPageToBePrinted
	 */
	public boolean hasToPrintBannerPage() {
		return hasBannerPageToBePrinted;
	}
	/**
	 * @return the hasGroupingByCardnumber
	 */
	public boolean hasTobeGroupedByCardNumber() {
		return hasGroupingByCardnumber;
	}
	/**
	 * @return the logoPath
	 */
	public String getLogoPath() {
		return logoPath;
	}
	/**
	 * @return the archivePath
	 */
	public String getArchivePath() {
		return archivePath;
	}
	/**
	 * @return the exportPath
	 */
	public String getExportPath() {
		return exportPath;
	}
	/**
	 * @return the delimitter
	 */
	public String getDelimitter() {
		return delimitter;
	}
    /**
     * @return the reminderCard
     */
    public String getReminderCard() {
        return reminderCard;
    }
    /**
     * @return the reminderVehicle
     */
    public String getReminderVehicle() {
        return reminderVehicle;
    }
	/**
	 * @return the activationKey
	 */
	public String getActivationKey() {
		return activationKey;
	}
	/**
	 * Sets the first v-value
	 *
	 * @param v1
	 *            String
	 */
	public void setV1(String v1) {
		// Only a value Integer.parseInt accepts is kept. Anything else, e.g. "abc", "" or "12.5",
		// sets this value to "80" and also resets v2 to "100".
		try {
			Integer.parseInt(v1);
			this.v1 = v1;
		} catch (Exception ex) {
			this.v1 = "80";
			v2 = "100";
		}
	}

	/**
	 * Sets the second v-value
	 *
	 * @param v2
	 *            String
	 */
	public void setV2(String v2) {
		// Same rule as setV1: a non-integer sets this value to "100" and also resets v1 to "80".
		try {
			Integer.parseInt(v2);
			this.v2 = v2;
		} catch (Exception ex) {
			v1 = "80";
			this.v2 = "100";
		}
	}

	/**
	 * Returns the first v-value
	 */
	public String getV1() {
		return v1;
	}

	/**
	 * Returns the second v-value
	 */
	public String getV2() {
		return v2;
	}

	/**
	 * True as soon as any working copy differs from its global value. The string fields must be
	 * non-null, since each one is compared with equals.
	 */
	public boolean hasDataChanged(){
		return 		!archivePath.equals(globalDataModel.getArchivePath())
				|| 	!exportPath.equals(globalDataModel.getExportPath())
				|| 	!delimitter.equals(globalDataModel.getSepSign())
				|| 	!logoPath.equals(globalDataModel.getLogoPath())
				|| 	hasBannerPageToBePrinted != globalDataModel.hasBannerPageToBePrinted()
				|| 	hasGroupingByCardnumber != globalDataModel.hasGroupingByCardnumber()
				|| 	!v1.equals(globalDataModel.getV1())
				|| 	!v2.equals(globalDataModel.getV2())
				|| 	languageId != globalDataModel.getLocaleId()
				|| 	!reminderCard.equals(globalDataModel.getReminderIntervallCardStr())
				|| 	!reminderVehicle.equals(globalDataModel.getReminderIntervallVehicleStr())
				|| 	!activationKey.equals(globalDataModel.getPin());
	}

	/**
	 * @param selectedLanguage the languageId to set
	 */
	public void setSelectedLanguage(NameWrapper selectedLanguage) {
		// selectedLanguage must be non-null. Only its id is kept.
		languageId = selectedLanguage.getId();
	}
	
	/**
	 * @param reminderCard the reminderCard to set
	 */
	public void setReminderCard(String reminderCard) {
		this.reminderCard = reminderCard;
	}
	/**
	 * @param reminderVehicle the reminderVehicle to set
	 */
	public void setReminderVehicle(String reminderVehicle) {
		this.reminderVehicle = reminderVehicle;
	}
	/**
	 * @param activationKey the activationKey to set
	 */
	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}

	/**
	 * Writes the configuration back to the global data and stores the properties.
	 *
	 * @return the result of storing the properties
	 */
	public boolean store() {
		// Writes each working copy into GlobalData before storeProperties persists them, so the
		// stored properties hold this dialog's values.
		boolean storeSuccess = true;
		globalDataModel.setArchivePath(archivePath);
    	globalDataModel.setLogoPath(logoPath);
    	globalDataModel.printBannerPage(this.hasBannerPageToBePrinted);
    	globalDataModel.groupingByCardnumber(this.hasGroupingByCardnumber);
    	globalDataModel.setReminderIntervallCard(reminderCard);
    	globalDataModel.setReminderIntervallVehicle(reminderVehicle);
    	globalDataModel.setPIN(activationKey);
    	
    	// An unlicensed language only shows a message. The remaining settings are still written
    	// and stored.
    	try{
    		globalDataModel.setNewLocale(languageId);
    	}catch (LanguageNotLicensedException ex){
            JErrorMessage jErrorMessage = JErrorMessage.getInstance();
            Message message = new Message(
                                          translationInterface.getMessageText(
                                            "NOT_LICENSED"),
                                          translationInterface.getMessageText(
                                            "TITLE_NOT_LICENSED"),
                                          2,
                                          0);
            jErrorMessage.showMessage(message);
        }

    	globalDataModel.setExportPath(exportPath);
    	globalDataModel.setSepSign(delimitter);
    	globalDataModel.setV1(this.v1);
    	globalDataModel.setV2(this.v2);

    	// The result depends on storeProperties alone, not on whether the locale change succeeded.
    	storeSuccess = globalDataModel.storeProperties();

        return storeSuccess;
	}
}
