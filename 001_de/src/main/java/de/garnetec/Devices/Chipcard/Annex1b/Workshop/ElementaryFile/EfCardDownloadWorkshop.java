/*
 * Decodes a workshop card-download record, keeping only the calibration count stored big-endian in
 * bytes 5 and 6, and moves the caller's position past the 7-byte record.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCardDownloadCommon;

public class  EfCardDownloadWorkshop extends EfCardDownloadCommon{
	/**
	 * Constants
	 */
	private static final int DATALEN = 7,
							 EF_ID = 0x0509;
	
	int numberOfCalibrationsSinceLastDownload = 0;

	private EfCardDownloadWorkshop(){};
	public static final EfCardDownloadWorkshop getInstance(){
		
		EfCardDownloadWorkshop efCardDownload = new EfCardDownloadWorkshop();
		return efCardDownload;
	}
	
	public int parseData(byte[] data, int position)
		{
	    //
	    // number of Calibrations since last download
	    //	
	    numberOfCalibrationsSinceLastDownload = ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
	    

	    return (position + DATALEN);
	}

	 public int getNumberOfCalibrationsSinceLastDownload()
	    {
	      return numberOfCalibrationsSinceLastDownload;
	    }	


	}
