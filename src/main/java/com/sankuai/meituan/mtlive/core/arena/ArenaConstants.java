package com.sankuai.meituan.mtlive.core.arena;

/**
 * 定义所有 Arena 相关的 Constants，一个类对应一个AB测试。
 */
public class ArenaConstants {

    /**
     * The fields are package-private, so only classes in this package can read them. Group names
     * need to be unique only within one key.
     */
    public static class ABFrameConstants {

         static final String ABAreanKey = "ab_arena_first_screen_android";//AB测试key

         /**
          * The same base and test names appear under several keys, so a strategy string alone does
          * not identify an experiment.
          */
         static final String baseStorategy = "ab_arena_base";//name 对照组名称

         static final String testStrategy = "ab_arena_test";//name 实验组名称
    }

    /**
     * loglcc日志上报到日志云资源占用优化
     */
    public static class ABLogReportOnNewThreadConstants {

        static final String ABAreanKey = "ab_arena_ks_log_on_thread_android";//AB测试key

        static final String baseStorategy = "ab_arena_base";//name 对照组名称

        static final String testStrategy = "ab_arena_test";//name 实验组名称
    }

    /**
     * This class declares no constants.
     */
    public static class ABCLoseLogReportConstants {
    }

    /**
     * 音量增益AB实验
     */
    public static class ABAudioGainConstants {

        /**
         * There are no group names; the matching item hard-codes the base result instead of
         * comparing strategies.
         */
        static final String ABAreanKey = "ab_arena_mtlive_audio_gain_android1";//AB测试key
    }

    /**
     * Demux实验
     */
    public static class ABDemuxOptConstants {

         static final String ABAreanKey = "ab_arena_first_frame_demuxer_op_android";//AB测试key

         /**
          * The names are compared verbatim and case-sensitively against the returned strategy, so
          * they must match the server value exactly.
          */
         static final String baseStorategy = "duizhaozu";//name 对照组名称

         static final String testStrategy = "shiyanzu1";//name 实验组名称
    }

    public static class ABPreDecodeConstants {

         static final String ABAreanKey = "ab_arena_decode_pre_create_android";//AB测试key

         static final String baseStorategy = "decode_pre_create_close";//name 对照组名称

         static final String testStrategy = "decode_pre_create_open";//name 实验组名称
    }

    /**
     * mtcronet media 配置
     */
    public static class ABMTCronetConstants {

        /**
         * There is only a key, because the item reads a JSON param value rather than a group.
         */
        static final String ABAreanKey = "ab_arena_mtcronet_media_config_android";//AB测试key
    }
    /**
     * 连接阶段 tcp 配置优化
     */
    public static class AbTimeoutConstants {

        static final String ABAreanKey = "ab_arena_tcp_timeout_optimization";//AB测试key

        static final String baseStorategy = "duizhaozu";//name 对照组名称

        static final String testStrategy = "shiyanzu1";//name 实验组名称
    }

    /**
     * 重试优化实验
     */
    public static class AbRetryOptimizeConstants {

        static final String ABAreanKey = "ab_arena_retry_optimize_success";//AB测试key

        static final String baseStorategy = "duizhaozu";//name 对照组名称

        static final String testStrategy = "shiyanzu1";//name 实验组名称
    }


    /**
     * Arena Item 定义的所有预加载的类型
     */
    public static class ABEngineConstants {
        static final String ABAreanKey = "ab_arena_preinit_engine_android";//AB测试key

        static final String baseStorategy = "ab_arena_base";//name 对照组名称

        static final String testStrategy = "ab_arena_test";//name 实验组名称

        /**
         * The comments map the constants to experiment groups. The link variants reuse groups 1
         * and 2 with a different protocol.
         */
        public enum  PreloadType {
            defaultType,                // 默认的预加载逻辑
            t3MainThread,               // 实验组1
            t3Thread,                   // 实验组2
            SecondMainThread,           // 实验组3
            SecondThread,               // 实验组4
            linkMainThread,             // 实验组1，但是Link协议
            routeThread;                // 实验组2, 但是Link协议
        }
    }

}
