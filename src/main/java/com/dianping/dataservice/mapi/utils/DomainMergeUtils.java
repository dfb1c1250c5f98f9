package com.dianping.dataservice.mapi.utils;

/**
 * 域名合并
 */
public class DomainMergeUtils {
}
