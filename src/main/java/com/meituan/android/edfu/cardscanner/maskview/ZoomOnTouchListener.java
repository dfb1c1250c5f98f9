/*
 * Turns a two-finger pinch into a zoom ratio. It tracks the first two pointers, records their
 * distance once both are down, and on each move scales the ratio left by the last finished gesture
 * by how much the spread has changed. The listener decides whether each ratio is accepted. When a
 * finger lifts, the last accepted value becomes the starting ratio for the next gesture.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 手动控制拉伸的OnTouchListener
 */
public class ZoomOnTouchListener implements View.OnTouchListener {

    /**
     * Only pointer indices 0 and 1 are tracked; a third finger's down or up event is ignored.
     */
    private static final int POINTER_COUNT = 2;
    //记录所有点的坐标
    public float[] pointerX = new float[POINTER_COUNT];
    public float[] pointerY = new float[POINTER_COUNT];
    //标记两指放下
    public boolean[] pointerDown = new boolean[POINTER_COUNT];
    //前次结束的缩放值
    public float currentRatio;
    //最近一次被接受的缩放值
    public float baseRatio;
    //pinch开始时双指距离
    public float pinchStartDistance;

    //回调
    public OnRatioChangedListener listener;

    public ZoomOnTouchListener(float baseRatio, @NonNull OnRatioChangedListener listener){
        this.baseRatio = baseRatio;
        this.currentRatio = baseRatio;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerDown[0] = true;
                pointerX[0] = event.getX(0);
                pointerY[0] = event.getY(0);
                // A fresh gesture normally has pointer 1 up, so the start distance is usually set
                // by ACTION_POINTER_DOWN instead.
                if (pointerDown[0] && pointerDown[1]) {
                    pinchStartDistance = getPointerDistance();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                int downIndex = event.getActionIndex();
                if (downIndex < POINTER_COUNT) {
                    pointerDown[downIndex] = true;
                    pointerX[downIndex] = event.getX(downIndex);
                    pointerY[downIndex] = event.getY(downIndex);
                    if (pointerDown[0] && pointerDown[1]) {
                        pinchStartDistance = getPointerDistance();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with one finger, or with three or more, are ignored, so only an exact
                // two-finger spread changes the ratio.
                if (event.getPointerCount() == POINTER_COUNT) {
                    pointerX[0] = event.getX(0);
                    pointerY[0] = event.getY(0);
                    pointerX[1] = event.getX(1);
                    pointerY[1] = event.getY(1);
                    if (pointerDown[0] && pointerDown[1]) {
                        float pinchCurrentDistance = getPointerDistance();
                        // Example: currentRatio 1.0, fingers 200 px apart at the start and 300 px
                        // now, gives 1.5.
                        float ratio = currentRatio * (pinchCurrentDistance / pinchStartDistance);
                        if(listener.onRatioChanged(ratio)){
                            // Only accepted ratios are kept, so a rejected step leaves baseRatio
                            // at the last valid zoom.
                            baseRatio = ratio;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int upIndex = event.getActionIndex();
                if (upIndex < POINTER_COUNT) {
                    pointerDown[upIndex] = false;
                    // Lifting either finger ends the pinch. The next gesture then scales from the
                    // last accepted ratio, not from the value this gesture started with.
                    currentRatio = baseRatio;
                }
                return true;
            case MotionEvent.ACTION_UP:
                pointerDown[0] = pointerDown[1] = false;
                currentRatio = baseRatio;
                return true;
            default:
                break;
        }
        // Every event is consumed so that the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    public final float getPointerDistance() {
        // Euclidean distance between the two tracked points, using the latest stored coordinates.
        return (float) Math.sqrt(Math.pow(pointerY[1] - pointerY[0], 2) + Math.pow(pointerX[1] - pointerX[0], 2));
    }
}
