/*
 * Describes one song for a play notice: its name, serial number, download state and a
 * caller-supplied tag, along with a Type marking it as existing, missing or downloading. The song
 * fields are copied once from a BeanMusicList.MusicInfo when the object is built, and the name,
 * serial number, tag and type can be changed afterwards.
 */
package cn.calnovo.karaoke.container.model.bean;

import cn.calnovo.karaoke.container.model.net.BeanMusicList;

public class PlayNoticeBean {

    /**
     * Starts as NULL and changes only through setType, since the constructor never sets it.
     */
    private Type mType = Type.NULL;
    /**
     * 歌名
     */
    private String mMusicName;
    private String serialNo;
    private int downState=0;
    private String tag;

    public enum Type {
        EXIST, NULL,DOWNLOADING
    }

    public int getDownState() {
        return downState;
    }

    /**
     * A null musicInfo keeps only the tag, leaving the name and serial number null and downState
     * 0.
     */
    public PlayNoticeBean(String tag, BeanMusicList.MusicInfo musicInfo) {
        this.tag=tag;
        if (musicInfo!=null) {
            this.mMusicName = musicInfo.getNameNorm();
            this.serialNo = musicInfo.getSerialNo();
            this.downState = musicInfo.getMDownState();
        }
    }

    public String getMusicName() {
        return mMusicName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    public void setMusicName(String musicName) {
        this.mMusicName = musicName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Leaves out downState.
     */
    @Override
    public String toString() {
        return "PlayNoticeBean{" +
            "mType=" + mType +
            ", mMusicName='" + mMusicName + '\'' +
            ", serialNo=" + serialNo +
            ", tag='" + tag + '\'' +
            '}';
    }
}
