/*
 * Draws Sensor entries of a Swing list as a reused JLabel with an icon, an HTML caption, a tooltip
 * and colours chosen by selection and profile. The first caption line depends on sensor flags.
 * Without flags, it depends on the type of the SensorView set through setSmartDevice: EBoxDevice
 * and EBoxDevice2 add a message server line, and any other device, or none, gets the list position
 * and description. GatewayCellRenderer and SmartAckCellRenderer extend this class and override
 * both public methods, storing the device in their own static fields.
 */
package com.lorvetro.gui;

import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SensorCellRenderer extends JLabel implements ListCellRenderer<Object>  
{
	private static final long serialVersionUID = 6562387169729211269L;
	
	/**
	 * Rows with profile 4BS, VLD or MSC use these fills.
	 */
	private Color missingBgNotSelected =  AirConfig.getColor("mes.list.background.typeMissing.notSelected");
	private Color missingBgSelected =  AirConfig.getColor("mes.list.background.typeMissing.selected");
	
	private Color selectedBg = AirConfig.getColor("mes.list.background.selected");
	private Color selectedFg = AirConfig.getColor("mes.list.foreground.selected");
	private Color notSelectedBg = AirConfig.getColor("mes.list.background.notSelected");
	private Color notSelectedFg = AirConfig.getColor("mes.list.foreground.notSelected");
	
	private String topTextNotSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.notSelected"));
	private String topTextSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.top.selected"));
	private String middleTextNotSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.notSelected"));
	private String middleTextSelected =  ByteUtils.toHexString(AirConfig.getColor("mes.list.text.middle.selected"));
	/**
	 * Hex text of red, used for the list position number in the default branch.
	 */
	private String redHex = ByteUtils.toHexString(Color.RED);
	/**
	 * Static, so one device is shared by every instance of this class; subclasses override the
	 * setter and keep their own field.
	 */
	private static SensorView smartDevice = null;
	 
    public SensorCellRenderer() 
    {
        setOpaque(true);
    }
 
    @Override
    public Component getListCellRendererComponent(JList<? extends Object> paramlist,
            Object value, int index, boolean isSelected, boolean cellHasFocus) 
    {
    	Sensor sensor = (Sensor)value;
    	// The label is reused for every row, so the icon is always reset here; otherwise the
    	// previous row's icon would stay.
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
    	
    	if(isSelected){
    		sensorText += "<B><font color=" + topTextSelected + ">"; //first line text color
    	}else{
    		sensorText += "<B><font color=" + topTextNotSelected + ">";
    	}
    	
    	// Flag prefixes win over the device branches, in this order: reversed with heartbeat,
    	// heartbeat, reversed, repeated. These rows get only the marker and the hex ID.
    	if(sensor.isReversedOperation() && sensor.isCheckHeartBeat()){
    		sensorText += "*(R-H)* 0x" + sensor.getIdString(false) + " *(R-H)*";
    	}else if(sensor.isCheckHeartBeat()){
    		sensorText += "*(H)* 0x" + sensor.getIdString(false) + " *(H)*";
    	}else if(sensor.isReversedOperation()){
    		sensorText += "*(R)* 0x" + sensor.getIdString(false) + " *(R)*";
    	}else if(sensor.isRepeated()){
    		sensorText += "<<RPT>> 0x" + sensor.getIdString(false) + " <<RPT>>";
    	}else if(smartDevice != null && smartDevice instanceof EBoxDevice){   	
		   	//check the message server translation
		   	EBoxDevice beg = (EBoxDevice)smartDevice;
		   	// A positive result is a message server base ID, and a negative one means none.
		   	long sensorID = beg.findMessageServerBaseId(sensor.getID());
		   	
		   	if(sensorID > 0){ //will have more than one line
				// A fixed cell height applies to every row of the list, so one row with a second
				// line makes all rows 50 pixels high.
				paramlist.setFixedCellHeight(50);
		   	}
		   	
		   	// A description equal to the decimal ID counts as unnamed: ID 255 with description
		   	// "255" shows 0x plus the hex ID string instead.
		   	if(sensor.getDescription().equals(Long.toString(sensor.getID()))){
		   		sensorText += "0x" + sensor.getIdString(false);
		   	}else
		   		sensorText += sensor.getDescription();
		   	
			// Both 0 and -1 read as automatic. Other values are cast to int, which keeps their low
			// 32 bits; 7 shows " (7)".
			if(sensor.getLongValue(0) == -1 || sensor.getLongValue(0) == 0){
				sensorText += " (auto)";
			}else
				sensorText += " (" + (int)sensor.getLongValue(0) + ")";
			
			sensorText += "</font></B>";
			
			// The test is >= here and > for the height, so a result of 0 still adds a Msg-Svr line
			// without raising the row height.
			if(sensorID >= 0){
				if(isSelected){
		    		sensorText += "<font color=" + middleTextSelected + ">";
		    	}else{
		    		sensorText += "<font color=" + middleTextNotSelected + ">";
		    	}
				sensorText += "<br>Msg-Svr: 0x" + ByteUtils.longToHex(sensorID, false) + "</font></html>";
			}else
				sensorText += "</html>";
		}else if(smartDevice != null && smartDevice instanceof EBoxDevice2){  
			EBoxDevice2 beg = (EBoxDevice2)smartDevice;
		   	long sensorID = beg.getMessageServerTarget(sensor.getID());
		   	
		   	if(sensorID > 0){ //will have more than one line
				paramlist.setFixedCellHeight(50);
		   	}
		   	
		   	if(sensor.getDescription().equals(Long.toString(sensor.getID()))){
		   		sensorText += "0x" + sensor.getIdString(false);
		   	}else
		   		sensorText += sensor.getDescription();
		   	
			if(sensor.getLongValue(0) == -1 || sensor.getLongValue(0) == 0){
				sensorText += " (auto)";
			}else
				sensorText += " (" + sensor.getLongValue(0) + ")";
			
			sensorText += "</font></B>";
			
			if(sensorID >= 0){
				if(isSelected){
		    		sensorText += "<font color=" + middleTextSelected + ">";
		    	}else{
		    		sensorText += "<font color=" + middleTextNotSelected + ">";
		    	}
				sensorText += "<br>Msg-Svr: 0x" + ByteUtils.longToHex(sensorID, false) + "</font></html>";
			}else
				sensorText += "</html>";
    	}else{
    		
    		// Default branch, used when no device is set or the device is neither EBoxDevice type.
    		// It shows the hex ID on line one, then the list position in red, then the
    		// description.
    		if(isSelected){
	    		sensorText += "<B><font color=" + topTextSelected + ">";
	    	}else{
	    		sensorText += "<B><font color=" + topTextNotSelected + ">";
	    	}
			
			sensorText += "0x" + sensor.getIdString(false);
			
			sensorText += "</font>";
			
			// index is zero-based, so the first row shows (1).
			sensorText += "<br>";
			//write the list position
			sensorText += "<font color=" + redHex + ">(" + (index+1) + ") </font>";
			//show reading
			sensorText += "<font color=" + topTextSelected + ">" + sensor.getDescription();
			
			sensorText += "</font></B></html>";
    	}
    	
    	setToolTipText("<html>" + sensor.getID() + "<br>" + sensor.getLongDesc() + "</html>"); 
		setText(sensorText);
        
        if(isSelected) 
        {
        	// These three profiles get the typeMissing fills with a fixed white or black
        	// foreground.
        	if("4BS".equals(sensor.getProfile()) || "VLD".equals(sensor.getProfile()) ||
        			"MSC".equals(sensor.getProfile())){
        	
	            setBackground(missingBgSelected);
	            setForeground(Color.WHITE);
	           
        	}else{ 
        		 setBackground(selectedBg);
                 setForeground(selectedFg);
        	}
        }
        else
        {
        	if("4BS".equals(sensor.getProfile()) || "VLD".equals(sensor.getProfile()) ||
        			"MSC".equals(sensor.getProfile())){
        		setBackground(missingBgNotSelected);
	            setForeground(Color.BLACK);
        	}else{
        		setBackground(notSelectedBg);
                setForeground(notSelectedFg);
        	}
        }
        
        // The completed highlight only applies when the device is an EBoxDevice2, and it replaces
        // the colours chosen above.
        if(smartDevice != null && smartDevice instanceof EBoxDevice2){
        	if(sensor.isCompleted()){  //highlight completed sensors
        		setBackground(Color.RED);
        		setForeground(Color.WHITE);
        	}
        }
        return this;
    } 
    
    
    /**
     * Not final, so subclasses replace it; the value set here is read only by this class's own
     * rendering.
     */
    public void setSmartDevice(SensorView argSmartDevice)
    {
    	smartDevice = argSmartDevice;
    }
}
