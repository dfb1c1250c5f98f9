/*
 * Drives the typewriter effect that reveals the newest message step by step. A single
 * TypewriterRunnable is posted on the given handler. Each run fetches the last message through the
 * callback, then waits, stops, or advances a print index and re-posts itself after
 * AppConfigManager's printer interval. CompletionChecker decides when the text is fully shown and
 * StepSizeStrategyFactory chooses the step size, while the volatile isTyping and isCompleted flags
 * are also read outside, as TextMessageFinalizer does.
 */
package com.meituan.longcat.android.conversation.controller;

import android.os.Handler;
import android.util.Log;

import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.conversation.pojo.DeepThinkStatusEnum;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.List;

/**
 * 打字机控制器
 * <p>负责管理消息的打字机效果，包括打字循环、完成检测和状态管理</p>
 */
public class TypewriterController {

    /**
     * 打字机回调接口
     */
    public interface TypewriterCallback {
        /**
         * 获取消息列表
         */
        List<UITextMessage> getMessageList();

        /**
         * 获取最后一条消息
         */
        UITextMessage getLastMessage();

        /**
         * 打字机完成时通知
         */
        void onTypewriterCompleted(UITextMessage message);

        /**
         * 打字机停止时通知
         */
        void onTypewriterStopped(UITextMessage message);

        /**
         * 打印索引更新时通知
         */
        void onPrintIndexUpdated(UITextMessage message);
    }

    public final Handler handler;
    public final CompletionChecker completionChecker;
    public final TypewriterCallback callback;
    /**
     * One instance is reused for every post, so removeCallbacks with this reference cancels all
     * its pending ticks.
     */
    public final Runnable typewriterRunnable;

    /**
     * isTyping is true only while ticks advance text, and stop() depends on it. Once isCompleted
     * is set, the next tick stops the loop; no method in this class resets it.
     */
    public volatile boolean isTyping = false;
    public volatile boolean isCompleted = false;

    public TypewriterController(Handler handler, CompletionChecker completionChecker, 
                               TypewriterCallback callback) {
        this.handler = handler;
        this.completionChecker = completionChecker;
        this.callback = callback;
        this.typewriterRunnable = new TypewriterRunnable();
    }

    /**
     * 执行字符打字循环的Runnable
     * <p>核心打字机效果实现</p>
     */
    public class TypewriterRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                final UITextMessage currentMsg = callback.getLastMessage();
                
                // 已完成或没有消息时停止打字机
                if (isCompleted || currentMsg == null) {
                    // stopTypewriter also marks a non-null message PRINT_DONE and its deep-think
                    // status FINISHED.
                    stopTypewriter(currentMsg);
                } else if (currentMsg.getState() == UIStateEnum.WAITING) {
                    // WAITING 状态: 继续等待，不执行打字
                    handler.postDelayed(typewriterRunnable, AppConfigManager.getInstance().getPrinterInterval());
                } else if (currentMsg.getType() == UIMessageTypeEnum.RECEIVE_IMAGE_SERIES) {
                    // 组图消息不走打字机
                    LogUtil.logWithTag("TypewriterController", "打字机执行中检测到组图消息，停止打字机");
                    // Image-series and deep-research messages leave the loop without any change to
                    // their state, unlike stopTypewriter.
                    isTyping = false;
                    try {
                        handler.removeCallbacks(typewriterRunnable);
                    } catch (Exception e) {
                        Log.w("TypewriterController", "RECEIVE_IMAGE_SERIES: removeCallbacks failed", e);
                    }
                    callback.onTypewriterStopped(currentMsg);
                } else if (currentMsg.getType() == UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH) {
                    // 深度研究消息不走打字机
                    LogUtil.logWithTag("TypewriterController", "打字机执行中检测到深度研究消息，停止打字机");
                    isTyping = false;
                    try {
                        handler.removeCallbacks(typewriterRunnable);
                    } catch (Exception e) {
                        Log.w("TypewriterController", "RECEIVE_DEEP_RESEARCH: removeCallbacks failed", e);
                    }
                    callback.onTypewriterStopped(currentMsg);
                } else if (currentMsg.isDeepThinkMsg()) {
                    // 处理深度思考消息
                    handleDeepThinkMessage(currentMsg);
                } else {
                    // 处理普通消息
                    handleNormalMessage(currentMsg);
                }
            } catch (Exception e) {
                // Runnable 异常处理
                isTyping = false;
                try {
                    handler.removeCallbacks(typewriterRunnable);
                } catch (Exception ex) {
                    Log.w("TypewriterController", "Exception handler: removeCallbacks failed", ex);
                }
                // Any exception ends the loop: typing is cleared, pending ticks are removed, and
                // listeners get a stop for the current last message without any state change.
                final UITextMessage lastMsg = callback.getLastMessage();
                if (lastMsg != null) {
                    callback.onTypewriterStopped(lastMsg);
                }
                LogUtil.logException(e, "CharacterWriterRunnable | exception = ");
            }
        }

        /**
         * 处理深度思考消息
         */
        public final void handleDeepThinkMessage(UITextMessage message) {
            // Any status other than FINISHED just polls again after the interval, and nothing
            // prints while thinking is still running.
            if (message.getDeepThinkStatusEnum() != DeepThinkStatusEnum.FINISHED) {
                // 深度思考执行中，继续等待
                handler.postDelayed(typewriterRunnable, AppConfigManager.getInstance().getPrinterInterval());
                return;
            }
            final List<UITextMessage> messageList = callback.getMessageList();

            // At least two messages are required because the text being printed is the
            // second-to-last entry.
            if (!CollectionUtils.isEmpty(messageList) && messageList.size() > 1) {
                // 深度思考完成，正常处理
                final UITextMessage lastContent = messageList.get(messageList.size() - 2);
                if (completionChecker.isComplete(lastContent)) {
                    // 字符打印完毕
                    isTyping = false;
                    isCompleted = true;
                    message.setState(UIStateEnum.PRINT_DONE); // 设置为PRINT_DONE
                    try {
                      // removeCallbacksAndMessages(null) drops every pending callback and message
                      // on this handler, not just this runnable.
                      handler.removeCallbacksAndMessages(null);// 清除所有Runnable以停止自动上下滑动和更新
                    } catch (Exception e) {
                      Log.w("TypewriterController", "handleDeepThinkMessage: removeCallbacksAndMessages failed", e);
                    }
                    callback.onTypewriterCompleted(message);
                } else {
                    // 更新打印位置
                    isTyping = true;
                    advancePrintIndex(lastContent);
                    callback.onPrintIndexUpdated(lastContent);
                    // 更新完成，还未结束，继续等待
                    handler.postDelayed(typewriterRunnable, AppConfigManager.getInstance().getPrinterInterval());
                }
            } else {
                LogUtil.logWithTag("TypewriterController", "打字机-深度思考: 消息列表无效，停止打字机");
                stopTypewriter(message);
            }
        }

        /**
         * 处理普通消息
         */
        public final void handleNormalMessage(UITextMessage message) {
            final List<UITextMessage> messageList = callback.getMessageList();

            // A normal message also needs two or more entries in the list, even though only the
            // last one is printed.
            if (!CollectionUtils.isEmpty(messageList) && messageList.size() > 1) {
                // 正常处理
                if (completionChecker.isComplete(message)) {
                    isTyping = false;
                    isCompleted = true;
                    message.setState(UIStateEnum.PRINT_DONE); // 设置为PRINT_DONE
                    try {
                      handler.removeCallbacksAndMessages(null);// 清除所有Runnable以停止自动上下滑动和更新
                    } catch (Exception e) {
                      Log.w("TypewriterController", "handleNormalMessage: removeCallbacksAndMessages failed", e);
                    }
                    callback.onTypewriterCompleted(message);
                } else {
                    // 未完成，更新打印位置
                    isTyping = true;
                    advancePrintIndex(message);
                    callback.onPrintIndexUpdated(message);
                    // 未完成，等待下一次检测
                    if (message.isImageMsg()) {
                        isTyping = false;
                        try {
                            handler.removeCallbacks(typewriterRunnable);
                        } catch (Exception e) {
                            Log.w("TypewriterController", "handleNormalMessage.isImageMsg: removeCallbacks failed", e);
                        }
                        callback.onTypewriterStopped(message);
                    } else {
                        // This is the only normal-message branch that keeps the loop running.
                        handler.postDelayed(typewriterRunnable, AppConfigManager.getInstance().getPrinterInterval());
                    }
                }
            } else {
                LogUtil.logWithTag("TypewriterController", "打字机-普通消息: 消息列表无效，停止打字机");
                stopTypewriter(message);
            }
        }

        /**
         * 停止打字机
         */
        public final void stopTypewriter(UITextMessage message) {
            // Accepts a null message: the state updates are skipped, but the handler is still
            // cleared and the callback still receives null.
            isTyping = false;
            if (message != null) {
                message.setState(UIStateEnum.PRINT_DONE); // 设置为PRINT_DONE
                message.setDeepThinkStatusEnum(DeepThinkStatusEnum.FINISHED); // 同时设置深度思考状态为FINISHED
            }
            try {
              handler.removeCallbacksAndMessages(null);// 清除所有Runnable以停止自动上下滑动和更新
            } catch (Exception e) {
              Log.w("TypewriterController", "stopTypewriter: removeCallbacksAndMessages failed", e);
            }
            callback.onTypewriterStopped(message);
        }

        /**
         * 推进打印索引
         */
        public final void advancePrintIndex(UITextMessage message) {
            // Null or empty content is left alone, so the index never moves before text arrives.
            if (message == null || message.getContent() == null || message.getContent().isEmpty()) {
              return;
            }
            
            // 使用策略模式计算步长
            StepSizeStrategy strategy = StepSizeStrategyFactory.createForMessage(message);
            // Example: a print index of 10 and a step of 3 move the index to 13; whether that
            // reaches the end is judged by completionChecker on the next tick.
            int stepSize = strategy.calculate(message);
            
            // 更新打印索引
            message.setPrintIndex(message.getPrintIndex() + stepSize);
        }
    }

    /**
     * 停止打字机循环
     */
    public final void stop() {
        // Returns with no callback when not typing, so a stop during WAITING or after completion
        // notifies nobody.
        if (!isTyping) {
            // 因为只有isTyping才能在打字机效果中被停止，所以这里可以直接返回
            return;
        }
        isTyping = false; // 确保状态一致性
        try {
          handler.removeCallbacks(typewriterRunnable);
        } catch (Exception e) {
          Log.w("TypewriterController", "stop: removeCallbacks failed", e);
        }
        // Only deep-think messages are forced to PRINT_DONE and FINISHED here; other messages keep
        // their state but still trigger onTypewriterStopped.
        final UITextMessage lastMsg = callback.getLastMessage();
        if (lastMsg != null) {
            // 处理深度思考消息停止
            if (lastMsg.isDeepThinkMsg()) {
                lastMsg.setState(UIStateEnum.PRINT_DONE);
                lastMsg.setDeepThinkStatusEnum(DeepThinkStatusEnum.FINISHED); // 同时设置深度思考状态为FINISHED
            }
            callback.onTypewriterStopped(lastMsg);
        }
    }

    /**
     * 清理资源
     */
    public final void cleanup() {
        // stop() runs first so listeners hear about an active loop, then the whole handler queue
        // is cleared; any exception is logged, not thrown.
        try {
            stop();
            if (handler != null) {
                try {
                    handler.removeCallbacksAndMessages(null);
                } catch (Exception e) {
                    Log.w("TypewriterController", "cleanup: removeCallbacksAndMessages failed", e);
                }
            }
            Log.d("TypewriterController", "TypewriterController cleanup completed");
        } catch (Exception e) {
            LogUtil.logException(e, "cleanup | exception = ");
        }
    }
}
