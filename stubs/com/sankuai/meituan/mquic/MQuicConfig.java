// Stands in for the QUIC engine's settings (handed to the native engine; process-wide switches are static).
package com.sankuai.meituan.mquic;

public class MQuicConfig {
    public static volatile boolean switchSocketCb;
    public static volatile int loopNum;
    public static volatile boolean quicImplV2Enable;
    public static volatile boolean quicClientV2Enable;

    public static class TransportConfig {
        public int Active_connection_id_limit_;

        public void setActive_connection_id_limit_(int value) {
            this.Active_connection_id_limit_ = value;
        }
        public boolean Disable_active_migration_;

        public void setDisable_active_migration_(boolean value) {
            this.Disable_active_migration_ = value;
        }
        public int Initial_max_data_;

        public void setInitial_max_data_(int value) {
            this.Initial_max_data_ = value;
        }
        public int Max_ack_delay_;

        public void setMax_ack_delay_(int value) {
            this.Max_ack_delay_ = value;
        }
        public int Max_idle_timeout_;

        public void setMax_idle_timeout_(int value) {
            this.Max_idle_timeout_ = value;
        }
        public int Initial_max_stream_data_bidi_local_;

        public void setInitial_max_stream_data_bidi_local_(int value) {
            this.Initial_max_stream_data_bidi_local_ = value;
        }
        public int Initial_max_streams_bidi_;

        public void setInitial_max_streams_bidi_(int value) {
            this.Initial_max_streams_bidi_ = value;
        }
        public boolean Enable_0_rtt_;

        public void setEnable_0_rtt_(boolean value) {
            this.Enable_0_rtt_ = value;
        }
        public int Max_retransmit_duration_;

        public void setMax_retransmit_duration_(int value) {
            this.Max_retransmit_duration_ = value;
        }
    }

    public static class CongestionConfig {
        public int Ack_thresh_;

        public void setAck_thresh_(int value) {
            this.Ack_thresh_ = value;
        }
        public int Cc_algo_;

        public void setCc_algo_(int value) {
            this.Cc_algo_ = value;
        }
        public int Init_cwnd_;

        public void setInit_cwnd_(int value) {
            this.Init_cwnd_ = value;
        }
        public int Initial_rtt_;

        public void setInitial_rtt_(int value) {
            this.Initial_rtt_ = value;
        }
        public int Max_udp_payload_size_;

        public void setMax_udp_payload_size_(int value) {
            this.Max_udp_payload_size_ = value;
        }
        public boolean Use_adaptive_reorder_threshold_;

        public void setUse_adaptive_reorder_threshold_(boolean value) {
            this.Use_adaptive_reorder_threshold_ = value;
        }
        public boolean Use_app_limit_;

        public void setUse_app_limit_(boolean value) {
            this.Use_app_limit_ = value;
        }
        public boolean Use_dynamic_switch_cc_algo_;

        public void setUse_dynamic_switch_cc_algo_(boolean value) {
            this.Use_dynamic_switch_cc_algo_ = value;
        }
        public boolean Use_min_rtt_expire;

        public void setUse_min_rtt_expire(boolean value) {
            this.Use_min_rtt_expire = value;
        }
    }

    public static class ClientCustomConfig {
        public int Max_write_pkt_cnt_;

        public void setMax_write_pkt_cnt_(int value) {
            this.Max_write_pkt_cnt_ = value;
        }
        public boolean Enable_jni_opt_;

        public void setEnable_jni_opt_(boolean value) {
            this.Enable_jni_opt_ = value;
        }
        public boolean Enable_report_connect_errno_;

        public void setEnable_report_connect_errno_(boolean value) {
            this.Enable_report_connect_errno_ = value;
        }
        public int Connect_retry_count_;

        public void setConnect_retry_count_(int value) {
            this.Connect_retry_count_ = value;
        }
        public int Connect_retry_interval_;

        public void setConnect_retry_interval_(int value) {
            this.Connect_retry_interval_ = value;
        }
        public boolean Enable_log_send_errno_;

        public void setEnable_log_send_errno_(boolean value) {
            this.Enable_log_send_errno_ = value;
        }
        public boolean Enable_report_connect_trace_;

        public void setEnable_report_connect_trace_(boolean value) {
            this.Enable_report_connect_trace_ = value;
        }
        public boolean Enable_write_log_;

        public void setEnable_write_log_(boolean value) {
            this.Enable_write_log_ = value;
        }
        public boolean Cwnd_init_open_;

        public void setCwnd_init_open_(boolean value) {
            this.Cwnd_init_open_ = value;
        }
        public int Pto_ratio_;

        public void setPto_ratio_(int value) {
            this.Pto_ratio_ = value;
        }
        public boolean Disable_clear_cid_;

        public void setDisable_clear_cid_(boolean value) {
            this.Disable_clear_cid_ = value;
        }
        public boolean Server_abtest_;

        public void setServer_abtest_(boolean value) {
            this.Server_abtest_ = value;
        }
        public boolean Enable_free_ECC_;

        public void setEnable_free_ECC_(boolean value) {
            this.Enable_free_ECC_ = value;
        }
        public int Psk_interval_;

        public void setPsk_interval_(int value) {
            this.Psk_interval_ = value;
        }
        public int Keep_alive_interval_;

        public void setKeep_alive_interval_(int value) {
            this.Keep_alive_interval_ = value;
        }
        public int Socket_retry_count_;

        public void setSocket_retry_count_(int value) {
            this.Socket_retry_count_ = value;
        }
        public int Socket_retry_errno_;

        public void setSocket_retry_errno_(int value) {
            this.Socket_retry_errno_ = value;
        }
        public int Abtest_index_;

        public void setAbtest_index_(int value) {
            this.Abtest_index_ = value;
        }
    }

    private final TransportConfig transportConfig = new TransportConfig();
    private final CongestionConfig congestionConfig = new CongestionConfig();
    private final ClientCustomConfig clientCustomConfig = new ClientCustomConfig();

    public TransportConfig getTransportConfig() {
        return transportConfig;
    }

    public CongestionConfig getCongestionConfig() {
        return congestionConfig;
    }

    public ClientCustomConfig getClientCustomConfig() {
        return clientCustomConfig;
    }
}
