/*
 * Models one remotely configured lighting node: it keeps the node's persisted settings, dimming
 * rules and learned sensors, encodes them into fixed telegram layouts for AirConfig.sendRemote,
 * and decodes the same layouts in parseConfig, parseDimmingRule and learnSensor. Most commands,
 * and every configuration write to a node that is not active, go first through setOrgByte, whose
 * background worker waits for the active flag and then calls back into setTstatOperation or
 * sendConfiguration. A read starts with setTstatOperation(1) and ends at the FF-FF-FF list marker.
 * A send succeeds when ackCount, raised by markCompleted and toggleMarked, catches up with
 * sentCount, and configurationStatus reports the outcome.
 */
package com.lorvetro.device.relay;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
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
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MES_CCTNode")
public class CctNode implements SensorView, ActionListener, Serializable, Cloneable {
	/**
	 * Localized text table, read once when the class loads; every progress line and dialog text in
	 * this class is a key looked up here.
	 */
	private static Properties language = AirConfig.getLanguage();
	private static final long serialVersionUID = 1L;
	private boolean locked = false;
	/**
	 * An ID of -1 marks a node made by the description-only constructor. For such a node,
	 * setOrgByte clears bit 7 of the settings byte and waits fixed times instead of waiting for
	 * the active flag, and command 0 is sent without the active check. The ID is also the address
	 * for every sendRemote call and part of the XML file name.
	 */
	@Element(name = "EnoceanID")
	private long enoceanID;
	private boolean visible = false;
	/**
	 * Returned by getProfiles. sendConfiguration parses a learned sensor's profile as hex from
	 * characters 0-1, 3-4 and 6 onward, so every name except "4BS", which is skipped there, has to
	 * keep the XX-XX-XX form.
	 */
	private final String[] profiles = new String[] { "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03",
			"F6-04-01", "A5-02-04", "A5-02-05", "A5-04-01", "A5-06-01", "A5-06-02", "A5-07-01", "A5-07-02", "A5-07-03",
			"A5-08-01", "A5-10-01", "A5-10-03", "A5-10-05", "A5-10-08", "A5-10-0C", "A5-10-10", "A5-10-12", "A5-10-13",
			"A5-10-14", "A5-10-16", "A5-10-17", "A5-10-18", "A5-10-19", "A5-10-1A", "A5-10-1B", "A5-38-05", "A5-38-07",
			"A5-10-1C", "A5-10-1D", "A5-10-1E", "A5-38-08", "D2-29-06", "D2-29-07", "F6-02-04", "F6-04-02" };
	/**
	 * List order carries meaning: sendConfiguration sends each entry's index as its priority byte,
	 * and learnSensor rebuilds the order from that byte through addLearnedDevice.
	 */
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();
	/**
	 * Last telegram received for the node; compareTo orders nodes by its signal strength, and
	 * parseConfig replaces it.
	 */
	private SensorMessage message = null;
	/**
	 * True from clearActivity until the one-second timer fires in actionPerformed; isCompleted
	 * returns it.
	 */
	private boolean activityRunning = false;
	private Timer timer;
	private String versionString = language.getProperty("MES_CCTNode.VersionStr");
	/**
	 * Set by setActivityState and read by setTstatOperation cases 4, 5, 0xAA and 0xFF. For cases 4
	 * and 0xAA only its low 8 bits go into the telegram, so 300 is sent as 44.
	 */
	private int pendingValue = 0;
	/**
	 * Written only through setReversedOperation; setTstatOperation checks it in most cases before
	 * sending, and the workers in setOrgByte and sendConfiguration depend on it.
	 */
	private boolean active = false;
	/**
	 * Set through setRepeated and cleared at the start of setOrgByte. While true, it ends
	 * setOrgByte's wait for the active flag early and keeps most setTstatOperation cases from
	 * starting another learn-mode pass.
	 */
	private boolean wrongCode = false;	
	private long version = 0;
	/**
	 * Cleared when setTstatOperation(1) requests the configuration and set when learnSensor
	 * receives the FF-FF-FF end marker; the request worker polls it, and isLrnPressed exposes it.
	 */
	private boolean dataReceived = false;
	private boolean autoReadDone = false;
	/**
	 * Both counters are reset at the start of each sendConfiguration pass. The worker raises
	 * sentCount once per telegram, and each markCompleted or toggleMarked call raises ackCount;
	 * the pass counts as acknowledged once ackCount has caught up.
	 */
	private int sentCount = 0;
	private int ackCount = 0;
	/**
	 * Result of the last send, read through getActivityState. sendConfiguration resets it to 0; a
	 * fully acknowledged pass sets 1; a timeout, a failed learn-mode wait or a declined retry sets
	 * 2.
	 */
	private int configurationStatus = 0;
	/**
	 * Set through setInBulkConfig; when true, a pass with missing acknowledgements ends with
	 * status 2 instead of asking the user whether to retry.
	 */
	private boolean bulkConfig = false;
	/**
	 * Defaults come from AppSettings. When all three keys are zero, setOrgByte sends random bytes
	 * in place of the keys; otherwise it spreads them over the key telegram. sendConfiguration
	 * sends them last in the configuration telegram, in the order key3, key2, key1.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;
	@Element(name = "Key2")
	private int key2 = AppSettings.key2;
	@Element(name = "Key3")
	private int key3 = AppSettings.key3;
	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;
	/**
	 * Bit 2 of settings byte 5, in both parseConfig and sendConfiguration.
	 */
	@Element(name = "Occupancy_Auto_On")
	private boolean occ_auto_on = false;
	/**
	 * Takes 0, 1 or 2: sendConfiguration sets bit 4 for 1 and bit 3 for 2. parseConfig tests bit 3
	 * first, so a byte with both bits set reads back as 2.
	 */
	@Element(name = "Repeater")
	private int repeater = 0;
	/**
	 * Encoded in bits 5 and 6: 0 sets only bit 6, 1 only bit 5, and 2 both. parseConfig decodes
	 * both bits as 2, bit 5 alone as 1 and anything else as 0, so the bit-6-only pattern sent for
	 * 0 reads back as 0. Any other value sends neither bit.
	 */
	@Element(name = "Status_After_Power_Fail")
	private int powerFail = 2;
	/**
	 * Only the value 1 sets bit 7 of the settings byte; parseConfig does not read that bit and
	 * leaves this field unchanged.
	 */
	@Element(name = "Dimming_Curve")
	private int dimmingCurve = 0;
	/**
	 * The four timers are sent as two bytes each through shortToBytes, at bytes 6-7, 8-9, 10-11
	 * and 12-13. parseConfig reads them back as 16-bit fields at bit offsets 48, 64, 80 and 96,
	 * which are the same byte positions.
	 */
	@Element(name = "Occupancy_Override_Timer")
	private int occ_override_timer = 0;
	@Element(name = "Unoccupied_Timer1")
	private int unocc_timer1 = 0;
	@Element(name = "Unoccupied_Timer2")
	private int unocc_timer2 = 0;
	@Element(name = "Unoccupied_Timer3")
	private int unocc_timer3 = 0;
	/**
	 * Dim values travel as raw bytes 14 to 16 of the configuration telegram, so only values 0 to
	 * 255 survive the byte cast unchanged.
	 */
	@Element(name = "Unoccupied_Dim_Value1")
	private int unocc_dim_value1 = 0;
	@Element(name = "Unoccupied_Dim_Value2")
	private int unocc_dim_value2 = 0;
	@Element(name = "Unoccupied_Dim_Value3")
	private int unocc_dim_value3 = 0;
	/**
	 * Stored as a number from 2000 upward and sent as one byte, byte = (value - 2000) /
	 * 31.37254901960784 truncated, then decoded as 2000 + byte × 31.37254901960784. For example,
	 * 4000 gives 63.75, sent as 63, which reads back as 3976; byte 255 reads back as 10000.
	 */
	@Element(name = "Unoccupied_CCT_Value1")
	private int unocc_cct_value1 = 0;
	@Element(name = "Unoccupied_CCT_Value2")
	private int unocc_cct_value2 = 0;
	@Element(name = "Unoccupied_CCT_Value3")
	private int unocc_cct_value3 = 0;
	/**
	 * Activation flags for the three unoccupied stages: bits 0-2 of byte 20 are dim and bits 3-5
	 * are CCT, and bit 7 of the same byte carries fixedCCTOnValue.
	 */
	@Element(name = "Unoccupied_Dim_Activation1")
	private boolean unocc_dim_act1 = false;
	@Element(name = "Unoccupied_Dim_Activation2")
	private boolean unocc_dim_act2 = false;
	@Element(name = "Unoccupied_Dim_Activation3")
	private boolean unocc_dim_act3 = false;
	@Element(name = "Unoccupied_CCT_Activation1")
	private boolean unocc_cct_act1 = false;
	@Element(name = "Unoccupied_CCT_Activation2")
	private boolean unocc_cct_act2 = false;
	@Element(name = "Unoccupied_CCT_Activation3")
	private boolean unocc_cct_act3 = false;
	/**
	 * Byte 21 of the configuration telegram; lightOnValue is byte 22 and cctOnValue byte 23.
	 */
	@Element(name = "Ramping_Speed")
	private int rampingSpeed = 0;
	@Element(name = "Light_On_Value")
	private int lightOnValue = 187;
	/**
	 * Scene flags share byte 32: scene n uses bit 2(n-1) for dim and the next bit for CCT, so
	 * scene 3's CCT flag is bit 5. Scene values fill bytes 24 to 31, dim then CCT for each scene.
	 */
	@Element(name = "Scene1_Dim_Activation")
	private boolean scene_1_dim_active = false;
	@Element(name = "Scene1_CCT_Activation")
	private boolean scene_1_cct_active = false;
	@Element(name = "Scene1_Dim_Value")
	private int scene_1_dim_value = 0;
	/**
	 * The default 2000 encodes to byte 0, the bottom of the one-byte range.
	 */
	@Element(name = "Scene1_CCT_Value")
	private int scene_1_cct_value = 2000;
	@Element(name = "Scene2_Dim_Activation")
	private boolean scene_2_dim_active = false;
	@Element(name = "Scene2_CCT_Activation")
	private boolean scene_2_cct_active = false;
	@Element(name = "Scene2_Dim_Value")
	private int scene_2_dim_value = 0;
	@Element(name = "Scene2_CCT_Value")
	private int scene_2_cct_value = 2000;
	@Element(name = "Scene3_Dim_Activation")
	private boolean scene_3_dim_active = false;
	@Element(name = "Scene3_CCT_Activation")
	private boolean scene_3_cct_active = false;
	@Element(name = "Scene3_Dim_Value")
	private int scene_3_dim_value = 0;
	@Element(name = "Scene3_CCT_Value")
	private int scene_3_cct_value = 2000;
	@Element(name = "Scene4_Dim_Activation")
	private boolean scene_4_dim_active = false;
	@Element(name = "Scene4_CCT_Activation")
	private boolean scene_4_cct_active = false;
	@Element(name = "Scene4_Dim_Value")
	private int scene_4_dim_value = 0;
	@Element(name = "Scene4_CCT_Value")
	private int scene_4_cct_value = 2000;
	/**
	 * Bytes 33 and 34 of the configuration telegram; parseConfig reads up to index 34, so a reply
	 * needs at least 35 data bytes.
	 */
	@Element(name = "Range_Min")
	private int rangeMin = 10;
	@Element(name = "Range_Max")
	private int rangeMax = 100;
	@Element(name = "Fixed_CCT_On_Value")
	private boolean fixedCCTOnValue = false;
	/**
	 * The default 6500 shows the rounding of the one-byte encoding: (6500 - 2000) / 31.37 = 143.4
	 * is sent as 143, which parseConfig decodes to 2000 + 143 × 31.37 = 6486.
	 */
	@Element(name = "CCT_On_Value")
	private int cctOnValue = 6500;
	/**
	 * Cleared by parseConfig and appended to by parseDimmingRule; sendConfiguration numbers the
	 * rules 1, 2, 3 … in list order.
	 */
	@ElementList(data = true, inline = true, name = "DLHObject", required = false)
	private Vector<DaliLightSettings> dimmingRules = new Vector<DaliLightSettings>();
	/**
	 * Fixed upper bound used by getOrgByte to report free sensor slots.
	 */
	private int sensorCapacity = 40;
	/**
	 * Refreshed by every parse and learn call. The configuration-request worker gives up 14
	 * seconds after the latest refresh, so a steady stream of replies keeps extending the wait.
	 */
	private long lastActivity = 0;
	/**
	 * This is persisted, and it sizes the sensor wait in sendConfiguration.
	 */
	@Element(name = "AmountSensors")
	private int amountIncomingSensors = 0;
	private boolean descriptionLoaded = false;
	/**
	 * Exposed through isLearnMode and setLearnMode.
	 */
	private boolean bulkMaster = false;
	/**
	 * Exposed through isSelected and setSelected, which also clears the shared preset when this
	 * goes false.
	 */
	private boolean preset = false;

	/**
	 * Leaves every field at its declared default, including enoceanID 0 and version 0.
	 */
	public CctNode() {
	}

	/**
	 * Produces a node with ID -1, which setOrgByte and setTstatOperation treat as having no device
	 * to wait for.
	 */
	public CctNode(String argDesc) {
		this.enoceanID = -1;
		this.shortDesc = argDesc;
	}

	public CctNode(long argEnOceanID, SensorMessage argMessage) {
		this.enoceanID = argEnOceanID;
		// Only IDs above 1 are looked up; with no stored name, the decimal ID becomes the
		// description, so 12345 gives "12345".
		if (!this.descriptionLoaded && this.enoceanID > 1) {
			String s;
			if ((s = DeviceMessageDispatcher.getDeviceName(this.enoceanID)) != null)
				this.shortDesc = s;
			else
				this.shortDesc = Long.toString(this.enoceanID);
			this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(this.enoceanID);
			this.descriptionLoaded = true;
		}
		if (argMessage != null) {
			// Takes 32 bits from bit offset 40, which are data bytes 5 to 8, the same bytes
			// printed below. Each prints as a signed Java byte, so 0xC8 shows as -56.
			this.version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			this.versionString = argMessage.getData()[5] + "." + argMessage.getData()[6] + "."
					+ argMessage.getData()[7] + "." + argMessage.getData()[8];
		} else {
			// Without a message the version stays 0, and copyFrom copies from such a source
			// without the mismatch prompt.
			this.version = 0;
			this.versionString = language.getProperty("MES_CCTNode.VersionStr");
		}
		this.message = argMessage;
		this.dimmingRules.removeAllElements();
	}

	public CctNode(long argEnOceanID, byte[] argVersion) {
		this.enoceanID = argEnOceanID;
		String sD;
		if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null)
			this.shortDesc = sD;
		else
			this.shortDesc = Long.toString(argEnOceanID);
		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		// The same 32-bit version as in the message constructor, read here from bytes 0 to 3 of
		// the given array, which must hold at least four bytes.
		this.version = ByteUtils.extractLongBits(argVersion, 0, 32);
		this.versionString = argVersion[0] + "." + argVersion[1] + "." + argVersion[2] + "." + argVersion[3];
	}

	@Override
	public final String getDescription() {
		// Falls back to the decimal ID when the description is null, empty or the literal text
		// "null".
		if (shortDesc != null && !shortDesc.equals("null") && !shortDesc.equals(""))
			return this.shortDesc;
		else
			return Long.toString(enoceanID);
	}

	@Override
	public final String getLocation() {
		// Never returns null, so compareTo's location ordering can call compareTo on the result
		// directly.
		if (this.longDesc == null)
			return "";
		else
			return this.longDesc;
	}

	public final boolean getUnoccDimAct1() {
		return unocc_dim_act1;
	}

	public final void setUnoccDimAct1(boolean unocc_dim_act1) {
		this.unocc_dim_act1 = unocc_dim_act1;
	}

	public final boolean getUnoccDimAct2() {
		return unocc_dim_act2;
	}

	public final void setUnoccDimAct2(boolean unocc_dim_act2) {
		this.unocc_dim_act2 = unocc_dim_act2;
	}

	public final boolean getUnoccDimAct3() {
		return unocc_dim_act3;
	}

	public final void setUnoccDimAct3(boolean unocc_dim_act3) {
		this.unocc_dim_act3 = unocc_dim_act3;
	}

	public final boolean getUnoccCctAct1() {
		return unocc_cct_act1;
	}

	public final void setUnoccCctAct1(boolean unocc_cct_act1) {
		this.unocc_cct_act1 = unocc_cct_act1;
	}

	public final boolean getUnoccCctAct2() {
		return unocc_cct_act2;
	}

	public final void setUnoccCctAct2(boolean unocc_cct_act2) {
		this.unocc_cct_act2 = unocc_cct_act2;
	}

	public final boolean getUnoccCctAct3() {
		return unocc_cct_act3;
	}

	public final void setUnoccCctAct3(boolean unocc_cct_act3) {
		this.unocc_cct_act3 = unocc_cct_act3;
	}

	@Override
	public final void setLocation(String argLocation) {
		this.longDesc = argLocation;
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
	public final boolean isReversedOperation() {
		// This is the device-active flag that setOrgByte and sendConfiguration wait on.
		return this.active;
	}

	@Override
	public final void setReversedOperation(boolean argActive) {
		this.active = argActive;
	}

	/**
	 * Reports the wrong-code flag, which setOrgByte's worker also polls to stop waiting.
	 */
	@Override
	public final boolean isRepeated() {
		return this.wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode) {
		this.wrongCode = argWrongCode;
	}

	public final String[] getProfiles() {
		return this.profiles;
	}

	@Override
	public final SensorMessage getMessage() {
		return this.message;
	}

	/**
	 * The three key slots are exposed through the SensorView accessors: type is key1, channel is
	 * key2, and operation is key3.
	 */
	@Override
	public final int getSensorType() {
		return this.key1;
	}

	@Override
	public final void setSensorType(int key1) {
		this.key1 = key1;
	}

	@Override
	public final int getChannel() {
		return this.key2;
	}

	@Override
	public final void setChannel(int key2) {
		this.key2 = key2;
	}

	@Override
	public final int getReceptOperation() {
		return this.key3;
	}

	@Override
	public final void setReceptOperation(int key3) {
		this.key3 = key3;
	}

	public final boolean getOccAutoOn() {
		return occ_auto_on;
	}

	public final void setOccAutoOn(boolean occ_auto_on) {
		this.occ_auto_on = occ_auto_on;
	}

	public final int getPowerFail() {
		return this.powerFail;
	}

	public final void setPowerFail(int powerFail) {
		this.powerFail = powerFail;
	}

	public final int getDimmingCurve() {
		return this.dimmingCurve;
	}

	public final void setDimmingCurve(int dimmingCurve) {
		this.dimmingCurve = dimmingCurve;
	}

	public final int getOccOverrideTimer() {
		return occ_override_timer;
	}

	public final void setOccOverrideTimer(int occ_override_timer) {
		this.occ_override_timer = occ_override_timer;
	}

	public final int getUnoccTimer1() {
		return unocc_timer1;
	}

	public final void setUnoccTimer1(int unocc_timer1) {
		this.unocc_timer1 = unocc_timer1;
	}

	public final int getUnoccTimer2() {
		return unocc_timer2;
	}

	public final void setUnoccTimer2(int unocc_timer2) {
		this.unocc_timer2 = unocc_timer2;
	}

	public final int getUnoccTimer3() {
		return unocc_timer3;
	}

	public final void setUnoccTimer3(int unocc_timer3) {
		this.unocc_timer3 = unocc_timer3;
	}

	public final int getUnoccDimValue1() {
		return unocc_dim_value1;
	}

	public final void setUnoccDimValue1(int unocc_dim_value1) {
		this.unocc_dim_value1 = unocc_dim_value1;
	}

	public final int getUnoccDimValue2() {
		return unocc_dim_value2;
	}

	public final void setUnoccDimValue2(int unocc_dim_value2) {
		this.unocc_dim_value2 = unocc_dim_value2;
	}

	public final int getUnoccDimValue3() {
		return unocc_dim_value3;
	}

	public final void setUnoccDimValue3(int unocc_dim_value3) {
		this.unocc_dim_value3 = unocc_dim_value3;
	}

	public final int getUnoccCctValue1() {
		return unocc_cct_value1;
	}

	public final void setUnoccCctValue1(int unocc_cct_value1) {
		this.unocc_cct_value1 = unocc_cct_value1;
	}

	public final int getUnoccCctValue2() {
		return unocc_cct_value2;
	}

	public final void setUnoccCctValue2(int unocc_cct_value2) {
		this.unocc_cct_value2 = unocc_cct_value2;
	}

	public final int getUnoccCctValue3() {
		return unocc_cct_value3;
	}

	public final void setUnoccCctValue3(int unocc_cct_value3) {
		this.unocc_cct_value3 = unocc_cct_value3;
	}

	public final int getRampingSpeed() {
		return rampingSpeed;
	}

	public final void setRampingSpeed(int rampingSpeed) {
		this.rampingSpeed = rampingSpeed;
	}

	public final int getLightOnValue() {
		return lightOnValue;
	}

	public final void setLightOnValue(int lightOnValue) {
		this.lightOnValue = lightOnValue;
	}

	public final boolean getScene1DimActive() {
		return scene_1_dim_active;
	}

	public final void setScene1DimActive(boolean scene_1_dim_active) {
		this.scene_1_dim_active = scene_1_dim_active;
	}

	public final boolean getScene1CctActive() {
		return scene_1_cct_active;
	}

	public final void setScene1CctActive(boolean scene_1_cct_active) {
		this.scene_1_cct_active = scene_1_cct_active;
	}

	public final int getScene1DimValue() {
		return scene_1_dim_value;
	}

	public final void setScene1DimValue(int scene_1_dim_value) {
		this.scene_1_dim_value = scene_1_dim_value;
	}

	public final int getScene1CctValue() {
		return scene_1_cct_value;
	}

	public final void setScene1CctValue(int scene_1_cct_value) {
		this.scene_1_cct_value = scene_1_cct_value;
	}

	public final boolean getScene2DimActive() {
		return scene_2_dim_active;
	}

	public final void setScene2DimActive(boolean scene_2_dim_active) {
		this.scene_2_dim_active = scene_2_dim_active;
	}

	public final boolean getScene2CctActive() {
		return scene_2_cct_active;
	}

	public final void setScene2CctActive(boolean scene_2_cct_active) {
		this.scene_2_cct_active = scene_2_cct_active;
	}

	public final int getScene2DimValue() {
		return scene_2_dim_value;
	}

	public final void setScene2DimValue(int scene_2_dim_value) {
		this.scene_2_dim_value = scene_2_dim_value;
	}

	public final int getScene2CctValue() {
		return scene_2_cct_value;
	}

	public final void setScene2CctValue(int scene_2_cct_value) {
		this.scene_2_cct_value = scene_2_cct_value;
	}

	public final boolean getScene3DimActive() {
		return scene_3_dim_active;
	}

	public final void setScene3DimActive(boolean scene_3_dim_active) {
		this.scene_3_dim_active = scene_3_dim_active;
	}

	public final boolean getScene3CctActive() {
		return scene_3_cct_active;
	}

	public final void setScene3CctActive(boolean scene_3_cct_active) {
		this.scene_3_cct_active = scene_3_cct_active;
	}

	public final int getScene3DimValue() {
		return scene_3_dim_value;
	}

	public final void setScene3DimValue(int scene_3_dim_value) {
		this.scene_3_dim_value = scene_3_dim_value;
	}

	public final int getScene3CctValue() {
		return scene_3_cct_value;
	}

	public final void setScene3CctValue(int scene_3_cct_value) {
		this.scene_3_cct_value = scene_3_cct_value;
	}

	public final boolean getScene4DimActive() {
		return scene_4_dim_active;
	}

	public final void setScene4DimActive(boolean scene_4_dim_active) {
		this.scene_4_dim_active = scene_4_dim_active;
	}

	public final boolean getScene4CctActive() {
		return scene_4_cct_active;
	}

	public final void setScene4CctActive(boolean scene_4_cct_active) {
		this.scene_4_cct_active = scene_4_cct_active;
	}

	public final int getScene4DimValue() {
		return scene_4_dim_value;
	}

	public final void setScene4DimValue(int scene_4_dim_value) {
		this.scene_4_dim_value = scene_4_dim_value;
	}

	public final int getScene4CctValue() {
		return scene_4_cct_value;
	}

	public final void setScene4CctValue(int scene_4_cct_value) {
		this.scene_4_cct_value = scene_4_cct_value;
	}

	public final int getRangeMin() {
		return rangeMin;
	}

	public final void setRangeMin(int rangeMin) {
		this.rangeMin = rangeMin;
	}

	public final int getRangeMax() {
		return rangeMax;
	}

	public final void setRangeMax(int rangeMax) {
		this.rangeMax = rangeMax;
	}

	public final Vector<DaliLightSettings> getDimmingRules() {
		return dimmingRules;
	}

	public final void setDimmingRules(Vector<DaliLightSettings> dimmingRules) {
		this.dimmingRules = dimmingRules;
	}

	public final void addDimmingRule(DaliLightSettings dlhe) {
		dimmingRules.add(dlhe);
	}

	public final void setLearnedDevices(Vector<Sensor> argVector) {
		this.learnedDevices = argVector;
	}

	/**
	 * Object.clone copies fields one level deep, so the clone shares learnedDevices, dimmingRules,
	 * message and timer with this node; a failed clone yields null.
	 */
	private CctNode copy() {
		CctNode theClone = null;
		try {
			theClone = (CctNode) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return theClone;
	}

	/**
	 * Sends a remote command to the device. 1 requests the configuration, 4
	 * and 5 send the pending dim and CCT values, 170 identifies the device for
	 * the pending number of seconds, 255 sends the identification request
	 * selected by the pending value.
	 */
	@Override
	public final void setTstatOperation(int argMessageType) {
		// Every telegram built here starts with the same four bytes, and byte 4 gives its kind:
		// 0x00 key, 0x01 configuration, 0x02 dimming rule, 0x03 sensor entry, and 0xFF command as
		// here. Bytes 5 and 6 hold the command and its argument.
		byte[] ba = new byte[7];
		ba[0] = 0x02;
		ba[1] = 0x40;
		ba[2] = 0x00;
		ba[3] = 0x29;
		ba[4] = (byte) 0xFF;
		switch (argMessageType) {
		case 0:
			ba[5] = 0x00;
			ba[6] = 0x00;
			// Command 0 has no learn-mode fallback: it goes out only if the node is already active
			// or has ID -1. sendConfiguration sends it after a fully acknowledged pass.
			if (this.active || this.enoceanID == -1)
				AirConfig.sendRemote(this.enoceanID, ba);
			break;
		case 1:
			// Cleared before anything is sent, so the worker waits for a fresh end marker rather
			// than one from an earlier read.
			this.dataReceived = false;
			ba[5] = 0x01;
			ba[6] = 0x00;
			// An inactive node is put into learn mode first. setOrgByte's worker calls
			// setTstatOperation(1) again once active is true, and that second call reaches the
			// send below.
			if (!this.active) {
				setOrgByte(1);
				return;
			}
			AirConfig.sendRemote(this.enoceanID, ba);
			SwingWorker<Void, Integer> task0x00 = new SwingWorker<Void, Integer>() {
				@Override
				protected Void doInBackground() {
					firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.ReqConfigData.Text"));
					firePropertyChange("indeterminate", null, true);
					// The timeout counts from the last parse or learn call rather than from the
					// start. Each incoming entry moves lastActivity forward, so the loop, checking
					// every 500 ms, ends 14 seconds after the latest reply or as soon as the end
					// marker sets dataReceived.
					lastActivity = System.currentTimeMillis();
					while (!dataReceived) {
						if (lastActivity + 14000 <= System.currentTimeMillis())
							break;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (!dataReceived) {
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
								language.getProperty("MES_CCTNode.NoConfigData.Title"),
								language.getProperty("MES_CCTNode.NoConfigData.Text"), JOptionPane.ERROR_MESSAGE);
					} else {
						setTstatOperation(0xB1);
					}
					return null;
				}
			};
			// The dialog's owner is the first application window, so at least one window must
			// exist when this runs; the same holds for every progress dialog in this class.
			ProgressDialog<Void, Integer> w1 = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
					language.getProperty("MES_CCTNode.ReqConfigData.Title"), task0x00, false);
			w1.setImage(SensorIcons.getOemSoftwareIcon());
			task0x00.execute();
			break;
		case 2:
			ba[5] = 0x02;
			ba[6] = 0x00;
			if (!this.active) {
				if (!this.wrongCode)
					setOrgByte(2);
				return;
			}
			AirConfig.sendRemote(this.enoceanID, ba);
			break;
		case 3:
			ba[5] = 0x03;
			ba[6] = 0x00;
			if (!this.active) {
				if (!this.wrongCode)
					setOrgByte(3);
				return;
			}
			AirConfig.sendRemote(this.enoceanID, ba);
			break;
		case 4:
			// Case 4 sends the low byte of pendingValue as it is, so 100 goes out as 0x64.
			ba[5] = (byte) argMessageType;
			ba[6] = (byte) this.pendingValue;
			if (!this.active) {
				if (!this.wrongCode)
					setOrgByte(argMessageType);
				return;
			}
			AirConfig.sendRemote(this.enoceanID, ba);
			break;
		case 5:
			ba[5] = (byte) argMessageType;
			// Case 5 encodes pendingValue like the stored CCT fields: 4000 gives (4000 - 2000) /
			// 31.37 = 63.75, sent as 63.
			ba[6] = (byte) ((this.pendingValue - 2000) / 31.37254901960784);
			if (!this.active) {
				if (!this.wrongCode)
					setOrgByte(argMessageType);
				return;
			}
			AirConfig.sendRemote(this.enoceanID, ba);
			break;
		case 0xAA:
			ba[5] = (byte) 0xAA;
			ba[6] = (byte) this.pendingValue;
			if (!this.active) {
				if (!this.wrongCode)
					setOrgByte(0xAA);
				return;
			}
			// The seconds are copied into a final local, so the worker keeps the value used for
			// the telegram even if setActivityState changes pendingValue during the wait.
			final int finalInt = this.pendingValue;
			AirConfig.sendRemote(this.enoceanID, ba);
			SwingWorker<Void, Integer> task0xAA = new SwingWorker<Void, Integer>() {
				@Override
				protected Void doInBackground() {
					firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.IdentDevice.Text"));
					firePropertyChange("indeterminate", null, true);
					// This worker only keeps the progress dialog open for the given time, for
					// example 5 seconds with a check every 50 ms; nothing more is sent at the end.
					long starttime = System.currentTimeMillis();
					while (starttime + (finalInt * 1000) > System.currentTimeMillis())
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					return null;
				}
			};
			ProgressDialog<Void, Integer> w2 = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
					language.getProperty("MES_CCTNode.IdentDevice.Title"), task0xAA, false);
			w2.setImage(SensorIcons.getOemSoftwareIcon());
			task0xAA.execute();
			break;
		case 0xB0:
			ba[5] = (byte) 0xB0;
			ba[6] = 0;
			if (!this.active) {
				if (!this.wrongCode)
					setOrgByte(0xB0);
				return;
			}
			AirConfig.sendRemote(this.enoceanID, ba);
			break;
		case 0xFA:
			// 0xFA is sent whether or not the node is active and never triggers a learn-mode pass.
			ba[5] = (byte) 0xFA;
			ba[6] = (byte) 0x00;
			AirConfig.sendRemote(this.enoceanID, ba);
			break;
		case 0xFF:
			// pendingValue 0 to 3 picks one of four identification requests, and any other value
			// sends nothing; these calls pass fixed bytes and not this node's ID.
			switch (this.pendingValue) {
			case 0x00:
				RemoteIdentification.requestIdentification((byte) 0x40, (byte) 0x29);
				break;
			case 0x01:
				RemoteIdentification.requestIdentificationSweep((byte) 0x40, (byte) 0x29);
				break;
			case 0x02:
				RemoteIdentification.requestIdentificationRssi((byte) 0x40, (byte) 0x29);
				break;
			case 0x03:
				RemoteIdentification.requestIdentificationMinutes((byte) 0x40, (byte) 0x29);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the settings byte and the key bytes to the device and waits until
	 * it becomes active.
	 * 
	 * @param argCallerID
	 *            the operation to run once the device is active; 255 sends the
	 *            configuration, -1 runs nothing.
	 */
	@Override
	public final void setOrgByte(int argCallerID) {
		// Cleared first, so a flag left over from an earlier attempt does not end this attempt's
		// wait at once.
		this.wrongCode = false;
		byte[] ba = new byte[16];
		ba[0] = 0x02;
		ba[1] = 0x40;
		ba[2] = 0x00;
		ba[3] = 0x29;
		ba[4] = 0x00;
		// The settings byte gets random low bits; bit 7 is then cleared through ByteUtils for the
		// ID -1 node and set for every other ID.
		int settings = (byte) ByteUtils.randomInt(0x7F);
		if (this.enoceanID == -1)
			settings = ByteUtils.clearBit(settings, 7);
		else
			settings = ByteUtils.setBit(settings, 7);
		ba[5] = (byte) settings;
		// With no keys set, bytes 6 to 15 are all random. Otherwise the keys occupy bytes 6-7
		// (key2), 9-10 (key3) and 13-14 (key1), with random bytes at 8, 11, 12 and 15.
		if (this.key1 == 0x00 && this.key2 == 0x00 && this.key3 == 0x00) {
			for (int i = 0; i < 10; i++) {
				ba[i + 6] = (byte) ByteUtils.randomInt(0xFF);
			}
		} else {
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(this.key2, 3);
			ba[6] = configCodeArray[0];
			ba[7] = configCodeArray[1];
			ba[8] = (byte) ByteUtils.randomInt(0xFF);
			configCodeArray = ByteUtils.shiftBitsToBytes(this.key3, 1);
			ba[9] = configCodeArray[0];
			ba[10] = configCodeArray[1];
			ba[11] = (byte) ByteUtils.randomInt(0xFF);
			ba[12] = (byte) ByteUtils.randomInt(0xFF);
			configCodeArray = ByteUtils.shiftBitsToBytes(this.key1, 6);
			ba[13] = configCodeArray[0];
			ba[14] = configCodeArray[1];
			ba[15] = (byte) ByteUtils.randomInt(0xFF);
		}
		AirConfig.sendRemote(this.enoceanID, ba);
		// A final copy for the worker: 0xFF sends the configuration, -1 does nothing, and any
		// other value repeats setTstatOperation with that command.
		final int callerID = argCallerID;
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected Void doInBackground() {
				long starttime = System.currentTimeMillis();
				// The node with ID -1 never reports active, so this branch only waits fixed times.
				// It then sends the configuration with learn mode skipped, because
				// sendConfiguration(true) does not call back into setOrgByte.
				if (enoceanID == -1) {
					firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.SetLRNMode.Text1"));
					firePropertyChange("indeterminate", null, true);
					while (starttime + 3000 > System.currentTimeMillis())
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					starttime = System.currentTimeMillis();
					while (starttime + 3000 > System.currentTimeMillis())
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					/* send the actual command */
					switch (callerID) {
					case 0xFF:
						sendConfiguration(true);
						break;
					default:
						break;
					}
					return null;
				} else {
					/* wait up to 10 seconds for the device to become active */
					firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);
					// Waits at most 10 seconds, polling every 500 ms, and a wrong-code report ends
					// the wait early. If active is still false when the loop ends,
					// configurationStatus becomes 2.
					while (!active && !wrongCode) {
						if (starttime + 10000 <= System.currentTimeMillis())
							break;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (active) {
						switch (callerID) {
						case -1:
							break;
						case 0xFF:
							// Passing false lets sendConfiguration run its learn step again if the
							// device has dropped out of active by then.
							sendConfiguration(false);
							break;
						default:
							// The repeated call now finds active true and sends the command
							// directly instead of coming back here.
							setTstatOperation(callerID);
							break;
						}
					} else {
						configurationStatus = 2;
					}
					return null;
				}
			}
		};
		ProgressDialog<Void, Integer> w1 = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
				language.getProperty("MES_CCTNode.SetLRNMode.Title"), task, false);
		w1.setImage(SensorIcons.getOemSoftwareIcon());
		// setOrgByte returns as soon as the worker starts, so callers cannot assume the node is
		// active or the follow-up command done on return.
		task.execute();
	}

	@Override
	public final void setMessage(SensorMessage argMessage) {
		this.message = argMessage;
	}

	/**
	 * Adds a dimming rule received from the device.
	 * 
	 * @param argMessage
	 */
	public final void parseDimmingRule(SensorMessage argMessage) {
		// Bytes 6-7 hold "from", 8-9 hold "to", 10 is dim, 11 is CCT, 12 is ramping, and bit 1 of
		// byte 13 is use-CCT. This is the same layout sendConfiguration sends.
		this.lastActivity = System.currentTimeMillis();
		// The enumeration from byte 5 is stored with the rule, but rules are appended in arrival
		// order. parseConfig clears the list, so a configuration telegram has to arrive before the
		// rules of the same read.
		int enumeration = argMessage.getData()[5] & 0xFF;
		int from = ByteUtils.extractIntBits(argMessage.getData(), 48, 16);
		int to = ByteUtils.extractIntBits(argMessage.getData(), 64, 16);
		int dim = argMessage.getData()[10] & 0xFF;
		// Decodes the CCT byte, so 63 gives 2000 + 63 × 31.37 = 3976.
		int cct = 2000 + (int) ((argMessage.getData()[11] & 0xFF) * 31.37254901960784);
		int ramping = argMessage.getData()[12] & 0xFF;
		int i = 0;
		boolean useCCT = false;
		i = argMessage.getData()[13] & 0xFF;
		useCCT = ByteUtils.testBit(i, 1);
		dimmingRules.add(new DaliLightSettings(enumeration, from, to, dim, cct, ramping, useCCT));
		if (this.visible)
			AirConfig.refreshPage();
	}

	/**
	 * Takes the payload of the configuration telegram sent from the CCT node
	 * and sets the settings accordingly.
	 * 
	 * @param argMessage
	 */
	public final void parseConfig(SensorMessage argMessage) {
		// Counting restarts at 0, so the learnSensor calls that follow count only this read's
		// sensors. The rule list is emptied for the parseDimmingRule calls, while learnedDevices
		// is left as it is; clearLearnedDevices empties it.
		this.amountIncomingSensors = 0;
		this.lastActivity = System.currentTimeMillis();
		dimmingRules.removeAllElements();
		try {
			this.message = argMessage;
			int settingsBlock = 0;
			settingsBlock = argMessage.getData()[5] & 0xFF;
			// Byte 5 uses the bit layout that sendConfiguration builds: bit 2 is occupancy
			// auto-on, bits 3 and 4 are the repeater, and bits 5 and 6 are power fail; bit 7 is
			// not read back.
			if (ByteUtils.testBit(settingsBlock, 2))
				this.occ_auto_on = true;
			else
				this.occ_auto_on = false;
			if (ByteUtils.testBit(settingsBlock, 3)) {
				this.repeater = 2;
			} else if (ByteUtils.testBit(settingsBlock, 4)) {
				this.repeater = 1;
			} else {
				this.repeater = 0;
			}
			if (ByteUtils.testBit(settingsBlock, 5) && ByteUtils.testBit(settingsBlock, 6)) {
				this.powerFail = 2;
			} else if (ByteUtils.testBit(settingsBlock, 5)) {
				this.powerFail = 1;
			} else {
				this.powerFail = 0;
			}
			// If the data is too short, the index exception is caught below. Fields assigned
			// before it keep their new values, so the node can end up holding a mix of old and new
			// settings.
			this.occ_override_timer = ByteUtils.extractIntBits(argMessage.getData(), 48, 16);
			this.unocc_timer1 = ByteUtils.extractIntBits(argMessage.getData(), 64, 16);
			this.unocc_timer2 = ByteUtils.extractIntBits(argMessage.getData(), 80, 16);
			this.unocc_timer3 = ByteUtils.extractIntBits(argMessage.getData(), 96, 16);
			this.unocc_dim_value1 = argMessage.getData()[14] & 0xFF;
			this.unocc_dim_value2 = argMessage.getData()[15] & 0xFF;
			this.unocc_dim_value3 = argMessage.getData()[16] & 0xFF;
			this.unocc_cct_value1 = 2000 + (int) ((argMessage.getData()[17] & 0xFF) * 31.37254901960784);
			this.unocc_cct_value2 = 2000 + (int) ((argMessage.getData()[18] & 0xFF) * 31.37254901960784);
			this.unocc_cct_value3 = 2000 + (int) ((argMessage.getData()[19] & 0xFF) * 31.37254901960784);
			// Bit 6 of byte 20 is not read.
			settingsBlock = argMessage.getData()[20] & 0xFF;
			this.unocc_dim_act1 = ByteUtils.testBit(settingsBlock, 0);
			this.unocc_dim_act2 = ByteUtils.testBit(settingsBlock, 1);
			this.unocc_dim_act3 = ByteUtils.testBit(settingsBlock, 2);
			this.unocc_cct_act1 = ByteUtils.testBit(settingsBlock, 3);
			this.unocc_cct_act2 = ByteUtils.testBit(settingsBlock, 4);
			this.unocc_cct_act3 = ByteUtils.testBit(settingsBlock, 5);
			this.fixedCCTOnValue = ByteUtils.testBit(settingsBlock, 7);
			this.rampingSpeed = argMessage.getData()[21] & 0xFF;
			this.lightOnValue = argMessage.getData()[22] & 0xFF;
			this.cctOnValue = 2000 + (int) ((argMessage.getData()[23] & 0xFF) * 31.37254901960784);
			this.scene_1_dim_value = argMessage.getData()[24] & 0xFF;
			this.scene_1_cct_value = 2000 + (int) ((argMessage.getData()[25] & 0xFF) * 31.37254901960784);
			this.scene_2_dim_value = argMessage.getData()[26] & 0xFF;
			this.scene_2_cct_value = 2000 + (int) ((argMessage.getData()[27] & 0xFF) * 31.37254901960784);
			this.scene_3_dim_value = argMessage.getData()[28] & 0xFF;
			this.scene_3_cct_value = 2000 + (int) ((argMessage.getData()[29] & 0xFF) * 31.37254901960784);
			this.scene_4_dim_value = argMessage.getData()[30] & 0xFF;
			this.scene_4_cct_value = 2000 + (int) ((argMessage.getData()[31] & 0xFF) * 31.37254901960784);
			settingsBlock = argMessage.getData()[32] & 0xFF;
			this.scene_1_dim_active = ByteUtils.testBit(settingsBlock, 0);
			this.scene_1_cct_active = ByteUtils.testBit(settingsBlock, 1);
			this.scene_2_dim_active = ByteUtils.testBit(settingsBlock, 2);
			this.scene_2_cct_active = ByteUtils.testBit(settingsBlock, 3);
			this.scene_3_dim_active = ByteUtils.testBit(settingsBlock, 4);
			this.scene_3_cct_active = ByteUtils.testBit(settingsBlock, 5);
			this.scene_4_dim_active = ByteUtils.testBit(settingsBlock, 6);
			this.scene_4_cct_active = ByteUtils.testBit(settingsBlock, 7);
			this.rangeMin = argMessage.getData()[33] & 0xFF;
			this.rangeMax = argMessage.getData()[34] & 0xFF;
			if (this.visible)
				AirConfig.refreshPage();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
					language.getProperty("MES_CCTNode.InvalidConfigData.Text"),
					language.getProperty("MES_CCTNode.InvalidConfigData.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Takes a learned sensor entry sent by the device and adds it to the
	 * learned devices. The profile FF-FF-FF marks the end of the list.
	 * 
	 * @param argMessage
	 * @param argProfile
	 * @param argEnOceanID
	 */
	public final void learnSensor(SensorMessage argMessage, String argProfile, long argEnOceanID) {
		this.lastActivity = System.currentTimeMillis();
		// Only these two spellings count as the end marker; it sets dataReceived, which ends the
		// configuration-request worker's wait.
		if (argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF")) {
			this.dataReceived = true;
		} else {
			// Counted before the profile is checked, so every entry other than the marker raises
			// the count that sizes sendConfiguration's sensor wait.
			this.amountIncomingSensors++;
			int settingsBlock = argMessage.getData()[13] & 0xFF;
			// The priority byte is used as the insertion index in learnedDevices.
			// sendConfiguration sends each sensor's list index back as this byte, so list order is
			// the priority order.
			int priority = argMessage.getData()[12] & 0xFF;
			if (argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02") || argProfile.equals("F6-03-01")
					|| argProfile.equals("F6-03-02")) {
				Sensor s = new Sensor(argEnOceanID, argProfile);
				// Bits 1, 2 and 5 become a sensor type, and sendConfiguration turns each type back
				// into the same bits. For example, bits 1 and 5 give type 15, which is sent as
				// bits 1 and 5 again. With both operation bits set, the type is 16 whatever bit 5
				// says.
				boolean tempChannel = ByteUtils.testBit(settingsBlock, 5);
				boolean operation1 = ByteUtils.testBit(settingsBlock, 1);
				boolean operation2 = ByteUtils.testBit(settingsBlock, 2);
				if (!operation1 && !operation2) {
					if (!tempChannel) {
						s.setSensorType(0);
					} else {
						s.setSensorType(1);
					}
				} else if (operation1 && !operation2) {
					if (!tempChannel) {
						s.setSensorType(14);
					} else {
						s.setSensorType(15);
					}
				} else if (!operation1 && operation2) {
					if (!tempChannel) {
						s.setSensorType(9);
					} else {
						s.setSensorType(7);
					}
				} else {
					s.setSensorType(16);
				}
				addLearnedDevice(priority, s);
			} else if (argProfile.equals("F6-04-01")) {
				// Bit 3 selects type 1, and type 0 otherwise. sendConfiguration writes
				// configuration bits only for F6-02, F6-03 and A5-07 profiles, so this type is not
				// sent back.
				boolean tempTypeB = ByteUtils.testBit(settingsBlock, 3);
				Sensor s = new Sensor(argEnOceanID, argProfile);
				if (tempTypeB)
					s.setSensorType(1);
				else
					s.setSensorType(0);
				addLearnedDevice(priority, s);
			} else if (argProfile.equals("F6-10-00")) {
				Sensor s = new Sensor(argEnOceanID, argProfile);
				addLearnedDevice(priority, s);
			} else if (argProfile.equals("D5-00-01")) {
				Sensor s = new Sensor(argEnOceanID, argProfile);
				addLearnedDevice(priority, s);
			} else if (argProfile.startsWith("A5-07")) {
				// Bit 3 gives type 1; with it clear, the Sensor keeps the type it was built with.
				// sendConfiguration maps types 0 and 1 of A5-07 sensors back to bit 3.
				boolean tempOccType = ByteUtils.testBit(settingsBlock, 3);
				Sensor s = new Sensor(argEnOceanID, argProfile);
				if (tempOccType) {
					s.setSensorType(1);
				}
				addLearnedDevice(priority, s);
			} else if (argProfile.equals("D2-29-06") || argProfile.equals("D2-29-07")
					|| argProfile.equals("D2-29-08") || argProfile.equals("D2-29-0E")) {
				Sensor s = new Sensor(argEnOceanID, argProfile);
				// Bit 0 set means type 0 and clear means type 1.
				if (ByteUtils.testBit(settingsBlock, 0)) {
					s.setSensorType(0);
				} else {
					s.setSensorType(1);
				}
				addLearnedDevice(priority, s);
			} else {
				Sensor s = new Sensor(argEnOceanID, argProfile);
				addLearnedDevice(priority, s);
			}
		}
		// The page is refreshed here only after the marker; addLearnedDevice already refreshes
		// after each entry.
		if (this.dataReceived && this.visible)
			AirConfig.refreshPage();
	}

	public final Vector<Sensor> getLearnedDevices() {
		return this.learnedDevices;
	}

	/**
	 * A priority at or past the end appends; a lower one inserts and shifts later entries back.
	 * With two entries, priority 5 lands at index 2, and priority 0 moves both others back one
	 * place. Duplicate IDs are not checked.
	 */
	private void addLearnedDevice(int priority, Sensor argSensor) {
		if (priority >= this.learnedDevices.size())
			this.learnedDevices.add(argSensor);
		else
			this.learnedDevices.add(priority, argSensor);
		if (this.visible)
			AirConfig.refreshPage();
	}

	public final void clearLearnedDevices() {
		this.learnedDevices.removeAllElements();
	}

	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		// Only another CctNode can be passed; anything else fails this cast with a
		// ClassCastException.
		CctNode argRelay = (CctNode) argSmartDevice;
		// A source with version 0 is copied without asking; on a mismatch, answering No returns
		// before any field is changed.
		if (argRelay.version != 0 && this.version != argRelay.version) {
			int n = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
					language.getProperty("VersionMismatch.Text"), language.getProperty("VersionMismatch.Titel"),
					JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.NO_OPTION)
				return;
		}
		// ID, descriptions, lock and runtime flags stay as they are; only the version, the keys,
		// the device settings and optionally the sensors are copied.
		this.version = argRelay.version;
		this.key1 = argRelay.key1;
		this.key2 = argRelay.key2;
		this.key3 = argRelay.key3;
		this.occ_auto_on = argRelay.occ_auto_on;
		this.repeater = argRelay.repeater;
		this.powerFail = argRelay.powerFail;
		this.dimmingCurve = argRelay.dimmingCurve;
		this.occ_override_timer = argRelay.occ_override_timer;
		this.unocc_timer1 = argRelay.unocc_timer1;
		this.unocc_timer2 = argRelay.unocc_timer2;
		this.unocc_timer3 = argRelay.unocc_timer3;
		this.unocc_dim_value1 = argRelay.unocc_dim_value1;
		this.unocc_dim_value2 = argRelay.unocc_dim_value2;
		this.unocc_dim_value3 = argRelay.unocc_dim_value3;
		this.unocc_cct_value1 = argRelay.unocc_cct_value1;
		this.unocc_cct_value2 = argRelay.unocc_cct_value2;
		this.unocc_cct_value3 = argRelay.unocc_cct_value3;
		this.unocc_dim_act1 = argRelay.unocc_dim_act1;
		this.unocc_dim_act2 = argRelay.unocc_dim_act2;
		this.unocc_dim_act3 = argRelay.unocc_dim_act3;
		this.unocc_cct_act1 = argRelay.unocc_cct_act1;
		this.unocc_cct_act2 = argRelay.unocc_cct_act2;
		this.unocc_cct_act3 = argRelay.unocc_cct_act3;
		this.rampingSpeed = argRelay.rampingSpeed;
		this.lightOnValue = argRelay.lightOnValue;
		this.scene_1_dim_active = argRelay.scene_1_dim_active;
		this.scene_1_cct_active = argRelay.scene_1_cct_active;
		this.scene_1_dim_value = argRelay.scene_1_dim_value;
		this.scene_1_cct_value = argRelay.scene_1_cct_value;
		this.scene_2_dim_active = argRelay.scene_2_dim_active;
		this.scene_2_cct_active = argRelay.scene_2_cct_active;
		this.scene_2_dim_value = argRelay.scene_2_dim_value;
		this.scene_2_cct_value = argRelay.scene_2_cct_value;
		this.scene_3_dim_active = argRelay.scene_3_dim_active;
		this.scene_3_cct_active = argRelay.scene_3_cct_active;
		this.scene_3_dim_value = argRelay.scene_3_dim_value;
		this.scene_3_cct_value = argRelay.scene_3_cct_value;
		this.scene_4_dim_active = argRelay.scene_4_dim_active;
		this.scene_4_cct_active = argRelay.scene_4_cct_active;
		this.scene_4_dim_value = argRelay.scene_4_dim_value;
		this.scene_4_cct_value = argRelay.scene_4_cct_value;
		this.rangeMin = argRelay.rangeMin;
		this.rangeMax = argRelay.rangeMax;
		this.fixedCCTOnValue = argRelay.fixedCCTOnValue;
		this.cctOnValue = argRelay.cctOnValue;
		// The source's rule list is duplicated, so a later parseConfig or rule edit on either node
		// leaves the other's rules alone.
		this.dimmingRules = new Vector<DaliLightSettings>(argRelay.dimmingRules);
		if (argCopySensors) {
			if (argAddSensors) {
				// Add mode appends the source's entries after the existing ones without checking
				// for duplicates, and adds the counts. This is why sendConfiguration removes
				// earlier preset entries before merging again.
				for (int i = 0; i < argRelay.learnedDevices.size(); i++)
					this.learnedDevices.add(argRelay.learnedDevices.get(i));
				this.amountIncomingSensors += argRelay.amountIncomingSensors;
			} else {
				this.amountIncomingSensors = argRelay.amountIncomingSensors;
				// Both modes copy the entries into a list of this node's own, but the Sensor
				// objects themselves stay shared.
				this.learnedDevices = new Vector<Sensor>(argRelay.learnedDevices);
			}
		}
	}

	/**
	 * Sends the configuration, the dimming rules and the learned sensors to
	 * the device.
	 * 
	 * @param argSkipSetToLRN
	 *            if the device is not active, do not set it to learn mode first
	 */
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		// This runs on every call, including the learn-mode pass and the retry at the end, and
		// merges in add mode. The preset's learned sensors are appended once: those a former call
		// appended are taken out first.
		if (DeviceMessageDispatcher.cctNodePreset != null) {
			// removeAll drops every entry equal to a preset entry. If copyFrom's version prompt is
			// then answered No, those entries stay removed and nothing is merged.
			this.learnedDevices.removeAll(DeviceMessageDispatcher.cctNodePreset.learnedDevices);
			copyFrom(DeviceMessageDispatcher.cctNodePreset, true, true);
		}
		// The node is written to the project's CCTNode folder as 0x<ID>.xml before the activity
		// check, so the file is updated even when this call ends without sending.
		if (AppSettings.projectPath != null)
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/CCTNode", "0x" + this.getIdString() + ".xml");
		configurationStatus = 0;
		// An inactive node without the skip flag goes through setOrgByte(0xFF), whose worker calls
		// sendConfiguration(false) once the node is active. With the skip flag, the call fails at
		// once with status 2.
		if (!this.active && !argSkipSetToLRN) {
			setOrgByte(0xFF);
			return;
		}
		if (!this.active) {
			this.configurationStatus = 2;
			return;
		}
		// The counts start at zero for this pass; a retry at the end calls this method again and
		// so starts a fresh count.
		this.sentCount = 0;
		this.ackCount = 0;
		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			@Override
			protected Void doInBackground() {
				int tempInt = 0;
				byte[] cfgMSG = new byte[38];
				byte[] dlhMSG = new byte[14];
				byte[] lrnMSG = new byte[15];
				cfgMSG[0] = 0x02;
				cfgMSG[1] = 0x40;
				cfgMSG[2] = 0x00;
				cfgMSG[3] = 0x29;
				cfgMSG[4] = 0x01;
				// tempInt builds settings byte 5 bit by bit; the repeater, power-fail and
				// dimming-curve steps add to whatever the occupancy step set.
				if (occ_auto_on)
					tempInt = ByteUtils.setBit(0, 2);
				switch (repeater) {
				case 1:
					tempInt = ByteUtils.setBit(tempInt, 4);
					break;
				case 2:
					tempInt = ByteUtils.setBit(tempInt, 3);
					break;
				default:
					break;
				}
				switch (powerFail) {
				case 0:
					tempInt = ByteUtils.setBit(tempInt, 6);
					break;
				case 1:
					tempInt = ByteUtils.setBit(tempInt, 5);
					break;
				case 2:
					tempInt = ByteUtils.setBit(tempInt, 5);
					tempInt = ByteUtils.setBit(tempInt, 6);
					break;
				default:
					break;
				}
				if (dimmingCurve == 1)
					tempInt = ByteUtils.setBit(tempInt, 7);
				cfgMSG[5] = (byte) tempInt;
				// Each timer's two halves fill consecutive bytes 6 to 13, in the order parseConfig
				// reads them back.
				cfgMSG[6] = ByteUtils.shortToBytes(occ_override_timer)[0];
				cfgMSG[7] = ByteUtils.shortToBytes(occ_override_timer)[1];
				cfgMSG[8] = ByteUtils.shortToBytes(unocc_timer1)[0];
				cfgMSG[9] = ByteUtils.shortToBytes(unocc_timer1)[1];
				cfgMSG[10] = ByteUtils.shortToBytes(unocc_timer2)[0];
				cfgMSG[11] = ByteUtils.shortToBytes(unocc_timer2)[1];
				cfgMSG[12] = ByteUtils.shortToBytes(unocc_timer3)[0];
				cfgMSG[13] = ByteUtils.shortToBytes(unocc_timer3)[1];
				cfgMSG[14] = (byte) unocc_dim_value1;
				cfgMSG[15] = (byte) unocc_dim_value2;
				cfgMSG[16] = (byte) unocc_dim_value3;
				cfgMSG[17] = (byte) ((unocc_cct_value1 - 2000) / 31.37254901960784);
				cfgMSG[18] = (byte) ((unocc_cct_value2 - 2000) / 31.37254901960784);
				cfgMSG[19] = (byte) ((unocc_cct_value3 - 2000) / 31.37254901960784);
				tempInt = 0;
				if (unocc_dim_act1)
					tempInt = ByteUtils.setBit(tempInt, 0);
				if (unocc_dim_act2)
					tempInt = ByteUtils.setBit(tempInt, 1);
				if (unocc_dim_act3)
					tempInt = ByteUtils.setBit(tempInt, 2);
				if (unocc_cct_act1)
					tempInt = ByteUtils.setBit(tempInt, 3);
				if (unocc_cct_act2)
					tempInt = ByteUtils.setBit(tempInt, 4);
				if (unocc_cct_act3)
					tempInt = ByteUtils.setBit(tempInt, 5);
				if (fixedCCTOnValue)
					tempInt = ByteUtils.setBit(tempInt, 7);
				cfgMSG[20] = (byte) tempInt;
				cfgMSG[21] = (byte) rampingSpeed;
				cfgMSG[22] = (byte) lightOnValue;
				cfgMSG[23] = (byte) ((cctOnValue - 2000) / 31.37254901960784);
				cfgMSG[24] = (byte) scene_1_dim_value;
				cfgMSG[25] = (byte) ((scene_1_cct_value - 2000) / 31.37254901960784);
				cfgMSG[26] = (byte) scene_2_dim_value;
				cfgMSG[27] = (byte) ((scene_2_cct_value - 2000) / 31.37254901960784);
				cfgMSG[28] = (byte) scene_3_dim_value;
				cfgMSG[29] = (byte) ((scene_3_cct_value - 2000) / 31.37254901960784);
				cfgMSG[30] = (byte) scene_4_dim_value;
				cfgMSG[31] = (byte) ((scene_4_cct_value - 2000) / 31.37254901960784);
				tempInt = 0;
				if (scene_1_dim_active)
					tempInt = ByteUtils.setBit(tempInt, 0);
				if (scene_1_cct_active)
					tempInt = ByteUtils.setBit(tempInt, 1);
				if (scene_2_dim_active)
					tempInt = ByteUtils.setBit(tempInt, 2);
				if (scene_2_cct_active)
					tempInt = ByteUtils.setBit(tempInt, 3);
				if (scene_3_dim_active)
					tempInt = ByteUtils.setBit(tempInt, 4);
				if (scene_3_cct_active)
					tempInt = ByteUtils.setBit(tempInt, 5);
				if (scene_4_dim_active)
					tempInt = ByteUtils.setBit(tempInt, 6);
				if (scene_4_cct_active)
					tempInt = ByteUtils.setBit(tempInt, 7);
				cfgMSG[32] = (byte) tempInt;
				cfgMSG[33] = (byte) rangeMin;
				cfgMSG[34] = (byte) rangeMax;
				// The keys close the 38-byte telegram in reverse slot order, key3 first.
				cfgMSG[35] = (byte) key3;
				cfgMSG[36] = (byte) key2;
				cfgMSG[37] = (byte) key1;
				firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.SendConfig.Text1"));
				firePropertyChange("progress", null, 1);
				AirConfig.sendRemote(enoceanID, cfgMSG);
				sentCount++;
				try {
					// A fixed 3-second pause after the configuration telegram and a 1-second pause
					// after each rule space out the sends.
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				for (int i = 0; i < dimmingRules.size(); i++) {
					dlhMSG[0] = 0x02;
					dlhMSG[1] = 0x40;
					dlhMSG[2] = 0x00;
					dlhMSG[3] = 0x29;
					dlhMSG[4] = 0x02;
					// Rule numbers start at 1, not at the list index 0. The progress step for rule
					// i is i + 2, after the configuration's step 1.
					dlhMSG[5] = (byte) (i + 1);
					dlhMSG[6] = ByteUtils.shortToBytes(dimmingRules.get(i).getFrom())[0];
					dlhMSG[7] = ByteUtils.shortToBytes(dimmingRules.get(i).getFrom())[1];
					dlhMSG[8] = ByteUtils.shortToBytes(dimmingRules.get(i).getTo())[0];
					dlhMSG[9] = ByteUtils.shortToBytes(dimmingRules.get(i).getTo())[1];
					dlhMSG[10] = (byte) dimmingRules.get(i).getDim();
					dlhMSG[11] = (byte) ((dimmingRules.get(i).getCct() - 2000) / 31.37254901960784);
					dlhMSG[12] = (byte) dimmingRules.get(i).getRampingSpeed();
					tempInt = 0;
					if (dimmingRules.get(i).isUseCCT())
						tempInt = ByteUtils.setBit(tempInt, 1);
					dlhMSG[13] = (byte) tempInt;
					firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.SendConfig.Text8"));
					firePropertyChange("progress", null, i + 2);
					AirConfig.sendRemote(enoceanID, dlhMSG);
					sentCount++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The extra wait grows with the sensors counted in the last read: 300 ms each,
				// plus 200 ms for each beyond 20. With 25 sensors this is 7.5 s + 1 s = 8.5 s;
				// with 10 it is 3 s.
				if (amountIncomingSensors > 0) {
					try {
						Thread.sleep(amountIncomingSensors * 300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (amountIncomingSensors >= 20) {
					try {
						Thread.sleep((amountIncomingSensors - 20) * 200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Reset after the wait, so a retry through sendConfiguration(true) does not wait
				// again, apart from any preset count merged back in.
				amountIncomingSensors = 0;
				for (int i = 0; i < learnedDevices.size(); i++) {
					boolean send = true;
					int tempInt2 = 0;
					lrnMSG[0] = 0x02;
					lrnMSG[1] = 0x40;
					lrnMSG[2] = 0x00;
					lrnMSG[3] = 0x29;
					lrnMSG[4] = 0x03;
					if (learnedDevices.get(i).getProfile().equals("4BS")) { // no learn
						send = false;
					} else {
						if (learnedDevices.get(i).getProfile().startsWith("F6-02") || learnedDevices.get(i).getProfile().startsWith("F6-03")) {
							// Sensor types become configuration bits: 1 sets bit 5; 6 and 7 set
							// bits 2 and 5; 8 and 9 set bit 2; 14 sets bit 1; 15 sets bits 1 and
							// 5; 16 and 17 set bits 1 and 2. Other types, including 0, send 0.
							switch (learnedDevices.get(i).getSensorType()) { 
							case 1: 
								tempInt2 = ByteUtils.setBit(tempInt2, 5);
								break;
							case 6:
							case 7:
								tempInt2 = ByteUtils.setBit(tempInt2, 2);
								tempInt2 = ByteUtils.setBit(tempInt2, 5);
								break;
							case 8:
							case 9:
								tempInt2 = ByteUtils.setBit(tempInt2, 2);
								break;
							case 14: 
								tempInt2 = ByteUtils.setBit(tempInt2, 1);
								break;
							case 15: 
								tempInt2 = ByteUtils.setBit(tempInt2, 1);
								tempInt2 = ByteUtils.setBit(tempInt2, 5);
								break;
							case 16:
							case 17:
								tempInt2 = ByteUtils.setBit(tempInt2, 1);
								tempInt2 = ByteUtils.setBit(tempInt2, 2);
								break;
							default:
								break;
							}
						}else if (learnedDevices.get(i).getProfile().startsWith("A5-07")) {
							// Type 0 keeps bit 3 clear and type 1 sets it, matching what
							// learnSensor reads.
							switch (learnedDevices.get(i).getSensorType()) { 
							case 0: 
								tempInt2 = ByteUtils.clearBit(0, 3);
								break;
							case 1:
								tempInt2 = ByteUtils.setBit(0, 3);
								break;
							default:
								break;
							}
						}
						// The profile "F6-02-01" gives bytes 0xF6, 0x02 and 0x01. A name not in
						// that form throws from substring or parseInt, and nothing here catches
						// it, which stops the pass.
						lrnMSG[5] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(0, 2), 16);
						lrnMSG[6] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(3, 5), 16);
						lrnMSG[7] = (byte) Integer.parseInt(learnedDevices.get(i).getProfile().substring(6), 16);
					}
					// The node itself is never sent as one of its own learned sensors.
					if(learnedDevices.get(i).getID() == enoceanID) 
						send = false;
					if (send) {
						// Only the low four bytes of the 64-bit ID are sent, in the big-endian
						// order ByteBuffer writes, so ID 0x01A2B3C4 gives bytes 0x01, 0xA2, 0xB3
						// and 0xC4.
						byte[] sensorID = ByteBuffer.allocate(8).putLong(learnedDevices.get(i).getID()).array();
						lrnMSG[8] = sensorID[4];
						lrnMSG[9] = sensorID[5];
						lrnMSG[10] = sensorID[6];
						lrnMSG[11] = sensorID[7];
						// The list index becomes the priority byte that learnSensor later uses to
						// rebuild the same order.
						lrnMSG[12] = (byte) i; // priority
						lrnMSG[13] = (byte) tempInt2; // configuration byte
						
						firePropertyChange("progressInfo", null,
								language.getProperty("MES_CCTNode.SendConfig.Text2") + learnedDevices.get(i).getID());
						firePropertyChange("progress", null, 1 + dimmingRules.size() + i);
						AirConfig.sendRemote(enoceanID, lrnMSG);
						sentCount++;
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						// Skipped entries still advance the progress bar, so its steps match the
						// maximum set below.
						firePropertyChange("progressInfo", null,
								language.getProperty("MES_CCTNode.SendConfig.Text3") + learnedDevices.get(i).getID());
						firePropertyChange("progress", null, 1 + dimmingRules.size() + i);
					}
				}
				// The marker sets the profile and ID bytes to 0xFF. The array is reused from the
				// sensor loop, so bytes 12 to 14 are cleared explicitly.
				lrnMSG[0] = 0x02;
				lrnMSG[1] = 0x40;
				lrnMSG[2] = 0x00;
				lrnMSG[3] = 0x29;
				lrnMSG[4] = 0x03;
				lrnMSG[5] = (byte) 0xFF;
				lrnMSG[6] = (byte) 0xFF;
				lrnMSG[7] = (byte) 0xFF;
				lrnMSG[8] = (byte) 0xFF;
				lrnMSG[9] = (byte) 0xFF;
				lrnMSG[10] = (byte) 0xFF;
				lrnMSG[11] = (byte) 0xFF;
				lrnMSG[12] = (byte) 0x00;
				lrnMSG[13] = (byte) 0x00;
				lrnMSG[14] = (byte) 0x00;
				firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.SendConfig.Text12"));
				AirConfig.sendRemote(enoceanID, lrnMSG);
				sentCount++;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The pass succeeds when acknowledgements have caught up with sends. For example,
				// 1 configuration, 2 rules, 5 sensors and the marker are 9 sends and need 9
				// acknowledgements.
				if ((sentCount - ackCount) <= 0) {
					firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.SendConfig.Text4"));
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After success, command 0 is sent; setTstatOperation sends it only while the
					// node is still active or has ID -1.
					setTstatOperation(0);
					firePropertyChange("state", null, SwingWorker.StateValue.DONE);
					configurationStatus = 1;
					return null;
				} else {
					String message = language.getProperty("MES_CCTNode.SendConfig.Text7");
					int secondsWaited = 0;
					// Otherwise the worker waits up to 3 more seconds for late acknowledgements,
					// adding one dot to the message each second.
					while ((sentCount - ackCount) > 0 && secondsWaited < 3) {
						message += ".";
						firePropertyChange("progressInfo", null, message);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						++secondsWaited;
					}
					if (!((sentCount - ackCount) > 0)) {
						firePropertyChange("progressInfo", null, language.getProperty("MES_CCTNode.SendConfig.Text4"));
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						setTstatOperation(0);
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						configurationStatus = 1;
						return null;
					} else {
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						// JOptionPane.OK_OPTION has the same value as YES_OPTION, so Yes retries
						// with learn mode skipped, from this worker thread and with a new dialog
						// and worker. In bulk mode no question is asked and the status becomes 2.
						if (!bulkConfig && JOptionPane.showConfirmDialog(AirConfig.getMainFrame(),
								language.getProperty("MES_CCTNode.SendConfig.Text6"),
								language.getProperty("MES_CCTNode.SendConfig.Text5"),
								JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
							sendConfiguration(true);
						} else {
							configurationStatus = 2;
						}
						return null;
					}
				}
			}
		};
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
				language.getProperty("MES_CCTNode.SendConfig.Title"), task, false);
		// The maximum counts the configuration, each rule, each sensor and the marker, so 3 rules
		// and 10 sensors give 15.
		int sensorAmount = learnedDevices.size();
		progressDialog.setMax(1 + dimmingRules.size() + sensorAmount + 1);
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void clearActivity() {
		// Restarting replaces any running timer, so repeated calls keep the flag up until one
		// second after the last call.
		this.activityRunning = true;
		SensorListPane.repaintList();
		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted() {
		return this.activityRunning;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(timer)) {
			// Swing timers repeat by default, so this one is stopped on its first tick; the source
			// check ignores events from any other object using this listener.
			this.activityRunning = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	/**
	 * Sets the value sent with the next dim, CCT, identify or identification
	 * command.
	 * 
	 * @param argInt the pending value
	 */
	@Override
	public final void setActivityState(int argInt) { 
		this.pendingValue = argInt;
	}

	public final String getVersionString() {
		return this.versionString;
	}

	@Override
	public final void markCompleted() {
		// markCompleted and toggleMarked both count one acknowledgement toward the current
		// sendConfiguration pass.
		this.ackCount++;
	}

	@Override
	public final void toggleMarked() {
		this.ackCount++;
	}

	public final int getRepeater() {
		return repeater;
	}

	public final void setRepeater(int argRepeater) {
		this.repeater = argRepeater;
	}

	@Override
	public final int getActivityState() {
		// 0 while a pass is starting or running, 1 after full acknowledgement, and 2 after a
		// failure.
		return this.configurationStatus;
	}

	@Override
	public final void setInBulkConfig(boolean inBulkConfig) {
		this.bulkConfig = inBulkConfig;
	}

	@Override
	public final boolean isLrnPressed() {
		return this.dataReceived;
	}

	@Override
	public final int getDeviceType() {
		return 126;
	}

	@Override
	public final int getTstatOperation() {
		return -1;
	}

	@Override
	public final void setMarked(boolean argSuccess) {
		// The argument is not stored; the call only refreshes the page when the node is shown.
		if (this.visible)
			AirConfig.refreshPage();
	}

	@Override
	public final boolean isMarked() {
		return this.autoReadDone;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		this.autoReadDone = argSkipAutoRead;
	}

	@Override
	public final int getManufacturerID() {
		// Matches byte 3 of every telegram header built in this class.
		return 0x29;
	}

	public final void setVisible(boolean argIsVisible) {
		this.visible = argIsVisible;
	}

	/**
	 * Remaining number of sensors the device can learn.
	 */
	@Override
	public final int getOrgByte() {
		// 40 minus the list size, so 37 learned sensors leave 3. Merging in add mode can push the
		// list past 40 and make this negative.
		return this.sensorCapacity - this.learnedDevices.size();
	}

	@Override
	public final String getDisplayName() {
		return "A5-38-05";
	}

	@Override
	public final int getRepeatCount() {
		return 0x20;
	}

	@Override
	public final boolean isLocked() {
		return this.locked;
	}

	public final void setLocked(boolean argLocked) {
		this.locked = argLocked;
	}

	@Override
	public final boolean isLearnMode() {
		return this.bulkMaster;
	}

	@Override
	public final void setLearnMode(boolean argBulkMaster) {
		this.bulkMaster = argBulkMaster;
	}

	@Override
	public final void setDescription(String argShortDesc) {
		this.shortDesc = argShortDesc;
	}

	public final boolean isFixedCCTOnValue() {
		return fixedCCTOnValue;
	}

	public final void setFixedCCTOnValue(boolean fixedCCTOnValue) {
		this.fixedCCTOnValue = fixedCCTOnValue;
	}

	public final int getCctOnValue() {
		return cctOnValue;
	}

	public final void setCctOnValue(int cctOnValue) {
		this.cctOnValue = cctOnValue;
	}

	@Override
	public final void setSelected(boolean argPreset) {
		// Deselecting clears the shared preset that sendConfiguration merges from.
		this.preset = argPreset;
		if (!argPreset)
			DeviceMessageDispatcher.cctNodePreset = null;
	}

	@Override
	public final boolean isSelected() {
		return this.preset;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	@Override
	public int compareTo(Object o) {
		SensorView other = (SensorView) o;
		// Without a message on either side, the nodes compare as equal, so nodes not yet heard
		// from keep their relative order in a stable sort.
		if (this.message != null && other != null && other.getMessage() != null) {
			// The sort key comes from a global setting: 0 is signal strength, 1 description, 2
			// location and 3 ID; any other value returns -1.
			switch (AirConfig.getCompareTypeA()) {
			case 0:
				if (this.message.getSignalStrength() == other.getMessage().getSignalStrength()) {
					return 0;
				} else if (this.message.getSignalStrength() > other.getMessage().getSignalStrength()) {
					return 1;
				} else {
					return -1;
				}
			case 1:
				return this.getDescription().compareTo(other.getDescription());
			case 2:
				return this.getLocation().compareTo(other.getLocation());
			case 3:
				if (this.enoceanID == other.getEnoceanID()) {
					return 0;
				} else if (this.enoceanID > other.getEnoceanID()) {
					return 1;
				} else {
					return -1;
				}
			default:
				return -1;
			}
		} else {
			return 0;
		}
	}
}
