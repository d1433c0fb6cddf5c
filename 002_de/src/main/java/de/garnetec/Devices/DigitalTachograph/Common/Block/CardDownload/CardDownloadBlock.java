/*
 * Parses a card download block header of two single bytes, the SID 0x76 followed by TREP 0x06,
 * starting at a given offset. A small state machine walks the bytes, checks each against its
 * expected value, and throws ParsingException on a mismatch or overrun. The consumed bytes are
 * copied into blockData, and the index after them is returned.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.CardDownload;

import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;

public class CardDownloadBlock extends CommonBlockData {
    
    /** block identifier */
    private static final int SID = 0x76;
    
    private static final int TREP = 0x06;
    
    
    private static final int ID_END = 3;
    
    /**
     * Bytes consumed in each state, indexed by state number.
     */
    private final int[] dataLen = {1, 1, 1};
    
    private int MIN_EXPECTED_DATASIZE = 1;
    
    
    /**
     * parse given data from given start offset
     * 
     * @param data
     * @param start
     * @return next possible data index
     */
    public int parseData(byte[] data, int start) throws ParsingException {
     
        int state = 0;
        int oldState = state;
        int position = start;
        int retVal = 0;
        int stateLoops = 0;
        
        // Cleared first so any exception below leaves the block marked unparsed.
        this.dataParsed = false;
        
        // check data
        if (data == null || data.length < MIN_EXPECTED_DATASIZE) {
            
            // Only a null or empty array is rejected here; a short tail after start is caught by
            // the per-step check.
            throw new ParsingException("DATASIZE_MISMATCH");
        }
        
        // run through
       while(state != ID_END && position < data.length) {
           
           oldState = state;
           if (position + dataLen[state] > data.length)
               throw new ParsingException("DATASIZE_MISMATCH");
           
           // check for SID
           switch (state) {
           
           case 0: // SID
               // Example: data {0x76, 0x06} from start 0 goes to state 1 at position 1, then to
               // state 3 at position 2, so two bytes are copied and 2 is returned.
               if (data[position] == SID) {

                   state = 1;
               
               } else {
                   
                   throw new ParsingException("WRONG_SID_FOR_OVERVIEWBLOCK");
               }
               break;
               
           case 1: // TREP
               if(data[position] == TREP) {
                   
                   state = ID_END;
               } else {
                   
                   throw new ParsingException("WRONG_TREP_FOR_OVERVIEWBLOCK");
               }
               break;
           }  
           
           // Advances by the length of the state just handled, since state has already moved on.
           position = position + dataLen[oldState];
       }
       
       blockData = new byte[position - start];
       System.arraycopy(data, start, blockData, 0, position - start);
       retVal = position;
       
       this.dataParsed = true;
       
       return retVal;
    }
    
}
