/*
 * Turns a quick-button click into one of two actions on an AiCreatorSubView, chosen by the type
 * fixed at construction.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import com.meituan.longcat.android.conversation.IconTextWidget;

public final class AiCreatorActionListener implements IconTextWidget.OnQuickBtnClickListener {

    public final int type;
    public final AiCreatorSubView view;

    public AiCreatorActionListener(AiCreatorSubView aiCreatorSubView, int type) {
        this.type = type;
        this.view = aiCreatorSubView;
    }

    @Override // com.meituan.longcat.android.conversation.IconTextWidget.OnQuickBtnClickListener
    public final void onClick() {
        // Only type 0 reaches the play-mode handler; every other value, including negatives, falls
        // to the ratio handler.
        switch (this.type) {
            case 0:
                this.view.handlePlayModeClick();
                return;
            default:
                this.view.handleRatioClick();
                return;
        }
    }
}
