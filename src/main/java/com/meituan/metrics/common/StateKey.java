package com.meituan.metrics.common;

/**
 * 应用所有状态相关数据
 *
 * 包括若干部分
 * 1、APP state，APP 当前状态数据，如 PSS，RSS，APP_LAST_PAGE
 * 2、APP SAVED state，最后一次 APP_EXIT 的状态数据，如 LAST_PID，LAST_IN_BG
 * 3、机器状态，CPU、MEM 等
 */
public enum StateKey {

    /* APP STATE BEGIN */
    // 应用 PSS 内存
    APP_PSS,
    // 应用 RSS 内存
    APP_RSS,
    // APP Malloc 内存
    APP_LIBC_ALLOC,
    // 系统空闲内存
    PHONE_FREE_MEM,
    // 系统总内存
    PHONE_TOTAL_MEM,
    // CPU 核心数
    N_CPU,
    // 应用 CPU 使用率
    APP_CPU_USAGE,
    // 系统 CPU 使用率
    PHONE_CPU_USAGE,
    // 设备电量
    PHONE_BATTERY_LEVEL,
    // 设备电池温度
    PHONE_BATTERY_TEMPERATURE,
    // 设备热状态
    PHONE_THERMAL_STATE,
    // 应用上一次 PAGE
    APP_LAST_PAGE,
    // 应用当前 PAGE 栈
    APP_PAGE_STACK,
    /* APP STATE END */

    /* APP SAVED STATE BEGIN*/
    // 上一次应用是否在后台
    LAST_IN_BG,
    // 应用上一次退后台时间
    LAST_BG_TIME,
    // 应用上一次 PID
    LAST_PID,
    /* APP SAVED STATE END*/

    /* APPLICATION EXIT DISCRETE STATE BEGIN */
    // 上次应用退出 reason
    EXP_REASON,
    // 上次应用退出时状态
    IMPORTANCE,
    // 上次应用退出 description
    DESCRIPTION,
    // 上次应用退出 type
    EXIT_TYPE,
    // 上次应用退出时的版本
    APP_VERSION,
    // 上次应用退出时的时间
    EXCEPTION_TIME,
    // 状态保存时间
    UPDATE_TIME,
    // 后台异常次数
    BG_EXP_CNT,
    // app 生命周期从后台到前台的次数总和
    BG_TO_FG_CNT,
    // app 持续在后台的时长
    BG_EXP_DUR,
    // app 进程优先级改变时评估的原因code
    IMPORTANCE_REASON_CODE,
    // app 进程优先级改变时影响评估的pid
    IMPORTANCE_REASON_PID,
    // app 进程优先级改变时影响评估的组件name
    IMPORTANCE_REASON_COMPONENT,
    // 应用线程数
    N_THREADS,
    // 非自愿上下文切换
    NON_VOLUNTARY_CTX_SWITCH,
    // 应用当前版本更新信息
    APP_UPGRADE,
    // 后台场景
    BG_SCENE,
    // 后台错误信息
    BG_ERROR,
    /* APPLICATION EXIT DISCRETE STATE END */

    /* APPLICATION MANUAL EXIT DISCRETE STATE BEGIN */
    // 手动上报 key 前缀
    MANUAL_PREFIX,
    // 是否被拉活
    IS_PULL_ALIVE;
    /* APPLICATION MANUAL EXIT DISCRETE STATE END */

    public static String getKeyString(StateKey key) {
        // The returned strings, not the constant names, are the keys in use, so renaming a
        // constant is harmless but changing a string is not. A null key throws
        // NullPointerException here.
        switch (key) {
            case APP_PSS:
                return "app_pss";

            case APP_RSS:
                return "app_rss";

            case APP_LIBC_ALLOC:
                return "app_libc_alloc";

            case PHONE_FREE_MEM:
                return "phone_free_mem";

            // Key is "ncpu" with no underscore, unlike the constant name.
            case N_CPU:
                return "ncpu";

            case APP_CPU_USAGE:
                return "app_cpu_usage";

            case PHONE_CPU_USAGE:
                return "phone_cpu_usage";

            case PHONE_BATTERY_LEVEL:
                return "phone_battery_level";

            case PHONE_BATTERY_TEMPERATURE:
                return "phone_battery_temperature";

            case APP_LAST_PAGE:
                return "app_last_page";

            case APP_PAGE_STACK:
                return "app_page_stack";

             case PHONE_TOTAL_MEM:
                return "phone_total_mem";

             case PHONE_THERMAL_STATE:
                return "phone_thermal_state";

            case LAST_IN_BG:
                return "last_in_bg";

            case LAST_BG_TIME:
                return "last_bg_time";

            // The key drops the "exp_" part and is just "reason".
            case EXP_REASON:
                return "reason";

            case LAST_PID:
                return "last_pid";

            case IMPORTANCE:
                return "importance";

            case DESCRIPTION:
                return "description";

            case EXIT_TYPE:
                return "exit_type";

            case APP_VERSION:
                return "app_version";

            case EXCEPTION_TIME:
                return "exception_time";

            case UPDATE_TIME:
                return "update_time";

            // Spelled "bg_excep_count", not derived from the constant name.
            case BG_EXP_CNT:
                return "bg_excep_count";

            case BG_TO_FG_CNT:
                return "bg_to_fg_count";

            // The key is the bare "duration", with no background prefix.
            case BG_EXP_DUR:
                return "duration";

            case IMPORTANCE_REASON_CODE:
                return "importance_reason_code";

            case IMPORTANCE_REASON_PID:
                return "importance_reason_pid";

            case IMPORTANCE_REASON_COMPONENT:
                return "importance_reason_component";

            // Singular "n_thread", though the constant is plural.
            case N_THREADS:
                return "n_thread";
            case NON_VOLUNTARY_CTX_SWITCH:
                return "non_voluntary_ctx_switch";

            case APP_UPGRADE:
                return "app_upgrade";

            case BG_SCENE:
                return "bg_scene";

            case BG_ERROR:
                return "bg_error";

            // This is a prefix ending in an underscore, not a full key.
            case MANUAL_PREFIX:
                return "manual_";

            case IS_PULL_ALIVE:
                return "is_pull_alive";
            // Every current constant has a case, so this runs only for a constant added without
            // one, which then silently maps to an empty string instead of failing.
            default:
                return "";
        }
    }
}
