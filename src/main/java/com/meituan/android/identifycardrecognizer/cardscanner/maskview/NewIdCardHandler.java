/*
 * Holds the shared state of one ID-card scan: the result callback, the mask presenter, the local
 * algorithms (CERT, then REMARK), the card type and a timeout flag. startTimeout records the type,
 * clears the flag and schedules a main-looper runnable that sets it after the configured delay.
 * LocalInspectCallback reads these fields for every inspected frame.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.presenter.IScanMaskPresenter;

import java.util.ArrayList;

public class NewIdCardHandler {
    public final IAlgorithmCallback algorithmCallback;
    public final ArrayList<LocalAlgorithm> algorithms;
    public final IScanMaskPresenter maskPresenter;
    public int cardType;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            timeoutExpired = true;
        }
    };
    /**
     * volatile, so that a read on any thread sees the write made by the runnable on the main
     * thread.
     */
    public volatile boolean timeoutExpired;

    public NewIdCardHandler(IAlgorithmCallback algorithmCallback, IScanMaskPresenter maskPresenter) {
        this.algorithmCallback = algorithmCallback;
        this.maskPresenter = maskPresenter;
        algorithms = new ArrayList<>();
        algorithms.add(LocalAlgorithm.CERT);
        algorithms.add(LocalAlgorithm.REMARK);
    }

    public final void startTimeout(int type) {
        this.cardType = type;
        timeoutExpired = false;
        // Any pending runnable is removed first, so a restart resets the timer. Example: with a
        // 10000 ms timeout and a restart at 4 s, the earlier post would otherwise set the flag at
        // 10 s instead of 14 s.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, CardScannerManager.getInstance().config.timeoutMillis);
    }
}
