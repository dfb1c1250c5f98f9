// Stand-in for the passport SDK's arguments of its login screens: Builder writes them into a Bundle,
// Parser reads them back.
package com.meituan.passport.utils;

import android.os.Bundle;

public class Arguments {
    public static class Builder {
        public String accountAvatar;
        public String accountName;
        public boolean checkboxChecked;
        public String countryCode;
        public boolean isAgree;
        public boolean isRegister;
        public String mobile;
        public String phone;
        public String phoneNumber;
        public String ticket;
        public String token;
        public String username;
        public int verifyType;

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putString("extra_key_account_avatar", accountAvatar);
            bundle.putString("extra_key_account_name", accountName);
            bundle.putBoolean("extra_key_checkbox_is_checked", checkboxChecked || isAgree);
            bundle.putString("extra_key_country_code", countryCode);
            bundle.putBoolean("extra_key_is_register", isRegister);
            bundle.putString("extra_key_mobile", mobile != null ? mobile : phone != null ? phone : phoneNumber);
            bundle.putString("arg_ticket", ticket);
            bundle.putString("extra_key_token", token);
            bundle.putString("extra_key_username", username);
            bundle.putInt("extra_key_verify_type", verifyType);
            return bundle;
        }
    }

    public static class Parser {
        private final Bundle bundle;

        public Parser(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public boolean isCheckboxChecked() {
            return bundle.getBoolean("extra_key_checkbox_is_checked");
        }

        public boolean isChecked() {
            return isCheckboxChecked();
        }

        /** The number the bind-phone pages pass on (they keep it as token). */
        public String getToken() {
            return bundle.getString("extra_key_mobile");
        }

        /** The country code the bind-phone pages pass on (they keep it as sessionId). */
        public String getSessionId() {
            return bundle.getString("extra_key_country_code");
        }

        public String getString(String key) {
            return bundle.getString(key);
        }

        public String getMobile() {
            return bundle.getString("extra_key_mobile");
        }

        public String getCountryCode() {
            return bundle.getString("extra_key_country_code");
        }
    }
}
