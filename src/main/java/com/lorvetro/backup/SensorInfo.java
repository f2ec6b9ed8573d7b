package com.lorvetro.backup;

import java.io.Serializable;

/* For detailed info for the sensor DB */
public final class SensorInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long enoceanID = 0;
	private String profile = "";
	private String shortDesc = "";
	private String longDesc = "";
	private boolean updated = false;
	
	/* For loading from the database */
	public SensorInfo(long argID, String argProfile, String argShort, String argLong) {
		this.enoceanID = argID;
		if(argShort == null)
			this.shortDesc = "";
		else
			this.shortDesc = argShort;
		if(argLong == null)
			this.longDesc = "";
		else
			this.longDesc = argLong;
		this.profile = argProfile;
	}
	
	public SensorInfo(long argID, String argProfile, String argShort, String argLong, boolean argUpdated) {
		this.enoceanID = argID;
		if(argShort == null)
			this.shortDesc = "";
		else
			this.shortDesc = argShort;
		if(argLong == null)
			this.longDesc = "";
		else
			this.longDesc = argLong;
		this.profile = argProfile;
		this.updated = argUpdated;
	}
	
	/**
	 * Descriptions start empty and updated starts false, so the uploader will pick this entry up.
	 */
	public SensorInfo(long argID , String argProfile) {
		this.enoceanID = argID;
		this.profile = argProfile;
	}

	/**
	 * @return the enoceanID
	 */
	public final long getEnoceanID() {
		return this.enoceanID;
	}

	/**
	 * @return the shortDesc
	 */
	public final String getShortDesc() {
		return this.shortDesc;
	}

	/**
	 * @return the longDesc
	 */
	public final String getLongDesc() {
		return this.longDesc;
	}

	/**
	 * @param argShort the short description to set
	 * @param argLong the long description to set
	 */
	public final void rename(final String argShort, final String argLong) {
		// Values are stored as given. Null is turned into "" only by the constructors.
		this.shortDesc = argShort;
		this.longDesc = argLong;
	}

	/**
	 * @return the updated
	 */
	public final boolean isUpdated() {
		return this.updated;
	}

	/**
	 * Set the updated
	 */
	public final void setUpdated() {
		this.updated = true;
	}
	
	/**
	 * Clear the updated
	 */
	public final void clearUpdated() {
		this.updated = false;
	}

	/**
	 * @return the profile
	 */
	public final String getProfile() {
		return this.profile;
	}

	/**
	 * @param newProfile the profile to set
	 */
	public final void setProfile(String newProfile) {
		this.profile = newProfile;
	}

	/**
	 * @param newShortDescription the shortDesc to set
	 */
	public final void setShortDescription(String newShortDescription) {
		this.shortDesc = newShortDescription;
	}
	/**
	 * @param newDescription the longDesc to set
	 */
	public final void setDescription(String newDescription) {
		this.longDesc = newDescription;
	}
}
