/*
 * Checks that each Advanced and Basic page in the dimmer package shows a device's value and writes
 * it back when the next device is selected with the store flag. Most tests go through
 * assertShownAndStored. It builds each named page by reflection, shows one device, changes that
 * device behind the page, switches to a second device, and expects the shown value back in the
 * first. Every page call runs on the event thread through onEdt. clearSelection ends each run so
 * the next page starts without a device. The remaining tests probe single cases: empty text fields
 * that keep the old value, combined channels, unit switching, enabled buttons, label layout and
 * the C-Box route through AirConfig.
 */
package com.lorvetro.gui.dimmer;

import static com.lorvetro.gui.dimmer.PageTestSupport.find;
import static com.lorvetro.gui.dimmer.PageTestSupport.onEdt;
import static com.lorvetro.gui.sensor.PageHarness.control;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.cbox.cloudobject.ConfigurationObject;
import com.lorvetro.device.relay.Bap3Device;
import com.lorvetro.device.relay.BapDevice;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.device.relay.CctNode;
import com.lorvetro.device.relay.Collector;
import com.lorvetro.device.relay.DeviceNode;
import com.lorvetro.device.relay.Dimmer;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.device.relay.Mcb144Relay;
import com.lorvetro.device.relay.MesRelay;
import com.lorvetro.device.relay.MotionSensor;
import com.lorvetro.device.relay.Mtb1Thermostat;
import com.lorvetro.device.relay.MultiPurposeDimmer;
import com.lorvetro.device.relay.OutdoorNode;
import com.lorvetro.device.relay.RoomSensor;
import com.lorvetro.device.relay.RpwSensor;
import com.lorvetro.device.relay.Rsb10Sensor;
import com.lorvetro.device.relay.Rts3Sensor;
import com.lorvetro.device.relay.Ts1Device;
import com.lorvetro.device.relay.VuiController;
import com.lorvetro.device.relay.XLaterDevice;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.TabbedSettingsView;

import java.lang.reflect.Field;
import java.util.function.BiConsumer;
import java.util.function.DoubleConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * P2-P13, P26-P28, P30-P33, P36-P38: the Advanced and the Basic page of each slot open for a device
 * of the slot with that device's value, and store the shown value back into it when the next device
 * is selected (as AirConfig.showDevice drives the page).
 */
public class DimmerPagesTest {

	/**
	 * Starts the program once for the class through PageTestSupport.
	 */
	@BeforeClass
	public static void start() throws Exception {
		PageTestSupport.startProgram();
	}

	/**
	 * device supplies fresh devices, and set and get write and read one property. shown is the
	 * value the page must display and store. edited is written to the device behind the page, so
	 * it wins only if the page fails to store. Each name in pages is the simple name of a page
	 * class in com.lorvetro.gui.dimmer with a public no-argument constructor.
	 */
	private static <D, T> void assertShownAndStored(Supplier<D> device, BiConsumer<D, T> set, Function<D, T> get, T shown,
			T edited, String... pages) throws Exception {
		for (String name : pages) {
			// Two devices per page: dev is the one shown and checked, and next is only the target
			// of the switch that triggers the store.
			D dev = device.get();
			D next = device.get();
			// shown is set before the page is built and reads the device, so the page displays it.
			set.accept(dev, shown);
			// A misspelt page name fails here with ClassNotFoundException. A page without a public
			// no-argument constructor fails with NoSuchMethodException.
			TabbedSettingsView page = onEdt(() -> (TabbedSettingsView) Class.forName("com.lorvetro.gui.dimmer." + name)
					.getConstructor().newInstance());
			onEdt(() -> {
				page.setDevice(dev, false);
				page.setDeviceVisible(true);
				return null;
			});
			// the device changes behind the page; selecting the next device stores what the page shows
			set.accept(dev, edited);
			// Hiding the page and passing true to setDevice is the sequence after which shown must
			// be back in dev.
			onEdt(() -> {
				page.setDeviceVisible(false);
				page.setDevice(next, true);
				return null;
			});
			// The page name is the assertion message, so a failure names the page that lost the
			// value.
			assertEquals(name, shown, get.apply(dev));
			// as AirConfig.reloadPages does before it builds the next set of pages
			onEdt(() -> {
				page.clearSelection();
				return null;
			});
		}
	}

	@Test
	public void p2Relay() throws Exception {
		// Timer value 5 is shown and 3 written behind the page. The second call does the same for
		// a boolean, true over false.
		assertShownAndStored(() -> new MesRelay("t"), MesRelay::setOnTimerSwitch1, MesRelay::getOnTimerSwitch1, 5, 3, "RelayPane", "RelayPane2");
		// channel 2 switched on by a rocker after occupancy
		assertShownAndStored(() -> new MesRelay("t"), MesRelay::setMotionONRockerON2, MesRelay::getMotionONRockerON2, true, false, "RelayPane", "RelayPane2");
	}

	@Test
	public void p3Mcb144() throws Exception {
		assertShownAndStored(() -> new Mcb144Relay("t"), Mcb144Relay::setSensorType, Mcb144Relay::getSensorType, 12, 3, "Mcb144Pane", "BasicPane");
	}

	@Test
	public void p4OccupancySensor() throws Exception {
		// The no-argument constructor serves as the supplier. 0x14 is 20.
		assertShownAndStored(MotionSensor::new, MotionSensor::setCycleOCC, MotionSensor::getCycleOCC, 0x14, 2, "OccSensorPane", "OccupancySensorPane");
	}

	@Test
	public void p5ThreeChannelSensor() throws Exception {
		assertShownAndStored(() -> new Rts3Sensor("t"), Rts3Sensor::setHbCycle, Rts3Sensor::getHbCycle, 15, 3, "ChannelSensorPane", "ThreeChannelSensorPane");
	}

	@Test
	public void p6TenChannelSensor() throws Exception {
		assertShownAndStored(() -> new Rsb10Sensor("t"), Rsb10Sensor::setHbCycle, Rsb10Sensor::getHbCycle, 15, 3, "TenChannelSensorPane", "DefaultTenChannelSensorPane");
	}

	@Test
	public void p6EmptyHbCycleKeepsTheCycleAndStoresTheRanges() throws Exception {
		// Checks two things in one switch: an empty hbCycle field keeps the sensor's 15, and the
		// other fields are still stored.
		Rsb10Sensor sensor = new Rsb10Sensor("t");
		sensor.setHbCycle(15);
		TenChannelSensorPane page = onEdt(TenChannelSensorPane::new);
		onEdt(() -> {
			page.setDevice(sensor, false);
			((JTextField) control(page, "hbCycleField")).setText("");
			// the sensor's range changes behind the page; the shown range 0 is stored back
			sensor.setRangeEnum(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 });
			// The next sensor is shown with the store flag while the field is still empty.
			page.setDevice(new Rsb10Sensor("t"), true);
			page.clearSelection();
			return null;
		});
		// The empty field leaves 15 in place instead of clearing or zeroing it.
		assertEquals(15, sensor.getHbCycle());
		assertEquals(0, sensor.getRangeEnum()[9]);
	}

	/** A dimmer of type 0; a new one takes its type (key 1) from the key set in the settings. */
	private static MultiPurposeDimmer multiPurposeDimmer() {
		// Fixes type 0, so a new dimmer does not take its type from the key set in the settings.
		MultiPurposeDimmer dimmer = new MultiPurposeDimmer("t");
		dimmer.setSensorType(0);
		return dimmer;
	}

	@Test
	public void p7MultiPurposeDimmer() throws Exception {
		// The lambdas adapt the channel-indexed setters and getters to the helper's two-argument
		// form, always for channel 0.
		assertShownAndStored(DimmerPagesTest::multiPurposeDimmer, (d, v) -> d.setOccAutoOn(0, v), d -> d.getOccAutoOn()[0], true, false, "MpDimmerPane", "DimmerDetailPane");
		// the Basic page's "Table" preset is read back from a table mode other than 0
		assertShownAndStored(DimmerPagesTest::multiPurposeDimmer, (d, v) -> d.setTableMode(0, v), d -> d.getTableModes(0)[0], 1, 0, "DimmerDetailPane");
	}

	@Test
	public void p7BasicPowerLossInModes2To4() throws Exception {
		// modes 2 (own on value), 3 (scene) and 4 (table) show the dimmer's power-loss value, as they store it
		assertShownAndStored(() -> { MultiPurposeDimmer d = multiPurposeDimmer(); d.setDLightOn(0, 50); return d; }, (d, v) -> d.setDPowerFail(0, v), d -> d.getDPowerFail()[0], 2, 0, "DimmerDetailPane");
		// Mode 3 is reached by setting scene 0 on the dimmer before the page reads it.
		assertShownAndStored(() -> { MultiPurposeDimmer d = multiPurposeDimmer(); d.setScene(0, true); return d; }, (d, v) -> d.setDPowerFail(0, v), d -> d.getDPowerFail()[0], 2, 0, "DimmerDetailPane");
		// Table mode 1 puts the dimmer in mode 4, the last of the three power-loss cases.
		assertShownAndStored(() -> { MultiPurposeDimmer d = multiPurposeDimmer(); d.setTableMode(0, 1); return d; }, (d, v) -> d.setDPowerFail(0, v), d -> d.getDPowerFail()[0], 2, 0, "DimmerDetailPane");
	}

	@Test
	public void p8RoomSensor() throws Exception {
		assertShownAndStored(RoomSensor::new, RoomSensor::setSpMin, RoomSensor::getSpMin, 17, 12, "RopPane", "RopPaneDefault");
	}

	@Test
	public void p9Dimmer() throws Exception {
		assertShownAndStored(() -> new Dimmer("t"), Dimmer::setOffTimer, Dimmer::getOffTimer, 10, 3, "DimmerPane", "DimmerPanel");
		// Scenes 1, 3 and 4 are pinned at 25, 0 and 100 on every call, so only scene 2 differs
		// between the shown 50 and the edited 75.
		assertShownAndStored(() -> new Dimmer("t"), (d, v) -> {
			d.setScene1Value(25);
			d.setScene2Value(v);
			d.setScene3Value(0);
			d.setScene4Value(100);
		}, Dimmer::getScene2Value, 50, 75, "DimmerPane", "DimmerPanel");
		// "enabled", index 1 of the occupancy-on combo, is the auto-on flag set
		assertShownAndStored(() -> new Dimmer("t"), Dimmer::setMtnAutoOn, Dimmer::isMtnAutoOn, true, false, "DimmerPane", "DimmerPanel");
	}

	@Test
	public void p2p9ControlButtonsEnabledForDeviceWithId() throws Exception {
		// Each row holds a page class name followed by the language keys of its control buttons.
		// The keys are turned into button texts through AirConfig.getLanguage.
		String[][] pages = { { "DimmerPane", "MES_DimmerPane.btn_ON", "MES_DimmerPane.btn_OFF", "MES_DimmerPane.btn_DIMM", "MES_DimmerPane.btn_IDENT" },
				{ "RelayPane", "MES_RelayPane.btn_on", "MES_RelayPane.btn_off", "MES_RelayPane.btn_Ident" } };
		// Both devices carry an id and null as their second argument. devices[p] goes with
		// pages[p].
		Object[] devices = { new Dimmer(0xFF800001L, null), new MesRelay(0xFF800002L, null) };
		for (int p = 0; p < pages.length; p++) {
			String[] keys = pages[p];
			Object device = devices[p];
			// keys and device are copied into loop locals so the lambdas can capture them.
			TabbedSettingsView page = onEdt(() -> (TabbedSettingsView) Class.forName("com.lorvetro.gui.dimmer." + keys[0])
					.getConstructor().newInstance());
			onEdt(() -> {
				page.setDevice(device, false);
				return null;
			});
			// Each key's button is found by its text inside the tabbed pane and must be enabled
			// for a device with an id.
			for (int i = 1; i < keys.length; i++)
				assertTrue(keys[i], find(page.getTabbedPane(), AbstractButton.class, AirConfig.getLanguage().getProperty(keys[i])).isEnabled());
			onEdt(() -> {
				page.clearSelection();
				return null;
			});
		}
	}

	@Test
	public void p10Thermostat() throws Exception {
		// Setpoint 62 is shown and 66 is written behind the page, on both thermostat pages.
		assertShownAndStored(() -> new Ts1Device("t"), Ts1Device::setSpMin, Ts1Device::getSpMin, 62, 66, "ThermostatPane", "ThermostatPane2");
	}

	@Test
	public void p11AccessPoint() throws Exception {
		assertShownAndStored(() -> new BapDevice("t"), BapDevice::setServerIP, BapDevice::getServerIP, "10.0.0.9", "1.2.3.4", "BapConfigPanel", "SimpleChannelPane");
	}

	@Test
	public void p12Translator() throws Exception {
		assertShownAndStored(() -> new XLaterDevice("t"), XLaterDevice::setHostName, XLaterDevice::getHostName, "xl-hall", "other", "DeviceSettingsPanel", "FirmwarePane");
	}

	@Test
	public void p13BegGateway() throws Exception {
		assertShownAndStored(() -> new EBoxDevice("t"), EBoxDevice::setHostName, EBoxDevice::getHostName, "beg-hall", "other", "BegPane", "LaterFirmwarePane");
	}

	@Test
	public void p26DaliNode() throws Exception {
		assertShownAndStored(() -> new DeviceNode("t"), DeviceNode::setSensorType, DeviceNode::getSensorType, 12, 3, "NodePane", "DefaultPanel");
	}

	@Test
	public void p27Collector() throws Exception {
		assertShownAndStored(() -> new Collector("t"), Collector::setHostName, Collector::getHostName, "col-hall", "other", "CollectorPane2", "CollectorSettingsPane");
	}

	@Test
	public void p27EmptyPortKeepsThePortAndStoresTheRest() throws Exception {
		// Port 8080 must survive an empty port field, while the SSID typed in the same pass is
		// still stored.
		Collector collector = new Collector("t");
		collector.setServerCPort(8080);
		CollectorPane2 page = onEdt(CollectorPane2::new);
		onEdt(() -> {
			page.setDevice(collector, false);
			((JTextField) control(page, "serverCportField")).setText("");
			// ssidField is reached directly, as a field visible in this package.
			page.ssidField.setText("site-wlan");
			page.setDevice(new Collector("t"), true);
			page.clearSelection();
			return null;
		});
		// An empty port field keeps the stored port rather than writing zero or failing the store.
		assertEquals(8080, collector.getServerCPort());
		assertEquals("site-wlan", collector.getSsid());
	}

	@Test
	public void p28Mtb1Thermostat() throws Exception {
		// Timer 12 is shown and 4 written behind the page. The next call checks the ECO high-fan
		// flag with false shown over a true default.
		assertShownAndStored(() -> new Mtb1Thermostat("t"), Mtb1Thermostat::setCheckOutTimer, Mtb1Thermostat::getCheckOutTimer, 12, 4, "Mtb1SettingsPane", "SettingsPane");
		// the ECO high-fan flag is shown and stored apart from the heating one (both default to on)
		assertShownAndStored(() -> new Mtb1Thermostat("t"), Mtb1Thermostat::setHighFanAllowedEco, Mtb1Thermostat::getHighFanAllowedEco, false, true, "Mtb1SettingsPane", "SettingsPane");
		// the heating and the cooling differential each keep their own value
		assertShownAndStored(() -> new Mtb1Thermostat("t"), (d, v) -> {
			// Only the heating differential follows v. Cooling is set to 2 every time, so a page
			// that swapped the two would return 2 for heating instead of 5.
			d.setHeatDifferential(v);
			d.setCoolDifferential(2);
		}, Mtb1Thermostat::getHeatDifferential, 5, 1, "Mtb1SettingsPane");
	}

	@Test
	public void p28NightOverrideNoonKept() throws Exception {
		// in US mode (the program's) a stored 12 is shown as 12 pm and stored back as 12, not as midnight
		assertShownAndStored(() -> new Mtb1Thermostat("t"), Mtb1Thermostat::setNightTimeStartHour, Mtb1Thermostat::getNightTimeStartHour, 12, 3, "Mtb1SettingsPane");
		assertShownAndStored(() -> new Mtb1Thermostat("t"), Mtb1Thermostat::setNightTimeEndHour, Mtb1Thermostat::getNightTimeEndHour, 12, 3, "Mtb1SettingsPane");
		// outside US mode (setpoints in degrees Celsius) the 24-hour 12 is shown and stored as is
		boolean us = AirConfig.usLanguage;
		// usLanguage is a static flag shared by all pages. The saved value is restored in finally
		// so later tests see the same mode even if an assertion fails.
		AirConfig.usLanguage = false;
		try {
			// Sets all 14 listed setpoints to 20, a value in the Celsius range the comment above
			// names, before the page reads the thermostat.
			Supplier<Mtb1Thermostat> celsius = () -> {
				Mtb1Thermostat t = new Mtb1Thermostat("t");
				for (DoubleConsumer set : new DoubleConsumer[] { t::setSpLimitMin, t::setSpLimitMax, t::setSpComfort, t::setSpFreezeProt,
						t::setSpECOHeatingLimit, t::setSpECOCoolingLimit, t::setSpUnOccHeatingLimit, t::setSpUnOccCoolingLimit,
						t::setSpWindowOpenHeatingLimit, t::setSpWindowOpenCoolingLimit, t::setSpSupplyAirHeating, t::setSpSupplyAirCooling,
						t::setPipeSensorHeatActTemp, t::setPipeSensorCoolActTemp })
					set.accept(20);
				return t;
			};
			// The same noon check as above, now with the flag off and the Celsius thermostat.
			assertShownAndStored(celsius, Mtb1Thermostat::setNightTimeStartHour, Mtb1Thermostat::getNightTimeStartHour, 12, 3, "Mtb1SettingsPane");
			assertShownAndStored(celsius, Mtb1Thermostat::setNightTimeEndHour, Mtb1Thermostat::getNightTimeEndHour, 12, 3, "Mtb1SettingsPane");
		} finally {
			AirConfig.usLanguage = us;
		}
	}

	@Test
	public void p28EachFirmwareKeyLabelStandsOverItsField() throws Exception {
		Mtb1SettingsPane page = onEdt(Mtb1SettingsPane::new);
		// For keys 1 to 3, each label must share the x coordinate of its field.
		for (int k = 1; k <= 3; k++)
			assertEquals(((JComponent) control(page, "firmwareKey" + k + "Field")).getX(), ((JComponent) control(page, "firmwareKeyLabel" + k)).getX());
	}

	@Test
	public void p28EmptyFirmwareKeyKeepsItsValueAndStoresTheOthers() throws Exception {
		// Sensor type 12 must survive an empty key 1 field, while "7" in key 2 is expected to be
		// stored as channel 7.
		Mtb1Thermostat thermostat = new Mtb1Thermostat("t");
		thermostat.setSensorType(12);
		Mtb1SettingsPane page = onEdt(Mtb1SettingsPane::new);
		onEdt(() -> {
			page.setDevice(thermostat, false);
			((JTextField) control(page, "firmwareKey1Field")).setText("");
			((JTextField) control(page, "firmwareKey2Field")).setText("7");
			// The switch with the store flag runs while key 1 is still empty.
			page.setDevice(new Mtb1Thermostat("t"), true);
			page.clearSelection();
			return null;
		});
		assertEquals(12, thermostat.getSensorType());
		assertEquals(7, thermostat.getChannel());
	}

	@Test
	public void p30RpwSensor() throws Exception {
		assertShownAndStored(() -> new RpwSensor("t"), RpwSensor::setRhOffset, RpwSensor::getRhOffset, 4, 1, "RpwPane", "RpwPaneView");
	}

	@Test
	public void p31CBox() throws Exception {
		// The C-Box settings live in a ConfigurationObject whose fields are set and read directly.
		assertShownAndStored(() -> new CBoxDevice("t"), (d, v) -> d.getConfiguration().hostname = v, d -> d.getConfiguration().hostname,
				"cbox-hall", "other", "CboxConfigPane", "LaterCollectorPane");
		// the cloud type and the account id are shown as stored, so a send keeps them
		assertShownAndStored(() -> new CBoxDevice("t"), (d, v) -> d.getConfiguration().awsEnabled = v, d -> d.getConfiguration().awsEnabled,
				false, true, "CboxConfigPane", "LaterCollectorPane");
		// The account id is a plain String here, so a value with leading digits only is compared
		// as text.
		assertShownAndStored(() -> new CBoxDevice("t"), (d, v) -> d.getConfiguration().account_id = v, d -> d.getConfiguration().account_id,
				"123456789012", "other", "CboxConfigPane", "LaterCollectorPane");
	}

	@Test
	public void p31CBoxPageStoredOnClearAndLoadedOnRefresh() throws Exception {
		// This test goes through the program's own AirConfig.showDevice and storePage rather than
		// a page built by hand.
		CBoxDevice box = new CBoxDevice("t");
		box.getConfiguration().hostname = "cbox-hall";
		onEdt(() -> {
			AirConfig.showDevice(box, false);
			return null;
		});
		try {
			// a device-list command first stores what the page shows (AirConfig.storePage)
			box.getConfiguration().hostname = "other";
			onEdt(() -> {
				AirConfig.storePage();
				return null;
			});
			// storePage wrote the page's "cbox-hall" over the "other" set behind the page.
			assertEquals("cbox-hall", box.getConfiguration().hostname);
			// a configuration read over UDP is loaded into the page (AirConfig.refreshPage), not overwritten
			ConfigurationObject read = new ConfigurationObject();
			// A new configuration object replaces the one the page was shown with. The storePage
			// that follows must leave its "cbox-read" in place.
			read.hostname = "cbox-read";
			onEdt(() -> {
				box.setConfiguration(read);
				AirConfig.storePage();
				return null;
			});
			assertEquals("cbox-read", box.getConfiguration().hostname);
		} finally {
			onEdt(() -> {
				// Showing null clears the shown device so later tests do not inherit this C-Box.
				AirConfig.showDevice(null, false);
				return null;
			});
		}
	}

	@Test
	public void p32CctNode() throws Exception {
		assertShownAndStored(() -> new CctNode("t"), CctNode::setLightOnValue, CctNode::getLightOnValue, 150, 10, "CctNodePane", "CollectorPane");
		// The scene 3 CCT value is checked on CctNodePane only.
		assertShownAndStored(() -> new CctNode("t"), CctNode::setScene3CctValue, CctNode::getScene3CctValue, 4000, 2500, "CctNodePane");
	}

	@Test
	public void p33MeshGateway() throws Exception {
		assertShownAndStored(() -> new Bap3Device("t"), Bap3Device::setHostName, Bap3Device::getHostName, "ap3-hall", "other", "EgaugeConfigPane", "ExtendedChannelPane");
	}

	@Test
	public void p36OutdoorNode() throws Exception {
		assertShownAndStored(() -> new OutdoorNode("t"), OutdoorNode::setSensorType, OutdoorNode::getSensorType, 12, 3, "OutNodePane", "SensorPaneVariant");
	}

	@Test
	public void p37Erp2Gateway() throws Exception {
		assertShownAndStored(() -> new EBoxDevice2("t"), EBoxDevice2::setHostName, EBoxDevice2::getHostName, "ebox-hall", "other", "EBoxPane", "LaterBasicPane");
	}

	@Test
	public void p38VuiController() throws Exception {
		assertShownAndStored(() -> new VuiController("t"), VuiController::setLocation, VuiController::getLocation, "hall", "other", "FallbackPane");
	}

	@Test
	public void p38VuiIdentSendsADuration() throws Exception {
		VuiController vui = new VuiController("t");
		FallbackPane page = onEdt(FallbackPane::new);
		onEdt(() -> {
			page.setDevice(vui, false);
			// The ident button is found by its language text and clicked while the controller is
			// shown.
			find(page.getTabbedPane(), AbstractButton.class, AirConfig.getLanguage().getProperty("MES_NodePane.genericPane.controlPane.btn_ident.Title")).doClick();
			page.clearSelection();
			return null;
		});
		// the seconds VuiController puts into the identify frame, as the MTB1 page's default of 3
		Field identSeconds = VuiController.class.getDeclaredField("identSeconds");
		identSeconds.setAccessible(true);
		assertEquals(3, identSeconds.getInt(vui));
	}

	@Test
	public void p13p31CpuSpeedOfLastGovernorEntryStored() throws Exception {
		// speed 5 shows the last governor entry with frequency entry 0, and is stored as shown
		assertShownAndStored(() -> new EBoxDevice("t"), EBoxDevice::setCpuSpeed, EBoxDevice::getCpuSpeed, 5, 1, "BegPane");
		// The same speed 5 case for the C-Box, whose CPU speed sits in its configuration object.
		assertShownAndStored(() -> new CBoxDevice("t"), (d, v) -> d.getConfiguration().cpuSpeed = v, d -> d.getConfiguration().cpuSpeed, 5, 1, "CboxConfigPane");
	}

	@Test
	public void p7BasicPageShownAgainAfterUnsupportedType() throws Exception {
		// Type 3 is the unsupported type here. Showing this dimmer first and a type-0 one second
		// must put applicationPanel back inside the tabbed pane.
		MultiPurposeDimmer unsupported = multiPurposeDimmer();
		unsupported.setSensorType(3);
		DimmerDetailPane page = onEdt(DimmerDetailPane::new);
		onEdt(() -> {
			page.setDevice(unsupported, false);
			page.setDevice(multiPurposeDimmer(), false);
			return null;
		});
		assertTrue(SwingUtilities.isDescendingFrom(page.applicationPanel, page.getTabbedPane()));
		onEdt(() -> {
			page.clearSelection();
			return null;
		});
	}

	@Test
	public void p5CombinedChannelsStoreChannelOne() throws Exception {
		Rts3Sensor sensor = new Rts3Sensor("t");
		// All three channels hold the same range, 10 to 90, which is the case where combine is
		// ticked.
		sensor.setFromRange(new int[] { 10, 10, 10 });
		sensor.setToRange(new int[] { 90, 90, 90 });
		ChannelSensorPane page = onEdt(ChannelSensorPane::new);
		onEdt(() -> {
			page.setDevice(sensor, false);
			// combine is ticked for equal channels; channel 1 is edited and the next sensor selected
			((JTextField) control(page, "channel1FromField")).setText("20");
			page.setDevice(new Rts3Sensor("t"), true);
			page.clearSelection();
			return null;
		});
		// With combine ticked, 20 typed into channel 1 is expected in all three from values.
		assertArrayEquals(new int[] { 20, 20, 20 }, sensor.getFromRange());
	}

	@Test
	public void p3Mcb144Channel12OffsetKept() throws Exception {
		assertShownAndStored(() -> new Mcb144Relay("t"), (d, v) -> {
			// Channel 0's offset stays at 0.5. Only channel 1 differs between the shown 1.0 and
			// the edited 0.0.
			d.setAnalogOffset(0, 0.5);
			d.setAnalogOffset(1, v);
		}, d -> d.getAnalogOffsets()[1], 1.0, 0.0, "Mcb144Pane");
	}

	@Test
	public void p3EmptyKeyKeepsTheKeyAndStoresTheRest() throws Exception {
		// Sensor type 12 must survive an empty key 1 field, while the channel 1 offset spinner's
		// 1.5 is expected in getTempOffsets()[0].
		Mcb144Relay relay = new Mcb144Relay("t");
		relay.setSensorType(12);
		Mcb144Pane page = onEdt(Mcb144Pane::new);
		onEdt(() -> {
			page.setDevice(relay, false);
			((JTextField) control(page, "keyField1")).setText("");
			((JSpinner) control(page, "channel1Offset")).setValue(1.5);
			page.setDevice(new Mcb144Relay("t"), true);
			page.clearSelection();
			return null;
		});
		assertEquals(12, relay.getSensorType());
		assertEquals(1.5, relay.getTempOffsets()[0], 0.0);
	}

	@Test
	public void p7KeyOneIsTheSensorType() throws Exception {
		// Sensor type 2 is shown on MpDimmerPane and must come back over the edited 0.
		assertShownAndStored(DimmerPagesTest::multiPurposeDimmer, MultiPurposeDimmer::setSensorType, MultiPurposeDimmer::getSensorType, 2, 0, "MpDimmerPane");
	}

	@Test
	public void p36DisableLogicKept() throws Exception {
		// The schedule-0 disable flag, false shown over true, must be stored back by OutNodePane.
		assertShownAndStored(() -> new OutdoorNode("t"), (d, v) -> d.setDisableLogicOnSchedule(0, v), d -> d.getDisableLogicOnSchedule()[0], false, true, "OutNodePane");
	}

	@Test
	public void p10FanDisplayKept() throws Exception {
		// bit 0 of the fan display mask is "Fan auto" and bit 1 "Fan off" on both pages
		assertShownAndStored(() -> new Ts1Device("t"), Ts1Device::setShowFanStages, Ts1Device::getShowFanStages, 1, 31, "ThermostatPane", "ThermostatPane2");
	}

	@Test
	public void p10UnitSwitchRoundsSetpointsToTheNearestDegree() throws Exception {
		Ts1Device thermostat = new Ts1Device("t");
		thermostat.setSpMin(72);
		ThermostatPane page = onEdt(ThermostatPane::new);
		onEdt(() -> {
			page.setDevice(thermostat, false);
			// 72°F is 22.2°C; back in Fahrenheit 22°C is 71.6°F
			page.unitsBox.setSelectedIndex(1);
			assertEquals(22, page.stdHeatLow.getValue());
			// Switching back gives 71.6°F, which rounds to the stored 72 rather than truncating to
			// 71.
			page.unitsBox.setSelectedIndex(0);
			page.setDevice(new Ts1Device("t"), true);
			page.clearSelection();
			return null;
		});
		assertEquals(72, thermostat.getSpMin());
	}

	@Test
	public void p10UserOverrideKept() throws Exception {
		// The user override flag, true shown over false, must be stored by both thermostat pages.
		assertShownAndStored(() -> new Ts1Device("t"), Ts1Device::setUserOverride, Ts1Device::isUserOverride, true, false, "ThermostatPane", "ThermostatPane2");
	}
}
