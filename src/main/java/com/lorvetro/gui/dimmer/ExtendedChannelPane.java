package com.lorvetro.gui.dimmer;

/**
 * Final subtype adding no members; all behaviour comes from MeshConfigPane.
 */
@SuppressWarnings("serial")
public final class ExtendedChannelPane extends MeshConfigPane {
}
