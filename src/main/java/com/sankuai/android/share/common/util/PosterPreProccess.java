/*
 * Prepares the assets a share poster needs before it is drawn: a shortened QR jump URL, the main
 * poster bitmap and a rounded logo bitmap, each stored back into the share bean's PosterConfig.
 * prepareAsync hands a PosterRunnable to the cached pool. That runnable starts the three request
 * tasks, waits on a shared CountDownLatch of three, then posts the caller's callback to the main
 * thread. Each task counts the latch down once when it skips, succeeds or fails, so the wait ends
 * early when all three finish. The image tasks run on the main thread through uiExecutor; the
 * blocking short-URL request runs on the pool.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.keymodule.ServiceShareUtils;
import com.sankuai.android.share.keymodule.shortURL.request.ShareShortUrlBean;
import com.sankuai.android.share.keymodule.shortURL.request.ShareShortUrlRetrofit;
import com.sankuai.android.share.util.LoganUtil;
import com.sankuai.android.share.util.RoundedCornersTransformation;
import com.sankuai.android.share.util.Utils;
import com.sankuai.meituan.retrofit2.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class PosterPreProccess {

    /**
     * Pool that runs the PosterRunnable started by prepareAsync and the blocking
     * RequestShortUrlTask.
     */
    public static final ExecutorService cachedExecutor = Jarvis.newCachedThreadPool("share-poster");

    public static final UIThreadExecutor uiExecutor = new UIThreadExecutor();

    /**
     * Keeps image targets reachable until their load ends, since Picasso holds them weakly.
     */
    private static final Set<Target> TARGETS = Collections.synchronizedSet(new HashSet<Target>());

    /**
     * Executor that posts every task to the main looper's handler, so tasks run later on the UI
     * thread in the order they were posted.
     */
    public static final class UIThreadExecutor implements Executor {

        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable task) {
            handler.post(task);
        }
    }

    /**
     * Loads the logo only when the QR is enabled and a logo URL is set. The result, or null on
     * failure, goes into setLogoBitmap before the latch is counted down.
     */
    public static class RequestLogoTask implements Runnable {

        public final Context context;
        public final ShareBaseBean bean;
        public final CountDownLatch latch;

        public RequestLogoTask(Context context, ShareBaseBean bean,
                        CountDownLatch latch) {
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public final void run() {
            final long startTime = System.currentTimeMillis();
            if (bean == null || bean.posterConfig == null || !bean.posterQrEnabled ||
                    TextUtils.isEmpty(bean.posterConfig.getLogoImageUrl())) {
                latch.countDown();
                return;
            }
            final PosterConfig logoConfig = bean.posterConfig;
            RequestCreator creator = Picasso.with(context)
                    .load(logoConfig.getLogoImageUrl());
            // Rounds the logo's corners with a 10 dp radius inside the Picasso request, so the
            // stored bitmap is already rounded.
            creator.data.transform(new RoundedCornersTransformation(context, ImageUtil.dpToPx(context, 10.0F)));
            Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            TARGETS.remove(this);
                            // The bitmap is stored before countDown, so the waiting PosterRunnable
                            // sees it once the latch opens.
                            logoConfig.setLogoBitmap(bitmap);
                            latch.countDown();
                            LoganUtil.log("RequestLogo success 执行耗时：" + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            TARGETS.remove(this);
                            logoConfig.setLogoBitmap(null);
                            latch.countDown();
                            LoganUtil.log("RequestLogo fail 执行耗时：" + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
            // Added before into() so that a load answered from the memory cache during into()
            // itself still finds and removes its target.
            TARGETS.add(target);
            creator.into(target);
        }
    }

    /**
     * Loads the main poster image whenever a poster image URL is set, without checking the QR
     * switch. Success stores the bitmap, failure stores null, and either path counts the latch
     * down once.
     */
    public static class RequestPosterImageTask implements Runnable {

        public final Context context;
        public final ShareBaseBean bean;
        public final CountDownLatch latch;

        public RequestPosterImageTask(Context context, ShareBaseBean bean,
                               CountDownLatch latch) {
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public final void run() {
            final long startTime = System.currentTimeMillis();
            if (bean == null || bean.posterConfig == null
                    || TextUtils.isEmpty(bean.posterConfig.getPosterImageUrl())) {
                latch.countDown();
                return;
            }
            final PosterConfig posterConfig = bean.posterConfig;
            Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            TARGETS.remove(this);
                            posterConfig.setPosterBitmap(bitmap);
                            latch.countDown();
                            LoganUtil.log("RequestPoster success 执行耗时：" + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            TARGETS.remove(this);
                            posterConfig.setPosterBitmap(null);
                            latch.countDown();
                            LoganUtil.log("RequestPoster fail 执行耗时：" + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
            TARGETS.add(target);
            Picasso.with(context)
                    .load(posterConfig.getPosterImageUrl())
                    .into(target);
        }
    }

    /**
     * Replaces the QR jump URL with a shortened one. It runs only when the QR is enabled and a
     * jump URL exists; any thrown error keeps the current URL.
     */
    public static class RequestShortUrlTask implements Runnable {

        public final Context context;
        public final ShareBaseBean bean;
        public final CountDownLatch latch;

        public RequestShortUrlTask(Context context, ShareBaseBean bean,
                            CountDownLatch latch) {
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public final void run() {
            final long startTime = System.currentTimeMillis();
            if (bean == null || bean.posterConfig == null || !bean.posterQrEnabled ||
                    TextUtils.isEmpty(bean.posterConfig.getQrCodeJumpUrl())) {
                latch.countDown();
                return;
            }
            try {
                PosterConfig qrConfig = bean.posterConfig;
                // 开关打开时先尝试替换二维码跳转链接
                if (HornUtil.isServiceShareUrlEnabled()) {
                    if (bean != null && !TextUtils.isEmpty(qrConfig.getQrCodeJumpUrl())) {
                        String qrCodeJumpUrl = qrConfig.getQrCodeJumpUrl();
                        String serviceUrl = ServiceShareUtils.getServiceShareUrl(context, bean,
                                IShareBase.ShareType.POSTER, qrCodeJumpUrl);
                        if (!TextUtils.isEmpty(serviceUrl)) {
                            qrConfig.setQrCodeJumpUrl(serviceUrl);
                        }
                    }
                    Utils.handleShareUrl(qrConfig.getQrCodeJumpUrl());
                }
                // execute() blocks this thread until the response arrives. PosterRunnable runs
                // this task on cachedExecutor, which keeps the wait off the main thread.
                Response<ShareShortUrlBean> response = ShareShortUrlRetrofit.getInstance(context.getApplicationContext())
                        .requestShortUrl(qrConfig.getQrCodeJumpUrl()).execute();
                // Only a non-empty shortUrl from a non-null body overwrites the jump URL; anything
                // else leaves the earlier value.
                if (response != null && response.body() != null) {
                    String shortUrl = response.body().shortUrl;
                    if (!TextUtils.isEmpty(shortUrl)) {
                        qrConfig.setQrCodeJumpUrl(shortUrl);
                    }
                }
            } catch (Throwable e) {
                // 失败时保留原链接
            } finally {
                // finally counts down on every path past the guard, including thrown errors, so
                // the latch always receives this task's count.
                latch.countDown();
                LoganUtil.log("RequestShort 执行耗时：" + (System.currentTimeMillis() - startTime));
            }
        }
    }

    /**
     * Notified when preparation ends. PosterRunnable posts it to the main thread whether the loads
     * finished, timed out or threw.
     */
    public interface PosterLoadCallback {
        void complete();
    }

    /**
     * Returns at once. Mode 1 selects PosterRunnable's default branch, which runs the preparation
     * and later calls callback.complete() on the main thread.
     */
    public static void prepareAsync(Context context, ShareBaseBean shareBean,
                                    @NonNull PosterLoadCallback callback) {
        cachedExecutor.execute(new PosterRunnable(context, shareBean, callback, 1));
    }
}
