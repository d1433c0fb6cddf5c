/*
 * Wraps the card-reader access inherited from CommonAccess with retry loops for inserting and
 * ejecting a chip card, and with file reads that hand each file's bytes to a CardDataInterface
 * processor. openReader opens the named reader, resets the texts, retry counts and eject mode, and
 * selects the card type. After that, setParameters can change the retry counts that
 * requestChipcard and ejectChipcard use. Every read goes through readFile, which reads the
 * application identification first while it is not marked as read. stopReading's cancel flag ends
 * the retry loops.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCaCertificateCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCardCertificateCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIcCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIccCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Common.CommonAccess;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public abstract class Annex1bCommonCard extends CommonAccess implements CardDataInterface
{

    /**
     * Distinct single-bit values passed as fileselector to the card library's readFile to choose
     * which elementary file is read.
     */
    public static final int CARDLIB_FILESELECTOR_ICC = 0x01;
    public static final int CARDLIB_FILESELECTOR_IC = 0x02;
    public static final int CARDLIB_FILESELECTOR_APPLICATION_IDENTIFICATION = 0x04;
    public static final int CARDLIB_FILESELECTOR_CARD_CERTIFICATE = 0x08;
    public static final int CARDLIB_FILESELECTOR_CA_CERTIFICATE = 0x10;

    /**
     * Reset to false after each successful eject; while false, readFile fetches the application
     * identification before any other file.
     */
    protected boolean applicationIdentificationRead = false;
    /**
     * Gets every byte array that readFile reads, through setData, and serves the getEf methods
     * below; it starts null and must be set before any read.
     */
    protected CardDataInterface cardDataProcessor = null;
    protected int chipcardType = 255;


    /**
     * Attempt counts for requestChipcard and ejectChipcard; as bytes they top out at 127, and a
     * value of zero or less means the loop makes no attempt.
     */
    private byte requestRetries = 30;
    private byte ejectRetries = 30;
    private String requestText = "";
    private String ejectText = "";
    private int ejectMode = 0;
    private boolean ejection = true;

    /**
     * Clears an earlier cancel so the next loops are not cut short, and passes 1 as both times to
     * the base reader while keeping 60 local retries.
     */
    @Override
    public void openReader(String readername) throws CardReaderException, CardReaderInternalException
    {
        super.setCanceled(false);
        super.openReader(readername);
        requestText = "";
        ejectText = "";
        requestRetries = 60;
        ejectRetries = 60;
        ejectMode = 0;
        super.setParameters(requestText, (byte) 1, ejectText, (byte) 1, ejectMode);
        setChipcard(chipcardType);
    }

    /**
     * Only stores the values here and does not forward them to the base reader; the counts apply
     * from the next request or eject, until openReader resets them to 60.
     */
    public void setParameters(String requesttext,
            byte requesttime,
            String ejecttext,
            byte ejecttime,
            int ejectmode)
            throws CardReaderException, CardReaderInternalException
    {
        requestRetries = requesttime;
        ejectRetries = ejecttime;
        requestText = requesttext;
        ejectText = ejecttext;
        ejectMode = ejectmode;
    }

    /**
     * Sets retries to zero on success to leave the loop; a failure with more than one attempt left
     * just decrements. With requestRetries = 3 and no card, attempts one and two fail quietly
     * (3→2→1) and the third exception is rethrown. Cancel is checked before each attempt, and a
     * cancelled request is marked finished.
     */
    public void requestChipcard() throws CardReaderException, CardReaderInternalException
    {
        for (int retries = requestRetries; retries > 0 && isCanceled() == false;)
        {
            try
            {
                super.requestChipcard();
                retries = 0;
            } catch (CardReaderInternalException e)
            {
                if (retries > 1)
                {
                    retries--;
                } else
                {
                    throw e;
                }

            } catch (CardReaderException e)
            {
                if (retries > 1)
                {
                    retries--;
                } else
                {
                    throw e;
                }
            }
        }
        if (isCanceled())
        {
            super.setFinished(true);
        }
    }

    /**
     * Does nothing while ejection is off; otherwise clears the cancel flag first, so an earlier
     * stopReading cannot block the eject, then retries like requestChipcard.
     */
    public void ejectChipcard() throws CardReaderException, CardReaderInternalException
    {
        if (!ejection)
        {
            return;
        }
        setCanceled(false);
        for (int retries = ejectRetries; retries > 0 && isCanceled() == false;)
        {
            try
            {
                super.ejectChipcard();
                retries = 0;
                // The next card must have its application identification read again before other
                // files.
                applicationIdentificationRead = false;
            } catch (CardReaderInternalException e)
            {
                if (retries > 1)
                {
                    retries--;
                } else
                {
                    throw e;
                }

            } catch (CardReaderException e)
            {
                if (retries > 1)
                {
                    retries--;
                } else
                {
                    throw e;
                }
            }
        }
        if (isCanceled())
        {
            super.setFinished(true);
        }
    }

    public void setEjection(boolean eject)
    {
        this.ejection = eject;
    }

    public void changePin(int keyno, String oldpin, String newpin)
            throws Exception, CardReaderException, CardReaderInternalException
    {
        throw new Exception("NOT_IMPLEMENTED");
    }

    /**
     * Reads with hashing off whatever performhash says, like the ICC and certificate readers; only
     * readApplicationIdentification passes the flag on.
     */
    public byte[] readICData(boolean performhash)
            throws CardReaderException, CardReaderInternalException, CommonChipcardException
    {
        cardData = readFile(CARDLIB_FILESELECTOR_IC,
                false);
        return cardData;
    }

    public byte[] readICCData(boolean performhash)
            throws CardReaderException, CardReaderInternalException, CommonChipcardException
    {
        cardData = readFile(CARDLIB_FILESELECTOR_ICC,
                false);
        return cardData;
    }

    public byte[] readApplicationIdentification(boolean performhash)
            throws CardReaderException, CardReaderInternalException, CommonChipcardException
    {
        cardData = readFile(CARDLIB_FILESELECTOR_APPLICATION_IDENTIFICATION,
                performhash);
        return cardData;
    }

    public byte[] readCACertificate(boolean performhash)
            throws CardReaderException, CardReaderInternalException, CommonChipcardException
    {
        cardData = readFile(CARDLIB_FILESELECTOR_CA_CERTIFICATE,
                false);
        return cardData;
    }

    public byte[] readCardCertificate(boolean performhash)
            throws CardReaderException, CardReaderInternalException, CommonChipcardException
    {
        cardData = readFile(CARDLIB_FILESELECTOR_CARD_CERTIFICATE,
                false);
        return cardData;
    }

    /**
     * If the identification is unread and another file is asked for, readApplicationIdentification
     * re-enters here with the identification selector and so skips this branch. Tracing
     * readICData: readFile(0x02) calls readFile(0x04), whose bytes reach the processor inside and
     * again here. Then the library reads 0x02 from the open handle, and the processor gets those
     * bytes before they are returned.
     */
    protected byte[] readFile(int fileselector, boolean performhash)
            throws CardReaderException, CardReaderInternalException, CommonChipcardException
    {
        byte[] data = new byte[0];
        setFinished(false);
        // the application identification has to be processed before any other file
        if (!applicationIdentificationRead)
        {
            if (fileselector != CARDLIB_FILESELECTOR_APPLICATION_IDENTIFICATION)
            {
                data = readApplicationIdentification(performhash);
                cardDataProcessor.setData(data);
            }
        }
        data = cardLib.readFile(handle, fileselector, performhash);
        cardDataProcessor.setData(data);
        setFinished(true);
        return data;
    }

    /**
     * The data go to the card library with an empty string and -1; fileselector is not passed
     * along.
     */
    public void writeFile(int fileselector, byte[] data) throws CardReaderInternalException, CardReaderException
    {
        cardLib.writeFile(handle, data, "", -1);
    }

    /**
     * These getters return what cardDataProcessor holds, which readFile fills through setData.
     */
    public EfCaCertificateCommon getEfCaCertificate() throws ParsingException
    {
        return cardDataProcessor.getEfCaCertificate();
    }

    public EfCardCertificateCommon getEfCardCertificate() throws ParsingException
    {
        return cardDataProcessor.getEfCardCertificate();
    }

    public EfIcCommon getEfIc() throws ParsingException
    {
        return cardDataProcessor.getEfIc();
    }

    public EfIccCommon getEfIcc() throws ParsingException
    {
        return cardDataProcessor.getEfIcc();
    }

    /**
     * Only raises the cancel flag that the retry loops check before each attempt; it always
     * returns true.
     */
    public boolean stopReading() throws CardReaderException
    {
        super.setCanceled(true);
        return true;
    }

    public void setFinished(boolean finished)
    {
        super.setFinished(finished);
    }

    public boolean isFinished()
    {
        return super.isFinished();
    }

    /**
     * Each getData and getHash method here returns a new empty array, never null; none is final,
     * so subclasses can supply content.
     */
    public byte[] getDataEfIcc()
    {
        return new byte[0];
    }

    public byte[] getDataEfIc()
    {
        return new byte[0];
    }

    public byte[] getDataEfApplicationIdentification()
    {
        return new byte[0];
    }

    public byte[] getDataEfCardCertificate()
    {
        return new byte[0];
    }

    public byte[] getDataEfCACertificate()
    {
        return new byte[0];
    }

    public byte[] getDataEfIdentification()
    {
        return new byte[0];
    }

    public byte[] getDataEfCardDownload()
    {
        return new byte[0];
    }

    public byte[] getDataEfDrivingLicenceInfo()
    {
        return new byte[0];
    }

    public byte[] getDataEfEvents()
    {
        return new byte[0];
    }

    public byte[] getDataEfFaults()
    {
        return new byte[0];
    }

    public byte[] getDataEfDriverActivity()
    {
        return new byte[0];
    }

    public byte[] getDataEfVehiclesUsed()
    {
        return new byte[0];
    }

    public byte[] getDataEfPlaces()
    {
        return new byte[0];
    }

    public byte[] getDataEfCurrentUsage()
    {
        return new byte[0];
    }

    public byte[] getDataEfControlActivity()
    {
        return new byte[0];
    }

    public byte[] getDataEfSpecificConditions()
    {
        return new byte[0];
    }

    public byte[] getHashEfIcc()
    {
        return new byte[0];
    }

    public byte[] getHashEfIc()
    {
        return new byte[0];
    }

    public byte[] getHashEfApplicationIdentification()
    {
        return new byte[0];
    }

    public byte[] getHashEfCardCertificate()
    {
        return new byte[0];
    }

    public byte[] getHashEfCACertificate()
    {
        return new byte[0];
    }

    public byte[] getHashEfIdentification()
    {
        return new byte[0];
    }

    public byte[] getHashEfCardDownload()
    {
        return new byte[0];
    }

    public byte[] getHashEfDrivingLicenceInfo()
    {
        return new byte[0];
    }

    public byte[] getHashEfEvents()
    {
        return new byte[0];
    }

    public byte[] getHashEfFaults()
    {
        return new byte[0];
    }

    public byte[] getHashEfDriverActivity()
    {
        return new byte[0];
    }

    public byte[] getHashEfVehiclesUsed()
    {
        return new byte[0];
    }

    public byte[] getHashEfPlaces()
    {
        return new byte[0];
    }

    public byte[] getHashEfCurrentUsage()
    {
        return new byte[0];
    }

    public byte[] getHashEfControlActivity()
    {
        return new byte[0];
    }

    public byte[] getHashEfSpecificConditions()
    {
        return new byte[0];
    }
}
