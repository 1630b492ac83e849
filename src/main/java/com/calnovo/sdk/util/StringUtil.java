package com.calnovo.sdk.util;

/**
 * The same string checks under their older name.
 */
public class StringUtil extends StringUtil2 {
}
