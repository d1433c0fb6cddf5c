/*
 * PlainDocument that filters and caps text as it is inserted. insertString upper-cases if
 * configured, drops with a beep each character missing from validChars or present in invalidChars,
 * inserts the rest, then trims anything beyond maxchars, where 99999 means no cap. Both insert and
 * remove pass this document to the observer given by setObserver after the change.
 */
package de.Ixsavio.Tools.TextObserver;

import de.Ixsavio.Tools.Interfaces.OwnDocumentIF;
import de.Ixsavio.Tools.Interfaces.TextFieldObserverIf;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
	Eigenes Dokument mit Prüfmethoden
*/
class OwnDocument extends PlainDocument implements OwnDocumentIF{
	public int maxchars = 99999;
	private boolean upcase = false;
	private String validChars = null;
	private boolean url = false;
	private String invalidChars = null;
	private TextFieldObserverIf observer = null;
	
	public OwnDocument(int _maxchars, String _validChars, boolean _upcase) {
		super();
		maxchars = _maxchars;
		validChars = _validChars;
		upcase = _upcase;
	}
	public OwnDocument(int _maxchars, String _validChars) {
		this(_maxchars, _validChars, false);
	}
	public OwnDocument(int _maxchars, String _validChars, String _invalidChars) {
		this(_maxchars,_validChars,false);
		invalidChars = _invalidChars;
	}
	public OwnDocument(int _maxchars, String _validchars, String _invalidchars, boolean _url){
		this(_maxchars, _validchars, false);
		invalidChars = _invalidchars;
		url = _url;
	}
	public OwnDocument(){
		this(99999, null, false);	
	}
	public OwnDocument(int _maxchars){
		this(_maxchars, null, false);	
	}
	public OwnDocument(String _validchars){
		this(99999, _validchars, false);
	}
	public void setObserver(TextFieldObserverIf _observer){
		observer = _observer;
	}
	@Override
	public void remove(int offs,int len) throws BadLocationException {
		super.remove(offs,len);
		if (observer != null) {
			observer.observe(this);
		}
	}
	public void setInvalidCharactes(String _invalidChars){
		invalidChars = _invalidChars;
	}
	public void setValidCharacters(String validChars){
		this.validChars = validChars;
	}
	public void setUrl(boolean _url){
		url = _url;
	}
	@Override
	 public void insertString(int offset,String str,AttributeSet a) throws BadLocationException {
		boolean invalid = false;
		if (str == null){
			return;
		}
		// Upper-casing happens before the checks, so validChars must list upper-case letters for
		// letters to pass.
		if (upcase) {
			str = str.toUpperCase();
		}
		for (int i = 0; i < str.length(); i++) {
			// Each character is judged on its own: with validChars "0123456789", inserting "1a2"
			// keeps "12".
			if (validChars != null) {
				if (validChars.indexOf(str.charAt(i)) == -1) {
					invalid = true;
				}
				else {
					invalid = false;
				}
				
			}
			if (invalidChars != null) {
				if (invalidChars.indexOf(str.charAt(i)) != -1) {
					invalid = true;
				}
				else if (validChars == null) {
					invalid = false;
				}
			}
			if (invalid) {
				Toolkit.getDefaultToolkit().beep();
				try {
					// Removing the character shifts the next one to index i, hence the decrement.
					str = str.substring(0,i)+str.substring(i+1);
					i --;	
				}
				catch (Exception e) {
					int z = 0;
				}
			}
		}
		
		// Geprüften String rausschreiben und überlangen Rest wieder entfernen
		super.insertString(offset,str ,a);
		// Trims the tail of the inserted text: maxchars 5, content "abc", inserting "defg" at 3
		// gives length 7, so remove(5, 2) leaves "abcde".
		if (maxchars != 99999) {
			int zulang = getLength()-maxchars;
			if (zulang > 0) {
				// This goes through the overridden remove, so the observer is notified here as
				// well as below.
				remove(offset+str.length()-zulang,zulang);
				Toolkit.getDefaultToolkit().beep();
			}
		}
		if (observer != null) {
			observer.observe(this);
		}
	 }		
}
