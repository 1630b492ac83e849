package com.calnovo.epg.model;

import java.util.List;

/**
 * The data of a banner card: its images (each with a name and a target) and their style.
 */
public class EpgBannerImage {
    public List<ImageGroupBean> imageGroup;
    public EpgBannerStyle bannerStyle;

    public List<ImageGroupBean> getImageGroup() {
        return imageGroup;
    }

    public EpgBannerStyle getBannerStyle() {
        return bannerStyle;
    }

    public static class ImageGroupBean extends EpgRandomImage.ImageGroupBean {
    }
}
