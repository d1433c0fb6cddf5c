/*
 * Builds the output file name for a tachograph download under one of three naming schemes, chosen
 * by a scheme id. buildNewFilename first sorts the download by content: SVA-specific data wins,
 * then activity or overview data, then a card download. It hands that kind to the scheme's builder
 * and finally swaps characters a file system may reject. Builders take the date and vehicle data
 * from the overview block when one exists. For card downloads, getDownloadDate reuses the date in
 * the old file name, else reads the card data file, else uses the current time. Every
 * date-producing path records the chosen time in lastConvertedDownloadDate, which
 * getDateOfLastedRenamedDownload returns.
 */
package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.FileNames;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CardFactory;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardActivityDailyRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Common.DriverCard.Annex1bControlCardIf;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.DriverCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Installed FileNameScheme for different Countries
 */
public class CountrySpecificFileNames {
    /**
     * These ids serve both as scheme ids for buildNewFilename and as download-content kinds for
     * the builders.
     */
    public final static int ID_MASSSTORAGE = 1;
    public final static int ID_SVA_SPECIFIC = 2;
    public final static int ID_CARD_DOWNLOAD = 3;

    /**
     * The first letter of these extensions is what getActDtcoDateFromFilename later uses to pick
     * the date layout when it reads an old file name.
     */
    public final static String FRENCH_EXT = "V1B";
    public final static String FRENCH_CARD_EXT = "C1B";
    public final static String FRENCH_SVA_EXT = "A1B";
    public final static String SPANISH_EXT = "TGD";
    public final static String OTHER_EXT = "DDD";


    /**
     * Alphabetic nation codes, indexed by the numeric nation code
     */
    private String[] nationAlpha =
            {
                    "",
                    "A",
                    "AL",
                    "AND",
                    "ARM",
                    "AZ",
                    "B",
                    "BG",
                    "BIH",
                    "BY",
                    "CH",
                    "CY",
                    "CZ",
                    "D",
                    "DK",
                    "E",
                    "EST",
                    "F",
                    "FIN",
                    "FL",
                    "FR",
                    "UK",
                    "GE",
                    "GR",
                    "H",
                    "HR",
                    "I",
                    "IRL",
                    "IS",
                    "KZ",
                    "L",
                    "LT",
                    "LV",
                    "M",
                    "MC",
                    "MD",
                    "MK",
                    "N",
                    "NL",
                    "P",
                    "PL",
                    "RO",
                    "RSM",
                    "RUS",
                    "S",
                    "SK",
                    "SLO",
                    "TM",
                    "TR",
                    "UA",
                    "V",
                    "YU"
            };


    private final String[] vrnNationSuffix =
            {
                    "___",
                    "__",
                    "_",
                    ""
            };

    /**
     * Unix time in seconds; it starts as the construction time and is overwritten by each builder
     * or date lookup that fixes a download time.
     */
    private long lastConvertedDownloadDate=System.currentTimeMillis()/1000;



    /**
     * Returns the sanitised new name; oldfilename is only used by card downloads, to recover the
     * download date.
     */
    public String buildNewFilename(int schemeid, DeviceMaster devicemaster, String oldfilename) {

        int downloadContent = -1;
        String filename = "";

        // The three steps run in priority order: each later test only applies while
        // downloadContent is still -1. A device with both an SVA block and an overview block
        // becomes ID_SVA_SPECIFIC. If none of the tests match, -1 reaches the builder, and no case
        // there matches it.
        downloadContent = (devicemaster.hasSVASpecificBlock() ? ID_SVA_SPECIFIC : downloadContent);
        downloadContent = ((devicemaster.hasActivityBlocks() || devicemaster.hasOverviewBlock()) && downloadContent < 0 ? ID_MASSSTORAGE : downloadContent);
        downloadContent = (devicemaster.hasCardDownload() && downloadContent < 0 ? ID_CARD_DOWNLOAD : downloadContent);

        // Scheme 1 uses getFrenchFilename, scheme 2 uses getSpanishFilename, and any other id uses
        // the default builder.
        switch (schemeid) {
            case ID_MASSSTORAGE:
                filename = getFrenchFilename(downloadContent, devicemaster, oldfilename);
                break;
            case ID_SVA_SPECIFIC:
                filename = getSpanishFilename(downloadContent, devicemaster, oldfilename);
                break;

            default:
                filename = getOtherCountriesFilename(downloadContent, devicemaster, oldfilename);
        }
        return removeNotAllowedCharacters(filename);
    }

    /**
     * Keeps the length unchanged: each control character below 0x20 and each of : ? * \ / | < > "
     * becomes '-', so "a:b/c" gives "a-b-c".
     */
    private String removeNotAllowedCharacters(final String filename) {
        StringBuffer dummy = new StringBuffer();

        char actCharacter = ' ';

        for (int i = 0; i < filename.length(); i++) {

            actCharacter = filename.charAt(i);

            if (actCharacter < 0x20 || actCharacter == ':' ||
                    actCharacter == '?' || actCharacter == '*' ||
                    actCharacter == '\\' || actCharacter == '/' || actCharacter == '|' ||
                    actCharacter == '<' || actCharacter == '>' || actCharacter == '\"') {

                dummy.append('-');
            } else {
                dummy.append(actCharacter);
            }
        }
        return dummy.toString();
    }

    /**
     * This method creates the filename for the French scheme
     *
     * @param downloadcontent Nature of the download -> exported MassStorage, Card Download, SVA specific data
     * @param devicemaster    The device from wich the data have been downloaded
     * @param oldfilename     The name of the file before building the new one
     * @return new filename
     */
    private String getFrenchFilename(final int downloadcontent, DeviceMaster devicemaster, String oldfilename) {

        // Gives a 10-digit stamp in UTC, two digits each for year, month, day, hour and minute.
        DateFormat df = new SimpleDateFormat("yyMMddHHmm");  //Date formatting string yy=two-digit year, MM=month dd=day HHmm => hours minutes
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        StringBuffer fileName = new StringBuffer();
        OverviewBlock overviewBlock = null;

        String currentDateTimeDtco = "";
        String vrn = "";
        String vin = "";
        String vrnNation = "";
        String clearedString = "";


        // Without an overview block the VRN, VIN and nation stay empty, so a mass-storage name is
        // 16 underscores, the empty date, ".V1B".
        if (devicemaster.getOverview() != null) {
            overviewBlock = devicemaster.getOverview();
            // The block time is in seconds; multiplying by 1000L turns it into the long
            // milliseconds that Date expects.
            currentDateTimeDtco = df.format(new Date(overviewBlock.getCurrentDateTime() * 1000L));
            lastConvertedDownloadDate = overviewBlock.getCurrentDateTime();
            // The trim comes before filtering, so edge spaces are removed instead of becoming '_'.
            vrn = removeNotAllowedFrenchCharacters(overviewBlock.getVrn().trim());
            vin = removeNotAllowedFrenchCharacters(overviewBlock.getVin().trim());
            vrnNation = getVrnNation(overviewBlock.getVrnNation());
        }


        switch (downloadcontent) {
            case ID_MASSSTORAGE:
                fileName.append(vrnNation);
                // Fixed-width fields: nation "D" gives "D__", and VRN "AB123" gets 8 underscores
                // to reach 13 characters; longer values are not truncated.
                fileName.append(getSuffix(vrnNation, 3));    // Pad with '_' to 3 characters
                fileName.append(vrn);
                fileName.append(getSuffix(vrn, 13));        // Pad with '_' to 13 characters
                fileName.append(currentDateTimeDtco);
                fileName.append('.');
                fileName.append(FRENCH_EXT);

                break;

            case ID_SVA_SPECIFIC:
                fileName.append("S_");
                fileName.append(vrnNation);
                fileName.append(getSuffix(vrnNation, 3));    // Pad with '_' to 3 characters
                fileName.append(vrn);
                fileName.append(getSuffix(vrn, 13));        // Pad with '_' to 13 characters
                fileName.append(currentDateTimeDtco);
                fileName.append('.');
                fileName.append(FRENCH_SVA_EXT);

                break;

            case ID_CARD_DOWNLOAD:
                Annex1bControlCardIf annex1bDriverCard = devicemaster.getCardDownload();
                // Passing ID_MASSSTORAGE as the scheme makes the date the 10-digit yyMMddHHmm
                // form; the device interface name is used as the card data file to read.
                String actDtcoDate = getDownloadDate(devicemaster.getInterfaceName(), oldfilename, ID_MASSSTORAGE, ID_CARD_DOWNLOAD);
                String cardNumber = null;
                try {
                    // The card field is the owner identification followed directly by the
                    // consecutive index, upper-cased and filtered.
                    cardNumber = removeNotAllowedFrenchCharacters(new StringBuffer().append(annex1bDriverCard.getEfIdentificationDriver().getOwnerIdentification()).append(annex1bDriverCard.getEfIdentificationDriver().getCardConsecutiveIndx()).toString());
                    vrnNation = getVrnNation(annex1bDriverCard.getEfIdentificationDriver().getCardIssuingMemberstate());
                } catch (ParsingException ex) {
                    cardNumber = "";
                    vrnNation = "";
                }

                fileName.append(vrnNation);
                fileName.append(getSuffix(vrnNation, 3));    // Pad with '_' to 3 characters
                fileName.append(cardNumber);
                // Card numbers are padded to 14 characters, one more than the VRN field.
                fileName.append(getSuffix(cardNumber, 14));    // Pad with '_' to 14 characters
                fileName.append(actDtcoDate);
                fileName.append('.');
                fileName.append(FRENCH_CARD_EXT);

                break;

        }
        // A final pass turns every character that is neither a letter or digit (by
        // Character.isLetterOrDigit) nor '.' into '_', so any remaining '-' or space becomes '_'.
        for (int i = 0; i < fileName.length(); i++)
            if (!Character.isLetterOrDigit(fileName.charAt(i)) && fileName.charAt(i) != '.')
                fileName.setCharAt(i, '_');


        String dummy = fileName.toString();
        dummy.toUpperCase();
        return dummy;
    }

    /**
     * Upper-cases, then keeps A-Z, 0-9 and '.'. Any other character becomes '_', but only after a
     * kept character has been seen, so leading junk is dropped: " ab-1" gives "AB_1", while
     * trailing junk stays as underscores.
     */
    public static final String removeNotAllowedFrenchCharacters(String str) {

        String dummy = "";
        String uppercaseStr = str.toUpperCase();

        boolean firstValidCharFound = false;
        int i = 0;

        dummy = "";
        char ch = ' ';

        for (i = 0; i < uppercaseStr.length(); i++) {
            ch = uppercaseStr.charAt(i);
            if ((ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '.') {

                dummy = new StringBuffer().append(dummy).append(ch).toString();
                firstValidCharFound = true;

            } else if (firstValidCharFound) {
                dummy = new StringBuffer().append(dummy).append('_').toString();
            }
        }

        return dummy;
    }

    /**
     * This method creates the filename for the Spanish scheme
     *
     * @param downloadcontent Nature of the download -> exported MassStorage, Card Download, SVA specific data
     * @param devicemaster    The device from wich the data have been downloaded
     * @param oldfilename     The name of the file before building the new one
     * @return new filename
     */
    private String getSpanishFilename(final int downloadcontent, DeviceMaster devicemaster, String oldfilename) {
        // The date is 13 characters: yyyyMMdd, an underscore, then HHmm, in UTC.
        DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmm");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        StringBuffer fileName = new StringBuffer();
        OverviewBlock overviewBlock = null;

        String currentDateTimeDtco = "";
        String vrn = "";
        String vrnNation = "";


        if (devicemaster.getOverview() != null) {
            overviewBlock = devicemaster.getOverview();
            currentDateTimeDtco = df.format(new Date(overviewBlock.getCurrentDateTime() * 1000L));
            lastConvertedDownloadDate = overviewBlock.getCurrentDateTime();
            // The VRN is used as getVrn(false) returns it, with no trimming or character
            // filtering; only the final removeNotAllowedCharacters in buildNewFilename applies.
            vrn = overviewBlock.getVrn(false);
            vrnNation = getVrnNation(overviewBlock.getVrnNation());
        }

        switch (downloadcontent) {
            case ID_MASSSTORAGE:

                // Layout is V_<vrn>_<nation>_<date>.TGD; SVA data differs only in the S_ prefix.
                fileName.append("V_");
                fileName.append(vrn);
                fileName.append('_');
                fileName.append(vrnNation);
                fileName.append('_');
                fileName.append(currentDateTimeDtco);
                fileName.append('.');
                fileName.append(SPANISH_EXT);

                break;

            case ID_SVA_SPECIFIC:
                fileName.append("S_");
                fileName.append(vrn);
                fileName.append('_');
                fileName.append(vrnNation);
                fileName.append('_');
                fileName.append(currentDateTimeDtco);
                fileName.append('.');
                fileName.append(SPANISH_EXT);

                break;


            case ID_CARD_DOWNLOAD:

                // The ID_SVA_SPECIFIC scheme id makes the card date the same yyyyMMdd_HHmm form
                // used by the other cases here.
                String actDtcoDate = getDownloadDate(devicemaster.getInterfaceName(), oldfilename, ID_SVA_SPECIFIC, ID_CARD_DOWNLOAD);
                Annex1bControlCardIf annex1bDriverCard = devicemaster.getCardDownload();
                String cardNumber = "";

                try {
                    // The card number is taken whole from the card, unlike the other builder,
                    // which joins owner identification and index itself.
                    cardNumber = annex1bDriverCard.getEfIdentificationDriver().getCardNumber();
                    vrnNation = getVrnNation(annex1bDriverCard.getEfIdentificationDriver().getCardIssuingMemberstate());
                } catch (ParsingException ex) {
                    cardNumber = "";
                    vrnNation = "";
                }

                fileName.append("C_");
                fileName.append(cardNumber);
                fileName.append('_');
                fileName.append(vrnNation);
                fileName.append('_');
                fileName.append(actDtcoDate);
                fileName.append('.');
                fileName.append(SPANISH_EXT);

                break;

        }

        return fileName.toString();
    }

    /**
     * This method creates the filename for the default scheme
     *
     * @param downloadcontent Nature of the download -> exported MassStorage, Card Download, SVA specific data
     * @param devicemaster    The device from wich the data have been downloaded
     * @param oldfilename     The name of the file before building the new one
     * @return new filename
     */
    private String getOtherCountriesFilename(final int downloadcontent, DeviceMaster devicemaster, String oldfilename) {
        // Same 13-character UTC date layout as getSpanishFilename, which
        // getActDtcoDateFromFilename expects at positions 2 to 14 of a ".D..." name.
        DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmm");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        StringBuffer fileName = new StringBuffer();
        OverviewBlock overviewBlock = null;

        String currentDateTimeDtco = "";
        String vrn = "";
        String vin = "";


        if (devicemaster.getOverview() != null) {
            overviewBlock = devicemaster.getOverview();
            currentDateTimeDtco = df.format(new Date(overviewBlock.getCurrentDateTime() * 1000L));
            lastConvertedDownloadDate = overviewBlock.getCurrentDateTime();
            vrn = overviewBlock.getVrn(false);
            vin = overviewBlock.getVin(false);
            // Only trailing whitespace and NUL padding are removed; leading characters stay.
            vrn = removeEndingWhitspaces(vrn);
            vin = removeEndingWhitspaces(vin);
        }

        switch (downloadcontent) {
            case ID_MASSSTORAGE:

                // Layout is M_<date>_<vrn>_<vin>.DDD; the date sits right after the two-character
                // prefix.
                fileName.append("M_");
                fileName.append(currentDateTimeDtco);
                fileName.append('_');
                fileName.append(vrn);
                fileName.append('_');
                fileName.append(vin);
                fileName.append('.');
                fileName.append(OTHER_EXT);

                break;

            case ID_SVA_SPECIFIC:

                fileName.append("S_");
                fileName.append(currentDateTimeDtco);
                fileName.append('_');
                fileName.append(vrn);
                fileName.append('_');
                fileName.append(vin);
                fileName.append('.');
                fileName.append(OTHER_EXT);

                break;

            case ID_CARD_DOWNLOAD:

                // A scheme id of 0 falls to the default branches, giving a yyyyMMdd_HHmm date.
                String actDtcoDate = getDownloadDate(devicemaster.getInterfaceName(), oldfilename, 0, ID_CARD_DOWNLOAD);
                Annex1bControlCardIf annex1bDriverCard = devicemaster.getCardDownload();

                fileName.append("C_");
                fileName.append(actDtcoDate);
                fileName.append('_');
                try {
                    // Layout is C_<date>_<first initial>_<surname>_<owner id + index>.DDD. If
                    // parsing throws partway, the parts already appended stay in the buffer and no
                    // extension is added.
                    fileName.append(annex1bDriverCard.getEfIdentificationDriver().getCardHolderFirstName().charAt(0));
                    fileName.append('_');
                    fileName.append(annex1bDriverCard.getEfIdentificationDriver().getCardHolderSureName());
                    fileName.append('_');
                    fileName.append(new StringBuffer().append(annex1bDriverCard.getEfIdentificationDriver().getOwnerIdentification()).append(annex1bDriverCard.getEfIdentificationDriver().getCardConsecutiveIndx()).toString());
                    fileName.append('.');
                    fileName.append(OTHER_EXT);


                } catch (ParsingException ex) {
                }

                break;

        }

        // The same substitution runs again in buildNewFilename; repeating it changes nothing.
        return removeNotAllowedCharacters(fileName.toString());
    }

    /**
     * Walks back from the end past whitespace and '\0' characters and cuts there: "AB12  \0" gives
     * "AB12", and an all-blank or empty string gives "".
     */
    protected String removeEndingWhitspaces(String text) {
        int i;
        for (i = text.length(); i > 0 &&
                (Character.isWhitespace(text.charAt(i - 1)) || text.charAt(i - 1) == '\0'); i--) ;

        return text.substring(0, i);
    }


    /**
     * fileName here is the device interface name, opened as card data. The result is formatted for
     * the caller's scheme, and the chosen time is recorded in lastConvertedDownloadDate.
     */
    private String getDownloadDate(String fileName, String oldfilename, int schemeid, int downloadType) {
        // first try to get the date from the old filename

        long timeStamp = System.currentTimeMillis() / 1000;

        DateFormat dfFileScheme = null;
        // The 12-digit form applies only when the content kind is ID_SVA_SPECIFIC; the
        // card-download callers here get the 10-digit form.
        switch (schemeid) {
            case ID_MASSSTORAGE:
                if (downloadType == ID_SVA_SPECIFIC)
                    dfFileScheme = new SimpleDateFormat("yyyyMMddHHmm");
                else
                    dfFileScheme = new SimpleDateFormat("yyMMddHHmm");

                break;

            case ID_SVA_SPECIFIC:
                dfFileScheme = new SimpleDateFormat("yyyyMMdd_HHmm");
                break;

            default:
                dfFileScheme = new SimpleDateFormat("yyyyMMdd_HHmm");
        }
        dfFileScheme.setTimeZone(TimeZone.getTimeZone("UTC"));

        // An empty result means the old name gave no date that could be parsed.
        String retVal = getActDtcoDateFromFilename(oldfilename, schemeid, downloadType);
        CardDataInterface cardDataInterface;

        // when there is a valid date in the filename we will take this one
        if (retVal.length() == 0) {
            try {
                try {
                    // If the factory cannot build a reader for the file, it is read as plain
                    // driver-card data instead.
                    cardDataInterface = CardFactory.getInstance(fileName);
                } catch (CommonChipcardException ex) {
                    cardDataInterface = new DriverCardData(fileName);
                }

                cardDataInterface.readDataFromFile();

                if (cardDataInterface.hasEfDriverActivityData()) {

                    CardActivityDailyRecord[] activities = cardDataInterface.getEfDriverActivityData().getAllActivityDailyRecords();

                    long latestActivityDate = 0;
                    long actActivityDate = 0;
                    int latestActivity = -1;


                    // Keeps the record with the largest date; because the test is strictly
                    // greater, the first of equal dates wins, and records dated 0 or earlier are
                    // never chosen.
                    for (int k = 0; k < activities.length; k++) {
                        actActivityDate = activities[k].getActivityRecordDate();
                        if (actActivityDate > latestActivityDate) {
                            latestActivityDate = actActivityDate;
                            latestActivity = k;
                        }
                    }


                    if (latestActivity >= 0) {
                        ActivityChangeInfoIf activityChangeInfos[] = activities[latestActivity].getActivityChangeInfo();
                        long baseDate = latestActivityDate;

                        for (int k = 0; k < activityChangeInfos.length; k++) {
                            // Change times count minutes from the record's day start: a change at
                            // 570 adds 34200 seconds to the base date.
                            actActivityDate = baseDate + activityChangeInfos[k].getTimeOfChange() * 60;
                            if (actActivityDate > latestActivityDate) {
                                latestActivityDate = actActivityDate;
                            }
                        }
                    }
                    // If no record had a positive date, this stays 0 and formats as the Unix
                    // epoch.
                    timeStamp = latestActivityDate;
                } else if (cardDataInterface.hasEfCurrentUssage() && cardDataInterface.getEfCurrentUssage() != null && cardDataInterface.getEfCurrentUssage().getSessionOpenTime() != 0) {
                    timeStamp = cardDataInterface.getEfCurrentUssage().getSessionOpenTime();
                } else {
                    //Nehmen wir doch einfach heute weil das Datum hat uns eben noch gefehlt.

                    timeStamp = System.currentTimeMillis() / 1000;
                }

                lastConvertedDownloadDate = timeStamp;
                retVal = dfFileScheme.format(new Date(timeStamp * 1000));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (retVal.length() == 0) {
            lastConvertedDownloadDate = System.currentTimeMillis() / 1000;
            retVal = dfFileScheme.format(new Date(System.currentTimeMillis()));
        }

        return retVal;

    }


    /**
     * Looks at the first letter of the old name's extension to choose the source layout. It cuts
     * out the date digits, parses them in UTC and reformats them in the target scheme's layout.
     * Example: for a ".C1B" name, the 10 characters before '.' are read as yyMMddHHmm, then
     * written as yyMMddHHmm again for scheme 1, or as yyyyMMdd_HHmm for other schemes.
     */
    public String getActDtcoDateFromFilename(String oldfilename, int schemeid, int downloadType) {
        String retVal = "";
        DateFormat df = null;
        DateFormat dfFileScheme = null;
        String dummyDate = "";

        int index = oldfilename.lastIndexOf(".");
        int indexUnderscore = oldfilename.lastIndexOf("_");
        if (index != -1) {

            switch (oldfilename.charAt(index + 1)) {
                case 'a':
                case 'A':
                    dummyDate = getDateFromString(oldfilename, "yyyyMMdd", index, indexUnderscore);
                    df = new SimpleDateFormat("yyyyMMdd");
                    break;

                case 'c':
                case 'C':
                case 'v':
                case 'V':
                    dummyDate = getDateFromString(oldfilename, "yyMMddHHmm", index, indexUnderscore);
                    df = new SimpleDateFormat("yyMMddHHmm");
                    break;

                case 'd':
                case 'D':
                    df = new SimpleDateFormat("yyyyMMdd_HHmm");
                    // Default-scheme names keep the date at a fixed place after a two-character
                    // prefix, so characters 2 to 14 are taken; shorter names give "", which fails
                    // to parse.
                    dummyDate = oldfilename.length() >= 15 ? oldfilename.substring(2, 15) : "";
                    break;

                case 't':
                case 'T':
                    dummyDate = getDateFromString(oldfilename, "yyyyMMdd_HHmm", index, indexUnderscore);
                    df = new SimpleDateFormat("yyyyMMdd_HHmm");
                    break;
            }
        }
        switch (schemeid) {
            case ID_MASSSTORAGE:
                if (downloadType == ID_SVA_SPECIFIC)
                    dfFileScheme = new SimpleDateFormat("yyyyMMddHHmm");
                else
                    dfFileScheme = new SimpleDateFormat("yyMMddHHmm");

                break;

            case ID_SVA_SPECIFIC:
                dfFileScheme = new SimpleDateFormat("yyyyMMdd_HHmm");
                break;

            default:
                dfFileScheme = new SimpleDateFormat("yyyyMMdd_HHmm");
                break;
        }
        try {
            dfFileScheme.setTimeZone(TimeZone.getTimeZone("UTC"));
            // no known extension: leave the result empty
            if (df != null) {
                // The parsed time is recorded before formatting; a ParseException skips both and
                // leaves the result empty.
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                lastConvertedDownloadDate = df.parse(dummyDate).getTime() / 1000;
                retVal = dfFileScheme.format(df.parse(dummyDate));
            }
        } catch (ParseException ex) {
        }
        return retVal;
    }

    /**
     * Returns the dateFormat.length() characters that end at index, normally the last '.'.
     */
    private String getDateFromString(String oldFilename, String dateFormat, int index, int indexUnderscore) {
        DateFormat df = new SimpleDateFormat(dateFormat);

        String retVal = "";

        // If the last '_' is at most 3 characters before the dot, or after it, the slice ends at
        // that underscore instead.
        if (index - 3 <= indexUnderscore) {
            index = indexUnderscore;
        }

        // If the slice would start before position 0, the current time in this pattern is returned
        // instead; this formatter has no time zone set, so it uses the default zone.
        if ((index - dateFormat.length()) >= 0)
            retVal = oldFilename.substring(index - dateFormat.length(), index);
        else
            retVal = df.format(new Date(System.currentTimeMillis()));

        return retVal;
    }


    /**
     * Gives the underscores that bring value up to maxLen: "D" with 3 gives "__", and a value of
     * maxLen or more gives "".
     */
    public String getSuffix(String value, int maxLen) {
        StringBuffer retVal = new StringBuffer();

        if (value.length() < maxLen) {
            for (int i = value.length(); i < maxLen; i++)
                retVal.append('_');
        }

        return retVal.toString();

    }

    /**
     * Codes 0 to 51 index nationAlpha, whose 52 entries start with "" at 0. 253, 254 and 255 map
     * to EC, EUR and WLD, and other codes of 52 or more give "UNK".
     */
    private String getVrnNation(int nationnumeric) {
        String vrnNation = "";

        if (nationnumeric >= 52) {
            if (nationnumeric == 253) {
                vrnNation = "EC";
            } else if (nationnumeric == 254) {
                vrnNation = "EUR";
            } else if (nationnumeric == 255) {
                vrnNation = "WLD";
            } else {
                vrnNation = "UNK";
            }
        } else {
            vrnNation = nationAlpha[nationnumeric];
        }

        return vrnNation;
    }


    /**
     * Returns the time in Unix seconds recorded by the most recent name or date lookup, or the
     * construction time if none has run yet.
     */
    public long getDateOfLastedRenamedDownload() {
        return lastConvertedDownloadDate;
    }
}
