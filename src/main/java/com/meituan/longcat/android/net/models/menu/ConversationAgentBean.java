/*
 * Pairs one AgentInfoModel with an ArrayList of ConversationListItem rows. Unlike the other models
 * it does not extend BaseModel, and both fields stay null until they are set.
 */
package com.meituan.longcat.android.net.models.menu;

import java.util.ArrayList;

/**
 * 历史对话菜单接口
 */
public class ConversationAgentBean {
    private AgentInfoModel agentInfo;

    private ArrayList<ConversationListItem> list;

    public AgentInfoModel getAgentInfo() {
        return agentInfo;
    }

    public ArrayList<ConversationListItem> getList() {
        return list;
    }

    public void setAgentInfo(AgentInfoModel agentInfo) {
        this.agentInfo = agentInfo;
    }

    public void setList(ArrayList<ConversationListItem> list) {
        this.list = list;
    }
}
