/*
 * Checks ProfileFilter.accepts against its three static switches. A telegram of an enabled RORG
 * passes, and a disabled RORG passes only as a learn telegram while learn is on. A RORG the filter
 * does not know, such as 0x30, is refused.
 */
package com.lorvetro.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** R1: the sensor list's telegram filter by RORG and learn flag. */
public class ProfileFilterTest {

    @After
    public void restore() {
        // The switches are static and shared with the other tests, so each is set back to true
        // after every test.
        ProfileFilter.f6Enabled = ProfileFilter.a5Enabled = ProfileFilter.lrnEnabled = true;
    }

    @Test
    public void filterAcceptsEnabledRorgsAndLearnTelegrams() {
        assertTrue(ProfileFilter.accepts(0xA5, false));
        ProfileFilter.a5Enabled = false;
        assertFalse(ProfileFilter.accepts(0xA5, false));
        assertTrue("a learn telegram passes while learn is enabled", ProfileFilter.accepts(0xA5, true));
        ProfileFilter.lrnEnabled = false;
        assertFalse(ProfileFilter.accepts(0xA5, true));
        assertFalse("an unknown RORG is rejected", ProfileFilter.accepts(0x30, false));
    }
}
