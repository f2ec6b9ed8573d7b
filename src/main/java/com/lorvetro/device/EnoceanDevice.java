/*
 * Serializable record of an EnOcean ID with short and long descriptions; the short one serves as
 * the display name.
 */
package com.lorvetro.device;

import java.io.Serializable;

public final class EnoceanDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private long enoceanID;
    private String shortDesc;
    private String longDesc;

    public EnoceanDevice(long argID, String argShort, String argLong) {

        // These defaults are replaced right away, so a null argument still ends up stored.
        enoceanID = 0;
        shortDesc = "";
        longDesc = "";

        enoceanID = argID;
        shortDesc = argShort;
        longDesc = argLong;
    }

    public final long getEnoceanID() {
        return enoceanID;
    }

    // short description, or the EnOcean ID when no description is set
    public final String getDisplayName() {

        // Null, empty and the literal text "null" all count as unset: with ID 4242 and shortDesc
        // "null", the result is "4242".
        if (shortDesc != null && !shortDesc.equals("null") && !shortDesc.equals("")) {
            return shortDesc;
        } else {
            return enoceanID + "";
        }
    }

    public final String getLongDesc() {
        return longDesc;
    }
}
