/*
 * Reports two kinds of rotation to a listener. The first is the display rotation in degrees, sent
 * whenever Display.getRotation differs from the last value seen. The second is the physical device
 * orientation, snapped to 0, 90, 180 or 270 on each sensor event. The constructor only creates the
 * OrientationEventListener; the caller must enable it and set display before any report is made.
 */
package com.meituan.longcat.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * @discription：屏幕旋转监听类
 */

public class ScreenOrientationDetector {
    public Display display;
    /**
     * Maps Surface rotation constants to degrees for the display callback.
     */
    public static final SparseIntArray ROTATION_DEGREES = new SparseIntArray();

    static {
        ROTATION_DEGREES.put(Surface.ROTATION_0, 0);
        ROTATION_DEGREES.put(Surface.ROTATION_90, 90);
        ROTATION_DEGREES.put(Surface.ROTATION_180, 180);
        ROTATION_DEGREES.put(Surface.ROTATION_270, 270);
    }

    public final OrientationEventListener orientationListener;

    /**
     * Starts at 0, which equals Surface.ROTATION_0, so an unrotated display sends no first display
     * callback.
     */
    public int lastRotation = 0;
    public Context context;

    public ScreenOrientationDetector(Context context, OnDisplayChangedListener onDisplayRotationListener) {
        this.listener = onDisplayRotationListener;
        this.context = context;

        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
                // lies flat. Without a display set, both callbacks are skipped.
                if (orientation == -1 || display == null) {
                    return;
                }
                int rotation = display.getRotation();
                if (lastRotation != rotation) {
                    lastRotation = rotation;
                    if (listener != null) {
                        listener.onDisplayOrientationChanged(ROTATION_DEGREES.get(rotation));
                    }

                }
                if (listener != null) {
                    // 取最接近的90度倍数
                    int degrees = ((orientation + 45) / 90) * 90;
                    boolean rotate = false;
                    try {
                        // If the auto-rotate setting is missing, rotate stays false and every
                        // snapped value is reported.
                        rotate = Settings.System.getInt(ScreenOrientationDetector.this.context.getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION) == 1;
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    // When auto-rotate is on, a snapped 180 is dropped, so only 0, 90 and 270
                    // reach the device callback. Since degrees is at most 360 here, only 180
                    // matches.
                    if (rotate && degrees % 360 == 180) {
                        return;
                    }
                    degrees = degrees % 360;
                    listener.onDeviceOrientationChanged(degrees);
                }
            }
        };


    }

    /**
     * Set by the constructor and public. A null value disables both callbacks.
     */
    public OnDisplayChangedListener listener;

    public interface OnDisplayChangedListener {
        void onDeviceOrientationChanged(int orientation);

        void onDisplayOrientationChanged(int orientation);
    }
}
