package com.lorvetro.dialog;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * <code>IntegerRangeDocument</code> creates a document which accepts only
 * numeric values up to the given maximum length and maximum value. When a
 * minimum value is given, the text is marked red.
 */

public final class IntegerRangeDocument extends DefaultStyledDocument {
	private static final long serialVersionUID = -6785400730029159602L;

	private int maxLength = 10;
	/**
	 * -1 means unset, for both limits.
	 */
	private int maxValue = -1;
	private int minValue = -1;

	public IntegerRangeDocument() {
	}

	public IntegerRangeDocument(int maxLength, int maxValue) {
		this.maxLength = maxLength;
		this.maxValue = maxValue;
	}

	/**
	 * Creates an IntegerRangeDocument with the given maximum length, maximum
	 * value and minimum value
	 */
	public IntegerRangeDocument(int maxLength, int maxValue, int minValue) {
		this(maxLength, maxValue);
		this.minValue = minValue;

	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		int laenge;

		// prüfe maximale Länge der Zeichenkette
		if ((laenge = super.getLength()) >= this.maxLength) {
			return;
		}
		try {
			/* Sprawdzenie wprowadzanej liczby */
			int temp;
			// The new text is inserted into the current text at the caret for the check. A lone "-" does not
			// parse, and values beyond int range throw, so both are refused.
			temp = Integer.parseInt(super.getText(0, offs) + str + super.getText(offs, laenge - offs));

			if ((this.maxValue != -1) && (temp > this.maxValue)) {
				return;
			}

			// mark the text when a minimum is set
			if (minValue != -1) {
				SimpleAttributeSet atr = new SimpleAttributeSet();

				StyleConstants.setBackground(atr, Color.RED);

				// Marks the existing paragraphs red before the insert whenever a minimum is set.
				this.setParagraphAttributes(0, this.getLength(), atr, false);
			}

		} catch (NumberFormatException e) {
			return;
		}

		super.insertString(offs, str, a);
	}
}
