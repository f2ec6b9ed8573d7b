package com.lorvetro.dialog;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <code>DecimalPointDocument</code> allows at most three points in the
 * document and no further point when the text starts with one.
 */
public final class DecimalPointDocument extends PlainDocument {
	private static final long serialVersionUID = -4845962131002781697L;

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str.equals(".")) {
			String zeichenkette = super.getText(0, super.getLength());

			int pointCount = 0;

			// This condition also holds for empty text, where indexOf gives -1.
			if (zeichenkette.indexOf(".") != 0)
			{
				for (int i = 0; i < zeichenkette.length(); i++)
				{
					if (zeichenkette.charAt(i) == '.')
					{
						if (pointCount == 2)
							return;
						pointCount++;
					}
				}
				super.insertString(offs, str, a);
			}
			return;
		}

		try {
			// Any other text is inserted unchecked.
			super.insertString(offs, str, a);
		} catch (NumberFormatException e) {
			return;
		}
	}
}
