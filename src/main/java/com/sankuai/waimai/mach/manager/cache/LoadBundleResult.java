package com.sankuai.waimai.mach.manager.cache;

/**
 * Bundle 的加载结果，包含状态码和错误码
 * */
public class LoadBundleResult {
    //加载到的Bundle
    public MachBundle bundle;
    /**
     * 状态码
     * */
    public int statusCode;

    /**
     * 错误码
     * */
    public int errorCode;
}
