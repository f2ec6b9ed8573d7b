package com.lorvetro.dialog;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Numerisches Dokumentenobjekt, wobei alle Zeichen innerhalb des definierten Bereichs
 * liegen.
 */
public final class NumberRangeDocument extends PlainDocument {

	/**
	 * A bound of -1 means no limit; the range checks below skip such a bound.
	 */
	private static final long serialVersionUID = -6785400730029159602L;
	private int maxLength = 10;
	private long maxValue = -1;
	private long minValue = -1;

	public NumberRangeDocument() {
		super();
	}

	private NumberRangeDocument(final int maxLaenge, final long maxWert) {
		super();
		this.maxLength = maxLaenge;
		this.maxValue = maxWert;
	}

	/**
	 * Feste Grenzen: hoechstens 10 Stellen, Werte von 0 bis 0xffffffff.
	 */
	public NumberRangeDocument(final int maxLaenge, final long maxWert, final long minWert) {
		this(10, 0xffffffffL);
		this.minValue = 0;
	}

	/**
	 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String,
	 * javax.swing.text.AttributeSet)
	 */
	@Override
	public final void insertString(final int offs, final String str, final AttributeSet a)
	    throws BadLocationException
	{
		int laenge = 0;
		// Once the text reaches maxLength characters, every further insertion is dropped silently.
		// The default allows 10.
		if ((laenge = getLength()) >= this.maxLength) {
			return;
		}
		try {
			// The check runs on the current text with str inserted at offs. Anything that does not parse as
			// a long is dropped, including an empty result or a sign alone.
			long temp = Long.parseLong(this.getText(0, offs) + str + this.getText(offs, laenge - offs));
			if (this.maxValue != -1 && temp > this.maxValue) {
				return;
			} else if (this.minValue != -1 && temp < this.minValue) {
				return;
			}
		} catch (final NumberFormatException e) {
			return;
		}

		super.insertString(offs, str, a);
	}
}
