/*
 * Represents one account entry that can be merged with fresh user data, turned into a JSONObject
 * for display and logs, and passed between Android components as a Parcelable. copyFromUser fills
 * this instance from a source bean and a User, logging before and after with the ticket stripped
 * out. Equality and hashing use userId alone, so two entries for the same account count as
 * duplicates in sets and lists.
 */
package com.meituan.passport.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.passport.utils.CommonUtil;
import com.meituan.passport.utils.LoganManager;

import org.json.JSONObject;

public class RecommendBean implements Parcelable {
    public String phoneNum;
    public long userId;
    public String userName;
    public String avatarUrl;
    public String ticket;
    public String loginTime;
    public int isSystemUsername;
    public int createUserApiType;
    public int isLastLogin;

    public RecommendBean() {
    }

    /**
     * Fills this instance, not the argument. For phone, name, avatar and ticket, the user's value
     * wins when it is non-empty; otherwise the bean's value is kept. userId, loginTime,
     * createUserApiType and isLastLogin always come from the bean, and isSystemUsername always
     * comes from the user. If either input is null, nothing changes and nothing is logged.
     */
    public void copyFromUser(RecommendBean recommendBean, User user) {
        if (recommendBean == null || user == null) {
            return;
        }
        LoganManager.logTagged("RecommendBean.copyFromUser start", "bean=" + recommendBean.toLogString(), "");
        this.userId = recommendBean.userId;
        this.phoneNum = !TextUtils.isEmpty(user.mobile) ? user.mobile : recommendBean.phoneNum;
        this.userName = !TextUtils.isEmpty(user.username) ? user.username : recommendBean.userName;
        this.avatarUrl = !TextUtils.isEmpty(user.avatarurl) ? user.avatarurl : recommendBean.avatarUrl;
        this.ticket = !TextUtils.isEmpty(user.loginAuthTicket) ? user.loginAuthTicket : recommendBean.ticket;
        this.loginTime = recommendBean.loginTime;
        this.isSystemUsername = user.isSystemUsername;
        this.createUserApiType = recommendBean.createUserApiType;
        this.isLastLogin = recommendBean.isLastLogin;
        LoganManager.logTagged("RecommendBean.copyFromUser end", "bean=" + toLogString(), "");
    }

    // 日志中不输出登录票据
    private String toLogString() {
        // getJSON builds a new object on each call, so removing the key here leaves the fields and
        // every other caller's output untouched.
        JSONObject json = getJSON();
        json.remove("ticket");
        return json.toString();
    }

    /**
     * Android's JSONObject.put drops the key when the value is null, so unset strings are absent
     * rather than printed. The ticket is included, which is why logging goes through toLogString.
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneNum", phoneNum);
            json.put("userId", userId);
            json.put("userName", userName);
            json.put("avatarUrl", avatarUrl);
            json.put("ticket", ticket);
            json.put("loginTime", loginTime);
            json.put("isSystemUsername", isSystemUsername);
            json.put("createUserApiType", createUserApiType);
            json.put("isLastLogin", isLastLogin);
        } catch (Exception e) {
            CommonUtil.throwIfDebug(e);
        }
        return json;
    }

    @Override
    public String toString() {
        JSONObject json = getJSON();
        if (json != null) {
            return json.toString();
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order exactly; changing one side
     * alone shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNum);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(avatarUrl);
        dest.writeString(ticket);
        dest.writeString(loginTime);
        dest.writeInt(isSystemUsername);
        dest.writeInt(createUserApiType);
        dest.writeInt(isLastLogin);
    }

    public RecommendBean(Parcel source) {
        phoneNum = source.readString();
        userId = source.readLong();
        userName = source.readString();
        avatarUrl = source.readString();
        ticket = source.readString();
        loginTime = source.readString();
        isSystemUsername = source.readInt();
        createUserApiType = source.readInt();
        isLastLogin = source.readInt();
    }

    public static final Parcelable.Creator<RecommendBean> CREATOR = new Parcelable.Creator<RecommendBean>() {
        @Override
        public RecommendBean createFromParcel(Parcel source) {
            return new RecommendBean(source);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            return new RecommendBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof RecommendBean) && (((RecommendBean) obj).userId == this.userId);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits, as Long.hashCode does: userId 0x100000005 gives
        // 0x100000005 ^ 1 = 0x100000004, which casts to int 4.
        return (int) (userId ^ (userId >>> 32));
    }

}
