/*
 * Pairs a lowercased profile name with whitelisted instance numbers. isWhitelisted checks an id
 * against that list by value.
 */
package com.lorvetro.ede;

import java.util.Vector;

public final class ProfileFilter
{
  private String profile = "";
  private Vector<Integer> whiteList = null;

  public ProfileFilter(String argProfile, boolean argRespectHPS, Vector<Integer> argWhiteList)
  {
    profile = argProfile.toLowerCase();
    whiteList = argWhiteList;
  }

  public final String getProfile()
  {
    return profile;
  }

  public final boolean isWhitelisted(int argID)
  {
    if(whiteList.contains(new Integer(argID)))
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
