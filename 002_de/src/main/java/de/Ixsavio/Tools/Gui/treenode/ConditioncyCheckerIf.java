package de.Ixsavio.Tools.Gui.treenode;

/**
 * ConditioncyChecker - Interface liefert Status/Gewichte für die einzelnen Knoten
 */
public interface ConditioncyCheckerIf {

	/**
	 * liefert Gewicht des Knotens
	 */
	public int getWeight();

	/**
	 * liefert true - dieser Knoten ist archiviert
	 */
	public boolean isArchived();

}
