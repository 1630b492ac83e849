package com.calnovo.sdk.view.danmu;

/**
 * The layer that scrolls text comments across the screen.
 */
public interface DanmuViewAction {

    /** Queues a comment to be shown before those already waiting. */
    void addItemToHead(DanmuItem item);
}
