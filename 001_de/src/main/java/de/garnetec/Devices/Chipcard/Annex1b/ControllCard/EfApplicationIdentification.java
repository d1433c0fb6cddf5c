/*
 * Parses the application identification file of a control card with a small state machine that
 * walks the byte array field by field. Each state reads one field, and the datalen entry for that
 * state gives the number of bytes to advance afterwards. A flag byte in the header switches to a
 * longer layout whose body is skipped as a whole. The parsed record count is what ControlCardData
 * uses to size the activity parser.
 */
package de.garnetec.Devices.Chipcard.Annex1b.ControllCard;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class EfApplicationIdentification extends EfApplicationIdentificationCommon
{
	private int typeOfTachographCardId = 0;			// 1 byte
	private int cardStructureVersion = 0;			// 2 byte
	/**
	 * Read from the last two body bytes. It becomes the maxActivityRecords limit of
	 * EfControlerActivityData.
	 */
	private int noOfControlActivityRecords = 0;		// 2 byte
	
    private final static int EF_ID = 0x0501;
    /**
     * Expected total size of header plus body, 10 by default. It becomes 133 for the flagged
     * layout, and as an instance field it keeps that value for any later call on the same object.
     */
    private int DATALEN = 0x0A;

    /**
     * Objects come only from getInstance, which builds a new one on each call.
     */
    private EfApplicationIdentification(){};
    private final static int ID_TYPE_OF_TACHOGRAPH_CARD_ID = 2;
    private final static int ID_CARD_STRUCTURE_VERSION = 3;
    private final static int ID_NO_OF_CONTROLL_ACTIVITY_RECORDS = 4;
    private final static int ID_END = 5;
    // last entry: no further advance once ID_END is reached
    private final static int datalen[] = new int[]{ 3, 2, 1, 2, 2, 0 } ;
    
	public final static EfApplicationIdentification getInstance()
	{
		EfApplicationIdentification efApplicationIdentification = new EfApplicationIdentification();
		return efApplicationIdentification;
	}

        
	/**
	 * Returns the position just past the file: parseposition + 10 for the plain layout, or
	 * parseposition + 5 + len for the flagged one.
	 */
	public int parseData(byte data[], int parseposition) throws ParsingException {

		boolean error = false;

		// Checked against the default size of 10 before the flag can raise DATALEN.
		if(data == null || data.length < DATALEN) throw new ParsingException("DATASIZE_MISMATCH");
		
		int state = 0;
		int oldstate = state;
		int position = parseposition;
		boolean checksum = false;
		
		while(state != ID_END && error == false) {
			oldstate = state;
			switch(state) {
				case 0:
					// ID
					this.fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					if(this.fid != EF_ID) {
						error = true;
					}
					// The third header byte equal to 0x01 selects the longer layout.
					if(data[position + 2] == (byte)0x01)
						checksum = true;
					state = 1;
					break;
				
				case 1:
				case 254:
					// length
					this.len = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					if(checksum)
						DATALEN = 133;
					// The length field counts body bytes only. For example, 5 body bytes plus 2
					// id, 1 flag and 2 length bytes gives 10. In the flagged layout, len must be
					// 128.
					if(this.len + 5 != DATALEN) {
						error = true;
					} 
					// The flagged path skips reading the card type, version and record count, so
					// those fields stay 0.
					if(checksum)
						state = 253;
					else
						state = 2;
					break;
					
				case 2:
					// type of tachograph card id
					this.typeOfTachographCardId = Convert.convertUnsignedByteToInt(data[position]);
					state = 3;
					break;
					
				case 3:
					// card structure version
					this.cardStructureVersion = Convert.convertUnsignedByteArrayToInt(data, position, datalen[state]);
					state = 4;
					break;
			
				case 4:
					 // no of control activity records
					this.noOfControlActivityRecords = Convert.convertUnsignedByteArrayToInt(data, position, datalen[state]);
					state = 5;
					break;
				// Skips the whole body. Setting oldstate to 5 makes the shared advance below add
				// datalen[5] = 0.
				case 253:
					position = position + this.len;					
					oldstate = 5;
					state = 5;
					break;		
				default:
			}
			
			// Plain-layout trace: 3 + 2 + 1 + 2 + 2 gives a final position of parseposition + 10.
			position = position + datalen[oldstate];
		}
		
		if(error) throw new ParsingException("DATASIZE_MISMATCH");
		return position;
	}

	public int getTypeOfTachographCardId() {
		return typeOfTachographCardId;
	}
	public int getCardStructureVersion() {
		return cardStructureVersion;
	}
	public int getNoOfControlActivityRecords() {
		return noOfControlActivityRecords;
	}
}
