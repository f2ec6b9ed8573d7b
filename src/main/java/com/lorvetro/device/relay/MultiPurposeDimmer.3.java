package com.lorvetro.device.relay;

import com.lorvetro.device.RemoteIdentification;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.IconLoader;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.sensors.SensorRegistry;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MES_MultiPurposeDimmer")
public class MultiPurposeDimmer implements SensorView, ActionListener, Serializable, Cloneable {

	/**
	 * Loaded once when the class is initialised and shared by every instance.
	 */
	private static Properties language = AirConfig.getLanguage();

	/**
	 * Each step array holds one value per channel, so the channel index must be 0 or 1.
	 */
	@Element(name = "D_s_rs_down_Step1")
	private int[] d_s_rs_downStep1 = new int[2];
	@Element(name = "D_s_rs_down_Step2")
	private int[] d_s_rs_downStep2 = new int[2];
	@Element(name = "D_s_rs_down_Step3")
	private int[] d_s_rs_downStep3 = new int[2];
	@Element(name = "D_s_rs_down_Step4")
	private int[] d_s_rs_downStep4 = new int[2];
	@Element(name = "D_s_rs_down_Step5")
	private int[] d_s_rs_downStep5 = new int[2];
	@Element(name = "D_s_delay_Step1")
	private int[] d_s_delayStep1 = new int[2];
	@Element(name = "D_s_delay_Step2")
	private int[] d_s_delayStep2 = new int[2];
	@Element(name = "D_s_delay_Step3")
	private int[] d_s_delayStep3 = new int[2];
	@Element(name = "D_s_delay_Step4")
	private int[] d_s_delayStep4 = new int[2];
	@Element(name = "D_s_delay_Step5")
	private int[] d_s_delayStep5 = new int[2];
	/**
	 * Both channels default to 0xFF.
	 */
	@Element(name = "D_1C_value")
	private int[] d_1C_value = { 0xFF, 0xFF };

	@Element(name = "D_2C_value")
	private int[] d_2C_value = { 0xFF, 0xFF };

	@Element(name = "D_3C_value")
	private int[] d_3C_value = { 0xFF, 0xFF };

	@Element(name = "D_4C_value")
	private int[] d_4C_value = { 0xFF, 0xFF };

	@Element(name = "D_Scenes")
	private boolean[] d_Scenes = new boolean[2];

	@Element(name = "D_Range_Min")
	private int[] d_range_min = new int[2];

	/**
	 * Both channels default to a maximum of 0x64 (100) and a minimum of 0.
	 */
	@Element(name = "D_Range_Max")
	private int[] d_range_max = { 0x64, 0x64 };

	public final void setDSRsDown(final int argStep, final int channel, final int value) {

		// A step outside 0..4 is ignored without error.
		switch (argStep) {
		case 0:
			d_s_rs_downStep1[channel] = value;
			break;
		case 1:
			d_s_rs_downStep2[channel] = value;
			break;
		case 2:
			d_s_rs_downStep3[channel] = value;
			break;
		case 3:
			d_s_rs_downStep4[channel] = value;
			break;
		case 4:
			d_s_rs_downStep5[channel] = value;
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the stored array itself, so writes through it change this object, and null for a
	 * step outside 0..4.
	 */
	public final int[] getDsDelay(final int argStep) {

		switch (argStep) {
		case 0:
			return d_s_delayStep1;
		case 1:
			return d_s_delayStep2;
		case 2:
			return d_s_delayStep3;
		case 3:
			return d_s_delayStep4;
		case 4:
			return d_s_delayStep5;
		default:
			return null;
		}
	}

	public final void setDsDelay(final int argStep, final int channel, final int value) {

		switch (argStep) {
		case 0:
			d_s_delayStep1[channel] = value;
			break;
		case 1:
			d_s_delayStep2[channel] = value;
			break;
		case 2:
			d_s_delayStep3[channel] = value;
			break;
		case 3:
			d_s_delayStep4[channel] = value;
			break;
		case 4:
			d_s_delayStep5[channel] = value;
			break;
		default:
			break;
		}
	}

	/**
	 * The value getters below return the stored arrays themselves, not copies.
	 */
	public final int[] getD1cValue() {

		return d_1C_value;
	}

	public final void setD1cValue(final int channel, final int value) {

		d_1C_value[channel] = value;
	}

	public final int[] getD2cValue() {

		return d_2C_value;
	}

	public final void setD2cValue(final int channel, final int value) {

		d_2C_value[channel] = value;
	}

	public final int[] getD3cValue() {

		return d_3C_value;
	}

	public final void setD3cValue(final int channel, final int value) {

		d_3C_value[channel] = value;
	}

	public final int[] getD4cValue() {

		return d_4C_value;
	}

	public final void setD4cValue(final int channel, final int value) {

		d_4C_value[channel] = value;
	}

	public final boolean[] getScenes() {

		return d_Scenes;
	}

	public final void setScene(final int channel, final boolean value) {

		d_Scenes[channel] = value;
	}

	public final int[] getRangeMin() {

		return d_range_min;
	}

	public final void setRangeMin(final int channel, final int value) {

		d_range_min[channel] = value;
	}

	public final int[] getRangeMax() {

		return d_range_max;
	}

	public final void setRangeMax(final int channel, final int value) {

		d_range_max[channel] = value;
	}

	public final void setApplication(final int telCode) {

		application = telCode;
	}

	/**
	 * Defaults to 3 until setApplication is called.
	 */
	@Element(name = "Application")
	private int application = 3;

	@Element(name = "EnoceanID")
	private long enoceanID;
	@ElementList(data = true, inline = true, name = "Sensors", required = false)
	private Vector<Sensor> learnedDevices = new Vector<Sensor>();
	private boolean active = false, pirSeen = false, configReceived = false;
	private int configurationStatus = 0;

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

	@Override
	public final String getDescription() {

		// Falls back to the decimal id when the description is null, the literal text "null" or
		// empty.
		if (shortDesc == null || shortDesc.equals("null") || shortDesc.equals("")) {
			return enoceanID + "";
		}
		return shortDesc;
	}

	@Override
	public final String getLocation() {

		if (longDesc == null) {
			return "";
		}
		return longDesc;
	}

	@Override
	public final void setDescription(final String argShortDesc) {

		shortDesc = argShortDesc;
	}

	@Override
	public final void setLocation(final String argLocation) {

		longDesc = argLocation;
	}

	@Override
	public final long getEnoceanID() {

		return enoceanID;
	}

	@Override
	public final String getIdString() {

		return ByteUtils.toIdString(enoceanID, false);
	}

	@Override
	public final boolean isReversedOperation() {

		return active;
	}

	@Override
	public final void setReversedOperation(final boolean argActive) {

		active = argActive;
	}

	@Override
	public final boolean isRepeated() {

		return pirSeen;
	}

	@Override
	public final void setRepeated(final boolean argWrongCode) {

		pirSeen = argWrongCode;
	}

	public final String[] getLabels() {

		return supportedProfiles;
	}

	private SensorMessage lastMessage = null;

	@Override
	public final SensorMessage getMessage() {

		return lastMessage;
	}

	@Override
	public final int getSensorType() {

		return key1;
	}

	@Override
	public final void setSensorType(final int argType) {

		key1 = argType;
	}

	@Override
	public final int getChannel2() {

		return key2;
	}

	@Override
	public final void setChannel(final int argChannel) {

		key2 = argChannel;
	}

	@Override
	public final int getReceptOperation() {

		return key3;
	}

	@Override
	public final void setReceptOperation(final int argReception) {

		key3 = argReception;
	}

	/**
	 * Replaces the learned devices of the given channel with the given ones.
	 */
	public final void replaceLearnedDevices(final Vector<Sensor> argVector, final int argChannel) {

		// Remove older values
		for (int i = 0; i < this.learnedDevices.size(); i++) {
			// remove shifts the following elements left, so the index is stepped back to look at
			// the same slot again; without that, adjacent matches would be skipped.
			if (this.learnedDevices.get(i).getChannel() == argChannel) {
				this.learnedDevices.remove(i);
				// Because of the fact that the next value comes from the
				// previous position
				i--;
			}
		}

		// The given sensors are changed in place: their channel is overwritten before they are
		// added.
		for (int i = 0; i < argVector.size(); i++) {
			argVector.get(i).setChannel(argChannel);
			this.learnedDevices.add(argVector.get(i));
		}
	}

	private int learnState = 0;

	/**
	 * Object.clone is shallow, so the copy shares the arrays and the learned device list with this
	 * object.
	 */
	private final MultiPurposeDimmer cloneDimmer() {

		MultiPurposeDimmer dup = null;
		try {
			dup = (MultiPurposeDimmer) super.clone();
		} catch (final CloneNotSupportedException e) {
			// this won't happen as we already implement cloneable
		}
		return dup;
	}

	private long lastMessageTime = 0;
	private int commandChannel = 1;

	/**
	 * Every command uses the same seven bytes: a fixed five-byte header, the command code in byte
	 * 5 and a parameter in byte 6. When active is false, most commands call setOrgByte with their
	 * own code instead of sending; once active becomes true, its worker calls this method again
	 * with that code.
	 */
	@Override
	public final void setTstatOperation(final int argMessageType) {

		byte[] databytes;
		switch (argMessageType) {
		case 0: {

			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0x00;
			databytes[6] = (byte) 0x00;
			// Case 0 is sent when active is true or the id is -1, and otherwise nothing happens.
			if (this.active || this.enoceanID == -1) {
				AirConfig.sendRemote(enoceanID, databytes);
			}
			break;
		}
		case 1:
			// Cleared before the request so that a flag left from an earlier reply cannot end the
			// wait below at once.
			configReceived = false;
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0x01;
			databytes[6] = (byte) 0x00;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				this.setOrgByte(1);
				break;
			}

			SwingWorker<Void, Integer> reconfigTask = new SwingWorker<Void, Integer>() {

				private Void work() {

					this.firePropertyChange("progressInfo", null,
							language.getProperty("MES_MPDimmer.ReqConfigData.Text"));
					this.firePropertyChange("indeterminate", null, true);
					// Wait maximum 7 seconds for data
					lastMessageTime = System.currentTimeMillis();
					// Polls every 500 ms for at most 7 seconds, then shows an error if no
					// configuration arrived.
					while (!configReceived && lastMessageTime + 7000 > System.currentTimeMillis()) {
						try {
							java.lang.Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (!configReceived) {
						this.firePropertyChange("state", null, StateValue.DONE);
						JOptionPane.showMessageDialog(AirConfig.getMainFrame(),
								language.getProperty("MES_MPDimmer.NoConfigData.Title"),
								language.getProperty("MES_MPDimmer.NoConfigData.Text"), JOptionPane.ERROR_MESSAGE);
					}
					return null;
				}

				@Override
				protected Void doInBackground() throws Exception {

					return work();
				}
			};
			// Needs at least one open window, since index 0 of getWindows is used.
			ProgressDialog<Void> progressDialog = new ProgressDialog<Void>(Window.getWindows()[0],
					language.getProperty("MES_MPDimmer.ReqConfigData.Title"), reconfigTask, false);
			progressDialog.setImage(IconLoader.getOemSoftwareIcon());
			reconfigTask.execute();
			break;
		case 0xfa:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0xfa;
			databytes[6] = (byte) 0x00;
			AirConfig.sendRemote(enoceanID, databytes);
			break;
		case 2:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0x02;
			databytes[6] = (byte) commandChannel;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				// While pirSeen is true, nothing is sent and setOrgByte is not started; setOrgByte
				// clears that flag when it runs.
				if (!pirSeen) {
					this.setOrgByte(2);
				}
			}
			break;
		case 3:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0x03;
			databytes[6] = (byte) commandChannel;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(3);
				}
			}
			break;
		case 4:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			// Channel 0 maps to 0xa0; any other channel maps to 3 plus the channel, for example
			// channel 1 gives 0x04 and channel 2 gives 0x05.
			if (this.commandChannel == 0) {
				databytes[5] = (byte) 0xa0;
			} else {
				databytes[5] = (byte) (3 + this.commandChannel);
			}
			databytes[6] = (byte) learnState;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(4);
				}
			}
			break;
		case 0xaa:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0xaa;
			databytes[6] = (byte) learnState;
			// Copied into a final local so the anonymous worker can read it.
			final int finalInt = learnState;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(0xaa);
				}
				break;
			}

			SwingWorker<Void, Integer> identifyTask = new SwingWorker<Void, Integer>() {

				private Void work() {

					this.firePropertyChange("progressInfo", null,
							language.getProperty("MES_MPDimmer.IdentDevice.Text"));
					this.firePropertyChange("indeterminate", null, true);

					// Wait for learnState seconds
					long starttime = System.currentTimeMillis();
					// The dialog stays open for learnState seconds, for example 5 gives 5000 ms; a
					// value of 0 or less ends the wait at once.
					while (starttime + ((finalInt * 1000)) > System.currentTimeMillis()) {
						try {
							java.lang.Thread.sleep(500);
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
			ProgressDialog<Void> progressDialog2 = new ProgressDialog<Void>(Window.getWindows()[0],
					language.getProperty("MES_MPDimmer.IdentDevice.Title"), identifyTask, false);
			progressDialog2.setImage(IconLoader.getOemSoftwareIcon());
			identifyTask.execute();
			break;
		case 0xb0:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0xb0;
			databytes[6] = (byte) 0x00;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(0xb0);
				}
			}
			break;
		case 0xb1:
			databytes = new byte[7];
			databytes[0] = 0x02;
			databytes[1] = 0x31;
			databytes[2] = 0x00;
			databytes[3] = (byte) 41;
			databytes[4] = (byte) 0xff;
			databytes[5] = (byte) 0xb1;
			databytes[6] = (byte) 0x00;
			if (this.active) {
				AirConfig.sendRemote(enoceanID, databytes);
			} else {
				if (!pirSeen) {
					this.setOrgByte(0xb1);
				}
			}
			break;
		case 0xff:
			// With the registry loaded, only the actuators are reset and no identification request
			// is made.
			if (SensorRegistry.isLoaded()) {
				SensorRegistry.resetActuators();
				break;
			}

			// learnState picks the kind of identification request, 0 to 3; any other value sends
			// nothing.
			switch (learnState) {
			case 0:
				RemoteIdentification.requestIdentification((byte) 49, (byte) 41);
				break;
			case (1):
				RemoteIdentification.requestIdentificationSweep((byte) 49, (byte) 41);
				break;
			case (2):
				RemoteIdentification.requestIdentificationRssi((byte) 49, (byte) 41);
				break;
			case (3):
				RemoteIdentification.requestIdentificationMinutes((byte) 49, (byte) 41);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void setOrgByte(final int argCallerID) {

		pirSeen = false;
		// This sixteen-byte telegram differs from the command header in byte 4, which is 0x00
		// here.
		byte[] dataBytes = new byte[16];
		dataBytes[0] = 0x02;
		dataBytes[1] = 0x31;
		dataBytes[2] = 0x00;
		dataBytes[3] = (byte) 41;
		dataBytes[4] = 0x00;

		int configVal = (byte) ByteUtils.randomInt(127);
		// Bit 7 of byte 5 is cleared when the id is -1 and set otherwise; the rest of the byte is
		// random.
		if (enoceanID == -1) {
			configVal = ByteUtils.clearBit(configVal, 7);
		} else {
			configVal = ByteUtils.setBit(configVal, 7);
		}
		dataBytes[5] = (byte) configVal;
		// When all three keys are 0, bytes 6 to 15 are all random. Otherwise key2, key3 and key1
		// fill bytes 6-7, 9-10 and 13-14, each shifted by a different amount, with random bytes
		// between them.
		if (key1 == 0 && key2 == 0 && key3 == 0) {
			for (int i = 0; i < 10; i++) {
				dataBytes[i + 6] = (byte) ByteUtils.randomInt(255);
			}
		} else {
			byte[] configCodeArray = ByteUtils.shiftBitsToBytes(key2, 3);
			dataBytes[6] = configCodeArray[0];
			dataBytes[7] = configCodeArray[1];
			dataBytes[8] = (byte) ByteUtils.randomInt(255);
			configCodeArray = ByteUtils.shiftBitsToBytes(key3, 1);
			dataBytes[9] = configCodeArray[0];
			dataBytes[10] = configCodeArray[1];
			dataBytes[11] = (byte) ByteUtils.randomInt(255);
			dataBytes[12] = (byte) ByteUtils.randomInt(255);
			configCodeArray = ByteUtils.shiftBitsToBytes(key1, 6);
			dataBytes[13] = configCodeArray[0];
			dataBytes[14] = configCodeArray[1];
			dataBytes[15] = (byte) ByteUtils.randomInt(255);
		}

		AirConfig.sendRemote(enoceanID, dataBytes);

		// Captured in a final local so the worker below can read it.
		final int callerID = argCallerID;

		SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

			private Void work() {

				// Store current time
				final long starttime = System.currentTimeMillis();
				if (enoceanID == -1) {
					this.firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SetLRNMode.Text1"));
					this.firePropertyChange("indeterminate", null, true);

					while (starttime + 3000 > System.currentTimeMillis()) {
						try {
							java.lang.Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					this.firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SetLRNMode.Text2"));
					this.firePropertyChange("indeterminate", null, true);

					while (starttime + 3000 > System.currentTimeMillis()) {
						try {
							java.lang.Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Handle given info after timeout has finished
					switch (callerID) {
					case 0xff: {
						// Skip setting to LRN-Mode and identify.
						MultiPurposeDimmer.this.setCheckHeartBeat(true);
						break;
					}
					default:
					}
				} else {
					this.firePropertyChange("progressInfo", null, language.getProperty("MES_MPDimmer.SetLRNMode.Text2"));
					this.firePropertyChange("indeterminate", null, true);

					// Waits up to 10 seconds, polling every 500 ms, until active or pirSeen
					// becomes true.
					while (!active && !pirSeen && (starttime + 10000 > System.currentTimeMillis())) {
						// Max. response time: 10 secs
						try {
							java.lang.Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// On success, the command that started this is sent again: -1 sends nothing,
					// and 0xff only sets the heartbeat check. Any other ending, including pirSeen
					// becoming true, sets configurationStatus to 2.
					if (active) {
						switch (callerID) {
						case -1:
							break;
						case 0xff:
							MultiPurposeDimmer.this.setCheckHeartBeat(false);
							break;
						default:
							MultiPurposeDimmer.this.setTstatOperation(callerID);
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
		ProgressDialog<Void> progressDialog = new ProgressDialog<Void>(Window.getWindows()[0],
				language.getProperty("MES_MPDimmer.SetLRNMode.Title"), task, false);
		progressDialog.setImage(IconLoader.getOemSoftwareIcon());
		task.execute();
	}

	@Override
	public final void setMessage(final SensorMessage argMessage) {

		lastMessage = argMessage;
	}

}
