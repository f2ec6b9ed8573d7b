/*
 * Checks that the connector messenger hands a cBox's configuration and cloud objects to the device
 * registered under the same id. The startup method runs the main program once and waits for it to
 * settle. The message helper builds the bytes that follow command and session, and the test feeds
 * three such messages to a new messenger in a fixed order: configuration (104), one cloud object
 * (105), then 111 with no object. Only after all three does it read the configuration and input
 * objects back from the device.
 */
package com.lorvetro.cbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvetro.cbox.cloudobject.CB_Enumeration;
import com.lorvetro.cbox.cloudobject.CB_pl_Double;
import com.lorvetro.cbox.cloudobject.CB_pl_Enumeration;
import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.cbox.cloudobject.ConfigurationObject;
import com.lorvetro.cbox.comm.CBoxMessenger;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.gui.AirConfig;
import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * D9: a cBox hands its configuration and its cloud objects to the messenger (messages 104, 105,
 * 111), which gives them to the registered device.
 */
public class CBoxMessengerTest {

	/**
	 * The same id goes into the device and at the front of every message, so the two must agree
	 * for the messages to reach this device.
	 */
	private static final long CBOX = 0x05A1B2C3L;

	@BeforeClass
	public static void startProgram() throws Exception {
		// The program is started only if no main frame exists yet, and user.home is pointed at a
		// fresh temporary directory first, so any file the program puts under the user's home
		// lands there.
		if (AirConfig.getMainFrame() == null) {
			System.setProperty("user.home", Files.createTempDirectory("airconfig-home").toString());
			AirConfig.main(new String[0]);
		}
		// Polls at most 100 times at 100 ms, about 10 s, for a language to be set; if none is set
		// in time the wait simply ends and the tests run anyway.
		for (int i = 0; i < 100 && AirConfig.getLanguage() == null; i++)
			Thread.sleep(100);
	}

	/** The rest of a connector message after command and session: the cBox id and an object. */
	private static DataInputStream message(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// writeLong puts the id first as 8 big-endian bytes.
		out.writeLong(CBOX);
		if (object != null) {
			// The ObjectOutputStream writes its own stream header before the object, and the flush
			// pushes its buffered bytes into the array before toByteArray is read.
			ObjectOutputStream objects = new ObjectOutputStream(out);
			objects.writeObject(object);
			objects.flush();
		}
		// With a null object the stream holds only the 8 id bytes, which is the form used for
		// message 111.
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	public void configurationAndCloudObjectsReachTheDevice() throws Exception {
		CBoxDevice cbox = new CBoxDevice(CBOX, 10203);
		DeviceMessageDispatcher.registerDevice(cbox, 1);
		// Registration is checked here so that a failure further down points at the messenger
		// rather than at the lookup.
		assertSame(cbox, DeviceMessageDispatcher.findDevice(CBOX));

		// The last constructor argument is false; the other device tests show such an object
		// counted as an input object, which the size check below relies on.
		CloudObject thing = new CloudObject(0x01A2B3C4L, "thing_1", "A5-02-05", false);
		CB_pl_Double temperature = new CB_pl_Double(1, 1, 16, 8, "Temperature");
		temperature.setMin(0);
		temperature.setMax(40);
		temperature.setUnit(new EngineeringUnits(62));
		// Payloads are read back by index, so the order of these addPayload calls decides which
		// payload is checked at 0 and which at 1.
		thing.addPayload(temperature);
		CB_pl_Enumeration handle = new CB_pl_Enumeration(0, 0, 0, 0, "Handle status");
		handle.addEnumeration(new CB_Enumeration(0, 1, 1, "open"));
		thing.addPayload(handle);
		ConfigurationObject config = new ConfigurationObject();
		config.hostname = "cbox-test";

		// A new messenger has drawn no session yet, so its session is 0.
		CBoxMessenger messenger = new CBoxMessenger();
		messenger.handleCommand(104, 0, message(config));
		messenger.handleCommand(105, 0, message(thing));
		messenger.handleCommand(111, 0, message(null));

		// The received object is checked by name and payload types, not by identity, since it
		// arrived through serialized bytes.
		assertEquals("cbox-test", cbox.getConfiguration().hostname);
		assertEquals(1, cbox.getInputObjects().size());
		CloudObject received = cbox.getInputObjects().get(0);
		assertEquals("thing_1", received.getThingName());
		assertTrue(received.getPayloads().get(0) instanceof CB_pl_Double);
		assertTrue(received.getPayloads().get(1) instanceof CB_pl_Enumeration);
	}
}
