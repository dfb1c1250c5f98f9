package com.sankuai.statictunnel.download;

import java.util.Objects;

class DownloadManager$3 implements Runnable {
    public DownloadManager manager;

    @Override
    public final void run() {
        // manager must be assigned before run. A null manager fails at once with
        // NullPointerException.
        Objects.requireNonNull(this.manager);
        throw null;
    }
}
