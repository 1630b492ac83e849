package com.calnovo.epg.model;

import java.util.List;

/**
 * The data of a flip card: images that slide in turn ("right" or else left, every switchTime ms).
 */
public class EpgFlipImage {
    public List<ImageGroupBean> imageGroup;
    public FlipStyleBean flipStyle;

    public static class ImageGroupBean extends EpgRandomImage.ImageGroupBean {
    }

    public static class FlipStyleBean {
        public String switchStyle;
        public int switchTime;

        public String getSwitchStyle() {
            return switchStyle;
        }

        public int getSwitchTime() {
            return switchTime;
        }
    }
}
