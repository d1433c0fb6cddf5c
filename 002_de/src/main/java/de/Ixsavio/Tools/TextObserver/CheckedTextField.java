/*
 * Swing text field backed by an OwnDocument, which filters what is typed. documentFactory builds
 * new rule sets and setDocument installs them, and the kept reference lets getLen and setObserver
 * reach the active document.
 */
package de.Ixsavio.Tools.TextObserver;

import de.Ixsavio.Tools.Interfaces.CheckedTextFieldIf;
import de.Ixsavio.Tools.Interfaces.OwnDocumentIF;
import de.Ixsavio.Tools.Interfaces.TextFieldObserverIf;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
Textfeld, dessen Eingaben über ein eigenes Dokument geprüft werden.
*/

public class CheckedTextField extends JTextField implements CheckedTextFieldIf {
	private OwnDocument document;

	/**
	 * JTextField sets the column count before calling createDefaultModel, so the count also
	 * becomes the character limit: new CheckedTextField(10) accepts at most 10 characters.
	 */
	public CheckedTextField(int spalten) {
		super (spalten);
	}
	
	public CheckedTextField() {
		// 99999 is the value OwnDocument treats as no limit.
		this(99999);
	}
	
	public CheckedTextField(OwnDocument ownDocument) {
		super(ownDocument, "", 99999);
		document = ownDocument;
	}
	
	
	/**
	 * Runs inside the JTextField constructor; the document field has no initializer, so this
	 * assignment survives the rest of construction.
	 */
	protected Document createDefaultModel() {
		OwnDocument ownDocument = new OwnDocument(getColumns());
		document = ownDocument;
		return ownDocument;
	}	
	
	/**
	 * The factories only build a document; it takes effect once passed to setDocument.
	 */
	public OwnDocumentIF documentFactory (int maxChars, String validChars, boolean upCase){
		return new OwnDocument(maxChars, validChars, upCase);
	}
	public OwnDocumentIF documentFactory (int maxChars, String validChars){
		return new OwnDocument(maxChars, validChars);
	}
	public OwnDocumentIF documentFactory (int maxchars, String validchars, String invalidchars){
		return new OwnDocument(maxchars, validchars, invalidchars);
	}
	public OwnDocumentIF documentFactory (String validchars){
		return new OwnDocument (99999, validchars);
	}
	public OwnDocumentIF documentFactory(int maxchars, String validchars, String invalidchars, boolean url) {
		return new OwnDocument (maxchars, validchars, invalidchars, url);
	}
	/**
	 * The argument must be an OwnDocument or the cast fails; the inherited setDocument(Document)
	 * would not update the kept reference.
	 */
	public void setDocument(OwnDocumentIF _ownDocument) {
		super.setDocument((Document)_ownDocument);
		document = (OwnDocument)_ownDocument;
	}
	@Override
	public void setLen(int _changedVal) {
	}

	@Override
	public void setArt(int _changedVal) {
	}

	@Override
	public void setPattern(String _changedVal) {
	}

	@Override
	public int getLen() {
		return document.maxchars;
	}

	@Override
	public int getArt() {
		return 0;
	}

	@Override
	public String getPattern() {
		return "";
	}
	
	public void setObserver (TextFieldObserverIf observer) {
		if (document != null) {
			document.setObserver(observer);
		}
	}

	
}
