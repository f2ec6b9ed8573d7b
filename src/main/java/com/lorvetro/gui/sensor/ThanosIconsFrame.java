/*
 * Opens a fixed-size window beside the main frame with four tabs. Each tab shows one SensorIcons
 * image, looked up by key, on a white background.
 */
package com.lorvetro.gui.sensor;

import com.lorvetro.gui.AirConfig;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.ImagePanel;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public final class ThanosIconsFrame extends JFrame {

	private static final long serialVersionUID = 8692903567872912504L;
	private JPanel contentPane;

	public ThanosIconsFrame() {
		setIconImage(SensorIcons.getOemSoftwareIcon());
		setResizable(false);
		// The window sits 10 pixels right of the main frame's right edge, at the same top, and is
		// 1090x750. For example, a main frame at x 100 with width 800 puts it at x 910.
		setBounds(AirConfig.getMainFrame().getBounds().x+ AirConfig.getMainFrame().getBounds().width +10, AirConfig.getMainFrame().getBounds().y, 1090, 750);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, the tabbed pane's setBounds alone fixes its place inside the 5-pixel
		// border.
		contentPane.setLayout(null);

		final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(10, 11, 1064, 700);
		contentPane.add(tabbedPane);

		// Tabs appear in the order they are added below.
		final ImagePanel panel_L = new ImagePanel(SensorIcons.getIconByKey("Filenames.Icons.thanos.l"), Color.WHITE);
		tabbedPane.addTab("Thanos L", null, panel_L, null);

		final ImagePanel panel_LQ = new ImagePanel(SensorIcons.getIconByKey("Filenames.Icons.thanos.lq"), Color.WHITE);
		tabbedPane.addTab("Thanos LQ", null, panel_LQ, null);

		final ImagePanel panel_S = new ImagePanel(SensorIcons.getIconByKey("Filenames.Icons.thanos.s"), Color.WHITE);
		tabbedPane.addTab("Thanos S", null, panel_S, null);

		final ImagePanel panel_SQ = new ImagePanel(SensorIcons.getIconByKey("Filenames.Icons.thanos.sq"), Color.WHITE);
		tabbedPane.addTab("Thanos SQ", null, panel_SQ, null);
	}
}
