/*
 * Apart from a lone point, each insertion is tried on a copy of the text. It is kept only when
 * that copy parses as a double no greater than maxValue and has at most maxDecimals digits after
 * the point; otherwise it is dropped without notice.
 */
package com.lorvetro.dialog;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class BoundedDecimalDocument extends PlainDocument {
	private static final long serialVersionUID = -4845962131002781697L;
	private double maxValue = 0;
	private int maxDecimals = 0;

	public BoundedDecimalDocument(boolean negAllowed, double maxVal, int maxLenghtafterPeriod) {
		this.maxValue = maxVal;
		this.maxDecimals = maxLenghtafterPeriod;
	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

		// A lone point skips the numeric check, because "." alone would not parse in an empty
		// field. It is refused only when the text already holds a point.
		if (str.equals(".")) {
			String alteZeichenkette = super.getText(0, super.getLength());

			if (alteZeichenkette.indexOf(".") == -1) {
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

			// if there is a "." also check the digits after it
			if (predictedString.indexOf(".") != -1) {
				String sAfterPeriod = predictedString.substring(predictedString.indexOf(".") + 1);

				// Example with maxValue 100 and maxDecimals 2: "12.3" plus "4" gives 12.34 and is
				// kept, while one more digit would give three decimals and is dropped.
				if (dPredictedString > this.maxValue || sAfterPeriod.length() > this.maxDecimals) {
					return;
				}

			} else if (dPredictedString > this.maxValue) {
				return;
			}

		} catch (NumberFormatException e) {
			return;
		}

		super.insertString(offs, str, a);
	}
}
