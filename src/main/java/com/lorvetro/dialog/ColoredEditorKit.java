package com.lorvetro.dialog;

import javax.swing.text.StyledEditorKit;

/**
 * Editor kit of the two status log panes. JTextPane takes only styled kits; this one shows the
 * colour, size and weight that AirConfig sets on each line as character and paragraph attributes.
 */
public class ColoredEditorKit extends StyledEditorKit {
	private static final long serialVersionUID = 1L;
}
