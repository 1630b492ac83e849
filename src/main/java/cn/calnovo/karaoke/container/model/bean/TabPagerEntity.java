/*
 * Describes one tab page with a title, a types string and an int id, and can be passed through an
 * Android Parcel. writeToParcel writes the title, the types and then the id, and the Parcel
 * constructor reads them back in that same order. Changing one order without the other would put
 * values into the wrong fields.
 */
package cn.calnovo.karaoke.container.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TabPagerEntity implements Parcelable {
    private String title;

    private String types;
    private int id;

    public TabPagerEntity() {

    }

    public int getId() {
        return id;
    }

    /**
     * Returns the same title as getTitleString, typed as CharSequence.
     */
    public CharSequence getTitle() {
        return getTitleString();
    }

    public String getTypes() {
        return types;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.types);
        dest.writeInt(this.id);
    }

    /**
     * Leaves id at 0, and the single-argument and (title, id) constructors leave the fields they
     * skip null or 0 too.
     */
    public TabPagerEntity(String title, String types) {
        this.title = title;
        this.types = types;
    }


    public String getTitleString() {
        return title;
    }


    public TabPagerEntity(String title, String types, int id) {
        this.title = title;
        this.types = types;
        this.id = id;
    }

    public TabPagerEntity(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public TabPagerEntity(String title) {
        this.title = title;
    }

    /**
     * Must read the values in exactly the order writeToParcel wrote them.
     */
    protected TabPagerEntity(Parcel in) {
        this.title = in.readString();
        this.types = in.readString();
        this.id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel to rebuild single entities and to size arrays of them.
     */
    public static final Creator<TabPagerEntity> CREATOR = new Creator<TabPagerEntity>() {
        @Override
        public TabPagerEntity createFromParcel(Parcel in) {
            return new TabPagerEntity(in);
        }

        @Override
        public TabPagerEntity[] newArray(int size) {
            return new TabPagerEntity[size];
        }
    };


}
