/*
 * Root of the file XmlExport.saveSensors writes: the SensorEntry list plus an airConfig attribute
 * set from AirConfig.getChipIdString when the list is built.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="SensorList")
public final class SensorList {
    @ElementList
    private List<SensorEntry> xmlList;
    @Attribute(name="airConfig")
    private String id;

    public SensorList(List<SensorEntry> list) {
        this.id = AirConfig.getChipIdString();
        this.xmlList = list;
    }
}
