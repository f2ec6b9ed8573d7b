/*
 * Final subclass of Mcb144Pane that adds no fields or methods.
 */
package com.lorvetro.gui.dimmer;

@SuppressWarnings("serial")
public final class BasicPane extends Mcb144Pane {
}
