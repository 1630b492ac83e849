/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.pelmezo.ktv;

public interface PlayerMarker {
}
