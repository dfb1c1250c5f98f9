// Stand-in for Shark's linker view of remote config.
package dianping.com.nvlinker.stub;

public interface IHorn {
    String accessCache(String key);

    void register(String key, IHornCallback callback);
}
