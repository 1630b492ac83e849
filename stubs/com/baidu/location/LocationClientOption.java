// Stand-in for Baidu location (com.baidu.location), which no registry serves and which needs Baidu's
// location service: a plain stand-in that never gets a fix (see LocationClient).
package com.baidu.location;

/** What the app asks of the location service; the stand-in keeps it and gets no fix either way. */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private boolean openGps;

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int millis) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
