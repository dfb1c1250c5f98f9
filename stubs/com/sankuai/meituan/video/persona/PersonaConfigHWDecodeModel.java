// Stands in for the video persona SDK's hardware-decode model: what the device's decoders can do, for vod and live.
package com.sankuai.meituan.video.persona;

public class PersonaConfigHWDecodeModel {
    public Config config;

    public PersonaConfigHWDecodeModel(VodHwPlayerConfig vod, LiveHwPlayerConfig live) {
        this.config = new Config();
        this.config.vod = vod;
        this.config.live = live;
    }

    public static class Config {
        public VodHwPlayerConfig vod;
        public LiveHwPlayerConfig live;
    }

    public static class VodHwPlayerConfig {
        public int vodMaxCnt;
        public int useVod264Hw;
        public int useVod265Hw;
        public int widthLimit264Hw;
        public int heightLimit264Hw;
        public int widthLimit265Hw;
        public int heightLimit265Hw;
    }

    public static class LiveHwPlayerConfig {
        public int hwMaxCnt;
        public int widthLimit264Hw;
        public int heightLimit264Hw;
        public int widthLimit265Hw;
        public int heightLimit265Hw;
    }
}
