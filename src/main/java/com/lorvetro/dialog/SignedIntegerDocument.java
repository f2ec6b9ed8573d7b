package com.lorvetro.dialog;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * <code>SignedIntegerDocument</code> creates a document which accepts only
 * numeric values, optionally with a leading minus, satisfying the range
 * constraints given to the constructor.
 */

public final class SignedIntegerDocument extends DefaultStyledDocument {
	private static final long serialVersionUID = -6785400730029159602L;

	private int maxLength = 10;
	private int maxValue = -1;
	/**
	 * -1 means unset, for both limits.
	 */
	private int minValue = -1;

	public SignedIntegerDocument() {
	}

	/**
	 * Reached only through the three-argument constructor.
	 */
	private SignedIntegerDocument(int maxLength, int maxValue) {
		this.maxLength = maxLength;
		this.maxValue = maxValue;
	}

	/**
	 * Creates a SignedIntegerDocument which permits values only between given
	 * min and max
	 * 
	 * @param maxLength
	 *            maximum number of digits
	 * @param maxValue
	 *            highest allowed value
	 * @param minValue
	 *            lowest allowed value
	 */
	public SignedIntegerDocument(int maxLength, int maxValue, int minValue) {
		this(maxLength, maxValue);
		this.minValue = minValue;

	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

		// Read before any insert, so the minus check and the length allowance both see the old
		// text.
		String alteZeichenkette = super.getText(0, super.getLength());
		// bedzie zostal wprowadzony minus??
		if (str.equals("-")) {

			// The minus always goes to position 0, at most once.
			if (alteZeichenkette.indexOf("-") == -1) {

				super.insertString(0, str, a); // minus może byc wprowadzony
												// tylko na poczatku

			}

			return;
		}

		int laenge;

		// prüfe maximale Länge der Zeichenkette
		laenge = super.getLength();
		
		// A leading minus does not count toward maxLength. With maxLength 3, "-123" fits.
		int allowedLength = maxLength + ((alteZeichenkette.contains("-")) ? 1 : 0);
		
		if (laenge >= allowedLength) {
			return;
		}
		try {
			/* Sprawdzenie wprowadzanej liczby */
			int temp;
			// The new text is inserted at the caret for the check: with a minus already at the
			// front, "-12" plus "3" at the end parses as -123 and is checked against both limits.
			temp = Integer.parseInt(super.getText(0, offs) + str + super.getText(offs, laenge - offs));

			if ((this.maxValue != -1) && (temp > this.maxValue)) {
				return;
			}

			// mark the text and check the minimum
			if (minValue != -1) {
				SimpleAttributeSet atr = new SimpleAttributeSet();

				StyleConstants.setBackground(atr, Color.RED);

				this.setParagraphAttributes(0, this.getLength(), atr, false);
				// Checked after the red marking. A negative value below minValue is not inserted, as
				// more digits only take it lower; a smaller positive one is a prefix that can still
				// grow into range, so with a minimum of 10 "1" is let through on the way to "15".
				if (temp < minValue && temp < 0) {
					return;
				}
			}

		} catch (NumberFormatException e) {
			return;
		}

		super.insertString(offs, str, a);
	}
}
