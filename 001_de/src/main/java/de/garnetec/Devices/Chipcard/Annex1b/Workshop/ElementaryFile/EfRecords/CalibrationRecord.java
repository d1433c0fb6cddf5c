/*
 * Decodes one fixed-size calibration record of 105 bytes from a workshop chip card into typed
 * fields, and serves them through the CalibrationRecordIf getters. parseData walks a state machine
 * over the byte range. Each field state decodes one value at the current position and names the
 * next state, and the loop then advances by that field's width from datalen. The state constants,
 * the datalen entries and the case transitions must therefore stay aligned. Decoded values live in
 * instance fields that setters may overwrite and getters box into wrapper objects, while the
 * ...Str methods turn those into text, using an empty string for null. calibrationNumber is never
 * read from the bytes, and interface members with no counterpart in the record return fixed zeros,
 * false or empty strings.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfRecords;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

/**
 * Holds one record and is mutable. A fresh instance has empty strings and zeros everywhere except
 * calibrationPurpose, which starts at 255 until parseData or setCalibrationPurpose replaces it.
 */
public class CalibrationRecord implements CalibrationRecordIf {
   
   /**
    * Fully qualified class name, used both as the logger name and as the source class in every
    * entering and exiting trace call.
    */
   private static final String    CLASSNAME     =  CalibrationRecord.class.getName();
   
   /**
    * Looked up per instance rather than held in a static field. Logger.getLogger returns the
    * logger registered under this name, so instances share its level and handlers.
    */
   private Logger                 logger        =  Logger.getLogger( CLASSNAME );
   
   /**
    * Total bytes consumed by one record: the 23 datalen entries sum to 0x69, that is 105.
    * parseData rejects any range shorter than this before reading a byte, so a change to a field
    * width must change this constant and datalen together.
    */
   private static final int       EXPECTED_LENGTH                          =  0x69;
   
   /**
    * The parser states double as indexes into datalen, so state n reads a field whose width is
    * datalen[n]. They run from 0x00 to 0x16 in record order, and each case in parseData moves to
    * the next one.
    */
   private static final int       ID_CARD_CALIBRATION_PURPOSE              =  0x00;
   private static final int       ID_CARD_VIN                              =  0x01;
   private static final int       ID_CARD_VRN_NATION                       =  0x02;
   private static final int       ID_CARD_VRN_NUMBER                       =  0x03;
   private static final int       ID_CARD_W                                =  0x04;
   private static final int       ID_CARD_K                                =  0x05;
   private static final int       ID_CARD_L                                =  0x06;
   private static final int       ID_CARD_TYRESIZE                         =  0x07;
   private static final int       ID_CARD_AUTHORISED_SPEED                 =  0x08;
   private static final int       ID_CARD_OLD_ODOMETER_VALUE               =  0x09;
   private static final int       ID_CARD_NEW_ODOMETER_VALUE               =  0x0A;
   private static final int       ID_CARD_OLD_TIME_VALUE                   =  0x0B;
   private static final int       ID_CARD_NEW_TIME_VALUE                   =  0x0C;
   private static final int       ID_CARD_NEXT_CALIBRATION_DATE            =  0x0D;
   private static final int       ID_CARD_VU_PART_NUMBER                   =  0x0E;
   private static final int       ID_CARD_VU_SERIAL_NUMBER                 =  0x0F;
   private static final int       ID_CARD_VU_SERIAL_MONTH                  =  0x10;
   private static final int       ID_CARD_VU_NUMBER_TYPE                   =  0x11;
   private static final int       ID_CARD_VU_NUMBER_MANUFACTURER           =  0x12;
   private static final int       ID_CARD_SENSOR_SERIAL_NUMBER             =  0x13;
   private static final int       ID_CARD_SENSOR_SERIAL_MONTH              =  0x14;
   private static final int       ID_CARD_SENSOR_NUMBER_TYPE               =  0x15;
   private static final int       ID_CARD_SENSOR_NUMBER_MANUFACTURER       =  0x16;
   /**
    * Terminal state that stops the parse loop. The loop exits before this value could be used as a
    * datalen index, which the 23-entry table could not serve.
    */
   private static final int       ID_END                                   =  0xFF;
   
   
   /**
    * Starts at ID_END (255), so getCalibrationPurpose returns 255 on a record that was neither
    * parsed nor given a purpose.
    */
   int            calibrationPurpose                  =  ID_END;
   String         vin                                 =  "";
   int            vrnNation                           =  0;
   /**
    * Raw first byte of the registration field, kept as a signed Java byte. Values of 0x80 and
    * above read back negative through getVrnCodepage; for example, 0x81 becomes -127.
    */
   byte           vrnCodepage                         =  0;
   /**
    * Text from the 13 bytes that follow vrnCodepage inside the 14-byte field.
    */
   String         vrn                                 =  "";
   int            w                                   =  0;
   int            k                                   =  0;
   /**
    * Stored already divided by 8 with integer division during parsing; see the ID_CARD_L case.
    */
   int            l                                   =  0;
   String         tyreSize                            =  "";
   int            authorisedSpeed                     =  0;
   int            oldOdometer                         =  0;
   int            newOdometer                         =  0;
   /**
    * The three time fields hold milliseconds. parseData multiplies the 4-byte value read from the
    * card by 1000, and getDate relies on that scale when it builds a java.util.Date.
    */
   long           oldTimeValue                        =  0;
   long           newTimeValue                        =  0;
   long           nextCalibrationDate                 =  0;
   String         vuPartNumber                        =  "";
   long           vuSerialNumber                      =  0;
   /**
    * Four decimal digits unpacked from two bytes of two digits each. For example, bytes 0x03 0x21
    * give 321.
    */
   int            vuSerialNumberMonth                 =  0;
   int            vuSerialNumberType                  =  0;
   int            vuSerialNumberManufacturerCode      =  0;
   long           sensorSerialNumber                  =  0;
   int            sensorSerialNumberMonth             =  0;
   int            sensorSerialNumberType              =  0;
   int            sensorSerialNumberManufacturerCode  =  0;
   /**
    * Not part of the parsed bytes. Only setCalibrationNumber changes it, so it stays 0 unless the
    * caller assigns a number.
    */
   int            calibrationNumber                   =  0;
   
   // byte length of each field, indexed by parser state
   int[]          datalen                             =  {   1,      17,    1,    14,    2,     2,     2,    15,     1,    3,    3,       4,       4,       4,      16,       4,      2,   1,      1,           4,   2,  1,        1};
   
   /**
    * Only traces entry and exit; every field default comes from the initialisers above.
    */
   public CalibrationRecord() {
       logger.entering(CLASSNAME, "CalibrationRecord");
       logger.exiting(CLASSNAME, "CalibrationRecord");
   }
    
    /**
     * Decodes the 105 bytes from start onward into the fields, then logs them at FINEST. end is
     * treated as an exclusive bound: with start 10, an end of 115 passes the check while 114
     * throws TO_LESS_DATA. Bytes beyond start+105 are ignored. When the check fails, no field is
     * touched. Fields are assigned one by one as the loop runs, so an exception raised midway
     * leaves earlier fields replaced and later ones unchanged.
     */
    public void parseData(byte[] data, int start, int end) throws ParsingException {
        logger.entering(CLASSNAME, "parseData");
        // state selects the field to decode. oldstate keeps the field just decoded so its width
        // can be added after the switch has already moved state on.
        int         state                                 =    ID_CARD_CALIBRATION_PURPOSE;
        int         oldstate                              =    state;
        int         fid                                   =    0;
        int         len                                   =    0;
        // Read cursor. After the last field it has advanced by exactly 105 from start.
        int         position                              =    start;
        // Compares against both the caller's end and the real array length, so an end set beyond
        // the array still cannot lead to reads past data.length.
        if ((start+EXPECTED_LENGTH)>end || (start+EXPECTED_LENGTH)>data.length) {
        	throw new ParsingException("TO_LESS_DATA");
        }
        
        // One pass per field, 23 in all. The loop stops as soon as the last case sets ID_END.
        while(state!=ID_END) {
        	// Must be captured before the switch, because every case overwrites state with its
        	// successor, and the advance at the bottom of the loop needs the width of the field
        	// just read.
        	oldstate=state;
        	switch (state) {
                 case ID_CARD_CALIBRATION_PURPOSE:
	                // A single unsigned byte, so the value lies in 0..255.
	                calibrationPurpose                  =    Convert.convertUnsignedByteToInt(data[position]); // 0
	                state=ID_CARD_VIN;
	                break;
	            case ID_CARD_VIN:
	                // The literal 17 equals datalen[1], so the text read and the cursor advance
	                // cover the same bytes.
	                vin                                 =    Convert.convertUnsignedByteArrayToString(data, position, 17); // 1
	                state=ID_CARD_VRN_NATION;
	                break;
	            case ID_CARD_VRN_NATION:
	                vrnNation                           =    Convert.convertUnsignedByteToInt(data[position]); // 2
	                state=ID_CARD_VRN_NUMBER;
	                break;
	            case ID_CARD_VRN_NUMBER:
	                // The first of the 14 field bytes is taken raw as the code page. The text
	                // starts one byte later and spans datalen[3]-1 = 13 bytes, so the two together
	                // consume exactly the field width.
	                vrnCodepage                         =    data[position];
	                vrn                                 =    Convert.convertUnsignedByteArrayToString(data, position+1, datalen[state]-1); // 3
	                state=ID_CARD_W;
	                break;
	            case ID_CARD_W:
	                // Two unsigned bytes combined by Convert. w and k are stored as read, with no
	                // scaling.
	                w                                   =    Convert.convertUnsignedByteArrayToInt(data, position, 2); // 4
	                state=ID_CARD_K;
	                break;
	            case ID_CARD_K:
	                k                                   =    Convert.convertUnsignedByteArrayToInt(data, position, 2); // 5
	                state=ID_CARD_L;
	                break;
	            case ID_CARD_L:
	                // Unlike w and k, this two-byte value is divided by 8 with truncation. A raw
	                // 3200 is stored as 400, and a raw 3207 also gives 400.
	                l                                   =    Convert.convertUnsignedByteArrayToInt(data, position, 2)/8; // 6
	                state=ID_CARD_TYRESIZE;
	                break;
	            case ID_CARD_TYRESIZE:
	                // Fifteen bytes of text, with the width taken from datalen.
	                tyreSize                            =    Convert.convertUnsignedByteArrayToString(data, position, datalen[state]); // 7
	                state=ID_CARD_AUTHORISED_SPEED;
	                break;
	            case ID_CARD_AUTHORISED_SPEED:
	                authorisedSpeed                     =    Convert.convertUnsignedByteToInt(data[position]); // 8
	                state=ID_CARD_OLD_ODOMETER_VALUE;
	                break;
	            case ID_CARD_OLD_ODOMETER_VALUE:
	                // Three bytes per odometer value, so each lies in 0..16777215.
	                oldOdometer                         =    Convert.convertUnsignedByteArrayToInt(data, position, 3); // 9
	                state=ID_CARD_NEW_ODOMETER_VALUE;
	                break;
	            case ID_CARD_NEW_ODOMETER_VALUE:
	                newOdometer                         =    Convert.convertUnsignedByteArrayToInt(data, position, 3); // 10
	                state=ID_CARD_OLD_TIME_VALUE;
	                break;
	            case ID_CARD_OLD_TIME_VALUE:
	                // The 4-byte card value is scaled by 1000. A raw value of 1 becomes 1000, the
	                // millisecond form getDate expects.
	                oldTimeValue                        =    Convert.convertUnsignedByteArrayToLong(data, position, 4)*1000;// 11
	                state=ID_CARD_NEW_TIME_VALUE;
	                break;
	            case ID_CARD_NEW_TIME_VALUE:
	                newTimeValue                        =    Convert.convertUnsignedByteArrayToLong(data, position, 4)*1000;// 12
	                state=ID_CARD_NEXT_CALIBRATION_DATE;
	                break;
	            case ID_CARD_NEXT_CALIBRATION_DATE:
	                // Same scaling as the two time values; getDate reads this field back as
	                // milliseconds.
	                nextCalibrationDate                 =    Convert.convertUnsignedByteArrayToLong(data, position, 4)*1000;// 13
	                state=ID_CARD_VU_PART_NUMBER;
	                break;
	            case ID_CARD_VU_PART_NUMBER:
	                // Sixteen bytes of text with the width taken from datalen;
	                // getErzeugnisschluessel also returns this value.
	                vuPartNumber                        =    Convert.convertUnsignedByteArrayToString(data, position, datalen[state]); // 14
	                state=ID_CARD_VU_SERIAL_NUMBER;
	                break;
	            case ID_CARD_VU_SERIAL_NUMBER:
	                // Four bytes kept as a plain number, without the factor of 1000 used for the
	                // time fields.
	                vuSerialNumber                      =    Convert.convertUnsignedByteArrayToLong(data, position, 4); // 15
                    state=ID_CARD_VU_SERIAL_MONTH;
	                break;
	            case ID_CARD_VU_SERIAL_MONTH:
	                // Each byte holds two decimal digits, high nibble first, weighted 1000, 100,
	                // 10 and 1. Bytes 0x12 0x05 give 1*1000+2*100+0*10+5 = 1205. The masks apply
	                // to the byte after promotion to int, so a high nibble of 0x8 yields 8 rather
	                // than a negative value.
	                vuSerialNumberMonth                 =    (((data[position]&0xF0)>>4)*1000+(data[position]&0x0F)*100+((data[position+1]&0xF0)>>4)*10+((data[position+1]&0x0F))); // 16
	                state=ID_CARD_VU_NUMBER_TYPE;
	                break;
	            case ID_CARD_VU_NUMBER_TYPE:
	                // One unsigned byte each for type and manufacturer code, so each lies in
	                // 0..255.
	                vuSerialNumberType                  =    Convert.convertUnsignedByteToInt(data[position]); // 17
	                state=ID_CARD_VU_NUMBER_MANUFACTURER;
	                break;
	            case ID_CARD_VU_NUMBER_MANUFACTURER:
	                vuSerialNumberManufacturerCode      =    Convert.convertUnsignedByteToInt(data[position]); // 18
	                state=ID_CARD_SENSOR_SERIAL_NUMBER;
	                break;
	            case ID_CARD_SENSOR_SERIAL_NUMBER:
	                // Same layout as the VU serial number: four bytes, not scaled.
	                sensorSerialNumber                  =    Convert.convertUnsignedByteArrayToLong(data, position, 4); // 19
	                state=ID_CARD_SENSOR_SERIAL_MONTH;
	                break;
	            case ID_CARD_SENSOR_SERIAL_MONTH:
	                // Same digit decoding as the VU month. The result is kept as an int, so
	                // leading zeros exist only once a formatter adds them.
	                sensorSerialNumberMonth             =   (((data[position]&0xF0)>>4)*1000+(data[position]&0x0F)*100+((data[position+1]&0xF0)>>4)*10+((data[position+1]&0x0F))); // 20
	                state=ID_CARD_SENSOR_NUMBER_TYPE;
	                break;
	            case ID_CARD_SENSOR_NUMBER_TYPE:
	                sensorSerialNumberType              =   Convert.convertUnsignedByteToInt(data[position]); // 21
	                state=ID_CARD_SENSOR_NUMBER_MANUFACTURER;
	                break;
	            case ID_CARD_SENSOR_NUMBER_MANUFACTURER:
	                sensorSerialNumberManufacturerCode  =   Convert.convertUnsignedByteToInt(data[position]); // 22
	                // Last field. Switching to ID_END ends the loop once this field's width is
	                // added, leaving position at start+105.
	                state=ID_END;
	                break;
	            // Not reached during parsing, because the while condition stops as soon as state
	            // equals ID_END.
	            case ID_END:
	                break;
            // Reached only if a case names a state that has no label. It throws before datalen can
            // be indexed with that state.
            default:
                throw new ParsingException("INTERNAL_PARSING_ERROR");
        	}
        	// Advances by the width of the field just decoded. After the VIN, for example,
        	// position moves from start+1 to start+18.
        	position    +=   datalen[oldstate];
        }     
        // Runs only after all 23 fields have been read without an exception.
        printoutCalibrationRecord();
        logger.exiting(CLASSNAME, "parseData");
    }
    
    /**
     * Logs each field at FINEST with the name directly followed by the value and no separator,
     * e.g. "w1234". Nothing appears unless the logger allows FINEST, though the message strings
     * are still built on every parse.
     */
    private void printoutCalibrationRecord() {
        logger.entering(CLASSNAME, "printoutCalibrationRecord");
        logger.finest("\n**************** Calibration record ****************\n");
        logger.finest("calibrationPurpose"+calibrationPurpose);
        logger.finest("vin"+vin);
        logger.finest("vrnNation"+vrnNation);
        logger.finest("vrnCodepage"+vrnCodepage);
        logger.finest("vrn"+vrn);
        logger.finest("w"+w);
        logger.finest("k"+k);
        logger.finest("l"+l);
        logger.finest("tyreSize"+tyreSize);
        logger.finest("authorisedSpeed"+authorisedSpeed);
        logger.finest("oldOdometer"+oldOdometer);
        logger.finest("newOdometer"+newOdometer);
        logger.finest("oldTimeValue"+oldTimeValue);
        logger.finest("newTimeValue"+newTimeValue);
        logger.finest("nextCalibrationDate"+nextCalibrationDate);
        logger.finest("vuPartNumber"+vuPartNumber);
        logger.finest("vuSerialNumber"+vuSerialNumber);
        logger.finest("vuSerialNumberMonth"+vuSerialNumberMonth);
        logger.finest("vuSerialNumberType"+vuSerialNumberType);
        logger.finest("vuSerialNumberManufacturerCode"+vuSerialNumberManufacturerCode);
        logger.finest("sensorSerialNumber"+sensorSerialNumber);
        logger.finest("sensorSerialNumberMonth"+sensorSerialNumberMonth);
        logger.finest("sensorSerialNumberType"+sensorSerialNumberType);
        logger.finest("sensorSerialNumberManufacturerCode"+sensorSerialNumberManufacturerCode);
        // Also logged, though parseData does not set it, so it shows whatever was assigned
        // earlier, or 0.
        logger.finest("calibrationNumber"+calibrationNumber);
        logger.exiting(CLASSNAME, "printoutCalibrationRecord");
    }

    /**
     * Returns an empty string regardless of the record's contents.
     */
    public String getAppNo() {
        logger.entering(CLASSNAME, "getAppNo");
        logger.exiting(CLASSNAME, "getAppNo");
        return "";
    }

    /**
     * Boxes the stored int into a new Integer on each call, so getters of numeric fields never
     * return null. The null checks in the ...Str methods matter only for string fields, which
     * setters may set to null.
     */
    public Integer getCalibrationPurpose() {
       logger.entering(CLASSNAME, "getCalibrationPurpose");
       logger.exiting(CLASSNAME, "getCalibrationPurpose");
       return new Integer(calibrationPurpose);
    }

    public String getVin() {
       logger.entering(CLASSNAME, "getVin");
       // Unlike most getters here, the exit trace carries the returned value.
       logger.exiting(CLASSNAME, "getVin",vin);
       return vin;
    }

    public Integer getVrnCodepage() {
       logger.entering(CLASSNAME, "getVrnCodepage");
       logger.exiting(CLASSNAME, "getVrnCodepage");
       // Widening keeps the sign of the byte, so a stored 0xFF reads back as -1, not 255.
       return new Integer(vrnCodepage);
    }

    public Integer getVrnNation() {
        logger.entering(CLASSNAME, "getVrnNation");
        logger.exiting(CLASSNAME, "getVrnNation");
        return new Integer(vrnNation);
    }
    
    public String getVrnNationStr() {
    	logger.entering(CLASSNAME, "getVrnNationStr");
    	logger.exiting(CLASSNAME, "getVrnNationStr");
    	// Decimal form of the unsigned nation byte; 2 gives "2". No mapping from code to name
    	// takes place.
    	return getVrnNation().toString();
    }

    public String getVrn() {
       logger.entering(CLASSNAME, "getVrn");
       logger.exiting(CLASSNAME, "getVrn");
       // Returns the text without the code-page byte, which getVrnCodepage serves separately.
       return vrn;
    }

    public Integer getW() {
       logger.entering(CLASSNAME, "getW");
       logger.exiting(CLASSNAME, "getW");
       return new Integer(w);
    }

    public Integer getK(){
       logger.entering(CLASSNAME, "getK");
       logger.exiting(CLASSNAME, "getK");
       return new Integer(k);
    }

    public Integer getL() {
       logger.entering(CLASSNAME, "getL");
       logger.exiting(CLASSNAME, "getL");
       // Returns the value already divided by 8 during parsing, not the raw two bytes.
       return new Integer(l);
    }

    public String getTyreSize() {
       logger.entering(CLASSNAME, "getTyreSize");
       logger.exiting(CLASSNAME, "getTyreSize");
       return tyreSize;
    }

    public Integer getAuthorisedSpeed() {
       logger.entering(CLASSNAME, "getAuthorisedSpeed");
       logger.exiting(CLASSNAME, "getAuthorisedSpeed");
       return new Integer(authorisedSpeed);
    }

    public Integer getOldOdometer() {
       logger.entering(CLASSNAME, "getOldOdometer");
       logger.exiting(CLASSNAME, "getOldOdometer");
       // Three-byte value as parsed, or whatever setOldOdometer stored.
       return new Integer(oldOdometer);
    }

    public Integer getNewOdometer() {
       logger.entering(CLASSNAME, "getNewOdometer");
       logger.exiting(CLASSNAME, "getNewOdometer");
       // Also served by getWegstrecke, which delegates here.
       return new Integer(newOdometer);
    }

    public Long getOldTimeValue() {
       logger.entering(CLASSNAME, "getOldTimeValue");
       logger.exiting(CLASSNAME, "getOldTimeValue");
       // Milliseconds as scaled by parseData. A value assigned through setOldTimeValue comes back
       // unchanged, with no scaling.
       return new Long(oldTimeValue);
    }

    public Long getNewTimeValue() {
       logger.entering(CLASSNAME, "getNewTimeValue");
       logger.exiting(CLASSNAME, "getNewTimeValue");
       return new Long(newTimeValue);
    }

    public Long getNextCalibrationDate() {
       logger.entering(CLASSNAME, "getNextCalibrationDate");
       logger.exiting(CLASSNAME, "getNextCalibrationDate");
       // Milliseconds, which getDate uses as the base for its two-year subtraction.
       return new Long(nextCalibrationDate);
    }

    public String getVuPartNumber() {
       logger.entering(CLASSNAME, "getVuPartNumber");
       logger.exiting(CLASSNAME, "getVuPartNumber");
       return vuPartNumber;
    }

    public Long getVuSerialNumber() {
       logger.entering(CLASSNAME, "getVuSerialNumber");
       logger.exiting(CLASSNAME, "getVuSerialNumber");
       // Plain four-byte number, not scaled like the time fields.
       return new Long(vuSerialNumber);
    }

    public Integer getVuSerialNumberMonth()  {
       logger.entering(CLASSNAME, "getVuSerialNumberMonth");
       logger.exiting(CLASSNAME, "getVuSerialNumberMonth");
       // Returns the decoded number, e.g. 321 for bytes 0x03 0x21; getVuSerialNumberMonthStr adds
       // the leading zero.
       return new Integer(vuSerialNumberMonth);
    }

    public Integer getVuSerialNumberType()  {
       logger.entering(CLASSNAME, "getVuSerialNumberType");
       logger.exiting(CLASSNAME, "getVuSerialNumberType");
       return new Integer(vuSerialNumberType);
    }

    public Integer getVuSerialNumberManufacturerCode()  {
       logger.entering(CLASSNAME, "getVuSerialNumberManufacturerCode");
       logger.exiting(CLASSNAME, "getVuSerialNumberManufacturerCode");
       return new Integer(vuSerialNumberManufacturerCode);
    }

    public Long getSensorSerialNumber()  {
       logger.entering(CLASSNAME, "getSensorSerialNumber");
       logger.exiting(CLASSNAME, "getSensorSerialNumber");
       return new Long(sensorSerialNumber);
    }

    public Integer getSensorSerialNumberMonth()  {
       logger.entering(CLASSNAME, "getSensorSerialNumberMonth");
       logger.exiting(CLASSNAME, "getSensorSerialNumberMonth");
       // Returns the decoded number; getSensorSerialNumberMonthStr prints it without padding.
       return new Integer(sensorSerialNumberMonth);
    }

    public Integer getSensorSerialNumberType()  {
       logger.entering(CLASSNAME, "getSensorSerialNumberType");
       logger.exiting(CLASSNAME, "getSensorSerialNumberType");
       return new Integer(sensorSerialNumberType);
    }

    public Integer getSensorSerialNumberManufacturerCode()  {
       logger.entering(CLASSNAME, "getSensorSerialNumberManufacturerCode");
       logger.exiting(CLASSNAME, "getSensorSerialNumberManufacturerCode");
       return new Integer(sensorSerialNumberManufacturerCode);
    }

    /**
     * The only way this field gets a value, since parseData leaves it alone. A caller that numbers
     * records must call this separately, before or after parsing, and a later parse does not reset
     * it.
     */
    public void setCalibrationNumber(int calibrationnumber)  {
        logger.entering(CLASSNAME, "setCalibrationNumber");
        logger.exiting(CLASSNAME, "setCalibrationNumber");
        calibrationNumber = calibrationnumber;
    }


    public Integer getCalibrationNumber()  {
        logger.entering(CLASSNAME, "getCalibrationNumber");
        logger.exiting(CLASSNAME, "getCalibrationNumber");
        return new Integer(calibrationNumber);
    }
    
    //****  Setter Funktions *******//
    public void setCalibrationPurpose(int calibrationPurpose)  {
        // The setters store values exactly as given, without the scaling, division or digit
        // decoding that parseData applies. A value set here must already be in the stored form,
        // e.g. milliseconds for the time fields and the divided figure for l.
        logger.entering(CLASSNAME, "setCalibrationPurpose");
        logger.exiting(CLASSNAME, "setCalibrationPurpose");
        this.calibrationPurpose = calibrationPurpose;
    }


	 public void setVin(String vin) {
        logger.entering(CLASSNAME, "setVin");
        logger.exiting(CLASSNAME, "setVin");
        // Accepts null. getVin then returns null, while getVinStr returns an empty string.
        this.vin = vin;
    }
	 
	public void setVrnNation(int vrnNation) {
    	logger.entering(CLASSNAME, "setVrnNation");
    	logger.exiting(CLASSNAME, "setVrnNation");
    	this.vrnNation = vrnNation;
    }
	
	public void setVrnCodepage(byte vrnCodepage) {
    	logger.entering(CLASSNAME, "setVrnCodepage");
    	logger.exiting(CLASSNAME, "setVrnCodepage");
    	// Stored as a signed byte, so it reads back through getVrnCodepage with the same sign
    	// widening as a parsed value.
    	this.vrnCodepage = vrnCodepage;
    }

	public void setVrn(String vrn) {
    	logger.entering(CLASSNAME, "setVrn");
    	logger.exiting(CLASSNAME, "setVrn");
    	// Accepts null. getVrn then returns null, while getVrnStr returns an empty string.
    	this.vrn = vrn;
    }

	public void setW(int w) {
    	logger.entering(CLASSNAME, "setW");
    	logger.exiting(CLASSNAME, "setW");
    	this.w = w;
    }

	public void setK(int k) {
    	logger.entering(CLASSNAME, "setK");
    	logger.exiting(CLASSNAME, "setK");
    	this.k = k;
    }

	public void setL(int l) {
    	logger.entering(CLASSNAME, "setL");
    	logger.exiting(CLASSNAME, "setL");
    	// parseData's division by 8 is not applied here; the value must already be the divided
    	// figure.
    	this.l = l;
    }

	public void setTyreSize(String tyreSize) {
    	logger.entering(CLASSNAME, "setTyreSize");
    	logger.exiting(CLASSNAME, "setTyreSize");
    	// Accepts null. getTyreSizeStr then substitutes an empty string.
    	this.tyreSize = tyreSize;
    }

	public void setAuthorisedSpeed(int authorisedSpeed) {
    	logger.entering(CLASSNAME, "setAuthorisedSpeed");
    	logger.exiting(CLASSNAME, "setAuthorisedSpeed");
    	this.authorisedSpeed = authorisedSpeed;
    }

	public void setOldOdometer(int oldOdometer) {
    	logger.entering(CLASSNAME, "setOldOdometer");
    	logger.exiting(CLASSNAME, "setOldOdometer");
    	this.oldOdometer = oldOdometer;
    }
    
	public void setNewOdometer(int newOdometer) {
    	logger.entering(CLASSNAME, "setNewOdometer");
    	logger.exiting(CLASSNAME, "setNewOdometer");
    	this.newOdometer = newOdometer;
    }

	public void setOldTimeValue(long oldTimeValue) {
    	logger.entering(CLASSNAME, "setOldTimeValue");
    	logger.exiting(CLASSNAME, "setOldTimeValue");
    	// Expected in milliseconds, the unit parseData produces.
    	this.oldTimeValue = oldTimeValue;
    }

	public void setNewTimeValue(long newTimeValue) {
    	logger.entering(CLASSNAME, "setNewTimeValue");
    	logger.exiting(CLASSNAME, "setNewTimeValue");
    	this.newTimeValue = newTimeValue;
    }
	
	public void setNextCalibrationDate(long nextCalibrationDate) {
    	logger.entering(CLASSNAME, "setNextCalibrationDate");
    	logger.exiting(CLASSNAME, "setNextCalibrationDate");
    	// Expected in milliseconds, because getDate passes it straight to new Date.
    	this.nextCalibrationDate = nextCalibrationDate;
    }
	
	public void setVuPartNumber(String vuPartNumber) {
    	logger.entering(CLASSNAME, "setVuPartNumber");
    	logger.exiting(CLASSNAME, "setVuPartNumber");
    	// Also changes what getErzeugnisschluessel returns, since that getter delegates to
    	// getVuPartNumber.
    	this.vuPartNumber = vuPartNumber;
    }

	public void setVuSerialNumber(long vuSerialNumber) {
    	logger.entering(CLASSNAME, "setVuSerialNumber");
    	logger.exiting(CLASSNAME, "setVuSerialNumber");
    	this.vuSerialNumber = vuSerialNumber;
    }
	
	public void setVuSerialNumberMonth(int vuSerialNumberMonth) {
    	logger.entering(CLASSNAME, "setVuSerialNumberMonth");
    	logger.exiting(CLASSNAME, "setVuSerialNumberMonth");
    	// parseData stores the decoded four-digit number here, e.g. 321, not the raw bytes.
    	this.vuSerialNumberMonth = vuSerialNumberMonth;
    }

	public void setVuSerialNumberType(int vuSerialNumberType) {
    	logger.entering(CLASSNAME, "setVuSerialNumberType");
    	logger.exiting(CLASSNAME, "setVuSerialNumberType");
    	this.vuSerialNumberType = vuSerialNumberType;
    }

	public void setVuSerialNumberManufacturerCode(int vuSerialNumberManufacturerCode) {
    	logger.entering(CLASSNAME, "setVuSerialNumberManufacturerCode");
    	logger.exiting(CLASSNAME, "setVuSerialNumberManufacturerCode");
    	this.vuSerialNumberManufacturerCode = vuSerialNumberManufacturerCode;
    }

	public void setSensorSerialNumber(long sensorSerialNumber) {
    	logger.entering(CLASSNAME, "setSensorSerialNumber");
    	logger.exiting(CLASSNAME, "setSensorSerialNumber");
    	this.sensorSerialNumber = sensorSerialNumber;
    }

	public void setSensorSerialNumberMonth(int sensorSerialNumberMonth) {
    	logger.entering(CLASSNAME, "setSensorSerialNumberMonth");
    	logger.exiting(CLASSNAME, "setSensorSerialNumberMonth");
    	// Stored as given. Its text form has no padding, unlike the VU month.
    	this.sensorSerialNumberMonth = sensorSerialNumberMonth;
    }

	public void setSensorSerialNumberType(int sensorSerialNumberType) {
    	logger.entering(CLASSNAME, "setSensorSerialNumberType");
    	logger.exiting(CLASSNAME, "setSensorSerialNumberType");
    	this.sensorSerialNumberType = sensorSerialNumberType;
    }

	public void setSensorSerialNumberManufacturerCode(int sensorSerialNumberManufacturerCode) {
    	logger.entering(CLASSNAME, "setSensorSerialNumberManufacturerCode");
    	logger.exiting(CLASSNAME, "setSensorSerialNumberManufacturerCode");
    	this.sensorSerialNumberManufacturerCode = sensorSerialNumberManufacturerCode;
    }
	
	

    // interface functions without data in this record; they return fixed defaults
        public Character getCardRenewalIndex() {
            // Always the character '0', so getCardRenewalIndexStr yields "0".
            logger.entering(CLASSNAME, "getCardRenewalIndex");
            logger.exiting(CLASSNAME, "getCardRenewalIndex");
            return new Character((char)'0');
            
        }
        
        
        public Character getCardReplacementIndex() {
            logger.entering(CLASSNAME, "getCardReplacementIndex");
            logger.exiting(CLASSNAME, "getCardReplacementIndex");
            // Always the character '0', so getCardReplacementIndexStr yields "0".
            return new Character((char)'0');
        }
    
        public Integer getCardIssuingMemberstate() {
              logger.entering(CLASSNAME, "getCardIssuingMemberstate");
              logger.exiting(CLASSNAME, "getCardIssuingMemberstate");
              // Fixed 0; getCardIssuingMemberstateStr renders it as "0".
              return new Integer(0);
        }

    public Integer getCardType() {
          logger.entering(CLASSNAME, "getCardType");
          logger.exiting(CLASSNAME, "getCardType");
          // Fixed 0; getCardTypeStr renders it as "0".
          return new Integer(0);
    }

    public Long getWorkshopCardExpiryDate() {
          logger.entering(CLASSNAME, "getWorkshopCardExpiryDate");
          logger.exiting(CLASSNAME, "getWorkshopCardExpiryDate");
          // Fixed 0; getWorkshopCardExpiryDateStr renders it as "0".
          return new Long(0);
    }
    
    public String getDriverIdentification() {
          logger.entering(CLASSNAME, "getDriverIdentification");
          logger.exiting(CLASSNAME, "getDriverIdentification");
          // Fixed empty string, so getDriverIdentificationStr is always empty.
          return "";
    }
    
    public String getWorkshopAddress() {
          logger.entering(CLASSNAME, "getWorkshopAddress");
          logger.exiting(CLASSNAME, "getWorkshopAddress");
          return "";
    }
    
    public String getWorkshopName() {
          logger.entering(CLASSNAME, "getWorkshopName");
          logger.exiting(CLASSNAME, "getWorkshopName");
          return "";
    }
    
    public Integer getTcotyp() {
          logger.entering(CLASSNAME, "getTcotyp");
          logger.exiting(CLASSNAME, "getTcotyp");
          return new Integer(0);
    }
    
    public Float getV() {
          logger.entering(CLASSNAME, "getV");
          logger.exiting(CLASSNAME, "getV");
          // The float getters in this group all return 0.0f, which their ...Str forms render as
          // "0.0".
          return new Float(0);
    }
    public Float getV1() {
          logger.entering(CLASSNAME, "getV1");
          logger.exiting(CLASSNAME, "getV1");
          return new Float(0);
    }
    
    public Float getV2() {
          logger.entering(CLASSNAME, "getV2");
          logger.exiting(CLASSNAME, "getV2");
          return new Float(0);
    }
    
    public Float getV3(){
          logger.entering(CLASSNAME, "getV3");
          logger.exiting(CLASSNAME, "getV3");
          return new Float(0);
    }
    
    public Integer getWegstrecke() {
          logger.entering(CLASSNAME, "getWegstrecke");
          logger.exiting(CLASSNAME, "getWegstrecke");
          // Delegates to getNewOdometer, so unlike its neighbours it reflects the parsed or set
          // new odometer value rather than a fixed default.
          return getNewOdometer();
    }
    
    public Float getKorrekturwert(){ 
          logger.entering(CLASSNAME, "getKorrekturwert");
          logger.exiting(CLASSNAME, "getKorrekturwert");
          return new Float(0);
    }
    
    public Boolean getBremse() {
          logger.entering(CLASSNAME, "getBremse");
          logger.exiting(CLASSNAME, "getBremse");
          // Fixed false; getBremseStr renders it as "false".
          return new Boolean(false);
    }
    
    public String getReifentyp() {
          logger.entering(CLASSNAME, "getReifentyp");
          logger.exiting(CLASSNAME, "getReifentyp");
          return "";
    }
    
    /**
     * Returns a primitive constant that does not depend on the parsed data; getSdsTypeStr renders
     * it as "4".
     */
    public int getSdsType() {
          logger.entering(CLASSNAME, "getSdsType");
          logger.exiting(CLASSNAME, "getSdsType");
          return 4; // Workshop Type
    }
    
    public Integer getN1wert() {
          logger.entering(CLASSNAME, "getN1wert");
          logger.exiting(CLASSNAME, "getN1wert");
          return new Integer(0);
    }
    
    public Integer getNwert() {
          logger.entering(CLASSNAME, "getNwert");
          logger.exiting(CLASSNAME, "getNwert");
          return new Integer(0);
    }
    
    public Integer getAwert() {
          logger.entering(CLASSNAME, "getAwert");
          logger.exiting(CLASSNAME, "getAwert");
          return new Integer(0);
    }
    
    public Float getClkgang() {
          logger.entering(CLASSNAME, "getClkgang");
          logger.exiting(CLASSNAME, "getClkgang");
          return new Float(0);
    }
    
    public String getErzeugnisschluessel() {
          logger.entering(CLASSNAME, "getErzeugnisschluessel");
          logger.exiting(CLASSNAME, "getErzeugnisschluessel");
          // Delegates to getVuPartNumber, so it returns the 16-byte part number text or whatever
          // setVuPartNumber stored, including null.
          return getVuPartNumber();
    }
    
    public Integer getKalt() {
          logger.entering(CLASSNAME, "getKalt");
          logger.exiting(CLASSNAME, "getKalt");
          return new Integer(0);
    }
    
    public Float getKorrWert() {
          logger.entering(CLASSNAME, "getKorrWert");
          logger.exiting(CLASSNAME, "getKorrWert");
          return new Float(0);
    }
    
    public Integer getRollenAnpassung() {
          logger.entering(CLASSNAME, "getRollenAnpassung");
          logger.exiting(CLASSNAME, "getRollenAnpassung");
          // Fixed 0, like the other integer defaults in this group.
          return new Integer(0);
    }

    // String representations of the fields
    
    public String getCardRenewalIndexStr() {
        logger.entering(CLASSNAME, "getCardRenewalIndexStr");
        // The ...Str methods below share one pattern: fetch through the getter, start from an
        // empty string, and convert only a non-null value, so they never return null.
        String retValStr="";
        Character       retVal=getCardRenewalIndex();
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getCardRenewalIndexStr",retValStr);
        return retValStr;
    }
    
    
    public String getCardReplacementIndexStr() {
        logger.entering(CLASSNAME, "getCardReplacementIndexStr");
        String retValStr="";
        Character       retVal=getCardReplacementIndex();
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getCardReplacementIndexStr",retValStr);
        return retValStr;
    }
    
    
    public String getAuthorisedSpeedStr() {
        logger.entering(CLASSNAME, "getAuthorisedSpeedStr");
        Integer         retVal=getAuthorisedSpeed();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getAuthorisedSpeedStr",retValStr);
        return retValStr;
    }
    
    
    public String getCalibrationNumberStr() {
        logger.entering(CLASSNAME, "getCalibrationNumberStr");
        // Gives "0" until setCalibrationNumber is called.
        Integer         retVal=getCalibrationNumber();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getCalibrationNumberStr");
        return retValStr;
    }
    
    public String getCalibrationPurposeStr() {
        logger.entering(CLASSNAME, "getCalibrationPurposeStr");
        // Gives "255" for a record that was never parsed or set, because of the ID_END initial
        // value.
        Integer         retVal=getCalibrationPurpose();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getCalibrationPurposeStr",retValStr);
        return retValStr;
    }
    
    public String getCardIssuingMemberstateStr() {
        logger.entering(CLASSNAME, "getCardIssuingMemberstateStr");
        Integer         retVal=getCardIssuingMemberstate();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getCardIssuingMemberstateStr",retValStr);
        return retValStr;
    }
    
    public String getCardTypeStr() {
        logger.entering(CLASSNAME, "getCardTypeStr");
        Integer         retVal=getCardType();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getCardTypeStr",retValStr);
        return retValStr;
    }
    
    public String getKStr() {
        logger.entering(CLASSNAME, "getKStr");
        // Text of the undivided two-byte value, e.g. "1234".
        Integer         retVal=getK();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getKStr",retValStr);
        return retValStr;
    }
    
    public String getLStr() {
        logger.entering(CLASSNAME, "getLStr");
        // Text of the divided value, e.g. "400" for a raw 3200.
        Integer         retVal=getL();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getLStr",retValStr);
        return retValStr;
    }
    
    public String getNewOdometerStr() {
        logger.entering(CLASSNAME, "getNewOdometerStr");
        // Same text as getWegstreckeStr, since both read the new odometer.
        Integer         retVal=getNewOdometer();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getNewOdometerStr",retValStr);
        return retValStr;
    }
    
    public String getOldOdometerStr() {
        logger.entering(CLASSNAME, "getOldOdometerStr");
        Integer         retVal=getOldOdometer();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getOldOdometerStr",retValStr);
        return retValStr;
    }
    
    public String getSensorSerialNumberManufacturerCodeStr() {
        logger.entering(CLASSNAME, "getSensorSerialNumberManufacturerCodeStr");
        Integer         retVal=getSensorSerialNumberManufacturerCode();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getSensorSerialNumberManufacturerCodeStr",retValStr);
        return retValStr;
    }
    
    public String getSensorSerialNumberMonthStr() {
        logger.entering(CLASSNAME, "getSensorSerialNumberMonthStr");
        // Plain toString, unlike the VU month: 321 yields "321", not "0321".
        Integer         retVal=getSensorSerialNumberMonth();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getSensorSerialNumberMonthStr",retValStr);
        return retValStr;
    }
    
    public String getSensorSerialNumberTypeStr() {
        logger.entering(CLASSNAME, "getSensorSerialNumberTypeStr");
        Integer         retVal=getSensorSerialNumberType();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getSensorSerialNumberTypeStr",retValStr);
        return retValStr;
    }
    
    public String getVrnCodepageStr() {
        logger.entering(CLASSNAME, "getVrnCodepageStr");
        // Text of the sign-widened byte, e.g. "-1" for 0xFF.
        Integer         retVal=getVrnCodepage();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getVrnCodepageStr",retValStr);
        return retValStr;
    }
    
    public String getVuSerialNumberManufacturerCodeStr() {
        logger.entering(CLASSNAME, "getVuSerialNumberManufacturerCodeStr");
        Integer         retVal=getVuSerialNumberManufacturerCode();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getVuSerialNumberManufacturerCodeStr",retValStr);
        return retValStr;
    }
    
    public String getVuSerialNumberMonthStr() {
        logger.entering(CLASSNAME, "getVuSerialNumberMonthStr");
        // always four digits, padded with leading zeros
        NumberFormat nf = new DecimalFormat("0000");
        // The Integer is formatted as a number: 321 becomes "0321". A five-digit value such as
        // 12345 prints in full, because the pattern sets only a minimum of four digits and adds no
        // grouping.
        Integer         retVal=getVuSerialNumberMonth();
        String retValStr="";
        if (retVal!=null)
            retValStr=nf.format(retVal);
        logger.exiting(CLASSNAME, "getVuSerialNumberMonthStr",retValStr);
        return retValStr;
    }
    
    public String getVuSerialNumberTypeStr() {
        logger.entering(CLASSNAME, "getVuSerialNumberTypeStr");
        Integer         retVal=getVuSerialNumberType();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getVuSerialNumberTypeStr",retValStr);
        return retValStr;
    }
    
    public String getWStr() {
        logger.entering(CLASSNAME, "getWStr");
        Integer         retVal=getW();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getWStr",retValStr);
        return retValStr;
    }
    
    public String getNewTimeValueStr() {
        logger.entering(CLASSNAME, "getNewTimeValueStr");
        // Milliseconds as decimal text, e.g. "1000" for a raw card value of 1.
        Long         retVal=getNewTimeValue();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getNewTimeValueStr",retValStr);
        return retValStr;
    }
    
    public String getNextCalibrationDateStr() {
        logger.entering(CLASSNAME, "getNextCalibrationDateStr");
        // Milliseconds as text; getDateStr instead gives a seconds value two years earlier.
        Long     retVal=getNextCalibrationDate();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getNextCalibrationDateStr",retValStr);
        return retValStr;
    }
    
    public String getOldTimeValueStr() {
        logger.entering(CLASSNAME, "getOldTimeValueStr");
        Long     retVal=getOldTimeValue();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getOldTimeValueStr",retValStr);
        return retValStr;
    }
    
    public String getSensorSerialNumberStr() {
        logger.entering(CLASSNAME, "getSensorSerialNumberStr");
        // Plain decimal text of the four-byte number, with no padding.
        Long     retVal=getSensorSerialNumber();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getSensorSerialNumberStr",retValStr);
        return retValStr;
    }
    
    public String getVuSerialNumberStr() {
        logger.entering(CLASSNAME, "getVuSerialNumberStr");
        Long         retVal=getVuSerialNumber();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getVuSerialNumberStr",retValStr);
        return retValStr;
    }
    
    public String getWorkshopCardExpiryDateStr() {
        logger.entering(CLASSNAME, "getWorkshopCardExpiryDateStr");
        // Always "0", from the fixed getWorkshopCardExpiryDate.
        Long         retVal=getWorkshopCardExpiryDate();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getWorkshopCardExpiryDateStr",retValStr);
        return retValStr;
    }
    
    public String getDriverIdentificationStr() {
        logger.entering(CLASSNAME, "getDriverIdentificationStr");
        String         retVal=getDriverIdentification();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal;
        logger.exiting(CLASSNAME, "getDriverIdentificationStr",retValStr);
        return retValStr;
    }
    
    public String getTyreSizeStr() {
        logger.entering(CLASSNAME, "getTyreSizeStr");
        // Substitutes an empty string only when setTyreSize stored null.
        String         retVal=getTyreSize();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal;
        logger.exiting(CLASSNAME, "getTyreSizeStr",retValStr);
        return retValStr;
    }
    
    public String getVinStr() {
        logger.entering(CLASSNAME, "getVinStr");
        // Returns the VIN text, or an empty string when setVin stored null.
        String         retVal=getVin();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal;
        logger.exiting(CLASSNAME, "getVinStr",retValStr);
        return retValStr;
    }
    
    public String getVrnStr() {
        logger.entering(CLASSNAME, "getVrnStr");
        String          retVal=getVrn();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal;
        logger.exiting(CLASSNAME, "getVrnStr",retValStr);
        return retValStr;
    }
    
    public String getVuPartNumberStr() {
        logger.entering(CLASSNAME, "getVuPartNumberStr");
        // Returns the same text as getErzeugnisschluesselStr, since both read the VU part number.
        String          retVal=getVuPartNumber();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal;
        logger.exiting(CLASSNAME, "getVuPartNumberStr",retValStr);
        return retValStr;
    }
    
    public String getWorkshopAddressStr() {
        logger.entering(CLASSNAME, "getWorkshopAddressStr");
        String          retVal=getWorkshopAddress();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal;
        logger.exiting(CLASSNAME, "getWorkshopAddressStr",retValStr);
        return retValStr;
    }
    
    public String getWorkshopNameStr() {
        logger.entering(CLASSNAME, "getWorkshopNameStr");
        String          retVal=getWorkshopName();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal;
        logger.exiting(CLASSNAME, "getWorkshopNameStr",retValStr);
        return retValStr;
    }
    
    public String getDateStr() {
        logger.entering(CLASSNAME, "getDateStr");
        // getDate builds a new String on each call, so the null branch is not taken and the result
        // is getDate's seconds value.
        String          retVal=getDate();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal;
        logger.exiting(CLASSNAME, "getDateStr",retValStr);
        return retValStr;
    }
    
    public String getTcotypStr() {
        logger.entering(CLASSNAME, "getTcotypStr");
        Integer          retVal=getTcotyp();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getTcotypStr",retValStr);
        return retValStr;
    }
    
    public String getVStr() {
        logger.entering(CLASSNAME, "getVStr");
        Float          retVal=getV();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getVStr",retValStr);
        return retValStr;
    }
    
    public String getV1Str() {
        logger.entering(CLASSNAME, "getV1Str");
        Float          retVal=getV1();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getV1Str");
        return retValStr;
    }
    
    public String getV2Str() {
        logger.entering(CLASSNAME, "getV2Str");
        Float          retVal=getV2();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getV2Str",retValStr);
        return retValStr;
    }
    
    public String getV3Str() {
        logger.entering(CLASSNAME, "getV3Str");
        Float          retVal=getV3();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getV3Str",retValStr);
        return retValStr;
    }
    
    public String getWegstreckeStr() {
        logger.entering(CLASSNAME, "getWegstreckeStr");
        // Same text as getNewOdometerStr, because getWegstrecke delegates to the new odometer.
        Integer          retVal=getWegstrecke();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getWegstreckeStr",retValStr);
        return retValStr;
    }
    
    public String getKorrekturwertStr() {
        logger.entering(CLASSNAME, "getKorrekturwertStr");
        Float          retVal=getKorrekturwert();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getKorrekturwertStr",retValStr);
        return retValStr;
    }
    
    public String getBremseStr() {
        logger.entering(CLASSNAME, "getBremseStr");
        Boolean          retVal=getBremse();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getBremseStr");
        return retValStr;
    }
    
    public String getReifentypStr() {
        logger.entering(CLASSNAME, "getReifentypStr");
        String          retVal=getReifentyp();
        String retValStr="";
        // Calling toString on a String returns that same text; the getter supplies a fixed empty
        // string.
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getReifentypStr",retValStr);
        return retValStr;
    }
    
    public String getSdsTypeStr() {
        logger.entering(CLASSNAME, "getSdsTypeStr");
        // Boxes the primitive 4 so it fits the shared pattern; the null check cannot fail here.
        Integer   retVal=new Integer(getSdsType());
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getSdsTypeStr",retValStr);
        return retValStr;
    }
    
    public String getN1wertStr() {
        logger.entering(CLASSNAME, "getN1wertStr");
        Integer          retVal=getN1wert();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getN1wertStr",retValStr);
        return retValStr;
    }
    
    
    public String getNwertStr() {
        logger.entering(CLASSNAME, "getNwertStr");
        Integer          retVal=getNwert();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getNwertStr");
        return retValStr;
    }
    
    
    public String getAwertStr() {
        logger.entering(CLASSNAME, "getAwertStr");
        Integer          retVal=getAwert();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getAwertStr",retValStr);
        return retValStr;
    }
    
    
    public String getClkgangStr() {
        logger.entering(CLASSNAME, "getClkgangStr");
        Float          retVal=getClkgang();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getClkgangStr",retValStr);
        return retValStr;
    }
    
    
    public String getErzeugnisschluesselStr() {
        logger.entering(CLASSNAME, "getErzeugnisschluesselStr");
        // Same text as getVuPartNumberStr, since both read the VU part number.
        String          retVal=getErzeugnisschluessel();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal;
        logger.exiting(CLASSNAME, "getErzeugnisschluesselStr",retValStr);
        return retValStr;
    }
    
    
    public String getKaltStr() {
        logger.entering(CLASSNAME, "getKaltStr");
        Integer          retVal=getKalt();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getKaltStr",retValStr);
        return retValStr;
    }
    
    
    public String getKorrWertStr() {
        logger.entering(CLASSNAME, "getKorrWertStr");
        Float          retVal=getKorrWert();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getKorrWertStr",retValStr);
        return retValStr;
    }
    
    
    public String getRollenAnpassungStr() {
        logger.entering(CLASSNAME, "getRollenAnpassungStr");
        Integer          retVal=getRollenAnpassung();
        String retValStr="";
        if (retVal!=null)
            retValStr=retVal.toString();
        logger.exiting(CLASSNAME, "getRollenAnpassungStr",retValStr);
        return retValStr;
    }

    /**
     * The result is in seconds, as decimal text. The calendar uses the default time zone, so the
     * year arithmetic keeps the local date and time of day, and 29 February becomes 28 February
     * when the target year is not a leap year.
     */
    public String getDate() {
         // read the next calibration date from the workshop data
         // and subtract two years
         logger.entering(CLASSNAME, "getDate");
         // new GregorianCalendar() starts at the current time; setTime then replaces that with the
         // stored instant, read as milliseconds.
         GregorianCalendar cal      = new GregorianCalendar();
         cal.setTime(new Date(getNextCalibrationDate().longValue()));
         // Example under UTC: a stored 0, the unparsed default, is 1 January 1970, which moves to
         // 1 January 1968. That is 731 days earlier, so the method returns "-63158400".
         cal.add(Calendar.YEAR, -2);
         // Dividing by 1000 truncates toward zero, so any millisecond remainder, possible only for
         // values given through setNextCalibrationDate, is dropped.
         logger.exiting(CLASSNAME, "getDate",Long.toString(cal.getTimeInMillis()/1000));
         return Long.toString(cal.getTimeInMillis()/1000);
    }
}
