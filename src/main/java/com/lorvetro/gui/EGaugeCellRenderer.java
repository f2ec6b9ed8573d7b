/*
 * Draws each eGauge entry of a Swing list as an icon plus a three-line HTML label. Each line is a
 * bold caption from the language properties followed by the device's serial number, IP address or
 * poll frequency. Colors are read from AirConfig once, when the renderer is built.
 * getListCellRendererComponent then only picks the selected or the normal set for each cell. The
 * same instance is returned for every cell, so each call resets the icon, text and colors before
 * returning.
 */
package com.lorvetro.gui;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.egauge.EGaugeDevice;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class EGaugeCellRenderer extends SensorCellRenderer implements
		ListCellRenderer<Object> {
	private static final long serialVersionUID = 6562387169729211269L;
	// Statics
	private static Properties language = AirConfig.getLanguage();
	// Local
	private Color selectedBackground;
	private Color selectedForeground;
	private Color normalBackground;
	private Color normalForeground;
	private String normalTopColor;
	private String normalMiddleColor;
	private String selectedTopColor;
	private String selectedMiddleColor;

	/**
	 * setOpaque(true) makes the chosen background get painted behind the text. All colors are
	 * fixed for the renderer's lifetime, because they are read only here.
	 */
	public EGaugeCellRenderer() {
		selectedBackground = AirConfig.getColor("mes.list.background.selected");
		selectedForeground = AirConfig.getColor("mes.list.foreground.selected");
		normalBackground = AirConfig.getColor("mes.list.background.notSelected");
		normalForeground = AirConfig.getColor("mes.list.foreground.notSelected");
		normalTopColor = ByteUtils.toHexString(AirConfig
				.getColor("mes.egauge.foreground.notSelected1"));
		normalMiddleColor = ByteUtils.toHexString(AirConfig
				.getColor("mes.egauge.foreground.notSelected2"));
		selectedTopColor = ByteUtils.toHexString(AirConfig
				.getColor("mes.list.text.top.selected"));
		selectedMiddleColor = ByteUtils.toHexString(AirConfig
				.getColor("mes.list.text.middle.selected"));
		setOpaque(true);
	}

	public final Component getListCellRendererComponent(JList<?> list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The list is expected to hold only EGaugeDevice values; any other type fails this cast.
		EGaugeDevice egauge = (EGaugeDevice) value;
		Image image = SensorIcons.getEGaugeIcon();
		setIcon(new ImageIcon(image));
		String sensorText = "<html>";
		String serialNr = "";
		if (egauge != null) {
			serialNr = egauge.getSerialNr();
		}
		// Every row of the list is set to 50 pixels on each call, so the three text lines and the
		// icon have to fit in that height.
		list.setFixedCellHeight(50);
		// Both branches build the same markup and differ only in color. On each of the three rows
		// the caption is bold in the top color and the value follows in the middle color, with br
		// tags splitting the rows. The poll frequency is followed by the seconds suffix.
		if (isSelected) {
			sensorText += "<B><font color=" + selectedTopColor + ">";
			sensorText += language.getProperty("eGaugePaneRenderer.DeviceID");
			sensorText += "</font></B><font color=" + selectedMiddleColor + ">";
			sensorText += serialNr;
			sensorText += "</font><br><B><font color=" + selectedTopColor + ">";
			sensorText += language.getProperty("eGaugePaneRenderer.IP");
			sensorText += "</font></B><font color=" + selectedMiddleColor + ">";
			sensorText += egauge.getIpAddress();
			sensorText += "</font><br><B><font color=" + selectedTopColor + ">";
			sensorText += language.getProperty("eGaugePaneRenderer.PollF");
			sensorText += "</font></B><font color=" + selectedMiddleColor + ">";
			sensorText += egauge.getPollFreq();
			sensorText += language.getProperty("eGaugePaneRenderer.sec");
			sensorText += "</font></html>";
			setBackground(selectedBackground);
			setForeground(selectedForeground);
		} else {
			sensorText += "<B><font color=" + normalTopColor + ">";
			sensorText += language.getProperty("eGaugePaneRenderer.DeviceID");
			sensorText += "</font></B><font color=" + normalMiddleColor + ">";
			sensorText += serialNr;
			sensorText += "</font><br><B><font color=" + normalTopColor + ">";
			sensorText += language.getProperty("eGaugePaneRenderer.IP");
			sensorText += "</font></B><font color=" + normalMiddleColor + ">";
			sensorText += egauge.getIpAddress();
			sensorText += "</font><br><B><font color=" + normalTopColor + ">";
			sensorText += language.getProperty("eGaugePaneRenderer.PollF");
			sensorText += "</font></B><font color=" + normalMiddleColor + ">";
			sensorText += egauge.getPollFreq();
			sensorText += language.getProperty("eGaugePaneRenderer.sec");
			sensorText += "</font></html>";
			setBackground(normalBackground);
			setForeground(normalForeground);
		}
		setText(sensorText);
		return this;
	}
}
