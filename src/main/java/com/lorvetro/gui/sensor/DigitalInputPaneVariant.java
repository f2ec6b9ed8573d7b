/*
 * Final subclass adding no members; it works exactly like DigitalInputPane, including the shared
 * static sensor.
 */
package com.lorvetro.gui.sensor;

public final class DigitalInputPaneVariant extends DigitalInputPane {
}
