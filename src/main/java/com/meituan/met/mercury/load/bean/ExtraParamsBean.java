/*
 * Pairs a parameter name with an arbitrary value, both set once through the constructor. The class
 * exposes no getters, and toString prints the key quoted and the value through its own toString.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;

/**
 * 额外参数键值对
 */
@Keep
public class ExtraParamsBean {
    /**
     * 参数名
     */
    private String key;
    /**
     * 参数值
     */
    private Object value;

    public ExtraParamsBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ExtraParamsBean{");
        sb.append("key='").append(key).append('\'');
        sb.append(", value=").append(value);
        sb.append('}');
        return sb.toString();
    }
}
