/*
 * Tab panel that shows, as a column of check boxes, which data blocks a downloaded tachograph
 * record contains, plus a label with the number of activities. setDownloadData stores the device
 * master and refreshes the boxes from its has-block queries. Clicks are answered by resetting the
 * clicked box to that same query, so the user cannot change the marks. Width, height and size are
 * fixed constants, which DownloadContent uses to size its tabbed pane, and the title is a
 * translation key that DownloadContent looks up.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Gui.Common;

import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ContainedBlocks extends JPanel implements ActionListener, PanelConfig
{
    /**
     * Source of every box state; it is null until setDownloadData, and while it is null every box
     * is cleared.
     */
    DeviceMaster deviceMaster=null;

    JCheckBox jCheckBoxOverview = new JCheckBox();
    JCheckBox jCheckBoxActivities = new JCheckBox();
    JCheckBox jCheckBoxEventsFaults = new JCheckBox();
    JCheckBox jCheckBoxDetailedSpeed = new JCheckBox();
    JCheckBox jCheckBoxTechnicalData = new JCheckBox();
    JCheckBox jCheckBoxCARDDOWNLOAD = new JCheckBox();
    JCheckBox jCheckBoxSVASpecific = new JCheckBox();
    JLabel jLabelNoOfActivities= new JLabel();
    /**
     * A translation key, not display text: DownloadContent passes it through Translation for the
     * tab caption.
     */
    String title="CONTAINED_BLOCKS";
    
    /**
     * Fixed panel size in pixels, returned by getHeight, getWidth and getSize whatever the real
     * bounds are; the last check box ends at 158 plus 20, leaving 19 pixels below.
     */
    public static final int HEIGHT= 197;
    public static final int WIDTH = 422;
    

    public ContainedBlocks()
    {
        try
        {
            // Layout runs at construction, when no device master is set yet, so the final setData
            // call clears all boxes.
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
        
    void jbInit() throws Exception
    {
        int xOffset=10;
        // getSize is overridden to return the constants, so this applies 422 by 197 to the panel's
        // actual bounds.
        setSize(getSize());
        // Every box reports to actionPerformed, which uses the action command set below to find
        // which block query to re-apply.
        jCheckBoxOverview.addActionListener(this);
        jCheckBoxActivities.addActionListener(this);
        jCheckBoxEventsFaults.addActionListener(this);
        jCheckBoxDetailedSpeed.addActionListener(this);
        jCheckBoxTechnicalData.addActionListener(this);
        jCheckBoxCARDDOWNLOAD.addActionListener(this);
        jCheckBoxSVASpecific.addActionListener(this);

        jCheckBoxOverview.setActionCommand("OVERVIEW");
        jCheckBoxActivities.setActionCommand("ACTIVITIES");
        jCheckBoxEventsFaults.setActionCommand("EVENTSANDFAULTS");
        jCheckBoxDetailedSpeed.setActionCommand("DETAILEDSPEED");
        jCheckBoxTechnicalData.setActionCommand("TECHNICALDATA");
        jCheckBoxCARDDOWNLOAD.setActionCommand("CARDDOWNLOAD");
        jCheckBoxSVASpecific.setActionCommand("SVASPECIFIC");

        jCheckBoxOverview.setFont(new java.awt.Font("Dialog", 0, 12));
        jCheckBoxOverview.setText(Translation.getLocaleString("OVERVIEW"));
        // Boxes sit at x 10, each 200 by 20 pixels, with rows 23 pixels apart: 20, 43, 66, 89,
        // 112, 135 and 158.
        jCheckBoxOverview.setBounds(new Rectangle(xOffset, 20, 200, 20));
        this.setLayout(null);
        jCheckBoxActivities.setFont(new java.awt.Font("Dialog", 0, 12));
        jCheckBoxActivities.setText(Translation.getLocaleString("ACTIVITIES"));
        jCheckBoxActivities.setBounds(new Rectangle(xOffset, 43, 200, 20));
        jCheckBoxEventsFaults.setFont(new java.awt.Font("Dialog", 0, 12));
        jCheckBoxEventsFaults.setText(Translation.getLocaleString("EVENTSANDFAULTS"));
        jCheckBoxEventsFaults.setBounds(new Rectangle(xOffset, 66, 200, 20));
        jCheckBoxDetailedSpeed.setFont(new java.awt.Font("Dialog", 0, 12));
        jCheckBoxDetailedSpeed.setText(Translation.getLocaleString("DETAILEDSPEED"));
        jCheckBoxDetailedSpeed.setBounds(new Rectangle(xOffset, 89, 200, 20));
        jCheckBoxTechnicalData.setFont(new java.awt.Font("Dialog", 0, 12));
        jCheckBoxTechnicalData.setText(Translation.getLocaleString("TECHNICALDATA"));
        jCheckBoxTechnicalData.setBounds(new Rectangle(xOffset, 112, 200, 20));
        jCheckBoxCARDDOWNLOAD.setFont(new java.awt.Font("Dialog", 0, 12));
        jCheckBoxCARDDOWNLOAD.setText(Translation.getLocaleString("CARDDOWNLOAD"));
        jCheckBoxCARDDOWNLOAD.setBounds(new Rectangle(xOffset, 135, 200, 20));
        jCheckBoxSVASpecific.setFont(new java.awt.Font("Dialog", 0, 12));
        jCheckBoxSVASpecific.setText(Translation.getLocaleString("SVASPECIFIC"));
        jCheckBoxSVASpecific.setBounds(new Rectangle(xOffset,158, 200, 20));
        jLabelNoOfActivities.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabelNoOfActivities.setText(Translation.getLocaleString("NOOFACTIVITIES"));
        // The count label sits on the activities row at y 43, starting 3 pixels past the box's
        // 200-pixel width.
        jLabelNoOfActivities.setBounds(new Rectangle(xOffset+203, 43, 200, 20));
        this.add(jCheckBoxOverview, null);
        this.add(jCheckBoxActivities, null);
        this.add(jCheckBoxEventsFaults, null);
        this.add(jCheckBoxDetailedSpeed, null);
        this.add(jCheckBoxTechnicalData, null);
        this.add(jCheckBoxCARDDOWNLOAD, null);
        this.add(jCheckBoxSVASpecific, null);
        this.add(jLabelNoOfActivities, null);
        setData();
    }
    
    /**
     * A click toggles the box, so the handler immediately sets it back to whether the device
     * master has that block, or clears it when there is no device master. The action command, not
     * the source component, picks the box.
     */
    public void actionPerformed( ActionEvent actionEvent )
    {
        JCheckBox actCheckbox=null;
        boolean checked=false;
        
        if(actionEvent.getActionCommand().equals("OVERVIEW"))
        {
            if ((deviceMaster!=null) && deviceMaster.hasOverviewBlock()) checked=true;
            actCheckbox=jCheckBoxOverview;
        }
        else if (actionEvent.getActionCommand().equals("ACTIVITIES"))
        {
            if ((deviceMaster!=null) && deviceMaster.hasActivityBlocks()) checked=true;
            actCheckbox=jCheckBoxActivities;
        }
        else if (actionEvent.getActionCommand().equals("EVENTSANDFAULTS"))
        {
            if ((deviceMaster!=null) && deviceMaster.hasEventsAndFaults()) checked=true;
            actCheckbox=jCheckBoxEventsFaults;
        }
        else if (actionEvent.getActionCommand().equals("DETAILEDSPEED"))
        {
            if ((deviceMaster!=null) && deviceMaster.hasDetailedSpeed()) checked=true;
            actCheckbox=jCheckBoxDetailedSpeed;
        }
        else if (actionEvent.getActionCommand().equals("TECHNICALDATA"))
        {
            if ((deviceMaster!=null) && deviceMaster.hasTechnicalData()) checked=true;
            actCheckbox=jCheckBoxTechnicalData;
        }
        else if (actionEvent.getActionCommand().equals("CARDDOWNLOAD"))
        {
            if ((deviceMaster!=null) && deviceMaster.hasCardDownload()) checked=true;
            actCheckbox=jCheckBoxCARDDOWNLOAD;
        }
        else if (actionEvent.getActionCommand().equals("SVASPECIFIC"))
        {
            if ((deviceMaster!=null) && deviceMaster.hasSVASpecificBlock()) checked=true;
            actCheckbox=jCheckBoxSVASpecific;
        }
        actCheckbox.setSelected(checked);
    }
    
    /**
     * Replaces the device master and refreshes every box and the count label; passing null clears
     * the boxes.
     */
    public void setDownloadData(DeviceMaster devicemaster)
    {
        deviceMaster=devicemaster;
        setData();
    }
    
    /**
     * Overrides the component height with the constant, so sizing code sees 197 even before
     * layout.
     */
    public int getHeight()
    {
        return HEIGHT;
    }

    public int getWidth()
    {
        return WIDTH;
    }

    public Dimension getSize()
    {
        return new Dimension(WIDTH, HEIGHT);
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Reads all seven block flags into the boxes. The activity count is the length of
     * getAllActivities, taken only when activity blocks exist; if that call throws
     * ActivityOutOfRangeException the count stays 0. For example, 12 activities give the
     * translated label text followed by " 12".
     */
    private void setData()
    {
        if (deviceMaster!=null)
        {
            jCheckBoxOverview.setSelected(deviceMaster.hasOverviewBlock());
            jCheckBoxActivities.setSelected(deviceMaster.hasActivityBlocks());
            jCheckBoxEventsFaults.setSelected(deviceMaster.hasEventsAndFaults());
            jCheckBoxDetailedSpeed.setSelected(deviceMaster.hasDetailedSpeed());
            jCheckBoxTechnicalData.setSelected(deviceMaster.hasTechnicalData());
            jCheckBoxCARDDOWNLOAD.setSelected(deviceMaster.hasCardDownload());
            jCheckBoxSVASpecific.setSelected(deviceMaster.hasSVASpecificBlock());
            String text=Translation.getLocaleString("NOOFACTIVITIES");
            int noOfActivities=0;
            try
            {
                if (deviceMaster.hasActivityBlocks()) noOfActivities=deviceMaster.getAllActivities().length;
            } catch (ActivityOutOfRangeException ex)
            {
            }
            jLabelNoOfActivities.setText(text+" "+noOfActivities);
        }
        else
        {
            // Without a device master the boxes are cleared, but the count label keeps whatever
            // text it had.
            jCheckBoxOverview.setSelected(false);
            jCheckBoxActivities.setSelected(false);
            jCheckBoxEventsFaults.setSelected(false);
            jCheckBoxDetailedSpeed.setSelected(false);
            jCheckBoxTechnicalData.setSelected(false);
            jCheckBoxCARDDOWNLOAD.setSelected(false);
            jCheckBoxSVASpecific.setSelected(false);
        }
    }
}
