/*
 * Defines the error codes for list operations (launch, sub-bundle loading, pre-rendering and item
 * events) and a static table that maps each code's ordinal to a Chinese message. A caller gets a
 * message by passing code.ordinal() to errorMessages.get.
 */
package com.sankuai.waimai.machpro.list;

import java.util.HashMap;

public class MPListErrorInfo {

    /**
     * Messages are keyed by ordinal, so inserting or reordering constants shifts the key of every
     * later code and breaks its lookup.
     */
    public enum MPListOptErrorCode {
        UNKNOWN,

        Launch_Failure_ReLaunch,
        Launch_Failure_InLaunching,
        Launch_Failure_Worker,

        LoadSubBundle_Failure_MainBundleLoad,
        LoadSubBundle_Failure_SubBundleLoad,
        LoadSubBundle_Failure_MainWorkerLoad,
        LoadSubBundle_Failure_SubWorkerLoad,

        PreRender_Failure_Callback,

        ItemEvent_Failure_NoRegister,
        ItemEvent_Failure_Callback
    }

    // 错误码（MPListOptErrorCode 的序号）到错误信息的映射
    public static HashMap<Integer, String> errorMessages = new HashMap<>();

    static {
        // Not every code has an entry: UNKNOWN, LoadSubBundle_Failure_MainWorkerLoad and
        // LoadSubBundle_Failure_SubWorkerLoad are never put, so HashMap.get returns null for them.
        errorMessages.put(MPListOptErrorCode.Launch_Failure_ReLaunch.ordinal(), "已启动，请勿重复启动");
        errorMessages.put(MPListOptErrorCode.Launch_Failure_InLaunching.ordinal(), "正在启动中，请勿重复启动");
        errorMessages.put(MPListOptErrorCode.Launch_Failure_Worker.ordinal(), "创建 Worker 失败");

        errorMessages.put(MPListOptErrorCode.LoadSubBundle_Failure_MainBundleLoad.ordinal(), "加载框架 Bundle 失败");
        errorMessages.put(MPListOptErrorCode.LoadSubBundle_Failure_SubBundleLoad.ordinal(), "加载业务 Bundle 失败");

        errorMessages.put(MPListOptErrorCode.PreRender_Failure_Callback.ordinal(), "预渲染回调失败");

        errorMessages.put(MPListOptErrorCode.ItemEvent_Failure_NoRegister.ordinal(), "item事件未注册");
        errorMessages.put(MPListOptErrorCode.ItemEvent_Failure_Callback.ordinal(), "item事件回调失败");

    }
}
