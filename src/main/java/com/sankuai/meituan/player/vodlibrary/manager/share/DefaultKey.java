/*
 * Identifies a cache entry by an int player hash alone: equals and hashCode both use only
 * playerHash. isWillBack is always true, so DefSharePlayerController.removePlayer keeps an entry
 * while holders remain.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class DefaultKey implements Key{

    public int playerHash;

    public DefaultKey(int playerHash) {
        this.playerHash = playerHash;
    }

    @Override
    public final void setPlayerHash(int playerHash){
        // Changing the hash of a key already in the cache changes its hashCode, so the map can no
        // longer find that entry.
        this.playerHash = playerHash;
    }

    @Override
    public final boolean isWillBack() {
        return true;
    }
    @Override
    public final boolean equals(@Nullable Object obj) {
        if (!(obj instanceof DefaultKey)) {
            return false;
        }
        DefaultKey other = (DefaultKey) obj;
        // No ids are set on this key, so keys are matched by player hash alone
        if (!TextUtils.isEmpty(null)) {
            Objects.requireNonNull(other);
            if (!TextUtils.isEmpty(null)) {
                return TextUtils.equals(null, null);
            }
        }
        return playerHash == other.playerHash;
    }

    @Override
    public final int hashCode() {
        return playerHash;
    }

    @Override
    @NonNull
    public final String toString() {
        // Null strings concatenate as the text null, so a key with hash 42 prints
        // null__null__42__true.
        return (String) null + "__" + (String) null + "__" + playerHash +"__" + isWillBack();
    }
}
