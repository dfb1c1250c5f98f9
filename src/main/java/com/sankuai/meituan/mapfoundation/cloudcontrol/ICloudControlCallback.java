/*
 * Receives a config string; CloudControl always passes a non-null value.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

public interface ICloudControlCallback {

    void cloudConfig(String config);
}
