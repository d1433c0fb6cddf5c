/*
 * Parses a trace-buffer block: one SID byte, one TREP byte, a 2-byte record count, then that many
 * 65-byte TraceRecord entries. Each entry is parsed by TraceRecord.parseData and appended to
 * traceRecords. parseData runs a small state machine in which dataLen[state] sets how far the
 * cursor moves after each state. It copies the consumed bytes into the inherited blockData and
 * returns the position just past them.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.TraceBufferEntry;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TraceBufferEntry.DataBlock.TraceRecord;

import java.util.ArrayList;

public class BufferEntryDataBlock extends CommonBlockData
{
   /**
    * Only the SID and TREP bytes are required up front; the count and the records are size-checked
    * as they are reached.
    */
   private static final int MIN_EXPECTED_DATASIZE = 2;
   private static final int SID = 0x76;
   private static final int TREP = 0x15;

   private static final int ID_VU_NO_OF_TRACE_BUFFER_ENTRY_RECORDS  = 2;
   private static final int ID_VU_TRACE_BUFFER_ENTRY_RECORDS        = 3;
   private static final int ID_END                                  = 4;

   /**
    * Bytes consumed per state, indexed by state number: SID 1, TREP 1, count 2, one record 65 (the
    * sum of TraceRecord's field widths), and 0 for the end state so reaching it moves the cursor
    * nowhere.
    */
   private static final int[] dataLen = {1,1,2,65,0};
   
   private int noOfBufferEntries                      = 0;
   /**
    * parseData appends to this list without clearing it first.
    */
   ArrayList traceRecords                             = new ArrayList();

   public int parseData(byte[] data, int start) throws ParsingException
   {
      int state      = 0;
      int oldState   = state;
      int position   = start;
      int retVal     = 0;
      int stateLoops = 1;

      dataParsed  = false;

      if ((data == null) || (data.length - start < MIN_EXPECTED_DATASIZE))
         throw new ParsingException ("DATASIZE_MISMATCH");

      // Stops at the end state or when the cursor reaches the end of data, so a block whose last
      // record ends exactly at data.length leaves here without entering ID_END.
      while ((state != ID_END) && (position < data.length))
      {
         oldState = state;
         switch (state)
         {
            case 0 :
               if (data[position] != SID)
                  throw new ParsingException ("WRONG_SID_FOR_OVERVIEWBLOCK");
               state = 1;
               break;
            case 1 :
               if (data[position] != TREP)
                  throw new ParsingException ("WRONG_TREP_FOR_OVERVIEWBLOCK");
               state = 2;
               break;
            case 2 :
               // The 2-byte count both drives the record loop in state 3, through stateLoops, and
               // is kept for getNoOfBufferEntries.
               stateLoops = (int) Convert.convertUnsignedByteArrayToInt(data,position,dataLen[state]);
               noOfBufferEntries = stateLoops;
               state = 3;
               break;
            case 3 :
               // Re-checked on every pass with the records still to go, so a count larger than the
               // remaining data fails before any record is read. Example: at position 4 with 2
               // records left, 4 + 2*65 = 134 bytes must be present.
               if (position + stateLoops * dataLen[state] > data.length)
                   throw new ParsingException ("DATASIZE_MISMATCH");
               // Setting oldState as well makes the cursor advance by dataLen[ID_END] = 0, so the
               // returned position stays at the end of the last record.
               if (stateLoops == 0)
               {
                   state    = ID_END;
                   oldState = state;
               }   
               if (stateLoops != 0)
               {
                  TraceRecord traceRecord = new TraceRecord();
                  // The record's own return value is ignored; the cursor moves by dataLen[3] = 65
                  // below, which equals what the record consumes.
                  traceRecord.parseData(data,position);              
                  traceRecords.add(traceRecord);
                  // Wir befinden uns noch in diesem Zustand der in jedem Durchlauf stateLoops herunterzählt.
                  stateLoops--;
               }
               break;
            default:
               break;
         }
         // Advances by the width of the state just handled, not the next one. With start 0 and
         // count 2: SID at 0, TREP at 1, count at 2–3, records at 4–68 and 69–133, returning 134.
         position += dataLen[oldState];
      }
      // blockData ends up holding every byte consumed, from start up to the returned position.
      blockData = new byte[position-start];
      System.arraycopy(data,start,blockData,0,position-start);
      dataParsed  = true;

      return(position);
   }

   public int getNoOfBufferEntries()
   {
       return noOfBufferEntries;
   }       

   public TraceRecord[] getTraceRecords()
   {
        // Copies into a typed array, with a cast because the list is raw; the array is new but
        // holds the same TraceRecord objects as the list.
        TraceRecord[] retVal = new TraceRecord[traceRecords.size()];
        for (int i = 0; i < retVal.length; i++) 
            retVal[i] = (TraceRecord)traceRecords.get(i);           
        return retVal;
   }

   /**
    * Stores the given list itself, so later parseData calls append into the caller's list.
    */
   public void setTraceRecords(ArrayList traceRecords)
   {
       this.traceRecords = traceRecords;
   }

}
