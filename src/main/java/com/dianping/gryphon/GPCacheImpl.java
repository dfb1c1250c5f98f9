package com.dianping.gryphon;

/**
 * Package-private, so callers outside com.dianping.gryphon see only GPCache.
 */
class GPCacheImpl extends GPCache {
}
