/*
 * A FrameLayout subclass holding a nested CampaignData type that has no members.
 */
package com.meituan.android.base.ui.widget;

import android.widget.FrameLayout;

public class SalesPromotionView extends FrameLayout {

    protected SalesPromotionView() {
        super(null);
    }

    public static class CampaignData {

    }

}
