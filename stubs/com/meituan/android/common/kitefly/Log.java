// Stand-in for the kitefly log record that Babel takes: one report's message, tag, value and options.
package com.meituan.android.common.kitefly;

import java.util.HashMap;
import java.util.Map;

public class Log {
    public final String log;
    public String tag;
    public Double value;
    public Map<String, Object> option;
    public String reportChannel;
    public String token;
    public String details;
    public String raw;
    public final long ts;
    public final Map<String, Object> envMaps = new HashMap<>();
    public final InnerProperty innerProperty;

    Log(Builder builder) {
        this.log = builder.log;
        this.tag = builder.tag;
        this.value = builder.value;
        this.option = builder.option;
        this.reportChannel = builder.reportChannel;
        this.token = builder.token;
        this.details = builder.details;
        this.raw = builder.raw;
        this.ts = System.currentTimeMillis();
        this.innerProperty = new InnerProperty(builder.generalChannel, builder.lv4Local, builder.newLog);
    }

    @Override
    public String toString() {
        return "Log{tag=" + tag + ", channel=" + reportChannel + ", value=" + value + ", log=" + log
                + ", option=" + option + "}";
    }

    /** Where the log goes: the general channel, the level-4 local store, the new log pipeline. */
    public static class InnerProperty {
        public final Boolean firstFlag;
        public final Boolean secondFlag;
        public final Boolean thirdFlag;

        InnerProperty(boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
            this.firstFlag = firstFlag;
            this.secondFlag = secondFlag;
            this.thirdFlag = thirdFlag;
        }
    }

    public static class Builder {
        String log;
        String tag;
        Double value;
        Map<String, Object> option;
        String reportChannel;
        String token;
        String details;
        String raw;
        boolean generalChannel;
        boolean lv4Local;
        boolean newLog;

        public Builder(String log) {
            this.log = log;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder value(double value) {
            this.value = value;
            return this;
        }

        public Builder optional(Map<String, ?> option) {
            this.option = option == null ? null : new HashMap<String, Object>(option);
            return this;
        }

        public Builder reportChannel(String reportChannel) {
            this.reportChannel = reportChannel;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        public Builder raw(String raw) {
            this.raw = raw;
            return this;
        }

        public Builder generalChannelStatus(boolean on) {
            this.generalChannel = on;
            return this;
        }

        public Builder lv4LocalStatus(boolean on) {
            this.lv4Local = on;
            return this;
        }

        public Builder newLogStatus(boolean on) {
            this.newLog = on;
            return this;
        }

        public Log build() {
            return new Log(this);
        }
    }
}
