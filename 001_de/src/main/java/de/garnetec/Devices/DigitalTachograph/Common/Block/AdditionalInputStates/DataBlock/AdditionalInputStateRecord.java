/*
 * Decodes one five-byte input-state record: one byte read as an unsigned state value, then a
 * four-byte time read as a long, with bit tests on the state byte.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.AdditionalInputStates.DataBlock;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class AdditionalInputStateRecord
{
  private static final int ID_INPUT_STATE            = 0;
  private static final int ID_INPUT_STATE_RECORD_TIME     = 1;
  private static final int ID_END             = 2;

  private static final int []dataLen =
  {
    1,
    4
  };

  private int inputState          = 0;
  private long inputStateRecordTime    = 0;
  private final static int MIN_EXPECTED_DATASIZE = 5;

  public int parseData( byte datenBytes[], int offset )throws ParsingException
  {
    int  state       = 0;
    int  oldState    = state;
    int  start       = offset;
    int  retVal      = 0;
    int  k           = 1;

		// All five bytes from offset must be present before any field is read.
		if( ( datenBytes == null ) || ( datenBytes.length - offset ) < MIN_EXPECTED_DATASIZE )
			throw new ParsingException("DATASIZE_MISMATCH");


    while( ( state != ID_END ) && ( offset < datenBytes.length ) )
    {
      oldState = state;

      // k stays 1 in this class, so this only checks that the current field fits.
      if( ( ( k * dataLen[state] ) + offset ) > datenBytes.length )
        throw new ParsingException("DATASIZE_MISMATCH");

      switch(state)
      {
        case ID_INPUT_STATE :
          inputState = Convert.convertUnsignedByteToInt( datenBytes[ offset ] );
          state = ID_INPUT_STATE_RECORD_TIME;
          break;

        case ID_INPUT_STATE_RECORD_TIME:
          inputStateRecordTime = Convert.convertUnsignedByteArrayToLong( datenBytes, offset,dataLen[state]);
          state = ID_END;
          break;

      }

      offset += dataLen[oldState];
    }

    return offset;
  }

	/**
	 * The low nibble selects the record kind: 0 is D1 and 1 is D2. For example, state 0x11 gives
	 * isRecordD2 true and isSignalLow false, because the high nibble is 1.
	 */
	public boolean isRecordD1() {
		boolean retVal = ( inputState & 0x0F ) == 0;
		return retVal;
	}
	
	public boolean isRecordD2() {
		boolean retVal = ( inputState & 0x0F ) == 1;
		return retVal;
	}

	public boolean isSignalLow() {
		boolean retVal = ( inputState & 0xF0 ) == 0;		
		return retVal;
	} 
	
  public long getIinputStateRecordTime()
  {
    return inputStateRecordTime;
  }

}
