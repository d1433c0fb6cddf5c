/*
 * Parses the English ATC data stream, which ATC selects for language code "GB", into fields
 * inherited from ParsingLangAbstract. The stream is split into lines, and the first six lines in
 * fixed order fill date, L value, W value, VIN, application number and K value. Each field is cut
 * out relative to a per-line sign taken from delimiterSigns. Too few lines or a missing sign
 * clears those six fields and raises TestDeviceDataException.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;

import java.util.StringTokenizer;

public class ATCParsingEN  extends ParsingLangAbstract implements CalibrationRecordIf, CalibrationParsingIf
{
    /**
     * parseData
     * <p>
     * konkrete implementierung des erbenenden Interface für ATC EN
     * 
     * @param byte[] 
     * @throws TestDeviceDataException 
     */
    public final void parseData(byte[] data) throws TestDeviceDataException
    {
      byte[] delimiterBytes = {(byte)'\r', (byte)'\n'};
        String delimiter = new String(delimiterBytes);
        char delimiterSign = ' ';
        int block = 0;
        int index = 0;
        boolean error = false;

        // nextToken(delimiter) treats CR and LF as separate delimiter characters, so a CRLF pair
        // yields no empty token and each token is one non-empty line.
        StringTokenizer tokenizer = new StringTokenizer(new String(data));
        String token = "";
        while (tokenizer.hasMoreTokens() && !error)
        {
            token = tokenizer.nextToken(delimiter);

            // After the sixth line, block stays at 100 and any later lines fall through the switch
            // unused; the guard keeps delimiterSigns from being indexed at 100.
            if (block != 100)        
            {
                delimiterSign = delimiterSigns[block];
            }
            switch (block)
            {
                case 0:
                    index = token.indexOf(delimiterSign);
                    if (index < 0)
                    {
                        error = true;
                    }
                    else
                    {
                        // The date is everything after the sign, trimmed, and must be at least 8
                        // characters long.
                        this.date = token.substring(index + 1).trim();
                        if (this.date != null && this.date.length() < 8)
                        {
                            throw new TestDeviceDataException("WRONG_DATE_VALUE_LENGTH", 1);
                        }
                    }
                    block = 1;                
                    break;

                case 1:
                    index = token.indexOf(delimiterSign);
                    if (index < 0)
                    {
                        error = true;
                    }
                    else
                    {
                        index++;
                        // Keeps the text between the sign and the last three characters. For
                        // example, in a 12-character line with the sign at index 2, substring(3,
                        // 9) keeps six characters. A line too short for this cut throws
                        // StringIndexOutOfBoundsException.
                        this.lValue = token.substring(index, token.length() - 3).trim();
                        if (this.lValue != null && this.lValue.length() < 4)
                        {
                            throw new TestDeviceDataException("WRONG_L_VALUE_LENGTH", 1);
                        }
                    }
                    block = 2;                
                    break;
                    
                case 2:
                    index = token.indexOf(delimiterSign);
                    if (index < 0)
                    {
                        error = true;
                    }
                    else
                    {
                        index++;
                        // Same cut as the L value, but the last five characters are dropped.
                        this.wValue = token.substring(index, token.length() - 5).trim();
                        if (this.wValue != null && this.wValue.length() < 4)
                        {
                            throw new TestDeviceDataException("WRONG_W_VALUE_LENGTH", 1);
                        }
                    }
                    block = 3;                
                    break;
                    
                case 3:
                    index = token.indexOf(delimiterSign);
                    if (index < 0)
                    {
                        error = true;
                    }
                    else
                    {
                        // Skips the sign and the one character after it.
                        index += 2;
                        this.vin = token.substring(index, token.length()).trim();
                    }
                    block = 4;                
                    break;
                    
                case 4:
                    index = token.indexOf(delimiterSign);
                    if (index < 0)
                    {
                        error = true;
                    }
                    else
                    {
                        // Unlike the other lines, the cut starts at the sign itself, so the sign
                        // character stays at the front of appNo.
                        this.appNo = token.substring(index, token.length()).trim();
                    }
                    block = 5;                
                    break;
                    
                case 5:
                    // The K value is taken by fixed column: everything from index 20 onward,
                    // whatever the sign position. A line shorter than 20 characters throws
                    // StringIndexOutOfBoundsException.
                    this.kValue = token.substring(20).trim();
                    block = 100;                
                    break;
            }
        }

        // The fields are cleared only on this path. The length checks above throw directly and
        // leave any fields already parsed in place.
        if (block != 100 || error)
        {
            this.date = "";
            this.lValue = "";
            this.wValue = "";
            this.vin = "";
            this.appNo = "";
            this.kValue = "";
            throw new TestDeviceDataException("ERROR_PARSING_DATASTREAM", 1);
        }
    }
}
