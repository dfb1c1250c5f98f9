/*
 * Shows a help dialog with a message, an optional title and an optional image, then logs the title
 * and message as an analytics event. Nothing is shown if the message is empty, the context is
 * null, or the context is a PayBaseActivity that is finishing or destroyed. The confirm button
 * always dismisses the dialog. Width is set from the display, and height wraps the content.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paycommon.lib.R;

public final class HelpDialogUtils {

    public static void showHelpDialog(final Context context, String title, String message, String imageUrl) {
        if (!TextUtils.isEmpty(message) && context != null) {
            if (context instanceof PayBaseActivity) {
                PayBaseActivity payBaseActivity = (PayBaseActivity) context;
                // Checks that the activity is still live, so no dialog is shown over an activity
                // that is going away.
                if (payBaseActivity.isFinishing() || payBaseActivity.destroyed) {
                    return;
                }
            }
            final Dialog dialog = new Dialog(context, R.style.paycommon__transparent_dialog);
            View contentView = View.inflate(context, R.layout.paycommon__help_dialog, null);
            if (!TextUtils.isEmpty(title)) {
                ((TextView) contentView.findViewById(R.id.title)).setText(title);
            } else {
                // An empty title hides the title view instead of leaving a blank line.
                contentView.findViewById(R.id.title).setVisibility(View.GONE);
            }
            ((TextView) contentView.findViewById(R.id.content)).setText(message);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
            // The image view is shown only when a URL is given. WebpImageLoader.loadGif loads the
            // image into it.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                WebpImageLoader.loadGif(imageUrl, imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            final OnClickHelpDialogButtonListener onClickHelpDialogButtonListener = null;
            if (!TextUtils.isEmpty(null)) {
                TextView functionBtn = (TextView) contentView.findViewById(R.id.function_btn);
                functionBtn.setVisibility(View.VISIBLE);
                functionBtn.setText(null);
                functionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (onClickHelpDialogButtonListener != null) {
                            onClickHelpDialogButtonListener.onClickHelpDialogButton(dialog);
                        }
                        dialog.dismiss();
                    }
                });
            }
            if (!TextUtils.isEmpty(null)) {
                ((TextView) contentView.findViewById(R.id.confirm_btn)).setText(null);
            }
            if (!(TextUtils.isEmpty(null) || TextUtils.isEmpty(null))) {
                contentView.findViewById(R.id.alert_divider).setVisibility(View.VISIBLE);
            }
            final OnClickHelpDialogButtonListener onClickHelpDialogButtonListener2 = null;
            // The listener is null here, so a click only dismisses the dialog.
            contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (onClickHelpDialogButtonListener2 != null) {
                        onClickHelpDialogButtonListener2.onClickHelpDialogButton(dialog);
                    }
                    dialog.dismiss();
                }
            });
            // Width is 80% of the default display width, e.g. 1080 px gives 864, and -2 is
            // WRAP_CONTENT for height.
            dialog.setContentView(contentView, new ViewGroup.LayoutParams((int) (((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth() * 0.8), -2));
            dialog.show();
            // Logged only after show(), so early returns produce no event.
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.add("title", title);
            builder.add("message", message);
            AnalyseUtils.logModelEvent("b_q6hfh7em", builder.map);
        }
    }

    /**
     * Callback given the dialog when one of its buttons is clicked.
     */
    public interface OnClickHelpDialogButtonListener {
        void onClickHelpDialogButton(Dialog dialog);
    }
}
