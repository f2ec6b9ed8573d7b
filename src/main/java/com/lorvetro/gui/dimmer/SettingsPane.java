/*
 * Final subclass of Mtb1SettingsPane that adds no fields or methods.
 */
package com.lorvetro.gui.dimmer;

@SuppressWarnings("serial")
public final class SettingsPane extends Mtb1SettingsPane {
}
