/*
 * Packages a view's position and size as a reusable event. obtain takes an instance from a shared
 * pool or creates one, init overwrites the tag and all four geometry fields, and onDispose hands
 * the instance back to the pool for a later obtain.
 */
package com.meituan.android.recce.views;

import androidx.core.util.Pools;

import com.meituan.android.recce.events.BaseRecceEvent;

/** Event emitted by view system when children of a view get laid out. */
public class RecceOnLayoutEvent extends BaseRecceEvent<RecceOnLayoutEvent> {

    /**
     * Keeps at most 20 released events, and a release into a full pool is not kept; the
     * synchronized pool lets obtain and onDispose run from different threads.
     */
    private static final Pools.SynchronizedPool<RecceOnLayoutEvent>
            EVENTS_POOL =
            new Pools.SynchronizedPool<RecceOnLayoutEvent>(20);

    /**
     * These values last until the next init, so a reused event carries the new geometry only after
     * obtain calls init.
     */
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;

    private RecceOnLayoutEvent() {
    }

    public static RecceOnLayoutEvent obtain(
            int viewTag,
            int x,
            int y,
            int width,
            int height) {
        RecceOnLayoutEvent event = EVENTS_POOL.acquire();
        if (event == null) {
            event = new RecceOnLayoutEvent();
        }
        // Runs on both paths because a pooled event still holds the previous view's tag and
        // geometry.
        event.init(viewTag, x, y, width, height);
        return event;
    }

    public void init(int viewTag, int x, int y, int width, int height) {
        super.init(viewTag);
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String data() {
        return null;
    }

    @Override
    public String name() {
        return "topLayout";
    }

    @Override
    public void onDispose() {
        // After this the same object may be returned by another obtain call, so the caller must
        // stop using it.
        EVENTS_POOL.release(this);
    }

    @Override
    public String type() {
        return "view_event";
    }
}
