package com.sankuai.meituan.retrofit2.downloader;

class BreakPointFileWorker$1 implements Runnable {
    public final BreakPointFileWorker worker;

    public BreakPointFileWorker$1(BreakPointFileWorker breakPointFileWorker) {
        this.worker = breakPointFileWorker;
    }

    @Override
    public final void run() {
        // Catches every Throwable, so a failed cleanup never escapes run().
        try {
            worker.log("tryRemoveStaleFile...");
            BreakPointFileWorker.cleanStaleFiles(worker);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
