/*
 * Routes each Request to one of three lazily built SharkTunnelService instances: a QUIC service, a
 * VIP service for priority-4 requests, and a TCP service for everything else. Each service is
 * created at most once per field, under a double-checked lock on the class object, and the
 * volatile fields let other threads see the finished instance. Before either QUIC build,
 * initQuicConfig copies the QUIC values from NVGlobalConfig into a new MQuicConfig and into the
 * static MQuicConfig and MQuicManager settings.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVGlobalConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.RxHttpService;
import com.dianping.nvnetwork.util.UtilTool;
import com.dianping.nvtunnelkit.utils.ProcessUtil;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.sankuai.meituan.mquic.MQuicConfig;
import com.sankuai.meituan.mquic.MQuicManager;

import rx.Observable;

public class SharkTunnelWrapperService implements RxHttpService {

    /**
     * Holds the NVGlobalConfig singleton; initQuicConfig reads most of its QUIC values through
     * this field.
     */
    public final NVGlobalConfig config;
    public final Context context;
    public volatile SharkTunnelService tcpService;
    /**
     * Nothing in this class assigns vipService; selectService uses it only when it is non-null.
     */
    public volatile SharkTunnelService vipService;
    public volatile SharkTunnelService quicService;

    public SharkTunnelWrapperService(Context context) {
        this.context = context;
        this.config = NVGlobalConfig.getInstance();
    }

    @Override
    public final Observable<Response> exec(Request request) {
        // selectService returns a non-null service on every path, so exec always delegates to a
        // built service. Requests routed to the VIP service are logged with Logan first.
        RxHttpService service = selectService(request);
        if (service == vipService) {
            Logan.w("VeryHigh request, use sharkTcpVipService: " + request.url(), 4);
        }
        return service.exec(request);
    }

    public final SharkTunnelService selectService(Request request) {
        // useType stays QUIC and is used only for the two QUIC builds below.
        SharkTunnelService.UseType useType = SharkTunnelService.UseType.QUIC;
        if (request != null) {
            // Only-QUIC requests skip the enablement, SDK and library checks below. They always
            // get the QUIC service, which is built without a preconnect if it does not exist yet.
            if (request.isOnlyQuic()) {
                // only use quic, do not need to do next step
                if (quicService == null) {
                    synchronized (SharkTunnelWrapperService.class) {
                        if (quicService == null) {
                            initQuicConfig();
                            quicService = new SharkTunnelService(context, useType, -1);
                            if (NVGlobal.debug()) {
                                Log.d("tunnelInit", "quic tunnel normal init");
                            }
                        }
                    }
                }
                return quicService;
            }
        }

        // The main process uses isQuicEnabled(), and other processes use
        // quicEnabledInOtherProcess.
        boolean isInCrossUserGroup = ProcessUtil.isMainProcess(context) ? NVGlobalConfig.getInstance().isQuicEnabled() : NVGlobalConfig.getInstance().quicEnabledInOtherProcess;
        // QUIC is built here only when all checks pass: the enable flag, device support, an SDK
        // version of at least quicMinSdkVersion and a loaded QUIC library. Even then the method
        // goes on and returns the VIP or TCP service, so this branch only prepares QUIC and may
        // preconnect it.
        if (quicService == null && isInCrossUserGroup && UtilTool.supportsQuic() && android.os.Build.VERSION.SDK_INT >= NVGlobalConfig.getInstance().quicMinSdkVersion && MQuicManager.isQuicLoadedOk()) {
            synchronized (SharkTunnelWrapperService.class) {
                if (quicService == null) {
                    initQuicConfig();
                    quicService = new SharkTunnelService(context, useType, -1);
                    if (NVGlobalConfig.getInstance().quicPreconnect) {
                        quicService.preconnect();
                    }
                    if (NVGlobal.debug()) {
                        Log.d("tunnelInit", "quic tunnel advanced init");
                    }
                }
            }
        }
        // Priority 4 goes to the VIP service only when it exists; otherwise the request falls
        // through to TCP.
        if (vipService != null && request != null && request.getPriority() == 4) {
            return vipService;
        }
        // The TCP_OLD service handles all remaining requests and is built on first need.
        if (tcpService == null) {
            synchronized (SharkTunnelWrapperService.class) {
                if (tcpService == null) {
                    tcpService = new SharkTunnelService(context, SharkTunnelService.UseType.TCP_OLD, -1);
                }
            }
        }
        return tcpService;
    }

    public final void initQuicConfig() {
        // A new config object is built on each call, and any field not set below keeps the
        // MQuicConfig default.
        MQuicConfig quicConfig = new MQuicConfig();
        // Transport
        MQuicConfig.TransportConfig transportConfig = quicConfig.getTransportConfig();
        transportConfig.setActive_connection_id_limit_(config.quicActiveConnectionIdLimit);
        transportConfig.setDisable_active_migration_(config.quicDisableActiveMigration);
        transportConfig.setInitial_max_data_(config.quicInitialMaxData);
        transportConfig.setMax_ack_delay_(config.quicMaxAckDelay);
        transportConfig.setMax_idle_timeout_(config.quicMaxIdleTimeout);
        transportConfig.setInitial_max_stream_data_bidi_local_(config.quicInitialMaxStreamDataBidiLocal);
        transportConfig.setInitial_max_streams_bidi_(config.quicInitialMaxStreamsBidi);
        transportConfig.setEnable_0_rtt_(NVGlobalConfig.getInstance().quicEnable0Rtt);
        transportConfig.setMax_retransmit_duration_(NVGlobalConfig.getInstance().quicMaxRetransmitDuration);
        // Congestion
        MQuicConfig.CongestionConfig congestionConfig = quicConfig.getCongestionConfig();
        congestionConfig.setAck_thresh_(config.quicAckThresh);
        congestionConfig.setCc_algo_(config.quicCcAlgo);
        congestionConfig.setInit_cwnd_(config.quicInitCwnd);
        congestionConfig.setInitial_rtt_(config.quicInitialRtt);
        congestionConfig.setMax_udp_payload_size_(config.quicMaxUdpPayloadSize);
        congestionConfig.setUse_adaptive_reorder_threshold_(config.quicUseAdaptiveReorderThreshold);
        congestionConfig.setUse_app_limit_(config.quicUseAppLimit);
        congestionConfig.setUse_dynamic_switch_cc_algo_(config.quicUseDynamicSwitchCcAlgo);
        congestionConfig.setUse_min_rtt_expire(config.quicUseMinRttExpire);
        // ClientCustom
        MQuicConfig.ClientCustomConfig clientCustomConfig = quicConfig.getClientCustomConfig();
        clientCustomConfig.setMax_write_pkt_cnt_(config.quicMaxWritePktCnt);
        clientCustomConfig.setEnable_jni_opt_(config.quicEnableJniOpt);
        clientCustomConfig.setEnable_report_connect_errno_(config.quicEnableReportConnectErrno);
        clientCustomConfig.setConnect_retry_count_(config.quicConnectRetryCount);
        clientCustomConfig.setConnect_retry_interval_(config.quicConnectRetryInterval);
        clientCustomConfig.setEnable_log_send_errno_(config.quicEnableLogSendErrno);
        clientCustomConfig.setEnable_report_connect_trace_(config.quicEnableReportConnectTrace);
        clientCustomConfig.setEnable_write_log_(config.quicEnableWriteLog);
        clientCustomConfig.setCwnd_init_open_(config.quicCwndInitOpen);
        clientCustomConfig.setPto_ratio_(config.quicPtoRatio);
        clientCustomConfig.setDisable_clear_cid_(config.quicDisableClearCid);
        clientCustomConfig.setServer_abtest_(config.quicServerAbtest);
        clientCustomConfig.setEnable_free_ECC_(config.quicEnableFreeEcc);
        clientCustomConfig.setPsk_interval_(config.quicPskInterval);
        clientCustomConfig.setKeep_alive_interval_(config.quicKeepAliveInterval);
        clientCustomConfig.setSocket_retry_count_(config.quicSocketRetryCount);
        clientCustomConfig.setSocket_retry_errno_(config.quicSocketRetryErrno);
        try {
            // An empty quicAbtestIndex gives 0. A non-numeric value such as "x" throws
            // NumberFormatException, which is caught and printed; the index is then left unset
            // while the rest of the setup continues.
            clientCustomConfig.setAbtest_index_(StringUtils.isEmpty(config.quicAbtestIndex) ? 0 : Integer.parseInt(config.quicAbtestIndex));
        }catch (Exception e) {
            e.printStackTrace();
        }
        // These are static fields, so they apply to MQuicConfig across the whole process, not just
        // to this quicConfig instance.
        MQuicConfig.switchSocketCb = config.quicSwitchSocketCb;
        // other
        MQuicConfig.loopNum = config.quicLoopNum;
        MQuicConfig.quicImplV2Enable = config.quicImplV2Enable;
        MQuicConfig.quicClientV2Enable = config.quicClientV2Enable;
        // The QUIC thread pool, sized by quicThreadCount, is set up only when quicImplV2Enable is
        // on.
        if (MQuicConfig.quicImplV2Enable) {
            MQuicManager.initQuicThreadPool(config.quicThreadCount, false);
        }

        // The config goes to MQuicManager only after all three sections are filled, and then each
        // numbered switch is set from its matching config field.
        MQuicManager.setQuicConfig(quicConfig);
        MQuicManager.setQuicSwitch(2002, config.quicSwitch2002);
        MQuicManager.setQuicSwitch(2003, config.quicSwitch2003);
        MQuicManager.setQuicSwitch(2005, config.quicSwitch2005);
        MQuicManager.setQuicSwitch(2006, config.quicSwitch2006);
        MQuicManager.setQuicSwitch(2007, config.quicSwitch2007);
        MQuicManager.setQuicSwitch(2008, config.quicSwitch2008);
        MQuicManager.setQuicSwitch(2009, config.quicSwitch2009);
        MQuicManager.setQuicSwitch(2120, config.quicSwitch2120);
        MQuicManager.setQuicSwitch(2300, config.quicSwitch2300);
    }
}
