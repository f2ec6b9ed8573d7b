/*
 * Drives the settings dialogs by setting their fields and clicking their buttons by action
 * command. The values are then checked in AppSettings' static fields and in a settings.ini that
 * each test points to a fresh temporary file. Further tests cover the signed-integer document used
 * by such fields, the read-config prompt against a proxy sensor, byte scaling, and the language
 * fallback.
 */
package com.lorvetro.dialog;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lorvetro.device.SensorView;

/** Settings menu: key (M4), RSSI threshold (M8) and language (M6). */
public class SettingsDialogsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A fresh file per test, so no saved value from one test reaches the next.
	 */
	private File ini;

	@Before
	public void settingsFile() throws Exception {
		DialogFixture.initDispatcher();
		ini = new File(tmp.getRoot(), "settings.ini");
		DialogFixture.useSettingsFile(ini);
	}

	@Test
	public void keyDialogSavesKeysThatTheNextStartReads() throws Exception {
		SetKeyDialog d = new SetKeyDialog();
		List<JTextField> fields = SwingProbe.all(d.getContentPane(), JTextField.class);
		fields.get(0).setText("11");
		fields.get(1).setText("22");
		fields.get(2).setText("33");
		SwingProbe.button(d.getContentPane(), "save").doClick();
		// Saving updates the static key fields at once, before anything is read back from the
		// file.
		assertEquals(22, AppSettings.key2);

		// The keys are zeroed so that 11, 22 and 33 can only come back from the file.
		AppSettings.key1 = AppSettings.key2 = AppSettings.key3 = 0;
		AppSettings.readConfiguration();
		assertEquals(11, AppSettings.key1);
		assertEquals(22, AppSettings.key2);
		assertEquals(33, AppSettings.key3);
	}

	@Test
	public void savingTheKeysKeepsTheProjectFolderOfTheSettingsFile() throws Exception {
		String folder = tmp.newFolder("projects").getPath();
		// The file already holds a project folder, which saving the keys must rewrite along with
		// them.
		Files.write(ini.toPath(), ("ProjectFolder=" + folder + "\n").getBytes());
		AppSettings.readConfiguration();
		SetKeyDialog d = new SetKeyDialog();
		for (JTextField field : SwingProbe.all(d.getContentPane(), JTextField.class))
			field.setText("7");
		SwingProbe.button(d.getContentPane(), "save").doClick();

		// The folder is cleared so that reading the file again must bring it back.
		AppSettings.projectFolder = null;
		AppSettings.readConfiguration();
		assertEquals(folder, AppSettings.projectFolder);
	}

	@Test
	public void rssiDialogStoresPositiveThresholdsAndZeroMeansOff() throws Exception {
		SetRSSIThresholdDialog d = new SetRSSIThresholdDialog();
		List<JTextField> fields = SwingProbe.all(d.getContentPane(), JTextField.class);
		fields.get(0).setText("-70");
		fields.get(1).setText("0");
		SwingProbe.button(d.getContentPane(), "save").doClick();
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(ini)) {
			p.load(in);
		}
		// A threshold entered as -70 is stored as the positive "70".
		assertEquals("70", p.getProperty("MAX_SMARTDEVICE_RSSI"));
		// A threshold of 0 is stored as "100".
		assertEquals("100", p.getProperty("MAX_SENSOR_RSSI"));
	}

	/** A signed field with a minimum of 10 takes 15 digit by digit, and still refuses -5. */
	@Test
	public void signedFieldWithAPositiveMinimumTakesAValueDigitByDigit() throws Exception {
		// The test expects these arguments to give a two-digit field from 10 to 99. "1" alone is
		// below 10 but must be accepted so that "15" can be typed.
		SignedIntegerDocument doc = new SignedIntegerDocument(2, 99, 10);
		for (String key : new String[] { "1", "5" })
			doc.insertString(doc.getLength(), key, null);
		assertEquals("15", doc.getText(0, doc.getLength()));
		doc.remove(0, doc.getLength());
		for (String key : new String[] { "-", "5" })
			doc.insertString(doc.getLength(), key, null);
		// The minus sign is taken, but the "5" that would make -5 is refused, leaving "-".
		assertEquals("-", doc.getText(0, doc.getLength()));
	}

	/** The read-config prompt: an emptied field keeps the sensor's value, and confirming stores the others and closes it. */
	@Test
	public void readConfigPromptKeepsTheValueOfAnEmptiedField() throws Exception {
		final Map<String, Object> calls = new HashMap<String, Object>();
		// The proxy answers the three getters with 7, 8 and 9 and records the first argument of
		// every setter by name. All other methods return false, 0 or null.
		SensorView sensor = (SensorView) Proxy.newProxyInstance(SensorView.class.getClassLoader(), new Class<?>[] { SensorView.class },
				(proxy, method, args) -> {
					if (method.getName().startsWith("set"))
						calls.put(method.getName(), args[0]);
					switch (method.getName()) {
					case "getSensorType":
						return 7;
					case "getChannel":
						return 8;
					case "getReceptOperation":
						return 9;
					default:
						return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
					}
				});
		ReadConfigRequestDialog d = new ReadConfigRequestDialog(sensor);
		List<JPasswordField> fields = SwingProbe.all(d.getContentPane(), JPasswordField.class);
		// The emptied first field must fall back to the sensor's 7, while 12 replaces the
		// channel's 8.
		fields.get(0).setText("");
		fields.get(1).setText("12");
		SwingProbe.button(d.getContentPane(), "yes").doClick();
		assertEquals(7, calls.get("setSensorType"));
		assertEquals(12, calls.get("setChannel"));
		assertEquals(9, calls.get("setReceptOperation"));
		// The prompt also sets the tstat operation to 1, which no field supplies.
		assertEquals(1, calls.get("setTstatOperation"));
		// Confirming must dispose the dialog.
		assertFalse(d.isDisplayable());
	}

	/** scaleToInt maps the byte range given onto the range given, and still doubles 0 to 250 onto 0 to 500. */
	@Test
	public void scaleToIntUsesTheRangesItIsGiven() {
		// 50 in the byte range 0 to 200 maps to 25 in 0 to 100. 255 lies past 200 and stays at the
		// top value 100.
		assertEquals(25, ByteUtils.scaleToInt(50, 0, 100, 0, 200));
		assertEquals(100, ByteUtils.scaleToInt(255, 0, 100, 0, 200));
		// Each v from 0 to 250 gives 2v. Values from 251 to 255 stay at 500.
		for (int v = 0; v <= 255; v++)
			assertEquals(Math.min(2 * v, 500), ByteUtils.scaleToInt(v, 0, 500, 0, 250));
	}

	@Test
	public void languageWithoutItsJarFallsBackToTheShippedFile() {
		// Skipped when the language jar exists, since only the fallback to the shipped file is
		// tested.
		assumeFalse(new File("languages/french.jar").exists());
		AppSettings.loadLanguage(5);
		Properties language = AppSettings.getLanguageProperties();
		assertNotNull(language.getProperty("Language"));
		// The loaded file must carry a Language entry equal to the default locale's language.
		assertEquals(language.getProperty("Language"), Locale.getDefault().getLanguage());
	}
}
