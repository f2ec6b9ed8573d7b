/*
 * Per-sensor description record written by XmlExport.writeSensorInfo, holding the id, profile,
 * both descriptions and an updated flag as child elements named by the annotations.
 */
package com.lorvetro.dialog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="SensorInfo")
public final class SensorInfoEntry {
    @Element(name="EnOceanID")
    private long enoceanID;
    @Element(name="Profile")
    private String profile;
    @Element(name="ShortDescription")
    private String shortdesc;
    @Element(name="LongDescription")
    private String longdesc;
    /**
     * Written as a true or false element from SensorInfo.isUpdated.
     */
    @Element(name="Updated")
    private boolean updated;

    public SensorInfoEntry(long enoceanId, String profile, String shortDesc, String longDesc, boolean updated) {
        this.enoceanID = enoceanId;
        this.shortdesc = shortDesc;
        // A sensor without a long description has null here; Simple rejects a null element.
        this.longdesc = (longDesc == null) ? "" : longDesc;
        this.updated = updated;
        this.profile = profile;
    }
}
