/*
 * Declares a panel type that adds nothing to SrcdoPane.
 */
package com.lorvetro.gui.sensor;

public final class Sr65ExtraPanel extends SrcdoPane {}
