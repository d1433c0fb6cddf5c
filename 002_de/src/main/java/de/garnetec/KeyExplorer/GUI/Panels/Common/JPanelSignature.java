/*
 * Shows the SignatureInterface's signature as a read-only hex dump in a titled panel, formatted by
 * JPanelCertificates.toHex with 32 bytes a line.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Common;

import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.Interfaces.SignatureInterface;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Shows the signature of a data block as hex dump.
 */
public class JPanelSignature extends AbstractDataPanel {
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel1 = new JPanel(new GridBagLayout());
    TitledBorder titledBorder1 = PanelRows.createBorder("SIGNATURE");
    JTextArea jTextAreaSignature = new JTextArea();

    public JPanelSignature(TranslationInterface translationInterface, SignatureInterface signatureInterface) {
        try {
            this.translationInterface = translationInterface;
            jbInit();
            // Filled after jbInit; a failure in either step is only logged, leaving the area empty
            // or the panel partly built.
            jTextAreaSignature.setText(JPanelCertificates.toHex(signatureInterface.getSignature()));
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanel1.setBorder(titledBorder1);
        jTextAreaSignature.setFont(GlobalGuiParameters.DIALOG_FONT);
        jTextAreaSignature.setEditable(false);
        jPanel1.add(jTextAreaSignature, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
        // Horizontal fill only, so the panel widens with its parent but keeps its own height.
        PanelRows.addPanel(this, jPanel1, 0, 1.0, GridBagConstraints.HORIZONTAL);
        setText();
    }

    /**
     * Can be called again to re-translate the title; without a TranslationInterface the key itself
     * is shown.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "SIGNATURE"));
    }
}
