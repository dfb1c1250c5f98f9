/*
 * Groups three empty nested interfaces for environment, tag and detail constants.
 */
package com.meituan.metrics.traffic.report;

public interface NetLogConstants {


    interface Environment {
    }

    interface Tags {
    }

    interface Details {
    }

}
