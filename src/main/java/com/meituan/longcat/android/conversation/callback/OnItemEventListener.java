/*
 * Listener interface for gestures on message items: image edit taps, long presses with coordinates
 * and message type, link-list taps, regenerate taps, and taps on a file or link with its url, type
 * and position.
 */
package com.meituan.longcat.android.conversation.callback;

import android.view.View;

import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public interface OnItemEventListener {
    void onImageEditClick(ImageInfo imageInfo);

    void onItemLongClick(View view, UITextMessage message, int position, int x, int y, UIMessageTypeEnum messageType, boolean enableAppearAndReload);

    void onLinkListClick(SearchResult searchResult);

    void onRegenerateIconClick(View view, UITextMessage message);

    /** A tap on a message's file or link; type names the item (50013: a deep research report). */
    void onMessageItemClick(View view, String url, int type, int position);
}
