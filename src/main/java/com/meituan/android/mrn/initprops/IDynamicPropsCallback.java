package com.meituan.android.mrn.initprops;

import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;

import java.util.List;
import java.util.Map;

/**
 * 监听启动参数解析和MSI调用完成通知
 */
public interface IDynamicPropsCallback {
    /**
     * @param status    参数解析是否有异常。0：成功；1：失败
     * @param errorCode 错误码
     * @param props     解析得到的启动参数
     * @param stepInfos MSI调用数据
     */
    void onResult(int status, int errorCode, Map<String, Object> props, List<MRNMsiApiStepInfo> stepInfos);
}
