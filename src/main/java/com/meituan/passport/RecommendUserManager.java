/*
 * Keeps the ordered list of users that can be offered for recommend login and persists it,
 * encrypted, to CIP storage. initRecommendUserList loads the list from storage; addUser,
 * deleteUser and updateUser change it in memory and then call saveRecommendUserList, which writes
 * a string snapshot on a background thread. List access goes through methods synchronized on the
 * singleton, and updateUser and RecommendHelper lock the same instance, so they share one monitor.
 * After addUser, the front entry is the newest user and the only one with isLastLogin set to 1.
 * getCreateUserApiType and apiTypeToString convert between the int type codes and their string
 * names.
 */
package com.meituan.passport;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.plugins.DefaultEncryption;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.standard.utils.CipStorageUtils;
import com.meituan.passport.utils.LimitUserList;
import com.meituan.passport.utils.LoganManager;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.EasyReadDataFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 推荐登录可推荐用户管理类
 */

public class RecommendUserManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile RecommendUserManager instance;

    /**
     * 推荐用户列表
     */
    public LimitUserList<RecommendBean> recommendBeans;

    /**
     * 旧推荐用户列表是否已转换
     */
    public boolean oldListConverted = false;

    public LimitUserList<RecommendUserManager> userManagers;

    /**
     * Shared by every addUser call to stamp loginTime as the date, an underscore, then the 24-hour
     * time with no separators.
     */
    public static final EasyReadDataFormat.SyncSimpleDateFormat dateFormat = new EasyReadDataFormat.SyncSimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Counts saves: each save takes the next number, and its background write runs only if no
     * later save has started, so only the newest snapshot reaches storage.
     */
    private final AtomicLong saveSeq = new AtomicLong();

    public RecommendUserManager() {
        if (userManagers == null) {
            userManagers = new LimitUserList<RecommendUserManager>();
        }
    }

    public static RecommendUserManager getInstance() {
        if (instance == null) {
            synchronized (RecommendUserManager.class) {
                if (instance == null) {
                    instance = new RecommendUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加用户到可推荐用户列表
     * @param newUser
     * @param createUserApiType
     */
    public final synchronized void addUser(
            User newUser,
            @CreateUserApiType int createUserApiType
    ) {
        LoganManager.log("addRecommendUser", "newUser is: ", newUser != null ? newUser.id + "" : "");
        //新推荐用户列表
        if (newUser == null || TextUtils.isEmpty(newUser.mobile) || TextUtils.isEmpty(newUser.loginAuthTicket)
                || createUserApiType == -999) {
            // Users without a mobile number or login ticket, or with the unknown type -999, cannot
            // be recommended and are ignored without saving.
            return;
        }
        LoganManager.log(
                "RecommendableUserManager.addUser",
                "userid = "+newUser.id+",loginAuthTicket = ***",
                "createUserApiType = "+createUserApiType
        );
        // Created lazily so adding works before initRecommendUserList has run; that later load
        // replaces this list.
        if (recommendBeans == null) {
            recommendBeans = new LimitUserList<>();
        }
        RecommendBean recommendBean = new RecommendBean();
        recommendBean.phoneNum = newUser.mobile;
        recommendBean.userId = newUser.id;
        recommendBean.userName = newUser.username;
        recommendBean.avatarUrl = newUser.avatarurl;
        recommendBean.ticket = newUser.loginAuthTicket;
        recommendBean.createUserApiType = createUserApiType;
        recommendBean.isSystemUsername = newUser.isSystemUsername;
        recommendBean.loginTime = dateFormat.format(new Date());
        recommendBean.isLastLogin = 1;

        // Membership uses RecommendBean.equals, so an existing equal entry is removed and the
        // fresh bean is placed in front; either way the newest user ends up at index 0.
        if (!recommendBeans.contains(recommendBean)) {
            //头部添加
            recommendBeans.add(0, recommendBean);
        } else {
            //移除老数据，添加到头部，覆盖更新
            recommendBeans.remove(recommendBean);
            recommendBeans.add(0,recommendBean);
        }

        // Clears isLastLogin on every other entry so index 0 is the only last-login user; after
        // adding a third user the flags read 1, 0, 0.
        if (recommendBeans != null && recommendBeans.size() > 1) {
            for (int index = 1; index < recommendBeans.size(); index++) {
                recommendBeans.get(index).isLastLogin = 0;
            }
        }

        //保存到CIP
        saveRecommendUserList();

    }
    /**
     * 从推荐用户列表中删除用户接口
     * @param userId 删除的用户id
     * @return true删除推荐用户成功，false删除推荐用户失败
     */
    public final synchronized boolean deleteUser(final long userId) {
        LoganManager.log("deleteRecommendUser", "deleteUser userId is: ", String.valueOf(userId));
        boolean deleted = false;
        if (recommendBeans == null || recommendBeans.size() == 0) {
            return false;
        }
        // Scans the whole list rather than stopping at the first hit, so every entry with this
        // userId is removed; storage is rewritten only when something was removed.
        Iterator<RecommendBean> iterator = recommendBeans.iterator();
        while (iterator.hasNext()) {
            RecommendBean recommendBean = iterator.next();
            if (recommendBean != null && recommendBean.userId == userId) {
                iterator.remove();
                deleted = true;
            }
        }
        if (deleted) {
            //保存修改后的推荐用户列表到CIP
            saveRecommendUserList();
        }
        return deleted;
    }

    public final synchronized RecommendBean getLatestUser() {
        if (recommendBeans == null || recommendBeans.size() == 0) {
            return null;
        }
        // Index 0 is the most recently added user; null is returned when the list is absent or
        // empty.
        return recommendBeans.get(0);
    }

    /**
     * 根据传入的apiType字符串，返回相应的int值
     * @param apiType
     * @return
     */
    @CreateUserApiType
    public final int getCreateUserApiType(final String apiType) {
        // Empty or unrecognised names give -999, the same unknown value addUser rejects; "weixin"
        // gives 600.
        if (TextUtils.isEmpty(apiType)) {
            return -999;
        }
        switch (apiType) {
            case "tencent":
                return 700;
            case "china_tele":
                return 400;
            case "account":
                return 100;
            case "weixin":
                return 600;
            case "china_mobile":
                return 300;
            case "china_unicom":
                return 500;
            case "dynamic":
                return 200;
            default:
                return -999;
        }
    }

    /**
     * 根据传入用户id查找相关信息
     * @param userId
     * @return 如果存在返回相关信息，不存在返回null
     */
    public final synchronized RecommendBean findUser(final long userId) {
        if (recommendBeans == null || recommendBeans.size() == 0) {
            return null;
        }
        // Returns the first entry with this id, skipping null entries.
        for (RecommendBean user : recommendBeans) {
            if (user != null && user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    /**
     * 从存储中初始化推荐用户列表
     */
    public final synchronized void initRecommendUserList() {
        LoganManager.log("initRecommendUserList start", "", "");
        // Replaces whatever is in memory, including users added before this call, with the stored
        // list.
        recommendBeans = SSOSharePrefrenceHelper.getRecommendUserList();

        // The stored conversion flag gives the front entry isLastLogin 1 only once per storage;
        // the list is then re-saved whenever it is non-empty and oldListConverted is false.
        if (!oldListConverted && recommendBeans.size() > 0) {
            //判断旧列表是否进行过转换
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(ContextSingleton.context,
                    "homepage_passport", 2);
            boolean isConvertOldRecommendList = cipStorageCenter.getBoolean("has_convert_old_recommend_list", false);
            if (!isConvertOldRecommendList) {
                cipStorageCenter.setBoolean("has_convert_old_recommend_list", true);
                RecommendBean recommendBean = recommendBeans.get(0);
                if (recommendBean != null) {
                    recommendBean.isLastLogin = 1;
                }
            }
            //保存修改后的推荐用户列表到CIP
            saveRecommendUserList();
        }
        LoganManager.log("initRecommendUserList done", "user list is: ", recommendBeans != null ? recommendBeans.toString() : "");

    }

    /**
     *  保存可推荐用户列表到CIP中
     */
    public final synchronized void saveRecommendUserList() {
        // A null list returns before writing, so storage keeps the last saved list.
        if (recommendBeans == null) {
            return;
        }
        // The string snapshot is taken under the lock, so later changes to the list do not alter
        // what this save writes.
        final String s = recommendBeans.toString();
        final long seq = saveSeq.incrementAndGet();

        LoganManager.log("saveRecommendUserList", "", "");
        Jarvis.newThread("passport_recommend_save", new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(s)) {
                    LoganManager.log("SSOSharePrefrenceHelper.saveRecommendUserList", "userListString is empty", "");
                }
                LoganManager.log("SSOSharePrefrenceHelper.saveRecommendUserList", "user list is: ",s);
                synchronized (saveSeq) {
                    // A newer save has started since this one was queued: with saves 1 and 2 both
                    // pending and the counter at 2, save 1 returns and only save 2 writes. Holding
                    // saveSeq keeps the check and the write together.
                    if (seq != saveSeq.get()) {
                        return;
                    }
                    // An empty list is stored as "", so a deleted last user is not read back.
                    String encryptString = TextUtils.isEmpty(s) ? "" : new DefaultEncryption().encrypt(s);
                    // Nothing is written when the helper instance is unavailable.
                    if (SSOSharePrefrenceHelper.getInstance(ContextSingleton.context) != null) {
                        CipStorageUtils.putToStorage("recommendUserList", encryptString, "homepage_passport");
                    }
                }
            }
        }).start();
    }


    /**
     * 推荐用户刷新信息操作，移除历史记录，然后将更新后记录添加到原位置
     * @param user 更新用户信息
     */
    public final void updateUser(User user) {
        LoganManager.log("updateRecommendUser", "user is: ", user != null ? user.id + "" : "");
        if (user == null) {
            return;
        }
        RecommendBean newRecommendBean = new RecommendBean();
        // Builds the replacement from the stored entry with this id plus the new user data; this
        // lookup takes the lock on its own, before the block below.
        newRecommendBean.copyFromUser(findUser(user.id), user);
        synchronized (this) {
            LoganManager.log("updateRecommendUser", "user is: ", newRecommendBean.userId + "");
            // Loads from storage first when nothing is in memory, so an update can reach users
            // saved earlier.
            if (recommendBeans == null) {
                initRecommendUserList();
            }
            // Only users already in the list are updated; unknown users are not added.
            if (recommendBeans == null || !recommendBeans.contains(newRecommendBean)) {
                return;
            }
            //移除老数据
            int index = recommendBeans.indexOf(newRecommendBean);
            // The old index is kept and reused, so the updated user keeps its position and the
            // last-login order is unchanged.
            recommendBeans.remove(newRecommendBean);
            //添加新数据
            recommendBeans.add(index, newRecommendBean);
            //保存到CIP
            saveRecommendUserList();
        }
    }

    /**
     * 根据传入的int apiType，返回相应的字符串。未知类型返回-999
     * @param apiType
     * @return
     */
    public final String apiTypeToString(int apiType) {
        // Inverse of getCreateUserApiType, so 600 gives "weixin"; unknown codes give the string
        // "-999".
        switch (apiType) {
            case 100:
                return "account";
            case 200:
                return "dynamic";
            case 300:
                return "china_mobile";
            case 400:
                return "china_tele";
            case 500:
                return "china_unicom";
            case 600:
                return "weixin";
            case 700:
                return "tencent";
        }
        return "-999";
    }

    /**
     * 获取推荐用户List列表
     * @return 推荐用户List列表
     */
    public final synchronized List<RecommendBean> getRecommendUserList() {
        // Returns the manager's own list object, not a copy, so changes made by callers change the
        // live state; it is null until a list is loaded or a user is added.
        return recommendBeans;
    }

    /**
     * Source-only marker on int type codes; it lists no values and is discarded at compile time,
     * so nothing checks the codes at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreateUserApiType {}
}
