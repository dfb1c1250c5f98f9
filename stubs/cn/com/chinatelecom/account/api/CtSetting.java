// Stand-in for China Telecom's one-key-login SDK request settings (cn.com.chinatelecom.account.api.CtSetting).
package cn.com.chinatelecom.account.api;

public class CtSetting {
    public CtSetting() {
    }
}
