/*
 * Registers a handler with no members of its own under the route name "debug".
 */
package com.pelmezo.ktv;

import com.pelmezo.ktv.player.httpd.Route;

@Route(name = "debug")
public class DebugHandler extends AbstractSkeleton {
}
