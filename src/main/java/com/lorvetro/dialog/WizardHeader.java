/*
 * Builds a fixed-height header strip holding an image, a bold title, a plain text line and a
 * GradientBar, all placed by absolute coordinates inside an etched panel with no layout manager.
 * Each change to the title, text, image or size re-runs layoutLabels, which re-centres the labels
 * on the current width and updates the preferred width. The size and bounds overrides keep the
 * gradient bar 12 pixels above the bottom edge and the panel filling the component, and the
 * background color is stored on that panel.
 */
package com.lorvetro.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public final class WizardHeader extends JComponent {
	private static final long serialVersionUID = 1L;
	private ImagePanel headerImage = new ImagePanel();
	private JLabel titleLabel = new JLabel();
	private JLabel textLabel = new JLabel();
	private GradientBar gradientBar = new GradientBar();
	private JPanel contentPanel = new JPanel();
	private boolean expanded = false;
	
	public WizardHeader() {
		// Layout Components
		headerImage.setLocation(10, 7);
		titleLabel.setBounds(new Rectangle(59, 5, 36, 18));
		titleLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		titleLabel.setText("JWizardHeader");
		textLabel.setBounds(new Rectangle(84, 25, 11, 14));
		textLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		textLabel.setText("JWizardText");
		gradientBar.setLocation(2, 44);
		contentPanel.setLayout(null);
		contentPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		contentPanel.add(headerImage);
		contentPanel.add(titleLabel);
		contentPanel.add(textLabel);
		contentPanel.add(gradientBar);
		setPreferredSize(new Dimension(160,54));
		setMinimumSize(new Dimension(0,54));
		setMaximumSize(new Dimension(Integer.MAX_VALUE,54));
		add(contentPanel);
		validate();
		repaint();
	}
	
	public void setImage(Image argImage) {
		headerImage.setImage(argImage);
		layoutLabels();
	}
	/**
	 * Centres the wider label, shifted 25 px left when there is text, then keeps x at least 5, or
	 * at least 59 with an image. E.g. width 400, title 100, text 150: x = 200-75-25 = 100, so the
	 * title sits at 100, the text at 130, and the preferred width is 100+35+150 = 285.
	 */
	private void layoutLabels() {
		int w1 = titleLabel.getPreferredSize().width;
		int w2 = textLabel.getPreferredSize().width;
		
		int w = Math.max(w1, w2);
		int x = getWidth()/2 - w/2 - ((w2 == 0)? 0 : 25);
		
		x = (headerImage.getImage() == null)? ((x < 5)? 5 : x) : ((x < 59)? 59 : x);
		int nw = w1 >= w2? x+w1 : x+35+w2;
		
		titleLabel.setBounds(x, 5, getWidth()-64, 18);
		textLabel.setBounds(titleLabel.getX()+30, 25, getWidth()-89, 14);

		setPreferredSize(new Dimension(nw,getPreferredSize().height));
	}
	public void setTitle(String argTitle) {
		titleLabel.setText(argTitle);
		layoutLabels();
	}
	public void setText(String argText) {
		textLabel.setText(argText);
		layoutLabels();
	}
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		layoutLabels();
		gradientBar.setBounds(2,getHeight()-12,width-4,10);
		contentPanel.setBounds(0,0,width,height);
	}
	/**
	 * The component's height is fixed at 54 while the panel takes the rectangle's height;
	 * setSize(Dimension) does the same.
	 */
	public void setBounds(Rectangle r) {
		int x, y, width, height;
		x = (int)r.getX();
		y = (int)r.getY();
		width = (int)r.getWidth();
		height = (int)r.getHeight();
		super.setBounds(x, y, width, 54);
		layoutLabels();
		gradientBar.setBounds(2,getHeight()-12,width-4,10);
		contentPanel.setBounds(0,0,width,height);
	}
	public void setSize(Dimension d) {
		int width, height;
		width = (int)d.getWidth();
		height = (int)d.getHeight();
		super.setSize(width, 54);
		layoutLabels();
		gradientBar.setBounds(2,getHeight()-12,width-4,10);
		contentPanel.setSize(width,height);
	}
	public void setSize(int width, int height) {
		super.setSize(width, height);
		layoutLabels();
		gradientBar.setBounds(2,getHeight()-12,width-4,10);
		contentPanel.setSize(width,height);
	}
	
	public void setBackground(Color c) {
		contentPanel.setBackground(c);
	}
	
	public Color getBackground() {
		return contentPanel.getBackground();
	}
}
