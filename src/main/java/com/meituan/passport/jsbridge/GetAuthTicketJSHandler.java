/*
 * Answers a web-page bridge call with the logged-in user's id and stored login ticket. exec checks
 * the host and its context, reads the current user from UserCenter, looks up that user's saved
 * record in RecommendUserManager, and then checks a config rollback flag. Each failed check
 * returns its own negative code through jsCallbackError. On success the id and ticket go into a
 * JSON object, and its string form is sent back under the key "result".
 */
package com.meituan.passport.jsbridge;

import android.os.Handler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAuthTicketJSHandler extends BaseJsHandler {

    @Override
    public final String getSignature() {
        return "TOsuLYzCoBT/pvkXD5GzbaoynMRGET8sIIobpi+aLp2ZfO5vYed3SbOBnaO4LqPi0EFEQM/w6TPbaxSFMGLmzg==";
    }

    @Override
    public final void exec() {
        // The context is needed to reach UserCenter, so a missing host or a missing context both
        // end here with -999.
        if (jsHost() == null || jsHost().getContext() == null){
            jsCallbackError(-999, "unKnown");
            return;
        }
        User user = UserCenter.getInstance(jsHost().getContext()).getUser();
        if (user == null) {
            jsCallbackError(-1, "无已登录用户");
            return;
        }

        // 获取之前存在本地的已登录用户列表
        RecommendUserManager recommendUserManager = RecommendUserManager.getInstance();
        RecommendBean singleBean = recommendUserManager.findUser(user.id);
        if (singleBean == null) {
            // 不存在当前账号的 ticket
            jsCallbackError(-2, "无已登录用户的loginAuthTicket");
            return;
        }
        // The flag is checked only after the ticket lookup, so a user with no stored ticket gets
        // -2 even when the flag is on.
        if (PassportConfig.getInstance().hornRollback) {
            jsCallbackError(-3, "命中horn回滚开关，不执行 authTicket 刷新等逻辑");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", singleBean.userId);
        map.put("loginAuthTicket", singleBean.ticket);
        Handler handler = Utils.handler;
        JSONObject data = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry != null) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            // The data goes back as a JSON string inside result, not as a nested object, so the
            // page must parse it a second time; on a JSONException the callback still runs with
            // whatever result already holds.
            result.put("result", data.toString());
        } catch (JSONException e) {
        }
        jsCallback(result);
    }
}
