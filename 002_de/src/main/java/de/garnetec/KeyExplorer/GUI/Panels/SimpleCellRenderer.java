/*
 * Renders tree cells by letting the default Swing renderer set text, colours and the standard
 * icon, then swapping the icon for one looked up by the node's folder URL, but only when that
 * lookup yields an icon of positive width.
 */
package de.garnetec.KeyExplorer.GUI.Panels;

import de.garnetec.KeyExplorer.GUI.GlobalImageHandling;
import de.garnetec.KeyExplorer.Model.TreeNodes.KeyExplorerTreeNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer of the viewer: folders, vehicles and downloads get the image
 * their node names (KeyExplorerTreeNode.getFolderUrl()), other nodes the default icons.
 */
public class SimpleCellRenderer extends DefaultTreeCellRenderer {
    JPanelBaseTree jPanelBaseTree;

    public SimpleCellRenderer(JPanelBaseTree jPanelBaseTree) {
        this.jPanelBaseTree = jPanelBaseTree;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        // The superclass call comes first, so any node that gets no image of its own keeps the
        // default folder or leaf icon.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof KeyExplorerTreeNode) {
            String url = ((KeyExplorerTreeNode) value).getFolderUrl();
            // An empty URL skips the lookup altogether.
            ImageIcon icon = (url.length() > 0) ? GlobalImageHandling.getInstance().getIcon(url) : null;
            if ((icon != null) && (icon.getIconWidth() > 0)) {
                setIcon(icon);
            }
        }
        // The renderer returns itself, and Swing paints it for each cell in turn.
        return this;
    }
}
