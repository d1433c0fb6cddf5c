/*
 * Decodes a 31-byte vehicle usage record: two three-byte odometer readings, two four-byte usage
 * times, a nation byte, a registration number with a leading code-page byte, and a two-byte BCD
 * data block counter. parseData steps through the fields in the order of the state constants and
 * takes each width from dataLen. It stores the decoded values in the fields the getters return and
 * gives back the offset just past the last field read. Example: starting at position 0, the
 * counter takes bytes 29–30 and the return value is 31.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardVehicleRecordIf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.nio.charset.CharacterCodingException;

/**
 * Klasse zum Einlesen eines Fahrzeugdatensatzes (Kilometerstaende,
 * Nutzungszeiten, Kennzeichen und Datenblockzaehler).
 */
public class CardVehicleRecord implements CardVehicleRecordIf
{
    protected static final int ID_VEHICLE_ODOMETER_BEGIN = 0;
    protected static final int ID_VEHICLE_ODOMETER_END = 1;
    protected static final int ID_VEHICLE_FIRST_USE = 2;
    protected static final int ID_VEHICLE_LAST_USE = 3;
    protected static final int ID_VEHICLE_REGISTRATION_NATION = 4;
    protected static final int ID_VEHICLE_REGISTRATION_NUMBER = 5;
    protected static final int ID_DATA_BLOCK_COUNTER = 6;
    protected static final int ID_END = 7;

    /**
     * Sum of all widths in dataLen (3+3+4+4+1+14+2 = 31); parseData rejects a null or shorter
     * array with ParsingException.
     */
    protected static final int MIN_EXPECTED_DATASIZE = 31;
    
//        Identification	Size	Structure
//        0	VehicleOdometerBegin	3	Binary
//        1	VehicleOdometerEnd	3	Binary
//        2	VehicleFirstUse	4	Binary
//        3	VehicleLastUse	4	Binary
//        4	VehicleRegistrationNation	1	Binary
//        5	VehicleRegistrationNumber	14	Coding byte + Text
//        6	VuDataBlockCounter	2	BCD
    
    protected static final int[] dataLen =
    {
    	3,
    	3,
    	4,
    	4,
    	1,
    	14,
    	2,
    	0
    };

    protected int vehicleOdometerBegin = 0;
    protected int vehicleOdometerEnd = 0;
    protected long vehicleFirstUse = 0;
    protected long vehicleLastUse = 0;
    protected int vehicleRegistrationNation = 0;
    protected String vehicleRegistrationNumber = "";
    /**
     * Holds the code-page byte read ahead of the registration text; no getter exposes it.
     */
    protected int vehicleRegistrationNumberCP = 0;
    protected String vuDataBlockCounter = "";


    /**
     * Leerer default-Konstruktor
     */
    public CardVehicleRecord()
    {
    }

    /**
     * Parsen der Komponenten aus dem Byte-Array
     * 
     * @param position Startposition fuer das Decodieren
     * @param data Zu decodierende Daten
     * @return Position hinter dem zuletzt gelesenen Feld
     */
    public int parseData(byte[] data, int position) throws ParsingException
    {
        int state = ID_VEHICLE_ODOMETER_BEGIN;
        int oldState = state;
        int retVal = 0;

        if (data != null && data.length >= MIN_EXPECTED_DATASIZE)
        {
            // Each pass decodes the field for the current state at position, then adds that
            // field's width and moves to the next state, so the order of the states must match the
            // byte layout. The loop also stops when position reaches the end of the array.
            while (state != ID_END && position < data.length)
            {
            	oldState = state;
            	switch (state)
                {
                    case ID_VEHICLE_ODOMETER_BEGIN:
                    {
                    	vehicleOdometerBegin = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                        break;
                    }
                    case ID_VEHICLE_ODOMETER_END:
                    {
                    	vehicleOdometerEnd = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                        break;
                    }
                    case ID_VEHICLE_FIRST_USE:
                    {
                    	vehicleFirstUse = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
                        break;
                    }
                    case ID_VEHICLE_LAST_USE:
                    {
                    	vehicleLastUse = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
                        break;
                    }
                    case ID_VEHICLE_REGISTRATION_NATION:
                    {
                    	vehicleRegistrationNation = Convert.convertUnsignedByteToInt(data[position]);
                        break;
                    }
                    case ID_VEHICLE_REGISTRATION_NUMBER:
                    {
                    	// Erstes Byte ist die Codepage, danach folgt der Text
                    	vehicleRegistrationNumberCP = Convert.convertUnsignedByteToInt(data[position]);
                    	try
                        {
                    		// The text is the 13 bytes after the code-page byte (width 14 minus
                    		// 1), decoded with the code page that byte names.
                    		vehicleRegistrationNumber = ISO8859.getStringCP(data, position+1, dataLen[state]-1, (byte) vehicleRegistrationNumberCP);
                        }
                        catch (CharacterCodingException ex)
                        {
                        	// If that code page cannot decode the bytes, the same 13 bytes become
                        	// a string in the platform default charset.
                        	vehicleRegistrationNumber = new String(data, position+1, dataLen[state]-1);
                        }
                        break;
                    }
                    case ID_DATA_BLOCK_COUNTER:
                    {
                    	vuDataBlockCounter = buildBCDString(data, position, dataLen[state]);
                        break;
                    }
                }
            	
                // oldState still names the field just decoded, so its width moves position to the
                // start of the next field.
                position += dataLen[oldState];
                state = oldState + 1;
            }

            retVal = position;
        }
        else
        {
            throw new ParsingException("DATASIZE_MISMATCH");
        }

        return retVal;
    }
    
    /**
     * Turns len packed BCD bytes into 2*len characters, high nibble first, by adding 48 (the code
     * of '0') to each nibble. Example: bytes 0x01 0x25 give "0125".
     */
    private String buildBCDString(byte[] data, int position, int len)
    {
    	StringBuffer retVal = new StringBuffer();
 
    	byte dataByte = 0;
    	for (int i=0; i<len; i++)
        {
    		retVal.append((char) (((data[position + i] & 0xF0) >> 4) + (byte) 48));
    		retVal.append((char) ((data[position + i] & 0x0F) + (byte) 48));
        }
    	    	
        return retVal.toString();
    }

	public int getVehicleOdometerBegin() {
		return vehicleOdometerBegin;
	}

	public int getVehicleOdometerEnd() {
		return vehicleOdometerEnd;
	}

	public long getVehicleFirstUse() {
		return vehicleFirstUse;
	}

	public long getVehicleLastUse() {
		return vehicleLastUse;
	}

	public int getVehicleRegistrationNation() {
		return vehicleRegistrationNation;
	}

	public String getVehicleRegistrationNumber() {
		return vehicleRegistrationNumber;
	}

	public String getVuDataBlockCounter() {
		return vuDataBlockCounter;
	}

}
