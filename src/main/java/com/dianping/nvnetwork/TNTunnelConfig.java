package com.dianping.nvnetwork;

import com.dianping.nvnetwork.shark.SharkTunnelService;

import java.util.ArrayList;

/**
 * tn的配置
 */
public class TNTunnelConfig {

    //tn通道是否开启
    public boolean enabled;
    //tn重试的次数
    public int retryCount;
    //是否使用quic
    public boolean useQuic;
    //tn使用的域名
    public ArrayList hosts;
    //shark通道服务
    public SharkTunnelService sharkService;

}
