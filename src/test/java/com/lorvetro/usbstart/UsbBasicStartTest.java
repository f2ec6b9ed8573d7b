package com.lorvetro.usbstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.device.DeviceMessageDispatcher;
import com.lorvetro.device.relay.Dimmer;
import com.lorvetro.dialog.AppSettings;
import com.lorvetro.gui.AirConfig;

import javax.swing.AbstractButton;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Basic start on the stand-in stick; the methods run in name order: probe, Basic, telegrams, send. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UsbBasicStartTest extends UsbStick {

    /** S1/S5: the probe lists the stick with chip ID and frequency; refresh probes and lists it again. */
    @Test
    public void s1ProbeListsStickAndRefreshListsItAgain() throws Exception {
        waitFor(() -> button("search") != null && button("search").isVisible());
        assertEquals(LINK + " - 0x0180F00D - 868 MHz", portCombo().getItemAt(0));
        onEdt(() -> { button("search").doClick(); return null; });
        waitFor(() -> received("05:1304") == 2 && portCombo().getItemCount() > 0);
        assertEquals(LINK + " - 0x0180F00D - 868 MHz", portCombo().getItemAt(0));
    }

    /** S2: Basic on the stick opens the link (ENABLE_RR reaches the stick) and sets the Basic pages. */
    @Test
    public void s2BasicOpensLink() throws Exception {
        onEdt(() -> { portCombo().setSelectedIndex(0); button("basic").doClick(); return null; });
        waitFor(() -> received("05:3001:") == 1);
        assertEquals(1, AppSettings.startupMode);
        assertNotNull(AirConfig.getMainFrame().getJMenuBar());
        assertEquals(0x0180F00DL, AirConfig.enoceanID);
    }

    /** R1/R2: the sensor's teach-in reaches the sensor list; the Dimmer's identity reply makes a Dimmer. */
    @Test
    public void s3TelegramsReachSensorAndDeviceLists() throws Exception {
        waitFor(() -> {
            for (Object o : AirConfig.getSensorVector())
                if (((com.lorvetro.device.Sensor) o).getID() == 0x0180A1B3L)
                    return true;
            return false;
        });
        waitFor(() -> DeviceMessageDispatcher.findDevice(0x0180A1B2L) instanceof Dimmer);
    }

    /** D1: Send on the Dimmer's row unlocks it, and its configuration block arrives at the stick. */
    @Test
    public void s4SendConfigurationArrivesAtStick() throws Exception {
        final Dimmer dimmer = (Dimmer) DeviceMessageDispatcher.findDevice(0x0180A1B2L);
        AppSettings.showOverwriteWarning = false;
        onEdt(() -> { AirConfig.loadDevices(dimmer.getDeviceType()); return null; });
        AbstractButton send = popupItem(dimmer, "send");
        onEdt(() -> { send.doClick(); return null; });
        waitFor(() -> received("07:0221002901") == 1);
        assertTrue(dimmer.isReversedOperation());
    }
}
