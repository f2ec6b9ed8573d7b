/*
 * Models one configurable radio device: it keeps a global settings block, 32 per-channel parameter
 * sets and a list of learned sensors, stores them as XML through Simple annotations, and exchanges
 * byte messages with the device through AirConfig.sendRemote. Replies come in through
 * applyConfigMessage and learnFromMessage. Status flags set by other code through interface
 * setters (setReversedOperation, setRepeated, markCompleted, toggleMarked) are polled by
 * SwingWorker loops that drive progress dialogs. When the device is not active, setOrgByte first
 * puts it into learn mode, and its worker then resumes the requested command or configuration run.
 * sendConfiguration sends one settings message, one message per enabled channel and one learn
 * message per sensor, one second apart, then waits for acknowledgements and records the outcome in
 * configurationStatus.
 */
package com.lorvetro.device2;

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
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TKO_MSG_SVR")
public class MsgServerDevice implements SensorView, ActionListener, Serializable, Cloneable {
	/**
	 * Loaded once when the class initializes. Every dialog and progress text in this class is
	 * looked up in it by key, and versionString's initializer reads it, so it must be non-null
	 * before the first instance is built.
	 */
	private static  Properties language;
	static {
		language = AirConfig.getLanguage();
	}
	private static final long serialVersionUID = 1L;

	/**
	 * Read by getDescription. A null value, an empty value or the text "null" falls back to the
	 * decimal device ID.
	 */
	@Element(name = "Description", required = false)
	private String shortDesc;

	@Element(name = "Location", required = false)
	private String longDesc;

	/**
	 * The device's radio ID. The String constructor sets it to -1, which selects separate branches
	 * in setTstatOperation and setOrgByte.
	 */
	@Element(name = "EnoceanID")
	private long enoceanID;

	/**
	 * Set through setVisible. applyConfigMessage, learnFromMessage and addDevice call
	 * AirConfig.refreshPage only while it is true.
	 */
	private boolean visible = false;

    /**
     * Returned as is by getProfiles. Its first entry, "4BS", is the one profile that
     * sendConfiguration skips when it sends learn messages.
     */
    private final String[] profiles = { "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01",
    		"D5-00-01", "D5-00-02", "A5-02-01", "A5-02-02", "A5-02-03", "A5-02-04", "A5-02-05", "A5-02-06", "A5-02-07",
            "A5-02-08", "A5-02-09", "A5-02-10", "A5-02-0A", "A5-02-0B", "A5-02-10", "A5-02-11", "A5-02-12", "A5-02-13",
            "A5-02-14", "A5-02-15", "A5-02-16", "A5-02-17", "A5-02-18", "A5-02-19", "A5-02-1A", "A5-02-1B", "A5-02-20",
            "A5-02-30", "A5-04-01", "A5-04-02", "A5-04-03", "A5-06-01", "A5-10-02", "A5-06-02", "A5-07-01", "A5-07-02",
            "A5-08-01", "A5-10-01", "A5-10-03", "A5-10-05", "A5-10-08", "A5-10-0C", "A5-10-10", "A5-10-12", "A5-10-13",
            "A5-10-14", "A5-10-16", "A5-10-17", "A5-10-18", "A5-10-19", "A5-10-1A", "A5-10-1B", "A5-10-1C", "A5-10-1D",
            "A5-10-1E", "A5-20-01", "A5-38-08" };

	/**
	 * The three keys start from AppSettings when an instance is built and are exposed through
	 * getSensorType, getChannel and getReceptOperation. setOrgByte encodes them into the
	 * learn-mode request, and sendConfiguration writes them to bytes 40 to 42 in the order key3,
	 * key2, key1.
	 */
	@Element(name = "Key1")
	private int key1 = AppSettings.key1;
	@Element(name = "Key2")
	private int key2 = AppSettings.key2;
	@Element(name = "Key3")
	private int key3 = AppSettings.key3;

	/**
	 * Holds the learned sensors of every channel in one list. Each Sensor's own 0-based channel
	 * decides where it belongs, and getDevicesOnChannel filters on it.
	 */
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();

	/**
	 * Set by the message constructor, setMessage and applyConfigMessage. compareTo treats a null
	 * message as equal to everything.
	 */
	private SensorMessage lastMessage = null;

	/**
	 * True for about one second after clearActivity. isCompleted reports it, and actionPerformed
	 * clears it when the timer fires.
	 */
	private boolean timerRunning = false;
	private Timer timer;

	/**
	 * Thirty-two bits read from the constructor's message. copyFrom compares it with the source's
	 * version before copying.
	 */
	private long version = 0;
	private String versionString = language.getProperty("TKO_STCMSGSVR.VersionStr");

	/**
	 * Set through setActivityState. It is the duration byte of command 0xAA and picks the
	 * identification request in case 0xFF.
	 */
	private int identSeconds = 0;

	/**
	 * Reported by isReversedOperation and set through setReversedOperation. The learn-mode worker
	 * in setOrgByte polls it, and cases 0, 1, 2, 3, 5 and 0xAA of setTstatOperation check it.
	 */
	private boolean active = false;
	/**
	 * Reported by isRepeated and set through setRepeated. setOrgByte resets it, its wait ends
	 * early once it turns true, and cases 2, 3, 5 and 0xAA then skip the learn-mode retry.
	 */
	private boolean wrongCode = false;

	/**
	 * Set only when learnFromMessage sees the end-of-data profile. Case 1 of setTstatOperation
	 * clears it, and its worker polls it. isLrnPressed reports it.
	 */
	private boolean configReceived = false;
	/**
	 * Only stored by setSkipAutoRead and reported by isMarked.
	 */
	private boolean autoReadSkipped = false;

	/**
	 * These hold the acknowledgement state of one configuration run. markCompleted sets finished,
	 * toggleMarked raises ackCount, and sentCount counts the learn messages sent. A run succeeds
	 * only when finished is set and ackCount has reached sentCount.
	 */
	private boolean finished = false;
	private int sentCount = 0;
	private int ackCount = 0;
	/**
	 * Read through getActivityState. It is 0 when a run starts, 1 on success, and 2 when the
	 * device never becomes active or acknowledgements are missing.
	 */
	private int configurationStatus = 0;
	/**
	 * Set through setInBulkConfig. While it is true, a timed-out run records failure without
	 * offering a retry.
	 */
	private boolean inBulkConfig = false;

	/**
	 * Overwritten by applyConfigMessage with the channel byte of each reply, and copied by
	 * copyFrom. Defaults to 16.
	 */
	@Element(name = "Channel")
	private int channel = 16;

	/**
	 * Kept for callers through its getter and setter only. Nothing else in this class reads it.
	 */
	private int selectedChannel = 0;

	/**
	 * Copied by copyFrom. No message built in this class carries it.
	 */
	@Element(name = "Repeater")
	private int repeater = 0;

	/**
	 * The global block sits at bytes 10 to 15 of the channel-0 message, both when it is read and
	 * when it is sent. day to minute are only sent when realTime is false.
	 */
	@Element(name = "DaylightSaving")
	private int daylightSaving = 0;

	@Element(name = "Day")
	private int day = 0;

	@Element(name = "Month")
	private int month = 0;

	@Element(name = "Year")
	private int year = 0;

	@Element(name = "Hour")
	private int hour = 0;

	@Element(name = "Minute")
	private int minute = 0;

	@Element(name = "Realtime")
	private boolean realTime = true;

	/**
	 * Taken unsigned from data byte 5 of the constructor's message and defaults to 32. The
	 * per-channel arrays keep 32 entries regardless.
	 */
	@Element(name = "ChannelAmount")
	private int channel_amount = 32;

	/**
	 * Eight timer entries of weekday, hour and minute. Entry i sits at bytes 16 + 3i to 18 + 3i of
	 * the channel-0 message.
	 */
	@Element(name = "CT_Weekday")
	int[] ct_weekday = new int[] { 127, 127, 127, 127, 127, 127, 127, 127 };
	@Element(name = "CT_Hour")
	int[] ct_hour = new int[8];
	@Element(name = "CT_Minute")
	int[] ct_minute = new int[8];
	/**
	 * One flag per channel, index 0 for channel 1. Only enabled channels get a per-channel message
	 * and have learn messages sent for their sensors.
	 */
	@Element(name = "ChannelMatrix")
	boolean[] channelMatrix = new boolean[32];
	/**
	 * The per-channel arrays are indexed 0 to 31 as channel minus 1. Each value goes out as a
	 * single byte, so values outside 0 to 255 lose their high bits in the cast. h_c_settings uses
	 * 0, 1 or 2, encoded as bits 2 and 3 of the flag byte.
	 */
	@Element(name = "HC_Settings")
	int[] h_c_settings = new int[32];
	@Element(name = "PI")
	boolean[] pi = new boolean[32];
	@Element(name = "ImvertCO")
	boolean[] invertCO = new boolean[32];
	@Element(name = "BaseSP")
	int[] baseSP = new int[] { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
			100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100 };
	@Element(name = "Offset")
	int[] offset = new int[32];
	@Element(name = "FreezeProtection")
	int[] freezeprot = new int[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7,
			7, 7, 7, 7 };
	@Element(name = "ChangeOver")
	int[] changeover = new int[] { 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44,
			44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44 };
	@Element(name = "NightSetback")
	int[] nightSB = new int[32];
	@Element(name = "AP")
	int[] ap = new int[] { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50 };
	@Element(name = "AI")
	int[] ai = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1 };
	@Element(name = "UAV")
	int[] uav = new int[32];
	@Element(name = "LAV")
	int[] lav = new int[32];
	@Element(name = "Party")
	int[] party = new int[32];
	@Element(name = "SensorFailure")
	int[] sensorFailure = new int[] { 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255,
			255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255 };
	@Element(name = "SendInterval")
	int[] sendInterval = new int[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
			3, 3, 3, 3, 3 };
	@Element(name = "CT_Index")
	int[] ctIndex = new int[32];

	public final void setDaylightSaving(int daylightSaving) {
		this.daylightSaving = daylightSaving;
	}

	public final int getDay() {
		return day;
	}

	public final void setDay(int day) {
		this.day = day;
	}

	public final int getMonth() {
		return month;
	}

	public final int getChannelAmount() {
		return channel_amount;
	}

	public final void setMonth(int month) {
		this.month = month;
	}

	public final int getYear() {
		return year;
	}

	public final void setYear(int year) {
		this.year = year;
	}

	public final int getHour() {
		return hour;
	}

	public final void setHour(int hour) {
		this.hour = hour;
	}

	public final int getMinute() {
		return minute;
	}

	public final void setMinute(int minute) {
		this.minute = minute;
	}

	public final boolean isRealTime() {
		return realTime;
	}

	public final void setRealTime(boolean realTime) {
		this.realTime = realTime;
	}

	/**
	 * The array getters return the live arrays, so writes through them change the device's
	 * settings directly. The index setters throw ArrayIndexOutOfBoundsException outside 0 to 7 for
	 * the timer arrays and outside 0 to 31 for the rest.
	 */
	public final int[] getCtWeekday() {
		return ct_weekday;
	}

	public final void setCtWeekday(int index, int ct_weekday) {
		this.ct_weekday[index] = ct_weekday;
	}

	public final int[] getCtHour() {
		return ct_hour;
	}

	public final void setCtHour(int index, int ct_hour) {
		this.ct_hour[index] = ct_hour;
	}

	public final int[] getCtMinute() {
		return ct_minute;
	}

	public final void setCtMinute(int index, int ct_minute) {
		this.ct_minute[index] = ct_minute;
	}

	public final boolean[] getChannelMatrix() {
		return channelMatrix;
	}

	public final void setChannelMatrix(int index, boolean channelMatrix) {
		this.channelMatrix[index] = channelMatrix;
	}

	public final int[] getHcSettings() {
		return h_c_settings;
	}

	public final void setHcSettings(int index, int h_c_settings) {
		this.h_c_settings[index] = h_c_settings;
	}

	public final boolean[] getPumpInterlock() {
		return pi;
	}

	public final void setPumpInterlock(int index, boolean pi) {
		this.pi[index] = pi;
	}

	public final boolean[] getInvertCO() {
		return invertCO;
	}

	public final void setInvertCO(int index, boolean invertCO) {
		this.invertCO[index] = invertCO;
	}

	public final int[] getBaseSP() {
		return baseSP;
	}

	public final void setBaseSP(int index, int baseSP) {
		this.baseSP[index] = baseSP;
	}

	public final int[] getOffset() {
		return offset;
	}

	public final void setOffset(int index, int offset) {
		this.offset[index] = offset;
	}

	public final int[] getFreezeprot() {
		return freezeprot;
	}

	public final void setFreezeprot(int index, int freezeprot) {
		this.freezeprot[index] = freezeprot;
	}

	public final int[] getChangeover() {
		return changeover;
	}

	public final void setChangeover(int index, int changeover) {
		this.changeover[index] = changeover;
	}

	public final int[] getNightSB() {
		return nightSB;
	}

	public final void setNightSB(int index, int nightSB) {
		this.nightSB[index] = nightSB;
	}

	public final int[] getAlarmPoint() {
		return ap;
	}

	public final void setAlarmPoint(int index, int ap) {
		this.ap[index] = ap;
	}

	public final int[] getAlarmIndex() {
		return ai;
	}

	public final void setAlarmIndex(int index, int ai) {
		this.ai[index] = ai;
	}

	public final int[] getUpperAlarmValue() {
		return uav;
	}

	public final void setUpperAlarmValue(int index, int uav) {
		this.uav[index] = uav;
	}

	public final int[] getLowerAlarmValue() {
		return lav;
	}

	public final void setLowerAlarmValue(int index, int lav) {
		this.lav[index] = lav;
	}

	public final int[] getParty() {
		return party;
	}

	public final void setParty(int index, int party) {
		this.party[index] = party;
	}

	public final int[] getSensorFailure() {
		return sensorFailure;
	}

	public final void setSensorFailure(int index, int sensorFailure) {
		this.sensorFailure[index] = sensorFailure;
	}

	public final int[] getSendInterval() {
		return sendInterval;
	}

	public final void setSendInterval(int index, int sendInterval) {
		this.sendInterval[index] = sendInterval;
	}

	public final int[] getCtIndex() {
		return ctIndex;
	}

	public final void setCtIndex(int index, int ctIndex) {
		this.ctIndex[index] = ctIndex;
	}

	public final int getSelectedChannel() {
		return selectedChannel;
	}

	public final void setSelectedChannel(int selectedChannel) {
		this.selectedChannel = selectedChannel;
	}

	@Override
	public final String getDescription() {
		// For example, ID 4660 with an empty description yields "4660".
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals(""))
			return "" + enoceanID;
		else
			return shortDesc;
	}

	@Override
	public final String getLocation() {
		if (longDesc == null)
			return "";
		else
			return longDesc;
	}

	@Override
	public final void setDescription(String argShortDesc) {
		shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(String argLocation) {
		longDesc = argLocation;
	}

	@Override
	public final long getEnoceanID() {
		return enoceanID;
	}

	@Override
	public final String getIdString() {
		return ByteUtils.longToHex(enoceanID, false);
	}

	/**
	 * Reports the activity flag active, which the learn-mode worker waits on.
	 */
	@Override
	public final boolean isReversedOperation() {
		return active;
	}

	@Override
	public final void setReversedOperation(boolean argActive) {
		active = argActive;
	}

	/**
	 * Reports wrongCode.
	 */
	@Override
	public final boolean isRepeated() {
		return wrongCode;
	}

	@Override
	public final void setRepeated(boolean argWrongCode) {
		wrongCode = argWrongCode;
	}

	public final String[] getProfiles() {
		return profiles;
	}

	@Override
	public final SensorMessage getMessage() {
		return lastMessage;
	}

	/**
	 * The three type, channel and operation accessors read and write key1, key2 and key3
	 * respectively.
	 */
	@Override
	public final int getSensorType() {
		return key1;
	}

	@Override
	public final void setSensorType(int key1) {
		this.key1 = key1;
	}

	@Override
	public final int getChannel() {
		return key2;
	}

	@Override
	public final void setChannel(int key2) {
		this.key2 = key2;
	}

	@Override
	public final int getReceptOperation() {
		return key3;
	}

	@Override
	public final void setReceptOperation(int key3) {
		this.key3 = key3;
	}

	/**
	 * Replaces every sensor on argChannel with the given ones.
	 */
	public final void addDevices(Vector<Sensor> argVector, int argChannel) {
		// A removal shifts later entries down, so cnt only advances when the current entry is
		// kept. For example, with channels [2, 2, 5] and argChannel 2, index 0 is removed twice
		// and the loop stops after checking 5.
		for (int cnt = 0; cnt < learnedDevices.size();) {
			if (learnedDevices.get(cnt).getChannel() == argChannel) {
				learnedDevices.remove(cnt);
			} else
				cnt++;
		}

		// The given Sensor objects are relabelled to argChannel and stored themselves. An empty
		// argVector simply empties the channel.
		for (int i = 0; i < argVector.size(); i++) {
			argVector.get(i).setChannel(argChannel);
			learnedDevices.add(argVector.get(i));
		}
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the arrays and learnedDevices with
	 * this object. Because the class implements Cloneable, the catch is not reached and null is
	 * not returned.
	 */
	private MsgServerDevice cloneSelf() {
		MsgServerDevice theClone = null;

		try {
			theClone = (MsgServerDevice) super.clone();
		} catch (CloneNotSupportedException e) {
		}

		return theClone;
	}

	/**
	 * Leaves every field at its declared default.
	 */
	public MsgServerDevice() {

	}

	public MsgServerDevice(long argEnOceanID, SensorMessage argMessage) {
		enoceanID = argEnOceanID;
		String sD = "";
		// Uses the name the dispatcher knows for this ID, otherwise the decimal ID.
		if ((sD = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null) {
			shortDesc = sD;
		} else {
			shortDesc = Long.toString(argEnOceanID);
		}
		longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
		
		if (argMessage != null) {
			version = ByteUtils.extractLongBits(argMessage.getData(),48,32);
			versionString = argMessage.getData()[6] + "." + argMessage.getData()[7] + "." + argMessage.getData()[8] + "." + argMessage.getData()[9];
		} else {
			version = 0;
			versionString = language.getProperty("TKO_STCMSGSVR.VersionStr");
		}
		
		if (argMessage != null) {
			// Read unsigned, so 0x20 gives 32.
			channel_amount = argMessage.getData()[5] & 0xFF;
		}

		lastMessage = argMessage;
	}

	/**
	 * An ID of -1 makes setOrgByte clear bit 7 and use its fixed-delay path instead of waiting for
	 * activity.
	 */
	public MsgServerDevice(String argDesc) {
		enoceanID = -1;
		shortDesc = argDesc;
	}

	/**
	 * Builds one 7-byte command: the header bytes used by every message here, 0xFF in byte 4 and
	 * the code in byte 5. For an inactive device, cases 1, 2, 3, 5 and 0xAA call setOrgByte with
	 * the same code instead, and its worker calls back here once the device is active. Codes
	 * without a case send nothing.
	 */
	@Override
	public final void setTstatOperation(int argMessageType) {
		byte[] ba = new byte[7];

		ba[0] = 0x02;
		ba[1] = 0x22;
		ba[2] = 0x00;
		ba[3] = 0x02;
		ba[4] = (byte) 0xff;

		switch (argMessageType) {
		case 0:
			ba[5] = 0x00;
			ba[6] = 0x00;
			// A real device that is not active gets nothing. For ID -1 the command is sent even
			// while inactive.
			if (!active && enoceanID != -1) {
				break;
			}
			AirConfig.sendRemote(enoceanID, ba);
			break;
		case 1: {
			// Cleared before sending, so the worker below only accepts a terminator that arrives
			// after this request.
			configReceived = false;
			ba[5] = 0x01;
			ba[6] = 0x00;

			// Delays rather than drops the request: the learn-mode worker calls
			// setTstatOperation(1) again if the device becomes active within its 10-second wait.
			if (!active) {
				setOrgByte(0x01);
				break;
			}

			AirConfig.sendRemote(enoceanID, ba);

			final SwingWorker<Void, Integer> loadTask = new SwingWorker<Void, Integer>() {
				private Void work() {
					firePropertyChange("progressInfo", null,
							language.getProperty("TKO_STCMSGSVR.ReqConfigData.Text"));
					firePropertyChange("indeterminate", null, true);

					// lastUpdateTime is the device field that applyConfigMessage and
					// learnFromMessage also refresh. Each reply therefore pushes the deadline
					// back, and the loop ends 3 seconds after the last reply or as soon as the
					// terminator sets configReceived.
					lastUpdateTime = System.currentTimeMillis();

					while (configReceived == false && lastUpdateTime + 3000 > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// With no terminator, the dialog is closed and an error is shown. Settings and
					// sensors already received stay applied.
					if (!configReceived) {
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);
						JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language
								.getProperty("TKO_STCMSGSVR.NoConfigData.Text"), language.getProperty("TKO_STCMSGSVR.NoConfigData.Title"),
								JOptionPane.ERROR_MESSAGE);
					}

					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {
					return work();
				}
			};

			// Window.getWindows()[0] requires at least one open window. Otherwise the array access
			// throws before the worker starts.
			ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
					language.getProperty("TKO_STCMSGSVR.ReqConfigData.Title"), loadTask, false);
			dialog.setImage(SensorIcons.getOemSoftwareIcon());
			loadTask.execute();
		}
			break;
		case 2:
			ba[5] = 0x02;
			ba[6] = 0x00;
			if (!active) {
				// If the learn-mode attempt ended with wrongCode set, no new attempt starts and
				// the command is dropped.
				if (!wrongCode) {
					setOrgByte(0x02);
				}
				break;
			}
			AirConfig.sendRemote(enoceanID, ba);
			break;
		case 3:
			ba[5] = 0x03;
			ba[6] = 0x00;
			if (!active) {
				if (!wrongCode) {
					setOrgByte(0x03);
				}
				break;
			}
			AirConfig.sendRemote(enoceanID, ba);
			break;
		case 5:
			ba[5] = 0x05;
			ba[6] = 0x00;
			if (!active) {
				if (!wrongCode) {
					setOrgByte(0x05);
				}
				break;
			}
			AirConfig.sendRemote(enoceanID, ba);
			break;
		case 0xAA: {
			ba[5] = (byte) 0xaa;
			// identSeconds becomes the duration byte, so values above 255 lose their high bits.
			ba[6] = (byte) identSeconds;

			if (!active) {
				if (!wrongCode) {
					setOrgByte(0xaa);
				}
				break;
			}
			// The worker waits identSeconds seconds in 500 ms steps. For example, 5 keeps the
			// dialog open about five seconds, and 0 ends at once.
			final int finalInt = identSeconds;
			AirConfig.sendRemote(enoceanID, ba);

			final SwingWorker<Void, Integer> identTask = new SwingWorker<Void, Integer>() {
				private Void work() {
					firePropertyChange("progressInfo", null,
							language.getProperty("TKO_STCMSGSVR.IdentDevice.Text"));
					firePropertyChange("indeterminate", null, true);

					long starttime = System.currentTimeMillis();
					while (starttime + (finalInt * 1000) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {
					return work();
				}
			};

			ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
					language.getProperty("TKO_STCMSGSVR.IdentDevice.Title"), identTask, false);
			dialog.setImage(SensorIcons.getOemSoftwareIcon());
			identTask.execute();
			break;
		}
		// Sent without checking active or wrongCode.
		case 0xFA:
			ba[5] = (byte) 0xfa;
			ba[6] = 0x00;
			AirConfig.sendRemote(enoceanID, ba);
			break;
		case 0xFF:
			// identSeconds picks the request: 0 plain, 1 sweep, 2 RSSI, 3 minutes. Any other value
			// sends nothing.
			switch (identSeconds) {
			case 0:
				RemoteIdentification.requestIdentification((byte) 0x22, (byte) 0x02);
				break;
			case 1:
				RemoteIdentification.requestIdentificationSweep((byte) 0x22, (byte) 0x02);
				break;
			case 2:
				RemoteIdentification.requestIdentificationRssi((byte) 0x22, (byte) 0x02);
				break;
			case 3:
				RemoteIdentification.requestIdentificationMinutes((byte) 0x22, (byte) 0x02);
				break;
			}

			break;
		}
	}

	/**
	 * Sends a 16-byte learn-mode request, then waits in a worker. argCallerID says what to resume
	 * afterwards: -1 nothing, 255 a configuration run, and any other value that setTstatOperation
	 * code. For ID -1, only 255 has an effect.
	 */
	@Override
	public final void setOrgByte(final int argCallerID) {

		AirConfig.unlockTcm();

		// Reset here so that the wait below ends only on a wrongCode reported after this request.
		wrongCode = false;
		byte[] ba = new byte[16];
		ba[0] = 0x02;
		ba[1] = 0x22;
		ba[2] = 0x00;
		ba[3] = 0x02;
		ba[4] = (byte) 0x00;
		// Byte 5 starts as a random value from ByteUtils.randomInt(0x7F). Bit 7 is then cleared
		// for ID -1 and set for a real ID.
		int settings = (byte) ByteUtils.randomInt(0x7F);
		if (enoceanID == -1) {
			settings = ByteUtils.clearBit(settings, 7);
		} else {
			settings = ByteUtils.setBit(settings, 7);
		}
		ba[5] = (byte) settings;

		// With all three keys zero, bytes 6 to 15 are random filler. Otherwise key2 fills bytes 6
		// and 7, key3 bytes 9 and 10 and key1 bytes 13 and 14, each through
		// ByteUtils.shiftBitsToBytes with its own shift, while bytes 8, 11, 12 and 15 stay random.
		if (key1 == 0 && key2 == 0 && key3 == 0) {
			for (int i = 0; i < 10; i++)
				ba[i + 6] = (byte) ByteUtils.randomInt(0xFF);
		} else {
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);
			ba[6] = configCodeArray[0];
			ba[7] = configCodeArray[1];
			ba[8] = (byte) ByteUtils.randomInt(0xFF);

			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);
			ba[9] = configCodeArray[0];
			ba[10] = configCodeArray[1];

			ba[11] = (byte) ByteUtils.randomInt(0xFF);
			ba[12] = (byte) ByteUtils.randomInt(0xFF);

			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
			ba[13] = configCodeArray[0];
			ba[14] = configCodeArray[1];

			ba[15] = (byte) ByteUtils.randomInt(0xFF);
		}

		AirConfig.sendRemote(enoceanID, ba);

		final int callerID = argCallerID;

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
			private Void work() {
				long starttime = System.currentTimeMillis();
				// For ID -1 there is no activity to wait for. The worker shows two fixed 3-second
				// stages, and then, for caller 255 only, starts a configuration run that does not
				// try learn mode again.
				if (enoceanID == -1) {
					AirConfig.unlockTcm();
					firePropertyChange("progressInfo", null,
							language.getProperty("TKO_STCMSGSVR.SetLRNMode.Text1"));
					firePropertyChange("indeterminate", null, true);

					while (starttime + (3000) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					firePropertyChange("progressInfo", null,
							language.getProperty("TKO_STCMSGSVR.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);

					starttime = System.currentTimeMillis();
					while (starttime + (3000) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					switch (callerID) {
					case 255:
						sendConfiguration(true);
						break;
					default:
						break;
					}

				} else {
					firePropertyChange("progressInfo", null,
							language.getProperty("TKO_STCMSGSVR.SetLRNMode.Text2"));
					firePropertyChange("indeterminate", null, true);

					// Polls every 500 ms for up to 10 seconds, until other code calls
					// setReversedOperation(true) or setRepeated(true).
					while (!(active == true || wrongCode == true)
							&& starttime + (10000) > System.currentTimeMillis()) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Only an active device resumes the caller's work. A timeout or a wrongCode
					// sets status 2, even when the caller was a plain command.
					if (active == true) {
						switch (callerID) {
						case -1:
							break;
						case 255:
							sendConfiguration(false);
							break;
						default:
							// setTstatOperation now finds active set and sends the command itself,
							// with no second learn-mode round.
							setTstatOperation(callerID);
							break;
						}
					} else {
						configurationStatus = 2;
					}

				}

				return null;
			}

			@Override
			protected Void doInBackground() throws Exception {
				return work();
			}
		};

		ProgressDialog<Void, Integer> dialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
				language.getProperty("TKO_STCMSGSVR.SetLRNMode.Title"), task, false);
		dialog.setImage(SensorIcons.getOemSoftwareIcon());
		task.execute();
	}

	/**
	 * Only stores the message. Unlike applyConfigMessage, it changes no settings.
	 */
	@Override
	public final void setMessage(SensorMessage argMessage) {

        lastMessage = argMessage;

	}

	/**
	 * Decodes a configuration reply. Data byte 5 selects the global block (0) or one channel (1 to
	 * 32), the matching fields are overwritten, and the page is refreshed when visible. Any
	 * exception, such as from a short data array or a channel above 32, is caught and shown in an
	 * error dialog, and fields written before the failure keep their new values.
	 */
	public final void applyConfigMessage(SensorMessage argMessage) {
		// Refreshing this also extends the wait of the configuration request started by
		// setTstatOperation(1).
		lastUpdateTime = System.currentTimeMillis();

		lastMessage = argMessage;
		
		try {
			
			// Written into the persisted channel field, so it keeps the channel number of the last
			// reply.
			channel = argMessage.getData()[5] & 0xFF;
	
			int data = 0;
			
			if (channel == 0) {
				// Bytes 6 to 9 fill channelMatrix from the top down. Byte 6 holds channels 24 to
				// 31 and byte 9 holds channels 0 to 7. Bit i of each byte is the lowest channel of
				// its group plus i. sendConfiguration packs cfgMSG bytes 6 to 9 in the same order,
				// so change both together.
				data = argMessage.getData()[6] & 0xFF;
	
				// For example, byte 6 = 0x05 sets channels 24 and 26 and clears 25 and 27 to 31.
				for (int i = 0; i < 8; i++) {
					if (ByteUtils.testBit(data, i)) {
						channelMatrix[i + 24] = true;
					} else
						channelMatrix[i + 24] = false;
				}
	
				data = argMessage.getData()[7] & 0xFF;
	
				for (int i = 0; i < 8; i++) {
					if (ByteUtils.testBit(data, i)) {
						channelMatrix[i + 16] = true;
					} else
						channelMatrix[i + 16] = false;
				}
	
				data = argMessage.getData()[8] & 0xFF;
	
				for (int i = 0; i < 8; i++) {
					if (ByteUtils.testBit(data, i)) {
						channelMatrix[i + 8] = true;
					} else
						channelMatrix[i + 8] = false;
				}
	
				data = argMessage.getData()[9] & 0xFF;
	
				for (int i = 0; i < 8; i++) {
					if (ByteUtils.testBit(data, i)) {
						channelMatrix[i] = true;
					} else
						channelMatrix[i] = false;
				}
	
				// Read unsigned. In realtime mode, sendConfiguration writes the year as a value
				// minus 2000, so the year comes back as that two-digit offset.
				daylightSaving = argMessage.getData()[10] & 0xFF;
	
				day = argMessage.getData()[11] & 0xFF;
				month = argMessage.getData()[12] & 0xFF;
				year = argMessage.getData()[13] & 0xFF;
				hour = argMessage.getData()[14] & 0xFF;
				minute = argMessage.getData()[15] & 0xFF;
	
				// For example, entry 7 reads bytes 37, 38 and 39.
				for (int i = 0; i < 8; i++) {
					ct_weekday[i] = argMessage.getData()[16 + (i * 3)] & 0xFF;
					ct_hour[i] = argMessage.getData()[17 + (i * 3)] & 0xFF;
					ct_minute[i] = argMessage.getData()[18 + (i * 3)] & 0xFF;
				}
	
			} else {
				// The per-channel layout is flags in byte 6, then one value each in bytes 7 to 19.
				// It must match the per-channel message built in sendConfiguration.
				data = argMessage.getData()[6] & 0xFF;
	
				// channel numbers in the message start with 1
				int ch = channel - 1;
	
				// For example, byte 5 = 3 gives ch = 2. A byte 5 above 32 makes ch out of range,
				// and the catch below runs.
				invertCO[ch] = ByteUtils.testBit(data, 0);
				pi[ch] = ByteUtils.testBit(data, 1);
	
				// Bit 3 wins over bit 2: flags 0x0C give 2, 0x04 give 1, and neither bit gives 0.
				// These are the bits sendConfiguration sets for 2 and 1.
				if (ByteUtils.testBit(data, 3)) {
					h_c_settings[ch] = 2;
				} else if (ByteUtils.testBit(data, 2)) {
					h_c_settings[ch] = 1;
				} else
					h_c_settings[ch] = 0;
	
				// Bytes 7 to 19 map one to one to the per-channel arrays and are read unsigned, 0
				// to 255.
				baseSP[ch] = argMessage.getData()[7] & 0xFF;
				offset[ch] = argMessage.getData()[8] & 0xFF;
				freezeprot[ch] = argMessage.getData()[9] & 0xFF;
				nightSB[ch] = argMessage.getData()[10] & 0xFF;
				changeover[ch] = argMessage.getData()[11] & 0xFF;
				ap[ch] = argMessage.getData()[12] & 0xFF;
				ai[ch] = argMessage.getData()[13] & 0xFF;
				uav[ch] = argMessage.getData()[14] & 0xFF;
				lav[ch] = argMessage.getData()[15] & 0xFF;
				party[ch] = argMessage.getData()[16] & 0xFF;
				sensorFailure[ch] = argMessage.getData()[17] & 0xFF;
				sendInterval[ch] = argMessage.getData()[18] & 0xFF;
				ctIndex[ch] = argMessage.getData()[19] & 0xFF;
			}
	
			if (visible) {
				AirConfig.refreshPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language
					.getProperty("TKO_STCMSGSVR.InvalidConfigData.Text"), language.getProperty("TKO_STCMSGSVR.InvalidConfigData.Title"),
					JOptionPane.ERROR_MESSAGE);

		}
		
	}

    /**
     * Turns one learn-data message into a Sensor on the channel given by data byte 12, which
     * counts from 1; the sensor is stored 0-based like the page's channels. Flag bits
     * come from byte 13. The profile "FF-FF-FF", in either case, marks the end of the data and
     * adds no sensor.
     */
    public final void learnFromMessage(SensorMessage argMessage,final String argProfile,final long argEnOceanID) 
    {
		// Keeps the request wait in setTstatOperation(1) alive while sensor data keep arriving.
		lastUpdateTime = System.currentTimeMillis();

		int data = argMessage.getData()[13] & 0xFF;
		
		// For example, byte 12 = 1 stores the sensor on channel 0. Byte 12 = 0 gives -1, which no
		// channel index 0 to 31 in getDevicesOnChannel matches.
		int channel = (argMessage.getData()[12] & 0xFF) - 1;
		
		// Matches only these two exact spellings. A mixed-case form such as "Ff-FF-FF" would be
		// stored as a sensor.
		if (argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF")) {
			configReceived = true;
		} else {
			// Bit 1 is read for every profile but only used by the rocker and D5-00-01 branches.
			boolean tempSensorType = ByteUtils.testBit(data, 1);

			if (argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02") || argProfile.equals("F6-03-01") || argProfile.equals("F6-03-02")) {
				Sensor sensor = new Sensor(argEnOceanID,argProfile);
				boolean tempChannel = ByteUtils.testBit(data, 5);
				boolean tempButton = ByteUtils.testBit(data, 6);

				// The mapping is: bit 1 clear gives 0 or 1, depending on bit 5. With bit 1 set,
				// bits 5 and 6 give 2 (both set), 3 (only 5), 4 (only 6) or 5 (neither). This must
				// stay the inverse of the encoding in sendConfiguration.
				if (tempSensorType == false) {
					if (tempChannel == false) {
						sensor.setSensorType(0);
					} else {
						sensor.setSensorType(1);
					}
				} else {
					// For example, flags 0x22 (bits 1 and 5) give type 3, and 0x62 (bits 1, 5 and
					// 6) give type 2.
					if (tempChannel == true && tempButton == false) {
						sensor.setSensorType(3);
					} else if (tempChannel == true && tempButton == true) {
						sensor.setSensorType(2);
					} else if (tempChannel == false && tempButton == false) {
						sensor.setSensorType(5);
					} else if (tempChannel == false && tempButton == true) {
						sensor.setSensorType(4);
					}
				}
				
				addDevice(sensor, channel);
			} else if (argProfile.equals("F6-04-01")) {
				// Bit 3 selects type 1. sendConfiguration sets the same bit for type 1 of F6-04
				// profiles.
				boolean tempTypeB = ByteUtils.testBit(data, 3);

                Sensor sensor = new Sensor(argEnOceanID,argProfile);
                if (tempTypeB == true) {
                    sensor.setSensorType(1);
                } else
                    sensor.setSensorType(0);
                
                addDevice(sensor, channel);
			} else if (argProfile.equals("F6-10-00")) {
				Sensor sensor = new Sensor(argEnOceanID,argProfile);
				
				addDevice(sensor, channel);
			} else if (argProfile.equals("D5-00-01")) {
				Sensor sensor = new Sensor(argEnOceanID,argProfile);
				if (tempSensorType == true) {
					sensor.setSensorType(1);
				}
				
				addDevice(sensor, channel);
			} else if (argProfile.startsWith("A5-07")) {
				// Any A5-07 profile takes its type from bit 3, the bit sendConfiguration writes
				// for it.
				boolean tempOccType = ByteUtils.testBit(data, 3);
				
				Sensor sensor = new Sensor(argEnOceanID,argProfile);
				if (tempOccType == true) {
					sensor.setSensorType(1);
				}
				
				addDevice(sensor, channel);
			} else {
				// Any other profile keeps whatever type the Sensor constructor gives it.
				Sensor sensor = new Sensor(argEnOceanID,argProfile);
				
				addDevice(sensor, channel);
			}
		}

		// One more refresh after the terminator. Each added sensor already triggered one through
		// addDevice while visible.
		if (configReceived && visible) {
			AirConfig.refreshPage();
		}
	}

	/**
	 * Returns a new Vector holding the same Sensor objects, or an empty one when the channel has
	 * none.
	 */
	public final Vector<Sensor> getDevicesOnChannel(int channel) {
		Vector<Sensor> argVec = new Vector<Sensor>();

		for (int i = 0; i < learnedDevices.size(); i++) {
			if (learnedDevices.get(i).getChannel() == channel) {
				argVec.add(learnedDevices.get(i));
			}
		}
		return argVec;
	}

	/**
	 * Does not check for duplicates, so learn data received twice store the same ID twice on a
	 * channel.
	 */
	private void addDevice(Sensor argSensor, int argChannel) {
		argSensor.setChannel(argChannel);
        learnedDevices.add(argSensor);

        if (visible) {
			AirConfig.refreshPage();
		}
	}

	public final void clearDevices() {
		learnedDevices.removeAllElements();
	}

	/**
	 * Copies settings, keys and optionally sensors, but not the description, location, ID, version
	 * or runtime flags. The arrays are assigned, not copied, so afterwards both objects share them
	 * and a change through one object's setters shows in the other.
	 */
	@Override
	public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors) {
		// An argument of another SensorView type throws ClassCastException here.
		MsgServerDevice argRelay = (MsgServerDevice) argSmartDevice;

		// Asks only when the source has a version and it differs from this one. Answering No
		// returns before anything changes. Any other answer, including closing the dialog,
		// continues.
		if (argRelay.version != 0 && version != argRelay.version) {
			if (JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("VersionMismatch.Text"), 
					language.getProperty("VersionMismatch.Titel"),  JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
		}

		key1 = argRelay.key1;
		key2 = argRelay.key2;
		key3 = argRelay.key3;
		channel = argRelay.channel;
		repeater = argRelay.repeater;
		daylightSaving = argRelay.daylightSaving;
		day = argRelay.day;
		month = argRelay.month;
		year = argRelay.year;
		hour = argRelay.hour;
		minute = argRelay.minute;
		realTime = argRelay.realTime;
		channel_amount = argRelay.channel_amount;
		ct_weekday = argRelay.ct_weekday;
		ct_hour = argRelay.ct_hour;
		ct_minute = argRelay.ct_minute;
		channelMatrix = argRelay.channelMatrix;
		h_c_settings = argRelay.h_c_settings;
		pi = argRelay.pi;
		invertCO = argRelay.invertCO;
		baseSP = argRelay.baseSP;
		offset = argRelay.offset;
		freezeprot = argRelay.freezeprot;
		changeover = argRelay.changeover;
		nightSB = argRelay.nightSB;
		ap = argRelay.ap;
		ai = argRelay.ai;
		uav = argRelay.uav;
		lav = argRelay.lav;
		party = argRelay.party;
		sensorFailure = argRelay.sensorFailure;
		sendInterval = argRelay.sendInterval;
		ctIndex = argRelay.ctIndex;

		// With argAddSensors, the source's Sensor objects are appended and shared. Otherwise this
		// device takes the source's Vector itself. With argCopySensors false, the sensor list is
		// untouched.
		if (argCopySensors) {
            if (argAddSensors) {
				for(int i = 0; i< argRelay.learnedDevices.size(); i++) {
					learnedDevices.add(argRelay.learnedDevices.get(i));
				}
			} else
			learnedDevices = argRelay.learnedDevices;
		}
	}

	/**
	 * Returns right after starting the worker. Sending, pacing and waiting all happen in the
	 * background, so callers read the result later through getActivityState.
	 */
	@Override
	public final void sendConfiguration(boolean argSkipSetToLRN) {

		// Any pending template from DeviceMessageDispatcher.msgServerDevicePreset is merged in first, and
		// its sensors are appended to learnedDevices once: those a former call appended are taken out first.
		if(DeviceMessageDispatcher.msgServerDevicePreset != null) {
			// The template's sensors are removed and then appended again by copyFrom. Calling
			// twice therefore leaves one copy of each template sensor, not two.
			learnedDevices.removeAll(DeviceMessageDispatcher.msgServerDevicePreset.learnedDevices);
			copyFrom(DeviceMessageDispatcher.msgServerDevicePreset,true,true);
		}
		
		// The current settings are written to "<projectPath>/MSGSVR/0x<id>.xml" before anything
		// is sent.
		if (AppSettings.projectPath != null) {
			XmlFiles.writeToFolder(this, AppSettings.projectPath + "/MSGSVR", "0x" + this.getIdString() + ".xml");
		}
		
		configurationStatus = 0;
		// An inactive device is first put into learn mode through setOrgByte(0xFF). For a device
		// with a real ID, that worker calls sendConfiguration(false) again once the device is
		// active. With argSkipSetToLRN set, an inactive device fails immediately.
		if (!active && argSkipSetToLRN==false) {
			setOrgByte(0xFF);
		} else if (!active && argSkipSetToLRN==true) {
			configurationStatus = 2;
		} else {

			// Reset for this run, so the acknowledgement check below counts only learn messages
			// sent now.
			sentCount = 0;
			ackCount = 0;
			finished = false;

			SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {
				private Void work() {

					int tempInt = 0;

					// cfgMSG has 43 bytes: the header with 0x01 in byte 4, channel 0 in byte 5,
					// the channel bitmap in bytes 6 to 9, date and time in 10 to 15, eight timer
					// entries in 16 to 39, and the keys in 40 to 42. lrnMSG has 14 bytes and is
					// reused for each sensor.
					byte[] cfgMSG = new byte[43];
					byte[] lrnMSG = new byte[14];

					cfgMSG[0] = 0x02;
					cfgMSG[1] = 0x22;
					cfgMSG[2] = 0x00;
					cfgMSG[3] = 0x02;
					cfgMSG[4] = 0x01;
					cfgMSG[5] = 0x00;

					// channelMatrix[i] goes to byte 9 - i/8, bit i%8, the layout
					// applyConfigMessage reads. For example, index 10 sets bit 2 of byte 8.
					for (int i = 0; i < 8; i++) {
						if (channelMatrix[i]) {
							tempInt = ByteUtils.setBit(tempInt, i);
						}
					}

					cfgMSG[9] = (byte) tempInt;
					tempInt = 0;

					for (int i = 8; i < 16; i++) {
						if (channelMatrix[i]) {
							tempInt = ByteUtils.setBit(tempInt, i-8);
						}
					}
					cfgMSG[8] = (byte) tempInt;
					
					tempInt = 0;
					
					for (int i = 16; i < 24; i++) {
						if (channelMatrix[i]) {
							tempInt = ByteUtils.setBit(tempInt, i-16);
						}
					}
					cfgMSG[7] = (byte) tempInt;
					
					tempInt = 0;
					
					for (int i = 24; i < 32; i++) {
						if (channelMatrix[i]) {
							tempInt = ByteUtils.setBit(tempInt, i-24);
						}
					}
					cfgMSG[6] = (byte) tempInt;

					cfgMSG[10] = (byte) daylightSaving;

					// Sends the PC's current local time. Calendar.MONTH counts from 0, so it is
					// raised by 1, and the year goes out minus 2000.
					if (realTime == true) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(new Date());

						cfgMSG[11] = (byte) cal.get(Calendar.DAY_OF_MONTH);
						cfgMSG[12] = (byte) (cal.get(Calendar.MONTH) + 1);
						cfgMSG[13] = (byte) (cal.get(Calendar.YEAR) - 2000);
						cfgMSG[14] = (byte) cal.get(Calendar.HOUR_OF_DAY);
						cfgMSG[15] = (byte) (cal.get(Calendar.MINUTE));

					} else {
						cfgMSG[11] = (byte) day;
						cfgMSG[12] = (byte) month;
						cfgMSG[13] = (byte) year;
						cfgMSG[14] = (byte) hour;
						cfgMSG[15] = (byte) minute;
					}
					// dummy steps by 3, so entry i lands at bytes 16 + 3i to 18 + 3i.
					int dummy = 0;
					for (int i = 0; i < 8; i++) {
						cfgMSG[dummy + 16] = (byte) ct_weekday[i];
						cfgMSG[dummy + 17] = (byte) ct_hour[i];
						cfgMSG[dummy + 18] = (byte) ct_minute[i];
						dummy = dummy + 3;
					}

					cfgMSG[40] = (byte) key3;
					cfgMSG[41] = (byte) key2;
					cfgMSG[42] = (byte) key1;

					firePropertyChange("progressInfo", null, "Settings");
					firePropertyChange("progress", null, 1);
					// Each message is followed by a one-second pause. Nothing waits for a reply to
					// the settings or channel messages.
					AirConfig.sendRemote(enoceanID, cfgMSG);
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Sends one 20-byte message per enabled channel. Byte 5 carries i + 1, which
					// applyConfigMessage turns back into index i.
					for (int i = 0; i < channelMatrix.length; i++) {
						if (channelMatrix[i]) {
							cfgMSG = new byte[20];

							cfgMSG[0] = 0x02;
							cfgMSG[1] = 0x22;
							cfgMSG[2] = 0x00;
							cfgMSG[3] = 0x02;
							cfgMSG[4] = 0x01;
							cfgMSG[5] = (byte) (i + 1); // Channel numbering starts with 1...
							tempInt = 0;

							if (invertCO[i]) {
								tempInt = ByteUtils.setBit(tempInt, 0);
							}
							if (pi[i]) {
								tempInt = ByteUtils.setBit(tempInt, 1);
							}
							
							// Only 1 and 2 set a bit. Any other value leaves bits 2 and 3 clear
							// and reads back as 0.
							if (h_c_settings[i] == 1) {
								tempInt = ByteUtils.setBit(tempInt, 2);
							} else if (h_c_settings[i] == 2) {
								tempInt = ByteUtils.setBit(tempInt, 3);
							}

							cfgMSG[6] = (byte) tempInt;

							cfgMSG[7] = (byte) baseSP[i];
							cfgMSG[8] = (byte) offset[i];
							cfgMSG[9] = (byte) freezeprot[i];
							cfgMSG[10] = (byte) nightSB[i];
							cfgMSG[11] = (byte) changeover[i];
							cfgMSG[12] = (byte) ap[i];
							cfgMSG[13] = (byte) ai[i];
							cfgMSG[14] = (byte) uav[i];
							cfgMSG[15] = (byte) lav[i];
							cfgMSG[16] = (byte) party[i];
							cfgMSG[17] = (byte) sensorFailure[i];
							cfgMSG[18] = (byte) sendInterval[i];
							cfgMSG[19] = (byte) ctIndex[i];

							firePropertyChange("progressInfo", null, "Channel: " + (i + 1));
							firePropertyChange("progress", null, 1);
							AirConfig.sendRemote(enoceanID, cfgMSG);

							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}

					lrnMSG[0] = 0x02;
					lrnMSG[1] = 0x22;
					lrnMSG[2] = 0x00;
					lrnMSG[3] = 0x02;
					lrnMSG[4] = 0x03;

					// Learn messages go out only for sensors on enabled channels. Sensors on a
					// disabled channel stay stored, although the progress maximum below counts
					// every stored sensor.
					for (int x = 0; x < channelMatrix.length; x++) {
						if (channelMatrix[x]) {

							Vector<Sensor> tempVec = getDevicesOnChannel(x);

							for (int i = 0; i < tempVec.size(); i++) {
								boolean send = true;
								tempInt = 0;

								// A "4BS" entry gets no learn message but still shows in the
								// progress text.
								if (tempVec.get(i).getProfile().equals("4BS")) {
									send = false;
								} else {

									// The flag byte depends on the profile family. Type 1 of A5-02
									// and D5-00 sets bit 1. Rocker types use the inverse of
									// learnFromMessage. Type 1 of F6-04 and A5-07 sets bit 3. Type
									// 0 and unlisted types leave the byte at 0, apart from bit 7
									// below.
									if (tempVec.get(i).getProfile().startsWith("A5-02")) {
										switch (tempVec.get(i).getSensorType()) {
										case 1:
											tempInt = ByteUtils.setBit(tempInt, 1);
											break;
										}
									} else if (tempVec.get(i).getProfile().startsWith("F6-02") || tempVec.get(i).getProfile().startsWith("F6-03")) {
										switch (tempVec.get(i).getSensorType()) {
										case 1:
											tempInt = ByteUtils.setBit(tempInt, 5);
											break;
										case 2:
											tempInt = ByteUtils.setBit(tempInt, 1);
											tempInt = ByteUtils.setBit(tempInt, 5);
											tempInt = ByteUtils.setBit(tempInt, 6);
											break;
										case 3:
											tempInt = ByteUtils.setBit(tempInt, 1);
											tempInt = ByteUtils.setBit(tempInt, 5);
											break;
										case 4:
											tempInt = ByteUtils.setBit(tempInt, 1);
											tempInt = ByteUtils.setBit(tempInt, 6);
											break;
										case 5:
											tempInt = ByteUtils.setBit(tempInt, 1);
											break;
										}
									} else if (tempVec.get(i).getProfile().startsWith("D5-00")) {
										switch (tempVec.get(i).getSensorType()) {
										case 1:
											tempInt = ByteUtils.setBit(tempInt, 1);
											break;
										}
									} else if (tempVec.get(i).getProfile().startsWith("F6-04")) {
										switch (tempVec.get(i).getSensorType()) {
                                            case 0:
                                                tempInt = ByteUtils.clearBit(tempInt, 3);
                                                break;
                                            case 1:
                                                tempInt = ByteUtils.setBit(tempInt, 3);
                                                break;
										}
									} else if (tempVec.get(i).getProfile().startsWith("A5-07")) {
										switch (tempVec.get(i).getSensorType()) {
                                            case 0:
                                                tempInt = ByteUtils.clearBit(tempInt, 3);
                                                break;
                                            case 1:
                                                tempInt = ByteUtils.setBit(tempInt, 3);
												break;
										}
									}

                                    // The profile text is parsed as three hex pairs at positions 0
                                    // to 1, 3 to 4 and 6 onward, so "A5-02-05" gives 0xA5, 0x02
                                    // and 0x05. A profile in another form throws, which ends the
                                    // worker at that point.
                                    lrnMSG[5] = (byte) Integer.parseInt(tempVec.get(i).getProfile().substring(0, 2), 16);
									lrnMSG[6] = (byte) Integer.parseInt(tempVec.get(i).getProfile().substring(3, 5), 16);
									lrnMSG[7] = (byte) Integer.parseInt(tempVec.get(i).getProfile().substring(6), 16);

								}

								// Bit 7 carries the sensor's own reversed-operation flag for every
								// profile.
								if (tempVec.get(i).isReversedOperation()) {
									tempInt = ByteUtils.setBit(tempInt, 7);
								}

								if (send == true) {
                                    // The ID is written big-endian into 8 bytes, and only the low
                                    // four are sent. For example, 0x0180ABCD goes out as 01 80 AB
                                    // CD in bytes 8 to 11.
                                    byte[] sensorID = ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(tempVec.get(i).getID()).array();

                                    lrnMSG[8] = sensorID[4];
									lrnMSG[9] = sensorID[5];
									lrnMSG[10] = sensorID[6];
									lrnMSG[11] = sensorID[7];
									// Sent as a 1-based channel, the form learnFromMessage reads
									// from byte 12.
									lrnMSG[12] = (byte) (x + 1);
									lrnMSG[13] = (byte) tempInt;

									firePropertyChange("progressInfo", null,
											language.getProperty("TKO_STCMSGSVR.SendConfig.Text2") + tempVec.get(i).getID());
									firePropertyChange("progress", null, (i + 3));

									// Counts only learn messages actually sent. Each toggleMarked
									// call raises ackCount toward this number.
									sentCount += 1;

									AirConfig.sendRemote(enoceanID, lrnMSG);

									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									firePropertyChange("progressInfo", null,
											language.getProperty("TKO_STCMSGSVR.SendConfig.Text3")+ tempVec.get(i).getID());
									firePropertyChange("progress", null, (i + 3));
								}
							}
						}
					}
					// Succeeds at once when the device has already called markCompleted and every
					// learn message is acknowledged. A run with no learn messages still needs
					// markCompleted.
					if (finished && sentCount - ackCount <= 0) {
						firePropertyChange("progressInfo", null,
								language.getProperty("TKO_STCMSGSVR.SendConfig.Text4"));

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						setTstatOperation(0);
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);

						configurationStatus = 1;
						return null;
					}
					
					String message = language.getProperty("TKO_STCMSGSVR.SendConfig.Text7");
					int secondsWaited = 0;

					// Waits at most about three more seconds, adding one dot per second. For
					// example, sentCount 4 and ackCount 3 keeps it waiting until the fourth
					// acknowledgement or the limit.
					while (!finished || sentCount - ackCount > 0) {
						if (secondsWaited < 3) {
							secondsWaited++;
							message += ".";
							firePropertyChange("progressInfo", null, message);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else
							break;
					}

					if (finished && sentCount - ackCount <= 0) {
						firePropertyChange("progressInfo", null,
								language.getProperty("TKO_STCMSGSVR.SendConfig.Text4"));

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// On success, sends command 0x00 through setTstatOperation(0) and sets
						// status 1.
						setTstatOperation(0);
						firePropertyChange("state", null, SwingWorker.StateValue.DONE);

						configurationStatus = 1;
						return null;
					}

					firePropertyChange("state", null, SwingWorker.StateValue.DONE);

					// On timeout the user is offered a retry, except during a bulk configuration.
					// A retry calls sendConfiguration(true), so a device that is no longer active
					// is not put into learn mode again. Declining, or running in bulk mode, sets
					// configurationStatus to 2.
					if (!inBulkConfig) SwingUtilities.invokeLater(() -> {
						if (JOptionPane.showConfirmDialog(
							AirConfig.getMainFrame(), 
							language.getProperty("TKO_STCMSGSVR.SendConfig.Text6"), 
							language.getProperty("TKO_STCMSGSVR.SendConfig.Text5"), 
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) 
						{
							sendConfiguration(true);
						} else {
							configurationStatus = 2;
						}
					});
					else {
						configurationStatus = 2;
					}
					
					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {
					return work();
				}

			};
			
			// The progress maximum is one step for the settings, one per enabled channel and one
			// per stored sensor. For example, 2 enabled channels and 5 sensors give 8.
			int amount_of_profiles = 1;
			
			for (int x = 0; x < channelMatrix.length; x++) {
				if (channelMatrix[x]) {
					amount_of_profiles += 1;
				}
			}
			
			amount_of_profiles += learnedDevices.size();
			
			ProgressDialog<Void, Integer> progressDialog = new ProgressDialog<Void, Integer>(Window.getWindows()[0],
					language.getProperty("TKO_STCMSGSVR.SendConfig.Title"), task, false);
			progressDialog.setMax(amount_of_profiles);
			progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
			task.execute();
		}
	}

	/**
	 * Marks recent activity for the sensor list: isCompleted stays true until the one-second timer
	 * fires. Calling again stops the old timer and starts a new one, so timers do not stack.
	 */
	@Override
	public final void clearActivity() {
		timerRunning = true;
		SensorListPane.repaintList();
		if (timer != null) {
			timer.stop();
		}
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public final boolean isCompleted() {
		return timerRunning;
	}

	/**
	 * Only an event from the current timer clears the flag and stops it.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(timer)) {
			timerRunning = false;
			SensorListPane.repaintList();
			timer.stop();
		}
	}

	/**
	 * The value becomes identSeconds, which commands 0xAA and 0xFF read.
	 */
	@Override
	public final void setActivityState(int argInt) {
		identSeconds = argInt;
	}

	public final String getVersionString() {
		return versionString;
	}

	/**
	 * Signals that the device reported the end of the learn sequence. The worker in
	 * sendConfiguration polls this flag.
	 */
	@Override
	public final void markCompleted() {
		finished = true;
	}

	/**
	 * Each call counts as one acknowledged learn message for the running configuration.
	 */
	@Override
	public final void toggleMarked() {
		ackCount += 1;
	}

	@Override
	public final int getActivityState() {
		return configurationStatus;
	}
	
	@Override
	public final void setInBulkConfig(boolean inBulkConfig){
		this.inBulkConfig = inBulkConfig;
	}

	/**
	 * Reports configReceived, which is set by the end-of-data profile.
	 */
	@Override
	public final boolean isLrnPressed() {
		return configReceived;
	}

	@Override
	public final int getDeviceType() {
		return 0x193;
	}

	/**
	 * Does nothing here. Success is kept in configurationStatus instead.
	 */
	@Override
	public final void setMarked(boolean argSuccess) {
	}

	@Override
	public final int getTstatOperation() {
		return -1;
	}

	@Override
	public final boolean isMarked() {
		return autoReadSkipped;
	}

	@Override
	public final void setSkipAutoRead(boolean argSkipAutoRead) {
		autoReadSkipped = argSkipAutoRead;		
	}

	@Override
	public final int getManufacturerID() {
		return 0x002;
	}
	
	public final void setVisible(boolean argIsVisible) {
		visible = argIsVisible;
	}
	
	/**
	 * Returns maxChannels, which is 32 and is not changed anywhere in this class.
	 */
	@Override
    public final int getOrgByte() {
        return maxChannels;
    }

	@Override
	public final String getDisplayName() {
		return "MSG_SVR";
	}

	@Override
	public final int getRepeatCount() {
		return 0x11;
	}

	@Override
	public final boolean isLocked() {
		return false;
	}
	
	private int maxChannels = 32;
	/**
	 * Written by applyConfigMessage, learnFromMessage and the configuration-request worker, which
	 * uses it as the base of its 3-second deadline.
	 */
	private long lastUpdateTime = 0L;

	/**
	 * Reports bulkMaster, which is set only through setLearnMode.
	 */
	@Override
	public final boolean isLearnMode() {
		return bulkMaster;
	}

	@Override
	public final void setLearnMode(boolean argBulkMaster) {
		bulkMaster = argBulkMaster;		
	}
	
	private boolean bulkMaster = false;

	/**
	 * Deselecting also drops the shared template that sendConfiguration would otherwise merge in.
	 */
	@Override
	public final void setSelected(boolean argPreset) {
		preset = argPreset;
		
		if(argPreset == false) {
			DeviceMessageDispatcher.msgServerDevicePreset = null;
		}
	}
	
	private boolean preset = false;

	@Override
	public final boolean isSelected() {
		return preset;
	}

	/**
	 * Returns the shallow copy from cloneSelf. No CloneNotSupportedException is thrown here.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneSelf();
	}


	/**
	 * The order follows AirConfig.getCompareTypeA: 0 signal strength, 1 description, 2 location, 3
	 * ID. Any other type returns -1. A missing message on either side returns 0 for every type,
	 * including the text sorts.
	 */
	@Override
	public int compareTo(Object o) {
		// An argument that is not a SensorView throws ClassCastException.
		SensorView other = (SensorView) o;
		MsgServerDevice self = this;
		
		if (lastMessage == null || other == null || other.getMessage() == null) {
			return 0;
		}

		switch (AirConfig.getCompareTypeA()) {
		case 0: // Sort by RSSI value
			// For example, strengths 60 and 45 return 1, so the stronger device sorts later in
			// ascending order.
			if (self.lastMessage.getSignalStrength() == other.getMessage()
					.getSignalStrength()) {
				return 0;
			} else if (self.lastMessage.getSignalStrength() > other
					.getMessage().getSignalStrength()) {
				return 1;
			} else {
				return -1;
			}
		case 1:// Sort by short Description
			return self.getDescription()
					.compareTo(other.getDescription());
		case 2:// Sort by Long Description/Location
			return self.getLocation().compareTo(
					other.getLocation());
		case 3:// Sort by EnOcean ID
			if (self.enoceanID == other.getEnoceanID()) {
				return 0;
			} else if (self.enoceanID > other.getEnoceanID()) {
				return 1;
			} else {
				return -1;
			}
		}
		return -1;
	}
}
