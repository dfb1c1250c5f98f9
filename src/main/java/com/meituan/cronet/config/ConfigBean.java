/*
 * Holds the remote network configuration as Gson maps it from JSON, with each field bound to the
 * key in its SerializedName annotation. Gson runs the implicit no-argument constructor, so each
 * initializer here is the value kept when its key is absent. A key that is present replaces the
 * value outright, lists included. CronetConfig.parseConfig builds one instance per received JSON
 * string and publishes it as the current config, which the CronetConfig predicates read on every
 * call.
 */
package com.meituan.cronet.config;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ConfigBean {

    /**
     * Set by parseConfig to the whole source JSON after mapping. initCronet compares it with the
     * last applied text to skip unchanged updates, and initNativeServices hands it to native code.
     */
    public String rawJson;

    /**
     * Master switch. When false, initCronet stops with initState 4, and every retry predicate and
     * isQuicEnabled in CronetConfig return false.
     */
    @SerializedName("enable")
    public boolean enable;

    @SerializedName("forceHttps")
    public boolean forceHttps;

    @SerializedName("forceHttps4Okhttp")
    public boolean forceHttps4Okhttp;

    @SerializedName("checkSameSchemeRedirect")
    public boolean checkSameSchemeRedirect;

    @SerializedName("quicEnable")
    public boolean quicEnable;

    @SerializedName("httpdnsEnable")
    public boolean httpdnsEnable;

    @SerializedName("tls13Enable")
    public boolean tls13Enable;

    @SerializedName("tls13_domains")
    public List<String> tls13Domains;

    //  触发超时后，立即重试的间隔
    @SerializedName("httpDnsRetryInterval")
    public int httpDnsRetryInterval = 400;

    //  DNS预取过期时间，默认：20
    @SerializedName("dnsPreFetchExpireTime")
    public int dnsPreFetchExpireTime = 20;

    @SerializedName("localDnsTimeout")
    public int localDnsTimeout;

    /**
     * The blank line does not detach the annotation: it still binds quicHints below, which stays
     * an empty list when the key is missing.
     */
    @SerializedName("Quic_Hints")

    public List<String> quicHints = new ArrayList<>();

    /**
     * refreshQuicDomains reads its "fake_alt_svc_header_enable" flag and its "domain_list" object.
     */
    @SerializedName("domain_quic_list")
    public JsonObject quicDomainList;

    /**
     * isQuicDomain looks its argument up among these keys and never reads the values.
     */
    @SerializedName("quic_domains_map")
    public Map<String, String> quicDomainsMap;


    @SerializedName("DNS_Config")
    public JsonObject httpDnsConfigJson;

    @SerializedName("ExperimentalOptions")
    public JsonObject experimentalOptions;

    /**
     * Its "enable" entry decides httpDnsEnabled in initNativeServices. DNS_Config above is a
     * separate key.
     */
    @SerializedName("http_dns_config")
    public JsonObject httpDNSConfig;

    @SerializedName("quic_ab_flag")
    public int abFlag;

    @SerializedName("useParallelConnect")
    public boolean useParallelConnect;

    @SerializedName("useComplexConnect")
    public boolean useComplexConnect;

    @SerializedName("complexConnectTimeout")
    public int complexConnectTimeout;

    @SerializedName("complexConnectTimes")
    public int complexConnectTimes;

    // "complexParallelFirstConnectCount": 1,
    @SerializedName("complexParallelFirstConnectCount")
    public int complexParallelFirstConnectCount = 1;

    @SerializedName("parallelConnectDelayInterval")
    public int parallelConnectDelayInterval;

    @SerializedName("normalConnectInterval")
    public int normalConnectInterval;

    @SerializedName("nqeEnable")
    public boolean nqeEnable;

    @SerializedName("nqeEstimatorPercentile")
    public int nqeEstimatorPercentile;

    @SerializedName("timeoutEnable")
    public boolean timeoutEnable;

    /**
     * Flag bag read by getTempConfigFlag, where a flag is on only when its key holds a primitive
     * that reads as true. initNativeServices also sends this object to native code as a string.
     */
    @SerializedName("temp_config")
    public JsonObject tempConfigJson;

    /**
     * When non-null, initNativeServices passes it to CronetNativeDNS.preResolveHosts.
     */
    @SerializedName("prednsquery_config")
    public JsonObject preDNSQueryConfig;

    /**
     * In a non-main process, initCronet proceeds only if the current process name is in this list.
     * The default is a fixed-size list, which a JSON value replaces.
     */
    @SerializedName("process_name_list")
    public List<String> processNameList = Arrays.asList("com.sankuai.meituan:mscMiniApp0",
            "com.sankuai.meituan:miniApp0", "com.sankuai.meituan:miniApp1", "com.sankuai.meituan:miniApp2",
            "com.sankuai.meituan:miniApp3");

    @SerializedName("picReadWriteTimeout")
    public int picReadWriteTimeout;

    @SerializedName("totalPicTimeout")
    public int totalPicTimeout = 30 * 1000;

    //  接口连接超时时间
    @SerializedName("connectTimeout")
    public int connectTimeout;

    @SerializedName("totalApiTimeout")
    public int totalApiTimeout = 60 * 1000;

    //  是否开启重试
    @SerializedName("enableRetry")
    public boolean enableRetry;

    //  禁止重试的状态码
    @SerializedName("forbidRetryCodeList")
    public List<Integer> forbidRetryCodeList = new ArrayList<>();

    //  重试的超时时间，超时毫秒数之内才进行重试。
    @SerializedName("retryLimitMilliseconds")
    public long retryLimitMilliseconds = 5 * 1000;

    // 一键降级重试的开关
    @SerializedName("enableFallbackRetry")
    public boolean enableFallbackRetry;

    //  fallback重试的状态玛
    @SerializedName("fallbackRetryCodeList")
    public List<Integer> fallbackRetryCodeList = new ArrayList<>();

    // 主备重试的开关
    @SerializedName("enableChangeHostRetry")
    public boolean enableChangeHostRetry;

    //   主备重试的域名列表
    @SerializedName("changeHostDomainList")
    public List<String> changeHostDomainList = new ArrayList<>();

    /**
     * shouldChangeHostRetry requires the result code to be in this list and the host to be in
     * changeHostDomainList.
     */
    @SerializedName("changeHostRetryCodeList")
    public List<Integer> changeHostRetryCodeList = new ArrayList<>();

    //    延迟重试的开关
    @SerializedName("enableDelayRetry")
    public boolean enableDelayRetry;

    //   需要延迟之后再进行重试的错误码列表设置。
    @SerializedName("delayRetryCodeTimeMap")
    public JsonObject delayRetryCodeTimeMap;

    //  默认：50
    @SerializedName("maxForegroundFailedTimes")
    public int maxForegroundFailedTimes = 50;

    //  默认：5次
    @SerializedName("maxBackgroundFailedTimes")
    public int maxBackgroundFailedTimes = 5;

    @SerializedName("apiWhiteList")
    public List<String> apiWhiteList = new ArrayList<>(4);

    @SerializedName("apiBlackList")
    public List<String> apiBlackList = new ArrayList<>(4);

    @SerializedName("apiForceHttpsWhiteList")
    public List<String> apiForceHttpsWhiteList = new ArrayList<>();

    // quic重试的状态码
    @SerializedName("quicFallbackCodeList")
    public List<Integer> quicFallbackCodeList = Arrays.asList(-356);

    // 能用so
    @SerializedName("use_dyn_so_new")
    public boolean useDynSo = false;

    // 流式响应开关
    @SerializedName("enable_streaming_response")
    public boolean enableStreamingResponse = false;

}
