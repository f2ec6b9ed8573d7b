/*
 * Base of the point classes. It holds an id, bit offset and size, object type and description that
 * are fixed at construction, plus an instance id, which is the only value a setter can change.
 */
package com.lorvetro.bacnet.point;

import com.serotonin.bacnet4j.type.enumerated.ObjectType;

public class Point2 {

	private int id = 0;
	
	/**
	 * Not set by the constructor, so it stays 0 until setInstanceId is called.
	 */
	private int instanceId = 0;
	
	private int bitoffset = 0;
	private int bitsize = 0;
		
	private String description = "n/a";
	
	/**
	 * The constructor always overwrites this default with argType.
	 */
	private ObjectType objectType = ObjectType.accessDoor;
	
	/**
	 * @param argID
	 * @param argBitOffset
	 * @param argBitSize
	 * @param argType
	 * @param argDescription
	 */
	public Point2(int argID, int argBitOffset, int argBitSize, ObjectType argType, String argDescription) {
		super();
		
		this.id = argID;
		this.bitoffset = argBitOffset;
		this.bitsize = argBitSize;
		this.objectType = argType;
		this.description = argDescription;
	}

	public final int getId() {
		return id;
	}

	public final int getBitoffset() {
		return bitoffset;
	}

	public final int getBitsize() {
		return bitsize;
	}
	
	public final ObjectType getObjectType() {
		return objectType;
	}

	public final String getDescription() {
		return description;
	}

	public final int getInstanceId() {
		return instanceId;
	}

	public final void setInstanceId(int argInstanceID) {
		this.instanceId = argInstanceID;
	}
	
}
