package com.calnovo.sdk.util;

/**
 * The stream helpers under their other name.
 */
public class IoUtil extends StreamUtil {
}
