/*
 * Provides a random key that is stored in CIP storage and cached in a static field. getOrCreateKey
 * holds an exclusive lock on a file in the arbiter storage area while it reads the stored key, or
 * generates and stores a UUID. Processes sharing that storage therefore settle on one value.
 * ArbiterLoadingActivity compares the key with an intent's intentKey extra.
 */
package com.sankuai.meituan.router;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Random;
import java.util.UUID;

public class IntentKeyUtils {

    /**
     * Empty until the first getOrCreateKey call. It is volatile so reads outside that synchronized
     * method see the latest value.
     */
    public static volatile String cachedKey;

    public static String generateRandomKey() {
        String uuid;
        UUID uuidEntity = UUID.randomUUID();
        if (uuidEntity != null) {
            uuid = uuidEntity.toString();
        } else {
            uuid = new Random().nextDouble() + "-" + new Random().nextDouble();
        }
        return uuid;
    }

    public static synchronized String getOrCreateKey(Context context) {
        // Once a key is cached, the lock file and storage are not touched again.
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }
        File file = CIPStorageCenter.requestFilePath(context, "arbiter", "arbiter.lock");
        FileChannel channel = null;
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            channel = new FileOutputStream(file).getChannel();
        } catch (Throwable t) {
            t.printStackTrace(); // ignore
        }

        FileLock lock = null;
        if (channel != null) {
            try {
                // If the lock file cannot be opened or locked, the read-or-create below still
                // runs, but without cross-process exclusion.
                lock = channel.lock();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            final CIPStorageCenter storage = CIPStorageCenter.instance(context, "arbiter", 2);
            cachedKey = storage.getString("key", null);
            if (TextUtils.isEmpty(cachedKey)) {
                cachedKey = generateRandomKey();
                storage.setString("key", cachedKey);
            }
        } catch (Throwable t) {
            t.printStackTrace(); // ignore
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // The lock is released before the channel is closed. A storage failure leaves
            // cachedKey unset, so this method can return null or empty.
            IOUtils.closeQuietly(channel);
        }
        return cachedKey;
    }

}
