/*
 * Declares a sortable device entry with description, location, profile code, learn mode,
 * selection, marking, activity clearing and a repeat count.
 */
package com.lorvetro.device;

import com.lorvetro.usb.SensorMessage;

public interface SensorInfo extends Comparable<Object>
{
    public SensorMessage getMessage();

    public String getDescription();

    public String getLocation();

    public int getProfileCode();

    public String getDisplayName();

    public long getEnoceanID();

    public String getIdString();

    public boolean isCompleted();

    public void clearActivity();

    public boolean isLearnMode();

    public boolean isSelected();

    public void setSelected(boolean argSelected);

    public void setDescription(String argDescription);

    public void setLocation(String argLocation);

    public void setMessage(SensorMessage argSensorMsg);

    public int getDeviceType();

    public int getManufacturerID();

    /**
     * The source may be any SensorInfo implementation; what is copied is decided by the
     * implementing class.
     */
    public void copyFrom(SensorInfo argSensorInfo);

    public void refresh();

    public int getRepeatCount();

    public void setLearnMode(boolean argLearn);

    public boolean isMarked();
}
