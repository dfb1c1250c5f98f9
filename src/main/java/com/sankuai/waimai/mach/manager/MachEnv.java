/*
 * Selects between the production and test environments.
 */
package com.sankuai.waimai.mach.manager;

/**
 * 环境类型变量，线上环境与测试环境。
 * */
public enum  MachEnv {
    PROD,
    TEST,

}
