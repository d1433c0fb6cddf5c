/*
 * Holds the raw bytes of a control card and turns two of its elementary files into parsed objects;
 * the other parse hooks are empty. setData hands the bytes to the base class and clears
 * dataParsed. The getters call the inherited parseData before returning a result. The activity
 * file can only be parsed after the application identification file, because that file supplies
 * the record count used to size the activity parser.
 */
package de.garnetec.Devices.Chipcard.Annex1b.ControllCard;

import de.garnetec.Devices.Chipcard.Annex1b.Common.Annex1bCommonCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class ControlCardData extends Annex1bCommonCardData implements CardDataInterface
{
    String fileName = "";
    /**
     * Stays null until parseApplicationIdentification finds raw bytes for this file.
     */
    protected EfApplicationIdentification efApplicationIdentification = null;
    /**
     * Stays null unless both the raw activity bytes and a parsed application identification exist.
     */
    protected EfControlerActivityData efControlerActivityData = null;
        
    public ControlCardData() {
        super("");
    }

    public ControlCardData(String fileName)
    {
    	super(fileName);
    }
    
    /**
     * Clearing dataParsed after storing new bytes makes the next getter parse again, so it does
     * not return objects built from earlier data.
     */
    public void setData(byte[] data) throws CommonChipcardException
    {
        super.setData(data);
        this.dataParsed = false;
    }

    /**
     * Parses from offset 0 of the stored bytes. If those bytes are null, the field keeps whatever
     * it held before. A ParsingException from a bad header passes straight to the caller.
     */
    protected void parseApplicationIdentification() throws ParsingException {
        if (this.dataEfApplicationIdentification != null) {
            efApplicationIdentification = EfApplicationIdentification.getInstance();
            efApplicationIdentification.parseData(this.dataEfApplicationIdentification, 0);
        }
    }
    
    /**
     * Depends on parseApplicationIdentification having run first. Without it,
     * efApplicationIdentification is null and no activity object is built.
     */
    protected void parseControlActivity() throws ParsingException {
        if(this.dataEfControlerActivity != null && efApplicationIdentification != null) {
            // The record count read from the application identification file caps how many
            // activity records the parser accepts.
            efControlerActivityData = new EfControlerActivityData(efApplicationIdentification.getNoOfControlActivityRecords());
            efControlerActivityData.parseData(this.dataEfControlerActivity, 0);
        }
    }

    /**
     * The card-download and identification files are not parsed for this card type; these
     * overrides do nothing.
     */
    protected void parseCardDownload() throws ParsingException
    {
    }

    protected void parseIdentification() throws ParsingException
    {
    }

    /**
     * Returns null, instead of throwing, when the card has no application identification data.
     */
    public EfApplicationIdentificationCommon getEfApplicationIdentification() throws ParsingException {
        if(hasEfApplicationIdentification()) {
            parseData();
            return this.efApplicationIdentification;
        } else {
            return null;
        }
    }

    /**
     * Unlike the application identification getter, a missing file here raises a ParsingException.
     * The result can still be null if the application identification could not be parsed.
     */
    public EfControlerActivityData getEfControlerActivityData() throws ParsingException {
        if(hasEfControlerActivityData()) {
            parseData();
            return efControlerActivityData;
        } else {
            throw new ParsingException("NO_DATA_SET_FOR_EF_CONTROLER_ACTIVITY");
        }
    }

    /**
     * The remaining hooks are empty, so these file types yield nothing for a control card.
     */
    protected void parseSpecificConditins()
    {
    }

    protected void parseCompanyActivity() throws ParsingException {}

    protected void parseEvents() throws ParsingException {}

    protected void parseFaults() throws ParsingException {}

    protected void parseDriverActivity() throws ParsingException {}

    protected void parsePlaces() throws ParsingException {}

    protected void parseVehicles() throws ParsingException {}

    protected void parseCalibration() throws ParsingException {}
}
