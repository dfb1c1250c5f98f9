package com.sankuai.waimai.foundation.location;

/**
 * 兼容历史的入口
 */
@Deprecated
public class LocationUtil {


}
