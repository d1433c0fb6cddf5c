/*
 * Shows a read-only-style key configuration view for one drive inside a fixed-size dialog with an
 * OK button that hides it. Both constructors store the drive before calling jbInit, because the
 * view is built from it there. Any exception during setup is only printed, so the dialog may open
 * partly built. Background changes are forwarded to the view once it exists.
 */
package de.garnetec.DownloadKey.KeyConfig;

import de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.KeyConfigView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <p>Title: DownloadKey Configurator</p>
 * <p>Description: The DownloadKey Configurator for key configuration</p>
 */

public class KeyConfigViewDialog extends JDialog implements ActionListener {
    KeyConfigView keyConfigView = null;
    /**
     * Supplies the localized texts used for the view title and the OK button label.
     */
    Global global = Global.getInstance();
    String drive = "";
    JPanel jPanel1 = new JPanel();
    JButton jButtonOK = new JButton();


    public KeyConfigViewDialog( Frame owner, String title, boolean modal, String drive ) {
        super( owner, title, modal );
        try {
            this.drive = drive;
            jbInit();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }


    //Construct the dialog
    public KeyConfigViewDialog( String drive ) {
        // Uses the no-argument JDialog constructor, so the dialog has no owner, title or modality.
        try {
            this.drive = drive;
            jbInit();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        final int WIDTH = 600;
        final int HEIGHT = 500;

        keyConfigView = new KeyConfigView( drive,
                global.getString( "NAM_APP_INFO" ) + KeyConfigViewApplet.KEYCONFIGURATION_VER );

        Dimension dim = keyConfigView.getPreferredSize();

        // Centers the view's preferred size in the 600 by 500 area; a preferred width of 568 gives
        // (600 - 568) / 2 = 16.
        int xPos = ( WIDTH - dim.width ) / 2;
        int yPos = ( HEIGHT - dim.height ) / 2;

        getContentPane().setLayout(null);
        // Grows the window by its insets so the content area keeps the full 600 by 500 pixels.
        this.setBounds(xPos, yPos, WIDTH + getInsets().left + getInsets().right, HEIGHT + getInsets().top + getInsets().bottom + 23 );

        keyConfigView.setBounds(new Rectangle(10, 10, 568, 431));
        jPanel1.setBounds(new Rectangle(10, 458, 568, 25));
        jPanel1.setLayout(null);
        jButtonOK.setBounds(new Rectangle(468, 0, 100, 25));
        jButtonOK.setActionCommand("OK");
        jButtonOK.setText(Global.getInstance().getString("NAM_OK"));
        getContentPane().add(keyConfigView, null);
        getContentPane().add(jPanel1, null);
        jButtonOK.addActionListener(this);
        jPanel1.add(jButtonOK, null);

        keyConfigView.setBackground(this.getBackground());
        // Replaces the 10, 10 position set above, so the view ends up at the centered offsets.
        keyConfigView.setLocation(xPos, yPos);

    }

    // Hide the dialog when OK is pressed
    public void actionPerformed(ActionEvent actionEvent) {
        // Only hides the dialog, so it can be shown again without rebuilding the view.
        if (actionEvent.getActionCommand().equals("OK"))
            this.setVisible(false);
    }

    public void setBackground(Color color) {
        super.setBackground(color);
        if( keyConfigView != null ) // JDialog's constructor sets the background before the view exists
            keyConfigView.setBackgroundColor( color );
    }
}
