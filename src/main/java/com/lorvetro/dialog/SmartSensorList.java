/*
 * Wraps any vector of device objects so XmlFiles can save it and read it back; the no-argument
 * constructor lets Persister.read create the instance when loading.
 */
package com.lorvetro.dialog;

import java.util.Vector;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="SmartSensorList")
public class SmartSensorList {
    @ElementList(data=true, inline=true, name="SmartSensorList", required=false)
    private Vector<?> vectorO;

    public SmartSensorList() {
    }

    public SmartSensorList(Vector<?> vector) {
        this.vectorO = vector;
    }

    public final Vector<?> getVector() {
        return this.vectorO;
    }
}
