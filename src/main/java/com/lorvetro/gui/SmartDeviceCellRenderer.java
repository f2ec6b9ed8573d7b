/*
 * Renders the device list on one reused label and handles three kinds of value, SensorView,
 * SensorInfo and EnOceanDevice, tested in that order. An entry whose ID is -1 shows its
 * description in italics with no tooltip. An entry with an ID shows bold HTML with its ID string,
 * plus a tooltip with ID and location. Background and foreground come from a priority of state
 * flags that differs for each kind, and SensorView entries also get a border from their activity
 * state. All colours are read from AirConfig once per renderer instance.
 */
package com.lorvetro.gui;

import com.lorvetro.device.EnOceanDevice;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * <p>
 * This class is used to enhance the look of the device list. It extends a
 * JLabel and implements the ListCellRenderer Interface. Based on information
 * given by the sensor/actuator a different icon is displayed.
 * </p>
 */
public final class SmartDeviceCellRenderer extends JLabel implements ListCellRenderer<Object> {

	/** serial version id */
	private static final long serialVersionUID = 6562387169729211269L;

	/**
	 * The default colours are used when none of the state flags checked below applies to an entry.
	 */
	private Color selectedBackground = AirConfig.getColor("mes.list.background.selected");
	private Color selectedForeground = AirConfig.getColor("mes.list.foreground.selected");
	private Color defaultBackground = AirConfig.getColor("mes.list.background.notSelected");
	private Color defaultForeground = AirConfig.getColor("mes.list.foreground.notSelected");

	/**
	 * Each state has a selected and an unselected pair of colours. The flag that picks each pair
	 * differs by value type, as the colour selection below shows.
	 */
	private Color lrnSelectedBackground = AirConfig.getColor("mes.list.background.lrn.selected");
	private Color lrnSelectedForeground = AirConfig.getColor("mes.list.foreground.lrn.selected");
	private Color lrnUnselectedBackground = AirConfig.getColor("mes.list.background.lrn.notSelected");
	private Color lrnUnselectedForeground = AirConfig.getColor("mes.list.foreground.lrn.notSelected");
	
	private Color highlightSelectedBackground = AirConfig.getColor("mes.list.background.highlight.selected");
	private Color highlightSelectedForeground = AirConfig.getColor("mes.list.foreground.highlight.selected");
	private Color highlightUnselectedBackground = AirConfig.getColor("mes.list.background.highlight.notSelected");
	private Color highlightUnselectedForeground = AirConfig.getColor("mes.list.foreground.highlight.notSelected");

	private Color waitingSelectedBackground = AirConfig.getColor("mes.list.background.waiting.selected");
	private Color waitingSelectedForeground = AirConfig.getColor("mes.list.foreground.waiting.selected");
	private Color waitingUnselectedBackground = AirConfig.getColor("mes.list.background.waiting.notSelected");
	private Color waitingUnselectedForeground = AirConfig.getColor("mes.list.foreground.waiting.notSelected");

	private Color codeSelectedBackground = AirConfig.getColor("mes.list.background.code.selected");
	private Color codeSelectedForeground = AirConfig.getColor("mes.list.foreground.code.selected");
	private Color codeUnselectedBackground = AirConfig.getColor("mes.list.background.code.notSelected");
	private Color codeUnselectedForeground = AirConfig.getColor("mes.list.foreground.code.notSelected");

	/**
	 * The separator colour is applied to every cell first. The other two border colours replace it
	 * for SensorView activity states 1 and 2.
	 */
	private Color borderUnselected = AirConfig.getColor("mes.list.border.notSelected");	
	private Color borderNok = AirConfig.getColor("mes.list.border.nok");
	private Color borderSeparator = AirConfig.getColor("mes.list.border.seperator");
	
	private Color presetSelectedBackground = AirConfig.getColor("mes.list.background.preset.selected");
	private Color presetSelectedForeground = AirConfig.getColor("mes.list.foreground.preset.selected");
	private Color presetUnselectedBackground = AirConfig.getColor("mes.list.background.preset.notSelected");
	private Color presetUnselectedForeground = AirConfig.getColor("mes.list.foreground.preset.notSelected");


	/**
	 * Constructor
	 */
	public SmartDeviceCellRenderer()  {
		super(); 
		// Opaque is needed for the backgrounds to show, since a JLabel is transparent by default.
		setOpaque(true);
	} // eof public SmartDeviceCellRenderer()  {

	@Override
	public final Component getListCellRendererComponent(
			JList<?> paramlist,
			Object value, 
			int index,
			boolean isSelected, 
			boolean cellHasFocus) {

		// This is reset on every call because the label is shared between cells. Without it, a
		// frame from an activity state, or the removal done by setBorder(null), would stay on the
		// next row.
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderSeparator));
		
		// The order of these instanceof tests decides the branch for an object of more than one of
		// these types, and SensorView is checked first.
		if (value instanceof com.lorvetro.device.SensorView) {
			com.lorvetro.device.SensorView smartDevice = (com.lorvetro.device.SensorView)value;
			// An ID of -1 asks for the icon with the third argument false, and shows the
			// description as plain text without HTML.
			if(smartDevice.getEnoceanID() == -1) {
				setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(smartDevice.getDeviceType(),
						smartDevice.getTstatOperation(), false, false)));
				// deriveFont(int) changes only the style and keeps the current size. Because the
				// label is reused, each branch must set the style explicitly.
				setFont(getFont().deriveFont(Font.ITALIC));
				setText(smartDevice.getDescription());
				setToolTipText(null);
			} else {
				setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(smartDevice.getDeviceType(),
						smartDevice.getTstatOperation(), true, false)));
				setFont(getFont().deriveFont(Font.PLAIN));
				setText("<html><B>" + smartDevice.getDescription() + "" + smartDevice.getIdString() + "</html>");
				// The ID is joined into the tooltip as a decimal long.
				setToolTipText("<html>ID: " + smartDevice.getEnoceanID() + "" + smartDevice.getLocation() +  "</html>");
			} // eof if(smartDevice.getEnoceanID() == -1) {

			// color selection...
			if (isSelected) {
				if(smartDevice.isCompleted()) {
					setBackground(highlightSelectedBackground);
					setForeground(highlightSelectedForeground);
				} else {
					if(smartDevice.isSelected()) {
						setBackground(presetSelectedBackground);
						setForeground(presetSelectedForeground);
					} else {
						if(smartDevice.isReversedOperation()) {
							setBackground(lrnSelectedBackground);
							setForeground(lrnSelectedForeground);
						} else {
							if(smartDevice.isRepeated()) {
								setBackground(codeSelectedBackground);
								setForeground(codeSelectedForeground);
							} else {
								setBackground(selectedBackground);
								setForeground(selectedForeground);
							} // eof if(smartDevice.isRepeated()) {
						} // eof if(smartDevice.isReversedOperation()) {
					} // eof  if(smartDevice.isSelected()) {
				} // eof if(smartDevice.isCompleted()) {
				// Activity state 1 or 2 replaces the separator with a thick frame, 2 px at top and
				// bottom and 5 px at the sides. Any other value keeps the separator set at the
				// start.
				switch(smartDevice.getActivityState()) {
				case 1: setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, borderUnselected));
				break;
				case 2: setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, borderNok));
				break;
				}

			} else {

				if(smartDevice.isCompleted()) {
					setBackground(highlightUnselectedBackground);
					setForeground(highlightUnselectedForeground);
				} else {
					if(smartDevice.isSelected()) {
						setBackground(presetUnselectedBackground);
						setForeground(presetUnselectedForeground);
					} else {
						if(smartDevice.isReversedOperation()) {
							setBackground(lrnUnselectedBackground);
							setForeground(lrnUnselectedForeground);
						} else {
							if(smartDevice.isRepeated()) {
								setBackground(codeUnselectedBackground);
								setForeground(codeUnselectedForeground);
							} else {
								setBackground(defaultBackground);
								setForeground(defaultForeground);
							} // eof if(smartDevice.isRepeated()) {
						} // eof if(smartDevice.isReversedOperation()) {
					} // eof  if(smartDevice.isSelected()) {
				} // eof if(smartDevice.isCompleted()) {

				// Unselected rows get only side lines with no top or bottom. State 1 uses 2 px on
				// each side, and state 2 uses 2 px on the left and 5 px on the right.
				switch(smartDevice.getActivityState()) {
				case 1: setBorder(BorderFactory.createMatteBorder(0, 2, 0, 2, borderUnselected));
				break;
				case 2: setBorder(BorderFactory.createMatteBorder(0, 2, 0, 5, borderNok));
				break;
				}

			} // eof if (isSelected) {

		} else {

			// The icon call passes -1 where the SensorView branch passes getTstatOperation().
			if(value instanceof com.lorvetro.device.SensorInfo) {
				com.lorvetro.device.SensorInfo smartSensor = (com.lorvetro.device.SensorInfo)value;
				if(smartSensor.getEnoceanID() == -1) {
					setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(smartSensor.getDeviceType(),
							-1, false, false)));
					setFont(getFont().deriveFont(Font.ITALIC));
					setText(smartSensor.getDescription());
					setToolTipText(null);
				} else {
					setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(smartSensor.getDeviceType(),
							-1, true, false)));
					setFont(getFont().deriveFont(Font.PLAIN));
					setText("<html><B>" + smartSensor.getDescription() + "" + smartSensor.getIdString() + "</html>");
					setToolTipText("<html>ID: " + smartSensor.getEnoceanID() + "" + smartSensor.getLocation() +  "</html>");
				}

				// color selection...
				if (isSelected) {
					if(smartSensor.isSelected()) {
						setBackground(waitingSelectedBackground);
						setForeground(waitingSelectedForeground);
					} else {
						if(smartSensor.isCompleted()) {
							setBackground(highlightSelectedBackground);
							setForeground(highlightSelectedForeground);
						} else {
							if(smartSensor.isMarked()) {
								setBackground(presetSelectedBackground);
								setForeground(presetSelectedForeground);
							} else {
								setBackground(selectedBackground);
								setForeground(selectedForeground);
							}
						} // eof if(smartSensor.isCompleted()) {
					} // eof if(smartSensor.isSelected()) {
				} else {
					if(smartSensor.isSelected()) {
						setBackground(waitingUnselectedBackground);
						setForeground(waitingUnselectedForeground);
					} else {
						if(smartSensor.isCompleted()) {
							setBackground(highlightUnselectedBackground);
							setForeground(highlightUnselectedForeground);
						} else {
							if(smartSensor.isMarked()) {
								setBackground(presetUnselectedBackground);
								setForeground(presetUnselectedForeground);
							} else {
								setBackground(defaultBackground);
								setForeground(defaultForeground);
							} // eof if(smartSensor.isMarked() ) {
						} // eof if(smartSensor.isCompleted() ) {
					} // eof if(smartSensor.isSelected() ) {
				} // eof if (isSelected) {		

			} else {
			
				// A value of none of the three types gets only the separator border. Its icon,
				// text, font, tooltip and colours stay as they were for the cell rendered before.
				if(value instanceof EnOceanDevice) {
					EnOceanDevice enoDevice = (EnOceanDevice)value;
					if(enoDevice.getEnoceanID() == -1) {
						// A fixed device type is passed to getDeviceIcon instead of one read from
						// the device, and only the third argument varies with the ID.
						setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(301, -1, false, false)));
						setFont(getFont().deriveFont(Font.ITALIC));
						setText(enoDevice.getDescription());
						setToolTipText(null);
					} else {
						setIcon(new ImageIcon(com.lorvetro.dialog.SensorIcons.getDeviceIcon(301, -1 , true, false)));
						setFont(getFont().deriveFont(Font.PLAIN));
						setText("<html><B>" + enoDevice.getDescription() + "" + enoDevice.getIdString() + "</html>");
						setToolTipText("<html>ID: " + enoDevice.getEnoceanID() + "" + enoDevice.getLocation() +  "</html>");
					}

					// color selection...
					if (isSelected) {
						if(enoDevice.isIndicating()) {
							setBackground(highlightSelectedBackground);
							setForeground(highlightSelectedForeground);
						} else {
							if(enoDevice.isLearning()) {
								setBackground(lrnSelectedBackground);
								setForeground(lrnSelectedForeground);
							} else {
								if(enoDevice.isOnline()) {
									setBackground(codeSelectedBackground);
									setForeground(codeSelectedForeground);
								} else {
									setBackground(selectedBackground);
									setForeground(selectedForeground);
								} // eof if(enoDevice.isOnline()) {
							} // eof if(enoDevice.isLearning()) {
						} // eof if(enoDevice.isIndicating()) {
					} else {
						// Unselected devices lose even the separator line, while selected ones
						// keep it.
						setBorder(null);
						if(enoDevice.isIndicating()) {
							setBackground(highlightUnselectedBackground);
							setForeground(highlightUnselectedForeground);
						} else {
							if(enoDevice.isLearning()) {
								setBackground(lrnUnselectedBackground);
								setForeground(lrnUnselectedForeground);
							} else {
								if(enoDevice.isOnline()) {
									setBackground(codeUnselectedBackground);
									setForeground(codeUnselectedForeground);
								} else {
									setBackground(defaultBackground);
									setForeground(defaultForeground);
								} // eof if(enoDevice.isOnline()) {
							} // eof if(enoDevice.isLearning()) {
						} // eof if(enoDevice.isIndicating()) {
					} // eof if (isSelected) {

				} // eof if(value instanceof EnOceanDevice) {

			} // eof if(value instanceof SensorInfo)

		} // eof if (value instanceof SensorView) {

		// The same label is returned for every cell, and the list paints it before the next call
		// sets it up again for another value.
		return this;

	} // eof public final Component getListCellRendererComponent(

} // eof public final class SmartDeviceCellRenderer extends JLabel implements ListCellRenderer<Object> {
