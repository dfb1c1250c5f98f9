/*
 * Dialog click handler that tells the upload-portrait JS handler that the user cancelled, always
 * with error code -5. The message depends on whether the pending action was taking a photo or
 * selecting one.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.passport.R;

/**
 * 取消选择照片的监听器
 */
public final class CancelPhotoClickListener implements DialogInterface.OnClickListener {
    public final UploadPortraitJSHandler jsHandler;
    public final String action;
    public final Activity activity;

    public CancelPhotoClickListener(UploadPortraitJSHandler handler, final String action, final Activity activity) {
        jsHandler = handler;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UploadPortraitJSHandler jsHandler = this.jsHandler;
        String action = this.action;
        Activity activity = this.activity;

        // Any action other than "takePhoto", including null, falls through to the select-photo
        // cancellation message.
        if (TextUtils.equals("takePhoto", action)) {
            jsHandler.reportError(-5, activity.getString(R.string.passport_cancel_take_picture));
        } else {
            jsHandler.reportError(-5, activity.getString(R.string.passport_cancel_select_photo));
        }
    }
}
