package com.meituan.longcat.android.conversation.processor;

import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;

/**
 * 职责：分块事件处理器接口
 * 功能：
 *   1. 定义统一的事件处理接口
 *   2. 为每种事件类型提供独立的处理逻辑
 */
public interface ChunkEventProcessor {

    /**
     * 处理分块事件主流程
     * <p>action：处理事件并更新消息状态，必要时处理消息类型转换
     * <p>return：事件处理结果，不会为null，调用方可通过 result.shouldReturn 判断是否需要返回
     * @param isBetterAnswer 是否为better answer
     * @param uiTextMessage 要更新的消息对象
     * @param imChunkBean 分块数据
     * @param deepResearchState 深度研究状态，null为普通模式，非null为深度研究模式
     */
    ProcessResult process(boolean isBetterAnswer, IMChunkBean imChunkBean, UITextMessage uiTextMessage, String deepResearchState);
    /**
     * 处理分块事件主流程
     * <p>action：处理事件并更新消息状态，必要时处理消息类型转换
     * <p>return：事件处理结果，不会为null，调用方可通过 result.shouldReturn 判断是否需要返回
     * @param isBetterAnswer 是否为better answer
     * @param uiTextMessageEvent 事件对象
     * @param uiTextMessage 要更新的消息对象
     * @param deepResearchState 深度研究状态，null为普通模式，非null为深度研究模式
     */
    ProcessResult process(boolean isBetterAnswer, UITextMessageEvent uiTextMessageEvent, UITextMessage uiTextMessage, String deepResearchState);


    /**
     * 判断是否可以处理该事件
     *
     * @param textMessageEvent 事件对象
     * @return true-可以处理，false-不处理
     */
    boolean canHandle(UITextMessageEvent textMessageEvent);
    /**
     * 判断是否可以处理该事件
     *
     * @param imChunkBean 分块数据
     * @return true-可以处理，false-不处理
     */
    boolean canHandle(IMChunkBean imChunkBean);

    /**
     * 打字机控制接口
     * <p>用于处理器对打字机的停止操作
     */
    interface TypewriterController {
        /**
         * 停止打字机
         */
        void stop();
    }

    /**
     * 消息类型转换处理接口
     * <p>用于统一处理不同事件类型的消息类型转换
     */
    interface MessageTypeChangeHandler {
        /**
         * 处理消息类型转换
         * <p>如果目标类型与当前类型不同，则执行转换
         *
         * @param message 要转换的消息对象
         * @param targetType 目标消息类型
         * @param onlyFromReceiveText 是否只处理从 RECEIVE_TEXT 类型的转换
         * @return true-需要收流，false-不需要收流
         */
        boolean handleMessageTypeChange(UITextMessage message, UIMessageTypeEnum targetType, boolean onlyFromReceiveText);
    }

    /**
     * 处理结果
     * <p>用于统一返回处理结果
     */
    class ProcessResult {
        /**
         * 事件是否已完全处理完毕
         * <p>true表示事件已处理，不需要后续代码继续处理，调用方应return
         * <p>false表示事件未处理或部分处理，调用方可以继续执行后续代码
         */
        public final boolean handled;

        /**
         * 是否需要继续向上返回
         * <p>true表示调用方需要return，跳过后续代码
         * <p>false表示调用方可以继续执行后续代码
         */
        public final boolean shouldReturn;

        /**
         * handled and shouldReturn are set separately, but every processor here sets both true
         * together or both false together, so callers may test either field.
         */
        public ProcessResult(boolean handled, boolean shouldReturn) {
            this.handled = handled;
            this.shouldReturn = shouldReturn;
        }

        /**
         * 创建空的处理结果（表示不处理）
         */
        public static ProcessResult empty() {
            // Returned for null input and for every outcome where the caller may go on with its
            // own handling. Each call creates a new instance, so compare fields rather than
            // references.
            return new ProcessResult(false, false);
        }
    }
}
