/*
 * Final subclass of BapConfigPanel that adds no fields or methods.
 */
package com.lorvetro.gui.dimmer;

@SuppressWarnings("serial")
public final class SimpleChannelPane extends BapConfigPanel {
}
