// Stands in for Pike's custom packet header (business id and topic, sent as JSON in the packet's header).
package com.dianping.sdk.pike.packet;

public class CustomHeadBean {
    public String bizId;
    public String topicName;

    public CustomHeadBean(String bizId, String topicName) {
        this.bizId = bizId;
        this.topicName = topicName;
    }
}
