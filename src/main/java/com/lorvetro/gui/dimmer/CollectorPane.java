/*
 * Final subclass of CctNodePane that adds no fields or methods.
 */
package com.lorvetro.gui.dimmer;

@SuppressWarnings("serial")
public final class CollectorPane extends CctNodePane {
}
