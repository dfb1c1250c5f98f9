/*
 * Holds one log entry to report: its tag, text, extra options, channel, token and a device-status
 * flag, all kept in public fields. Builder fills one fresh model through chained setters, and
 * BabelService reads the fields to build the actual report. toString prints the fields, and
 * several further keys always print as null.
 */
package com.sankuai.meituan.mapfoundation.babel;

import java.util.HashMap;

public class BabelModel {
    /**
     *   日志的TAG
     */
    public String tag;
    /**
     *  上报的日志内容
     */
    public String log;
    /**
     *  上报日志的其它参数(Map对象)
     */
    public HashMap option;
    /**
     *  需要上报的起始渠道
     */
    public String reportChannel;
    /**
     *  上报日志携带的自定义token
     */
    public String token;
    /**
     *  指定上报的设备状态
     */
    public Boolean lv4LocalStatus;

    public BabelModel() {

    }

    @Override
    public final String toString() {
        return "BabelModel{" +
                "log='" + log + '\'' +
                ", option=" + option +
                ", tag='" + tag + '\'' +
                ", reportChannel='" + reportChannel + '\'' +
                ", ts=" + null +
                ", token='" + token + '\'' +
                ", value=" + null +
                ", details='" + null + '\'' +
                ", raw='" + null + '\'' +
                ", isLv4Local=" + lv4LocalStatus +
                ", isNewLog=" + null +
                '}';
    }

    public static class Builder {
        public BabelModel model = new BabelModel();

        public Builder setLog(String log) {
            model.log = log;
            return this;
        }

        public Builder setTag(String tag) {
            model.tag = tag;
            return this;
        }

        public Builder setReportChannel(String reportChannel) {
            model.reportChannel = reportChannel;
            return this;
        }

        /**
         * The boolean is boxed into a Boolean, so lv4LocalStatus stays null until this is called,
         * and BabelService passes it on only when it is non-null.
         */
        public Builder setHitLv4Node(boolean hit) {
            model.lv4LocalStatus = hit;
            return this;
        }

        public Builder setOption(java.util.Map option) {
            // The map is copied into a new HashMap, so later changes to the caller's map do not
            // reach the model; a null map stays null.
            model.option = option == null ? null : new HashMap(option);
            return this;
        }

        public Builder setToken(String token) {
            model.token = token;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters called after build still change a
         * model that was already handed out.
         */
        public BabelModel build() {
            return model;
        }

    }
}
