// Stand-in for the native render engine's log sink (the engine here reports nothing).
package com.meituan.mtmap.rendersdk;

public abstract class LogRecord {
    public enum EventSeverity { Debug, Info, Warning, Error }

    public enum Event { General, Style, Tile }

    public abstract void onRecord(int severity, int event, long code, String message);

    public abstract void onAlarmRecord(int severity, int event, long code, String codeString, String message);
}
