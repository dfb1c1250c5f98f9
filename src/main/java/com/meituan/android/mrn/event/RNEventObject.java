/*
 * Payload for RN container events; rootViewTag -1 marks an unset root view, and the React context
 * is held weakly.
 */
package com.meituan.android.mrn.event;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.utils.event.EventObject;

import java.lang.ref.WeakReference;

public class RNEventObject extends EventObject {

    // 根View对应rootViewTag
    public int rootViewTag = -1;
    // 根Context
    public WeakReference<ReactContext> reactContext;
}
