/*
 * Builds the main viewer as a horizontal split pane, with the tree panel on the left and the data
 * panel on the right. The data panel is created first and handed to the tree panel, so the tree
 * can reach it when a node is chosen.
 */
package de.garnetec.KeyExplorer.GUI.Panels;

import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.FileDataModel.FileDataModel;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The viewer: the tree of the downloads and card files on the left, the data of
 * the selected node with the button bar on the right.
 */
public class JPanelKeyExplorer extends JPanel {
    TranslationInterface translationInterface;
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JPanelBaseData jPanelBaseData;
    JPanelBaseTree jPanelBaseTree;

    /**
     * An exception while creating either child panel or laying them out goes to the log viewer
     * instead of propagating. The constructor still returns, but the panel may be left empty.
     */
    public JPanelKeyExplorer(TranslationInterface translationInterface, FileDataModel fileDataModel, JDialog parent) {
        try {
            this.translationInterface = translationInterface;
            jPanelBaseData = new JPanelBaseData(translationInterface);
            jPanelBaseTree = new JPanelBaseTree(fileDataModel, jPanelBaseData, parent);
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jSplitPane1.setLeftComponent(jPanelBaseTree);
        jSplitPane1.setRightComponent(jPanelBaseData);
        // The tree side starts 250 pixels wide.
        jSplitPane1.setDividerLocation(250);
        this.add(jSplitPane1, BorderLayout.CENTER);
    }
}
