/*
 * Limits a text document to a fixed number of characters by cutting each insert down to the room
 * that is left.
 */
package de.Ixsavio.Tools.GuiParser;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LimitedSizeDocument extends PlainDocument {

	private int size;

	public LimitedSizeDocument(int size) {
		this.size = size;
	}

	public void insertString(int offs, String str, AttributeSet attributes)
			throws BadLocationException {

		if (str == null)
			return;

		// A null string or a document that is already full makes the insert a silent no-op.
		if ((getLength() < size)) {

			// verbleibenden Platz ermitteln
			int spaceLeft = size - getLength();

			// For example, with size 10, length 7 and insert "abcde", spaceLeft is 3, so only
			// "abc" is inserted.
			if (spaceLeft > str.length())
				spaceLeft = str.length();

			// nur so viele zeichen anfügen, wie noch platz ist
			super.insertString(offs, str.substring(0, spaceLeft), attributes);

			return;
		}
	}
}
