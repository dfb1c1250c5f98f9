// Stands in for Pike's core switches (pushed by the maker's config service: none here, so the defaults hold).
package com.dianping.sdk.pike;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PikeCoreConfig {
    public enum EnvType { ENV, Beta, Stage }

    public enum TunnelSelectType { DEFAULT, INDEPENDENT }

    /** Which tunnel a business id uses. */
    public static class TunnelSelectConfigModel {
        public TunnelSelectType selectType = TunnelSelectType.DEFAULT;
        public String tunnelName;

        public String getTunnelKey() {
            return selectType + ":" + tunnelName;
        }
    }

    public static volatile boolean debug;
    public static volatile int pikeConnectionOption;
    public static volatile Context appContext;
    public static volatile EnvType envType = EnvType.ENV;
    public static final Map<String, TunnelSelectConfigModel> tunnelSelectConfigs = new HashMap<>();
    public static final Set<String> aliasReplaceBizIds = new HashSet<>();
    public static volatile boolean clearSyncAckOnLogin;
    public static volatile int compressType;
    public static volatile boolean enableAliasSet;
    public static volatile boolean enableIpv6;
    public static volatile boolean enableRrpcConsumeAck;
    public static volatile boolean liveTunnelEnabled;
    public static volatile boolean monitorEnabled;
    public static volatile boolean monitorFlag;
    public static volatile boolean monitorReportConfig;
    public static volatile boolean syncMonitorOption;
    public static volatile boolean rrpcAckEnabled;
    public static volatile boolean rrpcTimeoutDisabled;
    public static volatile boolean saveRrpcOffset;
    public static volatile boolean sendAckImmediately;
    public static volatile boolean customHeaderEnabled;
    public static volatile boolean syncNewEnabled;
    public static volatile boolean labDnsEnabled;
    public static volatile boolean labTunnelEnable;
    public static volatile String httpDnsUrl = "";
    public static volatile String labHttpDnsUrl = "";
    public static volatile int httpDnsTimeoutSeconds = 5;
    public static volatile int lbFetchIntervalSeconds = 300;
    public static volatile int maxLoginRetryTimes = 3;
    public static volatile int maxReconnectCountInBg;
    public static volatile int rrpcUserAckTimeout = 10;
    public static volatile int rrpcUserAckRetryCount = 3;
    public static volatile long sendExpireTime = 30000L;
    public static volatile int sendRetryInterval = 5000;
    public static volatile int sendRetryTimes = 3;
    public static volatile int sendTimeout = 10000;
    public static volatile long sessionTimeoutMillis = 10000L;

    public static boolean isCustomHeaderEnabled() {
        return customHeaderEnabled;
    }

    public static boolean isSyncNewEnabled() {
        return syncNewEnabled;
    }

    public static boolean isLabDnsEnabled() {
        return labDnsEnabled;
    }

    public static boolean isLabTunnelEnable() {
        return labTunnelEnable;
    }
}
