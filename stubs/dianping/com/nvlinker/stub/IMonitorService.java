// Stand-in for Shark's linker view of the monitor service: page-view records and a flush.
package dianping.com.nvlinker.stub;

public interface IMonitorService {
    void flush();

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip, String extra);

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip, String extra, int samplingRate);
}
