package com.lorvetro.dialog;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This document is used for allowing only values with one decimal digit up to
 * the given maximum.
 */
public final class LimitedFloatDocument extends PlainDocument {
	private static final long serialVersionUID = -4845962131002781697L;
	private double maxValue;

	public LimitedFloatDocument(double max) {
		this.maxValue = max;
	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

		// została wprowadzona kropka?
		if (str.equals(".")) {
			String alteZeichenkette = super.getText(0, super.getLength());

			if (alteZeichenkette.indexOf(".") == -1) {
				if (super.getLength() <= 0) {
					// A point typed into an empty field becomes "0.", so the text never starts
					// with a bare point.
					str = "0.";
				}

				super.insertString(offs, str, a);

			}

			return;
		}

		// będzie wprowadzony minus?
		if (str.equals("-")) {
			String alteZeichenkette = super.getText(0, super.getLength());

			if (alteZeichenkette.indexOf("-") == -1) {

				// The minus goes to the front whatever the caret position, and only once.
				super.insertString(0, str, a); // minus może byc wprowadzony
				// tylko na poczatku

			}

			return;
		}

		// Non-numeric input makes Float.parseFloat throw and is dropped below.
		try {

			/* Sprawdzenie wprowadzanej liczby */
			float neueZahl = Float.parseFloat(str);

			// zostala wprowadzona juz kropka?
			String bereitsVorhandeneZeichenkette = super.getText(0, super.getLength());

			if (bereitsVorhandeneZeichenkette.indexOf(".") != -1) {
				// Counts the point itself plus what follows it: "12." gives 1 and "12.3" gives 2.
				// A value below 2 means no decimal digit yet.
				int nachKommaStellen = bereitsVorhandeneZeichenkette.substring(
						bereitsVorhandeneZeichenkette.indexOf(".")).length();

				float newValue = 0;

				try {
					// The digit is checked where it is inserted: "12." plus "7" gives 12.7.
					newValue = Float.parseFloat(new StringBuilder(bereitsVorhandeneZeichenkette).insert(offs, str)
							.toString());

				} catch (Exception e) {
					return;
				}

				if (newValue > this.maxValue) {

					return;
				}

				if (super.getLength() <= 5 && nachKommaStellen < 2) { // jesli po
					// przecinku
					// 1
					// cyfra
					// jest
					// wprowadzana,
					// jesli
					// cała
					// liczba
					// nie
					// przekracza
					// 5
					// cyfr
					super.insertString(offs, str, a);
				}

				// nie wprowadzać dokładniejszych wartości niż 1 znak po
				// przecinku
				return;
			}

			// kropka nie zostala jeszcze wprowadzona
			else {

				float newValue = 0;
				try {
					// The digit is checked where it is inserted: "65" plus "5" gives 655.
					newValue = Float.parseFloat(new StringBuilder(bereitsVorhandeneZeichenkette).insert(offs, str)
							.toString());
				} catch (Exception e) {
					return;
				}
				if (newValue > this.maxValue) {
					return;
				}

				// At most four characters are allowed before the point, a minus included.
				if (super.getLength() > 3)
					return;
			}

		} catch (NumberFormatException e) {
			return;
		}

		super.insertString(offs, str, a);
	}
}
