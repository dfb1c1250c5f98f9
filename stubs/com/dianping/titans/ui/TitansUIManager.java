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
}
