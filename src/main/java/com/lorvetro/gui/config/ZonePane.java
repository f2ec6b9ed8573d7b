/*
 * Declares a final subclass of ThermostatPane that adds no members of its own.
 */
package com.lorvetro.gui.config;

public final class ZonePane extends ThermostatPane {
}
