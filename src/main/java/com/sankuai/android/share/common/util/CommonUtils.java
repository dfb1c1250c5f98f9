/*
 * Copies text to the clipboard through ShareClipboardUtil and, when the copy succeeds, shows a
 * snackbar with a shortened prompt or a default success string. Both outcomes are logged and
 * passed to an optional listener.
 */
package com.sankuai.android.share.common.util;

import android.text.TextUtils;
import android.view.View;

import com.sankuai.android.share.R;
import com.sankuai.android.share.util.LoganUtil;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public class CommonUtils {

    /**
     * Receives true after a successful copy and false after a failed one.
     */
    public interface IAutoCopyResultListener {
        void onResult(boolean success);
    }

    /**
     * @param copyContent 复制到剪贴板的文案
     * @param precopyText 复制成功后提示的文案
     */
    public static void autoCopyText(final View view, final String copyContent, final String precopyText,
                                             final IAutoCopyResultListener listener) {
        // Prompt text longer than 8 characters is cut to its first 7, so a 10-character prompt
        // shows 7 characters and an 8-character one stays whole.
        final String shortCopyContent =
                precopyText.length() > 8
                        ? precopyText.substring(0, 7)
                        : precopyText;

        ShareClipboardUtil.copyText(view.getContext(), "com.meituan.share.panelTextArea", copyContent,
                "pt-78712976fd9a9ab5", new ShareClipboardUtil.ShareClipboardCallback() {
            @Override
            public void onSuccess() {
                // An empty prompt falls back to the share_copy_success string resource instead of
                // the shortened text.
                SnackbarBuilder snackbarBuilder = new SnackbarBuilder(view, !TextUtils.isEmpty(precopyText) ? shortCopyContent :
                        view.getContext().getText(R.string.share_copy_success), 0);
                snackbarBuilder.show();
                if (listener != null) {
                    listener.onResult(true);
                }
                LoganUtil.log("自动复制运营区文案 成功 content:" + shortCopyContent);
            }

            @Override
            public void onFail(int code, Exception e) {
                if (listener != null) {
                    listener.onResult(false);
                }
                LoganUtil.log("自动复制运营区文案 失败 content:" + copyContent);
            }
        });
    }
}
