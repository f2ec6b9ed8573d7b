/*
 * Drives the export, save and load jobs of the menus end to end. Each job opens a modal file
 * chooser. The test therefore calls SwingProbe.approveNextChooser first, which starts a daemon
 * thread that waits up to 20 seconds for a showing chooser and approves the given file on the
 * event thread. Message boxes and overwrite questions are answered the same way by polling
 * threads. The dispatcher's sensor and device lists are static and shared by all tests, and
 * DialogFixture builds them once.
 */
package com.lorvetro.dialog;

import static org.junit.Assert.*;

import com.lorvetro.backup.SensorInfo;
import com.lorvetro.cbox.cloudobject.CB_Enumeration;
import com.lorvetro.cbox.cloudobject.CB_pl_Binary;
import com.lorvetro.cbox.cloudobject.CB_pl_Double;
import com.lorvetro.cbox.cloudobject.CB_pl_Enumeration;
import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.device.relay.Dimmer;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.MotionSensor;
import com.lorvetro.gui.AirConfig;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file jobs of the File and sensor/device list menus; each opens a file chooser, which the
 * test answers.
 */
public class FileJobsTest {
	/**
	 * Every chosen file or folder lies under this folder, which JUnit deletes after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Needed before any job, because the jobs read the language table and the dispatcher that the
	 * fixture sets up.
	 */
	@Before
	public void dispatcher() throws Exception {
		DialogFixture.initDispatcher();
	}

	/** M1: File > Export writes the sensor names into the chosen folder. */
	@Test
	public void exportSensorInfoWritesTheNamesIntoTheChosenFolder() throws Exception {
		SensorInfo info = new SensorInfo(0x0180A1B2L, "A5-02-05", "Office", null);
		DeviceMessageDispatcher.addDevice(info);
		File folder = tmp.newFolder("export");
		SwingProbe.approveNextChooser(folder);
		// The export must return true, and the folder must then hold exactly the one file it
		// wrote.
		assertTrue(XmlExport.exportSensorInfo());
		File[] written = folder.listFiles();
		assertEquals(1, written.length);
		String xml = Files.readString(written[0].toPath());
		// The ID is concatenated as a long, so it appears in decimal: 0x0180A1B2 is written as
		// 25207218.
		assertTrue(xml, xml.contains("<EnOceanID>" + 0x0180A1B2L + "</EnOceanID>"));
		assertTrue(xml, xml.contains("<ShortDescription>Office</ShortDescription>"));
	}

	/** M2: File > Export XLS writes one row per sensor. */
	@Test
	public void exportXlsWritesOneRowPerSensor() throws Exception {
		Vector<Object> rows = new Vector<Object>();
		rows.add(new Sensor(4711L, 0, "Window", "", 0, 0xA5, "A5-02-05"));
		File target = new File(tmp.getRoot(), "sensors");
		SwingProbe.approveNextChooser(target);
		assertTrue(ExcelExporter.exportDevices(rows));
		// The exporter appends ".xlsx" to the chosen name "sensors".
		try (Workbook wb = WorkbookFactory.create(new FileInputStream(new File(target.getPath() + ".xlsx")))) {
			Sheet sheet = wb.getSheetAt(0);
			// Cell 0 holds the EEP, a comma, the decimal ID and a trailing '#'. Cell 4 holds the
			// short description.
			assertEquals("A5-02-05,4711#", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Window", sheet.getRow(0).getCell(4).getStringCellValue());
		}
	}

	/** M2: Export XLS writes the devices shown in the device list for Shown and every known device for All. */
	@Test
	public void exportXlsShownAndAllTakeTheirDevices() throws Exception {
		Dimmer dimmer = new Dimmer(0x0180DD21L, null);
		MotionSensor motion = new MotionSensor(0x0180DD22L);
		DeviceMessageDispatcher.registerDevice(dimmer, 1);
		DeviceMessageDispatcher.registerDevice(motion, 1);
		// The device list is loaded for the dimmer's type. The assertions below require the motion
		// sensor to appear only under All, so it must not be in this shown list.
		AirConfig.loadDevices(dimmer.getDeviceType());
		ExportXlsDialog dialog = new ExportXlsDialog();
		for (String choice : new String[] {"Shown", "All"}) {
			// The radio whose text is the translated Shown or All label is selected, and the other
			// is cleared.
			for (JRadioButton radio : SwingProbe.all(dialog.getContentPane(), JRadioButton.class))
				radio.setSelected(radio.getText().equals(AirConfig.getLanguage().getProperty("RemoteConfigTool.Menu.File.ExportXLS.Dialog." + choice)));
			File target = new File(tmp.getRoot(), choice);
			SwingProbe.approveNextChooser(target);
			// OK is clicked later on the event thread. This keeps the test thread free to find and
			// close the confirmation box while the chooser thread waits for its chooser.
			SwingUtilities.invokeLater(() -> SwingProbe.button(dialog.getContentPane(), "OK").doClick());
			// The export confirms with a message box, which is closed once it shows.
			for (int i = 0; i < 400 && Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && !SwingProbe.all(w, JOptionPane.class).isEmpty()); i++)
				Thread.sleep(50);
			// Disposes the box on the event thread so that the export call, blocked on it, can
			// return before the workbook is read.
			for (Window w : Window.getWindows())
				if (w.isShowing() && !SwingProbe.all(w, JOptionPane.class).isEmpty())
					SwingUtilities.invokeAndWait(w::dispose);
			try (Workbook wb = WorkbookFactory.create(new FileInputStream(new File(target.getPath() + ".xlsx")))) {
				Sheet sheet = wb.getSheetAt(0);
				String ids = "";
				for (int r = 0; r <= sheet.getLastRowNum(); r++)
					ids += sheet.getRow(r).getCell(0).getStringCellValue();
				assertTrue(choice + ": " + ids, ids.contains(dimmer.getEnoceanID() + "#"));
				// The motion sensor's ID is expected in the file for All only, and the dimmer's ID
				// in both files.
				assertEquals(choice + ": " + ids, choice.equals("All"), ids.contains(motion.getEnoceanID() + "#"));
			}
		}
		dialog.dispose();
	}

	/** R3: a saved sensor list loads back into the sensor list, long descriptions or not. */
	@Test
	public void savedSensorListLoadsBack() throws Exception {
		Vector<Sensor> list = new Vector<Sensor>();
		// A null long description is stored as well, so the load must cope with it missing.
		list.add(new Sensor(1001L, 0, "Door", null, 0, 0xD5, "D5-00-01"));
		list.add(new Sensor(1002L, 0, "Hall", "First floor", 0, 0xA5, "A5-02-05"));
		File file = new File(tmp.getRoot(), "list.xml");
		SwingProbe.approveNextChooser(file);
		SensorFileIo.saveSensorList(list);
		assertTrue(file.exists());

		// The list is cleared so that the count of 2 can only come from the loaded file.
		DeviceMessageDispatcher.getSensors().clear();
		SwingProbe.approveNextChooser(file);
		assertTrue(SensorFileIo.loadDefaultSensors());
		assertEquals(2, DeviceMessageDispatcher.getSensors().size());
		for (Sensor s : DeviceMessageDispatcher.getSensors())
			if (s.getID() == 1002L)
				assertEquals("First floor", s.getLongDesc());
	}

	/** D3: a device configuration saved to a file loads back. */
	@Test
	public void deviceConfigSavedAndLoaded() throws Exception {
		File file = new File(tmp.getRoot(), "dimmer.xml");
		SwingProbe.approveNextChooser(file);
		assertTrue(XmlFiles.saveObject(new Dimmer("Hall dimmer")));
		SwingProbe.approveNextChooser(file);
		Dimmer loaded = (Dimmer) XmlFiles.loadObject(Dimmer.class);
		assertEquals("Hall dimmer", loaded.getDescription());
	}

	/** D3: a cBox with outputs added on its page (payloads, empty names) saved to a file loads back with the payload values. */
	@Test
	public void cboxConfigWithPageOutputsSavedAndLoaded() throws Exception {
		CBoxDevice cbox = new CBoxDevice("Roof cBox");
		CloudObject output = new CloudObject(1001L, "000003E9", "F6-10-00", true);
		CB_pl_Enumeration handle = new CB_pl_Enumeration(0, 0, 0, 0, "Handle status");
		handle.addEnumeration(new CB_Enumeration(1, 1, 1, "tilted"));
		output.addPayload(handle);
		output.addPayload(new CB_pl_Binary(0, 1, 0, 0, "Rocker", "pressed", "released"));
		CB_pl_Double level = new CB_pl_Double(1, 2, 0, 8, "Level");
		level.setMax(40.5);
		output.addPayload(level);
		cbox.addCloudObject(output);
		File file = new File(tmp.getRoot(), "cbox.xml");
		File again = new File(tmp.getRoot(), "again.xml");
		SwingProbe.approveNextChooser(file);
		assertTrue(XmlFiles.saveObject(cbox));
		SwingProbe.approveNextChooser(file);
		Object loaded = XmlFiles.loadObject(CBoxDevice.class);
		assertNotNull(loaded);
		SwingProbe.approveNextChooser(again);
		assertTrue(XmlFiles.saveObject(loaded));
		String saved = Files.readString(file.toPath());
		assertTrue(saved, saved.contains("tilted") && saved.contains("released") && saved.contains("40.5"));
		// Saving the loaded object again must give identical text, so one load and save cycle
		// drops no payload or enumeration value.
		assertEquals(saved, Files.readString(again.toPath()));
	}

	/** M9: the presets of the open project are chosen from its presets folder. */
	@Test
	public void presetChooserOpensInTheProjectPresetsFolder() throws Exception {
		File project = tmp.newFolder("projects", "P1");
		// projectPath is static, so it is set back to null in the finally block to keep later
		// choosers out of this temporary folder.
		AppSettings.projectPath = project.getPath();
		try {
			// The returned array's index 0 is null until the chooser shows. The helper then
			// records the chooser's current folder before approving it.
			File[] openedIn = SwingProbe.approveNextChooser(new File(project, "presets/a.preset"));
			SensorFileIo.choosePresetFile("preset", "Preset");
			// Waits so that the task the helper queued on the event thread has recorded the folder
			// before it is read.
			Thread.sleep(200);
			assertEquals(new File(project, "presets").getCanonicalFile(), openedIn[0].getCanonicalFile());
		} finally {
			AppSettings.projectPath = null;
		}
	}

	/** Sensor list > destination: the destination set for an eBox output is the one its configuration sends. */
	@Test
	public void destinationSetForAnEBoxOutputIsStoredWhereItsConfigurationReadsIt() throws Exception {
		EBoxDevice box = new EBoxDevice(0x0180EE01L);
		Sensor input = new Sensor(0x0180EE10L, "F6-02-01");
		Sensor output = new Sensor(5L, "A5-38-08");
		box.addSensor(input, 0);
		box.addSensor(output, 1);
		DestServerDialog d = new DestServerDialog(box, output, new JList<Sensor>());
		// Selects the first table row, then presses the buttons with action commands msvr and set.
		SwingProbe.all(d.getContentPane(), JTable.class).get(0).setRowSelectionInterval(0, 0);
		SwingProbe.button(d.getContentPane(), "msvr").doClick();
		SwingProbe.button(d.getContentPane(), "set").doClick();
		d.dispose();
		// The output's string value 0 is where the eBox configuration reads its destination, so it
		// must now hold the input's ID string.
		assertEquals(input.getIdString(false), output.getStringValue(0));
	}

	/** M2: Export XLS appended to an existing file that is no workbook fails and leaves the file as it was. */
	@Test
	public void exportXlsAppendToNonWorkbookKeepsTheFile() throws Exception {
		File target = tmp.newFile("notes.xlsx");
		Files.writeString(target.toPath(), "not a workbook");
		Vector<Object> rows = new Vector<Object>();
		rows.add(new Sensor(4712L, 0, "Door", "", 0, 0xA5, "A5-02-05"));
		SwingProbe.approveNextChooser(target);
		// The button text is looked up in the loaded language table, so the match follows
		// whichever language is active.
		String append = AirConfig.getLanguage().getProperty("VUIExport.Overwrite.Append");
		// The Append button of the overwrite question is pressed once it shows.
		new Thread(() -> {
			for (int i = 0; i < 400; i++) {
				for (Window w : Window.getWindows())
					for (javax.swing.JButton b : w.isShowing() ? SwingProbe.all(w, javax.swing.JButton.class) : Arrays.<javax.swing.JButton>asList())
						if (append.equals(b.getText())) {
							SwingUtilities.invokeLater(b::doClick);
							return;
						}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
		// Appending to a file that is not a workbook makes the export return false, and the file's
		// text stays exactly as written.
		assertFalse(ExcelExporter.exportDevices(rows));
		assertEquals("not a workbook", Files.readString(target.toPath()));
	}
}
