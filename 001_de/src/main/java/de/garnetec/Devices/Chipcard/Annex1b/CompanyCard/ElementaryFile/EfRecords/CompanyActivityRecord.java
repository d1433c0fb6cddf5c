/*
 * Decodes one fixed 46-byte activity record and holds its fields, which callers read through
 * CompanyActivityRecordIf. parseData runs a state machine: each state reads one field at position,
 * then the loop advances position by datalen[state]. Field offsets are therefore running sums of
 * datalen: type at 0, time at 1, card type at 5, issuing member state at 6, card number at 7,
 * registration nation at 23, codepage at 24, registration text at 25, period begin at 38 and end
 * at 42. compareTo orders records by activity time and then by index, which lets
 * EfCompanyActivityData sort them in a TreeSet.
 */
package de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.util.logging.Logger;

public class CompanyActivityRecord implements CompanyActivityRecordIf, Comparable {
	
	private Logger logger;
	
	private static final String CLASSNAME = CompanyActivityRecord.class.getName();
	
	/**
	 * Sum of the datalen widths (1+4+1+1+16+1+14+4+4); parseData requires this many bytes from
	 * start.
	 */
	private static final int EXPECTED_LENGTH = 46;
	
	private static final int ID_COMPANY_ACTIVITY_TYPE = 0;
	private static final int ID_COMPANY_ACTIVITY_DATE = 1;
	private static final int ID_CARD_TYPE = 2;
	private static final int ID_CARD_ISSUING_MEMBERSTATE = 3;
	private static final int ID_CARD_NUMBER = 4;
	private static final int ID_VEHICLE_REGISTRATION_NATION = 5;
	private static final int ID_REGISTRATION_NUMBER = 6;
	private static final int ID_DOWNLOAD_PERIOD_BEGIN = 7;
	private static final int ID_DOWNLOAD_PERIOD_END = 8;
	private static final int ID_END = 9;
	
	int companyActivityType = 0;	
	long companyActivityTime = 0;	
	int cardType = 0;	
	int cardIssuingMemberState = 0;
	String cardNumber = "";
	int vrnNation = 0;
	/**
	 * Raw first byte of the registration field, kept as a signed Java byte.
	 */
	byte vrnCodepage = 0;
	String vrn = "";
	long downloadPeriodBegin = 0;
	long downloadPeriodEnd = 0;
	/**
	 * Read order set by the creator; used only as the compareTo tie-breaker.
	 */
	int index = 0;
	
	/**
	 * Field widths in bytes, indexed by the ID_ constants; each entry is both the read length of
	 * its state and the step to the next field.
	 */
	int[] datalen = {1,4,1,1,16,1,14,4,4};
	
	/**
	 * Construktor
	 */
	public CompanyActivityRecord(int index) {
		this.logger = Logger.getLogger(CLASSNAME);
		this.logger.entering(CLASSNAME, "CalibrationRecord");
		this.index = index;
		this.logger.exiting(CLASSNAME, "CalibrationRecord");
	}
	
	/**
	 * Parsen der Daten
	 * @throws ParsingException 
	 */
	public void parseData(byte[] data, int start, int end) throws ParsingException{
		logger.entering(CLASSNAME, "parseData");
		int state = 0;
		
		int oldstate = state;
        int fid = 0;
        int len = 0;
        
        int position = start;
        
        // Both the caller's end bound and the array end must leave room for all 46 bytes;
        // EfCompanyActivityData passes end as start + 46, so the first test holds with equality.
        // For example, start 7 in a 52-byte array fails because 53 > 52.
        if ((start + EXPECTED_LENGTH) > end || (start + EXPECTED_LENGTH) > data.length) {
			throw new ParsingException("TO_LESS_DATA");
		}
       
        
        while (state != ID_END) {
        	
            oldstate = state;
            
            switch (state) {
                
                case ID_COMPANY_ACTIVITY_TYPE:
                	
                	// Single-byte fields such as this one are read as one unsigned byte into an
                	// int.
                	companyActivityType = Convert.convertUnsignedByteToInt(data[position]);
                state = ID_COMPANY_ACTIVITY_DATE;
                    break;

                case ID_COMPANY_ACTIVITY_DATE:
                	// Four bytes read into a long; this value is the primary sort key in
                	// compareTo.
                	companyActivityTime = Convert.convertUnsignedByteArrayToLong(data, position, datalen[ID_COMPANY_ACTIVITY_DATE]);
                    state = ID_CARD_TYPE;
                    break;

                case ID_CARD_TYPE:
                	cardType = Convert.convertUnsignedByteToInt(data[position]);
                	 state = ID_CARD_ISSUING_MEMBERSTATE;
                    break;
                
                case ID_CARD_ISSUING_MEMBERSTATE:
                	cardIssuingMemberState = Convert.convertUnsignedByteToInt(data[position]);
                	 state = ID_CARD_NUMBER;
                   break;

                case ID_CARD_NUMBER:
                	// Sixteen bytes converted to text; no trimming is done here.
                	cardNumber = Convert.convertUnsignedByteArrayToString(data, position, datalen[ID_CARD_NUMBER]);
                	state = ID_VEHICLE_REGISTRATION_NATION;
                    break;
                    
                case ID_VEHICLE_REGISTRATION_NATION:
                	vrnNation = Convert.convertUnsignedByteToInt(data[position]);
                	 state = ID_REGISTRATION_NUMBER;
                	break;
                	
                case ID_REGISTRATION_NUMBER:
                	// The 14-byte registration field is split: its first byte is stored raw as the
                	// codepage and the remaining 13 bytes become vrn, covering offsets 24 to 37
                	// from start.
                	vrnCodepage = data[position];
                	vrn = Convert.convertUnsignedByteArrayToString(data, position+1, datalen[ID_REGISTRATION_NUMBER]-1);
                	state = ID_DOWNLOAD_PERIOD_BEGIN;
                    break;
                    
                case ID_DOWNLOAD_PERIOD_BEGIN:
                	// The download period bounds are read like the activity time, four bytes into
                	// a long each.
                	downloadPeriodBegin = Convert.convertUnsignedByteArrayToLong(data, position, datalen[ID_DOWNLOAD_PERIOD_BEGIN]);
                	state = ID_DOWNLOAD_PERIOD_END;
                	break;
                	
                case ID_DOWNLOAD_PERIOD_END:
                	downloadPeriodEnd = Convert.convertUnsignedByteArrayToLong(data, position, datalen[ID_DOWNLOAD_PERIOD_END]);
                	state = ID_END;
                	break;
                    
                case ID_END:
                    break;
                    
                default:
                	throw new ParsingException("INTERNAL_PARSING_ERROR");
            }
            
            // Uses oldstate because state already names the next field, so the step is the width
            // of the field just read; after ID_DOWNLOAD_PERIOD_END position equals start + 46.
            position = position + datalen[oldstate];
        }

		logger.exiting(CLASSNAME, "parseData");
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getCompanyActivityType()
	 */
	public int getCompanyActivityType() {
		return companyActivityType;
	}

	/**
	 * Sets the companyActivityType
	 * @param companyActivityType The companyActivityType to set.
	 */
	public void setCompanyActivityType(int companyActivityType) {
		this.companyActivityType = companyActivityType;
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getCompanyActivityTime()
	 */
	public long getCompanyActivityTime() {
		return companyActivityTime;
	}

	/**
	 * Sets the companyActivityTime
	 * @param companyActivityTime The companyActivityTime to set.
	 */
	public void setCompanyActivityTime(long companyActivityTime) {
		this.companyActivityTime = companyActivityTime;
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getCardType()
	 */
	public int getCardType() {
		return cardType;
	}

	/**
	 * Sets the cardType
	 * @param cardType The cardType to set.
	 */
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getCardIssuingMemberState()
	 */
	public int getCardIssuingMemberState() {
		return cardIssuingMemberState;
	}

	/**
	 * Sets the cardIssuingMemberState
	 * @param cardIssuingMemberState The cardIssuingMemberState to set.
	 */
	public void setCardIssuingMemberState(int cardIssuingMemberState) {
		this.cardIssuingMemberState = cardIssuingMemberState;
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getCardNumber()
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * Sets the cardNumber
	 * @param cardNumber The cardNumber to set.
	 */
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getVrnNation()
	 */
	public int getVrnNation() {
		return vrnNation;
	}

	/**
	 * Sets the vrnNation
	 * @param vrnNation The vrnNation to set.
	 */
	public void setVrnNation(int vrnNation) {
		this.vrnNation = vrnNation;
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getVrnCodepage()
	 */
	public byte getVrnCodepage() {
		return vrnCodepage;
	}

	/**
	 * Sets the vrnCodepage
	 * @param vrnCodepage The vrnCodepage to set.
	 */
	public void setVrnCodepage(byte vrnCodepage) {
		this.vrnCodepage = vrnCodepage;
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getVrn()
	 */
	public String getVrn() {
		return vrn;
	}

	/**
	 * Sets the vrn
	 * @param vrn The vrn to set.
	 */
	public void setVrn(String vrn) {
		this.vrn = vrn;
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getDownloadPeriodBegin()
	 */
	public long getDownloadPeriodBegin() {
		return downloadPeriodBegin;
	}

	/**
	 * Sets the downloadPeriodBegin
	 * @param downloadPeriodBegin The downloadPeriodBegin to set.
	 */
	public void setDownloadPeriodBegin(long downloadPeriodBegin) {
		this.downloadPeriodBegin = downloadPeriodBegin;
	}

	/* (non-Javadoc)
	 * @see de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf#getDownloadPeriodEnd()
	 */
	public long getDownloadPeriodEnd() {
		return downloadPeriodEnd;
	}

	/**
	 * Sets the downloadPeriodEnd
	 * @param downloadPeriodEnd The downloadPeriodEnd to set.
	 */
	public void setDownloadPeriodEnd(long downloadPeriodEnd) {
		this.downloadPeriodEnd = downloadPeriodEnd;
	}

	/**
	 * Returns the datalen
	 * @return The datalen.
	 */
	public int[] getDatalen() {
		return datalen;
	}

	/**
	 * Sets the datalen
	 * @param datalen The datalen to set.
	 */
	public void setDatalen(int[] datalen) {
		this.datalen = datalen;
	}

	/**
	 * Sorts ascending by activity time, with index deciding equal times: time 100 with index 0
	 * against time 100 with index 3 gives -1. Equal times never yield 0, so a TreeSet keeps every
	 * record rather than dropping one that shares a time with another. Any argument that is not a
	 * CompanyActivityRecord throws ClassCastException at the cast.
	 */
	public int compareTo(Object o) {
		
		int retVal = 0;
		CompanyActivityRecord companyActivityRecord = (CompanyActivityRecord) o;
		
		if (companyActivityTime < companyActivityRecord.companyActivityTime) {
			retVal = -1;
		}
		else if (companyActivityTime > companyActivityRecord.companyActivityTime) {
			retVal = 1;
		} else {
			if (index < companyActivityRecord.index) {
				retVal = -1;
			} 
			else {
				retVal = 1;
			}
		}	
		return (retVal);
	}

}
