/*
 * Subclass of RpwPane that only calls its constructor and adds no behavior.
 */
package com.lorvetro.gui.dimmer;

public final class RpwPaneView extends RpwPane
{
	public RpwPaneView()
	{
		super();
	}
}
