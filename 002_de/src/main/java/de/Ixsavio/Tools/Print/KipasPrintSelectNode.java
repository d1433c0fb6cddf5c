package de.Ixsavio.Tools.Print;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 *	Node-Selektions-Logik für die Dokument-Traversierung.
 */
class KipasPrintSelectNode implements NodeFilter {
	public String selectParentNodeName = null;	// Name des übergeordneten Knotens
	public int    selectNodeType = Node.TEXT_NODE;	// Knotentyp dieses Knotens. Standardmäßig wird ein Text-Knoten erwartet.

	/**
	 *	Knoten, der für unser Dokument interessant ist.
	 *	@param n 	Betrachteter Knoten
	 *	@return		Wenn der Knoten vom Typ <code>selectNodeType</code> ist und entweder der Vaterknoten nicht festgelegt wurde
	 *				oder der Name des Vaterknotens in <code>selectParentNodeName</code> enthalten ist, so
	 *				wird der Knoten akzeptiert, sonst übersprungen.
	 *	
	 */
	public short acceptNode (Node n) {
		if (n.getNodeType()==selectNodeType) {
			if (selectParentNodeName == null) {
				return NodeFilter.FILTER_ACCEPT;			
			}
			else {
				Node p = n.getParentNode();
				// Substring match: the parent's name only has to occur somewhere in
				// selectParentNodeName, so several names can be listed in one string.
				if (selectParentNodeName.indexOf(p.getNodeName())>=0) {
					return NodeFilter.FILTER_ACCEPT;			
				}
			}
		}
		// SKIP rather than REJECT, so a TreeWalker still visits this node's children.
		return NodeFilter.FILTER_SKIP;
	}
}
