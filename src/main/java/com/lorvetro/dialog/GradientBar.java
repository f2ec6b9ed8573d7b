/*
 * Paints a horizontal strip that fades from one configured color at the left edge to another at
 * the right. The bar is disabled and has a 100 by 10 preferred size.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public final class GradientBar extends JComponent {
	private static final long serialVersionUID = 1L;
	private Color gradientFrom = AirConfig.getColor("mes.gradient.from");
	private Color gradientTo = AirConfig.getColor("mes.gradient.to");
	public GradientBar() {
		setPreferredSize(new Dimension(100,10));
		setEnabled(false);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D)g;
		// The gradient spans x 0 to the current width, so it stretches with the bar, and only the
		// clip area is filled.
		g2d.setPaint(new GradientPaint(0,0,gradientFrom,getWidth(),0,gradientTo,false));
		g2d.fill(g.getClip());
	}
}
