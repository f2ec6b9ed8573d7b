package com.lorvetro.gui.dimmer;

/**
 * Final subtype adding no members; all behaviour comes from EgaugeConfigPane, the eGauge/mesh gateway page.
 */
@SuppressWarnings("serial")
public final class ExtendedChannelPane extends EgaugeConfigPane {
}
