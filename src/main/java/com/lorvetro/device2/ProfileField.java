/*
 * Holds one named field with a description, a bit width and a numeric min/max range. Simple XML
 * maps it to a TKO_SR65_T_Profile element whose Type, Name, Desc, Bitrange, Min and Max children
 * mirror the fields. The no-argument constructor lets the serializer create an instance before
 * filling it, and the second constructor sets all six fields directly.
 */
package com.lorvetro.device2;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="TKO_SR65_T_Profile")

final public class ProfileField 
{
   @Element(name="Type")
   private String type = "";
   @Element(name="Name")
   private String name = "";
   @Element(name="Desc")
   private String desc = "";
   @Element(name="Bitrange")
   private int    bitrange = 0;
   @Element(name="Min")
   private double min = 0;
   @Element(name="Max")
   private double max = 0;

   public ProfileField()
   {}

   public ProfileField(String argName, String argDescription, int argBitrange, double argMin, double argMax)
   {
      this.name     = argName;
      this.desc     = argDescription;
      // Type keeps everything after the first six characters of the name, so a name shorter than
      // six characters throws StringIndexOutOfBoundsException.
      this.type     = argName.substring(6);
      this.bitrange = argBitrange;
      this.min      = argMin;
      this.max      = argMax;
   }

   public final String getName()
   {
      return name;
   }

   public final int getBitrange()
   {
      return bitrange;
   }
   
   public final double getMin()
   {
      return min;
   }
   
   public final double getMax()
   {
      return max;
   }
   
   public final String getDesc()
   {
      return desc;
   }  
      
}
