/*
 * Decodes a five-byte record from a byte array, starting at an offset the caller gives: a
 * four-byte entry time, then a one-byte condition type. parseData steps through the fields in the
 * order of the state constants and takes each field's width from dataLen. It stores the decoded
 * values for the getters and returns the offset just past what it read, so the caller can go on
 * with the next record.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardSpecificRecordIf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Klasse zum Einlesen eines Datensatzes mit besonderen Bedingungen
 * (Eintragszeit und Typ der besonderen Bedingung).
 */
public class CardSpecificConditionRecord implements CardSpecificRecordIf {

    protected static final int ID_ENTRY_TIME = 0;
    protected static final int ID_SPECIFIC_CONDITION_TYPE = 1;
    protected static final int ID_END = 2;

    /**
     * Equals the sum of the field widths in dataLen (4 + 1).
     */
    protected static final int MIN_EXPECTED_DATASIZE = 5;
    
//    Struktur des Datensatzes:
//    EntryTime               4
//    SpecificConditionType   1
    protected static final int[] dataLen =
    {
        4,
        1,
        0
    };
    
    protected long entryTime = 0;
    protected int specificConditionType = 0;


    /**
     * Leerer default-Konstruktor
     */
    public CardSpecificConditionRecord()
    {
    }

    /**
     * Parsen der Komponenten aus dem Byte-Array
     * @param position Startposition fuer das Decodieren
     * @param data Zu decodierende Daten
     * @return Position hinter dem zuletzt gelesenen Feld
     */
    public int parseData(byte[] data, int position) throws ParsingException
    {
        int state = ID_ENTRY_TIME;
        int oldState = state;
        int retVal = 0;

        // A null array, or one shorter than five bytes in total, raises ParsingException before
        // any field is read.
        if (data != null && data.length >= MIN_EXPECTED_DATASIZE)
        {
            // Each pass decodes one field, adds that field's width to position and moves to the
            // next state. The loop also ends once position reaches the end of the array. Example:
            // position 0 on a five-byte array reads bytes 0–3 as the entry time and byte 4 as the
            // type, then returns 5.
            while ( state != ID_END && position < data.length)
            {
                oldState = state;
                switch (state)
                {
                    case ID_ENTRY_TIME:
                    {
                    	entryTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
                        break;
                    }
                    case ID_SPECIFIC_CONDITION_TYPE:
                    {
                    	specificConditionType = Convert.convertUnsignedByteToInt(data[position]);
                        break;
                    }
                }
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

    public int getSpecificConditionType()
    {
        return specificConditionType;
    }

    public long getEntryTime()
    {
        return entryTime;
    }

	
}
