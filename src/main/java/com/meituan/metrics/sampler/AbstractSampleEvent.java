/*
 * Base for sampled metric events: supplies a shared two-decimal formatter fixed to US symbols, so
 * output always uses a dot, and a fallback event name.
 */
package com.meituan.metrics.sampler;

import com.meituan.metrics.model.AbstractEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Desc: 采样数据基类
 */
public abstract class AbstractSampleEvent extends AbstractEvent {
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

    /**
     * 用于区分是哪类指标的采样数据
     */
    @Override
    public String getEventName() {
        return "default";
    }
}
