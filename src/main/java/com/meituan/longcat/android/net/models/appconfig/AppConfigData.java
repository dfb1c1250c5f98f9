/*
 * Gson-bound app configuration for quick actions, popup, IM, multi-model settings, image prompts
 * and lists, feedback tags and UI switches. Fields without @SerializedName bind to their own
 * names. Any list or object whose key is absent stays null. printerInterval,
 * webSearchButtonVisible and hotTopicsEnabled start at 30, 1 and true. Gson keeps these values
 * when their keys are missing, because the class has a no-argument constructor.
 */
package com.meituan.longcat.android.net.models.appconfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfigData {

    /**
     * The JSON key quickActionsV2 fills this field, which is exposed as getQuickOptions and
     * setQuickOptions.
     */
    @SerializedName("quickActionsV2")
    private List<QuickOptionItem> quickActions;

    @SerializedName("popupWindow")
    private PopupWindow popupWindow;

    @SerializedName("im")
    private IMData im;

    @SerializedName("userAgreementVersion")
    private String userAgreementVersion;

    @SerializedName("feedbackTagList")
    private List<String> feedbackTagList;

    @SerializedName("multiModel")
    private MultiModel multiModel;

    // 打字机模式的间隔
    private int printerInterval = 30;

    @SerializedName("imageExtraPrompt")
    private List<ImageExtraPrompt> imageExtraPrompt;

    /**
     * imagePlayList and imagePlayRatio have no getter or setter in this class, so only Gson fills
     * them.
     */
    @SerializedName("imagePlayList")
    private List<ImagePlayInfo> imagePlayList;

    @SerializedName("imagePlayRatio")
    private List<ImageRadio> imagePlayRatio;

    // 搜索按钮开关,默认开启
    private int webSearchButtonVisible = 1;

    // 热词模块开关
    public boolean hotTopicsEnabled = true;


    public List<String> getFeedbackTagList() {
        return feedbackTagList;
    }

    public IMData getIm() {
        return im;
    }

    public List<ImageExtraPrompt> getImageExtraPrompt() {
        return imageExtraPrompt;
    }

    public MultiModel getMultiModel() {
        return multiModel;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public int getPrinterInterval() {
        return printerInterval;
    }

    public List<QuickOptionItem> getQuickOptions() {
        return quickActions;
    }

    public String getUserAgreementVersion() {
        return userAgreementVersion;
    }

    public int getWebSearchButtonVisible() {
        return webSearchButtonVisible;
    }

    public void setFeedbackTagList(List<String> feedbackTagList) {
        this.feedbackTagList = feedbackTagList;
    }

    public void setIm(IMData im) {
        this.im = im;
    }

    public void setImageExtraPrompt(List<ImageExtraPrompt> imageExtraPrompt) {
        this.imageExtraPrompt = imageExtraPrompt;
    }

    public void setMultiModel(MultiModel multiModel) {
        this.multiModel = multiModel;
    }

    /**
     * Replaces the parsed value or the default of 30 with no range check, so zero or negative
     * values are stored as given.
     */
    public void setPrinterInterval(int printerInterval) {
        this.printerInterval = printerInterval;
    }

    public void setQuickOptions(List<QuickOptionItem> quickActions) {
        this.quickActions = quickActions;
    }

    public void setUserAgreementVersion(String userAgreementVersion) {
        this.userAgreementVersion = userAgreementVersion;
    }

    public void setWebSearchButtonVisible(int webSearchButtonVisible) {
        this.webSearchButtonVisible = webSearchButtonVisible;
    }
}
