/*
 * Base for overlays driven by an options object of type T. initJNIInstance creates the native
 * object from the options, reads its id and reports it through onAdd. remove calls onRemove, drops
 * the listener and then lets MTJNIObject destroy the native side. getId caches each fresh id in
 * prevId.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

public abstract class MTOverlay<T> extends MTJNIObject {
    // java options
    public T options;
    public OnOverlayBehaviorListener behaviorListener;
    // 上一次获取的的 id，remove 后仍可获取
    public String prevId;

    public MTOverlay(T options) {
        this.options = options;
    }

    public abstract void setZIndex(float zIndex);

    public abstract boolean isVisible();

    public abstract void setVisible(boolean visible);

    public abstract float getZIndex();

    public native void nativeInitialize(T option, long jniEngine);

    public native String nativeGetId();

    public String getId() {
        if (isUnavailable()) {
            // While unavailable, this returns the cached id without calling native; it is null if
            // getId never ran while the object was available.
            return prevId;
        } else {
            // Each call made while available asks native again and refreshes the cache.
            prevId = nativeGetId();
            return prevId;
        }
    }

    public void setListener(OnOverlayBehaviorListener listener) {
        behaviorListener = listener;
    }

    @Override
    public void initJNIInstance(long jniEngine) {
        if (!checkNativePtrValid(jniEngine)) {
            return;
        }
        nativeInitialize(options, jniEngine);
        String id = getId();
        // setListener must be called before this, since onAdd is invoked without a null check.
        behaviorListener.onAdd(id);
    }

    @Override
    public void remove() {
        if (isUnavailable()) {
            return;
        }
        if (null != behaviorListener) {
            behaviorListener.onRemove();
            // The listener is dropped so a later call cannot reach it again.
            behaviorListener = null;
        }

        super.remove();
    }

    public T getOptions() {
        return options;
    }

    public interface OnOverlayBehaviorListener {

        void onRemove();

        void onAdd(String id);
    }
}
