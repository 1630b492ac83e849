package com.pelmezo.ktv;

/** The base of the player's HTTP handlers; each handler names its path with @Route. */
public abstract class AbstractSkeleton {
}
