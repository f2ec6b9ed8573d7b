package com.lorvetro.dialog;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <code>HalfStepDecimalDocument</code> accepts only entries in x.0 or x.5 for
 * numbers up to 50 (inclusive).
 */
public final class HalfStepDecimalDocument extends PlainDocument {
	private static final long serialVersionUID = -4845962131002781697L;
	/**
	 * Fixed upper limit applied to every entry.
	 */
	private double maxValue = 50d;

	public HalfStepDecimalDocument(boolean negAllowed, double maxVal) {
	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

		// A lone point is checked for uniqueness and for the digits after it, because "." alone would not parse.
		if (str.equals(".")) {
			String alteZeichenkette = super.getText(0, super.getLength());
			String sAfterPoint = alteZeichenkette.substring(offs);

			if (alteZeichenkette.indexOf(".") == -1 && (sAfterPoint.isEmpty() || sAfterPoint.equals("0") || sAfterPoint.equals("5"))) {
				super.insertString(offs, str, a);
			}

			return;
		}

		try {

			String alteZeichenkette = super.getText(0, super.getLength());
			int offset = offs;
			String toInsert = str;
			String enteredString = alteZeichenkette;
			String stringPart1 = enteredString.substring(0, offset);
			String stringPart2 = enteredString.substring(offset);
			String predictedString = stringPart1 + toInsert + stringPart2;
			Double dPredictedString = Double.parseDouble(predictedString);

			// if there is a "." also check the digit after it
			if (predictedString.indexOf(".") != -1) {
				String sAfterPeriod = predictedString.substring(predictedString.indexOf(".") + 1);

				// There must be exactly one digit after the point, and it must be 0 or 5. "12.5"
				// passes, "12.3" and "12.55" are rejected, and "50.5" fails the limit.
				if (dPredictedString > this.maxValue || sAfterPeriod.length() > 1 || !(sAfterPeriod.equals("5") ||

						sAfterPeriod.equals("0"))) {
					return;
				}
			}

			else if (dPredictedString > this.maxValue) {
				return;
			}
		} catch (NumberFormatException e) {
			return;
		}

		super.insertString(offs, str, a);
	}
}
