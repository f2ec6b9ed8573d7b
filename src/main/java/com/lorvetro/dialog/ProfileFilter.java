package com.lorvetro.dialog;

/**
<p>Profile filter for received telegrams. A telegram is accepted if its learn flag
    or its RORG byte is enabled by the flags below.
*/
public final class ProfileFilter {

    /**
     * These flags are static and mutable, so the whole program shares one set.
     */
    public static boolean f6Enabled = true;
    public static boolean d5Enabled = true;
    public static boolean lrnEnabled = true;
    public static boolean a5Enabled = true;
    public static boolean d1Enabled = true;
    public static boolean d2Enabled = true;
    public static boolean d4Enabled = true;

    /**
     * A pressed learn button accepts the telegram if lrnEnabled, whatever its RORG. Otherwise the
     * RORG must be one of the six listed values with its flag set; any other value is rejected.
     */
    public static boolean accepts(int argOrgByte, boolean argLRNpressed) {
        if (argLRNpressed) {
            if (lrnEnabled) return true;
        }

        if (argOrgByte == 0xF6) {
            if (f6Enabled) return true;
        }

        if (argOrgByte == 0xD5) {
            if (d5Enabled) return true;
        }

        if (argOrgByte == 0xA5) {
            if (a5Enabled) return true;
        }

        if (argOrgByte == 0xD2) {
            if (d2Enabled) return true;
        }

        if (argOrgByte == 0xD1) {
            if (d1Enabled) return true;
        }

        if (argOrgByte == 0xD4) {
            if (d4Enabled) return true;
        }

        return false;
    }
}
