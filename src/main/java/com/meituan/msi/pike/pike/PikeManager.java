package com.meituan.msi.pike.pike;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.PikeClient;

import java.util.HashMap;
import java.util.HashSet;

public class PikeManager {
    /**
     * Volatile so a thread that skips the lock never sees a partly constructed instance.
     */
    public static volatile PikeManager instance;
    public final HashMap pikePackages = new HashMap<>();
    public final HashMap pikeReceivers = new HashMap<>();

    /**
     * Double-checked locking creates at most one instance, and takes the lock only while it is
     * still null.
     */
    public static PikeManager getInstance() {
        if (instance == null) {
            synchronized (PikeManager.class) {
                if (instance == null) {
                    instance = new PikeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Pairs one client with every bizId that shares it. A bizId added twice is kept once.
     */
    public static class PikePackage {

        public HashSet<String> bizIds = new HashSet<>();

        public PikeClient client;

        public PikePackage(@NonNull PikeClient client, @NonNull String bizId) {
            this.client = client;
            bizIds.add(bizId);
        }

    }
}
