/*
 * Holds one agent's settings as plain fields read and written through getters and setters, with no
 * checks or logic between them. It extends BaseModel and is held as the agentInfo of
 * ConversationAgentBean, and its modelList carries ModelChangeModel entries. Nothing here keeps
 * modelNameList, modelList, defaultModel and pluginList consistent with one another, so callers
 * must enforce any relation between them.
 */
package com.meituan.longcat.android.net.models.menu;

import com.meituan.longcat.android.net.models.base.BaseModel;

import java.util.List;

public class AgentInfoModel extends BaseModel {
    private String agentId;
    private String agentName;
    private String agentIconUrl;
    private String description;
    private String systemPrompt;
    /**
     * Booleans default to false, so a payload that lacks safeModeSupported or fileUploadButton
     * reads the same as one that sets them to false.
     */
    private boolean safeModeSupported;
    private String defaultModel;
    private String defaultPlugin;
    /**
     * Lists are stored and returned by reference, not copied. A caller that adds to the list
     * returned by getModelNameList or getPluginList changes this model, and a null list stays
     * null.
     */
    private List<String> modelNameList;
    private List<ModelChangeModel> modelList;
    private String welcomeMessage;
    private List<String> pluginList;
    /**
     * Kept as a String, not as GeneralAgentTypeEnum. Compare it with
     * GeneralAgentTypeEnum.SYSTEM.getType() or CUSTOM.getType(); any other text, or null, matches
     * neither.
     */
    private String generalAgentTypeEnum;
    private boolean fileUploadButton;

    public String getAgentIconUrl() {
        return agentIconUrl;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getDefaultModel() {
        return defaultModel;
    }

    public String getDefaultPlugin() {
        return defaultPlugin;
    }

    public String getDescription() {
        return description;
    }

    public String getGeneralAgentTypeEnum() {
        return generalAgentTypeEnum;
    }

    public List<ModelChangeModel> getModelList() {
        return modelList;
    }

    public List<String> getModelNameList() {
        return modelNameList;
    }

    public List<String> getPluginList() {
        return pluginList;
    }

    public String getSystemPrompt() {
        return systemPrompt;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public boolean isFileUploadButton() {
        return fileUploadButton;
    }

    public boolean isSafeModeSupported() {
        return safeModeSupported;
    }

    public void setAgentIconUrl(String agentIconUrl) {
        this.agentIconUrl = agentIconUrl;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setDefaultModel(String defaultModel) {
        this.defaultModel = defaultModel;
    }

    public void setDefaultPlugin(String defaultPlugin) {
        this.defaultPlugin = defaultPlugin;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileUploadButton(boolean fileUploadButton) {
        this.fileUploadButton = fileUploadButton;
    }

    public void setGeneralAgentTypeEnum(String generalAgentTypeEnum) {
        this.generalAgentTypeEnum = generalAgentTypeEnum;
    }

    public void setModelList(List<ModelChangeModel> modelList) {
        this.modelList = modelList;
    }

    public void setModelNameList(List<String> modelNameList) {
        this.modelNameList = modelNameList;
    }

    public void setPluginList(List<String> pluginList) {
        this.pluginList = pluginList;
    }

    public void setSafeModeSupported(boolean safeModeSupported) {
        this.safeModeSupported = safeModeSupported;
    }

    public void setSystemPrompt(String systemPrompt) {
        this.systemPrompt = systemPrompt;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }
}
