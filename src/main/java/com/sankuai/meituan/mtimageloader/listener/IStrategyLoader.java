/*
 * Contract of the engine that performs loads: ConfigBuilder.load passes each built SingleConfig to
 * request. It also offers cache clearing, pause and resume, and memory trimming.
 */
package com.sankuai.meituan.mtimageloader.listener;

import android.view.View;

import com.sankuai.meituan.mtimageloader.config.SingleConfig;

public interface IStrategyLoader {
    void clearAllMemoryCaches();

    void clearDiskCache();

    void clearMemory();

    void clearMemory(View view);

    void clearMemoryCache(View view);

    void pause();

    void request(SingleConfig singleConfig);

    void resume();

    void trimMemory(int level);
}
