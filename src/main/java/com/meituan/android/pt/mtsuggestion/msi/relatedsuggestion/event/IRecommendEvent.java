/*
 * Defines the three notifications a recommend view sends: show with result data, height change and
 * item click.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.event;

import java.util.Map;

public interface IRecommendEvent {

    /**
     * 向小程序端发送show事件
     */
    void sendCustomShowEvent(Map<String, Object> result);

    /**
     * 向小程序端发送Height事件
     */
    void sendHeightChangeEvent(int height);

    /**
     * 向小程序端发送ItemClick事件
     */
    void sendItemClickEvent();
}
