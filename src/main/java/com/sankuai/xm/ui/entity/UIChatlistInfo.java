/*
 * Serializable holder for one IMMessage, filled by UIMessageHandler.toChatlistInfo.
 */
package com.sankuai.xm.ui.entity;

import com.sankuai.xm.im.message.bean.IMMessage;

import java.io.Serializable;

public class UIChatlistInfo implements Serializable {

    public IMMessage message = null;

}
