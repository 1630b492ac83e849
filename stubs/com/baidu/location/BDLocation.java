// Stand-in for Baidu location (com.baidu.location), which no registry serves and which needs Baidu's
// location service: a plain stand-in that never gets a fix (see LocationClient).
package com.baidu.location;

import java.util.Collections;
import java.util.List;

/** A location answer; the stand-in only ever gives ones without a fix (locType 62, no basis for a location). */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    static final int TYPE_NO_FIX = 62;

    private final String time;
    private final int locType;

    BDLocation(String time, int locType) {
        this.time = time;
        this.locType = locType;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    /** Baidu's "no position" value, 4.9E-324, for both coordinates. */
    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }

    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public String getAddrStr() {
        return null;
    }

    public int getOperators() {
        return 0;
    }

    public List<Poi> getPoiList() {
        return Collections.emptyList();
    }
}
