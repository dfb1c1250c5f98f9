// Stand-in for the passport SDK's record of the last login on this device (way, phone number, account),
// kept in SharedPreferences.
package com.meituan.passport.login;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginRecord {
    public enum LoginType {
        DYNAMIC, ACCOUNT, CHINA_MOBILE, RECOMMEND, UNKNOWN;

        /** The type of the given name, UNKNOWN for none. */
        public static LoginType fromName(String name) {
            for (LoginType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public static LoginType fromString(String name) {
            return fromName(name);
        }
    }

    private static LoginRecord instance;
    private final SharedPreferences preferences;

    private LoginRecord(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("passport_login_record", Context.MODE_PRIVATE);
    }

    public static synchronized LoginRecord getInstance(Context context) {
        if (instance == null) {
            instance = new LoginRecord(context);
        }
        return instance;
    }

    public void setLoginType(LoginType type) {
        preferences.edit().putString("login_type", type.name()).apply();
    }

    public LoginType getLoginType() {
        return LoginType.fromName(preferences.getString("login_type", null));
    }

    public void saveMobile(String countryCode, String number) {
        preferences.edit().putString("country_code", countryCode).putString("phone", number).apply();
    }

    public String getPhone() {
        return preferences.getString("phone", null);
    }

    public String getAccount() {
        return preferences.getString("account", null);
    }

    public String getAccountName() {
        return preferences.getString("account_name", null);
    }

    public String getAccountAvatar() {
        return preferences.getString("account_avatar", null);
    }
}
