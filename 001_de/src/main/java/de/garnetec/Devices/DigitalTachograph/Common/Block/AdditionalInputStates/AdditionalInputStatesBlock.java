/*
 * Parses the additional-input-states block of a download. It checks the 0x76 SID byte and the 0x14
 * TREP byte, reads a two-byte record count, then hands each five-byte slice to
 * AdditionalInputStateRecord and keeps the parsed records in order. A state machine steps through
 * the fields, and dataLen gives how far offset advances for the field just handled. On success the
 * raw bytes of the block are copied into the blockData inherited from CommonBlockData and
 * dataParsed is set. getAdditionalInputStateRecords then returns the records as a typed array.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.AdditionalInputStates;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.AdditionalInputStates.DataBlock.AdditionalInputStateRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;

import java.util.ArrayList;

public class AdditionalInputStatesBlock extends CommonBlockData {

	private static final int MIN_EXPECTED_DATASIZE = 2;

	private static final int SID = 0x76;
	private static final int TREP = 0x14;

	private static final int ID_VU_NO_OF_ADDITIONAL_INPUT_RECORDS = 2;
	private static final int ID_VU_ADDITIONAL_INPUT_RECORDS = 3;
	private static final int ID_END = 4;


	/**
	 * Byte width of each field, indexed by state; ID_END advances by 0, so ending the loop never
	 * moves offset.
	 */
	private static final int dataLen[] = {
		1,
		1,
		2,
		5,
		0
	};

	private ArrayList additionalInputStateRecords = new ArrayList();

	public AdditionalInputStatesBlock()
	{
		super();
	}


	public int parseData( byte datenBytes[], int offset ) throws ParsingException
	{
		int state       = 0;
		int oldState    = state;
		int start       = offset;
		int retVal      = 0;
		// k is 1 for the single-byte fields and later holds the number of records still to read.
		int k           = 1;
		dataParsed      = false;

		// Only the first two bytes after offset are checked here; the record-size check below
		// guards the rest.
		if( ( datenBytes == null ) || ( datenBytes.length - offset ) < MIN_EXPECTED_DATASIZE )
			throw new ParsingException("DATASIZE_MISMATCH");

		while( ( state != ID_END ) && ( offset < datenBytes.length ) )
		{
      oldState = state;

      switch(state)
      {

      	case ID_SID:
      		if( ( datenBytes[offset] != SID ) )
      			throw new ParsingException("WRONG_SID_FOR_OVERVIEWBLOCK");
      		state = ID_TREP;
      		break;

      	case ID_TREP:
      		if( ( datenBytes[offset] != TREP ) )
      			throw new ParsingException("WRONG_TREP_FOR_OVERVIEWBLOCK");
      		state = ID_VU_NO_OF_ADDITIONAL_INPUT_RECORDS;
      		break;

      	case ID_VU_NO_OF_ADDITIONAL_INPUT_RECORDS :
      					k     = Convert.convertUnsignedByteArrayToInt( datenBytes, offset, 2 );
      					state = ID_VU_ADDITIONAL_INPUT_RECORDS;
      					break;


      	case ID_VU_ADDITIONAL_INPUT_RECORDS :

      					// Checks that all k remaining records still fit. For example, k=3 at
      					// offset 4 needs 15 bytes, so the array must be at least 19 bytes long.
      					if( ( ( k * dataLen[state] ) + offset ) > datenBytes.length )
      						throw new ParsingException("DATASIZE_MISMATCH");

      					if( k == 0 )
      					{
      						// With no records left, oldState is forced to ID_END so the offset is
      						// not advanced by 5 for a record that was never read.
      						oldState = ID_END;
      						state    = ID_END;
      						break;
      					}

      					if( k != 0 )
      					{
      						AdditionalInputStateRecord additionalInputStateRecord = new AdditionalInputStateRecord();
      						additionalInputStateRecord.parseData( datenBytes, offset );
      						additionalInputStateRecords.add( additionalInputStateRecord );
      						k --;
      					}
      					break;


      }

      // Records keep the state at ID_VU_ADDITIONAL_INPUT_RECORDS, so each pass there moves offset
      // by 5.
      offset += dataLen[oldState];
    }


    // blockData holds exactly the bytes from start up to the returned offset.
    blockData       = new byte[offset - start];
    System.arraycopy( datenBytes, start, blockData, 0, offset - start );
    dataParsed      = true;
		return offset;

	}

	public AdditionalInputStateRecord[] getAdditionalInputStateRecords() {	

		
		AdditionalInputStateRecord retVal[] = new AdditionalInputStateRecord	[ additionalInputStateRecords.size() ];
		
		for( int j = 0; j < retVal.length; j ++ ){
			retVal[j] = (AdditionalInputStateRecord)	additionalInputStateRecords.get(j);
		}
		
		return retVal;
	}
}
