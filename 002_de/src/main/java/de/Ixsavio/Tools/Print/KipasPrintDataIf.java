package de.Ixsavio.Tools.Print;

import de.Ixsavio.Tools.Interfaces.ValueGetterIF;

/**
 *	Schnittstelle für Populationsmöglichkeit der Print-Felder
 */

public interface KipasPrintDataIf {
	/** 
	 *	Füllt die Labels des Print-Objekts 
	 *	mit im Eintrag <code>valueGetters</code> stehenden Werten.
	 *	@param print Print-Objekt, dessen Labels gefüllt werden.
	 *	@param valueGetters Werte, die auf die Label geschrieben werden.
	 *	@param keyNames Schlüsselnamen.
	 */ 
	public boolean setData(KipasPrint print,ValueGetterIF[] valueGetters,String[] keyNames);
	
}
