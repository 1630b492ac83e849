/*
 * Keeps a list of screen rectangles read from a JSON detail document, plus an active flag tied to
 * an integer id. loadRects parses the JSON with Jackson into DreamLandDetailInfo, records its
 * special-window value and turns every field of every MvBean into a Rect. enable, isActiveFor and
 * clearIfActive manage the id and flag, so one caller can claim the state and only that id can
 * reset it. All methods except getSpecialWindow lock on the instance, and getRects hands out the
 * same list that loadRects clears and refills.
 */
package com.pelmezo.ktv.player.mediaplayer.video;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.ktv.thunderjni.dreamland.DreamLandDetailInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DreamLandAuxiliary {
    /**
     * Created lazily by getInstance on first use and then reused.
     */
    private static DreamLandAuxiliary instance;
    private boolean active = false;
    /**
     * -1 means no id holds the state; clearIfActive puts it back to -1.
     */
    private int activeId = -1;
    /**
     * Written as a side effect of parsing, so it keeps the last successfully parsed value when a
     * later parse fails.
     */
    private int specialWindow;
    private ArrayList<Rect> rects;
    private static String TAG = "DreamLandAuxiliary";

    public class Rect {
        public int width;
        public int height;
        public int x;
        public int y;

        Rect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    public DreamLandAuxiliary() {
        this.active = false;
        instance = null;
        this.rects = new ArrayList<>();
    }

    static synchronized DreamLandAuxiliary getInstance() {
        if (instance == null) {
            instance = new DreamLandAuxiliary();
        }
        return instance;
    }

    /**
     * A new ObjectMapper is built per call; any IOException from malformed or unmappable JSON is
     * printed and turned into null, which loadRects treats like an empty list. specialWindow is
     * stored before the MV list is read, so it updates even when that list is empty.
     */
    private List<DreamLandDetailInfo.MvBean> parseMvBeans(String json) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            DreamLandDetailInfo dreamLandDetailInfo = objectMapper.readValue(json, DreamLandDetailInfo.class);
            this.specialWindow = dreamLandDetailInfo.getSpecialWindow();
            return dreamLandDetailInfo.getMv();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any id other than the current one leaves the rects, id and flag untouched, so only the
     * holder of the id can reset them.
     */
    public synchronized void clearIfActive(int id) {
        if (this.activeId != id) {
            return;
        }
        this.rects.clear();
        this.activeId = -1;
        this.active = false;
    }

    /**
     * Returns the internal list itself, not a copy, so a caller holding it sees the clear and
     * refill done by any later loadRects.
     */
    public synchronized ArrayList<Rect> getRects() {
        return this.rects;
    }

    /**
     * Leaves the rects as they are; only the id and flag change.
     */
    public synchronized void enable(int id) {
        this.activeId = id;
        this.active = true;
    }

    /**
     * Synchronized. Sets active without changing activeId. Rects are cleared first, so a
     * failed or empty parse leaves an empty list. Each field of every MvBean adds one Rect, in
     * order.
     */
    public synchronized void loadRects(String json) {
        this.active = true;
        this.rects.clear();
        List<DreamLandDetailInfo.MvBean> mvBeans = parseMvBeans(json);
        if (mvBeans == null || mvBeans.size() == 0) {
            Logger.debug("mvBeans is empty");
            return;
        }
        for (DreamLandDetailInfo.MvBean mvBean : mvBeans) {
            List<DreamLandDetailInfo.MvBean.FieldBean> field = mvBean.getField();
            for (int i = 0; i < field.size(); i++) {
                int x = field.get(i).getX();
                int y = field.get(i).getY();
                int width = field.get(i).getWidth();
                int height = field.get(i).getHeight();
                this.rects.add(new Rect(x, y, width, height));
                Logger.info(TAG, "x = " + x + " y = " + y + " width = " + width + " height = " + height);
            }
        }
    }

    public int getSpecialWindow() {
        return this.specialWindow;
    }

    /**
     * True only when the id matches and the flag is set; for example, after loadRects without any
     * enable call, activeId is still -1, so isActiveFor(-1) returns true.
     */
    public synchronized boolean isActiveFor(int id) {
        if (this.activeId != id) {
            return false;
        }
        return this.active;
    }

    public synchronized int getActiveId() {
        return this.activeId;
    }
}
