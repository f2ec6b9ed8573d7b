/*
 * One sensor as an XML element named Sensor, filled by XmlExport.saveSensors from a Sensor's
 * getters; the annotations fix the child element names, so renaming a field leaves the file format
 * unchanged.
 */
package com.lorvetro.dialog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Sensor")
public final class SensorEntry {
    @Element(name="EnOceanID")
    private long enoceanID;
    @Element(name="ManufacturerID")
    private int manucaturerID;
    @Element(name="Description")
    private String shortdesc;
    /**
     * The element is named Location even though it holds the long description.
     */
    @Element(name="Location")
    private String longdesc;
    @Element(name="SensorType")
    private int sensorType;
    @Element(name="OrgByte")
    private int orgByte;
    @Element(name="Profile")
    private String profile;

    public SensorEntry(long enoceanId, int manufacturerId, String shortDesc, String longDesc, int type, int org, String profile) {
        this.enoceanID = enoceanId;
        this.manucaturerID = manufacturerId;
        this.shortdesc = shortDesc;
        // A sensor without a long description has null here; Simple rejects a null element.
        this.longdesc = (longDesc == null) ? "" : longDesc;
        this.sensorType = type;
        this.orgByte = org;
        this.profile = profile;
    }
}
