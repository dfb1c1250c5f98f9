// Stand-in for the misc monitor SDK's kind of file I/O recorded.
package com.meituan.miscmonitor.protocol;

public enum IOTypeEnum {
    READ, WRITE, MAIN_THREAD_IO, SMALL_BUFFER, REPEAT_READ, CLOSE_LEAK
}
