/*
 * Root of the file XmlExport.writeSensorInfo produces: the SensorInfoEntry list plus an airConfig
 * attribute holding the chip id string read when the list is built.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="SensorInfoList")
public final class SensorInfoList {
    @ElementList
    private List<SensorInfoEntry> xmlList;
    @Attribute(name="airConfig")
    private String id;

    public SensorInfoList(List<SensorInfoEntry> list) {
        this.id = AirConfig.getChipIdString();
        this.xmlList = list;
    }
}
