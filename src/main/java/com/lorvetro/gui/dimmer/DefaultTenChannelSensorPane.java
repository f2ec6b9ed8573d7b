/*
 * Final subclass of TenChannelSensorPane that adds no members, so it behaves exactly like its
 * parent.
 */
package com.lorvetro.gui.dimmer;

public final class DefaultTenChannelSensorPane extends TenChannelSensorPane {
}
