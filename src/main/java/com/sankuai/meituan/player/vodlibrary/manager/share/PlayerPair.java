/*
 * Pairs a shared player with its holder count; the player is fixed, while the controller changes
 * refCount in place.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Objects;

class PlayerPair<F, S> {
    public final F player;
    public S refCount;

    public PlayerPair(F first, S second) {
        this.player = first;
        this.refCount = second;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public final boolean equals(Object other) {
        // Equality and hashCode use both fields, so a pair stops equaling a copy of itself once
        // its count changes.
        return other instanceof PlayerPair && Objects.equals(((PlayerPair<?, ?>) other).player, player) && Objects.equals(((PlayerPair<?, ?>) other).refCount, refCount);
    }

    @Override
    public final String toString() {
        return "Pair{" + String.valueOf(player) + " " + String.valueOf(refCount) + "}";
    }

    @Override
    public final int hashCode() {
        return (this.player == null ? 0 : this.player.hashCode()) ^ (this.refCount == null ? 0 : this.refCount.hashCode());
    }

}
