/*
 * Describes one profile by name, title and description, and collects its data fields, each a
 * Point2 with a bit offset and size. Adding a field grows the byte-aligned bit length needed to
 * hold every field added so far. Setting a message ID turns on the multi-message flag.
 */
package com.lorvetro.device;

import com.lorvetro.bacnet.point.Point2;

import java.util.Vector;

public final class ProfileDescriptor
{
	private String profile = "n/a";
	private String title = "n/a";
	private String description = "n/a";

	private boolean multiMessage = false;
	private int messageId = 0;
	private int direction = 0;
	private int bitLength = 0;

	Vector<Point2> fields = new Vector<Point2>();

	public ProfileDescriptor()
	{
	}

	public ProfileDescriptor(String argProfile, String argTitle, String argDescription)
	{
		profile = argProfile;
		title = argTitle;
		description = argDescription;
	}

	public final void enableMultiMessage(int argMessageID, int argMessageID_Offset, int argMessageID_Size)
	{
		multiMessage = true;
		messageId = argMessageID;
	}

	public final int getDirection()
	{
		return this.direction;
	}

	public final void setDirection(int argDirection)
	{
		direction = argDirection;
	}

	public final String getProfile()
	{
		return profile;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getDescription()
	{
		return description;
	}

	/**
	 * Returns the live vector, so a caller's changes alter this descriptor's field list.
	 */
	public final Vector<Point2> getFields()
	{
		return fields;
	}

	public final void addField(Point2 argPayload)
	{
		// Rounds the field's end bit up to a whole byte: offset 10 with size 4 ends at bit 14,
		// which becomes 16, and bitLength keeps the largest value seen.
		int maxSize = argPayload.getBitoffset() + argPayload.getBitsize();
		
		while (maxSize % 8 != 0)
		{
			maxSize++;
		}
		
		if (bitLength < maxSize)
		{
			bitLength = maxSize;
		}

		fields.add(argPayload);
	}

	public final int getMessageID()
	{
		return messageId;
	}

	public final boolean isMultiMessage()
	{
		return multiMessage;
	}
}
