// Stand-in for Baidu location (com.baidu.location), which no registry serves and which needs Baidu's
// location service: the answer the stand-in gives from Android's last known fix (see LocationClient).
package com.baidu.location;

import android.location.Address;
import android.location.Location;

import java.util.Collections;
import java.util.List;

/** A location answer: a fix of Android's with its address, or none (locType 62, no basis for a location). */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    static final int TYPE_NO_FIX = 62;

    private final String time;
    private final int locType;
    private final Location fix;
    private final Address address;

    BDLocation(String time, int locType) {
        this(time, locType, null, null);
    }

    BDLocation(String time, int locType, Location fix, Address address) {
        this.time = time;
        this.locType = locType;
        this.fix = fix;
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    /** Without a fix, Baidu's "no position" value, 4.9E-324, for both coordinates. */
    public double getLatitude() {
        return fix == null ? Double.MIN_VALUE : fix.getLatitude();
    }

    public double getLongitude() {
        return fix == null ? Double.MIN_VALUE : fix.getLongitude();
    }

    public float getRadius() {
        return fix == null ? 0f : fix.getAccuracy();
    }

    public float getSpeed() {
        return fix == null ? 0f : fix.getSpeed();
    }

    public int getSatelliteNumber() {
        return fix == null || fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
    }

    public double getAltitude() {
        return fix == null ? 0 : fix.getAltitude();
    }

    public float getDirection() {
        return fix == null ? 0f : fix.getBearing();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    public int getOperators() {
        return 0;
    }

    /** The address's named feature as the one point of interest there is. */
    public List<Poi> getPoiList() {
        return address == null || address.getFeatureName() == null ? Collections.<Poi>emptyList()
                : Collections.singletonList(new Poi(address.getFeatureName(), address.getFeatureName(), 1));
    }
}
