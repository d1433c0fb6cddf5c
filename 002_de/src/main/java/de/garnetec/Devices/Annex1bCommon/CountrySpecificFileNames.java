/*
 * Builds file names for tachograph downloads read through a DeviceMaster, following one of three
 * naming schemes, and records the epoch-second time each name is based on. buildNewFilename first
 * classifies the download as SVA-specific, mass storage or card. It then passes the download to
 * the French, Spanish or default builder and finally replaces characters that file names cannot
 * hold. The vehicle builders take the date, VRN, VIN and nation from the overview block. Card
 * downloads get their date from getDownloadDate, which first parses the old file name and
 * otherwise reads the card file itself. Every date path overwrites lastConvertedDownloadDate, so
 * getDateOfLastedRenamedDownload reports only the most recent call.
 */
package de.garnetec.Devices.Annex1bCommon;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CardFactory;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardActivityDailyRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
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

public class CountrySpecificFileNames
{
	/**
	 * Scheme ids for buildNewFilename; any value other than 1 or 2 goes to the default European
	 * builder.
	 */
	public static final int ID_FILENAME_SCHEME_EUR = 0;
	public static final int ID_FILENAME_SCHEME_FRANCE = 1;
	public static final int ID_FILENAME_SCHEME_SPAIN = 2;

	/**
	 * Download-content ids chosen in buildNewFilename; the builders switch on them, so an id
	 * outside 1..3 produces no name body.
	 */
	public static final int ID_MASSSTORAGE = 1;
	public static final String FRENCH_EXT_MASS = "V1B";
	public static final int ID_SVA_SPECIFIC = 2;
	public static final int ID_CARD_DOWNLOAD = 3;

	/**
	 * Extensions per scheme: French vehicle, card and SVA files differ, Spain uses TGD for every
	 * kind, and the default scheme uses DDD.
	 */
	public static final String FRENCH_EXT = "V1B";
	public static final String FRENCH_CARD_EXT = "C1B";
	public static final String FRENCH_SVA_EXT = "A1B";
	public static final String SPANISH_EXT = "TGD";
	public static final String OTHER_EXT = "DDD";

	/**
	 * Indexed directly by the numeric nation code in getVrnNation, so position matters: code 0
	 * maps to the empty string and codes 0..51 are valid here.
	 */
	private String[] nationAlpha = {"", "A", "AL", "AND", "ARM", "AZ", "B", "BG", "BIH", "BY", "CH", "CY", "CZ", "D", "DK",
			"E", "EST", "F", "FIN", "FL", "FR", "UK", "GE", "GR", "H", "HR", "I", "IRL", "IS", "KZ", "L", "LT", "LV", "M",
			"MC", "MD", "MK", "N", "NL", "P", "PL", "RO", "RSM", "RUS", "S", "SK", "SLO", "TM", "TR", "UA", "V", "YU"};

	private final String[] vrnNationSuffix = new String[]{"___", "__", "_", ""};
	/**
	 * Epoch seconds (not milliseconds); starts at construction time and is overwritten by the
	 * overview, card and old-file-name date paths.
	 */
	private long lastConvertedDownloadDate = (long) (System.currentTimeMillis() / 1000L);

	public String buildNewFilename(int schemeid, DeviceMaster devicemaster, String oldfilename)
	{
		// Stays -1 when the device has no SVA, activity, overview or card data; no builder case
		// then matches, and the result is an empty string.
		int downloadContent = -1;
		String filename = "";
		// Determine download type
		downloadContent = (devicemaster.hasSVASpecificBlock() ? ID_SVA_SPECIFIC : downloadContent);
		downloadContent = ((devicemaster.hasActivityBlocks() || devicemaster.hasOverviewBlock()) && downloadContent < 0 ? ID_MASSSTORAGE : downloadContent);
		downloadContent = (devicemaster.hasCardDownload() && downloadContent < 0 ? ID_CARD_DOWNLOAD : downloadContent);

		switch (schemeid)
		{
			case ID_FILENAME_SCHEME_FRANCE:
				filename = getFrenchFilename(downloadContent, devicemaster, oldfilename);
				break;
			case ID_FILENAME_SCHEME_SPAIN:
				filename = getSpanishFilename(downloadContent, devicemaster, oldfilename);
				break;
			default:
				filename = getOtherCountriesFilename(downloadContent, devicemaster, oldfilename);
				break;
		}

		// Applied after every scheme, so even the Spanish builder's output is cleaned here.
		return removeNotAllowedCharacters(filename);
	}

	/**
	 * Replaces control characters (below 32) and : ? * \ / | < > " with '-' one for one, so the
	 * length is kept; "A/B:1" becomes "A-B-1".
	 */
	private String removeNotAllowedCharacters(String filename)
	{
		StringBuffer dummy = new StringBuffer();
		char actCharacter = ' ';
		for (int i = 0; i < filename.length(); i++)
		{
			actCharacter = filename.charAt(i);
			if (actCharacter < 32 || actCharacter == ':' || actCharacter == '?' || actCharacter == '*' || actCharacter == '\\' || actCharacter == '/' || actCharacter == '|' || actCharacter == '<' || actCharacter == '>' || actCharacter == '\"')
				dummy.append('-');
			else
				dummy.append(actCharacter);
		}
		return dummy.toString();
	}

	private String getFrenchFilename(int downloadcontent, DeviceMaster devicemaster, String oldfilename)
	{
		// A two-digit year is used for vehicle and card names and a four-digit year for SVA; epoch
		// 0 gives "7001010000" or "197001010000" in UTC.
		DateFormat df = new SimpleDateFormat("yyMMddHHmm");
		if (downloadcontent == CountrySpecificFileNames.ID_SVA_SPECIFIC)
			df = new SimpleDateFormat("yyyyMMddHHmm");

		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Get each necessary part for file content
		StringBuffer fileName = new StringBuffer();
		OverviewBlock overviewBlock = null;

		String currentDateTimeDtco = "";
		String vrn = "";
		String vin = "";
		String vrnNation = "";
		String clearedString = "";


		// Get date, VRN, VIN and VrnNation from dtco block

		if (devicemaster.getOverview() != null)
		{
			overviewBlock = devicemaster.getOverview();
			// getCurrentDateTime is in seconds and Date needs milliseconds, hence the factor 1000.
			currentDateTimeDtco = df.format(new Date(overviewBlock.getCurrentDateTime() * 1000L));
			lastConvertedDownloadDate = overviewBlock.getCurrentDateTime();
			vrn = removeNotAllowedFrenchCharacters(overviewBlock.getVrn().trim());
			vin = removeNotAllowedFrenchCharacters(overviewBlock.getVin().trim());
			vrnNation = getVrnNation(overviewBlock.getVrnNation());
		}

		switch (downloadcontent)
		{
			case CountrySpecificFileNames.ID_MASSSTORAGE:
				// Fixed-width layout: the nation is padded with '_' to 3 and the VRN to 13, so
				// nation "D" and VRN "AB123" give "D__AB123________" followed by the date and
				// ".V1B". Longer values are not cut, so the date shifts right.
				fileName.append(vrnNation);
				fileName.append(getSuffix(vrnNation, 3));
				fileName.append(vrn);
				fileName.append(getSuffix(vrn, 13));
				fileName.append(currentDateTimeDtco);
				fileName.append('.');
				fileName.append(FRENCH_EXT);
				break;
			case CountrySpecificFileNames.ID_SVA_SPECIFIC:
				fileName.append("S_");
				fileName.append(vrnNation);
				fileName.append(getSuffix(vrnNation, 3));
				fileName.append(vrn);
				fileName.append(getSuffix(vrn, 13));
				fileName.append(currentDateTimeDtco);
				fileName.append('.');
				fileName.append(FRENCH_SVA_EXT);
				break;
			case CountrySpecificFileNames.ID_CARD_DOWNLOAD:
				Annex1bControlCardIf annex1bDriverCard = devicemaster.getCardDownload();
				// The interface name is passed as the card file to read if the old name yields no
				// date; the nation found above is replaced by the card's issuing member state in
				// getFrenchCardFilename.
				String actDtcoDate = getDownloadDate(devicemaster.getInterfaceName(), oldfilename,CountrySpecificFileNames.ID_FILENAME_SCHEME_FRANCE,CountrySpecificFileNames.ID_CARD_DOWNLOAD);
				// Build final filename
				fileName = getFrenchCardFilename(actDtcoDate,vrnNation,annex1bDriverCard);
				break;
		}

		// Every character except letters, digits and '.' becomes '_', which also turns any space
		// or '-' inside the VRN or card number into the padding character.
		for (int i = 0; i < fileName.length(); i++)
			if (!Character.isLetterOrDigit(fileName.charAt(i)) && fileName.charAt(i) != '.')
				fileName.setCharAt(i, '_');

		String dummy = fileName.toString();
		dummy.toUpperCase();
		return dummy;
	}

	/**
	 * Layout is nation padded to 3, card number padded to 14, then the date and ".C1B". If the
	 * application identification is null, the card number stays empty and the caller's nation is
	 * padded to the full width.
	 */
	public StringBuffer getFrenchCardFilename(String actDtcoDate,String vrnNation, CardDataInterface annex1bCard)
	{
		StringBuffer fileName = new StringBuffer();

		// Build final filename
		try
		{
			String cardNumber = "";

			EfApplicationIdentificationCommon efApplicationIdentification = annex1bCard.getEfApplicationIdentification();
			if (efApplicationIdentification != null)
			{
				// 1: driver card, 2: workshop card
				if (efApplicationIdentification.getTypeOfTachographCardId() == 1)
				{
					cardNumber = removeNotAllowedFrenchCharacters(annex1bCard.getEfIdentificationDriver().getCardNumber());
					vrnNation = getVrnNation(annex1bCard.getEfIdentificationDriver().getCardIssuingMemberstate());
				}
				else if (efApplicationIdentification.getTypeOfTachographCardId() == 2)
				{
					cardNumber = removeNotAllowedFrenchCharacters(annex1bCard.getEfIdentificationWorkshop().getCardNumber());
					vrnNation = getVrnNation(annex1bCard.getEfIdentificationWorkshop().getCardIssuingMemberstate());
				}
				else
					throw new ParsingException("Card type not supported.");
			}

			fileName.append(vrnNation);
			fileName.append(getSuffix(vrnNation, 3));
			fileName.append(removeNotAllowedFrenchCharacters(cardNumber));
			// The padding length is taken from the card number as already cleaned when the card
			// type was read, so the two widths together always add up to 17 when neither value is
			// too long.
			fileName.append(getSuffix(cardNumber, 14));
			fileName.append(actDtcoDate);
		}
		catch (ParsingException ex)
		{
			// Write empty values.
			fileName.append("_________________");
			fileName.append(actDtcoDate);
		}

		fileName.append('.');
		fileName.append(FRENCH_CARD_EXT);

		return fileName;
	}

	/**
	 * Produces "C_<date>_<first initial>_<surname>_<card number>.DDD", for example
	 * "C_19700101_0000_J_SMITH_123.DDD". If the application identification is null, the initial is
	 * a space and the name and number stay empty.
	 */
	public StringBuffer getEuropeanCardFilename(String actDtcoDate,CardDataInterface annex1bCard)
	{
		StringBuffer fileName = new StringBuffer();

		fileName.append("C_");
		fileName.append(actDtcoDate);
		fileName.append('_');
		// Build final filename
		try
		{
			EfApplicationIdentificationCommon efApplicationIdentification = annex1bCard.getEfApplicationIdentification();
			String cardNumber = "";
			char cardHolderFirstNameInital = ' ';
			String cardHolderSureName = "";
			if (efApplicationIdentification != null)
			{
				// 1: driver card, 2: workshop card
				if (efApplicationIdentification.getTypeOfTachographCardId() == 1)
				{
					cardNumber = annex1bCard.getEfIdentificationDriver().getCardNumber();
					cardHolderFirstNameInital = annex1bCard.getEfIdentificationDriver().getCardHolderFirstName().charAt(0);
					cardHolderSureName = annex1bCard.getEfIdentificationDriver().getCardHolderSureName();
				}
				else if (efApplicationIdentification.getTypeOfTachographCardId() == 2)
				{
					cardNumber = annex1bCard.getEfIdentificationWorkshop().getCardNumber();
					cardHolderFirstNameInital = annex1bCard.getEfIdentificationWorkshop().getCardHolderFirstName().charAt(0);
					cardHolderSureName = annex1bCard.getEfIdentificationWorkshop().getCardHolderSureName();
				}
				else
					throw new ParsingException("Card type not supported.");
			}

			fileName.append(cardHolderFirstNameInital);
			fileName.append('_');
			fileName.append(cardHolderSureName);
			fileName.append('_');
			fileName.append(cardNumber);
		}
		catch (ParsingException ex)
		{
			// Write empty values.
			fileName.append("__________________");
		}

		fileName.append('.');
		fileName.append(OTHER_EXT);

		return fileName;
	}

	/**
	 * Uppercases the value and keeps only A-Z, 0-9 and '.'. Other characters are dropped until the
	 * first kept one and become '_' after it, so " ab-1 " gives "AB_1_".
	 */
	public static final String removeNotAllowedFrenchCharacters(String value)
	{
		String dummy = "";
		String uppercaseStr = value.toUpperCase();
		boolean firstValidCharFound = false;

		dummy = "";
		char ch = ' ';
		for (int i = 0; i < uppercaseStr.length(); i++)
		{
			ch = uppercaseStr.charAt(i);
			if (((ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) || ch == '.')
			{
				dummy = "" + dummy + ch;
				firstValidCharFound = true;
			}
			else if (firstValidCharFound)
				dummy = "" + dummy + '_';
		}
		return dummy;
	}

	private String getSpanishFilename(int downloadcontent, DeviceMaster devicemaster, String oldfilename)
	{
		// The Spanish and default schemes both use "yyyyMMdd_HHmm" in UTC, e.g. "19700101_0000"
		// for epoch 0.
		DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmm");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Get each necessary part for file content
		StringBuffer fileName = new StringBuffer();
		OverviewBlock overviewBlock = null;

		String currentDateTimeDtco = "";
		String vrn = "";
		String vrnNation = "";

		// Get date, VRN and VrnNation from dtco block

		if (devicemaster.getOverview() != null)
		{
			overviewBlock = devicemaster.getOverview();
			currentDateTimeDtco = df.format(new Date(overviewBlock.getCurrentDateTime() * 1000L));
			lastConvertedDownloadDate = overviewBlock.getCurrentDateTime();

			vrn = overviewBlock.getVrn(false);
			vrnNation = getVrnNation(overviewBlock.getVrnNation());
		}

		switch (downloadcontent)
		{
			case CountrySpecificFileNames.ID_MASSSTORAGE:
				// Vehicle layout is "V_<vrn>_<nation>_<date>.TGD", and SVA is the same with "S_";
				// nothing is padded here.
				fileName.append("V_");
				fileName.append(vrn);
				fileName.append("_");
				fileName.append(vrnNation);
				fileName.append("_");

				fileName.append(currentDateTimeDtco);
				fileName.append('.');
				fileName.append(SPANISH_EXT);

				break;
			case CountrySpecificFileNames.ID_SVA_SPECIFIC:
				fileName.append("S_");
				fileName.append(vrn);
				fileName.append("_");
				fileName.append(vrnNation);
				fileName.append("_");

				fileName.append(currentDateTimeDtco);
				fileName.append('.');
				fileName.append(SPANISH_EXT);
				break;
			case CountrySpecificFileNames.ID_CARD_DOWNLOAD:
				String actDtcoDate = getDownloadDate(devicemaster.getInterfaceName(), oldfilename,ID_FILENAME_SCHEME_SPAIN,ID_CARD_DOWNLOAD);
				Annex1bControlCardIf annex1bDriverCard = devicemaster.getCardDownload();

				String cardNumber = "";
				try
				{
					// Only the driver identification is read, whatever the card type.
					vrnNation = getVrnNation(annex1bDriverCard.getEfIdentificationDriver().getCardIssuingMemberstate());

					// The card number, replacement index and renewal index are concatenated
					// without separators to form one field.
					cardNumber = annex1bDriverCard.getEfIdentificationDriver().getCardNumber() + annex1bDriverCard.getEfIdentificationDriver().getCardReplacementIndex() + annex1bDriverCard.getEfIdentificationDriver().getCardRenewalIndex();
					fileName.append(getSpanishCardFilename(actDtcoDate, vrnNation, cardNumber));
				}
				catch (ParsingException ex)
				{
					// On a parsing failure this writes the overview date, the nation and 16 spaces
					// with no extension; spaces are not among the characters replaced later.
					fileName.append(currentDateTimeDtco);
					fileName.append(vrnNation);
					fileName.append("                ");
				}
				break;
		}

		return fileName.toString();
	}

	/**
	 * Builds "C_<card number>_<nation>_<date>.TGD" from the ready-made parts without cleaning
	 * them.
	 */
	public String getSpanishCardFilename(String actDate,String vrnNation,String cardNumber)
	{
		StringBuffer fileName = new StringBuffer();
		fileName.append("C_");
		fileName.append(cardNumber);
		fileName.append('_');
		fileName.append(vrnNation);
		fileName.append('_');
		fileName.append(actDate);
		fileName.append('.');
		fileName.append(SPANISH_EXT);

		return fileName.toString();
	}

	private String getOtherCountriesFilename(int downloadcontent, DeviceMaster devicemaster, String oldfilename)
	{
		DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmm");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Get each necessary part for file content
		StringBuffer fileName = new StringBuffer();
		OverviewBlock overviewBlock = null;

		String currentDateTimeDtco = "";
		String vrn = "";
		String vin = "";

		if (devicemaster.getOverview() != null)
		{
			overviewBlock = devicemaster.getOverview();
			currentDateTimeDtco = df.format(new Date(overviewBlock.getCurrentDateTime() * 1000L));
			lastConvertedDownloadDate = overviewBlock.getCurrentDateTime();

			vrn = overviewBlock.getVrn(false);
			vin = overviewBlock.getVin(false);

			// Trailing blanks and NUL characters are stripped so that fixed-length vehicle fields
			// do not leave gaps before the separator.
			vrn = removeEndingWhitspaces(vrn);
			vin = removeEndingWhitspaces(vin);
		}

		switch (downloadcontent)
		{
			case CountrySpecificFileNames.ID_MASSSTORAGE:
				// Vehicle layout is "M_<date>_<vrn>_<vin>.DDD", and SVA is the same with "S_".
				// getActDtcoDateFromFilename relies on the date starting at offset 2.
				fileName.append("M_");
				fileName.append(currentDateTimeDtco);
				fileName.append('_');
				fileName.append(vrn);
				fileName.append('_');
				fileName.append(vin);
				fileName.append('.');
				fileName.append(OTHER_EXT);
				break;
			case CountrySpecificFileNames.ID_SVA_SPECIFIC:
				fileName.append("S_");
				fileName.append(currentDateTimeDtco);
				fileName.append('_');
				fileName.append(vrn);
				fileName.append('_');
				fileName.append(vin);
				fileName.append('.');
				fileName.append(OTHER_EXT);
				break;
			case CountrySpecificFileNames.ID_CARD_DOWNLOAD:
				String actDtcoDate = getDownloadDate(devicemaster.getInterfaceName(), oldfilename,ID_FILENAME_SCHEME_EUR,ID_CARD_DOWNLOAD);
				Annex1bControlCardIf annex1bDriverCard = devicemaster.getCardDownload();
				fileName = getEuropeanCardFilename(actDtcoDate, annex1bDriverCard);
				break;
		}

		// Cleaned here and again in buildNewFilename; the second pass changes nothing because '-'
		// is not among the replaced characters.
		return removeNotAllowedCharacters(fileName.toString());
	}

	/**
	 * Scans back from the end while the character is whitespace or NUL, so "AB12  \0\0" becomes
	 * "AB12"; leading whitespace is kept and an all-blank text gives "".
	 */
	protected String removeEndingWhitspaces(String text)
	{
		// Remove all ending whitespaces and null characters
		int i = text.length();
		while ((i > 0) && (Character.isWhitespace(text.charAt(i - 1)) || text.charAt(i - 1) == 0))
			i--;
		return text.substring(0, i);
	}

	/**
	 * Resolution order is the date parsed from oldfilename, then the card file named by fileName,
	 * then the current time. The result is formatted for schemeid and downloadType in UTC.
	 */
	public String getDownloadDate(String fileName, String oldfilename,int schemeid,int downloadType)
	{
		long timeStamp = (long) (System.currentTimeMillis() / 1000L);

		DateFormat dfFileScheme = null;

		switch(schemeid)
		{
			case ID_FILENAME_SCHEME_FRANCE:
				if(downloadType == ID_SVA_SPECIFIC)
					dfFileScheme = new SimpleDateFormat("yyyyMMddHHmm");
				else
					dfFileScheme = new SimpleDateFormat("yyMMddHHmm");
				break;
			case ID_FILENAME_SCHEME_SPAIN:
				dfFileScheme = new SimpleDateFormat("yyyyMMdd_HHmm");
				break;
			default:
				dfFileScheme = new SimpleDateFormat("yyyyMMdd_HHmm");
				break;
		}

		dfFileScheme.setTimeZone(TimeZone.getTimeZone("UTC"));

		String retVal = getActDtcoDateFromFilename(oldfilename, schemeid, downloadType);

		if (retVal.length() == 0)
		{
			try
			{
				CardDataInterface cardDataInterface;
				try
				{
					// If the factory cannot identify the card, the file is read as a driver card.
					cardDataInterface = CardFactory.getInstance(fileName);
				}
				catch (CommonChipcardException ex)
				{
					cardDataInterface = new DriverCardData(fileName);
				}
				cardDataInterface.readDataFromFile();

				if (cardDataInterface.hasEfDriverActivityData())
				{
					CardActivityDailyRecord activities[] = cardDataInterface.getEfDriverActivityData().getAllActivityDailyRecords();
					// Starting at 0 means records with a date of 0 or less are never chosen; if
					// none is chosen the timestamp stays 0, which is the epoch.
					long latestActivityDate = 0;
					long actActivityDate = 0;
					int latestActivity = -1;
					for (int k = 0; k < activities.length; k++)
					{
						actActivityDate = activities[k].getActivityRecordDate();
						if (actActivityDate > latestActivityDate)
						{
							latestActivityDate = actActivityDate;
							latestActivity = k;
						}
					}
					if (latestActivity >= 0)
					{
						ActivityChangeInfoIf[] activityChangeInfos = activities[latestActivity].getActivityChangeInfo();

						long baseDate = latestActivityDate;
						for (int k = 0; k < activityChangeInfos.length; k++)
						{
							// Change times are minutes after the record date. For a record date of
							// 86400 with changes at 0, 90 and 600, the latest is 86400 + 600*60 =
							// 122400.
							actActivityDate = baseDate + 60*activityChangeInfos[k].getTimeOfChange();
							if (actActivityDate > latestActivityDate)
								latestActivityDate = actActivityDate;
						}
					}

					timeStamp = latestActivityDate;
				}
				else
				{
					// Without activity data, the session open time is used if it is present and
					// non-zero; otherwise the current time is used.
					if (cardDataInterface.hasEfCurrentUssage() && cardDataInterface.getEfCurrentUssage() != null && cardDataInterface.getEfCurrentUssage().getSessionOpenTime() != 0)
					{
						timeStamp = cardDataInterface.getEfCurrentUssage().getSessionOpenTime();
					}
					else
					{
						timeStamp = (long) (System.currentTimeMillis() / 1000L);
					}
				}

				lastConvertedDownloadDate = timeStamp;
				retVal = dfFileScheme.format(new Date(timeStamp * 1000L));
			}
			catch (Exception ex)
			{
				// Any failure while reading the card leaves retVal empty, so the current-time
				// fallback below applies.
				ex.printStackTrace();
			}
		}

		// Final fallback, so the method never returns an empty string.
		if (retVal.length() == 0)
		{
			lastConvertedDownloadDate =  (long) (System.currentTimeMillis() / 1000L);
			retVal = dfFileScheme.format(new Date(System.currentTimeMillis()));
		}
		return retVal;
	}

	/**
	 * Picks the date pattern from the first letter of the old extension: A uses yyyyMMdd, T uses
	 * yyyyMMdd_HHmm, C or V use yyMMddHHmm, and D reads positions 2..14. It then reparses the date
	 * in UTC and reformats it for the target scheme. An unknown letter or an unparsable date
	 * returns "", and a name without '.' uses the current time.
	 */
	public String getActDtcoDateFromFilename(String oldfilename, int schemeid, int downloadType)
	{
		String retVal = "";
		DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmm");
		DateFormat dfFileScheme = null;
		String dummyDate = "";
		int index = oldfilename.lastIndexOf(".");
		int indexUnderscore = oldfilename.lastIndexOf("_");
		if (index != -1)
		{
			switch (oldfilename.charAt(index + 1))
			{
				case 'a':
				case 'A':
					dummyDate = getDateFromString(oldfilename, "yyyyMMdd", index, indexUnderscore);
					df = new SimpleDateFormat("yyyyMMdd");
					break;
				case 't':
				case 'T':
					dummyDate = getDateFromString(oldfilename, "yyyyMMdd_HHmm", index, indexUnderscore);
					df = new SimpleDateFormat("yyyyMMdd_HHmm");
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
					// Skips a two-character prefix such as "M_". For "M_19700101_0000_X_Y.DDD"
					// this takes "19700101_0000".
					dummyDate = oldfilename.length() >= 15 ? oldfilename.substring(2, 15) : "";
					break;
			}
		}
		else
			dummyDate = df.format(new Date(System.currentTimeMillis()));

		switch(schemeid)
		{
			case ID_FILENAME_SCHEME_FRANCE:
				if(downloadType == ID_SVA_SPECIFIC)
					dfFileScheme = new SimpleDateFormat("yyyyMMddHHmm");
				else
					dfFileScheme = new SimpleDateFormat("yyMMddHHmm");
				break;
			case ID_FILENAME_SCHEME_SPAIN:
				dfFileScheme = new SimpleDateFormat("yyyyMMdd_HHmm");
				break;
			default:
				dfFileScheme = new SimpleDateFormat("yyyyMMdd_HHmm");
				break;
		}

		try
		{
			dfFileScheme.setTimeZone(TimeZone.getTimeZone("UTC"));
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Also records the parsed instant. For a yyMMddHHmm name the century comes from
			// SimpleDateFormat's two-digit-year window around the current date.
			lastConvertedDownloadDate = (long) (df.parse(dummyDate).getTime() / 1000L);
			retVal = dfFileScheme.format(df.parse(dummyDate));
		}
		catch (ParseException ex)
		{
		}

		return retVal;
	}

	/**
	 * Takes the dateFormat.length() characters ending at the extension dot. For
	 * "D__AB123________7001010000.V1B" the dot is at 26 and the last '_' at 15, giving
	 * "7001010000".
	 */
	private String getDateFromString(String oldFilename, String dateFormat, int index, int indexUnderscore)
	{
		DateFormat df = new SimpleDateFormat(dateFormat);
		String retVal = "";
		// If the last underscore lies no more than 3 characters before the dot, the date is taken
		// to end at that underscore instead of at the dot.
		if (index - 3 <= indexUnderscore)
		{
			index = indexUnderscore;
		}

		if (index - dateFormat.length() >= 0)
			retVal = oldFilename.substring(index - dateFormat.length(), index);
		else
			retVal = df.format(new Date(System.currentTimeMillis()));

		return retVal;
	}


	/**
	 * Returns maxLen minus the value's length in underscores, or "" when the value already reaches
	 * maxLen: "AB123" with 13 gives 8 underscores.
	 */
	public String getSuffix(String value, int maxLen)
	{
		StringBuffer retVal = new StringBuffer();
		if (value.length() < maxLen)
			for (int i = value.length(); i < maxLen; i++)
				retVal.append('_');
		return retVal.toString();
	}

	private String getVrnNation(int nationnumeric)
	{
		String vrnNation = "";
		// Codes 0..51 come from nationAlpha; 253, 254 and 255 have fixed codes, and 52..252 give
		// "UNK".
		if (nationnumeric >= 52)
		{
			if (nationnumeric == 253)
				vrnNation = "EC";
			else if (nationnumeric == 254)
				vrnNation = "EUR";
			else if (nationnumeric == 255)
				vrnNation = "WLD";
			else
				vrnNation = "UNK";
		}
		else
			vrnNation = nationAlpha[nationnumeric];

		return vrnNation;
	}

	/**
	 * Epoch seconds of the date used by whichever naming or date-parsing call ran last on this
	 * instance.
	 */
	public long getDateOfLastedRenamedDownload()
	{
		return lastConvertedDownloadDate;
	}

}
