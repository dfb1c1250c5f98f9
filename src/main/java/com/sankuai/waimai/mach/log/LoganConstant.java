package com.sankuai.waimai.mach.log;

/**
 * Mach Logan 相关配置
 */
public class LoganConstant {

    //logan上报类型
    public static int reportType = 1 + 1;

    /**
     * logan上报常量参数key值
     */
    public static class ReportKey {
    }

    /**
     * logan上报时所用的tag值
     */
    public static class Tag {
    }

}
