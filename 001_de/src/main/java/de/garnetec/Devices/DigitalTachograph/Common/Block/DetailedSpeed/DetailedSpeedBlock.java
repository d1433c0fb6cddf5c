/*
 * Parses the detailed-speed block of a download and offers views over its speed blocks. parseData
 * checks the 0x76 SID byte and the 0x04 TREP byte, reads a two-byte count, and hands each 64-byte
 * slice to VuDetailedSpeedBlock. It then copies a 128-byte signature into the inherited signature
 * array and the whole block into blockData. The parsed blocks live in a TreeSet, so the array
 * getter, the XML writer and the date grouping all see them in that set's order. getDayGroups and
 * getHourGroups treat block begin times as seconds and turn them into UTC calendars marking where
 * each day or hour group starts.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.XmlStream;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;
import de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.DataBlocks.VuDetailedSpeedBlock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.TreeSet;

public class DetailedSpeedBlock extends CommonBlockData {


	/**
	 * Compared against the whole array length, not the bytes after offset.
	 */
	private static final int MIN_EXPECTED_DATASIZE = 130;

  private static final int SID = 0x76;
  private static final int TREP = 0x04;

  private static final int ID_NO_OF_SPEED_BLOCKS = 2;
  private static final int ID_SPEED_BLOCKS = 3;
  private static final int ID_SIGNATURE = 4;
  private static final int ID_END = 5;

  private static final String STR_VU_DETAILED_SPEED_DATA = "VuDetailedSpeedData";
  private static final String STR_NO_OF_SPEED_BLOCKS = "NoOfSpeedBlocks";
  private static final String STR_VU_DETAILED_SPEED_BLOCK = "VuDetailedSpeedBlock";
  private static final String STR_SIGNATURE = "Signature";

  /**
   * Field widths per state. A block with two speed blocks spans 1+1+2+2*64+128 = 260 bytes.
   */
  private static final int[] dataLen =
      {
        1,
        1,
        2,
        64,
        128,
        0
      };

  /**
   * TreeSet orders entries by VuDetailedSpeedBlock's own comparison and keeps blocks that compare
   * as equal only once, so it can hold fewer entries than noOfSpeedBlocks.
   */
  TreeSet vuDetailedSpeedBlocks = new TreeSet();
  private int noOfSpeedBlocks = 0;
  
  public DetailedSpeedBlock()
  {
    super();
  }

  public int parseData(byte[] datenBytes, int offset) throws ParsingException
  {

    int state = 0;
    int oldState = state;
    int start = offset;
    int retVal = 0;
    int j = 0;
    int k = 1;
    dataParsed = false;
    
		if( ( datenBytes == null ) || datenBytes.length < MIN_EXPECTED_DATASIZE ){
			throw new ParsingException("DATASIZE_MISMATCH");
		}    

		while( ( state != ID_END ) && ( offset < datenBytes.length ) )
		{
      oldState = state;

      // For the single fields k is 1, so this checks one field. In ID_SPEED_BLOCKS it checks that
      // all k remaining 64-byte blocks fit.
      if( ( ( k * dataLen[state] ) + offset ) > datenBytes.length )
        throw new ParsingException("DATASIZE_MISMATCH");

      switch(state){

        case ID_SID:
          if(datenBytes[offset] != SID)
            throw new ParsingException("WRONG_SID_FOR_OVERVIEWBLOCK");
          state = ID_TREP;
          break;

        case ID_TREP:
          if(datenBytes[offset] != TREP)
            throw new ParsingException("WRONG_TREP_FOR_OVERVIEWBLOCK");
          state = ID_NO_OF_SPEED_BLOCKS;
          break;

        case ID_NO_OF_SPEED_BLOCKS:
          k = Convert.convertUnsignedByteArrayToInt(datenBytes, offset, 2);
          noOfSpeedBlocks = k;
          state = ID_SPEED_BLOCKS;
          break;


        case ID_SPEED_BLOCKS:
          // With a count of zero no block is read, and oldState becomes ID_END so offset moves by
          // 0 before the signature is read.
          if( k != 0){
            VuDetailedSpeedBlock vuDetailedSpeedBlock = new VuDetailedSpeedBlock();
            vuDetailedSpeedBlock.parseData(datenBytes, offset);
            vuDetailedSpeedBlocks.add(vuDetailedSpeedBlock);
            k--;
          }
          else
            oldState = ID_END;
          
          // State stays here, moving 64 bytes per pass, until the last block is taken; the next
          // pass then reads the signature.
          if( k == 0 )
            state = ID_SIGNATURE;
          
          break;

        case ID_SIGNATURE:
          System.arraycopy( datenBytes, offset, signature, 0, dataLen[state]);
          state = ID_END;
          break;

      }

      offset += dataLen[oldState];
    }

    // blockData keeps the raw bytes from the SID through the signature.
    blockData = new byte[offset - start];
    System.arraycopy(datenBytes, start, blockData, 0, offset - start);
    dataParsed = true;
    
    return offset;
  }

  public int getNumberOfSpeedBlocks()
  {
    return noOfSpeedBlocks;
  }

  /**
   * Writes a DetailedSpeed element holding VuDetailedSpeedData, with the count and one
   * VuDetailedSpeedBlock per stored block, followed by the signature. header adds the DTD path and
   * the document start and end. showDataAsStoredInDownload is passed on to each block's
   * getAttributes.
   */
  public String getXmlStream( boolean header, boolean showDataAsStoredInDownload ){

    SimpleDateFormat.getDateTimeInstance( SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM );
    XmlStream xmlStream             = new XmlStream();
    Iterator  it;
    VuDetailedSpeedBlock vuDetailedSpeedBlock;

    if( header ){
      xmlStream.setDTDPath("", "DetailedSpeed"  , null);
      xmlStream.startDocument();
    }

    xmlStream.startElement( "DetailedSpeed",
                            "DetailedSpeed",
                            "DetailedSpeed",
                            null );

    xmlStream.startElement( STR_VU_DETAILED_SPEED_DATA,
                            STR_VU_DETAILED_SPEED_DATA,
                            STR_VU_DETAILED_SPEED_DATA,
                            null );

		xmlStream.setValueStart( Integer.toString( noOfSpeedBlocks ),  STR_NO_OF_SPEED_BLOCKS );
		xmlStream.setValueEnd( "", STR_NO_OF_SPEED_BLOCKS );

    for( it = vuDetailedSpeedBlocks.iterator(); it.hasNext(); ){
      vuDetailedSpeedBlock = (VuDetailedSpeedBlock)it.next();

      xmlStream.startElement( STR_VU_DETAILED_SPEED_BLOCK  ,
                              STR_VU_DETAILED_SPEED_BLOCK  ,
                              STR_VU_DETAILED_SPEED_BLOCK  ,
                              null );

      xmlStream.setXmlValues(vuDetailedSpeedBlock.getAttributes( showDataAsStoredInDownload ) );

      xmlStream.endElement( STR_VU_DETAILED_SPEED_BLOCK  ,
                            STR_VU_DETAILED_SPEED_BLOCK  ,
                            STR_VU_DETAILED_SPEED_BLOCK  );
    }

    xmlStream.endElement( STR_VU_DETAILED_SPEED_DATA,
                          STR_VU_DETAILED_SPEED_DATA,
                          STR_VU_DETAILED_SPEED_DATA);

		// The signature text is the first element returned by Convert.separateString, called with
		// twice the byte count: 256 for the 128-byte array.
		xmlStream.setValueStart( Convert.separateString( signature, signature.length * 2 )[ 0 ], STR_SIGNATURE );
		xmlStream.setValueEnd( "", STR_SIGNATURE );



    xmlStream.endElement( "DetailedSpeed",
                          "DetailedSpeed",
                          "DetailedSpeed"  );

    if( header )
      xmlStream.endDocument();

    return xmlStream.getXmlString();
  }

  /**
   * The array follows the set's iteration order.
   */
  public VuDetailedSpeedBlock[] getAllDetailedSpeedBlocks()
  {
    VuDetailedSpeedBlock retVal[] = new VuDetailedSpeedBlock[vuDetailedSpeedBlocks.size()];
    int i = 0;
    for( Iterator it =  vuDetailedSpeedBlocks.iterator(); it.hasNext(); ) {
      retVal[ i++ ] =  (VuDetailedSpeedBlock)it.next();
    }
    return retVal;
  }


  /**
   * The range is half-open: a block counts when its begin date is at least startDate and below
   * endDate. Both bounds use the same units as getSpeedBlockBeginDate.
   */
  public Collection getDetailedSpeedBlockByDate(long startDate,
                                                      long endDate)
  {
    Collection retVal = new LinkedList();
    long speedBlockBeginDate = 0;
    for( Iterator it =vuDetailedSpeedBlocks.iterator(); it.hasNext();)
    {
      VuDetailedSpeedBlock block = (VuDetailedSpeedBlock)it.next();
      speedBlockBeginDate = block.getSpeedBlockBeginDate();
      if((speedBlockBeginDate >= startDate) &&
          (speedBlockBeginDate < endDate ))
      {
        retVal.add(block);
      }
    }

    return retVal;
  }

  /**
   * Walks the blocks in set order and starts a new group whenever a block begins after 23:59:59
   * UTC of the current group's day. Each group calendar is set to the first block's exact begin
   * time, not to midnight. For example, blocks at 10:00 and 15:00 on one day and 08:00 the next
   * give two calendars, 10:00 and 08:00. With no blocks the list is empty.
   */
  public Collection getDayGroups()
  {
    LinkedList retVal = new LinkedList();
    Iterator it = vuDetailedSpeedBlocks.iterator();

    if (it.hasNext())
    {
      // Multiplying by 1000L turns seconds into milliseconds, so the millisecond field is 0 and
      // setting the time fields yields exactly 23:59:59.000.
      long blockBeginDate = ((VuDetailedSpeedBlock)it.next()).getSpeedBlockBeginDate() * 1000L;
      Calendar cal;
      long calEndValue = Long.MAX_VALUE;
      cal = new GregorianCalendar();
      cal.setTimeZone(TimeZone.getTimeZone("UTC"));
      cal.setTimeInMillis(blockBeginDate);
      cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
              cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
      calEndValue = cal.getTime().getTime();

      Calendar firstDate = new GregorianCalendar();
      firstDate.setTimeZone(TimeZone.getTimeZone("UTC"));
      firstDate.setTimeInMillis(blockBeginDate);
      retVal.add(firstDate);
      while (it.hasNext())
      {
        blockBeginDate = ((VuDetailedSpeedBlock)it.next()).getSpeedBlockBeginDate() * 1000L;

        // Blocks beginning at or before 23:59:59 stay in the current day's group.
        if (blockBeginDate> calEndValue)
        {
          cal = new GregorianCalendar();
          cal.setTimeZone(TimeZone.getTimeZone("UTC"));
          cal.setTimeInMillis(blockBeginDate);
          cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                  cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
          calEndValue = cal.getTime().getTime();

          firstDate = new GregorianCalendar();
          firstDate.setTimeZone(TimeZone.getTimeZone("UTC"));
          firstDate.setTimeInMillis(blockBeginDate);

          retVal.add(firstDate);
        }
      }
    }

    return retVal;
  }
  
  /**
   * Groups by UTC hour, but only blocks whose begin time lies in the UTC day containing date,
   * given in seconds. Each group calendar is truncated to the hour. For example, a block at
   * 14:23:10 opens 14:00:00 with its end at 14:59:59; a block at 14:50 joins that group, and one
   * at 15:05 opens 15:00:00.
   */
  public Collection getHourGroups(long date)
  {
    LinkedList retVal = new LinkedList();
    Calendar startDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    startDate.setTimeInMillis(date * 1000L);
    Calendar endDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    endDate.setTimeInMillis(date * 1000L);

    startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                  startDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
    
    // The day bounds are converted back to seconds. Because the end is exclusive, a block
    // beginning exactly at 23:59:59 falls outside the range.
    Iterator it = getDetailedSpeedBlockByDate(startDate.getTime().getTime() / 1000,
                                              endDate.getTime().getTime() / 1000).iterator();
    if (it.hasNext())
    {
      long blockBeginDate = ((VuDetailedSpeedBlock)it.next()).getSpeedBlockBeginDate() * 1000L;
      Calendar cal;
      long calEndValue = Long.MAX_VALUE;
      cal = new GregorianCalendar();
      cal.setTimeZone(TimeZone.getTimeZone("UTC"));
      cal.setTimeInMillis(blockBeginDate);
      cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
              cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), 59, 59);
      calEndValue = cal.getTime().getTime();

      Calendar firstDate = new GregorianCalendar();
      firstDate.setTimeZone(TimeZone.getTimeZone("UTC"));
      firstDate.setTimeInMillis(blockBeginDate);
      // Takes the hour from cal and zeroes minutes and seconds; milliseconds stay 0 because the
      // begin time is a whole number of seconds.
      firstDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), 0, 0);
      retVal.add(firstDate);
      while (it.hasNext())
      {
        blockBeginDate = ((VuDetailedSpeedBlock)it.next()).getSpeedBlockBeginDate() * 1000L;

        if (blockBeginDate> calEndValue)
        {
          cal = new GregorianCalendar();
          cal.setTimeZone(TimeZone.getTimeZone("UTC"));
          cal.setTimeInMillis(blockBeginDate);
          cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                  cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), 59, 59);
          calEndValue = cal.getTime().getTime();

          firstDate = new GregorianCalendar();
          firstDate.setTimeZone(TimeZone.getTimeZone("UTC"));
          firstDate.setTimeInMillis(blockBeginDate);
          firstDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), 0, 0);
          retVal.add(firstDate);
        }
      }
    }
    return retVal;
  }
}
