/*
 * Registers a handler with no members of its own under the route name "song".
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.player.httpd.Route;

@Route(name = "song")
public class SongHandler extends AbstractSkeleton {
}
