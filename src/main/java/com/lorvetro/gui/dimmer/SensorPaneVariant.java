/*
 * Declares a final subclass of OutNodePane with no members of its own.
 */
package com.lorvetro.gui.dimmer;

@SuppressWarnings("serial")
public final class SensorPaneVariant extends OutNodePane {

	
	
}
