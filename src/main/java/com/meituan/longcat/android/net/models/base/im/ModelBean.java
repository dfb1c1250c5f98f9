/*
 * Carries an agent id and a model name. The empty constructor leaves both null, and the
 * one-argument constructor sets only the model, so agentId stays null until setAgentId is called.
 */
package com.meituan.longcat.android.net.models.base.im;

public class ModelBean {
    private String agentId;
    private String model;
    public ModelBean() {

    }
    public ModelBean(String model) {
        this.model = model;
    }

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
