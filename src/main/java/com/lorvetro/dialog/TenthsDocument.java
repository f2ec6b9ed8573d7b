/*
 * Keeps a plain text document to a decimal number of at most 6553.5 with one digit after the
 * point. A leading minus may be added once. A point is taken only once, and other text must parse
 * as a float both on its own and once placed at its offset; insertions failing a check are
 * dropped.
 */
package com.lorvetro.dialog;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class TenthsDocument extends PlainDocument {
	private static final long serialVersionUID = -4845962131002781697L;

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

		// została wprowadzona kropka?
		if (str.equals(".")) {
			String alteZeichenkette = super.getText(0, super.getLength());

			if (alteZeichenkette.indexOf(".") == -1) {
				// An empty field gets "0." instead, so the text still parses when a digit follows.
				if (super.getLength() <= 0) {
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

				// The minus goes to offset 0 whatever the caret position, so "12" becomes "-12".
				super.insertString(0, str, a); // minus może byc wprowadzony
												// tylko na poczatku

			}

			return;
		}

		try {

			/* Sprawdzenie wprowadzanej liczby */
			float neueZahl = Float.parseFloat(str);

			// zostala wprowadzona juz kropka?
			String bereitsVorhandeneZeichenkette = super.getText(0, super.getLength());

			if (bereitsVorhandeneZeichenkette.indexOf(".") != -1) {
				// The count includes the point itself: "12." gives 1 and "12.3" gives 2. Because
				// it ignores offs, once a decimal digit exists no further digit is taken anywhere,
				// not even before the point.
				int nachKommaStellen = bereitsVorhandeneZeichenkette.substring(
						bereitsVorhandeneZeichenkette.indexOf(".")).length();

				float newValue = 0;

				try {
					newValue = Float.parseFloat(new StringBuilder(bereitsVorhandeneZeichenkette).insert(offs, str)
							.toString());

				} catch (Exception e) {
					return;
				}

				if (newValue > 6553.5f) {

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
					String neueZeichenkette = new StringBuilder(bereitsVorhandeneZeichenkette).insert(offs, str)
							.toString();
					newValue = Float.parseFloat(neueZeichenkette);
				} catch (Exception e) {
					return;
				}
				if (newValue > 6553.5f) {
					return;
				}

				// Without a point, the existing text may hold at most three characters, a minus
				// included, so the result reaches at most four.
				if (super.getLength() > 3)
					return;
			}

		} catch (NumberFormatException e) {
			return;
		}

		super.insertString(offs, str, a);
	}
}
