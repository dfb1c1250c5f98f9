/*
 * Groups the empty nested interfaces for play states, report names and error types.
 */
package com.sankuai.meituan.animplayer;

public interface Constants {
    interface PlayState {
    }

    interface REPORT_NAME {
    }

    interface ERROR_TYPE {
    }
}
