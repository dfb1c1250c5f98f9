package com.sankuai.waimai.foundation.utils;

/**
 *  json工具类
 */
public class JsonUtils {

}
