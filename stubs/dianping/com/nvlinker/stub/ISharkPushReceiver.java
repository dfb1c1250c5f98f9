// Stand-in for Shark's linker view of a push receiver.
package dianping.com.nvlinker.stub;

public interface ISharkPushReceiver {
    void onReceive(String key, byte[] data);

    void onError(String key, int code, String message);
}
