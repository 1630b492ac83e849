package com.calnovo.epg.model.target;

/**
 * An ad target; the app opens nothing for it.
 */
public class TargetAdOpen {
}
