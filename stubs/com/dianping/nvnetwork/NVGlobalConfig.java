// Stands in for the network SDK's remote switches (served by the maker's config service: none here, so the defaults hold: no tunnel, no QUIC).
package com.dianping.nvnetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NVGlobalConfig {
    public interface TunnelSwitchChangeListener {
        void tunnelSwitchChange(boolean closeTunnel);
    }

    private static final NVGlobalConfig INSTANCE = new NVGlobalConfig();

    public String abTestTag = "";
    public String abTag = "";
    public String configName = "default";
    public boolean childProcessTunnelEnabled;
    public boolean disableTransferAsync;
    public boolean enableZeroRtt;
    public boolean enableZeroRttMonitor;
    public boolean gzipEnabled;
    public boolean lifecycleBackgroundModeEnabled;
    public boolean reportLongLinkOffline;
    public boolean tunnelReadyReportEnable;
    public boolean updateProbeIpEnable;
    public boolean quicEnabledInOtherProcess;
    public boolean childProcessQuicEnabled;
    public boolean quicPreconnect;
    public boolean quicEnableWithTcpRtt;
    public boolean quicEnableBadNet;
    public boolean quicLogEnabled;
    public boolean tunnelEnabled;
    public boolean tunnelForceClosed;
    public int maxQueueWaitTime = 10000;
    public int queueMaxIdleRounds = 3;
    public int queueScheduleInterval = 100;
    public int netMonitorSizeLimit = 1024;
    public int shortLinkRttSizeLimit = 1024;
    public int speedUnit = 1024;
    /** QUIC engine settings handed to the engine when a QUIC tunnel is made (defaults: zero/off). */
    public String quicAbtestIndex = "";
    public int quicAckThresh;
    public int quicActiveConnectionIdLimit;
    public int quicCcAlgo;
    public boolean quicClientV2Enable;
    public int quicConnectRetryCount;
    public int quicConnectRetryInterval;
    public boolean quicCwndInitOpen;
    public boolean quicDisableActiveMigration;
    public boolean quicDisableClearCid;
    public boolean quicEnable0Rtt;
    public boolean quicEnableFreeEcc;
    public boolean quicEnableJniOpt;
    public boolean quicEnableLogSendErrno;
    public boolean quicEnableReportConnectErrno;
    public boolean quicEnableReportConnectTrace;
    public boolean quicEnableWriteLog;
    public boolean quicImplV2Enable;
    public int quicInitCwnd;
    public int quicInitialMaxData;
    public int quicInitialMaxStreamDataBidiLocal;
    public int quicInitialMaxStreamsBidi;
    public int quicInitialRtt;
    public int quicKeepAliveInterval;
    public int quicLoopNum;
    public int quicMaxAckDelay;
    public int quicMaxIdleTimeout;
    public int quicMaxRetransmitDuration;
    public int quicMaxUdpPayloadSize;
    public int quicMaxWritePktCnt;
    public int quicPskInterval;
    public int quicPtoRatio;
    public boolean quicServerAbtest;
    public int quicSocketRetryCount;
    public int quicSocketRetryErrno;
    public int quicSwitch2002;
    public int quicSwitch2003;
    public int quicSwitch2005;
    public int quicSwitch2006;
    public int quicSwitch2007;
    public int quicSwitch2008;
    public int quicSwitch2009;
    public int quicSwitch2120;
    public int quicSwitch2300;
    public boolean quicSwitchSocketCb;
    public int quicThreadCount;
    public boolean quicUseAdaptiveReorderThreshold;
    public boolean quicUseAppLimit;
    public boolean quicUseDynamicSwitchCcAlgo;
    public boolean quicUseMinRttExpire;
    public int quicMinSdkVersion = Integer.MAX_VALUE;
    public int quicMaxBodySize;
    public int tunnelMaxBodySize = 64 * 1024;
    public int bigBodyMaxSize = 1024 * 1024;
    public HashSet<String> quicBlackList = new HashSet<>();
    public HashSet<String> quicBlackPrefixes = new HashSet<>();
    public HashSet<String> quicHostPaths = new HashSet<>();
    public HashSet<String> quicPrefixes = new HashSet<>();
    public HashSet<String> monitorRules = new HashSet<>();
    public HashSet<String> refusedHostPaths = new HashSet<>();
    public HashSet<String> onlyTcpHostPaths = new HashSet<>();
    public HashSet<String> failoverHostPaths = new HashSet<>();
    public HashSet<String> noFailoverHostPaths = new HashSet<>();
    public HashSet<String> childProcessHosts = new HashSet<>();
    public HashSet<String> childProcessTunnelHostPaths = new HashSet<>();
    public HashSet<String> defaultHttpHostPaths = new HashSet<>();
    public HashSet<String> forceFailoverHostPaths = new HashSet<>();
    public HashSet<String> bigBodyWhiteList = new HashSet<>();
    public ArrayList<String> forceHttpSuffixes = new ArrayList<>();
    public ArrayList<String> httpsHostList = new ArrayList<>();
    public List<String> tunnelWhiteList = new ArrayList<>();

    /** Obfuscated names a caller reads: QUIC body limit, QUIC min SDK, child-process QUIC, black list, black prefixes. */
    public int n0 = quicMaxBodySize;
    public int p1 = quicMinSdkVersion;
    public boolean m2 = quicEnabledInOtherProcess;
    public HashSet<String> s = quicBlackList;
    public HashSet<String> t = quicBlackPrefixes;

    public static NVGlobalConfig getInstance() {
        return INSTANCE;
    }

    public static NVGlobalConfig f() {
        return INSTANCE;
    }

    /** QUIC switch of the main process. */
    public boolean h() {
        return isQuicEnabled();
    }

    public boolean isQuicEnabled() {
        return false;
    }

    /** 0 is plain HTTP only: no tunnel server here. */
    public int getTunnelMode() {
        return 0;
    }
}
