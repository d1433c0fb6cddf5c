/*
 * Decodes the driver identification elementary file into card number parts, issuing data, dates
 * and holder names. The file is a fixed 148-byte block of 5 header bytes and 143 content bytes.
 * parseData walks a state machine whose states index datalen, so each step reads its field at the
 * current position and then moves on by that field's width. Name fields are decoded with
 * ISO8859.getStringCP using a codepage byte read just before them. After parsing, printOut logs
 * every field, and the getters return the stored values, with getCardNumber and
 * getCardHolderSureName deriving theirs.
 */
package de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIdentificationCommon;

import java.nio.charset.CharacterCodingException;
import java.util.logging.Logger;

/**
 * Class for driver card identification EF. client specific.
 *
 */
public class EfIdentificationDriver extends EfIdentificationCommon {

    /**
     * CLASSNAME.
     */
    private static final String CLASSNAME = EfIdentificationDriver.class.getName();

    /**
     * Logger.
     */
    private Logger logger = Logger.getLogger(CLASSNAME);

    /**
     * Length of EF including header.
     */
    private static final int DATALEN = 148;

    /**
     * Hex-ID of EF.
     */
    private static final int EF_ID = 0x0520;

    /**
     * State numbers double as indexes into datalen, so these constants must follow the order of
     * the fields in the file.
     */
    private static final int ID_CARD_ISSUING_MEMBERSTATE = 2;

    private static final int ID_CARD_NUMBER = 3;

    private static final int ID_CARD_ISSUING_AUTHORITY_NAME = 4;

    private static final int ID_CARD_ISSUE_DATE = 5;

    private static final int ID_CARD_VALIDITY_BEGIN = 6;

    private static final int ID_CARD_EXPIRY_BEGIN = 7;

    private static final int ID_HOLDERSURENAME = 8;

    private static final int ID_HOLDERFIRSTNAME = 9;

    private static final int ID_CARDHOLDER_BIRTHDAY = 10;

    private static final int ID_PREFERRED_LANGUAGE = 11;

    /**
     * Lies outside datalen's range, which is harmless because the loop exits before the end state
     * is used as an index: the last advance uses oldstate 11.
     */
    private static final int ID_END = 255;

    /**
     * Field widths in bytes. Those after the header sum to 1+16+36+4+4+4+36+36+4+2 = 143, which
     * with the 5 header bytes gives DATALEN 148.
     */
    private static final int[] datalen = { 3, 2, 1, 16, 36, 4, 4, 4, 36, 36, 4, 2 };

    /**
     * Issuing member state.
     */
    int cardIssuingMemberState = 0;

    /**
     * Owner Identification.
     */
    String ownerIdentification = "";

    /**
     * Consecutive index.
     */
    char cardConsecutiveIndx = ' ';

    /**
     * Replacement index.
     */
    char cardReplacementIndex = ' ';

    /**
     * Renewal index.
     */
    char cardRenewalIndex = ' ';

    /**
     * card_issuing_authority_name codepage.
     */
    byte cardIssuingAuthorityNameCP = 0;

    /**
     * Authority name.
     */
    String cardIssuingAuthorityName = "";

    /**
     * Issue date.
     */
    long cardIssueDate = 0;

    /**
     * Begin of validity.
     */
    long cardValidityBegin = 0;

    /**
     * Expiry date.
     */
    long cardExpiryDate = 0;

    /**
     * card_holder_surname_cp.
     */
    byte cardHolderSurNameCP = 0;

    /**
     * Surname.
     */
    String cardHolderSurName = "";

    /**
     * card_holder_first_name_cp.
     */
    byte cardHolderFirstNameCP = 0;

    /**
     * First name.
     */
    String cardHolderFirstName = "";

    /**
     * Birthdate.
     */
    long cardHolderBirthdate = 0;

    /**
     * preferred Language.
     */
    String cardHolderPreferredLanguage = "";

    /**
     * Creator for instance.
     *
     * @return A new instance.
     */
    public static final EfIdentificationDriver getInstance() {

        EfIdentificationDriver eIdentification = null;

        eIdentification = new EfIdentificationDriver();

        return eIdentification;
    }

    /**
     * Method for parsing data.
     *
     * @param data         Data to parse.
     * @param parseposition Current position for parser.
     * @return End position of parser.
     */
    public final int parseData(byte[] data, int parseposition) {

        boolean error = false;

        int state = 0;
        int oldstate = state;
        int position = parseposition;
        // Header values live only in these locals, so parsing stores no file id or length on the
        // object.
        int fid = 0;
        int len = 0;

        // A wrong id or length stops the loop without an exception, and the position reached so
        // far is returned, for example 3 for a wrong id.
        while ((state != ID_END) && (!error)) {
            oldstate = state;

            // The try covers a single step. A failed name decoding therefore only skips that
            // field, which keeps its earlier value, while the advance below still runs so later
            // fields are read at the right offsets.
            try {
                switch (state) {

                    // The third header byte is not read here; the 3-byte advance for this state
                    // passes over it.
                    case 0:
                        //get the FID
                        fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);

                        if (fid != EF_ID) {
                            error = true;
                        }

                        state = 1;

                        break;

                    case 1:
                        //proof the length
                        len = Convert.convertUnsignedByteArrayToInt(data, position, 2);

                        // The length word must be 143, the content size; any other value ends the
                        // parse.
                        if ((len + 5) != DATALEN) {
                            error = true;
                        }

                        state = ID_CARD_ISSUING_MEMBERSTATE;

                        break;

                    case ID_CARD_ISSUING_MEMBERSTATE:
                        cardIssuingMemberState = Convert.convertUnsignedByteToInt(data[position]);
                        state = ID_CARD_NUMBER;

                        break;

                    case ID_CARD_NUMBER:
                        // The 16-byte card number block splits into a 13-byte identification and
                        // three single index characters at offsets 13, 14 and 15, which
                        // getCardNumber joins back together.
                        ownerIdentification = Convert.convertUnsignedByteArrayToString(data, position, 13, false);
                        // Casting a byte straight to char sign-extends it, so byte 0x80 becomes
                        // U+FF80 rather than U+0080; ASCII bytes map to themselves.
                        cardConsecutiveIndx = (char) data[position + 13];
                        cardReplacementIndex = (char) data[position + 14];
                        cardRenewalIndex = (char) data[position + 15];

                        state = ID_CARD_ISSUING_AUTHORITY_NAME;

                        break;

                    case ID_CARD_ISSUING_AUTHORITY_NAME:
                        // The first byte of the 36-byte block is the codepage; the other 35 bytes
                        // are the text decoded with it.
                        cardIssuingAuthorityNameCP = data[position];
                        cardIssuingAuthorityName =
                                ISO8859.getStringCP(data, position + 1, datalen[ID_CARD_ISSUING_AUTHORITY_NAME] - 1
                                        , cardIssuingAuthorityNameCP);
                        // The authority name gets both removeEndingWhitspaces and trim. By
                        // contrast, the surname is stored as decoded, and the first name only
                        // passes through removeEndingWhitspaces.
                        cardIssuingAuthorityName = removeEndingWhitspaces(cardIssuingAuthorityName).trim();

                        state = ID_CARD_ISSUE_DATE;

                        break;

                    // Dates are read as 4-byte unsigned values into a long, so values above
                    // Integer.MAX_VALUE stay positive.
                    case ID_CARD_ISSUE_DATE:
                        cardIssueDate = Convert.convertUnsignedByteArrayToLong(data, position, 4);
                        state = ID_CARD_VALIDITY_BEGIN;

                        break;

                    case ID_CARD_VALIDITY_BEGIN:
                        cardValidityBegin = Convert.convertUnsignedByteArrayToLong(data, position, 4);
                        state = ID_CARD_EXPIRY_BEGIN;

                        break;

                    case ID_CARD_EXPIRY_BEGIN:
                        cardExpiryDate = Convert.convertUnsignedByteArrayToLong(data, position, 4);
                        state = ID_HOLDERSURENAME;

                        break;

                    case ID_HOLDERSURENAME:
                        cardHolderSurNameCP = data[position];
                        // The width comes from the authority-name entry. It yields 35 only because
                        // both datalen entries are 36, so changing one width alone would put this
                        // read out of step with the advance.
                        cardHolderSurName = ISO8859.getStringCP(data, position + 1, datalen[ID_CARD_ISSUING_AUTHORITY_NAME] - 1
                                , cardHolderSurNameCP);

                        state = ID_HOLDERFIRSTNAME;

                        break;

                    case ID_HOLDERFIRSTNAME:
                        cardHolderFirstNameCP = data[position];
                        cardHolderFirstName = ISO8859.getStringCP(data, position + 1, datalen[ID_CARD_ISSUING_AUTHORITY_NAME] - 1
                                , cardHolderFirstNameCP);
                        cardHolderFirstName = removeEndingWhitspaces(cardHolderFirstName);

                        state = ID_CARDHOLDER_BIRTHDAY;

                        break;

                    case ID_CARDHOLDER_BIRTHDAY:
                        cardHolderBirthdate = Convert.convertUnsignedByteArrayToLong(data, position, datalen[state]);
                        state = ID_PREFERRED_LANGUAGE;

                        break;

                    case ID_PREFERRED_LANGUAGE:
                        cardHolderPreferredLanguage = Convert.convertUnsignedByteArrayToString(data, position, 2);

                        state = ID_END;

                        break;

                    default:
                        break;

                }
            } catch (CharacterCodingException ex) {
                // Logged as a warning and parsing goes on. The codepage byte for that field has
                // already been stored.
                logger.warning("Decoding of card name field failed: " + ex.getMessage());
            }

            // Runs after the try even when decoding fails, which keeps the position in step with
            // the fixed layout: 148 after a full parse from 0.
            position = position + datalen[oldstate];
        }

        // Runs after every parse, including one stopped by a mismatch, so partial or earlier
        // values may be logged.
        printOut();

        return position;

    }

    /**
     * Debugging purpose only.
     */
    private void printOut() {
        // Field values go out at FINEST, and java.util.logging writes entering and exiting at
        // FINER, so nothing appears unless the logger level admits these.
        logger.entering(CLASSNAME, "printOut");

        logger.finest("\n**************** Calibration record ****************\n");

        logger.finest("cardIssuingMemberState" + cardIssuingMemberState);
        logger.finest("ownerIdentification" + ownerIdentification);
        logger.finest("cardConsecutiveIndx" + cardConsecutiveIndx);
        logger.finest("cardReplacementIndex" + cardReplacementIndex);
        logger.finest("cardRenewalIndex" + cardRenewalIndex);
        logger.finest("cardIssuingAuthorityNameCP" + cardIssuingAuthorityNameCP);
        logger.finest("cardIssuingAuthorityName" + cardIssuingAuthorityName);
        logger.finest("cardIssueDate" + cardIssueDate);
        logger.finest("cardValidityBegin" + cardValidityBegin);
        logger.finest("cardExpiryDate" + cardExpiryDate);
        logger.finest("cardHolderSurNameCP" + cardHolderSurNameCP);
        logger.finest("cardHolderSurName" + cardHolderSurName);
        logger.finest("cardHolderFirstNameCP" + cardHolderFirstNameCP);
        logger.finest("cardHolderFirstName" + cardHolderFirstName);
        logger.finest("cardHolderPreferredLanguage" + cardHolderPreferredLanguage);

        logger.exiting(CLASSNAME, "printOut");

    }

    /**
     * Getter for cardIssuingMemberstate.
     *
     * @return cardIssuingMemberState.
     */
    public int getCardIssuingMemberstate() {
        return cardIssuingMemberState;
    }

    /**
     * Getter for ownerIdentification.
     *
     * @return ownerIdentification.
     */
    public String getOwnerIdentification() {
        return ownerIdentification;
    }

    /**
     * Getter for cardConsecutiveIndx.
     *
     * @return cardConsecutiveIndx.
     */
    public char getCardConsecutiveIndx() {
        return cardConsecutiveIndx;
    }

    /**
     * Getter for cardReplacementIndex.
     *
     * @return cardReplacementIndex.
     */
    public char getCardReplacementIndex() {
        return cardReplacementIndex;
    }

    /**
     * Getter for cardRenewalIndex.
     *
     * @return cardRenewalIndex.
     */
    public char getCardRenewalIndex() {
        return cardRenewalIndex;
    }

    /**
     * Getter for cardIssuingAuthorityName.
     *
     * @return cardIssuingAuthorityName.
     */
    public String getCardIssuingAuthorityName() {
        return cardIssuingAuthorityName;
    }

    /**
     * Getter for cardIssueDate.
     *
     * @return cardIssueDate.
     */
    public long getCardIssueDate() {
        return cardIssueDate;
    }

    /**
     * Getter for cardValidityBegin.
     *
     * @return cardValidityBegin.
     */
    public long getCardValidityBegin() {
        return cardValidityBegin;
    }

    /**
     * Getter for cardExpiryDate.
     *
     * @return cardExpiryDate.
     */
    public long getCardExpiryDate() {
        return cardExpiryDate;
    }

    /**
     * Getter for cardHolderBirthdate.
     *
     * @return cardHolderBirthdate.
     */
    public long getCardHolderBirthdate() {
        return cardHolderBirthdate;
    }

    /**
     * Getter for cardHolderSureName.
     *
     * @return cardHolderSureName.
     */
    public String getCardHolderSureName() {
        // The default form passes the surname through removeEndingWhitspaces, because parseData
        // stores it without that step.
        return getCardHolderSureName(true);
    }

    /**
     * Getter for cardHolderSurName.
     *
     * @return cardHolderSurName.
     */
    public String getCardHolderSureName(boolean removePreLeadingSpaces) {

        String retVal;

        // With false, the surname is returned exactly as decoded, including any padding.
        if (removePreLeadingSpaces)
            retVal = removeEndingWhitspaces(cardHolderSurName);
        else
            retVal = cardHolderSurName;

        return retVal;
    }

    /**
     * Getter for cardHolderFirstName.
     *
     * @return cardHolderFirstName.
     */
    public String getCardHolderFirstName() {
        return cardHolderFirstName;
    }

    /**
     * Getter for cardHolderPreferredLanguage.
     *
     * @return cardHolderPreferredLanguage.
     */
    public String getCardHolderPreferredLanguage() {
        return cardHolderPreferredLanguage;
    }

    /**
     * Getter for card number.
     *
     * @return Cardnumber.
     */
    public String getCardNumber() {
        // Rejoins the identification and the three index characters read from the 16-byte card
        // number block.
        return ownerIdentification + cardConsecutiveIndx + cardReplacementIndex + cardRenewalIndex;
    }

    /**
     * Getter for cardHolderFirstnameCodePage.
     *
     * @return cardHolderFirstnameCodePage.
     */
    public int getCardHolderFirstnameCodepage() {
        // Like the other two codepage getters, this widens a signed byte, so a stored 0x80 comes
        // back as -128.
        return cardHolderFirstNameCP;
    }

    /**
     * Getter for cardHolderSurenameCodePage.
     *
     * @return cardHolderSurenameCodePage.
     */
    public int getCardHolderSurenameCodePage() {
        return cardHolderSurNameCP;
    }

    /**
     * Getter for cardIssuingAuthorityNameCodePage.
     *
     * @return cardIssuingAuthorityNameCodePage.
     */
    public int getCardIssuingAuthorityNameCodePage() {
        return cardIssuingAuthorityNameCP;
    }

}
