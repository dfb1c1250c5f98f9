// Stand-in for Shark's linker view of a remote-config callback.
package dianping.com.nvlinker.stub;

public interface IHornCallback {
    void onChanged(boolean success, String content);
}
