/*
 * Declares a final subclass of RbwPane that adds no members of its own.
 */
package com.lorvetro.gui.config;

public final class SensorPane extends RbwPane {
}
