/*
 * Lifecycle of a view that a service exposes: onCreateView builds it from a props map,
 * onUpdateViewProps applies new props, and onDestoryView tears it down. T ties all three calls to
 * one View subtype.
 */
package com.meituan.android.sakbus.service;

import android.view.View;

import java.util.Map;

public interface BusComponent<T extends View> {
    T onCreateView(BusComponentContext busComponentContext, Map<String, Object> map);

    void onUpdateViewProps(T view, BusComponentContext busComponentContext, Map<String, Object> map);

    void onDestoryView(T view, BusComponentContext busComponentContext);
}
