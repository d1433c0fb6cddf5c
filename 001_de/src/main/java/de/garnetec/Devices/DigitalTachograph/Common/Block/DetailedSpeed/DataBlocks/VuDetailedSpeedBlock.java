/*
 * Reads a 64-byte speed block from a binary download and presents it for XML output. parseData
 * fills the two fields: a 4-byte unsigned begin time in seconds, followed by 60 one-byte speed
 * values. getAttributes and getSpeedStepsString then read those fields, and compareTo orders
 * blocks by their begin time.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.DataBlocks;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.Interfaces.VuDetailedSpeedBlockIf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

public  class VuDetailedSpeedBlock  implements Comparable, VuDetailedSpeedBlockIf

	{
		// members
		long speedBlockBeginDate = 0;		// [s]
		/**
		 * Filled by position, one value per index; the constructor, parseData and
		 * getSpeedStepsString all assume indexes 0 to 59.
		 */
		int  speedsPerSecond [] = new int[60];

		// xml declaration
		private static final String STR_SPEED_BLOCK_BEGIN_DATE = "SpeedBlockBeginDate";
		private static final String STR_SPEEDS_PER_SECOND       = "SpeedsPerSecond";

		
		public VuDetailedSpeedBlock()
			{
				for(int i=0; i<60; i++ ) speedsPerSecond[i] = 0;
			}

		/**
		 * Parses a 64 byte speed block starting at aPos.
		 * @return position after the parsed block
		 * @throws ParsingException
		 */
		public int parseData ( byte[] data, int aPos) throws ParsingException
			{
			// The whole block must fit after aPos: 4 bytes of time plus 60 speeds. With aPos 10,
			// the array must hold at least 74 bytes.
			if ( data==null || data.length < aPos + 64 )
					throw new ParsingException("DATASIZE_MISMATCH");

				// speedBlockBeginDate
				speedBlockBeginDate = Convert.convertUnsignedByteArrayToLong( data, aPos, 4 );
				// speeds per second
				for ( int i=0; i<60; i++ )
					{
						// Speeds start right after the 4-byte time, so speed i is read from
						// aPos+4+i.
						speedsPerSecond[i] = Convert.convertUnsignedByteToInt( data[aPos+4 + i] );
					}
				 
				// Equals aPos+64, the offset where the next block starts, so a caller can chain
				// blocks one after another.
				return aPos + 4 + 60;
			}

		/**
		 * @return Returns the speedBlockBeginDate.
		 */
		public long getSpeedBlockBeginDate()
			{
				return this.speedBlockBeginDate;
			}

		/**
		 * @param speedBlockBeginDate The speedBlockBeginDate to set.
		 */
		public void setSpeedBlockBeginDate( long speedBlockBeginDate )
			{
				this.speedBlockBeginDate = speedBlockBeginDate;
			}

		/**
		 * @return Returns the speedsPerSecond.
		 */
		public int[] getSpeedsPerSecond()
			{
				// Returns the held array itself, so changes made by the caller alter this block.
				return this.speedsPerSecond;
			}

		/**
		 * @param speedsPerSecond The speedsPerSecond to set.
		 */
		public void setSpeedsPerSecond( int[] speedsPerSecond )
			{
				this.speedsPerSecond = speedsPerSecond;
			}

		/**
		 * @return attributes for xml stream
		 */
		public Attributes getAttributes(boolean showDataAsStoredInDownload)
			{
        // getDateTimeInstance uses the default locale, so the formatted text varies with the
        // locale it runs in.
        DateFormat sdf = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);	

				// attributes 
				AttributesImplUtf attImpl = new AttributesImplUtf();
				// speedBlockBeginDate
        if (showDataAsStoredInDownload)
        	{
            attImpl.addAttribute( STR_SPEED_BLOCK_BEGIN_DATE, STR_SPEED_BLOCK_BEGIN_DATE, STR_SPEED_BLOCK_BEGIN_DATE, "String", Long.toString( this.getSpeedBlockBeginDate() ));
        	}
        else
        	{
            // The begin time is in seconds and Date expects milliseconds; for example, 1000 s
            // becomes 1000000 ms.
            attImpl.addAttribute( STR_SPEED_BLOCK_BEGIN_DATE, STR_SPEED_BLOCK_BEGIN_DATE, STR_SPEED_BLOCK_BEGIN_DATE, "String", sdf.format(new Date(this.getSpeedBlockBeginDate() * 1000l ))) ;
        	}

			    // speedsPerSecond
			    attImpl.addAttribute( STR_SPEEDS_PER_SECOND, STR_SPEEDS_PER_SECOND, STR_SPEEDS_PER_SECOND, "String", this.getSpeedStepsString() );

			    return attImpl;
			}

		/**
		 * @return String with all speed steps, separated by ';'.
		 */
		public String getSpeedStepsString ()
			{
				String retVal ="";
				String sepSign = ";";
				for ( int i=0; i<60; i++ )
				    {
						// Clearing the separator before the last value gives 60 numbers with 59
						// semicolons, for example 0;12;...;0.
						if(i==59) sepSign ="";
						retVal = retVal + Integer.toString( speedsPerSecond[i] ) + sepSign;
				    }
				return retVal;
			}

		/**
		 * compare objects based on speedBlockBeginDate
		 */
		public int compareTo( Object o )
			{
				int retVal = 0;
			    // Throws ClassCastException when o is not a VuDetailedSpeedBlock; equal begin
			    // times compare as 0.
			    VuDetailedSpeedBlock vuDetailedSpeedBlock = (VuDetailedSpeedBlock) o;
			    
			    if ( this.speedBlockBeginDate < vuDetailedSpeedBlock.speedBlockBeginDate )
			    	{
				    retVal = -1;
			    	}
			    else if ( this.speedBlockBeginDate > vuDetailedSpeedBlock.speedBlockBeginDate )
			    	{
				    retVal = 1;
			    	}
			    else
			    	{
				    retVal = 0;
			    	}
			    return retVal;
			}

	}
