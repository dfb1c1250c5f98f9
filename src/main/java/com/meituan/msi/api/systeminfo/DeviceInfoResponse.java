/*
 * Response describing the device: OS, platform, brand, CPU ABI, model, fold state and total memory
 * in KB. It has an _mt block with identifiers, locale, CPU, display, memory and time zone details.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class DeviceInfoResponse {
    /**
     * 设备平台。operation system 操作系统
     */
    public String system;
    public String platform;
    /**
     * 设备品牌。
     */
    public String brand;

    /**
     * CPU 指令支持
     */
    public String abi;

    /**
     * 设备型号。
     */
    public String model;

    /**
     * 是否是折叠屏手机
     */
    public boolean isFoldDevice;

    /**
     * 设备总内存大小，单位 KB
     */
    public long memorySize;

    /**
     * Holds the extra fields in DeviceMt; it may be left null.
     */
    public DeviceMt _mt;

    @MsiSupport
    public static class DeviceMt {
        public String androidId;
        public String manufacturer;
        public String model;
        public String os;
        public String osVersion;
        public String mac;
        public String language;
        public String country;
        public String idfv;
        public String idfa;
        public String oaid;
        public String imei;
        public String cpuMinFreq;
        public String cpuMaxFreq;
        /**
         * Boxed Integer and Boolean fields here can be null when unset, while the primitive int
         * fields default to 0.
         */
        public Integer cpuCoreNums;
        public String cpuCortex;
        public int benchmarkLevel;
        public int displayWidth;
        public int displayHeight;
        public String totalMemApp;
        public Boolean is64App;
        public String timeZone;
    }
}
