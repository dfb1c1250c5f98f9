// Stand-in for NVLinker's optional log mirror interface.
package dianping.com.nvlinker.stub;

public interface IQuakerbird {
    void writeLog(String thread, boolean flag, long startTime, String prefix, long type, long endTime, int spaceType,
                  String[] parts);
}
