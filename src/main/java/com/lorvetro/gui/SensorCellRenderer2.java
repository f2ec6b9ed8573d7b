/*
 * Renders each entry of a sensor list as an opaque label whose icon, two-line HTML text, tooltip
 * and colours come from the AutoLearnObject and its Sensor. One label instance is reused for every
 * cell, so each call sets the icon, text, tooltip, background and foreground again and no state
 * carries over from the previous cell. Colours are read from AirConfig once per renderer instance,
 * and the text colours are turned into strings for HTML font tags.
 */
package com.lorvetro.gui;

import com.lorvetro.device.AutoLearnObject;
import com.lorvetro.device.Sensor;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class SensorCellRenderer2 extends JLabel implements ListCellRenderer<Object> {

	private static final long serialVersionUID = 6562387169729211269L;

	/**
	 * The two "typeMissing" colours are used only for sensors whose profile is "4BS", "VLD" or
	 * "MSC"; every other profile, including null, gets the normal selected or not-selected pair.
	 */
	private Color typeMissingBackground = AirConfig.getColor("mes.list.background.typeMissing.notSelected");
	private Color typeMissingSelectedBackground = AirConfig.getColor("mes.list.background.typeMissing.selected");
	private Color selectedBackground = AirConfig.getColor("mes.list.background.selected"); 
	private Color selectedForeground = AirConfig.getColor("mes.list.foreground.selected"); 
	private Color backgroundNotSelected = AirConfig.getColor("mes.list.background.notSelected");
	private Color foregroundNotSelected = AirConfig.getColor("mes.list.foreground.notSelected");
	/**
	 * The font color attributes below receive whatever string ByteUtils.toHexString produces for
	 * the configured colour, with no quotes around it.
	 */
	private String topTextNotSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.notSelected"));
	private String topTextSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.selected"));
	private String middleTextNotSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.notSelected"));
	private String middleTextSelected = ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.selected"));


    /**
     * JLabel is not opaque by default, and without this the backgrounds set in
     * getListCellRendererComponent would not be painted.
     */
    public SensorCellRenderer2() {
        setOpaque(true);
    }
	
    public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The cast requires every list value to be an AutoLearnObject; any other value type throws
        // ClassCastException here.
        AutoLearnObject object = (AutoLearnObject) value;
        Sensor sensor = object.getSensor();
        
        // This call always sets or clears the icon, so an icon from the previously rendered cell
        // cannot remain.
        if (sensor.getProfile() == null) {
            setIcon(new ImageIcon( SensorIcons.getUndefinedIcon()));
        } else {
            setIcon(null);
        }
        // Thermostat states 1 to 4 override the icon and 0 picks the per-sensor icon. The
        // undefined icon set above survives for other values, and for 0 without a profile.
        switch(sensor.getTstatOperation()){
	        case 1: setIcon(new ImageIcon(SensorIcons.getAlarmIcon()));
	        break;
	        case 2: setIcon(new ImageIcon(SensorIcons.getTStatOccIcon()));;
	        break;
	        case 3: setIcon(new ImageIcon(SensorIcons.getTStatWindowIcon()));
	        break;
	        case 4: setIcon(new ImageIcon(SensorIcons.getTStatGreenIcon()));
	        break;
	        case 0: if (sensor.getProfile() != null) setIcon(new ImageIcon(SensorIcons.getSensorIcon(sensor)));
        }
        
        
        // The text has a bold first line with the name in the top colour, then a line with the
        // addressed and message server flags and a line with the output count, both in the middle
        // colour.
        String sensorText = "<html>";
		if (isSelected) {
			sensorText += "<B><font color=" + this.topTextSelected + ">";
		} else {
			sensorText += "<B><font color=" + this.topTextNotSelected + ">";
		}
        // a name equal to the decimal ID means no name was given, so show the hex ID
        if (sensor.getDescription().equals(Long.toString(sensor.getID())))
        	sensorText += "0x" + sensor.getIdString(false);
        else
        	sensorText += sensor.getDescription(); 
        sensorText += "</font></B>";
        if (isSelected) {
			sensorText += "<font color=" + this.middleTextSelected + ">";
		} else {
			sensorText += "<font color=" + this.middleTextNotSelected + ">";
		}
			
        sensorText += "<br>";
        sensorText += "Addressed: " + object.isAddressed() + ", MsgSvr: " + object.isMessageServer();
        
        sensorText += "<br>";
        // Only counts 1 to 4 add text; 0, negative or larger counts leave the third line empty,
        // for example a count of 5 shows nothing.
        switch(object.countOutputs()){
        case 0:
        	break;
        case 1: sensorText += "1 output";
        	break;
        case 2: sensorText += "2 outputs";
        	break;
        case 3: sensorText += "3 outputs";
        	break;
        case 4: sensorText += "4 outputs";
        	break;
        }
        
    	sensorText += "</html>";
    	
        // The tooltip shows the decimal ID above the long description.
        String toolTip = "<html>";
        toolTip = toolTip + sensor.getID() + "<br>";
        toolTip = toolTip + sensor.getLongDesc() + "</html>";
        setToolTipText(toolTip);
        setText(sensorText);
        
        // For example, a selected "VLD" sensor gets the selected typeMissing background with white
        // text, while a selected sensor with any other profile uses the configured selected
        // colours.
        if (isSelected) {
    		if ("4BS".equals(sensor.getProfile()) || "VLD".equals(sensor.getProfile()) || "MSC".equals(sensor.getProfile())) {
    			setBackground(this.typeMissingSelectedBackground);
    			setForeground(Color.WHITE);
    		} else {
    			setBackground(this.selectedBackground);
    			setForeground(this.selectedForeground);
    		}
        } else {
    		if ("4BS".equals(sensor.getProfile()) || "VLD".equals(sensor.getProfile()) || "MSC".equals(sensor.getProfile())) {
    			setBackground(this.typeMissingBackground);
    			setForeground(Color.BLACK);
    		} else {
    			setBackground(this.backgroundNotSelected);
    			setForeground(this.foregroundNotSelected);
    		}
        }
    	return this;
    }
}
