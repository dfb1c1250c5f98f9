/*
 * Collects one Boolean Observable per requested animation, and build() combines them into one
 * Observable that emits true only if every entry emitted true. A config whose local file already
 * exists adds true without downloading, and a missing config or url adds false. Otherwise an
 * Observable backed by LoadUrlOnSubscribe downloads the url when it is subscribed. VapLoadTask
 * stores a downloaded file's path back into its config.
 */
package com.sankuai.waimai.irmo.utils;

import android.text.TextUtils;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.mach.vap.VapAnimConfig;
import com.sankuai.waimai.irmo.mach.vap.VapAnimLoadManager;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;

public class VapLoadTaskBuilder {
    public final ArrayList<Observable<Boolean>> tasks = new ArrayList<>();

    public final VapLoadTaskBuilder loadVapAnim(VapAnimConfig vapAnimConfig,
                                                final VapAnimLoadManager.IFileDownloadListener listener) {
        if (vapAnimConfig == null) {
            IrmoLog.log("VapLoadTaskBuilder loadVapAnim VapLoadTaskBuilder × config is null");
            tasks.add(Observable.just(false));
            return this;
        } else if (!TextUtils.isEmpty(vapAnimConfig.localPath)
                && new File(vapAnimConfig.localPath).exists()) {
            SerialExecutor executor = L.executor;
            tasks.add(Observable.just(true));
            return this;
        } else if (!TextUtils.isEmpty(vapAnimConfig.url)) {
            return loadUrl(vapAnimConfig.url, listener);
        } else {
            IrmoLog.log("VapLoadTaskBuilder loadVapAnim VapLoadTaskBuilder × url is empty");
            SerialExecutor executor = L.executor;
            tasks.add(Observable.just(false));
            return this;
        }
    }

    private VapLoadTaskBuilder loadUrl(String url, final VapAnimLoadManager.IFileDownloadListener lister) {
        // Observable.create defers the work, so no download starts until this Observable is
        // subscribed through build().
        Observable<Boolean> downloadObservable = Observable.create(new LoadUrlOnSubscribe(url, lister));
        tasks.add(downloadObservable);
        return this;
    }

    public final VapLoadTaskBuilder loadUrl(String url) {
        return loadUrl(url, null);
    }

    public final Observable<Boolean> build() {
        // zip waits for one value from each task and passes all of them to AllTrueFunc, so a
        // single false, such as a failed download, makes the combined result false.
        return Observable.zip(tasks, new AllTrueFunc());
    }

    public static class VapLoadTask implements VapAnimLoadManager.IFileDownloadListener {
        public final VapAnimConfig config;

        public VapLoadTask(VapAnimConfig config) {
            this.config = config;
        }

        @Override
        public final void onDownloadSuccess(File file) {
            // Recording the path lets a later loadVapAnim call with this same config take the
            // local-file branch.
            config.localPath = file.getAbsolutePath();
        }

        @Override
        public final void onDownloadFailed() {
        }
    }
}
