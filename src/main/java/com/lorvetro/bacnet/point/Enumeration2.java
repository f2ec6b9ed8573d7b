/*
 * One labelled state of a multistate point: a range from "from" to "to", a text and an index.
 */
package com.lorvetro.bacnet.point;

public final class Enumeration2 {
	
	private int index = 1;
	
	private int from = 0;
	private int to = 0;
	
	private String text = "n/a";
	
	/**
	 * @param argIndex
	 * @param argFrom
	 * @param argTo
	 * @param argTxt
	 */
	public Enumeration2(int argIndex, int argFrom, int argTo, String argTxt) {
		super();
		
		// Stores a one-based index, so argIndex 0 becomes 1.
		this.index = argIndex + 1;
		this.from = argFrom;
		this.to = argTo;
		this.text = argTxt;
	}

	public final int getIndex() {
		return index;
	}

	public final int getFrom() {
		return from;
	}

	public final int getTo() {
		return to;
	}

	public final String getText() {
		return text;
	}
}
