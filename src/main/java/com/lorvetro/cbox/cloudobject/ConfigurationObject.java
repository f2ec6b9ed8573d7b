package com.lorvetro.cbox.cloudobject;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This one object represents all settings of the gateway and is
 * serialised as XML.
 *
 */
@Root (name = "ConfigurationObject")
public class ConfigurationObject implements Serializable{

	/**
	 * Unique ID for object serialisation
	 */
	private static final long serialVersionUID = 1000001L;

	/* =================================================================================================================== */
	/* =                                   Network related settings                                                        = */
	/* =================================================================================================================== */	
	
	// IP
	@Element (name = "IP_Address")
	public String ipAddress = "0.0.0.0";
	
	// Subnet mask
	@Element (name = "SubnetMask")
	public String subnet = "255.255.255.0";
	
	// Gateway
	@Element (name = "Gateway")
	public String gateway = "0.0.0.0";
	
	// Hostname
	@Element (name = "Hostname", required = false)
	public String hostname = "cbox";
	
	// Network Name
	@Element (name = "SSID", required = false)
	public String ssid = "";
	
	// AP Password
	@Element (name = "Password", required = false)
	public String pwd = "";
	
	// WLAN Mac address
	@Element (name = "MAC_Address")
	public byte[] macAddress = new byte[6];
	
	// DHCP property
	@Element (name = "DHCP")
	public boolean isDHCP = true;
	
	// Encryption Property
	@Element (name = "WLAN_Encryption")
	public int wlanEnc = 0;
	
	// Update XML Check
	@Element (name = "Update_Check")
	public int updateCheck = 1;
	
	// Update the XML file
	@Element (name = "Update_XML")
	public boolean updateXML = true;
	
	// Configured flag
	@Element (name = "Configured")
	public boolean isConfigured = false;
	
	//----------------------------------------------------------------------            
	
	@Element (name = "Client_ID", required = false)
	public String clientID = "";

	// All fields are public and read or written directly. The @Element names, not the field names,
	// fix the XML layout, so a renamed element no longer matches files saved earlier.
	@Element (name = "MQTT_Broker", required = false)
	public String mqttBroker = "";
	
	@Element (name = "MQTT_Topic", required = false)
	public String mqttTopic = "";
	
	// AWS Inputs
	@Element (name = "Access_Key_ID", required = false)
	public String accessKeyID = "";
	
	@Element (name = "Secret_Access_Key", required = false)
	public String secretAccessKey = "";
	   
	@Element (name = "Client_Endpoint", required = false)
	public String clientEndpoint = "";
	
	// AWS related checkboxes
	@Element(name = "DynamoDB")
	public boolean dynamoDB = true;
	
	// DynamoDB, AWS, MQTT send and MQTT receive all default to true, so a fresh configuration has
	// every cloud path switched on until cleared.
	@Element(name = "AWS_Enabled")
	public boolean awsEnabled = true;
	
	// MQTT related checkboxes
	@Element(name = "Send_MQTT")
	public boolean sendMQTT = true;
	
	@Element(name = "Receive_MQTT")
	public boolean receiveMQTT = true;
	
	// XML related settings
	@Element(name = "XML_Type")
	public int xmlFileType = 0;
	
	// int representation of the og xml keys
	@Element(name = "Key1")
	public int key1 = 0;
	
	@Element(name = "Key2")
	public int key2 = 0;
	
	@Element(name = "Key3")
	public int key3 = 0;
	
	// info on createing a error log (or not)
	@Element(name = "CreateErrorLog")
	public boolean createErrorLog = false;
	
	// CPU speed
	@Element(name = "CPU_Speed")
	public int cpuSpeed = 1;
	
	// the base ID of the TCM
	@Element(name = "TCM_BaseID_Hex")
	public String baseID_hex = "n/a";
	
	// the base ID of the TCM - long
	@Element(name = "TCM_BaseID_Long")
	public long baseID_long = 0;
	
	// the SW version of the TCM
	@Element(name = "TCM_Version")
	public String tcmVersion = "n/a";
	
	// the API version of the TCM
	@Element(name = "TCM_API")
	public String tcmVersionAPI = "n/a";
	
	// the type ID of the TCM
	@Element(name = "TCM_Type")
	public String tcmType = "n/a";
	
	// the frequency of the TCM
	@Element(name = "TCM_Frequency")
	public String tcmFrequency = "n/a";
		
	// Encryption
	@Element(name = "Encryption")
	public int encryption = 0;
	
	// ElastiCache is off by default; the endpoint and port keep their empty and zero defaults
	// until assigned.
	@Element(name = "ElastiCache")
	public boolean elastiCache = false;
	
	@Element(name = "EC_Endpoint", required = false)
	public String ec_endpoint = "";
	
	@Element(name = "EC_Port")
	public int ec_port = 0;
	
	// Fields that default to "n/a" hold that text until assigned, so readers cannot tell an unset
	// value from one that is literally "n/a".
	@Element(name = "Account_ID", required = false)
	public String account_id = "n/a";
    
    // ERP2 flag
    @Element(name = "ERP2")
    public boolean erp2 = false;
    
	
}
