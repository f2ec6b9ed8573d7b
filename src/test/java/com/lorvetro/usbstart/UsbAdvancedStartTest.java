package com.lorvetro.usbstart;

import static org.junit.Assert.assertEquals;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.gui.AirConfig;

import org.junit.Test;

/** Advanced start on the stand-in stick. */
public class UsbAdvancedStartTest extends UsbStick {

    /** S3: Advanced on the stick opens the link and takes the stick's frequency, 868 MHz. */
    @Test
    public void advancedOpensLinkAt868() throws Exception {
        waitFor(() -> button("search") != null && button("search").isVisible());
        onEdt(() -> { portCombo().setSelectedIndex(0); button("advanced").doClick(); return null; });
        waitFor(() -> received("05:3001:") == 1);
        assertEquals(2, AppSettings.startupMode);
        assertEquals(868, AirConfig.frequency);
    }
}
