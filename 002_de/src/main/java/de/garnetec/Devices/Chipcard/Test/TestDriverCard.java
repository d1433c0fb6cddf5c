/*
 * Small test run: it loads a fixed download file into memory, hands the bytes to DriverCardData
 * and asks for the application identification, printing any exception.
 */
package de.garnetec.Devices.Chipcard.Test;

import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.DriverCardData;

import java.io.FileInputStream;

public class TestDriverCard {

	public TestDriverCard(){
		
		try{
			
			FileInputStream fis = new FileInputStream("C:\\CardDownload.ddd");
			byte[] data = new byte[fis.available()];
			fis.read(data);
			
			DriverCardData driverCardData = new DriverCardData();
			driverCardData.setData(data);
			
	        // The return value is discarded; the run only shows whether this call throws.
	        driverCardData.getEfApplicationIdentification();
	        
		}catch(Exception ex){
			
			ex.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		
		new TestDriverCard();
	}
}
