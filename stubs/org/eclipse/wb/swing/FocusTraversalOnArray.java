/*
 * Small replacement for a GUI-builder helper library that is not served by any registry. Written
 * from this project's one caller (the constructor over a Component array), not from the library: a
 * focus traversal policy that moves through the given components in array order, wrapping at both
 * ends and skipping components that cannot take the focus.
 */
package org.eclipse.wb.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class FocusTraversalOnArray extends FocusTraversalPolicy {
	private final Component[] order;

	public FocusTraversalOnArray(Component[] components) {
		order = components.clone();
	}

	private Component step(Component from, int dir) {
		int start = -1;
		for (int i = 0; i < order.length; i++) {
			if (order[i] == from) {
				start = i;
				break;
			}
		}
		if (start < 0) {
			start = dir > 0 ? -1 : order.length;
		}
		for (int n = 1; n <= order.length; n++) {
			Component c = order[Math.floorMod(start + dir * n, order.length)];
			if (accepts(c)) {
				return c;
			}
		}
		return null;
	}

	private static boolean accepts(Component c) {
		return c != null && c.isVisible() && c.isEnabled() && c.isFocusable() && c.isDisplayable();
	}

	@Override
	public Component getComponentAfter(Container root, Component current) {
		return step(current, 1);
	}

	@Override
	public Component getComponentBefore(Container root, Component current) {
		return step(current, -1);
	}

	@Override
	public Component getFirstComponent(Container root) {
		return step(null, 1);
	}

	@Override
	public Component getLastComponent(Container root) {
		return step(null, -1);
	}

	@Override
	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}
}
