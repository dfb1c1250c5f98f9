package com.sankuai.xm.network.setting;

import com.sankuai.xm.base.proto.protosingal.PAddr;

import java.util.List;

/**
 * 普通的配置点接口
 *
 */
public interface Setting {
    /**
     * 获取http基准地址
     *
     * @return http地址
     * @param lvs
     */
    String getHttpHost(boolean lvs);


    //获取Mock地址
    String getMockHost();
    /**
     * 获取http第二基准地址
     *
     * @return http地址
     */
    String getHttpHost2();

    /**
     * 获取缺省DNS
     *
     * @return dns域名
     */
    String getDNS();

    /**
     * 获取缺省DNS端口
     *
     * @return dns port
     */
    short getDNSPort();

    /**
     * 获取缺省ip列表
     *
     * @return
     */
    List<PAddr> getFallBackIP();

    /**
     * 更新fallback ip列表
     *
     * @param serverList 新的fallback ip地址列表
     */
    void updateFallbackIP(List<PAddr> serverList);

    /**
     * 是否开启动态域名
     *
     * @return
     */
    boolean isOpenLVS();

    /**
     * 获取缺省端口
     *
     * @return port
     */
    short getFallbackPort();

    /**
     * 获取缺省域名
     *
     * @return dns域名
     */
    String getFallbackHost(int envContext);

    /**
     * 获取环境类型
     */
    EnvType getType();

}
