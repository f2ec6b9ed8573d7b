/*
 * Adds nothing to RopPane; its constructor only calls the parent constructor.
 */
package com.lorvetro.gui.dimmer;

public final class RopPaneDefault extends RopPane {

	public RopPaneDefault() {
		super();
	}
}
