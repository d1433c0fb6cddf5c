/*
 * Applet that reads a tachograph download file through a device master from the download factory,
 * requesting mass data and running it synchronously. It then shows the result as a DownloadContent
 * panel, sized with a 20 by 29 pixel margin both in init and in getPreferredSize.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Gui.Applet;

import de.garnetec.Devices.DigitalTachograph.Download.DownloadDeviceFactory;
import de.garnetec.Devices.DigitalTachograph.Download.Gui.Common.DownloadContent;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.applet.Applet;
import java.awt.Dimension;

public class Downloaddata extends Applet {

	private boolean isStandalone = false;
  DeviceMaster deviceMaster=null;  
	
  DownloadContent downloadContent=null;
	//Construct the applet
	public Downloaddata() {
        try
        {
          // The download runs on the calling thread, so the panel is built from fully read data; a
          // failure leaves downloadContent null.
          DeviceMaster deviceMaster = DownloadDeviceFactory.getInstance( "FILE", "C:\\Download.dow", null);
          deviceMaster.setMassdataRequest();
          deviceMaster.run();
          downloadContent=new DownloadContent(deviceMaster);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
	}
//Get a parameter value
	public String getParameter(String key, String def) {
		// Standalone runs read system properties; otherwise the applet parameter is returned, or
		// def when the parameter is absent.
		return isStandalone ? System.getProperty(key, def) :
			(getParameter(key) != null ? getParameter(key) : def);
	}
	
	//Initialize the applet
	public void init() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
		
	private void jbInit() throws Exception {
                Dimension dim =downloadContent.getSize();
                setLayout( null);
                // A 509 by 295 content panel gives a 529 by 324 applet.
                setSize(dim.width+20, dim.height+29);
                downloadContent.setVisible(true);
                add(downloadContent, null );
                downloadContent.setVisible(true);
                setVisible(true);
	}

	//Get Applet information
	public String getAppletInfo() {
		return "Applet-Information";
	}
//Get parameter info
	public String[][] getParameterInfo() {
		return null;
	}
    public Dimension getPreferredSize()
    {
        Dimension pref = super.getPreferredSize();
        if (downloadContent == null)
            return pref;
        Dimension dim =downloadContent.getSize();
        return new Dimension(dim.width+20, dim.height+29);
    }
}
