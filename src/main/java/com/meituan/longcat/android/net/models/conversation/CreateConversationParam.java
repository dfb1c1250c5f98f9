/*
 * Holds an agent id and a model name, the same two fields as ModelBean, but it has no constructor
 * that sets them, so both start null.
 */
package com.meituan.longcat.android.net.models.conversation;

public class CreateConversationParam {
    private String agentId;
    private String model;

    public String getAgentId() {
        return agentId;
    }

    public String getModel() {
        return model;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
