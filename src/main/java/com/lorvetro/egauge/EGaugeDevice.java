/*
 * Holds an eGauge meter's IP address, serial number and poll frequency, mapped by Simple XML
 * annotations to the IP, Serial and PollFreq elements under an EGaugeObject root.
 */
package com.lorvetro.egauge;

import com.lorvetro.gui.AirConfig;

import java.util.Properties;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="EGaugeObject")
public final class EGaugeDevice {

    @Element(name="IP")
    private String ipAddress;
    @Element(name="Serial")
    private String serialNr;
    @Element(name="PollFreq")
    private int pollFreq;
    
    /**
     * Static and unannotated, so it is not written to XML; it only supplies the placeholder serial
     * text.
     */
    private static Properties language = AirConfig.getLanguage();
    
    /**
     * Starting values are an empty address and serial, with a poll frequency of 10.
     */
    public EGaugeDevice() {
        ipAddress = "";
        serialNr = "";
        pollFreq = 10;
    }
    
    public EGaugeDevice(String ipAddress, String serialNr, int pollFreq) {
        this.ipAddress = ipAddress;
        this.serialNr = serialNr;
        this.pollFreq = pollFreq;
    }
    
    /**
     * For devices with an unknown serial: the serial takes the language text stored under
     * eGaugeObject.na.
     */
    public EGaugeDevice(String ipAddress, int pollFreq) {
        this.ipAddress = ipAddress;
        this.serialNr = language.getProperty("eGaugeObject.na");
        this.pollFreq = pollFreq;
    }

    public final String getIpAddress() {
        return ipAddress;
    }

    public final void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public final String getSerialNr() {
        return serialNr;
    }

    public final int getPollFreq() {
        return pollFreq;
    }

    public final void setPollFreq(int pollFreq) {
        this.pollFreq = pollFreq;
    }
}
