package com.lorvetro.dialog;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts whole numbers up to 127. After a point, only a "0" is ever added.
 */
public final class ByteRangeDocument extends PlainDocument {
	private static final long serialVersionUID = -4845962131002781697L;

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

		// została wprowadzona kropka?
		if (str.equals(".")) {

			String alteZeichenkette = super.getText(0, super.getLength());

			// nie wprowadzaj kilku kropek
			if (alteZeichenkette.indexOf(".") == -1) {
				super.insertString(offs, str, a);

			}

			return;
		}

		try {

			// zostala wprowadzona juz kropka?
			String bereitsVorhandeneZeichenkette = super.getText(0, super.getLength());

			if (bereitsVorhandeneZeichenkette.indexOf(".") != -1) {
				// wprowadzone juz wartosci dla danych dziesietnych
				// (jest kropka)
				if (Float.parseFloat(bereitsVorhandeneZeichenkette) >= 100f && super.getLength() <= 4) {
					str = "0";

					super.insertString(offs, str, a);

				} else if (Float.parseFloat(bereitsVorhandeneZeichenkette) >= 10f && super.getLength() <= 3) {
					str = "0";

					super.insertString(offs, str, a);
				} else if (super.getLength() <= 2) {
					str = "0";

					super.insertString(offs, str, a);

				}

				return;
			}

			/* Sprawdzenie wprowadzanej liczby */
			String toInsert = new StringBuilder(super.getText(0, super.getLength())).insert(offs, str).toString();
			Float neueZahl = Float.parseFloat(toInsert);

			// nie wprowadzaj, jesli liczba ma wiecej niz 3 cyfry
			// albo jest wieksza niz 127
			if (super.getLength() > 2 || neueZahl > 127f) {
				return;
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}

		super.insertString(offs, str, a);
	}
}
