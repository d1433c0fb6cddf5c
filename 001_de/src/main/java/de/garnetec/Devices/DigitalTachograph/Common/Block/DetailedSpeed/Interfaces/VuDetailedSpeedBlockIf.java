package de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.Interfaces;

import org.xml.sax.Attributes;

/**
 * Read access to one detailed speed block, with one speed per second.
 */
public interface VuDetailedSpeedBlockIf 
	{
		/**
		 * @return long
		 */
		long getSpeedBlockBeginDate();

		int[] getSpeedsPerSecond();
		
		/**
		 * @return String
		 */
		String getSpeedStepsString ();
		
		/**
		 * @return attributes for xml stream
		 */
		Attributes getAttributes(boolean showDataAsStoredInDownload);		

	}
