package com.calnovo.epg.model.target;

/**
 * Opens a list of songs, singers or albums: namespace (cat, song, actors, singer_catagory, rank,
 * recommend, songAlbum), type, id ("home" for the namespace's own page) and album group type.
 */
public class TargetUrlOpen {
    public String ns;
    public String type;
    public String id;
    public String groupType;

    public String getNs() {
        return ns;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getGroupType() {
        return groupType;
    }
}
