/*
 * Maps sensors, devices and filters to icon images: each public method picks a property key, looks
 * up a resource filename for it in the language Properties, and hands that name to loadImage.
 * While caching is enabled, loadImage passes every name to loadCachedImage, which reads the file
 * from the /mif classpath folder through openResource and keeps the decoded image in a static map
 * keyed by filename. A null filename, or a resource that fails to load, falls back to the image
 * named under Filenames.Icons.SensorUNK. getSensorIcon chooses its key from the sensor's exact
 * profile string, refined by sensor type and a few other sensor properties, then from profile
 * prefixes, and last from the org byte. All state is static and shared by every caller.
 */
package com.lorvetro.dialog;

import com.lorvetro.device.Sensor;
import com.lorvetro.gui.AirConfig;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.imageio.ImageIO;

public class SensorIcons {
	/**
	 * Captured once when the class initialises; every key-to-filename lookup in this class goes
	 * through this object.
	 */
	private static Properties language = AirConfig.getLanguage();
	/**
	 * Initialised to true, and nothing in this class changes it, so loadImage normally takes the
	 * cached path.
	 */
	private static boolean cacheEnabled = true;
	/**
	 * Keyed by resource filename, not by property key, so different keys naming the same file
	 * (SensorSR06 serves many profiles) share one image, and every caller receives the same
	 * BufferedImage instance.
	 */
	private static HashMap<String, BufferedImage> imageCache = new HashMap<String, BufferedImage>();

	/**
	 * Single entry point for all image loads; when caching is off it returns null on any read
	 * failure instead of falling back to the unknown icon.
	 */
	private static BufferedImage loadImage(String fname) {
		BufferedImage bi = null;
		
		// getProperty returns null for a missing key, so a null name is replaced with the
		// unknown-sensor filename before any read.
		while (fname == null) {
			fname = language.getProperty("Filenames.Icons.SensorUNK");
		}
		
		if (!cacheEnabled) {
			try {
				// A missing resource gives a null stream, and ImageIO.read rejects a null stream
				// with IllegalArgumentException; the empty catch absorbs it and leaves bi null.
				bi = ImageIO.read(openResource("mif", fname));
			} catch (Exception e) {
			}
		} else {
			return loadCachedImage(fname);
		}
		
		return bi;

	}
	
	/**
	 * Returns the cached image for fname, reading and storing it on a miss; read failures resolve
	 * to the unknown-sensor image.
	 */
	private static BufferedImage loadCachedImage(String fname) {
		BufferedImage bi = null;
		
		// Covers a null name by going back through loadImage with the unknown-sensor key.
		if (fname == null) {
			return loadImage(language.getProperty("Filenames.Icons.SensorUNK"));
		}
		
		bi = imageCache.get(fname);
		
		if (bi == null) {
			// getResourceAsStream returns null for a missing resource; try-with-resources skips
			// closing a null resource, and ImageIO.read then throws IllegalArgumentException,
			// which lands in the catch below.
			try (InputStream in = openResource("mif", fname)) {
				bi = ImageIO.read(in);
			} catch (Exception e) {
				System.out.println("Not found: " + fname);
				// The fallback image is not stored under fname, so each later request for the same
				// missing file tries the read again and prints the message again.
				return loadImage(language.getProperty("Filenames.Icons.SensorUNK"));
			}
			// ImageIO.read returns null when no installed reader recognises the data; that null is
			// stored, but get returns null for it, so the next call reads the file again.
			imageCache.put(fname, bi);
		}
		
		return bi;
		
	}

	private static InputStream openResource(String pkname, String fname) {
		// The leading slash makes the path absolute from the classpath root, not relative to this
		// class's package; for example, pkname "mif" and fname "a.png" give "/mif/a.png".
		String resname = "/" + pkname + "/" + fname;
		return SensorIcons.class.getResourceAsStream(resname);
	}

	/**
	 * Find and return the sensor icon image
	 * 
	 * @param argSensor
	 * @return icon image
	 */
	public static BufferedImage getSensorIcon(Sensor argSensor) {
		
		// argSensor must be non-null, and a null profile makes the String switch below throw
		// NullPointerException.
		String argProfile = argSensor.getProfile();
		int argSensorType = argSensor.getSensorType();
		
		// Exact profile matches are tried first; every case returns, so nothing falls through from
		// one profile to the next, and stacked labels such as D2-29-06 and D2-29-07 share one
		// branch.
		switch(argProfile){
		
		case "D5-00-01":
			// Types 0 to 3 each have their own key; any other type gets SensorDefault.
			switch(argSensorType) { 
			case 0:	return loadImage(language.getProperty("Filenames.Icons.SensorD5"));
			case 1:	return loadImage(language.getProperty("Filenames.Icons.SensorDoor1"));
			case 2:	return loadImage(language.getProperty("Filenames.Icons.SensorDoor2"));
			case 3:	return loadImage(language.getProperty("Filenames.Icons.SensorDoor3"));
			default: return loadImage(language.getProperty("Filenames.Icons.SensorDefault"));
			}
				
		case "D1-02-01": 
			return loadImage(language.getProperty("Filenames.Icons.SensorThanos"));
		case "D1-02-02": 
			return loadImage(language.getProperty("Filenames.Icons.SensorThanosR"));
		case "D2-29-01":
			return loadImage(language.getProperty("Filenames.Icons.SensorMEStstat"));
		case "D2-29-02":
			return loadImage(language.getProperty("Filenames.Icons.Sensor13Board"));
		case "D2-29-03":
			return loadImage(language.getProperty("Filenames.Icons.Sensor3Channel")); 
		case "D2-29-04":
			return loadImage(language.getProperty("Filenames.Icons.Sensor10Channel")); 
		case "D2-29-05":
			return loadImage(language.getProperty("Filenames.Icons.Sensor14Board"));
		case "D2-29-08":
			return loadImage(language.getProperty("Filenames.Icons.SensorRPW"));
		case "D2-29-09":
			return loadImage(language.getProperty("Filenames.Icons.SensorRPW"));
		case "D2-29-06":
		case "D2-29-07": 
			// Label order does not matter in a switch: type 1 selects the .1 key and every other
			// type, negative ones included, selects .0.
			switch(argSensorType) { 
			default: return loadImage(language.getProperty("Filenames.Icons.Sensor2906_7.0"));
			case 1: return loadImage(language.getProperty("Filenames.Icons.Sensor2906_7.1"));
			}
		case "D2-29-0A":
			return loadImage(language.getProperty("Filenames.Icons.Sensor290A.0"));
		case "D2-29-10":
			return loadImage(language.getProperty("Filenames.Icons.SensorMEStstat"));
		case "D2-29-11":
			return loadImage(language.getProperty("Filenames.Icons.Sensor2911.0"));
		case "D2-29-0E":
			// D2-29-0E reuses the Sensor290A keys of D2-29-0A, adding the .1 variant for type 1.
			switch(argSensorType) {
			default: return loadImage(language.getProperty("Filenames.Icons.Sensor290A.0"));
			case 1: return loadImage(language.getProperty("Filenames.Icons.Sensor290A.1"));
			}
		case "D2-29-0F":
			switch(argSensorType) { 
			default: return loadImage(language.getProperty("Filenames.Icons.Sensor2906_7.0"));
			case 1: return loadImage(language.getProperty("Filenames.Icons.Sensor2906_7.1"));
			}
		case "D2-11-01":
			return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));
		case "D2-FE-FE": 
			return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));
		case "F6-01-01": 
			return loadImage(language.getProperty("Filenames.Icons.SensorRockerButton"));

		case "F6-02-01": 
			// Types 6 to 9 also depend on getReceptOperation: 0 picks the OFF key and any other
			// value picks ON; for example type 7 with operation 2 gives SensorScene_B0_EUR_ON.
			switch(argSensorType) {
			case 0:	return loadImage(language.getProperty("Filenames.Icons.SensorRocker_A_EUR"));
			case 1:	return loadImage(language.getProperty("Filenames.Icons.SensorRocker_B_EUR"));
			case 2:	return loadImage(language.getProperty("Filenames.Icons.SensorToggle_B1_EUR"));
			case 3:	return loadImage(language.getProperty("Filenames.Icons.SensorToggle_B0_EUR"));
			case 4:	return loadImage(language.getProperty("Filenames.Icons.SensorToggle_A1_EUR"));
			case 5:	return loadImage(language.getProperty("Filenames.Icons.SensorToggle_A0_EUR"));
			case 6:	return (argSensor.getReceptOperation() == 0) ?
					loadImage(language.getProperty("Filenames.Icons.SensorScene_B1_EUR_OFF"))
					: loadImage(language.getProperty("Filenames.Icons.SensorScene_B1_EUR_ON"));
			case 7:	return (argSensor.getReceptOperation() == 0) ?
					loadImage(language.getProperty("Filenames.Icons.SensorScene_B0_EUR_OFF"))
					: loadImage(language.getProperty("Filenames.Icons.SensorScene_B0_EUR_ON"));
			case 8:	return (argSensor.getReceptOperation() == 0) ?
					loadImage(language.getProperty("Filenames.Icons.SensorScene_A1_EUR_OFF"))
					: loadImage(language.getProperty("Filenames.Icons.SensorScene_A1_EUR_ON"));
			case 9:	return (argSensor.getReceptOperation() == 0) ?
					loadImage(language.getProperty("Filenames.Icons.SensorScene_A0_EUR_OFF"))
					: loadImage(language.getProperty("Filenames.Icons.SensorScene_A0_EUR_ON"));
			case 10:	return loadImage(language.getProperty("Filenames.Icons.SensorMomentary_B1_EUR"));
			case 11:	return loadImage(language.getProperty("Filenames.Icons.SensorMomentary_B0_EUR"));
			case 12:	return loadImage(language.getProperty("Filenames.Icons.SensorMomentary_A1_EUR"));
			case 13:	return loadImage(language.getProperty("Filenames.Icons.SensorMomentary_A0_EUR"));
			case 14:	return loadImage(language.getProperty("Filenames.Icons.SensorRockerCCT_A"));
			case 15:	return loadImage(language.getProperty("Filenames.Icons.SensorRockerCCT_B"));
			case 16:
			case 17:	return loadImage(language.getProperty("Filenames.Icons.SensorRockerScene4"));
			default: return loadImage(language.getProperty("Filenames.Icons.SensorDefault"));
			}

		case "F6-02-02":
			// Same layout as F6-02-01 with US keys, except that types 14 to 17 use the same keys
			// as the EUR profile.
			switch(argSensorType) {
			case 0:	return loadImage(language.getProperty("Filenames.Icons.SensorRocker_A_US"));
			case 1:	return loadImage(language.getProperty("Filenames.Icons.SensorRocker_B_US"));
			case 2:	return loadImage(language.getProperty("Filenames.Icons.SensorToggle_B1_US"));
			case 3:	return loadImage(language.getProperty("Filenames.Icons.SensorToggle_B0_US"));
			case 4:	return loadImage(language.getProperty("Filenames.Icons.SensorToggle_A1_US"));
			case 5:	return loadImage(language.getProperty("Filenames.Icons.SensorToggle_A0_US"));
			case 6:	return (argSensor.getReceptOperation() == 0) ?
					loadImage(language.getProperty("Filenames.Icons.SensorScene_B1_US_OFF"))
					: loadImage(language.getProperty("Filenames.Icons.SensorScene_B1_US_ON"));
			case 7:	return (argSensor.getReceptOperation() == 0) ?
					loadImage(language.getProperty("Filenames.Icons.SensorScene_B0_US_OFF"))
					: loadImage(language.getProperty("Filenames.Icons.SensorScene_B0_US_ON"));
			case 8:	return (argSensor.getReceptOperation() == 0) ?
					loadImage(language.getProperty("Filenames.Icons.SensorScene_A1_US_OFF"))
					: loadImage(language.getProperty("Filenames.Icons.SensorScene_A1_US_ON"));
			case 9:	return (argSensor.getReceptOperation() == 0) ?
					loadImage(language.getProperty("Filenames.Icons.SensorScene_A0_US_OFF"))
					: loadImage(language.getProperty("Filenames.Icons.SensorScene_A0_US_ON"));
			case 10:	return loadImage(language.getProperty("Filenames.Icons.SensorMomentary_B1_US"));
			case 11:	return loadImage(language.getProperty("Filenames.Icons.SensorMomentary_B0_US"));
			case 12:	return loadImage(language.getProperty("Filenames.Icons.SensorMomentary_A1_US"));
			case 13:	return loadImage(language.getProperty("Filenames.Icons.SensorMomentary_A0_US"));
			case 14:	return loadImage(language.getProperty("Filenames.Icons.SensorRockerCCT_A"));
			case 15:	return loadImage(language.getProperty("Filenames.Icons.SensorRockerCCT_B"));
			case 16:
			case 17:	return loadImage(language.getProperty("Filenames.Icons.SensorRockerScene4"));
			default: return loadImage(language.getProperty("Filenames.Icons.SensorDefault"));
			}

		case "F6-02-03": 
			return loadImage(language.getProperty("Filenames.Icons.SensorSwitch_Type3"));

		case "F6-02-04": 
			// Only types 0 and 1 have their own keys; every other type gets SensorRockerERP4, the
			// key the F6-03 profiles use.
			switch(argSensorType) { 
			case 0:	return loadImage(language.getProperty("Filenames.Icons.SensorRocker_A_ERP2"));
			case 1:	return loadImage(language.getProperty("Filenames.Icons.SensorRocker_B_ERP2"));
			default: return loadImage(language.getProperty("Filenames.Icons.SensorRockerERP4"));
			}

		case "F6-03-01": 
			return loadImage(language.getProperty("Filenames.Icons.SensorRockerERP4"));

		case "F6-03-02": 
			return loadImage(language.getProperty("Filenames.Icons.SensorRockerERP4"));

		case "F6-03-03": 
			return loadImage(language.getProperty("Filenames.Icons.SensorRockerERP4"));

		case "F6-04-01":
			// Type 1 gives the A key; type 0 and any other type give the B key.
			switch(argSensorType) { 
			case 0:	return loadImage(language.getProperty("Filenames.Icons.SensorKeyCardB"));
			case 1:	return loadImage(language.getProperty("Filenames.Icons.SensorKeyCardA"));
			default: return loadImage(language.getProperty("Filenames.Icons.SensorKeyCardB"));
			}

		case "F6-04-02":
			return loadImage(language.getProperty("Filenames.Icons.SensorKeyCard"));

		case "F6-10-00":
		case "F6-10-01":
			return loadImage(language.getProperty("Filenames.Icons.SensorHandle"));
			
		case "F6-05-00":
			return loadImage(language.getProperty("Filenames.Icons.SensorWind"));

		case "F6-05-01":
			return loadImage(language.getProperty("Filenames.Icons.SensorLeakage"));

		case "F6-05-02":
			return loadImage(language.getProperty("Filenames.Icons.SensorSmoke"));

		case "D2-11-02": 
			return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));
		case "D2-11-03": 
			return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));
		case "D2-11-04": 
			return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));
		case "D2-11-05": 
			return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));
		case "D2-11-06": 
			return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));
		case "D2-11-07": 
			return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));
		case "D2-11-08": 
			return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));

		// These exact A5-20 profiles are matched here, ahead of the general A5-20 prefix rule in
		// the default branch; isOutput true selects SensorValve2, false SensorValve1.
		case "A5-20-01":
		case "A5-20-06":
			if (argSensor.isOutput())
				return loadImage(language.getProperty("Filenames.Icons.SensorValve2"));
			else 
				return loadImage(language.getProperty("Filenames.Icons.SensorValve1"));

		// These exact A5-38 matches win over the general A5-38 prefix rule further down.
		case "A5-38-05":
			return loadImage(language.getProperty("Filenames.Icons.SensorA53805"));
		case "A5-38-07":
			return loadImage(language.getProperty("Filenames.Icons.SensorA53807"));
		case "A5-38-08":
			return loadImage(language.getProperty("Filenames.Icons.SensorDimmer"));
		case "A5-38-09":
			return loadImage(language.getProperty("Filenames.Icons.SensorA53809"));
			
		case "FF-FF-00":
			// Types 0 to 5 map to the software keys; any other type gets SensorSR06.
			switch(argSensorType) { 
			case 0:	return loadImage(language.getProperty("Filenames.Icons.SensorSoftware"));
			case 1:	return loadImage(language.getProperty("Filenames.Icons.SensorSoftware_HeatLimit"));
			case 2:	return loadImage(language.getProperty("Filenames.Icons.SensorSoftware_CoolLimit"));
			case 3:	return loadImage(language.getProperty("Filenames.Icons.SensorSoftware_Comfort"));
			case 4:	return loadImage(language.getProperty("Filenames.Icons.SensorSoftware_UpLimit"));
			case 5:	return loadImage(language.getProperty("Filenames.Icons.SensorSoftware_DownLimit"));
			default: return loadImage(language.getProperty("Filenames.Icons.SensorSR06"));
			}
		
		// Prefix tests run in order and the first startsWith match wins: "D2-10-01" gives
		// SensorRBW because the D2-10 test comes before the D2 test, and "A5-20-03" gives
		// SensorA520.
		default:			
			// Profiles starting with AC resolve to the SensorALC0000 key.
			if (argProfile.startsWith("AC")) 
				// Find the icon for the Actuator. 
				return ( AppSettings.spareFlag ) ?  loadImage(language.getProperty("Filenames.Icons.SensorALC0000")) 
						: loadImage(language.getProperty("Filenames.Icons.SensorALC0000"));
			else if (argProfile.startsWith("A5-02")) 
				switch(argSensorType) { 
				// Types 1 to 5 have their own keys; type 0 and any other type share SensorA502.
				case 0:	return loadImage(language.getProperty("Filenames.Icons.SensorA502"));
				case 1:	return loadImage(language.getProperty("Filenames.Icons.SensorPipe"));
				case 2:	return loadImage(language.getProperty("Filenames.Icons.SensorTemp_C_O"));
				case 3:	return loadImage(language.getProperty("Filenames.Icons.SensorRetAir"));
				case 4:	return loadImage(language.getProperty("Filenames.Icons.SensorSupAir"));
				case 5:	return loadImage(language.getProperty("Filenames.Icons.SensorOutdoor"));
				default: return loadImage(language.getProperty("Filenames.Icons.SensorA502"));
				}
			
			else if (argProfile.startsWith("A5-04")) 
				switch(argSensorType) { 
				// Only type 2 differs; every other A5-04 type gets SensorA504.
				case 2:	return loadImage(language.getProperty("Filenames.Icons.SensorTempHum_C_O")); 
				default: return loadImage(language.getProperty("Filenames.Icons.SensorA504"));
				}
			
			else if (argProfile.startsWith("A5-05")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA505"));
			
			else if (argProfile.startsWith("A5-06")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA506"));
			
			else if (argProfile.startsWith("A5-07")) 
				if (argSensor.getSensorType() == 0)
					return loadImage(language.getProperty("Filenames.Icons.SensorA507CO"));
				else
					return loadImage(language.getProperty("Filenames.Icons.SensorA507"));
			
			else if (argProfile.startsWith("A5-08")) 
				switch(argSensorType) { 
				// Only type 2 differs; every other A5-08 type gets SensorA508.
				case 2:	return loadImage(language.getProperty("Filenames.Icons.SensorMulti_C_O"));
				default: return loadImage(language.getProperty("Filenames.Icons.SensorA508"));
				}
			
			else if (argProfile.startsWith("A5-09")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA509"));
			
			else if (argProfile.startsWith("A5-10"))					
				switch(argSensorType) { 
				// Types 2 and 12 have their own keys; all others get SensorA510.
				case 2:	return loadImage(language.getProperty("Filenames.Icons.SensorRoomOP_C_O"));
				case 12:	return loadImage(language.getProperty("Filenames.Icons.SensorMulti")); 
				default: return loadImage(language.getProperty("Filenames.Icons.SensorA510"));
				}
			
			else if (argProfile.startsWith("A5-11")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA511"));
			
			else if (argProfile.startsWith("A5-12")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA512"));
			
			else if (argProfile.startsWith("A5-13")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA513"));
			
			else if (argProfile.startsWith("A5-20")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA520"));
			
			else if (argProfile.startsWith("A5-30")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA530"));
			
			else if (argProfile.startsWith("A5-37")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA537"));
			
			else if (argProfile.startsWith("A5-38")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorA538"));
			
			else if (argProfile.startsWith("D2-10")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorRBW"));
					
			else if (argProfile.startsWith("D2")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorVLD"));
			
			else if (argProfile.startsWith("D1")) 
				return loadImage(language.getProperty("Filenames.Icons.SensorMSC"));
			
			else {
				// Reached only when the profile matched no exact case and no prefix; the org
				// byte's decimal value picks the key, and an unlisted value gives SensorUNK, so a
				// profile that matches nothing above with org byte 246 gets SensorRPS.
				switch(argSensor.getOrgByte()){
				case 165: return loadImage(language.getProperty("Filenames.Icons.Sensor4BS"));
				case 209: return loadImage(language.getProperty("Filenames.Icons.SensorMSC"));
				case 210: return loadImage(language.getProperty("Filenames.Icons.SensorVLD"));
				case 212: return loadImage(language.getProperty("Filenames.Icons.SensorUTE"));
				case 213: return loadImage(language.getProperty("Filenames.Icons.Sensor1BS"));
				case 246: return loadImage(language.getProperty("Filenames.Icons.SensorRPS"));
				default: return loadImage(language.getProperty("Filenames.Icons.SensorUNK"));
				    
				}
			}
			
		}
	}

	/**
	 * This and the fixed-key getters below each load one icon; a key absent from language resolves
	 * to the unknown-sensor image through loadImage.
	 */
	public static BufferedImage getUndefinedIcon() {
		return loadImage(language.getProperty("Filenames.Icons.SensorUndefined"));
	}	
	
	public static BufferedImage getAlarmIcon() {
		return loadImage(language.getProperty("Filenames.Icons.SensorAlarm"));
	}
	
	public static BufferedImage getTStatOccIcon() {
		return loadImage(language.getProperty("Filenames.Icons.SensorTStatOCC"));
	}
	
	public static BufferedImage getTStatWindowIcon() {
		return loadImage(language.getProperty("Filenames.Icons.SensorTStatWindow"));
	}
	
	public static BufferedImage getTStatGreenIcon() {
		return loadImage(language.getProperty("Filenames.Icons.SensorTStatGreen"));
	}
	
	public static BufferedImage getEGaugeIcon() {
		return loadImage(language.getProperty("Filenames.Icons.eGauge"));
	}
	
	public static BufferedImage getHddIcon() {
		return loadImage(language.getProperty("Filenames.Icons.btn_HDD"));
	}
	
	
	/**
	 * Builds a composite key from the arguments; for example type 5, a real device, application 3
	 * and locked give "Filenames.Icons.5.device.3.locked".
	 */
	public static BufferedImage getDeviceIcon(int argDeviceType,
			int argApplication, boolean realDevice, boolean isLocked) {
		// Covers key building and loading, so any runtime exception also resolves to the
		// unknown-sensor image.
		try {
		String icon = "Filenames.Icons." + argDeviceType;
		if (realDevice) {
			icon += ".device";
			// A negative application adds no segment, giving for example
			// "Filenames.Icons.5.device.locked".
			if (argApplication >= 0)
				icon += "." + argApplication;
			if (isLocked) {
				icon += ".locked";
			}
		} else {
			// Driver keys ignore argApplication and isLocked, so type 5 gives
			// "Filenames.Icons.5.driver".
			icon += ".driver";
		}
		BufferedImage image;
		// A key missing from language already maps to the unknown icon inside loadImage; this null
		// check covers a null image, which the uncached path can return.
		if ((image = loadImage(language.getProperty(icon))) != null) {
			return image;
		} else {
			return loadImage(language.getProperty("Filenames.Icons.SensorUNK"));	
		}
		} catch (Exception e) {
			return loadImage(language.getProperty("Filenames.Icons.SensorUNK"));
		}
	}

	
	/**
	 * Takes a filename relative to /mif rather than a property key; null resolves to the
	 * unknown-sensor image.
	 */
	public static BufferedImage getIconByFilename(String argFilename){
		return loadImage(argFilename);
	}

	public static BufferedImage getOemSoftwareIcon() {
		return loadImage(language.getProperty("Filenames.Icons.OEMSoftwareIcon"));
	}

	/** The window icon; every frame uses the software icon. */
	public static BufferedImage getFrameIcon() {
		return getOemSoftwareIcon();
	}

	/**
	 * Picks an Apply or Block icon for the filter type; unlike the other getters, it can return
	 * null.
	 */
	public static BufferedImage getFilterIcon(byte type, byte kind) {
		switch (type) {
		case 1: // Source Filter
			// The cast is needed: a byte ranges from -128 to 127, so kind compared with plain 0xc0
			// (192) could never be equal, while (byte)0xc0 is -64. Any other kind value selects
			// the Block key.
			if (kind == (byte)0xc0)
				return loadImage(language.getProperty("Filenames.Icons.FilterSource.Apply"));
			else 
				return loadImage(language.getProperty("Filenames.Icons.FilterSource.Block"));
			
		case 2: // Signal Filter 
			if (kind == (byte)0xc0)
				return loadImage(language.getProperty("Filenames.Icons.FilterSignalStrength.Apply"));
			else 
				return loadImage(language.getProperty("Filenames.Icons.FilterSignalStrength.Block"));
			
		case 3: // RORG Filter 
			if (kind == (byte)0xc0)
				return loadImage(language.getProperty("Filenames.Icons.FilterRORG.Apply"));
			else 
				return loadImage(language.getProperty("Filenames.Icons.FilterRORG.Block"));

		case 4: // Destination Filter
			if (kind == (byte)0xc0)
				return loadImage(language.getProperty("Filenames.Icons.FilterDestination.Apply"));
			else 
				return loadImage(language.getProperty("Filenames.Icons.FilterDestination.Block"));
			
		// Types other than 1 to 4 return null without trying the unknown-sensor fallback, so
		// callers must handle null.
		default: return null;
		}
		
				
	}

	/**
	 * Looks up any property key the caller names; a key missing from language resolves to the
	 * unknown-sensor image.
	 */
	public static BufferedImage getIconByKey(String argStr) {
		return loadImage(language.getProperty(argStr));
	}
	
}
