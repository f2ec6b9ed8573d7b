package com.lorvetro.gui.sensor;

import static com.lorvetro.gui.sensor.PageHarness.control;
import static com.lorvetro.gui.sensor.PageHarness.onEdt;
import static com.lorvetro.gui.sensor.PageHarness.show;
import static com.lorvetro.gui.sensor.PageHarness.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ErrorSensor;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorInfo;
import com.lorvetro.device2.MessageServerDevice;
import com.lorvetro.device2.MsgServerDevice;
import com.lorvetro.device2.Repeater;
import com.lorvetro.device2.Sr65DiSensor;
import com.lorvetro.device2.Sr65LiSensor;
import com.lorvetro.device2.Sr65TempHumiditySensor;
import com.lorvetro.device2.Sr65TempSensor;
import com.lorvetro.device2.SrcdoDevice;
import com.lorvetro.device2.ThanosDevice;
import com.lorvetro.device2.TkoSr06Sensor;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.DeviceListPanel;
import com.lorvetro.gui.SensorList;
import com.lorvetro.gui.TabbedSettingsView;
import com.lorvetro.usb.CommListener;
import com.lorvetro.usb.SensorMessage;
import com.lorvetro.usb.TCMPacket;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** P15-P23 and P25: each page opens for a device of its slot with its values and stores edits back. */
public class SensorPagesTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		PageHarness.start();
	}

	/** P15: a delay in minutes carries the 128 flag; the page shows it without the flag and stores it back. */
	@Test
	public void srcdoPageKeepsMinuteDelaysAndApplication() throws Exception {
		SrcdoDevice device = new SrcdoDevice("slot 15");
		device.setPtmDelayOn(128 + 5);
		device.setPtmDelayOff(7);
		TabbedSettingsView page = show(device);
		assertTrue(page instanceof SrcdoPane);
		JSpinner on = control(page, "ptmOnSpinner");
		JComboBox<?>[] units = control(page, "unitCombos");
		assertEquals(5, on.getValue());
		assertEquals(0, units[0].getSelectedIndex());
		assertEquals(1, units[1].getSelectedIndex());

		store();
		assertEquals(133, device.getPtmDelayOn());
		assertEquals(7, device.getPtmDelayOff());
		on.setValue(9);
		units[0].setSelectedIndex(1);
		store();
		assertEquals(9, device.getPtmDelayOn());
	}

	/**
	 * P15: with °F shown, a preset basic setpoint code, the eco and standby corrections and the
	 * freeze protection are stored back unchanged, and a unit switch keeps the corrections.
	 */
	@Test
	public void srcdoPageKeepsHeatingSettingsInFahrenheit() throws Exception {
		SrcdoDevice device = new SrcdoDevice("slot 15");
		device.setA12BasicSetpoint(2);
		device.setA12SpCorrectionSb(2);
		device.setA12SpCorrectionEco(3);
		device.setA12FreezeProtection(6);
		TabbedSettingsView page = show(device);
		JComboBox<?> unit = control(page, "tempFormatCombo");
		JComboBox<?> basic = control(page, "basicSetpointCombo");
		JSpinner eco = control(page, "ecoSpinner");
		try {
			unit.setSelectedIndex(1);
			assertEquals(35, eco.getValue());
			show(device);
			assertEquals(1, basic.getSelectedIndex());

			store();
			assertEquals(2, device.getA12BasicSetpoint());
			assertEquals(2, device.getA12SpCorrectionSb());
			assertEquals(3, device.getA12SpCorrectionEco());
			assertEquals(6, device.getA12FreezeProtection());
		} finally {
			unit.setSelectedIndex(0);
		}
	}

	/** P15: the heating side of heating and cooling stores its freeze protection and preset code. */
	@Test
	public void srcdoHeatingCoolingPageStoresHeatingFreezeAndPreset() throws Exception {
		SrcdoDevice device = new SrcdoDevice("slot 15");
		device.setApplication(5);
		device.setA5hBasicSetpoint(3);
		JSpinner freeze = control(show(device), "hFreezeSpinner");
		freeze.setValue(12);
		store();
		assertEquals(12, device.getA5FreezeProtection());
		assertEquals(3, device.getA5hBasicSetpoint());
	}

	/** P15: the report table shows the readings of the device selected now, not of the first one. */
	@Test
	public void srcdoPageShowsErrorReadingsOfSelectedDevice() throws Exception {
		SrcdoDevice first = new SrcdoDevice("slot 15");
		first.getErrorReadings().add(new ErrorSensor(new Sensor(0x0180CC01L), "Error: 01, 00"));
		SrcdoDevice second = new SrcdoDevice("slot 15");
		second.getErrorReadings().add(new ErrorSensor(new Sensor(0x0180CC02L), "Error: 02, 00"));
		show(first);
		JTable table = control(show(second), "errorTable");
		assertEquals("Error: 02, 00", table.getValueAt(0, 1));
	}

	/** P16: filter table and repeater level map onto the four operations. */
	@Test
	public void repeaterPageMapsOperation() throws Exception {
		Repeater device = new Repeater("slot 16");
		device.setFilterTable(true);
		device.setRepeater(2);
		TabbedSettingsView page = show(device);
		JComboBox<?> operation = control(page, "operationBox");
		assertEquals(3, operation.getSelectedIndex());

		operation.setSelectedIndex(1);
		store();
		assertFalse(device.isFilterTable());
		assertEquals(2, device.getRepeater());
	}

	/** P16: each key label stands over its own field, so "Key 2" names the field stored as the second key. */
	@Test
	public void repeaterPageLabelsEachKeyField() throws Exception {
		TabbedSettingsView page = show(new Repeater("slot 16 keys"));
		for (int k = 1; k <= 3; k++)
			assertEquals(((JComponent) control(page, "key" + k + "Field")).getX(), ((JComponent) control(page, "key" + k + "Label")).getX());
	}

	/** P16: an emptied first key keeps the repeater's key, and the keys after it are still stored. */
	@Test
	public void repeaterPageStoresLaterKeysWithEmptyFirstKey() throws Exception {
		Repeater device = new Repeater("slot 16 empty key");
		device.setSensorType(5);
		TabbedSettingsView page = show(device);
		((JTextField) control(page, "key1Field")).setText("");
		((JTextField) control(page, "key2Field")).setText("7");
		store();
		assertEquals(5, device.getSensorType());
		assertEquals(7, device.getChannel());
	}

	/** P16: a repeater whose conjunction is "or" shows the "or" text on its conjunction button. */
	@Test
	public void repeaterPageShowsOrConjunction() throws Exception {
		Repeater device = new Repeater("slot 16 or");
		device.setConjunction(false);
		javax.swing.JToggleButton button = control(show(device), "conjunctionButton");
		assertEquals(AirConfig.getLanguage().getProperty("TKO_RepeaterPane.button_Conjunction.or"), button.getText());
	}

	/** P17: the channel matrix and the zero-padded keys of the message-server thermostat. */
	@Test
	public void messageServerThermostatPageShowsChannelsAndKeys() throws Exception {
		MsgServerDevice device = new MsgServerDevice("slot 17");
		device.setChannelMatrix(3, true);
		device.setSensorType(7);
		TabbedSettingsView page = show(device);
		JCheckBox[] channels = control(page, "channelChecks");
		JTextField key1 = control(page, "key1Field");
		assertTrue(channels[3].isSelected());
		assertFalse(channels[4].isSelected());
		assertEquals("007", key1.getText());

		channels[3].setSelected(false);
		channels[4].setSelected(true);
		key1.setText("42");
		store();
		assertFalse(device.getChannelMatrix()[3]);
		assertTrue(device.getChannelMatrix()[4]);
		assertEquals(42, device.getSensorType());
	}

	/** P17: ticking a channel box stores the channel being edited and shows the first channel the combo now names. */
	@Test
	public void messageServerThermostatChannelBoxKeepsEditsOnShownChannel() throws Exception {
		MsgServerDevice device = new MsgServerDevice("slot 17 channels");
		device.setChannelMatrix(0, true);
		device.setChannelMatrix(1, true);
		TabbedSettingsView page = show(device);
		JCheckBox[] channels = control(page, "channelChecks");
		JComboBox<?> channel = control(page, "channelCombo");
		JTextField base = control(page, "baseSetpointField");
		onEdt(() -> {
			channel.setSelectedIndex(1);
			base.setText("22.0");
			channels[5].doClick();
			base.setText("18.0");
			return null;
		});
		store();
		assertEquals(0, channel.getSelectedIndex());
		assertEquals(80, device.getBaseSP()[0]);
		assertEquals(120, device.getBaseSP()[1]);
	}

	/** P17: Ident hands the seconds of its field to the device. */
	@Test
	public void messageServerThermostatIdentButtonReachesDevice() throws Exception {
		MsgServerDevice device = new MsgServerDevice(0x0180AA17L, null);
		// a device that rejected its code is not unlocked again, so no telegram or wait dialog follows
		device.setRepeated(true);
		TabbedSettingsView page = show(device);
		JTextField seconds = control(page, "identField");
		JButton ident = control(page, "identButton");
		onEdt(() -> {
			seconds.setText("9");
			ident.doClick();
			return null;
		});
		int identSeconds = control(device, "identSeconds");
		assertEquals(9, identSeconds);
	}

	/** P17: Learn sends operation 5 to an active device. */
	@Test
	public void messageServerThermostatLearnButtonSendsOperation() throws Exception {
		final byte[][] sent = new byte[1][];
		Field link = AirConfig.class.getDeclaredField("commListener");
		link.setAccessible(true);
		link.set(null, new CommListener(false) {
			@Override
			public void sendREMOTE_MAN(byte[] command, byte[] sourceID, byte[] destinationID) {
				sent[0] = command;
			}
		});
		MsgServerDevice device = new MsgServerDevice(0x0180AA17L, null);
		device.setReversedOperation(true);
		JButton learn = control(show(device), "learnButton");
		onEdt(() -> {
			learn.doClick();
			return null;
		});
		assertArrayEquals(new byte[] { 0x02, 0x22, 0x00, 0x02, (byte) 0xff, 0x05, 0x00 }, sent[0]);
	}

	/** P17: a send tried again (after a timeout) holds the template's sensors once, not once per try. */
	@Test
	public void messageServerThermostatRetryKeepsTemplateSensorsOnce() throws Exception {
		MsgServerDevice template = new MsgServerDevice("slot 17 template");
		template.addDevices(new Vector<Sensor>(java.util.List.of(new Sensor(0x0180BB02L))), 0);
		DeviceMessageDispatcher.msgServerDevicePreset = template;
		try {
			MsgServerDevice device = new MsgServerDevice("slot 17 retry");
			device.sendConfiguration(true);
			device.sendConfiguration(true);
			assertEquals(1, device.getDevicesOnChannel(0).size());
		} finally {
			DeviceMessageDispatcher.msgServerDevicePreset = null;
		}
	}

	/** P18: the base setpoint is held in tenths above 10 degrees. */
	@Test
	public void messageServerChannelPageScalesBaseSetpoint() throws Exception {
		MessageServerDevice device = new MessageServerDevice("slot 18");
		device.setBaseSP(115);
		TabbedSettingsView page = show(device);
		JTextField base = control(page, "baseSetpointField");
		assertEquals("21.5", base.getText());

		base.setText("15.0");
		store();
		assertEquals(50, device.getBaseSP());
	}

	/** P18: an emptied field keeps its stored value when another device is selected, and the rest is stored. */
	@Test
	public void messageServerChannelPageSwitchesDeviceWithEmptyField() throws Exception {
		MessageServerDevice first = new MessageServerDevice("slot 18 first");
		first.setBaseSP(115);
		MessageServerDevice second = new MessageServerDevice("slot 18 second");
		second.setBaseSP(50);
		TabbedSettingsView page = show(first);
		JTextField base = control(page, "baseSetpointField");
		JTextField iGain = control(page, "iGainField");
		onEdt(() -> {
			base.setText("");
			iGain.setText("7");
			AirConfig.showDevice(second, true);
			return null;
		});
		assertEquals(115, first.getBaseSP());
		assertEquals(7, first.getAi());
		assertEquals("15.0", base.getText());
	}

	/** P19: the custom EEP (0x3F) and the temperature offset of the SR65 temperature sensor. */
	@Test
	public void sr65TemperaturePageKeepsCustomEepAndOffset() throws Exception {
		Sr65TempSensor device = new Sr65TempSensor("slot 19");
		device.setEepType(0x3F);
		device.setTempOffset(1.5);
		TabbedSettingsView page = show(device);
		JComboBox<?> eep = control(page, "eepBox");
		JTextField offset = control(page, "tempOffsetField");
		assertEquals(eep.getItemCount() - 1, eep.getSelectedIndex());
		assertEquals("1.5", offset.getText());

		offset.setText("-2.0");
		store();
		assertEquals(0x3F, device.getEepType());
		assertEquals(-2.0, device.getTempOffset(), 0.0);
	}

	/** P19: an emptied offset field keeps the stored offset, and the settings after it are stored. */
	@Test
	public void sr65TemperaturePageStoresWithEmptyOffset() throws Exception {
		Sr65TempSensor device = new Sr65TempSensor("slot 19");
		device.setTempOffset(1.5);
		device.setHeartBeat(0);
		TabbedSettingsView page = show(device);
		JTextField offset = control(page, "tempOffsetField");
		JComboBox<?> heartBeat = control(page, "heartBeatBox");
		offset.setText("");
		heartBeat.setSelectedIndex(2);
		store();
		assertEquals(1.5, device.getTempOffset(), 0.0);
		assertEquals(2, device.getHeartBeat());
	}

	/** P20: temperature and humidity offsets of the SR65 temperature/humidity sensor. */
	@Test
	public void sr65HumidityPageKeepsOffsets() throws Exception {
		Sr65TempHumiditySensor device = new Sr65TempHumiditySensor();
		device.setRhOffset(3.0);
		TabbedSettingsView page = show(device);
		JTextField rh = control(page, "rhOffsetField");
		assertEquals("3.0", rh.getText());

		rh.setText("-4.5");
		store();
		assertEquals(-4.5, device.getRhOffset(), 0.0);
	}

	/** P20: the SR65RH driver row of includes/devices.ini is a temperature/humidity sensor and opens its page. */
	@Test
	public void sr65HumidityDriverRowOpensItsPage() throws Exception {
		Properties ini = new Properties();
		try (FileInputStream in = new FileInputStream("includes/devices.ini")) {
			ini.load(in);
		}
		Object row = onEdt(() -> {
			JList<?> drivers = (JList<?>) DeviceListPanel.getScrollPane().getViewport().getView();
			for (int i = 0; i < drivers.getModel().getSize(); i++) {
				Object o = drivers.getModel().getElementAt(i);
				if (o instanceof SensorInfo && ini.getProperty("SR65RH").equals(((SensorInfo) o).getDescription())) {
					drivers.setSelectedIndex(i);
					return o;
				}
			}
			return null;
		});
		assertTrue(row instanceof Sr65TempHumiditySensor);
		assertEquals(20, AirConfig.getCurrentPageType());
	}

	/** P21: lux offset and heartbeat of the SR65 light sensor. */
	@Test
	public void sr65LightPageKeepsLuxOffset() throws Exception {
		Sr65LiSensor device = new Sr65LiSensor("slot 21");
		device.setLuxOffset(12);
		device.setHeartBeat(2);
		TabbedSettingsView page = show(device);
		JTextField lux = control(page, "luxOffsetField");
		JComboBox<?> heartBeat = control(page, "heartBeatBox");
		assertEquals("12", lux.getText());
		assertEquals(2, heartBeat.getSelectedIndex());

		lux.setText("-30");
		heartBeat.setSelectedIndex(1);
		store();
		assertEquals(-30, device.getLuxOffset());
		assertEquals(1, device.getHeartBeat());
	}

	/** P22: EEP and heartbeat of the SR65 digital input. */
	@Test
	public void sr65DigitalInputPageKeepsEepAndHeartbeat() throws Exception {
		Sr65DiSensor device = new Sr65DiSensor("slot 22");
		device.setEep(1);
		device.setHeartBeat(2);
		TabbedSettingsView page = show(device);
		JComboBox<?> eep = control(page, "eepEnumBox");
		JComboBox<?> heartBeat = control(page, "heartBeatBox");
		assertEquals(1, eep.getSelectedIndex());
		assertEquals(2, heartBeat.getSelectedIndex());

		eep.setSelectedIndex(3);
		heartBeat.setSelectedIndex(0);
		store();
		assertEquals(3, device.getEep());
		assertEquals(0, device.getHeartBeat());
	}

	/** P22: under EEP index 2 each function box shows and stores its own function. */
	@Test
	public void sr65DigitalInputPageKeepsBothFunctions() throws Exception {
		Sr65DiSensor device = new Sr65DiSensor("slot 22 functions");
		device.setEep(2);
		device.setFunction1(1);
		device.setFunction2(3);
		TabbedSettingsView page = show(device);
		JComboBox<?> function1 = control(page, "function1Box");
		JComboBox<?> function2 = control(page, "function2Box");
		assertEquals(1, function1.getSelectedIndex());
		assertEquals(3, function2.getSelectedIndex());

		store();
		assertEquals(1, device.getFunction1());
		assertEquals(3, device.getFunction2());
	}

	/** P22: a telegram in the layout refresh writes (EEP 2, heartbeat 1, functions 1 and 3) decodes to those values. */
	@Test
	public void sr65DigitalInputTelegramGivesBothFunctions() throws Exception {
		Sr65DiSensor device = new Sr65DiSensor(0x0180DD22L, new SensorMessage(new byte[] {2, 6, 0x21, 0x13, 0}));
		assertEquals(2, device.getEep());
		assertEquals(1, device.getHeartBeat());
		assertEquals(1, device.getFunction1());
		assertEquals(3, device.getFunction2());
	}

	/**
	 * P23: controls built under one name and read under another are one control: show calendar
	 * date (115), show occupancy (361) and a scheduler entry's minute and action (760+).
	 */
	@Test
	public void thanosPageLoadsAndStoresJoinedRegisters() throws Exception {
		ThanosDevice device = new ThanosDevice();
		int[] data = device.getRegisterArrayDevice();
		data[112] = 1;
		data[115] = 1;
		data[361] = 1;
		data[760] = 1;
		data[761] = 7;
		data[762] = 30;
		data[763] = 10;
		TabbedSettingsView page = show(device);
		assertTrue(page instanceof ConfigPanel);
		JComboBox<?> date = control(page, "calendarDateCombo");
		JComboBox<?> showOccupancy = control(page, "showOccupancyCombo");
		JComboBox<?>[] minutes = control(page, "minuteCombos");
		JComboBox<?>[] actions = control(page, "actionCombos");
		assertEquals(1, date.getSelectedIndex());
		assertEquals(1, showOccupancy.getSelectedIndex());
		assertEquals(30, minutes[0].getSelectedIndex());
		assertEquals(10, actions[0].getSelectedIndex());

		date.setSelectedIndex(0);
		minutes[0].setSelectedIndex(45);
		store();
		int[] stored = device.getRegisterArrayAC();
		assertEquals(1, stored[112]);
		assertEquals(0, stored[115]);
		assertEquals(1, stored[361]);
		assertEquals(1, stored[760]);
		assertEquals(7, stored[761]);
		assertEquals(45, stored[762]);
		assertEquals(10, stored[763]);
	}

	/** P23: a blank actuator receiver ID (697, 698) clears the field shown for the previous device. */
	@Test
	public void thanosPageClearsBlankActuatorIdOfNextDevice() throws Exception {
		ThanosDevice first = new ThanosDevice();
		first.getRegisterArrayDevice()[697] = 0x0180;
		first.getRegisterArrayDevice()[698] = 0xAB01;
		show(first);
		ThanosDevice second = new ThanosDevice();
		show(second);
		store();
		assertEquals(0xFFFF, second.getRegisterArrayAC()[697]);
		assertEquals(0xFFFF, second.getRegisterArrayAC()[698]);
	}

	/** P23: the short description is read from 835 to 841, where the page stores it, not from the codes at 375. */
	@Test
	public void thanosPageReadsShortDescription() throws Exception {
		ThanosDevice device = new ThanosDevice();
		int[] data = device.getRegisterArrayDevice();
		data[375] = ('C' << 8) | '1';
		data[835] = ('R' << 8) | 'o';
		data[836] = ('o' << 8) | 'm';
		show(device);
		assertEquals("Room", device.getDescription());
	}

	/** P25: the TKO SR06 spinners travel between page and device. */
	@Test
	public void sr06PageKeepsTemperatureWindow() throws Exception {
		TkoSr06Sensor device = new TkoSr06Sensor("slot 25");
		device.setEnoceanTW(4);
		TabbedSettingsView page = show(device);
		JSpinner tw = control(page, "enOceanTwSpinner");
		assertEquals(4, tw.getValue());

		tw.setValue(6);
		store();
		assertEquals(6, device.getEnoceanTW());
	}

	/** P25: an SR06 extended status from a sender listed as another sensor type is handled without an exception. */
	@Test
	public void sr06ExtendedStatusFromAnotherSensorTypeIsHandled() throws Exception {
		long id = 0x0180BB06L;
		new SensorMessage(vld(new byte[] {0x02, 0x03, 0, 0, 0, 0, 0x40, 0, 0}, id), false);
		assertTrue(DeviceMessageDispatcher.findSensor(id) instanceof Sr65TempSensor);
		new SensorMessage(vld(new byte[] {0x02, 0x07, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, id), false);
		assertTrue(DeviceMessageDispatcher.findSensor(id) instanceof Sr65TempSensor);
	}

	/** A VLD radio telegram (type 1) from the sender, as the USB link passes it on. */
	private static TCMPacket vld(byte[] data, long sender) {
		return new TCMPacket(System.currentTimeMillis(), data.length + 5, 1, 0, 1, 0xD2, data.length, 7, 0, data,
				new byte[] {1, -1, -1, -1, -1, 0x4A, 0},
				new byte[] {(byte) (sender >> 24), (byte) (sender >> 16), (byte) (sender >> 8), (byte) sender},
				new byte[] {-1, -1, -1, -1}, 0, 0, 0x4A);
	}

	/** P17: a sensor the thermostat reports on channel 1 (byte 12 counts from 1) is listed under channel 1. */
	@Test
	public void messageServerThermostatListsReadBackSensorOnItsChannel() throws Exception {
		MsgServerDevice device = new MsgServerDevice(0x0180AA18L, null);
		device.setChannelMatrix(0, true);
		byte[] learned = new byte[14];
		learned[12] = 1;
		device.learnFromMessage(new SensorMessage(learned), "A5-02-05", 0x0180BB01L);
		SensorList list = control(show(device), "sensorList");
		assertEquals(1, list.getSensors().size());
		assertEquals(0x0180BB01L, list.getSensors().get(0).getID());
	}
}
