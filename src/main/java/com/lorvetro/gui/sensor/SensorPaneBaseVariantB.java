/*
 * Final subclass of ThermostatPanel that adds no members, so it behaves exactly as its parent.
 */
package com.lorvetro.gui.sensor;

public final class SensorPaneBaseVariantB extends ThermostatPanel {
}
