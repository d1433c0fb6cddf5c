/*
 * Shows one titled table of specific conditions inside a grid-bag layout. The table and scroll
 * pane are inherited from AbstractTablePanel. setText fills the border title from its translation
 * key.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Shows the specific conditions (out of scope, ferry/train) of the selected period.
 */
public class JPanelActivitesSpecificConditions extends AbstractTablePanel {
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelTable = new JPanel(new GridBagLayout());
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_SPECIFIC_CONDITIONS");

    public JPanelActivitesSpecificConditions() {
        this(null);
    }

    /**
     * Exceptions from building the layout are caught and shown in the log viewer, so construction
     * never fails but the panel may be incomplete.
     */
    public JPanelActivitesSpecificConditions(TranslationInterface translationInterface) {
        try {
            this.translationInterface = translationInterface;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanelTable.setBorder(titledBorder1);
        // The inherited table must be in the inherited scroll pane before that pane is added to
        // the titled panel, which is then added to this panel.
        jScrollPane1.getViewport().add(jTable1);
        PanelRows.addPanel(jPanelTable, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelTable, 0, 1.0, GridBagConstraints.BOTH);
        setText();
    }

    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_SPECIFIC_CONDITIONS"));
    }
}
