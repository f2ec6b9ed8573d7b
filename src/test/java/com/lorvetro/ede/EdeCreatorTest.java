package com.lorvetro.ede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.bacnet.point.DoublePoint;
import com.lorvetro.beg.configuration.CustomName;
import com.lorvetro.dialog.ProfileLoader;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileDescriptor;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.gui.AirConfig;
import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * D7 and D8: the EDE creators write their CSV files and the Excel file from a gateway's learned
 * sensors, and a BACnet name set for a sensor point reaches the EDE file of the eBox 2.0.
 */
public class EdeCreatorTest {

	private static final long ROCKER = 0x01A2B3C4L;

	@BeforeClass
	public static void startProgram() throws Exception {
		if (AirConfig.getMainFrame() == null) {
			System.setProperty("user.home", Files.createTempDirectory("airconfig-home").toString());
			AirConfig.main(new String[0]);
		}
		for (int i = 0; i < 100 && AirConfig.getLanguage() == null; i++)
			Thread.sleep(100);
	}

	/** The lines of the one file in dir whose name ends with suffix. */
	private static List<String> lines(File dir, String suffix) throws Exception {
		File[] files = dir.listFiles((d, n) -> n.endsWith(suffix));
		assertEquals(suffix, 1, files.length);
		return Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * D7: eBox: Save writes units, object types, state texts and EDE; XLS writes the workbook. A
	 * profile template with an analog double field gives a point with its unit.
	 */
	@Test
	public void eBoxCreatorWritesCsvAndXlsx() throws Exception {
		ProfileDescriptor flowMeter = new ProfileDescriptor("A5-3F-7E", "Test", "Flow meter");
		flowMeter.setDirection(1);
		DoublePoint flow = new DoublePoint(1, 8, 16, ObjectType.analogInput, "Flow rate");
		flow.setMax(100);
		flow.setUnits(new EngineeringUnits(135));
		flowMeter.addField(flow);
		DeviceMessageDispatcher.addProfile(flowMeter);
		EBoxDevice eBox = new EBoxDevice(0x0081A2B3L);
		eBox.addSensor(new Sensor(ROCKER, "F6-02-01"), 0);
		eBox.addSensor(new Sensor(ROCKER + 1, "A5-3F-7E"), 0);
		EdeCreatorFrame frame = new EdeCreatorFrame(eBox);
		File dir = Files.createTempDirectory("ede").toFile();
		try (DialogAnswerer dialogs = new DialogAnswerer()) {
			dialogs.file = new File(dir, "export");
			frame.actionPerformed(new ActionEvent(frame, 0, "xls"));
			dialogs.file = dir;
			frame.actionPerformed(new ActionEvent(frame, 0, "save"));
		} finally {
			frame.dispose();
		}
		assertTrue(lines(dir, "_Units.csv").contains("62;DEGREES CELSIUS"));
		assertTrue(lines(dir, "_ObjTypes.csv").contains("13;Multi-state Input"));
		List<String> ede = lines(dir, "_EDE.csv");
		assertTrue("the device object stays in the EDE file after the Excel export",
				ede.stream().anyMatch(l -> l.split(";").length > 3 && l.split(";")[3].equals("8")));
		assertTrue(ede.stream().anyMatch(l -> l.contains("0x01A2B3C4 Rocker1")));
		assertTrue(ede.stream().anyMatch(l -> l.contains("Flow rate;") && l.contains(";135;")));
		try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(new File(dir, "export.xlsx")))) {
			Sheet sheet = book.getSheetAt(0);
			boolean rocker = false;
			for (int r = 9; r <= sheet.getLastRowNum(); r++)
				rocker |= sheet.getRow(r) != null && sheet.getRow(r).getCell(3) != null
						&& sheet.getRow(r).getCell(3).getStringCellValue().contains("Rocker1");
			assertTrue(rocker);
		}
	}

	/** D7: an eBox input or output without a message template gets no points; the sensors after it still do. */
	@Test
	public void eBoxSensorWithoutTemplateLeavesTheNextSensorsInTheEdeFile() throws Exception {
		ProfileLoader.addBasicProfiles();
		EBoxDevice eBox = new EBoxDevice(0x0081A2B8L);
		eBox.addSensor(new Sensor(ROCKER + 3, "A5-FF-FF"), 0);
		eBox.addSensor(new Sensor(ROCKER, "F6-02-01"), 0);
		eBox.addSensor(new Sensor(1, "A5-FF-FF"), 1);
		eBox.addSensor(new Sensor(2, "A5-10-03"), 1);
		EdeCreatorFrame frame = new EdeCreatorFrame(eBox);
		File dir = Files.createTempDirectory("ede").toFile();
		try (DialogAnswerer dialogs = new DialogAnswerer()) {
			dialogs.file = dir;
			frame.actionPerformed(new ActionEvent(frame, 0, "save"));
		} finally {
			frame.dispose();
		}
		List<String> ede = lines(dir, "_EDE.csv");
		assertTrue(ede.stream().anyMatch(l -> l.contains("0x01A2B3C4 Rocker1")));
		assertTrue(ede.stream().anyMatch(l -> l.contains("Set point")));
	}

	/** D8: a name edited in the BACnet name editor of an eBox 2.0 sensor is stored and exported. */
	@Test
	public void nameSetForASensorPointReachesTheEdeFile() throws Exception {
		EBoxDevice2 eBox = new EBoxDevice2(0x0081A2B4L);
		Sensor rocker = new Sensor(ROCKER, "F6-02-01");
		eBox.addSensor(rocker, 0);
		SingleNameCreator names = new SingleNameCreator(eBox, rocker, false);
		JTable table = DialogAnswerer.find(names.getContentPane(), JTable.class);
		table.getModel().setValueAt("Kitchen_Light", 1, 0);
		names.dispose();
		CustomName stored = (CustomName) table.getModel().getValueAt(1, 2);
		assertEquals("Kitchen_Light", eBox.getCustomName(stored.getEnoceanID(), stored.getMessageID(), stored.getByteID()).getName());

		assertTrue(savedEde2(eBox).stream().anyMatch(l -> l.contains("Kitchen_Light")));
	}

	/** D8: Undo takes a name prefix off every row, also after one name was emptied. */
	@Test
	public void undoTakesThePrefixOffAfterANameWasEmptied() throws Exception {
		EBoxDevice2 eBox = new EBoxDevice2(0x0081A2B7L);
		Sensor rocker = new Sensor(ROCKER, "F6-02-01");
		eBox.addSensor(rocker, 0);
		SingleNameCreator names = new SingleNameCreator(eBox, rocker, false);
		JTable table = DialogAnswerer.find(names.getContentPane(), JTable.class);
		Object second = table.getModel().getValueAt(1, 0);
		Field quickEdit = SingleNameCreator.class.getDeclaredField("quickEditField");
		quickEdit.setAccessible(true);
		((JTextField) quickEdit.get(names)).setText("Hall_");
		try (DialogAnswerer dialogs = new DialogAnswerer()) {
			names.actionPerformed(new ActionEvent(names, 0, "left"));
			table.getModel().setValueAt("", 0, 0);
			names.actionPerformed(new ActionEvent(names, 0, "undo"));
		} finally {
			names.dispose();
		}
		assertEquals(second, table.getModel().getValueAt(1, 0));
	}

	/** D8: an eBox 2.0 input without a message template gets no points; the inputs after it still do. */
	@Test
	public void inputWithoutTemplateLeavesTheNextInputsInTheEdeFile() throws Exception {
		EBoxDevice2 eBox = new EBoxDevice2(0x0081A2B5L);
		eBox.addSensor(new Sensor(ROCKER + 2, "A5-FF-FF"), 0);
		eBox.addSensor(new Sensor(ROCKER, "F6-02-01"), 0);
		assertTrue(savedEde2(eBox).stream().anyMatch(l -> l.contains("0x01A2B3C4 Rocker1")));
	}

	/** D8: an eBox 2.0 output without a message template gets no points; the outputs after it still do. */
	@Test
	public void outputWithoutTemplateLeavesTheNextOutputsInTheEdeFile() throws Exception {
		ProfileLoader.addBasicProfiles();
		EBoxDevice2 eBox = new EBoxDevice2(0x0081A2B6L);
		eBox.addSensor(new Sensor(1, "A5-02-05"), 1);
		eBox.addSensor(new Sensor(2, "A5-10-03"), 1);
		assertTrue(savedEde2(eBox).stream().anyMatch(l -> l.contains("Set point")));
	}

	/** The EDE file lines that the eBox 2.0 creator's Save writes. */
	private static List<String> savedEde2(EBoxDevice2 eBox) throws Exception {
		EdeCreatorFrame2 frame = new EdeCreatorFrame2(eBox);
		File dir = Files.createTempDirectory("ede2").toFile();
		try (DialogAnswerer dialogs = new DialogAnswerer()) {
			dialogs.file = dir;
			frame.actionPerformed(new ActionEvent(frame, 0, "save"));
		} finally {
			frame.dispose();
		}
		return lines(dir, "_EDE.csv");
	}
}
