/*
 * Response holding the device's location, mute, Bluetooth and Wi-Fi settings.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SystemSettingResponse {

    /**
     * 设备是否开启定位功能
     */
    public boolean locationEnabled;

    /**
     * 设备静音状态
     */
    public String muteState;

    /**
     * 设备是否开启蓝牙功能
     */
    public boolean bluetoothEnabled;

    /**
     * 设备是否打开 Wi-Fi
     */
    public boolean wifiEnabled;
}
