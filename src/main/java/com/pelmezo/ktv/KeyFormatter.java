/*
 * Turns a key of type K into its string form.
 */
package com.pelmezo.ktv;

public interface KeyFormatter<K> {
	String format(K key);
	
}
