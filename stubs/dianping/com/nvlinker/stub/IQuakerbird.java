// Stand-in for Shark's linker view of the log mirror.
package dianping.com.nvlinker.stub;

public interface IQuakerbird {
    void writeLog(String isMainThread, boolean single, long startTime, String logPrefix, long type, long endTime,
            int spaceType, String[] logContent);
}
