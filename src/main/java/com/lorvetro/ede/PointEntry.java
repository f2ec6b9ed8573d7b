package com.lorvetro.ede;

import com.lorvetro.device.Sensor;

/**
 * One row of the EDE point list. Only active, keyName and location change after construction;
 * everything else is fixed by the constructor that built it. Points are ordered by object
 * instance, read as a number.
 */
public final class PointEntry implements Comparable
{
	private boolean active = true;
	private boolean visible = true;
	private boolean internal = false;
	private Sensor sensor;
	private String sensorText;
	private String objName; 
	private String keyName = "";  // User Defined field for keyname
	private String objType;
	private String objInstance;
	private String description;
	private String pvDefault;
	private String minValue;
	private String maxValue;
	/**
	 * Neither trendLogged nor alarmEnabled has a setter, so every point carries "N" and "Y" here.
	 */
	private String trendLogged = "N";
	private String alarmEnabled = "Y";
	private String hiLimit;
	private String lowLimit;
	private String stReference;
	private String unitCode;
	private String comment = "";
	private String location = "";
	private String profile = "";

	/**
	 * Used for points that belong to a sensor
	 * 
	 * @param argSensor Associated Sensor
	 * @param argSensorText Text of the sensor
	 * @param argName User custom name
	 * @param argKeyname Key name for this point	 
	 * @param argLocation Location of this point
	 * @param argObjectType the object type of this point (AI, AO, AV, BI, BO, BV, MSI, MSO, MSV)
	 * @param argObjectInstance the object instance (==point number) of this point
	 * @param argProfile Profile of this point
	 * @param argDescription the description for this point
	 * @param argSTRef the state text reference is applicable
	 * @param argPvDefault PV-default value
	 * @param argMinValue Min on value
	 * @param argMaxValue Max on value
	 * @param argHiLimit Hi-LIMIT value
	 * @param argLoLimit Lo-LIMIT value
	 * @param argUnitCode BACnet engineering unit code for this point
	 */
	public PointEntry(Sensor argSensor, String argSensorText, String argName, String argKeyname, String argLocation, String argObjectType, 
		String argObjectInstance, String argProfile, String argDescription, String argSTRef, String argPvDefault, String argMinValue, 
		String argMaxValue, String argHiLimit, String argLoLimit, String argUnitCode) 
	{
		// Leaves internal false and visible true, so a sensor point is always visible.
		sensor = argSensor;
		sensorText = argSensorText;
		objName = argName;
		keyName = argKeyname;
		location = argLocation;
		objType = argObjectType;
		profile = argProfile;
		objInstance = argObjectInstance;
		description = argDescription;
		stReference = argSTRef;
		pvDefault = argPvDefault;
		minValue = argMinValue;
		maxValue = argMaxValue;
		hiLimit = argHiLimit;
		lowLimit = argLoLimit;
		unitCode = argUnitCode;
	}

	/**
	 * Used for internal object points without an associated sensor
	 * 
	 * @param argName User custom name
	 * @param argLocation Location of this point
	 * @param argObjectType the object type of this point (AI, AO, AV, BI, BO, BV, MSI, MSO, MSV)
	 * @param argObjectInstance the object instance (==point number) of this point
	 * @param argDescription the description for this point
	 * @param argPvDefault PV-default value
	 * @param argMinValue Min on value
	 * @param argMaxValue Max on value
	 * @param argHiLimit Hi-LIMIT value
	 * @param argLoLimit Lo-LIMIT value
	 * @param argUnitCode BACnet engineering unit code for this point
	 * @param argVisible Whether this point is visible
	 */
	public PointEntry(String argName, String argLocation, String argObjectType, String argObjectInstance,
	    String argDescription, String argPvDefault, String argMinValue, String argMaxValue, String argHiLimit, String argLoLimit, 
	    String argUnitCode, boolean argVisible) 
	{
		// With no sensor, argName becomes the sensor text, object name and key name alike. The
		// profile is set to "n/a", and the empty stReference makes the export write "n/a" in the
		// state text column.
		sensor = null;
		sensorText = argName;
		objName = argName;
		keyName = argName;
		location = argLocation;
		objType = argObjectType;
		profile = "n/a";
		objInstance = argObjectInstance;
		description = argDescription;
		stReference = "";
		pvDefault = argPvDefault;
		minValue = argMinValue;
		maxValue = argMaxValue;
		hiLimit = argHiLimit;
		lowLimit = argLoLimit;
		unitCode = argUnitCode;
		internal = true;
		visible = argVisible;			
	}
	
	public final boolean isVisible()
	{
		return visible;
	}
	
	public final boolean isInternal()
	{
		return internal;
	}

  public final boolean isActive()
  {
    return active;
  }

  public final void setActive(boolean argActive)
  {
    active = argActive;
  }
  
  public final String getKeyName()
  {
  	return keyName;
  }
  
  public final void setKeyName(String argKeyname)
  {
  	keyName = argKeyname;
  }
	
	public final String getObjName()
  {
  	return objName;
  }
  
  public final String getObjType()
  {
  	return objType;
  }

	public final String getObjInstance()
  {
  	return objInstance;
  }

	public final String getDescription()
  {
  	return description;
  }
  
  public final String getPvDefault()
  {
  	return pvDefault;
  }

	public final String getMinValue()
  {
  	return minValue;
  }

	public final String getMaxValue()
  {
  	return maxValue;
  }

	public final String getTrendLogged()
  {
  	return trendLogged;
  }

	public final String getAlarmEnabled()
  {
  	return alarmEnabled;
  }

	public final String getHiLimit()
  {
  	return hiLimit;
  }

	public final String getLowLimit()
  {
  	return lowLimit;
  }
  
  public final String getStReference()
  {
  	return stReference;
  }

  public final String getUnitCode()
  {
  	return unitCode;
  }

  public final String getComment()
  {
  	return comment;
  }
  
  public final String getSensorText()
  {
  	return sensorText;
  }
  
  public final Sensor getSensor()
  {
  	return sensor;
  }

	public final String getLocation() 
	{
		return location;
	}

	public final void setLocation(String location) 
	{
		this.location = location;
	}

	public final String getProfile()
	{
		return profile;
	}
	
	/**
	 * Compares numerically, so "9" sorts before "10", which a string compare would reverse. Both
	 * instances must parse as int or NumberFormatException is thrown, and the argument must be a
	 * PointEntry or ClassCastException is thrown.
	 */
	public final int compareTo(Object argPoint)
	{
		return Integer.valueOf(Integer.parseInt(objInstance)).compareTo(Integer.valueOf(Integer.parseInt(((PointEntry)argPoint).objInstance)));
	}
  
}
