package com.lorvetro.device;

import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * Represents the Energy Harvesting Switch Module. 
 */
public final class HvacRelay implements EnOceanDevice, ActionListener, Serializable, Cloneable {
	
	// Access to language file
	private static Properties language = AirConfig.getLanguage();
	
	// Required for serializable object
	private static final long serialVersionUID = 1L;
	
	// The EnOcean ID
	private long enoceanID;
	
	// Is the controller visible
	private boolean visible = false;
	
	// The EnOcean message
	private SensorMessage message = null;
	
	// Is the indicator active
	private boolean indicating = false;
	
	// Timer used for indicator
	private Timer timer;
	
	// Is there any pending config changes
	private boolean configDirty = false;
	
	// Has a config change been sent to the module
	private boolean configPending = false;
	
	// Is the online configuration data loaded
	private boolean configLoaded = false;	
	
	// The short descriptions
	private String shortDesc = null;
	
	// The long descriptions
	private String longDesc = null;
	
	// Remotely configurable parameters, these are read from the module's
	// configuration message
	private long unlockCode = 56657276L;				// Special unlock code for the module
	private int egressTimeout = 0x00;					// Egress timeout seconds
	private int lockoutTimeout = 0x00;					// Lockout timeout seconds
	private int rockerSwitchOffTimeout = 0x00;			// Rocker switch off timeout seconds
	private int occOffTimeout = 0x00;					// Occupant off timeout seconds
	private int occTimeout = 0x00;						// Occupancy sensor timeout seconds
	private int doorWindowTimeout = 0x00;				// Door window sensor timeout seconds
	private int gracePeriodTimeout = 0x00;				// Grace period timeout seconds
	private int sensorHeartbeatTimeout = 0x00;			// Heartbeat sensor timeout seconds 
	private int heatSetback = 0x00;						// Heating setback degree
	private int coolSetback = 0x00;						// Cooling setback degree
	private int repeater = 0x00;						// Repeater enables and repeated counts
	private boolean statusMessageEnabled = false;		// Can the module send status messages
	private int autoOn = 0x00;							// Default auto-on start state
	private boolean ledsInGoEnabled = false;			// LED's in go flag
	private boolean logicInverted = false;				// Is the relay logic inverted
	
	/**
	 * Constructor.  Will create a device from short description.
	 * @param argDesc
	 */
	public HvacRelay(String argDesc) {
		// -1 marks a device built from a description alone; getDescription shows it as text when
		// the description is empty.
		this.enoceanID = -1;
		this.shortDesc = argDesc;
	}
	
	/**
	 * Constructor.  Will create a device from EnOcean ID and sensor message.
	 * @param argEnOceanID
	 * @param argMessage
	 */
	public HvacRelay(long argEnOceanID, SensorMessage argMessage) {
		this.enoceanID = argEnOceanID;
		
		String sD;
		if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			this.shortDesc = sD;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}
		
		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		
		this.message = argMessage;
	}
	
	/**
	 * Get the module security unlock code.
	 * @return The code.
	 */
	public final long getUnlockCode() {
		return this.unlockCode;
	}
	
	/**
	 * Set the module security unlock code.
	 * @param unlockCode The code.
	 */
	public final void setUnlockCode(long unlockCode) {
		this.unlockCode = unlockCode;
	}
	
	/**
	 * Get the egress timeout seconds.
	 * @return The seconds.
	 */
	public final int getEgressTimeout() {
		return this.egressTimeout;
	}

	/**
	 * Set the egress timeout seconds.
	 * @param egressTimeout The seconds.
	 */
	public final void setEgressTimeout(int egressTimeout) {
		this.egressTimeout = egressTimeout;
	}

	/**
	 * Get the lockout timeout seconds.
	 * @return The seconds.
	 */
	public final int getLockoutTimeout() {
		return this.lockoutTimeout;
	}
	
	/**
	 * Set the lockout timeout seconds.
	 * @param lockoutTimeout The seconds.
	 */
	public final void setLockoutTimeout(int lockoutTimeout) {
		this.lockoutTimeout = lockoutTimeout;
	}

	/**
	 * Get the rocker switch off timeout seconds.
	 * @return The seconds.
	 */
	public final int getRockerSwitchOffTimeout() {
		return this.rockerSwitchOffTimeout;
	}
	
	/**
	 * Set the rocker switch off timeout seconds.
	 * @param rockerSwitchOffTimeout The seconds.
	 */
	public final void setRockerSwitchOffTimeout(int rockerSwitchOffTimeout) {
		this.rockerSwitchOffTimeout = rockerSwitchOffTimeout;
	}

	/**
	 * Get the occupant off timeout seconds.
	 * @return The seconds.
	 */
	public final int getOccOffTimeout() {
		return this.occOffTimeout;
	}
	
	/**
	 * Set the occupant off timeout seconds.
	 * @param occOffTimeout The seconds.
	 */
	public final void setOccOffTimeout(int occOffTimeout) {
		this.occOffTimeout = occOffTimeout;
	}

	/**
	 * Get the occupant timeout seconds.
	 * @return The seconds.
	 */
	public final int getOccTimeout() {
		return this.occTimeout;
	}
	
	/**
	 * Set the occupant timeout seconds.
	 * @param occTimeout The seconds.
	 */
	public final void setOccTimeout(int occTimeout) {
		this.occTimeout = occTimeout;
	}
	
	/**
	 * Get the door window timeout seconds.
	 * @return The seconds.
	 */
	public final int getDoorWindowTimeout() {
		return this.doorWindowTimeout;
	}
	
	/**
	 * Set the door window timeout seconds.
	 * @param doorWindowTimeout The seconds.
	 */
	public final void setDoorWindowTimeout(int doorWindowTimeout) {
		this.doorWindowTimeout = doorWindowTimeout;
	}

	/**
	 * Get the grace period timeout seconds.
	 * @return The seconds.
	 */
	public final int getGracePeriodTimeout() {
		return this.gracePeriodTimeout;
	}
	
	/**
	 * Set the grace period timeout seconds.
	 * @param gracePeriodTimeout The seconds.
	 */
	public final void setGracePeriodTimeout(int gracePeriodTimeout) {
		this.gracePeriodTimeout = gracePeriodTimeout;
	}

	/**
	 * Get the sensor heartbeat timeout seconds.
	 * @return The seconds.
	 */
	public final int getSensorHeartbeatTimeout() {
		return this.sensorHeartbeatTimeout;
	}

	/**
	 * Set the sensor heartbeat timeout seconds.
	 * @param sensorHearbeatTimeout The seconds.
	 */
	public final void setSensorHeartbeatTimeout(int sensorHearbeatTimeout) {
		this.sensorHeartbeatTimeout = sensorHearbeatTimeout;
	}

	/**
	 * Get the number of heat set back degrees.
	 * @return The degrees.
	 */
	public final int getHeatSetback() {
		return this.heatSetback;
	}
	
	/**
	 * Set the number of heat set back degrees.
	 * @param heatSetback The degrees.
	 */
	public final void setHeatSetback(int heatSetback) {
		this.heatSetback = heatSetback;
	}

	/**
	 * Get the number of cool set back degrees.
	 * @return The degrees.
	 */
	public final int getCoolSetback() {
		return this.coolSetback;
	}
	
	/**
	 * Set the number of cool set back degrees.
	 * @param coolSetback The degrees.
	 */
	public final void setCoolSetback(int coolSetback) {
		this.coolSetback = coolSetback;
	}

	/**
	 * Get the number of repeater enables that will occur.
	 * @return The number of repeat sends.
	 */
	public final int getRepeater() {
		return this.repeater;
	}
	
	/**
	 * Set the number of repeater enables that will occur.
	 * @param repeater The number of repeat sends.
	 */
	public final void setRepeater(int repeater) {
		this.repeater = repeater;
	}

	/**
	 * Indicator if the status message is enabled or not.
	 * @return True if the status message is enabled.
	 */
	public final boolean isStatusMessageEnabled() {
		return this.statusMessageEnabled;
	}

	/**
	 * Indicator if the status message is enabled or not.
	 * @param statusMessageEnabled True to enable the status message.
	 */
	public final void setStatusMessageEnabled(boolean statusMessageEnabled) {
		this.statusMessageEnabled = statusMessageEnabled;
	}

	/**
	 * Get the default starting state.
	 * @return The starting state.
	 */
	public final int getAutoOn() {
		return this.autoOn;
	}
	
	/**
	 * Set the default starting state.
	 * @param autoOn The starting state.
	 */
	public final void setAutoOn(int autoOn) {
		this.autoOn = autoOn;
	}

	/**
	 * Indicator if the LED's in go flag is set or not.
	 * @return True if set. 
	 */
	public final boolean isLedsInGoEnabled() {
		return this.ledsInGoEnabled;
	}

	/**
	 * Set the LED's in go flag.
	 * @param ledsInGoEnabled The flag. 
	 */
	public final void setLedsInGoEnabled(boolean ledsInGoEnabled) {
		this.ledsInGoEnabled = ledsInGoEnabled;
	}
	
	/**
	 * Indicator if the relay logic is inverted.
	 * @return True if the logic is inverted.
	 */
	public final boolean isLogicInverted() {
		return this.logicInverted;
	}
	
	/**
	 * Set the relay logic to be inverted or not.
	 * @param logicInverted True for inverted.
	 */
	public final void setLogicInverted(boolean logicInverted) {
		this.logicInverted = logicInverted;
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.device.EnOceanDevice#setDescription(java.lang.String)
	 */
	@Override
	public final void setDescription(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.device.EnOceanDevice#setLocation(java.lang.String)
	 */
	@Override
	public final void setLocation(String longDesc) {
		this.longDesc = longDesc;
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.device.EnOceanDevice#getDescription()
	 */
	@Override
	public final String getDescription() {
		// The literal "null" counts as a missing description, and the decimal ID is shown instead.
		if (this.shortDesc == null || this.shortDesc.equals("null") ||
				this.shortDesc.equals(""))
			return Long.toString(this.enoceanID);
		
		return this.shortDesc;
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.device.EnOceanDevice#getLocation()
	 */
	@Override
	public final String getLocation() {
		// This never returns null.
		if (this.longDesc == null)
			return "";
		
		return this.longDesc;
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.device.EnOceanDevice#getEnoceanID()
	 */
	@Override
	public final long getEnoceanID() {
		return this.enoceanID;
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.device.EnOceanDevice#getIdString()
	 */
	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(enoceanID, false);
	}
	
	/**
	 * The EnOcean module is not a learn mode device.Always returns false.
	 * @return False
	 */
	@Override
	public final boolean isLearning() {
		return false;
	}

	/**
	 * The EnOcean module is not an online device.  Always returns false.
	 * @return False
	 */
	@Override
	public final boolean isOnline() {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.device.EnOceanDevice#getMessage()
	 */
	@Override
	public final SensorMessage getMessage() {
		return this.message;
	}
	
	/**
	 * Get to determine if the configuration is loaded or not.
	 * @return True if loaded.
	 */
	public final boolean isConfigLoaded() {
		return this.configLoaded;
	}
	
	/**
	 * Performs a shallow clone.
	 * @return The clone.
	 */
	private HvacRelay cloneDevice() {
		// The clone is shallow, so it shares the message and timer objects with this device. Since
		// the class implements Cloneable, super.clone does not throw and a clone is returned.
		HvacRelay theClone = null;
		try {
			theClone = (HvacRelay) super.clone();
			return theClone;
		} catch (CloneNotSupportedException e) {
				
		}
		
		return theClone;
	}
	
	/**
	 * Sends command to the device to set the mode to Automatic.
	 */
	public final void setModeAuto() {
		// Create the message
		byte[] message = new byte[5];
		// The three mode commands share this header and differ only in byte 4: 0x01 auto, 0x02 on,
		// 0x03 off.
		message[0] = 0x04;
		message[1] = 0x00;
		message[2] = 0x00;
		message[3] = 0x18;
		message[4] = 0x01;

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Sends command to the device to set the mode to On.
	 */
	public final void setModeOn() {
		// Create the message
		byte[] message = new byte[5];
		message[0] = 0x04;
		message[1] = 0x00;
		message[2] = 0x00;
		message[3] = 0x18;
		message[4] = 0x02;

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Sends command to the device to set the mode to Off.
	 */
	public final void setModeOff() {
		// Create the message
		byte[] message = new byte[5];
		message[0] = 0x04;
		message[1] = 0x00;
		message[2] = 0x00;
		message[3] = 0x18;
		message[4] = 0x03;

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}

	/**
	 * Sends the reset command to the module.
	 */
	public final void reset() {
		// Create the message
		byte[] message = new byte[4];
		// The layout matches the mode commands, but byte 1 is 0x01 and there is no mode byte.
		message[0] = 0x04;
		message[1] = 0x01;
		message[2] = 0x00;
		message[3] = 0x18;

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Sends the setup two command to the module.
	 */
	public final void sendSetupTwo() {
		// Create the message
		byte[] message = new byte[8];
		// Setup two and setup three differ only in byte 1, 0x02 versus 0x03.
		message[0] = 0x04;
		message[1] = 0x02;
		message[2] = 0x00;
		message[3] = 0x18;
		message[4] = 'V';
		message[5] = 'e';
		message[6] = 'r';
		message[7] = 'v';

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Sends the setup three command to the module.
	 */
	public final void sendSetupThree() {
		// Create the message
		byte[] message = new byte[8];
		message[0] = 0x04;
		message[1] = 0x03;
		message[2] = 0x00;
		message[3] = 0x18;
		message[4] = 'V';
		message[5] = 'e';
		message[6] = 'r';
		message[7] = 'v';

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Sends the action command to the module.
	 */
	public final void action() {
		// Create the message
		byte[] message = new byte[5];
		// Byte 4 is never assigned and stays 0 from array initialisation.
		message[0] = 0x00;
		message[1] = 0x05;
		message[2] = 0x00;
		message[3] = 0x18;

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Sets the EnOcean Sensor Message
	 * @param argMessage the Sensor Message
	 */
	@Override
	public final void setMessage(SensorMessage argMessage) {
		this.message = argMessage;
	}
	
	/**
	 * Updates the multicast configuration data from the Sensor Message
	 * @param argMessage The sensor message
	 */
	@Override
	public final void updateFromMessage(SensorMessage argMessage) {
		// Update the Sensor Message
		this.message = argMessage;
		
		// Update the configuration data
		try {
			// Unlock code
			String uCodeStr;
			// Each of data bytes 4 to 7 becomes hex text, and the joined text is parsed as a
			// decimal number. For example, bytes 0x12 0x34 0x56 0x78 give "12345678" and an
			// unlockCode of 12345678. A byte containing a hex digit A to F makes parseLong throw,
			// which reaches the catch before any field below is updated.
			uCodeStr = ByteUtils.intToHex(argMessage.getData()[4] & 0xFF, false);
			uCodeStr += ByteUtils.intToHex(argMessage.getData()[5] & 0xFF, false);
			uCodeStr += ByteUtils.intToHex(argMessage.getData()[6] & 0xFF, false);
			uCodeStr += ByteUtils.intToHex(argMessage.getData()[7] & 0xFF, false);
			// The data index used here equals the start byte written by sendConfiguration plus 2.
			// For example, bit 64 is byte 8 for start 0x06, bit 128 is byte 16 for 0x0E, and the
			// logic flag at byte 56 matches 0x36. The data must hold at least 57 bytes. A shorter
			// array throws inside this try, so fields already parsed keep their new values and
			// configLoaded stays unchanged.
			this.unlockCode = Long.parseLong(uCodeStr);
			
			// Egress timeout
			this.egressTimeout = ByteUtils.extractIntBits(argMessage.getData(), 64, 16);
			
			// Lockout timeout
			this.lockoutTimeout = ByteUtils.extractIntBits(argMessage.getData(), 80, 16);
			
			// Rocker switch off timeout
			this.rockerSwitchOffTimeout = ByteUtils.extractIntBits(argMessage.getData(), 96, 16);
			
			// Occupant off timeout
			this.occOffTimeout = ByteUtils.extractIntBits(argMessage.getData(), 128, 16);
			
			// Occupant timeout
			this.occTimeout = ByteUtils.extractIntBits(argMessage.getData(), 160, 16);
			
			// Door or window timeout
			this.doorWindowTimeout = ByteUtils.extractIntBits(argMessage.getData(), 192, 16);
			
			// Grace period timeout
			this.gracePeriodTimeout = ByteUtils.extractIntBits(argMessage.getData(), 208, 16);
			
			// Sensor heartbeat timeout
			this.sensorHeartbeatTimeout = ByteUtils.extractIntBits(argMessage.getData(), 224, 16);
			
			// Heat setback
			this.heatSetback = ByteUtils.extractIntBits(argMessage.getData(), 240, 16);
			
			// Cool setback
			this.coolSetback = ByteUtils.extractIntBits(argMessage.getData(), 272, 16);
			
			// Repeater repeat enables
			this.repeater = argMessage.getData()[46] & 0xff;
			
			// Sensor status message
			if ((argMessage.getData()[47] & 0xff) == 0x01) {
				// Only the exact value 0x01 sets the flag; any other byte clears it.
				this.statusMessageEnabled = true;
			} else {
				this.statusMessageEnabled = false;
			}
			
			// Auto on
			this.autoOn = argMessage.getData()[48] & 0xff;
			
			// LED's in go
			if ((argMessage.getData()[49] & 0xff) == 0x01) {
				this.ledsInGoEnabled = true;
			} else {
				this.ledsInGoEnabled = false;
			}
			
			// Logic
			if ((argMessage.getData()[56] & 0xff) == 0x01) {
				this.logicInverted = true;
			} else {
				this.logicInverted = false;
			}
			
			// Flag the configuration loaded
			this.configLoaded = true;
				
			// Update the view
			if (!this.visible)
				return;
			
			// This is reached only while the view is shown, but configLoaded is set either way.
			AirConfig.refreshPage();
			
		} catch (Exception e) {
			// Any failure, including a null or short message, is reported in a dialog instead of
			// propagating. The message field has already been replaced by then.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, 
					language.getProperty("ENO_HVACRelay.InvalidConfigData.Text"), 
					language.getProperty("ENO_HVACRelay.InvalidConfigData.Title"), 
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Request a status message from the module.
	 */
	@Override
	public final void requestStatus() {
		// Create the message
		byte[] message = new byte[7];
		message[0] = 0x00;
		message[1] = 0x04;
		message[2] = 0x07;
		message[3] = (byte) 0xFF;
		message[4] = 0x00;
		message[5] = 0x00;
		message[6] = 0x00;

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Reads the multi-cast configuration data from the module
	 */
	public final void readConfiguration() {
		// Create the message
		byte[] message = new byte[8];
		// Bytes 5 and 7 follow the start and length pattern of the writes in sendConfiguration:
		// 0x36 bytes from 0x02, reaching the logic byte at 0x36.
		message[0] = 0x02;
		message[1] = 0x04;
		message[2] = 0x07;
		message[3] = (byte) 0xFF;
		message[4] = 0x7D;
		message[5] = 0x02;
		message[6] = 0x00;
		message[7] = 0x36;

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Send configuration data to the module.
	 */
	public final void sendConfiguration() {
		// The work runs on a SwingWorker thread because each block is followed by a pause. Six
		// one-second waits and one two-second wait make about 8 seconds before the reset.
		final SwingWorker<Void,Integer> task = new SwingWorker<Void,Integer>() {			
			private Void doConfigWork() {
				// Egress, lockout and rocker switch off timeouts
				byte[] message = new byte[14];
				// In every block, byte 7 equals the number of payload bytes from byte 8 on. Here
				// it is 6, for three 16-bit timeouts, so changing a payload needs both the array
				// length and byte 7 updated.
				message[0] = 0x02; 
				message[1] = 0x03; 
				message[2] = 0x07; 
				message[3] = (byte) 0xFF;
				message[4] = 0x7D;
				message[5] = 0x06;
				message[6] = 0x00;
				message[7] = 0x06;
				// Each value is sent high byte first and bits above 16 are dropped. For example,
				// 300 goes out as 0x01 0x2C, and 70000 arrives as 4464.
				message[8] = (byte) (egressTimeout >> 8);
				message[9] = (byte) egressTimeout;
				message[10] = (byte) (lockoutTimeout >> 8);
				message[11] = (byte) lockoutTimeout;
				message[12] = (byte) (rockerSwitchOffTimeout >> 8);
				message[13] = (byte) rockerSwitchOffTimeout;
				
				firePropertyChange("progressInfo", null, 
						language.getProperty("ENO_HVACRelay.SendConfig.Text1"));
				firePropertyChange("progress", null, 1);
				
				// Send it off
				AirConfig.sendRemote(enoceanID, message);
				
				// Sleep for a bit
			    try {
			       // An interrupt is only logged; the remaining blocks are still sent.
			       Thread.sleep(1000);                
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			    
				// Occupant off timeout
			    message = new byte[10];
			    message[0] = 0x02; 
				message[1] = 0x03; 
				message[2] = 0x07; 
				message[3] = (byte) 0xFF;
				message[4] = 0x7D;
				message[5] = 0x0E;
				message[6] = 0x00;
				message[7] = 0x02;
				message[8] = (byte) (occOffTimeout >> 8);
				message[9] = (byte) occOffTimeout;
			    
				firePropertyChange("progressInfo", null, 
						language.getProperty("ENO_HVACRelay.SendConfig.Text2"));
				firePropertyChange("progress", null, 2);
				
				// Send it off
				AirConfig.sendRemote(enoceanID, message);
				
				// Sleep for a bit
			    try {
			       Thread.sleep(1000);                
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
				
			    // Occupancy timeout
			    message = new byte[10];
			    message[0] = 0x02; 
				message[1] = 0x03; 
				message[2] = 0x07; 
				message[3] = (byte) 0xFF;
				message[4] = 0x7D;
				message[5] = 0x12;
				message[6] = 0x00;
				message[7] = 0x02;
				message[8] = (byte) (occTimeout >> 8);
				message[9] = (byte) occTimeout;
				
				firePropertyChange("progressInfo", null, 
						language.getProperty("ENO_HVACRelay.SendConfig.Text3"));
				firePropertyChange("progress", null, 3);
				
				// Send it off
				AirConfig.sendRemote(enoceanID, message);
				
				// Sleep for a bit
			    try {
			       Thread.sleep(1000);                
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
				
			    // Timeouts and set back
				message = new byte[16];
				// Four consecutive 16-bit values, eight bytes in all, which updateFromMessage
				// reads back at bits 192, 208, 224 and 240.
				message[0] = 0x02;
				message[1] = 0x03;
				message[2] = 0x07;
				message[3] = (byte) 0xFF;
				message[4] = 0x7D;
				message[5] = 0x16;
				message[6] = 0x00;
				message[7] = 0x08;
				message[8] = (byte) (doorWindowTimeout >> 8);
				message[9] = (byte) doorWindowTimeout;
				message[10] = (byte) (gracePeriodTimeout >> 8);
				message[11] = (byte) gracePeriodTimeout;
				message[12] = (byte) (sensorHeartbeatTimeout >> 8);
				message[13] = (byte) sensorHeartbeatTimeout;
				message[14] = (byte) (heatSetback >> 8);
				message[15] = (byte) heatSetback;			
				
				firePropertyChange("progressInfo", null, 
						language.getProperty("ENO_HVACRelay.SendConfig.Text4"));
				firePropertyChange("progress", null, 4);
				
				// Send it off
				AirConfig.sendRemote(enoceanID, message);
				
				// Sleep for a bit
			    try {
			       Thread.sleep(1000);                
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
				
				// Cool setback
			    message = new byte[10];
			    message[0] = 0x02; 
				message[1] = 0x03; 
				message[2] = 0x07; 
				message[3] = (byte) 0xFF;
				message[4] = 0x7D;
				message[5] = 0x20;
				message[6] = 0x00;
				message[7] = 0x02;
				message[8] = (byte) (coolSetback >> 8);
				message[9] = (byte) coolSetback;
			    
				firePropertyChange("progressInfo", null, 
						language.getProperty("ENO_HVACRelay.SendConfig.Text5"));
				firePropertyChange("progress", null, 5);
				
				// Send it off
				AirConfig.sendRemote(enoceanID, message);
				
				// Sleep for a bit
			    try {
			       Thread.sleep(1000);                
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
								
				// Module configuration
			    message = new byte[12];
			    message[0] = 0x02;
				message[1] = 0x03;
				message[2] = 0x07;
				message[3] = (byte) 0xFF;
				message[4] = 0x7D;
				message[5] = 0x2C;
				message[6] = 0x00;
				message[7] = 0x04;
				// Repeater and autoOn keep only their low 8 bits. The two flags are written as
				// 0x01 or 0x00, which matches the exact 0x01 test on readback.
				message[8] = (byte) repeater;
				if (isStatusMessageEnabled()) {
					message[9] = (byte) 0x01;
				} else {
					message[9] = (byte) 0x00;
				}
				message[10] = (byte) autoOn;
				if (isLedsInGoEnabled()) {
					message[11] = (byte) 0x01;
				} else {
					message[11] = (byte) 0x00;
				}
				
				firePropertyChange("progressInfo", null, 
						language.getProperty("ENO_HVACRelay.SendConfig.Text6"));
				firePropertyChange("progress", null, 6);
				
				// Send it off
				AirConfig.sendRemote(enoceanID, message);
				
				// Sleep for a bit
				try {
					Thread.sleep(1000);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
				
				// Relay logic
			    message = new byte[9];
			    message[0] = 0x02;
				message[1] = 0x03;
				message[2] = 0x07;
				message[3] = (byte) 0xFF;
				message[4] = 0x7D;
				message[5] = 0x36;
				message[6] = 0x00;
				message[7] = 0x01;
				if (isLogicInverted())
					message[8] = (byte) 0x01;
				else
					message[8] = (byte) 0x00;

				
				firePropertyChange("progressInfo", null, 
						language.getProperty("ENO_HVACRelay.SendConfig.Text7"));
				firePropertyChange("progress", null, 7);
				
				// Send it off
				AirConfig.sendRemote(enoceanID, message);
				
				// Sleep for a bit
				try {
					Thread.sleep(2000);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
				
				// Finally reset the module
				firePropertyChange("progressInfo", null, "Resetting"); 
				firePropertyChange("progress", null, 8);
				
				// The reset is sent only after all seven blocks, and its progress text is a
				// literal rather than taken from the language file.
				reset();
				
				// Set the state
				firePropertyChange("state", null, SwingWorker.StateValue.DONE);
				
				return null;
			}
			
			@Override
			protected Void doInBackground() throws Exception {
				return this.doConfigWork();
			}
		};
		
		// Show dialog and run
		ProgressDialog<Void,Integer> dialog = new ProgressDialog<Void,Integer>(
				Window.getWindows()[0], 
				language.getProperty("ENO_HVACRelay.SendConfig.Title"), task, false);
		// This must match the eight progress steps fired by the worker.
		dialog.setMax(8);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		// Fields are read when each block is built on the worker thread, not copied when execute
		// is called.
		task.execute();
	}
	
	/**
	 * Sends the unlock command to the module.
	 */
	public final void unlock() {
		// Get the bytes in the unlock code
		long tl = Long.parseLong(Long.toString(this.unlockCode), 16);
		// The code's decimal digits are read back as hex, which reverses updateFromMessage:
		// 12345678 becomes 0x12345678. Bytes 4 to 7 of the buffer are then its low four bytes 0x12
		// 0x34 0x56 0x78, so only the low 32 bits are sent.
		byte[] uCode = ByteBuffer.allocate(8).putLong(tl).array();    
		
		// Create the message
		byte[] message = new byte[8];
		// Unlock, lock and clear lock differ only in byte 1: 0x01, 0x02, 0x03.
		message[0] = 0x00;
		message[1] = 0x01;
		message[2] = 0x07;
		message[3] = (byte) 0xFF;
		message[4] = uCode[4];
		message[5] = uCode[5];
		message[6] = uCode[6];
		message[7] = uCode[7];

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Sends the lock command to the module.
	 */
	public final void lock() {
		// Get the bytes in the unlock code
		long tl = Long.parseLong(Long.toString(this.unlockCode), 16);
		byte[] uCode = ByteBuffer.allocate(8).putLong(tl).array();    
		
		// Create the message
		byte[] message = new byte[8];
		message[0] = 0x00;
		message[1] = 0x02;
		message[2] = 0x07;
		message[3] = (byte) 0xFF;
		message[4] = uCode[4];
		message[5] = uCode[5];
		message[6] = uCode[6];
		message[7] = uCode[7];

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Sends the clear lock command to the module.
	 */
	public final void clearLock() {
		// Get the bytes in the unlock code
		long tl = Long.parseLong(Long.toString(this.unlockCode), 16);
		byte[] uCode = ByteBuffer.allocate(8).putLong(tl).array();    
		
		// Create the message
		byte[] message = new byte[8];
		message[0] = 0x00;
		message[1] = 0x03;
		message[2] = 0x07;
		message[3] = (byte) 0xFF;
		message[4] = uCode[4];
		message[5] = uCode[5];
		message[6] = uCode[6];
		message[7] = uCode[7];

		// Send it off
		AirConfig.sendRemote(this.enoceanID, message);
	}
	
	/**
	 * Copies the configuration of the argument into this device
	 * @param argEnOceanDevice The EnOcean device to copy from
	 */
	@Override
	public final void copyFrom(EnOceanDevice argEnOceanDevice) {
		// Copy config data to this relay
		HvacRelay argRelay = (HvacRelay) argEnOceanDevice;
		// Only configuration fields are copied; the ID, descriptions, message and the loaded,
		// visible and indicator flags stay as they are. The argument must be an HvacRelay or the
		// cast throws.
		this.unlockCode = argRelay.unlockCode;
		this.egressTimeout = argRelay.egressTimeout;
		this.lockoutTimeout = argRelay.lockoutTimeout;
		this.rockerSwitchOffTimeout = argRelay.rockerSwitchOffTimeout;
		this.occOffTimeout = argRelay.occOffTimeout;
		this.occTimeout = argRelay.occTimeout;
		this.doorWindowTimeout = argRelay.doorWindowTimeout;
		this.gracePeriodTimeout = argRelay.gracePeriodTimeout;
		this.sensorHeartbeatTimeout = argRelay.sensorHeartbeatTimeout;
		this.heatSetback = argRelay.heatSetback;
		this.coolSetback = argRelay.coolSetback;
		this.repeater = argRelay.repeater;
		this.statusMessageEnabled = argRelay.statusMessageEnabled;
		this.autoOn = argRelay.autoOn;
		this.ledsInGoEnabled = argRelay.ledsInGoEnabled;
		this.logicInverted = argRelay.logicInverted;
	}
	
	/**
	 * Starts the indicator for the device which is displayed in the list panel
	 */
	@Override
	public final void startIndicator() {
		// Set flag
		this.indicating = true;
		SensorListPane.repaintList();
		
		// Launch timer
		if (timer != null)
			timer.stop();
		timer = new Timer(1000, this);
		timer.start();
	}
	
	/**
	 * Gets if the indicator is active
	 * @return true if the indicator is running
	 */
	@Override
	public final boolean isIndicating() {
		return this.indicating;
	}

	/**
	 * Timer event to turn off the indicator
	 * @param e ActionEvent
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The Swing timer repeats, so stopping it on its first event makes the indicator last one
		// second. Events from any other source are ignored.
		if (e.getSource().equals(timer)) {
			this.indicating = false;
			SensorListPane.repaintList();
			timer.stop();
		}		
	}
	
	/**
	 * Sets if the controller is visible or not.  This does not actually change
	 * 		the visibility but is set so module can refresh the view when
	 * 		the configuration is updated in the device
	 */
	public final void setVisible(boolean argIsVisible) {
		// This only decides whether updateFromMessage refreshes the page.
		this.visible = argIsVisible;
	}
	
	/**
	 * Clones the device
	 * @return The cloned device
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return this.cloneDevice();
	}
	
	/**
	 * Compares the signal strength
	 * @param o The other EnOceanDevice to compare to
	 * @return 1 if object is weaker, -1 if stronger, 0 if the same
	 */
	@Override
	public final int compareTo(EnOceanDevice o) {
		// A stronger signal sorts first, and a missing message on either side compares as equal.
		EnOceanDevice other = o;
		HvacRelay self = this;
		if (self.message == null || other == null || 
				other.getMessage() == null)
			return 0;

		if (self.message.getSignalStrength() == other.getMessage().getSignalStrength())
			return 0;
		else if (self.message.getSignalStrength() < other.getMessage().getSignalStrength())
			return 1;
		else
			return -1;
	}
}
