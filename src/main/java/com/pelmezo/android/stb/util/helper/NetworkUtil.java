package com.pelmezo.android.stb.util.helper;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {
    /** The MAC address of the first interface that has one, as "aa:bb:cc:dd:ee:ff", or "". */
    public static String getHardwareAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
