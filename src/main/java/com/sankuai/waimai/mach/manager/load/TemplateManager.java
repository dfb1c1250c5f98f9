package com.sankuai.waimai.mach.manager.load;

import androidx.annotation.MainThread;

import com.sankuai.waimai.mach.manager.cache.MachBundle;

/**
 * Only declares the load callback. Both of its methods are marked to run on the main thread.
 */
public class TemplateManager {


    /**
     * Mach Bundle 加载接口
     */
    public interface LoadListener {

        /**
         * 加载成功
         *
         * @param machBundle 包实例
         */
        @MainThread
        void onSuccess(MachBundle machBundle);

        /**
         * 加载失败
         *
         * @param exception 错误信息
         */
        @MainThread
        void onFailure(LoadException exception);
    }

}
