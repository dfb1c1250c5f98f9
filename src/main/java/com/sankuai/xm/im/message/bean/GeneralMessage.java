/*
 * Generic payload bean with type 17 that carries raw bytes, a type number and a description.
 */
package com.sankuai.xm.im.message.bean;

/**
 * 通用消息结构体
 */
public class GeneralMessage extends IMMessage {

    public byte[] data; // 数据内容
    public int dataType; // 数据类型
    public String dataExtra; // 数据描述

    public GeneralMessage() {
        setMsgType(17);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof GeneralMessage)) {
            return;
        }

        GeneralMessage to = (GeneralMessage) message;
        // The array reference is assigned, not cloned, so the source and target share the same
        // bytes afterwards.
        to.data = data;
        to.dataType = dataType;
        to.dataExtra = dataExtra;
    }
}
