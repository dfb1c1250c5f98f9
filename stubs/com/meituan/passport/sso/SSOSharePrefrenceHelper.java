// Stand-in for the passport SDK's shared sign-in store: the recommended-account list as RecommendUserManager saves it (encrypted, in CIP storage).
package com.meituan.passport.sso;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.passport.plugins.DefaultEncryption;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.standard.utils.CipStorageUtils;
import com.meituan.passport.utils.LimitUserList;

import org.json.JSONArray;

public class SSOSharePrefrenceHelper {
    private static SSOSharePrefrenceHelper instance;

    /** The store of this app; null without a context. */
    public static synchronized SSOSharePrefrenceHelper getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new SSOSharePrefrenceHelper();
        }
        return instance;
    }

    /** The saved list, in its saved order; empty when none is saved or it cannot be read. */
    public static LimitUserList<RecommendBean> getRecommendUserList() {
        LimitUserList<RecommendBean> list = new LimitUserList<>();
        String stored = CipStorageUtils.getFromStorage("recommendUserList", "homepage_passport");
        String json = TextUtils.isEmpty(stored) ? null : new DefaultEncryption().decrypt(stored);
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.getJSONObject(i).toString(), RecommendBean.class));
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /** The avatar saved with the recommended account of the phone number; null when none matches. */
    public static String getAvatarUrl(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        for (RecommendBean bean : getRecommendUserList()) {
            if (bean != null && TextUtils.equals(phone, bean.phoneNum)) {
                return bean.avatarUrl;
            }
        }
        return null;
    }
}
