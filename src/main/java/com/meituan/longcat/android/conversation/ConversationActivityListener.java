/*
 * Routes several ConversationActivity events to that activity, with one class acting as the
 * callback for history counts, config-load errors, pull-to-refresh, keyboard hiding, title-bar
 * icon clicks and voice-input touches. The type given at construction picks the branch inside
 * onClick and keyboardOnHide, and the other callbacks ignore it. Each handler reads or changes
 * fields of the shared activity directly (loadingDialog, refreshing, chatListAdapter,
 * inputPanelView, presenter), so those fields must be set up before the listener fires. onRefresh
 * uses the activity's refreshing flag as a guard, so a second pull while a load is in flight only
 * stops the spinner.
 */
package com.meituan.longcat.android.conversation;

import android.app.Dialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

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

public final class ConversationActivityListener implements ConversationActivity.HistoryCountCallback, AppConfigManager.LoadConfigErrorCallback,
        SwipeRefreshLayout.OnRefreshListener, HandleTouchEventRecyclerView.HideKeyboardCallback,
        TitleBar.OnLeftIconClickListener, TitleBar.OnRightIconClickListener, VoiceInputTouchListener {
    // Selects which listener role this instance plays
    public final int type;
    /**
     * Activity whose views, presenter and flags the handlers read and change.
     */
    public final ConversationActivity activity;

    public ConversationActivityListener(ConversationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Hands the whole voice-input gesture to the activity's static handler and returns its boolean
     * result unchanged.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return ConversationActivity.onVoiceInput(this.activity, motionEvent);
    }

    /**
     * The empty state is requested only for a count of exactly zero. For example, 0 passes true,
     * and 3 passes false with the reason text "history count = 3".
     */
    @Override
    public final void callback(int historyCount) {
        this.activity.showEmptyUI(historyCount == 0, "history count = " + historyCount);
    }

    /**
     * Config-load error callback that closes the loading dialog if it is still showing. The
     * dismiss call is wrapped, so a failure there is only logged and does not reach the caller.
     */
    @Override
    public final void callback() {
        ConversationActivity conversationActivity = this.activity;
        Dialog dialog = conversationActivity.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                conversationActivity.loadingDialog.dismiss();
            } catch (Exception e) {
                LogTextBuilder.logError(e, LogTextBuilder.newBuilder("ConversationActivity | onResume | dismiss waitDialog error = "));
            }
        }
    }

    /**
     * Both branches clear the edit view focus, so the type has no effect here.
     */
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

    /**
     * Type 4 stops list scrolling, opens the start-side drawer, hides the keyboard, asks the
     * presenter for incremental session titles and clears input focus. Any other type starts a new
     * conversation, but only when the adapter holds more than one item.
     */
    @Override
    public final void onClick() {
        switch (this.type) {
            case 4:
                StatisticsUtils.logClick(this.activity, "b_smartassistant_fkjy9tgg_mc", "c_smartassistant_ji6005mt");
                this.activity.chatListView.stopScroll();
                this.activity.drawerLayout.openDrawer(Gravity.START);
                SoftKeyboardUtil.getInstance().hideKeyboard(this.activity.titleBar);
                ConversationPresenter conversationPresenter = this.activity.presenter;
                if (conversationPresenter != null) {
                    conversationPresenter.pullIncrementalSessionTitle();
                }
                this.activity.inputPanelView.clearEditViewFocus();
                return;
            default:
                // With 0 or 1 adapter items a warning toast is shown and nothing else happens.
                if (this.activity.chatListAdapter.getItemCount() <= 1) {
                    ToastUtils.showText(this.activity, this.activity.getResources().getString(R.string.cannot_create_chat), R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
                    return;
                }
                SoftKeyboardUtil.getInstance().hideKeyboard(this.activity.titleBar);
                this.activity.chatListView.stopScroll();
                StatisticsUtils.logClick(this.activity, "b_smartassistant_7gqyskwf_mc", "c_smartassistant_ji6005mt");
                this.activity.inputPanelView.reset();
                ConversationPresenter conversationPresenter2 = this.activity.presenter;
                if (conversationPresenter2 != null) {
                    // betterAnswer gets the adapter's previous message before
                    // createNewConversation runs with a null callback. With no presenter, the
                    // click ends after the panel reset.
                    conversationPresenter2.betterAnswer(this.activity.getChatListAdapter().getPreviousMessage());
                    this.activity.presenter.createNewConversation(null);
                    return;
                }
                return;
        }
    }

    /**
     * Pull-to-refresh loads older history anchored at the first listed message. Every early exit
     * turns the spinner off. The refreshing flag is set only when a query is about to go out and
     * is cleared on each failure path here, so it must be cleared when the query completes, or
     * later pulls stop at the first check.
     */
    @Override
    public final void onRefresh() {
        ConversationActivity conversationActivity = this.activity;
        try {
            // A load is already in flight, so this pull only stops the spinner.
            if (conversationActivity.refreshing) {
                conversationActivity.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            ArrayList arrayList = conversationActivity.chatListAdapter.messageList;
            // There is nothing to anchor on when the list is empty or its first item has no
            // original message.
            if (CollectionUtils.isEmpty(arrayList) || ((UITextMessage) arrayList.get(0)).getOriginalMsg() == null) {
                conversationActivity.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            conversationActivity.refreshing = true;
            conversationActivity.swipeRefreshLayout.setRefreshing(true);
            // Load older history starting from the first message currently shown
            long sts = ((UITextMessage) arrayList.get(0)).getOriginalMsg().getSts();
            long msgId = ((UITextMessage) arrayList.get(0)).getOriginalMsg().getMsgId();
            // A non-positive id cannot anchor the query, so the flag and the spinner are both
            // reset.
            if (msgId <= 0) {
                LogUtil.logWithTag("ConversationActivity", "ConversationActivity | msgId <= 0");
                conversationActivity.refreshing = false;
                conversationActivity.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            try {
                // The query is keyed by the current session id plus the first message's sts and
                // msgId.
                IMManager.getInstance().queryMessageByMsgId(SessionCenter.sInstance.getSessionId(), sts, msgId, "加载更多");
            } catch (Exception e) {
                LogUtil.d("ConversationActivity | setOnRefreshListener | exception = " + e.getMessage());
                conversationActivity.refreshing = false;
                conversationActivity.swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            // Errors outside the inner query call are only logged, and the refreshing flag and
            // spinner keep whatever state they had when the error was thrown.
            LogTextBuilder.logError(e, LogTextBuilder.newBuilder("ConversationActivity | setOnRefreshListener | exception = "));
        }
    }
}
