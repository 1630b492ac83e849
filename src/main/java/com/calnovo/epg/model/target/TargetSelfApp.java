package com.calnovo.epg.model.target;

/**
 * A self-app slot, which the user fills with an app of the device.
 */
public class TargetSelfApp {
    public String selfAppID;
}
