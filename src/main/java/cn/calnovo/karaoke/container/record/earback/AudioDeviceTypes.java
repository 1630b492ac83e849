/*
 * Maps an AudioDeviceInfo type number to its constant's name. It scans the class's public fields
 * by reflection and strips the five-character TYPE_ prefix. A number that matches no TYPE_ field
 * gives UNKNOWN.
 */
package cn.calnovo.karaoke.container.record.earback;

import android.media.AudioDeviceInfo;

import java.lang.reflect.Field;

/**
 * Names of the AudioDeviceInfo.TYPE_* values, e.g. TYPE_WIRED_HEADSET gives "WIRED_HEADSET".
 */
public class AudioDeviceTypes {

    static String toName(int type) {
        for (Field field : AudioDeviceInfo.class.getFields()) {
            try {
                if (field.getName().startsWith("TYPE_") && field.getInt(null) == type) {
                    return field.getName().substring(5);
                }
            } catch (IllegalAccessException | IllegalArgumentException ignored) {
            }
        }
        return "UNKNOWN";
    }
}
