/*
 * Defines a log sink with info and error outputs, each taking a level, tag and message, plus open.
 */
package com.dianping.codelog.Appender;

public interface Appender {
    void info(String level, String tag, String message);

    void error(String level, String tag, String message);

   void open();
}
