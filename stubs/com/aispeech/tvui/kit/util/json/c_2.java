package com.aispeech.tvui.kit.util.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AISpeech kit's JSON object, over Android's org.json; members keep the short
 * names the app calls: t reads a string, q a long, c and b put a value, s writes the text.
 */
public class c_2 {
    private final JSONObject json;

    public c_2() {
        json = new JSONObject();
    }

    public c_2(String text) throws b_2 {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    public String t(String key) throws b_2 {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    public long q(String key) throws b_2 {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    public c_2 c(String key, Object value) throws b_2 {
        try {
            json.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    public c_2 b(String key, long value) throws b_2 {
        try {
            json.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    public String s() {
        return json.toString();
    }
}
