/*
 * Builds a panel with two read-only text areas, each under a label inside a titled border, that
 * show the CertificateInterface's two certificates as hex dumps. jbInit lays out both pairs, then
 * setText fills the border title and the labels from the TranslationInterface. When there is none,
 * the keys themselves are shown. setText can be called again to re-translate.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Common;

import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.Interfaces.CertificateInterface;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Shows two certificates (e.g. member state and equipment certificate) as hex dump.
 * Subclasses name them in setText().
 */
public class JPanelCertificates extends AbstractDataPanel {
    protected TranslationInterface translationInterface = null;
    protected CertificateInterface certificateInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel1 = new JPanel(new GridBagLayout());
    protected TitledBorder border4 = PanelRows.createBorder("CERTIFICATES");
    protected JLabel jLabel1 = new JLabel();
    protected JLabel jLabel2 = new JLabel();
    JTextArea jTextArea1 = new JTextArea();
    JTextArea jTextArea2 = new JTextArea();

    public JPanelCertificates(TranslationInterface translationInterface, CertificateInterface certificateInterface) {
        try {
            this.translationInterface = translationInterface;
            this.certificateInterface = certificateInterface;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanel1.setBorder(border4);
        addCertificate(jLabel1, jTextArea1, certificateInterface.getCertificate1(), 0);
        // Each certificate takes two grid rows, label above its area: rows 0 to 1 and 2 to 3.
        addCertificate(jLabel2, jTextArea2, certificateInterface.getCertificate2(), 2);
        PanelRows.addPanel(this, jPanel1, 0, 1.0, GridBagConstraints.HORIZONTAL);
        setText();
    }

    private void addCertificate(JLabel label, JTextArea textArea, byte[] certificate, int row) {
        label.setFont(GlobalGuiParameters.LABEL_FONT);
        textArea.setFont(GlobalGuiParameters.DIALOG_FONT);
        textArea.setEditable(false);
        // Six rows high; longer dumps scroll.
        textArea.setRows(6);
        textArea.setText(toHex(certificate));
        jPanel1.add(label, new GridBagConstraints(0, row, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
        jPanel1.add(new JScrollPane(textArea), new GridBagConstraints(0, row + 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
    }

    /**
     * Hex dump, 32 bytes a line
     */
    protected static String toHex(byte[] data) {
        StringBuffer retVal = new StringBuffer();
        for (int i = 0; (data != null) && (i < data.length); i++) {
            // Masking with 0xFF maps a negative byte to 0 to 255, so -1 prints as FF.
            retVal.append(String.format("%02X", new Object[] {new Integer(data[i] & 0xFF)}));
            // A line break follows every 32nd byte, a space every other, and trim drops the last
            // separator. Example: {0x0A, -1} gives "0A FF"; null or empty gives an empty string.
            retVal.append(((i % 32) == 31) ? "\n" : " ");
        }
        return retVal.toString().trim();
    }

    public void setText() {
        border4.setTitle(PanelRows.getText(translationInterface, "CERTIFICATES"));
        jLabel1.setText(PanelRows.getText(translationInterface, "CERTIFICATE_1"));
        jLabel2.setText(PanelRows.getText(translationInterface, "CERTIFICATE_2"));
    }
}
