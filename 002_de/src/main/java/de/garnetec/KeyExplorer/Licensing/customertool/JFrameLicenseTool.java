/*
 * Window that turns a serial number and a choice of features into an activation key. setPassword
 * must succeed first: it builds the ActivationKey from the master file and shows only the
 * checkboxes for features that the loaded code enables. The generate button reads the serial and
 * the checkbox states and passes them to ActivationKey.getActivationKey, then shows the hex result
 * in a read-only field. Any other button command exits the JVM.
 */
package de.garnetec.KeyExplorer.Licensing.customertool;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JFrameLicenseTool extends JFrame implements ActionListener
{
    JPanel contentPane;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel = new JPanel();
    JLabel jLabelSerialNumber = new JLabel();
    JLabel jLabelActivationKey = new JLabel();
    JFormattedTextField jTextFieldSerialNumber = null;
    JTextField jTextFieldActivationKey = new JTextField();
    JButton jButtonGetActivationKey = new JButton();
    JButton jButtonClose = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * Set only by setPassword, and used by the generate handler.
     */
    ActivationKey activationKey;
    JCheckBox jCheckBoxSVA = new JCheckBox();
    JCheckBox jCheckBoxTraceBuffer = new JCheckBox();
    JCheckBox jCheckBoxCardReader = new JCheckBox();

    public JFrameLicenseTool()
    {
        try
        {
            // Closing the window ends the whole application, as the Close button does.
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            jbInit();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        contentPane = (JPanel) getContentPane();
        contentPane.setLayout(gridBagLayout1);
        setSize(new Dimension(400, 250));
        setTitle("Licensing");
        jLabelSerialNumber.setText("Serial Number:");
        jLabelActivationKey.setText("ActivationKey");
        jButtonGetActivationKey.setActionCommand("GET_ACTIVATION_KEY");
        jButtonGetActivationKey.setText("Activation Key");
        jButtonGetActivationKey.addActionListener(this);
        jButtonClose.setActionCommand("CLOSE");
        jButtonClose.setText("Close");
        jButtonClose.addActionListener(this);
        jPanel.setLayout(gridBagLayout2);
        jTextFieldActivationKey.setEditable(false);

        // No grouping separators and at most 9 integer digits, so the field's text stays a plain
        // number that Long.parseLong can read.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);
        nf.setMaximumIntegerDigits(9);
        jTextFieldSerialNumber = new JFormattedTextField(nf);
        jCheckBoxSVA.setText("SVA");
        jCheckBoxTraceBuffer.setText("SVA Trace Buffers");
        jCheckBoxCardReader.setText("Card reader");
        contentPane.add(jPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel.add(jLabelSerialNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 9, 4, 4), 0, 0));
        jPanel.add(jLabelActivationKey, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 9, 4, 9), 0, 0));
        jPanel.add(jTextFieldActivationKey, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 9, 4, 9), 0, 0));
        jPanel.add(jTextFieldSerialNumber, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 9, 4, 9), 0, 0));
        jPanel.add(jButtonGetActivationKey, new GridBagConstraints(1, 5, 1, 1, 5.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(8, 9, 4, 9), 0, 0));
        jPanel.add(jButtonClose, new GridBagConstraints(2, 5, 1, 1, 5.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(8, 9, 4, 9), 0, 0));
        jPanel.add(jCheckBoxSVA, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 9, 4, 9), 0, 0));
        jPanel.add(jCheckBoxTraceBuffer, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(4, 9, 4, 9), 0, 0));
        jPanel.add(jCheckBoxCardReader, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 9, 4, 9), 0, 0));
    }

    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();

        // Any command other than GET_ACTIVATION_KEY, in practice the Close button, ends the
        // process.
        if (cmd.equals("GET_ACTIVATION_KEY"))
        {
            // Empty or non-numeric text makes Long.parseLong throw NumberFormatException.
            long serialNumber = Long.parseLong(jTextFieldSerialNumber.getText().trim());

            // Hidden checkboxes are never selected by the user, so their features stay cleared in
            // the key.
            boolean isSVAAllowed = jCheckBoxSVA.isSelected();
            boolean isSVATraceAllowed = jCheckBoxTraceBuffer.isSelected();
            boolean isCardReaderAllowed = jCheckBoxCardReader.isSelected();

            String activation = activationKey.getActivationKey(serialNumber,
                                                               isSVAAllowed,
                                                               isSVATraceAllowed,
                                                               isCardReaderAllowed);
            jTextFieldActivationKey.setText(activation);
        }
        else
        {
            System.exit(0);
        }
    }


    /**
     * Loads from the default master file path; on a wrong password the exception propagates and
     * the checkboxes are not changed.
     */
    public void setPassword(String password) throws WrongPasswordException
    {
        activationKey = new ActivationKey(password);

        jCheckBoxSVA.setVisible(activationKey.isSVAAllowed());
        jCheckBoxTraceBuffer.setVisible(activationKey.isSVATraceBuffersAllowed());
        jCheckBoxCardReader.setVisible(activationKey.isCardReaderAllowed());
    }
}
