// Stand-in for yoda's verification upload task (face images): the verification server is a stand-in, so each upload fails.
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.retrofit.Error;

import java.io.File;
import java.util.HashMap;

public class UploadFileTask implements Runnable {
    private final String requestCode;
    private final IRequestListener listener;

    public UploadFileTask(NetworkHelperImpl helper, String mode, int retries, String requestCode, String listIndex,
            String session, File file, boolean needConvert, HashMap header, IRequestListener listener) {
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onError(requestCode, new Error(YodaResultRequestTask.CODE_UNVERIFIED, "verification unavailable"));
        }
    }
}
