/*
 * Declares what a tree node provider supplies to a Swing tree. It returns child MutableTreeNodes
 * when a TreePath is expanded, and an AbstractDataProvider when a path is selected or deselected;
 * both callbacks receive the hosting JDialog. It also supplies node and group names, image
 * locations, grouping labels, and archived and parsed flags used to present nodes.
 */
package de.garnetec.KeyExplorer.Interfaces;

import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.AbstractDataProvider;

import javax.swing.JDialog;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;


public interface TreeNodeRetrieverInterface {
    public abstract MutableTreeNode[] getNextTreeNodes(TreePath treePath,
        boolean hasBeenExpanded, JDialog dialog);

    public abstract AbstractDataProvider treeNodeSelected(TreePath treePath,
        boolean selected, JDialog dialog);

    public abstract String getNodeName();

  public abstract String getNodeName(boolean isLeaf);

  public abstract String getGroupNameFolder();
  public abstract String getGroupName();
  public abstract String getImageUrl();
  public abstract String getFolderImageUrl();
  public abstract String getGroupImage();

  public abstract boolean isArchived();
  public abstract boolean hasCardGroupedActivities();
  public abstract String getRootGroupImage();
  public abstract String getInterfaceName(boolean inLeaf);
  public abstract boolean isAllreadyParsed();
  public abstract String getOverallGroupingNameFolder();
  public abstract String getOverallGroupingImage();

}
