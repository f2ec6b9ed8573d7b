/*
 * Final subclass of RepeaterPane that adds no members, so it behaves exactly as its parent.
 */
package com.lorvetro.gui.sensor;

public final class SensorPaneThirdVariantF extends RepeaterPane {
}
