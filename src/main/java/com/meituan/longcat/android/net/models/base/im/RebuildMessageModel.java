/*
 * Pairs an assistant message id with a RequestMessageBean. The id is a boxed Long, so it is null
 * rather than 0 until it is set.
 */
package com.meituan.longcat.android.net.models.base.im;

public class RebuildMessageModel {

    private Long assistantMessageId;

    private RequestMessageBean message;

    public Long getAssistantMessageId() {
        return assistantMessageId;
    }

    public RequestMessageBean getMessage() {
        return message;
    }

    public void setAssistantMessageId(Long assistantMessageId) {
        this.assistantMessageId = assistantMessageId;
    }

    public void setMessage(RequestMessageBean message) {
        this.message = message;
    }
}
