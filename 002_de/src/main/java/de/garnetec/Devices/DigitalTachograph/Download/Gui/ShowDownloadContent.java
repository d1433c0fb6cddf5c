/*
 * Dialog that shows a DownloadContent for a device master above an Ok button that hides it. jbInit
 * measures the window insets, places the content and button with absolute bounds, and sizes the
 * dialog. setCenter then positions the dialog from those stored sizes, so it must come after
 * construction. The frame constructor shows the dialog at once; the others wait for executeDialog.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Gui;

import de.garnetec.Devices.DigitalTachograph.Download.Gui.Common.DownloadContent;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class ShowDownloadContent extends JDialog implements ActionListener
{
    private int startX=0;
    private int startY=0;
    /**
     * Outer dialog size computed by jbInit and read by setCenter.
     */
    private int width=0;
    private int height=0;
    JButton okButton = new JButton( "Ok" );
    DownloadContent downloadContent=null;
    DeviceMaster deviceMaster=null;

    public ShowDownloadContent( Frame frame, String title, boolean modal, DeviceMaster devicemaster )
    {
        super( frame, title, modal );
        deviceMaster=devicemaster;
        downloadContent=new DownloadContent(deviceMaster);
        try
        {
            jbInit();
            setVisible( true );
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public ShowDownloadContent( JDialog dialog, String title, boolean modal, DeviceMaster devicemaster )
    {
        super( dialog, title, modal );
        deviceMaster=devicemaster;
        downloadContent=new DownloadContent(deviceMaster);
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public ShowDownloadContent(DeviceMaster devicemaster)
    {
        // Delegates to the dialog constructor with no owner, an empty title and no modality, so
        // nothing is shown until executeDialog.
        this( (JDialog)null, "",false, devicemaster);
    }

    
    private void jbInit() throws Exception
    {
        // shown non-modal for a moment so that the insets are known
        boolean modal=isModal();
        setModal(false);
        setVisible(true);
        Insets insets = getInsets();
        
        int jFrameHeight = insets.top+insets.bottom;
        int jFrameWidth  = insets.left+insets.right;
        
        getContentPane().setLayout(null);
        
        // hide again and restore the modality
        setVisible(false);
        setModal(modal);                
        
        downloadContent.setVisible(true);
        
        
        // The content still has its x of 10 from DownloadContent here, so with a 509 by 295 panel
        // the button lands at 409, 314, right-aligned under it.
        okButton.setBounds( downloadContent.getWidth()-100, downloadContent.getHeight()+(int)downloadContent.getLocation().getX()+9, 100, 20);
        okButton.addActionListener(this);
        okButton.setActionCommand("OK");
        okButton.setVisible(true);

        downloadContent.setLocation(10,0);
        
        getContentPane().add(downloadContent);
        getContentPane().add( okButton);

        width = downloadContent.getWidth()+ jFrameWidth+10;
        // Height adds the insets and 48 pixels below the content for the button row.
        height= downloadContent.getHeight() + jFrameHeight + 19+ 20+9;
        setBounds(0,0,width, height);
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        if (actionEvent.getActionCommand().equals("OK"))
        {
            setVisible(false);
        }
        
    }
    
    public void setCenter(Point point)
    {
        startX = (int)(point.getX() - width/2);
        startY = (int)(point.getY() - height/2);
        // Negative results are clamped so the dialog never starts off the top or left edge; for
        // example, width 529 centred on x 200 gives -64, which is moved to 0.
        startX = ( startX<0? 0:startX ) ;
        startY = ( startY<0? 0:startY ) ;
        
        setLocation(startX, startY );
    }
    
    public void executeDialog()
    {
        setVisible(true);
    }
    
    public void setColor(Color fgcolor, Color bgcolor)
    {
        okButton.setForeground( fgcolor );
        okButton.setBackground( bgcolor );
    }
    
}
