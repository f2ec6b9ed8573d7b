/*
 * Fills the static profile table the way the start screen does for each kind of radio, then checks
 * the profiles, fields, categories and groups it holds. Before each test the table is emptied and
 * the XML groups are loaded, so each add call builds on that empty table. The last test validates
 * a gateway profile file and expects null for a good file and an error text otherwise.
 */
package com.lorvetro.dialog;

import static org.junit.Assert.*;

import com.lorvetro.bacnet.point.FloatPoint;
import com.lorvetro.bacnet.point.Point2;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileDescriptor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The EEP profile table that the start screen fills for the chosen radio. */
public class ProfileLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void emptyTable() throws Exception {
		DialogFixture.initDispatcher();
		// The profile table is static, so without clearing it the profiles of a previous test
		// would satisfy these lookups.
		DeviceMessageDispatcher.getProfiles().clear();
		ProfileLoader.loadProfilesFromXml();
	}

	@Test
	public void basicStartFillsTableAndNewSensorCategories() {
		ProfileLoader.addBasicProfiles();
		ProfileDescriptor p = DeviceMessageDispatcher.findProfileDescriptor("A5-02-05");
		assertEquals("Temperature Sensor", p.getTitle());
		FloatPoint t = (FloatPoint) p.getFields().get(0);
		// The first field of A5-02-05 is a float that starts at bit 16 and has a maximum of 40.
		assertEquals(16, t.getBitoffset());
		assertEquals(40f, t.getMax(), 0f);
		assertTrue(DeviceMessageDispatcher.getCategories(0xA5).contains("A5-20"));
		assertTrue(DeviceMessageDispatcher.getCategories(0xF6).contains("F6-02"));
		// The basic set holds ERP1 profiles only, so the ERP2 profile F6-02-04 must still be
		// missing.
		assertNull("an ERP2-only profile is not offered on an ERP1 radio", DeviceMessageDispatcher.findProfileDescriptor("F6-02-04"));
	}

	@Test
	public void erp2AndBacnetStartsAddTheErp2Profiles() {
		ProfileLoader.addAlternateProfiles();
		assertNotNull(DeviceMessageDispatcher.findProfileDescriptor("F6-02-04"));
		// The table is cleared between the two calls so that the full set is shown to add F6-02-04
		// by itself.
		DeviceMessageDispatcher.getProfiles().clear();
		ProfileLoader.addFullProfiles();
		assertNotNull(DeviceMessageDispatcher.findProfileDescriptor("F6-02-04"));
		assertNotNull(DeviceMessageDispatcher.findProfileDescriptor("A5-02-05"));
	}

	@Test
	public void inputAndOutputFieldsAreNumberedSeparately() {
		ProfileLoader.addFullProfiles();
		Vector<Point2> in = DeviceMessageDispatcher.findMessage("A5-20-01", 0, 1).getFields();
		Vector<Point2> out = DeviceMessageDispatcher.findMessage("A5-20-01", 0, 2).getFields();
		assertEquals(2, DeviceMessageDispatcher.findMessage("A5-20-01", 0, 2).getDirection());
		// Fields are numbered from 0 within each direction. The last input field and the last
		// output field therefore each carry their list size minus 1.
		assertEquals(in.size() - 1, in.get(in.size() - 1).getInstanceId());
		assertEquals(out.size() - 1, out.get(out.size() - 1).getInstanceId());
	}

	@Test
	public void sr65PagesGetTheTemperatureRanges() {
		// No add call runs in this test, so the 25 groups come from loadProfilesFromXml in the
		// setup alone.
		assertEquals(25, DeviceMessageDispatcher.getProfileGroups().size());
		assertEquals("A5-02-01", DeviceMessageDispatcher.getProfileGroups().get(0).getName());
		assertEquals(-40.0, DeviceMessageDispatcher.getProfileGroups().get(0).getMin(), 0.0);
		assertEquals("A5-04-01", DeviceMessageDispatcher.getProfileSubgroups().get(0).getName());
	}

	@Test
	public void gatewayConfigFileIsCheckedBeforeSending() throws Exception {
		File good = tmp.newFile("good.xml");
		try (InputStream in = ProfileLoader.class.getResourceAsStream("/profiles.xml")) {
			Files.copy(in, good.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The profiles.xml shipped as a resource must pass the check with no error text.
		assertNull(ProfileLoader.parseProfileFile(good));

		File bad = tmp.newFile("bad.xml");
		Files.writeString(bad.toPath(), "<Profiles><Profile eep=\"X1\"/><Profile eep=\"A5-02-05\"><Message>"
				+ "<Float id=\"1\" offset=\"120\" size=\"8\" description=\"T\"/></Message></Profile></Profiles>");
		String errors = ProfileLoader.parseProfileFile(bad);
		assertTrue(errors, errors.contains("X1"));
		// The errors must name the unknown EEP "X1" and the field whose offset 120 plus size 8 is
		// reported as "120+8".
		assertTrue(errors, errors.contains("120+8"));

		File broken = tmp.newFile("broken.xml");
		Files.writeString(broken.toPath(), "<Profiles><Profile");
		// An unclosed element still yields an error text, not null.
		assertNotNull(ProfileLoader.parseProfileFile(broken));
	}
}
