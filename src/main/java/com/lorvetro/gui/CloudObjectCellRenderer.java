/*
 * Renders each CloudObject of a JList on one reused label. The label gets an icon chosen by the
 * object's profile, an HTML text of up to three coloured lines, a tooltip, and background and
 * foreground colours. Colours are read from AirConfig once per renderer instance. The text colours
 * are kept as strings from ByteUtils.toHexString for the font tags. Each call sets icon, text,
 * tooltip and both colours again, so nothing carries over from the cell painted before.
 */
package com.lorvetro.gui;

import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.device.Sensor;
import com.lorvetro.dialog.ByteUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class CloudObjectCellRenderer extends JLabel implements ListCellRenderer<Object> {

	/** serial version id */
	private static final long serialVersionUID = 6562387169729211269L;

	/**
	 * Cell colours are looked up by key once, when the renderer is created, so later changes in
	 * AirConfig are not seen by this instance.
	 */
	private Color missingUnselectedBackground = AirConfig.getColor("mes.list.background.typeMissing.notSelected");
	private Color missingSelectedBackground = AirConfig.getColor("mes.list.background.typeMissing.selected");
	private Color selectedBackground = AirConfig.getColor("mes.list.background.selected");
	private Color selectedForeground = AirConfig.getColor("mes.list.foreground.selected");
	private Color unselectedBackground = AirConfig.getColor("mes.list.background.notSelected");
	private Color unselectedForeground = AirConfig.getColor("mes.list.foreground.notSelected");

	/**
	 * The colours of the three text lines are stored already turned into strings, so each render
	 * only joins them into font color attributes.
	 */
	private String topTextUnselected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.notSelected"));
	private String topTextSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.selected"));
	private String middleTextUnselected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.notSelected"));
	private String middleTextSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.selected"));
	private String bottomTextUnselected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.notSelected"));
	private String bottomTextSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.selected"));


	public CloudObjectCellRenderer() {
		super();
		// A JLabel is transparent by default, and without this the backgrounds set below would not
		// be painted.
		setOpaque(true);
	}

	@Override
	public final Component getListCellRendererComponent(
			JList<?> paramlist,
			Object value, 
			int index,
			boolean isSelected, 
			boolean cellHasFocus) {

		// The list must hold only CloudObject values, since anything else fails here with
		// ClassCastException.
		CloudObject co = (CloudObject) value;

		// The icon depends only on the profile, and a Sensor with id 0 is built just to carry it
		// into SensorIcons.getSensorIcon.
		ImageIcon icon =  new ImageIcon(com.lorvetro.dialog.SensorIcons.getSensorIcon(new Sensor(0L, co.getEnoceanProfile())));
		setIcon(icon);

		// adjust list height
		if(co.isOutput()) {
			// This fixes the height of every row in the list, not only this cell, and nothing here
			// sets it back.
			paramlist.setFixedCellHeight(50);
		}

		String sensorText = "<html>";

		// top text (thing name)
		if (isSelected) {
			sensorText += "<B><font color=" + topTextSelected + ">";
		} else {
			sensorText += "<B><font color=" + topTextUnselected + ">";
		}
		sensorText += co.getThingName();
		sensorText += "</font></B>";

		if(co.isOutput()) {
			// middle text (destination)
			if (isSelected) {
				sensorText += "<font color=" + middleTextSelected + ">";
			} else {
				sensorText += "<font color=" + middleTextUnselected + ">";
			}
			// Negative destination IDs are shown as broadcast, and zero or above is printed in
			// hex.
			if(co.getDestinationID() < 0) {
				sensorText += "<br>(Broadcast)";
			} else {
				sensorText += "<br>(Destination: 0x" +  ByteUtils.longToHex(co.getDestinationID(), false) + ")";
			}
			sensorText += "</font>";

			// The bottom line is skipped only when the server message ID is negative and SmartACK
			// is off. With an ID of exactly 0 and SmartACK off, the bottom font tag is opened but
			// no text follows.
			if((co.getMessageSvrID() < 0) && (!co.isSmartACK())) {
				sensorText += "</html>";
			} else {
				// bottom text (Server-Message ID or SmartACK timeout)
				if (isSelected) {
					sensorText += "<font color=" + bottomTextSelected + ">";
				} else {
					sensorText += "<font color=" + bottomTextUnselected + ">";
				}
				// A positive server message ID takes precedence over the SmartACK timeout, so when
				// both are present only the ID is shown.
				if(co.getMessageSvrID() > 0) {
					sensorText += "" + ByteUtils.longToHex(co.getMessageSvrID(), false) + "</font></html>";
				} else {
					if(co.isSmartACK()) {
						sensorText += "" + co.getSmartACKto() + " ms</font></html>";
					} else {
						sensorText += "</html>";
					}
				}
			}
		} else {
			sensorText += "</html>";
		}	

		setToolTipText("<html>0x" + ByteUtils.toHexString(co.getEnoceanID()) + "" + co.getEnoceanProfile() + "</html>");
		setText(sensorText);

		// missing type in cloud config
		if (isSelected) {
			// Objects with an empty profile use the separate missing-type backgrounds, with fixed
			// white text when selected and black when not, in place of the configured foregrounds.
			if(co.getEnoceanProfile().equals("")) {
				setBackground(missingSelectedBackground);
				setForeground(Color.WHITE);
			} else {
				setBackground(selectedBackground);
				setForeground(selectedForeground);
			}
		}
		else {
			if(co.getEnoceanProfile().equals("")) {
				setBackground(missingUnselectedBackground);
				setForeground(Color.BLACK);
			} else {
				setBackground(unselectedBackground);
				setForeground(unselectedForeground);
			}
		}

		return this;
	}

} // eof public final class CloudObjectCellRenderer extends JLabel implements ListCellRenderer<Object> {
