package com.lorvetro.bacnet.point;

import java.util.Vector;

public final class PointList {
	
	private int totalBits = 0;
	private Vector<Point2> points = new Vector<Point2>();

	/**
	 * @param argProfile
	 * @param argTitle
	 * @param argDescription
	 */
	public PointList(String argProfile, String argTitle, String argDescription) {
		super();
	}
	
	public final void addPoint(Point2 argPayload) {
		
		// calculate totalBits, rounded up to full bytes
		int maxSize = argPayload.getBitoffset() + argPayload.getBitsize();
		
		// Rounds the end up to a whole byte, e.g. offset 10 and size 3 give 13, which becomes 16.
		while (maxSize % 8 != 0)
			maxSize++;
		
		// totalBits only grows, so the order in which points are added does not matter.
		if (totalBits < maxSize) 
			totalBits = maxSize;
		
		this.points.add(argPayload);		
	}
}
