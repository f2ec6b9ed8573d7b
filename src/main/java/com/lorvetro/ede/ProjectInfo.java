/*
 * Carries one export's metadata, BACnet id, point list and state text lists. The vectors are
 * stored as given, so the getters return the caller's own lists. ExcelExport copies the point list
 * before removing its first entry.
 */
package com.lorvetro.ede;

import java.util.Vector;

public final class ProjectInfo
{
    private Vector<PointEntry> edeList;
    private Vector<StateText> stList;
    private String project;
    private String author;
    private String eBoxID;
    private String ipAddress;
    private String location;
    private int bacnetID;

    public ProjectInfo(String argProject, String argAuthor, String argLocation, String argEboxID, String argIp, int argBacnetID, Vector<PointEntry> argEdeList, Vector<StateText> argStList)
    {
    	edeList = argEdeList;
    	stList = argStList;
    	project = argProject;
    	author = argAuthor;
    	location = argLocation;
        eBoxID = argEboxID;
        ipAddress = argIp;
        bacnetID = argBacnetID;
    }

    public final Vector<PointEntry> getEdeList()
    {
			return edeList;
    }

    public final Vector<StateText> getStList()
    {
			return stList;
    }

    public final String getProject()
    {
    	return project;
    }

    public final String getAuthor()
    {
    	return author;
    }

    public final String getLocation()
    {
    	return location;
    }

    public final String getEBoxID()
    {
    	return eBoxID;
    }

    public final String getIP()
    {
    	return ipAddress;
    }

    public final int getBacnetID()
    {
    	return bacnetID;
    }
}
