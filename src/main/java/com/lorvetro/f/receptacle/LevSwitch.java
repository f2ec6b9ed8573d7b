/*
 * Models one configurable switch device: it holds the device's settings and learned sensor list,
 * decodes configuration and learned-sensor messages into them, and builds byte messages that it
 * passes to AirConfig.sendRemote. Requests go through setTstatOperation. When the connected flag
 * is set, it sends a seven-byte command directly. Otherwise it calls setOrgByte, which sends a
 * sixteen-byte message, waits in a SwingWorker for the flag, and then repeats the request.
 * updateConfig and learnSensor take incoming data and refresh lastActivity and configReceived,
 * which the background waits poll every half second. sendConfiguration writes the settings and
 * every learned sensor back and tracks replies through markCompleted and toggleMarked.
 */
package com.lorvetro.f.receptacle;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.Sensor;
import com.lorvetro.device.SensorView;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.dialog.SensorIcons;
import com.lorvetro.dialog.XmlFiles;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.gui.ProgressDialog;
import com.lorvetro.gui.SensorListPane;
import com.lorvetro.usb.SensorMessage;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the class to the LEV_Switch root element, and only the annotated fields at the
 * end go into the file. Connection flags, counters, the timer and the version stay in memory. The
 * class listens to its own Swing Timer so that clearActivity can end the activity flag after a
 * second.
 */
@Root(name = "LEV_Switch")
public class LevSwitch implements SensorView, ActionListener, Serializable, Cloneable
{

    /**
     * Gives Simple XML a constructor to call when it rebuilds an instance from a file, leaving
     * every field at its initializer.
     */
    public LevSwitch()
    {
    }

    /**
     * With this ID, setOrgByte takes its two timed five-second phases instead of waiting for a
     * connection, and setTstatOperation(0) sends even while unconnected.
     */
    public LevSwitch(String argDesc)
    {
        // -1 is the broadcast ID that setTstatOperation and setOrgByte check for.
        enoceanID = -1L;
        shortDesc = argDesc;
    }

    /**
     * Takes the name and location registered in DeviceMessageDispatcher, and falls back to the
     * decimal ID as the name when none is registered.
     */
    public LevSwitch(long argEnOceanID, SensorMessage argMessage)
    {
        enoceanID = argEnOceanID;
        String deviceName;
        if((deviceName = DeviceMessageDispatcher.getDeviceName(argEnOceanID)) != null)
            shortDesc = deviceName;
        else
            shortDesc = Long.toString(argEnOceanID);
        longDesc = DeviceMessageDispatcher.getDeviceLongDesc(argEnOceanID);
        if(argMessage != null)
        {
            // The version string prints data bytes 5 to 8 as signed decimals, so a byte of 0xFF
            // shows as -1. The long version is what copyFrom compares between devices.
            version = ByteUtils.extractLongBits(argMessage.getData(), 40, 32);
            versionString = (new StringBuilder()).append(argMessage.getData()[5]).append(".").append(argMessage.getData()[6]).append(".").append(argMessage.getData()[7]).append(".").append(argMessage.getData()[8]).toString();
        } else
        {
            // A version of 0 makes copyFrom skip its version check whenever this instance is the
            // source.
            version = 0L;
            versionString = language.getProperty("LEV_Switch.VersionStr");
        }
        lastMessage = argMessage;
    }

    @Override
    public final String getDescription()
    {
        // The literal text "null" and the empty string count as no name, so the decimal ID is
        // shown instead; ID 4096 gives "4096".
        if(shortDesc != null && !shortDesc.equals("null") && !shortDesc.equals(""))
            return shortDesc;
        else
            return (new StringBuilder()).append(enoceanID).toString();
    }

    @Override
    public final String getLocation()
    {
        // Never returns null, so compareTo's location ordering can call compareTo on this side's
        // result.
        if(longDesc == null)
            return "";
        else
            return longDesc;
    }

    @Override
    public final void setDescription(String argShortDesc)
    {
        shortDesc = argShortDesc;
    }

    @Override
    public final void setLocation(String argLocation)
    {
        longDesc = argLocation;
    }

    @Override
    public final long getEnoceanID()
    {
        return enoceanID;
    }

    @Override
    public final String getIdString()
    {
        // The same hex text names the XML file that setTstatOperation writes, as 0x followed by
        // this string and .xml.
        return ByteUtils.longToHex(enoceanID, false);
    }

    /**
     * The connection flag sits behind the reversed-operation accessors, and setTstatOperation and
     * setOrgByte read it.
     */
    @Override
    public final boolean isReversedOperation()
    {
        return connected;
    }

    @Override
    public final void setReversedOperation(boolean argActive)
    {
        // Setting this true ends setOrgByte's wait early and makes setTstatOperation send commands
        // straight to the device.
        connected = argActive;
    }

    @Override
    public final boolean isRepeated()
    {
        // setOrgByte clears this flag before it waits, and stops waiting as soon as
        // setRepeated(true) sets it again. While it is set, unconnected requests of types 2, 3, 4
        // and 170 are dropped.
        return wrongCode;
    }

    @Override
    public final void setRepeated(boolean argWrongCode)
    {
        wrongCode = argWrongCode;
    }

    public final String[] getProfiles()
    {
        // Returns the array itself, so a caller that changes an element changes it for every later
        // call.
        return profileNames;
    }

    @Override
    public final SensorMessage getMessage()
    {
        return lastMessage;
    }

    @Override
    public final int getSensorType()
    {
        // key1 to key3 start from the AppSettings values and go out as the last three bytes of the
        // configuration message in reverse order: key3 in byte 11, key2 in 12, key1 in 13.
        return key1;
    }

    @Override
    public final void setSensorType(int key1)
    {
        this.key1 = key1;
    }

    @Override
    public final int getChannel()
    {
        return key2;
    }

    @Override
    public final void setChannel(int key2)
    {
        this.key2 = key2;
    }

    @Override
    public final int getReceptOperation()
    {
        return key3;
    }

    @Override
    public final void setReceptOperation(int key3)
    {
        this.key3 = key3;
    }

    /**
     * There is no setter. updateConfig fills settingA from data byte 5, and copyFrom copies it
     * between devices.
     */
    public final int getSettingA()
    {
        return settingA;
    }

    /**
     * egressDelay, occupancyMode and walkTime hold 0 to 255 from updateConfig. Of these, only
     * egressDelay goes into the outgoing configuration, as byte 6.
     */
    public final int getEgressDelay()
    {
        return egressDelay;
    }

    public final void setEgressDelay(int egressDelay)
    {
        this.egressDelay = egressDelay;
    }

    public final int getOccupancyMode()
    {
        return occupancyMode;
    }

    public final void setOccupancyMode(int occMode)
    {
        occupancyMode = occMode;
    }

    public final int getWalkTime()
    {
        return walkTime;
    }

    public final void setWalkTime(int walkTime)
    {
        this.walkTime = walkTime;
    }

    /**
     * Holds 0, 1 or 2, matching how updateConfig decodes bits 0 and 1 of the settings byte and how
     * sendConfiguration packs them back.
     */
    public final int getRepeater()
    {
        return repeater;
    }

    public final void setRepeater(int repeater)
    {
        this.repeater = repeater;
    }

    /**
     * Holds 0, 1 or 2, decoded from and packed back into bits 2 and 3 of the settings byte.
     */
    public final int getPhotoCell()
    {
        return photoCell;
    }

    public final void setPhotoCell(int photoCell)
    {
        this.photoCell = photoCell;
    }

    /**
     * Only the value 1 sets bit 4 when the configuration is sent; any other value goes out as bit
     * 4 clear.
     */
    public final int getPairing()
    {
        return pairing;
    }

    public final void setPairing(int pairing)
    {
        this.pairing = pairing;
    }

    /**
     * Sent as one byte, so values above 255 keep only their low 8 bits; 300 is sent as 44.
     */
    public final int getPhotoCellThreshold()
    {
        return photoCellThreshold;
    }

    public final void setPhotoCellThreshold(int photoCellTreshold)
    {
        photoCellThreshold = photoCellTreshold;
    }

    /**
     * Replaces the list reference, so later addSensor calls and sendConfiguration work on the
     * caller's Vector.
     */
    public final void setLearnedDevices(Vector<Sensor> argVector)
    {
        learnedDevices = argVector;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares learnedDevices, lastMessage and timer
     * with this instance, and a sensor added to one shows in the other. The catch leaves null, but
     * it cannot fire because the class implements Cloneable.
     */
    private LevSwitch cloneDevice()
    {
        LevSwitch theClone = null;
        try
        {
            theClone = (LevSwitch)super.clone();
        }
        catch(CloneNotSupportedException ex) { }
        return theClone;
    }

    /**
     * Puts the command chosen by argMessageType into msg[5], with an argument in msg[6]. For every
     * type, including unknown ones, it first applies the global preset if one is set and saves
     * this device as XML under the project's ILS2 folder. Unknown types then build the message but
     * send nothing.
     */
    @Override
    public final void setTstatOperation(int argMessageType)
    {
        final SwingWorker<Void, Integer> reqConfigTask;
        final byte msg[];
        final int finalCount;
        final byte finalMsg[];
        // The preset's sensors are appended rather than shared. On a version mismatch copyFrom
        // shows an error and copies nothing, and the command still goes ahead.
        if(DeviceMessageDispatcher.levSwitchPreset != null)
            copyFrom(DeviceMessageDispatcher.levSwitchPreset, true, true);
        if(AppSettings.projectPath != null)
            XmlFiles.writeToFolder(this, (new StringBuilder()).append(AppSettings.projectPath).append("/ILS2").toString(), (new StringBuilder()).append("0x").append(getIdString()).append(".xml").toString());
        // Bytes 0 to 3 are the same header that setOrgByte and sendConfiguration use. Byte 4
        // differs per message: -1 here, 0 in setOrgByte, 1 and 3 in sendConfiguration.
        msg = new byte[7];
        msg[0] = 2;
        msg[1] = 38;
        msg[2] = 0;
        msg[3] = 14;
        msg[4] = -1;
        switch(argMessageType)
        {
        case 0:
            msg[5] = 0;
            msg[6] = 0;
            // sendConfiguration also sends type 0 after a confirmed configuration. Without a
            // connection it only goes out for the broadcast ID.
            if(connected || enoceanID == -1L)
                AirConfig.sendRemote(enoceanID, msg);
            break;

        case 1:
            // Cleared before the request so that only an end marker arriving afterwards ends the
            // wait below; learnSensor sets it.
            configReceived = false;
            msg[5] = 1;
            msg[6] = 0;
            // When unconnected, setOrgByte(1) sends its own message and calls back here with 1
            // once the connection arrives, so the request is made at most once per connection.
            if(connected)
            {
                AirConfig.sendRemote(enoceanID, msg);
                reqConfigTask = new SwingWorker() {

                    @Override
                    protected final Object doInBackground() throws Exception
                    {
                        return runWork();
                    }

                    private Void runWork()
                    {
                        firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.ReqConfigData.Text"));
                        firePropertyChange("indeterminate", null, Boolean.valueOf(true));
                        // The wait is measured from the latest incoming message, not from the
                        // request. For example, messages at 0, 2 and 4 seconds stretch it until
                        // about 7 to 7.5 seconds unless the end marker comes first.
                        lastActivity = System.currentTimeMillis();
                        // Wait until the configuration arrives or three seconds have passed
                        do
                        {
                            if(configReceived || lastActivity + 3000L <= System.currentTimeMillis())
                                break;
                            try
                            {
                                Thread.sleep(500L);
                            }
                            catch(InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        } while(true);
                        if(!configReceived)
                        {
                            firePropertyChange("state", null, javax.swing.SwingWorker.StateValue.DONE);
                            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("LEV_Switch.NoConfigData.Text"), language.getProperty("LEV_Switch.NoConfigData.Title"), 0);
                        }
                        return null;
                    }

                };
                ProgressDialog dialog;
                (dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("LEV_Switch.ReqConfigData.Title"), reqConfigTask, false)).setImage(SensorIcons.getOemSoftwareIcon());
                reqConfigTask.execute();
            } else
            {
                setOrgByte(1);
            }
            break;

        case 2:
            msg[5] = 2;
            msg[6] = 0;
            // Types 2, 3 and 4 share one shape: send when connected, otherwise go through
            // setOrgByte, unless wrongCode is still set from an earlier rejected attempt, in which
            // case nothing happens.
            if(connected)
                AirConfig.sendRemote(enoceanID, msg);
            else
            if(!wrongCode)
                setOrgByte(2);
            break;

        case 3:
            msg[5] = 3;
            msg[6] = 0;
            if(connected)
                AirConfig.sendRemote(enoceanID, msg);
            else
            if(!wrongCode)
                setOrgByte(3);
            break;

        case 4:
            msg[5] = 4;
            // identDuration comes from setActivityState, and the cast keeps its low 8 bits.
            msg[6] = (byte)identDuration;
            if(connected)
                AirConfig.sendRemote(enoceanID, msg);
            else
            if(!wrongCode)
                setOrgByte(4);
            break;

        case 170:
            msg[5] = -86;
            msg[6] = (byte)identDuration;
            if(connected)
            {
                // Copied to a final local so the anonymous worker can read it. The dialog stays up
                // for identDuration times three seconds, so 5 gives 15 seconds.
                finalCount = identDuration;
                AirConfig.sendRemote(enoceanID, msg);
                reqConfigTask = new SwingWorker() {

                    @Override
                    protected final Object doInBackground() throws Exception
                    {
                        return runWork();
                    }

                    private Void runWork()
                    {
                        firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.IdentDevice.Text"));
                        firePropertyChange("indeterminate", null, Boolean.valueOf(true));
                        long starttime = System.currentTimeMillis();
                        do
                        {
                            if(starttime + finalCount * 3000 <= System.currentTimeMillis())
                                break;
                            try
                            {
                                Thread.sleep(500L);
                            }
                            catch(InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        } while(true);
                        return null;
                    }

                };
                ProgressDialog dialog;
                (dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("LEV_Switch.IdentDevice.Title"), reqConfigTask, false)).setImage(SensorIcons.getOemSoftwareIcon());
                reqConfigTask.execute();
            } else
            if(!wrongCode)
                setOrgByte(170);
            break;

        case 250:
            // Sent at once with no connection check, no wait and no dialog.
            msg[5] = -6;
            msg[6] = 0;
            AirConfig.sendRemote(enoceanID, msg);
            break;

        // Broadcast request: it unlocks through AirConfig.unlockTcm, waits three seconds, and
        // sends to ID -1 whatever this instance's ID is. It then waits until three seconds pass
        // after DeviceMessageDispatcher.lastLevSwitchTime, so each later move of that field
        // extends the dialog.
        case 255:
            msg[5] = -1;
            msg[6] = 0;
            // Gives the anonymous worker a final reference to the same array.
            finalMsg = msg;
            SwingWorker<Void, Integer> identAllTask = new SwingWorker() {

                @Override
                protected final Object doInBackground() throws Exception
                {
                    return runWork();
                }

                private Void runWork()
                {
                    AirConfig.unlockTcm();
                    firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.ReqIdentification.Text1"));
                    firePropertyChange("indeterminate", null, Boolean.valueOf(true));
                    long starttime = System.currentTimeMillis();
                    do
                    {
                        if(starttime + 3000L <= System.currentTimeMillis())
                            break;
                        try
                        {
                            Thread.sleep(500L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    } while(true);
                    AirConfig.sendRemote(Long.valueOf(-1L).longValue(), finalMsg);
                    firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.ReqIdentification.Text2"));
                    firePropertyChange("indeterminate", null, Boolean.valueOf(true));
                    DeviceMessageDispatcher.lastLevSwitchTime = System.currentTimeMillis();
                    do
                    {
                        if(DeviceMessageDispatcher.lastLevSwitchTime + 3000L <= System.currentTimeMillis())
                            break;
                        try
                        {
                            Thread.sleep(500L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    } while(true);
                    return null;
                }

            };
            ProgressDialog dialog;
            (dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("LEV_Switch.ReqIdentification.Title"), identAllTask, false)).setImage(SensorIcons.getOemSoftwareIcon());
            identAllTask.execute();
            break;
        }
    }

    /**
     * argCallerID names what to do after the connection arrives: a setTstatOperation type to
     * repeat, 255 to send the configuration, or -1 for nothing. For the broadcast ID only 255
     * leads anywhere.
     */
    @Override
    public final void setOrgByte(int argCallerID)
    {
        final SwingWorker<Void, Integer> task;
        final int callerID;
        AirConfig.unlockTcm();
        // Reset first so that a rejection left over from an earlier attempt does not end the wait
        // below at once.
        wrongCode = false;
        byte msg[] = new byte[16];
        msg[0] = 2;
        msg[1] = 38;
        msg[2] = 0;
        msg[3] = 14;
        msg[4] = 0;
        int settings;
        if(enoceanID == -1L)
            settings = ByteUtils.clearBit(0, 7);
        else
            settings = ByteUtils.setBit(0, 7);
        msg[5] = (byte)settings;
        msg[6] = 0;
        msg[7] = 0;
        msg[8] = 0;
        msg[9] = 0;
        msg[10] = 0;
        msg[11] = 0;
        msg[12] = 0;
        msg[13] = 0;
        msg[14] = 0;
        msg[15] = 0;
        AirConfig.sendRemote(enoceanID, msg);
        // Copied to a final local so the anonymous worker can capture it.
        callerID = argCallerID;
        task = new SwingWorker() {

            @Override
            protected final Object doInBackground() throws Exception
            {
                return runWork();
            }

            private Void runWork()
            {
                long starttime = System.currentTimeMillis();
                // The broadcast ID has no connection to wait for, so this branch only waits two
                // fixed five-second phases.
                if(enoceanID == -1L)
                {
                    AirConfig.unlockTcm();
                    firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.SetLRNMode.Text1"));
                    firePropertyChange("indeterminate", null, Boolean.valueOf(true));
                    do
                    {
                        if(starttime + 5000L <= System.currentTimeMillis())
                            break;
                        try
                        {
                            Thread.sleep(500L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    } while(true);
                    firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.SetLRNMode.Text2"));
                    firePropertyChange("indeterminate", null, Boolean.valueOf(true));
                    starttime = System.currentTimeMillis();
                    do
                    {
                        if(starttime + 5000L <= System.currentTimeMillis())
                            break;
                        try
                        {
                            Thread.sleep(500L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    } while(true);
                    // sendConfiguration(true) still needs the connected flag. Without it, that
                    // call only sets configurationStatus to 2.
                    switch(callerID)
                    {
                    case 255:
                        sendConfiguration(true);
                        break;
                    }
                } else
                {
                    firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.SetLRNMode.Text2"));
                    firePropertyChange("indeterminate", null, Boolean.valueOf(true));
                    // Wait until the device answers, rejects the code or ten seconds have passed
                    do
                    {
                        if(connected || wrongCode || starttime + 10000L <= System.currentTimeMillis())
                            break;
                        try
                        {
                            Thread.sleep(500L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    } while(true);
                    if(connected)
                    {
                        try
                        {
                            Thread.sleep(1000L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        switch(callerID)
                        {
                        case -1: 
                            break;

                        case 255:
                            sendConfiguration(false);
                            break;

                        default:
                            // Re-enters setTstatOperation with the original type. Because
                            // connected is now true, that call sends directly instead of coming
                            // back here.
                            setTstatOperation(callerID);
                            break;
                        }
                    } else
                    {
                        // Status 2 is the same failure value that sendConfiguration uses, and
                        // getActivityState reports it. This branch is taken on a wrong code as
                        // well as on a timeout.
                        configurationStatus = 2;
                    }
                }
                return null;
            }

        };
        ProgressDialog dialog;
        (dialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("LEV_Switch.SetLRNMode.Title"), task, false)).setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    @Override
    public final void setMessage(SensorMessage argMessage)
    {
        // The stored message is what compareTo's signal-strength ordering and getMessage read.
        lastMessage = argMessage;
    }

    /**
     * Decodes a configuration reply. Bytes 5 to 8 and 10 are read as unsigned values, and byte 9
     * is a bit field unpacked the way sendConfiguration packs it. A message with fewer than 11
     * data bytes throws partway through; the exception is caught and reported in a dialog, and
     * fields decoded before the failing byte keep their new values.
     */
    public final void updateConfig(SensorMessage argMessage)
    {
        int settingsBlock;
        // This method and learnSensor both refresh lastActivity, which restarts the three-second
        // wait in setTstatOperation(1). A steady stream of messages keeps that wait open.
        lastActivity = System.currentTimeMillis();
        lastMessage = argMessage;
        try
        {
            settingA = argMessage.getData()[5] & 0xff;
            egressDelay = argMessage.getData()[6] & 0xff;
            occupancyMode = argMessage.getData()[7] & 0xff;
            walkTime = argMessage.getData()[8] & 0xff;
            // Example: with bits 0, 2, 4 and 5 set and bits 1 and 3 clear, repeater and photoCell
            // become 1, pairing becomes 1 and operation becomes 1.
            if(ByteUtils.testBit(settingsBlock = argMessage.getData()[9] & 0xff, 0))
            {
                // Bit 1 only counts when bit 0 is set, so bit 1 on its own still gives a repeater
                // of 0.
                if(ByteUtils.testBit(settingsBlock, 1))
                    repeater = 2;
                else
                    repeater = 1;
            } else
            {
                repeater = 0;
            }
            if(ByteUtils.testBit(settingsBlock, 2))
            {
                if(ByteUtils.testBit(settingsBlock, 3))
                    photoCell = 2;
                else
                    photoCell = 1;
            } else
            {
                photoCell = 0;
            }
            if(ByteUtils.testBit(settingsBlock, 4))
                pairing = 1;
            else
                pairing = 0;
            if(ByteUtils.testBit(settingsBlock, 5))
                operation = 1;
            else
                operation = 0;
            photoCellThreshold = argMessage.getData()[10] & 0xff;
            // The page is redrawn only while setVisible(true) is in effect.
            if(visible)
                AirConfig.refreshPage();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("LEV_Switch.InvalidConfigData.Text"), language.getProperty("LEV_Switch.InvalidConfigData.Title"), 0);
        }
    }

    /**
     * Decodes one learned-sensor entry, where data byte 12 is the list position and byte 13 a bit
     * field. F6-02 and F6-03 rocker profiles map to sensor types 0 to 13. F6-04-01 maps to 0 or 1,
     * and D5-00-01 gets type 1 when bit 1 is set. Any other profile is added without a type. A
     * data array shorter than 14 bytes throws before anything is stored, and nothing here catches
     * it.
     */
    public final void learnSensor(SensorMessage argMessage, String argProfile, long argEnOceanID)
    {
        Sensor sensor;
        lastActivity = System.currentTimeMillis();
        int settingsBlock = argMessage.getData()[13] & 0xff;
        int priority = argMessage.getData()[12] & 0xff;
        // The profile "ff-ff-ff", in either case, marks the end of the device's configuration. It
        // sets the flag that setTstatOperation(1) waits for and adds no sensor.
        if(argProfile.equals("ff-ff-ff") || argProfile.equals("FF-FF-FF"))
        {
            configReceived = true;
        } else
        if(argProfile.equals("F6-02-01") || argProfile.equals("F6-02-02") || argProfile.equals("F6-03-01") || argProfile.equals("F6-03-02"))
        {
            sensor = new Sensor(argEnOceanID, argProfile);
            boolean tempScene = ByteUtils.testBit(settingsBlock, 0);
            boolean tempToggle = ByteUtils.testBit(settingsBlock, 1);
            boolean tempMomentary = ByteUtils.testBit(settingsBlock, 2);
            boolean tempSceneType = ByteUtils.testBit(settingsBlock, 4);
            boolean tempChannel = ByteUtils.testBit(settingsBlock, 5);
            boolean tempButton = ByteUtils.testBit(settingsBlock, 6);
            // The sensor type is derived from the mode, channel and button bits
            if(!tempToggle && !tempScene && !tempMomentary)
            {
                if(tempChannel)
                    sensor.setSensorType(1);
                else
                    sensor.setSensorType(0);
            } else
            if(!tempScene && !tempMomentary)
            {
                // Example: with toggle and channel bits set, and scene, momentary and button bits
                // clear, this branch gives type 3. sendConfiguration writes type 3 back as bits 1
                // and 5.
                if(!tempChannel && !tempButton)
                    sensor.setSensorType(5);
                else
                if(tempChannel && !tempButton)
                    sensor.setSensorType(3);
                else
                if(!tempChannel && tempButton)
                    sensor.setSensorType(4);
                else
                if(tempChannel && tempButton)
                    sensor.setSensorType(2);
            } else
            if(tempScene)
            {
                // A set scene bit takes priority over toggle and momentary, so the momentary
                // branch is reached only with the scene bit clear.
                if(!tempChannel && !tempButton)
                    sensor.setSensorType(9);
                else
                if(tempChannel && !tempButton)
                    sensor.setSensorType(7);
                else
                if(!tempChannel && tempButton)
                    sensor.setSensorType(8);
                else
                if(tempChannel && tempButton)
                    sensor.setSensorType(6);
                // The scene-type bit is kept as receptOperation 1, which sendConfiguration turns
                // back into bit 4 for types 6 to 9.
                if(tempSceneType)
                    sensor.setReceptOperation(1);
            } else
            if(tempMomentary)
            {
                if(!tempChannel && !tempButton)
                    sensor.setSensorType(13);
                else
                if(tempChannel && !tempButton)
                    sensor.setSensorType(11);
                else
                if(!tempChannel && tempButton)
                    sensor.setSensorType(12);
                else
                if(tempChannel && tempButton)
                    sensor.setSensorType(10);
            }
            addSensor(priority, sensor);
        } else
        if(argProfile.equals("F6-04-01"))
        {
            // Bit 3 selects type 1, and sendConfiguration writes it back to bit 3.
            boolean tempTypeB = ByteUtils.testBit(settingsBlock, 3);
            sensor = new Sensor(argEnOceanID, argProfile);
            if(tempTypeB)
                sensor.setSensorType(1);
            else
                sensor.setSensorType(0);
            addSensor(priority, sensor);
        } else
        if(argProfile.equals("F6-10-00"))
        {
            sensor = new Sensor(argEnOceanID, argProfile);
            addSensor(priority, sensor);
        } else
        if(argProfile.equals("D5-00-01"))
        {
            boolean tempRockerToggle = ByteUtils.testBit(settingsBlock, 1);
            sensor = new Sensor(argEnOceanID, argProfile);
            if(tempRockerToggle)
                sensor.setSensorType(1);
            addSensor(priority, sensor);
        } else
        {
            // No type is set, so the sensor keeps whatever type its constructor gives it.
            addSensor(priority, new Sensor(argEnOceanID, argProfile));
        }
        // Each addSensor call may already have redrawn the page; this extra redraw happens only
        // once the end marker has been seen.
        if(configReceived && visible)
            AirConfig.refreshPage();
    }

    /**
     * Returns the live Vector, so callers see and cause changes directly.
     */
    public final Vector<Sensor> getLearnedDevices()
    {
        return learnedDevices;
    }

    /**
     * priority is the position the device reports, and any position at or past the end appends.
     * Example: with two entries, priority 5 appends at index 2, and a later priority 1 then
     * inserts between the first two and shifts the rest.
     */
    private void addSensor(int priority, Sensor argSensor)
    {
        if(priority >= learnedDevices.size())
            learnedDevices.add(argSensor);
        else
            learnedDevices.add(priority, argSensor);
        if(visible)
            AirConfig.refreshPage();
    }

    /**
     * Empties the Vector in place, so anything sharing this reference sees it empty too, such as a
     * clone or a device that copied the list with argAddSensors false.
     */
    public final void clearLearnedDevices()
    {
        learnedDevices.removeAllElements();
    }

    /**
     * Copies settings, keys and operation from another LevSwitch, while ID, name, location and
     * version stay as they are. The cast throws ClassCastException for any other SensorView. A
     * source with version 0 is accepted by any target; otherwise a different version shows an
     * error and copies nothing.
     */
    @Override
    public final void copyFrom(SensorView argSmartDevice, boolean argCopySensors, boolean argAddSensors)
    {
        LevSwitch argRecep;
        argRecep = (LevSwitch)argSmartDevice;
        if(argRecep.version != 0L && version != argRecep.version)
        {
            JOptionPane.showMessageDialog(AirConfig.getMainFrame(), language.getProperty("LEV_Switch.VersionError.Text"), language.getProperty("LEV_Switch.VersionError.Title"), 0);
            return;
        }
        key1 = argRecep.key1;
        key2 = argRecep.key2;
        key3 = argRecep.key3;
        settingA = argRecep.settingA;
        egressDelay = argRecep.egressDelay;
        occupancyMode = argRecep.occupancyMode;
        walkTime = argRecep.walkTime;
        repeater = argRecep.repeater;
        photoCell = argRecep.photoCell;
        pairing = argRecep.pairing;
        photoCellThreshold = argRecep.photoCellThreshold;
        operation = argRecep.operation;
        // With argCopySensors false the list is left alone. With argAddSensors false the source's
        // Vector itself is taken over, so later changes to either device's list show in both.
        if(argCopySensors)
        {
            if(argAddSensors)
            {
                // Appends references to the same Sensor objects not already held.
                for(int i = 0; i < argRecep.learnedDevices.size(); i++)
                    if(!learnedDevices.contains(argRecep.learnedDevices.get(i)))
                        learnedDevices.add(argRecep.learnedDevices.get(i));
                return;
            }
            learnedDevices = argRecep.learnedDevices;
        }
    }

    /**
     * Writes the settings and then each learned sensor to the device. Without a connection and
     * with argSkipSetToLRN false, it first goes through setOrgByte(255), which calls back with
     * true once connected. configurationStatus is 0 while this runs, 1 after a confirmed send and
     * 2 after a failure.
     */
    @Override
    public final void sendConfiguration(boolean argSkipSetToLRN)
    {
        configurationStatus = 0;
        if(!connected && !argSkipSetToLRN)
        {
            setOrgByte(255);
            return;
        }
        if(!connected)
        {
            configurationStatus = 2;
            return;
        }
        // Reset before the worker starts. markCompleted sets configPending and toggleMarked counts
        // up ackCount as replies arrive, while the worker counts up sentCount for each sensor it
        // sends.
        configPending = false;
        sentCount = 0;
        ackCount = 0;
        SwingWorker<Void, Integer> task = new SwingWorker() {

            @Override
            protected final Object doInBackground() throws Exception
            {
                return runWork();
            }

            private Void runWork()
            {
                int tempInt = 0;
                byte cfgMSG[] = new byte[14];
                byte lrnMSG[] = new byte[14];
                cfgMSG[0] = 2;
                cfgMSG[1] = 38;
                cfgMSG[2] = 0;
                cfgMSG[3] = 14;
                cfgMSG[4] = 1;
                cfgMSG[5] = 0;
                cfgMSG[6] = (byte)egressDelay;
                cfgMSG[7] = 0;
                cfgMSG[8] = 0;
                // The four setting values are packed into byte 9 exactly as updateConfig unpacks
                // them, so a read followed by a send keeps them unchanged.
                if(repeater != 0)
                {
                    tempInt = ByteUtils.setBit(0, 0);
                    if(repeater == 2)
                        tempInt = ByteUtils.setBit(tempInt, 1);
                }
                if(photoCell != 0)
                {
                    tempInt = ByteUtils.setBit(tempInt, 2);
                    if(photoCell == 2)
                        tempInt = ByteUtils.setBit(tempInt, 3);
                }
                if(pairing == 1)
                    tempInt = ByteUtils.setBit(tempInt, 4);
                if(operation == 1)
                    tempInt = ByteUtils.setBit(tempInt, 5);
                // Example: repeater 2, photoCell 1, pairing 0 and operation 1 set bits 0, 1, 2 and
                // 5 of this byte.
                cfgMSG[9] = (byte)tempInt;
                cfgMSG[10] = (byte)photoCellThreshold;
                cfgMSG[11] = (byte)key3;
                cfgMSG[12] = (byte)key2;
                cfgMSG[13] = (byte)key1;
                firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.SendConfig.Text1"));
                // The progress steps are 1 for the settings, then i + 3 for sensor i, against the
                // dialog's maximum of 3 plus the list size; with 4 sensors the bar ends at 6 of 7.
                firePropertyChange("progress", null, Integer.valueOf(1));
                AirConfig.sendRemote(enoceanID, cfgMSG);
                try
                {
                    // Each sent message is followed by a one-second pause, and the loop ends with
                    // one more. With n sensors sent, the send phase takes at least n + 2 seconds.
                    Thread.sleep(1000L);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
                lrnMSG[0] = 2;
                lrnMSG[1] = 38;
                lrnMSG[2] = 0;
                lrnMSG[3] = 14;
                // The same array is reused for every sensor, and bytes 5 to 13 are overwritten
                // before each send.
                lrnMSG[4] = 3;
                for(int i = 0; i < learnedDevices.size(); i++)
                {
                    boolean send = true;
                    tempInt = 0;
                    // A 4BS entry is not sent, but it still takes a progress step and an index, so
                    // byte 12 of every later sensor keeps that sensor's list position.
                    if(((Sensor)learnedDevices.get(i)).getProfile().equals("4BS"))
                    {
                        send = false;
                    } else
                    {
                        // A5-02 profiles get bit 1 for type 1, and F6-04 profiles get bit 3 for
                        // type 1. F6-02 and F6-03 profiles go through the table below, which
                        // reverses learnSensor's mapping. Other profiles, D5-00 among them, get no
                        // type bits.
                        if(((Sensor)learnedDevices.get(i)).getProfile().startsWith("A5-02"))
                        {
                            switch(((Sensor)learnedDevices.get(i)).getSensorType())
                            {
                            case 1:
                                tempInt = ByteUtils.setBit(0, 1);
                                break;
                            }
                        } else
                        if(!((Sensor)learnedDevices.get(i)).getProfile().startsWith("F6-02") && !((Sensor)learnedDevices.get(i)).getProfile().startsWith("F6-03"))
                        {
                            if(!((Sensor)learnedDevices.get(i)).getProfile().startsWith("D5-00") && ((Sensor)learnedDevices.get(i)).getProfile().startsWith("F6-04"))
                                switch(((Sensor)learnedDevices.get(i)).getSensorType())
                                {
                                case 1:
                                    tempInt = ByteUtils.setBit(0, 3);
                                    break;
                                }
                        } else
                        {
                            // Example: type 7 with receptOperation 1 gives bits 0, 4 and 5.
                            switch(((Sensor)learnedDevices.get(i)).getSensorType())
                            {
                            case 1:
                                tempInt = ByteUtils.setBit(0, 5);
                                break;

                            case 5:
                                tempInt = ByteUtils.setBit(0, 1);
                                break;

                            case 3:
                                tempInt = ByteUtils.setBit(0, 1);
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                break;

                            case 4:
                                tempInt = ByteUtils.setBit(0, 1);
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                break;

                            case 2:
                                tempInt = ByteUtils.setBit(0, 1);
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                break;

                            case 9:
                                tempInt = ByteUtils.setBit(0, 0);
                                if(((Sensor)learnedDevices.get(i)).getReceptOperation() == 1)
                                    tempInt = ByteUtils.setBit(tempInt, 4);
                                break;

                            case 7:
                                tempInt = ByteUtils.setBit(0, 0);
                                if(((Sensor)learnedDevices.get(i)).getReceptOperation() == 1)
                                    tempInt = ByteUtils.setBit(tempInt, 4);
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                break;

                            case 8:
                                tempInt = ByteUtils.setBit(0, 0);
                                if(((Sensor)learnedDevices.get(i)).getReceptOperation() == 1)
                                    tempInt = ByteUtils.setBit(tempInt, 4);
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                break;

                            case 6:
                                tempInt = ByteUtils.setBit(0, 0);
                                if(((Sensor)learnedDevices.get(i)).getReceptOperation() == 1)
                                    tempInt = ByteUtils.setBit(tempInt, 4);
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                break;

                            case 13:
                                tempInt = ByteUtils.setBit(0, 2);
                                break;

                            case 11:
                                tempInt = ByteUtils.setBit(0, 2);
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                break;

                            case 12:
                                tempInt = ByteUtils.setBit(0, 2);
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                break;

                            case 10:
                                tempInt = ByteUtils.setBit(0, 2);
                                tempInt = ByteUtils.setBit(tempInt, 5);
                                tempInt = ByteUtils.setBit(tempInt, 6);
                                break;
                            }
                        }
                        // Parses characters 0-1, 3-4 and 6 onward as hex, so F6-02-01 gives bytes
                        // F6, 02 and 01. A profile not in that shape throws and ends the worker at
                        // this sensor.
                        lrnMSG[5] = (byte)Integer.parseInt(((Sensor)learnedDevices.get(i)).getProfile().substring(0, 2), 16);
                        lrnMSG[6] = (byte)Integer.parseInt(((Sensor)learnedDevices.get(i)).getProfile().substring(3, 5), 16);
                        lrnMSG[7] = (byte)Integer.parseInt(((Sensor)learnedDevices.get(i)).getProfile().substring(6), 16);
                    }
                    // The sensor's reversed-operation flag goes into bit 7 on top of the type
                    // bits.
                    if(((Sensor)learnedDevices.get(i)).isReversedOperation())
                        tempInt = ByteUtils.setBit(tempInt, 7);
                    if(send)
                    {
                        // ByteBuffer writes the ID big-endian and only its last four bytes are
                        // sent, which is the low 32 bits; 0x0123ABCD goes out as 01 23 AB CD.
                        byte sensorID[] = ByteBuffer.allocate(8).putLong(((Sensor)learnedDevices.get(i)).getID()).array();
                        lrnMSG[8] = sensorID[4];
                        lrnMSG[9] = sensorID[5];
                        lrnMSG[10] = sensorID[6];
                        lrnMSG[11] = sensorID[7];
                        // The list index is sent as the position, which is the same byte 12 that
                        // learnSensor reads back and passes to addSensor.
                        lrnMSG[12] = (byte)i;
                        lrnMSG[13] = (byte)tempInt;
                        firePropertyChange("progressInfo", null, (new StringBuilder()).append(language.getProperty("LEV_Switch.SendConfig.Text2")).append(((Sensor)learnedDevices.get(i)).getID()).toString());
                        firePropertyChange("progress", null, Integer.valueOf(i + 3));
                        sentCount++;
                        AirConfig.sendRemote(enoceanID, lrnMSG);
                        try
                        {
                            Thread.sleep(1000L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    } else
                    {
                        firePropertyChange("progressInfo", null, (new StringBuilder()).append(language.getProperty("LEV_Switch.SendConfig.Text3")).append(((Sensor)learnedDevices.get(i)).getID()).toString());
                        firePropertyChange("progress", null, Integer.valueOf(i + 3));
                    }
                }
                try
                {
                    Thread.sleep(1000L);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
                // Done once the device confirmed the configuration and every sent sensor was acknowledged
                if(configPending && sentCount - ackCount <= 0)
                {
                    firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.SendConfig.Text4"));
                    try
                    {
                        Thread.sleep(1000L);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    setTstatOperation(0);
                    firePropertyChange("state", null, javax.swing.SwingWorker.StateValue.DONE);
                    configurationStatus = 1;
                    return null;
                }
                String message = language.getProperty("LEV_Switch.SendConfig.Text7");
                // Waits up to three more seconds, adding a dot to the progress text each second,
                // and leaves early once the confirmation and every acknowledgement have arrived.
                for(int secondsWaited = 0; (!configPending || sentCount - ackCount > 0) && secondsWaited < 3; secondsWaited++)
                {
                    message = (new StringBuilder()).append(message).append(".").toString();
                    firePropertyChange("progressInfo", null, message);
                    try
                    {
                        Thread.sleep(1000L);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

                // Checks again after the extra wait and, on success, takes the same steps: a
                // pause, command 0, state DONE and status 1.
                if(configPending && sentCount - ackCount <= 0)
                {
                    firePropertyChange("progressInfo", null, language.getProperty("LEV_Switch.SendConfig.Text4"));
                    try
                    {
                        Thread.sleep(1000L);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    setTstatOperation(0);
                    firePropertyChange("state", null, javax.swing.SwingWorker.StateValue.DONE);
                    configurationStatus = 1;
                    return null;
                }
                firePropertyChange("state", null, javax.swing.SwingWorker.StateValue.DONE);
                // Outside bulk configuration, a yes in the yes/no dialog (return value 0) runs the
                // whole send again without the setOrgByte step. In bulk mode, or on a no, the
                // status becomes 2.
                if(!bulkConfig && JOptionPane.showConfirmDialog(AirConfig.getMainFrame(), language.getProperty("LEV_Switch.SendConfig.Text6"), language.getProperty("LEV_Switch.SendConfig.Text5"), 0) == 0)
                    sendConfiguration(true);
                else
                    configurationStatus = 2;
                return null;
            }

        };
        ProgressDialog<Void, Integer> progressDialog;
        (progressDialog = new ProgressDialog<>(Window.getWindows()[0], language.getProperty("LEV_Switch.SendConfig.Title"), task, false)).setMax(3 + learnedDevices.size());
        progressDialog.setImage(SensorIcons.getOemSoftwareIcon());
        task.execute();
    }

    /**
     * Sets the activity flag and starts a new one-second Timer, whose first tick in
     * actionPerformed clears it, so isCompleted reads true for about a second after the latest
     * call. Calling again within that second stops the old timer, so only the newest one clears
     * the flag.
     */
    @Override
    public final void clearActivity()
    {
        timerRunning = true;
        SensorListPane.repaintList();
        if(timer != null)
            timer.stop();
        timer = new Timer(1000, this);
        timer.start();
    }

    @Override
    public final boolean isCompleted()
    {
        return timerRunning;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Events from any other source are ignored, and stopping the timer keeps it from firing a
        // second time.
        if(e.getSource().equals(timer))
        {
            timerRunning = false;
            SensorListPane.repaintList();
            timer.stop();
        }
    }

    @Override
    public final void setActivityState(int argIdentDuration)
    {
        identDuration = argIdentDuration;
    }

    public final String getVersionString()
    {
        return versionString;
    }

    /**
     * Sets the confirmation flag that sendConfiguration's worker needs, together with enough
     * acknowledgements, before it counts the send as done.
     */
    @Override
    public final void markCompleted()
    {
        configPending = true;
    }

    /**
     * Counts one acknowledgement. The send counts as complete once this count reaches the number
     * of sensors sent and the confirmation flag is set.
     */
    @Override
    public final void toggleMarked()
    {
        ackCount++;
    }

    @Override
    public final int getActivityState()
    {
        return configurationStatus;
    }

    @Override
    public final void setInBulkConfig(boolean inBulkConfig)
    {
        bulkConfig = inBulkConfig;
    }

    /**
     * Reports whether the end marker of a configuration read has arrived since
     * setTstatOperation(1) last cleared the flag.
     */
    @Override
    public final boolean isLrnPressed()
    {
        return configReceived;
    }

    @Override
    public final int getDeviceType()
    {
        return 202;
    }

    public final int getOperation()
    {
        return operation;
    }

    public final void setOperation(int operation)
    {
        this.operation = operation;
    }

    @Override
    public final void setMarked(boolean argSuccess)
    {
    }

    @Override
    public final int getTstatOperation()
    {
        return -1;
    }

    @Override
    public final boolean isMarked()
    {
        // autoReadDone is only stored by setSkipAutoRead and returned here; nothing else in the
        // class reads it.
        return autoReadDone;
    }

    @Override
    public final void setSkipAutoRead(boolean argSkipAutoRead)
    {
        autoReadDone = argSkipAutoRead;
    }

    @Override
    public final int getManufacturerID()
    {
        return 14;
    }

    public final void setVisible(boolean argIsVisible)
    {
        visible = argIsVisible;
    }

    /**
     * Returns the capacity field, which starts at 32 and is never changed anywhere in the class.
     */
    @Override
    public final int getOrgByte()
    {
        return maxSensors;
    }

    @Override
    public final String getDisplayName()
    {
        return "F6-02-01";
    }

    @Override
    public final int getRepeatCount()
    {
        return 1;
    }

    @Override
    public final boolean isLocked()
    {
        return false;
    }

    /**
     * bulkMaster is touched only by these two accessors.
     */
    @Override
    public final boolean isLearnMode()
    {
        return bulkMaster;
    }

    @Override
    public final void setLearnMode(boolean argBulkMaster)
    {
        bulkMaster = argBulkMaster;
    }

    @Override
    public final void setSelected(boolean argPreset)
    {
        preset = argPreset;
        // Clearing preset also clears the global template that setTstatOperation copies from.
        if(!argPreset)
            DeviceMessageDispatcher.levSwitchPreset = null;
    }

    @Override
    public final boolean isSelected()
    {
        return preset;
    }

    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        // Returns the shallow copy from cloneDevice, which shares the sensor list with this
        // instance.
        return cloneDevice();
    }

    /**
     * Orders devices by the criterion that AirConfig.getCompareTypeA selects: 0 signal strength, 1
     * description, 2 location, 3 ID. A missing message on either side makes the two compare equal
     * under every criterion, and an unknown criterion returns -1.
     */
    @Override
    public int compareTo(Object o)
    {
        final SensorView other = (SensorView)o;
        LevSwitch self = this;
        if(lastMessage == null || other == null || other.getMessage() == null)
            return 0;
        switch(AirConfig.getCompareTypeA())
        {
        case 0:
            if(self.lastMessage.getSignalStrength() == other.getMessage().getSignalStrength())
                return 0;
            if(self.lastMessage.getSignalStrength() > other.getMessage().getSignalStrength())
                return 1;
            else
                return -1;

        case 1:
            return self.getDescription().compareTo(other.getDescription());

        case 2:
            return self.getLocation().compareTo(other.getLocation());

        // IDs compare as signed longs, so the broadcast ID -1 sorts before every non-negative ID.
        case 3:
            if(self.enoceanID == other.getEnoceanID())
                return 0;
            if(self.enoceanID > other.getEnoceanID())
                return 1;
            else
                return -1;
        }
        return -1;
    }

    /**
     * Loaded once when the class initializes. Every text shown to the user comes from these
     * properties, and a missing key gives null.
     */
    private static Properties language = AirConfig.getLanguage();
    private static final long serialVersionUID = 1L;
    private boolean configRequested;
    /**
     * Set through setVisible. updateConfig, learnSensor and addSensor redraw the page only while
     * it is true.
     */
    private boolean visible;
    private final String profileNames[] = {
        "4BS", "FF-FF-00", "F6-02-01", "F6-02-02", "F6-02-03", "F6-04-01", "D5-00-01", "D5-00-02", "A5-06-01", "A5-06-02", 
        "A5-07-01", "A5-08-01", "A5-08-02", "A5-08-03"
    };
    private SensorMessage lastMessage;
    private boolean timerRunning;
    private Timer timer;
    private long version;
    /**
     * Gives instances built without a message, including ones read from XML, a display text; the
     * message constructor overwrites it.
     */
    private String versionString = language.getProperty("LEV_Switch.VersionStr");
    private int identDuration;
    /**
     * Polled every 500 ms by setOrgByte's worker and set through setReversedOperation.
     */
    private boolean connected;
    private boolean wrongCode;
    /**
     * Set by learnSensor on the end marker and cleared only by setTstatOperation(1); isLrnPressed
     * returns it.
     */
    private boolean configReceived;
    /**
     * sendConfiguration counts the send as complete only when this is true and sentCount minus
     * ackCount is zero or less.
     */
    private boolean configPending;
    private boolean autoReadDone;
    private int sentCount;
    private int ackCount;
    private boolean bulkConfig;
    private int maxSensors = 32;
    /**
     * Refreshed by updateConfig and learnSensor, and read by the three-second wait in
     * setTstatOperation(1).
     */
    private long lastActivity;
    private boolean bulkMaster;
    private boolean preset;
    private int settingA;
    private int occupancyMode;
    private int walkTime;
    private int photoCellThreshold;
    /**
     * Holds 0 while sending, 1 after a confirmed send, and 2 after a failed send or a connection
     * that never came; getActivityState returns it.
     */
    private int configurationStatus;
    /**
     * The element names on these annotated fields are the tag names in the saved XML file, so
     * renaming one changes which elements an existing file must contain.
     */
    @Element(name = "Operation")
    private int operation;
    @Element(name = "EnoceanID")
    private long enoceanID;
    @Element(name = "Description", required = false)
    private String shortDesc;
    @Element(name = "Location", required = false)
    private String longDesc;
    @Element(name = "Egress_Delay")
    private int egressDelay;
    @Element(name = "Repeater")
    private int repeater;
    @Element(name = "PhotoCell")
    private int photoCell;
    @Element(name = "Pairing")
    private int pairing;
    /**
     * Start from the AppSettings values at construction and are replaced by the values in a loaded
     * file or by copyFrom.
     */
    @Element(name = "Key1")
    private int key1 = AppSettings.key1;
    @Element(name = "Key2")
    private int key2 = AppSettings.key2;
    @Element(name = "Key3")
    private int key3 = AppSettings.key3;
    /**
     * Each Sensor is written inline as its own element with no wrapper element, and a file may
     * leave the list out.
     */
    @ElementList(data = true, inline = true, name = "Sensors", required = false)
    private Vector<Sensor> learnedDevices = new Vector<>();
}
