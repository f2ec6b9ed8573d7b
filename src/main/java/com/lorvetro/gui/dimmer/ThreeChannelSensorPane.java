/*
 * Final subclass of ChannelSensorPane adding nothing; it shares that class's static device.
 */
package com.lorvetro.gui.dimmer;

public final class ThreeChannelSensorPane extends ChannelSensorPane {
}
