package com.meituan.android.mrn.monitor.network;

import com.facebook.react.bridge.WritableMap;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** network report business interface. */
public interface NetWorkReportInterface {

    /**
     * 添加业务数据 `mrn_extra`
     *
     * @param interceptors interceptors
     */
    void addNetWorkDataInterceptor(List<Interceptor> interceptors);

    /**
     * 添加唯一标识到请求头
     *
     * @param requestOptions requestOptions
     * @param mrnRequestUniqueID mrn_request_unique_id
     */
    void addUniqueIDToHeader(JSONObject requestOptions, String mrnRequestUniqueID);

    /**
     * 添加唯一标识到请求参数
     *
     * @param param param
     * @param mrnRequestUniqueID mrn_request_unique_id
     */
    void addUniqueIDToWritableMap(WritableMap param, String mrnRequestUniqueID);

    /**
     * 销毁
     *
     * @param mrnRequestUniqueID mrn_request_unique_id
     */
    void destroyReporter(String mrnRequestUniqueID);

    /**
     * 获取网络库数据
     *
     * @param mrnRequestUniqueID mrn_request_unique_id
     * @return 网络层信息
     */
    Map<String, Object> getNetWorkInfo(String mrnRequestUniqueID);

    /**
     * 获取预拉取网络层信息 map
     *
     * @return 预拉取网络层信息
     */
    Map<String, Object> getMrnPrefetchNetWorkInfo();

    /**
     * 网络上报
     *
     * @param mrnRequestUniqueID mrn_request_unique_id
     * @param currentTimeStamp 当前时间
     */
    void netWorkEndReport(String mrnRequestUniqueID, String currentTimeStamp);

    /**
     * 事件上报
     *
     * @param metric 指标名
     * @param value 指标值
     * @param mrnRequestUniqueID mrn_request_unique_id
     */
    void onEvent(String metric, Object value, String mrnRequestUniqueID);

    /**
     * 事件结束
     *
     * @param metric 指标名
     * @param value 结束时间
     * @param mrnRequestUniqueID mrn_request_unique_id
     */
    void onEndEvent(String metric, long value, String mrnRequestUniqueID);

    /**
     * mapi 直接返回结果
     *
     * @param requestOptions 请求参数
     * @param mrnRequestUniqueID mrn_request_unique_id
     * @return mrn_request_unique_id
     */
    String onMapiWithoutInterRequest(JSONObject requestOptions, String mrnRequestUniqueID);

    /**
     * 生成 mrn_request_uinque_id 并创建监控对象
     *
     * @param requestParams 请求参数
     * @param isMapi isMapi
     * @param startTime 起始时间
     * @return mrn_requset_unique_id
     */
    String onRequestStart(JSONObject requestParams, boolean isMapi, long startTime);

    /**
     * 开始事件
     *
     * @param metric 指标名称
     * @param value 起始时间
     * @param mrnRequestUniqueID mrn_requset_unique_id
     */
    void onStartEvent(String metric, long value, String mrnRequestUniqueID);

    /**
     * 处理直接返回结果事件
     *
     * @param requestParams 请求参数
     * @param url 请求URL
     * @param isPrefetch 是否预拉取
     * @param startTime 起始时间
     * @param colorTags 用户自定义tag
     * @param mrnRequestUniqueID mrn_request_id
     * @return mrn_requset_id
     */
    String onWithoutInterRequest(
            JSONObject requestParams,
            String url,
            boolean isPrefetch,
            long startTime,
            String colorTags,
            String mrnRequestUniqueID);

    /**
     * 将 mrn_request_id 添加到请求头
     *
     * @param requestParams 请求参数
     * @param mrnRequestUniqueID mrn_request_uinque_id
     */
    void putUniqueId(JSONObject requestParams, String mrnRequestUniqueID);

    /**
     * 处理成功回包事件
     *
     * @param headers 请求头
     * @param mrnRequestUniqueID mrn_requset_unique_id
     * @param currentTimeStamp 当前时间
     */
    void reportHandleResult(JSONObject headers, String mrnRequestUniqueID, long currentTimeStamp);

    /**
     * 获取 id
     *
     * @param headers 请求头
     */
    String getUniqueId(JSONObject headers);

    /**
     * 设置bundle信息
     *
     * @param bundleName bundleName
     * @param bundleVersion bundleVersion
     * @param mrnRequestUniqueId mrn_requset_unique_id
     */
    void setBundleInfo(String bundleName, String bundleVersion, String mrnRequestUniqueId);
}
