// Stand-in for the KNB container's own bridges: publish goes to PublishCenter, the business bridges to the app's performer.
package com.dianping.titans.js.jshandler;

import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BuiltinJsHandler extends BaseJsHandler {
    public static final Set<String> METHODS = new HashSet<>(Arrays.asList(
            "publish", "share", "shareImage", "getUserInfo", "login", "logout", "closeWindow"));

    @Override
    public void exec() {
        String method = jsBean().method;
        JSONObject args = jsBean().argsJson;
        if ("publish".equals(method)) {
            // subscribers get the whole message: its action and its data
            PublishCenter.getInstance().publish(args.optString("action"), args);
            jsCallback();
            return;
        }
        if ("closeWindow".equals(method)) {
            if (jsHost() instanceof com.sankuai.meituan.android.knb.KNBWebCompat
                    && ((com.sankuai.meituan.android.knb.KNBWebCompat) jsHost()).onFinishHandler != null
                    && ((com.sankuai.meituan.android.knb.KNBWebCompat) jsHost()).onFinishHandler.onFinish()) {
                return;
            }
            if (jsHost().getActivity() != null) {
                jsHost().getActivity().finish();
            }
            return;
        }
        AbstractJSBPerformer performer = KNBWebManager.getJSBPerformer();
        if (performer == null) {
            jsCallbackError(-1, "no performer for " + method);
            return;
        }
        com.dianping.titans.js.IJSHandlerDelegate delegate = this;
        switch (method) {
            case "share":
                performer.share(ShareTitans.from(args), delegate);
                break;
            case "shareImage":
                performer.shareImage(args, delegate);
                break;
            case "getUserInfo":
                performer.getUserInfo(delegate);
                break;
            case "login":
                performer.login(delegate);
                break;
            default:
                performer.logout(delegate);
                break;
        }
    }
}
