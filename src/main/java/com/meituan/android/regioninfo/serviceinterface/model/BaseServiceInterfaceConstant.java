package com.meituan.android.regioninfo.serviceinterface.model;

/**
 * 区域基础模块服务相关常量
 */
public class BaseServiceInterfaceConstant {
}
