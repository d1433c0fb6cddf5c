/*
 * Decodes one fixed 65-byte trace record: a 4-byte timestamp, 2-byte trace type, 13-byte file
 * name, 2-byte line number, 4-byte event code and 40 bytes of raw trace data. parseData steps
 * through these fields in that fixed order with a state machine whose dataLen table gives each
 * width. It stores each value in its own field and returns the position just past the record. The
 * getters then expose the values from the last parse.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.TraceBufferEntry.DataBlock;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class TraceRecord
{
   private static final int ID_TIMESTAMP              = 0;
   private static final int ID_TRACE_TYPE             = 1;
   private static final int ID_FILE_NAME              = 2;
   private static final int ID_LINE_NUMBER            = 3;
   private static final int ID_EVENT_CODE             = 4;
   private static final int ID_DATA                   = 5;
   private static final int ID_END                    = 6;

   /**
    * Diese Variable ist gerade mal die Länge von Timestamp bis Tracedata.
    */
   private static final int MIN_EXPECTED_DATASIZE  = 65;

   /**
    * Field widths indexed by state; 4+2+13+2+4+40 = 65, which matches MIN_EXPECTED_DATASIZE.
    */
   private static final int[] dataLen                 = {4,2,13,2,4,40};

   private long             timeStamp             = 0;
   private int              traceType             = 0;
   private String           fileName              = "";
   private int              lineNumber            = 0;
   private long             eventCode             = 0;
   /**
    * parseData overwrites this buffer in place; its size must equal dataLen[ID_DATA].
    */
   private byte[]           traceData             = new byte[40];

   public int parseData(byte[] data, int start) throws ParsingException
   {
      int state      = 0;
      int oldState   = state;
      int position   = start;
      int retVal     = 0;
      int stateLoops = 1;

      // Once all 65 bytes are confirmed here, the loop always runs all six states and returns
      // start + 65, and the per-state size check below cannot fail.
      if ((data == null) || ((data.length - start) < MIN_EXPECTED_DATASIZE))
         throw new ParsingException("DATASIZE_MISMATCH");

      while ((state != ID_END) && (position < data.length))
      {
         oldState = state;

         if (position + (stateLoops * dataLen[state]) > data.length)
            throw new ParsingException("DATASIZE_MISMATCH");

         switch (state)
         {
            case 0 :
               timeStamp = Convert.convertUnsignedByteArrayToLong(data,position,dataLen[state]);
               state = ID_TRACE_TYPE;
               break;
            case 1 :
               traceType = Convert.convertUnsignedByteArrayToInt(data,position,dataLen[state]);
               state = ID_FILE_NAME;
               break;
            case 2 :
               fileName = Convert.convertUnsignedByteArrayToString(data,position,dataLen[state]);
               state = ID_LINE_NUMBER;
               break;
            case 3 :
               lineNumber = Convert.convertUnsignedByteArrayToInt(data,position,dataLen[state]);
               state = ID_EVENT_CODE;
               break;
            case 4 :
               eventCode = Convert.convertUnsignedByteArrayToLong(data,position,dataLen[state]);
               state = ID_DATA;
               break;
            case 5 :
               System.arraycopy(data,position,traceData,0,dataLen[state]);
               state = ID_END;
               break;

            default:
               break;
         }
         position += dataLen[oldState];
      }
      return(position);
   }

   public long getTimeStamp()
   {
      return timeStamp;
   }

   public int getTraceType()
   {
      return traceType;
   }

   public String getFileName()
   {
      return fileName;
   }

   public int getLineNumber()
   {
      return lineNumber;
   }

   public long getEventCode()
   {
      return eventCode;
   }

   /**
    * Returns the internal buffer itself, so a caller that changes it changes this record's data.
    */
   public byte[] getData()
   {
      return traceData;
   }


}
