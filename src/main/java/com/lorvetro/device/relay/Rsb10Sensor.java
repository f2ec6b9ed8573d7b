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
 * Settings of an RSB10 device.
 * 
 * <p>
 * <b>D2-29-04</b>
 * </p>
 */
@Root(name = "MES_RSB10")
public class Rsb10Sensor implements SensorInfo, ActionListener, Serializable,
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
	@Element(name = "Range")
	private int[] range_enum = new int[10];
	@Element(name = "HeartBeat_Cycle")
	private int hbCycle = 45;
	private boolean extended = false;

	public Rsb10Sensor() {
	}

	/**
	 * Constructor for non-selected sensor.
	 * 
	 * @param argDesc
	 *            Description
	 */
	public Rsb10Sensor(final String argDesc) {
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
	public Rsb10Sensor(final long argEnOceanID, final SensorMessage argMessage) {
		this.enoceanID = argEnOceanID;

		final String deviceName = DeviceMessageDispatcher
				.getDeviceName(argEnOceanID);
		if (deviceName != null) {
			this.shortDesc = deviceName;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}

		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		// setMessage reads data bytes 3 to 13, so the first message needs at least 14 data bytes;
		// a null message throws NullPointerException.
		setMessage(argMessage);
		this.message = argMessage;
	}

	public final int[] getRangeEnum() {
		return range_enum;
	}

	public final void setRangeEnum(int[] range_enum) {
		this.range_enum = range_enum;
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
		// This hex form also names the XML file written by refresh.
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
	 * @return Rsb10Sensor clone.
	 */
	private Rsb10Sensor copySelf() {
		Rsb10Sensor theClone = null;
		try {
			// Object.clone makes a shallow copy, so the clone shares range_enum, message and timer
			// with this object.
			theClone = (Rsb10Sensor) super.clone();
		} catch (final CloneNotSupportedException e) {
			// Nothing happens here - we are guaranteed to have an object
			// supporting cloning.
		}
		return theClone;
	}

	@Override
	public final void setMessage(final SensorMessage argMessage) {
		// Byte 3 packs the flag in bit 7 and the heartbeat cycle in bits 6 to 0; 0xAD gives
		// extended true and hbCycle 45.
		this.extended = ByteUtils
				.testBit(argMessage.getData()[3] & 0xff, 7);
		this.hbCycle = ByteUtils.readBits(
				argMessage.getData()[3] & 0xff, 6, 0);
		// Bytes 4 to 13 become the ten range entries as unsigned 0 to 255, written into the
		// existing array.
		for (int i = 0; i < 10; i++) {
			this.range_enum[i] = (argMessage.getData()[4 + i] & 0xff);
		}
		this.message = argMessage;
	}

	@Override
	public final void copyFrom(final SensorInfo argSmartSensor) {
		final Rsb10Sensor argSensor = (Rsb10Sensor) argSmartSensor;
		// The array is copied, so a later setMessage on either sensor changes only that one.
		this.range_enum = argSensor.range_enum.clone();
		this.hbCycle = argSensor.hbCycle;
	}

	@Override
	public final void refresh() {
		// When rsb10SensorPreset is set, its range and heartbeat replace this sensor's values before
		// they are saved and sent.
		if (DeviceMessageDispatcher.rsb10SensorPreset != null) {
			this.copyFrom(DeviceMessageDispatcher.rsb10SensorPreset);
		}
		/** Write out config to an XML file */
		if (AppSettings.projectPath != null) {
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/RSB10",
					"0x" + this.getIdString() + ".xml");
		}

		// 13 bytes are sent: two header bytes, the heartbeat cycle, then ten range bytes. Each
		// cast keeps only the low 8 bits.
		final byte[] cfgMSG = new byte[13];
		cfgMSG[0] = (byte) 0x29;
		cfgMSG[1] = (byte) 0x03;
		cfgMSG[2] = (byte) this.hbCycle;
		for (int i = 0; i < 10; i++) {
			cfgMSG[3 + i] = (byte) this.range_enum[i];
		}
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
		return 0x72;
	}

	/** Manufacturer ID */
	@Override
	public final int getManufacturerID() {
		return 0x29;
	}

	@Override
	public final String getDisplayName() {
		return "D2-29-04";
	}

	@Override
	public final int getRepeatCount() {
		return 6;
	}

	@Override
	public final void setLearnMode(final boolean argPreset) {
		this.preset = argPreset;
		// Leaving preset mode drops the shared rsb10SensorPreset, so the next refresh keeps this
		// sensor's own values.
		if (!argPreset) {
			// Clear when turning off.
			DeviceMessageDispatcher.rsb10SensorPreset = null;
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
		final Rsb10Sensor l1 = this;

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
