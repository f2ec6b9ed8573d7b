package com.lorvetro.gui.dimmer;

/*******************************************************************************
 * Default dimmer panel.
 ******************************************************************************/
public final class DefaultPanel extends NodePane {}
