/*
 * Password prompt with Logon and Cancel buttons. Showing the dialog clears the logon flag; either
 * button sets or clears it and hides the dialog. After it closes, the caller reads isLogonSelected
 * and then getPassword.
 */
package de.garnetec.KeyExplorer.Licensing.customertool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * The dialog is its own listener for both buttons, told apart by action command.
 */
public class JDialogPassword extends JDialog implements ActionListener
{

    JPanel panel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabelPassword = new JLabel();
    JPasswordField jPasswordField1 = new JPasswordField();
    JButton jButtonCancel = new JButton();
    JButton jButtonLogon = new JButton();
    /**
     * True only when Logon was the last button pressed since the dialog was last shown.
     */
    boolean isLogonSelected = false;


    public JDialogPassword(Frame frame, String sTitle, boolean bModel)
    {
        super(frame, sTitle, bModel);
        try
        {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
            pack();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Non-modal dialog owned by a new, unshown Frame.
     */
    public JDialogPassword()
    {
        this(new Frame(), "JDialogPassword", false);
    }

    private void jbInit() throws Exception
    {
        panel1.setLayout(gridBagLayout1);
        jLabelPassword.setText("Password");
        jButtonCancel.setActionCommand("CANCEL");
        jButtonCancel.addActionListener(this);
        jButtonCancel.setText("Cancel");
        jButtonLogon.setActionCommand("LOGON");
        jButtonLogon.setText("Logon");
        jButtonLogon.addActionListener(this);
        this.getContentPane().add(panel1);
        panel1.add(jLabelPassword, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 9, 4, 9), 0, 0));
        panel1.add(jPasswordField1, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 9, 4, 9), 0, 0));
        panel1.add(jButtonLogon, new GridBagConstraints(1, 1, 1, 1, 5.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(9, 9, 4, 9), 0, 0));
        panel1.add(jButtonCancel, new GridBagConstraints(2, 1, 1, 1, 5.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(9, 9, 4, 9), 0, 0));
    }

    /**
     * Resetting on show means an earlier Logon is not reported after the dialog is opened again
     * and closed by other means.
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            isLogonSelected = false;
        }

        super.setVisible(visible);
    }

    /**
     * Any command other than LOGON counts as cancel.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("LOGON"))
        {
            isLogonSelected = true;
        }
        else
        {
            isLogonSelected = false;
        }

        setVisible(false);
    }


    public boolean isLogonSelected()
    {
        return isLogonSelected;
    }


    /**
     * Leading and trailing whitespace is removed before the password is returned.
     */
    public String getPassword()
    {
        return ((new String(jPasswordField1.getPassword())).trim());
    }
}
