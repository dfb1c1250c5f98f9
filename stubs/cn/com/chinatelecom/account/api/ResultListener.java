// Stand-in for China Telecom's one-key-login SDK result listener (cn.com.chinatelecom.account.api.ResultListener).
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
