/*
 * Base for packet beans: each subclass supplies its command code, and data() turns the @Expose
 * fields into JSON. The base also holds a cached data string, cached payload bytes, an optional
 * custom header and a packet version. size() adds up the cached data and payload lengths, so
 * callers must fill both caches with setDataCache and setPayloadCache before it reflects the
 * packet.
 */
package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.GsonUtils;

public abstract class BaseBean {

    /**
     * Null means no version has been set.
     */
    private Integer packetVersion = null;
    private String dataCache;
    private byte[] payloadCache;
    private byte[] customHeader;

    public abstract int command();

    public String data() {
        return GsonUtils.toJsonExposed(this);
    }

    public byte[] payload() {
        return null;
    }

    public void updatePayload(byte[] payload) {
    }

    public void setCustomHeader(byte[] customHeader) {
        this.customHeader = customHeader;
    }
    public void setCustomHeader(CustomHeadBean customHeadBean) {

        if(customHeadBean == null) {
            return;
        }

        // If serialization throws, the error is logged and any earlier header is kept.
        try {
            String header =  GsonUtils.toJson2(customHeadBean);
            customHeader = header.getBytes();
        } catch(Exception e) {
            PikeLogger.log(BaseSendBean.TAG, "setCustomHeader failed, " + e.getMessage());
        }
    }

    public void setPacketVersion(Integer packetVersion) {
        this.packetVersion = packetVersion;
    }
    public byte[] getCustomHeader() {
        return customHeader;
    }

    /**
     * Data cache "{}" plus 3 payload bytes gives 5; getBytes uses the platform default charset.
     */
    public int size() {
        return getDataCache().getBytes().length + getPayloadCache().length;
    }

    public String getDataCache() {
        // Null reads as empty, so size() never fails on an unset cache.
        return dataCache == null ? "" : dataCache;
    }

    public void setDataCache(String dataCache) {
        this.dataCache = dataCache;
    }

    public Integer getPacketVersion() {
        return packetVersion;
    }

    public byte[] getPayloadCache() {
        return payloadCache == null ? new byte[0] : payloadCache;
    }

    public void setPayloadCache(byte[] bytes) {
        payloadCache = bytes;
    }


}
