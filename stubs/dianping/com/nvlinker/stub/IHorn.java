// Stand-in for NVLinker's remote-config interface, which NVLinkerHorn implements over Horn.
package dianping.com.nvlinker.stub;

public interface IHorn {
    String accessCache(String key);

    void register(String key, IHornCallback callback);
}
