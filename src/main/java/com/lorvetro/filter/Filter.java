/*
 * A filter setting mapped with Simple XML under the root FilterObject. It holds an ID, type and
 * kind bytes and an option byte array, and all four are required elements.
 */
package com.lorvetro.filter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @description Here we set all Filter settings
 */
@Root(name = "FilterObject")
public final class Filter {

	/**
	 * No setter exists, so the ID is fixed once the object is built.
	 */
	@Element(name = "Filter_ID")
	private int filter_id;

	@Element(name = "Filter_Type")
	private byte filter_type;

	@Element(name = "Filter_Kind")
	private byte filter_kind;

	@Element(name = "Filter_Option")
	private byte[] filter_option;

	/**
	 * Leaves all fields at Java defaults: zero ID, type and kind, and a null option array.
	 */
	public Filter() {
		super();
	}

	public Filter(int filter_id, byte filter_type, byte filter_kind, byte[] filter_option) {
		this.filter_id = filter_id;
		this.filter_type = filter_type;
		this.filter_kind = filter_kind;
		// The array is kept as the same reference, so later changes the caller makes show up here.
		this.filter_option = filter_option;
	}

	public final int getFilterId() {
		return filter_id;
	}

	public final byte getFilterType() {
		return filter_type;
	}

	public final void setFilterType(byte filter_type) {
		this.filter_type = filter_type;
	}

	public final byte getFilterKind() {
		return filter_kind;
	}

	public final void setFilterKind(byte filter_kind) {
		this.filter_kind = filter_kind;
	}

	public final byte[] getFilterOption() {
		return filter_option;
	}

	public final void setFilterOption(byte[] filter_option) {
		this.filter_option = filter_option;
	}
}
