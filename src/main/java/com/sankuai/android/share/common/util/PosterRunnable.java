/*
 * Runnable with two modes over untyped arguments. The default branch, used by prepareAsync with
 * mode 1, starts the three PosterPreProccess request tasks, waits for them and posts the
 * PosterLoadCallback to the main thread. Mode 0 expects a FragmentActivity, a View and an error
 * message; it dismisses the progress dialog and shows a snackbar.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.ProgressDialogFragment;
import com.sankuai.android.share.util.LoganUtil;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class PosterRunnable implements Runnable {

    public final int mode;
    public final Context context;
    public final Object firstArg;
    public final Object secondArg;

    @Override
    public final void run() {
        switch (mode) {
            default: {
                Context context2 = context;
                ShareBaseBean shareBean = (ShareBaseBean) firstArg;
                PosterPreProccess.PosterLoadCallback callback = (PosterPreProccess.PosterLoadCallback) secondArg;
                ExecutorService cachedExecutor = PosterPreProccess.cachedExecutor;
                // The count of 3 matches the three tasks started below, and each of them counts
                // down once when it ends.
                final CountDownLatch latch = new CountDownLatch(3);
                try {
                    final long startTime = System.currentTimeMillis();
                    cachedExecutor.execute(new PosterPreProccess.RequestShortUrlTask(context2, shareBean, latch));
                    PosterPreProccess.uiExecutor.execute(new PosterPreProccess.RequestPosterImageTask(context2, shareBean, latch));
                    PosterPreProccess.uiExecutor.execute(new PosterPreProccess.RequestLogoTask(context2, shareBean, latch));
                    // The boolean result is ignored. After 4 seconds the callback runs even if
                    // some loads are still pending, so their config fields may not be filled yet.
                    latch.await(4, TimeUnit.SECONDS);
                    LoganUtil.log("总执行耗时：" + (System.currentTimeMillis() - startTime));
                } catch (Exception e) {
                    // Even this early return passes through finally, so the callback is posted in
                    // every case.
                    return;
                } finally {
                    // 无论成功与否都在主线程回调
                    PosterPreProccess.uiExecutor.execute(new CallbackRunnable(callback, 0));
                }
                break;
            }
            case 0: {
                FragmentActivity activity = (FragmentActivity) context;
                View spliceView = (View) firstArg;
                String errMsg = (String) secondArg;
                ProgressDialogFragment.dismissProgress(activity.getSupportFragmentManager());
                // An empty message falls back to a fixed default text.
                new SnackbarBuilder(spliceView, TextUtils.isEmpty(errMsg) ? "发生异常了，暂时无法生成图片～" : errMsg, 0).show();
                break;
            }
        }
    }

    public PosterRunnable(Context context, Object first, Object second, int mode) {
        this.mode = mode;
        this.context = context;
        firstArg = first;
        secondArg = second;
    }
}
