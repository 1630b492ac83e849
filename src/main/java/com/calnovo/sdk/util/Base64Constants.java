/*
 * Holds the standard Base64 alphabet and its padding character for use within this package.
 */
package com.calnovo.sdk.util;

class Base64Constants {
	static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static char padding = '=';
}
