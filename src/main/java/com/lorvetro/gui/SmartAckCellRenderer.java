/*
 * Draws Sensor entries for a SmartACK list as a reused label with an icon, an HTML caption of up
 * to three lines, a tooltip and colours. It casts the device set through setSmartDevice to
 * EBoxDevice and uses that device's message server and RPW translation lookups for the third line.
 * That call, with an EBoxDevice, must therefore come before the list paints. The layout matches
 * GatewayCellRenderer apart from those lookups, int narrowing of printed values and the absence of
 * a completed highlight.
 */
package com.lorvetro.gui;

import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class SmartAckCellRenderer extends SensorCellRenderer  implements ListCellRenderer<Object>  
{
	private static final long serialVersionUID = 6562387169729211269L;
	
	/**
	 * Fill colours for 4BS rows; their foreground is fixed to white or black below.
	 */
	private Color missingBgNotSelected =  AirConfig.getColor("mes.list.background.typeMissing.notSelected");
	private Color missingBgSelected =  AirConfig.getColor("mes.list.background.typeMissing.selected");
	
	private Color selectedBg = AirConfig.getColor("mes.list.background.selected");
	private Color selectedFg = AirConfig.getColor("mes.list.foreground.selected");
	private Color notSelectedBg = AirConfig.getColor("mes.list.background.notSelected");
	private Color notSelectedFg = AirConfig.getColor("mes.list.foreground.notSelected");
	
	/**
	 * Colours are converted once to hex text for the caption's HTML font tags.
	 */
	private String topTextNotSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.notSelected"));
	private String topTextSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.selected"));
	private String middleTextNotSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.notSelected"));
	private String middleTextSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.selected"));
	private String bottomTextNotSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.notSelected"));
	private String bottomTextSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.bottom.selected"));
	
	/**
	 * Static, so one device is shared by every instance of this class; the override of
	 * setSmartDevice below fills this field and not the parent's.
	 */
	private static SensorView smartDevice = null;
	 
    public SmartAckCellRenderer() 
    {
        setOpaque(true);
    }
 
    @Override
    public final Component getListCellRendererComponent(JList<? extends Object> paramlist,
            Object value, int index, boolean isSelected, boolean cellHasFocus) 
    {
    	Sensor sensor = (Sensor)value;
    	// The label is reused for every row, so the icon is always reset to avoid keeping the
    	// previous row's icon.
    	if(sensor.getProfile() == null){
    		setIcon(new ImageIcon(SensorIcons.getUndefinedIcon()));
    	}else{
    		setIcon(null);
    	}
    	//set icon according to type
    	switch(sensor.getTstatOperation()){
    	// Codes 1 to 4 replace the profile-based choice even when the profile is null; any other
    	// code keeps the icon set above.
    	case 0:
    		if(sensor.getProfile() != null)
    			setIcon(new ImageIcon(SensorIcons.getSensorIcon(sensor)));
    		break;
    	case 1:
    		setIcon(new ImageIcon(SensorIcons.getAlarmIcon()));
    		break;
    	case 2:
    		setIcon(new ImageIcon(SensorIcons.getTStatOccIcon()));
    		break;
    	case 3:
    		setIcon(new ImageIcon(SensorIcons.getTStatWindowIcon()));
    		break;
    	case 4:
    		setIcon(new ImageIcon(SensorIcons.getTStatGreenIcon()));
    		break;
    	default:
    		break;
    	}
    	
    	//set text with id and reading - use HTML because of line feed.
    	String sensorText  = "<html>";   //HTML start
    	
    	// The cast needs the stored device to be an EBoxDevice. A value of -1 stands for no
    	// translation found.
    	EBoxDevice beg = (EBoxDevice)smartDevice;
	   	long sensorID_MsgSVR = -1;
		   	long sensorID_RPWTrans = -1;
		   	if(sensor != null){
			   	sensorID_MsgSVR = beg.findMessageServerBaseId(sensor.getID());
			   	sensorID_RPWTrans = beg.findRpwTranslationBaseId(sensor.getID());
		   	}
	   	// A fixed cell height applies to every row of the list, so one row with a third line makes
	   	// all rows 50 pixels high.
	   	if(sensorID_MsgSVR > 0 || sensorID_RPWTrans > 0 || sensor.getLongValue(1) > 0){ //will have more than one line
			paramlist.setFixedCellHeight(50);
	   	}
    	
    	if(isSelected){
    		sensorText += "<B><font color=" + topTextSelected + ">"; //first line text color
    	}else{
    		sensorText += "<B><font color=" + topTextNotSelected + ">";
    	}
   		
	   	// A description equal to the decimal ID counts as unnamed: ID 255 with description "255"
	   	// shows 0x plus the hex ID string.
	   	if(sensor.getDescription().equals(Long.toString(sensor.getID()))){
	   		sensorText += "0x" + sensor.getIdString(false);
	   	}else
	   		sensorText += sensor.getDescription();
	   	
		// The zero test uses the value narrowed to int, so a value whose low 32 bits are zero also
		// shows (auto); a value of 5 shows " (5)".
		if(sensor.getLongValue(0) == -1 || (int)sensor.getLongValue(0) == 0){
			sensorText += " (auto)";
		}else
			sensorText += " (" + (int)sensor.getLongValue(0) + ")";
		
		sensorText += "</font></B>";
	
		if(isSelected){
    		sensorText += "<font color=" + middleTextSelected + ">";
    	}else{
    		sensorText += "<font color=" + middleTextNotSelected + ">";
    	}
		// Middle line: a missing destination or FFFFFFFF shows as Broadcast, and any other string
		// shows as a hex destination.
		if(sensor.getStringValue(0) == null ||
				sensor.getStringValue(0).equals("FFFFFFFF"))
			sensorText += "<br>(Broadcast)";
		else
			sensorText += "<br>(Destination: 0x" + sensor.getStringValue(0) + ")";
		
		sensorText += "</font>";
		
		// This test uses >= while the branches use >, so an ID of 0 opens the bottom font and then
		// only closes the html, adding no third line.
		if(sensorID_MsgSVR >= 0 || sensorID_RPWTrans >= 0 || sensor.getLongValue(1) > 0){
			if(isSelected){
	    		sensorText += "<font color=" + bottomTextSelected + ">";
	    	}else{
	    		sensorText += "<font color=" + bottomTextNotSelected + ">";
	    	}
			
			// Only one bottom entry shows. The message server ID comes first, then the RPW ID,
			// then the SmartACK time cast to int; 200 shows "SmartACK: 200 ms".
			if(sensorID_MsgSVR > 0)
				sensorText += "<br>Msg-Svr: 0x" + ByteUtils.longToHex(sensorID_MsgSVR, false) + "</font></html>";
			else if(sensorID_RPWTrans > 0)
				sensorText += "<br>RPW: 0x" + ByteUtils.longToHex(sensorID_RPWTrans, false) + "</font></html>";
			else if(sensor.getLongValue(1) > 0)
				sensorText += "<br>SmartACK: " + (int)sensor.getLongValue(1) + " ms</font></html>";
			else
				sensorText += "</html>";
		}else
			sensorText += "</html>";
    
    	// The tooltip shows the decimal ID above the long description.
    	setToolTipText("<html>" + sensor.getID() + "<br>" + sensor.getLongDesc() + "</html>"); 
		setText(sensorText);
        
        if(isSelected) 
        {
        	// Profile 4BS gets the typeMissing fill with a fixed foreground in place of the
        	// configured colours.
        	if("4BS".equals(sensor.getProfile())){
        	
	            setBackground(missingBgSelected);
	            setForeground(Color.WHITE);
	           
        	}else{ 
        		 setBackground(selectedBg);
                 setForeground(selectedFg);
        	}
        }
        else
        {
        	if("4BS".equals(sensor.getProfile())){
        		setBackground(missingBgNotSelected);
	            setForeground(Color.BLACK);
        	}else{
        		setBackground(notSelectedBg);
                setForeground(notSelectedFg);
        	}
        }
        
        // Completed sensors get no highlight here; the colours set above are final.
        return this;
    } 
    
    /**
     * Overrides the parent so that the device lands in this class's own static field, which the
     * rendering above casts to EBoxDevice.
     */
    @Override
    public final void setSmartDevice(SensorView argSmartDevice)
    {
    	smartDevice = argSmartDevice;
    }
}
