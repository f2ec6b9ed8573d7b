package com.lorvetro.device;

/**
 * One entry of the EnOcean manufacturer list: the manufacturer ID and its name.
 */
public final class DeviceType {
    private final int id;
    private final String name;

    public DeviceType(int argId, String argName) {
        id = argId;
        name = argName;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }
}
