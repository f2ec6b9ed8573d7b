/*
 * Holds one network interface choice, made up of its IP address, broadcast address and
 * description, which startNetwork reads. It also loads sensor data from XML files into the device
 * dispatcher. Each loader parses with external entities and external DTDs disabled, walks the
 * elements of one tag name and reads each child value from the first element of that name.
 * importSensorFiles picks the files, points the shared static sensors list at the dispatcher's
 * device list, lets importSensorFile add to it and then writes the list out. importSensorFile
 * therefore relies on importSensorFiles having set that list first.
 */
package com.lorvetro.discovery;

import com.lorvetro.backup.SensorInfo;
import com.lorvetro.device.AutoLearnObject;
import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.dialog.SensorFileIo;
import com.lorvetro.dialog.XmlExport;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NicConfig {

	private String ipAddress;
	private String broadcastAddress;
	private String description;
	/**
	 * Assigned only in importSensorFiles; importSensorFile reads and appends to it, so it stays
	 * null until that assignment.
	 */
	private static Vector<SensorInfo> sensors;

	public NicConfig(String argIP, String argDesc, String argBroadCast){
		// These defaults are overwritten by the arguments right after, so a null argument leaves
		// its field null.
		ipAddress = "0.0.0.0";
		broadcastAddress = "255.255.255.255";
		description = "First available";
		ipAddress = argIP;
		description = argDesc;
		broadcastAddress = argBroadCast;
	}
	public final String getIpAddress()
	{
		return ipAddress;
	}
	public final String getDescription()
	{
		return description;
	}
	public final String getBroadcastAddress()
	{
		return broadcastAddress;
	}
	/**
	 * Returns true only if the whole file parses. A missing required tag or a non-numeric value
	 * stops the loop and returns false, while sensors already passed to addSensorUnique stay
	 * added.
	 */
	public static boolean loadSensors(String argFilename){
		Sensor sensor = null;
		try{
			File fXmlFile = new File(argFilename);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs from imported files
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);
			// Merges adjacent text nodes and drops empty ones before any values are read.
			doc.getDocumentElement().normalize();		
			NodeList lListSensor = doc.getElementsByTagName("Sensor");
			for (int i = 0; i < lListSensor.getLength(); i++) {
				Node node = lListSensor.item(i);
				if(node.getNodeType()==Node.ELEMENT_NODE){
					Element element = (Element) node;
					// A missing tag makes item(0) return null, so getTextContent throws and the
					// whole file counts as failed.
					long enoceanID = Long.parseLong(element.getElementsByTagName("EnOceanID").item(0).getTextContent());
					int manufacturerID = Integer.parseInt(element.getElementsByTagName("ManufacturerID").item(0).getTextContent());
					String shortDescription = "";
					String longDescription = "";
					// Description and Location are tried first, then ShortDescription and
					// LongDescription. If Description exists but Location does not, and the second
					// pair is also absent, the Description value is kept. With no match at all,
					// both stay empty.
					try{
						shortDescription = element.getElementsByTagName("Description").item(0).getTextContent();
						longDescription = element.getElementsByTagName("Location").item(0).getTextContent();
					}
					catch(Exception e){
						try{
							shortDescription = element.getElementsByTagName("ShortDescription").item(0).getTextContent();
							longDescription = element.getElementsByTagName("LongDescription").item(0).getTextContent();
						}
						catch(Exception ex){}
					}
					int sensorType = Integer.parseInt(element.getElementsByTagName("SensorType").item(0).getTextContent());
					int orgByte = Integer.parseInt(element.getElementsByTagName("OrgByte").item(0).getTextContent());
					String profile = element.getElementsByTagName("Profile").item(0).getTextContent();
					sensor = new Sensor(enoceanID, manufacturerID, shortDescription, longDescription, sensorType, orgByte, profile);
					DeviceMessageDispatcher.addSensorUnique(sensor);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Adds one SensorInfo for each element whose EnOceanID is not already among the dispatcher's
	 * devices. Unlike loadSensors, both description tags and Updated are required here. Any error
	 * prints a message and returns false, keeping the sensors added so far.
	 */
	public static boolean loadSensorInfo(String argFilename){
		try{
			File fXmlFile = new File(argFilename);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs from imported files
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);
			doc.getDocumentElement().normalize();		
			NodeList lListSensor = doc.getElementsByTagName("SensorInfo");
			for (int i = 0; i < lListSensor.getLength(); i++) {
				Node node = lListSensor.item(i);
				if(node.getNodeType()==Node.ELEMENT_NODE){
					Element element = (Element) node;
					long enoceanID = Long.parseLong(element.getElementsByTagName("EnOceanID").item(0).getTextContent());
					// parseBoolean gives true only for "true" in any letter case; any other text
					// gives false.
					boolean updated = Boolean.parseBoolean(element.getElementsByTagName("Updated").item(0).getTextContent());

					String shortDescription = element.getElementsByTagName("ShortDescription").item(0).getTextContent();
					String longDescription = element.getElementsByTagName("LongDescription").item(0).getTextContent();
					String profile = element.getElementsByTagName("Profile").item(0).getTextContent();
					boolean add = true;
					for (int x=0; x < DeviceMessageDispatcher.getDevices().size(); x++){
						if (DeviceMessageDispatcher.getDevices().get(x).getEnoceanID() == enoceanID){
							add = false;
							// Setting x to the size ends the search at the first match.
							x = DeviceMessageDispatcher.getDevices().size();
						}
					}
					if (add){
					DeviceMessageDispatcher.addSensor(new SensorInfo(enoceanID, profile, shortDescription, longDescription, updated));
					}
				}

			}
		}
		catch(Exception e){
			System.out.println("Not a valid XML file!");
			return false;
		}
		return true;
	}
	/**
	 * Returns how many elements were skipped, or -1 if the file cannot be parsed or an element
	 * lacks a required tag or number. Every added entry is marked updated.
	 */
	private static int importSensorFile(File argFile){
		try{
			int skippedSensors = 0;
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs from imported files
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(argFile);
			doc.getDocumentElement().normalize();		
			NodeList lListSensor = doc.getElementsByTagName("SensorInfo");
			for (int i = 0; i < lListSensor.getLength(); i++) {
				boolean exists = false;
				Node node = lListSensor.item(i);
				if(node.getNodeType()==Node.ELEMENT_NODE){
					Element element = (Element) node;
					long enoceanID = Long.parseLong(element.getElementsByTagName("EnOceanID").item(0).getTextContent());
					String shortDescription = element.getElementsByTagName("ShortDescription").item(0).getTextContent();
					String longDescription = element.getElementsByTagName("LongDescription").item(0).getTextContent();
					String profile = element.getElementsByTagName("Profile").item(0).getTextContent();
					// A profile that findProfileDescriptor does not find, or an ID already in sensors,
					// counts as skipped. This includes IDs added earlier from the same file.
					if (DeviceMessageDispatcher.findProfileDescriptor(profile) != null){
					for (int x=0; x< sensors.size();x++){
						if (sensors.get(x).getEnoceanID() == enoceanID){
							x = sensors.size();
							exists = true;
							skippedSensors++;
						}
					}
					}
					else{
						exists = true;
						skippedSensors++;
					}
					// Entries added here also count as duplicates for later files in the same
					// import.
					if (!exists){
					sensors.add(new SensorInfo(enoceanID, profile, shortDescription, longDescription, true));
					}
				}

			}
			return skippedSensors;
		}
		catch(Exception e){
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Returns the total skipped count across the chosen files, or -1 as soon as one file fails;
	 * directories in the selection are passed over.
	 */
	public static int importSensorFiles(){
		sensors = DeviceMessageDispatcher.getDevices();
		int skippedSensors = 0;
		File[] files = SensorFileIo.chooseSensorFiles();
		for(int i=0;i<files.length;i++){
			if(!files[i].isDirectory()){
				int retval = importSensorFile(files[i]);
				// Returning here skips the write below, while entries already added to sensors
				// from earlier files remain in that list.
				if (retval < 0){
					return -1;
				}
				else{
					skippedSensors = skippedSensors + retval;
				}
			}
		}
		// The merged list is written to SensorInfo.bin in an airConfig folder under the user's
		// home directory.
		XmlExport.writeSensorInfo(sensors, System.getProperty("user.home") + "/airConfig/SensorInfo.bin");
		return skippedSensors;
	}
	
	/**
	 * Builds an AutoLearnObject for each AutoLrnObject element, handling the description tags as
	 * in loadSensors. On any error the stack trace is printed and the objects read so far are
	 * returned, so an empty vector can mean either a failed parse or no elements.
	 */
	public static Vector<AutoLearnObject> loadAutoLearnObjects(String argFilename){
		Vector<AutoLearnObject> vec = new Vector<AutoLearnObject>();
		try{
			File fXmlFile = new File(argFilename);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs from imported files
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);
			doc.getDocumentElement().normalize();		
			NodeList lListSensor = doc.getElementsByTagName("AutoLrnObject");
			for (int i = 0; i < lListSensor.getLength(); i++) {
				Node node = lListSensor.item(i);
				if(node.getNodeType()==Node.ELEMENT_NODE){
					Element element = (Element) node;
					long enoceanID = Long.parseLong(element.getElementsByTagName("EnOceanID").item(0).getTextContent());
					int manufacturerID = Integer.parseInt(element.getElementsByTagName("ManufacturerID").item(0).getTextContent());
					String shortDescription = "";
					String longDescription = "";
					try{
						shortDescription = element.getElementsByTagName("Description").item(0).getTextContent();
						longDescription = element.getElementsByTagName("Location").item(0).getTextContent();
					}
					catch(Exception e){
						try{
							shortDescription = element.getElementsByTagName("ShortDescription").item(0).getTextContent();
							longDescription = element.getElementsByTagName("LongDescription").item(0).getTextContent();
						}
						catch(Exception ex){}
					}
					int sensorType = Integer.parseInt(element.getElementsByTagName("SensorType").item(0).getTextContent());
					int orgByte = Integer.parseInt(element.getElementsByTagName("OrgByte").item(0).getTextContent());
					String profile = element.getElementsByTagName("Profile").item(0).getTextContent();
					boolean mesgSVR = Boolean.parseBoolean(element.getElementsByTagName("MessageServer").item(0).getTextContent());
					boolean addressed = Boolean.parseBoolean(element.getElementsByTagName("Addressed").item(0).getTextContent());
					String sOut = element.getElementsByTagName("Outputs").item(0).getTextContent();
					// Splits on commas with any surrounding spaces, so "1 , 2,3" gives 1, 2 and 3;
					// empty text splits into one empty string.
					List<String> output = Arrays.asList(sOut.split("\\s*,\\s*"));
					String[] outs = output.toArray(new String[output.size()]);
					// An empty Outputs value becomes null rather than a one-element array.
					if(outs[0].equals("")){
						outs=null;
					}
					vec.add(new AutoLearnObject(new Sensor(enoceanID, manufacturerID, shortDescription, longDescription, sensorType, orgByte, profile), outs, addressed, mesgSVR));
				}
				
				}
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return vec;
	}

}
