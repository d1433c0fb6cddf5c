/*
 * Parses the events-and-faults part of a tachograph download and renders it as XML. parseData
 * walks the bytes with a state machine in which each state number also selects the field length
 * from dataLen. It reads SID and TREP check bytes, fault and event records each preceded by a
 * one-byte count, two overspeed times and a counter, overspeeding and time-adjustment records each
 * preceded by a count, and a 128-byte signature. Each record is parsed by its own record class,
 * and the consumed bytes are copied to the inherited blockData. getXmlStream and the getters only
 * read the fields that parseData fills.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.Ixsavio.Tools.XML.XmlStream;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuEventRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuFaultRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuOverSpeedingEventRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuTimeAdjustmentRecord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Depends on the inherited blockData, dataParsed and signature fields; the signature array must
 * take 128 bytes.
 */
public class EventsAndFaultsBlock  extends CommonBlockData
	{
    // defined states
    private static final int MIN_EXPECTED_DATASIZE                 =  141;

    /**
     * Compared with a signed Java byte, which matches because both 118 and 3 are below 128.
     */
    private static final int SID                                   =  118; // Sid Value
		private static final int TREP                                  =    3; // Trep Value
 
    /**
     * Each ID is the state number and also the index of that field's length in dataLen, so the
     * order of states and table entries must stay aligned.
     */
    private static final int ID_NO_OF_VU_FAULTS                    =    2; 
    private static final int ID_VU_FAULTS                          =    3; 
    private static final int ID_NO_OF_VU_EVENTS                    =    4; 
    private static final int ID_VU_EVENTS                          =    5; 
    private static final int ID_LAST_OVERSPEED_CONTROL_TIME        =    6; 
    private static final int ID_FIRST_OVERSPEED_SINCE              =    7; 
    private static final int ID_NUMBER_OF_OVERSPEED_SINCE          =    8; 
    private static final int ID_NO_OF_VU_OVERSPEEDING_EVENTS       =    9; 
    private static final int ID_FU_OVERSPEEDING_EVENTS             =   10; 
    private static final int ID_NO_OF_VU_TIME_ADJ                  =   11; 
    private static final int ID_VU_TIME_ADJ                        =   12; 
    private static final int ID_SIGNATURE                          =   13; 
    
    /**
     * Reaching this state ends the parse loop. Its table length of 0 also lets iPos stay put when
     * a record group is empty.
     */
    private static final int ID_END                                =   14;

    // xml declaration
		private static final String STR_SIGNATURE = "Signature";
   
    // datalength table
    private static final int[] dataLen = 
	    { 	
    	  1,   //  0 SID
		      1,   //  1 TREP
		      1,   //  2 NoOfVuFaults
        82,  //  3 VuFaultRecord
		      1,   //  4 NoOfVuEvents
        83,  //  5 VuEventRecord
        4,   //  6 LastOverspeedControlTime
        4,   //  7 FirstOverspeedSince
        1,   //  8 NumberOverSpeedEvent
        1,   //  9 NoOfVuOverSpeedEvents
        31,  // 10 VuOverSpeedingEventRecord
        1,   // 11 NoOfVuTimeAdjRecord
        98,  // 12 VuTimeAdjustmentRecord
        128, // 13 Signature
        0    // 14 end
	    };
	
    // members
    private int                          numberOfVuFaults                                   = 0; 
    private int                          numberOfVuEvents                                   = 0; 
    private long                         lastOverspeedControlTime                           = 0;
    private long                         firstOverspeedSince                                = 0;
    private int                          numberofOverspeedSince                             = 0; 
    private int                          numberOfVuOverspeedingEvents                       = 0; 
    private int                          numberOfVuTimeAdjRecords                           = 0; 

    /**
     * These stay null until parseData reaches their count byte; the getters turn null into an
     * empty array.
     */
    private VuFaultRecord[]              vuFaultRecords;
    private VuEventRecord[]              vuEventRecords;
    private VuOverSpeedingEventRecord[]  vuOverspeedingEventRecords;
    private VuTimeAdjustmentRecord[]     vuTimeAdjustmentRecords;
    
    /**
     * @throws ParsingException
     */
    public int parseData(byte[] data, int aPos) throws ParsingException 
    {
       // The method returns the absolute offset after the signature. With aPos 0 and all counts 0,
       // it returns 143: the 141 fixed bytes plus SID and TREP.
       int retVal   = 0;
       int state    = 0;
            // Cleared first so that a thrown exception leaves the block marked as not parsed.
            dataParsed   = false;
       int oldState = state;
       int iPos     = aPos;        // internal pos variable leaving aPos constant
       int len      = 0;
       // Shared by all four record groups: each count state loads it, and the record state after
       // it counts it down to 0.
       int items    = 1;

       if ( data==null || data.length<MIN_EXPECTED_DATASIZE )
         throw new ParsingException("DATASIZE_MISMATCH");

       // Stops at ID_END, or earlier if the data runs out; fields not reached then keep their
       // previous values.
       while ( state != ID_END && iPos<data.length )
       {
           // Saved before the switch because the switch may move state on, while the bytes skipped
           // below must belong to the field just handled.
           oldState   = state;              
           // Record states check room for all remaining records at once. For example, 3 fault
           // records need 246 bytes, and as items drops the requirement shrinks to 164, then 82.
           // With items 0 the product is 0, so the check passes.
           int count  = ( state == ID_VU_FAULTS || state == ID_VU_EVENTS || state == ID_FU_OVERSPEEDING_EVENTS || state == ID_VU_TIME_ADJ ) ? items : 1;
           if ( (iPos + (count * dataLen[state])) > data.length )
               throw new ParsingException("DATASIZE_MISMATCH");

           switch (state )
           {
             case 0: // SID
                             // Runs once at the block start, so a wrong leading byte aborts before
                             // anything else is read.
                             if ( data[iPos] != SID )
                               throw new ParsingException("WRONG_SID_FOR_EVENTS_AND_FAULTS_BLOCK");
                             state                     = state+1;
                             break;

 		         case 1: // TREP
 		                         if ( data[iPos] != TREP )
 		                           throw new ParsingException("WRONG_TREP_FOR_EVENTS_AND_FAULTS_BLOCK");
 		                         state                     = state+1;
                             break;

 		         case ID_NO_OF_VU_FAULTS:
									// The record array is sized exactly to this count and filled
									// in order by the next state.
									items                     = Convert.convertUnsignedByteArrayToInt( data, iPos, dataLen[state] );
									numberOfVuFaults          = items;
									vuFaultRecords            = new VuFaultRecord[numberOfVuFaults];
 		                         state                     = state+1;
                             break;

             // case with iterating states; without records no bytes are consumed
 		         case ID_VU_FAULTS   : 
         							// With no records, oldState is set to ID_END, so the step at
         							// the loop end adds dataLen[ID_END] = 0 and the next count
         							// byte is read at the same position.
         							if ( items != 0 )
         							  {
             							// The index numberOfVuFaults - items runs 0, 1, 2 as items
             							// falls. With 2 faults, the first pass fills index 0 and
             							// the second fills index 1, after which the state moves
             							// on.
             							vuFaultRecords[numberOfVuFaults - items] = new VuFaultRecord();
             							len = vuFaultRecords[numberOfVuFaults - items].parseData(data,iPos );
                              items=items-1;
         							  }
                             else
               								oldState = ID_END;
                            
                             if ( items == 0 ) state = state + 1;
                             break;

			         case ID_NO_OF_VU_EVENTS:
									// Same counting scheme as the fault group, here for 83-byte
									// event records.
									items                     = Convert.convertUnsignedByteArrayToInt( data, iPos, dataLen[state] );
									numberOfVuEvents          = items;
									vuEventRecords            = new VuEventRecord[numberOfVuEvents];
			                     state                     = state+1;
                           break;

			         // Stays in this state until items reaches 0, parsing one event record per
			         // loop pass.
			         case ID_VU_EVENTS   : 
			        							if ( items != 0 )
			        							  {
			            							vuEventRecords[numberOfVuEvents - items] = new VuEventRecord();
			            							len = vuEventRecords[numberOfVuEvents - items].parseData(data,iPos );
			                             items=items-1;
			        							  }
			                            else
				        								oldState = ID_END;
			                            
			                            if ( items == 0 ) state = state + 1;
			                            break;

      			   case ID_LAST_OVERSPEED_CONTROL_TIME  :
                            // A 4-byte unsigned value that getXmlStream treats as seconds when
                            // formatting.
                            lastOverspeedControlTime  =    Convert.convertUnsignedByteArrayToLong ( data, iPos, dataLen[state] ); 
			                      state                     = state+1; 
                            break;

			         case ID_FIRST_OVERSPEED_SINCE  :
                            firstOverspeedSince       =    Convert.convertUnsignedByteArrayToLong ( data, iPos, dataLen[state] );
			                      state                     = state+1; 
                            break;

			         case ID_NUMBER_OF_OVERSPEED_SINCE  :
                            // A single byte, read as an unsigned value.
                            numberofOverspeedSince    =    Convert.convertUnsignedByteArrayToInt( data, iPos, dataLen[state] );
			                      state                     = state+1; 
                            break;
    
			         case ID_NO_OF_VU_OVERSPEEDING_EVENTS:
									// Loads the shared items counter for the overspeeding records,
									// as the other count states do.
									items                       = Convert.convertUnsignedByteArrayToInt ( data, iPos, dataLen[state] );
									numberOfVuOverspeedingEvents= items;
									vuOverspeedingEventRecords  = new VuOverSpeedingEventRecord[numberOfVuOverspeedingEvents];
			                     state                     = state+1;
                           break;

             // case with iterating states
 		         case ID_FU_OVERSPEEDING_EVENTS : 
 		        							if ( items != 0 )
 		        							  {
 		            							// Same scheme as the fault records, with 31-byte
 		            							// overspeeding records.
 		            							vuOverspeedingEventRecords[numberOfVuOverspeedingEvents - items] = new VuOverSpeedingEventRecord();
 		            							len = vuOverspeedingEventRecords[numberOfVuOverspeedingEvents - items].parseData(data,iPos );
 		                             items=items-1;
 		        							  }
 		                            else
 			        								oldState = ID_END;
 		                            
 		                            if ( items == 0 ) state = state + 1;
 		                            break;

			         case ID_NO_OF_VU_TIME_ADJ:
			        						items                     = Convert.convertUnsignedByteArrayToInt( data, iPos, dataLen[state] );
			        						numberOfVuTimeAdjRecords  = items;
                            vuTimeAdjustmentRecords   = new VuTimeAdjustmentRecord[numberOfVuTimeAdjRecords];
                            // Runs after the array is allocated; any count outside 0 to 6 aborts
                            // the whole parse.
                            checkBoundaries(ID_NO_OF_VU_TIME_ADJ, items );
			        		        state                     = state+1;
                            break;

                              // case with iterating states
			         case ID_VU_TIME_ADJ   : 
				        							// The records are 98 bytes each, and at most 6 get
				        							// here because of the range check above.
				        							if ( items != 0 )
				        							  {
				            							vuTimeAdjustmentRecords[numberOfVuTimeAdjRecords - items] = new VuTimeAdjustmentRecord();
				            							len = vuTimeAdjustmentRecords[numberOfVuTimeAdjRecords - items].parseData(data,iPos );
				                             items=items-1;
				        							  }
				                            else
					        								oldState = ID_END;
				                            
				                            if ( items == 0 ) state = state + 1;
				                            break;

			         case ID_SIGNATURE : // do not convert signature
                			            // The 128 bytes are copied raw into the inherited
                			            // signature array, starting at its index 0.
                			            System.arraycopy( data, iPos, signature, 0, dataLen[state] );
			                              state                     = state+1; 
                            break;

             // Not reached, since the loop only runs for states 0 to 13.
             default :        break;
           }
           // Advances by the table length of the state just handled, for example 82 after a fault
           // record, 1 after a count byte, and 0 after an empty group.
           iPos = iPos + dataLen[oldState];
       } // end of while


       // Keeps a copy of exactly the bytes consumed, from aPos up to the final iPos.
       blockData    = new byte[iPos - aPos];
       System.arraycopy(data, aPos, blockData, 0, iPos - aPos );
       dataParsed   = true;
       retVal       = iPos;

       return retVal;
    } // end of parseData(..)

    
	/**
	 * Only ID_NO_OF_VU_TIME_ADJ has a range check; any other id returns without checking.
	 */
	private void checkBoundaries(int valueId, long value) throws ParsingException
	{
		switch (valueId)
		{
			case ID_NO_OF_VU_TIME_ADJ:
				// Allowed counts are 0 to 6. For example, a count of 7 throws even if enough bytes
				// follow.
				if ( value<0 || value>6 )
					throw new ParsingException("VALUE_NOOFVUTIMEADJ_OUT_OF_RANGE");
				break;
		}
		return;
	}

  /**
   * Writes the EventsAndFaults element with VuFaultData, VuEventData, VuOverspeedingControlData,
   * VuOverSpeedingEventData, VuTimeAdjustmentData and Signature in that order. Each record group
   * holds its count value and one element per record, carrying that record's own attributes. The
   * loops run to the stored counts, so before parseData they write zero counts and no records.
   */
  public String getXmlStream(boolean header, boolean showDataAsStoredInDownload)
	 {
       String   strDescrEventsAndFaults = "EventsAndFaults";
       String   strDescrVuFaultData     = "VuFaultData";
       String   strDescrVuFaultRecord   = "VuFaultRecord";
       String   strDescrVuEventData     = "VuEventData";
       String   strDescrVuEventRecord   = "VuEventRecord";
       XmlStream xmlStream = new XmlStream();

       // With header false, no DTD and no document start or end are written; only the
       // EventsAndFaults element is produced.
       if ( header )
           {
           xmlStream.setDTDPath     ( "", strDescrEventsAndFaults, null );
           xmlStream.startDocument  ();
           }
       
       // Events and Faults Element
       xmlStream.startElement( strDescrEventsAndFaults, strDescrEventsAndFaults, strDescrEventsAndFaults, null);

			 // VuFaultData
       xmlStream.startElement( strDescrVuFaultData, strDescrVuFaultData, strDescrVuFaultData, null );

       // noOfVuFaults
       xmlStream.setValueStart     ( Integer.toString(numberOfVuFaults), "NoOfVuFaults"  );
       xmlStream.setValueEnd       ( "",                                  "NoOfVuFaults" );

       // VuFaultData
       for ( int i=0;i<numberOfVuFaults;i++ )
           {
           xmlStream.startElement  ( strDescrVuFaultRecord, strDescrVuFaultRecord, strDescrVuFaultRecord, null);
           
           // VuFaultRecord Attributes
           xmlStream.setXmlValues   (vuFaultRecords[i].getAttributes(showDataAsStoredInDownload));

           xmlStream.endElement     ( strDescrVuFaultRecord, strDescrVuFaultRecord, strDescrVuFaultRecord);
           }

       xmlStream.endElement( strDescrVuFaultData, strDescrVuFaultData, strDescrVuFaultData );
       
			 // VuEventData
       xmlStream.startElement( strDescrVuEventData, strDescrVuEventData, strDescrVuEventData, null );

       // noOfVuEvents
       xmlStream.setValueStart     ( Integer.toString( numberOfVuEvents ), "NoOfVuEvents"  );
       xmlStream.setValueEnd       ( "",                                  "NoOfVuEvents" );

       // VuEventData
       for ( int i=0;i<numberOfVuEvents;i++ )
           {
           xmlStream.startElement  ( strDescrVuEventRecord, strDescrVuEventRecord, strDescrVuEventRecord, null);
           
           // VuEventRecord Attributes
           xmlStream.setXmlValues   (vuEventRecords[i].getAttributes(showDataAsStoredInDownload));

           xmlStream.endElement     ( strDescrVuEventRecord, strDescrVuEventRecord, strDescrVuEventRecord);
           }

       xmlStream.endElement( strDescrVuEventData, strDescrVuEventData, strDescrVuEventData );

			 // VuOverspeedingControl
			 String strDescrVuOverspeedingControlData = "VuOverspeedingControlData";

       // Attributes
       AttributesImplUtf attImpl = new AttributesImplUtf();
       // Raw mode writes the seconds as plain numbers. Otherwise each time is multiplied by 1000
       // and formatted as a date and time in the default locale and time zone; for example, 60 s
       // becomes one minute after the epoch.
       if (showDataAsStoredInDownload)
           {
           // lastOverspeedControlTime
       	   attImpl.addAttribute( "LastOverspeedControlTime", "LastOverspeedControlTime", "LastOverspeedControlTime", "String", Long.toString( lastOverspeedControlTime ));
           // firstOverspeedSince
       	   attImpl.addAttribute( "FirstOverspeedSince", "FirstOverspeedSince", "FirstOverspeedSince", "String", Long.toString( firstOverspeedSince ));
           }
       else
  	       {
				 	 DateFormat sdf = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);	
           // lastOverspeedControlTime
      	   attImpl.addAttribute( "LastOverspeedControlTime", "LastOverspeedControlTime", "LastOverspeedControlTime", "String", sdf.format( new Date( this.lastOverspeedControlTime * 1000l ) ) );
           // firstOverspeedSince
      	   attImpl.addAttribute( "FirstOverspeedSince", "FirstOverspeedSince", "FirstOverspeedSince", "String", sdf.format( new Date( this.firstOverspeedSince * 1000l ) ) );
  	       }
       // numberofOverspeedSince
			 attImpl.addAttribute( "NumberOfOverSpeedSince", "NumberOfOverSpeedSince", "NumberOfOverSpeedSince", "String", Integer.toString( numberofOverspeedSince ));

       // The control data is written as the attributes of a single element, and the counter is
       // always a plain number in both modes.
       xmlStream.startElement  ( strDescrVuOverspeedingControlData, strDescrVuOverspeedingControlData, strDescrVuOverspeedingControlData, null);

       xmlStream.setXmlValues( attImpl );

       xmlStream.endElement( strDescrVuOverspeedingControlData, strDescrVuOverspeedingControlData, strDescrVuOverspeedingControlData );

       // VuOverSpeedingEventData
       String strDescrVuOverSpeedingEventData = "VuOverSpeedingEventData";
       xmlStream.startElement( strDescrVuOverSpeedingEventData, strDescrVuOverSpeedingEventData, strDescrVuOverSpeedingEventData, null );

       // noOfVuOverspeedingEvents
       xmlStream.setValueStart     ( Integer.toString( numberOfVuOverspeedingEvents ), "NoOfVuOverspeedingEvents" );
       xmlStream.setValueEnd       ( "",                                               "NoOfVuOverspeedingEvents" );

       // VuOverspeedingEventData
       for ( int i=0;i<numberOfVuOverspeedingEvents;i++ )
           {
           xmlStream.startElement  ( "VuOverspeedingEventRecord", "VuOverspeedingEventRecord", "VuOverspeedingEventRecord", null);
           
           // VuOverspeedingEventRecord Attributes
           xmlStream.setXmlValues   (vuOverspeedingEventRecords[i].getAttributes(showDataAsStoredInDownload));

           xmlStream.endElement     ( "VuOverspeedingEventRecord", "VuOverspeedingEventRecord", "VuOverspeedingEventRecord");
           }

       xmlStream.endElement( strDescrVuOverSpeedingEventData, strDescrVuOverSpeedingEventData, strDescrVuOverSpeedingEventData );

       // VuTimeAdjustmentData
       String strDescrVuTimeAdjustmentData = "VuTimeAdjustmentData";
       xmlStream.startElement( strDescrVuTimeAdjustmentData, strDescrVuTimeAdjustmentData, strDescrVuTimeAdjustmentData, null );

       // noOfVuTimeAdjRecords
       xmlStream.setValueStart     ( Integer.toString( numberOfVuTimeAdjRecords ), "NoOfVuTimeAdjRecords" );
       xmlStream.setValueEnd       ( "",                                              "NoOfVuTimeAdjRecords" );

       // VuTimeAdjustmentData records
       for ( int i=0;i<numberOfVuTimeAdjRecords;i++ )
           {
           xmlStream.startElement  ( "VuTimeAdjustmentRecord", "VuTimeAdjustmentRecord", "VuTimeAdjustmentRecord", null);
           
           // VuTimeAdjustmentRecord Attributes
           xmlStream.setXmlValues   (vuTimeAdjustmentRecords[i].getAttributes(showDataAsStoredInDownload));

           xmlStream.endElement     ( "VuTimeAdjustmentRecord", "VuTimeAdjustmentRecord", "VuTimeAdjustmentRecord");
           }

       xmlStream.endElement( strDescrVuTimeAdjustmentData, strDescrVuTimeAdjustmentData, strDescrVuTimeAdjustmentData );

       // signatur
       String signatureVal = Convert.separateString( this.signature, this.signature.length * 2 )[0];
       // The signature text is the first element that Convert.separateString returns for a length
       // of twice the signature byte count.
       xmlStream.setValueStart     ( signatureVal, STR_SIGNATURE );
       xmlStream.setValueEnd       ( "",           STR_SIGNATURE );

       xmlStream.endElement( strDescrEventsAndFaults, strDescrEventsAndFaults, strDescrEventsAndFaults);
 
       // Closes the document only when the header branch opened it.
       if ( header )
           {
           xmlStream.endDocument  ();
           }
       return                      xmlStream.getXmlString();
	 }
  
	/**
	 * Returns the stored array itself, or a new empty array when parseData has not reached the
	 * fault count.
	 */
	public VuFaultRecord[] getVuFaultRecords()
		{
			VuFaultRecord[] retVal = null;
			if(vuFaultRecords!=null)
				{
				  retVal = vuFaultRecords;
				}
			else
				{
					retVal = new VuFaultRecord[0];
				}
			return retVal;
		}
	/**
	 * Same null-to-empty rule as getVuFaultRecords, for event records.
	 */
	public VuEventRecord[] getVuEventRecords()
		{
			VuEventRecord[] retVal = null;
			if(vuEventRecords!=null)
				{
					retVal = vuEventRecords;
				}
			else
				{
					retVal = new VuEventRecord[0];
				}
			return retVal;
		}
	/**
	 * Same null-to-empty rule, for overspeeding records.
	 */
	public VuOverSpeedingEventRecord[] getVuOverSpeedingEventRecords()
		{
			VuOverSpeedingEventRecord[] retVal = null;
			if(vuOverspeedingEventRecords!=null)
				{
					retVal = vuOverspeedingEventRecords;
				}
			else
				{
					retVal = new VuOverSpeedingEventRecord[0];
				}
			return retVal;
		}
	/**
	 * Same null-to-empty rule, for time-adjustment records.
	 */
	public VuTimeAdjustmentRecord[] getVuTimeAdjustmentRecords()
		{
			VuTimeAdjustmentRecord[] retVal = null;
			if(vuTimeAdjustmentRecords!=null)
				{
					retVal = vuTimeAdjustmentRecords;
				}
			else
				{
					retVal = new VuTimeAdjustmentRecord[0];
				}
			return retVal;
		}

	/**
	 * Returns the raw seconds as read, without the date formatting that getXmlStream applies.
	 */
	public long getLastOverspeedControlTime()
		{
			return this.lastOverspeedControlTime;
		}

	public long getFirstOverspeedSince()
		{
			return this.firstOverspeedSince;
		}

	public int getNumberOfOverspeedSince()
		{
			return this.numberofOverspeedSince;
		}
  }
