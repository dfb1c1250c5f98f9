/*
 * Receives the one-id result through call and stores it directly in the cachedOneId field of the
 * BadgeMarkTask given at construction.
 */
package com.meituan.longcat.android.init;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;

public final class BadgeIdCallback implements IOneIdCallback {
    public final BadgeMarkTask badgeTask;

    public BadgeIdCallback(BadgeMarkTask badgeTask) {
        this.badgeTask = badgeTask;
    }

    @Override
    public final void call(String oneId) {
        this.badgeTask.cachedOneId = oneId;
    }
}
