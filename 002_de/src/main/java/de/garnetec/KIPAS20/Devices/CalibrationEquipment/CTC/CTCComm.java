package de.garnetec.KIPAS20.Devices.CalibrationEquipment.CTC;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.AbstractCalEquipment;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;

import java.io.IOException;

/**
 * Programmteil für CTC <br>
 * Kommuniziert mit dem Embedded System im CTC 
 * Wird für die Kommunikation mit einem CTC-Gerät benötigt.
 */
public class CTCComm extends AbstractCalEquipment 
{	
	
	/** Initiale Sequenz die zu Senden ist um Daten zu erhalten */
	private byte[] requestSequenz={0x02, 0x1B, 0x31, 0x03, 0x51};
	
	
	/**
	 * Konstruktor
	 */
	public CTCComm()
	{
		// readData stops waiting as soon as this many bytes are buffered.
		setExpectedDataSize(174);
	}
	
	/**
	 * Ließt die CTC Daten am Seriellen Port
	 * Versucht die erwartete Menge der Daten zu erhalten.
	 * Es wird solange geprüft bis das Ende gemeldet wurde, oder bis der TimeOut (waitTime) erreicht ist.
	 * @return byte Array der Empfangenen Daten
	 * @throws TestDeviceException	wenn keine Daten empfangen wurden oder der Transfer abgebrochen wurde
	 */
	public final byte[] readData() throws TestDeviceException
    {
        boolean finished=false;
        long actTimeInMillis=System.currentTimeMillis();
        long startTimeInMillis=actTimeInMillis;
        boolean transferStartet=false;
        
        
        // Opens the port here; every way out of the loop disconnects again.
        connect();
        sendRequestSequenz();
        
        try
        {
            // The loop ends on the first of these: waitTime elapsed, 174 bytes buffered, or a
            // transfer end reported. It only watches the size of byteArray and sleeps 100 ms per
            // pass, so once enough bytes are in, one more sleep passes before it exits.
            while ( (actTimeInMillis-startTimeInMillis)<waitTime && !finished && !transferTerminationReceived() )
            {
    			actTimeInMillis=System.currentTimeMillis();
                /* erst nach dem ersten Byte die Uhr zurücksetzen: */
                if (!transferStartet && byteArray.size()!=0)
                {
                	transferStartet=true;
                    startTimeInMillis=System.currentTimeMillis();
                }
                
                if (stopTransfer==true)
                {
                    disconnect();
                    throw new TestDeviceException("TRANSFER_INTERRUPTED_BY_USER", 1);
                }
                
                if (expectedDataSize<=byteArray.size())
                {
                	finished=true;
                }
                
				Thread.sleep(100);
            }
        }
		catch(InterruptedException ex)
        {}
        
        disconnect();

        if (byteArray.size()==0)
        {
            throw new TestDeviceException("NO_DEVICE_CONNECT_DETECTED",1);
        }
       
        // Fewer bytes than expected are returned without error, and surplus bytes are returned as
        // received.
        return( byteArray.toByteArray() );
    }
		
	
	/**
	 * Schickt die initiale Sequenz an das CTC
	 * @throws TestDeviceException
	 */
	private void sendRequestSequenz() throws TestDeviceException
	{
        // The request needs an open output stream, so connect must have succeeded.
        if( outputStream==null )
            throw new TestDeviceException("DEVICE_NOT_OPENED",1);

        try
        {
        	outputStream.write( requestSequenz );
        }
        catch (IOException ex)
        {
        	 throw new TestDeviceException( ex.getMessage(), ex.getCause(), 1);       	 
        }		
	}


	/**
	 * 
	 * @return immer false
	 */
	public boolean hasParsedData()
	{
		return false;
	}
		
}
