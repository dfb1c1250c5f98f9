/*
 * Turns raw touch input into map camera gestures for a native engine. The constructor builds an
 * AndroidGesturesManager, swaps its default mutually exclusive gesture groups for the static table
 * below, and installs one inner listener on each detector. Each listener forwards its gesture to
 * the engine as a begin, move and end sequence, accumulating scale, pitch or angle between calls
 * so that the engine receives running totals rather than per-frame steps. The single-finger taps,
 * scroll, fling and long press also go out to registered MapGestureListener callbacks, unless
 * muted is set, while the engine keeps receiving every event.
 */
package com.sankuai.meituan.mapsdk.mt.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.sankuai.meituan.mapsdk.core.gesture.AndroidGesturesManager;
import com.sankuai.meituan.mapsdk.core.gesture.DragGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.MultiFingerTapGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.RotateGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.ShoveGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.SidewaysShoveGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.StandardGestureDetector;
import com.sankuai.meituan.mapsdk.core.gesture.StandardScaleGestureDetector;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

// Engine gesture phases: 0 = begin, 1 = move, 2 = end.
public class MTMapGestureManager {

    /**
     * Sets of gesture type ids that the gestures manager treats as mutually exclusive; all four
     * sets contain 0, and they are filled once in the static block.
     */
    public static final ArrayList<Set<Integer>> exclusiveGroups;
    /**
     * A copy-on-write set, so callbacks can be iterated while listeners are added or removed from
     * another thread without a ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet<MapGestureListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * When true, only the MapGestureListener callbacks are skipped; engine emits still happen.
     * Being volatile, a write from another thread is seen by the next gesture callback.
     */
    public volatile boolean muted = false;
    public final AndroidGesturesManager gestureManager;
    public final INativeEngine engine;
    public int state;

    /**
     * Handles both two-finger pinch and one-pointer zoom, choosing the mode once per gesture in
     * onScaleBegin and keeping it until onScaleEnd resets it.
     */
    public class MapScaleGestureListener implements StandardScaleGestureDetector.StandardOnScaleGestureListener {
        public boolean inSingleFingerZoom = false;
        /**
         * Product of every per-event scaleFactor since the gesture began, sent to the engine as an
         * absolute pinch scale; for example, steps of 1.1 and 1.2 give 1.32.
         */
        public float totalScale = 1;
        public float scaleFactor = 1;

        /**
         * Screen point where a single-finger zoom started; the engine receives it with every later
         * point so it can measure the drag from there.
         */
        public PointD zoomAnchor = null;
        public long lastEventTime = 0;
        /**
         * Per-second rate of the latest scale step, later scaled in onScaleEnd to give the fling
         * velocity of the pinch.
         */
        public double zoomVelocity = 0;

        @Override
        public final boolean onScale(StandardScaleGestureDetector detector) {
            MotionEvent event = detector.currentEvent;
            if (event == null) return false;
            // In single-finger mode only the current finger position is sent; the engine works out
            // the zoom from its offset against zoomAnchor.
            if (inSingleFingerZoom) {
                PointD screenPoint = new PointD(event.getX(), event.getY());
                engine.emitSingleFingerZoom(zoomAnchor, screenPoint, 1);
            } else {
                scaleFactor = detector.scaleFactor;
                totalScale *= scaleFactor;
                PointD[] screenPoints = new PointD[event.getPointerCount()];
                for (int i = 0; i < event.getPointerCount(); i++) {
                    screenPoints[i] = new PointD(event.getX(i), event.getY(i));
                }
                engine.emitPinch(totalScale, 0, screenPoints, 1);
                final long eventTime = event.getEventTime();
                // The time gap is floored at 0.1 ms so that two events sharing a timestamp still
                // give a finite value. For example, scaleFactor 1.05 over 16 ms gives 1.05 / 0.016
                // = 65.625.
                zoomVelocity = scaleFactor / Math.max((eventTime - lastEventTime) / 1000.0, 0.0001);// 防御除0问题
                lastEventTime = eventTime;
            }
            return false;
        }

        @Override
        public final boolean onScaleBegin(StandardScaleGestureDetector detector) {
            MotionEvent event = detector.currentEvent;
            if (event == null) return false;

            // One pointer in a scale gesture means single-finger zoom. The static flag tells the
            // standard detector this has started, and nothing here clears it again.
            if (detector.getPointersCount() == 1) {
                inSingleFingerZoom = true;
                StandardGestureDetector.singleFingerZoomStarted = true;
            }

            // Resetting the time and factors here makes the first onScale measure from the gesture
            // start instead of from the previous gesture.
            lastEventTime = event.getEventTime();
            scaleFactor = 1;
            totalScale = 1;
            if (inSingleFingerZoom) {
                zoomAnchor = new PointD(event.getX(), event.getY());
                engine.emitSingleFingerZoom(zoomAnchor, null, 0);
            } else {
                PointD[] points = new PointD[event.getPointerCount()];
                for (int i = 0; i < event.getPointerCount(); i++) {
                    points[i] = new PointD(event.getX(i), event.getY(i));
                }

                engine.emitPinch(totalScale, 0, points , 0);
            }

            return true;
        }

        @Override
        public final void onScaleEnd(StandardScaleGestureDetector detector, float velocityX, float velocityY) {
            MotionEvent event = detector.currentEvent;
            if (event == null) return;
            if (inSingleFingerZoom) {
                PointD screenPoint = new PointD(event.getX(), event.getY());
                engine.emitSingleFingerZoom(zoomAnchor, screenPoint, 2);
                zoomAnchor = null;
            } else {
                PointD[] screenPoints = new PointD[event.getPointerCount()];
                for (int i = 0; i < event.getPointerCount(); i++) {
                    screenPoints[i] = new PointD(event.getX(i), event.getY(i));
                }
                // Release speeds under 300 drop the zoom fling entirely. Otherwise the last rate
                // takes the direction of the last step and is damped to 15%: 65.625 while growing
                // becomes 9.84375, a shrinking step (factor below 1) makes it negative, and a
                // factor of exactly 1 gives 0.
                double vmax = Math.hypot(velocityX, velocityY);
                if (vmax < 300) {
                    zoomVelocity = 0;
                } else {
                    zoomVelocity *= Math.signum(scaleFactor - 1) * 0.15;
                }
                engine.emitPinch(totalScale, zoomVelocity, screenPoints, 2);
            }
            // All scale state is cleared after either branch, so the next onScaleBegin starts from
            // a neutral state whichever mode ran before.
            inSingleFingerZoom = false;
            totalScale = 1;
            scaleFactor = 1;
            zoomVelocity = 0;
            zoomAnchor = null;
        }
    }

    public class MapShoveGestureListener implements ShoveGestureDetector.OnShoveGestureListener {
        /**
         * Running sum of shove deltas since onShoveBegin, sent to the engine as the total pitch
         * offset; the first emitPitch argument is always 0.
         */
        public double accumulatedShove = 0.0;

        @Override
        public final boolean onShove(ShoveGestureDetector detector, float delta, float velocity) {
            accumulatedShove += delta;
            engine.emitPitch(0, accumulatedShove, 1);
            return true;
        }


        @Override
        public final boolean onShoveBegin(ShoveGestureDetector detector) {
            if (detector.currentEvent != null) {
                engine.emitPitch(0, 0, 0);
            }
            // The sum is cleared even when no begin was emitted because currentEvent was null, so
            // a later shove never carries over the previous total.
            accumulatedShove = 0.0;
            return true;
        }

        @Override
        public final void onShoveEnd(ShoveGestureDetector detector, float velX, float velY) {
            // The end is sent with zero offset and the release velocities are not forwarded, so
            // the engine gets no pitch fling.
            engine.emitPitch(0, 0, 2);
        }
    }


    public class MapSingleFingerGestureListener implements StandardGestureDetector.StandardOnGestureListener {

        /**
         * A double tap also fires this for its down and move events; acting only on ACTION_UP
         * makes the engine get one double-tap end and each listener one callback per double tap.
         */
        @Override
        public final boolean onDoubleTapEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }

            final float x = event.getX();
            final float y = event.getY();
            engine.emitDoubleTap(x, y, 2);

            if (!muted) {
                Iterator<MapGestureListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    MapGestureListener listener = iterator.next();
                    listener.onDoubleTap(x, y);
                }
            }
            return true;
        }

        /**
         * Only listeners hear the touch-down; the engine gets no event until a pan, tap or other
         * gesture is recognised.
         */
        @Override
        public final boolean onDown(MotionEvent event) {
            if (!muted) {
                Iterator<MapGestureListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onDown(event.getX(), event.getY());
                }
            }
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The pan delta here is the whole movement from the first down event to the last one,
            // unlike onScroll, which sends per-event steps.
            if (e1 == null || e2 == null) return false;
            final float deltaX = e2.getX() - e1.getX();
            final float deltaY = e2.getY() - e1.getY();

            engine.emitPan(deltaX, deltaY, velocityX, velocityY, 2);

            if(!muted){
                Iterator<MapGestureListener> iterator = listeners.iterator();
                while(iterator.hasNext()) {
                    MapGestureListener listener = iterator.next();
                    listener.onFling(velocityX, velocityY);
                }
            }

            return true;
        }

        @Override
        public final void onLongPress(MotionEvent event) {
            final float x = event.getX();
            final float y = event.getY();
            engine.emitLongPress(x, y, 2);

            if (!muted) {
                Iterator<MapGestureListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    MapGestureListener listener = iterator.next();
                    listener.onLongPress(x, y);
                }
            }
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector gives distance as previous minus current position, so negating it
            // yields the finger's movement; a 10 px drag to the right arrives as distanceX -10 and
            // pans by +10.
            final float deltaX = -distanceX;
            final float deltaY = -distanceY;

            // Scrolls with more than one pointer are left to the scale and rotate listeners, but
            // map listeners still get the raw distance values.
            if(e2.getPointerCount() == 1) {
                engine.emitPan(deltaX, deltaY, 0, 0, 1);
            }
            
            if (!muted) {
                Iterator<MapGestureListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    MapGestureListener listener = iterator.next();
                    listener.onScroll(distanceX, distanceY);
                }
            }

            return true;
        }

        @Override
        public final void onShowPress(MotionEvent event) {

        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            engine.emitSingleTap(event.getX(), event.getY(), 2);

            if(!muted) {
                Iterator<MapGestureListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    MapGestureListener next = iterator.next();
                    next.onSingleTap(event.getX(), event.getY());
                }
            }
            return true;
        }

        /**
         * Fires for every tap before any single or double tap is decided, so it only reports the
         * finger lifting to listeners; the engine's tap event comes from onSingleTapConfirmed.
         */
        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            if (!muted) {
                Iterator<MapGestureListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onUp(event.getX(), event.getY());
                }
            }
            return true;
        }

        /**
         * Returning true consumes the double-tap start; the engine event is sent from
         * onDoubleTapEvent on the up action.
         */
        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            return true;
        }
    }

    public class MapRotateGestureListener implements RotateGestureDetector.OnRotateGestureListener {

        /**
         * Running sum of rotation in degrees since onRotateBegin; it is negated and converted to
         * radians for the engine, so deltas of 5 and 3 give 8 degrees, about -0.1396 rad.
         */
        public double accumulatedAngle = 0.0;

        public final PointD[] getPointerPoints(final MotionEvent event) {
            final int count = event.getPointerCount();
            final PointD[] points = new PointD[count];
            for (int i = 0; i < count; i++) {
                points[i] = new PointD(event.getX(i), event.getY(i));
            }
            return points;
        }

        @Override
        public final boolean onRotate(RotateGestureDetector detector, float deltaAngle, float deltaSpan) {
            final MotionEvent event = detector.currentEvent;
            // Rotation is forwarded only with exactly two pointers, since the engine receives both
            // points together with the angle.
            if (event == null || event.getPointerCount() != 2) return false;

            final PointD[] points = getPointerPoints(event);

            accumulatedAngle += deltaAngle;
            engine.emitRotate(points, -Math.toRadians(accumulatedAngle), 0, 1);

            return true;
        }

        @Override
        public final boolean onRotateBegin(RotateGestureDetector detector, float deltaAngle, float deltaSpan) {
            final MotionEvent event = detector.currentEvent;

            if (event == null || event.getPointerCount() != 2) return false;
            final PointD[] points = getPointerPoints(event);

            // The sum is seeded with the first delta rather than zero, so the rotation that
            // triggered the detector is included.
            accumulatedAngle = deltaAngle;

            engine.emitRotate(points, -Math.toRadians(accumulatedAngle), 0, 0);
            return true;
        }

        @Override
        public final void onRotateEnd(RotateGestureDetector detector, float deltaAngle, float velocity, float velocityY) {
            final MotionEvent event = detector.currentEvent;
            // When the end event lacks exactly two pointers, no end is emitted and the sum is not
            // cleared; the next onRotateBegin overwrites it anyway.
            if (event == null || event.getPointerCount() != 2) return;
            final PointD[] points = getPointerPoints(event);
            engine.emitRotate(points, -Math.toRadians(accumulatedAngle), 0, 2);
            accumulatedAngle = 0;
        }
    }

    public class MapMultiFingerTapGestureListener implements MultiFingerTapGestureDetector.OnMultiFingerTapGestureListener {

        @Override
        public final boolean onMultiFingerTap(MultiFingerTapGestureDetector detector, int fingerCount) {
            // Only two-finger taps are handled; returning false for other counts leaves them
            // unconsumed.
            if (fingerCount != 2) return false;

            final PointF screenPoint = detector.focalPoint;
            final PointD[] screenPoints = new PointD[2];
            screenPoints[0] = new PointD(screenPoint.x, screenPoint.y);
            // Both slots hold the same focal-point object, since the engine call takes two points
            // but the detector offers only their focus.
            screenPoints[1] = screenPoints[0];
            engine.emitTwoFingerTap(fingerCount, screenPoints, 2);

            return true;
        }
    }
    
    static {
        exclusiveGroups = new ArrayList<>();
        HashSet<Integer> firstGroup = new HashSet<>();
        firstGroup.add(2);
        firstGroup.add(3);
        firstGroup.add(0);
        HashSet<Integer> secondGroup = new HashSet<>();
        secondGroup.add(3);
        secondGroup.add(1);
        secondGroup.add(0);
        HashSet<Integer> thirdGroup = new HashSet<>();
        thirdGroup.add(2);
        thirdGroup.add(14);
        thirdGroup.add(0);
        HashSet<Integer> fourthGroup = new HashSet<>();
        fourthGroup.add(14);
        fourthGroup.add(1);
        fourthGroup.add(0);
        exclusiveGroups.add(firstGroup);
        exclusiveGroups.add(secondGroup);
        exclusiveGroups.add(thirdGroup);
        exclusiveGroups.add(fourthGroup);
    }

    /**
     * The engine must be assigned before any listener is installed, because every inner listener
     * calls it through the enclosing instance.
     */
    public MTMapGestureManager(Context context, INativeEngine engine) {

        this.engine = engine;

        gestureManager = new AndroidGesturesManager(context);

        // Clearing first makes the static groups the only exclusivity rules, instead of adding
        // them to the gestures manager's own defaults.
        gestureManager.mutuallyExclusiveGestures.clear();
        gestureManager.mutuallyExclusiveGestures.addAll(MTMapGestureManager.exclusiveGroups);

        // multi-finger tap
        MapMultiFingerTapGestureListener multiFingerTapGestureListener = new MapMultiFingerTapGestureListener();
        gestureManager.multiFingerTapGestureDetector.listener = multiFingerTapGestureListener;

        // scale
        MapScaleGestureListener mapScaleGestureListener = new MapScaleGestureListener();
        gestureManager.standardScaleGestureDetector.listener = mapScaleGestureListener;

        // shove
        MapShoveGestureListener mapShoveGestureListener = new MapShoveGestureListener();
        gestureManager.shoveGestureDetector.listener = mapShoveGestureListener;
        
        // Installed so sideways shoves are recognised and take part in the exclusivity rules,
        // though nothing is sent to the engine for them.
        SidewaysShoveGestureListener sidewaysShoveGestureListener = new SidewaysShoveGestureListener();
        gestureManager.sidewaysShoveGestureDetector.listener = sidewaysShoveGestureListener;

        // rotate
        MapRotateGestureListener mapRotateGestureListener = new MapRotateGestureListener();
        gestureManager.rotateGestureDetector.listener = mapRotateGestureListener;

        // single finger
        MapSingleFingerGestureListener mapSingleFingerGestureListener = new MapSingleFingerGestureListener();
        gestureManager.standardGestureDetector.listener = mapSingleFingerGestureListener;
        
        DragGestureLister dragGestureLister = new DragGestureLister();
        gestureManager.dragGestureDetector.listener = dragGestureLister;
        
    }

    /**
     * Static because it uses neither the engine nor the listeners; it accepts the gesture start
     * and returns false from onSidewaysShove.
     */
    public static class SidewaysShoveGestureListener implements SidewaysShoveGestureDetector.OnSidewaysShoveGestureListener {

        public SidewaysShoveGestureListener() {
        }

        @Override
        public final boolean onSidewaysShove(SidewaysShoveGestureDetector detector, float delta, float velocity) {
            return false;
        }

        @Override
        public final boolean onSidewaysShoveBegin(SidewaysShoveGestureDetector detector) {
            return true;
        }

        @Override
        public final void onSidewaysShoveEnd(SidewaysShoveGestureDetector detector, float velX, float velY) {
        }
    }

    public class DragGestureLister implements DragGestureDetector.OnDragGestureListener {

        @Override
        public final boolean onDrag(int screenX, int screenY, int action) {

            int mtAction;
            // Detector actions 1 and 2 pass through unchanged as move and end; any other value,
            // including an unexpected one, is sent as a begin.
            if (action == 1) {
                mtAction = 1;
            } else if(action == 2) {
                mtAction = 2;
            } else {
                mtAction = 0;
            }

            engine.emitDrag(screenX, screenY, mtAction);
            
            return true;
        }
    }
}
