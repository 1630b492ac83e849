/*
 * Holds groups of images, each with a name, item id, target, normal image and focus image, all in
 * public fields without getters. ImageGroupBean.toString prints all five fields.
 */
package com.calnovo.epg.model;

import java.util.List;

public class EpgRandomImage {

    public List<ImageGroupBean> imageGroup;

    public static class ImageGroupBean{
        public String name;
        public String itemId;
        public TargetBean target;
        public String image;
        public String focusImage;

        @Override
        public String toString() {
            return "ImageGroupBean{" +
                    "name='" + name + '\'' +
                    ", itemId='" + itemId + '\'' +
                    ", target=" + target +
                    ", image='" + image + '\'' +
                    ", focusImage='" + focusImage + '\'' +
                    '}';
        }
    }
}
