/*
 * Builds the tabbed view of one download: the contained-blocks panel always, and the overview
 * panel only when the device master has an overview block. Each panel becomes a tab titled by
 * translating its PanelConfig title. The tabbed pane and this panel are sized from the largest
 * panel width and height plus fixed margins.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Gui.Common;

import de.garnetec.Devices.DigitalTachograph.Download.Gui.Overview.DisplayOverviewData;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DownloadContent  extends JPanel
{
    /**
     * Tab order; every entry must be a JPanel implementing PanelConfig, since jbInit casts to
     * both.
     */
    ArrayList panels=new ArrayList(10);
    DisplayOverviewData dataDisplay= new DisplayOverviewData();
    ContainedBlocks containedBlocks= new ContainedBlocks();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
   
    public DownloadContent(DeviceMaster devicemaster)
    {
        panels.add(containedBlocks);
        containedBlocks.setDownloadData(devicemaster);
        if (devicemaster.hasOverviewBlock())
        {
            panels.add(dataDisplay);
            dataDisplay.setOverviewBlock(devicemaster.getOverview());
        }
        
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    private int getTabbedPaneWidth()
    {
        int maxWidth=0;
        for (int i=0; i< panels.size(); i++)
        {
            maxWidth= maxWidth<((JPanel)(panels.get(i))).getWidth()? (((JPanel)(panels.get(i))).getWidth()):maxWidth;
        }
        // With only ContainedBlocks, a width of 422 gives 422 + 19 + 29 = 470.
        return maxWidth+19+29;
    }

    private int getTabbedPaneHeight()
    {
        int maxHeight=0;
        for (int i=0; i< panels.size(); i++)
        {
            maxHeight= maxHeight<((JPanel)(panels.get(i))).getHeight()? (((JPanel)(panels.get(i))).getHeight()):maxHeight;
        }
        return maxHeight+29+20;
    }
    
    private void jbInit() throws Exception
    {
        this.setLayout(null);
        
        for (int i=0; i< panels.size(); i++)
        {
            jTabbedPane1.add( (JPanel)panels.get(i));
            jTabbedPane1.setTitleAt(i, Translation.getLocaleString(((PanelConfig)panels.get(i)).getTitle()));
            jTabbedPane1.setEnabledAt(i, true);
        }
        
        // Margins are added again here: the pane is 489 by 275 and this panel 509 by 295 when only
        // the 422 by 197 contained-blocks tab is present.
        jTabbedPane1.setBounds(new Rectangle(10, 20, getTabbedPaneWidth()+19, getTabbedPaneHeight()+29));
        this.setBounds( 10, 10, getTabbedPaneWidth()+19+20, getTabbedPaneHeight()+29+20);
        this.add(jTabbedPane1, null);
        this.setVisible(true);
    }
    
    /**
     * Returns the bounds set in jbInit, which Downloaddata reads to size the applet.
     */
    public Dimension getSize()
    {
        return super.getSize();
    }
}
