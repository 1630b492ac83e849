/*
 * Function kinds; GeneratedFactory uses a constant's name as a class name.
 */
package com.calnovo.karaoke.bind_annotation.flavors;

public enum FuncType {
    SETTING,
    RECORDER, MAIN_HEADER
}
