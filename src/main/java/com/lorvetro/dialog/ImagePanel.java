/*
 * Paints an image at the top-left corner, unscaled, over an optional opaque background fill;
 * setting an image makes the image's size the preferred size.
 */
package com.lorvetro.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JComponent;

public final class ImagePanel extends JComponent {
	private static final long serialVersionUID = 1L;
	private Image image = null;
	private boolean loaded = false;
	private boolean scaled = false;
	
	public ImagePanel() {
		// The panel holds 32 by 32 until an image is set.
		setPreferredSize(new Dimension(32,32));
		setSize(32,32);
	}

	/**
	 * Shows the image on an opaque panel of the given background colour.
	 */
	public ImagePanel(Image im, Color background) {
		this();
		setBackground(background);
		setOpaque(true);
		setImage(im);
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (image != null) {
			Graphics2D g2d = (Graphics2D)g;
			g2d.drawImage(image,0,0,null);
		}
	}
	
	public Image getImage() {
		return image;
	}
	
	public void setImage(Image im) {
		// A null image is ignored, so the current image stays.
		if (im != null) {
			image = im;
			// With a null observer, the width and height are -1 while the image is still loading.
			setPreferredSize(new Dimension(image.getWidth(null),image.getHeight(null)));
			validate();
			repaint();
		}
	}
}
