package com.lorvetro.dialog;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Field document that accepts any character but no more than the given number of characters.
 * Input past the limit is cut off.
 */
public final class LengthLimitedDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;
	private final int maxLength;

	public LengthLimitedDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		int room = maxLength - getLength();
		if (room <= 0) {
			return;
		}
		super.insertString(offs, str.length() > room ? str.substring(0, room) : str, a);
	}
}
