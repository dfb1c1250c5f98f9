// Stands in for the video persona SDK's server answer: data.deviceInfo.data holds the config JSON.
package com.sankuai.meituan.video.persona.network;

public class VideoPersonaResponseBean {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public DeviceInfo deviceInfo;
    }

    public static class DeviceInfo {
        public String data;
    }
}
