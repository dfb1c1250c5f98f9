// Stand-in for the map SDK's gesture library: holds one detector of each kind and the listeners of map gestures.
package com.sankuai.meituan.mapsdk.core.gesture;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AndroidGesturesManager {
    public final StandardGestureDetector standardGestureDetector = new StandardGestureDetector();
    public final StandardScaleGestureDetector standardScaleGestureDetector = new StandardScaleGestureDetector();
    public final RotateGestureDetector rotateGestureDetector = new RotateGestureDetector();
    public final ShoveGestureDetector shoveGestureDetector = new ShoveGestureDetector();
    public final SidewaysShoveGestureDetector sidewaysShoveGestureDetector = new SidewaysShoveGestureDetector();
    public final MultiFingerTapGestureDetector multiFingerTapGestureDetector = new MultiFingerTapGestureDetector();
    public final DragGestureDetector dragGestureDetector = new DragGestureDetector();
    /** Groups of gesture types that may not run at the same time. */
    public final List<Set<Integer>> mutuallyExclusiveGestures = new ArrayList<>();
    public final Context context;

    public AndroidGesturesManager(Context context) {
        this.context = context;
    }

    /** Hands the touch to every detector; true when one used it. */
    public boolean onTouchEvent(MotionEvent event) {
        boolean used = standardGestureDetector.onTouchEvent(event);
        used |= standardScaleGestureDetector.onTouchEvent(event);
        used |= rotateGestureDetector.onTouchEvent(event);
        used |= shoveGestureDetector.onTouchEvent(event);
        used |= sidewaysShoveGestureDetector.onTouchEvent(event);
        used |= multiFingerTapGestureDetector.onTouchEvent(event);
        used |= dragGestureDetector.onTouchEvent(event);
        return used;
    }
}
