/*
 * Reveals fullText a few characters at a time on the main thread. Each message SafeHandler handles
 * while isTyping is true advances typedCount by a step, shows that prefix and notifies the update
 * listener. It then schedules the next message after the configured printer interval. Once the
 * whole text is shown it clears isTyping. stopTyping, which also runs on detach, ends the loop by
 * removing every queued message.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.conversation.controller.StepSizeStrategy;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

import java.lang.ref.WeakReference;

/**
 * 打字机效果文本控件
 */
public class TypewriterTextView extends AppCompatTextView {
    public UITextMessage message;
    public String fullText = "";
    public int typedCount = 0;
    public boolean isTyping = false;
    public String pendingText = "";
    public int pendingIndex = -1;
    public StepSizeStrategy stepSizeStrategy;

    /**
     * Holds the view weakly, so queued messages do not keep the view alive. A cleared reference,
     * isTyping set to false, or empty fullText makes a message a no-op and ends the chain.
     */
    public static class SafeHandler extends Handler {
        public final WeakReference<TypewriterTextView> viewRef;

        public SafeHandler(TypewriterTextView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TypewriterTextView view = viewRef.get();
            if (view != null && view.isTyping && !TextUtils.isEmpty(view.fullText)) {
                if (view.typedCount < view.fullText.length()) {
                    // 计算步长：优先使用外部策略，否则按文本长度取默认值
                    UITextMessage message = view.message;
                    int step;
                    // The temporary message stays local, and view.message itself is left
                    // unchanged.
                    if (view.stepSizeStrategy != null) {
                        // 未设置消息时，用当前全文构造临时的 UITextMessage
                        if (message == null) {
                            message = new UITextMessage();
                            message.setContent(view.fullText);
                        }
                        step = view.stepSizeStrategy.calculate(message);
                    } else {
                        int totalLength = view.fullText.length();
                        // The default step grows with length: 1 up to 50 characters, 2 up to 200,
                        // and 4 beyond that. A 120-character text therefore takes 60 ticks.
                        if (totalLength <= 50) {
                            step = 1;
                        } else if (totalLength <= 200) {
                            step = 2;
                        } else {
                            step = 4;
                        }
                    }
                    // The count is clamped to the text length, so with 300 characters and
                    // typedCount at 298, a step of 4 stops at 300.
                    view.typedCount = Math.min(view.typedCount + step, view.fullText.length());

                    // 更新显示内容
                    view.setText(view.fullText.substring(0, view.typedCount));

                    // 通知监听器
                    if (view.textUpdateListener != null) {
                        view.textUpdateListener.onTextUpdated();
                    }

                    // 发送下一次更新
                    view.typingHandler.sendEmptyMessageDelayed(0, AppConfigManager.getInstance().getPrinterInterval());
                } else {
                    // This is reached on the tick after the last characters are shown, and no
                    // further message is scheduled.
                    view.isTyping = false;
                }
            }
        }
    }

    public final SafeHandler typingHandler = new SafeHandler(this);
    public OnTextUpdateListener textUpdateListener;

    // 停止打字机效果并清理资源
    public final void stopTyping() {
        isTyping = false;
        typingHandler.removeCallbacksAndMessages(null); // 一次性清空所有消息
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops typing, and the partially typed text stays displayed.
        stopTyping();
    }

    /**
     * 监听打字更新事件
     */
    public void setOnTextUpdateListener(OnTextUpdateListener listener) {
        this.textUpdateListener = listener;
    }
    public TypewriterTextView(Context context) {
        super(context);
    }

    public TypewriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTextUpdateListener {
        void onTextUpdated();
    }
}
