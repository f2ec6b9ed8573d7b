package com.lorvetro.gui;

/**
 * Default pane without any content of its own.
 */
public final class DefaultPane extends HvacRelayPanel {
}
