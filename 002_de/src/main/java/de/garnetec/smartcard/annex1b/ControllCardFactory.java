/*
 * Builds the card object for a data source. For a card reader, it opens a temporary AuthorityCard
 * only to choose the reader and read the card type, then returns a new DriverCard, WorkshopCard,
 * AuthorityCard or CompanyCard bound to that reader. Any other source yields a DriverCard without
 * a reader name. The static entry point works through one shared instance, so that instance's
 * useRequestParameter is the one used for every lookup.
 */
package de.garnetec.smartcard.annex1b;

import com.dravivel.xFunction.xFunctionException;

import de.garnetec.smartcard.annex1b.controllcards.AbstractControllCard;
import de.garnetec.smartcard.annex1b.controllcards.AuthorityCard;
import de.garnetec.smartcard.annex1b.controllcards.CompanyCard;
import de.garnetec.smartcard.annex1b.controllcards.DriverCard;
import de.garnetec.smartcard.annex1b.controllcards.WorkshopCard;
import de.garnetec.smartcard.annex1b.exceptions.WrongCardException;
import de.garnetec.smartcard.pcsc.starcos.StarcosLibrary;
import de.garnetec.smartcard.pcsc.starcos.StarcosReturnCodeException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  Factory zum erzeugen der verschheidenen Kartentypen
 * 
  */
class ControllCardFactory
{
    private final static String className = ControllCardFactory.class.getName();

    private final static Logger logger = Logger.getLogger(className);

    /**
     * Shared instance behind the static getControllCard; its useRequestParameter field is the one
     * handed to the type-probing card.
     */
    private static ControllCardFactory controllCardFactory = new ControllCardFactory();

    protected static final char[] aid = new char[]
    { 0xFF, 0x54, 0x41, 0x43, 0x48, 0x4F };
    
    boolean useRequestParameter = true;

    /**
     * Konstruktor zum erzeugen einer ControllCard
     *  
     */
    public ControllCardFactory()
    {
        logger.entering(className, "ControllCardFactory");
        logger.exiting(className, "ControllCardFactory");
    }

    /**
     * Erzeugen einer weiteren Kartenklasse in Abhängigkeit des einzulesendenen Kartentyps
     * @param dataSource Datenquelle (Cardreader oder Backup)
     * @param dataSourceName Name des Cardreaders
     * @param cardStatusLogger Schnittstelle zur Ausgabe des Statustext
     * @return Klasse zur Bearbeitung der eigetlichen Karte
     * @throws xFunctionException
     * @throws StarcosReturnCodeException
     * @throws WrongCardException
     */
    public final static AbstractControllCard getControllCard(String dataSource, String dataSourceName,
            CardStatusLoggerIf cardStatusLogger) throws xFunctionException, StarcosReturnCodeException,
            WrongCardException
    {
        AbstractControllCard controllCard;

        // The match ignores case, so "cardreader" also selects the reader path; a null dataSource
        // throws a NullPointerException here.
        if (dataSource.toUpperCase().equals("CARDREADER"))
        {
            controllCard = controllCardFactory.getControllCardByCardReader(dataSourceName, cardStatusLogger);
        }
        else
        {
        	// Any other source name, such as a backup, gets a DriverCard built from the status
        	// logger alone, with no reader lookup.
        	controllCard = new DriverCard(cardStatusLogger);
        }

        return controllCard;
    }

    /**
     * Ermittlung der Kartenklasse aus dem Cardreader
     * 
     */
    private AbstractControllCard getControllCardByCardReader(String dataSourceName, CardStatusLoggerIf cardStatusLogger)
            throws WrongCardException, StarcosReturnCodeException, xFunctionException
    {
        logger.entering(className, "getControllCardByCardReader");

        AbstractControllCard abstractControllCard;

        // Auslesen des Kartentyps
        AuthorityCard authorityCard = new AuthorityCard(cardStatusLogger);
        StarcosLibrary starcosLibrary = authorityCard.getStarcosLibrary();
        // With no reader name, the first terminal reported by the library is used. If the library
        // reports none, the empty or null name is passed on unchanged.
        if (dataSourceName == null || dataSourceName.equals(""))
        {
	        String[] cardReaders = starcosLibrary.stmGetTermList();
            if (cardReaders.length > 0) dataSourceName=cardReaders[0];
        }            
        authorityCard.setReaderName(dataSourceName);
        authorityCard.useRequestParameter(useRequestParameter);
        // The probe's result decides which class is built; the probing card itself is not
        // returned.
        int cardType = authorityCard.getCardType();

        logger.log(Level.FINEST, "getControllCardByCardReader: cardType = " + Integer.toString(cardType));

        // 1 = Fahrerkarte, 2 = Werkstattkarte, 3 = Kontrollkarte, 4 = Unternehmenskarte
        switch (cardType)
        {
        case 1:
            abstractControllCard = new DriverCard(dataSourceName, cardStatusLogger);
            break;
        case 2:
            abstractControllCard = new WorkshopCard(dataSourceName, cardStatusLogger);
            break;
        case 3:
            abstractControllCard = new AuthorityCard(dataSourceName, cardStatusLogger);
            break;
        case 4:
            abstractControllCard = new CompanyCard(dataSourceName, cardStatusLogger);
            break;
        // Any type outside 1 to 4, for example 0, raises WrongCardException instead of returning a
        // card.
        default:
            throw new WrongCardException();
        }

        logger.exiting(className, "getControllCardByCardReader");

        return abstractControllCard;
    }

    /**
     * Changes only the instance it is called on, while getControllCard reads the shared static
     * instance.
     */
    public void useRequestEjectParameter(boolean useParameter)
    {
        logger.entering(className,"useRequestEjectParameter", Boolean.toString(useParameter));
        this.useRequestParameter = useParameter;
        logger.exiting(className,"useRequestEjectParameter");        
    }

    /**
     * @param args
     */
    public static void main(String[] args)
    {
        try
        {
            // An empty reader name makes the factory fall back to the first terminal, and the null
            // status logger is passed on to the card.
            AbstractControllCard abstractControllCard = getControllCard("CARDREADER", "", null);
            abstractControllCard.readCard();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
