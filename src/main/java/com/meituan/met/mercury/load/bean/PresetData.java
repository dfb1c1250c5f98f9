/*
 * Wraps the list of PresetInfo entries for locally preset resources; toString prints the list
 * through each element's toString.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 本地预置资源数据
 */
@Keep
public class PresetData {
    /**
     * 预置信息列表
     */
    public List<PresetInfo> presetList;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PresetData{");
        sb.append("presetList=").append(presetList);
        sb.append('}');
        return sb.toString();
    }
}
