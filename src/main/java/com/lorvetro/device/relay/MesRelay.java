/*
 * Models one two-channel relay: its timer, mode and heartbeat settings, three key values, and the
 * sensors it has learned on each channel, persisted through Simple XML annotations. Settings
 * arrive from received telegrams through applyConfigData and learnFromMessage, and leave through
 * sendConfiguration, which sends one 23-byte configuration telegram and then one 14-byte learn
 * telegram per sensor via AirConfig.sendRemote. Commands go through setTstatOperation; when the
 * device is not yet connected it first calls setOrgByte, whose background worker waits for a reply
 * and then re-enters the requested operation. The workers poll flags (connected, wrongCode,
 * configReceived, configPending) and counters (sentCount, ackCount) that other code sets through
 * the interface methods, and configurationStatus records the outcome.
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

/**
 * Simple XML writes only the annotated fields, so the runtime flags, counters, timer and last
 * message start from their initial values after an instance is read back from a file.
 */
@Root(name = "MES_Relay")
public class MesRelay implements SensorView, ActionListener, Serializable, Cloneable {

	/**
	 * Loaded once when the class is initialised and shared by every instance; every dialog and
	 * progress text below is looked up here by key.
	 */
	private static Properties language = AirConfig.getLanguage();
	private static final long serialVersionUID = 1L;
	private boolean locked = false;
	/**
	 * Holds -1 for an instance built from a description only; setOrgByte and setTstatOperation
	 * take different paths for that value.
	 */
	@Element(name = "EnoceanID")
	private long enoceanID;
	private boolean visible = false;

	/**
	 * Handed out by getProfiles; learnFromMessage and sendConfiguration match profiles by their
	 * own string comparisons instead.
	 */
	private final String[] profiles = new String[] { "4BS", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "A5-07-01", "A5-07-02", "A5-07-03", "F6-02-04",
			"F6-04-02" };
	/**
	 * Holds the sensors of both channels in one list, each Sensor carrying channel 1 or 2; a
	 * sensor's position among those of its channel becomes the index byte in its learn telegram.
	 */
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();

	/**
	 * compareTo treats a null here as equal to everything, so instances without a message never
	 * reorder.
	 */
	private SensorMessage lastMessage = null;
	/**
	 * Zero means unknown; copyFrom only asks about a version mismatch when the source's value is
	 * non-zero.
	 */
	private long version = 0;
	private String versionString = language.getProperty("MES_Relay.VersionStr");
	/**
	 * True for about one second after clearActivity, reported by isCompleted.
	 */
	private boolean flashing = false;
	private Timer timer;
	/**
	 * Set through setActivityState; setTstatOperation uses it as the parameter byte for operations
	 * 4 and 170, as the wait in seconds for 170, and to pick the identification request for 255.
	 */
	private int messageType = 0;
	/**
	 * Set from outside through setReversedOperation; the setOrgByte and sendConfiguration workers
	 * poll it.
	 */
	private boolean connected = false;
	/**
	 * Set from outside through setRepeated and cleared by setOrgByte before each key telegram, so
	 * a stale value cannot end the next wait early.
	 */
	private boolean wrongCode = false;
	/**
	 * Becomes true when learnFromMessage sees the profile ff-ff-ff; operation 1 clears it before
	 * requesting data.
	 */
	private boolean configReceived = false;
	private boolean autoRead = false;
	/**
	 * Set by markCompleted; sendConfiguration resets it and counts the run as confirmed only once
	 * it is true.
	 */
	private boolean configPending = false;
	/**
	 * Counts learn telegrams sent in the current sendConfiguration run; toggleMarked raises
	 * ackCount, and success needs ackCount to reach sentCount.
	 */
	private int sentCount = 0;
	private int ackCount = 0;

	/**
	 * Simple XML creates instances through this constructor and then fills the annotated fields.
	 */
	public MesRelay() {}

	/**
	 * enoceanID -1 marks a device without a known ID, which makes setOrgByte clear bit 7 of its
	 * random byte and wait a fixed time instead of for a reply.
	 */
	public MesRelay(String argDesc) {
		this.enoceanID = -1L;
		this.shortDesc = argDesc;
	}

	public MesRelay(long argEnOceanID, SensorMessage argMessage) {
		this.enoceanID = argEnOceanID;
		// Falls back to the decimal form of the ID when the dispatcher has no name for it, e.g. ID
		// 12345 gives the description "12345".
		String sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID);
		if (sD != null) {
			this.shortDesc = sD;
		} else {
			this.shortDesc = Long.toString(argEnOceanID);
		}
		this.longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		if (argMessage != null) {
			// The number compared by copyFrom comes from ByteUtils.extractLongBits with offset 40
			// and length 32; versionString is only for display.
			this.version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
			// firmware version is carried in data bytes 5..8
			this.versionString = argMessage.getData()[5] + "." + argMessage.getData()[6] + "." + argMessage.getData()[7] + "."
					+ argMessage.getData()[8];
			// Masking with 0xFF compares the byte as 0 to 255; a value of 4 gives relayType 1 and
			// every other value, including 0, gives relayType 2.
			switch (argMessage.getData()[7] & 0xFF) {
			case 4:
				this.relayType = 1;
				break;
			default:
				this.relayType = 2;
				break;
			}
		} else {
			// With no message the version stays 0, so copyFrom will not ask about a mismatch when
			// copying from this instance.
			this.version = 0L;
			this.versionString = language.getProperty("MES_Relay.VersionStr");
		}
		this.lastMessage = argMessage;
	}

	@Element(name = "Description", required = false)
	private String shortDesc;
	@Element(name = "Location", required = false)
	private String longDesc;

	/**
	 * The twelve timer values are sent as one byte each in configuration bytes 5 to 16, and the
	 * byte cast keeps only the low 8 bits, so 300 would be sent as 44.
	 */
	@Element(name = "On_Timer_Switch1")
	private int on_timer_switch1 = 0;

	@Element(name = "Off_Timer_Switch1")
	private int off_timer_switch1 = 0;

	@Element(name = "On_Timer_Motion1")
	private int on_timer_motion1 = 0;

	@Element(name = "Off_Timer_Motion1")
	private int off_timer_motion1 = 0;

	@Element(name = "On_Timer_KeyCard1")
	private int on_timer_keycard1 = 0;

	@Element(name = "Off_Timer_KeyCard1")
	private int off_timer_keycard1 = 0;

	@Element(name = "On_Timer_Switch2")
	private int on_timer_switch2 = 0;

	@Element(name = "Off_Timer_Switch2")
	private int off_timer_switch2 = 0;

	@Element(name = "On_Timer_Motion2")
	private int on_timer_motion2 = 0;

	@Element(name = "Off_Timer_Motion2")
	private int off_timer_motion2 = 0;

	@Element(name = "On_Timer_KeyCard2")
	private int on_timer_keycard2 = 0;

	@Element(name = "Off_Timer_KeyCard2")
	private int off_timer_keycard2 = 0;
	/**
	 * Defaults come from AppSettings when the object is created; the three keys feed the key bytes
	 * of setOrgByte and configuration bytes 20 to 22, and the sensor-type, channel and
	 * recept-operation accessors read and write them.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;
	@Element(name = "Key2")
	private int key2 = AppSettings.key2;
	@Element(name = "Key3")
	private int key3 = AppSettings.key3;

	/**
	 * Range 0 to 2, packed into bits 0 and 1 of configuration byte 17: 0 sets both bits, 1 sets
	 * neither, 2 sets bit 1 only; applyConfigData reverses this.
	 */
	@Element(name = "RelayType")
	private int relayType = 2;

	/**
	 * Range 0 to 2, packed into bits 4 and 5 of configuration byte 17: 1 sets bit 4, 2 sets both;
	 * any other value leaves both clear.
	 */
	@Element(name = "Repeater")
	private int repeater = 0;

	/**
	 * Sent in bit 0 of configuration byte 19, merged with motionONRockerON1.
	 */
	@Element(name = "Montion_ON1")
	private boolean motionON1 = false;

	@Element(name = "Montion_ON2")
	private boolean motionON2 = false;

	/**
	 * Sent in bit 2 of configuration byte 17 and also forces bit 0 of byte 19.
	 */
	@Element(name = "Montion_ON_Rocker_ON1")
	private boolean motionONRockerON1 = false;

	public final boolean getMotionONRockerON1() {
		return this.motionONRockerON1;
	}

	public final void setMotionONRockerON1(boolean val1) {
		this.motionONRockerON1 = val1;
	}

	@Element(name = "Montion_ON_Rocker_ON2")
	private boolean motionONRockerON2 = false;

	public final boolean getMotionONRockerON2() {
		return this.motionONRockerON2;
	}

	public final void setMotionONRockerON2(boolean val2) {
		this.motionONRockerON2 = val2;
	}

	/**
	 * Bits 2, 3 and 4 of configuration byte 19 carry the send, receive and fail heartbeat flags.
	 */
	@Element(name = "Sender_HeartBeat")
	private boolean sendHeartBeat = false;

	@Element(name = "Receiver_HeartBeat")
	private boolean receiveHeartBeat = false;
	@Element(name = "HeartBeat_Fail")
	private boolean heartBeatFail = false;

	@Override
	public final String getDescription() {
		// The literal text "null" is treated like a missing description, so an ID of 12345 with
		// shortDesc "null" displays as "12345".
		if ((this.shortDesc == null) || (this.shortDesc.equals("null")) || (this.shortDesc.equals(""))) {
			return "" + this.enoceanID;
		} else {
			return this.shortDesc;
		}
	}

	/**
	 * Sent as configuration byte 18; the byte cast limits it to 0 to 255.
	 */
	@Element(name = "HeartBeat_Cycle")
	private int heartBeatCycle = 15;
	/**
	 * Sent in bit 5 of configuration byte 19.
	 */
	@Element(name = "On_After_PowerLoss")
	private boolean onAfterPowerLoss = false;

	public final boolean getOnAfterPowerLoss() {
		return this.onAfterPowerLoss;
	}

	public final void setOnAfterPowerLoss(boolean f) {
		this.onAfterPowerLoss = f;
	}

	@Override
	public final String getLocation() {
		// Never returns null, so callers such as compareTo can call compareTo on the result
		// directly.
		if (this.longDesc == null) {
			return "";
		}
		return this.longDesc;
	}

	public final boolean getReceiveHeartBeat() {
		return this.receiveHeartBeat;
	}

	public final void setReceiveHeartBeat(boolean f) {
		this.receiveHeartBeat = f;
	}

	public final boolean getHeartBeatFail() {
		return this.heartBeatFail;
	}

	public final void setHeartBeatFail(boolean f) {
		this.heartBeatFail = f;
	}

	public final int getHeartBeatCycle() {
		return this.heartBeatCycle;
	}

	public final void setHeartBeatCycle(int f) {
		this.heartBeatCycle = f;
	}

	@Override
	public final void setDescription(String argShortDesc) {
		this.shortDesc = argShortDesc;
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
		// Also forms the XML file name in sendConfiguration, as "0x" plus this text plus ".xml".
		return ByteUtils.longToHex(this.enoceanID, false);
	}

	@Override
	public final boolean isReversedOperation() {
		// Reports the connected flag that setOrgByte and sendConfiguration wait on.
		return this.connected;
	}

	@Override
	public final void setReversedOperation(boolean argActive) {
		this.connected = argActive;
	}

	@Override
	public final boolean isRepeated() {
		// Reports the wrongCode flag, which ends the setOrgByte wait early and stops operations 2,
		// 3 and 4 from sending keys again.
		return this.wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode) {
		this.wrongCode = argWrongCode;
	}

	public final String[] getProfiles() {
		// Returns the array itself, so a caller writing into it changes the list seen by this
		// instance.
		return this.profiles;
	}

	public final boolean getSendHeartBeat() {
		return this.sendHeartBeat;
	}

	public final void setSendHeartBeat(boolean f) {
		this.sendHeartBeat = f;
	}

	@Override
	public final SensorMessage getMessage() {
		return this.lastMessage;
	}

	@Override
	public final boolean isLrnPressed() {
		// Reports configReceived, which becomes true once the device has answered a data request.
		return this.configReceived;
	}

	/**
	 * The timer accessors below store and return values as given; the 0 to 255 limit only applies
	 * when sendConfiguration casts them to bytes.
	 */
	public final int getOnTimerSwitch1() {
		return this.on_timer_switch1;
	}

	public final void setOnTimerSwitch1(int i) {
		this.on_timer_switch1 = i;
	}

	public final int getOffTimerSwitch1() {
		return this.off_timer_switch1;
	}

	public final void setOffTimerSwitch1(int i) {
		this.off_timer_switch1 = i;
	}

	public final int getOnTimerMotion1() {
		return this.on_timer_motion1;
	}

	public final void setOnTimerMotion1(int i) {
		this.on_timer_motion1 = i;
	}

	public final int getOffTimerMotion1() {
		return this.off_timer_motion1;
	}

	public final void setOffTimerMotion1(int i) {
		this.off_timer_motion1 = i;
	}

	public final int getOnTimerKeycard1() {
		return this.on_timer_keycard1;
	}

	public final void setOnTimerKeycard1(int i) {
		this.on_timer_keycard1 = i;
	}

	public final int getOffTimerKeycard1() {
		return this.off_timer_keycard1;
	}

	public final void setOffTimerKeycard1(int i) {
		this.off_timer_keycard1 = i;
	}

	public final int getOnTimerSwitch2() {
		return this.on_timer_switch2;
	}

	public final void setOnTimerSwitch2(int i) {
		this.on_timer_switch2 = i;
	}

	public final int getOffTimerSwitch2() {
		return this.off_timer_switch2;
	}

	public final void setOffTimerSwitch2(int i) {
		this.off_timer_switch2 = i;
	}

	public final int getOnTimerMotion2() {
		return this.on_timer_motion2;
	}

	public final void setOnTimerMotion2(int i) {
		this.on_timer_motion2 = i;
	}

	public final int getOffTimerMotion2() {
		return this.off_timer_motion2;
	}

	public final void setOffTimerMotion2(int i) {
		this.off_timer_motion2 = i;
	}

	public final int getOnTimerKeycard2() {
		return this.on_timer_keycard2;
	}

	public final void setOnTimerKeycard2(int i) {
		this.on_timer_keycard2 = i;
	}

	public final int getOffTimerKeycard2() {
		return this.off_timer_keycard2;
	}

	public final void setOffTimerKeycard2(int i) {
		this.off_timer_keycard2 = i;
	}

	public final int getRelayType() {
		return this.relayType;
	}

	public final void setRelayType(int i) {
		this.relayType = i;
	}

	public final boolean getMotionON1() {
		return this.motionON1;
	}

	public final void setMotionON1(boolean i) {
		this.motionON1 = i;
	}

	public final boolean getMotionON2() {
		return this.motionON2;
	}

	public final void setMotionON2(boolean i) {
		this.motionON2 = i;
	}

	@Override
	public final int getSensorType() {
		// The sensor-type, channel and recept-operation accessors read and write key1, key2 and
		// key3, so changing them changes the key bytes that setOrgByte and sendConfiguration send.
		return this.key1;
	}

	@Override
	public final void setSensorType(int argSensorType) {
		this.key1 = argSensorType;
	}

	@Override
	public final int getChannel() {
		return this.key2;
	}

	@Override
	public final void setChannel(int argInt) {
		this.key2 = argInt;
	}

	@Override
	public final int getReceptOperation() {
		return this.key3;
	}

	@Override
	public final void setReceptOperation(int argInt) {
		this.key3 = argInt;
	}

	/**
	 * Removes every sensor on the channel and then adds the given ones, setting each one's
	 * channel, so an empty vector just empties that channel.
	 */
	public final void replaceSensorsOnChannel(Vector<Sensor> argVector, int argChannel) {
		int i = 0;
		while (i < this.learnedDevices.size()) {
			if (this.learnedDevices.get(i).getChannel() == argChannel) {
				// The index is not advanced after a removal because the next element shifts into
				// slot i; for [ch1, ch1, ch2] both channel 1 entries are removed while i stays 0.
				this.learnedDevices.remove(i);
				continue;
			}
			i++;
		}

		for (int j = 0; j < argVector.size(); j++) {
			// The Sensor objects are stored as they are, not copied, and their channel field is
			// overwritten.
			argVector.get(j).setChannel(argChannel);
			this.learnedDevices.add(argVector.get(j));
		}
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares learnedDevices, lastMessage and
	 * timer with the original; because the class implements Cloneable, the catch block does not
	 * run.
	 */
	private MesRelay cloneRelay() {
		MesRelay theClone = null;
		try {
			theClone = (MesRelay) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return theClone;
	}

	/**
	 * Sends a 16-byte key telegram, then a background worker waits for the device and, depending
	 * on argCallerID, continues with sendConfiguration or setTstatOperation.
	 */
	@Override
	public final void setOrgByte(final int argCallerID) {
		wrongCode = false;
		byte[] configDelete = new byte[16];
		// Bytes 0 to 3 are the same header used by every telegram in this class; byte 4 is 0 here,
		// whereas command telegrams use -1, configuration 1 and learn 3.
		configDelete[0] = (byte) 0x02;
		configDelete[1] = (byte) 0x22;
		configDelete[2] = (byte) 0x00;
		configDelete[3] = (byte) 0x29;
		configDelete[4] = (byte) 0x00;
		// Whatever randomInt returns, bit 7 is then forced: cleared for the -1 placeholder ID, set
		// for a real ID.
		byte randID = (byte) ByteUtils.randomInt(0x7f);
		if (enoceanID == -1) {
			randID = (byte) ByteUtils.clearBit(randID, 7);
		} else {
			randID = (byte) ByteUtils.setBit(randID, 7);
		}
		configDelete[5] = randID;
		// When all three keys are zero, bytes 6 to 15 are filled entirely with random values.
		if ((key1 == 0) && (key2 == 0) && (key3 == 0)) {

			for (int j = 0; j < 10; j++) {
				configDelete[(j + 6)] = (byte) ByteUtils.randomInt(0xff);
			}
		} else {

			// Otherwise each key is spread over two bytes by shiftBitsToBytes with its own shift
			// (key2 by 3, key3 by 1, key1 by 6), and random bytes fill slots 8, 11, 12 and 15.
			byte[] bytes = ByteUtils.shiftBitsToBytes(key2, 3);
			configDelete[6] = bytes[0];
			configDelete[7] = bytes[1];
			configDelete[8] = (byte) ByteUtils.randomInt(0xff);

			bytes = ByteUtils.shiftBitsToBytes(key3, 1);
			configDelete[9] = bytes[0];
			configDelete[10] = bytes[1];
			configDelete[11] = (byte) ByteUtils.randomInt(0xff);
			configDelete[12] = (byte) ByteUtils.randomInt(0xff);

			bytes = ByteUtils.shiftBitsToBytes(key1, 6);
			configDelete[13] = bytes[0];
			configDelete[14] = bytes[1];
			configDelete[15] = (byte) ByteUtils.randomInt(0xff);
		}
		// Sent before the worker starts, so a reply may already have set connected when the wait
		// loop first checks it.
		AirConfig.sendRemote(this.enoceanID, configDelete);
		final int callerID = argCallerID;

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			@Override
			protected final Void doInBackground() throws Exception {
				long starttime = System.currentTimeMillis();
				// Without a real ID there is no reply to wait for: two fixed 3-second waits run
				// with different texts, and only callerID 255 continues.
				if (MesRelay.this.enoceanID == -1L) {

					firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SetLRNMode.Text1"));
					firePropertyChange("indeterminate", null, Boolean.TRUE);
					// An interrupt is only printed; the loop keeps going until the clock says 3
					// seconds have passed.
					while (starttime + 3000L > System.currentTimeMillis()) {

						try {
							Thread.sleep(500L);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}

					firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, Boolean.TRUE);
					starttime = System.currentTimeMillis();
					while (starttime + 3000L > System.currentTimeMillis()) {

						try {
							Thread.sleep(500L);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}

					switch (callerID) {
					case 255:
						// Passing true keeps sendConfiguration from calling setOrgByte again; if
						// still not connected it records status 2 and returns.
						MesRelay.this.sendConfiguration(true);

						break;

					default:
						break;
					}
				} else {

					firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, Boolean.TRUE);
					// Polls every 500 ms for up to 10 seconds and stops as soon as connected or
					// wrongCode is set, e.g. a reply after 1.2 s ends the wait at the check near
					// 1.5 s.
					while ((!MesRelay.this.connected) && (!MesRelay.this.wrongCode) && (starttime + 10000L > System.currentTimeMillis())) {

						try {
							Thread.sleep(500L);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}
					// 255 sends the configuration, -1 only connects, and any other value re-enters
					// setTstatOperation, which now finds connected set and sends its command.
					if (MesRelay.this.connected) {
						switch (callerID) {
						case 255:
							MesRelay.this.sendConfiguration(false);

							break;

						case -1:
							break;

						default:
							MesRelay.this.setTstatOperation(callerID);
						}

					} else {
						// A wrong code or a 10-second timeout both record status 2.
						MesRelay.this.configurationStatus = 2;
					}
				}
				return null;
			}
		};
		// Window.getWindows()[0] requires at least one window to exist; the dialog is built around
		// the task before execute is called.
		ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Relay.SetLRNMode.Title"), task,
				false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(SensorMessage argMessage) {
		this.lastMessage = argMessage;
	}

	/**
	 * Decodes the same layout that sendConfiguration writes: bytes 5 to 16 timers, 17 mode bits,
	 * 18 heartbeat cycle, 19 flag bits.
	 */
	public final void applyConfigData(final SensorMessage argMessage) {
		// Updating lastUpdateTime lets each arriving message extend the 3-second wait in operation
		// 1.
		lastUpdateTime = System.currentTimeMillis();
		this.lastMessage = argMessage;
		try {
			// Masking turns a signed byte into 0 to 255, e.g. -56 becomes 200; a message shorter
			// than 20 bytes throws partway through, and the fields already set keep their new
			// values.
			this.on_timer_switch1 = (argMessage.getData()[5] & 0xFF);
			this.off_timer_switch1 = (argMessage.getData()[6] & 0xFF);
			this.on_timer_motion1 = (argMessage.getData()[7] & 0xFF);
			this.off_timer_motion1 = (argMessage.getData()[8] & 0xFF);
			this.on_timer_keycard1 = (argMessage.getData()[9] & 0xFF);
			this.off_timer_keycard1 = (argMessage.getData()[10] & 0xFF);
			this.on_timer_switch2 = (argMessage.getData()[11] & 0xFF);
			this.off_timer_switch2 = (argMessage.getData()[12] & 0xFF);
			this.on_timer_motion2 = (argMessage.getData()[13] & 0xFF);
			this.off_timer_motion2 = (argMessage.getData()[14] & 0xFF);
			this.on_timer_keycard2 = (argMessage.getData()[15] & 0xFF);
			this.off_timer_keycard2 = (argMessage.getData()[16] & 0xFF);
			// Example: byte 17 = 0x13 has bits 0, 1 and 4 set, giving relayType 0, no rocker flags
			// and repeater 1.
			int tempInt = argMessage.getData()[17] & 0xFF;
			if (ByteUtils.testBit(tempInt, 0)) {
				this.relayType = 0;
			} else if (ByteUtils.testBit(tempInt, 1)) {
				this.relayType = 2;
			} else {
				this.relayType = 1;
			}
			this.motionONRockerON1 = ByteUtils.testBit(tempInt, 2);
			this.motionONRockerON2 = ByteUtils.testBit(tempInt, 3);

			// Bit 5 overrides bit 4, so both 0x30 and 0x20 give repeater 2.
			this.repeater = 0;
			if (ByteUtils.testBit(tempInt, 4)) {
				this.repeater = 1;
			}
			if (ByteUtils.testBit(tempInt, 5)) {
				this.repeater = 2;
			}
			this.heartBeatCycle = (argMessage.getData()[18] & 0xFF);
			tempInt = argMessage.getData()[19] & 0xFF;
			// Motion-on is taken only when the matching rocker bit is clear, which mirrors how
			// sendConfiguration merges the two flags.
			if ((ByteUtils.testBit(tempInt, 0)) && (!motionONRockerON1)) {
				this.motionON1 = true;
			} else {
				this.motionON1 = false;
			}
			if ((ByteUtils.testBit(tempInt, 1)) && (!motionONRockerON2)) {
				this.motionON2 = true;
			} else {
				this.motionON2 = false;
			}
			this.sendHeartBeat = ByteUtils.testBit(tempInt, 2);
			this.receiveHeartBeat = ByteUtils.testBit(tempInt, 3);
			this.heartBeatFail = ByteUtils.testBit(tempInt, 4);
			this.onAfterPowerLoss = ByteUtils.testBit(tempInt, 5);

			// The page is refreshed only while the relay is shown.
			if (!this.visible) {
				return;
			}
			AirConfig.refreshPage();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("MES_Relay.InvalidConfigData.Text"),
					language.getProperty("MES_Relay.InvalidConfigData.Title"), 0);
			return;
		}
	}

	/**
	 * Builds a 7-byte command telegram whose byte 5 is the operation and byte 6 a parameter; when
	 * not connected, most operations call setOrgByte with the same value, whose worker calls back
	 * here once the device answers.
	 */
	@Override
	public final void setTstatOperation(int argMessageType) {
		byte[] activeMessage = new byte[7];
		activeMessage[0] = 2;
		activeMessage[1] = 34;
		activeMessage[2] = 0;
		activeMessage[3] = 41;
		// -1 in byte 4 marks a command telegram.
		activeMessage[4] = -1;
		switch (argMessageType) {
		case 0:
			activeMessage[5] = 0;
			activeMessage[6] = 0;
			// Nothing is sent for a real ID that is not connected, and no connection attempt is
			// made; the placeholder ID sends regardless.
			if ((!this.connected) && (this.enoceanID != -1L)) {

			} else {
				AirConfig.sendRemote(this.enoceanID, activeMessage);
			}
			break;
		case 1:
			// Cleared before the request so the worker waits for a new reply rather than an
			// earlier one.
			this.configReceived = false;
			activeMessage[5] = 1;
			activeMessage[6] = 0;
			if (!this.connected) {
				// Unlike operations 2, 3 and 4, this starts a connection attempt even when
				// wrongCode is set.
				setOrgByte(1);
			} else {
				AirConfig.sendRemote(this.enoceanID, activeMessage);

				SwingWorker<Void, Integer> reqConfigTask = new SwingWorker<Void, Integer>() {

					@Override
					protected final Void doInBackground() throws Exception {
						firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.ReqConfigData.Text"));
						firePropertyChange("indeterminate", null, Boolean.TRUE);

						// learnFromMessage and applyConfigData also update lastUpdateTime, so the
						// 3-second window restarts with every incoming message until the ff-ff-ff
						// reply sets configReceived.
						MesRelay.this.lastUpdateTime = System.currentTimeMillis();
						while ((!MesRelay.this.configReceived) && (MesRelay.this.lastUpdateTime + 3000L > System.currentTimeMillis())) {

							try {
								Thread.sleep(500L);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						}
						if (!MesRelay.this.configReceived) {
							// Fires DONE before showing the error, so the progress state is
							// finished when the message appears.
							firePropertyChange("state", null, SwingWorker.StateValue.DONE);
							JOptionPane.showMessageDialog(AirConfig.getMainFrame(), MesRelay.language.getProperty("MES_Relay.NoConfigData.Text"),
									MesRelay.language.getProperty("MES_Relay.NoConfigData.Title"), 0);
						}
						return null;
					}
				};
				ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Relay.ReqConfigData.Title"),
						reqConfigTask, false);
				dialog.setImage(SensorIcons.getOemSoftwareIcon());
				reqConfigTask.execute();
			}
			break;
		case 2:
			activeMessage[5] = 2;
			activeMessage[6] = 0;
			if (!this.connected) {
				// With wrongCode set nothing is sent and no new attempt starts until
				// setRepeated(false) clears it.
				if (!this.wrongCode) {
					setOrgByte(2);
				}
			} else {
				AirConfig.sendRemote(this.enoceanID, activeMessage);
			}
			break;
		case 3:
			activeMessage[5] = 3;
			activeMessage[6] = 0;
			if (!this.connected) {
				if (!this.wrongCode) {
					setOrgByte(3);
				}
			} else {
				AirConfig.sendRemote(this.enoceanID, activeMessage);
			}
			break;
		case 4:
			activeMessage[5] = 4;
			// The parameter byte is the value last set through setActivityState; the worker below
			// only shows a 3-second progress.
			activeMessage[6] = (byte) this.messageType;
			if (!this.connected) {
				if (!this.wrongCode) {
					setOrgByte(4);
				}
			} else {
				AirConfig.sendRemote(this.enoceanID, activeMessage);

				SwingWorker<Void, Integer> reqMotionTask = new SwingWorker<Void, Integer>() {

					@Override
					protected final Void doInBackground() throws Exception {
						firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.ReqMotionLRN.Text"));
						firePropertyChange("indeterminate", null, Boolean.TRUE);

						long starttime = System.currentTimeMillis();
						while (starttime + 3000L > System.currentTimeMillis()) {

							try {
								Thread.sleep(500L);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						}
						return null;
					}
				};
				ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Relay.ReqMotionLRN.Title"),
						reqMotionTask, false);
				dialog.setImage(SensorIcons.getOemSoftwareIcon());
				reqMotionTask.execute();
			}
			break;
		case 250:
			// -6 is 250 as a signed byte; this operation is sent whether or not the device is
			// connected.
			activeMessage[5] = -6;
			activeMessage[6] = 0;
			AirConfig.sendRemote(this.enoceanID, activeMessage);
			break;
		case 170:
			// -86 is 170 as a signed byte.
			activeMessage[5] = -86;
			activeMessage[6] = (byte) this.messageType;
			if (!this.connected) {
				setOrgByte(170);
			} else {
				// Captured now, so a later setActivityState does not change how long this progress
				// runs.
				final int finalInt = this.messageType;
				AirConfig.sendRemote(this.enoceanID, activeMessage);

				SwingWorker<Void, Integer> identifyTask = new SwingWorker<Void, Integer>() {

					@Override
					protected final Void doInBackground() throws Exception {
						firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.IdentDevice.Text"));
						firePropertyChange("indeterminate", null, Boolean.TRUE);

						long starttime = System.currentTimeMillis();
						// messageType is the wait in seconds, e.g. 5 keeps the progress open for
						// 5000 ms; the product is computed as int before being compared with the
						// long clock.
						while (starttime + finalInt * 1000 > System.currentTimeMillis()) {

							try {
								Thread.sleep(500L);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						}
						return null;
					}
				};
				ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Relay.IdentDevice.Title"),
						identifyTask, false);
				dialog.setImage(SensorIcons.getOemSoftwareIcon());
				identifyTask.execute();
			}
			break;
		case 255:
			// No telegram is built here; messageType 0 to 3 picks one of four identification
			// requests and any other value does nothing. 34 and 41 match header bytes 1 and 3.
			switch (this.messageType) {
			case 0:
				RemoteIdentification.requestIdentification((byte) 34, (byte) 41);
				break;
			case 1:
				RemoteIdentification.requestIdentificationSweep((byte) 34, (byte) 41);
				break;
			case 2:
				RemoteIdentification.requestIdentificationRssi((byte) 34, (byte) 41);
				break;
			case 3:
				RemoteIdentification.requestIdentificationMinutes((byte) 34, (byte) 41);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Turns one learn reply into a Sensor on channel 1 or 2, or, for profile ff-ff-ff, marks
	 * configuration data as received.
	 */
	public final void learnFromMessage(final SensorMessage message, final String profile, final long id) {
		this.lastUpdateTime = System.currentTimeMillis();
		// The byte is not masked, but sign extension only touches bits above 7, so the bit tests
		// below read the same values.
		int tempInt = message.getData()[13];
		// Bit 2 selects channel 2, the same bit sendConfiguration sets for channel-2 sensors.
		boolean channel = ByteUtils.testBit(tempInt, 2);
		// Only all-lowercase or all-uppercase ff-ff-ff matches; other spellings fall through and
		// are learned as a sensor.
		if ((profile.equals("ff-ff-ff")) || (profile.equals("FF-FF-FF"))) {
			this.configReceived = true;
		} else {
			// Bits 0, 4 and 7 carry sensor type, heartbeat check and reversed operation, matching
			// byte 13 of the learn telegram.
			boolean sensorType = ByteUtils.testBit(tempInt, 0);
			boolean checkHeartBeat = ByteUtils.testBit(tempInt, 4);
			boolean reversedOperation = ByteUtils.testBit(tempInt, 7);
			String tempProfile = profile.toUpperCase();
			Sensor tempSensor;
			// With bit 0 clear, bit 5 picks type 1 or 0; with bit 0 set, bits 5 and 6 pick: (1,0)
			// gives 3, (1,1) gives 2, (0,0) gives 5, (0,1) gives 4. Example: 0x61 has bits 0, 5
			// and 6 set, so type 2.
			if ((tempProfile.equals("F6-02-01")) || (tempProfile.equals("F6-02-02")) || (tempProfile.equals("F6-03-01")) || (tempProfile.equals("F6-03-02"))) {
				tempSensor = new Sensor(id, tempProfile);
				boolean rockerChannel = ByteUtils.testBit(tempInt, 5);
				boolean button = ByteUtils.testBit(tempInt, 6);
				if (!sensorType) {
					if (!rockerChannel) {
						tempSensor.setSensorType(0);
					} else {
						tempSensor.setSensorType(1);
					}
				} else if ((rockerChannel) && (!button)) {
					tempSensor.setSensorType(3);
				} else if ((rockerChannel) && (button)) {
					tempSensor.setSensorType(2);
				} else if ((!rockerChannel) && (!button)) {
					tempSensor.setSensorType(5);
				} else if ((!rockerChannel) && (button)) {
					tempSensor.setSensorType(4);
				}
				if (checkHeartBeat) {
					tempSensor.setCheckHeartBeat(true);
				}
				if (reversedOperation) {
					tempSensor.setReversedOperation(true);
				}
				if (!channel) {
					addSensor(tempSensor, 1);
				} else {
					addSensor(tempSensor, 2);
				}
			} else if (tempProfile.equals("F6-04-01")) {
				// Only the exact profile F6-04-01 is decoded here; bit 3 selects type 1.
				boolean secondaryInput = ByteUtils.testBit(tempInt, 3);
				tempSensor = new Sensor(id, tempProfile);
				if (secondaryInput) {
					tempSensor.setSensorType(1);
				} else {
					tempSensor.setSensorType(0);
				}
				if (checkHeartBeat) {
					tempSensor.setCheckHeartBeat(true);
				}
				if (reversedOperation) {
					tempSensor.setReversedOperation(true);
				}
				if (!channel) {
					addSensor(tempSensor, 1);
				} else {
					addSensor(tempSensor, 2);
				}
			} else if (tempProfile.equals("F6-10-00")) {
				tempSensor = new Sensor(id, tempProfile);
				// The heartbeat check is always off for this profile, whatever bit 4 says.
				tempSensor.setCheckHeartBeat(false);
				if (reversedOperation) {
					tempSensor.setReversedOperation(true);
				}
				if (!channel) {
					addSensor(tempSensor, 1);
				} else {
					addSensor(tempSensor, 2);
				}
			} else if (tempProfile.equals("D5-00-01")) {
				tempSensor = new Sensor(id, tempProfile);
				// Type 1 is taken from bit 0 for this profile.
				if (sensorType) {
					tempSensor.setSensorType(1);
				}
				if (checkHeartBeat) {
					tempSensor.setCheckHeartBeat(true);
				}
				if (reversedOperation) {
					tempSensor.setReversedOperation(true);
				}
				if (!channel) {
					addSensor(tempSensor, 1);
				} else {
					addSensor(tempSensor, 2);
				}
			} else if (tempProfile.startsWith("A5-07")) {
				// Any profile starting with A5-07 takes its type from bit 3.
				boolean occType = ByteUtils.testBit(tempInt, 3);
				tempSensor = new Sensor(id, tempProfile);
				if (occType) {
					tempSensor.setSensorType(1);
				}
				if (checkHeartBeat) {
					tempSensor.setCheckHeartBeat(true);
				}
				if (reversedOperation) {
					tempSensor.setReversedOperation(true);
				}
				if (!channel) {
					addSensor(tempSensor, 1);
				} else {
					addSensor(tempSensor, 2);
				}
			} else if (!channel) {
				// No check for an existing entry with the same ID is made, so a repeated learn
				// reply adds the sensor a second time.
				addSensor(new Sensor(id, tempProfile), 1);
			} else {
				addSensor(new Sensor(id, tempProfile), 2);
			}
		}
		// addSensor already refreshes after each sensor; this extra refresh covers the ff-ff-ff
		// reply, which adds none.
		if ((this.configReceived) && (this.visible)) {
			AirConfig.refreshPage();
		}
	}

	/**
	 * Returns a new Vector holding the same Sensor objects in list order, empty when the channel
	 * has none.
	 */
	public final Vector<Sensor> getSensorsOnChannel(int argChannel) {
		Vector<Sensor> argVec = new Vector<Sensor>();
		for (int i = 0; i < this.learnedDevices.size(); i++) {
			if (this.learnedDevices.get(i).getChannel() == argChannel) {
				argVec.add(this.learnedDevices.get(i));
			}
		}
		return argVec;
	}

	private void addSensor(Sensor argSensor, int argChannel) {
		// The sensor's own channel field is overwritten before it is stored.
		argSensor.setChannel(argChannel);
		this.learnedDevices.add(argSensor);

		if (this.visible) {
			AirConfig.refreshPage();
		}
	}

	/**
	 * The cast throws ClassCastException for any SensorView that is not a MesRelay.
	 */
	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		MesRelay argRelay = (MesRelay) argSmartDevice;
		if (argRelay.version != 0L) {
			if (this.version != argRelay.version) {
				// Asked only when the source version is non-zero and differs; 1 is
				// JOptionPane.NO_OPTION, so closing the dialog (-1) still copies.
				int choice = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"),
						language.getProperty("VersionMismatch.Titel"), 0);
				if (choice == 1) {
					return;
				}
			}
		}
		// The version is copied even when the source's is 0.
		this.version = argRelay.version;
		this.on_timer_switch1 = argRelay.on_timer_switch1;
		this.off_timer_switch1 = argRelay.off_timer_switch1;
		this.on_timer_motion1 = argRelay.on_timer_motion1;
		this.off_timer_motion1 = argRelay.off_timer_motion1;
		this.on_timer_keycard1 = argRelay.on_timer_keycard1;
		this.off_timer_keycard1 = argRelay.off_timer_keycard1;
		this.on_timer_switch2 = argRelay.on_timer_switch2;
		this.off_timer_switch2 = argRelay.off_timer_switch2;
		this.on_timer_motion2 = argRelay.on_timer_motion2;
		this.off_timer_motion2 = argRelay.off_timer_motion2;
		this.on_timer_keycard2 = argRelay.on_timer_keycard2;
		this.off_timer_keycard2 = argRelay.off_timer_keycard2;
		this.key1 = argRelay.key1;
		this.key2 = argRelay.key2;
		this.key3 = argRelay.key3;
		this.relayType = argRelay.relayType;
		this.repeater = argRelay.repeater;
		this.motionON1 = argRelay.motionON1;
		this.motionON2 = argRelay.motionON2;
		this.motionONRockerON1 = argRelay.motionONRockerON1;
		this.motionONRockerON2 = argRelay.motionONRockerON2;
		this.sendHeartBeat = argRelay.sendHeartBeat;
		this.receiveHeartBeat = argRelay.receiveHeartBeat;
		this.heartBeatFail = argRelay.heartBeatFail;
		this.heartBeatCycle = argRelay.heartBeatCycle;
		this.onAfterPowerLoss = argRelay.onAfterPowerLoss;
		// Append mode adds the source's Sensor objects after the existing ones; replace mode makes
		// both relays share the same Vector, so later changes to either list show in both.
		if (argCopySensors) {
			if (argAddSensors) {
				for (int i = 0; i < argRelay.learnedDevices.size(); i++) {
					this.learnedDevices.add(argRelay.learnedDevices.get(i));
				}
			} else {
				this.learnedDevices = argRelay.learnedDevices;
			}
		}
	}

	/**
	 * Merges any preset, saves the XML file, then either starts a connection through setOrgByte or
	 * sends the configuration and learn telegrams from a worker and waits for confirmation.
	 */
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {
		// The preset is merged before saving, so the written file includes the preset's values.
		if (DeviceMessageDispatcher.mesRelayPreset != null) {
			copyFrom(DeviceMessageDispatcher.mesRelayPreset, true, true);
		}
		if (AppSettings.projectPath != null) {
			// The file is written before any telegram is sent, whatever the outcome.
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/Relay", "0x" + getIdString() + ".xml");
		}
		// Status 0 while a send is under way; the worker sets 1 on confirmation and 2 on failure.
		this.configurationStatus = 0;
		// setOrgByte(255) calls back here once connected, so this method runs twice for one
		// request.
		if ((!this.connected) && (!argSkipSetToLRN)) {
			setOrgByte(255);

			return;
		}
		if (!this.connected) {
			this.configurationStatus = 2;

			return;
		}

		// Reset before the worker starts so the confirmation check counts only this run's
		// telegrams.
		this.sentCount = 0;
		this.ackCount = 0;
		this.configPending = false;

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			@Override
			protected final Void doInBackground() throws Exception {
				// Byte order: 0 to 3 header, 4 = 1, 5 to 16 timers, 17 mode bits, 18 heartbeat
				// cycle, 19 flag bits, 20 to 22 keys 3, 2, 1.
				byte[] cfgMSG = new byte[23];
				byte[] lrnMSG = new byte[14];
				cfgMSG[0] = 2;
				cfgMSG[1] = 34;
				cfgMSG[2] = 0;
				cfgMSG[3] = 41;
				cfgMSG[4] = 1;
				cfgMSG[5] = (byte) MesRelay.this.on_timer_switch1;
				cfgMSG[6] = (byte) MesRelay.this.off_timer_switch1;
				cfgMSG[7] = (byte) MesRelay.this.on_timer_motion1;
				cfgMSG[8] = (byte) MesRelay.this.off_timer_motion1;
				cfgMSG[9] = (byte) MesRelay.this.on_timer_keycard1;
				cfgMSG[10] = (byte) MesRelay.this.off_timer_keycard1;
				cfgMSG[11] = (byte) MesRelay.this.on_timer_switch2;
				cfgMSG[12] = (byte) MesRelay.this.off_timer_switch2;
				cfgMSG[13] = (byte) MesRelay.this.on_timer_motion2;
				cfgMSG[14] = (byte) MesRelay.this.off_timer_motion2;
				cfgMSG[15] = (byte) MesRelay.this.on_timer_keycard2;
				cfgMSG[16] = (byte) MesRelay.this.off_timer_keycard2;
				int tempInt = 0;
				// A relayType outside 0 to 2 leaves bits 0 and 1 clear, the same as type 1.
				switch (MesRelay.this.relayType) {
				case 0:
					tempInt = ByteUtils.setBit(0, 0);
					tempInt = ByteUtils.setBit(tempInt, 1);
					break;
				case 1:
					break;
				case 2:
					tempInt = ByteUtils.setBit(0, 1);
				}

				if (MesRelay.this.motionONRockerON1) {
					tempInt = ByteUtils.setBit(tempInt, 2);
				}
				if (MesRelay.this.motionONRockerON2) {
					tempInt = ByteUtils.setBit(tempInt, 3);
				}
				// Example: relayType 2, motionONRockerON1 on and repeater 1 give 0x02 | 0x04 |
				// 0x10 = 0x16.
				switch (MesRelay.this.repeater) {
				case 0:
					tempInt = ByteUtils.clearBit(tempInt, 4);
					tempInt = ByteUtils.clearBit(tempInt, 5);
					break;
				case 1:
					tempInt = ByteUtils.setBit(tempInt, 4);
					tempInt = ByteUtils.clearBit(tempInt, 5);
					break;
				case 2:
					tempInt = ByteUtils.setBit(tempInt, 4);
					tempInt = ByteUtils.setBit(tempInt, 5);
					break;
				}

				cfgMSG[17] = (byte) tempInt;
				cfgMSG[18] = (byte) MesRelay.this.heartBeatCycle;
				tempInt = 0;
				// Example: motionON1 off with motionONRockerON1 on still sets bit 0; when read
				// back, applyConfigData gives motionON1 false.
				if ((MesRelay.this.motionON1) || (MesRelay.this.motionONRockerON1)) {
					tempInt = ByteUtils.setBit(0, 0);
				}
				if ((MesRelay.this.motionON2) || (MesRelay.this.motionONRockerON2)) {
					tempInt = ByteUtils.setBit(tempInt, 1);
				}
				if (MesRelay.this.sendHeartBeat) {
					tempInt = ByteUtils.setBit(tempInt, 2);
				}
				if (MesRelay.this.receiveHeartBeat) {
					tempInt = ByteUtils.setBit(tempInt, 3);
				}
				if (MesRelay.this.heartBeatFail) {
					tempInt = ByteUtils.setBit(tempInt, 4);
				}
				if (MesRelay.this.onAfterPowerLoss) {
					tempInt = ByteUtils.setBit(tempInt, 5);
				}
				cfgMSG[19] = (byte) tempInt;
				// The keys go out in reverse order, key3 first, each cut to its low 8 bits.
				cfgMSG[20] = (byte) MesRelay.this.key3;
				cfgMSG[21] = (byte) MesRelay.this.key2;
				cfgMSG[22] = (byte) MesRelay.this.key1;
				firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SendConfig.Text1"));
				// Progress counts 1 for this telegram and i + 3 per sensor, against the dialog
				// maximum of 3 plus the sensor count.
				firePropertyChange("progress", null, Integer.valueOf(1));
				AirConfig.sendRemote(MesRelay.this.enoceanID, cfgMSG);
				try {
					// A fixed 3-second pause separates the configuration telegram from the first
					// learn telegram.
					Thread.sleep(3000L);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}

				// Learn telegram: header, byte 4 = 3, bytes 5 to 7 profile, 8 to 11 sensor ID, 12
				// index within the channel, 13 flag bits in the layout learnFromMessage reads.
				lrnMSG[0] = 2;
				lrnMSG[1] = 34;
				lrnMSG[2] = 0;
				lrnMSG[3] = 41;
				lrnMSG[4] = 3;
				Vector<Sensor> ch1 = MesRelay.this.getSensorsOnChannel(1);
				boolean send;
				for (int i = 0; i < ch1.size(); i++) {
					send = true;
					// Starts at 0, so bit 2 is clear for channel 1; the channel-2 loop starts with
					// bit 2 set.
					tempInt = ByteUtils.clearBit(0, 2);
					// Sensors with profile 4BS are not sent; they only produce a progress text.
					if (ch1.get(i).getProfile().equals("4BS")) {
						send = false;
					} else {
						if (ch1.get(i).getProfile().startsWith("A5-02")) {
							switch (ch1.get(i).getSensorType()) {
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 1);
								break;
							}

						} else if ((ch1.get(i).getProfile().startsWith("F6-02")) || (ch1.get(i).getProfile().startsWith("F6-03"))) {

							// Inverse of the rocker decoding in learnFromMessage; type 0 leaves
							// all bits clear.
							switch (ch1.get(i).getSensorType()) {
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 5);
								break;
							case 2:
								tempInt = ByteUtils.setBit(tempInt, 0);
								tempInt = ByteUtils.setBit(tempInt, 5);
								tempInt = ByteUtils.setBit(tempInt, 6);
								break;
							case 3:
								tempInt = ByteUtils.setBit(tempInt, 0);
								tempInt = ByteUtils.setBit(tempInt, 5);
								break;
							case 4:
								tempInt = ByteUtils.setBit(tempInt, 0);
								tempInt = ByteUtils.setBit(tempInt, 6);
								break;
							case 5:
								tempInt = ByteUtils.setBit(tempInt, 0);
								tempInt = ByteUtils.clearBit(tempInt, 5);
								break;
							}
						} else if (ch1.get(i).getProfile().startsWith("D5-00")) {
							switch (ch1.get(i).getSensorType()) {
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 1);
								break;
							}

						} else if (ch1.get(i).getProfile().startsWith("F6-04")) {
							switch (ch1.get(i).getSensorType()) {
							case 0:
								tempInt = ByteUtils.clearBit(tempInt, 3);
								break;
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 3);
								break;
							}

						} else if (ch1.get(i).getProfile().startsWith("A5-07")) {
							switch (ch1.get(i).getSensorType()) {
							case 0:
								tempInt = ByteUtils.clearBit(tempInt, 3);
								break;
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 3);
								break;
							}
						}
						// Example: "F6-02-01" parses to 0xF6, 0x02, 0x01; a profile without hex
						// fields at positions 0-1, 3-4 and 6 throws, which ends doInBackground
						// with that exception.
						lrnMSG[5] = (byte) Integer.parseInt(ch1.get(i).getProfile().substring(0, 2), 16);
						lrnMSG[6] = (byte) Integer.parseInt(ch1.get(i).getProfile().substring(3, 5), 16);
						lrnMSG[7] = (byte) Integer.parseInt(ch1.get(i).getProfile().substring(6), 16);
					}
					// The reversed (bit 7) and heartbeat (bit 4) flags are set for every sensor,
					// sent or not.
					if (ch1.get(i).isReversedOperation()) {
						tempInt = ByteUtils.setBit(tempInt, 7);
					}
					if (ch1.get(i).isCheckHeartBeat()) {
						tempInt = ByteUtils.setBit(tempInt, 4);
					}
					if (send)
					{
						// ByteBuffer writes big-endian, so bytes 4 to 7 are the low 32 bits of the
						// ID, e.g. 0x01A2B3C4 goes out as 01 A2 B3 C4.
						sensorID = ByteBuffer.allocate(8).putLong(ch1.get(i).getID()).array();
						lrnMSG[8] = sensorID[4];
						lrnMSG[9] = sensorID[5];
						lrnMSG[10] = sensorID[6];
						lrnMSG[11] = sensorID[7];
						// i counts every sensor of the channel, including skipped 4BS ones, so the
						// indices sent can have gaps.
						lrnMSG[12] = (byte) i;
						lrnMSG[13] = (byte) tempInt;
						firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SendConfig.Text2") + ch1.get(i).getID());
						firePropertyChange("progress", null, Integer.valueOf(i + 3));
						// Only telegrams actually sent are counted, so a skipped 4BS sensor needs
						// no acknowledgement.
						MesRelay.this.sentCount += 1;
						AirConfig.sendRemote(MesRelay.this.enoceanID, lrnMSG);
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					} else {
						firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SendConfig.Text3") + ch1.get(i).getID());
						firePropertyChange("progress", null, Integer.valueOf(i + 3));
					}
				}
				// Same encoding as channel 1, except that bit 2 of the flag byte starts set.
				Vector<Sensor> ch2 = MesRelay.this.getSensorsOnChannel(2);
				for (int i = 0; i < ch2.size(); i++) {
					send = true;
					tempInt = ByteUtils.setBit(0, 2);
					if (ch2.get(i).getProfile().equals("4BS")) {
						send = false;
					} else {
						if (ch2.get(i).getProfile().startsWith("A5-02")) {
							switch (ch2.get(i).getSensorType()) {
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 1);
								break;
							}

						} else if ((ch2.get(i).getProfile().startsWith("F6-02")) || (ch2.get(i).getProfile().startsWith("F6-03"))) {

							switch (ch2.get(i).getSensorType()) {
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 5);
								break;
							case 2:
								tempInt = ByteUtils.setBit(tempInt, 0);
								tempInt = ByteUtils.setBit(tempInt, 5);
								tempInt = ByteUtils.setBit(tempInt, 6);
								break;
							case 3:
								tempInt = ByteUtils.setBit(tempInt, 0);
								tempInt = ByteUtils.setBit(tempInt, 5);
								break;
							case 4:
								tempInt = ByteUtils.setBit(tempInt, 0);
								tempInt = ByteUtils.setBit(tempInt, 6);
								break;
							case 5:
								tempInt = ByteUtils.setBit(tempInt, 0);
								tempInt = ByteUtils.clearBit(tempInt, 5);
								break;
							}
						} else if (ch2.get(i).getProfile().startsWith("D5-00")) {
							switch (ch2.get(i).getSensorType()) {
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 1);
								break;
							}

						} else if (ch2.get(i).getProfile().startsWith("F6-04")) {
							switch (ch2.get(i).getSensorType()) {
							case 0:
								tempInt = ByteUtils.clearBit(tempInt, 3);
								break;
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 3);
								break;
							}

						} else if (ch2.get(i).getProfile().startsWith("A5-07")) {
							switch (ch2.get(i).getSensorType()) {
							case 0:
								tempInt = ByteUtils.clearBit(tempInt, 3);
								break;
							case 1:
								tempInt = ByteUtils.setBit(tempInt, 3);
								break;
							}
						}
						lrnMSG[5] = (byte) Integer.parseInt(ch2.get(i).getProfile().substring(0, 2), 16);
						lrnMSG[6] = (byte) Integer.parseInt(ch2.get(i).getProfile().substring(3, 5), 16);
						lrnMSG[7] = (byte) Integer.parseInt(ch2.get(i).getProfile().substring(6), 16);
					}
					if (ch2.get(i).isReversedOperation()) {
						tempInt = ByteUtils.setBit(tempInt, 7);
					}
					if (ch2.get(i).isCheckHeartBeat()) {
						tempInt = ByteUtils.setBit(tempInt, 4);
					}
					if (send)
					{
						sensorID = ByteBuffer.allocate(8).putLong(ch2.get(i).getID()).array();
						lrnMSG[8] = sensorID[4];
						lrnMSG[9] = sensorID[5];
						lrnMSG[10] = sensorID[6];
						lrnMSG[11] = sensorID[7];
						lrnMSG[12] = (byte) i;
						lrnMSG[13] = (byte) tempInt;
						firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SendConfig.Text2") + ch2.get(i).getID());
						firePropertyChange("progress", null, Integer.valueOf(i + 3));
						MesRelay.this.sentCount += 1;
						AirConfig.sendRemote(MesRelay.this.enoceanID, lrnMSG);
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					} else {
						firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SendConfig.Text3") + ch2.get(i).getID());
						firePropertyChange("progress", null, Integer.valueOf(i + 3));
					}
				}
				// Confirmed when markCompleted has been called and acknowledgements have caught
				// up, e.g. 3 sent and 3 acknowledged; the closing command with operation 0 is sent
				// and status becomes 1.
				if ((MesRelay.this.configPending) && (MesRelay.this.sentCount - MesRelay.this.ackCount <= 0)) {
					firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SendConfig.Text4"));
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}

					MesRelay.this.setTstatOperation(0);
					firePropertyChange("state", null, SwingWorker.StateValue.DONE);
					MesRelay.this.configurationStatus = 1;

					return null;
				}
				// Waits up to 3 more seconds, adding one dot to the text each second.
				int secondsWaited = 0;
				String message = MesRelay.language.getProperty("MES_Relay.SendConfig.Text7");
				while (((!MesRelay.this.configPending) || (MesRelay.this.sentCount - MesRelay.this.ackCount > 0)) && (secondsWaited < 3)) {

					message = message + ".";
					firePropertyChange("progressInfo", null, message);
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
					secondsWaited++;
				}
				if ((MesRelay.this.configPending) && (MesRelay.this.sentCount - MesRelay.this.ackCount <= 0)) {
					firePropertyChange("progressInfo", null, MesRelay.language.getProperty("MES_Relay.SendConfig.Text4"));
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}

					MesRelay.this.setTstatOperation(0);
					firePropertyChange("state", null, SwingWorker.StateValue.DONE);
					MesRelay.this.configurationStatus = 1;

					return null;
				}
				// Not confirmed: outside bulk mode the user can retry, and YES (0) runs
				// sendConfiguration(true) with a new worker and dialog; every other answer, and
				// bulk mode, records status 2.
				firePropertyChange("state", null, SwingWorker.StateValue.DONE);
				if (!MesRelay.this.bulkConfig) {
					int choice = JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), MesRelay.language.getProperty("MES_Relay.SendConfig.Text6"),
							MesRelay.language.getProperty("MES_Relay.SendConfig.Text5"), 0);
					if (choice == 0) {
						MesRelay.this.sendConfiguration(true);
					} else {
						MesRelay.this.configurationStatus = 2;
					}
				} else {
					MesRelay.this.configurationStatus = 2;
				}
				return null;
			}

			// Holds the 8-byte big-endian form of the current sensor's ID while the learn
			// telegrams are built.
			byte[] sensorID;
		};
		ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0], language.getProperty("MES_Relay.SendConfig.Title"),
				task, false);
		// One step for the configuration telegram plus up to two more, and one per learned sensor
		// across both channels.
		progressDialog.setMax(3 + this.learnedDevices.size());
		progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	/**
	 * Each call restarts a 1-second Swing Timer with this object as listener, so repeated activity
	 * keeps flashing until a full second passes without a call.
	 */
	@Override
	public final void clearActivity() {
		this.flashing = true;
		SensorListPane.repaintList();
		if (this.timer != null) {
			this.timer.stop();
		}
		this.timer = new Timer(1000, this);
		this.timer.start();
	}

	@Override
	public final boolean isCompleted() {
		return this.flashing;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Swing runs this on the event thread; the Timer is stopped after its first tick, so it
		// fires once.
		if (e.getSource().equals(this.timer)) {
			this.flashing = false;
			SensorListPane.repaintList();
			this.timer.stop();
		}
	}

	@Override
	public final void setActivityState(int argInt) {
		this.messageType = argInt;
	}

	public final String getVersionString() {
		return this.versionString;
	}

	@Override
	public final void markCompleted() {
		// Polled by the sendConfiguration worker as the device's confirmation.
		this.configPending = true;
	}

	@Override
	public final void toggleMarked() {
		// Counts one acknowledged learn telegram against sentCount.
		this.ackCount += 1;
	}

	public final int getRepeater() {
		return this.repeater;
	}

	public final void setRepeater(int argRepeater) {
		this.repeater = argRepeater;
	}

	public final void clearSensors() {
		// If copyFrom made this Vector shared with another relay, that relay's list is emptied
		// too.
		this.learnedDevices.removeAllElements();
	}

	/**
	 * 0 while sending or before any send, 1 once confirmed, 2 after a failed connection, timeout
	 * or declined retry.
	 */
	private int configurationStatus = 0;

	@Override
	public final int getActivityState() {
		return this.configurationStatus;
	}

	/**
	 * When true, a failed send records status 2 without asking about a retry.
	 */
	private boolean bulkConfig = false;

	@Override
	public final void setInBulkConfig(boolean inBulkConfig) {
		this.bulkConfig = inBulkConfig;
	}

	@Override
	public final int getDeviceType() {
		return 104;
	}

	@Override
	public final void setMarked(boolean argSuccess) {}

	@Override
	public final int getTstatOperation() {
		return -1;
	}

	@Override
	public final boolean isMarked() {
		// Reports the flag stored by setSkipAutoRead.
		return this.autoRead;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		this.autoRead = argSkipAutoRead;
	}

	@Override
	public final int getManufacturerID() {

		// The same value as header byte 3 and the second argument passed to RemoteIdentification.
		return 41;
	}

	public final void setVisible(boolean argIsVisible) {
		// Gates the refreshPage calls in applyConfigData, learnFromMessage and addSensor.
		this.visible = argIsVisible;
	}

	private int deviceSize = 32;
	/**
	 * Timestamp of the last incoming data; the operation-1 wait restarts its 3-second window from
	 * it.
	 */
	private long lastUpdateTime = 0L;
	private boolean bulkMaster = false;
	private boolean preset = false;

	@Override
	public final int getOrgByte() {
		return this.deviceSize;
	}

	@Override
	public final String getDisplayName() {
		return "URD";
	}

	@Override
	public final int getRepeatCount() {
		return 2;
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

	/**
	 * Deselecting any relay clears the shared DeviceMessageDispatcher.mesRelayPreset, which
	 * sendConfiguration would otherwise merge in.
	 */
	@Override
	public final void setSelected(boolean argPreset) {
		this.preset = argPreset;
		if (!argPreset) {
			DeviceMessageDispatcher.mesRelayPreset = null;
		}
	}

	@Override
	public final boolean isSelected() {
		return this.preset;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneRelay();
	}

	/**
	 * Returns 0 unless both sides have a message; compare type 1 orders by description, 2 by
	 * location, 0 by signal strength and 3 by ID, each ascending, and any other type returns -1.
	 */
	@Override
	public int compareTo(Object o) {
		SensorView other = (SensorView) o;
		MesRelay self = this;
		if ((this.lastMessage != null) && (other != null) && (other.getMessage() != null)) {
			switch (AirConfig.getCompareTypeA()) {
			case 1:
				return self.getDescription().compareTo(other.getDescription());
			case 2:
				return self.getLocation().compareTo(other.getLocation());
			case 0:
				// Example: strengths -70 and -60 give -1, because -70 is not greater than -60.
				if (self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength()) {
					return 0;
				}
				if (self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength()) {
					return 1;
				}
				return -1;
			case 3:
				MesRelay sameRelay = self;
				if (self.enoceanID == other.getEnoceanID()) {
					return 0;
				}
				MesRelay otherRelay = self;
				if (self.enoceanID > other.getEnoceanID()) {
					return 1;
				}
				return -1;
			}
			return -1;
		}
		return 0;
	}
}
