/*
 * Generic interface with a type parameter T and no members.
 */
package com.pelmezo.ktv;

public interface ValueHolder2<T> {
}
