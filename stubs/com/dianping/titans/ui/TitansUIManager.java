// Stand-in for the Titans title bar's icon settings.
package com.dianping.titans.ui;

public class TitansUIManager {
    private int backIconId;
    private int shareIconId;

    public void setBackIconId(int id) {
        backIconId = id;
    }

    public int getBackIconId() {
        return backIconId;
    }

    public void setShareIconId(int id) {
        shareIconId = id;
    }

    public int getShareIconId() {
        return shareIconId;
    }

    public int customBackIconId;

    public void setCustomBackIconId(int id) {
        customBackIconId = id;
    }

    public int closeIconId;

    public void setCloseIconId(int id) {
        closeIconId = id;
    }

    public int progressDrawableResId;

    public void setProgressDrawableResId(int id) {
        progressDrawableResId = id;
    }

    public int maskLayoutResId;

    public void setMaskLayoutResId(int id) {
        maskLayoutResId = id;
    }

    public int titleShadowResId;

    public void setTitleShadowResId(int id) {
        titleShadowResId = id;
    }
}
