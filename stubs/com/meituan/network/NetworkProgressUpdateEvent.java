// Stands in for the container network API's progress event (bytes moved of a running upload or download).
package com.meituan.network;

public class NetworkProgressUpdateEvent {
    public String taskId;
    public long totalBytesWritten;
    public long totalBytesExpectedToWrite;
    public long totalBytesSent;
    public long totalBytesExpectedToSend;
    public long progress;
}
