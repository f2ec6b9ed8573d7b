package com.lorvetro.device;

import com.lorvetro.device.relay.Bap3Device;
import com.lorvetro.device.relay.CBoxDevice;
import com.lorvetro.device.relay.EBoxDevice;
import com.lorvetro.device.relay.EBoxDevice2;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.backup.SensorInfo;
import com.lorvetro.ebox.CBoxLink;
import com.lorvetro.ebox.EBoxConnection;
import com.lorvetro.ebox.EboxConnection;
import com.lorvetro.ebox.SensorLink;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Properties;
import java.util.Vector;

public final class DeviceMessageDispatcher {

    private static Vector<SensorInfo> devices;
    private static Vector<Long> knownIds;
    private static Vector<SensorView> actuators;
    private static Vector<ProfileDescriptor> messages;
    private static Vector<String> profileLines;

    private static Properties language = AirConfig.getLanguage();

    private static Vector<EboxConnection> componentsA;
    private static Vector<EBoxConnection> componentsB;
    private static Vector<CBoxLink> componentsC;
    private static Vector<SensorLink> componentsD;

    public static void addSensor(SensorInfo sensorInfo) {
        devices.add(sensorInfo);
    }

    /**
     * Linear scan. addID does not reject duplicates, so the list may hold an ID more than once.
     */
    public static boolean containsID(long argID) {
        boolean found = false;
        for (int index = 0; index < knownIds.size(); index++) {
            if (knownIds.get(index).longValue() == argID) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static void addID(long argID) {
        knownIds.add(Long.valueOf(argID));
    }

    public static boolean hasActiveItem() {
        boolean active = false;
        for (int index = 0; index < actuators.size(); index++) {
            if (actuators.get(index).isLearnMode()) {
                active = true;
                break;
            }
        }
        return active;
    }

    /**
     * Returns the first actuator in learn mode, or null if none is. hasActiveItem() gives the same
     * answer as a non-null result here.
     */
    public static SensorView getActiveItem() {
        SensorView active = null;
        for (int index = 0; index < actuators.size(); index++) {
            if (actuators.get(index).isLearnMode()) {
                active = actuators.get(index);
                break;
            }
        }
        return active;
    }

    /**
     * Clears learn mode on every actuator, so getActiveItem() returns null afterwards.
     */
    public static void resetAll() {
        for (int index = 0; index < actuators.size(); index++) {
            actuators.get(index).setLearnMode(false);
        }
    }

    /**
     * Returns the first component with this ID, or null. The other finders below work the same
     * way.
     */
    public static EboxConnection findComponentA(long argID) {
        for (int index = 0; index < componentsA.size(); index++) {
            if (componentsA.get(index).getEboxID() == argID) {
                return componentsA.get(index);
            }
        }
        return null;
    }

    public static EBoxConnection findComponentB(long argID) {
        for (int index = 0; index < componentsB.size(); index++) {
            if (componentsB.get(index).getEboxID() == argID) {
                return componentsB.get(index);
            }
        }
        return null;
    }

    public static CBoxLink findComponentC(long argID) {
        for (int index = 0; index < componentsC.size(); index++) {
            if (componentsC.get(index).getCboxId() == argID) {
                return componentsC.get(index);
            }
        }
        return null;
    }

    public static SensorLink findComponentD(long argID) {
        for (int index = 0; index < componentsD.size(); index++) {
            if (componentsD.get(index).getDeviceId() == argID) {
                return componentsD.get(index);
            }
        }
        return null;
    }

    /**
     * Reads the file only once. Later calls return the cached lines.
     */
    public static Vector<String> loadProfileLines() {
        if (profileLines == null) {
            profileLines = new Vector<String>();
            try {
                String line;
                BufferedReader in = new BufferedReader(new FileReader(language.getProperty("Filenames.Files.eBox_out_Profiles")));
                while ((line = in.readLine()) != null) {
                    profileLines.add(line);
                }
                in.close();

            } catch (Exception ex) {
                // profileLines is already non-null here, so later calls return the partial or
                // empty list instead of reading the file again.
                return null;
            }
        }
        return profileLines;
    }

    /**
     * Numbers the fields of each profile's messages, input and output messages counted separately
     */
    public static void assignInstanceIDs() {
        // Each profile name is collected once, in the order of its first appearance in messages.
        Vector<String> allProfiles = new Vector<String>();

        for (int index = 0; index < messages.size(); index++) {
            if (!allProfiles.contains(messages.get(index).getProfile())) {
                allProfiles.add(messages.get(index).getProfile());
            }
        }

        for (int index = 0; index < allProfiles.size(); index++) {

            // Both counters restart at 0 for every profile, so instance IDs are unique only within
            // one profile and one direction.
            int inputInstanceID = 0;
            int outputInstanceID = 0;

            for (int mess = 0; mess < messages.size(); mess++) {
                if (messages.get(mess).getProfile().equals(allProfiles.get(index))) {
                    // Directions 0 and 1 count as input and every other value as output. Numbering
                    // follows the order of messages, e.g. input (3 fields), output (2 fields),
                    // input (2 fields) gives inputs 0-4 and outputs 0-1.
                    if (messages.get(mess).getDirection() < 2) {
                        for (int arrpos = 0; arrpos < messages.get(mess).fields.size(); arrpos++) {
                            messages.get(mess).fields.get(arrpos).setInstanceID(inputInstanceID++);
                        }
                    } else {
                        for (int arrpos = 0; arrpos < messages.get(mess).fields.size(); arrpos++) {
                            messages.get(mess).fields.get(arrpos).setInstanceID(outputInstanceID++);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first match in list order, or null. A message with direction 0 matches any
     * requested direction.
     */
    public static ProfileDescriptor findMessage(String argProfile, int argMessageID, int argDirection) {
        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getProfile().equals(argProfile)
                    && messages.get(index).getMessageID() == argMessageID
                    && (messages.get(index).getDirection() == 0
                    || messages.get(index).getDirection() == argDirection)) {
                return messages.get(index);
            }
        }
        return null;
    }

    /**
     * Returns the lowest Message ID of the selected profile, or -1 if it has none
     */
    public static int lowestMessageID(String argProfile, int argDirection) {

        // Stays -1 when the profile has no message with direction 0 or 2.
        int retValue = -1;

        Vector<Integer> ids = new Vector<Integer>();

        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getProfile().equals(argProfile)
                    && (messages.get(index).getDirection() == 0 || messages.get(index).getDirection() == 2)) {
                ids.add(messages.get(index).getMessageID());
            }
        }

        if (ids.size() == 0) {
        } else {
            retValue = Integer.MAX_VALUE;
            for (int index = 0; index < ids.size(); index++) {
                if (ids.get(index) < retValue) {
                    retValue = ids.get(index);
                }
            }
        }

        return retValue;
    }

    /**
     * Returns the first message in list order whose ID is greater than argMessageID. This is the
     * next higher ID only if messages is sorted by ID. Returns null when none follows.
     */
    public static ProfileDescriptor nextMessage(String argProfile, int argMessageID, int argDirection) {
        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getProfile().equals(argProfile)
                    && (messages.get(index).getDirection() == 0
                    || messages.get(index).getDirection() == argDirection)
                    && messages.get(index).getMessageID() > argMessageID) {
                return messages.get(index);
            }
        }
        return null;
    }

    /**
     * Describe all messages pertaining to the selected profile
     */
    public static Vector<String> describeMessages(String argProfile, int argDirection) {
        Vector<String> retValue = new Vector<String>();

        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getProfile().equals(argProfile)
                    && (messages.get(index).getDirection() == 0
                    || messages.get(index).getDirection() == 2)) {
                // Each entry reads "(id) description", e.g. "(5) Temperature".
                retValue.add("(" + messages.get(index).getMessageID() + ") " + messages.get(index).getDescription());
            }
        }

        return retValue;
    }

    /**
     * Returns 0 when nothing matches, and also when a matching message has ID Integer.MAX_VALUE.
     */
    public static int firstMessageID(String argProfile, boolean isInput) {
        int tempID = Integer.MAX_VALUE;
        boolean foundOutput = false;
        for (int index = 0; index < messages.size(); index++) {
            //A profile that is not multi-message always starts at 0:
            if ((messages.get(index).getProfile().equals(argProfile)) && (messages.get(index).isMultiMessage() == false)) {
                // Returns as soon as any message of the profile is not multi-message, even if
                // lower IDs were already seen.
                return 0;
            }

            if (isInput) {
                // For input, every direction except 2 counts, including 0 and 1.
                if (messages.get(index).getProfile().equals(argProfile)
                        && messages.get(index).getDirection() != 2
                        && messages.get(index).getMessageID() < tempID) {
                    tempID = messages.get(index).getMessageID();
                }
            } else {
                if (messages.get(index).getProfile().equals(argProfile)
                        && messages.get(index).getDirection() == 2) {
                    foundOutput = true;
                    if (messages.get(index).getMessageID() < tempID) {
                        tempID = messages.get(index).getMessageID();
                    }
                }
            }
        }

        // A profile with no direction-2 message falls back to its lowest ID over all directions.
        if ((foundOutput == false) && (isInput == false)) {
            for (int index = 0; index < messages.size(); index++) {
                if ((messages.get(index).getProfile().equals(argProfile))
                        && (messages.get(index).getMessageID() < tempID)) {
                    tempID = messages.get(index).getMessageID();
                }
            }
        }

        if (tempID == Integer.MAX_VALUE) {
            return 0;
        } else {
            return tempID;
        }
    }

    /**
     * Each device type turns pass-through off with its own accessors. Actuators of any other type
     * are left unchanged.
     */
    public static void deselectAll() {
        for (int index = 0; index < actuators.size(); index++) {
            if (actuators.get(index) instanceof EBoxDevice) {
                EBoxDevice myDev = (EBoxDevice) actuators.get(index);
                if (myDev.isPassThroughActive()) {
                    myDev.setPassThrough(false);
                }
            } else if (actuators.get(index) instanceof EBoxDevice2) {
                EBoxDevice2 myDev = (EBoxDevice2) actuators.get(index);
                if (myDev.isPassThroughActive()) {
                    myDev.setPassThroughActive(false);
                }
            } else if (actuators.get(index) instanceof CBoxDevice) {
                CBoxDevice myDev = (CBoxDevice) actuators.get(index);
                if (myDev.isPassThrough()) {
                    myDev.setPassThrough(false);
                }
            } else if (actuators.get(index) instanceof Bap3Device) {
                Bap3Device myDev = (Bap3Device) actuators.get(index);
                if (myDev.isPassThrough()) {
                    myDev.setPassThrough(false);
                }
            }
        }
    }
}
