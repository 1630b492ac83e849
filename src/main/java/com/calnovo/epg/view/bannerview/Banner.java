package com.calnovo.epg.view.bannerview;

/**
 * The banner's click contract: an image of the banner at a position was clicked.
 */
public class Banner {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
