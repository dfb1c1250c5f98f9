/*
 * Declares the contract between a chat session's presenter and its view. The presenter holds the
 * message list, addressed by index or message UUID, and loads history or jumps to a message. The
 * view gets callbacks for new, deleted and queried messages, database state and file progress.
 * Each side reaches the other through getView and the BaseView type parameter.
 */
package com.sankuai.xm.imui.session;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.sankuai.xm.base.db.DBConst;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.base.BasePresenter;
import com.sankuai.xm.imui.base.BaseView;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.session.entity.HistoryMsgQueryParam;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.MsgViewAdapterDecorator;

import java.util.List;

public class SessionContract {
    public interface Presenter extends BasePresenter{
        @Override
        void destroy();
        void init();
        View getView();
        /**
         * The index it returns is meant for getMsgByIndex, over the list that getMsgList exposes.
         */
        int msgIndexOf(String msgUuid);
        List<UIMessage> getMsgList();
        UIMessage getMsgByIndex(int index);
        UIMessage createUIMessage(IMMessage message);
        void obtainMessageList(int direction, HistoryMsgQueryParam param, int count);
        void jumpToMessage(IMMessage target, Callback<Integer> callback);
    }
    public interface View extends BaseView<Presenter> {
        boolean onPrepareMsg(UIMessage message);
        void onReceiveMsg(List<UIMessage> msg);
        void onDeleteMsg(List<UIMessage> msg);
        void onDBStateChange(DBConst.State dbState);
        void onUnreadChange();
        void onJumpToMessage(IMMessage target, Callback<Integer> callback);
        Context getContext();
        HistoryMsgQueryParam getHistoryQueryParam();
        @NonNull
        MsgViewAdapterDecorator getSafeMsgViewAdapter();
        /**
         * The annotation limits progress to the range 0 to 100, both ends included.
         */
        void onUpdateMsgFileStatus(String fileKey, String localPath, int status, @IntRange(from = 0, to = 100) int progress);

        SendPanel getSendPanel();
        @Deprecated
        void onSendMsg(int code, UIMessage uiMessage);
        void onQueryMsgResult(int code, String msgUuid, List<UIMessage> messages, int count, boolean hasMore);
        @Deprecated
        void onUpdateMsgStatus(UIMessage msg, int status);
    }
}
