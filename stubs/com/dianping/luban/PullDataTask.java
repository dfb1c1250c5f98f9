// Stand-in for the Luban config SDK's pull loop (the config server is the maker's: modules are queued, never fetched).
package com.dianping.luban;

import com.dianping.luban.utils.LubanCountDownTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PullDataTask implements Runnable {
    public interface IResult {
        void processResult(byte[] result, byte[] key);
    }

    public final IResult result;
    public volatile boolean forceUpdate;
    public final ReentrantLock lock = new ReentrantLock();
    public final Map<String, LubanModuleInfo> pullingModules = new ConcurrentHashMap<>();
    public final Map<String, LubanModuleInfo> delayModules = new ConcurrentHashMap<>();
    public final List<LubanModuleInfo> pendingModules = new CopyOnWriteArrayList<>();
    /** Moves the delayed modules to the pending queue when it fires. */
    public final LubanCountDownTimer<LubanModuleInfo> delayTimer = new LubanCountDownTimer<LubanModuleInfo>(false, Integer.MAX_VALUE) {
        @Override
        public void onTick() {
        }

        @Override
        public void processItems(List<LubanModuleInfo> items) {
            lock.lock();
            pendingModules.addAll(delayModules.values());
            delayModules.clear();
            lock.unlock();
        }
    };

    public PullDataTask(IResult result) {
        this.result = result;
    }

    public void enqueueModules(List<LubanModuleInfo> modules) {
        pendingModules.addAll(new ArrayList<>(modules));
    }

    public void requestPull(boolean force) {
        forceUpdate |= force;
    }

    public synchronized void wakeUp() {
        notifyAll();
    }

    /** No config server is called, so the loop has nothing to send and ends. */
    @Override
    public void run() {
    }
}
