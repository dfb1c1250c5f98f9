// Stand-in for NVLinker's CAT monitor service interface.
package dianping.com.nvlinker.stub;

public interface IMonitorService {
    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
             int responseTime, String ip, String extra);

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
             int responseTime, String ip, String extra, int samplingRate);
}
