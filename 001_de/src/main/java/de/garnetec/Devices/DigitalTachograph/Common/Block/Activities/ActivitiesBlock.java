package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.Ixsavio.Tools.XML.XmlStream;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.BlockParts.ActivityChangeInfo;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.BlockParts.SpecificConditionRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.BlockParts.VuCardIWRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.BlockParts.VuPlaceDailyWorkPeriodRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.SpecificConditionRecordIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuCardIWRecordIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses one activities block of a download. If further blocks for the same day follow, they are
 * parsed into the same object, and each one replaces the fields and record arrays of the one
 * before.
 */
public class ActivitiesBlock extends CommonBlockData implements ActivityIf
{
//identifiers for parsing
private static final int MIN_EXPECTED_DATASIZE = 142;
/**
 * SID and TREP are both below 0x80, so comparing them with a signed data byte works without
 * masking.
 */
private final static int SID = 0x76;
private final static int TREP = 0x02;
/**
 * These state ids double as indices into dataLen, so both must keep the same order; ID_END maps to
 * length 0.
 */
private final int ID_TIMEREAL = 2;
private final int ID_ODOMETER_VALUE_MIDNIGHT = 3;
private final int ID_NO_OF_CARD_IW_RECORDS = 4;
private final int ID_CARD_IW_RECORDS = 5;
private final int ID_NO_OF_ACTIVITY_CHANGES = 6;
private final int ID_ACTIVITY_CHANGE_INFO = 7;
private final int ID_NO_OF_PLACE_RECORDS = 8;
private final int ID_PLACE_RECORDS = 9;
private final int ID_NO_OF_SPECIFIC_CONDITION_RECORDS = 10;
private final int ID_SPECIFIC_CONDITION_RECORD = 11;
private final int ID_SIGNATURE = 12;
private final int ID_END = 13;

//xml strings etc
private static final String STR_TIMEREAL = "TimeReal";
private static final String STR_ODOMETER_AT_MIDNIGHT = "OdometerValueMidnight";
private static final String STR_NO_OF_VU_CARD_IW_RECORDS = "NoOfVUCardIWRecords";
private static final String STR_NO_OF_ACTIVITY_CHANGES = "NoOfActivityChanges";
private static final String STR_NO_OF_PLACE_RECORDS = "NoOfPlaceRecords";
private static final String STR_NO_OF_SPECIFIC_CONDITION_RECORDS = "NoOfSpecificConditionRecords";
private static final String STR_SIGNATURE = "Signature";

//SID/TREP combinations which may start the next block, in ascending order
private static final int[] NEXT_SIDS = {
							0x7601,
							0x7602,
							0x7603,
							0x7604,
							0x7605,
							0x7606,
							0x7611,
							0x7612,
							0x7613,
							0x7614,
							0x7615,
							0x7FFFFFFF	//end marker
						  };

//expected data lengths
private static final int[] dataLen = {
									1,							//SID
									1,							//TREP
									4, 							//TimeReal
									3,							//OdometerValueMidnight
									2,	 						//NoOfCardIWRecoreds
									129,						//Vucardiwrecord
							  		2,							//NoOfActivtyChanges
							  		2,							//ActivityChangeInfo record
							  		1,							//noOfPlaceRecords
							  		28,							//VuPlaceDailyWorkPeriodRecord
							  		2,							//no of specific condition records
							  		5,							//SpecificConditionRecord
							  		128,						//Signature
							  		0,							//END
									};


//private objects
private long timeReal=0;
private long odometerValueMidnight=0;
private int noOfVuCardIWRecords=0;
private int noOfActivityChanges=0;
private int noOfPlaceRecords=0;
private int noOfSpecificConitionRecords=0;

//arrays to manage the records
private VuCardIWRecord[] vuCardIWRecords;
private ActivityChangeInfo[] activityChangeInfos;
private VuPlaceDailyWorkPeriodRecord[] vuPlaceDailyWorkPeriodRecords;
private SpecificConditionRecord[] specificConditionRecords;

/**
 * Parses from start and returns the offset just past the last byte consumed. Throws
 * ParsingException on a wrong SID or TREP, too little data, or too many activity changes.
 */
public int parseData(byte[] data, int start) throws ParsingException 
{
	int oldState=0;
	int state=oldState;
	int position=start;
	int stateLoops=1;
	int retVal=0;
	int recordEnd=0;
	// The size check below covers the whole array, not just the bytes after start; the check
	// inside the loop guards each field.
	dataParsed=false;
	
	//check size of data for plausibility
	if (data==null || data.length<MIN_EXPECTED_DATASIZE)
	{
		throw new ParsingException("DATASIZE_MISMATCH");
	} 
	
	//parsing data
	while(state!=ID_END&&position<data.length)
	{
		// The advance after the switch uses oldState's length. Setting oldState to ID_END makes
		// that advance zero, which the record and jump states use to move on without consuming
		// bytes.
		oldState=state;
		// Record states check room for all records still to come, e.g. 3 card records left need
		// 3*129 = 387 bytes; other states check one field.
		int count=(state==ID_CARD_IW_RECORDS||state==ID_ACTIVITY_CHANGE_INFO||state==ID_PLACE_RECORDS||state==ID_SPECIFIC_CONDITION_RECORD)?stateLoops:1;
		if (position+count*dataLen[state]>data.length)
		{ //check data size begore parsing
			throw new ParsingException("DATASIZE_MISMATCH");
		}
		switch (state)
		{
			case 0:
			{ 
				//check for correct SID here
				if (data[position]!=SID)
				{
					throw new ParsingException("WRONG_SID_FOR_OVERVIEWBLOCK");
				}
				state=1;
				break;
			}
			case 1:
			{ //check for correct TREP here
				if (data[position]!=TREP)
				{
					throw new ParsingException("WRONG_TREP_FOR_OVERVIEWBLOCK");
				}
				state=ID_TIMEREAL;
				break;
			}
			
			case ID_TIMEREAL:
			{ 
				timeReal = Convert.convertUnsignedByteArrayToLong(data, position, 4);
				//cutting down the date to full day
				timeReal=timeReal-(timeReal%(24*60*60)); 
				state=ID_ODOMETER_VALUE_MIDNIGHT;
				break;
			}
				
			case ID_ODOMETER_VALUE_MIDNIGHT:
			{ 
				odometerValueMidnight= Convert.convertUnsignedByteArrayToLong(data, position, 3);
				state=ID_NO_OF_CARD_IW_RECORDS;
				break;
			}
			
			case ID_NO_OF_CARD_IW_RECORDS:
			{ 
				stateLoops=Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
				noOfVuCardIWRecords=stateLoops;
				// A count of zero gives an empty array; the record state then moves on without
				// reading.
				vuCardIWRecords = new VuCardIWRecord[noOfVuCardIWRecords];
				state=ID_CARD_IW_RECORDS;
				break;
			}
			
			case ID_CARD_IW_RECORDS:
			{ 
				if (stateLoops!=0) //then parse all vucardrecords
				{
					// Records fill the array from index 0 up while stateLoops counts down, e.g.
					// with 3 records the indices are 0, 1, 2. After each record, position moves by
					// the fixed dataLen entry of the state.
					vuCardIWRecords[noOfVuCardIWRecords-stateLoops]=new VuCardIWRecord();
	            	recordEnd=vuCardIWRecords[noOfVuCardIWRecords-stateLoops].parseData(data, position);
					stateLoops--;
				}
				else
				{ //reach next step
					oldState=ID_END;
				}
				if (stateLoops==0)
				{
					state=ID_NO_OF_ACTIVITY_CHANGES;
				}
				break;
			}
			
			case ID_NO_OF_ACTIVITY_CHANGES:
			{ 
				// The 2-byte count allows up to 65535; checkBoundaries limits it to 24*60 = 1440.
				stateLoops=Convert.convertUnsignedByteArrayToInt(data, position, 2);
				noOfActivityChanges=stateLoops;
				activityChangeInfos=new ActivityChangeInfo[noOfActivityChanges];
				checkBoundaries(ID_NO_OF_ACTIVITY_CHANGES, stateLoops);
				state=ID_ACTIVITY_CHANGE_INFO;
				break;
			}
			
			case ID_ACTIVITY_CHANGE_INFO:
			{ 
				if (stateLoops!=0) //then parse all vuactivitychanges
				{
					activityChangeInfos[noOfActivityChanges-stateLoops]=new ActivityChangeInfo();
	            	recordEnd=activityChangeInfos[noOfActivityChanges-stateLoops].parseData(data, position);
					stateLoops--;
				}
				else
				{ //reach next step
					oldState=ID_END;
				}
				if (stateLoops==0)
				{
					state=ID_NO_OF_PLACE_RECORDS;
				}
				break;
			}
			
			case ID_NO_OF_PLACE_RECORDS:
			{ 
				// The place count is a single byte, so 0 to 255 records.
				stateLoops=Convert.convertUnsignedByteToInt(data[position]);
				noOfPlaceRecords=stateLoops;
				vuPlaceDailyWorkPeriodRecords=new VuPlaceDailyWorkPeriodRecord[noOfPlaceRecords];
				state=ID_PLACE_RECORDS;
				break;
			}
			
			case ID_PLACE_RECORDS:
			{ 
				if (stateLoops!=0) //then parse all vuplacerecords
				{
					vuPlaceDailyWorkPeriodRecords[noOfPlaceRecords-stateLoops]=new VuPlaceDailyWorkPeriodRecord();
	            	recordEnd=vuPlaceDailyWorkPeriodRecords[noOfPlaceRecords-stateLoops].parseData(data, position);
					stateLoops--;
				}
				else
				{ //reach next step
					oldState=ID_END;
				}
				if (stateLoops==0)
				{
					state=ID_NO_OF_SPECIFIC_CONDITION_RECORDS;
				}
				break;
			}
			
			case ID_NO_OF_SPECIFIC_CONDITION_RECORDS:
			{ 
				stateLoops=Convert.convertUnsignedByteArrayToInt(data, position, 2);
				
				noOfSpecificConitionRecords=stateLoops;
				specificConditionRecords=new SpecificConditionRecord[noOfSpecificConitionRecords];
				state=ID_SPECIFIC_CONDITION_RECORD;
				break;
			}
			
			case ID_SPECIFIC_CONDITION_RECORD:
			{ 
				if (stateLoops!=0) //then parse all specific condition records
				{
					specificConditionRecords[noOfSpecificConitionRecords-stateLoops]=new SpecificConditionRecord();
	            	recordEnd=specificConditionRecords[noOfSpecificConitionRecords-stateLoops].parseData(data, position);
					stateLoops--;
				}
				else
				{ //reach next step
					oldState=ID_END;
				}
				if (stateLoops==0)
				{
					state=ID_SIGNATURE;
				}
				break;
			}
			
			case ID_SIGNATURE:
			{ 
				// Copies 128 bytes, so signature must hold at least that many.
				System.arraycopy(data, position, signature, 0, dataLen[ID_SIGNATURE]);
				// start+2 is where TimeReal begins, past SID and TREP; the second argument is the
				// offset just after the signature.
				int additionalBlockStart = checkForAdditionalActivities(start+2, position+dataLen[ID_SIGNATURE], data, timeReal);
				if (additionalBlockStart==-1)//NO
				{
					state=ID_END;
				} 
				else //YES
				{
					// Parsing resumes at TimeReal of the next block, so the jump target has no
					// SID/TREP in front. oldState ID_END keeps position at the jump target after
					// the switch.
					oldState=ID_END;
					state=ID_TIMEREAL;
					position=additionalBlockStart; //jump to additional block
				}
				
				break;
			}
			
		}
		//jump to next position in data
		position+=dataLen[oldState];
	}
	
	//determine the output data
	blockData = new byte[position-start];
	// Copies every consumed byte from start on, including further same-day blocks and any bytes
	// jumped over between them.
	System.arraycopy(data, start, blockData, 0, position-start);
	
	dataParsed=true;
	return position;
}

/**
 * This method checks, whether there are additional activity records after the current data record
 * to parse
 * @param blockStart start offset of the current block data
 * @param offset current parsing offset
 * @param data
 * @param timeReal current time  real to be checked
 * @return -1 if no more activities block is found, otherwise the position of the next record
 */
private int checkForAdditionalActivities(int blockStart, int offset, byte[] data, long timeReal) {
	int retVal=-1;
	long additionalTimeReal;
	
	//checking if there are at least some bytes which could be an actity block
	if (data.length>=offset+MIN_EXPECTED_DATASIZE) {
		// Times are compared as whole day numbers, e.g. 90061 and 86400 are both day 1.
		additionalTimeReal = Convert.convertUnsignedByteArrayToLong(data, offset, 4)/(60*60*24); 
		long timeRealDays = timeReal/(60*60*24);
		int sid=Convert.convertUnsignedByteArrayToInt(data, offset, 2);
		// Next multiple of 251 bytes after blockStart, always 1 to 251 bytes past offset. E.g.
		// blockStart 2, offset 300: 300 + 251 - 298%251 = 504, which is 2*251 past blockStart.
		int expectedOffset=offset+251-((offset-blockStart)%251);
		//can either be an activity or event or so
		//trying to identify the next sid
		boolean isSid=false;
		// Relies on NEXT_SIDS being ascending and ending in 0x7FFFFFFF: a 2-byte value never
		// reaches the marker, so the loop always stops, and isSid is only true if the last entry
		// passed equals sid.
		for (int i=0; sid>=NEXT_SIDS[i]; i++) {
			isSid = (sid==NEXT_SIDS[i]);
		}
		if (isSid) {
			//check session time of new activity block on same day
			if (offset==expectedOffset && additionalTimeReal==timeRealDays) { //check, if block is on same day
				return offset;
			} else {
				return -1;
			}
		} else {
			// No SID at offset: the next block's TimeReal is expected at expectedOffset, and that
			// block counts only if it falls on the same day.
			additionalTimeReal = Convert.convertUnsignedByteArrayToLong(data, expectedOffset, 4)/(60*60*24);
			//timeReal of last element and current last element should be the same
			//indicating that there are some other(newer) activity blocks after the current block
			if (additionalTimeReal==timeRealDays){ //check, if block is on same day
				return expectedOffset;
			} else {
				return -1;
			}
		}
	}
	return retVal;
}

/**
 * Only the activity change count is checked; any other id passes. 1440 is the number of minutes in
 * a day.
 */
private void checkBoundaries(int valueId, long value) throws ParsingException {
	switch (valueId){
		case ID_NO_OF_ACTIVITY_CHANGES:{
			if (value<0 || value>(24*60)){
				throw new ParsingException("VALUE_NOOFACTIVITIESCHANGES_OUT_OF_RANGE");
			}
			break;
		}
		
	}
}

/**
 * @return the activity date as seconds since 1970, cut down to the full day
 */
public long getActivityDate() {
	return timeReal;
}


/////////////////////////////////////////////////////////////////////
// Getter and Setter
/////////////////////////////////////////////////////////////////////
/**
 * @return the timeReal
 */
public long getTimeReal() {
	return timeReal;
}

/**
 * @return the noOfVuCardIWRecords
 */
public int getNoOfVuCardIWRecords() {
	return noOfVuCardIWRecords;
}

/**
 * @return The number of activity changes in this block
 */
public int getNoOfActivityChanges() {
	return noOfActivityChanges;
}

/**
 * @return The number of place records stored in this block
 */
public int getNoOfPlaceRecords() {
	return noOfPlaceRecords;
}

/**
 * @return The number of specific condition records in this block
 */
public int getNoOfSpecificConitionRecords() {
	return noOfSpecificConitionRecords;
}

/**
 * @return The VuCardIwRecord records, see VuCardIwRecordIf
 */
public VuCardIWRecordIf[] getVuCardIWRecords() {
	return vuCardIWRecords;
}

/**
 * @return The ActivityChangeInfo records, see ActivitychangeInfoIf
 */
public ActivityChangeInfoIf[] getActivityChangeInfos() {
	return activityChangeInfos;
}

/**
 * @return The VuPlaceDailyWorkPeriodRecord records, see VuPlaceDailyWorkPeriodIf
 */
public VuPlaceDailyWorkPeriodRecordIf[] getVuPlaceDailyWorkPeriodRecords() {
	return vuPlaceDailyWorkPeriodRecords;
}

/**
 * @return array of VuSpecificConditionRecords
 */
public SpecificConditionRecordIf[] getSpecificConditionRecords() {
	return specificConditionRecords;
}

/**
 * 
 * @param recordId
 * @return single VuCardIWRecord 
 */
public VuCardIWRecordIf getVuCardIWRecord(int recordId) {
	// recordId must lie between 0 and the record count minus one; the arrays stay null until
	// parseData has run.
	return vuCardIWRecords[recordId];
}

/**
 * 
 * @param recordId
 * @return single ActivityChangeInfo record
 */
public ActivityChangeInfoIf getActivityChangeInfo(int recordId) {
	return activityChangeInfos[recordId];
}

/**
 * 
 * @param recordId
 * @return single vuPlaceDailyWorkPeriodRecord
 */
public VuPlaceDailyWorkPeriodRecordIf getVuPlaceDailyWorkPeriodRecord (int recordId) {
	return vuPlaceDailyWorkPeriodRecords[recordId];
}

/**
 * @param recordId
 * @return single SpecificCondition Record
 */
public SpecificConditionRecordIf getSpecificConditionRecord(int recordId) {
	return specificConditionRecords[recordId];
}

/**
 * Builds the Activity XML. With showDataAsStoredInDownload the time stays raw seconds; otherwise
 * it is formatted with the default locale and time zone.
 */
public String getXmlStream(boolean header, boolean showDataAsStoredInDownload) {
	DateFormat sdf = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT,SimpleDateFormat.MEDIUM);

	XmlStream xmlStream = new XmlStream();
	if (header) {
		xmlStream.setDTDPath("","Activity",null);
		xmlStream.startDocument();
	}
	xmlStream.startElement("Activity", "Activity", "Activity", null);
	AttributesImplUtf attImpl = new AttributesImplUtf();
	if (showDataAsStoredInDownload){
		attImpl.addAttribute(STR_TIMEREAL, STR_TIMEREAL, STR_TIMEREAL, "String", Long.toString(timeReal));
	} else {
		// Seconds are multiplied by 1000 because Date takes milliseconds.
		attImpl.addAttribute(STR_TIMEREAL, STR_TIMEREAL, STR_TIMEREAL, "String", sdf.format(new Date(timeReal*1000)));
	}
	attImpl.addAttribute(STR_ODOMETER_AT_MIDNIGHT, STR_ODOMETER_AT_MIDNIGHT, STR_ODOMETER_AT_MIDNIGHT, "String", Long.toString(odometerValueMidnight));
	xmlStream.setXmlValues(attImpl);

	xmlStream.startElement("VuCardIWData", "VuCardIWData", "VuCardIWData", null);
	xmlStream.setValueStart(Integer.toString(noOfVuCardIWRecords), STR_NO_OF_VU_CARD_IW_RECORDS);
	xmlStream.setValueEnd("", STR_NO_OF_VU_CARD_IW_RECORDS);
	// The loops run on the count fields, so a count set through a setter must not exceed its
	// array's length, or the getter throws ArrayIndexOutOfBoundsException.
	for(int i=0;i<noOfVuCardIWRecords;i++) {
		xmlStream.startElement("VuCardIWRecord", "VuCardIWRecord", "VuCardIWRecord", null);
		xmlStream.setXmlValues(getVuCardIWRecord(i).getAttributes(showDataAsStoredInDownload));
		xmlStream.endElement("VuCardIWRecord", "VuCardIWRecord", "VuCardIWRecord");
	}
	xmlStream.endElement("VuCardIWData", "VuCardIWData", "VuCardIWData");
	
	xmlStream.startElement("VuActivityDailyData", "VuActivityDailyData", "VuActivityDailyData", null);
	xmlStream.setValueStart(Integer.toString(noOfActivityChanges), STR_NO_OF_ACTIVITY_CHANGES);
	xmlStream.setValueEnd("", STR_NO_OF_ACTIVITY_CHANGES);
	for(int i=0;i<noOfActivityChanges;i++) {
		xmlStream.startElement("ActivityChangeInfo", "ActivityChangeInfo", "ActivityChangeInfo", null);
		xmlStream.setXmlValues(getActivityChangeInfo(i).getAttributes(showDataAsStoredInDownload));
		xmlStream.endElement("ActivityChangeInfo", "ActivityChangeInfo", "ActivityChangeInfo");
	}
	xmlStream.endElement("VuActivityDailyData", "VuActivityDailyData", "VuActivityDailyData");
	
	xmlStream.startElement("VuPlaceWorkPeriodDailyData", "VuPlaceWorkPeriodDailyData", "VuPlaceWorkPeriodDailyData", null);
	xmlStream.setValueStart(Integer.toString(noOfPlaceRecords), STR_NO_OF_PLACE_RECORDS);
	xmlStream.setValueEnd("", STR_NO_OF_PLACE_RECORDS);
	for(int i=0;i<noOfPlaceRecords;i++) {
		xmlStream.startElement("VuPlaceDailyWorkPeriodRecord", "VuPlaceDailyWorkPeriodRecord", "VuPlaceDailyWorkPeriodRecord", null);
		xmlStream.setXmlValues(getVuPlaceDailyWorkPeriodRecord(i).getAttributes(showDataAsStoredInDownload));
		xmlStream.endElement("VuPlaceDailyWorkPeriodRecord", "VuPlaceDailyWorkPeriodRecord", "VuPlaceDailyWorkPeriodRecord");
	}
	xmlStream.endElement("VuPlaceWorkPeriodDailyData", "VuPlaceWorkPeriodDailyData", "VuPlaceWorkPeriodDailyData");
	
	xmlStream.startElement("VuSpecificConditionData", "VuSpecificConditionData", "VuSpecificConditionData", null);
	xmlStream.setValueStart(Integer.toString(noOfSpecificConitionRecords), STR_NO_OF_SPECIFIC_CONDITION_RECORDS);
	xmlStream.setValueEnd("", STR_NO_OF_SPECIFIC_CONDITION_RECORDS);
	for(int i=0;i<noOfSpecificConitionRecords;i++) {
		xmlStream.startElement("SpecificConditionRecord", "SpecificConditionRecord", "SpecificConditionRecord", null);
		xmlStream.setXmlValues(getSpecificConditionRecord(i).getAttributes(showDataAsStoredInDownload));
		xmlStream.endElement("SpecificConditionRecord", "SpecificConditionRecord", "SpecificConditionRecord");
	}
	xmlStream.endElement("VuSpecificConditionData", "VuSpecificConditionData", "VuSpecificConditionData");
	

	attImpl.addAttribute(STR_SIGNATURE, STR_SIGNATURE, STR_SIGNATURE, "String", Convert.separateString(signature,128)[0]);
	xmlStream.endElement("","","Activity");
	if (header) xmlStream.endDocument();
	return xmlStream.getXmlString();
}

/**
 * @param timeReal the timeReal to set
 */
public void setTimeReal(long timeReal) {
	this.timeReal = timeReal;
}

/**
 * @return the odometerValueMidnight
 */
public long getOdometerValueMidnight() {
	return odometerValueMidnight;
}

/**
 * @param odometerValueMidnight the odometerValueMidnight to set
 */
public void setOdometerValueMidnight(long odometerValueMidnight) {
	this.odometerValueMidnight = odometerValueMidnight;
}

/**
 * @param noOfVuCardIWRecords the noOfVuCardIWRecords to set
 */
public void setNoOfVuCardIWRecords(int noOfVuCardIWRecords) {
	this.noOfVuCardIWRecords = noOfVuCardIWRecords;
}

/**
 * @param noOfActivityChanges the noOfActivityChanges to set
 */
public void setNoOfActivityChanges(int noOfActivityChanges) {
	this.noOfActivityChanges = noOfActivityChanges;
}

/**
 * @param noOfPlaceRecords the noOfPlaceRecords to set
 */
public void setNoOfPlaceRecords(int noOfPlaceRecords) {
	this.noOfPlaceRecords = noOfPlaceRecords;
}

/**
 * @param noOfSpecificConitionRecords the noOfSpecificConitionRecords to set
 */
public void setNoOfSpecificConitionRecords(int noOfSpecificConitionRecords) {
	this.noOfSpecificConitionRecords = noOfSpecificConitionRecords;
}

/**
 * @param vuCardIWRecords the vuCardIWRecords to set
 */
public void setVuCardIWRecords(VuCardIWRecord[] vuCardIWRecords) {
	this.vuCardIWRecords = vuCardIWRecords;
}

/**
 * @param activityChangeInfos the activityChangeInfos to set
 */
public void setActivityChangeInfos(ActivityChangeInfo[] activityChangeInfos) {
	this.activityChangeInfos = activityChangeInfos;
}

/**
 * @param vuPlaceDailyWorkPeriodRecords the vuPlaceDailyWorkPeriodRecords to set
 */
public void setVuPlaceDailyWorkPeriodRecords(
		VuPlaceDailyWorkPeriodRecord[] vuPlaceDailyWorkPeriodRecords) {
	this.vuPlaceDailyWorkPeriodRecords = vuPlaceDailyWorkPeriodRecords;
}

/**
 * @param specificConditionRecords the specificConditionRecords to set
 */
public void setSpecificConditionRecords(
		SpecificConditionRecord[] specificConditionRecords) {
	this.specificConditionRecords = specificConditionRecords;
}

}
