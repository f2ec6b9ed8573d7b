/*
 * Final subclass of Sr06Pane that adds no members, so it behaves exactly as its parent.
 */
package com.lorvetro.gui.sensor;

public final class SensorPaneFourthVariantH extends Sr06Pane {
}
