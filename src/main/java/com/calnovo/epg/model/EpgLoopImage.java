package com.calnovo.epg.model;

import java.util.List;

/**
 * The data of a loop card: images that roll in turn ("horizontal" or else vertical, every
 * switchTime ms).
 */
public class EpgLoopImage {
    public List<ImageGroupBean> imageGroup;
    public EpgFlipImage.FlipStyleBean rollStyle;

    public List<ImageGroupBean> getImageGroup() {
        return imageGroup;
    }

    public EpgFlipImage.FlipStyleBean getRollStyle() {
        return rollStyle;
    }

    public static class ImageGroupBean extends EpgRandomImage.ImageGroupBean {
        public String getImage() {
            return image;
        }

        public String getFocusImage() {
            return focusImage;
        }
    }
}
