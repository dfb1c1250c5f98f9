/*
 * Subclassing Gson's TypeToken pins the generic type List<UITextMessageEvent> so it can be read
 * back at runtime despite erasure.
 */
package com.meituan.longcat.android.conversation;

import com.google.gson.reflect.TypeToken;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;

import java.util.List;

class ChatListAdapter$2 extends TypeToken<List<UITextMessageEvent>> {
    public ChatListAdapter$2() {
    }
}
