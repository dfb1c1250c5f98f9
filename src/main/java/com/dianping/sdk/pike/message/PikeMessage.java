/*
 * Base for message types, holding the topic and the id, both marked @Expose for Gson.
 */
package com.dianping.sdk.pike.message;

import com.google.gson.annotations.Expose;

public abstract class PikeMessage {

    @Expose
    public String topicName;

    @Expose
    public String messageId;
}
