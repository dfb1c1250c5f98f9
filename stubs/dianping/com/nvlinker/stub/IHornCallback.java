// Stand-in for NVLinker's remote-config change callback.
package dianping.com.nvlinker.stub;

public interface IHornCallback {
    void onChanged(boolean enabled, String config);
}
