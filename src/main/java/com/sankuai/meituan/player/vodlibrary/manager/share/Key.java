package com.sankuai.meituan.player.vodlibrary.manager.share;

import androidx.annotation.Nullable;

/**
 * Keys index both a hash map and a list, so equals and hashCode must agree and stay fixed while
 * the key is cached.
 */
public interface Key {
    /**
     * A Key uniquely identifies a Player.
     * The Key will be used as the cached key in the LruCache.
     */
     void setPlayerHash(int playerHash);
    /**
     * @return whether or not the resource is cacheable.
     */
    boolean isWillBack();

    /**
     * The cache key will use the returned value to check whether the two keys are equal.
     */
    @Override
    boolean equals(@Nullable Object obj);
}
