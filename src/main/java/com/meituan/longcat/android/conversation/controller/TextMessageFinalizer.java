/*
 * Finalizes a text message when its stream ends. It signals the handler if the typewriter is idle
 * and sets a new state when one is given. When content is given, it replaces the content, usage
 * and legality and moves the print index to the end. canHandle refuses image messages and
 * image-series messages.
 */
package com.meituan.longcat.android.conversation.controller;

import android.os.Handler;

import com.meituan.longcat.android.conversation.pojo.IMEventUsage;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

/**
 * 文本消息收尾器
 */
public class TextMessageFinalizer implements MessageFinalizer {
  
    public final TypewriterController typewriterController;
    public final Handler handler;
    public final int emptyMessageCode;

    public TextMessageFinalizer(TypewriterController typewriterController, Handler handler) {
        this.typewriterController = typewriterController;
        this.handler = handler;
        this.emptyMessageCode = 5;
    }

    @Override
    public boolean canHandle(UITextMessage message) {
        return message != null && !message.isImageMsg() 
            && message.getType() != UIMessageTypeEnum.RECEIVE_IMAGE_SERIES;
    }

    @Override
    public boolean finalize(UITextMessage message, UIStateEnum newState, String content, 
                         boolean isLegal, IMEventUsage usage) {
        
        // 检查打字机状态
        if (!typewriterController.isTyping) {
            // Sent only while the typewriter is not typing; what code 5 triggers is decided by the
            // handler's owner.
            handler.sendEmptyMessage(emptyMessageCode);
        }

        // 设置新状态
        if (newState != null) {
            message.setState(newState);
        }

        // 设置消息属性
        if (content != null) {
          message.setUsage(usage);
          message.setLegalMsg(isLegal);
          message.setContent(content);
          // A print index equal to the content length marks the whole text as printed; for
          // example, 42 characters give index 42.
          message.setPrintIndex(content.length());

          // 合规处理
          if (!isLegal) {
            // Illegal content also clears the image flag, so the message is handled as plain text.
            message.setImageMsg(false);
          }
        }

        // Returns false on every path.
        return false;
    }

    @Override
    public boolean finalize(UITextMessage message, String content, boolean isLegal, IMEventUsage usage) {
        return MessageFinalizeHelper.finalizeWithoutState(this, message, content, isLegal, usage);
    }
}
