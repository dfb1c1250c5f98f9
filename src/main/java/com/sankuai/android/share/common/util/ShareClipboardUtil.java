/*
 * Queues text copies until the clipboard library reports it is ready, and tracks the queued
 * listeners per context so they can be withdrawn. copyText and unregisterCallbacks are
 * synchronized on the class, which guards the shared map.
 */
package com.sankuai.android.share.common.util;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.clipboard.ClipboardUtil;
import com.sankuai.android.share.util.LoganUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareClipboardUtil {

    /**
     * Each context keeps its listeners here until unregisterCallbacks removes its entry, so the
     * map holds a reference to the context until then.
     */
    public static final HashMap<Context, ArrayList<ClipboardUtil.InitReadyCallback>>
            callbacksByContext = new HashMap<>();

    /**
     * 剪切板初始化完成后复制文本
     *
     * @param context        上下文
     * @param copyType       复制类型
     * @param content        复制内容
     * @param clipText       粘贴板剪贴文本
     * @param callback       复制成功或失败后执行的回调
     */
    public static synchronized void copyText(Context context, String copyType,
                                      String content, String clipText,
                                      ShareClipboardCallback callback) {
        // Every call creates and registers a new listener; repeated copies for one context are not
        // merged.
        ClipboardCopyCallback copyCallback = new ClipboardCopyCallback(callback, copyType, content, clipText);
        // 注册剪切板初始化回调
        ClipboardUtil.registerInitReadyCallback(context, copyCallback);
        // 获取上下文对应的回调列表
        ArrayList<ClipboardUtil.InitReadyCallback> copyCallbacks = callbacksByContext.get(context);
        if (copyCallbacks == null) {
            copyCallbacks = new ArrayList<>();
            // 为当前上下文初始化回调列表
            callbacksByContext.put(context, copyCallbacks);
        }
        // 并添加到上下文对应的回调列表中
        copyCallbacks.add(copyCallback);
    }

    /**
     * 注销该上下文注册的剪切板初始化回调
     * @param context 上下文
     */
    public static synchronized void unregisterCallbacks(Activity context) {
        ArrayList<ClipboardUtil.InitReadyCallback> copyCallbacks = callbacksByContext.get(context);
        if (copyCallbacks != null) {
            // 移除该上下文中剪切板的初始化回调
            for (ClipboardUtil.InitReadyCallback callback : copyCallbacks) {
                LoganUtil.log("unregisterInitReadyCallback-注销初始化callback");
                ArrayList<ClipboardUtil.InitReadyCallback> readyCallbacks = ClipboardUtil.initReadyCallbacks;
                // Removal locks the clipboard library's shared list so it does not race with other
                // code using that list.
                synchronized (readyCallbacks) {
                    readyCallbacks.remove(callback);
                }
            }
            // Clearing the list and removing the entry drop the context from the map. A later
            // copyText for the same context starts a new list.
            copyCallbacks.clear();
            callbacksByContext.remove(context);
        }
    }

    /**
     * 复制结果回调
     */
    public abstract static class ShareClipboardCallback {
        public void onSuccess() {
        }

        public void onFail(int errCode, Exception e) {
        }
    }
}
