// Stand-in for com.google.android.material.snackbar.a_2, an R8-merged helper of the shipped app: click
// listeners of chat rows, of the settings' notification dialog and of share panel items, picked by id.
package com.google.android.material.snackbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.viewholder.DeepResearchProcessViewHolder;
import com.meituan.longcat.android.conversation.viewholder.ReceiveMessageViewHolder;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;
import com.meituan.longcat.android.net.models.conversation.QueryInfo;
import com.meituan.longcat.android.net.models.conversation.RelevantQuestion;
import com.meituan.longcat.android.utils.DialogUtil;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.keymodule.SharePanel.ShareRecycleViewAdapter;

import java.util.ArrayList;

public final class a_2 implements View.OnClickListener {
    public final Object target;
    public final Object arg;
    public final int id;

    public a_2(Object target, Object arg, int id) {
        this.target = target;
        this.arg = arg;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        switch (id) {
            case 5: {
                // Deep research row: the link row opens the search results it read.
                DeepResearchProcessViewHolder holder = (DeepResearchProcessViewHolder) target;
                if (holder.itemEventListener != null) {
                    holder.itemEventListener.onLinkListClick(((UITextMessage) arg).getSearchResult());
                }
                break;
            }
            case 7: {
                // A relevant question under an answer is asked as the next message.
                ReceiveMessageViewHolder holder = (ReceiveMessageViewHolder) target;
                RelevantQuestion question = (RelevantQuestion) arg;
                IMManager.getInstance().sendMessage(holder.itemView.getContext(), question.query, new ArrayList<>(), false,
                        "recommend", new QueryInfo(question.id, question.isDeepResearch), null);
                break;
            }
            case 8: {
                // A hot topic under an answer is sent as its title, as the home page's hot topics are.
                ReceiveMessageViewHolder holder = (ReceiveMessageViewHolder) target;
                HotTopicsResp topic = (HotTopicsResp) arg;
                IMManager.getInstance().sendMessage(holder.itemView.getContext(), topic.title, new ArrayList<>(), true,
                        "recommend", new QueryInfo(topic.id, topic.isDeepResearch), null);
                break;
            }
            case 9: {
                // Notification dialog: the switch lives in the system's notification settings of the app.
                Activity activity = (Activity) target;
                DialogUtil.dismiss((Dialog) arg);
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                break;
            }
            case 11: {
                // Share panel: an item without a bubble tells the panel's item listener, if any.
                ShareRecycleViewAdapter adapter = (ShareRecycleViewAdapter) target;
                if (adapter.itemClickListener != null) {
                    adapter.itemClickListener.onItemClick((AppBean) arg);
                }
                break;
            }
            default:
                break;
        }
    }
}
