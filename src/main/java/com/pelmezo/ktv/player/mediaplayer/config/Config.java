package com.pelmezo.ktv.player.mediaplayer.config;

/** The player SDK's settings: the kind of device and the DNS server its downloads resolve with. */
public class Config {
    private static final Config SDK_CONFIG = new Config();
    private volatile int deviceType;
    private volatile String curlDnsAddress;

    public static Config getSdkConfig() {
        return SDK_CONFIG;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setCurlDnsAddress(String address) {
        curlDnsAddress = address;
    }
}
