/*
 * Maps each message type to its RecyclerView view type, view holder factory and binder. The three
 * are kept in parallel maps keyed by the same enum value. Registering a type again overwrites all
 * three entries, and the only lookup here is for the view type.
 */
package com.meituan.longcat.android.conversation.registry;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

import java.util.HashMap;

public class MessageTypeRegistry {

    public final Context context;
    public final HashMap<UIMessageTypeEnum, ViewHolderFactory> factories = new HashMap<>();
    public final HashMap<UIMessageTypeEnum, Integer> viewTypes = new HashMap<>();
    public final HashMap<UIMessageTypeEnum, ViewHolderBinder> binders = new HashMap<>();

    public MessageTypeRegistry(Context context) {
        this.context = context;
    }

    // 内部接口定义
    public interface ViewHolderFactory {
        RecyclerView.ViewHolder create(@NonNull ViewGroup parent);
    }

    public interface ViewHolderBinder {
        void bind(@NonNull RecyclerView.ViewHolder holder, UITextMessage message, int position, boolean isStatic);
    }

    // 注册消息类型对应的 ViewType、工厂和绑定器
    public void register(UIMessageTypeEnum messageType, int viewType,
                                ViewHolderFactory factory, ViewHolderBinder binder) {
        factories.put(messageType, factory);
        viewTypes.put(messageType, viewType);
        binders.put(messageType, binder);
    }

    // 获取ViewType，未注册时为 6
    public int getViewType(UIMessageTypeEnum messageType) {
        // Unregistered types fall back to 6 instead of throwing; for example, a type never passed
        // to register yields 6.
        return viewTypes.getOrDefault(messageType, 6);
    }
}
