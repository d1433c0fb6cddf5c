/*
 * Concrete dialog base that points the inherited control parser at one fixed XML file; its tab and
 * init methods do nothing.
 */
package de.Ixsavio.Tools.GuiParser.Control;

import de.Ixsavio.Exceptions.KipasException;

public class DialogBaseImpl 
extends DialogBaseImplementation
{

	public DialogBaseImpl() {
	  String datei = "C:\\Programme\\KIPAS20\\13\\PruefnachweisCtrl.xml";
	  controlParser.setXmlFile(datei);
	}

	public void enableTabs (int i, boolean b){};

	public void enableAllTabs (boolean b){};

	public void initDialog()throws KipasException {}

}
