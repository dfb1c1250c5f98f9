/*
 * Shows one reusable modal dialog per host and tears it down with the host or on a page switch.
 * showModal checks that the page can show it, reuses the dialog or rebuilds it when the activity
 * changes, fills in title, content and buttons, and wires each button to report a ModalResponse
 * through the calling context. onDestroy and onPageResume dismiss the dialog, and onEvent resizes
 * it after a configuration change. Grayscale switches choose between holding the activity strongly
 * or through a weak reference, and between two dismiss rules.
 */
package com.meituan.msi.api.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.dispather.IContainerEvent;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.lifecycle.ILifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.util.ColorUtil;
import com.meituan.msi.util.MSIExecutors;
import com.meituan.msi.util.MsiGrayscaleConfig;
import com.meituan.msi.view.ModalDialog;

import java.lang.ref.WeakReference;

public class ModalApi extends IPageLifecycleCallback implements IModalApi, IContainerLifeCycle, ILifecycle, IContainerEvent {

    /**
     * Shared across calls: while the activity stays the same, each showModal reuses this dialog,
     * so later calls overwrite earlier text, colors and listeners.
     */
    public ModalDialog dialog;
    public Activity activity;
    public WeakReference<Activity> activityRef;

    /**
     * -1 means no page has resumed yet; onPageResume uses it to tell a page switch from the first
     * resume.
     */
    public int currentPageId = -1;

    /**
     * 主线程handler，用于在主线程关闭dialog
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    @MsiApiDefaultImpl
    public final void showModal(ModalParam param, IMsiContext iMsiContext) {
        MsiContext msiContext = (MsiContext) iMsiContext;

        // Refuses to show while the page is known not to be resumed, or without an attached
        // activity, and reports code 58999 to the caller.
        Lifecycle.State state = msiContext.getLifecycleState();
        if ((state != null && !state.isAtLeast(Lifecycle.State.RESUMED)) || msiContext.getActivity() == null) {
            msiContext.onError("fail to show dialog in background", MSIError.createError(58999));
            return;
        }

        // 标题，内容，取消/确认按钮的文案和颜色
        String title = param.title;
        String content = param.content;

        boolean cancel = param.showCancel;
        String cancelText = param.cancelText;
        String cancelColor = param.cancelColor;

        String confirmText = param.confirmText;
        String confirmColor = param.confirmColor;

        // 这里需要持有Activity所在的Context
        Activity context = msiContext.getActivity();
        if (MsiGrayscaleConfig.isGrayscaleEnabled("1218200-83316854-fixDialogWindowLeak", null)) {
            Activity dialogContext = activityRef == null ? null : activityRef.get();
            // A cleared weak reference yields null, which never equals the live activity, so a
            // dialog whose activity is gone is rebuilt instead of reused.
            if (dialog == null || dialogContext != context) {
                dialog = new ModalDialog(context, param);
                activityRef = new WeakReference<>(context);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
        } else {
            // Same reuse rule, but the activity is kept as a strong reference in the activity
            // field.
            if (dialog == null || activity != context) {
                dialog = new ModalDialog(context, param);
                activity = context;
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        dialog.setTitle(title);
        // 设置内容
        dialog.content = content;
        // Only one view gets the content: the message view wins when both exist.
        if (dialog.messageText != null) {
            dialog.messageText.setText(content);
        } else if (dialog.editText != null) {
            dialog.editText.setText(content);
        }

        // 设置取消按钮
        if (cancel) {
            try {
                dialog.leftButton.setTextColor(ColorUtil.parseColor(cancelColor));
            } catch (Exception e) {
                // 颜色解析失败时保留默认颜色
            }
            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModalResponse modalResponse = new ModalResponse();
                    // For editable modals the typed text, not the original content, comes back
                    // along with cancel set to true.
                    if (param.editable) {
                        if (dialog.editText != null && dialog.editText.getText() != null) {
                            modalResponse.content = dialog.editText.getText().toString();
                        }
                    }
                    modalResponse.cancel = true;
                    msiContext.onSuccess(modalResponse);
                }
            };
            dialog.buttonView.setVisibility(View.VISIBLE);
            dialog.leftButton.setText(cancelText);
            dialog.leftButton.setVisibility(View.VISIBLE);
            dialog.leftClickListener = cancelListener;
        }

        if (MsiGrayscaleConfig.isGrayscaleEnabled("1218200_83316855_fixModalApi", null)) {
            // With this switch on, the left button is also hidden when cancel is false, since a
            // reused dialog may still show it from an earlier call.
            dialog.leftButton.setVisibility(cancel ? View.VISIBLE : View.GONE);
        }

        // 设置确认按钮
        try {
            dialog.rightButton.setTextColor(ColorUtil.parseColor(confirmColor));
        } catch (Exception e) {
            // 颜色解析失败时保留默认颜色
        }
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalResponse modalResponse = new ModalResponse();
                // Same as the cancel path, but the response carries confirm set to true.
                if (param.editable) {
                    if (dialog.editText != null && dialog.editText.getText() != null) {
                        modalResponse.content = dialog.editText.getText().toString();
                    }
                }
                modalResponse.confirm = true;
                msiContext.onSuccess(modalResponse);
            }
        };
        dialog.buttonView.setVisibility(View.VISIBLE);
        dialog.rightButton.setText(confirmText);
        dialog.rightButton.setVisibility(View.VISIBLE);
        dialog.rightClickListener = confirmListener;

        // Runs on every call, including when the dialog was reused and is already showing.
        dialog.show();
    }

    @Override
    public final IPageLifecycleCallback getPageLifecycleCallback() {
        return this;
    }

    @Override
    public final void onCreate() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {

    }

    /**
     * 宿主onDestroy回调，关闭Dialog
     */
    @Override
    public final void onDestroy() {
        // 要求在主线程进行dismiss，检查当前线程是否是主线程，是的话直接执行，否则transfer到主线程进行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissDialog();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 关闭Dialog,清理引用
     */
    public final void dismissDialog() {
        if (MsiGrayscaleConfig.isGrayscaleEnabled("1218200-83316854-fixDialogWindowLeak", null)) {
            if (dialog != null) {
                // Dismisses any existing dialog regardless of the activity's state.
                dialog.dismiss();
                dialog = null;
            }
        } else {
            // When the held activity is already destroyed, the dialog is neither dismissed nor
            // cleared; a null activity still lets it dismiss.
            if (dialog != null && (activity == null || !activity.isDestroyed())) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * 配置变化（如横竖屏切换）时刷新dialog
     */
    @Override
    public final void onEvent(String event, Object data) {
        if (event.equals("onConfigurationChanged")) {
            if (MsiGrayscaleConfig.isGrayscaleEnabled("1233200_89446072_fixModalApi", null)) {
                // The resize is posted through MSIExecutors rather than run inline in the event
                // callback, and checks for a dialog only when it runs.
                MSIExecutors.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.updateWindowWidth();
                        }
                    }
                });
            }
        }
    }

    /**
     * onPageResume回调，resume的页面与上次记录的页面不同时，如果存在Dialog，则主动销毁。
     */
    @Override
    public final void onPageResume(int pageId, LifecycleData iMsiContext) {
        // Example: a dialog opened on page 3 and page 5 resuming dismisses it; the first resume,
        // while currentPageId is still -1, or the same page id resuming keeps it.
        if (currentPageId != pageId && (currentPageId != -1 && dialog != null)) {
            dialog.dismiss();
            dialog = null;
        }
        // Updated on every resume, so the next comparison is against the latest page.
        currentPageId = pageId;
    }
}
