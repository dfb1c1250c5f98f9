/*
 * Offers static notify methods, each taking a PanelEventListener and an optional payload, whose
 * bodies are empty: none reads its arguments, so null listeners or payloads are accepted and
 * nothing reaches the listener.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;

import java.util.List;

/**
 * {@link BaseSubView.PanelEventListener} 回调的空实现，
 * 所有方法都不做任何操作。
 */
public final class PanelEventNotifier {

    public static void notifyLoadStarted(BaseSubView.PanelEventListener listener) {
        // 空操作
    }

    public static void notifyLoadFinished(BaseSubView.PanelEventListener listener) {
        // 空操作
    }

    public static void notifyHotTopics(BaseSubView.PanelEventListener listener, HotTopicsResp response) {
        // 空操作
    }

    public static void notifyTopicSelected(BaseSubView.PanelEventListener listener, String topic) {
        // 空操作
    }

    /**
     * items is a raw List and, like every other argument here, is never inspected.
     */
    public static void notifyListLoaded(BaseSubView.PanelEventListener listener, List items) {
        // 空操作
    }

    public static void notifyMessageSent(BaseSubView.PanelEventListener listener, String message) {
        // 空操作
    }

    public static void notifyError(BaseSubView.PanelEventListener listener, String message) {
        // 空操作
    }
}
