/*
 * One auto-learn entry as XML, filled by XmlExport.saveAutoLearn from a sensor's identity fields
 * plus its message-server, addressed and outputs settings; each annotation sets the child element
 * name, so renaming a Java field leaves the file format unchanged.
 */
package com.lorvetro.dialog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="AutoLrnObject")
public final class AutoLrnObject {
    @Element(name="EnOceanID")
    private long enoceanID;
    @Element(name="ManufacturerID")
    private int manucaturerID;
    @Element(name="Description")
    private String shortdesc;
    @Element(name="Location")
    private String longdesc;
    @Element(name="SensorType")
    private int sensorType;
    @Element(name="OrgByte")
    private int orgByte;
    @Element(name="Profile")
    private String profile;
    @Element(name="MessageServer")
    private boolean msgSVR;
    @Element(name="Addressed")
    private boolean addressed;
    @Element(name="Outputs")
    private String outputs;

    public AutoLrnObject(long enoceanId, int manufacturerId, String shortDesc, String longDesc, int type, int org, String profile, boolean msgServer, boolean addressed,  String outputs) {
        this.enoceanID = enoceanId;
        this.manucaturerID = manufacturerId;
        this.shortdesc = shortDesc;
        // A sensor without a long description has null here; Simple rejects a null element.
        this.longdesc = (longDesc == null) ? "" : longDesc;
        this.sensorType = type;
        this.orgByte = org;
        this.profile = profile;
        this.msgSVR = msgServer;
        this.addressed = addressed;
        // Holds the outputs as one comma-separated string rather than a list, so the element is a
        // single text value.
        this.outputs = outputs;
    }
}
