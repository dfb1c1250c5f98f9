/*
 * Bundles the inputs of a Babel report: tag, channel, option map, hornKey, React context and a
 * typed extra. Values are gathered in the nested Builder; build() replaces a missing option map
 * with an empty HashMap so options is non-null, and the constructor copies each builder field as
 * is.
 */
package com.meituan.android.mrn.base.service.babel;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.Map;

public class MrnBabelReportParam<E extends MrnBabelReportParamExtra> {
    @Nullable
    public String channel;
    @Nullable
    public ReactApplicationContext context;
    @Nullable
    public E extra;
    @Nullable
    public String hornKey;
    @NonNull
    public Map<String, Object> options;
    @NonNull
    public String tag;

    @Keep
    public static class Builder<E extends MrnBabelReportParamExtra> {
        private String channel;
        private ReactApplicationContext context;
        private E extra;
        private String hornKey;
        private Map<String, Object> options;
        private String tag;

        public MrnBabelReportParam<E> build() {
            // The supplied map is kept by reference, so later changes by the caller show up in the
            // built param.
            if (this.options == null) {
                this.options = new HashMap();
            }
            return new MrnBabelReportParam(this);
        }

        public Builder<E> channel(@Nullable String str) {
            this.channel = str;
            return this;
        }

        public Builder<E> context(@Nullable ReactApplicationContext reactApplicationContext) {
            this.context = reactApplicationContext;
            return this;
        }

        public Builder<E> extra(@Nullable E e) {
            this.extra = e;
            return this;
        }

        public Builder<E> hornKey(@Nullable String str) {
            this.hornKey = str;
            return this;
        }

        public Builder<E> options(@NonNull Map<String, Object> map) {
            this.options = map;
            return this;
        }

        public Builder<E> tag(@NonNull String str) {
            this.tag = str;
            return this;
        }
    }

    /**
     * Being public, this constructor can be called with a builder that never went through build(),
     * leaving options null; tag is never checked, so it stays null unless set.
     */
    public MrnBabelReportParam(Builder<E> builder) {
        this.hornKey = builder.hornKey;
        this.context = builder.context;
        this.tag = builder.tag;
        this.channel = builder.channel;
        this.options = builder.options;
        this.extra = builder.extra;
    }
}
