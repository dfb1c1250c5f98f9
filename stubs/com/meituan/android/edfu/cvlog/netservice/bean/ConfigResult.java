// Stands in for the edfu cv-log SDK's monitor config reply: upload switch and sampling limits.
package com.meituan.android.edfu.cvlog.netservice.bean;

public class ConfigResult {
    public int code;
    public String message;
    public Config result;

    public Config getResult() {
        return result;
    }

    public static class Config {
        public boolean upload;
        public int timeout;
        public int imagequality;
        public int interval;
        public int maxframe;
        public int imagewidth;

        public boolean getUpload() {
            return upload;
        }

        public int getTimeout() {
            return timeout;
        }

        public int getImagequality() {
            return imagequality;
        }

        public int getInterval() {
            return interval;
        }

        public int getMaxframe() {
            return maxframe;
        }

        public int getImagewidth() {
            return imagewidth;
        }
    }
}
