/*
 * When run, fetches the ConfigManager instance with a null context and discards the result.
 */
package com.sankuai.meituan.tte;

final class ConfigPreloadTask implements Runnable {

    @Override
    public final void run() {
        ConfigManager.getInstance(null);
    }
}
