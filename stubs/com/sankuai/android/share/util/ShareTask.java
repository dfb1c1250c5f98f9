// Stand-in for the share SDK's init task contract.
package com.sankuai.android.share.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareTask {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface ShareTaskInitCompleteListener {
        void onComplete();
    }
}
