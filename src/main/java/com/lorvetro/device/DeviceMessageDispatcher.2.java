package com.lorvetro.device;

import com.lorvetro.command.md15.MD15Sensor;
import com.lorvetro.device2.ProfileField;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ProfileFilter;
import com.lorvetro.dialog.ProfileLoader;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;

import java.awt.Color;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

/**
 * All state is static. Every vector must be assigned before its first use; only the two profile
 * lists are created lazily here.
 */
public final class DeviceMessageDispatcher {
  private static Properties language = AirConfig.getLanguageProperties();
  private static Vector<Sensor> sensors;
  private static Vector<SmartDevice> actuators;
  private static Vector<SensorInfo> handlersR;
  private static Vector<EnOceanDevice> enoDevices;
  private static Vector<SmartDevice> panelsQ;
  private static Vector<SensorInfo> panelsR;
  private static Vector<EnOceanDevice> panelsF;
  private static Vector<DeviceType> deviceTypes;
  private static Vector<ProfileDescriptor> messages;
  private static Vector<ProfileField> pendingProfiles;
  private static Vector<ProfileField> activeProfiles;
  private static Vector<String> f6Categories;
  private static Vector<String> d5Categories;
  private static Vector<String> a5Categories;
  private static Vector<String> d2Categories;
  private static Vector<String> d1Categories;
  private static Vector<String> allCategories;
  private static Color rcvColor = AirConfig.getColor("mes.output.rcvMessage");

  /**
   * Nothing is processed unless listening is selected. registerDevice checks the same flag again
   * for argType 0.
   */
  public static void dispatchMessage(final long argID, final SensorMessage argMessage) {
      if (!com.lorvetro.gui.AirConfig.isListenMagnumSelected()) {
          return;
      }
      // Bytes 0 and 1 pick the branch, and the data must hold at least two bytes. In this branch
      // byte 2 picks the device class, and bytes 3 to 6 are copied into a four-byte array, so the
      // data needs at least seven bytes. If byte 2 matches no case, nothing returns and the
      // message falls through to the A5-20-01 lookup below.
      if (((argMessage.getData()[0] & 0xFF) == 0x29) &&
          ((argMessage.getData()[1] & 0xFF) == 0x07)) {
        if ((argMessage.getData()[2] & 0xFF) == 0xDF) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xD1) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xE0) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xD0) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xFD) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xE8) {
          registerDevice(new com.lorvetro.device.relay.MultiPurposeDimmer(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } 
        else if ((argMessage.getData()[2] & 0xFF) == 0xDB) {
          registerDevice(new com.lorvetro.device.relay.DeviceNode(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xDC) {
          registerDevice(new com.lorvetro.device.relay.DeviceNode(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xDD) {
          registerDevice(new com.lorvetro.device.relay.DeviceNode(argID,
                  new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                      argMessage.getData()[5], argMessage.getData()[6]}),
                  0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xF8) {
          registerDevice(new com.lorvetro.device.relay.OutdoorNode(argID,
                new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                    argMessage.getData()[5], argMessage.getData()[6]}),
                0);
          return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xEA) {
            registerDevice(new com.lorvetro.device.relay.EBoxDevice(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xCA) {
            registerDevice(new com.lorvetro.device.relay.CBoxDevice(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xF2) {
            registerDevice(new com.lorvetro.device.relay.Mcb144Relay(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0x00) {
            registerDevice(new com.lorvetro.device.relay.Mtb1Thermostat(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xD2) {
            registerDevice(new com.lorvetro.device.relay.Ts1Device(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        } else if ((argMessage.getData()[2] & 0xFF) == 0xED) {
            registerDevice(new com.lorvetro.device.relay.Mtb1Thermostat(argID,
                    new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                        argMessage.getData()[5], argMessage.getData()[6]}),
                    0);
            return;
        }             
      } else if (((argMessage.getData()[0] & 0xFF) == 0x29) && 
          ((argMessage.getData()[1] & 0xFF) == 0x17)) {
        // This branch has no length check, yet it reads bytes 3 to 6, so it needs at least seven
        // bytes. Byte 2 is not used.
        registerDevice(new com.lorvetro.device.relay.CctNode(argID,
                new byte[] {argMessage.getData()[3], argMessage.getData()[4], 
                    argMessage.getData()[5], argMessage.getData()[6]}),
                0);
        return;
      } else if (((argMessage.getData()[0] & 0xFF) == 0x29) && 
          ((argMessage.getData()[1] & 0xFF) == 0x08) &&
              (argMessage.getData().length == 10)) {
        // Only a ten-byte message takes this branch, and the whole array is passed on rather than
        // a four-byte slice.
        registerDevice(new com.lorvetro.device.relay.EBoxDevice2(argID,
                argMessage.getData()),
                0);
        return;
      } else if (((argMessage.getData()[0] & 0xFF) == 0x29) && 
              ((argMessage.getData()[1] & 0xFF) == 0x29) &&
                  (argMessage.getData().length == 10)) {
            // Unlike the other branches, the four bytes are taken from positions 2 to 5.
            registerDevice(new com.lorvetro.device.relay.Bap3Device(argID,
                    new byte[] {argMessage.getData()[2], argMessage.getData()[3], 
                        argMessage.getData()[4], argMessage.getData()[5]}),
                    0);
            return;
      }

      // Not a known unit message: look for an A5-20-01 device with this ID
      boolean found = false;
      int i = 0;

      // i is not advanced on a match, so the loop ends with i on the first handler that is both
      // this ID and A5-20-01.
      while ((!found) && (i < handlersR.size())) {
        if ((handlersR.get(i).getEnoceanID() == argID) && 
                (handlersR.get(i).getDisplayName().equals("A5-20-01"))) {
            found = true;
            
            String deviceNum = getDeviceName(argID);
            
            // Both a null name and the literal text "null" count as having no name.
            if ((deviceNum != null) && (!deviceNum.equals("null"))) {
                AirConfig.appendMessage(language.getProperty(
                        "DeviceVectors.MD15.ID") + argID + " (" +
                        deviceNum + ")" + 
                        language.getProperty("DeviceVectors.MD15.Device"),
                        12, rcvColor, true, false);
            } else {
                AirConfig.appendMessage(language.getProperty(
                        "DeviceVectors.MD15.ID") + argID + 
                        language.getProperty("DeviceVectors.MD15.Device"),
                        12, rcvColor, true, false);
            }
            handlersR.get(i).setMessage(argMessage);           
            handlersR.get(i).clearActivity();
        } else {
            i++;
        }
      }

      if (!found) {
          // This loop runs only when no handler matched, and it does not stop at the first match.
          // Every sensor entry with this ID and profile A5-20-01 registers its own MD15Sensor.
          for (i = 0; i < sensors.size(); i++) {
              if ((sensors.get(i).getID() == argID) && (sensors.get(i).getProfile().equals("A5-20-01"))) {
                  String deviceNum = getDeviceName(argID);
                  
                  if ((deviceNum != null) && (!deviceNum.equals("null"))) {
                      AirConfig.appendMessage(language.getProperty(
                              "DeviceVectors.MD15.ID") + argID + " (" +
                              deviceNum + ")" + 
                              language.getProperty("DeviceVectors.MD15.Device"),
                              12, rcvColor, true, false);
                  } else {
                      AirConfig.appendMessage(language.getProperty(
                              "DeviceVectors.MD15.ID") + argID + 
                              language.getProperty("DeviceVectors.MD15.Device"),
                              12, rcvColor, true, false);
                  }
                  registerDevice(new MD15Sensor(argID, 
                      argMessage), 0);
              }
          }
      }
  }

  public static void addSensor(final Sensor argSensor) {
    boolean found = false;
    int i = 0;

    while ((!found) && (i < sensors.size())) {
      // A matching ID counts as a duplicate, except for F6-02 sensors of a different sensor type.
      // Those are kept as separate sensors.
      if (sensors.get(i).getID() == argSensor.getID()) {
          // same ID; F6-02 sensors must also have the same type
          if (argSensor.getProfile().startsWith("F6-02") && 
                  sensors.get(i).getSensorType() != argSensor.getSensorType()) {
              // this is another sensor with the same ID but different type
          } else {
              found = true;
          }
      }

      i++;
    }

    if (!found) {
      sensors.add(argSensor);
      com.lorvetro.gui.SensorScrollPane.enqueueSensor(argSensor);
    }
  }

  /**
   * Only the display is rebuilt through ProfileFilter; the sensors vector is not changed.
   */
  public static void refreshSensorList() {
      com.lorvetro.gui.SensorScrollPane.clearSensors();
      for (int i = 0; i < sensors.size(); i++) {
          if (ProfileFilter.accepts(sensors.get(i).getOrgByte(),
                  sensors.get(i).isLrnPressed())) {
              com.lorvetro.gui.SensorScrollPane.enqueueSensor(sensors.get(i));
          }
      }
  }
  
  /**
   * Only the displayed list is rebuilt, keeping sensors whose signal strength is at or below
   * AppSettings.maxSensorRssi. The sensors vector keeps every entry.
   */
  public static void removeWeakSensors() {
      com.lorvetro.gui.SensorScrollPane.clearSensors();
      for (int i = 0; i < sensors.size(); i++) {
          if (sensors.get(i).getSignalStrength() <= AppSettings.maxSensorRssi) {
              com.lorvetro.gui.SensorScrollPane.enqueueSensor(sensors.get(i));
          }
      }
  }

  public static void addSensorUnique(final Sensor argSensor) {
    boolean found = false;
    int i = 0;

    while ((!found) && (i < sensors.size())) {
      // A sensor counts as a duplicate only when ID, profile and sensor type all match. Setting i
      // to size ends the loop after the following increment.
      if ((sensors.get(i).getID() == argSensor.getID()) && 
            (sensors.get(i).getProfile().equals(argSensor.getProfile()) &&
            (sensors.get(i).getSensorType() == argSensor.getSensorType()))) {
        found = true;
        i = sensors.size();
      }

      i++;
    }

    if (!found) {
      sensors.add(argSensor);
      com.lorvetro.gui.SensorScrollPane.enqueueSensor(argSensor);
      
      // Unlike addSensor, this path also updates the displayed count.
      com.lorvetro.gui.AirConfig.setEnoceanCount(sensors.size());
    }
  }

    public static String getTypeName(final int argID) {
      for (int i = 0; i < deviceTypes.size(); i++) {
        if (deviceTypes.get(i).getId() == argID) {
          return deviceTypes.get(i).getName();
        }
      }

      return "unknown";
    }

    public static int getEnoceanOrgType(final long argEnOceanID) {
        for (int i = 0; i < handlersR.size(); i++) {
          if (handlersR.get(i).getEnoceanID() == argEnOceanID) {
            return handlersR.get(i).getSignalStrength2();
          }
        }
        return -1;
    }

    public static Vector<DeviceType> getDeviceTypes() {
      return deviceTypes;
    }

  public static void addProfile(final ProfileDescriptor argProfile) {
    for (int i = 0; i < messages.size(); i++) {
      // A descriptor is a duplicate only when profile, message ID and direction all match.
      if ((messages.get(i).getProfile().equals(argProfile.getProfile())) && 
            (messages.get(i).getMessageID() == argProfile.getMessageID()) && 
            (messages.get(i).getDirection() == argProfile.getDirection())) {
        return;
      }
    }

    messages.add(argProfile);
  }

  public static void addPendingProfile(final ProfileField argProfile) {
      if (pendingProfiles == null) {
          pendingProfiles = new Vector<ProfileField>();
      }

      for (int i = 0; i < pendingProfiles.size(); i++) {
          if (pendingProfiles.get(i).getName().equals(argProfile.getName())) {
              return;
          }
      }

      pendingProfiles.add(argProfile);
  }
  
  public static Vector<ProfileField> getProfileGroups() {
      // The result is still null if pendingProfiles has not been set once the load has run.
      if (pendingProfiles == null) {
          ProfileLoader.loadTemperatureProfiles();          
      }
      
      return pendingProfiles;
  }
  
  public static void addActiveProfile(final ProfileField argProfile) {
      if (activeProfiles == null) {
          activeProfiles = new Vector<ProfileField>();
      }

      for (int i = 0; i < activeProfiles.size(); i++) {
          if (activeProfiles.get(i).getName().equals(argProfile.getName())) {
              return;
          }
      }

      activeProfiles.add(argProfile);
  }

  public static Vector<ProfileField> getProfileSubgroups() {
      // The result is still null if activeProfiles has not been set once the load has run.
      if (activeProfiles == null) {
          ProfileLoader.loadTemperatureHumidityProfiles();
      }
      
      return activeProfiles;
  }

  
    /**
     * Each call replaces all six category vectors, so a vector fetched earlier through
     * getCategories no longer changes. Before the first call, getCategories returns null.
     */
    public static void buildCategories() {
        f6Categories = new Vector<String>();
        d2Categories = new Vector<String>();
        d5Categories = new Vector<String>();
        a5Categories = new Vector<String>();
        d1Categories = new Vector<String>();
        allCategories = new Vector<String>();

        String tempStr;

        for (int i = 0; i < messages.size(); i++) {
            if ((!messages.get(i).getProfile().equals("4BS")) && 
                    (!messages.get(i).getProfile().equals("VLD")) && 
                    (!messages.get(i).getProfile().equals("RPS")) &&
                    (!messages.get(i).getProfile().equals("1BS")) && 
                    (!messages.get(i).getProfile().equals("MSC"))) {
                // Every profile other than the five names skipped above must be at least five
                // characters long. For example, "A5-20-01" gives the category "A5-20", which is
                // stored in allCategories and a5Categories.
                tempStr = messages.get(i).getProfile().substring(0, 5);

                if (!allCategories.contains(tempStr)) {
                    allCategories.add(tempStr);
                }

                if (tempStr.startsWith("F6")) {
                    if (!f6Categories.contains(tempStr)) {
                        f6Categories.add(tempStr);
                    }
                } else if (tempStr.startsWith("D5")) {
                    if (!d5Categories.contains(tempStr)) {
                        d5Categories.add(tempStr);
                    }
                } else if (tempStr.startsWith("A5")) {
                    if (!a5Categories.contains(tempStr)) {
                        a5Categories.add(tempStr);
                    }
                } else if (tempStr.startsWith("D2")) {
                    if (!d2Categories.contains(tempStr)) {
                        d2Categories.add(tempStr);
                    }
                } else if (tempStr.startsWith("D1")) {
                    if (!d1Categories.contains(tempStr)) {
                        d1Categories.add(tempStr);
                    }                
                }
            }
        }           
    }
    
    /**
     * Any org byte not listed here gets the combined list.
     */
    public static Vector<String> getCategories(final int argOrgByte) {
       switch (argOrgByte) {
          case 0xF6:
              return f6Categories;
              
          case 0xD5:
              return d5Categories;
              
          case 0xA5:
            return a5Categories;  
          
          case 0xD2:
              return d2Categories;
              
          case 0xD1:
              return d1Categories;
              
           default:
              return allCategories;
       }        
    }
    
    public static Vector<ProfileDescriptor> getProfilesByCategory(final String argCategory) {
        Vector<ProfileDescriptor> tempVector = new Vector<ProfileDescriptor>();

        for (int i = 0; i < messages.size(); i++) {
            if (!messages.get(i).getProfile().equals("4BS")) {
                // Only "4BS" is skipped here, so every other profile must have at least five
                // characters.
                if ((messages.get(i).getProfile().substring(0, 5).equals(argCategory))) {
                    tempVector.add(messages.get(i));
                }
            }
        }
        
        return tempVector;
     }

  public static String getProfileDescription(final String argProfile) {
    String description = "";

    for (int i = 0; i < messages.size(); i++) {
      if (messages.get(i).getProfile().equals(argProfile)) {
        description = messages.get(i).getDescription();
        i = messages.size();
      }
    }

    return description;
  }

    public static String getProfileTitle(final String argProfile) {
      String mstrTitle = "";

      for (int i = 0; i < messages.size(); i++) {
        if (messages.get(i).getProfile().equals(argProfile)) {
          mstrTitle = messages.get(i).getTitle();
          i = messages.size();
        }
      }

      return mstrTitle;
    }

    public static ProfileDescriptor findProfile2(final String argProfileID) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getProfile().equals(argProfileID)) {
                return messages.get(i);	            
            } 
        }
    
        return null;    
    }
  
  public static Vector<ProfileDescriptor> getProfilesFor(final String argProfile,
                                                         final int argDirection) {
    Vector<ProfileDescriptor> pVector = new Vector<ProfileDescriptor>();

    for (int i = 0; i < messages.size(); i++) {
      // Only directions 0 and 1 are accepted.
      if ((messages.get(i).getProfile().equals(argProfile)) && 
              ((messages.get(i).getDirection() == 0) ||
               (messages.get(i).getDirection() == 1))) {
        pVector.add(messages.get(i));
      }
    }

    return pVector;
       
  }
  
  public static Vector<ProfileDescriptor> getProfiles () {
      // The live vector is returned, so changes made by the caller change the stored profiles.
      return messages;
  }

  public static void addTelegram(final com.lorvetro.device.relay.EBoxDevice argDevice) {
    // The device is added with no duplicate check and no sort, unlike in registerDevice.
    actuators.add(argDevice);
    com.lorvetro.gui.SensorListPane.addDevice(argDevice);
  }

  public static void addTelegram(
          final com.lorvetro.device.relay.EBoxDevice2 argDevice) {
      actuators.add(argDevice);
      com.lorvetro.gui.SensorListPane.addDevice(argDevice);
    }

  /**
   * Only actuators are searched; sensors and EnOcean devices always give false.
   */
  public static boolean refreshDevice(final long argID) {
    for (int i = 0; i < actuators.size(); i++) {
      if (actuators.get(i).getEnoceanID() == argID) {                   
        actuators.get(i).clearActivity();
        return true;
      }
    }

    return false;
  }

  // argType 0: received (only while listening), 1: added, 2: pending
  public static boolean registerDevice(final Object argDevice, final int argType) {
    // The instanceof checks run in this order, so an object that is both a SmartDevice and a
    // SensorInfo or EnOceanDevice is only ever treated as a SmartDevice.
    if (argDevice instanceof SmartDevice) {
      SmartDevice smartDevice = (SmartDevice) argDevice;

      if ((argType == 1) || 
              ((argType == 0) && 
                      (AirConfig.isListenMagnumSelected()))) {

        boolean found = false;

        // There is no break here, so every actuator with this ID gets the new message, not just
        // the first one.
        for (int i = 0; i < actuators.size(); i++) {
          if (actuators.get(i).getEnoceanID() == smartDevice.getEnoceanID()) {
            found = true;               
            actuators.get(i).setMessage(smartDevice.getMessage());
            actuators.get(i).clearActivity();
          }
        }
        
        // The setup calls go to the incoming object whether or not it is added below, so a
        // received duplicate is configured and then dropped.
        if (argType == 0) {
            smartDevice.setTstatOperation(0xFA);
            smartDevice.setTstatOperation(0xFA);
            smartDevice.setTstatOperation(0xFA);
            smartDevice.clearActivity();
        }

        if (found == false) {
          actuators.add(smartDevice);
          // The actuator list is re-sorted after every insert, so it stays in SmartDevice order.
          // Collections.sort requires SmartDevice to be Comparable.
          Collections.sort(actuators);
          com.lorvetro.gui.SensorListPane.addDevice(smartDevice);
          return true;
        }
      } else if (argType == 2) {
        panelsQ.add(smartDevice);
        com.lorvetro.gui.DeviceListPanel.addDevice(smartDevice);
        return true;
      }

      return false;
     } else if (argDevice instanceof EnOceanDevice) {
       EnOceanDevice enoDevice = (EnOceanDevice) argDevice;

       if ((argType == 1) || 
               ((argType == 0) && 
                       (AirConfig.isListenMagnumSelected()))) {

         boolean found = false;

         for (int i = 0; i < enoDevices.size(); i++) {
           if (enoDevices.get(i).getEnoceanID() == enoDevice.getEnoceanID()) {
             found = true;               
             enoDevices.get(i).setMessage(enoDevice.getMessage());
             enoDevices.get(i).startIndicator();
           }
         }
         
         if (argType == 0) {
            enoDevice.startIndicator();
         }

         if (found == false) {
           enoDevices.add(enoDevice);
           com.lorvetro.gui.SensorListPane.addDevice(enoDevice);
           return true;
         }
       } else if (argType == 2) {
         panelsF.add(enoDevice);
         com.lorvetro.gui.DeviceListPanel.addDevice(enoDevice);
         return true;
       }

       return false;
    } else if (argDevice instanceof SensorInfo) {
      SensorInfo smartSensor = (SensorInfo) argDevice;

      if ((argType == 1) || 
              ((argType == 0) && 
                      (AirConfig.isListenMagnumSelected()))) {

        boolean found = false;

        // Unlike the actuator loop, this one stops at the first matching ID.
        for (int i = 0; i < handlersR.size(); i++) {
          if (handlersR.get(i).getEnoceanID() == smartSensor.getEnoceanID()) {
            handlersR.get(i).setMessage(smartSensor.getMessage());
            handlersR.get(i).clearActivity();
            found = true;

            break;
          }                              
        }

        if (found == false) {
          smartSensor.clearActivity();
          handlersR.add(smartSensor);
          com.lorvetro.gui.SensorListPane.addDevice(smartSensor);
          return true;
        } 
      } else if (argType == 2) {
        panelsR.add(smartSensor);
        com.lorvetro.gui.DeviceListPanel.addDevice(smartSensor);
        return true;
      }

      return false;               
    }

    return false;               
  }

  /**
   * The lists are searched in the order actuators, handlers, EnOcean devices, and the first hit
   * wins.
   */
  public static Object findDevice(final long argEnOceanID) {
    for (int i = 0; i < actuators.size(); i++) {
      if (actuators.get(i).getEnoceanID() == argEnOceanID) {                   
        return actuators.get(i);
      }
    }

    for (int i = 0; i < handlersR.size(); i++) {
      if (handlersR.get(i).getEnoceanID() == argEnOceanID) {                   
        return handlersR.get(i);
      }
    }

    for (int i = 0; i < enoDevices.size(); i++) {
      if (enoDevices.get(i).getEnoceanID() == argEnOceanID) {                   
        return enoDevices.get(i);
      }
    }

    return null;		
  }

  public static Object findSensor(final long argEnOceanID) {                                      
    for (int i = 0; i < handlersR.size(); i++) {
      if (handlersR.get(i).getEnoceanID() == argEnOceanID) {
        return handlersR.get(i);
      }
    }

    return null;             
  }

  /**
   * The value comes from a different getter depending on which list holds the ID. An EnOcean
   * device always gives 0x12D, and -1 means the ID was not found.
   */
  public static int getDeviceType(final long argEnOceanID) {
    int result = -1;

    for (int i = 0; i < actuators.size(); i++) {
      if (actuators.get(i).getEnoceanID() == argEnOceanID) {
        return actuators.get(i).getSignalStrength3();
      }
    }

    for (int i = 0; i < handlersR.size(); i++) {
      if (handlersR.get(i).getEnoceanID() == argEnOceanID) {
        return handlersR.get(i).getSignalStrength2();
      }
    }

    for (int i = 0; i < enoDevices.size(); i++) {
      if (enoDevices.get(i).getEnoceanID() == argEnOceanID) {
        enoDevices.get(i);
        return 0x12D;
      }
    }

    return result;    
  }

  /**
   * Removal uses equals, and only the registered lists are changed. Pending entries need
   * removePendingDevice.
   */
  public static void removeDevice(final Object argObject) {
    if (argObject instanceof SmartDevice) {
      actuators.remove(argObject);
    } else if (argObject instanceof SensorInfo) {
      handlersR.remove(argObject);
    } else if (argObject instanceof EnOceanDevice) {
      enoDevices.remove(argObject);
    } 
  }

   public static void removePendingDevice(final Object argObject) {
     if (argObject instanceof SmartDevice) {
       panelsQ.remove(argObject);
     } else if (argObject instanceof SensorInfo) {
       panelsR.remove(argObject);
     } else if (argObject instanceof EnOceanDevice) {
       panelsF.remove(argObject);
    } 
   }

   /**
    * Unlike removeDevice, this also updates the display and the count.
    */
   public static void removeSensor(final Sensor argSensor) {
    sensors.remove(argSensor);

    com.lorvetro.gui.SensorScrollPane.removeSensor(argSensor);
    com.lorvetro.gui.AirConfig.setEnoceanCount(sensors.size());
   }

}
