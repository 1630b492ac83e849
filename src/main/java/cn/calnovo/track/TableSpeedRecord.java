package cn.calnovo.track;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Playback speed of one song (by serialNo), kept in TrackDB's speed_record table until SpeedTrack
 * reports it.
 */
public class TableSpeedRecord extends BaseModel {
    public String serialNo;
    public int maxSpeed;
    public int minSpeed;
    public int averageSpeed;
    public long duration;
    public int lagType;
    public long recorderTime;
}
