/*
 * Common payload for MRN events: route URL and bundle name, with the scene and React context held
 * weakly so a pending event object doesn't keep them alive.
 */
package com.meituan.android.mrn.event;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.event.EventObject;

import java.lang.ref.WeakReference;

/**
 * MRN公共的事件消息对象，业务方可以根据数据扩展实现自己的
 */
public class MRNEventObject extends EventObject {

    public MRNURL mrnUrl;
    public String bundleName;
    public WeakReference<IMRNScene> container;
    public WeakReference<ReactContext> reactContext;
}
