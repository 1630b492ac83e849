package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a text layer: a comment waits until its avatar has been tried, then enters from
 * the right edge in the first lane where it will not catch the comment ahead of it, scrolls to the
 * left and is dropped once out of sight.
 */
final class DanmuLanes {

    private final List<DanmuItem> waiting = new ArrayList<>();
    private final List<DanmuItem> showing = new ArrayList<>();

    synchronized void addToHead(Context context, DanmuItem item) {
        item.setContext(context);
        waiting.add(0, item);
    }

    /** Draws one frame; returns whether there is still something to draw. */
    synchronized boolean drawFrame(Canvas canvas, int width, int height) {
        for (int i = 0; i < waiting.size(); i++) {
            DanmuItem item = waiting.get(i);
            if (item.isInitContent() && enter(item, width, height)) {
                waiting.remove(i--);
                showing.add(item);
            }
        }
        for (int i = 0; i < showing.size(); i++) {
            DanmuItem item = showing.get(i);
            item.draw(canvas);
            if (item.isOut()) showing.remove(i--);
        }
        return !showing.isEmpty() || !waiting.isEmpty();
    }

    private boolean enter(DanmuItem item, int width, int height) {
        item.setStartPointX(width);
        item.setOffsetTop(0);
        item.setVacant(1);
        float laneHeight = item.getCurrY();
        for (int lane = 0; laneHeight > 0 && (lane + 1) * laneHeight <= height; lane++) {
            DanmuItem ahead = null;
            for (DanmuItem shown : showing) {
                if (shown.getCurrY() == lane * laneHeight) ahead = shown;
            }
            if (ahead == null || !item.willHit(ahead)) {
                item.setVacant(lane);
                return true;
            }
        }
        return false;
    }
}
