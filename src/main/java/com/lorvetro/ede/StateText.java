/*
 * Pairs a reference id with its state strings, which ExcelExport joins with commas for matching
 * points.
 */
package com.lorvetro.ede;

public final class StateText 
{
	private int strID;
	private String[] stateTexts;
	
	public StateText(int argStrID, String[] argStateTexts)
	{
		strID = argStrID;
		stateTexts = argStateTexts;
	}
	
	public final int getStrID()
	{
		return strID;
	}
	
	public final String[] getStateTexts()
	{
		return stateTexts;
	}
	
}
