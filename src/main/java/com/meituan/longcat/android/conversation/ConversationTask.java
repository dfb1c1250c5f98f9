/*
 * Wraps one of four deferred UI actions in a Runnable, chosen by type, with target and payload
 * cast to whatever that case expects. Type 0 restores a cached image size and shows the error
 * drawable. Type 1 toasts a record-audio permission result. Type 2 applies app config to the input
 * panel and may show a one-time full-screen popup. Any other value clears pressed citation spans
 * in a TextView. A wrong pairing of type and objects fails with ClassCastException when run, not
 * at construction.
 */
package com.meituan.longcat.android.conversation;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.location.DialogActionClickListener;
import com.meituan.longcat.android.common.markdown.CitationPlugin;
import com.meituan.longcat.android.net.models.appconfig.AppConfigData;
import com.meituan.longcat.android.net.models.appconfig.PopupWindow;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.sankuai.xm.base.util.TextUtils;

/**
 * 异步任务适配器，用于统一包装并执行各类异步回调任务
 */
public final class ConversationTask implements Runnable {

    public final int type;
    public final Object target; // e.g., ConversationActivity or an ImageHelper listener
    public final Object payload; // e.g., Data objects or arguments

    public ConversationTask(Object target, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: // ImageHelper task
                // Payload must be the image size cache, and target the error listener whose helper
                // owns the image view.
                ImageHelper.ImageSizeCache cache = (ImageHelper.ImageSizeCache) payload;
                ImageHelper.ErrorRetryListener errorTarget = (ImageHelper.ErrorRetryListener) target;
                errorTarget.helper.setViewSize(cache.getCachedWidth(), cache.getCachedHeight());
                errorTarget.helper.imageView.setImageResource(R.drawable.image_error);
                break;
            case 1: // record audio permission result task
                ConversationActivity activityPerm = (ConversationActivity) target;
                int[] grantResults = (int[]) payload;
                // Payload is the grant results array; only its first entry is read, so it must
                // hold at least one value.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activityPerm, activityPerm.getResources().getString(R.string.permission_record_audio_result_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activityPerm, activityPerm.getResources().getString(R.string.permission_record_audio_result_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // Popup Window task
                ConversationActivity activityPopup = (ConversationActivity) target;
                AppConfigData appConfig = (AppConfigData) payload;
                // The input panel gets the config even when it is null; only the popup part is
                // skipped then.
                activityPopup.inputPanelView.updateConfig(appConfig);

                if (appConfig != null && appConfig.getPopupWindow() != null) {
                    PopupWindow popupWindow = appConfig.getPopupWindow();
                    String requestOptionId = popupWindow.id;
                    if (!TextUtils.isEmptyText(requestOptionId)
                            && !requestOptionId.equals(CIPStorageUtil.getInstance().getString("dynamic_option_id", ""))) {
                        CIPStorageUtil.getInstance().setString("dynamic_option_id", requestOptionId);
                        View fullScreenContainer = activityPopup.findViewById(R.id.full_screen_overlay);
                        fullScreenContainer.setVisibility(View.VISIBLE);
                        fullScreenContainer.setOnClickListener(new HideViewClickListener(fullScreenContainer, 0));

                        String imageUrl = popupWindow.imageUrl;
                        if (!TextUtils.isEmptyText(imageUrl)) {
                            ImageView imageView = activityPopup.findViewById(R.id.iv_popup_image);
                            // The Glide request is bound to the activity, shows the error drawable
                            // on failure and fits the image inside the view.
                            DrawableTypeRequest request = RequestManagerRetriever.get().get(activityPopup).load(imageUrl);
                            request.error(R.drawable.image_error);
                            request.fitCenter();
                            request.into(imageView);
                            imageView.setOnClickListener(new DialogActionClickListener(activityPopup, popupWindow, imageView, 1));
                        }
                        activityPopup.findViewById(R.id.spring_close).setOnClickListener(new HideViewClickListener(fullScreenContainer, 1));
                    }
                }
                break;
            default: // TableViewerActivity task (clearPressedSpan)
                // Here target holds the span array and payload the TextView, the reverse of the
                // activity-first order used by the other cases.
                CitationPlugin.CitationBadgeSpan[] spans = (CitationPlugin.CitationBadgeSpan[]) target;
                TextView textView = (TextView) payload;
                TableViewerActivity.clearPressedSpan(spans, textView);
                break;
        }
    }
}
