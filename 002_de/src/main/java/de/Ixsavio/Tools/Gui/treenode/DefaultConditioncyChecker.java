/*
 * Fallback checker each tree node starts with: weight 1 and never archived, so the node counts as
 * available and shows the not-archived icon.
 */
package de.Ixsavio.Tools.Gui.treenode;

import javax.swing.tree.TreeNode;

/**
 * Default ConditioncyChecker -> Standardwerte
 */
class DefaultConditioncyChecker
		implements ConditioncyCheckerIf {

	TreeNode treeNode;

	public DefaultConditioncyChecker(TreeNode treeNode)
	{
		this.treeNode = treeNode;
	}

	public int getWeight()
	{
		return 1;
	}

	public boolean isArchived()
	{
		return false;
	}

}
