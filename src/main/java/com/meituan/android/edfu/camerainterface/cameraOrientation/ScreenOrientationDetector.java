/*
 * Reports orientation changes to an OnDisplayChangedListener from an OrientationEventListener's
 * sensor events. Each event does two things. It compares display.getRotation() with `lastRotation`
 * and reports a change in degrees. It also rounds the sensor angle to the nearest 90 and reports
 * it as the device orientation. `display` must be assigned before anything is reported. The
 * constructor builds the OrientationEventListener but does not enable it.
 */
package com.meituan.android.edfu.camerainterface.cameraOrientation;

import android.content.Context;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

public class ScreenOrientationDetector {

    public interface OnDisplayChangedListener {
        void onDisplayOrientationChanged(int displayOrientation);

        void onDeviceOrientationChanged(int deviceOrientation);
    }

    /**
     * Maps Surface.ROTATION_* codes to degrees, for example ROTATION_90 to 90. It is filled once
     * in the static block.
     */
    public static final SparseIntArray rotationDegrees = new SparseIntArray();

    public final OrientationEventListener orientationListener;

    public Display display;

    /**
     * 屏幕 rotation, Surface.ROTATION_*
     */
    public int lastRotation = 0;

    public Context context;

    public OnDisplayChangedListener listener;

    static {
        rotationDegrees.put(Surface.ROTATION_0, 0);
        rotationDegrees.put(Surface.ROTATION_90, 90);
        rotationDegrees.put(Surface.ROTATION_180, 180);
        rotationDegrees.put(Surface.ROTATION_270, 270);
    }

    public ScreenOrientationDetector(Context context, OnDisplayChangedListener orientationChangeListener) {
        listener = orientationChangeListener;
        this.context = context;
        orientationListener = new OrientationEventListener(context) {
            @Override
            public final void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Without a display, the device orientation is dropped too, not only the display
                // rotation.
                if (display == null) {
                    return;
                }

                // 监听屏幕displayOrientation改变
                final int currentRotation = display.getRotation();
                // `lastRotation` starts at 0, so a display already at ROTATION_0 is never
                // reported.
                if (lastRotation != currentRotation) {
                    lastRotation = currentRotation;
                    if (listener != null) {
                        listener.onDisplayOrientationChanged(rotationDegrees.get(currentRotation));
                    }
                }

                // 监听传感器orientation改变
                if (listener != null) {

                    // Rounds to the nearest multiple of 90: 44 becomes 0, 46 becomes 90, and 350
                    // becomes 360.
                    int rotation = (orientation + 45) / 90 * 90;
                    boolean autoRotate = false;
                    try {
                        // Read on every sensor event. If the setting is missing, autoRotate stays
                        // false and 180 is reported.
                        autoRotate = 1 == Settings.System.getInt(
                                ScreenOrientationDetector.this.context.getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    // 开启自动旋转时，倒置（180度）的方向不回调。
                    if (autoRotate && (rotation % 360) == 180) {
                        // do nothing
                    } else {
                        // Folds 360 back to 0, so 350 is reported as 0.
                        rotation = rotation % 360;
                        listener.onDeviceOrientationChanged(rotation);
                    }
                }
            }
        };
    }

    public final boolean isLandscape() {
        // Uses the rotation last seen by the sensor callback, so it reflects only changes detected
        // while events arrive.
        int rotation = rotationDegrees.get(lastRotation);
        return rotation == 90 || rotation == 270;
    }
}
