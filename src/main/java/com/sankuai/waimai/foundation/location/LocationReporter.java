/*
 * Constructing one only creates a LocationSnifferReporter and discards it.
 */
package com.sankuai.waimai.foundation.location;

/**
 *  上报工具集合类
 */
public class LocationReporter {
    public LocationReporter(){
        //初始化sniffer数据
        new LocationSnifferReporter();

    }

}
