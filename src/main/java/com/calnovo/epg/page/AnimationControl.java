package com.calnovo.epg.page;

/**
 * Asked by an item view before it reacts to focus: while the page is busy with a focused view,
 * focus changes are ignored.
 */
public interface AnimationControl {
    boolean hasFocusedView();
}
