/*
 * Shows a failure icon and a progress bar beside the message bubble. Each bind swaps in a newly
 * inflated progress bar. Then, if the constructor found an adapter, taps on the icon go to that
 * adapter and the adapter's progress drawable is applied to the bar. Status updates switch on the
 * raw status: 4 shows the icon, 3 and 14 show the bar, and any other value hides both and the
 * container.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

public class StatusMsgSideView extends AbstractMsgSideView {

    public ImageView failedImageView;

    public ProgressBar progressBar;

    public ICommonAdapter adapter;

    public StatusMsgSideView(Context context) {
        this(context, null);
    }

    public StatusMsgSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.xm_sdk_msg_status_layout, this);

        failedImageView = findViewById(R.id.xm_sdk_img_chat_msg_send_failed);
        // Looked up once, at construction; when null, onBindMsg still replaces the bar but sets no
        // listener or drawable.
        adapter = SessionContext.getAdapter(this);
    }

    @Override
    public final void onBindMsg(final UIMessage message) {
        super.onBindMsg(message);
        // The old bar is removed first so findViewById finds the new one; this happens before the
        // adapter check, so a bar exists even without an adapter.
        ViewUtils.removeFromParent(progressBar);
        View.inflate(getContext(), R.layout.xm_sdk_chat_progress_bar, this);
        progressBar = findViewById(R.id.xm_sdk_progress_chat_msg_sending);

        if (adapter == null) {
            return;
        }

        failedImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onMsgFailTipClick(failedImageView, getMessage());
            }
        });

        int progressColor = adapter.getProgressBarResource(getMessage());
        // A value of 0 keeps the bar's layout default; AppCompatResources resolves the id against
        // this view's context.
        if (progressColor != 0) {
            Drawable mActivityIndicatorDrawable = AppCompatResources.getDrawable(getContext(), progressColor);
            progressBar.setIndeterminateDrawable(mActivityIndicatorDrawable);
        }
    }

    @Override
    public final void onUpdateMsgStatus(UIMessage message) {
        // Reads the status from the bound message, not from the argument. Each case sets the
        // visibility of both child views, so no state from an earlier status remains.
        switch (getMessage().rawMessage.getMsgStatus()) {
            case 4:
                ViewUtils.setViewsVisibility(VISIBLE, failedImageView, this);
                ViewUtils.setViewsVisibility(GONE, progressBar);
                break;
            case 3:
            case 14:
                ViewUtils.setViewsVisibility(VISIBLE, progressBar, this);
                ViewUtils.setViewsVisibility(GONE, failedImageView);
                break;
            default:
                ViewUtils.setViewsVisibility(GONE, failedImageView, progressBar, this);
        }
    }
}
