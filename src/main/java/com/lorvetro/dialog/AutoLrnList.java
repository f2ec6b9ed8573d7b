/*
 * Root element of an auto-learn XML export: wraps the AutoLrnObject entries and records the chip
 * id string as the airConfig attribute, read when the list is built.
 */
package com.lorvetro.dialog;

import com.lorvetro.gui.AirConfig;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="AutoLrnList")
public final class AutoLrnList {
    @ElementList
    private List<AutoLrnObject> xmlList;
    @Attribute(name="airConfig")
    private String id;

    public AutoLrnList(List<AutoLrnObject> list) {
        this.id = AirConfig.getChipIdString();
        this.xmlList = list;
    }
}
