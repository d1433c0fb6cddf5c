/*
 * Tree node that picks one of three icons from the status its checker reports and keeps an
 * availability flag that can move up the tree. getImage and setConditioncyChecker treat a positive
 * checker weight as available. Insert and remove recompute the node itself, and a checker change
 * recomputes its parent, through processWeightChange. That method derives the flag from the
 * children and then moves on to its own parent. The chain passes only between
 * EpsilonMutableTreeNode instances, and only while the sending node has propagateChanges set.
 */
package de.Ixsavio.Tools.Gui.treenode;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p>
 * Titel: EpsilonMutableTreeNode
 * </p>
 * <p>
 * Beschreibung: Standard-Baumknoten für Epsilon Projekt
 * </p>
 */
public class EpsilonMutableTreeNode
		extends DefaultMutableTreeNode
		implements MutableTreeNode {

	static final long serialVersionUID = -6803159439231523474L;
	ImageIcon iconImageNotArchived = null;

	ImageIcon iconImageArchived = null;

	ImageIcon iconImageDisabled = null;

	boolean propagateChanges = false;

	/**
	 * Replaced through setConditioncyChecker.
	 */
	ConditioncyCheckerIf checker = new DefaultConditioncyChecker(this);
	/**
	 * Makes processWeightChange use the node's own checker weight even when it has children;
	 * insert recomputes only when such a child is added.
	 */
	boolean hasToCalculate = false;

	/**
	 * Cached availability, refreshed by getImage, setConditioncyChecker and processWeightChange
	 * and read by parents through hasAvailableElements.
	 */
	boolean isAvail = true;

	/**
	 * Leaves all icons null and propagation off.
	 */
	protected EpsilonMutableTreeNode()
	{

	}

	public EpsilonMutableTreeNode(ImageIcon iconImageArchived, ImageIcon iconImageNotArchived,
			ImageIcon iconImageDisabled, boolean propagateChanges)
	{
		setData(iconImageArchived, iconImageNotArchived, iconImageDisabled, propagateChanges);
	}

	public EpsilonMutableTreeNode(Object userObject, ImageIcon iconImageArchived, ImageIcon iconImageNotArchived,
			ImageIcon iconImageDisabled, boolean propagateChanges)
	{
		super(userObject);
		setData(iconImageArchived, iconImageNotArchived, iconImageDisabled, propagateChanges);
	}

	public EpsilonMutableTreeNode(Object userObject, boolean allowsChildren, ImageIcon iconImageArchived,
			ImageIcon iconImageNotArchived, ImageIcon iconImageDisabled, boolean propagateChanges)
	{
		super(userObject, allowsChildren);
		setData(iconImageArchived, iconImageNotArchived, iconImageDisabled, propagateChanges);
	}

	private void setData(ImageIcon iconImageArchived, ImageIcon iconImageNotArchived, ImageIcon iconImageDisabled,
			boolean propagateChanges)
	{
		this.iconImageArchived = iconImageArchived;
		this.iconImageNotArchived = iconImageNotArchived;
		this.iconImageDisabled = iconImageDisabled;
		this.propagateChanges = propagateChanges;
	}

	public ImageIcon getImage()
	{
		/*
		 * Bild richtet sich nach Status des Knotens
		 */
		isAvail = checker.getWeight() > 0;

		// A weight of 0 or below selects the disabled icon whatever the archive state.
		if (isAvail)
		{
			if (checker.isArchived())
			{
				return iconImageArchived;
			}
			else
			{
				return iconImageNotArchived;
			}
		}
		else
		{
			return iconImageDisabled;
		}
	}

	/**
	 * Dieser Knoten hat einen Prüfer, der den Status dynamisch liefert
	 * 
	 * @param checker
	 */
	public void setConditioncyChecker(ConditioncyCheckerIf checker)
	{
		this.checker = checker;

		/*
		 * bei Prüfersetzung den Knoten neu belegen
		 */
		isAvail = checker.getWeight() > 0;

		/*
		 * den neuen Wert nach oben propagieren
		 */
		MutableTreeNode parent = (MutableTreeNode) this.getParent();
		// Without a parent, null is passed and nothing propagates.
		propagateNewWeight(parent);
	}

	@Override
	public void insert(MutableTreeNode child, int index)
	{
		super.insert(child, index);
		// Other kinds of children, or ones without the calculate flag, are inserted without
		// recomputation.
		if (child instanceof EpsilonMutableTreeNode)
		{
			if (((EpsilonMutableTreeNode) child).hasToCalculate)
			{
				/*
				 * den neuen Wert nach oben propagieren
				 */
				propagateNewWeight(this);
			}
		}
	}

	public void setCalculate(boolean hasToCalculate)
	{
		this.hasToCalculate = hasToCalculate;
	}

	public boolean isCalculationPossible()
	{
		return hasToCalculate;
	}

	@Override
	public void remove(int index)
	{
		// The child is fetched first, because after super.remove the index no longer points at it.
		TreeNode child = this.getChildAt(index);
		super.remove(index);
		if (child instanceof EpsilonMutableTreeNode)
		{
			/*
			 * den neuen Wert nach oben propagieren
			 */
			propagateNewWeight(this);
		}
	}

	@Override
	public void remove(MutableTreeNode node)
	{
		// The recomputation runs before super.remove, so the node being removed is still among the
		// children while availability is derived.
		if (node instanceof EpsilonMutableTreeNode)
		{
			/*
			 * den neuen Wert nach oben propagieren
			 */
			propagateNewWeight(this);
		}
		super.remove(node);
	}

	public void processWeightChange()
	{

		/*
		 * Knoten belegen
		 */
		boolean isAvail = (this.getChildCount() == 0) && (checker.getWeight() > 0);
		// A leaf's flag comes from its own positive weight; with children it starts false and the
		// loop ends at the first check that sets it. Children reporting false, true, false stop it
		// after the second.
		for (int i = 0; (i < this.getChildCount()) && (!isAvail); i++)
		{
			if (hasToCalculate)
			{
				isAvail |= ((checker.getWeight() > 0) ? true : false);
			}
			else
			{
				TreeNode node = this.getChildAt(i);
				if (node instanceof EpsilonMutableTreeNode)
				{
					isAvail |= ((EpsilonMutableTreeNode) node).hasAvailableElements();
				}
			}
		}

		// The local shadows the field, so the field changes only once the loop is done.
		this.isAvail = isAvail;

		/*
		 * den neuen Wert nach oben propagieren
		 */
		propagateNewWeight((MutableTreeNode) this.getParent());
	}

	public boolean hasAvailableElements()
	{
		return this.isAvail;
	}

	/**
	 * A null parent or another node type ends the chain, as does propagateChanges being false on
	 * this node.
	 */
	private void propagateNewWeight(MutableTreeNode parent)
	{
		if ((parent != null) && (parent instanceof EpsilonMutableTreeNode))
		{
			if (propagateChanges)
			{
				((EpsilonMutableTreeNode) parent).processWeightChange();
			}
		}

	}

	/**
	 * Recomputes this node and, while propagation is on, its ancestors.
	 */
	public void checkStatus()
	{
		processWeightChange();
	}
}
