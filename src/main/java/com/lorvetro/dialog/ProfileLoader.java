package com.lorvetro.dialog;

import com.lorvetro.bacnet.point.BinaryPoint;
import com.lorvetro.bacnet.point.DoublePoint;
import com.lorvetro.bacnet.point.Enumeration2;
import com.lorvetro.bacnet.point.FloatPoint;
import com.lorvetro.bacnet.point.IntPoint;
import com.lorvetro.bacnet.point.LongPoint;
import com.lorvetro.bacnet.point.MultistatePoint;
import com.lorvetro.bacnet.point.NullPoint;
import com.lorvetro.bacnet.point.Point2;
import com.lorvetro.bacnet.point.TextStatePoint;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.ProfileDescriptor;
import com.lorvetro.device2.ProfileField;
import com.serotonin.bacnet4j.type.enumerated.EngineeringUnits;
import com.serotonin.bacnet4j.type.enumerated.ObjectType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills the EEP profile table of DeviceMessageDispatcher from the profile file /profiles.xml on
 * the classpath. The same format is the configuration XML of an eBox or cBox, which is checked
 * here before it is sent.
 *
 * Format: root "Profiles"; each "Profile" (eep, title, description, optional radio "erp1" or
 * "erp2") holds "Message" elements (optional id with idOffset/idSize for multi-message profiles,
 * direction 0 both, 1 in, 2 out; default 1). A message holds the fields "Binary", "TextState",
 * "Int", "Long", "Float", "Double", "Multistate" (with "State" index/from/to/text) and "Null":
 * id, offset, size, object (BACnet object type number), description; min, max, start, end (raw
 * range) and units for the numbers; on, off for the binaries. "Temperature" and
 * "TemperatureHumidity" elements (name, desc, bitrange, min, max) list the A5-02 and A5-04
 * ranges of the SR65 settings pages.
 */
public final class ProfileLoader {

	private static final String PROFILE_FILE = "/profiles.xml";

	private static Vector<ProfileDescriptor> descriptors = new Vector<ProfileDescriptor>();
	/** The radio of each descriptor, same index: "" for all, "erp1" or "erp2". */
	private static Vector<String> radios = new Vector<String>();
	private static Vector<ProfileField> temperatureProfiles = new Vector<ProfileField>();
	private static Vector<ProfileField> temperatureHumidityProfiles = new Vector<ProfileField>();

	/**
	 * Reads the shipped profile file at start. A missing or broken file leaves the table empty.
	 */
	public static void loadProfilesFromXml() {
		descriptors.clear();
		radios.clear();
		temperatureProfiles.clear();
		temperatureHumidityProfiles.clear();

		StringBuilder errors = new StringBuilder();
		try (InputStream in = ProfileLoader.class.getResourceAsStream(PROFILE_FILE)) {
			if (in == null) {
				System.err.println("Profile file " + PROFILE_FILE + " not found.");
				return;
			}
			parse(in, descriptors, radios, temperatureProfiles, temperatureHumidityProfiles, errors);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (errors.length() > 0) {
			System.err.print(errors);
		}
	}

	/** The profiles of an ERP1 radio (868 / 902 MHz). */
	public static void addBasicProfiles() {
		addProfiles("erp1");
	}

	/** The profiles of an ERP2 radio (928 MHz). */
	public static void addAlternateProfiles() {
		addProfiles("erp2");
	}

	/** BACnet/IP mode: the gateways may use either radio, so every profile is added. */
	public static void addFullProfiles() {
		addProfiles(null);
	}

	/** The A5-02 temperature ranges for the SR65 temperature page. */
	public static void loadTemperatureProfiles() {
		if (descriptors.isEmpty()) {
			loadProfilesFromXml();
		}
		for (int i = 0; i < temperatureProfiles.size(); i++) {
			DeviceMessageDispatcher.addPendingProfile(temperatureProfiles.get(i));
		}
	}

	/** The A5-04 temperature and humidity ranges for the SR65 temperature/humidity page. */
	public static void loadTemperatureHumidityProfiles() {
		if (descriptors.isEmpty()) {
			loadProfilesFromXml();
		}
		for (int i = 0; i < temperatureHumidityProfiles.size(); i++) {
			DeviceMessageDispatcher.addActiveProfile(temperatureHumidityProfiles.get(i));
		}
	}

	/**
	 * Checks a gateway configuration file before it is sent. Returns null when it is fine, else the
	 * errors found, one per line.
	 */
	public static String parseProfileFile(File argFile) {
		StringBuilder errors = new StringBuilder();
		Vector<ProfileDescriptor> found = new Vector<ProfileDescriptor>();
		try (InputStream in = new FileInputStream(argFile)) {
			parse(in, found, new Vector<String>(), new Vector<ProfileField>(), new Vector<ProfileField>(), errors);
			if (errors.length() == 0 && found.isEmpty()) {
				errors.append(argFile.getName()).append(": no profile found\n");
			}
		} catch (Exception e) {
			errors.append(argFile.getName()).append(": ").append(e.getMessage()).append('\n');
		}
		return errors.length() == 0 ? null : errors.toString();
	}

	/**
	 * Hands the loaded profiles of one radio (null = all) to the table, then numbers their fields
	 * and rebuilds the categories of the "new sensor" menus.
	 */
	private static void addProfiles(String argRadio) {
		if (descriptors.isEmpty()) {
			loadProfilesFromXml();
		}
		for (int i = 0; i < descriptors.size(); i++) {
			if (argRadio == null || radios.get(i).isEmpty() || radios.get(i).equals(argRadio)) {
				DeviceMessageDispatcher.addProfile(descriptors.get(i));
			}
		}
		DeviceMessageDispatcher.assignInstanceIDs();
		DeviceMessageDispatcher.buildCategories();
	}

	private static void parse(InputStream argIn, Vector<ProfileDescriptor> argOut, Vector<String> argRadios,
			Vector<ProfileField> argTemp, Vector<ProfileField> argTempHum, StringBuilder argErrors) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(argIn);
		Element root = doc.getDocumentElement();
		if (!root.getNodeName().equals("Profiles")) {
			argErrors.append("Root element must be Profiles, not ").append(root.getNodeName()).append('\n');
			return;
		}

		for (Element e : children(root)) {
			switch (e.getNodeName()) {
			case "Profile":
				readProfile(e, argOut, argRadios, argErrors);
				break;
			case "Temperature":
				argTemp.add(readRange(e, argErrors));
				break;
			case "TemperatureHumidity":
				argTempHum.add(readRange(e, argErrors));
				break;
			default:
				argErrors.append("Unknown element ").append(e.getNodeName()).append('\n');
			}
		}
	}

	private static ProfileField readRange(Element e, StringBuilder argErrors) {
		String name = e.getAttribute("name");
		if (!name.matches("[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}")) {
			argErrors.append("Bad profile name ").append(name).append('\n');
			name = "00-00-00";
		}
		return new ProfileField(name, e.getAttribute("desc"), (int) number(e, "bitrange", 0, argErrors),
				number(e, "min", 0, argErrors), number(e, "max", 0, argErrors));
	}

	private static void readProfile(Element p, Vector<ProfileDescriptor> argOut, Vector<String> argRadios,
			StringBuilder argErrors) {
		String eep = p.getAttribute("eep");
		if (!eep.matches("[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}") && !eep.equals("4BS")) {
			argErrors.append("Bad profile ").append(eep.isEmpty() ? "(no eep)" : eep).append('\n');
			return;
		}
		String radio = p.getAttribute("radio");
		if (!radio.isEmpty() && !radio.equals("erp1") && !radio.equals("erp2")) {
			argErrors.append(eep).append(": bad radio ").append(radio).append('\n');
		}
		Vector<Element> messages = new Vector<Element>();
		for (Element m : children(p)) {
			if (m.getNodeName().equals("Message")) {
				messages.add(m);
			} else {
				argErrors.append(eep).append(": unknown element ").append(m.getNodeName()).append('\n');
			}
		}
		// A profile without messages still gets one empty message, so its title is known.
		if (messages.isEmpty()) {
			messages.add(null);
		}
		for (Element m : messages) {
			ProfileDescriptor d = new ProfileDescriptor(eep, p.getAttribute("title"), p.getAttribute("description"));
			d.setDirection(1);
			if (m != null) {
				int direction = (int) number(m, "direction", 1, argErrors);
				if (direction < 0 || direction > 2) {
					argErrors.append(eep).append(": bad direction ").append(direction).append('\n');
				}
				d.setDirection(direction);
				if (m.hasAttribute("id")) {
					d.enableMultiMessage((int) number(m, "id", 0, argErrors), (int) number(m, "idOffset", 0, argErrors),
							(int) number(m, "idSize", 0, argErrors));
				}
				for (Element f : children(m)) {
					Point2 point = readField(eep, f, argErrors);
					if (point != null) {
						d.addField(point);
					}
				}
			}
			argOut.add(d);
			argRadios.add(radio);
		}
	}

	private static Point2 readField(String eep, Element f, StringBuilder argErrors) {
		int id = (int) number(f, "id", 0, argErrors);
		String desc = f.getAttribute("description");
		String type = f.getNodeName();
		if (type.equals("Null")) {
			return new NullPoint(id, desc);
		}
		if (type.equals("TextState")) {
			TextStatePoint t = new TextStatePoint(id, desc);
			t.setText_on(f.getAttribute("on"));
			t.setText_off(f.getAttribute("off"));
			return t;
		}
		int offset = (int) number(f, "offset", -1, argErrors);
		int size = (int) number(f, "size", 0, argErrors);
		// The longest telegram payload (VLD) has 14 data bytes.
		if (offset < 0 || size < 1 || offset + size > 112) {
			argErrors.append(eep).append(": field ").append(id).append(" (").append(desc)
					.append(") has bits ").append(offset).append('+').append(size).append('\n');
			return null;
		}
		ObjectType object = new ObjectType((int) number(f, "object", 0, argErrors));
		EngineeringUnits units = new EngineeringUnits((int) number(f, "units", 95, argErrors));
		double min = number(f, "min", 0, argErrors);
		double max = number(f, "max", 0, argErrors);
		long start = (long) number(f, "start", 0, argErrors);
		long end = (long) number(f, "end", (1L << Math.min(size, 62)) - 1, argErrors);
		switch (type) {
		case "Binary":
			BinaryPoint b = new BinaryPoint(id, offset, size, object, desc);
			b.setText_on(f.getAttribute("on"));
			b.setText_off(f.getAttribute("off"));
			return b;
		case "Int":
			IntPoint i = new IntPoint(id, offset, size, object, desc);
			i.setMin((int) min);
			i.setMax((int) max);
			i.setStartValue((int) start);
			i.setEndValue((int) end);
			i.setUnits(units);
			return i;
		case "Long":
			LongPoint l = new LongPoint(id, offset, size, object, desc);
			l.setMin((long) min);
			l.setMax((long) max);
			l.setStartValue(start);
			l.setEndValue(end);
			l.setUnits(units);
			return l;
		case "Float":
			FloatPoint fl = new FloatPoint(id, offset, size, object, desc);
			fl.setMin((float) min);
			fl.setMax((float) max);
			fl.setStartValue((int) start);
			fl.setEndValue((int) end);
			fl.setUnits(units);
			return fl;
		case "Double":
			DoublePoint db = new DoublePoint(id, offset, size, object, desc);
			db.setMin(min);
			db.setMax(max);
			db.setStartValue((int) start);
			db.setEndValue((int) end);
			db.setUnits(units);
			return db;
		case "Multistate":
			MultistatePoint ms = new MultistatePoint(id, offset, size, object, desc);
			for (Element s : children(f)) {
				ms.addEnumeration(new Enumeration2((int) number(s, "index", 1, argErrors), (int) number(s, "from", 0, argErrors),
						(int) number(s, "to", 0, argErrors), s.getAttribute("text")));
			}
			if (ms.getEnumerationVector().isEmpty()) {
				argErrors.append(eep).append(": field ").append(id).append(" (").append(desc).append(") has no State\n");
			}
			return ms;
		default:
			argErrors.append(eep).append(": unknown field type ").append(type).append('\n');
			return null;
		}
	}

	/** A missing attribute gives the default; a malformed one is an error. */
	private static double number(Element e, String argName, double argDefault, StringBuilder argErrors) {
		String value = e.getAttribute(argName);
		if (value.isEmpty()) {
			return argDefault;
		}
		try {
			if (value.startsWith("0x")) {
				return Long.parseLong(value.substring(2), 16);
			}
			return Double.parseDouble(value);
		} catch (NumberFormatException ex) {
			argErrors.append(e.getNodeName()).append(": ").append(argName).append("=\"").append(value)
					.append("\" is not a number\n");
			return argDefault;
		}
	}

	private static Vector<Element> children(Element argParent) {
		Vector<Element> list = new Vector<Element>();
		NodeList nodes = argParent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}
}
