/*
 * Static state shared by every hooked window: buffered event copies for the current gesture, the
 * view that consumed it, the last sampled move time and the slide classifier.
 */
package com.meituan.android.yoda.model.behavior.tool;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class TouchEventDispatcher {

    public static ArrayList<MotionEvent> events = new ArrayList<>(128);
    public static View consumerView;
    public static long lastMoveTime = 0L;
    public static SlideEventIdentifier slideIdentifier;
    public static Random random = new Random();
}
