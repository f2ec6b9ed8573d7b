package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceCommand;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Settings of an RTS3 device.
 * 
 * <p>
 * <b>D2-29-03</b>
 * </p>
 */
@Root(name = "MES_RTS3")
public class Rts3Sensor implements SensorInfo, ActionListener, Serializable,
		Cloneable {
	private static final long serialVersionUID = 1L;
	
	@Element(name = "EnoceanID")
	private long enoceanID;
	private boolean preset = false;
	private SensorMessage message = null;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;
	private boolean refreshing = false;
	private boolean configPending = false; 
	private Timer timer;
	/* Attributes from Status messages */
	@Element(name = "From_range")
	private int[] from_range = new int[] { -40, -40, -40 };
	@Element(name = "To_range")
	private int[] to_range = new int[] { 40, 40, 40 };
	@Element(name = "HeartBeat_cycle")
	private int hbCycle = 90;
	private boolean extended = false;

	public Rts3Sensor() {
	}

	/**
	 * Constructor for non-selected sensor.
	 * 
	 * @param argDesc
	 *            Description
	 */
	public Rts3Sensor(final String argDesc) {
		// An ID of -1 marks a sensor with no device behind it; getDescription shows "-1" if
		// argDesc is null or empty.
		this.enoceanID = -1;
		this.shortDesc = argDesc;
	}

	/**
	 * Constructor for selected sensor, eg from list, or itself.
	 * 
	 * @param argEnOceanID
	 *            EnOcean Id
	 * @param argMessage
	 *            first message
	 */
	public Rts3Sensor(final long argEnOceanID, final SensorMessage argMessage) {
		this.enoceanID = argEnOceanID;

		final String deviceName = DeviceMessageDispatcher
				.getDeviceName(argEnOceanID);
		if (deviceName != null) {
			this.shortDesc = deviceName;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}

		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		// setMessage reads data bytes 3 to 10, so the first message needs at least 11 data bytes;
		// a null message throws NullPointerException.
		setMessage(argMessage);
		this.message = argMessage;
	}

	public final int[] getFromRange() {
		return from_range;
	}

	public final void setFromRange(int[] from_range) {
		this.from_range = from_range;
	}

	public final int[] getToRange() {
		return to_range;
	}

	public final void setToRange(int[] to_range) {
		this.to_range = to_range;
	}

	public final int getHbCycle() {
		return hbCycle;
	}

	public final void setHbCycle(int hbCycle) {
		this.hbCycle = hbCycle;
	}

	@Override
	public final SensorMessage getMessage() {
		return this.message;
	}

	@Override
	public final String getDescription() {
		// The text "null" counts as no name, as do null and empty; the fallback is the ID in
		// decimal, not hex.
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return  enoceanID+""; // No name, so use ID
		} else {
			return this.shortDesc;
		}
	}

	@Override
	public final String getLocation() {
		if (longDesc == null) {
			return "";
		} else {
			return this.longDesc;
		}
	}

	@Override
	public final int getProfileCode() {
		return 0;
	}

	@Override
	public final long getEnoceanID() {
		return this.enoceanID;
	}

	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(this.enoceanID, false);
	}

	@Override
	public final boolean isCompleted() {
		return this.refreshing;
	}

	@Override
	public final void clearActivity() {
		// The flag stays true for about one second until actionPerformed clears it, and
		// isCompleted reports it.
		refreshing = true;
		SensorListPane.repaintList();
		// A Swing Timer repeats by default, so actionPerformed stops it after its first tick.
		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isLearnMode() {
		return extended;
	}

	@Override
	public final boolean isSelected() {
		return configPending;
	}

	@Override
	public final void setSelected(final boolean messageInQueue) {
		// The argument is ignored; this only ends the pending state that refresh sets.
		configPending = false;
	}

	@Override
	public final void setDescription(final String argShortDesc) {
		this.shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(final String argLocation) {
		this.longDesc = argLocation;
	}

	/**
	 * Returns a copy of this object. We can call clone() on this object,
	 * without any risk of exception so the catch block never runs.
	 * 
	 * @return Rts3Sensor clone.
	 */
	private Rts3Sensor copySelf() {
		Rts3Sensor theClone = null;
		try {
			// Object.clone makes a shallow copy, so the clone shares from_range, to_range, message
			// and timer with this object.
			theClone = (Rts3Sensor) super.clone();
		} catch (final CloneNotSupportedException e) {
			// Nothing happens here - we are guaranteed to have an object
			// supporting cloning.
		}
		return theClone;
	}

	@Override
	public final void setMessage(final SensorMessage argMessage) {
		// Byte 3 holds the whole heartbeat cycle, read as unsigned 0 to 255.
		this.hbCycle = argMessage.getData()[3] & 0xff;

		// Sign byte: bits 0 to 2 negate the three from values, bit 3 is the extended flag, bits 5
		// to 7 negate the three to values, and bit 4 is not read.
		final int settingsBlock = argMessage.getData()[4] & 0xff;

		// Bytes 5 to 10 hold unsigned magnitudes in from/to pairs per channel; the signs from the
		// settings byte are applied afterwards.
		this.from_range[0] = argMessage.getData()[5] & 0xff;
		this.to_range[0] = argMessage.getData()[6] & 0xff;

		this.from_range[1] = argMessage.getData()[7] & 0xff;
		this.to_range[1] = argMessage.getData()[8] & 0xff;

		this.from_range[2] = argMessage.getData()[9] & 0xff;
		this.to_range[2] = argMessage.getData()[10] & 0xff;

		// For example, data[5] = 40 with bit 0 set gives from_range[0] = -40.
		if (ByteUtils.testBit(settingsBlock, 0)) {
			this.from_range[0] = -this.from_range[0];
		}
		if (ByteUtils.testBit(settingsBlock, 1)) {
			this.from_range[1] = -this.from_range[1];
		}
		if (ByteUtils.testBit(settingsBlock, 2)) {
			this.from_range[2] = -this.from_range[2];
		}

		this.extended = ByteUtils.testBit(settingsBlock, 3);

		if (ByteUtils.testBit(settingsBlock, 5)) {
			this.to_range[0] = -this.to_range[0];
		}
		if (ByteUtils.testBit(settingsBlock, 6)) {
			this.to_range[1] = -this.to_range[1];
		}
		if (ByteUtils.testBit(settingsBlock, 7)) {
			this.to_range[2] = -this.to_range[2];
		}

		this.message = argMessage;
	}

	@Override
	public final void copyFrom(final SensorInfo argSmartSensor) {
		final Rts3Sensor argSensor = (Rts3Sensor) argSmartSensor;
		// The arrays are copied, so a later setMessage on either sensor changes only that one.
		this.from_range = argSensor.from_range.clone();
		this.to_range = argSensor.to_range.clone();
		this.hbCycle = argSensor.hbCycle;
	}

	@Override
	public final void refresh() {
		// When rts3SensorPreset is set, its ranges and heartbeat replace this sensor's values before
		// they are saved and sent.
		if (DeviceMessageDispatcher.rts3SensorPreset != null) {
			this.copyFrom(DeviceMessageDispatcher.rts3SensorPreset);
		}
		/** Write out config to an XML file */
		if (AppSettings.projectPath != null) {
			// The subfolder is named "RSB3", as written here.
			XmlFiles.writeToFolder(this, AppSettings.projectPath
					+ "/RSB3", "0x" + this.getIdString() + ".xml");
		}

		// 11 bytes are sent: three header bytes, the heartbeat, the sign byte, then six
		// magnitudes.
		final byte[] cfgMSG = new byte[11];
		cfgMSG[0] = (byte) 0xff;
		cfgMSG[1] = (byte) 0x29;
		cfgMSG[2] = (byte) 0x02;
		cfgMSG[3] = (byte) this.hbCycle;

		// The sign byte uses the bit positions that setMessage reads; the defaults from
		// {-40,-40,-40} and to {40,40,40} give 0x07.
		int tempInt = 0;
		int fromMag0, toMag0, fromMag1, toMag1, fromMag2, toMag2;

		if (this.from_range[0] < 0) {
			fromMag0 = -this.from_range[0];
			// setBit(0, 0) starts from an empty byte, so any earlier value of tempInt does not
			// matter.
			tempInt = ByteUtils.setBit(0, 0);
		} else {
			fromMag0 = this.from_range[0];
		}
		if (this.from_range[1] < 0) {
			fromMag1 = -this.from_range[1];
			tempInt = ByteUtils.setBit(tempInt, 1);
		} else {
			fromMag1 = this.from_range[1];
		}
		if (this.from_range[2] < 0) {
			fromMag2 = -this.from_range[2];
			tempInt = ByteUtils.setBit(tempInt, 2);
		} else {
			fromMag2 = this.from_range[2];
		}

		if (this.to_range[0] < 0) {
			toMag0 = -this.to_range[0];
			tempInt = ByteUtils.setBit(tempInt, 5);
		} else {
			toMag0 = this.to_range[0];
		}
		if (this.to_range[1] < 0) {
			toMag1 = -this.to_range[1];
			tempInt = ByteUtils.setBit(tempInt, 6);
		} else {
			toMag1 = this.to_range[1];
		}
		if (this.to_range[2] < 0) {
			toMag2 = -this.to_range[2];
			tempInt = ByteUtils.setBit(tempInt, 7);
		} else {
			toMag2 = this.to_range[2];
		}

		cfgMSG[4] = (byte) tempInt;
		// For each channel the from magnitude goes first and then the to magnitude, as setMessage
		// reads them. Magnitudes above 255 wrap on the cast.
		cfgMSG[5] = (byte) fromMag0;
		cfgMSG[6] = (byte) toMag0;
		cfgMSG[7] = (byte) fromMag1;
		cfgMSG[8] = (byte) toMag1;
		cfgMSG[9] = (byte) fromMag2;
		cfgMSG[10] = (byte) toMag2;

		AirConfig.addWirelessMessage(new DeviceCommand(this.enoceanID,
				cfgMSG, 210), true);
		// isSelected reports true until setSelected is called.
		configPending = true;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Only this sensor's own timer ends the refresh state.
		if (e.getSource().equals(timer)) {
			refreshing = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	@Override
	public final int getDeviceType() {
		return 0x71;
	}

	/** Manufacturer ID */
	@Override
	public final int getManufacturerID() {
		return 0x29;
	}

	@Override
	public final String getDisplayName() {
		return "D2-29-03";
	}

	@Override
	public final int getRepeatCount() {
		return 5;
	}

	@Override
	public final void setLearnMode(final boolean argPreset) {
		this.preset = argPreset;
		// Leaving preset mode drops the shared rts3SensorPreset, so the next refresh keeps this
		// sensor's own values.
		if (!argPreset) {
			// Clear when turning off.
			DeviceMessageDispatcher.rts3SensorPreset = null;
		}
	}

	@Override
	public final boolean isMarked() {
		return this.preset;
	}

	/**
	 * Compares this sensor with another by the sort mode chosen in AirConfig:
	 * signal strength, description, location or EnOcean ID. Used by java to
	 * sort it on the screen.
	 * 
	 * @param o
	 *            The other sensor
	 * @return 1 if this sensor sorts after the other, 0 if the same, -1 if
	 *         before
	 */
	@Override
	public int compareTo(final Object o) {
		final int retval = 0;
		final SensorInfo r1 = (SensorInfo) o;
		final Rts3Sensor l1 = this;

		// If either side has no message, the sensors compare as equal.
		if (message != null && r1 != null && r1.getMessage() != null) {
			// The sort key is a global setting read on every call, so changing it reorders the
			// list at the next sort.
			switch (AirConfig.getCompareTypeA()) {
			case 0:
				if (l1.message.getSignalStrength() == r1.getMessage()
						.getSignalStrength()) {
					return 0;
				} else if (l1.message.getSignalStrength() > r1.getMessage()
						.getSignalStrength()) {
					return 1;
				} else {
					return -1;
				}
				
			case 1:
				return l1.getDescription().compareTo(r1.getDescription());
				
			case 2:
				return l1.getLocation().compareTo(r1.getLocation());
				
			case 3:
				if (l1.enoceanID == r1.getEnoceanID()) {
					return 0;
				} else if (l1.enoceanID > r1.getEnoceanID()) {
					return 1;
				} else {
					return -1;
				}
				
			// Any other mode returns -1 whichever sensor is compared.
			default:
				return -1;
			}
		}

		return retval;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copySelf();
	}
}
