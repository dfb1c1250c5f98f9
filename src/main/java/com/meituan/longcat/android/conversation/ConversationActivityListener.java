package com.meituan.longcat.android.conversation;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.common.view.HandleTouchEventRecyclerView;
import com.meituan.longcat.android.common.view.inputpanel.listener.VoiceInputTouchListener;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.SoftKeyboardUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.meituan.longcat.android.utils.ToastUtils;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.SessionCenter;

import android.support.v4.media.LogTextBuilder;

import java.util.ArrayList;

/**
 * One class serves several activity callbacks; the type passed at construction picks the branch in
 * methods that switch on it.
 */
public final class ConversationActivityListener implements ConversationActivity.HistoryCountCallback, AppConfigManager.LoadConfigErrorCallback,
        SwipeRefreshLayout.OnRefreshListener, HandleTouchEventRecyclerView.HideKeyboardCallback,
        TitleBar.OnLeftIconClickListener, TitleBar.OnRightIconClickListener, VoiceInputTouchListener {
    // Selects which listener role this instance plays
    public final int type;
    public final ConversationActivity activity;

    public ConversationActivityListener(ConversationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Every voice touch event goes to the activity; the return value says whether the event
        // was consumed.
        return ConversationActivity.onVoiceInput(this.activity, motionEvent);
    }

    @Override
    public final void callback(int historyCount) {
        // The empty state is shown only when the history count is exactly 0; the count is also
        // passed on as a log reason.
        this.activity.showEmptyUI(historyCount == 0, "history count = " + historyCount);
    }

    /**
     * Runs when loading the app config fails and closes the loading dialog if it is still up.
     */
    @Override
    public final void callback() {
        ConversationActivity conversationActivity = this.activity;
        Dialog dialog = conversationActivity.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            // dismiss can throw, for example once the window is gone, so the error is logged and
            // not rethrown.
            try {
                conversationActivity.loadingDialog.dismiss();
            } catch (Exception e) {
                LogTextBuilder.logError(e, LogTextBuilder.newBuilder("ConversationActivity | onResume | dismiss waitDialog error = "));
            }
        }
    }

    @Override
    public final void keyboardOnHide() {
        switch (this.type) {
            case 3:
                this.activity.inputPanelView.clearEditViewFocus();
                return;
            default:
                this.activity.inputPanelView.clearEditViewFocus();
                return;
        }
    }

    @Override
    public final void onClick() {
        switch (this.type) {
            case 4:
                ConversationActivity conversationActivity = this.activity;
                StatisticsUtils.logClick(conversationActivity, "b_smartassistant_fkjy9tgg_mc", "c_smartassistant_ji6005mt");
                conversationActivity.chatListView.stopScroll();
                // 8388611 is Gravity.START, so the drawer opens from the leading edge.
                conversationActivity.drawerLayout.openDrawer(8388611);
                SoftKeyboardUtil.getInstance().hideKeyboard(conversationActivity.titleBar);
                ConversationPresenter conversationPresenter = conversationActivity.presenter;
                if (conversationPresenter != null) {
                    conversationPresenter.pullIncrementalSessionTitle();
                }
                conversationActivity.inputPanelView.clearEditViewFocus();
                return;
            default:
                ConversationActivity conversationActivity2 = this.activity;
                // With at most one item in the list, no new chat is created and only a warning
                // toast is shown.
                if (conversationActivity2.chatListAdapter.getItemCount() <= 1) {
                    ToastUtils.showText(conversationActivity2, conversationActivity2.getResources().getString(R.string.cannot_create_chat), R.drawable.icon_toast_warning, 0);
                    return;
                }
                SoftKeyboardUtil.getInstance().hideKeyboard(conversationActivity2.titleBar);
                conversationActivity2.chatListView.stopScroll();
                StatisticsUtils.logClick(conversationActivity2, "b_smartassistant_7gqyskwf_mc", "c_smartassistant_ji6005mt");
                conversationActivity2.inputPanelView.reset();
                ConversationPresenter conversationPresenter2 = conversationActivity2.presenter;
                if (conversationPresenter2 != null) {
                    // The last message is handed to betterAnswer before the new conversation is
                    // created, while the adapter still holds the current chat.
                    conversationPresenter2.betterAnswer(conversationActivity2.getChatListAdapter().getPreviousMessage());
                    conversationActivity2.presenter.createNewConversation(null);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onRefresh() {
        ConversationActivity conversationActivity = this.activity;
        try {
            if (conversationActivity.refreshing) {
                conversationActivity.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            ArrayList arrayList = conversationActivity.chatListAdapter.messageList;
            // With no messages, or with a first message that has no original IM message, there is
            // nothing to page from, so no query is sent.
            if (CollectionUtils.isEmpty(arrayList) || ((UITextMessage) arrayList.get(0)).getOriginalMsg() == null) {
                conversationActivity.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // The flag is set before the query so a second pull cannot start another load.
            conversationActivity.refreshing = true;
            conversationActivity.swipeRefreshLayout.setRefreshing(true);
            // Load older history starting from the first message currently shown
            long sts = ((UITextMessage) arrayList.get(0)).getOriginalMsg().getSts();
            long msgId = ((UITextMessage) arrayList.get(0)).getOriginalMsg().getMsgId();
            // A msgId of 0 or below cannot anchor the query, so the spinner stops and no request
            // is sent.
            if (msgId <= 0) {
                LogUtil.logWithTag("ConversationActivity", "ConversationActivity | msgId <= 0");
                conversationActivity.refreshing = false;
                conversationActivity.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            try {
                IMManager.getInstance().queryMessageByMsgId(SessionCenter.sInstance.getSessionId(), sts, msgId, "加载更多");
            } catch (Exception e) {
                LogUtil.d("ConversationActivity | setOnRefreshListener | exception = " + e.getMessage());
                conversationActivity.refreshing = false;
                conversationActivity.swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            LogTextBuilder.logError(e, LogTextBuilder.newBuilder("ConversationActivity | setOnRefreshListener | exception = "));
        }
    }
}
