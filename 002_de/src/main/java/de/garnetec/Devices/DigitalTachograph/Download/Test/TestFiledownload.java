/*
 * Reads a downloaded tachograph file through the factory's FILE device and writes the resulting
 * XML to a fixed path. The device is run in the calling thread, its stored error is printed, and
 * then its XML is printed to the output file.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Test;

import de.garnetec.Devices.DigitalTachograph.Common.Exception.AccessMethodUnknownException;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.DownloadDeviceFactory;
import de.garnetec.Devices.DigitalTachograph.Download.FileDownload;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Tests the classes responsible to read data from a *.ddd file.
 */
public class TestFiledownload {
    public TestFiledownload() {
        try {
            
            // The factory picks the device by the access-method string, and an unknown method
            // raises AccessMethodUnknownException.
            DeviceMaster fileDownload = DownloadDeviceFactory.getInstance("FILE","C:\\Download.ddd", null);
            // Calling run directly makes the read synchronous. Failures are stored and read
            // through getException instead of being thrown here.
            fileDownload.run();
            if(fileDownload.getException() != null) fileDownload.getException().printStackTrace();
            
            File file = new File("C:\\Download.xml");
            try {
                // If the output file cannot be opened, the exception is caught and the XML is not
                // written.
                PrintStream printStream = new PrintStream(new FileOutputStream(file));
                // The cast depends on the FILE access method producing a FileDownload.
                printStream.print(((FileDownload) fileDownload).getXmlStream(false, false));
                printStream.flush();
                printStream.close();
            } catch (FileNotFoundException ex1) {
            }
            
            
        } catch (DTCOInternalException ex) {
            ex.printStackTrace();
        } catch (AccessMethodUnknownException ex) {
            ex.printStackTrace();
        }
        
    }
    
    public static void main(String[] args) {
        new TestFiledownload();
    }
}
