/*
 * Holds one shared MapiLogger, built when InstanceHolder is first accessed.
 */
package com.dianping.util.logger;

public class MapiLogger {

    public static final class InstanceHolder {
        public final static MapiLogger INSTANCE = new MapiLogger();
    }
}
