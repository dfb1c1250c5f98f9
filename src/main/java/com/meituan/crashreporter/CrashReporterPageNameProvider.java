/*
 * Contract for supplying a page's Class through a single getter.
 */
package com.meituan.crashreporter;

public interface CrashReporterPageNameProvider {

    /**
     * Page class.
     */
    Class getPageClass();

}
