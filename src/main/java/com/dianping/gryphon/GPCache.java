/*
 * Abstract base type for caches, with no members of its own.
 */
package com.dianping.gryphon;

public abstract class GPCache {
}
