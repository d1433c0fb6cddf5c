/*
 * Abstract TextFieldObserverIf base with an empty observe for subclasses to override.
 */
package de.Ixsavio.Tools.TextObserver;

import de.Ixsavio.Tools.Interfaces.TextFieldObserverIf;

import javax.swing.text.PlainDocument;

abstract class OwnTextFieldObserver    implements TextFieldObserverIf {

public void observe (PlainDocument _doc) {
	
}
}
