/*
 * Declares a panel type that adds nothing to ConfigPanel.
 */
package com.lorvetro.gui.sensor;

public final class Sr65AltPanel extends ConfigPanel {}
