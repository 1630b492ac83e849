/*
 * Holds one timed tone entry (start and end time, pitch, energy and a line-end flag) and supports
 * passing it through a Parcel. Elsewhere in the scoring code, an entry with pitch or energy 127 is
 * a marker or gap filler that is not counted as a word or scored.
 */
package com.pelmezo.sdk.score;

import android.os.Parcel;
import android.os.Parcelable;

public class LyricToneData implements Parcelable {

    private long startTime;
    private long endTime;
    private int pitch;
    private int energy;
    /**
     * True for entries that open a new group in ScoreManager.getLineLyric and that
     * PitchScorer.matchNote treats specially.
     */
    private boolean isLineEnd;

    public long getEndTime() {
        return endTime;
    }

    public int getEnergy() {
        return energy;
    }

    public int getPitch() {
        return pitch;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isLineEnd() {
        return isLineEnd;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setLineEnd(boolean lineEnd) {
        isLineEnd = lineEnd;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Leaves all fields at zero or false.
     */
    public LyricToneData() {
    }

    public LyricToneData(long startTime, long endTime, int pitch, int energy, boolean isLineEnd) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.pitch = pitch;
        this.energy = energy;
        this.isLineEnd = isLineEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.pitch);
        dest.writeInt(this.energy);
        dest.writeByte(this.isLineEnd ? (byte) 1 : (byte) 0);
    }

    protected LyricToneData(Parcel in) {
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.pitch = in.readInt();
        this.energy = in.readInt();
        this.isLineEnd = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; it rebuilds each entry through the protected Parcel constructor.
     */
    public static final Creator<LyricToneData> CREATOR = new Creator<LyricToneData>() {
        @Override
        public LyricToneData createFromParcel(Parcel source) {
            return new LyricToneData(source);
        }

        @Override
        public LyricToneData[] newArray(int size) {
            return new LyricToneData[size];
        }
    };
}
