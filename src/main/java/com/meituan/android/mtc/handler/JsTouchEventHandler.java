/*
 * Converts Android MotionEvents into touch events for native code. Each dispatch maps the masked
 * action to a type code, writes every pointer's id and its x and y in density-independent units
 * into direct native-order buffers, and hands them to NativeBridge.onTouchEvent for instanceId
 * along with the changed pointer id and the event time. The buffers are reused across events, and
 * ensureCapacity grows or rewinds them before each write.
 */
package com.meituan.android.mtc.handler;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.NativeBridge;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class JsTouchEventHandler {
    @NonNull
    public final String instanceId;
    // Motion events handler
    public IntBuffer pointerIds = null;
    public FloatBuffer pointerCoords = null;

    public float density;

    public JsTouchEventHandler(@NonNull Context context, @NonNull String instanceId) {
        this.instanceId = instanceId;
        ensureCapacity(10);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The first call allocates exactly pointerCount slots; later growth doubles the current
     * capacity until it fits, e.g. 10 slots and 25 pointers become 20, then 40; a large enough
     * buffer is only cleared, so writing starts again at position 0.
     */
    public final void ensureCapacity(int pointerCount) {
        if (pointerIds == null || pointerIds.capacity() < pointerCount) {
            int capacity = pointerCount;
            if (pointerIds != null) {
                capacity = pointerIds.capacity();
                while (capacity < pointerCount) {
                    capacity *= 2;
                }
            }

            // Always create these buffers using native byte order
            pointerIds = ByteBuffer.allocateDirect(capacity * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
            // Each pointer takes two floats (x, y) of 4 bytes each.
            pointerCoords = ByteBuffer.allocateDirect(capacity * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        } else {
            pointerIds.clear();
            pointerCoords.clear();
        }
    }

    /**
     * Touch types passed to native: 0 start, 1 move, 2 end, 3 cancel.
     */
    public final void dispatchMotionEvent(MotionEvent event) {
        ensureCapacity(event.getPointerCount());
        int act = event.getActionMasked();
        int targetAct = -1;
        if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_POINTER_DOWN) {
            targetAct = 0;
        } else if (act == MotionEvent.ACTION_MOVE) {
            targetAct = 1;
        } else if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_POINTER_UP) {
            targetAct = 2;
        } else if (act == MotionEvent.ACTION_CANCEL) {
            targetAct = 3;
        }
        // Other actions, such as hover or outside events, are ignored.
        if (targetAct == -1) {
            return;
        }
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            pointerIds.put(event.getPointerId(i));
            // Pixels are divided by density, e.g. x = 300 px at density 3 becomes 100.
            pointerCoords.put(event.getX(i) / density);
            pointerCoords.put(event.getY(i) / density);
        }
        int changedPointerId = -1;
        if (targetAct != 1) { // Move event has no changed pointer id
            // For start, end and cancel, the pointer at the action index is reported as the one
            // that changed.
            changedPointerId = event.getPointerId(event.getActionIndex());
        }
        // The buffers are passed without flip, positioned just after the last value written;
        // pointerCount says how many entries are filled.
        NativeBridge.getInstance().onTouchEvent(instanceId, targetAct, changedPointerId, pointerCount, pointerIds, pointerCoords, event.getEventTime());
    }
}
